/*
 * Plays the stage-opening transition over a snapshot of the previous screen. Two door halves slide
 * together, the stage title holds and then starts moving, and the halves part to reveal the new
 * map. The constructor resets the player's tank and all sound and builds both images; myRun steps
 * through phases 0 to 3 on mCount. myPaint draws the snapshot, a sliding grating, the door halves
 * and the title strings for the current phase, and finish starts looping music named after the
 * next stage index.
 */
package tank3.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank3.MainView;
import tank3.StageMap;
import tank3.TankBase;

public final class StageStartEvent extends EventBase {
    private SKMFlowString[] mSKMFlowStrings;
    /**
     * Pre-rendered door picture; drawDoorHalves paints its top and bottom parts separately.
     */
    private SKMImage mDoorImage;
    /**
     * Copy of the view taken at construction, painted first on every frame as the background.
     */
    private SKMImage mViewImage;
    private final SKMRandomTool mRandomTool;

    public StageStartEvent() {
        super();
        mRandomTool = new SKMRandomTool();
        // On a new instance this field is always null, so both images are built on every
        // construction.
        if (mDoorImage == null) {
            buildDoorImage();
        }
        final MainView mainView = (MainView) SKM.getManager();
        ((TankBase) mainView.getMine()).resetForStage();
        mainView.stopAllSounds();
        mainView.getBgmPlayer().stopAll();
        mainView.getBgmPlayer().reset();
        init();
        setPhase(0);
    }

