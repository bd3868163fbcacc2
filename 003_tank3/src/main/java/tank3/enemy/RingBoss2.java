/*
 * A boss that slides in from off screen along one of four right-angle directions, fires through
 * gapShot, slides back out and repeats from a new random direction. myMove runs a phase counter
 * from 0 to 16 and forwards every phase change to the four RingTurret objects it created. It
 * places the body at the screen center plus radius along angle. Damage it takes is not kept:
 * consumeDamage hands it to the caller and refills energy, and the running total widens the
 * gapShot value. Its death also kills the turrets.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

final class RingBoss2 extends Enemy
{
  private double radius;
  private double angle;
  private int phase;
  /**
   * Running total of what consumeDamage has handed out; together with absorbLimit it sets the
   * gapShot value in myMove.
   */
  private int damageAbsorbed;
  private int absorbLimit;
  private RingTurret turrets[];

  RingBoss2(final int maxEnergy, final int x, final int y)
  {
    super(10000, x, -130, 215);
    absorbLimit = 700;
    mBrakeRate = 20.0D;
    mSpeed = 0.0D;
    mDamage = 200;
    mBulletType = 32;
    mBulletSpeed = 6.2D;
    setShotInfo(30, 10);
    mIsNotDieOut = true;
    mIsNotGoOut = false;
    mIsThroughBlock = true;
    mDeadCount = 260;
    mMaxDamageCount = 120;
    setGuardRate(2, 0.5D);
    setGuardRate(4, 1.0 / 7);
    setGuardRate(15, 0.5D);
    setGuardRate(0, 2D);
    turrets = new RingTurret[4];
    // Turrets are registered with the manager as separate enemies; this object keeps the array to
    // forward orientation, phase and death to them.
    final MainView manager = (MainView)SKM.getManager();
    for (int i = 0; i < turrets.length; i++) {
      turrets[i] = new RingTurret(i, 80D);
      manager.addEnemy(turrets[i]);
    }

    mImages = new SKMImage[2][1];
    mImages[0][0] = new SKMImage("enemy" + mType + ".png");
    mImages[1] = getDamagedImage(mImages[0]);
    setOrientation(Math.PI / 2);
  }

  /**
   * Returns the energy lost since the previous call and restores full energy, so damage never
   * lowers this enemy's own energy. If energy stands 60 below the maximum, it returns 60 and adds
   * 60 to damageAbsorbed.
   */
  final int consumeDamage()
  {
    int delta = mMaxEnergy - mEnergy;
    damageAbsorbed += delta;
    mEnergy = mMaxEnergy;
    return delta;
  }

  private void setOrientation(final double rot)
  {
    angle = rot;
    for (int i = 0; i < turrets.length; i++) {
      turrets[i].setOrientation(angle);
    }

    setPhase(0);
    mSpeed = 0.0D;
    // The starting radius is negative, so the body begins on the side opposite to angle, half a
    // screen width plus 230 pixels from the center, and moves toward the center as radius grows.
    radius = -(SKM.getManager().getDrawWidth() / 2 + 70 + 160D);
    // Angles are multiples of π/2 computed exactly in double arithmetic, so these equality tests
    // hold. At 0 or π the hit box is taller than wide; otherwise the sizes are swapped to follow
    // the rotated image.
    if (angle == 0.0D || angle == Math.PI) {
      mSizeW = 128;
      mSizeH = 140;
      mMaxW = 90;
      mMaxH = 120;
    } else {
      mSizeW = 140;
      mSizeH = 128;
      mMaxW = 120;
      mMaxH = 90;
    }
  }

  /**
   * Every phase change resets mCount and speed, so each phase times itself from zero and each push
   * or pull starts from rest.
   */
  private void setPhase(final int p)
  {
    phase = p;
    mCount = 0;
    mSpeed = 0.0D;
    for (int i = 0; i < turrets.length; i++) {
      turrets[i].setPhase(phase);
    }

  }

  @Override
  protected final void myMove()
  {
    final MainView manager = (MainView)SKM.getManager();
    // Push phases raise the speed by 1.8 each tick. The pull phases 11, 13 and 15 apply the same
    // steps with the opposite sign for the same number of ticks, so the body returns to its
    // starting radius. The odd phases between the pushes are pauses.
    if (phase == 0 || phase == 2 || phase == 4) {
      mSpeed += 1.8D;
      radius += mSpeed;
      if (mCount == 10) {
        setPhase(phase + 1);
        manager.playSound("boss9.machine");
      }
    } else if (phase == 1 || phase == 3 || phase == 5) {
      if (mCount == 10) {
        setPhase(phase + 1);
      }
    } else if (phase == 6) {
      if (mCount == 1) {
        manager.playSound("biribiri");
      }
      if (mCount == 10) {
        setPhase(7);
        manager.playSound("boss9.machine");
      }
    } else if (phase == 7) {
      // Phase 7 is the long hold; through phases 6 to 8 the shots leave from 64 pixels ahead of
      // the center along angle.
      if (mCount == 84) {
        setPhase(8);
        manager.playSound("boss9.machine");
      }
    } else if (phase == 9) {
      if (mCount == 10) {
        setPhase(10);
        manager.playSound("boss9.machine");
      }
    } else if (phase == 11 || phase == 13 || phase == 15) {
      mSpeed -= 1.8D;
      radius += mSpeed;
      if (mCount == 10) {
        setPhase(phase + 1);
        manager.playSound("boss9.machine");
      }
    } else if (phase == 8 || phase == 10 || phase == 12 || phase == 14) {
      if (mCount == 10) {
        setPhase(phase + 1);
      }
    } else if (phase == 16) {
      // After the last pull, waits 60 counts and restarts at phase 0 facing one of the four right
      // angles, chosen at random.
      if (mCount == 60) {
        setOrientation(SKM.getRandom().nextInt(4) * Math.PI / 2.0);
      }
    }
    final double angleSin = Math.sin(angle);
    final double angleCos = Math.cos(angle);
    setXY(SKMUtil.toInt(manager.getDrawWidth() / 2 + radius * angleCos), SKMUtil.toInt(manager.getDrawHeight() / 2 + radius * angleSin));
    if (6 <= phase && phase < 9) {
      // The gap value grows with absorbed damage under integer division: 350 absorbed against a
      // limit of 700 gives 50 + 14000/700 = 70.
      gapShot(mX + SKMUtil.toInt(angleCos * 64D), mY + SKMUtil.toInt(angleSin * 64D), angle, (50 + (40 * damageAbsorbed) / absorbLimit));
    }
  }

  @Override
  protected final void deadAction()
  {
    super.deadAction();
    for (int i = 0; i < turrets.length; i++) {
      turrets[i].die();
    }

  }

  @Override
  protected final void myPaint(final SKMGraphics g)
  {
    g.rotate(angle, mDrawX, mDrawY);
    // The 64 and 70 offsets match the 128 by 140 box used at angle 0; the gradient orb is drawn
    // unrotated on top.
    g.drawImage(mImages[( isDamaging() ?  1 : 0)][0], mDrawX - 64, mDrawY - 70);
    g.rotate(-angle, mDrawX, mDrawY);
    g.setGradient(new SKMRadialGradient(mDrawX - 5, mDrawY - 5, 30f, new float[] {
      0.0F, 0.3F, 1.0F
    }, new SKMColor[] {
      getStateColor(230, 230, 230), getStateColor(200, 200, 130), getStateColor(80, 80, 30)
    }));
    g.fillOval(mDrawX - 15, mDrawY - 15, 30, 30);
    g.setGradient(null);
  }

  protected final void burst(SKMGraphics g)
  {
    paintDeath(g);
  }
}
