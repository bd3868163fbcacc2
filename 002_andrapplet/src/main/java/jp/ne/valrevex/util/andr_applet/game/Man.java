/*
 * Draws and poses a stick figure whose body is a set of integer points, with row 0 holding x
 * offsets and row 1 holding y offsets. Those offsets are scaled by mScale and mirrored when the
 * figure faces right. A pose is either copied in with copyBody or interpolated between keyframes
 * by animateBody, and both write into mBody. myPaint sets the colour, rotates the canvas by the
 * negated mTilt, and calls paintBody. paintBody transforms the point arrays in place, draws the
 * segments and face, then restores the arrays from mBodyTmp. setScale drives both the drawing size
 * and the mSizeW/mSizeH fields.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class Man extends ShotCharacter
{
	/**
	 * Multiplies every requested scale; for example, setScale(1.0) gives mScale 1.5, mSizeW 36 and
	 * mSizeH 60.
	 */
	static public final double sBaseScale = 1.5;

	protected boolean mIsDirRight; //falseの時は左向き
	/**
	 * The current pose in unscaled units relative to the character. Both rows stay empty until
	 * copyBody gives them arrays.
	 */
	protected int[][] mBody;
	/**
	 * A scratch buffer that paintBody uses to save and restore the points. It is sized to the
	 * standing pose, so a painted body may have at most that many points.
	 */
	protected int[][] mBodyTmp;
	/**
	 * The rotation amount; myPaint passes it negated to g.rotate, pivoting at the figure's lower
	 * centre.
	 */
	protected double mTilt;
	protected double mScale; 
	protected SKMColor mDeadColor;

	/**
	 * The getters read points from this layout: 2 right hand, 3 right elbow, 4 waist, 6 face, 7
	 * left elbow, 8 left hand. Points 0 and 10 sit lowest, at y 20.
	 */
	protected int[][] mStandBody =
	{
			//byX
			{-12, -6, -12, -6, 0, 0, 0, 6, 12, 6, 12},
			//byY
			{ 20, 12, 4, -2, 4, -8, -15, -2, 4, 12, 20},	
	};

	public Man(double x, double y, int type)
	{
		super(x, y, type);
		mEnergy = 1;
		mMaxEnergy = 1;
		mBody = new int[2][0];
		mBodyTmp = new int[2][mStandBody[0].length];
		mDeadColor = SKMColor.BLACK;
		setScale(1.0);
	}

	/**
	 * For example, setScale(2.0) gives mScale 3.0, mSizeW 72, mSizeH 120, mMaxW 36 and mMaxH 60,
	 * all derived from a 24 by 40 unscaled box.
	 */
	public void setScale(double scale)
	{
		mScale = scale * sBaseScale; 
		mSizeW = (int) (24.0 * mScale);
		mSizeH = (int) (40.0 * mScale); //足首・あたま
		mMaxW = mSizeW / 2;
		mMaxH = mSizeH / 2;
	}
	public double getScale()
	{
		return mScale; 
	}
	public int getHeight()
	{
		// For example, mY -100 with mSizeH 60 gives 100 - 30 = 70.
		return -mY - mSizeH/2;
	}

	@Override
	protected void myMove()
	{
		if(mSpeedX != 0)//停止した時に方向を変えないため
		{
			// The facing direction follows the sign of the horizontal speed.
			mIsDirRight = 0 < mSpeedX;
		}
	}

	public double getBodyPointX(int index)
	{
		if(mBody == null) return 0;
		// Facing right negates the offset. For example, point 8 (x 12) at scale 1.5 with mRealX
		// 100 lands at 82 facing right and at 118 facing left.
		return (mIsDirRight ? -1 : 1 ) * mBody[0][index] * mScale + mRealX;
	}
	public double getBodyPointX(int[] bodyX, int index)
	{
		if(bodyX == null) return 0;
		return (mIsDirRight ? -1 : 1 ) * bodyX[index] * mScale + mRealX;
	}
	public double getBodyPointY(int index)
	{
		if(mBody == null) return 0;
		return mBody[1][index] * mScale + mRealY;
	}
	public double getBodyPointY(int[] bodyY, int index)
	{
		if(bodyY == null) return 0;
		return bodyY[index] * mScale + mRealY;
	}
	public double getFaceX()
	{ 
		return getBodyPointX(6);
	}
	public double getFaceY()
	{ 
		return getBodyPointY(6);
	}
	public double getLeftHandX()
	{
		return getBodyPointX(8);
	}
	public double getLeftHandY()
	{
		return getBodyPointY(8);
	}
	public double getRightHandX()
	{
		return getBodyPointX(2);
	}
	public double getRightHandY()
	{
		return getBodyPointY(2);
	}
	public double getLeftElbowX()
	{
		return getBodyPointX(7);
	}
	public double getLeftElbowY()
	{
		return getBodyPointY(7);
	}
	public double getRightElbowX()
	{
		return getBodyPointX(3);
	}
	public double getRightElbowY()
	{
		return getBodyPointY(3);
	}
	public double getWaistX()
	{ 
		return getBodyPointX(4);
	}
	public double getWaistY()
	{ 
		return getBodyPointY(4);
	}

	public boolean isReverse()
	{
		return mIsDirRight;
	}
	
	/**
	 * Copies each row into fresh arrays, so later in-place writes by animateBody or paintBody do
	 * not change the keyframe that was passed in, such as mStandBody.
	 */
	protected void copyBody(int[][] base)
	{
		int[] bodyX = new int[base[0].length];
		int[] bodyY = new int[base[1].length];
		System.arraycopy(base[0], 0, bodyX, 0, bodyX.length);
		System.arraycopy(base[1], 0, bodyY, 0, bodyY.length);
		mBody[0] = bodyX;
		mBody[1] = bodyY;
	}
	
	/**
	 * body is indexed [keyframe][row][point], and kizami is the number of counts per keyframe
	 * step. For example, count 7 with kizami 4 gives prevIdx 1, postIdx 2 and c 3, so each value
	 * is b1 + 3*(b2-b1)/4 using integer division. Past the last pair it holds the final frame and
	 * returns true; a negative prevIdx holds the first frame.
	 */
	protected boolean getAnimatedBody(
			int[][][] body, int[] outX, int[] outY, int count, int kizami)
	{
		int prevIdx = count/kizami;
		int postIdx = prevIdx+1;
		int c = count % kizami;
		boolean ret = false;
		for(int i=0; i<outX.length; i++)
		{
			if(prevIdx < 0)
			{
				outX[i] = body[0][0][i];
				outY[i] = body[0][1][i];
			}
			else if(body.length > prevIdx && body.length > postIdx)
			{
				outX[i] = body[prevIdx][0][i] + c * (body[postIdx][0][i] - body[prevIdx][0][i])/kizami;
				outY[i] = body[prevIdx][1][i] + c * (body[postIdx][1][i] - body[prevIdx][1][i])/kizami;
			}
			else
			{
				outX[i] = body[body.length-1][0][i];
				outY[i] = body[body.length-1][1][i];
				ret = true;
			}
		}
		return ret;
	}

	protected boolean animateBody(int[][][] body, int count, int kizami)
	{
		return animateBody(body, count, kizami, false);
	}

	protected boolean animateBody(
			int[][][] body, int count, int kizami, boolean isLoop)
	{
		if(isLoop)
		{
			// Wraps count into (body.length-1) steps. postIdx then stays inside the array, so the
			// pose cycles and the method returns false. For example, 3 frames with kizami 4 give a
			// span of 8, so count 9 becomes 1.
			count %= kizami * (body.length-1);
		}
		return getAnimatedBody(body, mBody[0], mBody[1], count, kizami);
	} 

	@Override
	protected void myPaint(SKMGraphics g)
	{
		double centerX = mDrawX;
		// The pivot sits half the height below mDrawY.
		double centerY = mDrawY + mSizeH / 2;
		double tilt = mTilt;
		setBodyColor(g);
		// Saving and restoring limits the rotation to this figure only.
		g.saveTransform();
		g.rotate(-tilt, centerX, centerY);
		paintBody(g, mX, mY, mScale, mIsDirRight);
		g.restoreTransform();
	}

	protected void setBodyColor(SKMGraphics g)
	{
		// With zero energy the figure uses mDeadColor, which the constructor sets to black.
		g.setColor(mEnergy == 0 ? mDeadColor : 
			SKMColor.BLACK); 
	}

	protected void paintBody(SKMGraphics g, int[] bodyX, int[] bodyY)
	{
		paintBody(g, bodyX, bodyY, mDrawX, mDrawY, mScale, mIsDirRight);
	}

	protected void paintBody(SKMGraphics g, int x, int y, double scale,
			boolean isReverse)
	{
		paintBody(g, mBody[0], mBody[1], x, y, scale, isReverse);
	}

	/**
	 * Mirrors, then scales with truncation, then translates the callers' arrays in place before
	 * drawing. It copies the original values back from mBodyTmp afterwards, so the arrays hold
	 * their old contents on return.
	 */
	protected void paintBody(SKMGraphics g,
			int[] bodyX, int[] bodyY,
			int x, int y, double scale, boolean isReverse)
	{
		for(int i=0; i<bodyX.length; i++)
		{
			//元の座標を退避
			mBodyTmp[0][i] = bodyX[i];
			mBodyTmp[1][i] = bodyY[i];
		}
		for(int i=0; i<bodyX.length; i++)
		{
			if(isReverse)
			{
				bodyX[i] *= -1;
			}
			bodyX[i] = (int) (bodyX[i] * scale);
			bodyY[i] = (int) (bodyY[i] * scale);
			bodyX[i] += x;
			bodyY[i] += y;
		}
		paintManBody(g, bodyX, bodyY, scale);

		for(int i=0; i<bodyX.length; i++)
		{
			//元の座標に戻す
			bodyX[i] = mBodyTmp[0][i];
			bodyY[i] = mBodyTmp[1][i];
		}
	}

	protected void paintManBody(SKMGraphics g, int[] bodyX, int[] bodyY, double scale)
	{
		//つながっていない区間を除き、隣り合う点を結ぶ
		for(int i=0; i<bodyX.length-1; i++)
		{
			// Skips pairs 1-2, 3-4, 6-7 and 8-9, which are not joined. The lines below join 1 and
			// 9 to the waist (4), and 3 and 7 to point 5.
			if(i == 1 || i == 3 || i == 6 || i == 8)continue;
			g.drawLine(bodyX[i], bodyY[i], bodyX[i+1], bodyY[i+1]);
		}
		g.drawLine(bodyX[1], bodyY[1], bodyX[4], bodyY[4]);
		g.drawLine(bodyX[3], bodyY[3], bodyX[5], bodyY[5]);
		g.drawLine(bodyX[7], bodyY[7], bodyX[5], bodyY[5]);
		g.drawLine(bodyX[9], bodyY[9], bodyX[4], bodyY[4]);
		paintFace(g, bodyX, bodyY, scale);
	}

	protected void paintFace(SKMGraphics g, int[] bodyX, int[] bodyY, double scale)
	{
		// The face radius is 5 unscaled units, converted through SKMUtil.toInt.
		int r = SKMUtil.toInt(5 * scale);
		g.fillOval(bodyX[6] - r, bodyY[6] - r,
				2*r, 2*r);
	}


}
