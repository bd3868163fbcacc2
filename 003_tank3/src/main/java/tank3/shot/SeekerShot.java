/*
 * A shot that slows to a stop, aims once at the player, and then flies straight. It draws a tail
 * whose length follows its speed.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class SeekerShot extends TankBullet
{
  private double direction;
  private int state;
  private double maxSpeed;
  /**
   * Static and loaded only by the first instance, using that instance's pType. Every later
   * SeekerShot reuses these two 16-pixel frames, whatever its type.
   */
  private static SKMImage[] images;
  
  public SeekerShot(int pX, int pY, double pRadian, double pSpeed, int pType, int pDamage, GameCharacter pMine){
    super(pX, pY, pRadian, pSpeed, pType, 18, pMine);
    direction = pRadian;
    mSizeH = 16;
    mSizeW = mSizeH;
    mMaxH = 12;
    mMaxW = mMaxH;
    mBurstType = 6;
    mIsContDamage = true;
    maxSpeed = pSpeed;
    if (images == null)
    {
      images = SKMImageLoader.getInstance().loadImages("bullet" + pType + ".png", 0, 0, 16, 16)[0];
    }
  }

  @Override
  protected final void myMove(){
    if (state == 0)
    {
      // The speed drops 0.2 per frame. A launch speed of 3 stops after about 15 frames, then
      // resumes at 2.
      mSpeed -= 0.2;
      if (mSpeed <= 0)
      {
        mSpeed = 0;
        state = 1;
        GameCharacter mine = SKM.getManager().getMine();
        // If the player's energy is already zero, the shot dies instead of aiming.
        if (mine.getEnergy() == 0)
        {
          die();
        }
        else
        {
          direction = getRadToMine(mX, mY);
          mSpeed = maxSpeed * 2 / 3;
        }
      }
      // This also runs on the frame where the shot re-aims, so the new direction and speed apply
      // at once. From state 1 on, myMove changes nothing more.
      setSpeedByRadian(direction, mSpeed);
    }
  }

  protected final void myPaint(SKMGraphics g)
  {
    g.setColor(new SKMColor(160, 30, 0));
    // The tail's tip sits mSpeed * 4 pixels behind the shot, so a speed of 2 gives 8 pixels. While
    // stopped, the triangle flattens into a line.
    int[] xPoints = { 0, 0, -SKMUtil.toInt(mSpeed * 4.0) };
    int[] yPoints = { -mSizeH / 2, mSizeH / 2, 0 };
    double sina = Math.sin(direction);
    double cosa = Math.cos(direction);
    for (int i = 0; i < xPoints.length; i ++)
    {
      int tx = xPoints[i];
      int ty = yPoints[i];
      int tX = SKMUtil.toInt(tx * cosa - ty * sina);
      int tY = SKMUtil.toInt(tx * sina + ty * cosa);
      xPoints[i] = mDrawX + tX;
      yPoints[i] = mDrawY + tY;
    }
    g.fillPolygon(xPoints, yPoints);
    // The two frames alternate on every count.
    g.drawImage(images[(mCount % 2 == 0 ? 0 : 1)], mDrawX - 8, mDrawY - 8);
  }
}
