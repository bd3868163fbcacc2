/*
 * Stores an applet's settings in the page's browser cookie, read and written through
 * CookieManager. load() must run first: it fetches the cookie and marks the settings usable only
 * when one was returned. Until then, and whenever no cookie was returned, getters give their
 * defaults and set, remove and save do nothing. Each key gets the application suffix unless it was
 * registered with addCommonName, so several applets can share one cookie without clashing. Changes
 * stay in memory until save() writes the whole cookie back.
 */
package jp.ne.valrevex.util;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.util.javascript.Cookie;
import jp.ne.valrevex.util.javascript.CookieData;
import jp.ne.valrevex.util.javascript.CookieManager;

/**
 * クッキー設定のクラス
 */
public class AppletSettings extends SettingsBase
{
  /**
   * @param applet アプレット
   * @param app_name アプリケーションの名前
   */
  public AppletSettings(Applet applet, String app_name)
  {
    // For app_name "game" the suffix is "_game", so key "score" is stored in the cookie as
    // "score_game".
    mAppName = "_" + app_name;
    mApplet = applet;
    mCommonNames = new ArrayList<String>();
  }

  @Override
  public void setFilename(String filename) {}

  @Override
  public void addCommonName(String name)
  {
    mCommonNames.add(name);
  }

  /**
   *  クッキーをロードする
   */
  @Override
  public void load()
  {
    mCookie = new CookieManager(mApplet).getCookie();
    // The stored cookie is reused by every later get, set, remove and save, so load must be called
    // again to see changes made elsewhere.
    mIsAvailable = (mCookie != null);
  }

  /**
   *  設定一括保存
   */
  @Override
  public void save()
  {
    if (mIsAvailable == false)
    {
      return;
    }
    new CookieManager(mApplet).setCookie(mCookie);
  }

  /**
   *  設定を読み込めたかどうか
   * @return 設定があればtrue ないならfalse
   */
  @Override
  public boolean isAvailable()
  {
    return mIsAvailable;
  }

  /**
   *  boolの値を取得
   * @param key 検索キー
   * @param def デフォルト値
   * @return ロード値
   */
  @Override
  public boolean getBoolean(String key, boolean def)
  {
    String val = get(key);
    return (val == null) ? def : Boolean.parseBoolean(val);
  }

  /**
   *  整数の値を取得
   * @param key 検索キー
   * @param def デフォルト値
   * @return ロード値
   */
  @Override
  public int getInt(String key, int def)
  {
    String val = get(key);
    // Only a missing key falls back to def; a stored value that is not an integer makes parseInt
    // throw NumberFormatException.
    return (val == null) ? def : Integer.parseInt(val);
  }

  /**
   *  浮動小数の値を取得
   * @param key 検索キー
   * @param def デフォルト値
   * @return ロード値
   */
  @Override
  public double getDouble(String key, double def)
  {
    String val = get(key);
    return (val == null) ? def : Double.parseDouble(val);
  }

  /**
   * 文字列をキーを元に探し、値を返す
   * @param key 検索キー
   * @param def デフォルト値
   * @return ロード値
   */
  @Override
  public String get(final String key, String def)
  {
    if (mIsAvailable == false)
    {
      return def;
    }
    String cookieKey = key;
    // Common names are stored without the suffix, so every application that registers the same
    // name reads the same entry.
    if (mCommonNames.contains(cookieKey) == false)
    {
      cookieKey += mAppName;
    }
    CookieData cdata = mCookie.get(cookieKey);
    if (cdata != null)
    {
      return cdata.getValue();
    }
    return def;
  }

  /**
   *  指定された属性キーを使用して、クッキーの属性を設定する
   * @param key 検索キー
   * @param value 設定値
   */
  @Override
  public void set(String key, String value)
  {
    if (mIsAvailable == false)
    {
      return;
    }
    String cookieKey = key;
    if (mCommonNames.contains(cookieKey) == false)
    {
      cookieKey += mAppName;
    }
    // This only changes the in-memory cookie; save() must be called to write it to the browser.
    mCookie.set(cookieKey, value);
  }

  @Override
  public void remove(String key)
  {
    if (mIsAvailable == false)
    {
      return;
    }
    String cookieKey = key;
    if (mCommonNames.contains(cookieKey) == false)
    {
      cookieKey += mAppName;
    }
    mCookie.remove(cookieKey);
  }

  private boolean mIsAvailable;
  private List<String> mCommonNames;
  private String mAppName;
  private Applet mApplet;
  private Cookie mCookie;
}
