/*
 * Enemy that homes in on the target from getRadToMine in pulses: every 180 frames it re-aims, then
 * turns slowly while its speed rises and falls. It is drawn as a two-tone arrow facing the target.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank3.Enemy;

public final class HomingMine extends Enemy
{
	private double aimRadian;

	public HomingMine(int x,int y,int type)
	{
		super(50,x,y,type);
		mSizeW = 36;
		mSizeH = 30;
		mMaxW = 30;
		mMaxH = 30;
		mSpeed = 0;
		mDamage = 35;
		mIsNotDieOut = true;
		mIsThroughBlock = true;
	}

	@Override
	protected final void myMove()
	{
		// |5·sin(mCount degrees)| is 0 at each multiple of 180 and 5 at 90, so each re-aim below
		// happens while the mine is stopped.
		mSpeed = Math.abs(5 * Math.sin(mCount * (Math.PI / 180)));
		double rad = getRadToMine(mX, mY) + 2 * Math.PI;
		if (mCount % 180 == 0){
			aimRadian = rad;
		}
		// Turning is capped at 0.01 rad per frame.
		if (rad < aimRadian){
			aimRadian -= 0.01;
		} else if (aimRadian < rad){
			aimRadian += 0.01;
		}
		setSpeedByRadian(aimRadian,mSpeed);
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{
		int[] xPoints,yPoints;
		double radToMine = getRadToMine(mDrawX, mDrawY);
		// The rotations are undone in reverse order, which leaves the graphics transform as it was
		// for later drawing.
		g.rotate(radToMine, mDrawX, mDrawY);
		xPoints = new int[]{- mSizeW/2,mSizeW/2,mSizeW/5,mSizeW/2};
		yPoints = new int[]{0,- mSizeH/2,0,mSizeH/2};
		for (int i = 0;i < xPoints.length; i++){
			xPoints[i] += + mDrawX;
			yPoints[i] += mDrawY;
		}
		setStateColor(g, 255, 255, 0);
		g.fillPolygon(xPoints, yPoints);
		g.rotate(Math.PI, mDrawX, mDrawY);
		setStateColor(g, 160, 160, 255);
		g.fillPolygon(xPoints, yPoints);
		g.rotate(- Math.PI, mDrawX, mDrawY);
		setStateColor(g, 250, 80, 0);
		g.fillOval(mDrawX + mSizeW/8 - 4,mDrawY - 4,8,8);
		g.rotate(-radToMine,mDrawX,mDrawY);
	}
}
