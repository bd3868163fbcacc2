/*
 * Checks the numeric helpers. Seeded generators must repeat their sequences and keep their ranges.
 * Timer must total only its running time. Combination and Permutation must each yield every
 * choice. The string, digit and shuffle helpers are checked on fixed inputs.
 */
package jp.ne.valrevex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * 数の道具: RandomTool/Xorshift、Timer、Combination/Permutation、StringFuncs/IntFuncs/MathFuncs
 */
public class NumbersTest {

  @Test
  public void aSeedGivesItsSequenceAndTheRangesHold() {
    // Equal seeds must give equal sequences. Seed 43 has to differ from seed 42 at least once in
    // 20 draws, and every value must be non-negative.
    final Xorshift a = new Xorshift(42);
    final Xorshift b = new Xorshift(42);
    final Xorshift c = new Xorshift(43);
    boolean differs = false;
    for (int i = 0; i < 20; i++) {
      final int v = a.rand();
      assertEquals(v, b.rand());
      assertTrue(0 <= v);
      differs |= v != c.rand();
    }
    assertTrue(differs);
    final RandomTool random = new RandomTool(7);
    final Set<Integer> signs = new HashSet<>();
    for (int i = 0; i < 500; i++) {
      final int n = random.nextInt(10);
      assertTrue(0 <= n && n < 10);
      // nextSignInt(3) must stay within -2 to 2, and over 500 draws negative, zero and positive
      // values must all appear.
      final int s = random.nextSignInt(3);
      assertTrue(-2 <= s && s <= 2);
      signs.add(Integer.signum(s));
      // The upper bound is exclusive, so nextInt(5, 9) gives 5 to 8, and equal bounds yield 0.
      final int m = random.nextInt(5, 9);
      assertTrue(5 <= m && m < 9);
    }
    assertEquals("both signs and zero", 3, signs.size());
    assertEquals("an empty range gives 0", 0, random.nextInt(5, 5));
  }

  @Test
  public void aTimerTotalsOnlyTheRunningTime() throws Exception {
    final Timer timer = new Timer();
    timer.start();
    Thread.sleep(60);
    timer.run();
    final long first = timer.getTotalTime();
    // run() brings the total up to date. The 60 ms slept after start() must count as at least 50.
    assertTrue(50 <= first);
    Thread.sleep(100);
    timer.pauseProc(); // ポーズしていた間は数えない
    timer.run();
    assertTrue(timer.getTotalTime() - first < 50);
    // Once stopped, the 60 ms that follow must not be added.
    timer.stop();
    Thread.sleep(60);
    timer.run();
    assertTrue(timer.getTotalTime() - first < 50);
    timer.reset();
    assertEquals(0, timer.getTotalTime());
  }

  @Test
  public void combinationsAndPermutationsGiveEveryChoiceOnce() {
    // C(4,2) = 6 pairs. Each pair is compared as a string in input order, so "ab" is expected and
    // "ba" is not.
    final Combination<String> pairs = new Combination<>(new String[] { "a", "b", "c", "d" }, 2);
    final Set<String> chosen = new HashSet<>();
    while (pairs.hasNext()) {
      final Object[] pair = pairs.next();
      chosen.add(pair[0] + "" + pair[1]);
    }
    assertEquals(new HashSet<>(Arrays.asList("ab", "ac", "bc", "ad", "bd", "cd")), chosen);

    final Integer[] items = { 1, 2, 3 };
    final Permutation<Integer> orders = new Permutation<>(items);
    final Set<String> seen = new HashSet<>();
    // The starting order is added by hand. Together with the orders returned by next(), all 3! = 6
    // orders must be seen.
    seen.add(Arrays.toString(items));
    while (orders.hasNext()) {
      seen.add(Arrays.toString(orders.next()));
    }
    assertEquals(6, seen.size());
  }

  @Test
  public void stringIntAndMathFuncs() {
    assertEquals("007", StringFuncs.getFilledString(7, 3, '0'));
    // Padding is added on the left only. A value already wider than the width, such as 1234 with
    // width 2, comes back unchanged.
    assertEquals("1234", StringFuncs.getFilledString(1234, 2, ' '));
    assertEquals("**ab", StringFuncs.getFilledString("ab", 4, '*'));
    assertEquals("PNG", StringFuncs.getExtension("tank.PNG"));
    // Only the text after the last dot is taken, lower-cased here. A name without a dot gives an
    // empty string.
    assertEquals("png", StringFuncs.getExtensionLowerCase("a.b.PNG"));
    assertEquals("", StringFuncs.getExtension("noext"));
    assertEquals(1, IntFuncs.getDigit(0));
    assertEquals(1, IntFuncs.getDigit(9));
    assertEquals(2, IntFuncs.getDigit(10));
    assertEquals(5, IntFuncs.getDigit(99999));

    final int[] numbers = { 1, 2, 3, 4, 5, 6, 7, 8 };
    MathFuncs.setRandom(new RandomTool(3));
    // Resetting the generator with the same seed must reproduce the same order. The test expects
    // shuffle to return a new array and leave numbers in its original order.
    final int[] first = MathFuncs.shuffle(numbers);
    MathFuncs.setRandom(new RandomTool(3));
    assertArrayEquals("a seed gives its order", first, MathFuncs.shuffle(numbers));
    assertNotEquals(Arrays.toString(numbers), Arrays.toString(first));
    final int[] sorted = first.clone();
    Arrays.sort(sorted);
    assertArrayEquals("the same numbers", numbers, sorted);
  }
}
