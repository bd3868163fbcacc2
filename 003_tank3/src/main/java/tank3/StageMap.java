/*
 * Builds and draws the screens of one stage of a grid world. loadStage picks a start screen and a
 * table of two-character screen codes, then scrollMap turns the current code into a 19 by 19 cell
 * field of blocks. The first code character picks the border walls and the second an obstacle
 * layout, and placeBlocks turns each layout row into a block object, marks its cells and hands
 * some blocks to addEnemy. Each scroll renders a fresh off-screen canvas with a per-stage
 * background and the static tiles, keeping the old canvas in previousCanvas. The resulting block
 * list then drives hit tests, removal, per-frame drawing of Brick and Block2 blocks, and the
 * sliding animation of type 4 blocks.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameMapBase;

/**
 * Extends GameMapBase, whose mBlocks list this class replaces on every scroll and reads in its hit
 * test and drawing methods.
 */
public final class StageMap
extends GameMapBase
{

  /**
   * Off-screen image of the current screen, holding the background plus the block tiles drawn once
   * in scrollMap; paint copies it each frame.
   */
  private SKMImage canvas;
  /**
   * Canvas of the screen shown before the last scrollMap call; loadStage releases it and sets it
   * to null, so it is null right after a stage load.
   */
  private SKMImage previousCanvas;

  /**
   * Screen codes indexed [row][col]; each string has two characters, the first picking the border
   * layout and the second the obstacle layout in scrollMap.
   */
  private String stageCodes[][];

  /**
   * Position of the current screen in stageCodes; loadStage sets it and scrollMap moves it by one
   * step.
   */
  private int mapCol, mapRow;

  public StageMap()
  {
  }

  /**
   * Sets up the given stage: its start screen, its code table, then the first screen. stage must
   * be 0 to 9; any other value leaves start (0, 0) and an empty code table, which the screen
   * lookup in scrollMap then indexes past.
   */
  public final void loadStage(int stage)
  {
    // 開始地点を決める
    int start[];
    // Each start pair is {column, row} into the table below; for example stage 0 starts at column
    // 1, row 4, whose code is "10": border '1', no obstacles.
    switch (stage) {
    case 0:
      start = new int[] { 1, 4 };
      break;
    case 1:
      start = new int[] { 4, 1 };
      break;
    case 2:
      start = new int[] { 2, 0 };
      break;
    case 3:
      start = new int[] { 4, 0 };
      break;
    case 4:
      start = new int[] { 1, 1 };
      break;
    case 5:
      start = new int[] { 2, 0 };
      break;
    case 6:
      start = new int[] { 0, 5 };
      break;
    case 7:
      start = new int[] { 2, 4 };
      break;
    case 8:
      start = new int[] { 0, 2 };
      break;
    case 9:
      start = new int[] { 1, 6 };
      break;
    default:
      start = new int[2];
      break;
    }
    mapCol = start[0];
    mapRow = start[1];

    // マップコードを決める
    switch (stage) {
      // First characters '0' to '9' and 'A' to 'E' select a border in scrollMap and any other
      // gives none; second character '0' means no obstacles, 'F' a layout from BouncingNumber, and
      // others a preset.
      case 0:
        stageCodes = new String[][] {
            { "20", "44", "DF", "DF", "30" },
            { "97", "BF", "9F", "AF", "B0" },
            { "1A", "5D", "1A", "C5", "66" },
            { "00", "9F", "DF", "80", "00" },
            { "00", "10", "17", "78", "39" },
        };
        break;
      case 1:
        stageCodes = new String[][] {
            { "00", "C8", "DF", "EF", "33", "00" },
            { "00", "50", "7F", "E6", "B0", "00" },
            { "00", "9C", "DF", "E0", "0F", "30" },
            { "47", "6F", "7F", "E0", "AF", "30" },
        };
        break;
      case 2:
        stageCodes = new String[][] {
            { "CF", "36", "27", "46", "BF" },
            { "90", "DF", "A6", "DF", "80" },
            { "1A", "5F", "22", "50", "1A" },
            { "00", "7F", "0F", "6D", "00" },
            { "00", "00", "10", "00", "00" },
        };
        break;
      case 3:
        stageCodes = new String[][] {
            { "40", "DF", "3A", "00", "20" },
            { "20", "50", "00", "C0", "68" },
            { "5F", "75", "DF", "AF", "B5" },
            { "77", "DF", "0F", "DD", "8F" },
            { "44", "6F", "18", "10", "18" },
        };
        break;
      case 4:
        stageCodes = new String[][] {
            { "00", "C0", "DB", "35", "00" },
            { "C0", "86", "5F", "22", "25" },
            { "1A", "5F", "10", "9F", "60" },
            { "00", "9F", "EF", "8F", "00" },
            { "00", "18", "00", "17", "00" },
        };
        break;
      case 5:
        stageCodes = new String[][] {
            { "00", "00", "26", "00", "00" },
            { "00", "C0", "0F", "B0", "00" },
            { "48", "0F", "0E", "0F", "38" },
            { "00", "70", "0F", "60", "00" },
            { "00", "00", "1C", "00", "00" },
        };
        break;
      case 6:
        stageCodes = new String[][] {
            { "CC", "DF", "E9", "EB", "E0", "B7" },
            { "50", "50", "00", "00", "00", "50" },
            { "58", "1D", "44", "BF", "00", "56" },
            { "75", "E0", "D9", "60", "00", "50" },
            { "46", "EF", "AF", "BB", "00", "56" },
            { "47", "E6", "E5", "AF", "E0", "67" },
        };
        break;
      case 7:
        stageCodes = new String[][] {
            { "22", "00", "28", "25" },
            { "9F", "B0", "9F", "80" },
            { "78", "0F", "0F", "8C" },
            { "CF", "0F", "66", "59" },
            { "10", "70", "E7", "6B" },
        };
        break;
      case 8:
        stageCodes = new String[][] {
            { "40", "D0", "EF", "E0", "20", "22" },
            { "90", "E0", "D0", "D0", "E0", "6F" },
            { "10", "10", "60", "40", "E0", "60" },
        };
        break;
      case 9:
        stageCodes = new String[][] {
            { "00", "22", "00", "22" },
            { "46", "8F", "B5", "1F" },
            { "00", "5F", "50", "1F" },
            { "4A", "86", "5C", "1F" },
            { "46", "8F", "50", "1F" },
            { "00", "5F", "59", "1F" },
            { "00", "5F", "50", "1F" },
            { "00", "9F", "65", "1F" },
            { "00", "70", "4F", "1F" },
        };
        break;
      default:
        stageCodes = new String[0][0];
        break;
    }

    // dir -1 matches none of the direction codes, so this builds the start screen without moving.
    scrollMap(-1);
    
    // scrollMap moved the old canvas into previousCanvas; on a stage load there is no earlier
    // screen to keep, so it is released here.
    if (previousCanvas != null) {
      previousCanvas.release();
      previousCanvas = null;
    }

  }

  /**
   * Moves to the neighbouring screen in direction dir, or stays for codes it does not handle,
   * discards the old blocks and rebuilds the block list, cell field and canvas from the new screen
   * code. The canvas that was current stays reachable through getPreviousCanvas until the next
   * call.
   */
  public final void scrollMap(int dir)
  {
    // The old canvas is handed to previousCanvas instead of being released; the new one matches
    // the current draw size.
    previousCanvas = canvas;
    canvas = SKM.getManager().createSKMImage(SKM.getManager().getDrawWidth(), SKM.getManager().getDrawHeight());

    // 世界地図での位置を決める
    if (dir == 6) {
      // Direction codes: 6 moves one row up, 2 one row down, 4 one column left, 0 one column
      // right; any other value, such as -1 from loadStage, keeps the position.
      mapRow--;
    } else if (dir == 2) {
      mapRow++;
    } else if (dir == 4) {
      mapCol--;
    } else if (dir == 0) {
      mapCol++;
    }

    // finalize is called on each old block, last index first, and the list is dropped; mBlocks
    // stays null until the end of this method.
    if (mBlocks != null) {
      for (int i = mBlocks.size() - 1; i >= 0; i--) {
        ((Block) mBlocks.get(i)).finalize();
      }
      mBlocks = null;
    }

    int stage = SKM.getManager().getStage();
    int layout[][];

    // field marks occupied cells as [row][column] and fieldBlock holds the block covering each
    // cell; 19 cells of 32 px span 608 px each way.
    SKMArray blocks = new SKMArray(); // ブロックを格納するための配列
    boolean field[][] = new boolean[19][19];
    BurstBlock fieldBlock[][] = new BurstBlock[19][19];
    
    // ブロック（通常、背景）の配置を作る
    char ctype;
    // Each border side is either one full wall or two segments leaving cells 8 to 10 open; for
    // example '1' leaves only the top open and '0' leaves all four sides open.
    switch (ctype = stageCodes[mapRow][mapCol].charAt(0)) {
    case '0':
      // Each layout row is {graphic number, startX, startY, endX, endY} in cells with both ends
      // inclusive; see placeBlocks.
      layout = new int[][] {
          { 1, 0, 0, 7, 0 }, { 1, 11, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 7 }, { 1, 0, 11, 0, 17 }, // 左
          { 1, 18, 1, 18, 7 }, { 1, 18, 11, 18, 17 }, // 右
          { 1, 0, 18, 7, 18 }, { 1, 11, 18, 18, 18 }, // 下
      };
      break;
    case '1': // 上のみ
      layout = new int[][] {
          { 1, 0, 0, 7, 0 }, { 1, 11, 0, 18, 0 }, // 上
          { 1, 0, 18, 18, 18 }, // 下
          { 1, 0, 1, 0, 17 }, // 左
          { 1, 18, 1, 18, 17 }, // 右
      };
      break;
    case '2':
      layout = new int[][] {
          { 1, 0, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 17 }, // 左
          { 1, 18, 1, 18, 17 }, // 右
          { 1, 0, 18, 7, 18 }, { 1, 11, 18, 18, 18 }, // 下
      };
      break;
    case '3':
      layout = new int[][] {
          { 1, 0, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 7 }, { 1, 0, 11, 0, 17 }, // 左
          { 1, 18, 1, 18, 17 }, // 右
          { 1, 0, 18, 18, 18 }, // 下
      };
      break;
    case '4':
      layout = new int[][] {
          { 1, 0, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 17 }, // 左
          { 1, 18, 1, 18, 7 }, { 1, 18, 11, 18, 17 }, // 右
          { 1, 0, 18, 18, 18 }, // 下
      };
      break;
    case '5':
      layout = new int[][] {
          { 1, 0, 0, 7, 0 }, { 1, 11, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 17 }, // 左
          { 1, 18, 1, 18, 17 }, // 右
          { 1, 0, 18, 7, 18 }, { 1, 11, 18, 18, 18 }, // 下
      };
      break;
    case '6':
      layout = new int[][] {
          { 1, 0, 0, 7, 0 }, { 1, 11, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 7 }, { 1, 0, 11, 0, 17 }, // 左
          { 1, 18, 1, 18, 17 }, // 右
          { 1, 0, 18, 18, 18 }, // 下
      };
      break;
    case '7':
      layout = new int[][] {
          { 1, 0, 0, 7, 0 }, { 1, 11, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 17 }, // 左
          { 1, 18, 1, 18, 7 }, { 1, 18, 11, 18, 17 }, // 右
          { 1, 0, 18, 18, 18 }, // 下
      };
      break;
    case '8':
      layout = new int[][] {
          { 1, 0, 0, 7, 0 }, { 1, 11, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 7 }, { 1, 0, 11, 0, 17 }, // 左
          { 1, 18, 1, 18, 17 }, // 右
          { 1, 0, 18, 7, 18 }, { 1, 11, 18, 18, 18 }, // 下
      };
      break;
    case '9':
      layout = new int[][] {
          { 1, 0, 0, 7, 0 }, { 1, 11, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 17 }, // 左
          { 1, 18, 1, 18, 7 }, { 1, 18, 11, 18, 17 }, // 右
          { 1, 0, 18, 7, 18 }, { 1, 11, 18, 18, 18 }, // 下
      };
      break;
    case 'A':
      layout = new int[][] {
          { 1, 0, 0, 7, 0 }, { 1, 11, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 7 }, { 1, 0, 11, 0, 17 }, // 左
          { 1, 18, 1, 18, 7 }, { 1, 18, 11, 18, 17 }, // 右
          { 1, 0, 18, 18, 18 }, // 下
      };
      break;
    case 'B':
      layout = new int[][] {
          { 1, 0, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 7 }, { 1, 0, 11, 0, 17 }, // 左
          { 1, 0, 18, 7, 18 }, // 下
          { 1, 18, 1, 18, 17 }, // 右
          { 1, 11, 18, 18, 18 }, // 下
      };
      break;
    case 'C':
      layout = new int[][] {
          { 1, 0, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 17 }, // 左
          { 1, 18, 1, 18, 7 }, { 1, 18, 11, 18, 17 }, // 右
          { 1, 0, 18, 7, 18 }, { 1, 11, 18, 18, 18 }, // 下
      };
      break;
    case 'D':
      layout = new int[][] {
          { 1, 0, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 7 }, { 1, 0, 11, 0, 17 }, // 左
          { 1, 18, 1, 18, 7 }, { 1, 18, 11, 18, 17 }, // 右
          { 1, 0, 18, 7, 18 }, { 1, 11, 18, 18, 18 }, // 下
      };
      break;
    case 'E':
      layout = new int[][] {
          { 1, 0, 0, 18, 0 }, // 上
          { 1, 0, 1, 0, 7 }, { 1, 0, 11, 0, 17 }, // 左
          { 1, 18, 1, 18, 7 }, { 1, 18, 11, 18, 17 }, // 右
          { 1, 0, 18, 18, 18 }, // 下
      };
      break;
    default:
      layout = new int[0][0];
      break;
    }
    // Border walls are placed first, so obstacle rows placed afterwards overwrite fieldBlock for
    // any cells they share.
    placeBlocks(layout, blocks, field, fieldBlock);

    // ブロック（障害物）の配置を作る
    char pattern = stageCodes[mapRow][mapCol].charAt(1);
    if (pattern == 'F') {
      layout = BouncingNumber.getLayout(stage, mapCol, mapRow);
      placeBlocks(layout, blocks, field, fieldBlock);
    } else if (pattern != '0') {
      switch (ctype = stageCodes[mapRow][mapCol].charAt(1)) {
      default:
        layout = new int[0][0];
        break;
      // Graphic 4 segments fill the three-cell gap of one border side, cells 8 to 10.
      case '1':
        // 上
        layout = new int[][] { { 4, 8, 0, 10, 0 } };
        break;
      case '2':
        // 下
        layout = new int[][] { { 4, 8, 18, 10, 18 } };
        break;
      case '3':
        // 左
        layout = new int[][] { { 4, 0, 8, 0, 10 } };
        break;
      case '4':
        // 右
        layout = new int[][] { { 4, 18, 8, 18, 10 } };
        break;
      // One 3 by 3 block over cells 8 to 10 both ways, centred at pixel (304, 304).
      case '5':
        // 真ん中
        layout = new int[][] { { 1, 8, 8, 10, 10 } };
        break;
      case '6':
        // 四隅
        layout = new int[][] { { 1, 4, 4, 4, 4 }, { 1, 14, 4, 14, 4 },
            { 1, 4, 14, 4, 14 }, { 1, 14, 14, 14, 14 } };
        break;
      // Twelve single cells forming a short three-cell diagonal in each corner region.
      case '7':
        layout = new int[][] { { 1, 6, 4, 6, 4 }, { 1, 5, 5, 5, 5 },
            { 1, 4, 6, 4, 6 }, { 1, 12, 4, 12, 4 }, { 1, 13, 5, 13, 5 },
            { 1, 14, 6, 14, 6 }, { 1, 4, 12, 4, 12 }, { 1, 5, 13, 5, 13 },
            { 1, 6, 14, 6, 14 }, { 1, 12, 14, 12, 14 }, { 1, 13, 13, 13, 13 },
            { 1, 14, 12, 14, 12 }, };
        break;
      case '8':
        // Ｘ字
        layout = new int[][] { { 1, 4, 4, 4, 4 }, { 1, 5, 5, 5, 5 },
            { 1, 6, 6, 6, 6 }, { 1, 14, 4, 14, 4 }, { 1, 13, 5, 13, 5 },
            { 1, 12, 6, 12, 6 }, { 1, 4, 14, 4, 14 }, { 1, 5, 13, 5, 13 },
            { 1, 6, 12, 6, 12 }, { 1, 14, 14, 14, 14 }, { 1, 13, 13, 13, 13 },
            { 1, 12, 12, 12, 12 }, };
        break;
      case '9':
        // 四隅と真ん中
        layout = new int[][] { { 1, 4, 4, 4, 4 }, { 1, 14, 4, 14, 4 },
            { 1, 4, 14, 4, 14 }, { 1, 14, 14, 14, 14 }, { 1, 9, 9, 9, 9 }, };
        break;
      // Single cells along both diagonals from 6 to 12, crossing at the centre cell (9, 9); 13
      // rows in all.
      case 'A':
        layout = new int[][] { { 1, 6, 6, 6, 6 }, { 1, 7, 7, 7, 7 },
            { 1, 8, 8, 8, 8 }, { 1, 9, 9, 9, 9 }, { 1, 10, 10, 10, 10 },
            { 1, 11, 11, 11, 11 }, { 1, 12, 12, 12, 12 }, { 1, 8, 10, 8, 10 },
            { 1, 7, 11, 7, 11 }, { 1, 6, 12, 6, 12 }, { 1, 10, 8, 10, 8 },
            { 1, 11, 7, 11, 7 }, { 1, 12, 6, 12, 6 }, };
        break;
      case 'B':
        layout = new int[][] { { 1, 5, 5, 8, 5 }, { 1, 13, 5, 13, 8 },
            { 1, 5, 10, 5, 13 }, { 1, 10, 13, 13, 13 } };
        break;
      case 'C':
        layout = new int[][] { { 1, 5, 9, 13, 9 }, { 1, 9, 5, 9, 8 },
            { 1, 9, 10, 9, 13 } };
        break;
      case 'D':
        layout = new int[][] { { 1, 4, 4, 7, 4 }, { 1, 4, 5, 4, 7 },
            { 1, 11, 4, 14, 4 }, { 1, 14, 5, 14, 7 }, { 1, 4, 14, 7, 14 },
            { 1, 4, 11, 4, 13 }, { 1, 11, 14, 14, 14 }, { 1, 14, 11, 14, 13 }, };
        break;
      // Closes all four border gaps with graphic 4 at once.
      case 'E':
        layout = new int[][] { { 4, 8, 0, 10, 0 }, { 4, 0, 8, 0, 10 },
            { 4, 8, 18, 10, 18 }, { 4, 18, 8, 18, 10 } };
        break;
      }
      placeBlocks(layout, blocks, field, fieldBlock);
    }

    // Everything up to releaseDummyGraphics is drawn into the new canvas, not onto the screen.
    SKMGraphics g = SKM.getManager().getDummyGraphics(canvas);

    // 背景を描く
    drawBackground(g, stage);

    // ブロック画像を読み込む
    SKMImageLoader loader = SKMImageLoader.getInstance();
    // Loads the stage's tile sheet in 32 by 32 pieces; only its first row is used, indexed by
    // pickBlockImage.
    SKMImage images[] = loader.loadImages("block" + stage + ".png", 0, 0, 32, 32)[0];
    SKMImage bossBlock = null;
    // c is the cell row (first field index) and r the column, so a tile lands at pixel (r * 32, c
    // * 32); cells are visited from the bottom-right.
    for (int c = 18; c >= 0; c--) {
      for (int r = 18; r >= 0; r--) {

        if (field[c][r] == false) {
          continue;
        }

        SKMImage img;
        // Type 3 cells all share one boss_block.png image loaded on first need, and the block is
        // taken out of the new list, so it is drawn here but absent from mBlocks for hit tests and
        // drawing.
        if (fieldBlock[c][r].getBlockType() == 3) { // ボスブロック
          if (bossBlock == null) {
            bossBlock = new SKMImage("boss_block.png");
          }
          img = bossBlock;
          
          // BossBlockをリストから取り除く
          blocks.remove(fieldBlock[c][r]);
        } else if (fieldBlock[c][r].getBlockType() == 2) {
          ((Brick) fieldBlock[c][r]).loadImage(stage, pickBlockImage(field, r, c));
          // Brick and Block2 cells get their tile through the block itself and are not drawn on
          // the canvas; drawBlocks draws them every frame.
          continue;

        } else if (fieldBlock[c][r].getBlockType() == 5) {
          ((Block2) fieldBlock[c][r]).loadBlockImages(stage, pickBlockImage(field, r, c));
          continue;

        } else  if (fieldBlock[c][r].getBlockType() == 4) {
          // Type 4 cells are not baked in; drawFlyingBlocks draws them.
          continue;

        } else {
          img = images[pickBlockImage(field, r, c)];
        }

        // Shifting by 5 multiplies by 32, the cell size.
        g.drawImage(img, r << 5, c << 5);
      }
    }
    // The tile sheet and the boss image are released once the canvas is complete; Brick and Block2
    // load their own images.
    SKM.getManager().releaseDummyGraphics(g, canvas);
    for (int i = images.length - 1; i >= 0; i--) {
      images[i].release();
    }
    if (bossBlock != null) {
      bossBlock.release();
    }
    // The new list is published only here, after the type 3 removals.
    mBlocks = blocks;
  }

  /**
   * Returns the tile index for the cell at row c, column r. Stages 4, 5, 7 and 8 always use tile
   * 0, and stages 1 and 2 take a random pick with nextInt(4) or nextInt(3); other stages choose
   * from which neighbours are occupied.
   */
  private static int pickBlockImage(boolean field[][], int r, int c)
  {
    int index = 0;
    int stage = SKM.getManager().getStage();
    boolean up = false, down = false, left = false, right = false;
    if (stage == 4 || stage == 5 || stage == 7 || stage == 8) {
      return 0;
    }
    if (stage == 1) {
      return SKM.getRandom().nextInt(4);
    } else if (stage == 2) {
      return SKM.getRandom().nextInt(3);
    }

    // Cells outside the 19 by 19 grid count as empty, so edge cells never read out of bounds.
    if (c != 0) {
      if (field[c - 1][r] == true) {
        up = true;
      }
    }
    if (c != 18) {
      if (field[c + 1][r] == true) {
        down = true;
      }
    }
    if (r != 0) {
      if (field[c][r - 1] == true) {
        left = true;
      }
    }
    if (r != 18) {
      if (field[c][r + 1] == true) {
        right = true;
      }
    }
    
    // The index orders the sixteen neighbour sets by count: 0 none, 1 to 4 one neighbour (right,
    // down, left, up), 5 to 10 two, 11 to 14 three, 15 all four. For example up and right occupied
    // gives 8, left and right gives 6.
    if (up == true) {
      if (down == true) {
        if (left == true) {
          if (right == true) {
            index = 15;
          } else {
            index = 14;
          }
        } else {
          if (right == true) {
            index = 12;
          } else {
            index = 10;
          }
        }
      } else {
        if (left == true) {
          if (right == true) {
            index = 13;
          } else {
            index = 7;
          }
        } else {
          if (right == true) {
            index = 8;
          } else {
            index = 4;
          }
        }
      }
    } else {
      if (down == true) {
        if (left == true) {
          if (right == true) {
            index = 11;
          } else {
            index = 9;
          }
        } else {
          if (right == true) {
            index = 5;
          } else {
            index = 2;
          }
        }
      } else {
        if (left == true) {
          if (right == true) {
            index = 6;
          } else {
            index = 3;
          }
        } else {
          if (right == true) {
            index = 1;
          } else {
            index = 0;
          }
        }
      }
    }
    
    return index;
  }
  
  /**
   * Creates one block per layout row and marks every cell it covers in field and fieldBlock. Rows
   * run from last to first, so where rows of one layout overlap, the earlier row's block ends up
   * in fieldBlock. Graphic numbers other than 1 to 5 are skipped and leave no mark.
   */
  private static void placeBlocks(int layout[][], SKMArray blocks,
      boolean field[][], Block fieldBlock[][])
  {
    int graphicNo;
    int startX, startY, endX, endY;
    int centX, centY, sizeW, sizeH;
    // The player's character, whose position keeps graphic 2 and 5 blocks off the edge opposite
    // the player.
    GameCharacter mine = ((MainView)SKM.getManager()).getMine();

    for (int i = layout.length - 1; i >= 0; i--) {
      graphicNo = layout[i][0];
      startX = layout[i][1];
      startY = layout[i][2];
      endX = layout[i][3];
      endY = layout[i][4];

      // Ends may be given in either order; swapping keeps the cell loops and the sizes
      // non-negative.
      if (endX < startX) {
        int temp = startX;
        startX = endX;
        endX = temp;
      }
      if (endY < startY) {
        int temp = startY;
        startY = endY;
        endY = temp;
      }
      // Centre in pixels of a span of whole cells: for cells 8 to 10, 32 * (9 + 0.5) = 304, and
      // the size is 32 * 3 = 96.
      centX = SKMUtil.toInt(32.0 * (((startX + endX) / 2.0) + 0.5));
      centY = SKMUtil.toInt(32.0 * (((startY + endY) / 2.0) + 0.5));
      sizeW = 32 * (endX - startX + 1);
      sizeH = 32 * (endY - startY + 1);

      BurstBlock blockSet;
      
      // Graphics 1, 3 and 4 become plain BurstBlocks; 2 and 5 become Brick and Block2 and are also
      // handed to addEnemy.
      switch (graphicNo) {
        case 1:
        case 3:
        case 4:
          blockSet = new BurstBlock(graphicNo, centX, centY, sizeW, sizeH);
          blocks.add(blockSet);
          break;
        case 2:
        case 5:
          // 自機と反対側の端にあるものは置かない
          if ((mine.getX() < 32 && 576 < centX)
                || (576 < mine.getX() && centX < 32)
                || (mine.getY() < 32 && 576 < centY)
                || (576 < mine.getY() && centY < 32)) {
            // A cell in column or row 0 has centre 16 and one in 18 has centre 592, so these tests
            // drop a block on the edge opposite a player within 32 px of the other edge; a dropped
            // block also leaves its cells unmarked.
            continue;
          }
          if (graphicNo == 2) {
            blockSet = new Brick(graphicNo, centX, centY, sizeW, sizeH);
          } else {
            blockSet = new Block2(graphicNo, centX, centY, sizeW, sizeH);
          }
          blocks.add(blockSet);
          ((MainView)SKM.getManager()).addEnemy(blockSet);
          break;
        default:
          continue;
      }
      // x walks rows and y columns here, matching the field[row][column] order used by scrollMap
      // and pickBlockImage.
      for (int x = startY; x <= endY; x++) {
        for (int y = startX; y <= endX; y++) {
          field[x][y] = true;
          fieldBlock[x][y] = blockSet;
        }
      }
    }
  }

  /**
   * Removes every entry that is the same object as block; walking backwards keeps the indices of
   * unvisited entries valid after each removal.
   */
  public final void removeBlock(BurstBlock block)
  {
    for (int i = mBlocks.size() - 1; i >= 0; i--) {
      if (mBlocks.get(i) == block) {
        mBlocks.remove(i);
      }
    }
  }
  
  public final int getMapCol()
  {
    return mapCol;
  }
  
  public final int getMapRow()
  {
    return mapRow;
  }

  /**
   * Returns whether pixel (x, y) lies inside any listed block's box, found from its centre and
   * size. Both edges count, so a 32 px block centred at 16 covers x from 0 to 32 inclusive. Null
   * entries are skipped; mBlocks must already be built by scrollMap.
   */
  public final boolean isBlockAt(int x, int y)
  {
    Block block;
    int xPoint, yPoint, xNum, yNum;
    for (int i = mBlocks.size() - 1; i >= 0; i--) {
      block = (Block) mBlocks.get(i);
      if (block == null) {
        continue;
      }
      xPoint = block.getX() - block.getSizeW() / 2;
      yPoint = block.getY() - block.getSizeH() / 2;
      xNum = block.getSizeW();
      yNum = block.getSizeH();
      if (xPoint <= x && x <= xPoint + xNum) {
        if (yPoint <= y && y <= yPoint + yNum) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns the current screen image, which every scrollMap call replaces.
   */
  public final SKMImage getCanvas()
  {
    return canvas;
  }
  /**
   * Null after loadStage; after a scroll it is the canvas of the screen that was left.
   */
  public final SKMImage getPreviousCanvas()
  {
    return previousCanvas;
  }
  
  /**
   * Copies the baked canvas, then draws the Brick and Block2 blocks over it with no offset.
   */
  @Override
  public final void paint(SKMGraphics g, int frame)
  {
    g.drawImage(canvas, 0, 0);
    drawBlocks(g, 0, 0);
  }
  
  /**
   * Fills the canvas with the background of the given stage at the current draw size. Stages 2, 4
   * and 8 seed their random tool with 10 * mapCol + mapRow, so a screen gets the same pattern each
   * time it is rebuilt while neighbouring screens differ. Stages outside 0 to 9 draw nothing.
   */
  private final void drawBackground(SKMGraphics g, int stage)
  {
    int cx = ((MainView) SKM.getManager()).getDrawWidth();
    int cy = ((MainView) SKM.getManager()).getDrawHeight();
    switch (stage) {
    // Four quadrants in two shades, plus squares of side cx / 8 near each corner in the opposite
    // shade.
    case 0:
      g.setColor(new SKMColor(255, 200, 200));
      g.fillRect(0, 0, cx / 2, cy / 2);
      g.fillRect(cx / 2, cy / 2, cx / 2, cy / 2);

      g.setColor(new SKMColor(255, 220, 220));
      g.fillRect(cx / 2, 0, cx / 2, cy / 2);
      g.fillRect(0, cy / 2, cx / 2, cy / 2);

      g.fillRect(cx / 8, 0, cx / 8, cx / 8);
      g.fillRect(0, cx / 8, cx / 8, cx / 8);
      g.fillRect(cx - 2 * cx / 8, cy - cy / 8, cx / 8, cx / 8);
      g.fillRect(cx - cx / 8, cy - 2 * cy / 8, cx / 8, cx / 8);

      g.setColor(new SKMColor(255, 200, 200));
      g.fillRect(cx / 8, cy - cy / 8, cx / 8, cx / 8);
      g.fillRect(0, cy - 2 * cx / 8, cx / 8, cx / 8);
      g.fillRect(cx - 2 * cx / 8, 0, cx / 8, cx / 8);
      g.fillRect(cx - cx / 8, cy / 8, cx / 8, cx / 8);
      break;
    case 1:
      SKMImage img = new SKMImage("stage1_bg.jpg");
      g.drawImage(img, 0, 0);
      img.release();
      break;
    case 2:
      // For each 200 px band, one sine period with a random height; each vertical line is drawn in
      // two halves split at the wave, under a radial gradient centred on that wave point.
      SKMRandomTool random = new SKMRandomTool(10 * mapCol + mapRow);
      for (int x = 0; x < cx; x += 200) {
        int height = random.nextInt(40, 100);
        for (int d = 0; d < 200; d++) {
          // At d = 50 the sine is 1, so the wave reaches cy / 2 + height.
          int y = cy / 2 + SKMUtil.toInt(height * Math.sin(2.0 * Math.PI * d / 200.0));
          g.setGradient(new SKMRadialGradient(x + d, y, 150,
              new float[] { 0.0f, 1.0f }, new SKMColor[] { new SKMColor(160, 130, 160),
                  new SKMColor(140, 90, 140) }));
          g.drawWideLine(x + d, 0, x + d, y, 1.0);
          g.drawWideLine(x + d, y, x + d, cy, 1.0);
          g.setGradient(null);
        }
      }
      break;
    case 3:
      g.setGradient(new SKMRadialGradient(cx / 2, cy / 2, 2 * cx / 3,
        new float[] { 0.6f, 1.0f},
        new SKMColor[] { new SKMColor(220, 100, 0), new SKMColor(180, 40, 0) } ));
      g.fillRect(0, 0, cx, cy);
      g.setGradient(null);
      // Bands of 36 lines run 120 px apart along four diagonals; v rises by 8 from 100 to 244 at j
      // = 0 and falls again, giving each band a bright middle.
      for (int i = 60; i <= cx + 60; i += 120) {
        int v = 100;
        for (int j = -18; j < 18; j++) {
          g.setColor(new SKMColor(v, v, 0, 60));
          g.drawLine(0, cy - (i + j),
              cx - (i + j), 0);
          g.drawLine(i + j, 0,
              cx, cy - (i + j));
          g.drawLine(i + j, cy,
              cx, i + j);
          g.drawLine(0, i + j,
              cx - (i + j), cy);
          if (j < 0) {
            v += 8;
          } else {
            v -= 8;
          }
        }
      }
      break;
    case 4:
      g.setGradient(new SKMRadialGradient(cx / 4, cx / 4, cx / 3,
          new float[] { 0.0f, 1.0f},
          new SKMColor[] { new SKMColor(100, 115, 70), new SKMColor(85, 80, 40) } ));
      g.fillRect(0, 0, cx, cy);
      g.setGradient(new SKMRadialGradient(4 * cx / 5, 3 * cx / 5, cx / 3,
          new float[] { 0.0f, 1.0f },
          new SKMColor[] { new SKMColor(100, 115, 70, 140), new SKMColor(85, 80, 40, 140) } ));
      g.fillRect(0, 0, cx, cy);
      g.setGradient(null);
      // 800 faint flat ovals at seeded random positions drawn from 20 to cx - 20 and 20 to cy -
      // 20, with small colour changes.
      random = new SKMRandomTool(10 * mapCol + mapRow);
      for (int n = 0; n < 800; n++) {
        int x = random.nextInt(20, cx - 20);
        int y = random.nextInt(20, cy - 20);
        int r = random.nextInt(-5, 5);
        int gg = random.nextInt(-5, 5);
        int b = random.nextInt(-1, 1);
        g.setColor(new SKMColor(120 + r, 115 + gg, 110 + gg, 80));
        g.fillOval(x - 10, y - 2, 20, 2 + b);
      }
      break;
    case 5:
      g.setGradient(new SKMLinearGradient(cx / 2, cy / 2, cx / 3, cy / 4,
        new float[] { 0.0f, 1.0f},
        new SKMColor[] { new SKMColor(200, 230, 250), new SKMColor(220, 250, 255) } ));
      g.fillRect(0, 0, cx, cy);
      g.setGradient(null);
      break;
    case 6:
      g.setColor(new SKMColor(220, 220, 130));
      g.fillRect(0, 0, cx, cy);

      int ctile = cx / 6;
      int radius = ctile - 10;
      // Rounded squares of side 2 * (cx / 6 - 10) on a grid turned 45 degrees about the centre;
      // the second rotate undoes the first.
      g.rotate(0.25 * Math.PI, cx / 2, cy / 2);
      for (int x = -ctile; x < cx + ctile; x += 2 * ctile) {
        for (int y = -ctile; y < cy + ctile; y += 2 * ctile) {
          g.setColor(new SKMColor(240, 240, 150));
          g.fillRoundRect(x - radius, y - radius, 2 * radius, 2 * radius, 20, 20);
        }
      }
      g.rotate(-0.25 * Math.PI, cx / 2, cy / 2);

      // Two 42 by 190 sprites from back6.png at alpha 70 cross at each grid point, one turned -45
      // and one +45 degrees; the offsets 21 and 95 centre them on the point, and each rotate pair
      // cancels out.
      SKMImage tileImage[][] = SKMImageLoader.getInstance().loadImages("back6.png", 0, 0, 42, 190);
      tileImage[0][0].setAlpha(70);
      tileImage[0][1].setAlpha(70);
      for (int x = -ctile; x < cx + ctile; x += 2 * ctile) {
        for (int y = -ctile; y < cy + ctile; y += 2 * ctile) {
          g.rotate(-0.25 * Math.PI, x, y);
          g.drawImage(tileImage[0][1], x - 21, y - 95);
          g.rotate(0.25 * Math.PI, x, y);
          g.rotate(0.25 * Math.PI, x, y);
          g.drawImage(tileImage[0][0], x - 21, y - 95);
          g.rotate(-0.25 * Math.PI, x, y);
        }
      }
      for (int y = 0; y < tileImage[0].length; y++) {
        tileImage[0][y].release();
      }
      break;
    case 7:
      g.setColor(new SKMColor(160, 40, 40));
      g.fillRect(0, 0, cx, cy);
      // Angles run from 360 to 4282 degrees in 37 degree steps; r is -5 times the angle in
      // radians, so triangles spiral outward on the side opposite the angle.
      for (int i = 360; i < 360 * 12; i += 37) {
        double deg = i * Math.PI / 180;
        double r = deg * -5;
        double centX = cx / 2 + r * (Math.cos(deg));
        double centY = cy / 2 + r * (Math.sin(deg));
        int point[][] = {
            { 40, -40, -40 },
            { 0, -30, 30 },
        };
        for (int n = 0; n < point[0].length; n++) {
          double sideX = point[0][n] * Math.cos(deg + Math.PI / 6) - point[1][n]
              * Math.sin(deg + Math.PI / 6);
          double sideY = point[0][n] * Math.sin(deg + Math.PI / 6) + point[1][n]
              * Math.cos(deg + Math.PI / 6);
          // The triangle's three corners are turned by the angle plus 30 degrees and moved to the
          // spiral point.
          point[0][n] = SKMUtil.toInt(centX + sideX);
          point[1][n] = SKMUtil.toInt(centY + sideY);
        }
        // Alpha grows with the angle: i = 360 gives 28, the last i = 4282 gives 224.
        int c = 10 + i / 20;
        if (255 < c) {
          c = 255;
        }
        g.setColor(new SKMColor(220, 50, 50, c));
        g.fillPolygon(point[0], point[1]);
      }
      break;
    // Builds one 128 px tile of diagonal grey lines, then stamps it in a grid from -16, each copy
    // darkened by a random translucent black, outlined and given six dots down its left and right
    // sides.
    case 8:
      int tile = 128;
      SKMImage diagImage = SKM.getManager().createSKMImage(tile, tile);
      SKMGraphics diagGraphics = SKM.getManager().getDummyGraphics(diagImage);
      random = new SKMRandomTool(10 * mapCol + mapRow);
      for (int i = 0; i < 256; i++) {
        int r = 145 + random.nextInt(10);
        int gg = 145 + random.nextInt(10);
        int b = 145 + random.nextInt(10);
        if (255 < r) {
          r = 255;
        } else if (r < 0) {
          r = 0;
        }
        if (255 < gg) {
          gg = 255;
        } else if (gg < 0) {
          gg = 0;
        }
        if (255 < b) {
          b = 255;
        } else if (b < 0) {
          b = 0;
        }
        diagGraphics.setColor(new SKMColor(r, gg, b));
        diagGraphics.drawLine(i, 0, 0, i + 255 / 3);
      }
      SKM.getManager().releaseDummyGraphics(diagGraphics, diagImage);
      
      for (int x = -16; x < cx; x += tile) {
        for (int y = -16; y < cy; y += tile) {
          g.drawImage(diagImage, x, y);
          // The same seeded random tool continues here, so the darkening of each tile also repeats
          // per screen.
          int c = 20 + random.nextInt(30);
          g.setColor(new SKMColor(0, 0, 0, c));
          g.fillRect(x, y, tile, tile);
          g.drawRect(x, y, tile, tile);
          g.setColor(new SKMColor(120, 110, 110));
          g.fillOval(x + 8 - 3, y + 8 - 3, 6, 6);
          g.fillOval(x + 8 - 3, y + tile / 2 - 3, 6, 6);
          g.fillOval(x + 8 - 3, y + tile - 8 - 3, 6, 6);
          g.fillOval(x + tile - 8 - 3, y + 8 - 3, 6, 6);
          g.fillOval(x + tile - 8 - 3, y + tile / 2 - 3, 6, 6);
          g.fillOval(x + tile - 8 - 3, y + tile - 8 - 3, 6, 6);
        }
      }
      diagImage.release();
      break;
    case 9:
      // back9.jpg is repeated across the screen at steps of its own width and height.
      SKMImage bg = new SKMImage("back9.jpg");
      int w = bg.getWidth();
      int h = bg.getHeight();
      for (int i = 0; i < cx; i += w) {
        for (int j = 0; j < cy; j += h) {
          g.drawImage(bg, i, j);
        }
      }
      bg.release();
      // Screen column 1, row 0 gets a darkened centre and walls round the outside; other screens
      // get darker edges and a wall cross through the middle.
      if (mapCol == 1 && mapRow == 0) {
        // 外周に壁タイルを並べる
        g.setGradient(new SKMRadialGradient(cx / 2, cy / 2, 2 * cx / 3,
          new float[] { 0.0f, 0.6f},
          new SKMColor[] { new SKMColor(0, 0, 0, 130), new SKMColor(0, 0, 0, 0) } ));
        g.fillRect(0, 0, cx, cy);
        g.setGradient(null);
        tile = 96;
        // Wall tiles every 96 px along the top and bottom 16 px in, then along both sides.
        for (int i = -32; i < cx + tile; i += tile) {
          drawWallTile(g, i, 16, tile, tile, 2);
          drawWallTile(g, i, cy - 16, tile, tile, 2);
        }
        for (int i = -32; i < cy + tile; i += tile) {
          drawWallTile(g, 16, i, tile, tile, 2);
          drawWallTile(g, cy - 16, i, tile, tile, 2);
        }

        g.setColor(new SKMColor(40, 50, 50));
        for (int i = -80; i < cx + tile; i += tile) {
          for (int j = -80; j < cy + tile; j += tile) {
            g.drawRect(i - tile / 2, j - tile / 2, tile, tile);
          }
        }

        // Each glow band is 192 px wide and fades from clear to alpha 70 at its middle and back,
        // centred on a wall line such as y = 16.
        float fractions[] = { 0.0f, 0.5f, 1.0f };
        SKMColor colors[] = { new SKMColor(255, 255, 140, 0),
            new SKMColor(255, 255, 150, 70), new SKMColor(255, 255, 140, 0) };
        g.setGradient(new SKMLinearGradient(0, -80, 0, 112, fractions, colors));
        g.fillRect(0, -80, cx, 2 * tile);
        g.setGradient(new SKMLinearGradient(0, cy - 16 - 96, 0, cy - 16 + 96, fractions, colors));
        g.fillRect(0, cy - 16 - 96, cx, 2 * tile);
        g.setGradient(new SKMLinearGradient(-80, 0, 112, 0, fractions, colors));
        g.fillRect(-80, 0, 2 * tile, cy);
        g.setGradient(new SKMLinearGradient(cx - 16 - 96, 0, cx - 16 + 96, 0, fractions, colors));
        g.fillRect(cx - 16 - 96, 0, 2 * tile, cy);
        g.setGradient(null);
      } else {
        // 中央の十字に壁タイルを並べる
        g.setGradient(new SKMRadialGradient(cx / 2, cy / 2, 2 * cx / 3,
            new float[] { 0.5f, 1.0f},
            new SKMColor[] { new SKMColor(0, 0, 0, 0), new SKMColor(0, 0, 0, 150) } ));
        g.fillRect(0, 0, cx, cy);
        g.setGradient(null);
        
        tile = 96;
        for (int i = -32; i < cx + tile; i += tile) {
          drawWallTile(g, i, cy / 2, tile, tile, 2);
        }
        for (int i = -32; i < cy + tile; i += tile) {
          drawWallTile(g, cx / 2, i, tile, tile, 2);
        }
        g.setColor(new SKMColor(40, 50, 50));
        for (int i = -80; i < cx + tile; i += tile) {
          for (int j = -80; j < cy + tile; j += tile) {
            g.drawRect(i - tile / 2, j - tile / 2, tile, tile);
          }
        }

        float fractions[] = { 0.0f, 0.5f, 1.0f };
        SKMColor colors[] = { new SKMColor(255, 255, 140, 0),
            new SKMColor(255, 255, 150, 70), new SKMColor(255, 255, 140, 0) };
        // Glow bands centred on the middle row and middle column, 96 px to each side.
        g.setGradient(new SKMLinearGradient(0, cy / 2 - 96, 0, cy / 2 + 96, fractions, colors));
        g.fillRect(0, cy / 2 - 96, cx, 2 * tile);
        g.setGradient(new SKMLinearGradient(cx / 2 - 96, 0, cx / 2 + 96, 0, fractions, colors));
        g.fillRect(cx / 2 - 96, 0, 2 * tile, cy);
        g.setGradient(null);
      }
      break;
    }
  }

  /**
   * Draws four 44 px squares around (x, y) with 2 px gaps, covering x - 46 to x + 46 and y - 46 to
   * y + 46, each lined with vertical and horizontal strokes.
   */
  private static void drawWallTile(SKMGraphics g, int x, int y, int tile, int thickness, int pixel)
  {
    g.setColor(new SKMColor(200, 200, 100));
    g.fillRect(x - 48 + 2, y - 48 + 2,
        44, 44);
    g.fillRect(x - 48 + 2, y + 2,
        44, 44);
    g.fillRect(x + 2, y - 48 + 2,
        44, 44);
    g.fillRect(x + 2, y +  2,
        44, 44);
    g.setColor(new SKMColor(120, 120, 120));
    // i = 4 to 40 gives ten vertical lines in each square.
    for (int i = 4; i < 44; i += 4) {
      g.drawLine(x - 48 + 2 + i, y - 48 + 2,
          x - 48 + 2 + i, y - 2);
      g.drawLine(x - 48 + 2 + i + 48, y - 48 + 2,
          x - 48 + 2 + i + 48, y - 2);
      g.drawLine(x - 48 + 2 + i, y + 2,
          x - 48 + 2 + i, y + 48 - 2);
      g.drawLine(x - 48 + 2 + i + 48, y + 2,
          x - 48 + 2 + i + 48, y + 48 - 2);
    }
    // i = 11, 22 and 33 give three horizontal lines in each square.
    for (int i = 11; i < 44; i += 11) {
      g.drawLine(x - 48 + 2, y - 48 + 2 + i,
          x - 2, y - 48 + 2 + i);
      g.drawLine(x + 2, y - 48 + 2 + i,
          x + 48 - 2, y - 48 + 2 + i);
      g.drawLine(x - 48 + 2, y - 48 + 2 + i + 48,
          x - 2, y - 48 + 2 + i + 48);
      g.drawLine(x + 2, y - 48 + 2 + i + 48,
          x + 48 - 2, y - 48 + 2 + i + 48);
    }
  }
  
  /**
   * Bakes the current look of every Brick and Block2 (types 2 and 5) into the canvas through
   * Block.paint, skipping other types and null entries; from then on the canvas itself shows them.
   */
  public final void paintBlocksOnCanvas()
  {
    SKMGraphics g = SKM.getManager().getDummyGraphics(canvas);
    Block block;
    for (int i = mBlocks.size() - 1; i >= 0; i--) {
      block = (Block) mBlocks.get(i);
      if (block == null || block.getBlockType() != 2
          && block.getBlockType() != 5) {
        continue;
      }
      block.paint(g);
    }
    SKM.getManager().releaseDummyGraphics(g, canvas);
  }
  
  /**
   * Draws types 2 and 5 through paintAt with the given offset; entries must not be null here, and
   * nothing is drawn before the first scrollMap.
   */
  public final void drawBlocks(SKMGraphics g, int cx, int cy)
  {
    Block block;
    if (mBlocks != null) {
      for (int i = mBlocks.size() - 1; i >= 0; i--) {
        block = (Block) mBlocks.get(i);
        if (block.getBlockType() == 2) {
          ((Brick) block).paintAt(g, cx, cy);
        } else if (block.getBlockType() == 5) {
          ((Block2) block).paintAt(g, cx, cy);
        }
      }
    }
  }

  /**
   * Draws one frame of the type 4 blocks sliding in and returns true once done. The frame count is
   * tripled: 0 or less draws nothing and returns false, and from frame 32 on (96 px of travel) the
   * final positions are also drawn into the canvas so they stay after the effect.
   */
  public final boolean drawSlideEffect(SKMGraphics g, int frame)
  {
    boolean finish = false;
    frame = SKMUtil.toInt(frame * 3.0);
    if (frame <= 0) {
      return false;
    }
    if (32 * 3 <= frame) {
      finish = true;
    }
    drawFlyingBlocks(g, frame);
    if (finish) {
      SKMGraphics gg = SKM.getManager().getDummyGraphics(canvas);
      drawFlyingBlocks(gg, frame);
      SKM.getManager().releaseDummyGraphics(gg, canvas);
    }
    return finish;
  }

  /**
   * Draws each type 4 block as three moving tiles whose spread is set by frame, in pixels.
   */
  private final void drawFlyingBlocks(SKMGraphics g, int frame)
  {
    int stage = SKM.getManager().getStage();
    SKMImageLoader loader = SKMImageLoader.getInstance();
    SKMImage images[][];
    Block block;
    for (int i = mBlocks.size() - 1; i >= 0; i--) {
      block = (Block) mBlocks.get(i);
      // Only type 4 blocks slide; scrollMap left them off the canvas.
      if (block.getBlockType() != 4) {
        continue;
      }
      int centX = block.getX();
      int centY = block.getY();
      // A centre from 32 to 576 px across is not in column 0 or 18, so the block is taken to lie
      // along the top or bottom edge and slides sideways; otherwise it slides downward.
      if (32 <= centX && centX <= 576) {
        // The tile sheet is loaded and released again for each type 4 block on every call.
        images = loader.loadImages("block" + stage + ".png", 0, 0, 32, 32);
        // Tile 6 is used when the sheet's first row has more than six tiles, else tile 0; the
        // other branch uses tile 10 the same way.
        int t = 6;
        if (images[0].length <= t) {
          t = 0;
        }
        // Three tiles start stacked near centX - 80 and spread with frame: at 96 they sit at centX
        // - 48, centX - 16 and centX + 16, so for a gap centred at 304 they land at 256, 288 and
        // 320, cells 8 to 10.
        for (int j = 1; j <= 3; j++) {
          g.drawImage(images[0][t],
              centX - 4 * 16 - 16 + j * frame / 3,
              centY - 16);
        }
        for (int k = 0; k < images[0].length; k++) {
          images[0][k].release();
        }
      } else {
        images = loader.loadImages("block" + stage + ".png", 0, 0, 32, 32);
        int t = 10;
        if (images[0].length <= t) {
          t = 0;
        }
        // Same spread as the sideways case, along y instead of x.
        for (int j = 1; j <= 3; j++) {
          g.drawImage(images[0][t],
              centX - 16,
              centY - 4 * 16 - 16 + j * frame / 3);
        }
        for (int k = 0; k < images[0].length; k++) {
          images[0][k].release();
        }
      }
    }
  }
}
