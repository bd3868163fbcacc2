/*
 * A charged laser. In phase 0 it draws a gathering ring of dots, and the aim can still change.
 * When charging ends, it fills the beam's path with a row of ShrinkingBullet objects that do the
 * hitting, and it switches to phase 1. In phase 1 it draws a beam that narrows as `life` counts
 * down, and at the end it kills every bullet it created and then itself. Type 10 charges in 40
 * frames instead of 80.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ShotCharacter;

import tank3.MainView;
import tank3.TankBullet;

public final class LaserCannon extends TankBullet
{

  private double angle;
  private int phase;
  private int ringRadius;
  private boolean fast;
  /**
   * Holds the hit bullets laid along the beam, so they can be shrunk and killed together with the
   * beam.
   */
  private SKMArray shots;
  /**
   * Starts at 60. Sets the beam thickness and glow radius, and the frame on which phase 1 ends.
   */
  private int life;
  
  public LaserCannon(int pX, int pY, double pRadian, double pSpeed, int pType, int pDamage, GameCharacter pMine){
    super(pX, pY, pRadian, pSpeed, pType, pDamage, pMine);
    mEnergy = 10000;
    mMaxEnergy = mEnergy;
    mSizeH = 60;
    mSizeW = mSizeH;
    angle = pRadian;
    mIsThroughBlock = true;
    shots = new SKMArray();
    ringRadius = 80;
    life = 60;
    fast = (pType == 10);
  }
  
  public final void setAngle(double pAngle)
  {
    int c = mCount;
    // Aiming is locked once charging reaches its firing frame, because the hit bullets have
    // already been placed along the old angle.
    if (c < (fast ? 40 : 80))
    {
      angle = pAngle;
    }
  }

  @Override
  protected final void myMove()
  {
    if (phase == 0)
    {
      if (mCount == (fast ? 1 : 40))
      {
        SKM.getManager().playSound("laser");
      }
      if (mCount == (fast ? 40 : 80))
      {
        ringRadius = 40;
        phase = 1;
        // The spacing is 3 * 60 / 4 = 45 pixels. It is used both as the step between bullets and
        // as their size.
        int pSize = SKMUtil.toInt(3 * life / 4);
        int xx = mX;
        int yy = mY;
        int cx = SKMUtil.toInt(pSize * Math.cos(angle));
        int cy = SKMUtil.toInt(pSize * Math.sin(angle));
        MainView mv = (MainView)SKM.getManager();
        int maxW = mv.getDrawWidth();
        int maxH = mv.getDrawHeight();
        // lay hit bullets along the beam until it leaves the screen
        while (true)
        {
          xx += cx;
          yy += cy;
          // The loop stops only when a bullet would be more than one step past an edge. For
          // example, with cx = -45 it breaks at xx < -45, so the row of bullets reaches beyond the
          // visible border.
          if (((cx < 0) && (xx < cx)) || ((cx > 0) && (maxW + cx < xx))
              || ((cy < 0) && (yy < cy)) || ((cy > 0) && (maxH + cy < yy)))
          {
            break;
          }
          ShrinkingBullet snake = new ShrinkingBullet(xx, yy, mDamage, pSize, pSize, mShooter);
          ((ShotCharacter)mShooter).setBullet(snake);
          shots.add(snake);
        }
        
      }
      // This still runs on the firing frame, so the ring starts phase 1 two pixels below 40 on
      // even frames.
      if (mCount % 2 == 0)
      {
        ringRadius -= 2;
      }
      if (fast)
      {
        mMaxW += 2;
        mMaxH += 2;
      }
      else
      {
        mMaxW ++;
        mMaxH ++;
      }
    }
    else
    {
      // Phase 1 lasts 59 frames. `life` goes from 60 down to 1, and on each of those frames every
      // bullet shrinks.
      for (int i = shots.size() - 1; i >= 0; i --)
      {
        ((ShrinkingBullet)shots.get(i)).shrink();
      }
      mMaxW --;
      mMaxH --;
      life --;
      if (life == 1)
      {
        for (int i = shots.size() - 1; i >= 0; i --)
        {
          ((ShrinkingBullet)shots.get(i)).kill();
        }
        kill();
      }
      
    }
  }

  protected final void myPaint(SKMGraphics g){
    // mMaxW shrinks by one per frame in phase 1. Reaching zero skips all drawing.
    if (mMaxW == 0)
    {
      return;
    }

    float[] fRatio = {0, 0.6f, 1.0f};
    SKMColor[] color =  {SKMColor.WHITE, new SKMColor(255, 255, 0, 180), new SKMColor(255, 255, 0, 0)};
    if (phase == 0)
    {
      SKMRadialGradient gr = new SKMRadialGradient(mDrawX, mDrawY, life, fRatio, color);
      g.setGradient(gr);
      int targetCount = (fast ? 25 : 65);
      // Past 25 or 65 frames, the core grows 3 pixels per frame while an outline closes 5 pixels
      // per frame from 80. When not fast, at mCount 70 the core radius is 15 and the outline
      // radius is 55.
      if (targetCount < mCount)
      {
        int rr1 = (mCount - targetCount) * 3; 
        int rr2 = 80 - (mCount - targetCount) * 5; 
        g.fillOval(mDrawX - rr1, mDrawY - rr1, rr1 * 2, rr1 * 2);
        g.drawOval(mDrawX - rr2, mDrawY - rr2, rr2 * 2, rr2 * 2);
      }
        int tX0 = ringRadius;
        int tY0 = 0;
      for (int i = 0; i < 12; i ++)
      {
        // Each pass rotates the previous point again, not the starting one, so the angles add up
        // from dot to dot. The dots therefore do not sit at even 30° spacing.
        double angle2 = (i * Math.PI / 6) + mCount * 0.01;
        int tX = SKMUtil.toInt(tX0 * Math.cos(angle2) - tY0 * Math.sin(angle2));
        int tY = SKMUtil.toInt(tX0 * Math.sin(angle2) + tY0 * Math.cos(angle2));
        tX0 = tX;
        tY0 = tY;
        // The dots grow with the charge count: at 80 frames the outer radius is 8 and the inner
        // radius is 5.
        int s = 3 + (mCount / 16);
        int w = 3 + (mCount / 32);
        g.fillOval(mDrawX + tX - s, mDrawY + tY - s, s * 2, s * 2);
        g.fillOval(mDrawX + tX / 2 - w, mDrawY + tY / 2 - w, w * 2, w * 2);
      }
      g.setGradient(null);
    }
    else
    {
      // The beam is drawn as a horizontal band in rotated space. It is 1.5 screen widths long and
      // `life` pixels thick, with transparent edges and a white centre.
      g.rotate(angle, mDrawX, mDrawY);
      float[] fRatio2 = {0, 0.3f, 0.5f, 0.7f, 1.0f};
      SKMColor[] color2 =  {new SKMColor(255, 255, 0, 0), new SKMColor(255, 255, 0, 180), SKMColor.WHITE, new SKMColor(255, 255, 0, 180), new SKMColor(255, 255, 0, 0)};
      SKMLinearGradient gr2 = new SKMLinearGradient(mDrawX, mDrawY - life / 2 - 1, mDrawX, mDrawY + life / 2 + 1, fRatio2, color2);
      g.setGradient(gr2);
      int length = 3 * SKM.getManager().getDrawWidth() / 2;
      g.fillRect(mDrawX, mDrawY - life / 2, length, life);
      // Rotates back by the same angle before drawing the round glow at the muzzle.
      g.rotate(-angle, mDrawX, mDrawY);
      SKMRadialGradient gr = new SKMRadialGradient(mDrawX, mDrawY, life, fRatio, color);
      g.setGradient(gr);
      g.fillOval(mDrawX - life, mDrawY - life, life * 2, life * 2);
    }
  }
}
