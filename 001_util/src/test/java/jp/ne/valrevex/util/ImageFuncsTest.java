/*
 * Builds a 3x2 image whose pixels encode their own position, then compares each mirror, rotation
 * and filter result cell by cell, so a misplaced pixel shows exactly where it came from.
 */
package jp.ne.valrevex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

import org.junit.Test;

import jp.ne.valrevex.util.image.ChangeFilter;
import jp.ne.valrevex.util.image.ImageFuncs;

/**
 * ImageFuncs: 反転、90/180/270度の回転、フィルタ
 */
public class ImageFuncsTest {
  /** 3x2 の画像: 画素の値はその位置 0xFF0000yx */
  private static BufferedImage source() {
    final BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < 2; y++) {
      for (int x = 0; x < 3; x++) {
        // The low byte is (y << 4) | x, so the pixel at x=2, y=1 holds 0x12. Alpha is fully
        // opaque.
        image.setRGB(x, y, 0xFF000000 | (y << 4) | x);
      }
    }
    return image;
  }

  /** 画素を [y][x] で読む */
  private static int[][] pixels(final Image image) throws InterruptedException {
    final int w = image.getWidth(null);
    final int h = image.getHeight(null);
    final int[] flat = new int[w * h];
    // PixelGrabber fills flat in row-major order with a scan size of w, so pixel (x, y) sits at
    // y*w + x.
    new PixelGrabber(image, 0, 0, w, h, flat, 0, w).grabPixels();
    final int[][] ret = new int[h][w];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        // Only the blue byte is kept, which is where source() stored the position code.
        ret[y][x] = flat[y * w + x] & 0xFF;
      }
    }
    return ret;
  }

  @Test
  public void mirrorsAndRotations() throws Exception {
    // A horizontal reverse flips each row, so row 0 {00, 01, 02} becomes {02, 01, 00}.
    assertArrayEquals(new int[][] { { 0x02, 0x01, 0x00 }, { 0x12, 0x11, 0x10 } },
        pixels(ImageFuncs.getReversedImage(source(), ImageFuncs.REVERSE_HORIZONTAL)));
    assertArrayEquals(new int[][] { { 0x10, 0x11, 0x12 }, { 0x00, 0x01, 0x02 } },
        pixels(ImageFuncs.getReversedImage(source(), ImageFuncs.REVERSE_VERTICAL)));
    assertArrayEquals(new int[][] { { 0x12, 0x11, 0x10 }, { 0x02, 0x01, 0x00 } },
        pixels(ImageFuncs.getRotatedImage(source(), ImageFuncs.ROTATE_180)));
    // 90度は左回り、270度は右回り(幅と高さが入れ替わる)
    assertArrayEquals(new int[][] { { 0x02, 0x12 }, { 0x01, 0x11 }, { 0x00, 0x10 } },
        pixels(ImageFuncs.getRotatedImage(source(), ImageFuncs.ROTATE_90)));
    // Rotating the 3-wide, 2-high source gives a 2-wide, 3-high result. Its first row {10, 00} is
    // the source's left column read from bottom to top.
    assertArrayEquals(new int[][] { { 0x10, 0x00 }, { 0x11, 0x01 }, { 0x12, 0x02 } },
        pixels(ImageFuncs.getRotatedImage(source(), ImageFuncs.ROTATE_270)));
  }

  @Test
  public void aFilterIsApplied() throws Exception {
    // Only the pixel whose value equals 0xFF000011, at x=1 and y=1, becomes 0xAA. Its neighbour
    // 0x12 keeps its value.
    final Image filtered = ImageFuncs.getFilteredImage(source(), new ChangeFilter(0xFF000011, 0xFF0000AA));
    assertEquals(0xAA, pixels(filtered)[1][1]);
    assertEquals(0x12, pixels(filtered)[1][2]);
    // The array form takes an array that includes a null entry. Entry 2 must still come back as a
    // filtered image of height 2.
    assertEquals(2, ImageFuncs.getFilteredImage(new Image[] { source(), null, source() },
        new ChangeFilter(0, 0))[2].getHeight(null));
  }
}
