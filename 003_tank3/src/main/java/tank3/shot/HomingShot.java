/*
 * A bullet that slows along its launch direction until it stops, then picks a target and
 * accelerates straight at it. Shots from a TankBase seek the nearest enemy, while other shots seek
 * the character from getMine. It picks a new target when the current one's energy reaches 0, and
 * it dies when no target is found or after 200 counts.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.MainView;
import tank3.TankBase;
import tank3.TankBullet;

public final class HomingShot extends TankBullet {
	public HomingShot(int x, int y, double rad, double speed, int type, int damage, GameCharacter gc) {
		super(x, y, rad, speed, type, 30, gc);
		mIsContDamage = true;
		cosDir = Math.cos(rad);
		sinDir = Math.sin(rad);
		mSizeW = 15;
		mSizeH = 15;
		mMaxW = 28;
		mMaxH = 28;
		mBurstType = 6;
		mIsAvoidDamageCount = true;
		
		// The semi-transparent image is cached per type in the shared effectImages table, so only
		// the first shot of each type creates it.
		if (effectImages[type] == null) {
			effectImages[type] = new SKMImage[1];
			effectImages[type][0] = new SKMImage("bullet" + type + ".png");
			effectImages[type][0].setAlpha(174);
		}
	}
	
	@Override
	protected final void myMove() {
		MainView manager = (MainView)SKM.getManager();
		if (phase == 0) {
			// Slow down first, then pick a target
			mSpeed -= 0.1;
			if (mSpeed <= 0) {
				mSpeed = 0;
				phase = 1;
				target = (mShooter instanceof TankBase)? manager.findNearestEnemy(mX, mY): manager.getMine();
				if (target == null) {
					mBurstSound = null;
					die();
				}
			}
			mSpeedX = mSpeed * cosDir;
			mSpeedY = mSpeed * sinDir;
			return;
		}
		// Returning while mIsDeading keeps a dying shot from steering or looking up targets.
		if (mIsDeading) {
			return;
		}
		
		if (target.getEnergy() <= 0) {
			target = (mShooter instanceof TankBase)? manager.findNearestEnemy(mX, mY): manager.getMine();
			if (target == null) {
				mBurstSound = null;
				die();
				return;
			}
		}
		if (200 < mCount) {
			mBurstSound = null;
			die();
			return;
		}
		
		// Speed grows by 0.1 per move with no cap, and the heading is recomputed toward the
		// target's current position on every move.
		mSpeed += 0.1;
		double rad = getRad(mX, mY, target.getX(), target.getY());
		mSpeedX = mSpeed * Math.cos(rad);
		mSpeedY = mSpeed * Math.sin(rad);
	}
	
	protected final void myPaint(SKMGraphics g) {
		g.drawImage(effectImages[getBulletType()][0], mDrawX - mSizeW, mDrawY - mSizeH);
	}
	
	private double cosDir;
	private double sinDir;
	private int phase;
	private GameCharacter target;
}
