/*
 * Checks three string tools. CTool encryption must round-trip and must reject altered data. RTool
 * must raise each character code to a public exponent, which the test undoes with a known private
 * exponent. ConnectUtil must build and parse parameter strings, and its login must send
 * form-encoded values to a local HttpServer that records the request body and replies with a
 * session.
 */
package jp.ne.valrevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * 暗号と通信の文字列: CTool、RTool、ConnectUtil のパラメータ
 */
public class CipherAndParameterTest {
  /**
   * The same key must be given to encrypt and decrypt. The test treats it only as an opaque value.
   */
  private static final String KEY = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM0123456789_";

  @Test
  public void cToolEncryptsWhatDecryptReadsBackAndChecksIt() throws Exception {
    final String secret = "Pass_word123";
    final String encrypted = CTool.encrypt(secret, KEY);
    assertNotEquals(secret, encrypted);
    // For the 12-character secret the result must be 14 characters long.
    assertEquals("a check letter and the first letter lead", secret.length() + 2, encrypted.length());
    assertEquals(secret, CTool.decrypt(encrypted, KEY));
    assertEquals("", CTool.encrypt("", KEY));
    final char[] broken = encrypted.toCharArray();
    // Replaces the character at index 4 with a different letter, 'b' if it was 'a' and otherwise
    // 'a', so the data is sure to change.
    broken[4] = broken[4] == 'a' ? 'b' : 'a';
    try {
      CTool.decrypt(new String(broken), KEY);
      fail("altered data is refused");
    } catch (final Exception expected) {
      // 整合性が取れない
    }
  }

  @Test
  public void rToolRaisesEachLetterToTheKey() {
    // n = 61 * 53, e = 17, d = 2753
    final String encrypted = RTool.encrypt("AB", 17, 3233);
    // 'A' is 65 and 'B' is 66. Each is raised to 17 modulo 3233, and the results are joined with
    // commas.
    assertEquals("2790,524", encrypted);
    final StringBuilder decrypted = new StringBuilder();
    for (final String c : encrypted.split(",")) {
      // Raising each number to 2753 modulo 3233 gives back the character code.
      decrypted.append((char) new BigInteger(c).modPow(BigInteger.valueOf(2753), BigInteger.valueOf(3233)).intValue());
    }
    assertEquals("AB", decrypted.toString());
  }

  @Test
  public void connectUtilBuildsAndReadsParameters() {
    final Map<String, String> map = new LinkedHashMap<>();
    map.put("uid", "tank");
    map.put("name", "a b&c");
    // The plain form does no escaping. Pairs appear in LinkedHashMap insertion order.
    assertEquals("uid=tank&name=a b&c", ConnectUtil.getParameterString(map));
    // URL encoding turns the space into '+' and '&' into "%26".
    assertEquals("uid=tank&name=a+b%26c", ConnectUtil.getUrlEncodedParameterString(map, "UTF-8"));
    final Map<String, String> read = ConnectUtil.getParameterMap("a=1&b=2&broken&c=");
    // Only a and b are counted: "broken" has no '=' and "c=" has an empty value.
    assertEquals(2, read.size());
    assertEquals("2", read.get("b"));
    assertEquals("a b&c", ConnectUtil.getUrlDecodedParameterMap("name=a+b%26c&x=1", "UTF-8").get("name"));
  }

  @Test
  public void loginSendsTheIdAndPasswordAsFormValues() throws Exception {
    // The handler lambda can only capture effectively final variables, so the body is passed out
    // through a one-element array.
    final String[] body = new String[1];
    // Port 0 lets the system pick a free port, which is read back with getAddress() for the URL.
    final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/login", exchange -> {
      body[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      // The reply is tab-separated. The test checks only the code in the second field and the
      // session id in the third.
      final byte[] reply = ("ok\t" + ConnectUtil.NO_ERROR + "\tsession1\tTank").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    server.start();
    try {
      final ConnectUtil connect = new ConnectUtil();
      connect.setServerInfo("http://127.0.0.1:" + server.getAddress().getPort() + "/login");
      // '&', '=', a space and a non-ASCII letter must survive the round trip, which requires them
      // to be form-encoded.
      assertEquals(ConnectUtil.NO_ERROR, connect.login("tom&jerry", "p=w \u00e9"));
      final Map<String, String> sent = ConnectUtil.getUrlDecodedParameterMap(body[0], "UTF-8");
      assertEquals("tom&jerry", sent.get(ConnectUtil.KEY_USER_ID));
      assertEquals("p=w \u00e9", sent.get(ConnectUtil.KEY_PASSWORD));
      assertEquals("session1", connect.getSessionId());
    } finally {
      // Stopping in finally frees the port even when an assertion fails.
      server.stop(0);
    }
  }
}
