/*
 * Minion used by CarrotBoss: it wanders in random straight lines and fires while on the ground,
 * and when told to jump it follows a short arc and then resumes its previous course. It tracks its
 * own energy so the boss can read each hit as a damage delta through isHit and consumeDamage.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;

import tank3.Enemy;

final class CarrotEnemy extends Enemy {
	private int lastJumpCount;
	private int jumpInterval;
	private double savedSpeedX;
	private double savedSpeedY;
	private boolean jumping;
	private int lastEnergy;
	private double angle;

	public CarrotEnemy(int x, int y) {
		super(10000, x, y, 202);
		mMaxW = 36;
		mMaxH = 46;
		mSizeW = 40;
		mSizeH = 50;
		mDamage = 25;
		mSpeed = 2.7;
		mMaxDamageCount = 120;
		mBrakeRate = 20;
		mBulletSpeed = 3.6;
		mBulletType = 27;
		int prob = SKM.getRandom().nextInt(150, 190);
		setShotInfo(10, prob);
		setGuardRate(4, 1.0 / 7);
		setGuardRate(11, 0.5);
		setGuardRate(8, 2);
		jumpInterval = 2;
		lastEnergy = mEnergy;

		final int wave = 0;
		final int die = 1;

		mImages = new SKMImage[2][];
		mImages[wave] = SKMImageLoader.getInstance().loadImages("enemy" + mType + ".png", 0, 0, mSizeW, mSizeH)[0];
		mImages[die] = this.getDamagedImage(mImages[wave]);
	}

	@Override
	protected final void myMove() {
		// Vertical speed climbs by 0.2 per frame from -6, so the saved course is restored after
		// about 60 frames. lastJumpCount is refreshed each frame so the next wander turn is timed
		// from landing.
		if (jumping) {
			mSpeedY += 0.2;
			lastJumpCount = mCount;
			if (6 < mSpeedY) {
				mSpeedX = savedSpeedX;
				mSpeedY = savedSpeedY;
				jumping = false;
			} 
		} else {
			// This is an equality test, so turns happen exactly jumpInterval frames after the last
			// one: first after 2 frames, then after 20 to 40.
			if (mCount - lastJumpCount == jumpInterval) {
				int pr = SKM.getRandom().nextInt(90);
				// pr << 2 multiplies by 4, so headings come in 4-degree steps; for example, pr =
				// 30 gives 120 degrees.
				angle = (pr << 2) * (Math.PI / 180);
				setSpeedByRadian(angle, mSpeed);
				jumpInterval = SKM.getRandom().nextInt(20, 40);
				lastJumpCount = mCount;
			}
			gapShot(40);
		}
	}

	@Override
	public final int isAttackBlocks(SKMArray blocks) {
		int blocksResult = super.isAttackBlocks(blocks);
		// On a block hit, or when the centre comes within 32 px plus half its size of a screen
		// edge, the heading turns back a quarter turn. The method returns -1 in every case.
		if (blocksResult != -1 || mX < 32 + mSizeW / 2
				|| SKM.getManager().getDrawWidth() - 32 - mSizeW / 2 < mX
				|| mY < 32 + mSizeH / 2
				|| SKM.getManager().getDrawHeight() - 32 - mSizeH / 2 < mY) {
			angle -= Math.PI / 2;
			setSpeedByRadian(angle, mSpeed);
		}

		return -1;
	}

	public final void jump(boolean left) {
		savedSpeedX = mSpeedX;
		savedSpeedY = mSpeedY;
		mSpeedX = left? -2: 2;
		mSpeedY = -6;
		jumping = true;
		SKM.getManager().playSound("carrot_jump");
	}

	public final int consumeDamage() {
		int damage = lastEnergy - mEnergy;
		lastEnergy = mEnergy;
		return damage;
	}

	public final boolean isHit() {
		if (mDamageCount == 2) {
			return true;
		}
		return false;
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		int index = 0;
		if (isDamaging() && jumping) {
			index = 2;
		} else {
			index = mCount % 30 < 15 ? 1 : 0;
		}
		g.drawImage(mImages[isDamaging() ? 1 : 0][index], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
	}
}
