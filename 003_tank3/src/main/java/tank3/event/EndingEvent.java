/*
 * Plays the ending as an event in three phases, driven by the frame counter mCount. Phase 0 shows
 * a title line. Phase 1 steps through one credit card per stage, putting the text and a stage
 * picture on opposite sides of the screen. Phase 2 shows a closing message, then finishes and
 * resets the manager. myRun and myPaint share the lines array and index: myRun builds and moves
 * the lines, and myPaint draws the background, the picture fades and the lines. The decide key
 * skips from phase 1 to phase 2 and ends phase 2.
 */
package tank3.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank3.MainView;

/**
 * エンディングのイベント
 */
public final class EndingEvent extends EventBase {
	

	private final SKMFont titleFont;
	private final SKMFont mediumFont;
	private final SKMFont smallFont;

	private SKMImage stageImage;
	/**
	 * Up to four text lines are moved and drawn each frame, and null slots are skipped in both
	 * myRun and myPaint.
	 */
	private SKMFlowString[] lines = new SKMFlowString[4];
	/**
	 * The credit card shown in phase 1. It selects the role text, the screen side and the stage
	 * picture, and grows by one for each card.
	 */
	private int index;
	
	public EndingEvent() {
		titleFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 32);
		mediumFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 24);
		smallFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 20);
		MainView manager = (MainView) SKM.getManager();
		// Stops all sounds and music so the ending music can start cleanly in phase 0.
		manager.stopAllSounds();
		manager.getBgmPlayer().stopAll();
		manager.getBgmPlayer().reset();
		init();
		setPhase(0);
	}

	protected final void myRun() {
		MainView manager = (MainView)SKM.getManager();
		int drawW = manager.getDrawWidth();
		int drawH = manager.getDrawHeight();
		switch (mPhase) {
		case 0:
			if (mCount == 1) {
				manager.getBgmPlayer().play("ending", false);
				lines[0] = new SKMFlowString(titleFont, "Staff", manager.getSKMGraphics(), drawW / 2, drawH / 2);
				lines[0].setRGBs(0, 0, 0, 255, 255, 255, 5, 5, 5);
			}
			// At frame 220 the title's color limit is set to black, well before the phase switch
			// at frame 350.
			if (mCount == 220) {
				lines[0].setRGBLim(0, 0, 0);
			}
			if (350 <= mCount) {
				setPhase(1);
			}
			break;
		case 1:
			if (mCount == 1) {
				clearLines();
				String[] roles = {"Director", "Planner", "Designer", 
						"Producer", "Programmer", "Character Design", "Map Design",
						"Effect", "Tester", "Special Thanks" };
				// Even cards put the text on the right at x 380 and, in myPaint, the picture on
				// the left at x 40. Odd cards swap the two sides.
				boolean rightSide = index % 2 == 0;
				String role = roles[index];
				int ox = rightSide ? 380 : 40;
				int oy = drawH / 2 - 28;
				lines[0] = new SKMFlowString(mediumFont, role, null, ox, oy);
				lines[0].setRGBs(0, 0, 0, 255, 255, 255, 5, 5, 5);
				lines[1] = new SKMFlowString(smallFont, (index == roles.length - 1 ? "Tanabe" : "Aoyama"), null, ox + 30, oy + 56);
				lines[1].setRGBs(0, 0, 0, 255, 255, 255, 5, 5, 5);
				// The last role gets two extra lines under its name, 84 and 168 pixels below the
				// role heading's origin.
				if (index == roles.length - 1) {
					lines[2] = new SKMFlowString(smallFont, "R-k T-n", null, ox + 30, oy + 84);
					lines[2].setRGBs(0, 0, 0, 255, 255, 255, 5, 5, 5);
					lines[3] = new SKMFlowString(smallFont, "And you...", null, ox + 30, oy + 168);
					lines[3].setRGBs(0, 0, 0, 255, 255, 255, 5, 5, 5);
				}
				// The previous card's picture is released before it is replaced. Cards for stages
				// that are not cleared show no picture.
				if (stageImage != null) {
					stageImage.release();
				}
				if (manager.isStageCleared(index)) {
					stageImage = new SKMImage("stage" + index + ".jpg");
				} else {
					stageImage = null;
				}
			}
			// Uses the same threshold that myPaint uses to start the picture fade-out, so the text
			// and the picture dim together.
			if (mCount == 359 + 51 - SKMUtil.toInt(51.0)) {
				for (int i = 0; i < lines.length; i++) {
					if (lines[i] != null) {
						lines[i].setRGBLim(0, 0, 0);
					}
				}
			}
			// Each card lasts 410 frames. After the last stage the event moves to phase 2.
			// Otherwise mCount goes back to 0 without calling setPhase, so the setup keyed to
			// mCount == 1 runs again for the next index.
			if (359 + 51 <= mCount) {
				if (MainView.isLastStage(index)) {
					setPhase(2);
				} else {
					mCount = 0;
	 				index++;
				}
			}
			break;
		case 2:
			// Ends the event after 3000 frames of phase 2, unless the decide key ends it sooner.
			if (3000 <= mCount) {
				finish();
			}
			break;
		}
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				lines[i].move();
			}
		}
	}

	@Override
	protected final void mySetPhase(int phase) {
		// Every phase change drops all text lines, so each phase builds its own.
		clearLines();
	}

	/**
	 * メッセージをクリアする 
	 */
	private final void clearLines() {
		for (int i = lines.length - 1; 0 <= i; i--) {
			lines[i] = null;
		}
	}

	@Override
	public final boolean keyPressed(int keyCode, boolean isShift, boolean isCtrl, boolean isAlt) {
		if (SKM.getManager().isDecideKey(keyCode)) {
			if (mPhase == 1) {
				setPhase(2);
			} else if (mPhase == 2) {
				finish();
			}
		}
		// Always reports the key as handled, including in phase 0, where the decide key does
		// nothing.
		return true;
	}
	
	protected final void myPaint(SKMGraphics g) {
		MainView manager = (MainView)SKM.getManager();
		int drawW = manager.getDrawWidth();
		int drawH = manager.getDrawHeight();
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, drawW, drawH);
		if (mPhase == 1) {
			int x = index % 2 == 0 ? 40 : drawW - 40 - 304;
			int y = drawH / 4;
			if (stageImage != null) {
				g.drawImage(stageImage, x, y);
			}
			// For the first 51 frames of a card, a black veil over the picture area fades out by 5
			// alpha per frame. For example, frame 10 gives an alpha of 205. The veil covers a
			// drawW/2+1 by drawH/2+1 area at the picture's origin.
			if (mCount < 51) {
				int a = 255 - mCount * 5;
				if (a < 0) {
					a = 0;
				}
				g.setColor(new SKMColor(0, 0, 0, a));
				g.fillRect(x, y, drawW / 2 + 1, drawH / 2 + 1);
			} else if (359 + 51 - SKMUtil.toInt(51.0) < mCount)   {
				// Past the fade-out threshold the veil returns at 5 alpha per frame, counted from
				// frame 359 and capped at 255. For example, frame 400 gives 205.
				int a = (mCount - 359) * 5;
				if (255 < a) {
					a = 255;
				}
				g.setColor(new SKMColor(0, 0, 0, a));
				g.fillRect(x, y, drawW / 2 + 1, drawH / 2 + 1);
			}
			
		} else if (mPhase == 2) {
			// The white text fades in at 5 alpha per frame, stays fully white, then fades out over
			// the last frames before 3000.
			if (mCount < SKMUtil.toInt(51.0)) {
				int a = mCount * 5;
				if (255 < a) {
					a = 255;
				}
				g.setColor(new SKMColor(255, 255, 255, a));
			} else if (3000 - SKMUtil.toInt(51.0) < mCount)   {
				int a = 255 - (mCount - (3000 - SKMUtil.toInt(51.0))) * 5;
				if (a < 0) {
					a = 0;
				}
				g.setColor(new SKMColor(255, 255, 255, a));
			} else {
				g.setColor(SKMColor.WHITE);
			}
			g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 24));
			g.drawCenteringString("Thank you for your playing.", drawW / 2, drawH / 2 - 30);
			g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 16));
			g.drawCenteringString("(c) Aoyama, 2011", drawW / 2, drawH / 2 + 30);
		}
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				lines[i].paint(g);
			}
		}
	}

	@Override
	public final void finish() {
		// After the base finish, releases the last stage picture and resets the manager.
		super.finish();
		if (stageImage != null) {
			stageImage.release();
		}
		SKM.getManager().reset();
	}

}
