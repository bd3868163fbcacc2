/*
 * Draws a bullet as one image loaded per instance from a name built from the type, spinning
 * clockwise by pi/25 per count, a full turn every 50 counts, around its draw position with a
 * 24-pixel offset. The damage argument is ignored and 49 is passed instead.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class RotatingImageBullet extends TankBullet
{
  public RotatingImageBullet(final int x, final int y, final double rad, final double speed, final int type, final int damage, final GameCharacter shooter) {
    super(x, y, rad, speed, type, 49, shooter);
    this.mSizeH = 44;
    this.mSizeW = 44;
    this.mMaxH = 44;
    this.mMaxW = 44;
    this.mBurstType = 4;
    (this.mImages = new SKMImage[1][1])[0][0] = new SKMImage("bullet" + type + ".png");
  }
  
  @Override
  protected final void myPaint(final SKMGraphics g) {
    final double rad = -Math.PI * this.mCount / 25.0;
    g.saveTransform();
    g.rotate(rad, this.mDrawX, this.mDrawY);
    g.drawImage(this.mImages[0][0], this.mDrawX - 24, this.mDrawY - 24);
    g.restoreTransform();
  }
}
