/*
 * Runs a two-step selection screen: the player turns a ring of stage icons on one of three levels,
 * then picks a machine on a panel drawn over a darkened capture of that screen. Phases drive
 * everything: 0 fades in, 1 waits for stage input, 2 spins the ring, 3 cross-fades between levels,
 * 4 opens the panel, 5 waits for machine input, 6 slides machines and 7 closes the panel back to
 * phase 1. myRun advances phases when mCount reaches fixed thresholds, keyPressed acts only in
 * phases 1 and 5, and myPaint renders from the current phase and selection. The selection and spin
 * angles are static, so they persist across new instances until resetSelection runs.
 */
package tank3.event;

import jp.ne.valrevex.util.I18N;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank3.MainView;
import tank3.TankBase;

public final class StageSelectEvent extends EventBase {
  /**
   * Current level, 0 to 2; moveCursor keeps it in range and only raises it when isStageUnlocked
   * allows.
   */
  private static int selectedGroup;
  /**
   * Index into mineImages and TankBase; 0 to 5, or 0 to 4 when TankBase.isAllUnlocked is false.
   */
  private static int selectedMachine;
  /**
   * Ring rotation in degrees for level 0; myRun wraps it into 0 to 360 and getSelectedStage turns
   * it into a stage number. The next two fields do the same for levels 1 and 2.
   */
  private static double spinAngle0;
  private static double spinAngle1;
  private static double spinAngle2;
  /**
   * Level being faded out during phase 3; -1 means none, so drawStageBlock only fades the selected
   * level.
   */
  private int previousGroup;
  /**
   * Machine whose image slides out during phase 6.
   */
  private int previousMachine;
  /**
   * Spin direction for phase 2; a left key sets it, which increases the angle.
   */
  private boolean clockwise;
  /**
   * Slide direction for phase 6; true makes the incoming image enter from the right.
   */
  private boolean movingRight;
  /**
   * Set once the music has started; after that the phase 0 fade runs twice as fast.
   */
  private boolean bgmStarted;
  private String modeLabel;
  private String titleText;
  private String decideText;
  private String machineSelectText;
  private String decideMachineText;
  private String backToStageText;
  private String saveText;
  private String machineNameLabel;
  private String energyLabel;
  private String speedLabel;
  private String chargeLabel;
  private String boosterLabel;
  private String weaponLabel;
  private String[] stageNames;
  /**
   * Two weapon names per machine 0 to 4 (slots 2i and 2i+1), plus slot 10 for machine 5.
   */
  private String[] weaponNames;
  private SKMFlowString rainbowString;
  private SKMFont titleFont;
  /**
   * Darkened capture of the stage screen, painted as the background of phases 4 to 7.
   */
  private SKMImage snapshotImage;
  /**
   * One icon per stage 0 to 9, indexed by stage number.
   */
  private SKMImage[] stageSelectImage;
  private SKMImage[] mineImages;
  private SKMImage[] floorImages;
  
  /**
   * Returns to level 0, machine 0 and unrotated rings; instance fields such as phase and
   * previousGroup are not touched.
   */
  public static void resetSelection() {
    selectedGroup = 0;
    selectedMachine = 0;
    spinAngle0 = 0.0;
    spinAngle1 = 0.0;
    spinAngle2 = 0.0;
  }
  
