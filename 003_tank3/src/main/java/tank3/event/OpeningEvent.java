/*
 * Runs the opening sequence and front menu as a phase machine. keyPressed stores the latest key.
 * myRun applies that key and the tick count mCount to the current phase. mySetPhase rebuilds
 * per-phase state on each phase change, and myPaint draws what the current phase shows. Phases 0
 * to 2 play a credit line, an animated title with image flashes and a short blackout. Phase 3 is
 * the main menu, 4 picks a play mode, 6 loads save slots and hands over to 5 for slot choice, 7
 * and 8 show load messages and 9 shows the control list; starting a game ends the event through
 * startGame.
 */
package tank3.event;

import java.awt.event.KeyEvent;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank3.MainView;
import tank3.SaveState;

public final class OpeningEvent extends EventBase {
  /**
   * Vertical centre of the first menu row, half the draw height. The main menu, mode list, slot
   * list and scroll arrows are all laid out from it in 60-pixel rows.
   */
  private final int menuTop = SKM.getManager().getDrawHeight() / 2;
  /**
   * Static, so the featured image choice carries over between instances; -1 means no instance has
   * picked yet, which makes the constructor use a different range on the first pick.
   */
  private static int selectedImageIndex = -1;
  private SKMImage[] cgImages;
  private SKMImage[] stageImages;
  /**
   * Animated strings shared across phases: slots 0 and 1 hold the credit text or the title and its
   * shadow, and slots 3 to 7 hold the large sliding title and its copies in phase 1. mySetPhase
   * clears all eight on each phase change.
   */
  private final SKMFlowString[] flowStrings = new SKMFlowString[8];
  /**
   * State for the five phase 1 image flashes, indexed like cgImages. A negative alpha means the
   * flash is idle or finished, so it is neither moved nor drawn.
   */
  private int[] flashX;
  private int[] flashSpeed;
  private int[] flashAlpha;
  private boolean bgmStarted;
  private boolean decided;
  /**
   * Save slots by slot number, with null marking an empty slot; phase 6 replaces it with the
   * loader's array.
   */
  private SaveData[] saves;
  /**
   * Last key code reported by keyPressed, 0 meaning none. myRun handles it once and then clears it
   * and both modifier flags, so only the latest key between two runs is acted on.
   */
  private int pressedKey;
  private boolean ctrlDown;
  private boolean altDown;
  /**
   * Main menu position kept across phase changes, so returning to phase 3 restores it; set back to
   * 0 after a load message.
   */
  private int savedCursor;
  /**
   * First and last filled slot indexes, found in phase 6; they decide whether the up and down
   * arrows in the slot list are lit.
   */
  private int firstSlotIndex;
  private int lastSlotIndex;
  /**
   * Set by Ctrl+S during phase 0; while set, Alt+M unlocks the third mode, and any key other than
   * Alt clears it.
   */
  private boolean konamiActive;
  private boolean noSaveData;
  private SlotCursor mainMenu;
  private SlotCursor modeMenu;
  private SlotCursor slotMenu;
  private String easyLabel;
  private String startLabel;
  private String continueLabel;
  private String manualLabel;
  private String normalLabel;
  private String specialLabel;
  private String noDataText;
  private String dataLabel;
  private String cannotLoadText;
  private String modeLabel;
  private String distributorText;
  private String[] operationNames;
  private String[] operationKeys;

