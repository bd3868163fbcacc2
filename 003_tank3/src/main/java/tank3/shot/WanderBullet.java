/*
 * Draws a bullet as an image that turns slowly while flying and heads back toward the player when
 * it comes near a screen edge. The drawn angle is only visual; movement keeps its firing direction
 * until an edge redirect, and the bullet dies at count 350.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class WanderBullet extends TankBullet
{
  private double angle;
  
  public WanderBullet(final int x, final int y, final double rad, final double speed, final int type, final int damage, final GameCharacter shooter) {
    super(x, y, rad, speed, type, 27, shooter);
    this.mSizeH = 40;
    this.mSizeW = 40;
    this.mMaxH = 2 * this.mSizeW / 3;
    this.mMaxW = 2 * this.mSizeW / 3;
    this.mBurstType = 6;
    this.mIsThroughBlock = true;
    // Random starting angle in steps of 4 degrees, from 0 to 356.
    this.angle = (Math.PI / 180) * (SKM.getRandom().nextInt(90) << 2);
    (this.mImages = new SKMImage[1][1])[0][0] = new SKMImage("bullet" + type + ".png");
  }
  
  @Override
  protected final void myMove() {
    // The turn rate follows a sine with a 320-count period, so the image swings one way and then
    // back.
    this.angle += 0.08 * Math.sin(Math.PI * this.mCount / 160.0);
    final int drawWidth = SKM.getManager().getDrawWidth();
    final int drawHeight = SKM.getManager().getDrawHeight();
    // near the screen edge, head back towards the player
    if (this.mX < 32 + this.mSizeW / 2 || drawWidth - (32 + this.mSizeW / 2) < this.mX || this.mY < 32 + this.mSizeH / 2 || drawHeight - (32 + this.mSizeH / 2) < this.mY) {
      this.setSpeedByRadian(this.getRadToMine(this.mX, this.mY), this.mSpeed);
    }
    if (this.mCount == 350) {
      this.die();
    }
  }
  
  @Override
  protected final void myPaint(final SKMGraphics g) {
    final double rad = this.angle;
    g.saveTransform();
    g.rotate(rad, this.mDrawX, this.mDrawY);
    g.drawCenteringImage(this.mImages[0][0], this.mDrawX, this.mDrawY);
    g.restoreTransform();
  }
}
