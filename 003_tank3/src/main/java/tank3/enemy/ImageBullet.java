/*
 * A bullet that paints a given image centred on its position; its movement and other settings come
 * from TankBullet.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

final class ImageBullet extends TankBullet {
  ImageBullet(int x,int y,double rad,double speed, GameCharacter parent, SKMImage img) {
    super(x, y, rad, speed, 40, 14, parent);
    mSizeH = 20;
    mSizeW = 20;
    mMaxH = 16;
    mMaxW = 16;
    mImg = img;
  }
  private SKMImage mImg;

	@Override
	protected final void myPaint(SKMGraphics g) {
		g.drawImage(mImg, mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
	}
};