  public OpeningEvent() {
    saves = new SaveData[SaveHeader.DATA_MAX];
    flashX = new int[5];
    flashSpeed = new int[5];
    flashAlpha = new int[5];
    for (int i = 0; i < flashAlpha.length; ++i) {
      flashAlpha[i] = -1;
    }
    // The first pick draws from 0 to 3 and turns 3 into 4, giving one of 0, 1, 2 or 4. Later picks
    // draw from 0 to 4, the full range of cgImages.
    if (selectedImageIndex == -1) {
      // 初回は 0〜3 からランダム
      selectedImageIndex = new SKMRandomTool().nextInt(4);
      // 3 ⇒ 4 にする
      if (selectedImageIndex == 3) {
        selectedImageIndex = 4;
      }
    } else {
      // ２回目以降は 0〜4 からランダム
      SKMRandomTool rand = new SKMRandomTool();
      selectedImageIndex = rand.nextInt(5);
    }
    // The labels are read back by position below, so this order matters. The last twenty keys must
    // be ten operation names followed by their ten key descriptions in the same order.
    String[] keys = new String[]{
      "OpeningEvent.easy",
      "OpeningEvent.normal",
      "OpeningEvent.special",
      "OpeningEvent.start",
      "OpeningEvent.continue",
      "OpeningEvent.manual",
      "OpeningEvent.no_data",
      "SaveEvent.data",
      "OpeningEvent.cannot_load",
      "OpeningEvent.mode",
      "distributor",
      "web",
      "OpeningEvent.operation_move",
      "OpeningEvent.operation_shot",
      "OpeningEvent.operation_fix_shot_direction",
      "OpeningEvent.operation_boost",
      "OpeningEvent.operation_change_subweapon",
      "OpeningEvent.operation_decide",
      "OpeningEvent.operation_cancel",
      "OpeningEvent.operation_reset",
      "OpeningEvent.operation_pause",
      "OpeningEvent.operation_quit",
      "OpeningEvent.operation_key_move",
      "OpeningEvent.operation_key_shot",
      "OpeningEvent.operation_key_fix_shot_direction",
      "OpeningEvent.operation_key_boost",
      "OpeningEvent.operation_key_change_subweapon",
      "OpeningEvent.operation_key_decide",
      "OpeningEvent.operation_key_cancel",
      "OpeningEvent.operation_key_reset",
      "OpeningEvent.operation_key_pause",
      "OpeningEvent.operation_key_quit"};
    String[] labels = new String[keys.length];
    for (int i = labels.length - 1; i >= 0; --i) {
      labels[i] = SKM.getI18N().getString(keys[i]);
    }
    easyLabel = labels[0];
    normalLabel = labels[1];
    specialLabel = labels[2];
    startLabel = labels[3];
    continueLabel = labels[4];
    manualLabel = labels[5];
    noDataText = labels[6];
    dataLabel = labels[7];
    cannotLoadText = labels[8];
    modeLabel = labels[9];
    distributorText = labels[10];
    // Everything after the first twelve labels splits in half. With 32 keys, (32 - 12) / 2 gives
    // 10 operations, so j = 0 pairs labels[12] with labels[22] and j = 9 pairs labels[21] with
    // labels[31].
    operationNames = new String[(keys.length - 12) / 2];
    operationKeys = new String[(keys.length - 12) / 2];
    for (int j = 0; j < operationNames.length; ++j) {
      operationNames[j] = labels[j + 12];
      operationKeys[j] = labels[12 + operationNames.length + j];
    }
    // The five phase 1 flashes and the five-way image rotation in myPaint both index this array,
    // so they depend on its length of five.
    cgImages = new SKMImage[5];
    for (int i = 0; i < cgImages.length; ++i) {
      cgImages[i] = new SKMImage("cg_mine" + i + ".png");
    }
    init();
    setPhase(0);
  }

  /**
   * Clears the decide guard and every flow string on each phase change. For phase 2 and above it
   * puts the title back in its resting place without motion, so every menu phase shows it.
   */
  @Override
  protected final void mySetPhase(int phase) {
    decided = false;
    for (int i = 0; i < flowStrings.length; ++i) {
      flowStrings[i] = null;
    }
    if (2 <= phase) {
      showTitle(true);
    }
    MainView view = (MainView)SKM.getManager();
    if (phase == 2) {
      // Phase 1 already starts the track at its first tick. This covers skipping from phase 0
      // straight to 2 with the decide key, and the flag keeps the track from restarting on later
      // visits.
      if (!bgmStarted) {
        view.getBgmPlayer().play("opening", true);
        bgmStarted = true;
      }
    } else if (phase == 3) {
      // データをロード
      boolean ok = false;
      // Saves are read only when running as an application. In a browser, or when loading fails or
      // finds no filled slot, Continue is drawn grey and disabled.
      if (view.isApplication()) {
        SaveLoader loader = new SaveLoader(view.getServer(), view.isApplication());
        ok = loader.loadSaves();
        ok = ok && (loader.countSaves() != 0);
      } else {
        ok = false; // ブラウザの場合
      }
      noSaveData = !ok;
      // A fresh three-entry cursor is built on each entry to phase 3, then moved back to the
      // remembered position.
      mainMenu = new SlotCursor(3, 35, menuTop, 60);
      mainMenu.setIndex(savedCursor);
      mainMenu.setEnabled(1, ok);
    } else if (phase == 7) {
      view.playSound("beep");
    } else if (phase == 8) {
      view.playSound("beep");
    }
    if (phase == 4) {
      // Three entries exist only once unlocked, otherwise two. The cursor starts on the current
      // player type.
      modeMenu = new SlotCursor(view.isUnlocked() ? 3 : 2, 35, menuTop, 60);
      modeMenu.setIndex(view.getPlayerType());
    }
  }