  /**
   * Loads every text and image up front and ends in phase 0, so the first frames fade in from
   * black.
   */
  public StageSelectEvent() {
    rainbowString = new SKMFlowString();
    rainbowString.rainbowOK(true);
    rainbowString.setRGBGrad(8, 8, 8);
    titleFont = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 40);
    // The order matters: indices 0 to 11 are screen texts, 12 to 15 difficulty names, 16 and 17
    // brackets and 18 the mode word, all read by index below.
    String[] keys = new String[]{"StageSelectEvent.stage_select",
    "StageSelectEvent.decide_stage",
    "StageSelectEvent.machine_select",
    "StageSelectEvent.decide_machine",
    "StageSelectEvent.back_to_stage_select",
    "StageSelectEvent.save",
    "StageSelectEvent.machine_name",
    "StageSelectEvent.energy",
    "StageSelectEvent.speed",
    "StageSelectEvent.charge",
    "StageSelectEvent.booster",
    "StageSelectEvent.weapon",
    "OpeningEvent.easy",
    "OpeningEvent.normal",
    "OpeningEvent.hard",
    "OpeningEvent.special",
    "openBracket",
    "closeBracket",
    "OpeningEvent.mode"};
    I18N stringResources = SKM.getI18N();
    String[] localizedStrings = new String[keys.length];
    for (int i = keys.length-1; i >= 0; i--) {
      localizedStrings[i] = stringResources.getString(keys[i]);
    }
    titleText = localizedStrings[0];
    decideText = localizedStrings[1];
    machineSelectText = localizedStrings[2];
    decideMachineText = localizedStrings[3];
    backToStageText = localizedStrings[4];
    saveText = localizedStrings[5];
    machineNameLabel = localizedStrings[6];
    energyLabel = localizedStrings[7];
    speedLabel = localizedStrings[8];
    chargeLabel = localizedStrings[9];
    boosterLabel = localizedStrings[10];
    weaponLabel = localizedStrings[11];
    // The mode label is open bracket + difficulty + mode word + close bracket; player type 2 takes
    // index 15.
    switch (((tank3.MainView)SKM.getManager()).getPlayerType()) {
      case 0:
        modeLabel = localizedStrings[16]+localizedStrings[12]+localizedStrings[18]+localizedStrings[17];
        break;
      case 1:
        modeLabel = localizedStrings[16]+localizedStrings[13]+localizedStrings[18]+localizedStrings[17];
        break;
      case 2:
        modeLabel = localizedStrings[16]+localizedStrings[15]+localizedStrings[18]+localizedStrings[17];
        break;
    }
    stageNames = new String[10];
    for (int i = 0; i < stageNames.length; i++) {stageNames[i] = stringResources.getString("stage"+i);}
    weaponNames = new String[11];
    // Machine i gets slots 2i and 2i+1, but machine 5 gets only slot 10, which fills the 11-entry
    // array; myPaint reads (machine<<1) plus 1 when the tank has a bullet option, e.g. machine 2
    // with the option reads slot 5.
    for (int i = 0; i < 6; i++) {
      weaponNames[i<<1] = stringResources.getString("mine"+i+".weapon0");
      if (i < 5) {weaponNames[(i<<1)+1] = stringResources.getString("mine"+i+".weapon1");}
    }
    previousGroup = -1;
    // Cuts stage.png into 80x80 cells and keeps only the first row, one cell per stage.
    stageSelectImage = SKMImageLoader.getInstance().loadImages("stage.png", 0, 0, 80, 80)[0];
    mineImages = new SKMImage[6];
    for (int i = 0; i < mineImages.length; i++) mineImages[i] = new SKMImage("cg_mine"+i+".png");
    floorImages = new SKMImage[3];
    // Three separate instances are needed because each level resizes its floor and drawStageBlock
    // changes its alpha; level 0 keeps the native size.
    for (int i = 0; i < 3; i++) floorImages[i] = new SKMImage("stage_select_floor.png");
    floorImages[1].resize(400, 246);
    floorImages[2].resize(280, 172);
    // init runs before setPhase(0) so the phase counter starts from the fade-in.
    init();
    setPhase(0);
  }
  
  /**
   * Per-frame logic: each timed phase ends when mCount reaches its threshold, and the ring angles
   * change only in phase 2.
   */
  protected final void myRun() {
    if (mPhase == 0) {
      // Uses the same formula as the fade alpha in myPaint, so the phase ends as soon as the
      // overlay is fully clear: at 32 counts the first time (32*8 = 256) and at 16 counts once the
      // music has started (16*8*2 = 256).
      if (254 < (mCount<<3)*(bgmStarted?2:1)) {
        setPhase(1);
        if (!bgmStarted) {
          SKM.getBgmPlayer().play("select_stage", true);
          bgmStarted = true;
        }
      }
    } else if (mPhase == 3) {
      // Clearing previousGroup ends the old level's fade-out in drawStageBlock before the return
      // to idle.
      if (15 < mCount) {
        previousGroup = -1;
        setPhase(1);
      }
    } else if (mPhase == 2) {
      // Each step is a tenth of the level's stage spacing (72, 90 and 360 degrees), so a spin
      // moves the ring about one stage. Level 2 has a single stage and makes a full turn.
      if (selectedGroup == 0) {
        if (clockwise) {
          spinAngle0 += 7.2;
          // Wrapping keeps the angle within 0 to 360, which getSelectedStage relies on when it
          // takes the remainder after rounding.
          if (360.0 < spinAngle0) spinAngle0 -= 360.0;
        } else {
          if (0.0 > (spinAngle0 -= 7.2)) spinAngle0 += 360.0;
        }
      } else if (selectedGroup == 1) {
        if (clockwise) {
          spinAngle1 += 9.0;
          if (360.0 < spinAngle1) spinAngle1 -= 360.0;
        } else {
          if (0.0 > (spinAngle1 -= 9.0)) spinAngle1 += 360.0;
        }
      } else if (selectedGroup == 2) {
        if (clockwise) {
          spinAngle2 += 36.0;
          if (360.0 < spinAngle2) spinAngle2 -= 360.0;
        } else {
          if (0.0 > (spinAngle2 -= 36.0)) spinAngle2 += 360.0;
        }
      }
      // The spin ends at count 9, which returns control to stage input.
      if (mCount == 9) {
        setPhase(1);
      }
    } else if (mPhase == 4) {
      // Opening (4) and sliding (6) both end in machine input after 10 counts; closing (7) below
      // returns to stage input.
      if (mCount == 10) {
        setPhase(5);
      }
    } else if (mPhase == 6) {
      if (mCount == 10) {
        setPhase(5);
      }
    } else if (mPhase == 7) {
      if (mCount == 10) {
        setPhase(1);
      }
    }
    // The rainbow colour advances in every phase, so highlighted stats keep cycling.
    rainbowString.move();
  }
  
  /**
   * Accepts keys only in the idle phases 1 and 5 and returns true when the key is used. Up, down,
   * left and right map to directions 6, 2, 4 and 0 for moveCursor.
   */
  public final boolean keyPressed(int keyCode, boolean isShift, boolean isCtrl, boolean isAlt) {
    if (mPhase != 1 && mPhase != 5) return false;
    MainView mainView = ((MainView)SKM.getManager());
    if (mainView.isDecideKey(keyCode)) {
      moveToNextEvent();
      return true;
    } else if (mainView.isCancelKey(keyCode)) {
      // In machine input, cancel closes the panel; in stage input it only works in app mode, where
      // it swaps in the save select event and sets this event back to phase 0.
      if (mPhase == 5) {
        setPhase(7);
      } else if (mPhase == 1 && ((MainView)SKM.getManager()).isAppMode()) {
        SKM.getManager().getEventManager().setEvent(new SaveSelectEvent());
        setPhase(0);
      }
      return true;
    } else if (mainView.isUpKey(keyCode)) {
      moveCursor(6);
      return true;
    } else if (mainView.isDownKey(keyCode)) {
      moveCursor(2);
      return true;
    } else if (mainView.isLeftKey(keyCode)) {
      moveCursor(4);
      return true;
    } else if (mainView.isRightKey(keyCode)) {
      moveCursor(0);
      return true;
    }
    return false;
  }
  
  /**
   * In stage input, decide captures the screen and opens the panel; in machine input, it commits
   * the machine and the stage and finishes the event.
   */
  private void moveToNextEvent() {
    MainView mainView = ((MainView)SKM.getManager());
    if (mPhase == 1) {
      // Releases the previous capture first, because each visit to machine select makes a new
      // image.
      if (snapshotImage != null) {
        snapshotImage.release();
        snapshotImage = null;
      }
      // capture the darkened stage screen as background for the machine select
      int totalWidth = SKM.getManager().getDrawWidth();
      int totalHeight = SKM.getManager().getDrawHeight();
      snapshotImage = mainView.createSKMImage(totalWidth, totalHeight);
      SKMGraphics graphics = mainView.getSKMGraphics();
      // myPaint must run while the phase is still 1 so it draws the stage screen; only after the
      // copy does setPhase(4) switch rendering to the panel.
      myPaint(graphics);
      graphics.setColor(new SKMColor(0, 0, 0, 180));
      graphics.fillRect(0, 0, totalWidth, totalHeight);
      snapshotImage.copyView(mainView);
      setPhase(4);
      mainView.playSound("decide");
    } else if (mPhase == 5) {
      // The stage comes from the current spin angle through getSelectedStage, not from a stored
      // index.
      mainView.createPlayer(selectedMachine);
      mainView.setStage(getSelectedStage());
      finish();
    }
  }
  
  /**
   * Directions are 0 right, 2 down, 4 left and 6 up; phase 1 changes the stage ring or level,
   * phase 5 changes the machine, and other phases ignore input.
   */
  private void moveCursor(int direction) {
    MainView mainView = ((MainView)SKM.getManager());
    if (mPhase == 1) {
      switch (direction) {
        // Right spins with decreasing angle and left with increasing angle; every stage on the
        // level can be reached, so these never beep.
        case 0: // Right
          clockwise = false;
          setPhase(2);
          mainView.playSound("select");
          break;
        case 4: // Left
          clockwise = true;
          setPhase(2);
          mainView.playSound("select");
          break;
        case 2: // Down
          // Level 0 has nothing below it; going down needs no unlock check.
          if (selectedGroup == 0) {
            mainView.playSound("beep");
            return;
          }
          previousGroup = selectedGroup;
          selectedGroup--;
          setPhase(3);
          mainView.playSound("select");
          break;
        case 6: // Up
          // Going up must stay below level 3 and needs the next level unlocked; otherwise it beeps
          // and the phase stays 1.
          if (selectedGroup == 2) {
            mainView.playSound("beep");
            return;   
          }
          if (!isStageUnlocked(selectedGroup+1)) {
            mainView.playSound("beep");
            return;
          }
          previousGroup = selectedGroup;
          selectedGroup++;
          setPhase(3);
          mainView.playSound("select");
          break;
        default: {}
      }
    } else if (mPhase == 5) {
      // The last machine is skipped unless everything is unlocked, so the highest index is 5 or 4.
      int maxMachine = 5;
      if ( !TankBase.isAllUnlocked()) maxMachine--;
      switch (direction) {
        case 0: // Right
          previousMachine = selectedMachine;
          selectedMachine++;
          // Both directions wrap around, e.g. right from 4 with maxMachine 4 goes to 0, and left
          // from 0 goes to maxMachine.
          if (maxMachine < selectedMachine) selectedMachine = 0;
          movingRight = true;
          setPhase(6);
          mainView.playSound("select");
          break;
        case 4: // Left
          previousMachine = selectedMachine;
          selectedMachine--;
          if (0 > selectedMachine) selectedMachine = maxMachine;
          movingRight = false;
          setPhase(6);
          mainView.playSound("select");
          break;
      }
    }
  }
  
  /**
   * Draws the stage screen in phases 0 to 3 and the machine panel over the capture in phases 4 to
   * 7.
   */
  protected final void myPaint(SKMGraphics graphics) {
    int centerX = SKM.getManager().getDrawWidth()/2;
    int centerY = SKM.getManager().getDrawHeight()/2;
    int totalWidth = SKM.getManager().getDrawWidth();
    int totalHeight = SKM.getManager().getDrawHeight();
    // Drawing order matters: background, dial, title, level blocks, ring, key hints, mode label,
    // then the fade overlay on top.
    if (mPhase != 5 && mPhase != 4 && mPhase != 6 && mPhase != 7) {
      graphics.setColor(SKMColor.BLACK);
      graphics.fillRect(0, 0, totalWidth, totalHeight);
      drawDial(graphics);
      graphics.setFont(titleFont);
      graphics.drawCenteringShadowString(titleText, centerX, 40, SKMColor.WHITE, SKMColor.RED.darker(), 4);
      drawStageBlock(graphics, 0, mPhase, mCount);
      drawStageBlock(graphics, 1, mPhase, mCount);
      drawStageBlock(graphics, 2, mPhase, mCount);
      drawStageRing(graphics, mCount);
      graphics.setColor(new SKMColor(255, 255, 255));
      graphics.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16));
      int decideKeyWidth = graphics.stringWidth(decideText);
      // In app mode a second line shows the save key; the hint texts share the x offset of the
      // decide label.
      if (((MainView)SKM.getManager()).isAppMode()) {
        graphics.drawString(decideText, 6, totalHeight-16-8-2);
        graphics.drawString(": Z", 6+decideKeyWidth+2, totalHeight-16-8-2);
        if (((MainView)SKM.getManager()).isAppMode()) {
          graphics.drawString(saveText, 6, totalHeight-8);
          graphics.drawString(": X", 6+decideKeyWidth+2, totalHeight-8);
        }
      } else {
        graphics.drawString(decideText, 6, totalHeight-8);
        graphics.drawString(": Z", 6+decideKeyWidth+2, totalHeight-8);
      }
      graphics.setColor(SKMColor.WHITE);
      int modeTextWidth = graphics.stringWidth(modeLabel);
      graphics.drawString(modeLabel, totalWidth-modeTextWidth-2, totalHeight-8);
      if (mPhase == 0) {
        // Alpha falls by 8 per count, or 16 after the music has started, and is clamped at 0; e.g.
        // count 10 on the first visit gives 255-80 = 175.
        int alpha = 255-(mCount<<3)*(bgmStarted?2:1);
        if (0 > alpha) alpha = 0;
        graphics.setColor(new SKMColor(0, 0, 0, alpha));
        graphics.fillRect(0, 0, totalWidth, totalHeight);
      }
      return;
    }
    // Panel rendering starts from the capture, which is already darkened, and darkens it further.
    graphics.drawImage(snapshotImage, 0, 0);
    graphics.setColor(new SKMColor(0, 0, 0, 160));
    graphics.fillRect(0, 0, totalWidth, totalHeight);
    int panelHeight = 500;
    if (mPhase == 4) {
      // Opening eases out: height = 500 - 5*(mCount-10)^2, giving 0 at count 0, 375 at 5 and 500
      // at 10. Closing is linear, 500 - 50*mCount, reaching 0 at count 10.
      int frame = mCount-10;
      panelHeight = 500-frame*frame*5;
    } else if (mPhase == 7) {
      panelHeight = 500-SKMUtil.toInt(500*mCount/10);
    }
    // A zero height draws only the background, e.g. the first frame of opening and the last frame
    // of closing.
    if (panelHeight == 0) return;
    float[] gradientStops = new float[]{0.8F, 0.95F, 1.0F};
    SKMColor[] gradientColors = new SKMColor[]{
      new SKMColor(0, 0, 0, 120),
      new SKMColor(255, 255, 255, 120),
      new SKMColor(255, 255, 255, 180)};
    // Each half is a gradient from the screen center outward, clear dark in the middle turning to
    // white at 80 to 100 percent of the half height, so the panel gets bright edges.
    graphics.setGradient(new SKMLinearGradient(totalWidth/2, totalHeight/2, totalWidth/2, totalHeight/2-panelHeight/2, gradientStops, gradientColors));
    graphics.fillRect(0, totalHeight/2-panelHeight/2, totalWidth, panelHeight/2);
    graphics.setGradient(new SKMLinearGradient(totalWidth/2, totalHeight/2, totalWidth/2, totalHeight/2+panelHeight/2, gradientStops, gradientColors));
    graphics.fillRect(0, totalHeight/2, totalWidth, panelHeight/2);
    graphics.setGradient(null);
    // While the panel opens or closes, only its frame is drawn.
    if (mPhase == 4 || mPhase == 7) return;
    graphics.setFont(titleFont);
    graphics.setColor(SKMColor.RED.darker());
    graphics.drawCenteringString(machineSelectText, centerX+4, totalHeight/2-panelHeight/2+70+4);
    graphics.setColor(SKMColor.WHITE);
    graphics.drawCenteringString(machineSelectText, centerX, totalHeight/2-panelHeight/2+70);
    int mineImageX = centerX-110;
    int mineImageY = centerY+15+20;
    int selectedWidth = mineImages[selectedMachine].getWidth()/2;
    int selectedHeight = mineImages[selectedMachine].getHeight()/2;
    if (mPhase == 5) {
      graphics.drawImage(mineImages[selectedMachine], mineImageX-selectedWidth, mineImageY-selectedHeight);
    } else {
      // Slide step is a tenth of the distance from the image anchor to the right edge. The
      // incoming image starts 10 steps away and reaches the anchor at count 10, while the outgoing
      // image moves the same amount. E.g. width 640: anchor 210, step 43, and with movingRight the
      // new image starts 430 px to the right.
      int scrollDistance = ((totalWidth-mineImageX)/10);
      if (movingRight) scrollDistance = -scrollDistance;
      int previousWidth = mineImages[previousMachine].getWidth()/2;
      int previousHeight = mineImages[previousMachine].getHeight()/2;
      graphics.drawImage(mineImages[selectedMachine], mineImageX-selectedWidth-(scrollDistance*10)+(scrollDistance*mCount), mineImageY-selectedHeight);
      graphics.drawImage(mineImages[previousMachine], mineImageX-previousWidth+(scrollDistance*mCount), mineImageY-previousHeight);
    }    
    int infoX = centerX+60;
    int infoY = centerY-78+14+20;
    String[] labels = new String[]{
      machineNameLabel, energyLabel, speedLabel, chargeLabel, boosterLabel, weaponLabel};
    TankBase tank = TankBase.getTank(selectedMachine);
    // The energy value is left empty because it is drawn separately below with its own colours.
    String[] values = new String[]{TankBase.getMessage(selectedMachine), "", tank.getSpeed()+"", tank.getRate()+"", tank.getBoostCharge()+"", weaponNames[(selectedMachine<<1)+(tank.isBulletOption()?1:0)]};
    // Marks stat values drawn in rainbow: speed 3.0, rate 2.0, boost charge 3.0, and the weapon of
    // machine 5 or of any tank with a bullet option.
    boolean[] isRainbow = new boolean[]{false, false, (tank.getSpeed() == 3.0), (tank.getRate() == 2.0), (tank.getBoostCharge() == 3.0), (selectedMachine == 5) || (tank.isBulletOption())};
    int labelWidth = 0;
    graphics.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 14));
    for (int j = 0; j < labels.length; j++) {
      if (labelWidth < graphics.stringWidth(labels[j]))
        labelWidth = graphics.stringWidth(labels[j]);
    }
    int rightEdge = totalWidth-40;
    for (int j = 0; j < labels.length; j++) {
      int lineY = infoY+j*26;
      graphics.setColor(SKMColor.WHITE);
      graphics.drawString(labels[j], infoX, lineY);
      // Row 1 is energy, drawn below. Each label resets the colour to white, so only rainbow
      // values change it.
      if (j != 1) {
        SKMColor rainbowColor;
        if (isRainbow[j]) {
          rainbowColor = rainbowString.getSKMColor();
          graphics.setColor(rainbowColor);
        }
        graphics.drawString(values[j], rightEdge-graphics.stringWidth(values[j]), lineY);
      }
    }
    // Energy is drawn as "current / max", right-aligned by placing the pieces from the right edge
    // leftward.
    int energyLineY = infoY+26;
    String maxEnergyStr = tank.getMaxEnergy()+"";
    String currentEnergyStr = tank.getEnergy()+"";
    int maxEnergyX = rightEdge-graphics.stringWidth(maxEnergyStr);
    int slashX = maxEnergyX-graphics.stringWidth(" / ");
    int currentEnergyX = slashX-graphics.stringWidth(currentEnergyStr);
    double energyPercent = tank.getEnergy()/(double)tank.getMaxEnergy();
    // Colour follows the fill ratio: 10 percent or less is red, 30 percent or less is yellow,
    // otherwise white; e.g. 50 of 600 is about 0.08 and shows red.
    if (energyPercent <= 0.1) {
      graphics.setColor(SKMColor.RED);
    } else if (energyPercent <= 0.3) {
      graphics.setColor(SKMColor.YELLOW);
    } else {
      graphics.setColor(SKMColor.WHITE);
    }
    graphics.drawString(currentEnergyStr, currentEnergyX, energyLineY);
    graphics.setColor(SKMColor.WHITE);
    graphics.drawString(" / ", slashX, energyLineY);
    if (tank.getMaxEnergy() == 600) {
      SKMColor rainbowColor = rainbowString.getSKMColor();
      graphics.setColor(rainbowColor);
    } else {
      graphics.setColor(SKMColor.WHITE);
    }
    graphics.drawString(maxEnergyStr, maxEnergyX, energyLineY);
    graphics.setColor(new SKMColor(255, 255, 255));
    graphics.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16));
    int decideMachineWidth = graphics.stringWidth(decideMachineText);
    int backToStageWidth = graphics.stringWidth(backToStageText);
    int keyTextWidth = Math.max(decideMachineWidth, backToStageWidth);
    // Key hints sit 40 px above the panel's bottom edge, with ": Z" and ": X" aligned past the
    // wider of the two texts.
    int decideKeyY = centerY+panelHeight/2-40;
    graphics.drawString(decideMachineText, 6, decideKeyY-16-8-2);
    graphics.drawString(": Z", 6+keyTextWidth+2, decideKeyY-16-8-2);
    graphics.drawString(backToStageText, 6, decideKeyY-8);
    graphics.drawString(": X", 6+keyTextWidth+2, decideKeyY-8);
    // Arrow shape: the tip is 16 px outward and the base spans plus or minus panelHeight/8 around
    // the center line. Alpha pulses from 255 down to 108 over every 50 counts.
    int[][] arrowOrigin = new int[][]{{16, 0, 0}, {0, panelHeight/8, -panelHeight/8}};
    int arrowAlpha = 255-(mCount%50)*3;
    graphics.setColor(new SKMColor(245, 80, 0, arrowAlpha));
    int[][] rightArrowPoints = new int[arrowOrigin.length][arrowOrigin[0].length];
    for (int i = 0; i < arrowOrigin[0].length; i++) {
      rightArrowPoints[0][i] = totalWidth-20+arrowOrigin[0][i];
      rightArrowPoints[1][i] = centerY+arrowOrigin[1][i];
    }
    graphics.fillPolygon(rightArrowPoints[0], rightArrowPoints[1]);
    // A thin bar just inside the base, starting at the upper base corner and as tall as the base.
    graphics.fillRect(rightArrowPoints[0][2]-4, rightArrowPoints[1][2], 2, panelHeight/4);
    int[][] leftArrowPoints = new int[arrowOrigin.length][arrowOrigin[0].length];
    for (int i = 0; i < arrowOrigin[0].length; i++) {
      leftArrowPoints[0][i] = 20-arrowOrigin[0][i];
      leftArrowPoints[1][i] = centerY+arrowOrigin[1][i];
    }
    graphics.fillPolygon(leftArrowPoints[0], leftArrowPoints[1]);
    graphics.fillRect(leftArrowPoints[0][2]+4, leftArrowPoints[1][2], 2, panelHeight/4);
  }
  
  /**
   * The backdrop wheel turns by the sum of all three ring angles, so a spin on any level rotates
   * it.
   */
  private static void drawDial(SKMGraphics graphics) {
    int totalWidth = SKM.getManager().getDrawWidth();
    int totalHeight = SKM.getManager().getDrawHeight();
    int centerX = totalWidth/2;
    int centerY = totalHeight/2;
    double allSpinAngle = spinAngle0+spinAngle1+spinAngle2;
    double dialRotation = allSpinAngle*(Math.PI / 180);
    SKMColor darkBrown = new SKMColor(30, 30, 25);
    graphics.setColor(darkBrown);
    graphics.fillOval(centerX-260, centerY-260, 520, 520);
    graphics.setColor(SKMColor.BLACK);
    // Six 60-degree sectors, each pushed 15 px outward along its own middle direction so that gaps
    // show between them.
    for (int i = 0; i < 6; i++) {
      int startAngle = SKMUtil.toInt(60*i+30+allSpinAngle);
      double radOffset = startAngle*(Math.PI / 180);
      int offsetX = SKMUtil.toInt(15*Math.cos(radOffset));
      int offsetY = SKMUtil.toInt(15*Math.sin(radOffset));
      int arcStart = -startAngle-30;
      int arcSize = 60;
      graphics.fillArc(centerX+offsetX-190, centerY+offsetY-190, 380, 380, arcStart, arcSize);
    }
    graphics.setColor(darkBrown);
    graphics.fillOval(centerX-20, centerY-20, 40, 40);
    graphics.setColor(SKMColor.BLACK);
    graphics.fillOval(centerX-10, centerY-10, 20, 20);
    // 28 teeth around the rim; each is a rectangle from radius 234 to 263 and 20 px wide, rotated
    // to its slot plus the dial rotation.
    for (int i = 27; i >= 0; i--) {
      int[][] dialShape = new int[][]{{263, 263, 234, 234}, {-10, 10, 10, -10}};
      double angle = i*(360.0/28)*(Math.PI / 180)+dialRotation;
      for (int j = dialShape[0].length-1; j >= 0; j--) {
        // Rotates each corner by the angle about the center: x' = cx + x*cos + y*sin and y' = cy +
        // x*sin - y*cos.
        int newX = SKMUtil.toInt(centerX+dialShape[0][j]*Math.cos(angle)+dialShape[1][j]*Math.sin(angle));
        int newY = SKMUtil.toInt(centerY+dialShape[0][j]*Math.sin(angle)-dialShape[1][j]*Math.cos(angle));
        dialShape[0][j] = newX;
        dialShape[1][j] = newY;
      }
      graphics.fillPolygon(dialShape[0], dialShape[1]);
    }
  }
  
  /**
   * Draws a level's label and floor. Alpha is 80 for other levels and 255 for the selected one. In
   * phase 3 the new level rises from 80 over 16 counts and the old one falls from 255 over 15;
   * e.g. count 8 gives the new level 80+1400/16 = 167.
   */
  private final void drawStageBlock(SKMGraphics graphics, int stageGroup, int phase, int count) {
    int centerX = SKM.getManager().getDrawWidth()/2;
    int centerY = getCenterY(stageGroup);
    int widthOffset = 0;
    int heightOffset = 0;
    if (stageGroup == 0) {
      widthOffset = 260;
      heightOffset = 5;
    } else if (stageGroup == 1) {
      widthOffset = 200;
    } else if (stageGroup == 2) {
      widthOffset = 140;
      heightOffset = 15;
    }
    graphics.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC|SKMFont.BOLD, 60));
    graphics.setColor(new SKMColor(255, 255, 255, 120));
    String levelText = "Level "+(stageGroup+1);
    graphics.drawCenteringString(levelText, centerX, centerY);
    int alpha = 80;
    if (stageGroup == selectedGroup) {
      if (phase == 3) {
        alpha = SKMUtil.toInt(80+count*175/16);
      } else {
        alpha = 255;
      }
    } else if (stageGroup == previousGroup && phase == 3) {
      alpha = SKMUtil.toInt(255-count*175/15);
    }
    // The alpha goes back to 255 after drawing because the same image is reused on every frame.
    floorImages[stageGroup].setAlpha(alpha);
    graphics.drawImage(floorImages[stageGroup], centerX-widthOffset, centerY-floorImages[stageGroup].getHeight()/2+heightOffset);
    floorImages[stageGroup].setAlpha(255);
  }
  
  /**
   * Lays the selected level's stages on a flattened ellipse. The radius and step match the spin
   * increments in myRun and the rounding in getSelectedStage.
   */
  private final void drawStageRing(SKMGraphics graphics, int count) {
    int group = selectedGroup;
    int centerX = getCenterX();
    int centerY = getCenterY(group);
    double spinAngle;
    int radius;
    int stepAngle;
    if (group == 0) {
      radius = 400;
      spinAngle = spinAngle0;
      stepAngle = 72;
    } else if (group == 1) {
      radius = 330;
      spinAngle = spinAngle1;
      stepAngle = 90;
    } else {
      radius = 220;
      spinAngle = spinAngle2;
      stepAngle = 360;
    }
    if (group != selectedGroup) return;
    int startStage;
    int endStage;
    if (group == 0) {
      startStage = 0;
      endStage = 4;
    } else if (group == 1) {
      startStage = 5;
      endStage = 8;
    } else {
      startStage = 9;
      endStage = 9;
    }
    graphics.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16));
    // The ring is drawn only while idle or spinning.
    if (mPhase == 1 || mPhase == 2) {
      // stages ordered from farthest to nearest to the front position
      SKMArray stageList = new SKMArray();
      for (int stage = startStage; stage <= endStage; stage++) {
        // Relative angle 0 is the front position. It is folded into -180 to 180 so that its size
        // measures distance from the front.
        double relativeAngle = spinAngle+stepAngle*(startStage-stage);
        while (relativeAngle < -180.0) relativeAngle += 360.0;
        while (180.0 < relativeAngle) relativeAngle -= 360.0;
        double[] stageInfo = new double[]{stage, relativeAngle};
        if (stageList.size() == 0) {
          stageList.add(stageInfo);
        } else {
          // Insertion keeps the list sorted by falling distance from the front, so nearer icons
          // paint later and cover farther ones. E.g. level 0 at angle 0 has stage 3 at 144, stage
          // 1 at -72, stage 4 at 72 and stage 0 at 0, and stage 0 is drawn last.
          for (int j = 0; j < stageList.size(); j++) {
            if (Math.abs(((double[])stageList.get(j))[1]) < Math.abs(stageInfo[1])) {
              stageList.add(j, stageInfo);
              break;
            } else if (j == stageList.size()-1) {
              stageList.add(stageInfo);
              break;
            }
          }
        }
      }
      int maxRadius = radius/2-30;
      int levelFactor = group+3;
      MainView mainView = (MainView)SKM.getManager();
      for (int j = 0; j < stageList.size(); j++) {
        double[] stageInfo = (double[])stageList.get(j);
        int stage = SKMUtil.toInt(stageInfo[0]);
        double angle = spinAngle+stepAngle*(startStage-stage);
        double radOffset = (angle+270)*(Math.PI / 180);
        int offsetX = SKMUtil.toInt(maxRadius*Math.cos(radOffset));
        // The vertical radius is divided by level+3 to flatten the ellipse, then shifted so the
        // front icon lands on the center: at angle 0, sin(270) is -1 and the two terms cancel.
        int offsetY = -SKMUtil.toInt(maxRadius*Math.sin(radOffset))/levelFactor-maxRadius/levelFactor;
        // distRatio is 1 at the front and 0 at 140 degrees. The front icon has half-size about
        // 40*0.9*1.4, roughly 50, and full alpha 255; at 140 degrees the alpha is 85.
        double distRatio = 1-Math.abs(stageInfo[1])/140.0;
        int scale = SKMUtil.toInt(40.0*(distRatio/2.0+0.4)*1.4);
        int dim = SKMUtil.toInt(255*(1.0/3+distRatio*2/3));
        // Alpha and size change the shared icon, so the alpha is restored after each draw.
        int originalAlpha = stageSelectImage[stage].getAlpha();
        stageSelectImage[stage].setAlpha(dim);
        stageSelectImage[stage].resize(scale*2, scale*2);
        graphics.drawImage(stageSelectImage[stage], centerX+offsetX-scale, centerY+offsetY-scale);
        stageSelectImage[stage].setAlpha(originalAlpha);
        if (mainView.isStageCleared(stage)) {
          graphics.setColor(new SKMColor(0, 0, 0, 200));
          graphics.fillRect(centerX+offsetX-scale, centerY+offsetY-scale, scale*2, scale*2);
        }
        // The name is shown only while idle, and only under the stage getSelectedStage reports.
        if (mPhase == 1 && getSelectedStage() == stage) {
          graphics.drawCenteringRoundedString(stageNames[stage], centerX+offsetX, centerY+offsetY+scale-12, SKMColor.BLACK, SKMColor.WHITE);
        }
      }
      int squareSize = SKMUtil.toInt(48.0);
      // Fourteen nested outlines around the front slot; their green and blue shift with a sine of
      // mCount and depth, so the frame pulses in red tones.
      for (int i = 0; i < 14; i++) {
        int gradientValue = SKMUtil.toInt(88+40*Math.sin((mCount*10+i*10)*(Math.PI / 180)));
        graphics.setColor(new SKMColor(255, gradientValue, gradientValue));
        graphics.drawRect(centerX-squareSize-(i+1), centerY-squareSize-(i+1), (squareSize+i)<<1, (squareSize+i)<<1);
      }
      drawArrows(graphics, group);
    }
  }
  
  /**
   * The base triangle has its tip at x 84 and its base at x 68, spanning plus or minus 58 in y.
   * Left is its mirror image, and up and down swap the axes.
   */
  private final void drawArrows(SKMGraphics graphics, int group) {
    int centerX = getCenterX();
    int centerY = getCenterY(group);
    int[][] arrowOrigin = new int[][]{{10, -6, -6}, {0, 58, -58}};
    for (int i = arrowOrigin[0].length-1; i >= 0; i--) {
      arrowOrigin[0][i] += 74;
    }
    int[][] arrowPoints = new int[2][arrowOrigin[0].length];
    for (int i = arrowPoints[0].length-1; i >= 0; i--) {
      arrowPoints[0][i] = centerX+arrowOrigin[0][i];
      arrowPoints[1][i] = centerY+arrowOrigin[1][i];
    }
    int arrowAlpha = 255-(mCount%50)*3;
    graphics.setColor(new SKMColor(245, 80, 0, arrowAlpha));
    graphics.fillPolygon(arrowPoints[0], arrowPoints[1]);
    // A 3-px bar just behind the base, 116 px tall, starting at the base's upper corner.
    graphics.fillRect(arrowPoints[0][1]-5, arrowPoints[1][2], 3, arrowOrigin[1][1]<<1);
    int[][] leftArrowPoints = new int[2][arrowOrigin[0].length];
    for (int i = leftArrowPoints[0].length-1; i >= 0; i--) {
      leftArrowPoints[0][i] = centerX-arrowOrigin[0][i]-1;
      leftArrowPoints[1][i] = centerY+arrowOrigin[1][i];
    }
    graphics.fillPolygon(leftArrowPoints[0], leftArrowPoints[1]);
    graphics.fillRect(leftArrowPoints[0][1]+2, leftArrowPoints[1][2], 3, arrowOrigin[1][1]<<1);
    // Up is shown under the same conditions that let moveCursor go up.
    if (selectedGroup != 2 && isStageUnlocked(selectedGroup+1)) {
      int[][] upArrowPoints = new int[2][arrowOrigin[0].length];
      for (int i = upArrowPoints[0].length-1; i >= 0; i--) {
        upArrowPoints[0][i] = centerX+arrowOrigin[1][i];
        upArrowPoints[1][i] = centerY-arrowOrigin[0][i]-1;
      }
      graphics.fillPolygon(upArrowPoints[0], upArrowPoints[1]);
      graphics.fillRect(upArrowPoints[0][1]-(arrowOrigin[1][1]<<1), upArrowPoints[1][1]+2, arrowOrigin[1][1]<<1, 3);
    }
    if (selectedGroup != 0 && isStageUnlocked(selectedGroup-1)) {
      int[][] downArrowPoints = new int[2][arrowOrigin[0].length];
      for (int i = downArrowPoints[0].length-1; i >= 0; i--) {
        downArrowPoints[0][i] = centerX+arrowOrigin[1][i];
        downArrowPoints[1][i] = centerY+arrowOrigin[0][i];
      }
      graphics.fillPolygon(downArrowPoints[0], downArrowPoints[1]);
      graphics.fillRect(downArrowPoints[0][1]-(arrowOrigin[1][1]<<1), downArrowPoints[1][1]-5, arrowOrigin[1][1]<<1, 3);
    }
  }
  
  private static int getCenterX() {
    return SKM.getManager().getDrawWidth()/2;
  }
  
  /**
   * Level 0 sits 120 px below the screen center, level 1 at the center and level 2 120 px above.
   */
  private static int getCenterY(int group) {
    return SKM.getManager().getDrawHeight()/2+(1-group)*120;
  }
  
  /**
   * The index here is a level, 0 to 2: level 0 is always open, and levels 1 and 2 depend on the
   * matching cleared flag in MainView.
   */
  private static boolean isStageUnlocked(int stageIndex) {
    MainView mainView = ((MainView)SKM.getManager());
    if (stageIndex == 0) return true;
    if (stageIndex == 1 && mainView.isEarlyStagesCleared()) return true;
    if (stageIndex == 2 && mainView.isLateStagesCleared()) return true;
    return false;
  }
  
  /**
   * The stage at the front is the ring angle divided by the step, rounded. E.g. level 0 at 144
   * degrees gives 2, and 352.8 or 360 rounds to 5, which the remainder turns into 0. Level 1 at
   * 270 gives 3+5 = 8, and level 2 always gives 9.
   */
  private static int getSelectedStage() {
    double spinAngle;
    double stepAngle;
    if (selectedGroup == 0) {
      spinAngle = spinAngle0;
      stepAngle = 72.0;
    } else if (selectedGroup == 1) {
      spinAngle = spinAngle1;
      stepAngle = 90.0;
    } else {
      return 9;
    }
    int offset = SKMUtil.toInt(Math.round(spinAngle/stepAngle));
    if (selectedGroup == 0) {
      offset %= 5;
    } else if (selectedGroup == 1) {
      offset %= 4;
      offset += 5;
    }
    return offset;
  }
  
  /**
   * Releases every image this event owns; the capture may still be null if machine select was
   * never opened, so it is checked.
   */
  @Override
  public final void finalize() {
    super.finalize();
    if (stageSelectImage != null) {
      for (int i = 0; i < stageSelectImage.length; i++) {
        stageSelectImage[i].release();
      }
      stageSelectImage = null;
    }
    if (mineImages != null) {
      for (int i = 0; i < mineImages.length; i++) {
        mineImages[i].release();
      }
      mineImages = null;
    }
    if (snapshotImage != null) {
      snapshotImage.release();
      snapshotImage = null;
    }
    if (floorImages != null) {
      for (int i = 0; i < floorImages.length; i++) {
        floorImages[i].release();
      }
      floorImages = null;
    }
  }
}
