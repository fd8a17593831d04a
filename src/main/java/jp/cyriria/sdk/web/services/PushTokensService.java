package jp.cyriria.sdk.web.services;

import org.androidannotations.annotations.EBean;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import jp.cyriria.sdk.web.HttpClient;

@EBean(scope = EBean.Scope.Singleton)
public class PushTokensService {

	/**
	 * Sends a push token, with the application id, to the platform server; returns its answer.
	 */
	public String register(HttpClient client, String serverUrl, String applicationId, String token)
			throws IOException, JSONException {
		JSONObject body = new JSONObject();
		body.put("applicationId", applicationId);
		body.put("token", token);
		return client.post(serverUrl + "/push_tokens", body.toString());
	}
}