  @Override
  protected final void myRun() {
    if (pressedKey != 0) {
      MainView view = (MainView)SKM.getManager();
      // The decide key skips the intro from phase 0 or 1 to the blackout, opens the chosen main
      // menu entry, starts a new or loaded game, or closes the control list.
      if (view.isDecideKey(pressedKey)) {
        // 決定キー
        if (mPhase == 0 || mPhase == 1) {
          setPhase(2);
        } else if (mPhase == 3) {
          // Entry 0 opens mode select, entry 1 starts loading in phase 6, and entry 2 opens the
          // control list.
          if (mainMenu.getIndex() == 0) {
            // スタート
            setPhase(4);
          } else if (mainMenu.getIndex() == 1) {
            // LOAD
            setPhase(6);
          } else if (mainMenu.getIndex() == 2) {
            setPhase(9);
          }
          SKM.getManager().playSound("select");
        } else if (mPhase == 4) {
          // The decided flag blocks a second decide in the same phase, since startGame blocks for
          // a second before finish; mySetPhase clears the flag.
          if (!decided) {
            decided = true;
            // セットする
            ((MainView)SKM.getManager()).setPlayerType(modeMenu.getIndex());
            startGame();
          }
        } else if (mPhase == 5) {
          // 選んだデータでゲームを始める
          if (!decided) {
            decided = true;
            // The slot becomes the current slot, and its state is restored before the game starts,
            // only when it holds data.
            int slot = slotMenu.getIndex();
            SaveData data = saves[slot];
            if (data != null) {
              SaveHeader.currentSlot = slot;
              ((MainView)SKM.getManager()).restoreState(data.getState());
              startGame();
            }
          }
        } else if (mPhase == 9) {
          setPhase(3);
        }
      } else if (view.isCancelKey(pressedKey)) {
        // キャンセルキー
        if (mPhase == 4) {
          setPhase(3);
        } else if (mPhase == 5) {
          setPhase(3);
        } else if (mPhase == 9) {
          setPhase(3);
        }
      } else if (view.isUpKey(pressedKey)) {
        // Up and down are passed as 6 and 2, the only two codes moveCursor acts on.
        moveCursor(6);
      } else if (view.isDownKey(pressedKey)) {
        moveCursor(2);
      } else if (mPhase == 0) {
        if (konamiActive) {
          if (pressedKey == KeyEvent.VK_M && altDown) {
            view.setUnlocked(true);
            view.playSound("item");
            konamiActive = false;
          }
          if (pressedKey == KeyEvent.VK_ALT) {
            // OK
          } else {
            konamiActive = false;
          }
        } else {
          if (pressedKey == KeyEvent.VK_S && ctrlDown) {
            konamiActive = true;
          }
        }
      }
      pressedKey = 0;
      ctrlDown = false;
      altDown = false;
    }
    final MainView view = (MainView)SKM.getManager();
    final int W = view.getDrawWidth();
    final int H = view.getDrawHeight();
    switch (mPhase) {
    case 0:
      // for Mine
      if (mCount == 50) {
        SKMFont font = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 28);
        flowStrings[0] = new SKMFlowString(font,
                                           "Mine presents",
                                           view.getSKMGraphics(),
                                           W / 2,
                                           H / 2);
        flowStrings[0].setRGBs(0, 0, 0,
                               255, 255, 255, 8,
                               8, 8);
      }
      // With toInt(31.0) giving 31, this is tick 269, which is 81 ticks before phase 1 starts at
      // 350. From here the colour limit is black.
      if (mCount == 350 - SKMUtil.toInt(31.0) - 50) {
        flowStrings[0].setRGBLim(0, 0, 0);
      }
      if (350 <= mCount) {
        setPhase(1);
      }
        break;

    case 1:
      // 演出
      if (mCount == 1) {
        SKMFont font = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC | SKMFont.BOLD, 500);
        flowStrings[3] = new SKMFlowString(font,
                                           "The Tank3",
                                           view.getSKMGraphics(),
                                           W / 2,
                                           H / 2);
        flowStrings[3].setXY(W, flowStrings[3].y);
        flowStrings[3].setSpeedXY(-14, 0);
        flowStrings[3].gradOK(false);
        flowStrings[3].setRGB(0, 0, 0);
        // 左 右に分散
        for (int i = 4; i < 8; ++i) {
          flowStrings[i] = new SKMFlowString(font,
                                             "The Tank3",
                                             view.getSKMGraphics(),
                                             W / 2,
                                             H / 2);
          flowStrings[i].setXY(W - 16, flowStrings[3].y + ((i % 2 == 0) ? 1 : -1) * 16);
          flowStrings[i].setSpeedXY(-14, 0);
          flowStrings[i].gradOK(false);
          flowStrings[i].setRGB(50, 50, 50);
        }
          view.getBgmPlayer().play("opening", true);
        bgmStarted = true;
      }
        // From tick 30 a flash starts every 30 ticks, at 30, 60, 90, 120 and 150 for indexes 0 to
        // 4, each from the screen centre. The c % 60 test starts indexes 0, 2 and 4 at speed -20
        // and indexes 1 and 3 at +20.
        if (30 <= mCount) {
          int c = mCount - 30;
          if (c % 30 == 0) {
            int index = c / 30;
            if (index <= 4) {
              flashSpeed[index] = ((c % 60 == 0) ? -1 : 1) * 20;
              flashX[index] = W / 2;
              flashAlpha[index] = 0;
            }
          }
          // Even flashes gain 1 of speed per tick and odd ones lose 1, so each one moves outward
          // fast, slows, and turns back after 20 ticks.
          for (int i = 0; i < flashX.length; ++i) {
            if (0 <= flashAlpha[i]) {
              flashX[i] += flashSpeed[i];
              if ((i % 2) == 0) {
                ++flashSpeed[i];
              } else {
                --flashSpeed[i];
              }
              // Alpha follows a half sine over the 60 ticks after the flash starts. For flash 1,
              // which starts at tick 60, tick 90 gives 255 and tick 120 gives about 0. After that
              // the value turns negative, which retires the flash.
              flashAlpha[i] = SKMUtil.toInt(255.0 * Math.sin((mCount - 30 - i * 30) * Math.PI / 60.0));
            }
          }
        }
        // At tick 240 the title drops in from above, and myPaint begins drawing the image set
        // under a black layer. That layer thins between ticks 255 and 270, when phase 2 begins.
        if (mCount == 240) {
          // タイトルを表示
          showTitle(false);
        }
        if (mCount == 270) {
          setPhase(2);
        }
          break;

