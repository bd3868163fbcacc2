/*
 * Keeps application settings as string properties in memory and stores them in a UTF-8 properties
 * file named by setFilename(). load() must run and succeed before save() writes anything; a
 * missing filename or a read error leaves the settings unavailable. The typed getters parse the
 * stored string and fall back to the default when no value is returned.
 */
package jp.ne.valrevex.util;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * アプリケーション用の設定(ローカルファイルに保存する)
 */
public class LocalSettings extends SettingsBase {
  private final Properties mProperties = new Properties();
  private String mFilename;
  private boolean mIsAvailable;

  @Override
  public void setFilename(final String filename) {
    mFilename = filename;
  }

  @Override
  public void addCommonName(final String name) {
    // アプリごとに別ファイルなので共通名の区別はいらない
  }

  /**
   * ファイルから読み込む(初回でファイルがなくても使用可能になる)
   */
  @Override
  public void load() {
    // Clearing first means a reload does not keep keys that are no longer in the file. Resetting
    // the flag means a failed reload also disables saving.
    mProperties.clear();
    mIsAvailable = false;
    if (mFilename == null) {
      return;
    }
    final Path path = Paths.get(mFilename);
    // A missing file is not an error: the first run starts empty but available, and a later save()
    // creates the file.
    if (Files.exists(path)) {
      try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
        mProperties.load(reader);
      } catch (final IOException e) {
        e.printStackTrace();
        // Returning before the flag is set keeps save() from overwriting an unreadable file with
        // empty or partial data.
        return;
      }
    }
    mIsAvailable = true;
  }

  @Override
  public void save() {
    // Nothing is written unless the last load() succeeded.
    if (!mIsAvailable) {
      return;
    }
    try (Writer writer = Files.newBufferedWriter(Paths.get(mFilename), StandardCharsets.UTF_8)) {
      mProperties.store(writer, null);
    } catch (final IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean isAvailable() {
    return mIsAvailable;
  }

  @Override
  public boolean getBoolean(final String key, final boolean def) {
    final String val = get(key);
    // Any value other than "true" (in any letter case) reads as false; it does not fall back to
    // the default.
    return (val == null) ? def : Boolean.parseBoolean(val);
  }

  @Override
  public int getInt(final String key, final int def) {
    final String val = get(key);
    // A present but non-numeric value throws NumberFormatException instead of returning the
    // default; getDouble behaves the same way.
    return (val == null) ? def : Integer.parseInt(val);
  }

  @Override
  public double getDouble(final String key, final double def) {
    final String val = get(key);
    return (val == null) ? def : Double.parseDouble(val);
  }

  @Override
  public String get(final String key, final String def) {
    return mProperties.getProperty(key, def);
  }

  @Override
  public void set(final String key, final String value) {
    mProperties.setProperty(key, value);
  }

  @Override
  public void remove(final String key) {
    mProperties.remove(key);
  }
}
