/*
 * Generates pseudo-random ints by xor-shifting four 32-bit words. Only w comes from the seed,
 * taking its low 32 bits, and the seed defaults to the current time in milliseconds; rand()
 * returns the absolute value of the new w.
 */
package jp.ne.valrevex.util;

import java.util.Date;

public class Xorshift {
  private int x = 123456789;
  private int y = 362436069;
  private int z = 521288629;
  private int w = 0;

  public Xorshift() {
    this(new Date().getTime());
  }

  public Xorshift(final long seed) {
    w = (int) seed;
  }

  public int rand() {
    final int t = x ^ (x << 11);
    x = y;
    y = z;
    z = w;
    w = (w ^ (w >>> 19)) ^ (t ^ (t >>> 8));
    return (w < 0 ? -w : w);
  }

}
