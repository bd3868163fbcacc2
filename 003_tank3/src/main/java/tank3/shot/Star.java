/*
 * A star bullet that spins 20 degrees per move and flickers between size 40 and size 20 every four
 * counts. It is drawn as a nine-pointed star in yellow or a darker yellow. It passes a fixed 40 to
 * TankBullet instead of its damage parameter.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.TankBullet;

public final class Star extends TankBullet {
		public Star(int x, int y, double rad, double speed, int type, int damage, GameCharacter owner) {
			super(x, y, rad, speed, type, 40, owner);
			mSizeH = 40;
			mSizeW = 40;
			mMaxH = 36;
			mMaxW = 36;
			// A random start count staggers the flicker between stars.
			mCount = SKM.getRandom().nextInt(50);
		}
		//弾角度
		private double mRadian;
		@Override
		protected final void myMove() {//Star
			mRadian += 20 * Math.PI / 180;
			// Counts 0 to 3 of every 8 use size 40, and counts 4 to 7 use size 20. The hit box
			// mMaxW and mMaxH stays 36.
			if (mCount % 8 < 4) {
				mSizeH = 40;
				mSizeW = 40;
			} else {
				mSizeH = 20;
				mSizeW = 20;
			}
		}
		protected final void myPaint(SKMGraphics g) {//Star
			int[] xpoly = new int[18];
			int[] ypoly = new int[18];
			// Nine outer points at radius mSizeW/2 alternate with nine inner points at mSizeW/3,
			// half a step apart. At size 40 the radii are 20 and 13.
			double delta = 2*Math.PI / (xpoly.length/2);
			for (int i = 0; i < xpoly.length/2; i++) {
				xpoly[i<<1] = mDrawX + SKMUtil.toInt(mSizeW/2 * Math.cos(delta * i + mRadian));
				ypoly[i<<1] = mDrawY + SKMUtil.toInt(mSizeW/2 * Math.sin(delta * i + mRadian));
				xpoly[(i<<1)+1] = mDrawX + SKMUtil.toInt(mSizeW/3 * Math.cos(delta*(i+0.5) + mRadian));
				ypoly[(i<<1)+1] = mDrawY + SKMUtil.toInt(mSizeW/3 * Math.sin(delta*(i+0.5) + mRadian));
			}
			g.setColor(mSizeW == 40 ? SKMColor.YELLOW : new SKMColor(200, 200, 0));
			g.fillPolygon(xpoly, ypoly);
		}
}
