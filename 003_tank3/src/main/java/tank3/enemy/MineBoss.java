/*
 * Boss made of a core and five attached mines; it fights while its active flag is off. Each time
 * its energy falls past another sixth of mMaxEnergy, it releases the next mine as a separate enemy
 * and speeds up. pickAttack then draws the next attack from the mines still attached, until only
 * the core and its laser remain. While active, it instead steps through attackState, shrinking a
 * ring of mines into the screen centre behind a white flash, and myPaint follows the same states.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.BossCharacter;
import tank3.MainView;
import tank3.SmokeEffect;
import tank3.shot.LaserCannon;

public final class MineBoss extends BossCharacter
{
	private int orbitRadius;//公転軌道半径
	/**
	 * Counts the core too, so 1 means every mine has left.
	 */
	private int remainingMines;
	/**
	 * Mine type per position: positions 0..4 are released in that order and set to -1, while
	 * position 5 is the core and stays.
	 */
	private int[] mineSlots;
	private int moveTimer;
	private int moveInterval;
	private int dashCount;
	private int dashInterval;
	private boolean dashing;
	private double shotBaseRadian;
	private SKMArray trails;
	private LaserCannon chargedBullet;

	public MineBoss(int type)
	{
		super(1500, SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2, type);
		mSizeW = mSizeH = 70;
		mMaxW = mMaxH = 60;
		mSizeH = 100;
		mMaxH = 90;
		mDamage = 44;
		mBrakeRate = 0.7;
		setShotInfo(40, 1);
		mSpeed = 0.5;
		mIsReflectOutWall = true;
		setGuardRate(8, 0.5);
		setGuardRate(6, 2.0);
		setGuardRate(14, 3.0);
		MainView manager = (MainView)SKM.getManager();
		orbitRadius = manager.getDrawWidth() / 4;
		mineSlots = new int[] { 0, 3, 4, 1, 2, 5 };
		remainingMines = mineSlots.length;
		moveInterval = SKM.getRandom().nextInt(60, 150);
		dashInterval = SKM.getRandom().nextInt(230, 440);
		trails = new SKMArray();
		// Row 0 holds normal images by mine type, and row 1 holds damaged copies made from row 0.
		mImages = new SKMImage[2][mineSlots.length];
		SKMRateFilter filter = new SKMRateFilter(0.7);
		for (int i = 0; i < mineSlots.length; ++i)
		{
			if (i != 3)
			{
				// Type 2 is twice the size of the others, which is why drawing uses offsets of 48
				// or 24, half the image.
				int mineSize = (i == 2) ? 96 : 48;
				SKMImage orgImg[][] = SKMImageLoader.getInstance().loadImages("mine" + i + ".png", 0, 0, mineSize, mineSize);
				mImages[0][i] = SKMImageFuncs.getFilteredImage(orgImg[0][0], filter);
				for (int x = 0; x < orgImg.length; ++x)
				{
					for (int y = 0; y < orgImg[x].length; ++y)
					{
						orgImg[x][y].release();
					}
				}
			}
		}
		// Type 3 has no image file; its picture is a WanderEnemy2 painted at the centre of a 48x48
		// image.
		WanderEnemy2 e = new WanderEnemy2(24, 24, 0);
		SKMImage img = manager.createSKMImage(48, 48);
		SKMGraphics g = manager.getDummyGraphics(img);
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, 48, 48);
		e.paint(g);
		manager.releaseDummyGraphics(g, img);
		mImages[0][3] = SKMImageFuncs.getFilteredImage(img, new SKMAlphaFilter(0x00));
		img.release();
		mImages[1] = getDamagedImage(mImages[0]);
		if (!isBoss())
		{
			deactivate();
		}
	}

	@Override
	protected final void myMove()
	{
		MainView manager = (MainView)SKM.getManager();
		SKMRandomTool random = SKM.getRandom();
		int width = manager.getDrawWidth();
		int height = manager.getDrawHeight();
		// The fight runs while the boss is not active; the active branches play the closing
		// sequence through attackState.
		if (!active)
		{
			// At most one mine leaves per frame. With 6 remaining, the first leaves below 5/6 of
			// mMaxEnergy; the fifth leaves below 1/6.
			if (1 < remainingMines && mEnergy < mMaxEnergy * (remainingMines - 1) / mineSlots.length)
			{
				// 6 - remainingMines walks positions 0..4 in order; type 3 becomes a WanderEnemy2
				// and the other types become DashEnemy kinds.
				int type = mineSlots[6 - remainingMines];
				if (type == 3)
				{
					manager.addEnemy(new WanderEnemy2(mX, mY, 1000 + 130));
				}
				else
				{
					int kind = 0;
					if (type == 0)
					{
						kind = 121;
					}
					else if (type == 1)
					{
						kind = 128;
					}
					else if (type == 2)
					{
						kind = 129;
					}
					else if (type == 4)
					{
						kind = 123;
					}
					manager.addEnemy(new DashEnemy(mX, mY, 1000 + kind));
				}
				mineSlots[6 - remainingMines] = -1;
				--remainingMines;
				mSpeed += 0.5;
				// Only the core is left, so it shrinks, speeds up again, and uses only state 5
				// from here on.
				if (remainingMines == 1)
				{
					mSizeW = mSizeH = 48;
					mMaxW = mMaxH = 46;
					mSpeed += 0.5;
					setGuardRate(15, 5.0);
				}
				pickAttack();
				manager.playSound("big_smoke");
			}
			// Fires when moveTimer is moveInterval - 1 before the increment, so an interval of 100
			// fires on the 100th frame and then restarts with a new interval.
			if (moveTimer++ % moveInterval == moveInterval - 1)
			{
				// -3 heads for the screen centre with a nextSignInt(15)-degree jitter, other
				// negative values stop, and values of 0 and up move at rad times 22.5 degrees.
				int rad = random.nextInt(18) - 3;
				double speed = mSpeed;
				double moveRad = 0;
				if (rad == -3)
				{
					moveRad = getRad(mX, mY, width / 2, height / 2);
					moveRad += random.nextSignInt(15) * (Math.PI / 180);
				}
				else if (rad < 0)
				{
					speed = 0;
				}
				else
				{
					moveRad = rad * 360.0 / 16 * (Math.PI / 180);
				}
				moveInterval = random.nextInt(60, 150);
				moveTimer = 0;
				setSpeedByRadian(moveRad, speed);
			}
			// Each attack sets up its bullet at mCount 1 and calls pickAttack at its end frame,
			// except state 5.
			if (moveState == 0)
			{
				if (mCount == 1)
				{
					mBulletType = 38;
					mBulletSpeed = 6.5;
					mShotType = 0;
				}
				int x = mCount % 200;
				// Shots at 150, 170 and 190 of each 200-frame cycle; ending at 400 gives two
				// bursts.
				if (x == 150 || x == 170 || x == 190)
				{
					shot();
					manager.playSound("tame_shot");
				}
				if (mCount == 400)
				{
					pickAttack();
				}
			}
			else if (moveState == 1)
			{
				if (mCount == 1)
				{
					mBulletType = 54;
					mBulletSpeed = 7;
					mShotType = 0;
				}
				int x = mCount % 150;
				if (x == 130 || x == 135 || x == 140)
				{
					// The angle taken at 130 is reused at 135 and 140, which makes a fan of 0, +30
					// and -30 degrees around where the target was.
					if (x == 130)
					{
						shotBaseRadian = getRadToMine(mX, mY);
					}
					double rad = 0;;
					if (x == 135)
					{
						rad = Math.PI / 6;
					}
					else if (x == 140)
					{
						rad = -Math.PI / 6;
					}
					shotByRadian(mX, mY, shotBaseRadian + rad);
					manager.playSound("sonic");
				}
				if (mCount == 450)
				{
					pickAttack();
				}
			}
			else if (moveState == 2)
			{
				if (mCount == 1)
				{
					mBulletType = 55;
					mBulletSpeed = 3.5;
					mShotType = 5;
				}
				int x = mCount % 300;
				if (x == 200)
				{
					gapShot(40);
					manager.playSound("big_fire");
				}
				if (mCount == 600)
				{
					pickAttack();
				}
			}
			else if (moveState == 3)
			{
				if (mCount == 1)
				{
					mBulletType = 56;
					mBulletSpeed = 5.5;
					mShotType = 4;
				}
				int x = mCount % 200;
				// 200 is a multiple of 50, so this fires at 49, 99 and so on up to 249: five shots
				// before 250.
				if (x % 50 == 49)
				{
					gapShot(40);
					manager.playSound("tame_shot");
				}
				if (mCount == 250)
				{
					pickAttack();
				}
			}
			else if (moveState == 4)
			{
				if (mCount == 1)
				{
					mBulletType = 51;
					mBulletSpeed = 7;
					mShotType = 0;
				}
				// Fires at 69, 139, 209, 279 and 349.
				if (mCount % 70 == 69)
				{
					gapShot(60);
					manager.playSound("SSS");
				}
				if (mCount == 350)
				{
					pickAttack();
				}
			}
			else if (moveState == 5)
			{
				if (mCount == 1)
				{
					mBulletType = 57;
					mBulletSpeed = 0;
					mShotType = 0;
					mShotFreq = random.nextInt(90, 260);
				}
				// The laser spawns motionless on the boss and is aimed 42 frames later; resetting
				// mCount repeats this cycle with a new delay.
				if (mCount == mShotFreq)
				{
					chargedBullet = new LaserCannon(mX, mY, 0, 0, 57, 30, this);
					setBullet(chargedBullet);
				}
				if (mCount == mShotFreq + 42)
				{
					chargedBullet.setAngle(getRadToMine(chargedBullet.getX(), chargedBullet.getY()));
					mShotFreq = random.nextInt(90, 260);
					mCount = 0;
				}
			}
			if (1 < remainingMines && dashInterval != 0)
			{
				if (dashing)
				{
					// A dash lasts 20 frames, as dashCount climbs by 5 to 100. Smoke is added
					// every other frame with fading alpha, for example 255*(1-0.5)/2 = 63.75 at
					// dashCount 50.
					dashCount += 5;
					if (100 <= dashCount)
					{
						dashCount = 0;
						mIsThroughAttack = false;
						dashing = false;
					}
					else if (dashCount % 2 == 0)
					{
						trails.add(new SmokeEffect(mX, mY, SKMUtil.toInt((float)255 * (1.0f - (float)dashCount / 100) / 2)));
					}
				}
				else
				{
					if (dashCount++ == dashInterval)
					{
						// The direction points straight away from the target, turned 45 to 135
						// degrees to either side, as a push of 20.
						double rad = getRadToMine(mX, mY) + Math.PI + (random.nextInt(2) == 0 ? 1 : -1) * random.nextInt(45, 135) * (Math.PI / 180);
						mAddSpeedX = 20 * Math.cos(rad);
						mAddSpeedY = 20 * Math.sin(rad);
						SKM.getManager().playSound("dash");
						dashing = true;
						dashCount = 0;
						dashInterval = random.nextInt(230, 440);
					}
				}
			}
			// Walks backwards so that removing a finished trail does not skip the next one.
			for (int i = trails.size() - 1; i >= 0 ; --i)
			{
				SmokeEffect trail = (SmokeEffect)trails.get(i);
				trail.nextFrame();
				if (trail.isFinished())
				{
					trails.remove(i);
				}
			}
		}
		else if (attackState == 1)
		{
			// After 100 frames the radius shrinks by 2 per frame: from 120, it goes below 0 after
			// 61 frames.
			if ((mCount < 100))
			{
				return;
			}
			orbitRadius -= 2;
			if (orbitRadius < 0)
			{
				setAttackState(2);
				return;
			}
		}
		else if (attackState == 2)
		{
			if (mCount == 360)
			{
				manager.addEnemy(new SurpriseMark(mX, mY));
				manager.playSound("boss8.hatena");
			}
			if (mCount == 450)
			{
				deactivate();
			}
		}
	}

	/**
	 * Picks state 5 when only the core is left; otherwise it picks the type of a random attached
	 * mine, so attacks vanish as their mines leave.
	 */
	private final void pickAttack()
	{
		if (remainingMines == 1)
		{
			setMoveState(5);
		}
		else
		{
			SKMArray array = new SKMArray();
			for (int i = 0; i < mineSlots.length - 1; ++i)
			{
				if (mineSlots[i] != -1)
				{
					array.add(Integer.valueOf(mineSlots[i]));
				}
			}
			// The list cannot be empty here, because remainingMines > 1 means some position 0..4
			// is still set.
			setMoveState(((Integer)array.get(SKM.getRandom().nextInt(array.size()))).intValue());
		}
	}

	@Override
	protected final void deadAction()
	{
		super.deadAction();
		((MainView)SKM.getManager()).killNonBosses();
		// Aims the last laser at the target, as the 42-frame step in state 5 would.
		if (chargedBullet != null)
		{
			chargedBullet.setAngle(getRadToMine(chargedBullet.getX(), chargedBullet.getY()));
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{
		int width = SKM.getManager().getDrawWidth();
		int height = SKM.getManager().getDrawHeight();
		if (isActive())
		{
			if (attackState == 0 && !isBoss())
			{
				return;
			}
			// Draws the five mines on a ring of orbitRadius around the screen centre at -90 +
			// 72*(i+1) degrees (for example -18 for i = 0); it skips the core and the body.
			if (attackState <= 1)
			{
				for (int i = 0; i < mineSlots.length - 1; ++i)
				{
					int type = mineSlots[i];
					double rad = -Math.PI / 2 + ((i + 1) << 1) * Math.PI / 5;
					int x = width / 2 + SKMUtil.toInt(orbitRadius * Math.cos(rad));
					int y = height / 2 + SKMUtil.toInt(orbitRadius * Math.sin(rad));
					g.rotate(Math.PI / 2, x, y);
					int imageSize = (type == 2) ? 48 : 24;
					g.drawImage(mImages[0][type], x - imageSize, y - imageSize);
					g.rotate(-Math.PI / 2, x, y);
				}
				// Below radius 70 a white glow grows with alpha 255*(1 - r/70): half of 255 at r =
				// 35, and full at 0.
				if (orbitRadius < 70)
				{
					int alpha = (orbitRadius <= 0) ? 255 : SKMUtil.toInt(255.0 * (1 - orbitRadius / 70.0));
					g.setGradient(new SKMRadialGradient(width / 2, height / 2, width,
						new float[] { 0f, 1f }, new SKMColor[] { new SKMColor(255, 255, 255, alpha), new SKMColor(255, 255, 255, 0) }));
					g.fillRect(0, 0, width, height);
					g.setGradient(null);
				}
				return;
			}
		}
		int size;
		if ((size = trails.size()) != 0)
		{
			for (int i = 0; i < size; ++i)
			{
				SmokeEffect e = (SmokeEffect)trails.get(i);
				if (e != null)
				{
					e.draw(g);
				}
			}
		}
		// The body faces the target; the core image is 48 pixels, hence the offset of 24.
		double rad = getRadToMine(mDrawX, mDrawY);
		g.rotate(rad, mDrawX, mDrawY);
		g.drawImage(mImages[isDamaging() ? 1 : 0][mineSlots.length - 1], mDrawX - 24, mDrawY - 24);
		g.rotate(-rad, mDrawX, mDrawY);
		// Attached mines sit on a 25-pixel circle that turns with the facing. Drawing from 4 down
		// to 0 puts lower positions on top, and released positions are skipped.
		for (int i = mineSlots.length - 2; i >= 0; --i)
		{
			if (mineSlots[i] != -1)
			{
				int type = mineSlots[i];
				double newRad = rad + ((i + 1) << 1) * Math.PI / 5;
				int x = mDrawX + SKMUtil.toInt(25 * Math.cos(newRad));
				int y = mDrawY + SKMUtil.toInt(25 * Math.sin(newRad));
				int imageSize = (type == 2) ? 48 : 24;
				g.rotate(rad, x, y);
				g.drawImage(mImages[isDamaging() ? 1 : 0][type], x - imageSize, y - imageSize);
				g.rotate(-rad, x, y);
			}
		}
		// Closing flash: the edge alpha of the glow rises by 5 per frame for 50 frames, stays
		// solid until 200, then fades to 0 at 300, for example 128 at 250.
		if (isActive() && attackState == 2 && mCount < 300)
		{
			if (mCount < 50)
			{
				g.setGradient(new SKMRadialGradient(width / 2, height / 2, width,
					new float[] { 0, 1 }, new SKMColor[] { new SKMColor(255, 255, 255), new SKMColor(255, 255, 255, mCount * 5) }));
			}
			else
			{
				int alpha = (mCount < 200) ? 255 : (255 - 255 * (mCount - 200) / 100);
				g.setColor(new SKMColor(255, 255, 255, alpha));
			}
			g.fillRect(0, 0, width, height);
			g.setGradient(null);
		}
	}
}
