/*
 * A Settings object for an app id that is a path in a temporary folder loads with no file present
 * and must report itself available without creating that path. It stores a boolean, an int, a
 * double and a string, removes one key and saves. A fresh object for the same id must read the
 * values back, while another id sees nothing.
 */
package jp.ne.valrevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {
  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  @Test
  public void valuesSavedUnderTheAppIdAreReadBackByTheNextRun() {
    final String appId = new File(mFolder.getRoot(), "my_app").getPath();
    final Settings first = new Settings(appId);
    first.load();
    assertTrue("a first run with no file is available", first.isAvailable());
    assertFalse(new File(appId).exists());
    first.set("isSoundEnabled", false);
    first.set("stage", 7);
    first.set("rate", 1.5);
    first.set("name", "tank");
    first.set("gone", "x");
    // The removed key must not come back after the save and reload.
    first.remove("gone");
    first.save();

    final Settings second = new Settings(appId);
    second.load();
    assertTrue(second.isAvailable());
    assertFalse(second.getBoolean("isSoundEnabled", true));
    assertEquals(7, second.getInt("stage", 0));
    assertEquals(1.5, second.getDouble("rate", 0), 0);
    assertEquals("tank", second.get("name"));
    // A key that is absent yields the given default.
    assertEquals("def", second.get("gone", "def"));

    final Settings other = new Settings(new File(mFolder.getRoot(), "other_app").getPath());
    other.load();
    assertEquals(0, other.getInt("stage", 0));
  }
}
