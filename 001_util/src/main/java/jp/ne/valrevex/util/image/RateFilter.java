/*
 * Image filter that multiplies each pixel's red, green and blue by separate rates and keeps alpha
 * unchanged. The no-argument form darkens all three channels to 0.7.
 */
package jp.ne.valrevex.util.image;

import java.awt.image.RGBImageFilter;

/**
 * 各色に倍率をかけるフィルタ(255で頭打ち)
 */
public final class RateFilter extends RGBImageFilter {
  private final double rRate_;
  private final double gRate_;
  private final double bRate_;

  /** 暗くする(押されたボタン用) */
  public RateFilter() {
    this(0.7);
  }

  public RateFilter(final double rate) {
    this(rate, rate, rate);
  }

  public RateFilter(final double rRate, final double gRate, final double bRate) {
    // The result depends only on the color, not on x or y, so the filter can be applied to an
    // indexed image's color table instead of to every pixel.
    canFilterIndexColorModel = true;
    rRate_ = rRate;
    gRate_ = gRate;
    bRate_ = bRate;
  }

  @Override
  public int filterRGB(final int x, final int y, final int rgb) {
    final int a = (rgb & 0xff000000);
    // The cast truncates and the result is capped. For example, red 200 gives 140 at rate 0.7, and
    // gives 300, capped to 255, at rate 1.5.
    final int r = Math.min(255, (int) (((rgb & 0x00ff0000) >> 16) * rRate_));
    final int g = Math.min(255, (int) (((rgb & 0x0000ff00) >> 8) * gRate_));
    final int b = Math.min(255, (int) ((rgb & 0x000000ff) * bRate_));
    return a | (r << 16) | (g << 8) | b;
  }
}
