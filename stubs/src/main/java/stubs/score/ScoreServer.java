/*
 * STAND-IN for a game's score server (not part of Tank3). It answers what ScoreFrame posts
 * (through ConnectUtil) on 127.0.0.1: the body "argc=<uid>\t<pass>\t<score>\t<detail>[\t<impression>]",
 * with the password decrypted by the project's own CTool and the same key. A new code name is
 * registered with its password; a known name with another password is refused; each name keeps its
 * best score. The reply's last line is the rank among the scores held, or a ConnectUtil error code.
 *
 *   java -cp stubs.jar:<001_util classes> stubs.score.ScoreServer [port] [key]
 */
package stubs.score;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer {
  /** The key the example and the README use (a CTool key: the letters a password may hold). */
  public static final String EXAMPLE_KEY = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM0123456789_";

  /** ConnectUtil's codes. */
  static final int ERROR_UNDER_RECORD = 0;
  static final int ERROR_CERT_FAILED = -4;
  static final int ERROR_DECRYPTION = -6;
  static final int ERROR_DATA_FORMAT = -7;

  private final HttpServer mServer;
  private final String mKey;
  private final Map<String, String> mPasswords = new HashMap<>();
  private final Map<String, Integer> mBest = new HashMap<>();
  private final AtomicInteger mPosts = new AtomicInteger();

  /** Starts on 127.0.0.1 at the port (0: any free port). */
  public ScoreServer(final int port, final String key) throws IOException {
    mKey = key;
    mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    mServer.createContext("/", this::handle);
    mServer.start();
  }

  /** The address to post scores to. */
  public String getUrl() {
    return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/score";
  }

  /** How many scores were posted. */
  public int getPostCount() {
    return mPosts.get();
  }

  public void stop() {
    mServer.stop(0);
  }

  private void handle(final HttpExchange exchange) throws IOException {
    final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    final int answer = "POST".equals(exchange.getRequestMethod()) ? register(body) : ERROR_DATA_FORMAT;
    final byte[] reply = ("score\n" + answer + "\n").getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(200, reply.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(reply);
    }
  }

  private synchronized int register(final String body) {
    mPosts.incrementAndGet();
    final String[] fields = body.startsWith("argc=") ? body.substring(5).split("\t", -1) : new String[0];
    if (fields.length < 4) {
      return ERROR_DATA_FORMAT;
    }
    final int score;
    final String password;
    try {
      score = Integer.parseInt(fields[2].trim());
    } catch (final NumberFormatException e) {
      return ERROR_DATA_FORMAT;
    }
    try {
      password = decrypt(fields[1]);
    } catch (final ReflectiveOperationException e) {
      return ERROR_DECRYPTION;
    }
    final String name = fields[0];
    final String known = mPasswords.putIfAbsent(name, password);
    if (known != null && !known.equals(password)) {
      return ERROR_CERT_FAILED;
    }
    final Integer best = mBest.get(name);
    if (best != null && score <= best) {
      return ERROR_UNDER_RECORD;
    }
    mBest.put(name, score);
    int rank = 1;
    for (final int other : mBest.values()) {
      if (score < other) {
        rank++;
      }
    }
    System.out.println("score: " + name + " " + score + " rank " + rank);
    return rank;
  }

  /** CTool.decrypt of the project (001_util on the class path), with the same key; it throws on bad data. */
  private String decrypt(final String encrypted) throws ReflectiveOperationException {
    return (String) Class.forName("jp.ne.valrevex.util.CTool")
        .getMethod("decrypt", String.class, String.class).invoke(null, encrypted, mKey);
  }

  public static void main(final String[] args) throws IOException {
    final ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
        args.length > 1 ? args[1] : EXAMPLE_KEY);
    System.out.println("score server at " + server.getUrl());
  }
}
