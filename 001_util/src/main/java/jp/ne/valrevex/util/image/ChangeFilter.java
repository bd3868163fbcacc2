/*
 * Swaps one exact ARGB value for another; the comparison includes the alpha byte, so an opaque red
 * and a half-transparent red count as different colors.
 */
package jp.ne.valrevex.util.image;

import java.awt.image.RGBImageFilter;

public final class ChangeFilter extends RGBImageFilter {
  private final int oldColor_;
  private final int newColor_;

  public ChangeFilter(final int oldColor, final int newColor) {
    canFilterIndexColorModel = true;
    oldColor_ = oldColor;
    newColor_ = newColor;
  }

  @Override
  public int filterRGB(final int x, final int y, final int rgb) {
    if (rgb != oldColor_) {
      return rgb;
    }
    return newColor_;
  }
}
