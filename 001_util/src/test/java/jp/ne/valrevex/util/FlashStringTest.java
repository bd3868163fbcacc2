/*
 * Paints a FlashString into a transparent 400x400 image and counts painted pixels outside a 120x60
 * box around the centre. The count must be zero at first, positive after 10 moves once the flash
 * has grown and drifted, and zero again after 50 more moves when it has faded.
 */
package jp.ne.valrevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class FlashStringTest {
  private static final int SIZE = 400;

  /** 文字列の周り(中心から横60px以内、縦30px以内)の外で塗られた画素数 */
  private static int paintedOutside(final FlashString fs) {
    final BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
    final Graphics2D g = image.createGraphics();
    fs.paint(g);
    g.dispose();
    int count = 0;
    for (int y = 0; y < SIZE; y++) {
      for (int x = 0; x < SIZE; x++) {
        // The box reaches 60 pixels either side of x=200 and 30 above and below y=200. A pixel
        // counts as painted when its alpha byte is not zero.
        final boolean near = Math.abs(x - SIZE / 2) < 60 && Math.abs(y - SIZE / 2) < 30;
        if (!near && (image.getRGB(x, y) >>> 24) != 0) {
          count++;
        }
      }
    }
    return count;
  }

  @Test
  public void theFlashMovesGrowsAndFadesUntilItIsGone() {
    final FlashString fs = new FlashString("VS.", SIZE / 2, SIZE / 2,
        new Font(Font.SERIF, Font.BOLD, 20), new Color(255, 210, 150));
    // Each move shifts the flash by (3, -2) and enlarges its font by 4. With these values it
    // leaves the box within 10 moves.
    fs.setFlashMoveSpeed(3, -2);
    fs.setFlashOffset(10, 0);
    fs.setDFontSize(4);
    fs.setDFadeoutAlpha(5);
    fs.setShadow(true);
    fs.setShadowColor(new Color(200, 150, 100));
    // The flash offset of 10 pixels still keeps everything inside the box before any move.
    assertEquals("at first the flash lies on the caption", 0, paintedOutside(fs));
    for (int i = 0; i < 10; i++) {
      fs.move();
    }
    assertTrue("the flash has grown and moved away", 0 < paintedOutside(fs));
    for (int i = 0; i < 50; i++) {
      fs.move();
    }
    assertEquals("the flash has faded out", 0, paintedOutside(fs));
  }
}
