/*
 * Settings facade that picks one backend in its constructor and forwards every call to it. The
 * backend is applet-based when getWebApplet returns a web applet; otherwise it is local, with its
 * filename set to the app name. Each null check makes a call do nothing, or return the caller's
 * default or false, when no backend is present. A later setFilename replaces the name given at
 * construction, for whichever backend was chosen.
 */
package jp.ne.valrevex.util;

import java.applet.Applet;

public class Settings extends SettingsBase {
  private SettingsBase mSettings;

  /**
   * The backend is fixed here for the object's lifetime; the environment is not checked again on
   * later calls.
   */
  public Settings(final String appName) {
    final Applet webApplet = MineUtil.getWebApplet();
    if (webApplet == null) {
      mSettings = new LocalSettings();
      // For the local backend the app name becomes the filename; the applet backend receives it
      // through its own constructor instead.
      mSettings.setFilename(appName);
    } else {
      mSettings = new AppletSettings(webApplet, appName);
    }
  }

  @Override
  public void setFilename(final String filename) {
    if (mSettings != null) {
      mSettings.setFilename(filename);
    }
  }

  @Override
  public void addCommonName(final String name) {
    if (mSettings != null) {
      mSettings.addCommonName(name);
    }
  }

  @Override
  public void load() {
    if (mSettings != null) {
      mSettings.load();
    }
  }

  @Override
  public void save() {
    if (mSettings != null) {
      mSettings.save();
    }
  }

  @Override
  public boolean isAvailable() {
    if (mSettings != null) {
      return mSettings.isAvailable();
    }
    // With no backend, settings are reported as unavailable.
    return false;
  }

  @Override
  public boolean getBoolean(final String key, final boolean def) {
    if (mSettings != null) {
      return mSettings.getBoolean(key, def);
    }
    return def;
  }

  @Override
  public int getInt(final String key, final int def) {
    if (mSettings != null) {
      return mSettings.getInt(key, def);
    }
    return def;
  }

  @Override
  public double getDouble(final String key, final double def) {
    if (mSettings != null) {
      return mSettings.getDouble(key, def);
    }
    return def;
  }

  @Override
  public String get(final String key, final String def) {
    if (mSettings != null) {
      return mSettings.get(key, def);
    }
    return def;
  }

  @Override
  public void set(final String key, final String value) {
    if (mSettings != null) {
      mSettings.set(key, value);
    }
  }

  @Override
  public void remove(final String key) {
    if (mSettings != null) {
      mSettings.remove(key);
    }
  }

}
