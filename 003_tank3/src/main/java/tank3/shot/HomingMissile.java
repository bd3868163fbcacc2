/*
 * A missile with three stages, held in `state`. Stage 0 slows it down. Stage 1 waits briefly, then
 * speeds up and turns gradually toward the player's character. Stage 2 shows a burst and then
 * removes it. The inherited counter mCount is reset at each change of stage, so every frame
 * threshold counts from the start of its own stage.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class HomingMissile extends TankBullet
{
  private int state;
  private double speed;
  private double heading;
  
  public HomingMissile(int pX, int pY, double pRadian, double pSpeed, int pType, int pDamage, GameCharacter pMine){
    super(pX, pY, pRadian, pSpeed, pType, 48, pMine);
    mSizeW = 40;
    mSizeH = 50;
    mMaxW = 40;
    mMaxH = mMaxW;
    speed = pSpeed;
    // The heading and each later target angle both get 2π added, so the two values in the
    // comparison carry the same offset.
    heading = pRadian + Math.PI * 2;
    mIsThroughBlock = true;
    mIsNotDieOut = true;
    mImages = new SKMImage[1][1];
    mImages[0][0] = SKMImageLoader.getInstance().loadImages("bullet" + pType + ".png", 0, 0, 40, 50)[0][0];
  }

  @Override
  protected final void myMove()
  {
    if (state == 0)
    {
      if (mCount % 2 == 0)
      {
        // Because this runs every other frame, the speed falls 0.1 per two frames. A launch speed
        // of 3 reaches zero after about 60 frames.
        speed = speed - 0.1;
      }
      if (speed <= 0)
      {
        speed = 0;
        heading = getRadToMine(mX, mY) + Math.PI * 2;
        state = 1;
        mCount = 0;
      }
    }
    else if (state == 1)
    {
      // Steering starts only after 10 frames. After that, each frame adds 0.1 to the speed and
      // turns the heading 0.01 rad toward the player.
      if (10 < mCount)
      {
        speed = speed + 0.1;
        double toMine = getRadToMine(mX, mY) + Math.PI * 2;
        if (toMine < heading)
        {
          heading -= 0.01;
        }
        else if (heading < toMine)
        {
          heading += 0.01;
        }
       setSpeedByRadian(heading, speed);
      }
      if (mCount == 200)
      {
        mSpeedX = mSpeedY = 0;
        state = 2;
        mCount = 0;
      }
      // Leaving the screen below the bottom edge, by more than the missile's height, removes it at
      // once.
      if (mY > SKM.getManager().getDrawHeight() + mSizeH)
      {
        kill();
        return;
      }
    }
    else if (state == 2)
    {
      // Stage 2 lasts 10 frames, and during them myPaint draws only the burst.
      if (mCount == 10)
      {
        kill();
      }
    }
  }

  protected final void myPaint(SKMGraphics g)
  {
    if (state == 2)
    {
      burst(g);
      return;
    }
    g.saveTransform();
    // A quarter turn is added to the heading before the image is drawn. The offsets -20 and -25
    // are half of 40 and 50, which centres the image on the pivot.
    g.rotate(heading + Math.PI / 2, mDrawX, mDrawY);
    g.drawImage(mImages[0][0], mDrawX - 20, mDrawY - 25);
    g.restoreTransform();
  }
}
