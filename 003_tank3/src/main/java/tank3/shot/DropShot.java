/*
 * A bullet drawn as a block image that always deals 24 damage and bobs vertically during its first
 * 17 counts.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class DropShot extends TankBullet {
	public DropShot(int x, int y, double rad, double speed, int type, int damage, GameCharacter gc) {
		super(x, y, rad, speed, type, 24, gc);
		mSizeW = 32;
		mSizeH = 32;
		mMaxW = 30;
		mMaxH = 30;
		mBurstType = 6;
		mImages = new SKMImage[1][1];
		mImages[0][0] = new SKMImage("block5.png");
	}
	
	@Override
	protected final void myMove() {
		if (mCount < 17) {
			// The step 0.01·(mCount−9)·9·mCount is negative for counts 1 to 8 and positive from 10
			// onward; for example, count 4 gives −1.8 and count 16 gives 10.08.
			setY(SKMUtil.toInt(mY + 0.01 * (mCount - 9) * (mCount * 9)));
		}
	}

	protected final void myPaint(SKMGraphics g) {
		g.drawCenteringImage(mImages[0][0], mDrawX, mDrawY);
	}
}
