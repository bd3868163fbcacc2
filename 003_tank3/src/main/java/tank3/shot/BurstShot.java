/*
 * A large bullet that flies through blocks. Once it comes within 60 pixels of any edge of the
 * drawing area, it fires sixteen ColorBullets back the way it came through its shooter, plays a
 * sound and dies. Painting layers a flickering dark disc, a shrinking red ring and a jittered dark
 * fill over the same centre.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ShotCharacter;

import tank3.TankBullet;

public final class BurstShot extends TankBullet {
	public BurstShot(int x, int y, double rad, double speed, int type, int damage, GameCharacter gc) {
		// The damage parameter is not used, so every BurstShot deals 175.
		super(x, y, rad, speed, type, 175, gc);
		mSizeW = 180;
		mSizeH = 180;
		mMaxW = 150;
		mMaxH = 150;
		mBurstType = 5;
		mIsThroughBlock = true;
		angle = rad;
	}
	
	@Override
	protected final void myMove() {
		// Near the screen edge: scatter bullets backwards and burst
		if (mX < 60 || SKM.getManager().getDrawWidth() - 60 < mX ||
				mY < 60 || SKM.getManager().getDrawHeight() - 60 < mY) {
			// Each pass fires a mirrored pair at angle + PI ± (i+1)·PI/16, so i from 0 to 7 fans
			// the sixteen shots out from PI/16 to PI/2 on either side of straight back. Casting
			// mShooter throws ClassCastException unless the shooter is a ShotCharacter.
			for (int i = 0; i < 8; i++) {
				ColorBullet bullet = new ColorBullet(mX, mY,
						angle + Math.PI + (Math.PI / 16) * (i + 1), 7.7, 21, 27, mShooter, 0);
				((ShotCharacter)mShooter).setBullet(bullet);
				bullet = new ColorBullet(mX, mY,
						angle + Math.PI - (Math.PI / 16) * (i + 1), 7.7, 21, 27, mShooter, 0);
				((ShotCharacter)mShooter).setBullet(bullet);
			}
			SKM.getManager().playSound("burst");

			die();
		}
	}

	protected final void myPaint(SKMGraphics g) {
		// The radius is 90 on odd counts and 87 on even ones, so the outer disc pulses by 3 pixels
		// between consecutive counts.
		final int r = (mSizeW / 2) + ((mCount % 2 == 0) ? -3 : 0);
		SKMRadialGradient gradient = new SKMRadialGradient(mDrawX,  mDrawY, r,
				new float[]{0.0f, 1.0f},
				new SKMColor[]{SKMColor.BLACK, new SKMColor(0, 0, 0, 120)});
		g.setGradient(gradient);
		g.fillOval(mDrawX - r, mDrawY - r, 2 * r, 2 * r);
		// With mSizeW 180 the base is 84, so r2 runs down from 84 to 1 as mCount rises and then
		// wraps back to 84, making the red ring contract over and over.
		int r2 = (mSizeW / 2 - 6) - (mCount % (mSizeW / 2 - 6));
		g.setColor(new SKMColor(255, 0, 0, 150));
		g.drawOval(mDrawX - r2, mDrawY - r2, 2 * r2, 2 * r2);
		g.setGradient(gradient);
		SKMRandomTool r3 = SKM.getRandom();
		// The random offsets from nextSignInt(3) move the inner fill slightly on each paint, so
		// the core trembles.
		int x = r3.nextSignInt(3);
		int y = r3.nextSignInt(3);
		g.fillOval(mDrawX - r2 + x, mDrawY - r2 + y, 2 * r2, 2 * r2);
		// Clearing the gradient stops later drawing on this graphics object from inheriting it.
		g.setGradient(null);
	}
	
	private double angle;
}
