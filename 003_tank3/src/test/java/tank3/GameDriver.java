/*
 * Drives a running game for tests. attach wraps the MainView that SKM.getManager returns and waits
 * for the opening; key presses are then dispatched through the Swing event thread, and state is
 * read by reflection from private fields such as the event stack and the phases. await polls a
 * condition every 20 ms until it holds, the game thread fails or time runs out. Game objects are
 * changed only while paused, through whilePaused. newGame, selectStage and startStage move through
 * the menus, while scroll, play and defeatEnemies move and fight within a stage.
 */
package tank3;

import static org.junit.Assert.fail;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;
import jp.ne.valrevex.util.andr_applet.game.event.EventManager;
import tank3.event.OpeningEvent;
import tank3.event.ScrollEvent;
import tank3.event.StageSelectEvent;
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

  /** ゲームのスレッドで起きた例外(描画のスレッドのものは、部屋やステージが替わるときにゲームのスレッドと競合した数回のものを除く。描画の誤りなら毎フレーム起きる) */
  private static volatile Throwable error;
  /**
   * Counts exceptions from AWT event threads over the whole run; it is static and is never reset.
   */
  static volatile int paintErrors;

  /** main と同じく起動し、タイトル(オープニング)が始まるのを待つ */
  static GameDriver start() throws Exception {
    MainView.main(new String[0]);
    return attach();
  }

  /** 起動したゲーム(アプレットとしても)を操作する。タイトル(オープニング)が始まるのを待つ */
  static GameDriver attach() throws Exception {
    // Each attach replaces the default handler. An exception on any thread not named
    // AWT-EventQueue is recorded at once; event-thread exceptions are only printed until the 30th,
    // which is recorded, so 29 scattered paint errors pass.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
      e.printStackTrace();
      if (!t.getName().startsWith("AWT-EventQueue") || 30 <= ++paintErrors) {
        error = e;
      }
    });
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
    // Reads the mode menu cursor on each pass and presses down until the cursor rests on the
    // requested index.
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

  /** ステージセレクトでステージを選び、機体0でゲームを始める */
  void selectStage(final int stage) throws Exception {
    // Stages 0 to 4 are group 0, stages 5 to 8 are group 1, and stage 9 is group 2; for example,
    // stage 7 gives group 1.
    final int group = stage < 5 ? 0 : stage < 9 ? 1 : 2;
    // selectedGroup and getSelectedStage are static, so they are read with a null target; each
    // press waits for event phase 1 again before the next check.
    while ((Integer) read(null, StageSelectEvent.class, "selectedGroup") < group) {
      press(KeyEvent.VK_UP);
      await("the next level", () -> eventPhase() == 1);
    }
    while (selectedStage() != stage) {
      press(KeyEvent.VK_LEFT);
      await("the turn", () -> eventPhase() == 1);
    }
    startStage();
  }

  private static int selectedStage() {
    try {
      final Method m = StageSelectEvent.class.getDeclaredMethod("getSelectedStage");
      m.setAccessible(true);
      return (Integer) m.invoke(null);
    } catch (final ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** ポーズでゲームのスレッドを止めている間に、イベントスレッドで実行する */
  void whilePaused(final Runnable action) throws Exception {
    // The pause must be confirmed before the action runs, so the game thread is not changing the
    // same objects; invokeAndWait runs the action on the event thread and returns once it is done.
    press(KeyEvent.VK_P);
    await("the pause", () -> view.isPausing());
    SwingUtilities.invokeAndWait(action);
    press(KeyEvent.VK_P);
    await("the end of the pause", () -> !view.isPausing());
  }

  /** 自機を(回復して)画面の端の外に置き、その方向の部屋へスクロールさせる(0右 2下 4左 6上) */
  void scroll(final int direction) throws Exception {
    final StageMap map = (StageMap) view.getMap();
    // The room key combines column and row, so column 3, row 2 gives 302; any change of column or
    // row changes the key.
    final int room = map.getMapCol() * 100 + map.getMapRow();
    whilePaused(() -> {
      ((TankBase) view.getMine()).addEnergy(1000);
      // The tank is placed off the edge for the direction: 640 past the right or bottom, -32 past
      // the left or top, and 304 on the other axis, so direction 2 gives (304, 640).
      view.getMine().setXY(direction == 0 ? 640 : direction == 4 ? -32 : 304,
          direction == 2 ? 640 : direction == 6 ? -32 : 304);
    });
    final GameCharacter mine = view.getMine();
    // Done once the room key has changed, no scroll event is on top, and the tank is strictly
    // inside 0 to 608 on both axes.
    await("the next room", () -> map.getMapCol() * 100 + map.getMapRow() != room && !(event() instanceof ScrollEvent)
        && 0 < mine.getX() && mine.getX() < 608 && 0 < mine.getY() && mine.getY() < 608);
  }

  /** 自機を回復しながら(アイテムと同じ addEnergy)、ゲームを進める */
  void play(final long millis) throws Exception {
    play(millis, view.getMine().getX(), view.getMine().getY());
  }

  /** 被弾で吹き飛ばされて隣の部屋へ出ないよう、自機を (x, y) に留めながら */
  private void play(final long millis, final int x, final int y) throws Exception {
    // Each round refills the energy, pins the tank, runs an always-true await only so that a
    // game-thread error is rethrown, and then sleeps 100 ms.
    final long end = System.currentTimeMillis() + millis;
    final GameCharacter mine = view.getMine();
    while (System.currentTimeMillis() < end) {
      ((TankBase) mine).addEnergy(1000);
      mine.setXY(x, y);
      await("the game", () -> true);
      Thread.sleep(100);
    }
  }

  /** 弾が当たるのと同じく、当たる敵(すり抜けないもの)に damaged でダメージを与える。止めている間に数えた敵の数を返す */
  int hitEnemies() throws Exception {
    final int[] count = new int[1];
    whilePaused(() -> {
      count[0] = foes();
      final GameCharacter mine = view.getMine();
      final SKMArray<GameCharacter> enemies = enemies();
      for (int i = enemies.size() - 1; i >= 0; i--) {
        final GameCharacter c = enemies.get(i);
        if (isFoe(c) && 0 < c.getEnergy() && !c.isThroughAttack() && !c.isThroughDamage()) {
          // 倒せない設計の部品(エネルギー10000)には、本体へ伝わる程度の一撃
          c.damaged(c.getMaxEnergy() >= 10000 ? 1000 : c.getMaxEnergy() / 2 + 1, mine);
        }
      }
    });
    // The count is taken before the hits, so a result of zero means the pause found no foe left.
    return count[0];
  }

  /** 敵(アイテムと壊せるブロック以外)がいなくなるまで当て続ける。数えるのも止めている間(動いている間は、リストが詰められる途中を読むことがある) */
  void defeatEnemies() throws Exception {
    final int x = view.getMine().getX();
    final int y = view.getMine().getY();
    // Each round hits once, then plays for 500 ms pinned at the starting spot; reaching round 120
    // fails with the number of foes left.
    for (int i = 0; 0 < hitEnemies(); i++) {
      if (120 <= i) {
        fail("the enemies' end: " + foes() + " left");
      }
      play(500, x, y);
    }
  }

  int foes() {
    int count = 0;
    final SKMArray<GameCharacter> enemies = enemies();
    for (int i = 0; i < enemies.size(); i++) {
      if (isFoe(enemies.get(i))) {
        count++;
      }
    }
    return count;
  }

  private static boolean isFoe(final GameCharacter c) {
    return c != null && !(c instanceof PowerUpItem) && !(c instanceof BurstBlock);
  }

  @SuppressWarnings("unchecked")
  SKMArray<GameCharacter> enemies() {
    return (SKMArray<GameCharacter>) read(view, GameView.class, "mEnemies");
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
    // Each key event is dispatched on the Swing event thread and handled before invokeAndWait
    // returns. The 50 ms sleep afterwards gives the game frames in which to read the key, so a
    // full press takes about 100 ms.
    SwingUtilities.invokeAndWait(() -> view.dispatchEvent(
        new KeyEvent(view, id, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
    Thread.sleep(50);
  }

  void await(final String what, final BooleanSupplier condition) throws InterruptedException {
    await(what, condition, 60000); // frames come slower when several games run at once
  }

  void await(final String what, final BooleanSupplier condition, final long millis) throws InterruptedException {
    final long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      // A recorded game-thread error fails the wait at once, with that error as the cause, before
      // the condition is even tried.
      if (error != null) {
        throw new AssertionError("the game failed while waiting for " + what, error);
      }
      try {
        if (condition.getAsBoolean()) {
          return;
        }
      } catch (final RuntimeException e) {
        // ゲームのスレッドが書き換え中: 次の読み取りで
      }
      Thread.sleep(20);
    }
    fail("timed out waiting for " + what + " (phase " + phase() + ", event " + event() + " in its phase "
        + eventPhase() + ", stage " + view.getStage() + ")");
  }

  /** GameView のフェーズ */
  int phase() {
    return (Integer) read(view, GameView.class, "mPhase");
  }

  /** 一番上のイベント(なければnull) */
  EventBase event() {
    final List<?> events = (List<?>) read(view.getEventManager(), EventManager.class, "mEvents");
    // The top of the stack is the last entry of mEvents.
    return events.isEmpty() ? null : (EventBase) events.get(events.size() - 1);
  }

  /** 一番上のイベントのフェーズ(なければ-1) */
  int eventPhase() {
    final EventBase e = event();
    return e == null ? -1 : (Integer) read(e, EventBase.class, "mPhase");
  }

  /**
   * A null target reads a static field; a missing field or a denied access becomes an
   * AssertionError, so the test fails.
   */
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
