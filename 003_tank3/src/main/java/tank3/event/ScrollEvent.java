/*
 * Scrolls the screen from the previous map to the current one at 8 pixels a frame, moving the
 * player's tank along with it. When the manager reports a boss, finishing also starts a
 * BattleIntro. The constructor turns the direction code into a map origin one screen away and
 * matching signed steps. myRun advances the offset and the tank, and myPaint draws both map images
 * at that shared offset.
 */
package tank3.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank3.MainView;
import tank3.StageMap;
import tank3.TankBase;

/**
 * 画面スクロールをするイベント
 */
public final class ScrollEvent extends EventBase {

	private int direction;

	/** 現在のスクロールのオフセット */
	private int offsetX;
	private int offsetY;

	/** スクロール時の変化量 */
	private int deltaX;
	private int deltaY;

	/** マインの移動変化量 */
	private int mineDeltaX;
	private int mineDeltaY;

	/** マップ画像の描画原点 */
	private int mapOffsetX;
	private int mapOffsetY;
	
	/**
	 * コンストラクタ
	 */
	public ScrollEvent(int direction) {
		this.direction = direction;
		MainView manager = (MainView)SKM.getManager();
		int drawW = manager.getDrawWidth();
		int drawH = manager.getDrawHeight();
		// The tank's step per frame, so that it crosses the screen less 64 pixels during the
		// drawW/8 frames the scroll takes. For example, a 640-pixel width gives 576 / 80 = 7.
		int mineStepX = SKMUtil.toInt((drawW - 64) / SKMUtil.toInt(drawW / 8));
		int mineStepY = SKMUtil.toInt((drawH - 64) / SKMUtil.toInt(drawH / 8));
		// Codes 6 and 2 set vertical steps and codes 4 and 0 set horizontal ones, each starting
		// the new map one screen away on the opposite side.
		if (direction == 6) {
			mapOffsetY = -drawH;
			deltaY = 8;
			mineDeltaY = mineStepY;
		} else if (direction == 2) {
			mapOffsetY = drawH;
			deltaY = -8;
			mineDeltaY = -mineStepY;
		} else if (direction == 4) {
			mapOffsetX = -drawW;
			deltaX = 8;
			mineDeltaX = mineStepX;
		} else if (direction == 0) {
			mapOffsetX = drawW;
			deltaX = -8;
			mineDeltaX = -mineStepX;
		}
		init();
	}

	protected final void myRun() {
		MainView manager = (MainView)SKM.getManager();
		int drawW = manager.getDrawWidth();
		int drawH = manager.getDrawHeight();

		int moveX = mineDeltaX;
		int moveY = mineDeltaY;
		// Tanks wider than 32 pixels move one pixel less, toward zero, on even frames.
		if (32 < manager.getMine().getSizeW()) {
			if (mCount % 2 == 0) {
				if (mineDeltaX < 0) moveX = mineDeltaX + 1;
				else if (mineDeltaX > 0) moveX = mineDeltaX - 1;
				if (mineDeltaY < 0) moveY = mineDeltaY + 1;
				else if (mineDeltaY > 0) moveY = mineDeltaY - 1;
			}
		}
		offsetX += deltaX;
		offsetY += deltaY;
		((TankBase)manager.getMine()).moveBy(moveX, moveY);
		
		// Stops once the offset has moved a full screen width or height in either direction.
		if (offsetX <= -drawW || drawW <= offsetX
			|| offsetY <= -drawH || drawH <= offsetY) {
			finish();
		}
	}
	
	protected final void myPaint(SKMGraphics g) {
		StageMap map = (StageMap)SKM.getManager().getMap();
		int ox = offsetX;
		int oy = offsetY;
		// The previous map is drawn at the offset and the new map one screen further along, so
		// both slide together.
		g.drawImage(map.getPreviousCanvas(), ox, oy);
		g.drawImage(map.getCanvas(), ox + mapOffsetX, oy + mapOffsetY);
		map.drawBlocks(g, ox + mapOffsetX, oy + mapOffsetY);
		SKM.getManager().getMine().paint(g);
	}

	@Override
	public final void finish() {
		// The BattleIntro is queued before the base finish runs.
		if (((MainView)SKM.getManager()).isMeetBoss()) {
			SKM.getManager().getEventManager().setEvent(new BattleIntro());
		}
		super.finish();
	}

}
