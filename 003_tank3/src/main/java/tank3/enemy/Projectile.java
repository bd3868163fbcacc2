/*
 * Sets up an enemy with a fixed 94 by 30 size and damage 36 that takes no damage and draws nothing
 * itself.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import tank3.Enemy;

public final class Projectile extends Enemy
{

	public Projectile(int x, int y, int damage, int maxW, int maxH)
	{
		super(10000, x, y, 212);
		mDamage = 36;
		mMaxW = 94;
		mMaxH = 30;
		mIsNoDamage = true;
		mIsThroughDamage = true;
		mIsThroughHoming = true;
		mIsNotDieOut = true;
		mIsNotGoOut = true;
		mIsNoRemain = true;
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{

	}
}
