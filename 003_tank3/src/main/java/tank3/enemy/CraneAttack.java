/*
 * Moves a long bar with two claws across the screen in one of four directions and back. launch
 * places the bar off screen, and myMove drives a fast advance, a slower return and a stop while
 * keeping the claws at the bar's leading end. reposition sets one position and orientation for the
 * body and its two Claw enemies, and the claws die with the body.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import tank3.Enemy;

final class CraneAttack extends Enemy
{
	private Claw mLeftClaw;
	private Claw mRightClaw;
	private int mDir;
	/**
	 * True once the previous run has ended; launch does nothing while it is false.
	 */
	private boolean mIsReady;

	CraneAttack()
	{
		super(10000, 0, 0, 200);
		mIsNoDamage = true;
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		mIsThroughBlock = true;
		mDamage = 40;
		mBurstType = 0;
		mIsReady = true;
		mLeftClaw = new Claw();
		mRightClaw = new Claw();
		// The claws are added as separate enemies; this body only moves them each frame.
		SKM.getManager().addEnemy(mLeftClaw);
		SKM.getManager().addEnemy(mRightClaw);
		reposition(0, 0);
	}

	final void launch(int dir, int pos)
	{
		if (!mIsReady)
		{
			return;
		}
		reposition(dir, pos);
		// Direction 0 moves along +Y, 1 along -Y, 2 along +X and any other value along -X, each at
		// 10 per frame.
		if (dir == 0)
		{
			mSpeedY = 10;
		}
		else if (dir == 1)
		{
			mSpeedY = -10;
		}
		else if (dir == 2)
		{
			mSpeedX = 10;
		}
		else
		{
			mSpeedX = -10;
		}
		mIsReady = false;
	}

	private void reposition(int dir, int initY)
	{
		int sWidth = SKM.getManager().getDrawWidth();
		int sHeight = SKM.getManager().getDrawHeight();
		int y = initY;
		// A position of -1 picks a random crosswise position at least 80 from the edges of the
		// axis the bar crosses.
		if (initY == -1)
		{
			y = SKM.getRandom().nextInt(80, ((dir == 0) || (dir == 1) ? sWidth : sHeight) - 80);
		}
		mDir = dir;
		mCount = 0;
		int x;
		// For a vertical run the bar is 40 wide and the screen height less 120 long, and it starts
		// a full screen height beyond the edge. The crosswise position becomes x.
		if ((dir == 0) || (dir == 1))
		{
			mMaxW = 40;
			mSizeW = 40;
			mSizeH = mMaxH = sHeight - 120;
			x = y;
			if (mDir == 0)
			{
				y = -sHeight;
			}
			else
			{
				y = sHeight * 2;
			}
		}
		else
		{
			mSizeW = mMaxW = sHeight - 120;
			mMaxH = 40;
			mSizeH = 40;
			if (mDir == 2)
			{
				x = -sWidth;
			}
			else
			{
				x = sWidth * 2;
			}
		}
		setXY(x, y);
		mLeftClaw.setOrientation(mDir);
		mLeftClaw.setXY(x, y);
		mRightClaw.setOrientation(mDir);
		mRightClaw.setXY(x, y);
	}

	@Override
	protected final void myMove()
	{
		// mCount is reset in reposition, so frame 240 ends every run and allows a new launch.
		if (mCount == 240)
		{
			mIsReady = true;
			mSpeedY = 0;
			mSpeedX = 0;
		}
		if (mIsReady)
		{
			return;
		}

		// At frame 84 the bar turns back at 4 per frame: 84 frames out at 10 cover 840, and the
		// 156 frames left at 4 cover 624.
		if (mCount == 84)
		{
			if (mDir == 0)
			{
				mSpeedY = -4;
			}
			else if (mDir == 1)
			{
				mSpeedY = 4;
			}
			else if (mDir == 2)
			{
				mSpeedX = -4;
			}
			else if (mDir == 3)
			{
				mSpeedX = 4;
			}
			SKM.getManager().playSound("crane");
		}
		int prev = 0;
		// Until the reversal the claws spread apart by mCount/4, so at frame 40 each is 10 further
		// out; after it they close.
		if (mCount < 84)
		{
			prev = SKMUtil.toInt(mCount / 4);
		}
		if (mDir == 0)
		{
			// Each claw sits half its size past the leading edge, offset by this frame's speed
			// less one.
			mLeftClaw.setXY(mX - mLeftClaw.getSizeW() / 2 - prev, SKMUtil.toInt(
			mY + mSizeH / 2 + mLeftClaw.getSizeH() / 2 + mSpeedY - 1.0));
			mRightClaw.setXY(mX + mRightClaw.getSizeW() / 2 + prev,
			SKMUtil.toInt(mY + mSizeH / 2 + mRightClaw.getSizeH() / 2 + mSpeedY - 1.0));
		}
		else if (mDir == 1)
		{
			mLeftClaw.setXY(mX - mLeftClaw.getSizeW() / 2 - prev, SKMUtil.toInt(
			mY - mSizeH / 2 - mLeftClaw.getSizeH() / 2 + mSpeedY + 1.0));
			mRightClaw.setXY(mX + mRightClaw.getSizeW() / 2 + prev, SKMUtil.toInt(
			mY - mSizeH / 2 - mRightClaw.getSizeH() / 2 + mSpeedY + 1.0));
		}
		else if (mDir == 2)
		{
			mLeftClaw.setXY(SKMUtil.toInt(mX + mSizeW / 2 + mLeftClaw.getSizeW() / 2 + mSpeedX - 1.0),
			mY - mLeftClaw.getSizeH() / 2 - prev);
			mRightClaw.setXY(SKMUtil.toInt(mX + mSizeW / 2 + mRightClaw.getSizeW() / 2 + mSpeedX - 1.0), mY + mRightClaw.getSizeH() / 2 + prev);
		}
		else
		{
			mLeftClaw.setXY(SKMUtil.toInt(mX - mSizeW / 2 - mLeftClaw.getSizeW() / 2 + mSpeedX + 1.0),
			mY - mLeftClaw.getSizeH() / 2 - prev);
			mRightClaw.setXY(SKMUtil.toInt(mX - mSizeW / 2 - mRightClaw.getSizeW() / 2 + mSpeedX +
			1.0), mY + mRightClaw.getSizeH() / 2 + prev);
		}
	}

	@Override
	protected final void deadAction()
	{
		// Kills both claws so they do not outlive the body.
		mLeftClaw.die();
		mRightClaw.die();
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{
		// The gradient runs across the bar's short side. It is cleared after the fill so later
		// drawing is plain.
		float[] dist = new float[] { 0, 0.2f, 1.0f };
		SKMColor[] clrs = new SKMColor[] { new SKMColor(100, 120, 100),
			new SKMColor(100, 150, 100),
			new SKMColor(100, 80, 100) };
		SKMLinearGradient grad;
		if (mDir < 2)
		{
			grad = new SKMLinearGradient(mDrawX - mSizeW / 2, 0,
			mDrawX + mSizeW / 2, 0, dist, clrs);
		}
		else
		{
			grad = new SKMLinearGradient(0, mDrawY - mSizeH / 2,
			0, mDrawY + mSizeH / 2, dist, clrs);
		}
		g.setGradient(grad);
		g.fillRect(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
		g.setGradient(null);
	}

}
