/*
 * Animates a non-negative integer as a row of digit images that jump up one after another, land,
 * and then wait a few frames before reporting that they are done. It also holds a static table of
 * five-int rows keyed by stage and map cell. loadImages fills the shared static sprite arrays
 * once, and it must run before any instance is built, because the constructor picks its digit
 * images from those arrays. After that, a caller runs update once per frame to advance the jump
 * heights in yOffsets, draw to paint the digits that have started moving, and isFinished to know
 * when to drop the instance. The static enabled flag stops drawing for every instance, but update
 * keeps running.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class BouncingNumber
{
  // 画像
  private static SKMImage[] bigImages;
  /**
   * Built from the same sheet and cell arguments as bigImages, with every frame resized to 20 by
   * 20; the constructor uses this set for numbers of one or two digits.
   */
  private static SKMImage[] smallImages;
  private final int centerX;
  /**
   * Current y of each digit slot, indexed like digitImages. It starts at baseY, update raises a
   * slot while it is in the air, and a slot keeps its last written value once it is skipped.
   */
  private final int[] yOffsets;
  private final int baseY; // 真ん中の y 座標
  /**
   * At least 1, as countDigits returns. A value below 3 selects the small sprites here and the
   * small spacing in draw.
   */
  private final int digitCount;
  /**
   * Holds the ones digit at index 0, the tens at 1, and so on; for 305 the slots hold the images
   * for 5, 0 and 3.
   */
  private final SKMImage digitImages[];
  /**
   * A static boolean starts false, so nothing is drawn until setEnabled(true) is called.
   */
  private static boolean enabled;
  private boolean finished;
  /**
   * False during the jump phase and true once every digit has landed; from then on update uses
   * tick as a short hold counter.
   */
  private boolean bouncing;
  private int tick;
  /**
   * Positions last used by draw for each slot, recomputed on every draw. A slot that has not
   * launched yet keeps its earlier entry, which starts at 0.
   */
  private int[] drawX;
  private int[] drawY;

  /**
   * number must be non-negative, because a negative number gives a negative remainder, which
   * cannot index the image arrays. loadImages must already have filled those arrays.
   */
  public BouncingNumber(int cx, int baseY, int number) {
    centerX = cx;
    this.baseY = baseY;
    digitCount = countDigits(number);

    // 順番を逆転して、格納
    digitImages = new SKMImage[digitCount];
    yOffsets = new int[digitCount];
    // The sprite size is fixed here for the life of the instance: the resized set for one or two
    // digits, the full-size set for three or more.
    SKMImage[] images = (digitCount < 3) ? smallImages : bigImages;
    for (int i = digitCount - 1; i >= 0; i--) {
      // Each pass removes the lowest digit. Because i counts down, the target index counts up from
      // 0, so for 305 index 0 receives 5, index 1 receives 0 and index 2 receives 3.
      digitImages[digitCount - i - 1] = images[number % 10];
      number /= 10;
      yOffsets[i] = baseY;
    }
    drawX = new int[digitCount];
    drawY = new int[digitCount];
  }
  
  /**
   * Counts decimal digits by repeated division. Zero yields 1 because the first division happens
   * before the loop, and 305 goes 30, 3, 0 for a result of 3. Java division truncates toward zero,
   * so a negative value gives the same count as its absolute value.
   */
  private static int countDigits(int number) {
    int result = 1;
    number /= 10;
    while(number != 0) {
      result++;
      number /= 10;
    }
    return result;
  }
  
  public static void loadImages() {
    SKMImageLoader ll = SKMImageLoader.getInstance();
    // The null check makes every call after the first do nothing, so both sets are loaded at most
    // once per run.
    if (bigImages != null) return;
    bigImages = ll.loadImages("number.png", 0, 0, 38, 38)[0];
    smallImages = ll.loadImages("number.png", 0, 0, 38, 38)[0];
    // Indexes smallImages by bigImages.length, which relies on both loads of the same sheet
    // returning the same number of frames.
    for (int i = bigImages.length - 1; i >= 0; i--) {
      smallImages[i].resize(20, 20);
    }
  }
  
  /**
   * Works in two phases. While jumping, loop index i has height 39.2 − 0.2·(tick − 4i − 14)². That
   * height is zero at tick 4i and at 4i + 28 and peaks at 39.2 when tick is 4i + 14, so each digit
   * is in the air for 28 ticks and each one launches 4 ticks after the one before.
   */
  public final void update() {
    if (bouncing) {
      tick++;
      // The hold starts at tick 0 and ends when tick exceeds 8, so isFinished first returns true
      // on the ninth update after landing.
      if (8 < tick) {
        finished = true;
      }
      return;
    }
    
    // 冒頭：各桁ごとに、飛んで止まる
    int totalDiff = 1;
    // Loop index i writes slot len−1−i. The most significant digit therefore launches at tick 0
    // and the ones digit launches last, after 4·(len−1) ticks.
    for (int i = digitImages.length - 1; i >= 0; i--) {
      double diff = 0.2 * (tick - (i << 2) - 14.0) * (tick - (i << 2) - 14.0);
      diff = 39.2 - diff;
      // A negative height means the digit is still waiting or has already landed. Such slots are
      // skipped, which leaves the landing height of zero stored as baseY.
      if (diff < 0) continue;
      // At the peak, tick = 4i + 14, the height is 39.2 and the slot sits about 39 above baseY.
      yOffsets[digitImages.length - 1 - i] = SKMUtil.toInt(baseY - diff);
      if (0.0 <= diff) {
        totalDiff = 0;
      }
    }
    // totalDiff stays 1 only when no digit had a non-negative height on this tick. The 28-tick
    // windows overlap because they start only 4 apart, so this first happens just after the last
    // digit lands: when tick is 33 for a two-digit number.
    if (totalDiff != 0) {
      bouncing = true;
      tick = 0;
    } else {
      tick++;
    }
  }
  
  public final boolean isFinished() {
    return finished;
  }
  
  /**
   * Places the slots right to left from an offset: with step w and n digits, slot i goes to
   * centerX + (w·n/2 − w) − i·w, using integer division. For two small digits the offset is 0, so
   * the ones digit sits at centerX and the tens at centerX − 18. For three big digits the offset
   * is 15, giving centerX + 15, − 15 and − 45.
   */
  public final void draw(SKMGraphics g) {
    if (!enabled) return;
    int width;
    int yPlus;
    // Uses the same digit-count test as the constructor, so the spacing always matches the sprite
    // set that was chosen there. yPlus is subtracted from every slot's y.
    if (digitCount < 3) {
      width = 18;
      yPlus = 10;
    } else {
      width = 30;
      yPlus = 19;
    }
    int diff = width * digitCount / 2 - width;
    for (int i = digitImages.length - 1; i >= 0; i--) {
      // 完成後：上に伸びていく
      if (bouncing || (tick - ((digitImages.length - 1 - i) << 2)) >= 0) {
        drawX[i] = centerX + diff - i * width;
        drawY[i] = yOffsets[i] - yPlus;
        g.drawImage(digitImages[i], drawX[i], drawY[i]);
      }
    }
  }

  /**
   * Affects every instance at once. Animations still advance while drawing is off, so isFinished
   * still becomes true.
   */
  public static void setEnabled(boolean flag) {
    enabled = flag;
  }
  
  /**
   * Returns the rows for one stage and map cell, or an empty array when there is no entry, so
   * callers can loop over the result without a null check. Each evaluation of an array literal
   * builds a new array, so a caller can change the result without affecting later calls.
   */
  static int[][] getLayout(int stage, int mapCol, int mapRow) {
    // In these tables the first value of a row is 1, 2, 3 or 5, and the other four lie between 0
    // and 18. Many rows repeat the second and third values as the fourth and fifth, as in {1, 4,
    // 4, 4, 4}.
    if (stage == 0) {
      if ((mapCol == 2) && (mapRow == 0)) {
        // Rows whose first value is 2, 3 or 5 often come in groups that share an extreme value of
        // 0 or 18: three rows at 8, 9 and 10, or two rows at 7 and 11.
        return new int[][]{{3, 0, 11, 0, 11}, {3, 0, 7, 0, 7}, {1, 4, 4, 4, 4},
          {1, 14, 14, 14, 14}, {1, 4, 14, 4, 14}, {1, 14, 4, 14, 4}};
      } else if ((mapCol == 2) && (mapRow == 1)) {
        return new int[][]{{1, 5, 5, 5, 5}, {1, 9, 9, 9, 9}, {1, 13, 13, 13, 13}};
      } else if ((mapCol == 3) && (mapRow == 0)) {
        return new int[][]{{5, 18, 8, 18, 8}, {5, 18, 9, 18, 9}, {5, 18, 10, 18, 10}, {1, 14, 6, 14, 6}, {1, 4, 4, 4, 4}, {1, 6, 14, 6, 14}};
      } else if ((mapCol == 3) && (mapRow == 1)) {
        return new int[][]{{1, 6, 9, 12, 9}};
      } else if ((mapCol == 1) && (mapRow == 1)) {
        return new int[][]{{1, 12, 5, 14, 5}, {5, 0, 8, 0, 8}, {5, 0, 9, 0, 9}, {5, 0, 10, 0, 10}};
      } else if ((mapCol == 1) && (mapRow == 3)) {
        return new int[][]{{1, 9, 4, 9, 4}, {1, 4, 9, 4, 9}, {1, 14, 9, 14, 9}, {1, 10, 14, 10, 14}, {2, 8, 0, 8, 0}, {2, 9, 0, 9, 0}, {2, 10, 0, 10, 0}};
      } else if ((mapCol == 2) && (mapRow == 3)) {
        return new int[][]{{1, 5, 13, 5, 13}, {1, 9, 11, 9, 11}, {1, 13, 13, 13, 13}, {2, 8, 18, 8, 18}, {2, 9, 18, 9, 18}, {2, 10, 18, 10, 18}};
      }
    } else if (stage == 1) {
      if ((mapCol == 2) && (mapRow == 0)) {
        return new int[][]{{2, 8, 18, 8, 18}, {2, 9, 18, 9, 18}, {2, 10, 18, 10, 18}, {1, 6, 8, 6, 10}};
      } else if ((mapCol == 3) && (mapRow == 0)) {
        return new int[][]{{3, 18, 7, 18, 7}, {3, 18, 11, 18, 11}, {1, 7, 7, 11, 11}};
      } else if ((mapCol == 2) && (mapRow == 1)) {
        return new int[][]{{2, 8, 0, 8, 0}, {2, 9, 0, 9, 0}, {2, 10, 0, 10, 0}, {1, 6, 1, 6, 5}, {1, 12, 1, 12, 5}};
      } else if ((mapCol == 2) && (mapRow == 2)) {
        return new int[][]{{2, 8, 18, 8, 18}, {2, 9, 18, 9, 18}, {2, 10, 18, 10, 18}, {1, 6, 9, 12, 9}, {1, 9, 10, 9, 12}};
      } else if ((mapCol == 4) && (mapRow == 2)) {
        return new int[][]{{2, 18, 8, 18, 8}, {2, 18, 9, 18, 9}, {2, 18, 10, 18, 10}, {1, 10, 6, 17, 6}, {1, 10, 12, 17, 12}};
      } else if ((mapCol == 1) && (mapRow == 3)) {
        return new int[][]{{5, 0, 8, 0, 8}, {5, 0, 9, 0, 9}, {5, 0, 10, 0, 10}, {1, 5, 5, 7, 7}};
      } else if ((mapCol == 2) && (mapRow == 3)) {
         return new int[][]{{2, 8, 0, 8, 0}, {2, 9, 0, 9, 0}, {2, 10, 0, 10, 0}, {1, 5, 5, 5, 5}, {1, 11, 6, 11, 6}, {1, 14, 14, 14, 14}};
      } else if ((mapCol == 4) && (mapRow == 3)) {
        // After the three kind-5 rows come eight kind-1 rows with all four values equal, stepping
        // from 5 to 12.
        return new int[][]{{5, 18, 8, 18, 8}, {5, 18, 9, 18, 9}, {5, 18, 10, 18, 10}, {1, 5, 5, 5, 5}, {1, 6, 6, 6, 6}, {1, 7, 7, 7, 7}, {1, 8, 8, 8, 8}, {1, 9, 9, 9, 9}, {1, 10, 10, 10, 10}, {1, 11, 11, 11, 11}, {1, 12, 12, 12, 12}};
      }
    } else if (stage == 2) {
      if ((mapCol == 0) && (mapRow == 0)) {
        return new int[][]{{1, 4, 6, 4, 6}, {1, 6, 4, 6, 4}, {1, 12, 14, 12, 14}, {1, 13, 13, 13, 13}, {1, 14, 12, 14, 12}, {5, 18, 8, 18, 8}, {5, 18, 9, 18, 9}, {5, 18, 10, 18, 10}};
      } else if ((mapCol == 4) && (mapRow == 0)) {
        // The first eight rows pair k with 18 − k for k from 1 to 8, so each pair of values sums
        // to 18.
        return new int[][]{{1, 1, 17, 1, 17}, {1, 2, 16, 2, 16}, {1, 3, 15, 3, 15}, {1, 4, 14, 4, 14}, {1, 5, 13, 5, 13}, {1, 6, 12, 6, 12}, {1, 7, 11, 7, 11}, {1, 8, 10, 8, 10}, {2, 0, 8, 0, 8}, {2, 0, 9, 0, 9}, {2, 0, 10, 0, 10}};
      } else if ((mapCol == 1) && (mapRow == 1)) {
        return new int[][]{{1, 6, 8, 6, 8}, {1, 7, 9, 7, 9}, {1, 8, 10, 8, 10}, {1, 9, 11, 9, 11}, {1, 10, 10, 10, 10}, {1, 11, 9, 11, 9}, {1, 12, 8, 12, 8}, {2, 8, 18, 8, 18}, {2, 9, 18, 9, 18}, {2, 10, 18, 10, 18}};
      } else if ((mapCol == 3) && (mapRow == 1)) {
        return new int[][]{{1, 4, 5, 4, 5}, {1, 8, 5, 8, 5}, {1, 12, 5, 12, 5}, {1, 6, 13, 6, 13}, {1, 10, 13, 10, 13}, {1, 14, 13, 14, 13}};
      } else if ((mapCol == 1) && (mapRow == 2)) {
        return new int[][]{{1, 6, 10, 6, 10}, {1, 7, 9, 7, 9}, {1, 8, 8, 8, 8}, {1, 9, 7, 9, 7}, {1, 10, 8, 10, 8}, {1, 11, 9, 11, 9}, {1, 12, 10, 12, 10}, {2, 8, 0, 8, 0}, {2, 9, 0, 9, 0}, {2, 10, 0, 10, 0}};
      } else if ((mapCol == 1) && (mapRow == 3)) {
        return new int[][]{{1, 4, 4, 4, 4}, {1, 12, 6, 12, 6}, {1, 9, 9, 9, 9}, {1, 6, 12, 6, 12}, {1, 14, 14, 14, 14}};
      } else if ((mapCol == 2) && (mapRow == 3)) {
        return new int[][]{{1, 6, 5, 6, 5}, {1, 12, 5, 12, 5}, {1, 6, 12, 6, 12}, {1, 12, 13, 12, 13}, {3, 7, 0, 7, 0}, {3, 11, 0, 11, 0}, {2, 8, 18, 8, 18}, {2, 9, 18, 9, 18}, {2, 10, 18, 10, 18}};
      }
    } else if (stage == 3) {
      if ((mapCol == 1) && (mapRow == 0)) {
        return new int[][]{{5, 0, 8, 0, 8}, {5, 0, 9, 0, 9}, {5, 0, 10, 0, 10}, {1, 6, 9, 9, 9}, {1, 9, 10, 9, 12}};
      } else if ((mapCol == 0) && (mapRow == 2)) {
        return new int[][]{{1, 5, 6, 7, 6}, {1, 11, 6, 13, 6}, {1, 8, 12, 10, 12}, {5, 8, 0, 8, 0}, {5, 9, 0, 9, 0}, {5, 10, 0, 10, 0}};
      } else if ((mapCol == 2) && (mapRow == 2)) {
        return new int[][]{{1, 7, 8, 7, 8}, {1, 8, 7, 8, 7}, {1, 6, 9, 12, 9}, {1, 11, 10, 11, 10}, {1, 10, 11, 10, 11}};
      } else if ((mapCol == 3) && (mapRow == 2)) {
        return new int[][]{{1, 8, 8, 10, 10}, {1, 7, 9, 7, 9}, {1, 11, 9, 11, 9}};
      } else if ((mapCol == 1) && (mapRow == 3)) {
        // Identical rows to stage 3, cell (2, 2).
        return new int[][]{{1, 7, 8, 7, 8}, {1, 8, 7, 8, 7}, {1, 6, 9, 12, 9}, {1, 11, 10, 11, 10}, {1, 10, 11, 10, 11}};
      } else if ((mapCol == 2) && (mapRow == 3)) {
        return new int[][]{{1, 9, 12, 9, 12}, {1, 5, 6, 5, 6}, {1, 13, 6, 13, 6}, {2, 8, 18, 8, 18}, {2, 9, 18, 9, 18}, {2, 10, 18, 10, 18}};
      } else if ((mapCol == 4) && (mapRow == 3)) {
        return new int[][]{{1, 7, 9, 11, 9}};
      } else if ((mapCol == 1) && (mapRow == 4)) {
        return new int[][]{{1, 1, 4, 6, 4}, {1, 6, 5, 6, 8}, {1, 12, 14, 17, 14}, {1, 12, 10, 12, 13}, {3, 0, 7, 0, 7}, {3, 0, 11, 0, 11}};
      }
    } else if (stage == 4) {
      if ((mapCol == 2) && (mapRow == 1)) {
        return new int[][]{{1, 5, 7, 11, 7}, {5, 8, 18, 8, 18}, {5, 9, 18, 9, 18}, {5, 10, 18, 10, 18}};
      } else if ((mapCol == 1) && (mapRow == 2)) {
        return new int[][]{{1, 5, 5, 5, 8}, {1, 13, 10, 13, 13}};
      } else if ((mapCol == 3) && (mapRow == 2)) {
        return new int[][]{{1, 5, 5, 5, 7}, {1, 5, 13, 7, 13}, {1, 13, 11, 13, 13}, {1, 11, 5, 13, 5}, {3, 7, 0, 7, 0}, {3, 11, 0, 11, 0}};
      } else if ((mapCol == 1) && (mapRow == 3)) {
        return new int[][]{{1, 6, 6, 7, 6}, {1, 11, 10, 11, 11}, {2, 8, 18, 8, 18}, {2, 9, 18, 9, 18}, {2, 10, 18, 10, 18}};
      } else if ((mapCol == 2) && (mapRow == 3)) {
        return new int[][]{{1, 7, 9, 11, 9}};
      } else if ((mapCol == 3) && (mapRow == 3)) {
        return new int[][]{{1, 6, 6, 6, 6}, {1, 7, 7, 7, 7}, {1, 8, 8, 8, 8},
          {1, 12, 13, 12, 13}, {1, 13, 14, 13, 14}, {5, 8, 18, 8, 18}, {5, 9, 18, 9, 18}, {5, 10, 18, 10, 18}};
      }
    } else if (stage == 5) {
      if ((mapCol == 2) && (mapRow == 1)) {
        return new int[][]{{1, 5, 5, 8, 5}, {1, 13, 5, 13, 8}, {1, 5, 10, 5, 13}, {1, 10, 13, 13, 13}, {3, 7, 18, 7, 18}, {3, 11, 18, 11, 18}};
      } else if ((mapCol == 1) && (mapRow == 2)) {
       return new int[][]{{1, 8, 7, 8, 10}, {1, 9, 10, 11, 10}, {5, 0, 8, 0, 8}, {5, 0, 9, 0, 9}, {5, 0, 10, 0, 10}, {3, 18, 7, 18, 7}, {3, 18, 11, 18, 11}};
      } else if ((mapCol == 3) && (mapRow == 2)) {
         return new int[][]{{1, 4, 5, 4, 5}, {1, 14, 5, 14, 5}, {1, 4, 13, 4, 13}, {1, 14, 14, 14, 14}, {5, 18, 8, 18, 8}, {5, 18, 9, 18, 9}, {5, 18, 10, 18, 10}, {3, 0, 7, 0, 7}, {3, 0, 11, 0, 11}};
      } else if ((mapCol == 2) && (mapRow == 3)) {
         return new int[][]{{1, 5, 5, 5, 5}, {1, 13, 5, 13, 5}, {1, 5, 13, 6, 13}, {1, 13, 13, 13, 13}, {2, 8, 0, 8, 0}, {2, 9, 0, 9, 0}, {2, 10, 0, 10, 0}};
      }
    } else if (stage == 6) {
      if ((mapCol == 1) && (mapRow == 0)) {
        return new int[][]{{1, 6, 6, 6, 8}, {1, 6, 9, 9, 9}, {1, 9, 10, 9, 12}, {1, 10, 12, 12, 12}, {2, 8, 18, 8, 18}, {2, 9, 18, 9, 18}, {2, 10, 18, 10, 18}};
      } else if ((mapCol == 3) && (mapRow == 2)) {
        return new int[][]{{1, 5, 5, 5, 8}, {1, 5, 13, 8, 13}, {1, 13, 10, 13, 13}, {1, 10, 5, 13, 5}, {3, 0, 7, 0, 7}, {3, 0, 11, 0, 11}};
      } else if ((mapCol == 1) && (mapRow == 4)) {
        return new int[][]{{1, 7, 6, 7, 6}, {1, 6, 5, 6, 5}, {1, 6, 7, 6, 7}, {1, 12, 13, 12, 13},
          {1, 11, 12, 11, 12}, {1, 13, 12, 13, 12}, {2, 0, 8, 0, 8}, {2, 0, 9, 0, 9}, {2, 0, 10, 0, 10}};        
      } else if ((mapCol == 2) && (mapRow == 4)) {
         return new int[][]{{1, 7, 9, 7, 9}, {1, 5, 12, 5, 12}, {5, 8, 0, 8, 0}, {5, 9, 0, 9, 0}, {5, 10, 0, 10, 0}};
      } else if ((mapCol == 3) && (mapRow == 5)) {
         return new int[][]{{1, 6, 1, 6, 1}, {1, 7, 2, 7, 2}, {1, 8, 3, 8, 3}, {1, 9, 4, 9, 4}, {1, 10, 5, 10, 5}, {1, 11, 6, 11, 6}, {1, 12, 7, 12, 7}, {5, 8, 0, 8, 0}, {5, 9, 0, 9, 0}, {5, 10, 0, 10, 0}};
      }
    } else if (stage == 7) {
      if ((mapCol == 0) && (mapRow == 1)) {
        return new int[][]{{1, 5, 5, 5, 5}, {1, 6, 6, 6, 6}, {1, 13, 13, 13, 13}, {1, 14, 12, 14, 12}, {1, 13, 5, 13, 5}, {1, 12, 6, 12, 6}, {1, 5, 13, 5, 13}, {2, 8, 18, 8, 18}, {2, 9, 18, 9, 18}, {2, 10, 18, 10, 18}, {3, 7, 0, 7, 0}, {3, 11, 0, 11, 0}};
      } else if ((mapCol == 2) && (mapRow == 1)) {
        return new int[][]{{1, 7, 8, 11, 8}, {1, 11, 9, 11, 10}, {2, 8, 0, 8, 0}, {2, 9, 0, 9, 0}, {2, 10, 0, 10, 0}};
      } else if ((mapCol == 1) && (mapRow == 2)) {
        // Seventeen kind-1 rows with all four values equal, stepping from 1 to 17.
        return new int[][]{{1, 1, 1, 1, 1}, {1, 2, 2, 2, 2}, {1, 3, 3, 3, 3}, {1, 4, 4, 4, 4}, {1, 5, 5, 5, 5}, {1, 6, 6, 6, 6}, {1, 7, 7, 7, 7}, {1, 8, 8, 8, 8},
        {1, 9, 9, 9, 9}, {1, 10, 10, 10, 10}, {1, 11, 11, 11, 11}, {1, 12, 12, 12, 12}, {1, 13, 13, 13, 13}, {1, 14, 14, 14, 14}, {1, 15, 15, 15, 15}, {1, 16, 16, 16, 16}, {1, 17, 17, 17, 17}};
      } else if ((mapCol == 2) && (mapRow == 2)) {
        // The same pairs as stage 7, cell (1, 3), except that the rows for 14, 13 and 12 have kind
        // 2 instead of kind 1.
        return new int[][]{{1, 17, 1, 17, 1}, {1, 16, 2, 16, 2}, {1, 15, 3, 15, 3}, {2, 14, 4, 14, 4}, {2, 13, 5, 13, 5}, {2, 12, 6, 12, 6}, {1, 11, 7, 11, 7},
        {1, 10, 8, 10, 8}, {1, 9, 9, 9, 9}, {1, 8, 10, 8, 10}, {1, 7, 11, 7, 11}, {1, 6, 12, 6, 12}, {1, 5, 13, 5, 13}, {1, 4, 14, 4, 14}, {1, 3, 15, 3, 15}, {1, 2, 16, 2, 16}, {1, 1, 17, 1, 17}};
      } else if ((mapCol == 0) && (mapRow == 3)) {
        return new int[][]{{1, 14, 14, 14, 14}, {1, 13, 13, 13, 13}, {1, 10, 10, 10, 10}, {1, 6, 6, 6, 6}, {5, 8, 18, 8, 18}, {5, 9, 18, 9, 18}, {5, 10, 18, 10, 18}};
      } else if ((mapCol == 1) && (mapRow == 3)) {
        return new int[][]{{1, 17, 1, 17, 1}, {1, 16, 2, 16, 2}, {1, 15, 3, 15, 3}, {1, 14, 4, 14, 4}, {1, 13, 5, 13, 5}, {1, 12, 6, 12, 6},
        {1, 11, 7, 11, 7}, {1, 10, 8, 10, 8}, {1, 9, 9, 9, 9}, {1, 8, 10, 8, 10}, {1, 7, 11, 7, 11}, {1, 6, 12, 6, 12}, {1, 5, 13, 5, 13}, {1, 4, 14, 4, 14}, {1, 3, 15, 3, 15}, {1, 2, 16, 2, 16}, {1, 1, 17, 1, 17}};
      }
    } else if (stage == 8) {
      if ((mapCol == 2) && (mapRow == 1)) {
        return new int[][]{{5, 18, 8, 18, 8}, {5, 18, 9, 18, 9}, {5, 18, 10, 18, 10}};
      } else if ((mapCol == 5) && (mapRow == 1)) {
        return new int[][]{{3, 7, 0, 7, 0}, {3, 11, 0, 11, 0}};
      }
    } else if (stage == 9) {
      if ((mapCol == 1) && (mapRow == 1)) {
        return new int[][]{{3, 7, 0, 7, 0}, {3, 11, 0, 11, 0}, {5, 0, 8, 0, 8}, {5, 0, 9, 0, 9}, {5, 0, 10, 0, 10}};
      } else if ((mapCol == 1) && (mapRow == 2)) {
        return new int[][]{{5, 8, 0, 8, 0}, {5, 9, 0, 9, 0}, {5, 10, 0, 10, 0}};
      } else if ((mapCol == 1) && (mapRow == 4)) {
        return new int[][]{{5, 8, 0, 8, 0}, {5, 9, 0, 9, 0}, {5, 10, 0, 10, 0}, {5, 0, 8, 0, 8}, {5, 0, 9, 0, 9}, {5, 0, 10, 0, 10}};
      } else if ((mapCol == 1) && (mapRow == 5)) {
        // Identical rows to stage 9, cell (1, 2).
        return new int[][]{{5, 8, 0, 8, 0}, {5, 9, 0, 9, 0}, {5, 10, 0, 10, 0}};
      } else if ((mapCol == 1) && (mapRow == 6)) {
        return new int[][]{{1, 4, 5, 4, 5}, {1, 14, 5, 14, 5},{1, 5, 13, 5, 13},{1, 13, 13, 13, 13},
          {2, 8, 0, 8, 0}, {2, 9, 0, 9, 0}, {2, 10, 0, 10, 0}};
      } else if ((mapCol == 1) && (mapRow == 7)) {
        // Differs from cell (1, 6) only in using 18 instead of 0 in its three kind-2 rows.
        return new int[][]{{1, 4, 5, 4, 5}, {1, 14, 5, 14, 5},{1, 5, 13, 5, 13},{1, 13, 13, 13, 13},
          {2, 8, 18, 8, 18}, {2, 9, 18, 9, 18}, {2, 10, 18, 10, 18}};
      } else if ((mapCol == 2) && (mapRow == 8)) {
        return new int[][]{{5, 18, 8, 18, 8}, {5, 18, 9, 18, 9}, {5, 18, 10, 18, 10}};
      } else if ((mapCol == 3) && (mapRow > 0)) {
        return new int[][]{{5, 8, 0, 8, 0}, {5, 9, 0, 9, 0}, {5, 10, 0, 10, 0}};
      }
    }
    // Reached for cells with no entry and for any stage outside 0 to 9, including negative values.
    return new int[0][0];
  }
}
