/*
 * Draws a fixed-size glowing ring: a radial gradient from transparent at 60% of its 15-pixel
 * radius to near-opaque white at the edge fills a 30-pixel circle, with a small white dot near its
 * upper left. The damage argument is ignored and 33 is passed instead.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class GlowBullet extends TankBullet
{
  public GlowBullet(final int x, final int y, final double rad, final double speed, final int type, final int damage, final GameCharacter shooter) {
    super(x, y, rad, speed, type, 33, shooter);
    this.mSizeH = 30;
    this.mSizeW = 30;
    this.mMaxH = 26;
    this.mMaxW = 26;
    this.mBurstType = 6;
  }
  
  @Override
  protected final void myPaint(final SKMGraphics g) {
    g.setGradient(new SKMRadialGradient(this.mDrawX, this.mDrawY, 15.0f, new float[] { 0.6f, 1.0f }, new SKMColor[] { new SKMColor(255, 255, 255, 0), new SKMColor(255, 255, 255, 220) }));
    g.fillOval(this.mDrawX - this.mSizeW / 2, this.mDrawY - this.mSizeH / 2, 30, 30);
    g.setColor(new SKMColor(255, 255, 255, 220));
    g.fillOval(this.mDrawX - this.mSizeW / 2 + 5, this.mDrawY - this.mSizeH / 2 + 5, 6, 6);
    g.setGradient(null);
  }
}
