/*
 * One arm of the multi-arm boss. The arm cannot lose energy: any damage is restored on the next
 * frame and saved in healedEnergy, which the owner collects with takeHealed. The owner starts an
 * attack with setAttackType, which resets mCount. myMove then charges for the first 20 frames,
 * attacks, and discharges over the last 20 frames of chargePeriod. When fully discharged,
 * attackType returns to 0 so the owner can choose this arm again. charged also drives the drawing:
 * at 0 nothing is drawn.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;

import tank3.Enemy;
import tank3.MainView;

final class BossArm extends Enemy {
	private boolean isExtremeMode;
	private int charged;
	private int attackType;
	private int chargePeriod;
	public static SKMImage[][] images;
	private int animCount;
	private boolean strengthen;
	private int healedEnergy;
	BossArm(int pX, int pY, boolean extremeMode) {
		super(10000, pX, pY, 206);
		isExtremeMode = extremeMode;
		mSizeW = 126;
		mSizeH = 126;
		mMaxW = 70;
		mMaxH = 70;
		mDamage = 66;
		if (isExtremeMode) {
			mPowerRate *= 1.5;
		}
		mBrakeRate = 20.0;
		setShotInfo(40, 1);
		mIsThroughAttack = true;
		mMaxDamageCount = 120;
		setGuardRate(0, 0.8);
		setGuardRate(4, 1.4);
	}
	/**
	 * Returns the stored amount and clears it, so each bit of healed damage reaches the owner only
	 * once.
	 */
	final int takeHealed() {
		int amount = healedEnergy;
		healedEnergy = 0;
		return amount;
	}
	/**
	 * Sets the shorter charge period used by later setAttackType calls.
	 */
	final void boost() {
		strengthen = true;
		SKM.getManager().playSound("short_dark");
	}

	@Override
	protected final void myMove() {
		// Fills energy back to full every frame and records how much was missing, so damage to the
		// arm turns into damage to the boss.
		if (mEnergy != mMaxEnergy) {
			healedEnergy = mMaxEnergy - mEnergy;
			mEnergy = mMaxEnergy;
		}

		animCount++;
		MainView manager = (MainView) SKM.getManager();
		if (attackType > 0) {
			// Charge phase: charged rises by one each frame and myMove returns early until it
			// reaches 20. mIsThroughAttack is cleared only while the arm is fully charged.
			if (mCount < 20) {
				charged++;
				if (charged == 1) {
					manager.playSound("wake_up");
				}
				if (charged >= 20) {
					charged = 20;
					mIsThroughAttack = false;
					manager.playSound("biribiri_long");
				} else {
					return;
				}
			} else if (mCount > chargePeriod - 20) {
				charged--;
				if (charged <= 0) {
					charged = 0;
					mIsThroughAttack = true;
					attackType = 0;
					return;
				}
			} else {
				// Type 1 plays a sound at count 60 and fires gapShot(100) only for counts 61 to
				// 109.
				if (attackType == 1) {
					if (mCount == 60) {
						manager.playSound("rocket");
					}
					if (mCount > 60 && mCount <  110) {
						gapShot(100);
						return;
					}
				} else if (attackType == 2) {
					gapShot(30);
					return;
				} else if (attackType == 3) {
					// Type 3 fires two shots, 70 degrees either side of the direction to the
					// player. The sound plays only when the first shot fires.
					double a = getRadToMine(mX, mY);
					boolean b = shotByRadian(mX, mY, a + 70 * (Math.PI / 180));
					if (b) {
						manager.playSound("vanish");
					}
					shotByRadian(mX, mY, a - 70 * (Math.PI / 180));
					return;
				}
			}

		}
	}
	/**
	 * Resets the attack clock and loads the shot settings for the chosen type. A boosted arm uses
	 * chargePeriod 130, which shortens the time between charge-up and discharge.
	 */
	final void setAttackType(int p) {
		attackType = p;
		mCount = 0;
		chargePeriod = 160;
		if (strengthen) {
			chargePeriod = 130;
		}
		if (attackType == 1) {
			mShotFreq = 4;
			mBulletType = 33;
			mBulletSpeed = 9.4;
			mShotType = 0;
		} else if (attackType == 2) {
			mShotFreq = 40;
			mBulletType = 24;
			mBulletSpeed = 4.0;
			mShotType = 4;
		} else if (attackType == 3) {
			mShotFreq = 80 + SKM.getRandom().nextInt(20);
			mBulletType = 34;
			mShotType = 0;
		}
	}
	final int getAttackType() {
		return attackType;
	}
	@Override
	protected final void deadAction() {
		super.deadAction();
		// Stops the charge sounds in case the arm dies partway through an attack.
		SKM.getManager().stopSound("wake_up");
		SKM.getManager().stopSound("biribiri_long");

	}
	@Override
	protected final void myPaint(SKMGraphics g) {
		int type = attackType;
		// attackType is reset only when charged reaches 0, so this early return also keeps type -
		// 1 from becoming -1 below.
		if (charged == 0 ) {
			return;
		}
		int sizeCharged = charged;
		int length = 44;
		int[] xposv = {0, length, 0, -length};
		// The three quads share one edge length; every y value is shifted by half of charged, so
		// the shape grows as charged rises.
		int[] yposv = {-length - sizeCharged / 2, -sizeCharged / 2 , length - sizeCharged / 2, -sizeCharged / 2};
		int[] xposv2 = {0, -length, -length, 0};
		int[] yposv2 = {length - sizeCharged / 2, -sizeCharged / 2, sizeCharged / 2, length + sizeCharged / 2};
		int[] xposv3 = {0, length, length, 0};
		int[] yposv3 = {length + sizeCharged / 2, sizeCharged / 2, -sizeCharged / 2, length - sizeCharged / 2};
		for (int i = 0; i < xposv.length; i++) {
			xposv[i] += mDrawX;
			yposv[i] += mDrawY;
			xposv2[i] += mDrawX;
			yposv2[i] += mDrawY;
			xposv3[i] += mDrawX;
			yposv3[i] += mDrawY;
		}
		// Fades in with the charge: charged 10 gives alpha 127. Only the extreme-mode colours use
		// it.
		int alpha = (255 * charged) / 20;
		if (isExtremeMode) {
			setStateColor(g, 65, 70, 75, alpha);
		} else {
			setStateColor(g, 220, 100, 0);
		}
		g.fillPolygon(xposv, yposv);
		if (isExtremeMode) {
			setStateColor(g, 25, 30, 35, alpha);
		} else {
			setStateColor(g, 180, 60, 0);
		}
		g.fillPolygon(xposv2, yposv2);
		if (isExtremeMode) {
			setStateColor(g, 5, 10, 15, alpha);
		} else {
			setStateColor(g, 160, 40, 0);
		}
		g.fillPolygon(xposv3, yposv3);

		// When fully charged, draws one spark frame (96 pixels, hence the 48 offset), turned by
		// animCount * PI / 40 about a point above the centre. It then rotates back so later
		// drawing is not turned.
		if (charged == 20) {
			double rad = animCount * Math.PI / 40.0;
			g.rotate(rad, mDrawX, mDrawY - (sizeCharged) / 2);
			g.drawImage(images[type - 1][animCount % 4], mDrawX - 48,
					mDrawY - (sizeCharged) / 2 - 48);
			rad = 0 - rad;
			g.rotate(rad, mDrawX, mDrawY - (sizeCharged) / 2);

		}

	}

}
