/*
 * Runs a two-phase bomb: while flying it slides along its fixed angle and loses 0.1 speed per
 * move, and once the speed reaches zero it switches to an explosion drawn by burst(g). Phase 0
 * paints a shaded bomb with a fuse and flickering sparks; phase 1 zeroes its width limit near the
 * end of the burst frames and then kills itself.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class ExplosionBullet extends TankBullet
{
  // 0: flying bomb, 1: exploding
  private int phase;
  private double angle;
  
  public ExplosionBullet(final int x, final int y, final double rad, final double speed, final int type, final int damage, final GameCharacter shooter) {
    super(x, y, rad, speed, type, damage, shooter);
    this.mSizeH = 50;
    this.mSizeW = 50;
    this.mMaxH = 120;
    this.mMaxW = 120;
    this.mEnergy = 10000;
    this.mMaxEnergy = 10000;
    this.mIsContDamage = true;
    this.mIsThroughAttack = true;
    this.mIsThroughBlock = true;
    this.mBurstType = 5;
    this.mBurstSound = "";
    this.angle = rad;
  }
  
  @Override
  protected final void myMove() {
    // mCount / 2 is compared with the burst frame count: with 10 frames, mMaxW becomes zero at
    // counts 12 and 13 and the bullet is killed from count 16.
    if (this.phase == 1) {
      if (this.mCount / 2 == this.burstImages[this.mBurstType].length - 4) {
        this.mMaxW = 0;
      }
      if (this.burstImages[this.mBurstType].length - 2 <= this.mCount / 2) {
        this.kill();
      }
    }
    // Once stopped it no longer moves; only the phase checks above keep running.
    if (this.mSpeed == 0.0) {
      return;
    }
    super.myMove();
    this.mSpeed -= 0.1;
    if (this.mSpeed <= 0.0) {
      this.mSpeed = 0.0;
      this.mIsThroughAttack = false;
      this.phase = 1;
      // Counting restarts so the burst timing above is measured from the explosion; from speed 1.0
      // this takes about ten moves.
      this.mCount = 0;
      SKM.getManager().playSound("burst");
    }
    this.setSpeedByRadian(this.angle, this.mSpeed);
  }
  
  @Override
  protected final void myPaint(final SKMGraphics g) {
    if (this.phase == 0) {
      g.setGradient(new SKMRadialGradient(this.mDrawX - 6, this.mDrawY - 5, 40.0f, new float[] { 0.0f, 0.1f, 1.0f }, new SKMColor[] { SKMColor.WHITE, new SKMColor(60, 60, 60), SKMColor.BLACK }));
      g.fillOval(this.mDrawX - 25, this.mDrawY + 5 - 20, 50, 40);
      g.setColor(SKMColor.BLACK);
      g.drawArc(this.mDrawX, this.mDrawY - 25, 30, 30, 135, 30);
      g.setGradient(new SKMRadialGradient(this.mDrawX + 5, this.mDrawY - 20, 10.0f, new float[] { 0.0f, 0.4f, 1.0f }, new SKMColor[] { SKMColor.YELLOW, SKMColor.ORANGE, SKMColor.RED }));
      final SKMRandomTool r = SKM.getRandom();
      // Three sparks, 7 pixels long from the fuse tip at random angles from 200 to 340 degrees,
      // redrawn each frame so they flicker.
      for (int i = 0; i < 3; ++i) {
        final double rad2 = (Math.PI / 180) * r.nextInt(200, 340);
        final int x2 = this.mDrawX + 5 + SKMUtil.toInt(7.0 * Math.cos(rad2));
        final int y2 = this.mDrawY - 20 + SKMUtil.toInt(7.0 * Math.sin(rad2));
        g.drawLine(this.mDrawX + 5, this.mDrawY - 20, x2, y2);
      }
      g.setGradient(null);
    }
    else {
      this.burst(g);
    }
  }
}
