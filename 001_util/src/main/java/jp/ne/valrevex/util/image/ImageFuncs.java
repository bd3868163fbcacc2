/*
 * Builds transformed copies of AWT images. Mirrored and quarter-turn copies grab pixels into a
 * row-major int array (index y*width+x), rearrange them and wrap the result in a
 * MemoryImageSource. Free-angle rotation draws onto an offscreen image made by a component, and
 * the filter helpers wrap an image's producer in a FilteredImageSource. Width and height are read
 * with a null observer, so the source image must already be fully loaded.
 */
package jp.ne.valrevex.util.image;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public final class ImageFuncs {
  private ImageFuncs() {
  }

  public static final int REVERSE_HORIZONTAL = 0;
  public static final int REVERSE_VERTICAL = 1;

  /**
   * Swaps pixels in place across the middle column or row, and with an odd size the center line
   * stays put. A reverseDir other than the two constants returns an unchanged copy.
   */
  public static final Image getReversedImage(final Image image, final int reverseDir) {
    final int width = image.getWidth(null);
    final int height = image.getHeight(null);
    final int[] pixels = new int[width * height];
    final PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
    try {
      // A failed grab is only printed, and processing continues with whatever pixels were filled.
      pg.grabPixels();
    } catch (final Exception e) {
      e.printStackTrace();
    }

    if (reverseDir == REVERSE_HORIZONTAL) {
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width / 2; x++) {
          final int tmp = pixels[y * width + x];
          pixels[y * width + x] = pixels[y * width + (width - x - 1)];
          pixels[y * width + (width - x - 1)] = tmp;
        }
      }
    } else if (reverseDir == REVERSE_VERTICAL) {
      for (int x = 0; x < width; x++) {
        for (int y = 0; y < height / 2; y++) {
          final int tmp = pixels[y * width + x];
          pixels[y * width + x] = pixels[(height - y - 1) * width + x];
          pixels[(height - y - 1) * width + x] = tmp;
        }
      }
    }

    final MemoryImageSource mis = new MemoryImageSource(width, height, pixels, 0, width);
    return Toolkit.getDefaultToolkit().createImage(mis);
  }

  public static final int ROTATE_90 = 0;
  public static final int ROTATE_180 = 1;
  public static final int ROTATE_270 = 2;

  /**
   * The 90 and 270 turns swap width and height. ROTATE_90 maps (x,y) to row width-x-1 and column
   * y, a counterclockwise turn, so in a 3x2 image the top-right pixel (2,0) lands at index 0.
   * ROTATE_270 maps (x,y) to row x and column height-y-1, turning clockwise. Any other value
   * returns null.
   */
  public static final Image getRotatedImage(final Image image, final int rotate) {
    final int width = image.getWidth(null);
    final int height = image.getHeight(null);
    final int[] pixels = new int[width * height];
    final PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
    try {
      pg.grabPixels();
    } catch (final Exception e) {
      e.printStackTrace();
    }
    final int[] newPixels = new int[height * width];
    MemoryImageSource mis = null;
    if (rotate == ROTATE_90) {
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          newPixels[(width - x - 1) * height + y] = pixels[y * width + x];
        }
      }
      mis = new MemoryImageSource(height, width, newPixels, 0, height);
    } else if (rotate == ROTATE_180) {
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          newPixels[(height - y - 1) * width + (width - x - 1)] = pixels[y * width + x];
        }
      }
      mis = new MemoryImageSource(width, height, newPixels, 0, width);
    } else if (rotate == ROTATE_270) {
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          newPixels[x * height + (height - y - 1)] = pixels[y * width + x];
        }
      }
      mis = new MemoryImageSource(height, width, newPixels, 0, height);
    }
    return (mis == null ? null : Toolkit.getDefaultToolkit().createImage(mis));
  }

  /**
   * Draws the image rotated about its center onto a same-size canvas filled with bgColor, or black
   * when that is null, so corners that leave the canvas are cut off. The component must be able to
   * create offscreen images. When transparentColor is given, pixels of that RGB become fully
   * transparent and the canvas is flushed.
   */
  public static final Image getRotatedImageByRadian(final Image image, final double rad,
      final Color bgColor, final Color transparentColor, final Component component) {
    final int width = image.getWidth(null);
    final int height = image.getHeight(null);
    Image outImage = component.createImage(width, height);
    final Graphics2D g2 = (Graphics2D) outImage.getGraphics();
    g2.setColor(bgColor == null ? Color.BLACK : bgColor);
    g2.fillRect(0, 0, width, height);
    g2.rotate(rad, width / 2, height / 2);
    g2.drawImage(image, 0, 0, component);
    g2.dispose();
    if (transparentColor != null) {
      final Image tmpImage = getFilteredImage(outImage, new AlphaFilter(
          transparentColor.getRGB() & 0x00ffffff, 0));
      outImage.flush();
      outImage = tmpImage;
    }
    return outImage;
  }

  /**
   * Filters each entry with the same filter instance, and null entries stay null.
   */
  public static final Image[] getFilteredImage(final Image[] inImages, final ImageFilter filter) {
    final Image[] outImages = new Image[inImages.length];
    for (int i = inImages.length - 1; 0 <= i; i--) {
      if (inImages[i] != null) {
        outImages[i] = getFilteredImage(inImages[i], filter);
      }
    }
    return outImages;
  }

  /**
   * prepareImage starts production but does not wait for it, so the image may still be incomplete
   * when it is returned.
   */
  public static final Image getFilteredImage(final Image image, final ImageFilter filter) {
    final ImageProducer source = image.getSource();
    final ImageProducer producer = new FilteredImageSource(source, filter);
    final Image outImage = Toolkit.getDefaultToolkit().createImage(producer);
    Toolkit.getDefaultToolkit().prepareImage(outImage, -1, -1, null);
    return outImage;
  }

  /**
   * Unlike the two-argument forms, this blocks through a MediaTracker until every filtered image
   * has loaded; an interrupt is swallowed, so images may come back incomplete.
   */
  public static final Image[] getFilteredImage(final Image[] inImages, final ImageFilter filter,
      final Component component) {
    final MediaTracker mt = new MediaTracker(component);
    final Image[] outImages = new Image[inImages.length];
    for (int i = inImages.length - 1; 0 <= i; i--) {
      if (inImages[i] != null) {
        final ImageProducer source = inImages[i].getSource();
        final ImageProducer producer = new FilteredImageSource(source, filter);
        outImages[i] = Toolkit.getDefaultToolkit().createImage(producer);
        mt.addImage(outImages[i], 0);
      }
    }
    try {
      mt.waitForAll();
    } catch (final Exception e) {
    }
    return outImages;
  }

  /**
   * Waits in the same way as the array form, for a single image.
   */
  public static final Image getFilteredImage(final Image inImage, final ImageFilter filter,
      final Component component) {
    final MediaTracker mt = new MediaTracker(component);
    final ImageProducer source = inImage.getSource();
    final ImageProducer producer = new FilteredImageSource(source, filter);
    final Image outImage = Toolkit.getDefaultToolkit().createImage(producer);
    mt.addImage(outImage, 0);
    try {
      mt.waitForAll();
    } catch (final Exception e) {
    }
    return outImage;
  }
}
