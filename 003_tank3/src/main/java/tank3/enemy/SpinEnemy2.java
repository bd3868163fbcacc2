/*
 * A fixed turret that swings its barrel back and forth and calls shotByRadian from the barrel tip
 * on every move. myMove updates the swing angle and the hull points. myPaint rotates a barrel
 * shape by the same angle about a pivot 9 px above the centre.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

/**
回転型
砲口を左右に振りながら、その砲口から射撃する

*/
public final class SpinEnemy2 extends Enemy {

  private int[] hullXOffsets;
  private int[] hullYOffsets;
  private int[] hullXs;
  private int[] hullYs;
  private double angle;
  private boolean turningBack;

  /**
  コンストラクタ
  @param x x座標
  @param y y座標
  @param location 出現位置
  */
  public SpinEnemy2(int x, int y, int type) {
    super(1, x, y, type);
    // A spawn y below 121 is shifted down by 121.
    if (y < 121) {
      setY(y + 121);
    }
    mMaxH = 40;
    mMaxW = 40;
    mSizeH = 60;
    mSizeW = 60;
    mDamage = 30;
    mBulletSpeed = 2;
    mBulletType = 24;
    mShotType = 2;
    setShotInfo(10, 100);

    mCount = SKM.getRandom().nextInt(100);
    hullXOffsets = new int[]{-7, 7, 0};
    hullYOffsets = new int[]{9, 9, -9};
    hullXs = new int[hullXOffsets.length];
    hullYs = new int[hullYOffsets.length];
  }

  /**
  移動実処理
  */
  @Override
  protected final void myMove() {
    if (turningBack) {
      angle += 0.04;
    } else {
      angle -= 0.04;
    }
    // Steps of 0.04 from 0 pass π/2 after 40 counts, at 1.6. The swing therefore spans about ±1.6
    // rad, and a full back-and-forth takes 160 counts.
    if (Math.PI / 2 < Math.abs(angle)) {
      turningBack = (! turningBack);
    }
    for (int i = 0; i < hullXOffsets.length; i++) {
      hullXs[i] = mX + hullXOffsets[i];
      hullYs[i] = mY + hullYOffsets[i];
    }
    // The muzzle sits 18 px from the pivot, straight up at angle 0; the bullet heading is the
    // swing angle minus π/3.
    shotByRadian(mX + SKMUtil.toInt(18.0 * Math.sin(angle)), mY - 9 - SKMUtil.toInt(18.0 * Math.cos(angle)), angle - Math.PI / 3.0);
  }

  /**
  個別描画
  */
  @Override
  protected final void myPaint(SKMGraphics g) {
    // Rebuilt on each paint because the loop overwrites these arrays with screen points. Rotating
    // (0,-18) gives the same tip as the muzzle in myMove.
    int[] xs = new int[]{0, 7, 0, -7};
    int[] ys = new int[]{0, -18, -18, -18};

    double tmpCos = Math.cos(angle);
    double tmpSin = Math.sin(angle);

    double tmpXX = 0;
    double tmpYY = 0;
    for (int i = 0; i < xs.length; i++) {
      tmpXX = (xs[i] * tmpCos) - (ys[i] * tmpSin);
      tmpYY = (xs[i] * tmpSin) + (ys[i] * tmpCos);
      xs[i] = mDrawX + SKMUtil.toInt(Math.round(tmpXX));
      ys[i] = mDrawY - 9 + SKMUtil.toInt(Math.round(tmpYY));
    }

    setStateColor(g, 0, 150, 255);
    g.fillPolygon(hullXs, hullYs);
    g.fillPolygon(xs, ys);
  }

}
// [EOF] SpinEnemy2.java
