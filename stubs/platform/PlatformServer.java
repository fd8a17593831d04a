/*
 * Stand-in for the platform server, which cannot be had. It takes the push token registrations
 * that the SDK posts to /push_tokens, keeps them and answers with what it stored; GET lists them.
 * Start it on this machine with: java stubs/platform/PlatformServer.java [port]  (default 18480).
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PlatformServer {

  private final HttpServer server;
  private final List<String> tokens = new ArrayList<>();

  public PlatformServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/push_tokens", this::handle);
    server.start();
  }

  /** The registrations received so far, each the JSON body that was posted. */
  public synchronized List<String> tokens() {
    return new ArrayList<>(tokens);
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String answer;
    int status;
    if ("POST".equals(exchange.getRequestMethod())) {
      answer = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      synchronized (this) {
        tokens.add(answer);
      }
      status = 201;
    } else if ("GET".equals(exchange.getRequestMethod())) {
      answer = "[" + String.join(",", tokens()) + "]";
      status = 200;
    } else {
      answer = "";
      status = 405;
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 18480;
    new PlatformServer(port);
    System.out.println("platform server stand-in on http://127.0.0.1:" + port);
  }
}
