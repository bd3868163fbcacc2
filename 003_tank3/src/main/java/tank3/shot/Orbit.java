/*
 * A bullet with a wavy path. Its offset from the launch point is a forward distance of count*speed
 * plus a sideways sine swing, rotated to the launch angle. Each run of six orbits forms a group,
 * and a bullet's place in the group sets its size, image, swing width, start delay and swing
 * direction. Type 14 and other types use separate static counters.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.TankBullet;

public final class Orbit extends TankBullet {
	private static int shotCounter, orbitCounter;
	public Orbit(int x, int y, double rad, double speed, int type, int damage, GameCharacter owner) {
		super(x, y, rad, speed, type, 16, owner);
		mSpeedX = mSpeedY = 0;
		orgx = x;
		orgy = y;
		mIsAvoidDamageCount = true;
		mRadian = rad;
		mDeadCount = 30;
		
		if (effectImages[14] == null) {
			effectImages[14] = new SKMImage[3];
			effectImages[14][0] = new SKMImage("bullet14.png");
			effectImages[14][1] = new SKMImage("bullet14.png");
			effectImages[14][1].resize(25, 25);
			effectImages[14][2] = new SKMImage("bullet14.png");
			effectImages[14][2].resize(20, 20);
		}
		
		// num cycles through 0 to 5. Even values swing one way and odd values the other. kind
		// (num/2) picks image 0, 1 or 2 and shrinks the size by 5 per step.
		num = type == 14 ? shotCounter++ % 6 : orbitCounter++ % 6;
		dirRotate = num % 2 == 0 ? -1 : 1;
		mSizeW = mSizeH = SKMUtil.toInt((30 - (num / 2) * 5) / 2);
		mMaxW = mMaxH = SKMUtil.toInt(26 - (num / 2) * 5);
		
		// The start count is 20 for num 0 and 1, 10 for 2 and 3, and 0 for 4 and 5, so later
		// members wait longer to reach count 30.
		mCount = SKMUtil.toInt(30 - 10 * ((num + 2) / 2));
		
		kind = SKMUtil.toInt(num / 2);
	}
	private static final double DEGREE = Math.PI / 180.0;
	//-------------------------inner-------------------------------
	/** 発射時の位置 */
	private int orgx, orgy;
	private double mRadian;
	/** 自分何番めか */
	private int num;
	/** 回転方向 */
	private int dirRotate;
	/** 画像No. */
	private int kind;
	@Override
	protected final void myMove() {//Orbit
		// Nothing moves until count 30, and nothing moves while dying.
		if (mCount < 30 || mIsDeading) {
			return;
		}
		final int count = mCount - 30;
			// The swing phase advances 10 degrees per count. The swing amplitude is 20, 14 or 8
			// for kind 0, 1 or 2.
			double len = count * 10 * DEGREE;
			//初期移動方向の角度x初期速度＋切片
			//　＋直交方向の角度
			double dist = 20 - 6 * kind;
			double plerpDist = count * mSpeed;
			double pdx = dirRotate * dist * Math.sin(len);
			int dx = SKMUtil.toInt(plerpDist * Math.cos(mRadian) + pdx * Math.sin(mRadian));
			int dy = SKMUtil.toInt(plerpDist * Math.sin(mRadian) - pdx * Math.cos(mRadian));
		
		// At count 30 both offsets are 0, so the bullet stays at its current position.
		if (mIsDeading || (dx == 0 && dy == 0)) {
			return;
		}
			mX = orgx + dx;
			mRealX = mX;
			mY = orgy + dy;
			mRealY = mY;
	}
	protected final void myPaint(SKMGraphics g) {//Orbit
		if (mCount < 30) {
			return;
		}
		// The drawing offset shrinks by one pixel per kind so the smaller images stay roughly
		// centred.
		g.drawImage(effectImages[14][kind],
				mDrawX - (15 - kind), 
				mDrawY - (15 - kind));
	}
}
