/*
 * Applies SwapFilter, RateFilter and YellowFilter to single pixels and compares the exact results.
 * The alpha channel must stay unchanged in every case.
 */
package jp.ne.valrevex.util.image;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FilterTest {
  /**
   * Alpha is 0x80, red 0x10, green 0x20 and blue 0x30.
   */
  private static final int PIXEL = 0x80102030;

  @Test
  public void swapFilterTakesEachOutputChannelFromTheNamedSource() {
    // (2,1,0): 赤←青, 緑←緑, 青←赤
    assertEquals(0x80302010, new SwapFilter(2, 1, 0).filterRGB(0, 0, PIXEL));
    // (1,0,0): 赤←緑, 緑←赤, 青←赤
    assertEquals(0x80201010, new SwapFilter(1, 0, 0).filterRGB(0, 0, PIXEL));
    // 2引数: 赤と緑を入れ替える
    assertEquals(0x80201030, new SwapFilter(0, 1).filterRGB(0, 0, PIXEL));
    // Two arguments name the channels to exchange, so (2, 0) swaps blue and red.
    assertEquals(0x80302010, new SwapFilter(2, 0).filterRGB(0, 0, PIXEL));
  }

  @Test
  public void rateFilterMultipliesAndClampsAt255() {
    // Red 0x10 * 30 = 480 is capped at 0xFF, green 0x20 * 0.5 = 0x10, and blue becomes 0.
    assertEquals(0x80FF1000, new RateFilter(30.0, 0.5, 0.0).filterRGB(0, 0, PIXEL));
    assertEquals(0x80204060, new RateFilter(2.0).filterRGB(0, 0, PIXEL));
    final int darker = new RateFilter().filterRGB(0, 0, 0xFF646464);
    assertEquals(0xFF, darker >>> 24);
    // With no arguments, a channel must come out below its input 0x64 while alpha stays 0xFF.
    assertEquals(true, (darker & 0xFF) < 0x64);
  }

  @Test
  public void yellowFilterFollowsTheDamagingColorRule() {
    // r,g に50を足し大きい方にそろえ、255で頭打ち、青は0
    assertEquals(0x80525200, new YellowFilter().filterRGB(0, 0, PIXEL));
    // Red 0xF0 + 50 is capped at 0xFF. Green is raised to match it, and blue is cleared.
    assertEquals(0xFFFFFF00, new YellowFilter().filterRGB(0, 0, 0xFFF00010));
  }
}
