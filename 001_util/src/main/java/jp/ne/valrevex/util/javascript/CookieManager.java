/*
 * Reads and writes an applet page's cookies through the JVM-wide default CookieHandler, using the
 * applet's document base as the page URI. getCookie() parses the handler's "Cookie" header lines
 * into a new Cookie and URL-decodes each name and value. setCookie() sends one Set-Cookie line per
 * stored entry with a one-year Max-Age, plus one empty Max-Age=0 line per removed name. When there
 * is no default handler, reads return null and writes do nothing.
 */
package jp.ne.valrevex.util.javascript;

import java.applet.Applet;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * アプレットのページのクッキーを読み書きする.
 * ブラウザのクッキーは、アプレットのドキュメントベースについて CookieHandler.getDefault() から届く
 */
public class CookieManager {
  /** クッキーを保つ期間(秒) */
  private static final int MAX_AGE = 365 * 24 * 60 * 60;

  private final Applet mApplet;

  public CookieManager(final Applet applet) {
    mApplet = applet;
  }

  /**
   * @return ページのクッキー(クッキーを読めない時はnull)
   */
  public Cookie getCookie() {
    final CookieHandler handler = CookieHandler.getDefault();
    if (handler == null) {
      return null;
    }
    try {
      final Map<String, List<String>> headers = handler.get(getPage(),
          Collections.<String, List<String>>emptyMap());
      final Cookie cookie = new Cookie();
      final List<String> lines = headers.get("Cookie");
      if (lines != null) {
        for (final String line : lines) {
          // For example, the header "a=1; b=2" splits into "a=1" and " b=2", which after trimming
          // give the pairs (a, 1) and (b, 2).
          for (final String pair : line.split(";")) {
            final int i = pair.indexOf('=');
            // Skips pieces with no '=' and pieces that start with '=' (an empty name); an empty
            // value is kept.
            if (0 < i) {
              // A name seen twice keeps its last value, because set replaces the entry.
              cookie.set(decode(pair.substring(0, i).trim()), decode(pair.substring(i + 1).trim()));
            }
          }
        }
      }
      return cookie;
    } catch (final IOException | URISyntaxException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * クッキーをページに書く(消したものは期限切れにする)
   */
  public void setCookie(final Cookie cookie) {
    final CookieHandler handler = CookieHandler.getDefault();
    if (handler == null) {
      return;
    }
    final List<String> lines = new ArrayList<String>();
    try {
      for (final Map.Entry<String, CookieData> e : cookie.getData().entrySet()) {
        // For example, name "x y" with value "a=b" becomes "x+y=a%3Db; Max-Age=31536000", since
        // 365*24*60*60 = 31536000.
        lines.add(encode(e.getKey()) + "=" + encode(e.getValue().getValue()) + "; Max-Age=" + MAX_AGE);
      }
      for (final String name : cookie.getRemoved()) {
        // Max-Age=0 tells the store to drop this cookie.
        lines.add(encode(name) + "=; Max-Age=0");
      }
      // All lines go out in a single put under one Set-Cookie key.
      handler.put(getPage(), Collections.singletonMap("Set-Cookie", lines));
    } catch (final IOException | URISyntaxException e) {
      e.printStackTrace();
    }
  }

  private URI getPage() throws URISyntaxException {
    return mApplet.getDocumentBase().toURI();
  }

  private static String encode(final String text) throws UnsupportedEncodingException {
    // UTF-8 is a charset every JVM must support, so the declared exception is not thrown in
    // practice.
    return URLEncoder.encode(text, "UTF-8");
  }

  private static String decode(final String text) throws UnsupportedEncodingException {
    return URLDecoder.decode(text, "UTF-8");
  }
}
