/*
 * Runs a boss that creates two RotatingEnemy arms, hands them to the manager, and moves them
 * relative to its own body each frame. While active, myMove plays a scripted entrance through
 * attackState 1 to 3: the body falls to mid-screen, the arms fly in and stop, and the body hops
 * and spins before deactivating. Otherwise moveState 0 to 5 loops: wander and aim shots, dash to
 * the farthest corner, spread the arms, run one of two randomly chosen shot patterns, then pull
 * the arms back. The spinning and shaking flags are set in myMove through setters that start or
 * stop a looping sound, and myPaint reads them to tilt or jolt the sprite.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;

import tank3.BossCharacter;
import tank3.MainView;
import tank3.shot.RotatingEnemyShot;

public final class TwinArmBoss extends BossCharacter {
  private RotatingEnemy leftArm;
  private RotatingEnemy rightArm;
  /**
   * Read by myPaint, which tilts the sprite by plus or minus 30 degrees, switching every two
   * frames.
   */
  private boolean spinning;
  /**
   * Read by myPaint, which lifts the sprite 8 px for two of every four frames.
   */
  private boolean shaking;
  /**
   * Corner picked at mCount 600 of moveState 0; moveState 1 travels to it.
   */
  private int targetX;
  private int targetY;
  /**
   * A coin flip in moveState 1 chooses spinning followed by moveState 4 (true), or shaking
   * followed by moveState 3 (false).
   */
  private boolean leftFirst;
  /**
   * Makes the "arms stopped" sound switch fire once per phase; it is cleared again when a new stop
   * is requested.
   */
  private boolean phaseDone;

  public TwinArmBoss(final int type) {
    // The body starts horizontally centred at y -200, above the top edge, since y grows downward.
    super(960, SKM.getManager().getDrawWidth() / 2, -200, type);
    mDamage = 65;
    mBrakeRate = 20.0;
    mBulletType = 28;
    mBulletSpeed = 3.9;
    mSpeed = 2.7;
    setGuardRate(4, 1.0 / 7.0);
    setGuardRate(11, 0.5);
    setGuardRate(8, 2.0);
    setGuardRate(14, 3.0);
    mImages = new SKMImage[2][1];
    mImages[0][0] = new SKMImage("enemy" + type + ".png");
    mImages[1] = getDamagedImage(mImages[0]);
    mSizeW = 40;
    mSizeH = 90;
    mMaxW = 36;
    mMaxH = 84;
    final MainView tManager = (MainView) SKM.getManager();
    final int tW = tManager.getDrawWidth();
    final int tH = tManager.getDrawHeight();
    // Each arm starts 100 px beyond a lower corner of the screen.
    leftArm = new RotatingEnemy(-100, tH + 100, true);
    rightArm = new RotatingEnemy(tW + 100, tH + 100, false);
    tManager.addEnemy(leftArm);
    tManager.addEnemy(rightArm);
    // When isBoss() is true, construction ends here with the arms off screen; otherwise body and
    // arms are posed at fixed points, told to stop rotating and deactivated.
    if (isBoss()) return;
    setY(260.0);
    leftArm.setXY(332.0, 276.0);
    rightArm.setXY(276.0, 276.0);
    leftArm.setRotating(true);
    rightArm.setRotating(true);
    leftArm.requestStop();
    rightArm.requestStop();
    deactivate();
  }

  @Override
  protected final void myMove() {
    final MainView tManager = (MainView) SKM.getManager();
    final int tW = tManager.getDrawWidth();
    final int tH = tManager.getDrawHeight();
    if (active) {
      if (attackState == 1) {
        // Gravity of 0.1 per frame until the body reaches half the screen height.
        mSpeedY += 0.1;
        if (tH / 2 <= mY) {
          setAttackState(2);
          mSpeedY = 0.0;
          tManager.playSound("shot");
          return;
        }
      } else if (attackState == 2) {
        if (mCount == 60) {
          leftArm.setSpeedXY(4.0, -4.0);
          rightArm.setSpeedXY(-4.0, -4.0);
          leftArm.setRotating(true);
          rightArm.setRotating(true);
          tManager.playSound("boss1.wind", true);
        }
        // The arms rise 4 px per frame from frame 60; once the left arm is 25 px above mid-height,
        // both halt and are asked to stop rotating, which they finish on their own.
        if (leftArm.getY() < tH / 2 - 25) {
          leftArm.setSpeedXY(0.0, 0.0);
          rightArm.setSpeedXY(0.0, 0.0);
          leftArm.requestStop();
          rightArm.requestStop();
        }
        // The sound swap waits for the left arm to report that rotation has ended after the
        // launch.
        if (!phaseDone && 60 < mCount && !leftArm.isRotating()) {
          tManager.stopSound("boss1.wind");
          tManager.playSound("freeze");
          phaseDone = true;
        }
        if (mCount == 100) {
          // The hop starts at -7 and gains 0.1 per frame, so the speed passes 6 about 130 frames
          // later, which ends the hop.
          mSpeedY = -7;
        }
        if (100 < mCount) {
          mSpeedY += 0.1;
          if (6 < mSpeedY) {
            mSpeedY = 0.0;
            setAttackState(3);
            setSpinning(true);
            phaseDone = false;
            return;
          }
        }
      } else if (attackState == 3) {
        if (mCount == 50) {
          setSpinning(false);
        }
        if (mCount == 150) {
          deactivate();
        }
      }
      return;
    }
    if (moveState == 0) {
      if (mCount % 100 == 1) {
        // A random multiple of 4 degrees in 0 to 356, converted to radians.
        final double rad = 2 * Math.PI / 360 * (SKM.getRandom().nextInt(90) * 4);
        setSpeedByRadian(rad, mSpeed);
      }
      // Each 100-frame cycle moves for frames 1 to 69 and stands still for the rest.
      if (mCount % 100 == 70) {
        mSpeedY = 0.0;
        mSpeedX = 0.0;
      }
      if (mCount % 70 == 69) {
        shoot(0);
      }
      if (mCount == 600) {
        // Picks the inset corner with the largest squared distance from the body; with strict
        // less-than, ties keep the earlier corner. From near (100,100) it picks (tW-100, tH-100).
        final int[][] tXY = {{100, 100}, {tW - 100, 100}, {100, tH - 100}, {tW - 100, tH - 100}};
        int tIndex = 0;
        int tMax = 0;
        for (int i = 0; i < tXY.length; i++) {
          final int tX = mX - tXY[i][0];
          final int tY = mY - tXY[i][1];
          final int tMax2 = tX * tX + tY * tY;
          if (tMax < tMax2) {
            tMax = tMax2;
            tIndex = i;
          }
        }
        targetX = tXY[tIndex][0];
        targetY = tXY[tIndex][1];
        final double rad1 = getRad(mX, mY, targetX, targetY);
        setSpeedByRadian(rad1, mSpeed);
        setMoveState(1);
      }
      // The arms ride 28 px to each side and 37 px below the body.
      leftArm.setXY(mX + 28, mY + 37);
      rightArm.setXY(mX - 28, mY + 37);
    } else if (moveState == 1) {
      // Snap to the target once it is less than one step away, so the body never overshoots; zero
      // speed on both axes ends the dash.
      if (Math.abs(mX - targetX) < Math.abs(mSpeedX)) {
        mSpeedX = 0;
        setX(targetX);
      }
      if (Math.abs(mY - targetY) < Math.abs(mSpeedY)) {
        mSpeedY = 0;
        setY(targetY);
      }
      if (mCount % 60 == 1) {
        shoot(1);
      }
      if (mSpeedX == 0.0 && mSpeedY == 0.0) {
        setMoveState(2);
        leftFirst = (0 == SKM.getRandom().nextInt(2));
      }
      leftArm.setXY(mX + 28, mY + 37);
      rightArm.setXY(mX - 28, mY + 37);
    } else if (moveState == 2) {
      if (mCount == 20) {
        leftArm.setXY(mX, mY);
        rightArm.setXY(mX, mY);
        leftArm.setBlocking(true);
        rightArm.setBlocking(true);
        // From the body, the arms fly at 5 px per frame, 45 degrees either side of the direction
        // to screen centre, until frame 50 (150 px).
        final double radToMid = getRad(mX, mY, tW / 2, tH / 2);
        final double rad1 = radToMid + Math.PI / 4;
        leftArm.setSpeedXY(5 * Math.cos(rad1), 5 * Math.sin(rad1));
        final double rad2 = radToMid - Math.PI / 4;
        rightArm.setSpeedXY(5 * Math.cos(rad2), 5 * Math.sin(rad2));
        tManager.playSound("boss1.wind", true);
      }
      if (mCount == 50) {
        leftArm.setSpeedXY(0.0, 0.0);
        rightArm.setSpeedXY(0.0, 0.0);
      }
      if (mCount == 70) {
        if (leftFirst) {
          setSpinning(true);
        } else {
          setShaking(true);
        }
      }
      if (mCount == 120) {
        if (leftFirst) {
          setSpinning(false);
        } else {
          setShaking(false);
        }
      }
      if (mCount == 180) {
        // A spin leads to the sweeping pattern (4), a shake to the cross pattern (3).
        setMoveState(leftFirst ? 4 : 3);
        return;
      }
    } else if (moveState == 3) {
      // Every 80 frames, one shot from each edge along the player's current row and column.
      if (mCount % 80 == 1) {
        shoot(2);
      }
      if (mCount == 600) {
        setMoveState(5);
        return;
      }
    } else if (moveState == 4) {
      // Fires at frames 1, 51, 101 and so on while below 50*(tW/50); with tW 480 that limit is
      // 450, so the state end at 400 is reached first.
      if (mCount < 50 * (tW / 50) && mCount % 50 == 1) {
        shoot(3);
      }
      if (mCount == 400) {
        setMoveState(5);
        return;
      }
    } else if (moveState == 5) {
      if (mCount == 30) {
        final double r = 5;
        // Each arm heads back toward the body at 5 px per frame until frame 60.
        final double rad1 = getRad(leftArm.getX(), leftArm.getY(), mX, mY);
        leftArm.setSpeedXY(r * Math.cos(rad1), r * Math.sin(rad1));
        final double rad2 = getRad(rightArm.getX(), rightArm.getY(), mX, mY);
        rightArm.setSpeedXY(r * Math.cos(rad2), r * Math.sin(rad2));
      }
      if (mCount == 60) {
        leftArm.setSpeedXY(0.0, 0.0);
        rightArm.setSpeedXY(0.0, 0.0);
        leftArm.requestStop();
        rightArm.requestStop();
        phaseDone = false;
      }
      // Once the left arm stops rotating, both arms stop blocking and the wind loop gives way to
      // the freeze sound.
      if (!phaseDone && !leftArm.isRotating()) {
        leftArm.setBlocking(false);
        rightArm.setBlocking(false);
        tManager.stopSound("boss1.wind");
        tManager.playSound("freeze");
        phaseDone = true;
      }
      if (mCount == 90) {
        setMoveState(0);
      }
    }

  }

  private final void shoot(final int iIndex) {
    final MainView tManager = (MainView) SKM.getManager();
    final int tW = tManager.getDrawWidth();
    final int tH = tManager.getDrawHeight();
    if (iIndex == 0) {
      // Aimed at the player with a random offset of up to about 30 degrees.
      final double rad0 = getRadToMine(mX, mY) + (Math.PI / 180.0) * SKM.getRandom().nextInt(-30, 30);
      tManager.addEnemy(new RotatingEnemyShot(mX, mY, rad0, mBulletSpeed, 28, 24, this));
    } else if (iIndex == 1) {
      final double rad = getRadToMine(mX, mY);
      tManager.addEnemy(new RotatingEnemyShot(mX, mY, rad, mBulletSpeed, 28, 24, this));
    } else if (iIndex == 2) {
      final int tX = tManager.getMine().getX();
      final int tY = tManager.getMine().getY();
      tManager.addEnemy(new RotatingEnemyShot(tX, 0, Math.PI / 2, mBulletSpeed, 28, 24, this));
      tManager.addEnemy(new RotatingEnemyShot(tX, tH, -Math.PI / 2, mBulletSpeed, 28, 24, this));
      tManager.addEnemy(new RotatingEnemyShot(0, tY, 0.0, mBulletSpeed, 28, 24, this));
      tManager.addEnemy(new RotatingEnemyShot(tW, tY, Math.PI, mBulletSpeed, 28, 24, this));
    } else if (iIndex == 3) {
      // The firing lines sweep inward from the side nearest the body, about 83 px per shot: at
      // mCount 51, tC is 85, so tX is 85 on the left half or tW-185 on the right.
      final int tC = mCount * 50 / 30;
      final int tX = mX < tW / 2 ? tC : tW - 100 - tC;
      final int tY = mY < tH / 2 ? tC : tH - 100 - tC;
      // Vertical shots move 3 faster than mBulletSpeed, horizontal ones 2 faster.
      tManager.addEnemy(new RotatingEnemyShot(tX, 0, Math.PI / 2, mBulletSpeed + 3, 28, 24, this));
      tManager.addEnemy(new RotatingEnemyShot(tX, tH, -Math.PI / 2, mBulletSpeed + 3, 28, 24, this));
      tManager.addEnemy(new RotatingEnemyShot(0, tY, 0.0, mBulletSpeed + 2, 28, 24, this));
      tManager.addEnemy(new RotatingEnemyShot(tW, tY, Math.PI, mBulletSpeed + 2, 28, 24, this));

    }
  }

  /**
   * Spinning and shaking share the same looping sound.
   */
  private final void setSpinning(final boolean b) {
    spinning = b;
    if (b) {
      SKM.getManager().playSound("kakukaku", true);
    } else {
      SKM.getManager().stopSound("kakukaku");
    }
  }

  //ぶるぶる
  private final void setShaking(final boolean b) {
    shaking = b;
    if (b) {
      SKM.getManager().playSound("kakukaku", true);
    } else {
      SKM.getManager().stopSound("kakukaku");
    }
  }

  @Override
  protected final void deadAction() {
    super.deadAction();
    final MainView tManager = (MainView) SKM.getManager();
    // Clears the other non-boss enemies and stops both looping sounds that may still be playing.
    tManager.killNonBosses();
    tManager.stopSound("boss1.wind");
    tManager.stopSound("kakukaku");
  }

  @Override
  protected final void myPaint(final SKMGraphics g) {
    if (active && !spinning) {
      // While active and not spinning, the sprite is clipped at screen mid-height. With height
      // 800, mDrawY 380 and mSizeH 90: 400-380=20 is below 45, so the clip is 65 px tall, ending
      // at y 400.
      if (SKM.getManager().getDrawHeight() / 2 - mDrawY < mSizeH / 2) {
        final int tH = mSizeH / 2 + SKM.getManager().getDrawHeight() / 2 - mDrawY;
        g.clipRect(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, tH);
      }
    }
    final int tShakeY = shaking && mCount % 4 < 2 ? -8 : 0;
    double rad = 0.0;
    if (spinning) {
      if (mCount % 4 < 2) {
        rad = Math.PI / 6.0;
      } else {
        rad = -Math.PI / 6.0;
      }
    }
    // The rotation is reversed after drawing so later drawing is not tilted.
    if (rad != 0.0) g.rotate(rad, mDrawX, mDrawY);
    g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 + tShakeY);
    if (rad != 0.0) g.rotate(-rad, mDrawX, mDrawY);
    // Cleared whenever active, including frames where no clip was set.
    if (active) g.clearClip();
  }
}
