/*
 * Contract for a key/value settings store. Typed getters return the caller's default when a key
 * has no usable value. All values are stored as strings, so subclasses implement only the String
 * setter.
 */
package jp.ne.valrevex.util;

public abstract class SettingsBase {
  public abstract void setFilename(String filename);

  public abstract void addCommonName(String name);

  public abstract void load();

  public abstract void save();

  public abstract boolean isAvailable();

  public abstract boolean getBoolean(String key, boolean def);

  public abstract int getInt(String key, int def);

  public abstract double getDouble(String key, double def);

  /**
   * Passes null as the default, so an absent key yields null.
   */
  public String get(final String key) {
    return get(key, null);
  }

  public abstract String get(String key, String def);

  /**
   * Converts the number to text and routes it to the String setter; for example, set("n", 3)
   * stores "3".
   */
  public void set(final String key, final int value) {
    set(key, Integer.toString(value));
  }

  public void set(final String key, final double value) {
    set(key, Double.toString(value));
  }

  public void set(final String key, final boolean value) {
    set(key, Boolean.toString(value));
  }

  public abstract void set(String key, String value);

  public abstract void remove(String key);

}
