/*
 * A bullet that spirals outward from its starting point. The base class gets speed 0 and damage
 * 33, and this class's own mSpeed drives the position.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class CurveShot extends TankBullet {
	public CurveShot(int x, int y, double rad, double speed, int type, int damage, GameCharacter gc) {
		super(x, y, rad, 0, type, 33, gc);
		mSizeW = 17;
		mSizeH = 17;
		mMaxW = 30;
		mMaxH = 30;
		mSpeed = speed;
		angle = rad;
		
		mImages = new SKMImage[1][1];
		mImages[0][0] = new SKMImage("bullet" + type + ".png");
		
		startX = x;
		startY = y;
	}
	
	@Override
	protected final void myMove() {
	// The position is recomputed from the start rather than stepped, with the radius growing as
	// mCount·mSpeed while the angle turns 0.05 radians per move.
	setXY(SKMUtil.toInt(startX + mCount * mSpeed * Math.cos(angle)),
			  SKMUtil.toInt(startY + mCount * mSpeed * Math.sin(angle)));
		angle += 0.05;
	}
	
	protected final void myPaint(SKMGraphics g) {
		// Unlike its siblings, it draws at mX, mY minus the full size instead of at mDrawX.
		g.drawImage(mImages[0][0], mX - mSizeW, mY - mSizeH);
	}
	
	private double angle;
	private final int startX;
	private final int startY;
}
