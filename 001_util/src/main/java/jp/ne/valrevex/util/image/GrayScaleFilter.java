/*
 * Replaces each pixel's RGB with a weighted luminance, using weights 77+150+29=256 and then >>8,
 * and keeps alpha; pure red 255 becomes 76.
 */
package jp.ne.valrevex.util.image;

import java.awt.image.RGBImageFilter;

public final class GrayScaleFilter extends RGBImageFilter {

  @Override
  public int filterRGB(final int x, final int y, final int rgb) {
    final int a = (rgb & 0xff000000);
    final int r = ((rgb & 0x00ff0000) >> 16);
    final int g = ((rgb & 0x0000ff00) >> 8);
    final int b = (rgb & 0x000000ff);
    final int avg = (77 * r + 150 * g + 29 * b) >> 8;
    return a | (avg << 16) | (avg << 8) | avg;
  }
}
