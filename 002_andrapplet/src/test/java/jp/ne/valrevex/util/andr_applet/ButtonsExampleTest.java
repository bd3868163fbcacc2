/*
 * Starts ButtonsExample in a real window once for the class and clicks it by dispatching mouse
 * events on the event thread, then waits for the game loop to act on them. Private state, such as
 * the frame counter, the pause button and its icons, is read by reflection. All tests share one
 * running game, so button selections carry over between tests. click leaves 120 ms after each
 * press and each release so the loop can read both.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.PauseButton;
import jp.ne.valrevex.util.ui.BaseApplet;
import jp.ne.valrevex.util.ui.BaseButton;

/**
 * 例のゲーム(ButtonsExample)のボタンとポーズボタンを、マウスで押す
 */
public class ButtonsExampleTest {
  private static ButtonsExample game;

  @BeforeClass
  public static void start() throws Exception {
    game = new ButtonsExample();
    BaseApplet.startApplication("Buttons", game, 608, 400);
    // 窓の管理のない画面ではフォーカスが来ないので、来たことにする(ゲームはフォーカスがあるときだけクリックを受ける)
    SwingUtilities.invokeAndWait(() -> game.dispatchEvent(new FocusEvent(game, FocusEvent.FOCUS_GAINED)));
    // ゲームのループが回り出してから押す(ポーズボタンができる前や、最初の遅いフレームの間に押して離すと読まれない)
    for (int i = 0; i < 500 && (Integer) read(game, BaseApplet.class, "mCount") < 30; i++) {
      Thread.sleep(20);
    }
  }

  /** 左ボタンで押して離す(ゲームが1フレーム以上読めるように間をあける) */
  private static void click(final int x, final int y) throws Exception {
    for (final int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
      // Each event goes straight to the game component, with left-button modifiers and a click
      // count of 1.
      SwingUtilities.invokeAndWait(() -> game.dispatchEvent(new MouseEvent(game, id, System.currentTimeMillis(),
          InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
      Thread.sleep(120);
    }
  }

  /** ゲームのスレッドが次のフレームで処理するのを待つ */
  private static void await(final String what, final BooleanSupplier condition) throws InterruptedException {
    // Polls up to 250 times at 20 ms intervals, about five seconds, then asserts, so a timeout
    // fails with the given message.
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
    }
    assertTrue(what, condition.getAsBoolean());
  }

  private static Object read(final Object target, final Class<?> owner, final String name) throws Exception {
    final Field field = owner.getDeclaredField(name);
    // owner must be the class that declares the field, since getDeclaredField does not look in
    // superclasses.
    field.setAccessible(true);
    return field.get(target);
  }

  private static PauseButton pauseButton() throws Exception {
    return (PauseButton) read(game, GameView.class, "mPauseButton");
  }

  private static Object icon(final String name) throws Exception {
    // Returns the underlying image object, so assertSame can compare identity.
    return ((SKMImage) read(pauseButton(), PauseButton.class, name)).getImage();
  }

  @Test
  public void thePauseButtonPausesResumesAndSwapsItsIcon() throws Exception {
    // The test expects the pause button at 20,20.
    click(20, 20);
    await("paused", game::isPausing);
    // While paused, the button shows its play icon; once resumed, it shows its pause icon again.
    assertSame(icon("mPlayImage"), read(pauseButton(), BaseButton.class, "mImage"));
    click(20, 20);
    await("resumed", () -> !game.isPausing());
    assertSame(icon("mPauseImage"), read(pauseButton(), BaseButton.class, "mImage"));
  }

  @Test
  public void aPauseMenuButtonsPressIsDeliveredAndResumesTheGame() throws Exception {
    click(20, 20);
    await("paused", game::isPausing);
    // switchPauseProc が並べた最初のボタンの中心
    @SuppressWarnings("unchecked")
    final BaseButton resume = ((SKMArray<SKMButton>) read(game, GameView.class, "mButtonsOnPausing")).get(0);
    // The pause button's width plus a gap of 20, then half of the resume button's width plus 20;
    // for example, widths 40 and 80 give 40 + 20 + (80 + 20) / 2 = 110.
    final int x = pauseButton().getSizeWidth() + 20 + (resume.getSizeWidth() + 20) / 2;
    final int y = resume.getSizeHeight() / 2 + 5;
    // Checks the computed point before clicking, so a layout change fails here and not as a
    // timeout.
    assertTrue(resume.isHit(x, y));
    click(x, y);
    await("resumed", () -> !game.isPausing());
    // Pressing Resume both records its label and resumes the game.
    assertEquals("Resume", game.mLastPausingPress);
  }

  @Test
  public void clicksSelectTheCheckToggleAndRadioButtons() throws Exception {
    // Indices follow ButtonsExample's add order: 3 is the checkbox, 4 the toggle, and 6 and 7 the
    // radios at x 300 and 480.
    final SKMCheckbox check = (SKMCheckbox) game.mExampleButtons.get(3);
    final SKMToggleButton toggle = (SKMToggleButton) game.mExampleButtons.get(4);
    final SKMRadioButton radio1 = (SKMRadioButton) game.mExampleButtons.get(6);
    final SKMRadioButton radio2 = (SKMRadioButton) game.mExampleButtons.get(7);
    // 130,180 falls inside the checkbox centred at 120,180; 300,180 hits the toggle, and 300,260
    // hits the radio at index 6.
    click(130, 180);
    click(300, 180);
    click(300, 260);
    assertTrue(check.isSelected());
    assertTrue(toggle.isSelected());
    assertTrue(radio1.isSelected());
    click(480, 260);
    assertTrue(radio2.isSelected());
    assertFalse("the group deselects the other", radio1.isSelected());
    // Clicking the checkbox again clears it.
    click(130, 180);
    assertFalse(check.isSelected());
  }
}
