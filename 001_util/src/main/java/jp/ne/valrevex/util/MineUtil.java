/*
 * Keeps one process-wide applet reference, which RuntimeFuncs reads to decide how to open links,
 * and screens user-typed text against a fixed set of disallowed characters. isValidInputString and
 * getValidString both scan INVALID_LETTERS, and getInvalidLetters renders that same set for
 * display, so editing the array changes all three together.
 */
package jp.ne.valrevex.util;

import java.applet.Applet;

public final class MineUtil {

  private static Applet sWebApplet = null;

  public static void setWebApplet(final Applet applet) {
    sWebApplet = applet;
  }

  public static Applet getWebApplet() {
    return sWebApplet;
  }

  public static final char INVALID_LETTERS[] = { ',', '.', '+', '*', '"', '\'', '`', '\\', '<',
      '\t' };


  public static boolean includesInvalidLetter(final String str) {
    for (int i = INVALID_LETTERS.length - 1; i >= 0; i--) {
      if (str.indexOf(INVALID_LETTERS[i]) != -1) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns false when any disallowed character occurs, or when the text is empty or only spaces
   * and tabs; for example "  " fails and " a" passes.
   */
  public static boolean isValidInputString(final String name) {
    if (includesInvalidLetter(name)) {
      return false;
    }
    for (int i = 0; i < name.length(); i++) {
      if ((name.charAt(i) != ' ') && (name.charAt(i) != '\t')) {
        return true;
      }
    }
    return false;
  }

  public static String getValidString(final String str) {
    return getValidString(str, (char) 0);
  }

  /**
   * Drops each disallowed character, or writes replaceLetter in its place when that is not char 0;
   * "a,b" gives "ab" with the one-argument form and "a_b" with '_'.
   */
  public static String getValidString(final String str, final char replaceLetter) {
    final StringBuilder buf = new StringBuilder();
    for (int i = 0; i < str.length(); i++) {
      final char c = str.charAt(i);
      int j = 0;
      while (j < INVALID_LETTERS.length) {
        if (c == INVALID_LETTERS[j]) {
          break;
        }
        j++;
      }
      if (j == INVALID_LETTERS.length) {
        buf.append(c);
      } else if (replaceLetter != 0) {
        buf.append(replaceLetter);
      }
    }
    return buf.toString();
  }

  public static String getInvalidLetters() {
    final StringBuilder buf = new StringBuilder();
    for (int i = 0; i < INVALID_LETTERS.length; i++) {
      if (INVALID_LETTERS[i] == '\t') {
        buf.append("(tab)");
      } else {
        buf.append(INVALID_LETTERS[i]);
      }
    }
    return buf.toString();
  }

  public static final int NAME_MAX = 16;
  public static final int PASSWORD_MAX = 16;

  private MineUtil() {
  }
}
