/*
 * Raises each character code to the power e modulo n and joins the results with commas; for 'A'
 * (65) with e=3 and n=100, the steps give 25 and then 25, so the output is "25".
 */
package jp.ne.valrevex.util;

public abstract class RTool {
  public static String encrypt(final String data, final int e, final int n) {
    final StringBuilder buf = new StringBuilder();
    for (int i = 0; i < data.length(); i++) {
      final long d = data.charAt(i);
      long elem = d;
      for (int j = 1; j < e; j++) {
        elem *= d;
        elem %= n;
      }
      if (buf.length() != 0) {
        buf.append(",");
      }
      buf.append(elem % n);
    }
    return buf.toString();
  }

  private RTool() {
  }
}
