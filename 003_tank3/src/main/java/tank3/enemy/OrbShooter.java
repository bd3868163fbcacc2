/*
 * Enemy that moves along one of the four axis directions, picks a new direction after a random
 * number of frames, and plays a sound whenever gapShot(10) returns true. On stage 5 it uses faster
 * bullets of another type and a blue palette. Its sprite is a cluster of shaded orbs whose small
 * orbs shift position over time.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank3.Enemy;

// 一定間隔で向きを変えて移動しながら弾を撃つ敵キャラ
public final class OrbShooter extends Enemy {
	private int nextTurnCount;
	private int lastTurnCount;
	private boolean hardMode;

	public OrbShooter(int px, int py, int type) {
		super(60, px, py, type);
		mSizeH = 40;
		mSizeW = 40;
		mMaxH = 34;
		mMaxW = 34;
		mSpeed = 1.0;
		mDamage = 12;
		hardMode = (SKM.getManager().getStage() == 5);
		mBulletSpeed = hardMode ? 3.5 : 2.5;
		mBulletType = hardMode ? 45 : 26;
		setShotInfo(10, SKM.getRandom().nextInt(130, 160));
		setGuardRate(4, 1.0 / 7);
		setGuardRate(11, 0.5);
		setGuardRate(8, 2.0);

		// A random starting count staggers turns and animation between instances; with
		// lastTurnCount at 0, the first turn comes when mCount reaches this start value plus one.
		mCount = SKM.getRandom().nextInt(40);
		nextTurnCount = mCount + 1;
	}

	@Override
	protected final void myMove() {
		if (mCount - lastTurnCount == nextTurnCount) {
			//次の移動方向に切り替える
			nextTurnCount = SKM.getRandom().nextInt(50, 200);
			setSpeedByRadian(SKM.getRandom().nextInt(4) * Math.PI / 2, mSpeed);
			// Axis-aligned angles leave a tiny nonzero component, e.g. cos(PI/2) is about 6e-17.
			// Zeroing it keeps the motion straight and lets the mSpeedX == 0 test in myPaint pick
			// the vertical-motion layout.
			if ((-1.0 < mSpeedX) && (mSpeedX < 1.0)) {
				mSpeedX = 0;
			}
			if ((-1.0 < mSpeedY) && (mSpeedY < 1.0)) {
				mSpeedY = 0;
			}
			lastTurnCount = mCount;
		}
		if (gapShot(10)) {
			SKM.getManager().playSound("poi");
		}
	}

	private final void drawOrb(SKMGraphics g, int px, int py, int size) {
		if (hardMode) {
			setStateColor(g, 100, 140, 200);
		} else {
			setStateColor(g, 100, 160, 60);
		}
		g.fillOval(px - size, py - size, size * 2, size * 2);
		if (hardMode) {
			setStateColor(g, 120, 160, 220);
		} else {
			setStateColor(g, 120, 180, 80);
		}
		// The highlight has three quarters of the radius and is anchored one pixel in from the
		// top-left, e.g. size 6 gives size_2 4, an 8-pixel disc inside the 12-pixel orb, pushed
		// toward its upper left.
		int size_2 = size * 3 / 4;
		g.fillOval(px - size + 1, py - size + 1, size_2 * 2, size_2 * 2);
		if (hardMode) {
			setStateColor(g, 60, 60, 100);
		} else {
			setStateColor(g, 60, 100, 60);
		}
		g.drawOval(px - size, py - size, size * 2, size * 2);
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// 描画
		int px = mDrawX;
		int py = mDrawY;
		// Orbs drawn before the centre one sit behind it. With zero horizontal speed, a 40-frame
		// cycle mirrors the layout every 20 frames; otherwise an 80-frame cycle shows two mirrored
		// spreads for frames 0–19 and 41–59 and a vertical stack for the rest (20–40, 60–79).
		int layIndex;
		// 大きい球1つと小さい球で構成される
		// 小さい球は時間で位置が入れ替わる
		if (mSpeedX == 0) {
			// 横移動速度0のとき
			layIndex = mCount % 40;
			if (layIndex < 20) {
				drawOrb(g, px - 13, py - 4, 5);
				drawOrb(g, px + 7, py + 10, 6);
				drawOrb(g, px, py, 11); // 中央
				drawOrb(g, px, py - 14, 5);
				drawOrb(g, px + 13, py, 5);
				drawOrb(g, px - 7, py + 13, 6);
			} else {
				drawOrb(g, px + 13, py - 4, 5);
				drawOrb(g, px - 7, py + 10, 6);
				drawOrb(g, px, py, 11); // 中央
				drawOrb(g, px, py - 14, 5);
				drawOrb(g, px - 13, py, 5);
				drawOrb(g, px + 7, py + 13, 6);
			}
		} else {
			// 横移動速度0ではないとき
			layIndex = mCount % 80;
			if (layIndex < 20) {
				drawOrb(g, px + 8, py, 5);
				drawOrb(g, px - 7, py + 13, 6);
				drawOrb(g, px, py, 11); // 中央
				drawOrb(g, px, py - 14, 5);
				drawOrb(g, px - 8, py, 5);
				drawOrb(g, px + 7, py + 13, 6);
			} else if ((40 < layIndex) && (layIndex < 60)) {
				drawOrb(g, px - 8, py, 5);
				drawOrb(g, px + 7, py + 13, 6);
				drawOrb(g, px, py, 11); // 中央
				drawOrb(g, px, py - 14, 5);
				drawOrb(g, px + 8, py, 5);
				drawOrb(g, px - 7, py + 13, 6);
			} else {
				drawOrb(g, px, py, 11); // 中央
				drawOrb(g, px, py - 14, 5);
				drawOrb(g, px, py + 3, 5);
				drawOrb(g, px, py + 13, 6);
			}
		}

	}
}
