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

		mBulletSpeed = 3.5 + (r.nextSignInt(2) / 2.0);
		mBulletType = 20;
		setShotInfo(30, 16 + r.nextSignInt(2));
		mBrakeRate = 0.8;
		rad = getRadToMine(pX,pY)+(((double)(r.nextInt(150, 210)))*(Math.PI / 180));
		len = mSizeW;
		plus = r.nextInt(2) == 0 ? true : false;
		MainView factory = (MainView)SKM.getManager();
		SKMImage dummy2 = factory.createSKMImage(mSizeW, mSizeH);
		SKMGraphics g = factory.getDummyGraphics(dummy2);
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, mSizeW, mSizeH);
		int color = 140;
		for(int i=0; i<5; i++){
			g.setColor(new SKMColor(color+40, color, color));
			g.fillOval(i, 4, mSizeW-(i*2), mSizeH-4-(i*2));
			color += 12;
		}
		g.setColor(new SKMColor(130,120,120));
		g.drawArc(6, 8, mSizeW-12, mSizeH-16, 150, 60);
		g.drawArc(6, 8, mSizeW-12, mSizeH-16, 330, 60);
		factory.releaseDummyGraphics(g, dummy2);
		SKMAlphaFilter mask = new SKMAlphaFilter(0);
		mImages = new SKMImage[2][1];
		mImages[0][0] = SKMImageFuncs.getFilteredImage(dummy2, mask);
		mImages[1] = getDamagedImage(mImages[0]);
		dummy2.release();
	}

	@Override
	protected final void myMove() {
		int[] roppo1 = new int[2];
		int[] roppo2 = new int[2];
		roppo1[0] = mX + SKMUtil.toInt((len) * Math.cos(rad));
		roppo1[1] = mY +  SKMUtil.toInt((len) * Math.sin(rad));
		roppo2[0] = mX + SKMUtil.toInt((len) * Math.cos(rad+Math.PI));
		roppo2[1] = mY +  SKMUtil.toInt((len) * Math.sin(rad+Math.PI));
		double nokori = Math.abs(Math.sin(mCount*(Math.PI / 180)));
		if(0.9<nokori) {
			shotByRadian(roppo1[0], roppo1[1], rad);
			shotByRadian(roppo2[0], roppo2[1], rad+Math.PI);
		}
		if(plus){
			rad += nokori*0.02;
		}else{
			rad -= nokori*0.02;
		}
	}
	@Override
	protected final void myPaint(SKMGraphics g) {
		g.drawImage(mImages[isDamaging() ? 1 : 0][0],
			mDrawX - (mSizeW/2),
			mDrawY - (mSizeH/2));
		
		int[][] roppo = new int[][]{{3, len, len, 3}, {-2, -5, 5, 2}};
		int[][] roppo2 = new int[][]{{-3, -len, -len, -3}, {-2, -5, 5, 2}};
		for(int i=0; i<4; i++){
			int x = SKMUtil.toInt(roppo[0][i] *  Math.cos(rad) + roppo[1][i] * Math.sin(rad));
			int y = SKMUtil.toInt(roppo[0][i] * Math.sin(rad) - roppo[1][i] * Math.cos(rad));
			roppo[0][i] = mDrawX + x;
			roppo[1][i] = mDrawY + y;
			x = SKMUtil.toInt(roppo2[0][i] *  Math.cos(rad) + roppo2[1][i] * Math.sin(rad));
			y = SKMUtil.toInt(roppo2[0][i] * Math.sin(rad) - roppo2[1][i] * Math.cos(rad));
			roppo2[0][i] = mDrawX + x;
			roppo2[1][i] = mDrawY + y;

		}
		setStateColor(g, 180, 140, 140, 255);
		g.fillPolygon(roppo[0], roppo[1]);
		g.fillPolygon(roppo2[0], roppo2[1]);
	}

}
