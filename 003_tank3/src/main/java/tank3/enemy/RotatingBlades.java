/*
 * A round enemy with two opposite blades. They spin faster and slower with the sine of its frame
 * count and fire from both tips near top speed. The constructor draws the body once on a black
 * background, runs it through an SKMAlphaFilter, keeps the filtered copy and releases the
 * temporary image. rad is shared: myMove turns it and fires along it, and myPaint draws the blades
 * at the same angle.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

public final class RotatingBlades extends Enemy {
	private double rad;
	private int len;
	private boolean plus;
	
	public RotatingBlades(int pX, int pY, int pType) {
		super(45, pX, pY, pType);
		SKMRandomTool r = SKM.getRandom();
		mSizeH = 30;
		mSizeW = 30;

		mMaxH = 30;
		mMaxW = 30;

		// Bullet speed and shot count each get a small random offset from nextSignInt(2).
		mBulletSpeed = 3.5 + (r.nextSignInt(2) / 2.0);
		mBulletType = 20;
		setShotInfo(30, 16 + r.nextSignInt(2));
		mBrakeRate = 0.8;
		// The starting blade angle is 150 to 210 degrees away from the direction to the player, so
		// it roughly faces away.
		rad = getRadToMine(pX,pY)+(((double)(r.nextInt(150, 210)))*(Math.PI / 180));
		// The blade length equals the body width (30), so the tips reach past the body's edge.
		len = mSizeW;
		plus = r.nextInt(2) == 0 ? true : false;
		MainView view = (MainView)SKM.getManager();
		SKMImage image = view.createSKMImage(mSizeW, mSizeH);
		SKMGraphics g = view.getDummyGraphics(image);
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, mSizeW, mSizeH);
		int color = 140;
		// Five nested ovals, each one pixel smaller per side and 12 steps brighter: red goes from
		// 180 to 228 and green and blue from 140 to 188.
		for(int i=0; i<5; i++){
			g.setColor(new SKMColor(color+40, color, color));
			g.fillOval(i, 4, mSizeW-(i*2), mSizeH-4-(i*2));
			color += 12;
		}
		g.setColor(new SKMColor(130,120,120));
		g.drawArc(6, 8, mSizeW-12, mSizeH-16, 150, 60);
		g.drawArc(6, 8, mSizeW-12, mSizeH-16, 330, 60);
		view.releaseDummyGraphics(g, image);
		SKMAlphaFilter mask = new SKMAlphaFilter(0);
		mImages = new SKMImage[2][1];
		mImages[0][0] = SKMImageFuncs.getFilteredImage(image, mask);
		mImages[1] = getDamagedImage(mImages[0]);
		image.release();
	}

	@Override
	protected final void myMove() {
		int[] tip1 = new int[2];
		int[] tip2 = new int[2];
		tip1[0] = mX + SKMUtil.toInt((len) * Math.cos(rad));
		tip1[1] = mY +  SKMUtil.toInt((len) * Math.sin(rad));
		tip2[0] = mX + SKMUtil.toInt((len) * Math.cos(rad+Math.PI));
		tip2[1] = mY +  SKMUtil.toInt((len) * Math.sin(rad+Math.PI));
		// swing is |sin(mCount degrees)|, which repeats every 180 frames. It passes 0.9 only for
		// angles of about 64 to 116 degrees, so firing happens in bursts of about 52 frames at the
		// fastest spin.
		double swing = Math.abs(Math.sin(mCount*(Math.PI / 180)));
		if(0.9<swing) {
			shotByRadian(tip1[0], tip1[1], rad);
			shotByRadian(tip2[0], tip2[1], rad+Math.PI);
		}
		// Turns by up to 0.02 radians per frame, in a direction chosen once at creation.
		if(plus){
			rad += swing*0.02;
		}else{
			rad -= swing*0.02;
		}
	}
	@Override
	protected final void myPaint(SKMGraphics g) {
		g.drawImage(mImages[isDamaging() ? 1 : 0][0],
			mDrawX - (mSizeW/2),
			mDrawY - (mSizeH/2));
		
		// Each blade is a quad from the hub (x = 3) out to len, narrow at the hub and wider at the
		// tip. It is rotated by rad and moved to the draw position, so its tip lines up with the
		// firing points in myMove.
		int[][] blade1 = new int[][]{{3, len, len, 3}, {-2, -5, 5, 2}};
		int[][] blade2 = new int[][]{{-3, -len, -len, -3}, {-2, -5, 5, 2}};
		for(int i=0; i<4; i++){
			int x = SKMUtil.toInt(blade1[0][i] *  Math.cos(rad) + blade1[1][i] * Math.sin(rad));
			int y = SKMUtil.toInt(blade1[0][i] * Math.sin(rad) - blade1[1][i] * Math.cos(rad));
			blade1[0][i] = mDrawX + x;
			blade1[1][i] = mDrawY + y;
			x = SKMUtil.toInt(blade2[0][i] *  Math.cos(rad) + blade2[1][i] * Math.sin(rad));
			y = SKMUtil.toInt(blade2[0][i] * Math.sin(rad) - blade2[1][i] * Math.cos(rad));
			blade2[0][i] = mDrawX + x;
			blade2[1][i] = mDrawY + y;

		}
		setStateColor(g, 180, 140, 140, 255);
		g.fillPolygon(blade1[0], blade1[1]);
		g.fillPolygon(blade2[0], blade2[1]);
	}

}