    case 2:
      // ブラックアウト
      if (30 <= mCount) {
        setPhase(3);
      }
        break;

    case 6:
    {
      // Phase 6 lasts one tick. It loads the slots, then moves to 5 to choose one, to 7 when no
      // slot is filled, or to 8 when loading fails.
      SaveLoader loader = new SaveLoader(view.getServer(), view.isApplication());
      if (loader.loadSaves()) {
        int n = loader.countSaves();
        if (n == 0) {
          setPhase(7);
          // Returning here skips this tick's flow string move.
          return;
        }
        // The cursor has one entry per slot, with four rows visible. Empty slots are disabled, and
        // the two scans below find the filled range.
        slotMenu = new SlotCursor(SaveHeader.DATA_MAX, 35, menuTop, 60);
        slotMenu.limitVisible(4);
        saves = loader.getSaveSlots();
        for (int i = 0; i < saves.length; ++i) {
          slotMenu.setEnabled(i, saves[i] != null);
        }
        for (int i = 0; i < saves.length; ++i) {
          if (saves[i] != null) {
            firstSlotIndex = i;
            break;
          }
        }
        for (int i = saves.length - 1; i >= 0; --i) {
          if (saves[i] != null) {
            lastSlotIndex = i;
            break;
          }
        }
        // The loader's current slot is kept if it holds data; otherwise the cursor starts on the
        // first filled slot. For example, with only slot 2 filled, a current slot of 1 becomes 2.
        int cs = loader.getCurrentSlot();
        if (cs < 0 || saves[cs] == null) {
          cs = firstSlotIndex;
        }
        slotMenu.setIndex(cs);
        // Stage icons are cut from stage.png as 80-pixel tiles, taking the first returned set, and
        // shrunk to 20 by 20. This happens once, and later loads reuse them.
        if (stageImages == null) {
          stageImages = SKMImageLoader.getInstance().loadImages("stage.png", 0, 0, 80, 80)[0];
          for (int i = 0; i < stageImages.length; ++i) {
            stageImages[i].resize(20, 20);
          }
        }
        setPhase(5);
      } else {
        setPhase(8);
      }
    }
        break;

