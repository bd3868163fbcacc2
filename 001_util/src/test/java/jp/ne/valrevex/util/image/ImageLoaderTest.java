/*
 * Writes a generated sheet into the classpath root, then checks that ImageLoader cuts grids,
 * single regions and crops from the right pixels. A missing name must give null. The shared loader
 * must return one object per name while caching, and fresh objects otherwise.
 */
package jp.ne.valrevex.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImageLoaderTest {
  private static final String NAME = "image_loader_test_sheet.png";

  /** 7x5 の区画(幅10,高さ8)ごとに色の違う 74x43 のシートをクラスパスに作る */
  @BeforeClass
  public static void makeSheet() throws Exception {
    final BufferedImage sheet = new BufferedImage(74, 43, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < 43; y++) {
      for (int x = 0; x < 74; x++) {
        // Red holds the column index x/10 and green the row index y/8. The extra 4 columns and 3
        // rows of pixels form partial cells, which loadImages with -1 must leave out.
        sheet.setRGB(x, y, 0xFF000000 | ((x / 10) << 16) | ((y / 8) << 8));
      }
    }
    // getResource("") gives the classpath root directory, so the loader can then find the file by
    // its bare name.
    final File dir = new File(ImageLoaderTest.class.getClassLoader().getResource("").toURI());
    ImageIO.write(sheet, "png", new File(dir, NAME));
  }

  private static int rgb(final Image image, final int x, final int y) {
    return ((BufferedImage) image).getRGB(x, y) & 0xFFFFFF;
  }

  @Test
  public void sheetsAreCutIntoRowsOfCells() {
    final ImageLoader loader = ImageLoader.getInstance();
    final Image[][] all = loader.loadImages(NAME, 0, 0, 10, 8, -1, -1, null);
    assertEquals("rows that fit", 5, all.length);
    assertEquals("columns that fit", 7, all[0].length);
    assertEquals(10, all[2][3].getWidth(null));
    assertEquals(8, all[2][3].getHeight(null));
    // Row 2 and column 3 give red 3 and green 2.
    assertEquals("[row][col]", 0x030200, rgb(all[2][3], 0, 0));

    final Image[][] part = loader.loadImages(NAME, 20, 8, 10, 8, 2, 1, null);
    assertEquals(1, part.length);
    assertEquals(2, part[0].length);
    // Pixel (9, 7) of the first cell is (29, 15) on the sheet, which is column 2 and row 1.
    assertEquals(0x020100, rgb(part[0][0], 9, 7));
    assertEquals(0x030100, rgb(part[0][1], 0, 0));

    final Image one = loader.loadImage(NAME, 60, 32, 10, 8);
    // The region at (60, 32) is column 6 and row 4.
    assertEquals(0x060400, rgb(one, 5, 5));
    // The crop spans x 15 to 24, crossing from column 1 into column 2 within row 1.
    final Image crop = loader.cropImage(loader.loadImage(NAME), 15, 15, 10, 3);
    assertEquals(10, crop.getWidth(null));
    assertEquals(0x010100, rgb(crop, 0, 0));
    assertEquals(0x020100, rgb(crop, 9, 0));

    assertNull(loader.loadImage("no/such/image.png"));
    // With a null out array, a missing sheet returns that null.
    assertNull("a missing sheet gives no cells", loader.loadImages("no/such/image.png", 0, 0, 10, 8, -1, -1, null));
  }

  @Test
  public void theCacheKeepsImagesByName() {
    final ImageLoader loader = ImageLoader.getInstance();
    loader.setUseCache(false);
    assertNotSame(loader.loadImage(NAME), loader.loadImage(NAME));
    loader.setUseCache(true);
    final Image first = loader.loadImage(NAME);
    assertSame(first, loader.loadImage(NAME));
    assertSame(first, loader.getCache(NAME));
    ImageLoader.finalizeAll();
    assertEquals(false, loader.isCached(NAME));
    // The loader is a shared singleton, so caching is switched off again for other tests.
    loader.setUseCache(false);
  }
}
