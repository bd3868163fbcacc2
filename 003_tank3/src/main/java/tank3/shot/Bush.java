/*
 * A bush bullet drawn as two translucent green ovals whose width and height pulse out of phase. It
 * passes a fixed 33 to TankBullet instead of its damage parameter.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.TankBullet;

public final class Bush extends TankBullet {
		public Bush(int x, int y, double rad, double speed, int type, int damage, GameCharacter owner) {
			super(x, y, rad, speed, type, 33, owner);
			mSizeH = 32;
			mSizeW = 32;
			mMaxH = 26;
			mMaxW = 26;
			// A random start count keeps neighbouring bushes from pulsing together.
			mCount = SKM.getRandom().nextInt(100);
		}
		protected final void myPaint(SKMGraphics g) {//Bush
			// At 20 degrees per count, w and h swing between 16 and 32 every 18 counts. Sine and
			// cosine keep them a quarter cycle apart.
			int w = SKMUtil.toInt(3 * mSizeW/4 + mSizeW/4*Math.sin(20*mCount * (Math.PI / 180)));//タイミングが少しずれている
			int h = SKMUtil.toInt(3 * mSizeW/4 + mSizeW/4*Math.cos(20*mCount * (Math.PI / 180)));
			g.setColor(new SKMColor(0,160,0, 150));
			g.fillOval(mDrawX - w / 2, mDrawY - h / 2,
					w, h);
			g.setColor(new SKMColor(0,120,0, 150));
			g.fillOval(mDrawX - h / 4, mDrawY - w / 4,
					h / 2,w / 2);
		}
}
