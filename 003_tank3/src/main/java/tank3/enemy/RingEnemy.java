/*
 * An enemy that chases the player with its ring closed, then stops and slowly opens a gap toward
 * the player. It sprays jittered shots from the edge of the gap and then closes again. mIsNoDamage
 * follows the gap's width, so it can be hurt only while the opening is wider than 20 degrees.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

/**
リング型
輪が閉じている間は攻撃が当たらない。輪が開くと攻撃可能になり、自機狙いした上で
ばらまき射撃する。

*/
public final class RingEnemy extends Enemy {

  // 現在状態(1巡回式)0:移動(ダメージなし) 1:攻撃状態 2:射撃モード 3:回転停止
  private int state;
  private int ringRadius;
  private double sweepAngle;
  private double aimAngle;

  /**
  コンストラクタ
  @param x x座標
  @param y y座標
  @param location 出現位置
  */
  public RingEnemy(int x, int y, int type) {
    super(140, x, y, type);
    mMaxH = 38;
    mMaxW = 38;
    mSizeH = 40;
    mSizeW = 40;

    mBulletSpeed = 8;
    mBulletType = 21;
    setShotInfo(20, 3);

    // 4*40/10 = 16 px, the distance from the centre at which shots start.
    ringRadius = SKMUtil.toInt(4 * mSizeW / 10);
    mSpeed = 0.8;
    mIsNoDamage = true;
    mDamage = 20;
    setGuardRate(10, 0.4);
    setGuardRate(4, 20);
    setGuardRate(14, 1.3);
  }

  /**
  移動処理
  */
  @Override
  protected final void myMove() {
    if (state == 0) {
      // Chases for 210 counts, then stops and begins to open.
      if (mCount < 210) {
        //自機追尾のみとする
        setSpeedByRadian(getRadToMine(mX, mY), mSpeed);
      } else {
        mCount = 0;
        state = 1;
        mSpeedY = 0;
        mSpeedX = 0;
      }
    } else {
      if (state == 1) {
        sweepAngle += 0.008;
        aimAngle = getRadToMine(mX, mY);
        // 2π/18 is 20 degrees, reached after about 44 counts at 0.008 per count; at 7π/18 (70
        // degrees, about 153 counts) the opening ends.
        if (Math.PI * 2 / 18 < sweepAngle) {
          mIsNoDamage = false;
        }
        if (Math.PI * 7 / 18 < sweepAngle) {
          mCount = 0;
          state = 2;
        }
      } else if (state == 2) {
        //攻撃開始。ばらまき攻撃する
        SKMRandomTool rand = SKM.getRandom();
        // aimAngle stays fixed from the last opening frame. Each shot leaves the ring edge ±15 px
        // away and turns by up to ±10/90 rad.
        shotByRadian(
          mX + rand.nextSignInt(15) + SKMUtil.toInt(ringRadius * Math.cos(aimAngle)),
          mY + rand.nextSignInt(15) + SKMUtil.toInt(ringRadius * Math.sin(aimAngle)),
          aimAngle + rand.nextSignInt(10) / 90.0);
        // The state ends only when the count equals exactly 56.
        if (mCount == 56) {
          mCount = 0;
          state = 3;
        }
      } else if (state == 3) {
        sweepAngle -= 0.01;
        // Closing at 0.01 per count, it becomes invulnerable again below 20 degrees. At 0 it is
        // clamped and goes back to chasing, so the next opening starts from zero.
        if (sweepAngle < Math.PI * 2 / 18) {
          mIsNoDamage = true;
        }
        if (sweepAngle <= 0) {
          sweepAngle = 0;
          mCount = 0;
          state = 0;
        }
      }
    }
  }

  /**
  個別描画
  */
  @Override
  protected final void myPaint(SKMGraphics g) {
    if (state > 0) {
      //先に3つの翼を描く
      int ratio = 0;
      int[][][] hands = new int[][][]{
        {{0, ringRadius - 2, ringRadius - 2, 0}, {-7, -7, -4, -4}},
        {{0, ringRadius, ringRadius, 0}, {-2, -2, 1, 1}},
        {{0, ringRadius - 2, ringRadius - 2, 0}, {6, 6, 3, 3}}};
      for (int i = 0; i < hands.length; i++) {
        //回転処理
        for (int j = 0; j < hands[i][0].length; j++) {
          // ratio holds the new x so that the y line still reads the original x. The y offsets are
          // negated while rotating by aimAngle, so the wings' x axis points along the aim.
          ratio = SKMUtil.toInt(hands[i][0][j] * Math.cos(aimAngle) + hands[i][1][j] * Math.sin(aimAngle));
          hands[i][1][j] = SKMUtil.toInt(hands[i][0][j] * Math.sin(aimAngle) - hands[i][1][j] * Math.cos(aimAngle));
          hands[i][0][j] = mDrawX + ratio;
          hands[i][1][j] = mDrawY + hands[i][1][j];
        }
      }
      setStateColor(g, 0, 70, 0, 255);
      g.fillPolygon(hands[0][0], hands[0][1]);
      g.fillPolygon(hands[1][0], hands[1][1]);
      g.fillPolygon(hands[2][0], hands[2][1]);
    }
    int tmpIntensity = 140;
    for (int i = 0; i < 8; i++) {
      setStateColor(g, tmpIntensity / 2, tmpIntensity, tmpIntensity / 2, 255);
      if (state == 0) {
        //未攻撃状態(単色の円のみ
        g.fillOval(mDrawX - mSizeW / 2 + (i << 1), mDrawY - mSizeH / 2 + (i << 1), mSizeW - 4 * i, mSizeH - 4 * i);
      } else {
        int degree = SKMUtil.toInt(sweepAngle * (180 / Math.PI));
        int degree2 = SKMUtil.toInt(aimAngle * (180 / Math.PI));
        // The arc leaves a gap of degree degrees centred on -degree2. Each of the 8 layers is
        // inset 2 px per side and is 5 brighter.
        g.fillArc(mDrawX - mSizeW / 2 + (i << 1), mDrawY - mSizeH / 2 + (i << 1), mSizeW - 4 * i, mSizeH - 4 * i, - degree2 + degree / 2, 360 - degree);
      }
      tmpIntensity += 5;
    }
  }
}
// [EOF] RingEnemy.java
