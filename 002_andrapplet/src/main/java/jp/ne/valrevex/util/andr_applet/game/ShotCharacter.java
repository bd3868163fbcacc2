/*
 * Gives a GameCharacter a list of bullets that it owns. The shot methods take an angle, fire only
 * on the right frames, spread the bullets by mShotType, and build each one through
 * getBulletByType. getBulletByType returns null here, so subclasses must supply the bullets. move
 * advances and prunes the bullets before moving the character, and paint draws them after it.
 * Changing the bullet cap, or finalizing, kills every bullet.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class ShotCharacter extends GameCharacter
{
	//ゲーム中のユニットが弾を携行する場合の設定のためのサポートクラス
	public static final int DEFAULT_TWIN_DISTANCE = 8;
	public static final int SHOT_SINGLE = 0;
	public static final int SHOT_TWIN = 1;
	public static final int SHOT_THREE_WAY = 2;
	public static final int SHOT_FIVE_WAY = 3;
	public static final int SHOT_ROUND = 4;
	public static final int SHOT_CROSS = 5;

	protected double mBulletSpeed;
	protected int mBulletType;
	protected int mMaxBullets;
	/**
	 * The character fires on one frame in every mShotFreq; a value of 0 disables firing.
	 */
	protected int mShotFreq = 1;
	protected SKMArray<GameCharacter> mBullets;
	protected int mShotType;
	protected int mShotOption;
	protected int mBulletOption;

	public ShotCharacter(double x, double y, int type)
	{
		super(x, y, type);
		mBulletSpeed = 6;
		mBullets = new SKMArray<GameCharacter>();
	}

	@Override
	public void move(SKMArray<Block> blocks)
	{
		//弾動作
		for(int i = mBullets.size()-1; 0 <= i; i--)
		{
			GameCharacter bullet = mBullets.get(i);
			if(bullet == null)continue;
			// Dead bullets are killed and removed before they move, and so are off-screen bullets
			// unless mIsNotDieOut is set. Walking backwards keeps removals from skipping entries.
			if(bullet.isDead() || 
					(!bullet.mIsNotDieOut && bullet.isOut()))
			{
				bullet.kill();
				mBullets.remove(i);
				continue;
			}
			bullet.move(blocks);
		}

		super.move(blocks);
	}

	@Override
	public boolean isDead()
	{
		// A dead character still counts as alive while its bullets remain, so they keep moving and
		// painting.
		if(super.isDead())
		{
			if(mBullets.size() != 0)
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Counts only the bullets of the current type. For example, with max 5 and 3 already present,
	 * a request for 3 fails because 3 > 2.
	 */
	protected boolean canShot(int num)
	{
		int max = getShotMaxByType(mBulletType);
		int n = 0;
		for(int i = mBullets.size()-1; 0 <= i; i--)
		{
			GameCharacter bullet = mBullets.get(i);
			if(bullet == null)continue;
			if(bullet.getBulletType() == mBulletType)n++;
		}
		return num <= max - n;
	}

	protected int getShotMaxByType(int bulletType)
	{
		return mMaxBullets;
	}

	/**
	 * A new cap kills and clears all existing bullets.
	 */
	protected void setShotInfo(int max, int freq)
	{
		if(max != mMaxBullets)
		{
			clearBullets();
		}
		mMaxBullets = max;
		mShotFreq = freq;
	}

	protected boolean shotByRadian(double rad)
	{
		return shotByRadian(mX, mY, rad);
	}
	protected boolean shotByDegree(int degree)
	{
		return shotByRadian(
				mX, mY, degree * Math.PI / 180.0);
	}
	protected boolean shot(int x, int y)
	{
		return shotByRadian(
				x, y, getRadToMine(x, y));
	}
	protected boolean shot()
	{
		return shotByRadian(
				mX, mY, getRadToMine(mX, mY));
	}
	protected boolean gapShot(int x, int y, double rad, int degree)
	{
		// Adds a random offset from nextSignInt(degree/2), converted from degrees to radians.
		return shotByRadian(
				x, y, rad + SKM.getRandom().nextSignInt(degree/2) *
				Math.PI / 180.0);
	}

	protected boolean gapShot(int x, int y, int degree)
	{
		return gapShot(
				x, y, getRadToMine(x, y), degree);
	}
	protected boolean gapShot(int degree)
	{
		return gapShot(
				mX, mY, getRadToMine(mX, mY), degree);
	}
	protected boolean shotByRadian(int x, int y, double rad)
	{
		if(mShotFreq == 0)return false;
		// For example, mShotFreq 3 fires only when mCount % 3 is 2, which means counts 2, 5, 8 and
		// so on.
		if((mCount % mShotFreq) != (mShotFreq-1))return false;

		switch(mShotType)
		{
		case SHOT_SINGLE:
			// Only the single shot checks capacity here; each pattern method does its own check.
			if(!canShot(1))return false;
			setBullet(x, y, rad);
			return true;
		case SHOT_TWIN:
			return twinWay(x, y, rad);
		case SHOT_THREE_WAY:
			return threeWay(x, y, rad);
		case SHOT_FIVE_WAY:
			return fiveWay(x, y, rad);
		case SHOT_ROUND:
			return roundShot(x, y, rad);
		case SHOT_CROSS:
			return crossShot(x, y, rad);
		}
		return false;
	}
	protected boolean shotByDegree(int x, int y, int degree)
	{
		return shotByRadian(
				x, y, degree * Math.PI / 180.0);
	}

	protected boolean twinWay(int x, int y, double rad)
	{
		if(!canShot(2))return false;

		double dx, dy;
		// (sin, -cos) is perpendicular to the heading. For example, rad 0 and d 8 put parallel
		// bullets at (x, y-8) and (x, y+8).
		int d = mShotOption == 0 ? DEFAULT_TWIN_DISTANCE : mShotOption; 

		dx = d * Math.sin(rad);
		dy = -d * Math.cos(rad);
		setBullet(x+(int)dx, y+(int)dy, rad);
		dx = -d * Math.sin(rad);
		dy = d * Math.cos(rad);
		setBullet(x+(int)dx, y+(int)dy, rad);
		
		return true;
	}

	protected boolean threeWay(int x, int y, double rad)
	{
		return nWay(x, y, rad, 3, Math.PI/6);
	}
	protected boolean fiveWay(int x, int y, double rad)
	{
		return nWay(x, y, rad, 5, Math.PI/6);
	}
	protected boolean roundShot(int x, int y, double rad)
	{
		return nWay(x, y, rad, 8, Math.PI/4);
	}
	protected boolean crossShot(int x, int y, double rad)
	{
		return nWay(x, y, rad, 4, Math.PI/2);
	}

	protected boolean nWay(int x, int y, double rad, 
			int num, double drad)
	{
		if(!canShot(num))return false;
		//中央に1発、残りを左右対称に撃つ
		int nPair = (num-1) >> 1;
		setBullet(x, y, rad);
		int i=0;
		for(; i<nPair; i++)
		{
			setBullet(x, y, rad+drad*(i+1));
			setBullet(x, y, rad-drad*(i+1));
		}
		//偶数の場合は残りの1発を追加
		if(num % 2 == 0)
		{
			setBullet(x, y, rad+drad*(i+1));
		}

		return true;
	}

	protected boolean setBullet(int x, int y, double rad)
	{
		GameCharacter bullet = getBulletByType(
				x, y, rad, mBulletSpeed, mBulletType, this, mBulletOption);
		if(bullet == null)return false;
		mBullets.add(bullet);
		return true;
	}

	protected GameCharacter getBulletByType(
			int x, int y, double rad, double speed, int type,
			GameCharacter shooter, int option)
	{
		// Returns null in this class, so no bullet is added until a subclass overrides it.
		return null;
	}

	public boolean setBullet(GameCharacter bullet)
	{
		if(bullet == null)return false;
		mBullets.add(bullet);
		return true;
	}

	public boolean setBulletToFront(int x, int y, double rad)
	{
		return setBulletToFront(
				getBulletByType(
						x, y, rad, 
						mBulletSpeed, 
						mBulletType,
						this, mBulletOption));
	}

	public boolean setBulletToFront(GameCharacter bullet)
	{
		if(bullet == null)return false;
		// Index 0 is visited last by the backward loops, so this bullet moves and paints after the
		// others.
		mBullets.add(0, bullet);
		return true;
	}

	@Override
	public void paint(SKMGraphics g)
	{
		super.paint(g);
		paintBullet(g);
	}
	public void paintBullet(SKMGraphics g)
	{
		for(int i = mBullets.size()-1; 0 <= i; i--)
		{
			GameCharacter bullet = mBullets.get(i);
			if(bullet == null)continue;
			bullet.paint(g);
		}
	}
	public void clearBullets()
	{
		for(int i = mBullets.size()-1; 0 <= i; i--)
		{
			GameCharacter bullet = mBullets.get(i);
			if(bullet == null)continue;
			bullet.kill();
		}
		mBullets.clear();
	}

	@Override
	public void finalize()
	{
		clearBullets();
		super.finalize();
	}

}
