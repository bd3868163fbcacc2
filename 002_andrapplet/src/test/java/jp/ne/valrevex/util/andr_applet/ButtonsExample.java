/*
 * Runnable GameView that lays out each button kind of the package, a pause button and a pause
 * menu, doing only what a caller has to do. initBeforeLoop builds the buttons and registers them
 * with the view. Mouse presses go to the view first, then to each example button in turn.
 * mExampleButtons keeps the order in which the buttons were added, and ButtonsExampleTest relies
 * on those indices.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.andr_applet.game.CButton;
import jp.ne.valrevex.util.andr_applet.game.GameView;

/**
 * 例: 002 のボタンとポーズボタンを使うゲーム. 呼び出し側のすることだけをする:
 * ボタンを並べ(ポーズ中のボタンも)、ポーズボタンを使い、マウスの処理でボタンに当てる
 */
public class ButtonsExample extends GameView {
  private static final String IMAGE = "jp/ne/valrevex/util/andr_applet/game/resource/image/play_button.png";

  /**
   * Order: text 0, image 1, image with text 2, checkbox 3, toggle 4, radios 5 to 7, CButton 8.
   */
  final SKMArray<SKMButton> mExampleButtons = new SKMArray<SKMButton>();
  /** 最後に押されたポーズ中のボタン */
  String mLastPausingPress;

  @Override
  protected void initBeforeLoop() {
    super.initBeforeLoop();
    setUsePauseButton(true);
    final SKMGraphics g = getSKMGraphics();
    final SKMFont font = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 18);
    final SKMImage image = new SKMImage(IMAGE);
    add(new SKMButton("Text", 120, 100, true, font, g));
    add(new SKMButton(image, 300, 100, true));
    add(new SKMButton("Over", image, 480, 100, true));
    add(new SKMCheckbox("Check", 120, 180, true, font, g));
    final SKMToggleButton toggle = new SKMToggleButton("Toggle", 300, 180, true, font, g);
    toggle.setColors(SKMColor.RED, SKMColor.GRAY);
    add(toggle);
    // The three radios sit at x 120, 300 and 480 in one group, so selecting one deselects the
    // others.
    final SKMRadioButtonGroup group = new SKMRadioButtonGroup();
    for (int i = 0; i < 3; i++) {
      final SKMRadioButton radio = new SKMRadioButton("Radio" + i, 120 + 180 * i, 260, true, font, g);
      group.add(radio);
      add(radio);
    }
    add(new CButton("CButton", 300, 340, g));
    for (final String label : new String[] { "Resume", "Again" }) {
      // The subclass records which label was pressed, so a test can read it back.
      final CButton button = new CButton(label, 0, 0, g) {
        @Override
        public void pressed() {
          mLastPausingPress = label;
          System.out.println("pressed while pausing: " + label);
        }
      };
      // Starts hidden, and a hidden button is not hit; each menu button is registered both as a
      // normal button and as a button shown while pausing.
      button.setVisible(false);
      addButton(button);
      addButtonOnPausing(button);
    }
  }

  private void add(final SKMButton button) {
    // Registered with the view, and also kept in the list that myMousePressed hit-tests.
    addButton(button);
    mExampleButtons.add(button);
  }

  @Override
  protected void paintMain(final SKMGraphics g) {
    g.setColor(SKMColor.WHITE);
    // Clears the screen to white before the view draws its buttons over it.
    g.fillRect(0, 0, getDrawWidth(), getDrawHeight());
    super.paintMain(g);
  }

  /** ポーズボタンはゲーム中に出る */
  @Override
  protected void initAfterLoading() {
    setPhase(PHASE_GAME);
  }

  @Override
  protected boolean myMousePressed(final int mx, final int my, final int button) {
    // The view's own handling runs first; if it takes the press, the example buttons are not
    // tested.
    if (super.myMousePressed(mx, my, button)) {
      return true;
    }
    for (int i = 0; i < mExampleButtons.size(); i++) {
      // Passing true presses the hit button, which is what changes checkbox, toggle and radio
      // selection; the first hit ends the loop.
      if (mExampleButtons.get(i).isHit(mx, my, true)) {
        return true;
      }
    }
    return false;
  }

  public static void main(final String[] args) {
    startApplication("Buttons", new ButtonsExample(), 608, 400);
  }
}
