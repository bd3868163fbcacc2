/*
 * Defines a large shield body that another class in this package drives, through setMode/moveTo,
 * setActive, speedUp, takeHitFlag and refillEnergy. It has 10000 energy and stays on the field.
 * Its height pulses every frame, and myMove runs one movement pattern per mode, each counted by
 * mCount against modeTimer. While active it lets ordinary attacks pass through but accepts a
 * HomingShot. The first such hit makes it solid and clears hitFlag, which takeHitFlag reports
 * once.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.Enemy;
import tank3.shot.HomingShot;

final class ShieldEnemy extends Enemy {
  private boolean active;
  private boolean hitFlag;
  private int mode;
  private int phase;
  private int modeTimer;
  private int targetX, targetY;
  private double angle;
  ShieldEnemy() {
    // Starts off-screen at (−100, −100) until setMode or moveTo places it.
    super(10000, -100, -100, 205);
    mSizeW = 100;
    mMaxW = 94;
    mDamage = 45;
    mBrakeRate = 20;
    mSpeed = 3.5;
    mIsThroughAttack = true;
    mIsThroughBlock = true;
    mIsNotDieOut = true;
    mIsNotGoOut = false;
    mMaxDamageCount = 120;
    setGuardRate(8, 0.3);
    setGuardRate(12, 0.5);
    setGuardRate(0, 3);
    active = true;
    hitFlag = true;
    // Random phase so separate shields pulse out of step.
    phase = SKM.getRandom().nextInt(50);
  }

  final void setActive(boolean b) {
    active = b;
    // An inactive shield is also skipped by homing shots and is not drawn.
    mIsThroughHoming = !active;
  }

  final void speedUp() {
    mSpeed += 2.0;
  }

  /**
   * Returns false once after a homing hit, then resets to true, so each hit is reported a single
   * time.
   */
  final boolean takeHitFlag() {
    boolean flag = hitFlag;
    hitFlag = true;
    return flag;
  }

  /**
   * Returns the amount restored, e.g. 10000 max with 9700 left returns 300.
   */
  final int refillEnergy() {
    int r = mMaxEnergy - mEnergy;
    mEnergy = mMaxEnergy;
    return r;
  }

  /**
   * Modes: 0 stops, 1 travels to a target (via moveTo), 2 and 3 alternate vertical and horizontal
   * legs, and 4 drifts on random headings. Resetting mCount restarts the modeTimer count.
   */
  final void setMode(int m) {
    mode = m;
    mCount = 0;
    hitFlag = true;
    int w = SKM.getManager().getDrawWidth();
    int h = SKM.getManager().getDrawHeight();
    if (mode == 0) {
      mSpeedY = 0;
      mSpeedX = 0;
    } else if (mode == 2) {
      modeTimer = SKM.getRandom().nextInt(100, 280);
      // Mode 2 first moves vertically, with positive Y speed when in the left half.
      mSpeedY = mSpeed * (mX < w / 2 ? 1 : -1);
    } else if (mode == 3) {
      // A timer of 1 makes the horizontal leg switch to a vertical leg as soon as mCount reaches
      // 1.
      modeTimer = 1;
      mSpeedX = mSpeed * (mY < h / 2 ? 1 : -1);
    } else if (mode == 4) {
      angle = getRad(mX, mY, w / 2, h / 2);
      setSpeedByRadian(angle, mSpeed);
      modeTimer = SKM.getRandom().nextInt(50, 80);
    }
  }

  final int getMode() {
    return mode;
  }

  final void moveTo(int x, int y) {
    targetX = x;
    targetY = y;
    double ang = getRad(mX, mY, targetX, targetY);
    setSpeedByRadian(ang, mSpeed);
    // setMode(1) has no branch that touches speed, so the heading set just above survives.
    setMode(1);
  }

  @Override
  protected final void myMove() {
    int w = SKM.getManager().getDrawWidth();
    int h = SKM.getManager().getDrawHeight();
    // Height = 75 + 25·sin(phase·10°) for width 100, swinging 50..100 over a 36-frame period; the
    // hit height stays 8 px smaller.
    mSizeH = SKMUtil.toInt((3 * mSizeW) / 4 + mSizeW / 4 * Math.sin(phase * 10 * (Math.PI / 180.0)));
    mMaxH = mSizeH - 8;
    phase++;
    if (mode == 1) {
      // Each axis stops once within one step of the target; when both have stopped, the shield
      // falls back to mode 0.
      if (Math.abs(mX - targetX) < Math.abs(mSpeedX)) {
        mSpeedX = 0;
      }
      if (Math.abs(mY - targetY) < Math.abs(mSpeedY)) {
        mSpeedY = 0;
      }
      if (mSpeedX == 0 && mSpeedY == 0) {
        mode = 0;
      }
      return;
    }else if (mode == 2) {
      // Vertical leg: bounces between y = 90 and h − 90 until mCount hits modeTimer, then dashes
      // toward the opposite side.
      if (mSpeedX == 0) {
        if (mSpeedY < 0 && mY < 90) {
          mSpeedY = -mSpeedY;
          setY(90);
        }
        if (0 < mSpeedY && h - 90 < mY) {
          mSpeedY = -mSpeedY;
          setY(h - 90);
        }
        if (mCount == modeTimer) {
          mSpeedX = mSpeed * (mX < w / 2 ? 1 : -1);
          mSpeedY = 0;
        }
      }else {
        // Horizontal leg ends clamped at x = 90 or w − 90; a new random timer then starts the next
        // vertical leg.
        if (mSpeedX < 0 && mX < 90) {
          mSpeedX = 0;
          setX(90);
        }
        if (0 < mSpeedX && w - 90 < mX) {
          mSpeedX = 0;
          setX(w - 90);
        }
        if (mSpeedX == 0) {
          modeTimer = SKM.getRandom().nextInt(100, 280);
          mCount = 0;
          mSpeedY = mSpeed * (mX < w / 2 ? 1 : -1);
        }
      }
      return;
    }else if (mode == 3) {
      // Mode 3 mirrors mode 2 with the axes swapped.
      if (mSpeedY == 0) {
        if (mSpeedX < 0 && mX < 90) {
          mSpeedX = -mSpeedX;
          setX(90);
        }
        if (0 < mSpeedX && w - 90 < mX) {
          mSpeedX = -mSpeedX;
          setX(w - 90);
        }
        if (mCount == modeTimer) {
          mSpeedX = 0;
          mSpeedY = mSpeed * (mY < h / 2 ? 1 : -1);
        }
      }else {
        if (mSpeedY < 0 && mY < 90) {
          mSpeedY = 0;
          setY(90);
        }
        if (0 < mSpeedY && h - 90 < mY) {
          mSpeedY = 0;
          setY(h - 90);
        }
        if (mSpeedY == 0) {
          modeTimer = SKM.getRandom().nextInt(100, 280);
          mCount = 0;
          mSpeedX = mSpeed * (mY < h / 2 ? 1 : -1);
        }
      }
      return;
    }else if (mode == 4) {
      if (mCount == modeTimer) {
        // Every modeTimer frames, picks a heading that is a multiple of 4° (0..356).
        int k = 4 * SKM.getRandom().nextInt(90);
        angle = (double) k * (Math.PI / 180.0);
        setSpeedByRadian(angle, mSpeed);
        modeTimer = SKM.getRandom().nextInt(100, 160);
        mCount = 0;
      }
      // Inside a 32 px margin (plus half size) from any edge, the heading turns by −90° each frame
      // until the shield is clear.
      if (mX < 32 + mSizeW / 2 || w - 32 - mSizeW / 2 < mX 
          || mY < 32 + mSizeH / 2 || h - 32 - mSizeH / 2 < mY) {
        angle -= Math.PI / 2.0;
        setSpeedByRadian(angle, mSpeed);
      }
      return;
    }
  }

  @Override
  public final boolean isAttacked(GameCharacter c) {
    // Briefly disables pass-through so the inherited check can register a HomingShot, then
    // restores it.
    if (c instanceof HomingShot && mIsThroughAttack && active) {
      mIsThroughAttack = false;
      boolean flag = super.isAttacked(c);
      mIsThroughAttack = true;
      return flag;
    }
    return super.isAttacked(c);
  }

  @Override
  public final void damaged(int damage, GameCharacter c) {
    super.damaged(damage, c);
    // Only the first homing hit while pass-through and active makes the shield solid.
    if (mIsThroughAttack && active) {
      if (c instanceof HomingShot) {
        hitFlag = false;
        mIsThroughAttack = false;
      }
    }
  }

  @Override
  protected final void myPaint(SKMGraphics g) {
    if (!active) {
      return;
    }
    // Pass-through draws faint (alpha 40 or 30); solid draws at 120 or 255.
    setStateColor(g, 0, 100, 0, mIsThroughAttack ? 40 : 120);
    g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);

    setStateColor(g, 0, 160, 100, mIsThroughAttack ? 40 : 120);
    // Inner shapes: a tall oval a quarter of the width wide, a circle of that width, and a circle
    // 8 px smaller inside it.
    int w = mSizeW / 4;
    int h = mSizeH;
    g.fillOval(mDrawX - w / 2, mDrawY - h / 2, w, h);

    setStateColor(g, 0, 180, 120, mIsThroughAttack ? 40 : 255);
    g.fillOval(mDrawX - w / 2, mDrawY - w / 2, w, w);

    setStateColor(g, 0, 200, 140, mIsThroughAttack ? 30 : 255);
    g.fillOval(mDrawX - w / 2 + 4, mDrawY - w / 2 + 4, w - 8, w - 8);
  }
}
