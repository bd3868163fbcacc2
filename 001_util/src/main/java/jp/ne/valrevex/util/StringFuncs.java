/*
 * Left-pads numbers and strings to a width and splits file extensions off names.
 */
package jp.ne.valrevex.util;

public final class StringFuncs {

  /**
   * Counts digits by repeated division, capped at n; 42 with n=5 and '0' counts 2 digits and gives
   * "00042", while a number wider than n is printed whole.
   */
  public static final String getFilledString(final long num, final int n, final char pad) {
    int keta = 0;
    long tmp = num;
    for (int i = 0; i < n; i++) {
      tmp /= 10;
      keta++;
      if (tmp == 0) {
        break;
      }
    }
    final StringBuilder sb = new StringBuilder();
    for (int i = n; i > keta; i--) {
      sb.append(pad);
    }
    sb.append(num);
    return sb.toString();
  }

  public static final String getFilledString(final String str, final int n, final char pad) {
    final int keta = str.length();
    final StringBuilder sb = new StringBuilder();
    for (int i = n; i > keta; i--) {
      sb.append(pad);
    }
    sb.append(str);
    return sb.toString();
  }

  /**
   * Returns the text after the last dot, so "a.tar.gz" gives "gz", and returns "" when there is no
   * dot.
   */
  public static String getExtension(final String filename) {
    final int lastDotIndex = filename.lastIndexOf('.');
    if (lastDotIndex == -1) {
      return "";
    }
    return filename.substring(lastDotIndex + 1);
  }

  public static String getExtensionLowerCase(final String filename) {
    final String extension = getExtension(filename);
    if (extension == null) {
      return "";
    }
    return extension.toLowerCase();
  }

  private StringFuncs() {
  }
}
