/*
 * Implements a two-stage bullet that passes through blocks. The large option 0 bullet decelerates
 * along its launch angle; once stopped or within 100 pixels of the player, it dies and splits into
 * eight small bullets. Small bullets with option 1 or 2 curve in opposite directions for 80
 * counts, then turn toward the player position recorded in their constructor, and die after count
 * 220. Each bullet paints a flickering gradient ball crossed by two rotating yellow lines.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ShotCharacter;
import tank3.TankBullet;

public final class SpinBullet  extends TankBullet
{
  private double baseAngle;
  /**
   * Player position captured at construction; only the small bullets use it, at count 80.
   */
  private int targetX;
  private int targetY;
  
  public SpinBullet(int pX, int pY, double pDir, double pSpeed, int pBulletType, int pDamage, GameCharacter pShooter, int pOption)
  {
    super(pX, pY, pDir, pSpeed, pBulletType, pDamage, pShooter);
    if(pOption == 0)
    {
      mSizeH = 36;
      mSizeW = 36;
      mMaxH = 32;
      mMaxW = 32;
    }
    else
    {
      mSizeH = 18;
      mSizeW = 18;
      mMaxH = 14;
      mMaxW = 14;      
    }
    baseAngle = pDir;
    mOption = pOption;
    mBurstType = 6;
    mIsThroughBlock = true;
    mIsNotDieOut = true;
    targetX = SKM.getManager().getMine().getX();
    targetY = SKM.getManager().getMine().getY();
  }

  @Override
  protected final void myMove()
  {
    if(mOption == 0)
    {
      mSpeed -= 0.1;
      GameCharacter mine = SKM.getManager().getMine();
      int tX = mX - mine.getX();
      int tY = mY - mine.getY();
      // Comparing squared distances avoids a square root; 100 * 100 means a 100-pixel radius.
      if((mSpeed <= 0) || (tX * tX + tY * tY < 100 * 100))
      {
        // split into eight smaller bullets curving from both sides
        double tToMine = getRadToMine(mX, mY);
        for(int i = 0; i < 8; i++)
        {
          int tOption = 2;
          // Children fan out at 60, 68, 76 and 84 degrees to each side of the line to the player.
          // Indices below 4 become option 1 bullets on the minus side.
          double tAngle = tToMine + (Math.PI / 3 + 8 * (i % 4) * (Math.PI / 180));
          if(i < 4)
          {
            tOption = 1;
            tAngle = tToMine - (Math.PI / 3 + 8 * (i % 4) * (Math.PI / 180));            
          }
          // Children are type 59 at speed 6 with 5 less damage than the parent, and each is passed
          // to the shooter through setBullet.
          SpinBullet tShot = new SpinBullet(mX, mY, tAngle, 6, 59, mDamage - 5, mShooter, tOption);
          ((ShotCharacter)mShooter).setBullet(tShot);          
        }
        die();
      }
      else
      {
        setSpeedByRadian(baseAngle, mSpeed);
      }
    }
    else
    {
      if(80 > mCount)
      {
        double tAdd = 0.03;
        if(70 <= mCount)
        {
          // The turning rate doubles for counts 70 to 79, tightening the curve just before the
          // bullet straightens out.
          tAdd *= 2;
        }
        tAdd *= (mOption == 1)? 1 : -1;
        baseAngle += tAdd;
        setSpeedByRadian(baseAngle, mSpeed);
      }
      if(mCount == 80)
      {
        double tRad = getRad(mX, mY, targetX, targetY);
        // The bullet is re-aimed only at count 80; after that, myMove leaves its velocity
        // unchanged.
        setSpeedByRadian(tRad, mSpeed);
      }
      if(220 < mCount)
      {
        die();
      }
    }
  }
  
  @Override
  protected final void myPaint(SKMGraphics g)
  {
    int tSize = mSizeW / 2;
    if(mCount % 6 >= 3)
    {
      // The radius drops by 2 for three counts out of every six, which makes the ball flicker.
      tSize -= 2;
    }
    float[] tDist = new float[]{0f, 0.3f, 1f};
    SKMColor[] tColor = new SKMColor[]{SKMColor.WHITE, SKMColor.ORANGE, SKMColor.RED};
    SKMRadialGradient tGrad = new SKMRadialGradient(mDrawX, mDrawY, tSize, tDist, tColor);
    g.setGradient(tGrad);
    g.fillOval(mDrawX - tSize, mDrawY - tSize, 2 * tSize, 2 * tSize);
    g.setGradient(null);
    g.setColor(SKMColor.YELLOW);
    // The lines rotate by pi / 33 per count. The second is mirrored across the vertical axis, so
    // together they form an X that opens and closes.
    double tRad = mCount * Math.PI / 33;
    double sin = Math.sin(tRad);
    double cos = Math.cos(tRad);
    int tX1 = SKMUtil.toInt((mSizeW / 2) * cos);
    int tY1 = SKMUtil.toInt((mSizeH / 2) * sin);
    int tX2 = SKMUtil.toInt((mSizeW / 2) * - cos);
    int tY2 = SKMUtil.toInt((mSizeH / 2) * - sin);
    g.drawLine(mDrawX + tX1, mDrawY + tY1, mDrawX + tX2, mDrawY + tY2);
    g.drawLine(mDrawX - tX1, mDrawY + tY1, mDrawX - tX2, mDrawY + tY2);
  }
}
