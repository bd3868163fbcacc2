/*
 * Reads named applet parameters from MineUtil.getWebApplet() as boolean, int, double or String.
 * Each method returns the caller's default when there is no applet or the parameter is absent, and
 * the numeric ones also return it when the text does not parse.
 */
package jp.ne.valrevex.util;

import java.applet.Applet;

/**
 * アプレットで使う関数群
 */
public final class AppletFuncs
{
  /**
   * アプレットからbooleanパラメータを取得する
   */
  public static final boolean getParamBool(String str, boolean def)
  {
    Applet applet = MineUtil.getWebApplet();
    if (applet == null)
    {
      return def;
    }
    boolean ret = def;
    String s = applet.getParameter(str);
    if (s == null)
    {
      return ret;
    }
    try
    {
      // Boolean.valueOf gives true only for "true" in any letter case, so any other present text
      // yields false rather than def.
      ret = Boolean.valueOf(s);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * アプレットからintパラメータを取得する
   */
  public static final int getParamInt(String str, int def)
  {
    Applet applet = MineUtil.getWebApplet();
    if (applet == null)
    {
      return def;
    }
    int ret = def;
    String s = applet.getParameter(str);
    if (s == null)
    {
      return ret;
    }
    try
    {
      // A NumberFormatException is printed and swallowed, leaving ret at def; for example "12a"
      // returns def.
      ret = Integer.parseInt(s);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * アプレットから浮動小数点パラメータを取得する
   */
  public static final double getParamDouble(String str, double def)
  {
    Applet applet = MineUtil.getWebApplet();
    if (applet == null)
    {
      return def;
    }
    double ret = def;
    String s = applet.getParameter(str);
    if (s == null)
    {
      return ret;
    }
    try
    {
      ret = Double.parseDouble(s);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * アプレットから文字列パラメータを取得する
   */
  public static final String getParamString(String str, String def)
  {
    Applet applet = MineUtil.getWebApplet();
    if (applet == null)
    {
      return def;
    }
    // An empty string is returned as is; only a missing parameter maps to def.
    String ret = applet.getParameter(str);
    if (ret == null)
    {
      return def;
    }
    return ret;
  }

  private AppletFuncs() {}
}
