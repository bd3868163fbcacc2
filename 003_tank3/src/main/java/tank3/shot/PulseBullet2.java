/*
 * Paints a round bullet that pulses in size: every move resets its size from mCount, cycling from
 * 20 down to 6, and keeps both limits at 70% of it. Type 36 is blue and gains 0.1 speed per move
 * along its firing angle; all other types are teal.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class PulseBullet2 extends TankBullet
{
  private boolean blueVariant;
  private double angle;
  
  public PulseBullet2(final int x, final int y, final double rad, final double speed, final int type, final int damage, final GameCharacter shooter) {
    super(x, y, rad, speed, type, damage, shooter);
    this.mSizeH = 20;
    this.mSizeW = 20;
    this.mMaxH = 7 * this.mSizeW / 10;
    this.mMaxW = 7 * this.mSizeW / 10;
    this.angle = rad;
    this.blueVariant = (type == 36);
  }
  
  @Override
  protected final void myMove() {
    // mCount % 15 runs 0..14, so size goes 20, 19, ... 6 and jumps back; limits follow as 14 at
    // size 20 and 4 at size 6.
    this.mSizeH = 20 - this.mCount % 15;
    this.mSizeW = this.mSizeH;
    this.mMaxH = 7 * this.mSizeW / 10;
    this.mMaxW = 7 * this.mSizeW / 10;
    // the blue variant keeps accelerating
    if (this.blueVariant) {
      this.mSpeed += 0.1;
      this.setSpeedByRadian(this.angle, this.mSpeed);
    }
  }
  
  @Override
  protected final void myPaint(final SKMGraphics g) {
    final int r = this.mSizeW / 2;
    final SKMColor color = this.blueVariant ? new SKMColor(0, 180, 255) : new SKMColor(0, 160, 120);
    g.setColor(color);
    g.fillOval(this.mDrawX - r, this.mDrawY - r, r << 1, r << 1);
    g.setColor(color.brighter());
    final int size = 2 * r / 3;
    g.fillOval(this.mDrawX - r + 3, this.mDrawY - r + 3, size, size);
  }
}
