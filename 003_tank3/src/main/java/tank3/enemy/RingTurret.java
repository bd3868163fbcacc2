/*
 * An enemy turret whose position is a local offset, rotated by its orientation angle and added to
 * the screen centre every frame. Callers set the orientation, then step it through numbered
 * phases. In some phases myMove slides the offset, and in others it fires along the facing angle.
 * Indices 0 and 1 form one group and 2 and 3 the other, and the two groups differ in bullet speed,
 * shot settings and start offset.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.Enemy;
import tank3.TankBullet;

final class RingTurret extends Enemy
{
  private final double orbitRadius = 80D;
  private int index;
  private int phase;
  private double localX;
  private double localY;
  private double angle;
  private boolean leftSide;

  RingTurret(final int myIndex, final double z)
  {
    super(10000, -100, -100, 216);
    index = myIndex;
    // Indices 0 and 1 get the faster 8.3 bullets and start one orbitRadius further out.
    leftSide = index < 2;
    mBrakeRate = 20D;
    mSpeed = 0.0D;
    mDamage = 100;
    mBulletType = 58;
    mBulletSpeed = leftSide ? 8.3D : 5.6D;
    setShotInfo(30, leftSide ? 8 : 24);
    mIsNotDieOut = true;
    mIsNotGoOut = false;
    mIsNoDamage = true;
    mIsThroughBlock = true;
    mDeadCount = 260;
    mImages = new SKMImage[2][1];
    mImages[0][0] = new SKMImage("enemy" + mType + ".png");
    mImages[1] = getDamagedImage(mImages[0]);
  }

  final void setOrientation(final double rot)
  {
    angle = rot;
    // With a draw width of 480 this gives -(240 + 70 + 80) = -390 for leftSide turrets and -310
    // for the rest.
    localX = -(SKM.getManager().getDrawWidth() / 2 + 70 + (leftSide ? 1 : 0) * orbitRadius);
    // Even indices sit above the centre line and odd ones below, so index 2 gets -210 and index 1
    // gets +110.
    localY = (index % 2 == 0 ? -1 : 1) * (leftSide ? 110 : 210);
    mSpeed = 0.0D;
    // Only an exact 0 or PI keeps the 68x80 box; any other angle swaps width and height.
    if (angle == 0.0D || angle == Math.PI) {
      mSizeW = 68;
      mSizeH = 80;
      mMaxW = 50;
      mMaxH = 70;
    } else {
      mSizeW = 80;
      mSizeH = 68;
      mMaxW = 70;
      mMaxH = 50;
    }
  }

  final void setPhase(final int p)
  {
    phase = p;
    // Each new phase restarts its counter and motion from rest.
    mCount = 0;
    mSpeed = 0.0D;
  }

  @Override
  public final boolean isAttacked(final GameCharacter other)
  {
    if (other instanceof TankBullet) {
      // These four bullet types never hit this turret; all others go to the base check.
      if (other.getBulletType() == 6 || other.getBulletType() == 7
          || other.getBulletType() == 10 || other.getBulletType() == 213) {
        return false;
      }
    }
    return super.isAttacked(other);
  }

  @Override
  protected final void myMove()
  {
    if (phase == 0 || phase == 2 || phase == 4) {
      // Speed builds each frame, so x moves 1.8, then 3.6, then 5.4; phases 11, 13 and 15 mirror
      // this in the other direction.
      mSpeed += 1.8D;
      localX += mSpeed;
    } else if (phase == 6) {
      if (leftSide) {
        mSpeed += 1.2D;
        localY += (index == 0 ? 1 : -1) * mSpeed;
        localX += mSpeed / 2D;
      }
    } else if (phase == 7) {
      if (!leftSide) {
        localY += (index == 2 ? 1 : -1) * 5D;
      }
    } else if (phase == 9) {
      if (leftSide) {
        mSpeed += 1.2D;
        localY += (index == 0 ? -1 : 1) * mSpeed;
        localX += (-mSpeed) / 2D;
      }
    } else if (phase == 11 || phase == 13 || phase == 15) {
      mSpeed -= 1.8D;
      localX += mSpeed;
    }
    final double angleSin = Math.sin(angle);
    final double angleCos = Math.cos(angle);
    // rotate the local offset by the current orientation
    double newX = localX * angleCos - localY * angleSin;
    double newY = localX * angleSin + localY * angleCos;
    setXY(SKMUtil.toInt(SKM.getManager().getDrawWidth() / 2 + newX), SKMUtil.toInt(SKM.getManager().getDrawHeight() / 2 + newY));
    // The muzzle sits 34 pixels from the centre along the facing direction.
    final int shotX = mX + SKMUtil.toInt(angleCos * 34D);
    final int shotY = mY + SKMUtil.toInt(angleSin * 34D);
    if (leftSide) {
      if (phase == 5 || phase == 10) {
        // Only one turret per firing group plays the sound, so simultaneous shots sound once.
        if (shotByRadian(shotX, shotY, angle) && index == 0) {
          SKM.getManager().playSound("big_fire");
        }
      }
    } else {
      if (phase == 7) {
        if (shotByRadian(shotX, shotY, angle) && index == 2) {
          SKM.getManager().playSound("big_fire");
        }
      }
    }
  }

  @Override
  protected final void myPaint(final SKMGraphics g)
  {
    g.rotate(angle, mDrawX, mDrawY);
    // Drawing at half the 68x80 image size centres it on the rotation point.
    g.drawImage(mImages[( isDamaging() ?  1 : 0)][0], mDrawX - 34, mDrawY - 40);
  }

  protected final void burst(SKMGraphics g)
  {
    paintDeath(g);
  }
}
