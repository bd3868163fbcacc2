/*
 * A bullet with damage 54 and three movement modes. Mode 0 advances a hidden origin at the launch
 * velocity and sets the position to that origin plus a sideways sine sway. Mode 1 surges forward
 * and back along its heading. Modes 2 and above keep the straight velocity given by the base
 * class.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class WaveShot extends TankBullet {
	public WaveShot(int x, int y, double rad, double speed, int type, int damage, GameCharacter gc, int mode) {
		super(x, y, rad, speed, type, 54, gc);
		mSizeW = 40;
		mSizeH = 30;
		mMaxW = 36;
		mMaxH = 26;
		mBurstType = 8;
	
		// The launch velocity is saved before modes 0 and 1 zero it, because those modes set
		// position or speed themselves from these values.
		baseSpeedX = mSpeedX;
		baseSpeedY = mSpeedY;
		baseSpeed = mSpeed;
		if (mode < 2) {
			mSpeedX = 0;
			mSpeedY = 0;
		}
		originX = mX;
		originY = mY;
		mOption = mode;
		angle = rad;
		
		mImages = new SKMImage[1][1];
		mImages[0][0] = new SKMImage("bullet" + type + ".png");
	}
	
	@Override
	protected final void myMove() {
		if (mOption == 0) {
			originX += baseSpeedX;
			originY += baseSpeedY;
			
			// Sideways sine offset perpendicular to the flight direction
			double height = 30 * Math.sin(mCount * Math.PI / 20);
			int addX = SKMUtil.toInt(-height * Math.sin(angle));
			int addY = SKMUtil.toInt(height * Math.cos(angle));
			
			setXY(SKMUtil.toInt(originX + addX),
				 SKMUtil.toInt(originY + addY));
		} else if (mOption == 1) {
			// Speed ramps by 0.2 between baseSpeed and −baseSpeed/4 and flips direction at each
			// bound, so with baseSpeed 4 it swings from 4 to −1 and back.
			if (mIsBack) {
				mSpeed -= 0.2;
				if (mSpeed < -baseSpeed / 4) {
					mSpeed = -baseSpeed / 4;
					mIsBack = false;
				}
			} else {
				mSpeed += 0.2;
				if (baseSpeed < mSpeed) {
					mSpeed = baseSpeed;
					mIsBack = true;
				}
			}
			setSpeedByRadian(angle, mSpeed);
		}
	}

	protected final void myPaint(SKMGraphics g) {
		g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
	}
	
	private double originX;
	private double originY;
	
	private double baseSpeedX;
	private double baseSpeedY;
	private double baseSpeed;
	private boolean mIsBack;
	private double angle;
}
