/*
 * A bullet drawn as a spinning image whose size, burst type and image depend on the bullet type
 * and option. The images are loaded into the shared effectImages table during construction when
 * slot 4 is empty. The constructor picks imageIndex, and myPaint rotates that image around the
 * draw position. For types 4 and 56, the damage speed comes from the change in position instead of
 * from the base class.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.TankBullet;

public final class RotatingBullet extends TankBullet
{
  private final int imageIndex;
    
  public RotatingBullet(int pX, int pY, double pDir, double pSpeed, int pBulletType, int pDamage, GameCharacter pShooter, int pOption)
  {
    super(pX, pY, pDir, pSpeed, pBulletType, pDamage, pShooter);
    mOption = pOption;
    if((effectImages[4] == null) && (effectImages[4] == null))
    {
      effectImages[4] = new SKMImage[1];
      effectImages[4][0] = new SKMImage("bullet4.png");
      
      effectImages[17] = new SKMImage[1];
      effectImages[17][0] = new SKMImage("bullet17.png");
      
      effectImages[5] = new SKMImage[1];
      // Slot 5 reuses bullet4.png, scaled to 40 by 40.
      effectImages[5][0] = new SKMImage("bullet4.png");
      effectImages[5][0].resize(40, 40);
    }
    
    if(pBulletType == 4 || pBulletType == 56)
    {
      mSizeH = 5;
      mSizeW = 5;
      mMaxH = 18;
      mMaxW = 18;
      mBurstType  = 0;
      mIsAvoidDamageCount = true;
      imageIndex = 4;
    }
    else if(pBulletType == 5 && pOption == 1)
    {
      mSizeH = 15;
      mSizeW = 15;
      mMaxH = 74;
      mMaxW = 74;
      mBurstType  = 1;
      mIsAvoidDamageCount = true;      
      imageIndex = 17;
    }
    else
    {
      if(pBulletType == 5)
      {
        mIsAvoidDamageCount = true;      
      }
      mSizeH = 10;
      mSizeW = 10;
      mMaxH = 46;
      mMaxW = 46;
      mBurstType  = 0;
      imageIndex = 5;
    }
  }

  @Override
  public final double getDamageSpeedX(GameCharacter pShooter)
  {
    int type = getBulletType();
    if(type == 4 || type == 56)
    {
      // Half the difference between mX and mTmpX; for example, mX 110 and mTmpX 104 give 3.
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
    int type = getBulletType();
    if(type == 4 || type == 56)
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
    int tRange;
    int type = getBulletType();
    if(type == 4 || type == 56)
    {
      tRange = 10;
    }
    else if(type == 5 && mOption == 1)
    {
      tRange = 20 * 2;
    }
    else
    {
      tRange = 20;
    }
    // rotate in 45 degree steps every four frames
    double tRad = (mCount / 4) * Math.PI / 4;
    // restoreTransform undoes the rotation, so later drawing is not rotated.
    g.saveTransform();
    g.rotate(tRad, mDrawX, mDrawY);
    // tRange offsets the top-left corner. For slot 5, resized to 40, tRange 20 centres the image
    // on the draw position.
    g.drawImage(effectImages[imageIndex][0], mDrawX - tRange, mDrawY - tRange);
    g.restoreTransform();
  }
}
