/*
 * Holds one cookie's value, which cannot change after creation; it can only be created inside this
 * package.
 */
package jp.ne.valrevex.util.javascript;

/**
 * クッキー1つの値
 */
public class CookieData {
  private final String mValue;

  CookieData(final String value) {
    mValue = value;
  }

  public String getValue() {
    return mValue;
  }
}
