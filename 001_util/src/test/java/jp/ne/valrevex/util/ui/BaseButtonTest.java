/*
 * Checks BaseButton's size, padding, hit area and pressed drawing through plain calls, with no
 * window and no event thread. Text buttons take their size from the given font. Image buttons are
 * painted onto an offscreen image, and the topmost red row shows where the button was drawn.
 */
package jp.ne.valrevex.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class BaseButtonTest {

  @Test
  public void aTextButtonIsSizedByItsTextAndCentred() {
    final Font font = new Font(Font.SERIF, Font.BOLD, 18);
    final BaseButton centred = new BaseButton("Start", 100, 50, true, font, null);
    // The same text and font, placed by centre or by top left, must give the same size.
    final BaseButton topLeft = new BaseButton("Start", 100, 50, false, font, null);
    final int w = centred.getWidth();
    final int h = centred.getHeight();
    assertTrue(20 < w && 5 < h);
    assertEquals(w, topLeft.getWidth());
    // The padding applies on both sides: the width grows by 2 × 20 = 40, the height by 2 × 10 =
    // 20, and the hit area reaches into the padding.
    centred.setPadSize(20, 10);
    assertEquals(w + 40, centred.getSizeWidth());
    assertEquals(h + 20, centred.getSizeHeight());
    // 中心座標指定では中心の周り、余白の中までヒットする
    assertTrue(centred.isHit(100 - w / 2 - 19, 50));
    assertFalse(centred.isHit(100 - w / 2 - 21, 50));
    // Vertically the pad is 10, so 9 past the half-height hits and 11 misses.
    assertTrue(centred.isHit(100, 50 + h / 2 + 9));
    assertFalse(centred.isHit(100, 50 + h / 2 + 11));
    // 左上座標指定
    assertTrue(topLeft.isHit(100, 50));
    assertTrue(topLeft.isHit(100 + w - 1, 50 + h - 1));
    assertFalse(topLeft.isHit(99, 50));
    topLeft.setVisible(false);
    assertFalse("a hidden button is not hit", topLeft.isHit(100, 50));
  }

  @Test
  public void anImageButtonIsPressedByAHitAndDrawnLower() {
    final BufferedImage icon = new BufferedImage(10, 6, BufferedImage.TYPE_INT_ARGB);
    final Graphics2D ig = icon.createGraphics();
    ig.setColor(Color.RED);
    ig.fillRect(0, 0, 10, 6);
    ig.dispose();
    final BaseButton button = new BaseButton(icon, 20, 20, true);
    assertEquals(10, button.getWidth());
    assertEquals(6, button.getHeight());

    // 40,40 lies outside the 10 by 6 icon centred at 20,20, so even a press does not hit.
    assertFalse(button.isHit(40, 40, true));
    assertTrue(button.isHit(20, 20, false));
    // Centred at y 20 with height 6, the top row is 20 − 3 = 17; pressed, the button is drawn 2
    // lower, at 19.
    assertEquals("a mere hit test does not press", 17, topRow(button));
    assertTrue(button.isHit(20, 20, true));
    assertEquals("pressed, it is drawn lower", 19, topRow(button));
    button.setPressed(false);
    assertEquals(17, topRow(button));

    // Moving the centre moves the hit area with it.
    button.setCenterXY(50, 50);
    assertTrue(button.isHit(50, 50));
    assertFalse(button.isHit(20, 20));
  }

  /** ボタンを描いて、赤い画素のある一番上の行を返す */
  private static int topRow(final BaseButton button) {
    final BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
    final Graphics2D g = image.createGraphics();
    button.paint(g);
    g.dispose();
    for (int y = 0; y < 100; y++) {
      for (int x = 0; x < 100; x++) {
        // Only fully opaque pure red counts; the result is −1 if no such pixel is found.
        if (image.getRGB(x, y) == 0xFFFF0000) {
          return y;
        }
      }
    }
    return -1;
  }
}
