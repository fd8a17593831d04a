/*
 * Sends JSON to a URL with one blocking POST and returns the response body as a string. It is a
 * process-wide singleton, and Platform and PushService share the same instance.
 */
package jp.cyriria.sdk.web;

import org.androidannotations.annotations.EBean;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@EBean(scope = EBean.Scope.Singleton)
public class HttpClient {

	/**
	 * POSTs a JSON body and returns the answer's body; an error status throws.
	 */
	public String post(String url, String json) throws IOException {
		// Opens a new connection for every call; nothing is pooled or kept between calls.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Requesting output makes HttpURLConnection send a POST instead of a GET.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			// Encodes the body as UTF-8 to match the charset in the header.
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Blocks until the server answers.
			int status = connection.getResponseCode();
			// Checked before reading, because getInputStream would throw on an error status
			// anyway; for example, 404 becomes "HTTP 404 from <url>".
			if (status >= 400) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			// The "\A" delimiter makes the whole stream a single token.
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			// An empty body has no token, so the method returns "" rather than throwing.
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			// Runs on success and on any exception, so the connection is always released.
			connection.disconnect();
		}
	}
}
