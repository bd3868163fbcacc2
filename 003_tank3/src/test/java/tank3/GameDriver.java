package tank3;

import static org.junit.Assert.fail;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;
import jp.ne.valrevex.util.andr_applet.game.event.EventManager;
import tank3.event.OpeningEvent;
import tank3.event.SlotCursor;

/**
 * テスト用: MainView.main と同じようにゲームを起動し、キーイベントで操作して状態を読む
 */
final class GameDriver {
  final MainView view;

  private GameDriver(final MainView view) {
    this.view = view;
  }

  /** 前回のセーブと設定を消す(作業ディレクトリ内) */
  static void clearFiles() {
    final File dir = new File("save_data");
    final File[] files = dir.listFiles();
    if (files != null) {
      for (final File f : files) {
        f.delete();
      }
    }
    dir.delete();
    new File("YOUR_APP_ID").delete();
  }

  /** main と同じく起動し、タイトル(オープニング)が始まるのを待つ */
  static GameDriver start() throws Exception {
    MainView.main(new String[0]);
    final GameDriver game = new GameDriver((MainView) SKM.getManager());
    game.await("the opening", () -> game.event() instanceof OpeningEvent);
    return game;
  }

  String title() {
    return ((JFrame) SwingUtilities.getWindowAncestor(view)).getTitle();
  }

  /** R でタイトルに戻す */
  void reset() throws Exception {
    press(KeyEvent.VK_R);
    await("the opening", () -> event() instanceof OpeningEvent && eventPhase() == 0);
  }

  /** タイトルの「Mine presents」を Z で飛ばしてメニューまで進める */
  void skipToMenu() throws Exception {
    await("the opening", () -> event() instanceof OpeningEvent);
    press(KeyEvent.VK_Z);
    await("the title menu", () -> eventPhase() == 3);
  }

  /** タイトルから指定の難易度(0 Easy, 1 Normal, 2 Special)で新しいゲームを始め、ステージセレクトまで進める */
  void newGame(final int mode) throws Exception {
    skipToMenu();
    press(KeyEvent.VK_Z);
    await("the mode menu", () -> eventPhase() == 4);
    while (((SlotCursor) read(event(), OpeningEvent.class, "modeMenu")).getIndex() != mode) {
      press(KeyEvent.VK_DOWN);
    }
    press(KeyEvent.VK_Z);
    await("the stage select", () -> phase() == GameView.PHASE_STAGE_START && eventPhase() == 1);
  }

  /** ステージセレクトで今のステージと機体を選んでゲームを始める */
  void startStage() throws Exception {
    press(KeyEvent.VK_Z);
    await("the machine select", () -> eventPhase() == 5);
    press(KeyEvent.VK_Z);
    await("the stage", () -> phase() == GameView.PHASE_GAME && !view.getEventManager().hasEvent());
  }

  void down(final int keyCode, final int modifiers) throws Exception {
    dispatch(KeyEvent.KEY_PRESSED, keyCode, modifiers);
  }

  void up(final int keyCode, final int modifiers) throws Exception {
    dispatch(KeyEvent.KEY_RELEASED, keyCode, modifiers);
  }

  /** キーを押して離す(ゲームが1フレーム以上読むよう間をあける) */
  void press(final int keyCode) throws Exception {
    down(keyCode, 0);
    up(keyCode, 0);
  }

  private void dispatch(final int id, final int keyCode, final int modifiers) throws Exception {
    SwingUtilities.invokeAndWait(() -> view.dispatchEvent(
        new KeyEvent(view, id, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
    Thread.sleep(50);
  }

  void await(final String what, final BooleanSupplier condition) throws InterruptedException {
    await(what, condition, 20000);
  }

  void await(final String what, final BooleanSupplier condition, final long millis) throws InterruptedException {
    final long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      try {
        if (condition.getAsBoolean()) {
          return;
        }
      } catch (final RuntimeException e) {
        // ゲームのスレッドが書き換え中: 次の読み取りで
      }
      Thread.sleep(20);
    }
    fail("timed out waiting for " + what);
  }

  /** GameView のフェーズ */
  int phase() {
    return (Integer) read(view, GameView.class, "mPhase");
  }

  /** 一番上のイベント(なければnull) */
  EventBase event() {
    final List<?> events = (List<?>) read(view.getEventManager(), EventManager.class, "mEvents");
    return events.isEmpty() ? null : (EventBase) events.get(events.size() - 1);
  }

  /** 一番上のイベントのフェーズ(なければ-1) */
  int eventPhase() {
    final EventBase e = event();
    return e == null ? -1 : (Integer) read(e, EventBase.class, "mPhase");
  }

  static Object read(final Object target, final Class<?> owner, final String name) {
    try {
      final Field field = owner.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(target);
    } catch (final ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  static final int CTRL = InputEvent.CTRL_DOWN_MASK;
  static final int ALT = InputEvent.ALT_DOWN_MASK;
}
