/*
 * Runs a final boss as a phase machine timed by mCount, which each phase resets: a fade-in, a
 * transition, two drifting attack phases and a stationary burst phase with a barrier. After the
 * transition the last three are chosen at random. myMove also bounces the boss off the screen
 * edges and stores the angle to the player, which the beam phase and the rotated image in myPaint
 * read. absorbEnergy refills energy and can enrage the boss, which speeds later attacks. While the
 * barrier is up, isAttacked fires most tank bullets back.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.Enemy;
import tank3.TankBullet;

final class FinalBoss extends Enemy
{
	private SKMImage[][] images;

	private int phase;
	private int tick;
	/**
	 * Running total of energy regained through absorbEnergy; it never decreases, so once enraged
	 * the boss stays so.
	 */
	private int energyGained;
	private boolean barrierOn;
	private boolean spiral;
	private boolean enraged;
	private double aimRad;
	private double moveRad;
	private double baseRad;
	private SKMFlowString flowText;

	FinalBoss(int x, int y, SKMImage[][] img)
	{
		super(10000, x, y, 217);
		mSizeW = 100;
		mSizeH = 100;
		mMaxW = 120;
		mMaxH = 120;
		mDamage = 63;
		mBrakeRate = 0.8;
		setShotInfo(80, 120);
		mSpeed = 0;
		mIsThroughBlock = true;
		mIsNotGoOut = true;
		mIsThroughHoming = true;
		mIsThroughAttack = true;
		mMaxDamageCount = 120;
		mDeadCount = 260;
		setGuardRate(2, 0.8);
		setGuardRate(6, 0.3);
		setGuardRate(12, 0.5);
		images = img;
		flowText = new SKMFlowString();
		flowText.rainbowOK(true);
	}

	final int absorbEnergy()
	{//自分がエネルギーを得る場合はこのメソッドを呼ぶ
		// Returns the amount restored: at 70 of 100 it returns 30 and adds 30 to the total, and
		// the boss is enraged once that total passes 400.
		int regainE = mMaxEnergy - mEnergy;
		energyGained += regainE;
		if (400 < energyGained)
		{
			enraged = true;
		}
		mEnergy = mMaxEnergy;
		return regainE;
	}

	@Override
	protected final void myMove()
	{
		int sWidth = SKM.getManager().getDrawWidth();
		int sHeight = SKM.getManager().getDrawHeight();
		tick++;
		if (phase == 0)
		{
			// Phases 0 and 1 last 100 frames each; leaving phase 1 clears the through flags so
			// homing shots and attacks can hit.
			if (mCount == 100)
			{
				phase = 1;
				mCount = 0;
				SKM.getManager().getBgmPlayer().stop();
				SKM.getManager().getBgmPlayer().play("last_boss2", true);
			}
		}
		else if (phase == 1)
		{
			if (mCount == 100)
			{
				phase = 2;
				mCount = 0;
				mIsThroughHoming = false;
				mIsThroughAttack = false;
			}
		}
		else if ((phase == 2) || (phase == 3))
		{
			// Bullet settings are set once at the start of each attack phase; the enraged values
			// fire faster bullets more often.
			if (mCount == 1)
			{
				if (phase == 2)
				{
					mBulletType = 59;
					if (enraged)
					{
						mBulletSpeed = 7;
						mShotFreq = 110;
					}
					else
					{
						mBulletSpeed = 6;
						mShotFreq = 130;
					}
				}
				else
				{
					mBulletType = 60;
					if (enraged)
					{
						mBulletSpeed = 5;
						mShotFreq = 170;
					}
					else
					{
						mBulletSpeed = 4;
						mShotFreq = 200;
					}
				}
				mBulletOption = 0;
			}

			// A new heading is picked while speed is zero: near an edge, toward the centre with a
			// small random tilt; elsewhere, away from the player with up to 120 degrees of spread.
			if (mSpeed == 0)
			{
				if ((mX < 100) || (SKM.getManager().getDrawWidth() - 100 < mX) || (mY < 100)
				|| SKM.getManager().getDrawHeight() - 100 < mY)
				{
					moveRad = getRad(mX, mY, sWidth / 2, sHeight / 2) + ((SKM.getRandom().nextSignInt(20)) * (Math.PI / 180));
				}
				else
				{
					moveRad = getRadToMine(mX, mY) + Math.PI + SKM.getRandom().nextSignInt(120) * (Math.PI / 180);
				}
			}
			// Equals 2(1 - cos(pi*mCount/120)): 0 at mCount 0, 2 at 60, 4 at 120 and back near 0
			// at 240, so the boss glides in pulses and can turn between them.
			mSpeed = 2 * (1.0 + Math.cos((Math.PI + Math.PI * mCount / 120)));
			setSpeedByRadian(moveRad, mSpeed);
			if (phase == 2)
			{//球を飛ばす
				boolean shot = shot();
				if (shot)
				{
					SKM.getManager().playSound("bowann");
				}
			}
			if (phase == 3)
			{//左右にたくさんビーム
				shotByRadian(mX, mY, aimRad + Math.PI * 2 / 3);
				shotByRadian(mX, mY, aimRad - Math.PI * 2 / 3);
			}
			// Damage immunity follows isDamaging until frame 520, when it is cleared and the phase
			// changes.
			mIsNoDamage = isDamaging();
			if (mCount == 520)
			{
				mIsNoDamage = false;
				if (phase == 3)
				{
					// After phase 3 a draw of 3 becomes 4, so the beam phase never runs twice in a
					// row.
					phase = SKM.getRandom().nextInt(2, 4);
					if (phase == 3)
					{
						phase = 4;
					}
				}
				else
				{
					phase = SKM.getRandom().nextInt(2, 5);
				}
				mCount = 0;
			}
		}
		else if (phase == 4)
		{
			int points[] = {80, 0, 0};
			if (enraged == false)
			{
				points[1] = 200;
				points[2] = 320;
			}
			else
			{
				points[1] = 160;
				points[2] = 240;
			}
			// Phase 4 stops the boss and fires bursts at mCount 80 and at two later points, which
			// come sooner when enraged.
			if (mCount == 1)
			{
				setSpeedXY(0, 0);
				spiral = false;
				mShotFreq = 3;
				mBulletType = 61;
				mBulletSpeed = 4.8;
			}
			for (int i = 0; i < points.length; i++)
			{
				if (mCount == points[i])
				{
					// Once a burst has drawn option 1, spiral is set and the later bursts of this
					// phase use option 0.
					if (spiral)
					{
						mBulletOption = 0;
					}
					else
					{
						mBulletOption = SKM.getRandom().nextInt(2);
						if (mBulletOption == 1)
						{
							spiral = true;
						}
					}
					// The start angle is a random multiple of 4 degrees.
					baseRad = SKM.getRandom().nextInt(90) * 2 * 2 * (Math.PI / 180);
				}
			}
			// Moves x by 2 one way every 6 frames and back 3 frames later, so the boss shakes in
			// place.
			if ((mCount % 3) == 0)
			{
				if ((mCount % 6) == 0)
				{
					setX(mX - 2);
				}
				else
				{
					setX(mX + 2);
				}
			}
			if (mCount == 60)
			{//力を溜める
				barrierOn = true;
				SKM.getManager().playSound("biribiri");
			}
			for (int point : points)
			{
				if ((point <= mCount) && (mCount < (point + 24)))
				{
					// A burst lasts 24 frames and turns 45 degrees every 3, covering a full
					// circle: 10 frames in, grade is 3, aiming 135 degrees past baseRad.
					int grade = (mCount - point) / 3;
					shotByRadian(mX, mY, baseRad + grade * Math.PI / 4);
					break;
				}
			}
			// Ends 80 frames after the last burst, at 400, or 320 when enraged, and drops the
			// barrier.
			if (mCount == points[points.length - 1] + 80)
			{
				barrierOn = false;
				phase = SKM.getRandom().nextInt(2, 5);
				mCount = 0;
			}
		}
		// Keeps the centre 32 plus 55% of the size from each edge (87 for size 100) and mirrors
		// the velocity. moveRad is rebuilt from that velocity so the next setSpeedByRadian keeps
		// the bounced direction.
		int reflectSize = mSizeW * 11 / 20;
		if (mX < reflectSize + 32)
		{
			mRealX = reflectSize + 32;
			mSpeedX = -mSpeedX;
			moveRad = Math.atan2(mSpeedY, mSpeedX);
		}
		else if (sWidth - reflectSize - 32 < mX)
		{
			mRealX = sWidth - reflectSize - 32;
			mSpeedX = -mSpeedX;
			moveRad = Math.atan2(mSpeedY, mSpeedX);
		}

		reflectSize = mSizeH * 11 / 20;
		if (mY < (reflectSize + 32))
		{
			mRealY = reflectSize + 32;
			mSpeedY = -mSpeedY;
			moveRad = Math.atan2(mSpeedY, mSpeedX);
		}
		else if (sHeight - reflectSize - 32 < mY)
		{
			mRealY = sHeight - reflectSize - 32;
			mSpeedY = -mSpeedY;
			moveRad = Math.atan2(mSpeedY, mSpeedX);
		}
		aimRad = getRadToMine(mX, mY);
		// Stepping twice per frame doubles the rate at which the barrier halo's colour changes.
		flowText.move();
		flowText.move();
	}

	@Override
	public final boolean isAttacked(GameCharacter chara)
	{
		boolean ans = super.isAttacked(chara);
		if (ans && (chara instanceof TankBullet))
		{
			if (barrierOn)
			{
				// Bullets of type 10 still hit. Others are fired back at the point they struck,
				// with their own type, speed and option. The boss's settings are saved and
				// restored around the shot because every phase reads them.
				if (chara.getBulletType() != 10)
				{//バリア中は受けた弾と同じ弾を撃ち返す
					int kind = mBulletType;
					double speed = mBulletSpeed;
					int freq = mShotFreq;
					int option = mBulletOption;
					mBulletType = chara.getBulletType();
					mBulletSpeed = chara.getSpeed();
					mShotFreq = 1;
					mBulletOption = ((TankBullet) chara).getOption();
					if (mBulletSpeed <= 0)
					{
						mBulletSpeed = 3;
					}
					shot(chara.getX(), chara.getY());
					mBulletType = kind;
					mBulletSpeed = speed;
					mShotFreq = freq;
					mBulletOption = option;
					chara.kill();
					SKM.getManager().playSound("barrier");
					// The incoming bullet is removed and the hit reported as not landing.
					return false;
				}
			}
		}
		return ans;
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{
		int alpha = 255;
		if (phase == 0)
		{
			// The halo fades in over 100 frames, so mCount 50 gives alpha 127; the body is drawn
			// only from phase 1 on.
			alpha = SKMUtil.toInt(255 * mCount / 100.0);
		}
		if (phase != 0)
		{
			// The core radius pulses between 14 and 26 over 120 ticks.
			int rad = 20 + SKMUtil.toInt(6 * Math.sin(tick * Math.PI / 60));
			g.setGradient(new SKMRadialGradient(mDrawX - 8, mDrawY - 8, rad,
			new float[] { 0, 0.3f, 1 },
			new SKMColor[] { getStateColor(255, 255, 255),
				getStateColor(210, 210, 210),
				getStateColor(120, 120, 120) }));
			g.fillOval(mDrawX - 20, mDrawY - 20, 40, 40);
			g.setGradient(null);

			double angle = aimRad;
			// The image turns to face the player, and the rotation is undone afterwards so later
			// drawing is unaffected.
			g.rotate(angle, mDrawX, mDrawY);
			g.drawImage(images[(isDamaging()) ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
			g.rotate(-angle, mDrawX, mDrawY);
		}

		// The halo radius flickers between 64 and 65 every 3 frames. Its colour shows the state:
		// fading white in phase 1, red while immune, cycling colour under the barrier and plain
		// white otherwise.
		int rad2 = 64 + ((mCount % 6) < 3 ? 0 : 1);
		float[] dist = new float[] { 0, 0.8f, 1 };
		SKMColor[] clrs = new SKMColor[3];
		if (phase == 0)
		{
			clrs[0] = new SKMColor(160, 160, 160, alpha);
			clrs[1] = new SKMColor(100, 100, 100, alpha);
			clrs[2] = new SKMColor(40, 40, 40, alpha);
		}
		else if (phase == 1)
		{
			int alpha1 = 255 - 255 * mCount / 100;
			int alpha2 = 135 - 135 * mCount / 100;
			clrs[0] = new SKMColor(255, 255, 255, alpha1);
			clrs[1] = new SKMColor(255, 255, 255, alpha2 + 120);
			clrs[2] = new SKMColor(255, 255, 255);
		}
		else if (mIsNoDamage)
		{
			clrs[0] = new SKMColor(255, 0, 0, 0);
			clrs[1] = new SKMColor(255, 0, 0, 120);
			clrs[2] = new SKMColor(255, 0, 0);
		}
		else if (barrierOn)
		{
			SKMColor clr = flowText.getSKMColor();
			int r = clr.getRed();
			int gr = clr.getGreen();
			int b = clr.getBlue();
			clrs[0] = new SKMColor(r, gr, b, 0);
			clrs[1] = new SKMColor(r, gr, b, 120);
			clrs[2] = new SKMColor(r, gr, b);
		}
		else
		{
			clrs[0] = new SKMColor(255, 255, 255, 0);
			clrs[1] = new SKMColor(255, 255, 255, 120);
			clrs[2] = new SKMColor(255, 255, 255);
		}
		g.setGradient(new SKMRadialGradient(mDrawX, mDrawY, rad2, dist, clrs));
		g.fillOval(mDrawX - rad2, mDrawY - rad2, 2 * rad2, 2 * rad2);
		g.setGradient(null);
	}

	protected final void burst(SKMGraphics g)
	{
		paintDeath(g);
	}
}
