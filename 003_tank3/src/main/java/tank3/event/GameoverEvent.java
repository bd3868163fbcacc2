/*
 * Shows the game-over screen as an event. Phase 0 darkens the screen with a growing black overlay
 * and ignores keys. Phase 1 draws the title and three localized menu entries with a SlotCursor.
 * The up and down keys move the cursor and play a select sound. The decide key finishes the event
 * and, depending on the cursor index, restarts the stage, resets the manager or quits.
 */
package tank3.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank3.MainView;

/**
 * ゲームオーバーのイベント
 */
public final class GameoverEvent extends EventBase {
	
	/** カーソル */
	private SlotCursor menu;
	private final int menuX;
	private final int menuY;
	private final int menuSpacing;
	private final int menuCount;

	private String title;
	private String retryLabel;
	private String resetLabel;
	private String quitLabel;
	
	/**
	 * コンストラクタ
	 */
	public GameoverEvent() {
		// Message keys looked up through the I18N service. Their order matches the title and label
		// fields assigned below.
		String[] keys = {
			"GameoverEvent.title", "GameoverEvent.retry",
			"GameoverEvent.reset", "GameoverEvent.quit",
		};
		String[] trans = new String[keys.length];
		for (int i = keys.length - 1; 0 <= i; i--) {
			trans[i] = SKM.getI18N().getString(keys[i]);
		}
		title = trans[0];
		retryLabel = trans[1];
		resetLabel = trans[2];
		quitLabel = trans[3];
		MainView manager = (MainView) SKM.getManager();
		// Three menu rows 35 pixels apart, starting a third of the width plus 30 across and 10
		// pixels below the middle. This lines up with the labels that myPaint draws at +10, +45
		// and +80.
		menuCount = 3;
		menuX = manager.getDrawWidth() / 3 + 30;
		menuY = manager.getDrawHeight() / 2 + 10;
		menuSpacing = 35;
		init();
		setPhase(0);
		manager.stopAllSounds();
		manager.getBgmPlayer().stopAll();
		manager.getBgmPlayer().reset();
		menu = new SlotCursor(menuCount, menuX, menuY, menuSpacing);
	}

	protected final void myRun() {
		switch (mPhase) {
		case 0:
			// Doubling mCount mirrors the overlay alpha in myPaint, so phase 1 starts at frame
			// 128, the first frame where the alpha would reach 255.
			if (255 <= (mCount << 1)) {
				setPhase(1);
			}
			break;
		}
	}

	@Override
	public final boolean keyPressed(int keyCode, boolean isShift, boolean isCtrl, boolean isAlt) {
		if (mPhase == 0) {
			// Returning false leaves keys unhandled while the screen fades.
			return false;
		}
		MainView manager = (MainView) SKM.getManager();
		if (manager.isDecideKey(keyCode)) {
			if (mPhase != 0) {
				int res = menu.getIndex();
				// The menu index is read before finish(). Index 0 clears the state and returns to
				// the stage start, 1 resets the manager, and any other index quits.
				finish();
				if (res == 0) {
					manager.clearState();
					manager.setPhase(MainView.PHASE_STAGE_START);
				} else if (res == 1) {
					manager.reset();
				} else {
					manager.quit();
				}
			}
		} else if (manager.isUpKey(keyCode)){
			// 6 and 2 are the codes that moveCursor maps to moving up and down.
			moveCursor(6);
			
		} else if (manager.isDownKey(keyCode)){
			moveCursor(2);
		}
		return true;
	}
	
	private void moveCursor(int direction) {
		if (mPhase == 1) {
			SKM.getManager().playSound("select");
			if (direction == 2) {
				menu.moveDown();
			} else if (direction == 6){
				menu.moveUp();
			}
		}
	}	

	protected final void myPaint(SKMGraphics g) {
		MainView manager = (MainView)SKM.getManager();
		int drawW = manager.getDrawWidth();
		int drawH = manager.getDrawHeight();
		if (mPhase == 0) {
			int alpha = mCount << 1;
			if (255 < alpha) {
				alpha = 255;
			}
			g.setColor(new SKMColor(0, 0, 0, alpha));
			g.fillRect(0, 0, drawW, drawH);
			return;
		}
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, drawW, drawH);
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 36));
		g.drawCenteringShadowString(title, drawW / 2, drawH / 2 - 60, SKMColor.WHITE, SKMColor.GRAY);
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 22));
		g.drawCenteringString(retryLabel, drawW / 2, drawH / 2 + 10);
		g.drawCenteringString(resetLabel, drawW / 2, drawH / 2 + 45);
		g.drawCenteringString(quitLabel, drawW / 2, drawH / 2 + 80);
		menu.draw(g, mCount);
	}

}
