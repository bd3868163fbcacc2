/*
 * Plays the stage-clear sequence. The constructor decides this stage's rewards once and stores
 * them in fields: a bullet upgrade for the matching tank, the laser flag, a max-energy gain and a
 * half heal. myRun then advances three phases on mCount while myPaint draws them. Phase 0 shows
 * the map inside a shrinking, rotating square while copies of the clear title appear, phase 1
 * fades in the reward list, and phase 2 darkens the screen and hands control to the ending or the
 * next stage start.
 */
package tank3.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMPolygon;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank3.MainView;
import tank3.TankBase;

public final class StageEndEvent extends EventBase {
    /**
     * Frames of phase 0 before the title copies start appearing and before any copy begins to
     * move.
     */
    private static final int INTRO_DELAY = 150;
    /**
     * Frames of the final black-out in phase 2; the overlay is already opaque at half this count.
     */
    private static final int FADE_DUR = 200;

    // 各フェーズ
    //   0 : クリア文字を出し、回転する四角を縮めていく
    //   1 : 四角が消えるとこれに遷移
    //         ここでは文字などを表示
    //   2 : 消えていく
    private static final double CORNER_ANGLE = Math.PI / 4;
    /**
     * Number of trailing copies of the clear title, each placed 8 pixels right of the previous
     * one.
     */
    private static final int CIRCLES = 30;
    private static final int S_SPEED = 20;
    /**
     * Rainbow-colored string used only for its current color when drawing the last-stage banner;
     * myPaint advances it every frame.
     */
    private SKMFlowString mSKMFlowString;
    private SKMFlowString[] mSKMFlowStrings;
    private int mPauseCount;
    /**
     * Radius of the rotating clip square, recomputed every phase-0 frame; reaching zero or less
     * ends phase 0.
     */
    private double mRatio;
    // 以下　アップデート発生時の状態
    private int mEnergyGain;
    /**
     * True only when the player's tank is the one mapped to this stage and setBulletOption
     * reported an upgrade.
     */
    private boolean mIsAtk;
    private boolean mIsRaser;
    private String mAtkName;
    private final SKMFont mBigFont;
    private final SKMFont mFont;
    private String mMessage;
    private String mClearMessage;
    private String mUpgradedMessage;
    private String mGetTitle;
    private String mGetMaxHp;
    private String mGetAtk;
    private String mLaserMessage;

