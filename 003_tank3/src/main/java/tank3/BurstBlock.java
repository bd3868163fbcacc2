/*
 * Draws a death effect that holds still on screen: a shrinking disc, two bouncing stars, or a
 * frame from a burst sprite sheet. Sprite rows are loaded once into a shared static table, and
 * burst picks the drawing from mBurstType and the tick count inCount.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMSwapFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;

public class BurstBlock extends Block {

	/**
	 * ブロックを生成する
	 * 
	 * @param inType
	 *            ブロックの種類
	 * @param inX
	 * @param inY
	 * @param inW
	 * @param inH
	 */
	public BurstBlock(int inType, int inX, int inY, int inW, int inH) {
		// The flags set below mark the block as taking no damage, not remaining, and passed
		// through by homing shots.
		super(inX, inY, inType);
		mSizeW = inW;
		mSizeH = inH;
		mMaxH = inH;
		mIsNoDamage = true;
		mIsNoRemain = true;
		mIsThroughHoming = true;
	}
	
	private static SKMImage[][] burstImages; //爆発

	public static final void loadImages() {
		// The null check keeps repeated calls from reloading; all rows are shared by every
		// instance.
		if (burstImages != null) {
			return;
		}
		burstImages = new SKMImage[6][];
		// 爆発
		burstImages[1] = (SKMImageLoader.getInstance().loadImages("burst.png", 0, 0, 64, 64))[0];
		burstImages[0] = (SKMImageLoader.getInstance().loadImages("burst.png", 0, 0, 64, 64))[0];
		burstImages[4] = (SKMImageLoader.getInstance().loadImages("burst.png", 0, 0, 64, 64))[0];
		burstImages[5] = (SKMImageLoader.getInstance().loadImages("burst.png", 0, 0, 64, 64))[0];
		// Assumes every row holds 16 frames; rows 0, 4 and 5 are scaled to 42, 80 and 160 pixels,
		// while row 1 keeps the 64-pixel frames.
		for (int i = 0; i < 16; i++) {
			burstImages[0][i].resize(42, 42);
			burstImages[4][i].resize(80, 80);
			burstImages[5][i].resize(160, 160);
		}

		SKMSwapFilter swap = new SKMSwapFilter(2, 1, 0);
		burstImages[2] = new SKMImage[16];
		burstImages[3] = new SKMImage[16];
		// Rows 2 and 3 are swap-filtered copies of rows 0 and 1, frame by frame, so rows 0 and 1
		// must be loaded first.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 16; j++) {
				burstImages[2 + i][j] = SKMImageFuncs.getFilteredImage(
						burstImages[i][j], swap);
			}
		}
	}

	/**
	 * 死んだ時に燃える
	 * 
	 * @param inG
	 */
	protected void burst(SKMGraphics inG, int inCount) {
		if (mBurstType == 6 || mBurstType == 7) {
			// The radius shrinks in step with the remaining count, e.g. size 40, mDeadCount 20,
			// inCount 5 gives 40 * 15 / 20 = 30.
			int s = mDeadCount - inCount;
			int size = mSizeW;
			s = size * s / mDeadCount;
			inG.setColor(mBurstType == 6 ? SKMColor.WHITE : SKMColor.BLACK);
			inG.fillOval(mDrawX - s, mDrawY - s, 2 * s, 2 * s);
		} else if (mBurstType == 8) {
			int n = 5;
			// Star outline: five outer points at radius mSizeW / 5 (at least 20) alternate with
			// inner points at half that radius, starting straight up.
			int r = mSizeW / n; // 外形の半径
			if (r < 20) {
				r = 20;
			}
			int r2 = r / 2; // 内径
			int x, y;
			int[][] ps = new int[2][n * 2];
			for (int i = 0; i < n; i++) {
				double th = -Math.PI / 2 + 2 * i * Math.PI / n;
				// 外形
				x = SKMUtil.toInt(r * Math.cos(th));
				y = SKMUtil.toInt(r * Math.sin(th));
				ps[0][2 * i] = x;
				ps[1][2 * i] = y;
				// 内径
				th += Math.PI / n;
				x = SKMUtil.toInt(r2 * Math.cos(th));
				y = SKMUtil.toInt(r2 * Math.sin(th));
				ps[0][2 * i + 1] = x;
				ps[1][2 * i + 1] = y;
			}
			// The vertical offset follows a parabola in inCount that is 0 at inCount 0 and bottoms
			// out at inCount 15, so both stars rise, then fall back.
			int s = inCount - 15;
			s = SKMUtil.toInt(0.1 * (s * s) - 22.5);
			// Each translate is undone right after its polygon, so the origin is restored; the two
			// stars move apart horizontally by inCount and swap yellow and pale green every 8
			// ticks.
			inG.translate(mX + inCount, mY + s);
			inG.setColor(mCount % 16 < 8 ? SKMColor.YELLOW : new SKMColor(200, 255, 200));
			inG.fillPolygon(ps[0], ps[1]);
			inG.translate(-(mX + inCount), -(mY + s));
			inG.translate(mX - inCount, mY + s);
			inG.setColor(8 <= mCount % 16 ? SKMColor.YELLOW : new SKMColor(200, 255, 200));
			inG.fillPolygon(ps[0], ps[1]);
			inG.translate(-(mX - inCount), -(mY + s));
		} else {
			// Each frame lasts two ticks, and nothing is drawn once inCount / 2 runs past the
			// row's frame count.
			if (burstImages[mBurstType].length <= inCount / 2) {
				return;
			}
			int s;
			switch (mBurstType) {
			// The offset is half the frame size (80 for 160, 40 for 80, 21 for 42, 32 for 64), so
			// the image centres on mDrawX, mDrawY.
			case 5:
				s = 80;
				break;
			case 4:
				s = 40;
				break;
			case 0:
			case 2:
				s = 21;
				break;
			case 1:
			case 3:
				s = 32;
				break;
			default:
				s = mSizeW;
			}
			if (mBurstType == 8 && s < 50) {
				s = 100;
			}
			inG.drawImage(burstImages[mBurstType][inCount / 2], mDrawX - s, mDrawY
					- s);
		}
	}

	protected final void myMove() {
		//何もしない
	}
}