    private void buildDoorImage() {
        final MainView mainView = (MainView) SKM.getManager();
        final int DW = mainView.getDrawWidth();
        final int DH = mainView.getDrawHeight();
        // The snapshot has to be taken before this event draws anything.
        mViewImage = mainView.createSKMImage(DW, DH);
        mViewImage.copyView(mainView);
        final SKMImage skmImage = mainView.createSKMImage(DW, DH);
        final SKMGraphics sg = mainView.getDummyGraphics(skmImage);
        // Fills the door with anti-diagonal lines from (i,0) to (0,i); 2*DW lines cover the whole
        // rectangle. Brightness falls with distance from line DW/2, capped at DW/2: with DW 800, i
        // 400 gives 255 and i 0 or i 800 and beyond gives 55. Each channel then gets its own
        // random offset and is clamped to 0..255.
        for (int i = 0; i < 2 * DW; i++) {
            int xy = Math.abs(DW / 2 - i);
            if (DW / 2 < xy) {
                xy = DW / 2;
            }
            int RGB = 255 - xy / 2;
            int R = RGB + mRandomTool.nextInt(-10, 10);
            int G = RGB + mRandomTool.nextInt(-10, 10);
            int B = RGB + mRandomTool.nextInt(-10, 10);
            if (255 < R) {
                R = 255;
            } else if (R < 0) {
                R = 0;
            }
            if (255 < G) {
                G = 255;
            } else if (G < 0) {
                G = 0;
            }
            if (255 < B) {
                B = 255;
            } else if (B < 0) {
                B = 0;
            }
            sg.setColor(new SKMColor(R, G, B));
            sg.drawLine(i, 0, 0, i);
        }
        final SKMColor gray1 = new SKMColor(110, 110, 110);
        final SKMColor gray = new SKMColor(150, 150, 150);
        sg.setColor(gray);
        // Two 5-pixel bars border a 30-pixel band at the vertical center, where the halves meet.
        sg.fillRect(0, DH / 2 - 15 - 5, DW, 5);
        sg.setColor(gray1);
        sg.fillRect(0, DH / 2 + 15, DW, 5);
        final SKMFont font = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 80);
        SKMColor color1 = SKMColor.DARK_GRAY;
        sg.setFont(font);
        sg.setColor(color1);
        final String text = "\"" + SKM.getI18N().getString("stage" + mainView.getStage()) + "\"";
        final int textWidth = sg.stringWidth(text);
        // The stage name is centered on 4/7 of the width at 2/3 height. "Stage" is centered on
        // 3/7, shifted left by a third of how much wider the name is, at a third of the height
        // plus 30.
        final int textX = (4 * DW / 7) - textWidth / 2;
        final int textY = 2 * DH / 3;
        sg.drawString(text, textX, textY);
        final int stageWidth = sg.stringWidth("Stage");
        final int stageX = (3 * DW / 7) - stageWidth / 2 - (textWidth - stageWidth) / 3;
        final int stageY = DH / 3 + 30;
        sg.drawString("Stage", stageX, stageY);
        mSKMFlowStrings = new SKMFlowString[2];
        // Animated copies placed over the text baked into the image, with the same font and
        // positions; they are painted from phase 1 on.
        mSKMFlowStrings[0] = new SKMFlowString(font, "Stage", null, stageX, stageY);
        mSKMFlowStrings[1] = new SKMFlowString(font, text, null, textX, textY);
        for (int i = mSKMFlowStrings.length - 1; i >= 0; i--) {
            mSKMFlowStrings[i].setRGBs(color1.getRed(), color1.getGreen(), color1.getBlue(), 230, 0, 0, 6, 6, 6);
        }
        // The graphics are released before the image is kept for painting.
        mainView.releaseDummyGraphics(sg,skmImage);
        mDoorImage = skmImage;
    }

    /**
     * Steps the transition once per frame; the title copies move only from phase 2 on.
     */
    @Override
    protected final void myRun() {
        if (1 < mPhase) {
            for (int i = mSKMFlowStrings.length - 1; i >= 0; i--) {
                mSKMFlowStrings[i].move();
            }
        }
        // Phase 0 closes the door at 6 pixels per frame until the halves pass the center (height
        // 600 ends at mCount 51). Then the close sound plays and the copies get a slow up-left
        // motion.
        if (mPhase == 0) {
            //---------------
            // ドアがしまる
            //---------------
            if (SKM.getManager().getDrawHeight() / 2 < mCount * 6) {
                setPhase(1);
                for (int i = mSKMFlowStrings.length - 1; i >= 0; i--) {
                    mSKMFlowStrings[i].setSpeedXY(-0.5, -0.5, 16);
                }
                SKM.getManager().playSound("close_door");
            }
        } else if (mPhase == 1) {
            //---------------
            // ちょっとポーズ
            //---------------
            if (10 < mCount) {
                setPhase(2);
            }
        } else if (mPhase == 2) {
            //---------------
            // 文字を出す
            //---------------
            if (200 < mCount) {
                setPhase(3);
                // Phase 3 sends "Stage" up and the name down, and sets both to fade toward alpha
                // 0.
                mSKMFlowStrings[0].setSpeedXY(0, -5);
                mSKMFlowStrings[1].setSpeedXY(0, 5);
                for (int i = mSKMFlowStrings.length - 1; i >= 0; i--) {
                    mSKMFlowStrings[i].setRGBGrad(0, 0, 0, 8);
                    mSKMFlowStrings[i].setRGBLim(230, 0, 0, 0);
                }
            }
        } else if (mPhase == 3) {
            //---------------
            // ドアが開く
            // ドアが消えたところでイベントを終わる
            //---------------
            if (SKM.getManager().getDrawHeight() / 2 < (mCount-1) * 5) {
                // The door opens at 5 pixels per frame, and the event ends once the gap, counted
                // from mCount minus 1, exceeds half the height.
                finish();
            }
        }
    }

    /**
     * Each branch builds the frame in a fixed order: snapshot, then revealed map, grating, door
     * halves, and strings on top.
     */
    @Override
    protected final void myPaint(final SKMGraphics sg) {
        final int DW = SKM.getManager().getDrawWidth();
        final int DH = SKM.getManager().getDrawHeight();
        sg.drawImage(mViewImage, 0, 0);
        if (mPhase == 0) {
            // The grating edge moves in from the right at 9 pixels per frame while the halves
            // close by 6.
            final int sa = mCount * 6 * 3 / 2;
            final int xx = DW - sa;
            final int da = -DH / 2 + mCount * 6;
            drawDoors(sg, xx);
            drawDoorHalves(sg, da);
        } else if (mPhase == 1 || mPhase == 2) {
            drawDoorHalves(sg, 0);
        } else if (mPhase == 3) {
            // Opening starts the grating at a third of the width and moves it right 9 pixels per
            // frame. The gap of 2*da around the center shows the new map and its blocks before the
            // halves are drawn over the rest.
            final int sa = mCount * 6 * 3 / 2;
            final int xx = DW / 3 + sa;
            final int da = mCount * 5;
            sg.clipRect(0, DH / 2 - da , DW , da << 1   );
            final StageMap map = (StageMap) SKM.getManager().getMap();
            map.paint(sg, 0);
            map.drawBlocks(sg, 0, 0);
            sg.clearClip();
            drawDoors(sg, xx);
            drawDoorHalves(sg, -da);
        }
        if (mPhase > 0) {
            for (int i = mSKMFlowStrings.length - 1; i >= 0; i--) {
                mSKMFlowStrings[i].paint(sg);
            }
        }
    }

    /**
     * Draws a lattice of 50 by 30 cells from xx to the right edge, with a 20-pixel bar at xx. A
     * mirrored lattice runs from the left edge up to DW - xx, with its bar ending there; the
     * stroke width is restored afterwards.
     */
    private static void drawDoors(final SKMGraphics sg, final int xx) {
        final int DW = SKM.getManager().getDrawWidth();
        final int DH = SKM.getManager().getDrawHeight();
        sg.saveStroke();
        sg.setStroke(3);
        sg.setColor(new SKMColor(60, 40, 40));
        final int a = 50;
        final int b = 15;
        for (int i = xx; i < DW; i += a) {
            for (int j = 0; j < DH; j += b << 1) {
                sg.drawLine(i, j, i + a / 2, j + b - 2);
                sg.drawLine(i + a, j, i + a / 2, j + b - 2);
                sg.drawLine(i, j + 2 * b, i + a / 2, j + b + 2);
                sg.drawLine(i + a, j + 2 * b, i + a / 2, j + b + 2);
                sg.drawLine(i + a / 2 - 1, j + b - 2, i + a / 2, j + +b + 2);
            }
        }
        sg.setColor(new SKMColor(60, 60, 60));
        sg.fillRect(xx, 0, 20, DH);
        sg.setColor(new SKMColor(80, 60, 60));
        final int xx2 = DW - xx;
        for (int i = xx2 - a; -a < i; i -= a) {
            for (int j = 0; j < DH; j += b << 1) {
                sg.drawLine(i, j, i + a / 2, j + b - 2);
                sg.drawLine(i + a, j, i + a / 2, j + b - 2);
                sg.drawLine(i, j + 2 * b, i + a / 2, j + b + 2);
                sg.drawLine(i + a, j + 2 * b, i + a / 2, j + b + 2);
                sg.drawLine(i + a / 2 - 1, j + b - 2, i + a / 2, j + +b + 2);
            }
        }
        sg.setColor(new SKMColor(80, 80, 80));
        sg.fillRect(xx2 - 20, 0, 20, DH);
        sg.restoreStroke();
    }

    /**
     * da is how far each half sits from meeting at the center. The top half is clipped to rows
     * above DH/2+da and shifted by da, and the bottom half is clipped below DH/2-da and shifted by
     * -da. A value of -DH/2 hides both halves, 0 closes them, and positive values open them.
     */
    private void drawDoorHalves(final SKMGraphics sg, final int da) {
        final int DW = SKM.getManager().getDrawWidth();
        final int DH = SKM.getManager().getDrawHeight();
        // 上半分
        sg.clipRect(0, 0, DW, DH / 2 + da);
        sg.drawImage(mDoorImage, 0, da);
        sg.clearClip();
        // 下半分
        sg.clipRect(0, DH / 2 - da , DW , DH / 2 + da  );
        sg.drawImage(mDoorImage, 0, -da);
        sg.clearClip();
    }

    /**
     * Starts the next stage's music, looping; at stage index 2 the track is "stage3".
     */
    @Override
    public final void finish() {
        super.finish();
        SKM.getBgmPlayer().play("stage" + (SKM.getManager().getStage() + 1), true);
    }
}
