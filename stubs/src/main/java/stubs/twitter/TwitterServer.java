/*
 * STAND-IN for Twitter's sign-in and status API (not part of Tank3), on 127.0.0.1. It speaks the OAuth
 * 1.0a PIN flow twitter4j uses, checking each request's HMAC-SHA1 signature with the app's consumer
 * secret and the token's secret: a request token, an authorization page that shows a PIN for it, an
 * access token for that PIN only (another PIN is refused), and statuses/update.json, which answers
 * the posted status as Twitter's JSON and refuses a text it already holds as a duplicate.
 * twitter4j is pointed at it by its own system properties (twitter4j.restBaseURL,
 * twitter4j.oauth.requestTokenURL, accessTokenURL, authorizationURL), which the run sets.
 *
 *   java -cp stubs.jar stubs.twitter.TwitterServer [port] [consumer key] [consumer secret]
 */
package stubs.twitter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class TwitterServer {
  /** The app credentials the example and the README use. */
  public static final String EXAMPLE_KEY = "tank3key";
  public static final String EXAMPLE_SECRET = "tank3secret";

  private final HttpServer mServer;
  private final String mConsumerKey;
  private final String mConsumerSecret;
  private final Random mRandom = new Random();
  /** token -> secret, for request and access tokens */
  private final Map<String, String> mRequestTokens = new HashMap<>();
  private final Map<String, String> mPins = new HashMap<>();
  private final Map<String, String> mAccessTokens = new HashMap<>();
  private final List<String> mStatuses = new ArrayList<>();

  public TwitterServer(final int port, final String consumerKey, final String consumerSecret) throws IOException {
    mConsumerKey = consumerKey;
    mConsumerSecret = consumerSecret;
    // This serves plain HTTP on the loopback address only, while Twitter's API answers over HTTPS.
    mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    mServer.createContext("/", this::handle);
    mServer.start();
  }

  /** Points twitter4j of this JVM at the stand-in (what -Dtwitter4j.* does on a command line). */
  public void pointTwitter4j() {
    final String base = "http://127.0.0.1:" + mServer.getAddress().getPort();
    System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
    System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
    System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
    System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
  }

  /** The statuses posted so far. */
  public synchronized List<String> getStatuses() {
    return new ArrayList<>(mStatuses);
  }

  public void stop() {
    mServer.stop(0);
  }

  private void handle(final HttpExchange ex) throws IOException {
    final String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    final String path = ex.getRequestURI().getPath();
    final Map<String, String> params = form(ex.getRequestURI().getRawQuery());
    params.putAll(form(body));
    final Map<String, String> oauth = oauthHeader(ex.getRequestHeaders().getFirst("Authorization"));
    synchronized (this) {
      switch (path) {
        case "/oauth/authorize":
          authorize(ex, params.get("oauth_token"));
          break;
        case "/oauth/request_token":
          if (signed(ex, oauth, params, "")) {
            final String token = "rt" + mRandom.nextInt(1000000);
            final String secret = "rs" + mRandom.nextInt(1000000);
            mRequestTokens.put(token, secret);
            System.out.println("request token " + token + ": authorize at /oauth/authorize?oauth_token=" + token);
            reply(ex, 200, "text/plain",
                "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
          }
          break;
        case "/oauth/access_token":
          if (signed(ex, oauth, params, mRequestTokens.get(oauth.get("oauth_token")))) {
            // the PIN comes as oauth_verifier, in the header or the body
            accessToken(ex, oauth.get("oauth_token"), oauth.getOrDefault("oauth_verifier", params.get("oauth_verifier")));
          }
          break;
        case "/1.1/statuses/update.json":
          if (signed(ex, oauth, params, mAccessTokens.get(oauth.get("oauth_token")))) {
            update(ex, params.get("status"));
          }
          break;
        default:
          error(ex, 404, 34, "Sorry, that page does not exist.");
      }
    }
  }

  /** The page the user opens to allow the app: it shows the PIN for the request token. */
  private void authorize(final HttpExchange ex, final String token) throws IOException {
    if (!mRequestTokens.containsKey(token)) {
      reply(ex, 404, "text/plain", "unknown request token");
      return;
    }
    final String pin = String.format("%07d", mRandom.nextInt(10000000));
    mPins.put(token, pin);
    System.out.println("authorize " + token + ": PIN " + pin);
    reply(ex, 200, "text/html", "<html><body>Tank3 may use your account. PIN: <b id=\"pin\">" + pin
        + "</b></body></html>");
  }

  private void accessToken(final HttpExchange ex, final String token, final String verifier) throws IOException {
    final String pin = mPins.remove(token);
    if (pin == null || !pin.equals(verifier)) {
      error(ex, 401, 32, "Could not authenticate you.");
      return;
    }
    mRequestTokens.remove(token);
    final String access = "1-at" + mRandom.nextInt(1000000);
    // secrets start with a letter late in the alphabet, as Twitter's sometimes do
    final String secret = (char) ('u' + mRandom.nextInt(6)) + "Sec" + mRandom.nextInt(1000000) + "xYz";
    mAccessTokens.put(access, secret);
    reply(ex, 200, "text/plain",
        "oauth_token=" + access + "&oauth_token_secret=" + secret + "&user_id=1&screen_name=player");
  }

  private void update(final HttpExchange ex, final String text) throws IOException {
    if (mStatuses.contains(text)) {
      error(ex, 403, 187, "Status is a duplicate.");
      return;
    }
    mStatuses.add(text);
    System.out.println("status: " + text);
    final String date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date());
    // The id is the count of statuses posted here, and the user is always id 1 and screen name
    // player, while Twitter answers with its own ids and the signed-in account.
    reply(ex, 200, "application/json", "{\"created_at\":\"" + date + "\",\"id\":" + mStatuses.size()
        + ",\"id_str\":\"" + mStatuses.size() + "\",\"text\":\"" + json(text) + "\",\"user\":{\"id\":1,"
        + "\"id_str\":\"1\",\"name\":\"player\",\"screen_name\":\"player\",\"created_at\":\"" + date + "\"}}");
  }

  /** Checks the OAuth signature; answers 401 itself when it does not match. */
  private boolean signed(final HttpExchange ex, final Map<String, String> oauth, final Map<String, String> params,
      final String tokenSecret) throws IOException {
    // Only the consumer key, the token and the signature are checked; oauth_timestamp and
    // oauth_nonce go into the signed text but are never compared, while Twitter refuses a request
    // whose timestamp is far from its clock.
    if (tokenSecret == null || !mConsumerKey.equals(oauth.get("oauth_consumer_key"))) {
      error(ex, 401, 89, "Invalid or expired token.");
      return false;
    }
    final TreeMap<String, String> all = new TreeMap<>(params);
    all.putAll(oauth);
    all.remove("oauth_signature");
    all.remove("realm");
    final StringBuilder normalized = new StringBuilder();
    for (final Map.Entry<String, String> e : all.entrySet()) {
      normalized.append(normalized.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=')
          .append(encode(e.getValue()));
    }
    final String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath();
    final String base = ex.getRequestMethod() + "&" + encode(url) + "&" + encode(normalized.toString());
    try {
      final Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(new SecretKeySpec((encode(mConsumerSecret) + "&" + encode(tokenSecret))
          .getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
      final String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
      if (expected.equals(oauth.get("oauth_signature"))) {
        return true;
      }
    } catch (final GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
    error(ex, 401, 32, "Could not authenticate you.");
    return false;
  }

  private static Map<String, String> form(final String text) throws UnsupportedEncodingException {
    final Map<String, String> map = new HashMap<>();
    if (text != null && !text.isEmpty()) {
      for (final String pair : text.split("&")) {
        final int eq = pair.indexOf('=');
        if (0 < eq) {
          map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
      }
    }
    return map;
  }

  private static Map<String, String> oauthHeader(final String header) throws UnsupportedEncodingException {
    final Map<String, String> map = new HashMap<>();
    if (header != null && header.startsWith("OAuth ")) {
      for (final String part : header.substring(6).split(",")) {
        final int eq = part.indexOf('=');
        if (0 < eq) {
          map.put(part.substring(0, eq).trim(),
              URLDecoder.decode(part.substring(eq + 1).trim().replace("\"", ""), "UTF-8"));
        }
      }
    }
    return map;
  }

  private static String encode(final String text) throws UnsupportedEncodingException {
    return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
  }

  private static String json(final String text) {
    return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
  }

  private static void error(final HttpExchange ex, final int status, final int code, final String message)
      throws IOException {
    reply(ex, status, "application/json", "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}");
  }

  private static void reply(final HttpExchange ex, final int status, final String type, final String text)
      throws IOException {
    final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
    ex.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  public static void main(final String[] args) throws IOException {
    final TwitterServer server = new TwitterServer(args.length > 0 ? Integer.parseInt(args[0]) : 8766,
        args.length > 1 ? args[1] : EXAMPLE_KEY, args.length > 2 ? args[2] : EXAMPLE_SECRET);
    System.out.println("twitter stand-in at http://127.0.0.1:" + server.mServer.getAddress().getPort());
  }
}
