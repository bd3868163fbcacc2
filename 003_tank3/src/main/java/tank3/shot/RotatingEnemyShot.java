/*
 * A spinning shot with a fixed image. Each frame it turns π/9 in a direction chosen at random when
 * it is created, so it makes a full turn every 18 frames. It is removed once its counter passes
 * 140.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class RotatingEnemyShot extends TankBullet
{

  private double angle;
  private boolean clockwise;
  
  public RotatingEnemyShot(int pX, int pY, double pRadian, double pSpeed, int pType, int pDamage, GameCharacter pMine){
    super(pX, pY, pRadian, pSpeed, 28, 24, pMine);
    mIsThroughBlock = true;
    mIsNotDieOut = true;
    mIsNotGoOut = false;
    mImages = new SKMImage[1][1];
    mImages[0][0] = new SKMImage("enemy203.png");
    // The size and hit box come from the resized 36×48 image. Both hit-box dimensions use the
    // width.
    mImages[0][0].resize(36, 48);
    mSizeW = mImages[0][0].getWidth();
    mSizeH = mImages[0][0].getHeight();
    mMaxW = mSizeW;
    mMaxH = mMaxW;
    clockwise = (SKM.getRandom().nextInt(2) == 0);
  }

  @Override
  protected final void myMove()
  {
    angle += (clockwise ? 1 : -1) * Math.PI / 9;
    if (mCount > 140)
    {
      kill();
    }
  }
  
  protected final void myPaint(SKMGraphics g){
    g.rotate(angle, mDrawX, mDrawY);
    // The first flag passed to drawImage is the inverse of the spin direction, so it differs
    // between clockwise and counter-clockwise shots.
    g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, !clockwise, false);
  }
}