    case 7:
    case 8:
      // A load message stays for 80 ticks, then the main menu returns with its cursor on the first
      // entry.
      if (80 < mCount) {
        savedCursor = 0;
        setPhase(3);
      }
        break;
    }
    // FlowString移動
    for (int i = 0; i < flowStrings.length; ++i) {
      if (flowStrings[i] != null) {
        flowStrings[i].move();
      }
    }
  }

  /**
   * Centres the title by its measured width at a third of the draw height. A shadow sits 4 pixels
   * right and down, and is painted behind because myPaint goes from high slots to low. With init
   * false, both start 180 pixels higher and fall 6 pixels per tick with a move limit of 30, and 30
   * moves of 6 cover exactly 180.
   */
  private final void showTitle(boolean init) {
    SKMFont font = new SKMFont(SKMFont.SERIF, SKMFont.BOLD | SKMFont.ITALIC, 62);
    MainView view = (MainView)SKM.getManager();
    SKMGraphics g = view.getSKMGraphics();
    g.setFont(font);
    // 　幅を計算して
    int x = (view.getDrawWidth() - g.stringWidth("The Tank3")) / 2;
    int y = view.getDrawHeight() / 3;
    flowStrings[1] = new SKMFlowString(font, "The Tank3", null, x + 4, y + 4);
    flowStrings[1].setRGB(240, 120, 100);
    flowStrings[1].gradOK(false);
    flowStrings[0] = new SKMFlowString(font, "The Tank3", null, x, y);
    flowStrings[0].setRGB(255, 255, 255);
    flowStrings[0].gradOK(false);
    // 上から降りてくる
    if (!init) {
      flowStrings[1].setXY(flowStrings[1].x, flowStrings[1].y - 180);
      flowStrings[0].setXY(flowStrings[0].x, flowStrings[0].y - 180);
      flowStrings[1].setSpeedXY(0, 6);
      flowStrings[0].setSpeedXY(0, 6);
      flowStrings[1].setMoveMax(30);
      flowStrings[0].setMoveMax(30);
    }
  }

  /**
   * Stops and resets the music and plays the decide sound at once. It then blocks the calling
   * thread for 1000 ms before finish, so the sound is heard while the screen holds still.
   */
  private final void startGame() {
    SKM.getManager().getBgmPlayer().stopAll();
    SKM.getManager().getBgmPlayer().reset();
    SKM.getManager().playSoundImmediately("decide");
    SKMUtil.sleep(1000);
    finish();
  }

  /**
   * Moves the cursor of the menu owned by the current phase (3 main, 4 mode, 5 slots); other
   * phases ignore the call. In the main menu the new position goes to savedCursor so it survives
   * phase changes.
   */
  private void moveCursor(int key) {
    SlotCursor menu = null;
    if (mPhase == 3) {
      menu = mainMenu;
    } else if (mPhase == 4) {
      menu = modeMenu;
    } else if (mPhase == 5) {
      menu = slotMenu;
    }
    if (menu != null) {
      if (key == 6) {
        menu.moveUp();
        SKM.getManager().playSound("select");
      } else if (key == 2) {
        menu.moveDown();
        SKM.getManager().playSound("select");
      }
      if (mPhase == 3) {
        savedCursor = menu.getIndex();
      }
    }
  }

  /**
   * Records the key and the Ctrl and Alt flags for the next myRun, ignores Shift, and returns true
   * for every key.
   */
  public final boolean keyPressed(int keyCode, boolean shiftDown, boolean ctrlDown, boolean altDown) {
    pressedKey = keyCode;
    this.ctrlDown = ctrlDown;
    this.altDown = altDown;
    return true;
  }

  /**
   * Paints back to front: black fill, then phase 1 strings and flashes, then the featured image
   * with four faded neighbours and any dimming layer. The phase's menu, the remaining flow strings
   * and the distributor line come last.
   */
  @Override
  protected final void myPaint(final SKMGraphics g) {
    final int W = SKM.getManager().getDrawWidth();
    final int H = SKM.getManager().getDrawHeight();
    // 黒くして
    g.setColor(SKMColor.BLACK);
    g.fillRect(0, 0, W, H);
    if (mPhase == 1) {
      for (int i = flowStrings.length - 1; i >= 0; --i) {
        if (flowStrings[i] != null) {
          flowStrings[i].paint(g);
        }
      }
    }
    if (mPhase != 0) {
      if (mPhase == 1 && 30 <= mCount) {
        for (int i = flashAlpha.length - 1; i >= 0; --i) {
          if (0 < flashAlpha[i]) {
            // Each flash sinks 2 pixels per tick from H/2 + 30 with its bottom edge on that line.
            // The image's own alpha is swapped for the flash alpha and then restored, because the
            // same image objects are drawn elsewhere.
            int y = H / 2 + 30 + ((mCount - 30 - i * 30) << 1);
            int alpha = cgImages[i].getAlpha();
            cgImages[i].setAlpha(flashAlpha[i]);
            g.drawImage(cgImages[i], flashX[i] - cgImages[i].getWidth() / 2, y - cgImages[i].getHeight());
            cgImages[i].setAlpha(alpha);
          }
        }
      }
      // Outside phase 1, or from tick 240 in it, the featured image is centred at (W/2 + 90, H/2 +
      // 80).
      if (mPhase != 1 || 240 <= mCount) {
        SKMImage image = cgImages[selectedImageIndex];
        int cx = W / 2 + 90;
        int cy = H / 2 + 80;
        int w = image.getWidth();
        int h = image.getHeight();
        // 横に表示
        for (int i = 0; i < 4; ++i) {
          // (selected + 2 + i) % 5 lists the other four images. For selected 0 it gives 2, 3, 4
          // and then 0, which the check swaps for 1, so each of the other images appears exactly
          // once.
          int index = ((selectedImageIndex + 2 + i) % 5);
          if (index == selectedImageIndex) {
            index = (selectedImageIndex + 1) % 5;
          }
          double scale;
          // The outer pair is drawn at scale 0.4 and alpha 0.2 of 255, the inner pair at 0.5 and
          // half of 255. The outer pair sits 160 pixels to each side and 80 up, the inner pair 110
          // to each side and 50 up.
          if (i == 0 || i == 3) {
            scale = 0.4;
          } else {
            scale = 0.5;
          }
          int w2 = SKMUtil.toInt(scale * cgImages[index].getWidth());
          int h2 = SKMUtil.toInt(scale * cgImages[index].getHeight());
          int x2 = cx;
          int y2 = cy;
          if (i == 0) {
            x2 -= 160;
            y2 -= 80;
          } else if (i == 1) {
            x2 -= 110;
            y2 -= 50;
          } else if (i == 2) {
            x2 += 110;
            y2 -= 50;
          } else if (i == 3) {
            x2 += 160;
            y2 -= 80;
          }
          boolean mirror = (2 <= i);
          int alpha = cgImages[index].getAlpha();
          int alpha2 = SKMUtil.toInt(255 * ((i == 0 || i == 3) ? 0.2f : 0.5f));
          cgImages[index].setAlpha(alpha2);
          // The transform is saved and restored around each side image so its scaling does not
          // carry into later drawing.
          g.saveTransform();
          g.translate(x2, y2);
          g.scale(scale, scale);
          g.translate(-(x2 + w2 / 2), -(y2 + h2 / 2));
          if (mirror) {
            g.drawImage(cgImages[index], x2 - w2 / 2, y2 - h2 / 2, true, false);
          } else {
            g.drawImage(cgImages[index], x2 - w2 / 2, y2 - h2 / 2);
          }
          g.restoreTransform();
          cgImages[index].setAlpha(alpha);
        }
        g.drawImage(image, cx - w / 2, cy - h / 2);
        // トランジション中は下地を黒く
        if (mPhase == 1) {
          // In phase 1 the black layer stays opaque until tick 255, then loses 17 of alpha per
          // tick. For example, it is 170 at tick 260 and 0 at tick 270.
          g.setColor(new SKMColor(0, 0, 0, (mCount < 255) ? 255 : 255 - 255 * (mCount - 255) / 15));
          g.fillRect(0, 0, W, H);
        } else if (mPhase == 5 || mPhase == 8) {
          g.setColor(new SKMColor(0, 0, 0, 180));
          g.fillRect(0, 0, W, H);
        }
      }
    }
    SKMFont font = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 24);
    g.setFont(font);
    // y0 is the baseline that centres 24-point text on menuTop. lineH, four fifths of the line
    // height, is the height of the highlight bar.
    int y0 = textBaseline(g, font, menuTop);
    // ----- メニュー
    int lineH = 4 * g.stringHeight() / 5;
    SKMColor selectionColor = new SKMColor(140, 60, 0);
    // Phases 7 and 9 keep the main menu drawn as a backdrop. The highlight bar spans the widest of
    // the three labels plus 12 pixels, starting at x 64 with the text at 70, one row per 60
    // pixels.
    if (mPhase == 3 || mPhase == 7 || mPhase == 9) {
      int y = menuTop - lineH / 2 + 60 * mainMenu.getIndex();
      int w;
      if ((w = g.stringWidth(startLabel)) < g.stringWidth(continueLabel)) {
        w = g.stringWidth(continueLabel);
      }
      if (w < g.stringWidth(manualLabel)) {
        w = g.stringWidth(manualLabel);
      }
      w += 12;
      g.setColor(selectionColor);
      g.fillRect(64, y, w, lineH);
      
      g.setFont(font);
      g.setColor(SKMColor.WHITE);
      g.drawString(startLabel, 70, y0);
      if (noSaveData) {
        g.setColor(SKMColor.GRAY);
      }
      g.drawString(continueLabel, 70, y0 + 60 * 1);
      g.setColor(SKMColor.WHITE);
      g.drawString(manualLabel, 70, y0 + 60 * 2);
      mainMenu.draw(g, mCount);
      // Here the flow strings are painted under a dark layer of alpha 220, with the message or
      // control list on top. The early return skips the later flow string pass and the distributor
      // line.
      if (mPhase == 7 || mPhase == 9) {
        for (int i = flowStrings.length - 1; i >= 0; --i) {
          if (flowStrings[i] != null) {
            flowStrings[i].paint(g);
          }
        }
        // 背景を黒に
        g.setColor(new SKMColor(0, 0, 0, 220));
        g.fillRect(0, 0, W, H);
        if (mPhase == 7) {
          drawMessage(g, noDataText, font, W / 2, H / 2);
        } else if (mPhase == 9) {
          drawOperations(g, new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16));
        }
        return;
      }
    } else if (mPhase == 4) {
      int y = menuTop - lineH / 2 + 60 * modeMenu.getIndex();
      // The bar is sized to the special label even when only two modes are listed.
      int w = g.stringWidth(specialLabel + modeLabel) + 12;
      g.setColor(selectionColor);
      g.fillRect(64, y, w, lineH);
      g.setFont(font);
      g.setColor(SKMColor.WHITE);
      int index = 0;
      g.drawString(easyLabel + modeLabel, 70, y0 + 60 * index++);
      g.drawString(normalLabel + modeLabel, 70, y0 + 60 * index++);
      if (((MainView)SKM.getManager()).isUnlocked()) {
        g.drawString(specialLabel + modeLabel, 70, y0 + 60 * index++);
      }
      modeMenu.draw(g, mCount);
    } else if (mPhase == 5 || mPhase == 8) {
      // ロードメニュー
      slotMenu.draw(g, mCount);
      // The row bar covers the data label with two digits, plus 12 pixels.
      int w = g.stringWidth(dataLabel + "00") + 12;
      // scrollTop is the slot in the first visible row. The four rows read saves[scrollTop] to
      // saves[scrollTop + 3], so the cursor's scroll offset must keep those inside the slot array.
      int scrollTop = slotMenu.getIndex() - slotMenu.getScrollOffset();
      for (int j = 0; j < 4; ++j) {
        int index = scrollTop + j;
        boolean selected = slotMenu.getIndex() == index;
        int drawTop = menuTop + j * 60;
        SaveData data = saves[index];
        // 現在のカーソル
        if (selected) {
          g.setColor(selectionColor);
          g.fillRect(64, drawTop - lineH / 2, w, lineH);
        }
        g.setFont(font);
        g.setColor(selected ? SKMColor.WHITE : SKMColor.GRAY);
        int dataNumberY = textBaseline(g, font, drawTop);
        g.drawString(dataLabel + (index + 1), 70, dataNumberY);

        if (data != null) {
          SKMFont font2 = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 18);
          g.setFont(font2);
          int x2 = 70 + w + 6;
          int y2 = textBaseline(g, font2, menuTop + j * 60);
          font2 = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 12);
          g.setFont(font2);
          String level = specialLabel;
          // Level 0 shows the easy label, 1 the normal label, and any other value the special
          // label.
          switch (data.getState().getLevel()) {
          case 0:
            level = easyLabel;
            break;
          case 1:
            level = normalLabel;
            break;
          default:
            break;
          }
          g.drawString(level, x2, y2);
          // Icons start past the special label's width plus 12, whichever level label is drawn.
          int cx = x2 + g.stringWidth(specialLabel) + 12;
          int iconY = drawTop - 10;
          SaveState state = data.getState();
          boolean[] flags = state.getFlags();
          // ロックされなかったステージ
          boolean hasOriginal = false;
          for (int i = 0; i < 5; ++i) {
            hasOriginal = hasOriginal || flags[i];
          }
          boolean hasDifficulty = false;
          for (int i = 5; i < 9; ++i) {
            hasDifficulty = hasDifficulty || flags[i];
          }
          SKMFont font3 = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 14);
          // The date starts 200 pixels past cx, the width of ten 20-pixel icons, plus 12.
          int dateX = cx + 200 + 12;
          int y3 = textBaseline(g, font3, drawTop);
          g.setFont(font3);
          g.drawString(data.getDateText(), dateX, y3);
          g.setColor(new SKMColor(0, 0, 0, 180));
          for (int i = 0; i < flags.length; ++i) {
            if (i < 5 || (i < 9 && hasOriginal) || (i == 9 && hasDifficulty)) {
              g.drawImage(stageImages[i], cx + i * 20, iconY);
              if (flags[i]) {
                g.fillRect(cx + i * 20, iconY, 20, 20);
              }
            }
          }
        }
      }// for(j)
      // Up and down triangles, 8 pixels tall, sit above and below the four rows. Each is lit when
      // a filled slot lies beyond the cursor in its direction, and dark grey otherwise.
      int[] arrowX = new int[]{20, 30, 40};
      int top = menuTop - 30;
      int []upArrowY = new int[]{top, top - 8, top};
      int bottom = menuTop - 30 + 60 * 4;
      int[] downArrowY = new int[]{bottom, bottom + 8, bottom};
      boolean enableUP = slotMenu.getIndex() > firstSlotIndex;
      boolean enableDOWN = slotMenu.getIndex() < lastSlotIndex;
      // Lit arrows pulse between alpha 55 and 255 every 80 ticks, for example 255 at tick 40 and
      // 55 at tick 80.
      int alpha = 55 + SKMUtil.toInt(200 * Math.abs(Math.sin(mCount * Math.PI / 80)));
      SKMColor opa = new SKMColor(255, 255, 255, alpha);
      SKMColor dark = new SKMColor(30, 30, 30);
      g.setColor(enableUP ? opa : dark);
      g.fillPolygon(arrowX, upArrowY);
      g.fillRect(arrowX[0], upArrowY[0] + 2, 20, 2);
      g.setColor(enableDOWN ? opa : dark);
      g.fillPolygon(arrowX, downArrowY);
      g.fillRect(arrowX[0], downArrowY[0] - 4, 20, 2);
      if (mPhase == 8) {
        drawMessage(g, cannotLoadText, font, W / 2, H / 2);
      }
    }
    // Outside phases 1 and 9 the title strings are painted last, above the menus and any dimming
    // layer.
    if (mPhase != 1 && mPhase != 9) {
      for (int i = flowStrings.length - 1; i >= 0; --i) {
        if (flowStrings[i] != null) {
          flowStrings[i].paint(g);
        }
      }
    }
    if (mPhase == 3 || mPhase == 4) {
      // The distributor and web site lines appear on the main and mode menus only when running
      // neither as an application nor inside the web site.
      if (!SKM.getManager().isApplication() && !SKM.getManager().isInWebsite()) {
        g.setColor(SKMColor.WHITE);
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16));
        g.drawCenteringString(distributorText, W / 2, H - 60);
        g.drawCenteringString(SKM.getManager().getWebSite(), W / 2, H - 40);
      }
    }
  }

  /**
   * Lays out a centred panel of operations in three columns: names, a fixed separator, then keys,
   * sized from the widest name and widest key. The height holds the manual title row plus one row
   * per operation, so ten operations give 11 rows of lineH + 2. The background is 3-pixel stripes
   * whose green starts at 100 and drops by 1 every 4 pixels, and the frame is drawn last.
   */
  private final void drawOperations(SKMGraphics g, SKMFont font) {
    g.setFont(font);
    int nameW = 0;
    int keyW = 0;
    for (int index = 0; index < operationNames.length; ++index) {
      if (nameW < g.stringWidth(operationNames[index])) {
        nameW = g.stringWidth(operationNames[index]);
      }
      if (keyW < g.stringWidth(operationKeys[index])) {
        keyW = g.stringWidth(operationKeys[index]);
      }
    }
    final int W = SKM.getManager().getDrawWidth();
    final int H = SKM.getManager().getDrawHeight();
    int sepW = g.stringWidth("    :    ");
    int octP = 2;
    int lineH = g.stringHeight() + octP;
    int w = nameW + sepW + keyW + 12 + 20;
    int h = (operationNames.length + 1) * (lineH + 2) + 12 + 20;
    int x = W / 2 - w / 2;
    int y = H / 2 - h / 2;
    int inM = 6;
    int nameX = x + inM + 10;
    int y0 = textBaseline(g, font, y + inM + 10 + lineH / 2);
    for (int j = 0; j < h - inM * 2; j += 3) {
      int g2 = 100 - j / 4;
      if (g2 < 0) {
        g2 = 0;
      }
      g.setColor(new SKMColor(0, g2, 0, 220));
      g.fillRect(x + inM, y + inM + j, w - inM * 2, 3);
    }
    g.setColor(SKMColor.WHITE);
    g.drawString(manualLabel, W / 2 - g.stringWidth(manualLabel) / 2, y0);
    y0 += lineH + 2;
    for (int index = 0; index < operationNames.length; ++index) {
      g.drawString(operationNames[index], nameX, y0);
      g.drawString("    :    ", nameX + nameW, y0);
      g.drawString(operationKeys[index], nameX + nameW + sepW, y0);
      y0 += lineH + 2;
    }
    g.drawFrame(x, y, w, h, inM, true, false, false);
  }

  /**
   * Draws mes centred on xc inside a framed box, over 3-pixel stripes whose green drops from 100
   * by 1 per pixel. The text baseline comes from yc, but the box is centred on the draw height, so
   * the two line up when yc is half the draw height, as both callers pass.
   */
  private final void drawMessage(SKMGraphics g, String mes, SKMFont font, int xc, int yc) {
    g.setFont(font);
    int w = g.stringWidth(mes);
    int h = g.stringHeight();
    // メッセージを表示
    int x = xc - w / 2;
    int y = textBaseline(g, font, yc);
    int inM = 6;
    int w2 = w + inM * 2 + 6;
    int h2 = h + inM * 2 + 6;
    int x2 = x - inM - 3;
    int y2 = (SKM.getManager().getDrawHeight() - h) / 2 - inM - 3;
    // グラデーション
    for (int j = 0; j < h2 - inM * 2; j += 3) {
      int g2 = 100 - j;
      if (g2 < 0) {
        g2 = 0;
      }
      g.setColor(new SKMColor(0, g2, 0));
      g.fillRect(x2 + inM, y2 + inM + j, w2 - inM * 2, 3);
    }
    g.drawFrame(x2, y2, w2, h2, inM, true, false, false);
    g.setColor(SKMColor.WHITE);
    g.drawString(mes, x, y);
  }

  /**
   * Returns the baseline that centres one line of font on baseY. For example, a line height of 24
   * and an ascent of 19 give baseY + 7. The font stays set on g afterwards.
   */
  private static int textBaseline(SKMGraphics g, SKMFont font, int baseY) {
    // 高さを求めるためにここでフォントを設定
    g.setFont(font);
    return baseY - g.stringHeight() / 2 + g.getAscent();
  }
}
