/*
 * Image filter that turns each pixel yellow. Red and green both become the larger of the two plus
 * 50, capped at 255. Blue becomes zero and alpha is kept.
 */
package jp.ne.valrevex.util.image;

import java.awt.image.RGBImageFilter;

/**
 * ダメージ中の黄色い見た目にするフィルタ
 */
public final class YellowFilter extends RGBImageFilter {

  public YellowFilter() {
    canFilterIndexColorModel = true;
  }

  @Override
  public int filterRGB(final int x, final int y, final int rgb) {
    final int a = (rgb & 0xff000000);
    final int r = ((rgb & 0x00ff0000) >> 16) + 50;
    final int g = ((rgb & 0x0000ff00) >> 8) + 50;
    // For example, red 100 and green 180 give 230 for both red and green.
    final int v = Math.min(255, Math.max(r, g));
    return a | (v << 16) | (v << 8);
  }
}
