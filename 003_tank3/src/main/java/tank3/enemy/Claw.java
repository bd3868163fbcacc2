/*
 * Defines an enemy that takes no damage and passes through blocks, drawn as an 11-point claw
 * outline. setOrientation chooses a tall or wide size from the direction, and myPaint mirrors and
 * transposes the same outline to match.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import tank3.Enemy;

final class Claw extends Enemy
{
	private int mDir;
	private boolean mFlip;
	private static int sInsCount;

	Claw()
	{
		super(10000, 0, 0, 201);
		mIsNoDamage = true;
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		mIsThroughBlock = true;
		mDamage = 50;
		// Alternates between instances: the first, third and later odd-numbered claws get true, so
		// claws made in pairs face opposite ways.
		mFlip = (sInsCount++ % 2) == 0;
	}

	final void setOrientation(int dir)
	{
		mDir = dir;
		// Directions 0 and 1 give a tall shape (70 by 35). Any other value gives the same shape
		// turned wide.
		if (mDir < 2)
		{
			mSizeH = mMaxH = 70;
			mSizeW = 35;
			mMaxW = 26;
		}
		else
		{
			mSizeW = mMaxW = 70;
			mSizeH = 35;
			mMaxH = 26;
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{
		int[] xPoints = { -17, 8, 17, 17, 8, -8, 8, 17, 17, 8, -17 };
		int[] yPoints = { -5, -35, -35, -18, -18, 0, 18, 18, 35, 35, 5 };
		for (int i = 0; i < xPoints.length; i++)
		{
			if (!mFlip)
			{
				// Unflipped claws mirror across the vertical axis. For direction 2 or more,
				// swapping x and y turns the tall outline wide; for example, (-17,-5) becomes
				// (-5,-17).
				xPoints[i] = -xPoints[i];
			}
			if (1 < mDir)
			{
				int swap = xPoints[i];
				xPoints[i] = yPoints[i];
				yPoints[i] = swap;
			}
			xPoints[i] += mDrawX;
			yPoints[i] += mDrawY;
		}

		float[] dist = new float[] { 0, 0.2f, 1.0f };
		SKMColor[] clrs = new SKMColor[] { new SKMColor(100, 120, 100),
			new SKMColor(100, 150, 100),
			new SKMColor(100, 80, 100) };
		g.setGradient(new SKMLinearGradient(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2,
			mDrawX + mSizeW / 2, mDrawY + mSizeH / 2, dist, clrs));
		g.fillPolygon(xPoints, yPoints);
		g.setGradient(null);
	}
}
