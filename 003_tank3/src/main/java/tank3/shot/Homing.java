/*
 * A missile that speeds up by 0.2 and turns at most 0.035 radians toward getRadToMine every other
 * move, and dies at count 400. myPaint draws a rotated kite-shaped body and a gradient trail whose
 * length follows the current velocity. Type 41 is coloured yellow and other types blue.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.TankBullet;

public final class Homing extends TankBullet {
	public Homing(int x, int y, double rad, int type, int damage, GameCharacter owner) {
		super(x, y, rad, 0, type, damage, owner);
		mSizeW = 50;
		mSizeH = 50;
		mMaxW = mSizeH - 20;
		mMaxH = mSizeH - 20;
		// Adding 2π puts the heading in the same range as the target angle computed in myMove.
		mRadian = rad + Math.PI * 2;
		mBurstType = 6;
	}
	//弾角度
	private double mRadian;
	//追尾する
		@Override
		protected final void myMove() {//Homing
			if (mCount % 2 == 0) {
				mSpeed += 0.2;
			}
			double toPlayerAngle = 0;
			if (mCount % 2 == 0) {
				toPlayerAngle = getRadToMine(mX, mY) + Math.PI * 2;
				// The target is shifted by whole turns until it lies within π of the heading, so
				// the missile turns the short way. With heading 1.0 and target 6.0 the gap is 5.0,
				// so the target becomes about -0.28 and the missile turns down.
				while (Math.PI < Math.abs(toPlayerAngle - mRadian)) {
					if (toPlayerAngle < mRadian) {
						toPlayerAngle += Math.PI * 2;
					} else if (mRadian < toPlayerAngle) {
						toPlayerAngle -= Math.PI * 2;
					}
				}
				// The heading only changes when the gap is larger than one step. Smaller gaps
				// leave the heading as it is.
				if (toPlayerAngle < mRadian && 0.035 < mRadian - toPlayerAngle) {
					mRadian -= 0.035;
				} else if (mRadian < toPlayerAngle && 0.035 < toPlayerAngle - mRadian) {
					mRadian += 0.035;
				}
			}
			setSpeedByRadian(mRadian, mSpeed);
			if (mCount == 400) {
				die();
			}
		}


	protected final void myPaint(SKMGraphics g) {
		// The kite points sit in local coordinates along the heading axis. The loop rotates them
		// by mRadian and moves them to the draw position.
		int[][] poly1 = new int[][]{{15, -15-13, 15, 15+13},{-12, 0, +12, 0}};
		double sin = Math.sin(mRadian);
		double cos = Math.cos(mRadian);
		for (int i = poly1[0].length - 1; 0 <= i; i--) {
			int tempX = SKMUtil.toInt(poly1[0][i] * cos + poly1[1][i] * sin);
			int tempY = SKMUtil.toInt(poly1[0][i] * (sin) - poly1[1][i] * (cos));
			poly1[0][i] = mDrawX + tempX;
			poly1[1][i] = mDrawY + tempY;
		}
		// The trail triangle joins the two side points to a point ten frames of velocity behind
		// the centre.
		int[] poly2 = new int[]{poly1[0][0], poly1[0][2], mDrawX - SKMUtil.toInt(mSpeedX * 10)};
		int[] poly3 = new int[]{poly1[1][0], poly1[1][2], mDrawY - SKMUtil.toInt(mSpeedY * 10)};
		int bulletType = getBulletType();
		SKMColor[] grad;
		if (bulletType == 41) {
			grad = new SKMColor[]{new SKMColor(255, 255, 0), new SKMColor(255, 255, 0, 100), new SKMColor(255, 255, 0, 0)};
		} else {
			grad = new SKMColor[]{new SKMColor(0, 0, 255), new SKMColor(0, 0, 255, 100), new SKMColor(0, 0, 255, 0)};
		}
		// The gradient radius grows with speed as 10*(speed+1).
		SKMRadialGradient gradient = new SKMRadialGradient(mDrawX, mDrawY, SKMUtil.toInt(10 * (mSpeed + 1)), new float[]{0, 0.5f, 1}, grad);
		g.setGradient(gradient);
		g.fillPolygon(poly2, poly3);
		g.setGradient(null);
		SKMColor color = SKMColor.BLUE;
		if (bulletType == 41) {
			color = SKMColor.YELLOW;
		}
		g.setColor(color);
		g.fillPolygon(poly1[0], poly1[1]);
	}
}
