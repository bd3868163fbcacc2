/*
 * Runs GameQuitter in a second JVM with this one's java and classpath, since quitting ends the
 * process, and expects exit code 0 from the game itself; the Esc run also checks that the sound
 * choices were saved and come back on the next start.
 */
package tank3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * 終了はプロセスを終わらせるので子プロセスで試す(G10 Quit, G12 Esc と設定の保存)
 */
public class QuitTest {

  private static int runChild(final String how) throws Exception {
    final Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), GameQuitter.class.getName(), how).inheritIO().start();
    // A child that has not ended after 90 seconds fails the test; codes 2 and 3 come from
    // GameQuitter's own error and timeout paths.
    assertTrue("the game ends", child.waitFor(90, TimeUnit.SECONDS));
    return child.exitValue();
  }

  @Test
  public void escQuitsAndTheSoundChoicesAreBackOnTheNextStart() throws Exception {
    GameDriver.clearFiles();
    assertEquals(0, runChild("esc"));
    final Properties settings = new Properties();
    try (Reader reader = new FileReader(new File("YOUR_APP_ID"))) {
      settings.load(reader);
    }
    assertEquals("false", settings.getProperty("isSoundEnabled"));
    assertEquals("false", settings.getProperty("isBgmEnabled"));

    final GameDriver game = GameDriver.start();
    assertFalse(game.view.getSoundPlayer().isEnable());
    assertFalse(game.view.getBgmPlayer().isEnable());
  }

  @Test
  public void quitOnTheGameOverMenuEndsTheGame() throws Exception {
    GameDriver.clearFiles();
    assertEquals(0, runChild("gameover"));
  }
}
