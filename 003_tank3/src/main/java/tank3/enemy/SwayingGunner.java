/*
 * An enemy that ignores blocks, sways sideways along a curved path and sometimes stops to tilt and
 * pour slow bullets toward the player's side. state 0 runs 60-frame sway legs; state 1 is a
 * 90-frame attack. Both reset mCount when they end. direction is updated in state 0 and used by
 * myPaint to mirror the image and the tilt.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

public final class SwayingGunner extends Enemy {
	private int state;
	private int initX;
	private int initY;
	private int swingWidth;
	private boolean direction;
	private boolean sweepLeft;
	private double tilt;

	public SwayingGunner(int pX, int pY, int pType) {
		// Spawns halfway between the requested point and the screen centre.
		super(75, (pX + SKM.getManager().getDrawWidth() / 2) / 2, (pY + SKM.getManager().getDrawHeight() / 2) / 2, pType);
		mSizeW = 56;
		mSizeH = 40;
		mMaxW = 50;
		mMaxH = 34;
		mDamage = 44;

		mIsThroughBlock = true;
		mBulletSpeed = 1.4;
		mBrakeRate = 0.7;
		mBulletType = 47;
		setShotInfo(20, 10);
		setGuardRate(4, 1.0 / 7.0);
		setGuardRate(6, 0.5);
		setGuardRate(0, 3.0);
		// direction is true when the player is to the left.
		if (SKM.getManager().getMine().getX() < mX) {
			direction = true;
		} else {
			direction = false;
		}
		initY = mY;
		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + pType + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}
	@Override
	protected final void myMove() {
		MainView manager = (MainView) SKM.getManager();
		int width = manager.getDrawWidth();
		if (state == 0) {
			if (manager.getMine().getX() < mX) {
				direction = true;
			} else {
				direction = false;
			}
			if (mCount == 0) {
				return;
			} else if (mCount == 1) {
				// At the start of each leg it picks a new sway width and a centre that lies toward
				// the middle of the screen. With width 100 on the left half, cos starts near -1,
				// so x starts at mX and ends 200 pixels to the right after 60 frames.
				swingWidth = SKM.getRandom().nextInt(width / 6, width / 4);
				if (mX < width / 2) {
					initX = mX + swingWidth;
					sweepLeft = false;
				} else {
					initX = mX - swingWidth;
					sweepLeft = true;
				}
			}
			double rad;
			if (sweepLeft) {
				rad = mCount * Math.PI / 60.0;
			} else {
				rad = Math.PI - (mCount * Math.PI / 60.0);
			}
			// The vertical part dips by a quarter of swingWidth in the middle of the leg (25
			// pixels for width 100), giving a shallow arc.
			setXY(initX + SKMUtil.toInt(swingWidth * Math.cos(rad)), initY + SKMUtil.toInt((swingWidth / 4) * Math.sin(rad)));
			// The body rocks up to 30 degrees each way, one full rock per leg.
			double rad2 = (mCount << 1) * Math.PI / 60.0;
			tilt = Math.PI / 6.0 * Math.sin(rad2);

			if (mCount == 60) {
				// After each leg there is a one-in-nextInt(4) chance to switch to the attack.
				if (SKM.getRandom().nextInt(4) == 0) {
					state = 1;
				}
				mCount = 0;
			}
		} else if (state == 1) {
			// The tilt rises 2 degrees per frame for 30 frames, then firing runs from count 30 to
			// 59. Each successful shot sets a new speed of 1.0 plus a tenth of nextInt(8).
			if (mCount < 30) {
				tilt = mCount * 2 * (Math.PI / 180);
			}
			if (mCount == 30) {
				manager.playSound("water");
			}
			if (30 <= mCount && mCount < 60) {
				int by = mDrawY + 30;
				int bx;
				if (direction) {
					bx = mDrawX - 20;
				} else {
					bx = mDrawX + 20;
				}
				if (gapShot(bx, by, 30)) {
					mBulletSpeed = 1.0 + (SKM.getRandom().nextInt(8) / 10.0);
				}
			}
			// Tilts back at the same rate and returns to swaying at count 90.
			if (60 <= mCount && mCount < 90) {
				tilt -= 2 * (Math.PI / 180);
			}
			if (mCount == 90) {
				state = 0;
				mCount = 0;
			}
		}
	}
	@Override
	protected final void myPaint(SKMGraphics g) {
		double rad = tilt;
		// The tilt is flipped when facing left so the gun dips toward the side it faces. The
		// rotation is undone after drawing so later drawing is not turned.
		if (direction) {
			rad = rad * -1;
		}
		g.rotate(rad, mDrawX, mDrawY);
		g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, !direction, false);
		g.rotate(0 - rad, mDrawX, mDrawY);
	}

}
