/*
 * A fire bullet that keeps its launch angle and speeds up by 0.1 each move. It is drawn as a red
 * disc with a smaller pink disc circling inside. It passes a fixed 22 to TankBullet instead of its
 * damage parameter.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.TankBullet;

public final class FireBall extends TankBullet {
		public FireBall(int x, int y, double rad, double speed, int type, int damage, GameCharacter owner) {
			super(x, y, rad, speed, type, 22, owner);
			mSizeH = 20;
			mSizeW = 20;
			// The hit box is 20*7/10 = 14.
			mMaxH = mMaxW = SKMUtil.toInt(mSizeW*7/10);
			mRadian = rad;
		}
		//弾角度
		private double mRadian;
		@Override
		protected final void myMove() {//FireBall
			mSpeed += 0.1;
			setSpeedByRadian(mRadian, mSpeed);
		}
		protected final void myPaint(SKMGraphics g) {//FireBall
			int r = SKMUtil.toInt(mSizeW/2);
			int dp = 80;
			// Alpha for both discs pulses between 95 and 255 over 100 counts.
			int a = 175 + SKMUtil.toInt(dp * Math.sin((mCount)*Math.PI/50));
			g.setColor(new SKMColor(255,60,20,a));
			g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
			//中心点定義
			int dx = SKMUtil.toInt(mSizeW/4* Math.cos((mCount)*Math.PI/40));
			int dy = SKMUtil.toInt(mSizeH/4* Math.sin((mCount)*Math.PI/40));
			g.setColor(new SKMColor(255,120,120,a));
			g.fillOval(mDrawX + dx - mSizeW / 4, mDrawY + dy - mSizeH / 4,
					mSizeW / 2, mSizeH / 2);
			
		}
}
