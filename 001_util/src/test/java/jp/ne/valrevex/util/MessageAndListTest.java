/*
 * Reads classpath files: I18N messages chosen by the static locale, with fallback from country to
 * language to the plain file, and ResourceUtil line lists.
 */
package jp.ne.valrevex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

/**
 * クラスパスのファイル: I18N のメッセージ、ResourceUtil の一覧
 */
public class MessageAndListTest {

  @Test
  public void i18nReadsTheLocalesFileAndFallsBackToThePlainOne() {
    // setLocale is static and only affects I18N objects created afterwards, so each case sets the
    // locale before constructing its own instance.
    I18N.setLocale(new Locale("ja", "JP"));
    final I18N japanese = new I18N("testres.greeting");
    assertEquals("\u3053\u3093\u306b\u3061\u306f", japanese.getString("hello"));
    // A key that no file defines yields an empty string, not null.
    assertEquals("a key the file lacks", "", japanese.getString("bye"));
    I18N.setLocale(Locale.CANADA_FRENCH);
    assertEquals("no _fr_CA file: the _fr one", "Bonjour", new I18N("testres.greeting").getString("hello"));
    I18N.setLocale(Locale.US);
    final I18N english = new I18N("testres.greeting");
    assertEquals("no _en_US file: the plain one", "Hello", english.getString("hello"));
    assertEquals("Bye", english.getString("bye"));
    assertEquals("", english.getString("missing"));
  }

  @Test
  public void loadFileSkipsBlankAndCommentLines() {
    // loadFile returns the remaining lines in file order and returns null for a resource that does
    // not exist.
    assertArrayEquals(new String[] { "shot shot.wav", "burst burst.wav" }, ResourceUtil.loadFile("testres/list.txt"));
    assertNull(ResourceUtil.loadFile("testres/none.txt"));
  }
}
