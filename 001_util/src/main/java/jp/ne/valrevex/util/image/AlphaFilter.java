/*
 * Sets the alpha of pixels whose 24-bit RGB equals alphaColor_, or of every pixel when alphaColor_
 * is -1, to alpha_, which is 0 (fully transparent) by default. Pixels that are already fully
 * transparent pass unchanged, and any alphaColor_ other than -1 must carry no alpha bits to match.
 */
package jp.ne.valrevex.util.image;

import java.awt.image.RGBImageFilter;

public final class AlphaFilter extends RGBImageFilter {
  private final int alphaColor_;
  private final int alpha_;

  public AlphaFilter(final int alphaColor) {
    this(alphaColor, 0);
  }

  public AlphaFilter(final int alphaColor, final int alpha) {
    canFilterIndexColorModel = true;
    alphaColor_ = alphaColor;
    alpha_ = alpha;
  }

  @Override
  public int filterRGB(final int x, final int y, int rgb) {
    final int color = rgb & 0x00ffffff;
    if ((rgb & 0xff000000) == 0) {
      return rgb;
    }
    if ((alphaColor_ == -1) || (color == alphaColor_)) {
      rgb = (alpha_ << 24) + color;
    }
    return rgb;
  }
}
