/*
 * A pulsing red shot that passes through blocks, in two forms chosen by the last constructor
 * argument. With 0 it is a large shot whose shooter must be a CurveEnemy2. It slows by 0.1 on even
 * counts and, on stopping, has that enemy fire twelve shots around its heading and kills itself,
 * or just dies if the enemy's energy is 0. Any other value gives a small shot that speeds up to 6.
 * Damage is always 27, and mCount starts at a random value below 40.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;
import tank3.enemy.CurveEnemy2;

public final class PulseShot extends TankBullet {
	public PulseShot(int x, int y, double rad, double speed, int type, int damage, GameCharacter gc, int shotInRetreat) {
		super(x, y, rad, speed, type, 27, gc);
		mIsThroughBlock = true;
		
		isPlayerShot = (shotInRetreat == 0);
		if (isPlayerShot) {
			mSizeW = 80;
			mSizeH = 60;
			mMaxW = 74;
			mMaxH = 54;
			angle = rad;
			// The cast throws ClassCastException if gc is not a CurveEnemy2.
			boss = (CurveEnemy2)gc;
			mBurstType = 6;
		} else {
			mSizeW = 30;
			mSizeH = 20;
			mMaxW = 26;
			mMaxH = 16;
		}
		mCount = SKM.getRandom().nextInt(40);
	}
	
	@Override
	protected final void myMove() {
		if (isPlayerShot) {
			if (mCount % 2 == 0) {
				mSpeed -= 0.1;
				if (mSpeed <= 0) {
					if (boss.getEnergy() != 0) {
						// Split into a spread of smaller shots
						SKMRandomTool rand = SKM.getRandom();
						for (int i = 0; i < 12; i++) {
							// Each split shot gets a speed from 1.0 to 1.9 in tenths and a heading
							// offset by nextSignInt(40) degrees, converted to radians with PI/180.
							double s = 1.0 + rand.nextInt(10) / 10.0;
							double a = angle + rand.nextSignInt(40) * (Math.PI / 180);
							boss.shotAt(mX, mY, a, s);
						}
						SKM.getManager().playSound("byurubyuru");
						kill();
					} else {
						die();
					}
				}
			}
		} else {
			if (mSpeed < 6) {
				mSpeed += 0.1;
			}
		}
	}

	protected final void myPaint(SKMGraphics g) {
		// The phase completes a full cycle every 40 counts; for example, with mSizeW 80, w2 swings
		// from 26 at cos −1 to 53 at cos 1.
		double angle = (mCount << 1) * Math.PI / 40;
		int w2 = 2 * ((3 * mSizeW / 4) + SKMUtil.toInt(mSizeW / 4 * Math.cos(angle))) / 3;
		int h2 = 2 * ((3 * mSizeH / 4) + SKMUtil.toInt(mSizeH / 4 * Math.sin(angle))) / 3;
		for (int i = 0; i < 4; i++) {
			// Four ovals circle the centre at quarter-turn spacing, turning PI/30 per count with
			// alternating shades.
			double rad = Math.PI * i / 2 + mCount * Math.PI / 30;
			int x = mDrawX + SKMUtil.toInt(mSizeW / 6 * Math.cos(rad));
			int y = mDrawY + SKMUtil.toInt(mSizeH / 6 * Math.sin(rad));
			if (i % 2 == 0) {
				g.setColor(new SKMColor(140, 0, 0, 160));
			} else {
				g.setColor(new SKMColor(160, 0, 0, 120));
			}
			g.fillOval(x - w2 / 2, y - h2 / 2, w2, h2);
		}
		if (isPlayerShot) {
			// The large form adds a solid core in the last colour set, which is the lighter one
			// from i = 3.
			g.fillOval(mDrawX - mSizeW / 3, mDrawY - mSizeH / 3, 2 * mSizeW / 3, 2 * mSizeH / 3);
		}
	}
	
	private CurveEnemy2 boss;
	private double angle;
	private boolean isPlayerShot;
}
