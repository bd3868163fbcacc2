/*
 * Draws bounded integers from a Xorshift by reducing its output modulo a range.
 */
package jp.ne.valrevex.util;

public class RandomTool {
  protected final Xorshift mRandom;

  public RandomTool() {
    mRandom = new Xorshift();
  }

  public RandomTool(final long seed) {
    mRandom = new Xorshift(seed);
  }

  /**
   * rand() % (2n-1) lies in 0..2n-2, which the shift moves to -(n-1)..n-1, so n=3 gives -2..2.
   */
  public int nextSignInt(final int n) {
    return mRandom.rand() % (2 * n - 1) - n + 1;
  }

  public int nextInt(final int n) {
    return mRandom.rand() % n;
  }

  public int nextInt(final int min, final int n) {
    return (n > 0) && ((n - min) > 0) ? (min + (mRandom.rand() % (n - min))) : 0;
  }

}
