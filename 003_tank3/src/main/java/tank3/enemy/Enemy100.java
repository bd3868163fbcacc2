/*
 * A small wandering enemy that drifts on a random heading, halts, spins through one full turn,
 * fires, spins again and sets off on a new random heading. myMove steps a four-state machine that
 * times each state with mCount, resetting it at every transition, and stores spinAngle, which
 * myPaint applies to both the body and the eye positions.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

final public class Enemy100 extends Enemy
{
  private int state;
  private double spinAngle;

  public Enemy100(int pX,int pY,int type)
  {
    super(60,pX,pY,type);
    mMaxH = 32;
    mMaxW = 32;
    mSizeH = 48;
    mSizeW = 48;
    mDamage = 30;
    setGuardRate(2, 0.5);
    setGuardRate(14, 0.5);
    setGuardRate(6, 2.0);
    mSpeed = 1.4;
    mBulletSpeed = 2.5;
    mBulletType = 22;
    mShotType = 2;
    setShotInfo(10,1);
    int degree = SKM.getRandom().nextSignInt(180);
    setSpeedByDegree(degree,mSpeed);
    // A random starting count means each instance reaches the count of 150 that ends state 0 at a
    // different time.
    mCount = SKM.getRandom().nextInt(100);
    // Row 0 holds the normal image and row 1 its damaged copy; myPaint picks the row with
    // isDamaging().
    mImages = new SKMImage[2][1];
    mImages[0][0] = new SKMImage("enemy" + type + ".png");
    mImages[1] = getDamagedImage(mImages[0]);
  }

  @Override
  protected final void myMove()
  {
    if(state == 0) {
      if(mCount==150){
        state = 1;
        mCount = 0;
        mSpeedX = mSpeedY = 0;
      }
    } else if(state==1 || state == 3) {
      if(mCount<20) return;
      // The angle grows 8 degrees per tick from count 20. At count 65 it is 8*45 = 360 degrees,
      // exactly 2π; from 66 it would go past that, so it is clamped.
      spinAngle = 8 * (mCount-20) * (Math.PI / 180);
      if(2 * Math.PI<spinAngle){
        spinAngle = 2 * Math.PI;
      }
      // States 1 and 3 therefore end at count 67. Resetting spinAngle to 0 afterwards leaves the
      // body in the same pose as 2π.
      if(66>=mCount){
        return;
      }
      if(state == 1){
        state=2;
      } else if(state==3) {
        state=0;
        int degree = SKM.getRandom().nextSignInt(180);
        setSpeedByDegree(degree,mSpeed);
      }
      mCount = 0;
      spinAngle = 0;
    } else if(state == 2) {
      // Fires once at count 30 of state 2 and moves on to the second spin at count 60.
      if(mCount==30) {
        shot();
      }
      if(mCount==60){
        mCount = 0;
        state = 3;
      }
    }
  }

  @Override
  protected final void myPaint(final SKMGraphics g)
  {
    g.rotate(spinAngle, mDrawX, mDrawY);
    g.rotate(Math.PI / 8,mDrawX,mDrawY);
    g.drawImage(mImages[( isDamaging() ?  1 : 0)][0], mDrawX - 15, mDrawY - 15);

    // Only the π/8 tilt is undone, so the eyes still turn with spinAngle. The eyes sit 19 pixels
    // from the center at 245 and 295 degrees, about 8 pixels left and right of it and 17 along the
    // negative y axis.
    g.rotate(-Math.PI / 8,mDrawX,mDrawY);
    double angle1  = 245 * (Math.PI / 180);
    int cx1 = mDrawX + SKMUtil.toInt(19 * Math.cos(angle1));
    int cy1 = mDrawY + SKMUtil.toInt(19 * Math.sin(angle1));
    double angle2  = 295 * (Math.PI / 180);
    int cx2 = mDrawX + SKMUtil.toInt(19 * Math.cos(angle2));
    int cy2 = mDrawY + SKMUtil.toInt(19 * Math.sin(angle2));
    setStateColor(g,SKMColor.WHITE);
    g.fillOval(cx1-4, cy1-4, 8, 8);
    g.fillOval(cx2-4, cy2-4, 8, 8);
    setStateColor(g,SKMColor.BLACK);
    g.drawOval(cx1-4, cy1-4, 8, 8);
    g.drawOval(cx2-4, cy2-4, 8, 8);
    // A zero-length line plots a single point as the pupil of each eye.
    g.drawLine(cx1,cy1,cx1,cy1);
    g.drawLine(cx2,cy2,cx2,cy2);
  }
}
