/*
 * Runs MainView inside AppletHost with a cookie file and applet parameters, and checks how
 * settings are saved and how they get their defaults. open points the host at the cookie file, or
 * at none when given null, before it opens a 608x608 host, so each test chooses its store and
 * parameters first.
 */
package tank3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import jp.ne.valrevex.util.RuntimeFuncs;
import stubs.applet.AppletHost;

/**
 * ページの中のアプレットとして(ブラウザのスタンドイン stubs.applet.AppletHost で): 設定はクッキー、既定値はパラメータ
 */
public class AppletTest {

  private static AppletHost open(final String cookies, final Map<String, String> parameters) throws Exception {
    AppletHost.useCookies(cookies);
    return AppletHost.open(new MainView(), 608, 608, parameters);
  }

  @Test
  public void aSettingSavedAtStopIsReadBackFromTheCookiesAtTheNextStart() throws Exception {
    final File cookies = File.createTempFile("cookies", ".txt");
    // Only the now-unused path is kept, so the host starts with no saved cookies.
    cookies.delete();
    AppletHost host = open(cookies.getPath(), Collections.emptyMap());
    GameDriver game = GameDriver.attach();
    assertTrue(game.view.getSettings().isAvailable());
    // F4 turns the sound effects off; the wait confirms that the player has stopped being
    // playable.
    game.press(KeyEvent.VK_F4);
    game.await("sound off", () -> !game.view.getSoundPlayer().isPlayable());
    RuntimeFuncs.openBrowser("http://127.0.0.1/game/ranking.html");
    assertEquals("links open through the page", 1, host.getShownDocuments().size());
    host.close();
    // After the host is closed, the cookie file holds the setting as a tab-separated key and
    // value.
    assertTrue(Files.readAllLines(cookies.toPath()).toString().contains("isSoundEnabled_YOUR_APP_ID\tfalse"));

    host = open(cookies.getPath(), Collections.emptyMap());
    final GameDriver next = GameDriver.attach();
    assertFalse(next.view.getSoundPlayer().isEnable());
    assertTrue(next.view.getBgmPlayer().isEnable());
    host.close();
  }

  @Test
  public void anAppletParameterIsTheDefaultOfASettingNotYetSaved() throws Exception {
    final File cookies = File.createTempFile("cookies", ".txt");
    cookies.delete();
    // No cookie holds the BGM flag yet, so this parameter decides it, while sound keeps its own
    // default.
    final AppletHost host = open(cookies.getPath(), Collections.singletonMap("isBgmEnabled", "false"));
    final GameDriver game = GameDriver.attach();
    assertFalse(game.view.getBgmPlayer().isEnable());
    assertTrue(game.view.getSoundPlayer().isEnable());
    host.close();
  }

  @Test
  public void withoutACookieStoreTheSettingsAreUnavailableAndTheGameRuns() throws Exception {
    final AppletHost host = open(null, Collections.singletonMap("isBgmEnabled", "false"));
    final GameDriver game = GameDriver.attach();
    assertFalse(game.view.getSettings().isAvailable());
    assertTrue("no parameter either: the built-in default", game.view.getBgmPlayer().isEnable());
    // Even without settings, the title menu still leads on to the mode menu, which is event phase
    // 4.
    game.skipToMenu();
    game.press(KeyEvent.VK_Z);
    game.await("the mode menu", () -> game.eventPhase() == 4);
    host.close();
  }
}
