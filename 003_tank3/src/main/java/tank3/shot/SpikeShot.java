/*
 * A plain bullet that deals 27 damage whatever value is passed, drawn as a grey ball with five
 * spikes that spin with mCount.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class SpikeShot extends TankBullet {
	public SpikeShot(int x, int y, double rad, double speed, int type, int damage, GameCharacter gc) {
		super(x, y, rad, speed, type, 27, gc);
		mSizeW = 36;
		mSizeH = 36;
		mMaxW = 30;
		mMaxH = 30;
	}
	
	protected final void myPaint(SKMGraphics g) {
		g.setColor(new SKMColor(80, 80, 80));
		g.fillOval(mDrawX - 12, mDrawY - 12, 24, 24);
		g.setColor(new SKMColor(120, 120, 120));
		g.fillOval(mDrawX - 12, mDrawY - 12, 18, 18);
		// A single spike triangle points up, spanning 10 to 18 pixels above the centre, and is
		// shifted to the draw position.
		int[] x = new int[]{0, 3, -3};
		int[] y = new int[]{-18, -10, -10};
		for (int i = 0; i < x.length; i++) {
			x[i] += mDrawX;
			y[i] += mDrawY;
		}

		g.setColor(new SKMColor(180, 180, 180));
		for (int i = 0; i < 5; i++) {
			// The spikes sit 2·PI/5 apart and the set turns PI/18 per count, and each rotation is
			// undone after its polygon so that the next one starts from the unrotated transform.
			double rad = Math.PI * (i << 1) / 5 + mCount * Math.PI / 18;
			g.rotate(rad, mDrawX, mDrawY);
			g.fillPolygon(x, y);
			g.rotate(-rad, mDrawX, mDrawY);
		}
		g.fillOval(mDrawX - 3, mDrawY - 3, 6, 6);
	}
}
