/*
 * A bullet with 500 energy that switches from flying to breaking up once its energy drops below
 * the maximum, then dies 30 counts later. It also dies on passing a time limit of 60 counts for
 * type 6 or 120 otherwise. Type 6 is small, while mode 1 makes other types larger and lets them
 * pass through blocks; type 7 in mode 1 is drawn as a rotated sprite. Each hit halves its speed,
 * and while breaking up it is painted with burst sprites scattered around it.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class CoreShot extends TankBullet {
	public CoreShot(int x, int y, double rad, double speed, int type, int damage, GameCharacter gc, int mode) {
		super(x, y, rad, speed, type, damage, gc);
		mMaxEnergy = 500;
		mEnergy = 500;
		mMaxDamageCount = 2;
		angle = rad;
		mOption = mode;
		
		// The shared effect images are loaded once, and a null slot 6 is taken to mean that slots
		// 6, 7 and 16 all still need loading.
		if (effectImages[6] == null) {
			effectImages[7] = SKMImageLoader.getInstance().loadImages("bullet7.png", 0, 0, 50, 50)[0];
			effectImages[6] = SKMImageLoader.getInstance().loadImages("bullet6.png", 0, 0, 20, 20)[0];
			effectImages[16] = SKMImageLoader.getInstance().loadImages("bullet16.png", 0, 0, 128, 64)[0];
		}

		stateLimit = 60;
		if (type != 6) {
			mSizeW = 12;
			mSizeH = 12;
			stateLimit = 120;
			if (mode == 0) {
				mMaxW = 46;
				mMaxH = 46;
			} else {
				mMaxW = 54;
				mMaxH = 54;
				mIsThroughBlock = true;
			}
		} else {
			mSizeW = 5;
			mSizeH = 5;
			mMaxW = 18;
			mMaxH = 18;
		}
		mDeadCount = 60;
		mBurstType = 6;
		mIsAvoidDamageCount = true;
	}

	@Override
	public final void move(SKMArray array) {
		super.move(array);
		// 0: flying, 1: hit and breaking up, 2: dead
		if (state == 0) {
			// A timeout sets energy to 0 and mIsDeading and jumps straight to state 2 with mCount
			// reset, so with stateLimit 120 a shot still flying at count 121 ends here.
			if (stateLimit < mCount) {
				state = 2;
				mIsDeading = true;
				mEnergy = 0;
				mCount = 0;
			} else {
				// Any damage at all, even one point below 500, starts the break-up, and mCount
				// restarts so that the 30-count wait is measured from the hit.
				if (mEnergy < mMaxEnergy) {
					state = 1;
					mCount = 0;
				}
			}
		} else if (state == 1) {
			if (mCount == 30) {
				state = 2;
				mIsDeading = true;
				mEnergy = 0;
			}
		}
	}
	
	@Override
	public final double getDamageSpeedX(GameCharacter gc) {
		// Type 6 reports half of mX − mTmpX as its knock-back speed; for example, mX 108 with
		// mTmpX 100 gives 4.
		if (getBulletType() == 6) {
			return SKMUtil.toInt((mX - mTmpX) / 2.0);
		}
		return super.getDamageSpeedX(gc);
	}
	
	@Override
	public final double getDamageSpeedY(GameCharacter gc) {
		if (getBulletType() == 6) {
			return SKMUtil.toInt((mY - mTmpY) / 2.0);
		}
		return super.getDamageSpeedY(gc);
	}
	
	@Override
	public final void damaged(int damage, GameCharacter gc) {
		super.damaged(damage, gc);
		// Halving after every hit means repeated hits keep slowing the shot, for example from
		// speed 8 to 4 and then to 2.
		mSpeedX /= 2.0;
		mSpeedY /= 2.0;
	}
	
	protected final void myPaint(SKMGraphics g) {
		// shift alternates between 0 and 1 every four counts to pick the sprite frame, and mode 1
		// shots that are not type 6 switch r between 32 and 26 on the same beat.
		int shift = (mCount / 4 % 2 == 0)? 0: 1;

		int r = 32;
		if (getBulletType() == 6) {
			r = 10;
		} else {
			if (mOption == 0) {
				r = 25;
			} else {
				r = (mCount / 4 % 2 == 0)? 32: 26;
			}
		}
		
		int type = getBulletType();
		if (type == 7 && mOption == 1) {
			g.saveTransform();
			g.rotate(angle, mDrawX, mDrawY);
			// The 128×64 sprite is placed 96 left of and 32 above the centre and rotated by angle
			// about the centre, with the frame switching every two counts.
			g.drawImage(effectImages[16][(mCount % 4 < 2)? 0: 1], mDrawX - 96, mDrawY - 32);
			g.restoreTransform();
		} else {
			int cnt = (type == 6)? 6: 7;
			g.drawImage(effectImages[cnt][shift], mDrawX - r, mDrawY - r);
		}
		
		if (state == 1) {
			SKMRandomTool rt = SKM.getRandom();
			// The burst sprite is 14 for type 6 and 10 otherwise, and it is drawn at a random
			// offset within r of the centre, shifted back 16 on each axis.
			int img = (type == 6)? 14: 10;
			g.drawImage(burstImages[0][img], mDrawX + rt.nextSignInt(r) - 16, mDrawY + rt.nextSignInt(r) - 16);
		}
	}
	
	private double angle;
	
	private int state;
	private int stateLimit;
}
