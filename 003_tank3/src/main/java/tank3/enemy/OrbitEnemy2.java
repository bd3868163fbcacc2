/*
 * Runs an invulnerable satellite that circles a StageBoss, with a radius that grows to 90. It can
 * carry one LaserCannon, which it moves along with itself each call. The turning direction and
 * rate depend on the retracting flag and on whether a laser is attached. When the laser reports
 * dead, the reference is dropped. When the satellite dies, the laser is turned toward the player.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.shot.LaserCannon;

final class OrbitEnemy2 extends Enemy {
  private StageBoss anchor;
  private double angle;
  private int radius;
  private double angularSpeed;
  /**
   * When true, this overrides both other rotation modes.
   */
  private boolean retracting;
  /**
   * Set by fire and cleared in myMove once the laser is dead; null means no laser is attached.
   */
  private LaserCannon shot;

  /**
   * 周回するレーザーキャノン
   */
  OrbitEnemy2(
      final int iStartX, final int iStartY, final double iStartAngle,
      final StageBoss iAnchor) {

    super(10000, iStartX, iStartY, 218);

    mSizeH = 30;
    mSizeW = 30;

    mMaxH = 26;
    mMaxW = 26;
    mPowerRate = mPowerRate * 1.5;

    mBrakeRate = 20.0;

    mBulletType = 57;
    mBulletSpeed = 1.4;
    setShotInfo(60, 1);

    mIsNoDamage = true;
    mIsNotGoOut = false;
    mIsNotDieOut = true;
    mIsThroughBlock = true;

    angle = iStartAngle;
    anchor = iAnchor;
  }

  public final void fire(final double iAngle) {
    shot = new LaserCannon(mX, mY, iAngle, 0.0, 57, 30, this);
    setBullet(shot);
  }

  public final void setRetracting(final boolean iRetracting) {
    retracting = iRetracting;
  }

  public final void setAngularSpeed(final double iAngularSpeed) {
    angularSpeed = iAngularSpeed;
  }

  public final void setShotAngle(final double iAngle) {
    // Has no effect unless a laser is currently attached.
    if (shot != null) shot.setAngle(iAngle);
  }

  @Override
  protected final void myMove() {
    // Starting from 0 in steps of 2, the radius reaches exactly 90 after 45 calls and stays there.
    if (radius < 90) radius += 2;

    if (retracting) {
      angle -= 0.5;
    } else if (shot == null) {
      angle = angle + angularSpeed;
    } else {
      // While a laser is attached, the angle steps by a fixed -0.03 radians and angularSpeed is
      // ignored.
      angle = angle - 0.03;
    }

    // The position is recomputed from the anchor every call, so the satellite keeps circling while
    // the boss moves.
    final int tX = anchor.getX() + SKMUtil.toInt(radius * Math.cos(angle));
    final int tY = anchor.getY() + SKMUtil.toInt(radius * Math.sin(angle));
    setXY(tX, tY);
    if (shot != null) {
      shot.setXY(tX, tY);
      // Dropping the dead laser lets rotation go back to angularSpeed.
      if (shot.isDead()) shot = null;
    }
  }

  @Override
  protected final void deadAction() {
    if(shot != null) shot.setAngle(getRadToMine(shot.getX(), shot.getY()));
  }

  @Override
  protected final void myPaint(final SKMGraphics g) {
    g.setGradient(
        new SKMRadialGradient(
            mDrawX - 3, mDrawY - 3, mSizeW / 2,
            new float[]{0.0f, 0.3f, 1.0f},
            new SKMColor[]{
                SKMColor.WHITE,
                new SKMColor(180, 180, 180),
                new SKMColor(80, 80, 80)}));

    g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);

    // Clears the gradient so later fills on the same graphics are not shaded with it.
    g.setGradient(null);
  }
}
