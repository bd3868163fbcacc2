/*
 * Paints a pulsing orb whose core and ring swap between red and blue, with two highlight dots
 * swinging across it. Each move, a hit that lowered the energy without reaching zero restores it
 * and records the position, and each recorded point then plays its own burst animation from an
 * advancing counter. isOut and isDead stay false until every recorded burst has finished, so the
 * bullet lingers to show them. Type 8 is smaller, drops the dots and pushes targets by half its
 * displacement, and type 9 with option 1 adds a tail.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class OrbitBullet extends TankBullet
{
  private double angle;
  /**
   * Ping-pongs between 0 and 255 in steps of 10, with fadingOut giving the direction.
   */
  private int colorLevel;
  private boolean fadingOut;
  private int orbitCount;
  private final SKMColor highlightColor;
  /**
   * Pixel size used to center the burst frames at each recorded point.
   */
  private final int burstImageSize;
  // each entry: x, y, burst animation counter
  private final int[][] orbitPoints;
  
  public OrbitBullet(final int x, final int y, final double rad, final double speed, final int type, final int damage, final GameCharacter shooter, final int option) {
    super(x, y, rad, speed, type, damage, shooter);
    this.highlightColor = new SKMColor(255, 255, 0, 160);
    this.mEnergy = 10000;
    this.mMaxEnergy = 10000;
    this.angle = rad;
    this.mOption = option;
    if (this.isSpecial()) {
      this.mSizeH = 10;
      this.mSizeW = 10;
      this.mMaxH = 18;
      this.mMaxW = 18;
      this.mBurstType = 0;
      this.burstImageSize = 42;
    }
    else {
      this.mSizeH = 20;
      this.mSizeW = 20;
      if (type == 51) {
        this.mMaxH = 28;
        this.mMaxW = 28;
      }
      else {
        this.mMaxH = 36;
        this.mMaxW = 36;
        if (option == 1) {
          this.mIsThroughBlock = true;
        }
      }
      this.mBurstType = 1;
      this.mIsContDamage = true;
      this.burstImageSize = 64;
    }
    // Up to 20 recorded bursts; an entry at 0,0 counts as empty and is neither advanced nor drawn.
    this.orbitPoints = new int[20][3];
  }
  
  @Override
  public final void move(final SKMArray block) {
    super.move(block);
    for (int i = 0; i < this.orbitCount; ++i) {
      if (this.orbitPoints[i][0] != 0 || this.orbitPoints[i][1] != 0) {
        final int[] array = this.orbitPoints[i];
        final int n = 2;
        ++array[n];
      }
    }
    // a hit restores the energy and records a burst at the current position
    if (this.mEnergy < this.mMaxEnergy && this.mEnergy != 0) {
      this.mEnergy = this.mMaxEnergy;
      // Once all 20 entries are used, hits still restore energy but leave no burst.
      if (this.orbitCount < this.orbitPoints.length) {
        this.orbitPoints[this.orbitCount][0] = this.mX;
        this.orbitPoints[this.orbitCount][1] = this.mY;
        ++this.orbitCount;
      }
    }
    if (this.fadingOut) {
      this.colorLevel -= 10;
    }
    else {
      this.colorLevel += 10;
    }
    // Rising from 0, the level reaches 260 after 26 moves, is clamped to 255 and starts falling;
    // going below 0 clamps it to 0 and turns it back up.
    if (255 < this.colorLevel) {
      this.colorLevel = 255;
      this.fadingOut = true;
    }
    else if (this.colorLevel < 0) {
      this.colorLevel = 0;
      this.fadingOut = false;
    }
  }
  
  private boolean isSpecial() {
    return this.getBulletType() == 8;
  }
  
  @Override
  public final double getDamageSpeedX(final GameCharacter character) {
    if (this.isSpecial()) {
      return SKMUtil.toInt((this.mX - this.mTmpX) / 2.0);
    }
    return super.getDamageSpeedX(character);
  }
  
  @Override
  public final double getDamageSpeedY(final GameCharacter character) {
    if (this.isSpecial()) {
      return SKMUtil.toInt((this.mY - this.mTmpY) / 2.0);
    }
    return super.getDamageSpeedY(character);
  }
  
  /**
   * The burst frame index is the counter halved, so with 10 frames a recorded burst holds the
   * bullet on screen for 20 moves after its hit.
   */
  @Override
  public final boolean isOut() {
    boolean isOut;
    if (isOut = super.isOut()) {
      for (int i = 0; i < this.orbitCount; ++i) {
        if (this.orbitPoints[i][2] / 2 < this.burstImages[this.mBurstType].length) {
          isOut = false;
          break;
        }
      }
    }
    return isOut;
  }
  
  @Override
  public final boolean isDead() {
    boolean isDead;
    if (isDead = super.isDead()) {
      for (int i = 0; i < this.orbitCount; ++i) {
        if (this.orbitPoints[i][2] / 2 < this.burstImages[this.mBurstType].length) {
          isDead = false;
          break;
        }
      }
    }
    return isDead;
  }
  
  @Override
  protected final void myPaint(final SKMGraphics g) {
    // Dots turn 10 degrees per count, the second 90 degrees ahead; an angle strictly between 90
    // and 270 puts a dot behind the core.
    final int dotAngle1 = 10 * this.mCount % 360;
    final int dotAngle2 = (10 * this.mCount + 90) % 360;
    // true while the orbiting dot is behind the core
    final boolean behind1 = 90 < dotAngle1 && dotAngle1 < 270;
    final boolean behind2 = 90 < dotAngle2 && dotAngle2 < 270;
    // Both coordinates of a dot use the same sine, so each swings along a diagonal through the
    // center, up to 10 pixels each way at size 20.
    final int rx1 = this.mDrawX + SKMUtil.toInt(this.mSizeW / 2 * Math.sin((Math.PI / 180) * dotAngle1));
    final int ry1 = this.mDrawY - SKMUtil.toInt(this.mSizeH / 2 * Math.sin((Math.PI / 180) * dotAngle1));
    final int rx2 = this.mDrawX - SKMUtil.toInt(this.mSizeW / 2 * Math.sin((Math.PI / 180) * dotAngle2));
    final int ry2 = this.mDrawY - SKMUtil.toInt(this.mSizeH / 2 * Math.sin((Math.PI / 180) * dotAngle2));
    // Core radius: 13 at size 20, 6 at size 10.
    final int eR = 2 * this.mSizeW / 3;
    if (this.getBulletType() == 9 && this.mOption == 1) {
      // The tail grows over the first ten counts and then holds: at speed 2 it is 3 at count 0, 30
      // at count 9 and 32 after that.
      final int blackRange = SKMUtil.toInt((this.mCount < 10) ? (1.5 * (this.mCount + 1) * this.mSpeed) : (16.0 * this.mSpeed));
      final int[] xs = { 0, 0, -blackRange };
      final int[] ys = { -eR, eR, 0 };
      for (int i = 0; i < xs.length; ++i) {
        final double sin = Math.sin(this.angle);
        final double cos = Math.cos(this.angle);
        final int newX = SKMUtil.toInt(this.mDrawX + xs[i] * cos - ys[i] * sin);
        final int newY = SKMUtil.toInt(this.mDrawY + xs[i] * sin + ys[i] * cos);
        xs[i] = newX;
        ys[i] = newY;
      }
      final SKMColor[] colors = { new SKMColor(255 - this.colorLevel, 0, this.colorLevel), new SKMColor(255 - this.colorLevel, 0, this.colorLevel, 100), new SKMColor(255 - this.colorLevel, 0, this.colorLevel, 0) };
      g.setGradient(new SKMRadialGradient(this.mDrawX, this.mDrawY, blackRange, new float[] { 0.0f, 0.5f, 1.0f }, colors));
      g.fillPolygon(xs, ys);
      g.setGradient(null);
    }
    g.setColor(new SKMColor(this.colorLevel, 0, 255 - this.colorLevel, 160));
    g.drawOval(this.mDrawX - this.mSizeW, this.mDrawY - this.mSizeH, this.mSizeW << 1, this.mSizeH << 1);
    // Dots behind the core are drawn before it and dots in front after it, so the core hides only
    // the back ones.
    if (!this.isSpecial()) {
      if (!behind1) {
        g.setColor(this.highlightColor);
        g.fillOval(rx1 - 6, ry1 - 6, 12, 12);
      }
      if (!behind2) {
        g.setColor(this.highlightColor);
        g.fillOval(rx2 - 6, ry2 - 6, 12, 12);
      }
    }
    g.setColor(new SKMColor(255 - this.colorLevel, 0, this.colorLevel, 160));
    g.fillOval(this.mDrawX - eR, this.mDrawY - eR, 2 * eR, 2 * eR);
    if (!this.isSpecial()) {
      if (behind1) {
        g.setColor(this.highlightColor);
        g.fillOval(rx1 - 6, ry1 - 6, 12, 12);
      }
      if (behind2) {
        g.setColor(this.highlightColor);
        g.fillOval(rx2 - 6, ry2 - 6, 12, 12);
      }
    }
    for (int i = 0; i < this.orbitCount; ++i) {
      if ((this.orbitPoints[i][0] != 0 || this.orbitPoints[i][1] != 0) && this.orbitPoints[i][2] / 2 < this.burstImages[this.mBurstType].length) {
        g.drawImage(this.burstImages[this.mBurstType][this.orbitPoints[i][2] / 2], this.orbitPoints[i][0] - this.burstImageSize / 2, this.orbitPoints[i][1] - this.burstImageSize / 2);
      }
    }
  }
}
