/*
 * Moves in short bursts at angles based on the player's direction, and fires back certain player
 * bullets instead of taking damage from them. The constructor paints the body once and builds a
 * damaged copy of it. myMove uses mInterval to decide when to change heading. isAttacked checks
 * each hit before it counts, and myPaint picks which image to draw.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.Enemy;
import tank3.MainView;
import tank3.TankBullet;

public final class BarrierEnemy extends Enemy {
	private int mInterval;

	public BarrierEnemy(int pX, int pY, int pType) {
		super(60, pX, pY, pType);
		mSizeW = 70;
		mSizeH = 50;

		mMaxW = 70;
		mMaxH = 50;
		mDamage = 77;
		mSpeed = 0.6;
		mBrakeRate = 0.2;
		mBulletSpeed = 8.0;
		setShotInfo(5, 1);
		mIsReflectOutWall = true;
		setGuardRate(0, 0.8);
		setGuardRate(2, 1.5);
		SKMRandomTool r = SKM.getRandom();
		// Each enemy gets its own interval, so a group of them does not turn on the same frame.
		mInterval = r.nextInt(50, 120);
		MainView manager = (MainView) SKM.getManager();
		mImages = new SKMImage[2][1];
		mImages[0][0] = manager.createSKMImage(mSizeW, mSizeH);
		SKMGraphics dummy = manager.getDummyGraphics(mImages[0][0]);
		SKMRandomTool rand = new SKMRandomTool();
		int color = 155;
		// Each i draws one anti-diagonal line. The shade is highest at i = 50 (color 155) and
		// drops to 130 at i = 0 and for any i of 100 or more, where diff is capped at 50, so a
		// lighter diagonal band crosses the body.
		for (int i = 0; i < 200; i++) {
			int diff = Math.abs(50 - i);
			if (50 < diff) {
				diff = 50;
			}
			color = 155 - diff / 2;
			int r1 = color + rand.nextInt(10);
			int g = color + rand.nextInt(10);
			int b = color + rand.nextInt(10);
			// Keep each channel within 0..255 before building the SKMColor.
			if (255 < r1) {
				r1 = 255;
			} else if (r1 < 0) {
				r1 = 0;
			}
			if (255 < g) {
				g = 255;
			} else if (g < 0) {
				g = 0;
			}

			if (255 < b) {
				b = 255;
			} else if (b < 0) {
				b = 0;
			}
			dummy.setColor(new SKMColor(r1, g, b));
			dummy.drawLine(i, 0, 0, i);
		}
		manager.releaseDummyGraphics(dummy, mImages[0][0]);

		// Slot 1 holds the damaged copy that myPaint shows while isDamaging() is true.
		mImages[1] = getDamagedImage(mImages[0]);
	}

	@Override
	protected final void myMove() {
		// Changes heading once every mInterval frames; with an interval of 60 it turns at counts
		// 1, 61 and 121.
		if (mCount % mInterval == 1) {
			setSpeedByRadian(getRadToMine(mX, mY) + (SKM.getRandom().nextSignInt(90) * (Math.PI / 180)), mSpeed);
		}
	}

	@Override
	public final boolean isAttacked(GameCharacter t1) {
		boolean ret = super.isAttacked(t1);
		if (ret) {
			int damage = 0;

			if (t1 instanceof TankBullet) {

				damage = t1.getBulletType();
				// Only bullet types 1, 5, 7 and 9 bounce back. The enemy takes on the bullet's
				// type and option, fires from where the bullet hit, removes the bullet and returns
				// false, so the hit does no damage.
				if (damage < 10 && damage % 2 == 1 && damage != 3) {
					mBulletType = damage;
					mBulletOption = ((TankBullet) t1).getOption();
					shot(t1.getX(), t1.getY());
					t1.kill();
					SKM.getManager().playSound("barrier");
					ret = false;
				}
			}
		}
		return ret;
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		g.drawCenteringImage(mImages[isDamaging() ? 1 : 0][0], mDrawX, mDrawY);

	}
}
