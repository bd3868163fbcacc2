/*
 * Defines an enemy that travels diagonally at speed 2 and bounces off blocks and a 32-pixel screen
 * margin. myMove only advances a visual spin, isAttackBlocks does the probing and steering, and
 * myPaint draws a rotated stack of shapes.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import tank3.Enemy;

public final class SpinBall extends Enemy
{

	private double heading;
	private double spin;//スピン

	public SpinBall(int initX, int initY, int kind)
	{
		super(5, initX, initY, kind);
		mSizeH = 42;
		mSizeW = 42;
		mMaxH = 30;
		mMaxW = 30;
		mDamage = 20;
		mSpeed = 2.0;
		SKMRandomTool rand = SKM.getRandom();
		// Picks one of four diagonals: rand 0..3 gives 45, 135, 225 or 315 degrees, converted to
		// radians.
		heading = (rand.nextInt(4) * 90 + 45) * (Math.PI / 180);
		setSpeedByRadian(heading, mSpeed);
		setGuardRate(2, 0.5);
		setGuardRate(14, 0.5);
		setGuardRate(6, 2.0);
		// A random starting spin and count keep separate instances from rotating in step.
		spin = rand.nextInt(100) / 100.0;
		mCount = rand.nextInt(100);
	}

	@Override
	protected final void myMove()
	{
		// mCount / 10 is integer division, so the sine term changes only once per ten counts. The
		// added angle stays between 1.5 and 3.5 times pi/90 radians.
		spin += (2.5 + Math.sin(mCount / 10)) * Math.PI / 90;
	}

	@Override
	public final int isAttackBlocks(SKMArray blocks)
	{
		// Steps ahead by one speed step to test blocks and the margin, then restores the old
		// position either way. On a hit, the heading turns back a quarter turn and the speed is
		// recomputed. It always reports -1.
		double xx = mRealX;
		double yy = mRealY;
		mRealX += mSpeedX;
		mRealY += mSpeedY;
		if ((super.isAttackBlocks(blocks) == -1)
		&& (32 + mSizeW / 2 <= mX)
		&& (mX <= SKM.getManager().getDrawWidth() - 32 - mSizeW / 2)
		&& (32 + mSizeH / 2 <= mY)
		&& (mY <= SKM.getManager().getDrawHeight() - 32 - mSizeH / 2))
		{
			setXY(xx, yy);
		}
		else
		{
			heading -= Math.PI / 2;
			setXY(xx, yy);
			setSpeedByRadian(heading, mSpeed);
		}
		return -1;
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{
		g.rotate(spin, mDrawX, mDrawY);
		// With height 42, d is 40, each of three stacked ovals is h = 12 tall, and the stem fills
		// the remaining 40 - 36 = 4 pixels.
		int d = mSizeH - 2;//mSizeHは偶数なので-2はコスメティックな問題
		int st = mDrawY - d / 2;
		int h = d / 4 + 2;
		setStateColor(g, 0, 180, 0);
		g.fillOval(mDrawX - h / 2, st, h, h);//上
		setStateColor(g, 0, 185, 0);
		g.fillOval(mDrawX - h / 2 + 2, st + 2, h - 4, h - 4);
		st += h;
		setStateColor(g, 255, 255, 255);
		g.fillOval(mDrawX - h / 2, st, h, h);//上まん中
		st += h;
		setStateColor(g, 255, 180, 180);
		g.fillOval(mDrawX - h / 2, st, h, h);//下まん中
		setStateColor(g, 255, 185, 185);
		g.fillOval(mDrawX - h / 2 + 2, st + 2, h - 4, h - 4);
		st += h;
		setStateColor(g, 200, 180, 120);
		g.fillRect(mDrawX - 2, st, 5, d - 3 * h);
	}
}
