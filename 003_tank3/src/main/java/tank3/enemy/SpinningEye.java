/*
 * A small enemy that moves in a circle of radius 80 around a point it re-picks every 150 frames,
 * while drawing two rings of sectors that spin opposite ways. The constructor places it halfway
 * between the requested point and the screen centre. myMove keeps it at least 32 pixels from the
 * screen edges and ignores blocks. When it dies it fires one last shot.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class SpinningEye extends Enemy {
	private int angle2; 
	private int angle1; 
	private int mTargetX; 
	private int mTargetY; 
	private double mTargetRad;
	public SpinningEye(int pX, int pY, int pType){
		super(12, (pX +  SKM.getManager().getDrawWidth()/2)/2, (pY+SKM.getManager().getDrawHeight()/2)/2, pType);
		mMaxH = 44;
		mMaxW = 44;
		mSizeH = 50;
		mSizeW = 50;
		mBulletSpeed = 3.0;
		mBulletType = 29;
		setShotInfo(8, 1);
		mShotType = 4;
		mDamage = 50;
		SKMRandomTool r = SKM.getRandom();
		angle1 = r.nextInt(360);
		angle2 = r.nextInt(360);
		mTargetRad = r.nextSignInt(180) ;

	}
	@Override
	public final int isAttackBlocks(SKMArray t1) {
		// Always returns -1, so blocks never stop it.
		return -1;
	}
	@Override
	protected final void myMove() {
		angle1 += 3;
		angle2 -= 1;
		// Picks a new centre 80 pixels away at a random angle. Setting mTargetRad to the opposite
		// angle puts the circle's starting point at the enemy's current position, so it does not
		// jump.
		if(mCount%150==0) {
			double rad = (double)(SKM.getRandom().nextSignInt(180));
			mTargetX = SKMUtil.toInt(mX+(80.0*Math.cos(rad*(Math.PI / 180))));
			mTargetY = SKMUtil.toInt(mY+(80.0*Math.sin(rad*(Math.PI / 180))));
			mTargetRad = 180.0+rad;
		}
		// The position is the centre plus a radius of 80 at mTargetRad, which grows 2 degrees per
		// frame, so a full circle would take 180 frames.
		int tmpX = SKMUtil.toInt(mTargetX+(80.0*Math.cos(mTargetRad*(Math.PI / 180))));
		int tmpY = SKMUtil.toInt(mTargetY+(80.0*Math.sin(mTargetRad*(Math.PI / 180))));
		// Any step that would come within 32 pixels of an edge keeps the old coordinate on that
		// axis only.
		if(tmpX<32 || SKM.getManager().getDrawWidth()-32<tmpX) {
			tmpX = mX;
		}
		if(tmpY<32 || SKM.getManager().getDrawHeight()-32<tmpY) {
			tmpY = mY;
		}
		setXY(tmpX,tmpY);
		mTargetRad = mTargetRad+2.0;
	}
	@Override
	protected final void deadAction() {
		shotByRadian(Math.PI / 8);
	}
	@Override
	protected final void myPaint(SKMGraphics g) {
		SKMColor color = getStateColor(140,50,120);
		setStateColor(g, SKMColor.BLACK);
		g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);

		g.setColor(color);
		// Four 45-degree sectors, 90 degrees apart, over the black disc. angle2 falls by 1 per
		// frame and angle1 rises by 3, so the outer and inner rings turn opposite ways.
		for (int j = 3; j >= 0; j--) {
			g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, angle2 + (j * 90), 45);
		}

		setStateColor(g, SKMColor.BLACK);
		g.fillOval(mDrawX - mSizeW / 4, mDrawY - mSizeH / 4, mSizeW / 2, mSizeH / 2);

		g.setColor(color);
		for (int j = 3; j >= 0; j--) {
			g.fillArc(mDrawX - mSizeW / 4, mDrawY - mSizeH / 4, mSizeW / 2, mSizeH / 2, angle1 + (j * 90), 45);
		}



		// Green pupil at a quarter of the size, with a 5-pixel white highlight near its top-left.
		setStateColor(g, SKMColor.GREEN);
		g.fillOval(mDrawX - mSizeW / 8, mDrawY - mSizeH / 8, mSizeW / 4, mSizeH / 4);
		setStateColor(g, SKMColor.WHITE);

		g.fillOval(mDrawX - mSizeW / 8 + 2, mDrawY - mSizeH / 8 + 2, 5, 5);
	}

}
