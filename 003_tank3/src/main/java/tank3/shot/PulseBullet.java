/*
 * A pulsing bullet image that passes through blocks, grows, shrinks and is then killed at count
 * 240. myMove changes width and height by the count and derives mMaxW and mMaxH from them. myPaint
 * scales the image to those maxima plus a sine and cosine wobble.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.TankBullet;

public final class PulseBullet extends TankBullet
{
  private int width;
  private int height;

  public PulseBullet(int pX, int pY, double pDir, double pSpeed, int pBulletType, int pDamage, GameCharacter pShooter)
  {
    super(pX, pY, pDir, pSpeed, pBulletType, 48, pShooter);
    mEnergy = 10000;
    mSizeH = 34;
    mSizeW = 34;
    mIsThroughBlock = true;
    mImages = new SKMImage[1][1];
    String tPath = "bullet" + pBulletType + ".png";
    mImages[0][0] = new SKMImage(tPath);
    width = 1 + 4;
    height = 1 + 4;
  }

  @Override
  protected final void myMove()
  {
    // grow, then shrink, then disappear
    if(mCount < 160)
    {
      if(mCount % 2 == 0)
      {
        width += 2;
        height += 1;
      }
    }
    else if(mCount < 240)
    {
      if(mCount % 2 == 0)
      {
        width -= 4;
        height -= 2;
      }
    }
    
    // This is integer division, so a width of 5 gives 4.
    mMaxW = SKMUtil.toInt(4 * width / 5);
    mMaxH = SKMUtil.toInt(4 * height / 5);
    
    if(mCount == 240)
    {
      kill();
    }    
  }
    
  @Override
  protected final void myPaint(SKMGraphics g)
  {
    // width / 5 is integer division, so the wobble amplitude changes in steps as width changes.
    // The horizontal wobble repeats every 50 counts and the vertical one every 30.
    int tW = SKMUtil.toInt(width / 5 * Math.sin(mCount * Math.PI / 25));
    int tH = SKMUtil.toInt(height / 5 * Math.cos(mCount * Math.PI / 15));
    double tWidth = mMaxW + tW;
    double tHeight = mMaxH + tH;
    double tXRate = tWidth / mImages[0][0].getWidth();
    double tYRate = tHeight / mImages[0][0].getHeight();
    // Scaling happens about the draw position by translating there and back, so the centred image
    // stays in place.
    g.translate(mDrawX, mDrawY);
    g.scale(tXRate, tYRate);
    g.translate(-mDrawX, -mDrawY);
    g.drawCenteringImage(mImages[0][0], mDrawX, mDrawY);
  }
}
