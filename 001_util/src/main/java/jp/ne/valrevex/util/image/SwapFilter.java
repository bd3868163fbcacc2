/*
 * Image filter that rebuilds each pixel's red, green and blue from chosen source channels and
 * keeps alpha as it is.
 */
package jp.ne.valrevex.util.image;

import java.awt.image.RGBImageFilter;

/**
 * 色の入れ替えフィルタ(RED=0 GREEN=1 BLUE=2)
 * i番目の引数が出力の色iの元になる色を表す
 */
public final class SwapFilter extends RGBImageFilter {
  private final int[] sources_;

  public SwapFilter(final int first, final int second, final int third) {
    canFilterIndexColorModel = true;
    sources_ = new int[] { first, second, third };
  }

  /** 2色を入れ替える */
  public SwapFilter(final int color1, final int color2) {
    // Starts from the identity mapping and then exchanges two entries. For example, SwapFilter(0,
    // 2) gives sources {2, 1, 0}, which swaps red and blue.
    this(0, 1, 2);
    sources_[color1] = color2;
    sources_[color2] = color1;
  }

  @Override
  public int filterRGB(final int x, final int y, final int rgb) {
    int ret = (rgb & 0xff000000);
    for (int i = 0; i < 3; i++) {
      // Channel k sits at bit 16 - 8k: red at 16, green at 8 and blue at 0.
      ret |= ((rgb >> (16 - 8 * sources_[i])) & 0xff) << (16 - 8 * i);
    }
    return ret;
  }
}
