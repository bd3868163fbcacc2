/*
 * Checks frame-by-frame text effects. FlowString movement stops after a set number of frames, and
 * its colour steps toward limits. The rainbow mode must cycle through hues. BrightString lights
 * its letters in turn from either end and honours its start count. GraphicsFuncs must centre a
 * string and draw a frame with an empty inside, which is measured from the bounds of the painted
 * pixels.
 */
package jp.ne.valrevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * 文字の描画: FlowString と BrightString のフレームごとの動き、GraphicsFuncs の中央寄せと枠
 */
public class TextDrawingTest {
  private static final Font FONT = new Font(Font.SERIF, Font.BOLD, 20);

  @Test
  public void aFlowStringMovesForItsFramesAndItsColourGrowsThenFades() {
    // With a step of (3, -2) and 5 moving frames, 10 moves end at x = 10 + 3*5 = 25 and y = 20 -
    // 2*5 = 10.
    final FlowString fs = new FlowString(FONT, "Go", null, 10, 20, 3.0, -2.0, 5);
    // The colour starts at (0, 0, 0), has limits of (100, 200, 255) and steps by 40 per frame.
    // After 10 frames, 400 has been cut back to each limit.
    fs.setRGBs(0, 0, 0, 100, 200, 255, 40, 40, 40);
    for (int i = 0; i < 10; i++) {
      fs.move();
    }
    assertEquals("moves only move_max frames", 25, fs.x);
    assertEquals(10, fs.y);
    assertEquals("grows to its limits", new Color(100, 200, 255), fs.getColor());
    fs.setRGBLim(0, 0, 0);
    // Once the limit is lowered to zero, one move takes 40 off each channel: 100 becomes 60, 200
    // becomes 160 and 255 becomes 215.
    fs.move();
    assertEquals(new Color(60, 160, 215), fs.getColor());
    for (int i = 0; i < 10; i++) {
      fs.move();
    }
    // Ten more moves would go below zero, and each channel stops at 0.
    assertEquals("faded out", new Color(0, 0, 0), fs.getColor());
  }

  @Test
  public void aRainbowFlowStringCyclesThroughTheColours() {
    final FlowString fs = new FlowString();
    fs.rainbowOK(true);
    fs.setRGBGrad(8, 8, 8);
    final Set<Color> seen = new HashSet<>();
    for (int i = 0; i < 600; i++) {
      fs.move();
      final Color c = fs.getColor();
      // Dividing by 64 sorts each channel into 4 bands, so only colours that really differ are
      // counted as separate.
      seen.add(new Color(c.getRed() / 64, c.getGreen() / 64, c.getBlue() / 64));
    }
    assertTrue("many hues: " + seen.size(), 10 < seen.size());
  }

  @Test
  public void aBrightStringLightsItsLettersInTurn() {
    // The graphics object comes from a 1x1 image, and nothing drawn on it is inspected.
    final Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    final BrightString left = new BrightString(FONT, "ABC", g, 100, 50, 0, BrightString.LEFT);
    final BrightString right = new BrightString(FONT, "ABC", g, 100, 50, 0, BrightString.RIGHT);
    for (int i = 0; i < 3; i++) {
      left.move();
      right.move();
    }
    final FlowString[] l = left.getFlowStrings();
    final FlowString[] r = right.getFlowStrings();
    // After 3 moves the first letter lit is the reddest, and red falls off toward the other end.
    assertTrue("from the left", l[0].getRed() > l[1].getRed() && l[1].getRed() > l[2].getRed());
    assertTrue("from the right", r[2].getRed() > r[1].getRed() && r[1].getRed() > r[0].getRed());
    // The letters are laid out left to right, spanning x = 100.
    assertTrue("laid out left to right around x", l[0].x < 100 && 100 < l[2].x && l[0].x < l[1].x);
  }

  @Test
  public void aBrightStringKeepsItsModeAndStartCount() {
    final Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    final BrightString right = new BrightString(FONT, "ABC", g, 100, 50, 0, BrightString.RIGHT);
    // brightAgain(0) restarts the lighting, and the RIGHT direction must be kept.
    right.brightAgain(0);
    final BrightString late = new BrightString(FONT, "ABC", g, 100, 50, 6, BrightString.LEFT);
    for (int i = 0; i < 3; i++) {
      right.move();
      late.move();
    }
    final FlowString[] r = right.getFlowStrings();
    assertTrue("again from the right", r[2].getRed() > r[1].getRed() && r[1].getRed() > r[0].getRed());
    // With a start count of 6, the first letter still has red 0 after 3 moves. It must be lit
    // after 9 moves in total.
    assertEquals("not lit before its start count", 0, late.getFlowStrings()[0].getRed());
    for (int i = 0; i < 6; i++) {
      late.move();
    }
    assertTrue("lit from its start count", 0 < late.getFlowStrings()[0].getRed());
  }

  /** 描いた画素の範囲 {左, 上, 右, 下} */
  private static int[] bounds(final BufferedImage image) {
    // The extremes start inverted, so the first painted pixel sets all four bounds. An empty image
    // gives {width, height, -1, -1}.
    final int[] b = { image.getWidth(), image.getHeight(), -1, -1 };
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        if ((image.getRGB(x, y) >>> 24) != 0) {
          b[0] = Math.min(b[0], x);
          b[1] = Math.min(b[1], y);
          b[2] = Math.max(b[2], x);
          b[3] = Math.max(b[3], y);
        }
      }
    }
    return b;
  }

  @Test
  public void graphicsFuncsCentresAStringAndDrawsAFrame() {
    final BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
    final Graphics2D g = image.createGraphics();
    g.setFont(FONT);
    g.setColor(Color.WHITE);
    GraphicsFuncs.drawCenteringString(g, "HHHH", 100, 50);
    final int[] text = bounds(image);
    // The midpoint of the painted columns must be within 2 pixels of x=100, and that of the rows
    // within 3 pixels of y=50.
    assertTrue("centred across", Math.abs((text[0] + text[2]) / 2 - 100) <= 2);
    assertTrue("centred down", Math.abs((text[1] + text[3]) / 2 - 50) <= 3);

    final BufferedImage frame = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
    final Graphics2D fg = frame.createGraphics();
    // The frame spans x 20 to 180 and y 10 to 90 with a thickness of 6.
    GraphicsFuncs.drawFrame(fg, 20, 10, 160, 80, 6, GraphicsFuncs.WHITE);
    final int[] box = bounds(frame);
    assertTrue("around the box", Math.abs(box[0] - 20) <= 3 && Math.abs(box[2] - 180) <= 3
        && Math.abs(box[1] - 10) <= 3 && Math.abs(box[3] - 90) <= 3);
    assertEquals("the inside is left empty", 0, frame.getRGB(100, 50) >>> 24);
    // (100, 13) lies 3 pixels inside the top edge, so it falls within the 6-pixel-thick border.
    assertTrue((frame.getRGB(100, 13) >>> 24) != 0);
  }
}
