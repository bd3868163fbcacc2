/*
 * A red-and-pale arrow that is drawn as a rotated polygon with a gradient along its length. It
 * keeps the launch angle for its whole life.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class ArrowShot extends TankBullet
{

  private double angle;
  
  public ArrowShot(int pX, int pY, double pRadian, double pSpeed, int pType, int pDamage, GameCharacter pMine){
    super(pX, pY, pRadian, pSpeed, pType, 20, pMine);
    mSizeH = 36;
    mSizeW = 36;
    mMaxH = 30;
    mMaxW = 30;
    angle = pRadian;
    mIsThroughBlock = true;
  }

  protected final void myPaint(SKMGraphics g){
    double sina = Math.sin(angle);
    double cosa = Math.cos(angle);
    // mSizeH / 2 is 18. These are the negated projections of that half-length, so at angle 0, cx
    // is -18, and the gradient runs from mDrawX + 18 at the tip to mDrawX - 18 at the tail.
    int cx = -SKMUtil.toInt(mSizeH / 2 * cosa);
    int cy = -SKMUtil.toInt(mSizeH / 2 * sina);
    SKMLinearGradient gr = new SKMLinearGradient(mDrawX - cx, mDrawY - cy, mDrawX + cx, mDrawY + cy, new float[]{0.2f, 0.5f, 0.8f}, new SKMColor[]{new SKMColor(255, 0, 0), new SKMColor(255, 220, 220), new SKMColor(255, 0, 0)});
    g.setGradient(gr);
    // Outline in local coordinates, pointing along +x: the tip is at (18, 0), the barbs at (0,
    // ±18), and the shaft is 7 pixels high on each side (36 / 5) back to x = -18.
    int[] xPoints = { mSizeW / 2, 0, mSizeW / 5, -mSizeW / 2, -mSizeW / 2, mSizeW / 5, 0 };
    int[] yPoints = { 0, mSizeH / 2, mSizeH / 5, mSizeH / 5, -mSizeH / 5, -mSizeH / 5, -mSizeH / 2 };
    // Each point is rotated by the launch angle and then moved to the draw position, so the arrow
    // faces its direction of travel.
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
    // Clears the gradient so that later drawing on the same graphics is not filled with it.
    g.setGradient(null);
  }
}
