/*
 * Image filter that turns a pixel into fully transparent zero when its red, green and blue are
 * each at or below the matching channel of the threshold.
 */
package jp.ne.valrevex.util.image;

import java.awt.image.RGBImageFilter;

public final class BlackFilter extends RGBImageFilter {
  private final int black_;

  public BlackFilter(final int black) {
    // The result ignores x and y, so palette entries may be filtered directly.
    canFilterIndexColorModel = true;
    black_ = black;
  }

  @Override
  public int filterRGB(final int x, final int y, int rgb) {
    // Alpha is ignored; for example, with threshold 0x202020 the pixel 0xFF101010 becomes 0, while
    // 0xFF301010 is kept.
    if (((rgb & 0xff0000) <= (black_ & 0xff0000))
        && ((rgb & 0x00ff00) <= (black_ & 0x00ff00))
        && ((rgb & 0x0000ff) <= (black_ & 0x0000ff))) {
      rgb = 0x00000000;
    }
    return rgb;
  }
}