    public StageEndEvent() {
        super();
        mBigFont = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 28);
        mFont = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 22);
        mSKMFlowString = new SKMFlowString();
        mSKMFlowString.rainbowOK(true);
        mSKMFlowString.setRGBGrad(4, 4, 4);
        // i18n
        final String[] keys = {
            "StageEndEvent.title",
            "StageEndEvent.clear",
            "StageEndEvent.upgraded",
            "StageEndEvent.trophy",
            "StageEndEvent.energyMaxUp",
            "StageEndEvent.raserAvailable",
        };
        // Lookups must stay in the order of keys, since strs[0] to strs[5] are assigned to the
        // message fields below by position.
        final String[] strs = new String[keys.length];
        for (int i = strs.length - 1; i >= 0; i--) {
            strs[i] = SKM.getI18N().getString(keys[i]);
        }
        mMessage = strs[0];
        mClearMessage = strs[1];
        mUpgradedMessage = strs[2];
        mGetTitle = strs[3];
        mGetMaxHp = strs[4];
        mLaserMessage = strs[5];
        final MainView mainView = (MainView) SKM.getManager();
        final int stage = mainView.getStage();
        final TankBase mine = (TankBase) mainView.getMine();
        // Stages 0 to 4 each map to one tank index through the table (stage 1 picks index 4), and
        // rewards apply only when the current tank is that same instance. The laser is flagged
        // only together with a bullet upgrade, and only once every tank is unlocked.
        if (stage < 5) { // ステージごとに対応する戦車を決めておき、一致したらアップデート
            final int tID = new int[]{2, 4, 0, 3, 1}[stage];
            if (mine == TankBase.getTank(tID)) {
                mIsAtk = mine.setBulletOption(true);
                if (mIsAtk) {
                    mAtkName = TankBase.getMessage(tID);
                    if (TankBase.isAllUnlocked()) {
                        mIsRaser = true;
                    }
                }
            }
        }
        // All rewards are applied here, once per event, so painting only reads the stored flags
        // and values.
        mainView.markStageCleared(stage);
        if (!MainView.isLastStage(stage)) {
            mEnergyGain = mine.upgradeMaxEnergy();
        }
        mine.healHalf();
        // Slots stay null until myRun fills them, so every loop over the array skips null entries.
        mSKMFlowStrings = new SKMFlowString[CIRCLES];
        init();
        setPhase(0);
    }

    /**
     * Advances the event one frame; slot filling, square shrinking and phase changes are all
     * driven by mCount.
     */
    @Override
    protected final void myRun() {
        // Title copies move only after the intro delay in phase 0, and on every frame in later
        // phases.
        if (INTRO_DELAY < mCount || mPhase != 0) {
            for (int i = 0; i < mSKMFlowStrings.length; i++) {
                if (mSKMFlowStrings[i] != null) {
                    mSKMFlowStrings[i].move();
                }
            }
        }
        final MainView mainView = (MainView) SKM.getManager();
        if (mPhase == 0) {
            //---------------
            // クリア文字を順に出し、四角を縮める
            //---------------
            if (mCount == 1) {
                mainView.getBgmPlayer().stopAll();
                mainView.getBgmPlayer().play("clear", false);
            }
            final int DW = SKM.getManager().getDrawWidth();
            final int DH = SKM.getManager().getDrawHeight();
            // For 30 frames from INTRO_DELAY, one copy is created per frame, starting from the
            // back: mCount 150 fills slot 29 at DW/2+232, and mCount 179 fills slot 0 at DW/2.
            // Only slot 0 gets a blue shadow; the others get an RGB limit with alpha 0.
            if (INTRO_DELAY <= mCount && mCount < INTRO_DELAY + mSKMFlowStrings.length) {
                final String str = MainView.isLastStage(mainView.getStage()) ? mClearMessage : mMessage;
                final int index = INTRO_DELAY + mSKMFlowStrings.length - mCount - 1;
                mSKMFlowStrings[index] = new SKMFlowString(
                        new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 58), str, mainView.getSKMGraphics(), DW / 2 + (index << 3), DH / 3);
                mSKMFlowStrings[index].setRGB(255, 255, 255, 255);
                if (index == 0) { // 先頭の文字だけ
                    mSKMFlowStrings[index].shadeOK(true);
                    mSKMFlowStrings[index].setShadeColor(SKMColor.BLUE.brighter());
                    mSKMFlowStrings[index].setShadeLocation(3, 3);
                } else {
                    mSKMFlowStrings[index].setRGBLim(255, 255, 255, 0);
                }
            }
            // The radius starts at 0.75 of the draw width and shrinks with integer division. With
            // width 800 it is 600 - 7*mCount/4, which reaches 0 at mCount 343. Slot 0 is used
            // here, so the radius must stay positive until that slot is filled at mCount 179.
            mRatio = SKMUtil.toInt(1.5 * DW / 2.0) - 7 * mCount / 4;
            if (mRatio <= 0) {
                mSKMFlowStrings[0].setSpeedXY(0, -3, S_SPEED);
                setPhase(1);
            }
        } else if (mPhase == 1) {
            //---------------
            // ポーズポーズポーズポーズポーズポーズポーズポーズポーズポーズポーズ
            //---------------
            if (500 < mCount) {
                // mPhase is set directly instead of through setPhase, and mPauseCount continues
                // from mCount, so the fade counter starts at 1.
                mPauseCount = mCount - 500;
                mPhase = 2;
            }
        } else if (mPhase == 2) {
            mPauseCount++;
            // With FADE_DUR 200, the event hands over at mPauseCount 201; the overlay has been
            // fully opaque since 128.
            if (FADE_DUR < mPauseCount) {
                if (MainView.isLastStage(mainView.getStage())) {
                    SKM.getManager().setPhase(MainView.PHASE_ENDING);
                } else {
                    SKM.getManager().setPhase(MainView.PHASE_STAGE_START);
                }
                finish();
            }
        }
    }

    /**
     * Draws the current phase; copies are painted from slot 29 down to 0 so the shadowed front
     * copy ends up on top.
     */
    @Override
    protected final void myPaint(final SKMGraphics sg) {
        final MainView mainView = (MainView) SKM.getManager();
        final int DW = mainView.getDrawWidth();
        final int DH = mainView.getDrawHeight();
        if (mPhase == 0) {
            if (mCount <= 1) {
                SKM.getManager().getMap().paint(sg, mCount);
                mainView.getMine().paint(sg);
                return;
            } else {
                sg.setColor(SKMColor.BLACK);
                sg.fillRect(0, 0, DW, DH);
                final int[] px = new int[4];
                final int[] py = new int[4];
                for (int i = 0; i < 4; i++) {
                    // Corners sit at 45 degrees plus multiples of 90, rotated one degree per
                    // frame, at distance mRatio from the screen center; the map and tank show only
                    // inside this square.
                    final double d = CORNER_ANGLE + i * Math.PI / 2. + mCount * (Math.PI / 180.);
                    px[i] = SKMUtil.toInt(mRatio * Math.cos(d)) + DW / 2;
                    py[i] = SKMUtil.toInt(mRatio * Math.sin(d)) + DH / 2;
                }
                sg.clip(new SKMPolygon(px, py));
                SKM.getManager().getMap().paint(sg, mCount);
                mainView.getMine().paint(sg);
                sg.clearClip();
                for (int i = mSKMFlowStrings.length - 1; i >= 0; i--) {
                    if (mSKMFlowStrings[i] != null) {
                        mSKMFlowStrings[i].paint(sg);
                    }
                }
            }
        } else if (mPhase == 1 || mPhase == 2) {
            final int alpha;
            // Text alpha rises 2 per frame and caps at 255 from mCount 128; in phase 1 the black
            // background is repainted only while alpha is below 255.
            alpha = (255 < mCount << 1) ? 255 : mCount << 1;
            if (mPhase == 1) {
                if (alpha < 255) {
                    sg.setColor(SKMColor.BLACK);
                    sg.fillRect(0, 0, DW, DH);
                }
            }
            mSKMFlowStrings[0].paint(sg);
            final SKMColor stringColor = new SKMColor(255, 255, 255, alpha);
            final SKMColor borderColor = new SKMColor(150, 150, 150, alpha);
            // Baseline for the reward list. Each line shown pushes the next one down 44 pixels, so
            // absent rewards leave no gaps; the heading's underline is fixed at 263, just below
            // the first baseline.
            int yIndex = 260;
            if (MainView.isLastStage(mainView.getStage())) {
                // On the last stage the banner appears after 54 frames of phase 1 and stays
                // through phase 2, at the same baseline as the heading.
                if (mPhase == 2 || 54 < mCount) {
                    sg.setColor(mSKMFlowString.getSKMColor());
                    sg.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 48));
                    sg.drawCenteringString("Mission Complete!!", DW / 2, yIndex);
                }
            }
            if (mEnergyGain > 0 || mIsAtk) {
                sg.setFont(mBigFont);
                sg.drawShadowString(mGetTitle, 90, yIndex, stringColor, borderColor, 2);
                final int IW1 = sg.stringWidth(mGetTitle);
                sg.setColor(borderColor);
                sg.drawLine(90, 263, IW1 + 90, 263);
                yIndex += 44;
            }
            if (mEnergyGain > 0) {
                sg.setFont(mFont);
                final String str = mGetMaxHp;
                sg.setColor(stringColor);
                sg.drawString(str, 190, yIndex);
                yIndex += 44;
            }
            if (mIsAtk) {
                sg.setFont(mFont);
                final String str = "\"" + mAtkName + "\" " + mUpgradedMessage;
                sg.setColor(stringColor);
                sg.drawString(str, 190, yIndex);
                yIndex += 44;
            }
            if (mIsRaser) {
                sg.setFont(mFont);
                sg.setColor(stringColor);
                sg.drawString(mLaserMessage, 190, yIndex);
            }
            if (mPhase == 2) {
                int alpha2;
                // The black overlay's alpha grows 2 per frame, drawn over the text.
                alpha2 = (255 < mPauseCount << 1) ? 255 : mPauseCount << 1;
                sg.setColor(new SKMColor(0, 0, 0, alpha2));
                sg.fillRect(0, 0, DW, DH);
            }
        }
        // Advances the rainbow color once per painted frame, separately from myRun.
        mSKMFlowString.move();
    }

    /**
     * Stops and resets the clear music, which started at mCount 1.
     */
    @Override
    public final void finish() {
        super.finish();
        SKM.getManager().getBgmPlayer().stopAll();
        SKM.getManager().getBgmPlayer().reset();
    }

}
