/*
 * Loads images from the classpath through one shared instance, optionally keeping each decoded
 * image in a name-keyed map that finalizeAll flushes and empties. loadImage reads a resource by
 * name and returns null when it is missing or cannot be decoded. The cutting methods, a single
 * region or a grid of equal cells, build on loadImage and then copy pixels through cropImage.
 * cropImage first waits on waitImageLoading, so images that are not yet fully loaded are complete
 * before they are drawn. The cache is only consulted and filled while setUseCache(true) is in
 * effect.
 */
package jp.ne.valrevex.util.image;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * クラスパスから画像を読み込む(切り出し、名前でのキャッシュ付き)
 */
public final class ImageLoader {
  /**
   * Created on the first getInstance call and shared by every caller afterwards, so cache contents
   * and settings are global.
   */
  private static ImageLoader instance__;

  /**
   * Keyed by the exact resource name, so "a/x.png" and "a//x.png" are stored as separate entries.
   */
  private final Map<String, Image> cache_ = new HashMap<String, Image>();
  private boolean useCache_;
  private Applet applet_;

  public static ImageLoader getInstance() {
    if (instance__ == null) {
      instance__ = new ImageLoader();
    }
    return instance__;
  }

  /** キャッシュした画像をすべて解放する */
  public static void finalizeAll() {
    // Calling this before any getInstance call does nothing, and no instance is created.
    if (instance__ == null) {
      return;
    }
    for (final Image image : instance__.cache_.values()) {
      image.flush();
    }
    // useCache_ is left as it was, so later loads refill the map when caching is on.
    instance__.cache_.clear();
  }

  /** 画像の読み込み待ちに使うアプレット */
  public void setApplet(final Applet applet) {
    applet_ = applet;
  }

  /**
   * リソース名(例 tank3/resource/image/x.png)から画像を読み込む
   * @return 画像(見つからなければnull)
   */
  public Image loadImage(final String name) {
    // With caching off, the map is neither read nor written here, and every call decodes the
    // resource again.
    if (useCache_ && isCached(name)) {
      return getCache(name);
    }
    Image image = null;
    // The name is resolved against the class loader root without a leading slash, and
    // try-with-resources closes the stream on every path.
    try (InputStream in = ImageLoader.class.getClassLoader().getResourceAsStream(name)) {
      if (in == null) {
        System.err.println("image not found: " + name);
        return null;
      }
      // ImageIO.read returns null when no registered reader understands the data, and that null is
      // passed back to the caller.
      image = ImageIO.read(in);
    } catch (final IOException e) {
      e.printStackTrace();
    }
    // Null results are never cached, so a missing or unreadable image is looked up again on the
    // next call.
    if (useCache_ && (image != null)) {
      cache(name, image);
    }
    return image;
  }

  /** 画像の一区画を読み込む */
  public Image loadImage(final String name, final int x, final int y, final int w, final int h) {
    final Image image = loadImage(name);
    // A missing source is passed through as null instead of being cropped.
    return (image == null) ? null : cropImage(image, x, y, w, h);
  }

  /**
   * 画像を区画に分けて読み込む
   * @param xNum 横の数(-1なら入るだけ)
   * @param yNum 縦の数(-1なら入るだけ)
   * @param out 格納先(nullなら作る)
   * @return [行][列]の画像
   */
  public Image[][] loadImages(final String name, final int x, final int y, final int w,
      final int h, int xNum, int yNum, Image[][] out) {
    final Image image = loadImage(name);
    if (image == null) {
      return out;
    }
    // A negative count is replaced by the number of whole cells that fit. For a 74-pixel-wide
    // sheet with x=0 and w=10 this is 74/10 = 7, and the leftover 4 pixels are dropped.
    if (xNum < 0) {
      xNum = (image.getWidth(null) - x) / w;
    }
    if (yNum < 0) {
      yNum = (image.getHeight(null) - y) / h;
    }
    // A caller-supplied array must be at least yNum by xNum, otherwise the loop indexes past its
    // end.
    if (out == null) {
      out = new Image[yNum][xNum];
    }
    for (int row = 0; row < yNum; row++) {
      for (int col = 0; col < xNum; col++) {
        // Cells are stored [row][col], and cell (row, col) starts at (x + col*w, y + row*h).
        out[row][col] = cropImage(image, x + col * w, y + row * h, w, h);
      }
    }
    return out;
  }

  /** 画像の一区画を切り出す */
  public Image cropImage(final Image image, final int x, final int y, final int w, final int h) {
    waitImageLoading(image);
    // Drawing the source at (-x, -y) onto a w by h ARGB canvas copies the region [x, x+w) by [y,
    // y+h). Any part that falls outside the source stays transparent.
    final BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    final Graphics g = out.getGraphics();
    g.drawImage(image, -x, -y, null);
    g.dispose();
    return out;
  }

  public void setUseCache(final boolean useCache) {
    useCache_ = useCache;
  }

  public boolean isUseCache() {
    return useCache_;
  }

  public Image getCache(final String name) {
    return cache_.get(name);
  }

  public void cache(final String name, final Image image) {
    cache_.put(name, image);
  }

  public boolean isCached(final String name) {
    return cache_.containsKey(name);
  }

  /** 画像の読み込み完了を待つ */
  public void waitImageLoading(final Image image) {
    // A BufferedImage already holds its pixels, so no tracking is needed.
    if (image instanceof BufferedImage) {
      return;
    }
    // MediaTracker needs a Component. A throwaway Canvas is used when no applet has been set.
    final Component component = (applet_ != null) ? applet_ : new Canvas();
    final MediaTracker mt = new MediaTracker(component);
    mt.addImage(image, 0);
    try {
      // If the thread is interrupted, the exception is caught and the method returns without the
      // wait finishing.
      mt.waitForAll();
    } catch (final InterruptedException e) {
    }
  }

  /**
   * Private so that getInstance is the only way to obtain a loader.
   */
  private ImageLoader() {
  }
}
