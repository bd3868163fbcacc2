/*
 * Draws a small tank and fixes its bullet type at 4 and its rate at 2.0. drawTank rotates a fixed
 * outline by aimIndex steps of 45 degrees around mDrawX, mDrawY and then draws lines, a turret
 * circle and a red polygon.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

final class SmallTank extends TankBase {

	SmallTank() {
		super(3);
		mBulletType = 4;
	}

	@Override
	public final void init() {
		super.init();
		setRate(2.0);
	}

	@Override
	protected final void drawTank(SKMGraphics inG) {
		setStateColor(inG, 30, 30, 30, 255);
		double dt = Math.PI / 180.0;
		// Local outline points; the x values of points 2 and 3 wobble by up to 2 pixels with
		// sin(mCount * 20 degrees), one full cycle every 18 ticks.
		int[][] ps0 = { { 10, 10, SKMUtil.toInt(2.0 * Math.sin(mCount * 20 * dt)) - 16,
				-16 - SKMUtil.toInt(2.0 * Math.sin(mCount * 20 * dt)), -20, -9, 19, 6, 6, 14, 30, -9, -20, 14 },
				{ -8, 8, 18, -18, -6, -6, 14, 14, -8, -11, -13, 6, 6, 0 } };
		double sy = Math.sin(dt * (aimIndex * 45));
		double cy = Math.cos(dt * (aimIndex * 45));
		// Rotates each point by aimIndex * 45 degrees, with y mirrored (x' = x cos + y sin, y' = x
		// sin - y cos), then moves it to screen position in place.
		for (int i = ps0[0].length - 1; i >= 0; i--) {
			int x = mDrawX + SKMUtil.toInt(ps0[0][i] * cy + ps0[1][i] * sy);
			int y = mDrawY + SKMUtil.toInt(ps0[0][i] * sy - ps0[1][i] * cy);
			ps0[0][i] = x;
			ps0[1][i] = y;
		}

		inG.drawLine(ps0[0][4], ps0[1][4], ps0[0][5], ps0[1][5]);
		inG.drawLine(ps0[0][6], ps0[1][6], ps0[0][7], ps0[1][7]);
		inG.drawLine(ps0[0][7], ps0[1][7], ps0[0][8], ps0[1][8]);
		inG.drawLine(ps0[0][8], ps0[1][8], ps0[0][9], ps0[1][9]);
		inG.drawLine(ps0[0][9], ps0[1][9], ps0[0][10], ps0[1][10]);
		inG.drawLine(ps0[0][11], ps0[1][11], ps0[0][12], ps0[1][12]);
		inG.fillOval(ps0[0][13] - 5, ps0[1][13] - 5, 10, 10);
		setStateColor(inG, 140, 140, 140, 255);
		inG.drawOval(ps0[0][13] - 5, ps0[1][13] - 5, 10, 10);
		setStateColor(inG, 240, 50, 0, 255);
		// Points 0 to 3, rotated above, form the red front shape.
		int[][] ps1 = new int[2][4];
		for (int i = 0; i < 4; i++) {
			ps1[0][i] = ps0[0][i];
			ps1[1][i] = ps0[1][i];
		}
		inG.fillPolygon(ps1[0], ps1[1]);
	}
}
