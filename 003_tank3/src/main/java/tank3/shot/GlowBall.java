/*
 * Implements a pulsing orange glow ball that passes through blocks. It slows to a stop once, then
 * relaunches at one and a half times its starting speed; with option 1 it is re-aimed at the
 * player. Its drawn and hit sizes shrink and reset on a 15-count cycle.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.TankBullet;

public final class GlowBall extends TankBullet
{
  private int phase;
  private double angle;
  private double launchSpeed;

  public GlowBall(int pX, int pY, double pDir, double pSpeed, int pBulletType, int pDamage, GameCharacter pShooter, int pOption)
  {
    // Damage is fixed at 37 here rather than taken from pDamage.
    super(pX, pY, pDir, pSpeed, pBulletType, 37, pShooter);
    mSizeH = 40;
    mSizeW = 40;
    mMaxH = mMaxW = mSizeW / 2 ;
    angle = pDir;
    launchSpeed = pSpeed;
    mOption = pOption;
    mIsThroughBlock = true;
    mBurstType = 6;
  }

  @Override
  protected final void myMove()
  {
    int tRange = mCount % 15;
    mSizeW = mSizeH =  40 - 2 * tRange ;
    // Size runs 40, 38 and so on down to 12 at count 14, then resets to 40. The hit box is 70
    // percent of it, for example 7 * 12 / 10 = 8 in integer arithmetic.
    mMaxW = mMaxH = SKMUtil.toInt(7 * mSizeW / 10);
    if(phase == 0)
    {
      // slow down until stopped, then launch again faster
      mSpeed -= 0.1;
      if(mSpeed <= 0)
      {
        mSpeed = launchSpeed * 1.5;
        if(mOption == 1)
        {
          // aim at the player with a small random spread
          angle = getRadToMine(mX, mY) + (SKM.getRandom().nextSignInt(30) * (Math.PI / 180));
        }
        // Once phase is 1, this method no longer sets speed, so the ball keeps the velocity set on
        // the relaunch frame.
        phase = 1;
      }
      setSpeedByRadian(angle, mSpeed);
    }
  }

  @Override
  protected final void myPaint(SKMGraphics g)
  {
    int tR = mSizeW / 2;
    float[] tDist = new float[]{0f, 1f};
    SKMColor[] tColor = new SKMColor[]{SKMColor.ORANGE, SKMColor.YELLOW};
    SKMRadialGradient tGrad = new SKMRadialGradient(mDrawX, mDrawY, tR, tDist, tColor);
    g.setGradient(tGrad);
    g.fillOval(mDrawX - tR, mDrawY - tR, tR << 1, tR << 1);
    // Resets the gradient so it does not stay set on g after this bullet is drawn.
    g.setGradient(null);
  }
}
