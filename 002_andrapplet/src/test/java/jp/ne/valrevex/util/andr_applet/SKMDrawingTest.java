/*
 * Draws through SKMGraphics onto a 100 by 60 ARGB image and reads pixels back, covering image flip
 * and alpha, gradients, clipping, the transform stack, a nine-value matrix, and SKMImage loading
 * and resizing. JUnit builds a new instance for each test, so each test starts with an empty
 * canvas. The static base path of SKMImage is reset after every test.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

/**
 * SKMGraphics で画像に描く(反転とアルファ、グラデーション、クリップと変換のスタック)と SKMImage
 */
public class SKMDrawingTest {
  private final BufferedImage mCanvas = new BufferedImage(100, 60, BufferedImage.TYPE_INT_ARGB);
  private final SKMGraphics mG = new SKMGraphics(null, mCanvas.createGraphics());

  @After
  public void clearBasePath() {
    // The base path is static; left set, it would change how later tests resolve image names.
    SKMImage.setBasePath(null);
  }

  private int at(final int x, final int y) {
    return mCanvas.getRGB(x, y);
  }

  @Test
  public void imagesAreDrawnFlippedAndWithTheirAlpha() {
    final BufferedImage pair = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
    pair.setRGB(0, 0, 0xFFFF0000);
    pair.setRGB(1, 0, 0xFF0000FF);
    final SKMImage image = new SKMImage(pair);
    mG.drawImage(image, 0, 0);
    // The first flag mirrors horizontally: the 2-pixel image drawn at 10 has blue at 10 and red at
    // 11.
    mG.drawImage(image, 10, 0, true, false);
    assertEquals(0xFFFF0000, at(0, 0));
    assertEquals("mirrored", 0xFF0000FF, at(10, 0));
    image.setAlpha(0);
    mG.drawImage(image, 20, 0);
    assertEquals("alpha 0 draws nothing", 0, at(20, 0));
    image.setAlpha(128);
    mG.drawImage(image, 30, 0);
    // Alpha 128 on an opaque pixel leaves an alpha of about 128, with 1 allowed for rounding.
    assertTrue(Math.abs((at(30, 0) >>> 24) - 128) <= 1);
    image.resize(4, 2);
    mG.drawImage(image, 40, 0);
    // Resized to 4 by 2, each source pixel covers 2 by 2, so 43,1 lies in the blue half; the alpha
    // is still 128 from above, which is why only the colour is compared.
    assertEquals("drawn at its draw size", 0xFF0000FF, at(43, 1) | 0xFF000000);
  }

  @Test
  public void aGradientFillsFromOneColourToTheOther() {
    // Runs from red at x 0 to blue at x 100 across the 100-wide strip.
    mG.setGradient(new SKMLinearGradient(0, 0, SKMColor.RED, 100, 0, SKMColor.BLUE));
    mG.fillRect(0, 0, 100, 10);
    // Setting a plain colour after a gradient makes later fills solid.
    mG.setColor(SKMColor.GREEN);
    mG.fillRect(0, 20, 10, 10);
    assertTrue("red at the start", (at(2, 5) >> 16 & 0xFF) > 200 && (at(2, 5) & 0xFF) < 50);
    assertTrue("blue at the end", (at(97, 5) >> 16 & 0xFF) < 50 && (at(97, 5) & 0xFF) > 200);
    assertEquals("a colour ends the gradient", 0xFF00FF00, at(5, 25));
  }

  @Test
  public void clipsAndTransformsStackAndRestore() {
    // Only the 10 by 10 corner receives the fill.
    mG.clipRect(0, 0, 10, 10);
    mG.setColor(SKMColor.RED);
    mG.fillRect(0, 0, 100, 60);
    assertEquals(0xFFFF0000, at(5, 5));
    assertEquals("clipped", 0, at(50, 30));
    mG.clearClip();
    // After translating by 50,0 and then 0,30, the first pixel lands at 50,30. One restore puts
    // 1,0 at 51,0. A second restore leaves no offset, the extra third restore changes nothing, and
    // 90,50 lands at 90,50.
    mG.saveTransform();
    mG.translate(50, 0);
    mG.saveTransform();
    mG.translate(0, 30);
    mG.fillRect(0, 0, 1, 1);
    mG.restoreTransform();
    mG.fillRect(1, 0, 1, 1);
    mG.restoreTransform();
    mG.restoreTransform(); // 余分な復元は何もしない
    mG.fillRect(90, 50, 1, 1);
    assertEquals(0xFFFF0000, at(50, 30));
    assertEquals(0xFFFF0000, at(51, 0));
    assertEquals(0xFFFF0000, at(90, 50));
  }

  @Test
  public void anImageIsLoadedUnderTheBasePathAndResized() {
    final String base = "jp/ne/valrevex/util/andr_applet/resource/image/";
    SKMImage.setBasePath(base);
    // With the base path set, a bare name is resolved under it, and a name that already starts
    // with it is not prefixed twice.
    final SKMImage check = new SKMImage("check_on.png");
    assertEquals(16, check.getWidth());
    assertEquals("a name already under the base path", 16, new SKMImage(base + "check_off.png").getWidth());
    // resize changes the draw width to 40, while the base width stays at the source's 16.
    check.resize(40, 20);
    assertEquals(40, check.getWidth());
    assertEquals(16, check.getBaseWidth());
    final SKMImage small = check.getResizedImage(8, 8);
    assertEquals(8, small.getBaseWidth());
    // Asking again with the same name and size returns the same cached image.
    assertSame("kept in the cache by name and size", small.getImage(), check.getResizedImage(8, 8).getImage());
    assertEquals("an image of no resource resized", 4,
        new SKMImage(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB)).getResizedImage(4, 4).getBaseWidth());
  }

  @Test
  public void aNineValueMatrixTranslatesAndScales() {
    mG.setColor(SKMColor.RED);
    // The values are given row by row, so x' = 2x + 30 and y' = y + 20; the 1 by 1 fill covers x
    // 30 to 31 at y 20.
    mG.setTransform(2, 0, 30, 0, 1, 20, 0, 0, 1);
    mG.fillRect(0, 0, 1, 1);
    // The new matrix applies inside the current one, so x' = 2(x + 5) + 30 = 2x + 40 and y' = y +
    // 30, and the fill covers x 40 to 41 at y 30.
    mG.transform(1, 0, 5, 0, 1, 10, 0, 0, 1);
    mG.fillRect(0, 0, 1, 1);
    assertEquals(0xFFFF0000, at(31, 20));
    assertEquals("scaled across", 0, at(32, 20));
    assertEquals("then moved in its own scale", 0xFFFF0000, at(41, 30));
  }
}
