/*
 * Shows the bullet as one 20-by-30 image whose file name comes from the type, rotated by the
 * firing angle minus a quarter turn around the draw position and centered there by half its width
 * and height. The damage argument is ignored and 27 is passed instead.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class ImageBullet extends TankBullet
{
  private double angle;
  
  public ImageBullet(final int x, final int y, final double rad, final double speed, final int type, final int damage, final GameCharacter shooter) {
    super(x, y, rad, speed, type, 27, shooter);
    this.mSizeW = 20;
    this.mSizeH = 30;
    this.mMaxH = 20;
    this.mMaxW = 20;
    this.angle = rad - Math.PI / 2;
    (this.mImages = new SKMImage[1][])[0] = SKMImageLoader.getInstance().loadImages("bullet" + type + ".png", 0, 0, 20, 30)[0];
  }
  
  @Override
  protected final void myPaint(final SKMGraphics g) {
    final double rad = this.angle;
    g.saveTransform();
    g.rotate(rad, this.mDrawX, this.mDrawY);
    g.drawImage(this.mImages[0][0], this.mDrawX - this.mSizeW / 2, this.mDrawY - this.mSizeH / 2);
    g.restoreTransform();
  }
}
