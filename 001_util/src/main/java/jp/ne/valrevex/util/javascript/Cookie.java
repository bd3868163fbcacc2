/*
 * Holds a page's cookies as a map from name to value that keeps insertion order. It also holds the
 * set of names removed since loading, and CookieManager writes both out.
 */
package jp.ne.valrevex.util.javascript;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * アプレットのページのクッキー(名前ごと)
 */
public class Cookie {
  private final Map<String, CookieData> mData = new LinkedHashMap<String, CookieData>();
  /** 消したクッキーの名前(保存するときに期限切れにする) */
  private final Set<String> mRemoved = new HashSet<String>();

  /**
   * @param name 名前
   * @return 値(なければnull)
   */
  public CookieData get(final String name) {
    return mData.get(name);
  }

  public void set(final String name, final String value) {
    mData.put(name, new CookieData(value));
    // Setting a name again cancels its pending expiry.
    mRemoved.remove(name);
  }

  public void remove(final String name) {
    // A name is recorded only if it was actually present, so removing an unknown name sends
    // nothing.
    if (mData.remove(name) != null) {
      mRemoved.add(name);
    }
  }

  Map<String, CookieData> getData() {
    return mData;
  }

  Set<String> getRemoved() {
    return mRemoved;
  }
}
