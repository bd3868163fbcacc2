/*
 * Implements a bullet that flies in a fixed direction and speeds up on each move. It is drawn with
 * one of eight pre-rotated frames chosen from its angle. The constructor caches the angle's cosine
 * and sine and picks the frame. While effectImages[2] is empty, it also fills image slots 2 and 3.
 * myMove then rebuilds velocity from the cached values, and myPaint picks the image slot by bullet
 * type.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMSwapFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.TankBullet;

public final class DirectionalBullet extends TankBullet
{
  private int frameIndex;
  private double cosAngle;
  private double sinAngle;
  
  public DirectionalBullet(int pX, int pY, double pDir, double pSpeed, int pBulletType, int pDamage, GameCharacter pShooter)
  {
    super(pX, pY, pDir, pSpeed, pBulletType, pDamage, pShooter);
    
    // pick one of eight direction frames
    double tRad = pDir;
    // Java's % keeps the sign, so a negative angle stays negative here, and the loop below lifts
    // it into 0 to 359.
    int tDeg = SKMUtil.toInt(tRad * (180 / Math.PI)) % 360;
    while(0 > tDeg)
    {
      tDeg += 360;
    }
    // Each frame covers 45 degrees centred on a multiple of 45. For example, 30 degrees gives (30
    // + 23.5) / 45 = 1.19, frame 1, and 350 degrees gives 8.3, which toInt makes 8 and the modulo
    // below wraps to frame 0.
    frameIndex = SKMUtil.toInt((tDeg + 1 + 22.5) / 45);
    frameIndex %= 8;

    cosAngle = Math.cos(pDir);
    sinAngle = Math.sin(pDir);
    
    if(effectImages[2] == null)
    {
      SKMImageLoader loader = SKMImageLoader.getInstance();
      SKMImage[][] someImages = loader.loadImages("bullet2.png", 0, 0, 20, 20);
      effectImages[2] = someImages[0];
      SKMSwapFilter filter1 = new SKMSwapFilter(2, 1, 0);
      SKMImage[] reImages = SKMImageFuncs.getFilteredImage(effectImages[2], filter1);
      SKMRateFilter filter2 = new SKMRateFilter(1.3, 0.7, 0.7);
      // Slot 3 holds the slot 2 frames with colour channels swapped, then scaled by the rate
      // filter.
      effectImages[3] = SKMImageFuncs.getFilteredImage(reImages, filter2);
      // intermediate images are no longer needed
      for(int i = 0; i < reImages.length; i++)
      {
        reImages[i].finalize();
      }
    }
    
    mSizeH = 5;
    mSizeW = 5;
    mMaxH = 18;
    mMaxW = 18;
    mBurstType = 2;
    mIsAvoidDamageCount = true;
    
  }

  @Override
  protected final void myMove()
  {
    super.myMove();
    // Speed grows by 0.2 per move, but direction never changes because velocity is rebuilt from
    // the cached cosine and sine.
    mSpeed += 0.2;
    mSpeedX = mSpeed * cosAngle;
    mSpeedY = mSpeed * sinAngle;
  }
  
  @Override
  public final double getDamageSpeedX(GameCharacter pShooter)
  {
    if(getBulletType() == 2)
    {
      // For type 2, the damage speed is half the distance between mX and mTmpX, converted by
      // toInt.
      return SKMUtil.toInt((mX - mTmpX) / 2.0);
    }
    else
    {
      return super.getDamageSpeedX(pShooter);
    }
  }

  @Override
  public final double getDamageSpeedY(GameCharacter pShooter)
  {
    if(getBulletType() == 2)
    {
      return SKMUtil.toInt((mY - mTmpY) / 2.0);
    }
    else
    {
      return super.getDamageSpeedY(pShooter);
    }
  }
    
  @Override
  protected final void myPaint(SKMGraphics g)
  {
    int type = getBulletType();
    if(type == 54)
    {
      // Type 54 reuses the recoloured frames in slot 3.
      type = 3;
    }
    // Offsets of mSizeW << 1 = 10 pixels centre the 20-pixel frame requested from loadImages on
    // the draw position.
    g.drawImage(effectImages[type][frameIndex], mDrawX - (mSizeW << 1), mDrawY - (mSizeH << 1));
  }

}
