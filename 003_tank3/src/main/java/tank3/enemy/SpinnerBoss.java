/*
 * Builds a boss that, while active, enters from the left, overshoots and settles at the centre,
 * spins its arrow, then deactivates. After that it bounces off the screen edges with friction. Two
 * independent clocks drive it: mCount % 170 fires aimed three-way bursts while it moves slowly or
 * is enraged, and stateTimer steps moveState through a cycle. That cycle winds up the arrow's
 * spin, turns it to one of eight directions, flashes a warning, then fires parallel bullets in
 * from the screen edge along that direction. myPaint draws spinning blades around a sphere and an
 * arrow rotated by bodyAngle, coloured by the current phase.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.MainView;
import tank3.BossCharacter;

public final class SpinnerBoss extends BossCharacter {
  private int stateTimer;
  private double aimAngle;
  private double bodyAngle;
  private double spinAngle;
  private int dirIndex;
  private boolean enraged;
  public SpinnerBoss(int type) {
    // Starts 200 px left of the screen, at mid-height.
    super(1100, -200, SKM.getManager().getDrawHeight() / 2, type);
    mDamage = 43;
    mBrakeRate = 0.01;
    mSizeW = 120;
    mSizeH = 120;
    mMaxW = 100;
    mMaxH = 100;
    mIsThroughBlock = true;
    mBulletType = 36;
    mBulletSpeed = 3.2;
    setShotInfo(40, 1);
    setGuardRate(0, 0.8);
    setGuardRate(4, 1.4);
    setGuardRate(15, 5.0);
    bodyAngle = -Math.PI / 4.0;
    // Outside the boss role it starts at the centre and skips the entry sequence.
    if (!isBoss()) {
      setX(SKM.getManager().getDrawWidth() / 2);
      deactivate();
    }
  }

  @Override
  protected final void myMove() {
    MainView view = (MainView)SKM.getManager();
    int w = view.getDrawWidth();
    int h = view.getDrawHeight();
    if (active) {
      if (attackState == 1) {
        if (mCount == 0) {
          // Speed 12 drops by 0.1 per frame, so it overshoots the centre, reverses, and snaps to
          // the centre on the way back.
          mSpeedX = 12;
        }
        mSpeedX -= 0.1;
        // The spin step begins at 1 rad per frame and shrinks as mCount grows.
        spinAngle += Math.cos((double)mCount * Math.PI / 185.0 / 2.0);
        if (mSpeedX < 0 && mX <= w / 2) {
          setX(w / 2);
          mSpeedX = 0;
          setAttackState(2);
        }
      }else if (attackState == 2) {
        if (mCount == 30) {
          view.playSound("boss0.wind");
        }
        if (30 <= mCount && mCount < 130) {
          // A half sine over 100 frames adds roughly 64 rad of arrow rotation in total.
          bodyAngle += Math.sin((double)(mCount - 30) * Math.PI / 100.0);  
        }
        if (mCount == 200) {
          deactivate();
        }
      }
      return;
    }
    if (!enraged && isLowHealth()) {
      enraged = true;
      view.playSound("short_dark");
    }


    //画面端で跳ね返る
    if (mX < mSizeW / 2 + 32) {
      mRealX = mSizeW / 2 + 32;
      mSpeedX = -mSpeedX;
      view.playSound("bowann");
    }else if (w - mSizeW / 2 - 32 < mX) {
      mRealX = w - mSizeW / 2 - 32;
      mSpeedX = -mSpeedX;
      view.playSound("bowann");
    }

    if (mY < mSizeH / 2 + 32) {
      mRealY = mSizeH / 2 + 32;
      mSpeedY = -mSpeedY;
      view.playSound("bowann");
    }else if (h - mSizeH / 2 - 32 < mY) {
      mRealY = h - mSizeH / 2 - 32;
      mSpeedY = -mSpeedY;
      view.playSound("bowann");
    }

    //ダメージ判定
    if (isDamaging() && mDamageCount == 1) {
      if (mAddSpeedX != 0) {
        mSpeedX = mAddSpeedX * 3;
        mAddSpeedX = 0;
      }
      if (mAddSpeedY != 0) {
        mSpeedY = mAddSpeedY * 3;
        mAddSpeedY = 0;
      }
    }
    // Friction of 0.1 per frame, clamped at zero so the sign never flips.
    if (0 < mSpeedX) {
      mSpeedX -= 0.1;
      if (mSpeedX < 0) {
        mSpeedX = 0;
      }
    }else if (mSpeedX < 0) {
      mSpeedX += 0.1;
      if (0 < mSpeedX) {
        mSpeedX = 0;
      }
    }
    if (0 < mSpeedY) {
      mSpeedY -= 0.1;
      if (mSpeedY < 0) {
        mSpeedY = 0;
      }
    }else if (mSpeedY < 0) {
      mSpeedY += 0.1;
      if (0 < mSpeedY) {
        mSpeedY = 0;
      }
    }
    
    // In each 170-frame cycle, the bearing at c = 90 is fixed and shots go out at −30°, 0° and
    // +30°. The timing is c = 90, 115, 140, or 90, 110, 130 when enraged.
    int c = mCount % 170;
    if (enraged || (Math.abs(mSpeedX) < 3.0 && Math.abs(mSpeedY) < 3.0)) {
      spinAngle += 0.03;
      if (80 < c) {
        mBulletType = 36;
        mBulletSpeed = 2.0 + (enraged ? 0.5 : 0);
        mShotType = 2;
        int d = enraged ? 20 : 25;
        if (c == 90) {
          aimAngle = getRadToMine(mX, mY);
          shotByRadian(mX, mY, aimAngle - Math.PI / 6.0);
        }else if (c == 90 + d) {
          shotByRadian(mX, mY, aimAngle);
        }else if (c == 90 + 2 * d) {
          shotByRadian(mX, mY, aimAngle + Math.PI / 6.0);
        }
      }
    }

    if (moveState == 0) {
      //徐々にスピンさせる
      if (stateTimer == 1) {
        view.playSound("boss0.wind");
      }
      // sin(t·π/200) rises to 1 at t = 100, falls back to 0 at 200, and turns negative through
      // 300, so the arrow speeds up, slows and reverses.
      bodyAngle += Math.sin((double)stateTimer * Math.PI / 200.0);
      if (stateTimer == 300) {
        moveState = 1;
        stateTimer = 0;
        // Normalising to 0..2π lets moveState 1 reach any dirIndex·45° target without wrapping.
        while (bodyAngle < 0) {
          bodyAngle += 2.0 * Math.PI;
        }
        while (2.0 * Math.PI < bodyAngle) {
          bodyAngle -= 2.0 * Math.PI;
        }
        dirIndex = SKM.getRandom().nextInt(8);
      }
    }else if (moveState == 1) {
      //bodyAngle を dirIndex に向ける
      double sa = (double)dirIndex * Math.PI / 4.0;
      if (sa < bodyAngle) {
        bodyAngle -= 0.01;
      }else if (bodyAngle < sa) {
        bodyAngle += 0.01;
      }
      if (Math.abs(bodyAngle - sa) < 0.01) {
        moveState = 2;
        stateTimer = 0;
      }
    }else if (moveState == 2) {
      // An 80-frame warning, while myPaint flashes the arrow.
      if (stateTimer == 80) {
        moveState = 3;
        stateTimer = 0;
      }
    }else if (moveState == 3) {
      //弾が放射される
      if (stateTimer < 230 && stateTimer % 20 == 0) {
        mBulletType = 35;
        mBulletSpeed = 5.0 + (enraged ? 0.5 : 0);
        mShotType = 0;
        //発射位置を決める
        int d = SKM.getRandom().nextInt(w - 64);
        double sa = (double)dirIndex * Math.PI / 4.0;
        double cosa = Math.cos(sa);
        double sina = Math.sin(sa);
        int tmpX = 0, tmpY = 0;
        if (dirIndex == 2 || dirIndex == 6) {
          tmpX = d + 32;
          if (sina < 0) {
            tmpY = h;
          }
        }else if (dirIndex == 0 || dirIndex == 4) {
          tmpY = d + 32;
          if (cosa < 0) {//左を向いた
            tmpX = w;
          }
        }else if (dirIndex == 1) {
          if (d < (w - 64) / 2) {
            tmpY = 2 * d;
          }else {
            tmpX = 2 * d - (w - 64);
          }
        }else if (dirIndex == 3) {
          if (d < (w - 64) / 2) {
            tmpX = w;
            tmpY = 2 * d;
          }else {
            tmpX = w - (2 * d - (w - 64));
          }
        }else if (dirIndex == 5) {
          if (d < (w - 64) / 2) {
            tmpX = w - 2 * d;
            tmpY = h;
          }else {
            tmpX = w;
            tmpY = h - (2 * d - (w - 64));
          }
        }else if (dirIndex == 7) {
          if (d < (w - 64) / 2) {
            tmpX = 2 * d;
            tmpY = h;
          }else {
            tmpY = h - (2 * d - (w - 64));
          }
        }
        // Every shot travels along sa, so a volley sweeps across the screen in parallel.
        shotByRadian(tmpX, tmpY, sa);
      }
      if (stateTimer == 450) {
        moveState = 0;
        stateTimer = 0;
      }
    }
    stateTimer++;
  }

  @Override
  protected final void deadAction() {
    super.deadAction();
    // Stops the wind sound so it does not outlast the boss.
    SKM.getManager().stopSound("boss0.wind");
  }

  @Override
  protected final void myPaint(SKMGraphics g) {
    // The whole canvas is turned by spinAngle for blades and arcs, and undone below; each blade's
    // extra th rotation is undone before the next blade.
    g.rotate(spinAngle, mDrawX, mDrawY);
    for (int i = 0; i < 4; i++) {
      double th = (double)i * Math.PI / 2.0;
      double cx = Math.sin(th + spinAngle);
      double cy = Math.cos(th + spinAngle);
      int x1 = mDrawX + SKMUtil.toInt(cy * 40 + cx * 10);
      int y1 = mDrawY + SKMUtil.toInt(cx * 40 - cy * 10);
      int x2 = mDrawX + SKMUtil.toInt(cy * 40 - cx * 20);
      int y2 = mDrawY + SKMUtil.toInt(cx * 40 + cy * 20);
      SKMLinearGradient g1 = new SKMLinearGradient(x1, y1, x2, y2
          , new float[] {0, 1.f}
          , new SKMColor[] {getStateColor(SKMColor.LIGHT_GRAY), getStateColor(SKMColor.DARK_GRAY)});
      g.setGradient(g1);
      g.rotate(th, mDrawX, mDrawY);
      g.fillRect(mDrawX + 40 - 5, mDrawY - 20, 15, 40);
      g.rotate(-th, mDrawX, mDrawY);
    }

    //中央
    g.setGradient(null);
    SKMLinearGradient g2 = new SKMLinearGradient(mDrawX, mDrawY, mDrawX + mSizeW, mDrawY
        , new float[] {0.1f, 0.4f, 0.7f}
        , new SKMColor[] {getStateColor(255, 255, 255), getStateColor(255, 0, 0), getStateColor(0, 0, 0)});
    g.setGradient(g2);
    for (int i = 0; i < 4; i++) {
      double d = (double)i * Math.PI / 2.0;
      g.rotate(d, mDrawX, mDrawY);
      // Four half-ellipse arcs sweep 180° from 90°, one per quarter turn, sharing a single
      // gradient.
      g.fillArc(mDrawX + 40 - 4 + 10, mDrawY - 35, 24, 70, 90, 180);
      g.rotate(-d, mDrawX, mDrawY);
    }
    g.rotate(-spinAngle, mDrawX, mDrawY);
    g.setGradient(null);

    // The radial centre is offset up-left for a highlight.
    SKMRadialGradient g3 = new SKMRadialGradient(mDrawX - 20, mDrawY - 20, 80
        , new float[] {0f, 0.2f, 1.f}
        , new SKMColor[] {getStateColor(255, 255, 255), getStateColor(100, 200, 255), getStateColor(0, 0, 0)});
    g.setGradient(g3);
    g.fillOval(mDrawX - 40, mDrawY - 40, 80, 80);
    g.setGradient(null);

    // An arrow pointing along +x; rotated by bodyAngle, it points the way the edge volley will
    // travel.
    int[] xx = {20, 0, 0, -20, -20, 0, 0};
    int[] yy = {0 , 20, 5,   5,  -5,-5, -20};
    for (int i = 0; i < xx.length; i++) {
      xx[i] += mDrawX;
      yy[i] += mDrawY;
    }

    // Flashes red and yellow every 5 frames during a warning, is solid red while firing, and
    // yellow otherwise.
    if ((active && attackState == 2 && 30 <= mCount && mCount < 80) || moveState == 2) {
      setStateColor(g, (stateTimer % 10 < 5) ? SKMColor.RED : SKMColor.YELLOW);
    }else if (moveState == 3) {
      setStateColor(g, 255, 0, 0);
    }else {
      setStateColor(g, 255, 255, 0);
    }
    g.rotate(bodyAngle, mDrawX, mDrawY);
    g.fillPolygon(xx, yy);
    g.rotate(-bodyAngle, mDrawX, mDrawY);
  }
}
