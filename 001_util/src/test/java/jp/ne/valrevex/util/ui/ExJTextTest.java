/*
 * Tests the maximum length and the empty-text hint of ExJTextField and ExJTextArea. Typing goes
 * through replaceSelection on the event thread, one character at a time, so the limit is checked
 * per character, as with keystrokes. The hint is checked by painting the area offscreen and
 * counting dark pixels.
 */
package jp.ne.valrevex.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class ExJTextTest {

  /** 一文字ずつ打つ(キー入力と同じく、イベントスレッドで replaceSelection) */
  private static void type(final JTextComponent c, final String text) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (final char ch : text.toCharArray()) {
        c.replaceSelection(String.valueOf(ch));
      }
    });
  }

  @Test
  public void textPastTheMaxLengthIsRefused() throws Exception {
    final ExJTextField field = new ExJTextField(null, 16);
    // With a limit of 5, typing "abcdefg" keeps "abcde"; the sixth and seventh characters are
    // refused.
    field.setMaxLength(5);
    type(field, "abcdefg");
    assertEquals("abcde", field.getText());
    SwingUtilities.invokeAndWait(() -> field.setCaretPosition(2));
    // An insert in the middle is refused as well once the text is full.
    type(field, "X");
    assertEquals("abcde", field.getText());

    final ExJTextArea area = new ExJTextArea("", 4, 33);
    area.setMaxLength(3);
    type(area, "xyz!");
    assertEquals("xyz", area.getText());
    // With all three characters selected, "1" replaces them, leaving one character, so "2" still
    // fits.
    SwingUtilities.invokeAndWait(() -> area.select(0, 3));
    type(area, "12");
    assertEquals("replacing frees room", "12", area.getText());
  }

  @Test
  public void theHintShowsOnlyWhileTheAreaIsEmpty() throws Exception {
    final ExJTextArea area = new ExJTextArea(4, 33);
    area.setHint("Add a comment here");
    // Nothing lays the area out, so it is given its preferred size to paint into.
    area.setSize(area.getPreferredSize());
    assertTrue("the hint is drawn", 0 < darkPixels(area));
    // "i" stays left of x = 30, so any dark pixel found afterwards would belong to the hint.
    type(area, "i");
    assertEquals("the hint is gone", 0, darkPixels(area));
  }

  /** 1行目の左端から30px以降にある暗い画素の数("i"一文字は届かない) */
  private static int darkPixels(final ExJTextArea area) {
    final BufferedImage image = new BufferedImage(area.getWidth(), area.getHeight(), BufferedImage.TYPE_INT_RGB);
    final Graphics2D g = image.createGraphics();
    area.paint(g);
    g.dispose();
    int count = 0;
    // Only the rows of the first text line are scanned.
    final int lineHeight = area.getFontMetrics(area.getFont()).getHeight();
    for (int y = 0; y < lineHeight; y++) {
      for (int x = 30; x < image.getWidth(); x++) {
        // A blue channel under 200 counts as dark; a white background has 255.
        if ((image.getRGB(x, y) & 0xFF) < 200) {
          count++;
        }
      }
    }
    return count;
  }
}
