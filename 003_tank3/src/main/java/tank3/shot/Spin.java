/*
 * A spinning image bullet. Each move adds 0.2 radians to a random start angle (0 to 356 degrees in
 * 4-degree steps). myPaint rotates the graphics by that angle around the draw point, then centres
 * frame num of bullet43.png. Type 44 passes through blocks. The frames are loaded once into a
 * shared static array.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.TankBullet;

public final class Spin extends TankBullet {
	public static SKMImage[] images;
	/** イメージ番号 */
	private int anima;
	//弾角度
	private double mRadian;
	public Spin(int x, int y, double rad, double speed, int type, int damage, GameCharacter owner, int num) {
		super(x, y, rad, speed, type, damage, owner);
		mSizeH = 25;
		mSizeW = 25;
		mMaxH = 25;
		mMaxW = 25;
		mRadian = SKM.getRandom().nextInt(90) * 4 * (Math.PI / 180);
		mBurstType = 6;
		mBurstSound = "";
		if (type == 44) {
			mIsThroughBlock = true;
		}
		anima = num;
		if (images == null) {
			images = SKMImageLoader.getInstance().loadImages("bullet43.png", 0,0, 25,25)[0];
		}
		
	}
	@Override
	protected final void myMove() {//Spin
		mRadian += 0.2;
	}

	protected final void myPaint(SKMGraphics g) {//Spin
		g.rotate(mRadian, mDrawX, mDrawY);
		g.drawCenteringImage(images[anima], mDrawX, mDrawY);
	}

}
