/*
 * Draws and moves an arrow-shaped projectile that bounces off blocks and is removed once its count
 * passes 150. The constructor stores the firing direction in angle. isAttackBlocks updates angle
 * when a block reverses the arrow. myPaint uses angle to rotate three drawn shapes (shaft,
 * fletching and head) around the draw position, so the picture points the way the arrow travels.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.TankBullet;

public final class ArrowBullet extends TankBullet
{
  private double angle;

  final private SKMColor bodyColor = new SKMColor(185,120, 0);
  final private SKMColor tipColor = SKMColor.WHITE;
  final private SKMColor edgeColor = new SKMColor(192, 192, 192);
  
  public ArrowBullet(int pX, int pY, double pDir, double pSpeed, int pBulletType, int pDamage, GameCharacter pShooter)
  {
    super(pX, pY, pDir, pSpeed, pBulletType, 20, pShooter);
    
    mIsAvoidDamageCount = true;
    mSizeH = 30;
    mSizeW = 30;
    mMaxH = 34;
    mMaxW = 34;
    // angle is kept apart from the speed fields so that the bounce maths and painting share one
    // heading; it starts as the firing direction.
    angle = pDir;
    mBurstType = 6;
  }
  
  @Override
  protected final void myMove()
  {
    // Past count 150 the arrow is removed, and mBurstSound is cleared first so that die() finds no
    // burst sound.
    if(150 < mCount)
    {
      mBurstSound = null;
      die();
    }
  }

  @Override
  public final int isAttackBlocks(SKMArray pBlockList)
  {
    // Both speeds are saved because the base check may set the component that met a block to zero.
    double tSpeedXBackup = mSpeedX;
    double tSpeedYBackup = mSpeedY;
    
    int ret = super.isAttackBlocks(pBlockList);
    // bounce off a block: reverse the speed component that was stopped
    if(ret != -1)
    {
      // Example: speed (3, 4) hitting a side wall leaves mSpeedX at 0, so it becomes -3 and angle
      // becomes atan2(4, -3). A component that was already zero before the hit also enters here
      // and stays zero.
      if(mSpeedX == 0)
      {
        mSpeedX = - tSpeedXBackup;
        angle = Math.atan2(mSpeedY, mSpeedX);
      }
      if(mSpeedY == 0)
      {
        mSpeedY = - tSpeedYBackup;
        angle = Math.atan2(mSpeedY, mSpeedX);
      }
      // Rescales the velocity to mSpeed along the new heading.
      setSpeedByRadian(angle, mSpeed);
    }
    return ret;
  }

  @Override
  protected final void explodeAt(double pDirection, double pExplodeForce)
  {
    // intentionally empty
  }
  
  @Override
  protected final void myPaint(SKMGraphics g)
  {
    double sin = Math.sin(angle);
    double cos = Math.cos(angle);
    
    // Each point (px, py) maps to (px·cos + py·sin, px·sin − py·cos) around the draw position;
    // these points give the shaft, 24 long and 2 wide.
    int[][] points = new int[][]{{-10, 14, 14,-10}, {-1, -1, 1, 1}};
    int[][] trans = new int[2][4];
    for(int i = 0; i < 4; i++)
    {
      trans[0][i] = mDrawX + SKMUtil.toInt(points[0][i] * cos + points[1][i] * sin);
      trans[1][i] = mDrawY + SKMUtil.toInt(points[0][i] * sin - points[1][i] * cos); 
    }
    g.setColor(bodyColor);
    g.fillPolygon(trans[0], trans[1]);
      
    points = new int[][]{{-20,-20,-11, 0, 0,-8}, {-6, -5, -1, -1, -3, -6}};
    int[][] trans1 = new int[2][6];
    int[][] trans2 = new int[2][6];
    for(int i = 0; i < 6; i++)
    {
      trans1[0][i] = mDrawX + SKMUtil.toInt(points[0][i] * cos + points[1][i] * sin);
      trans1[1][i] = mDrawY + SKMUtil.toInt(points[0][i] * sin - points[1][i] * cos); 
      // trans2 flips the sign of py, which mirrors the fletching onto the other side of the shaft.
      trans2[0][i] = mDrawX + SKMUtil.toInt(points[0][i] * cos - points[1][i] * sin);
      trans2[1][i] = mDrawY + SKMUtil.toInt(points[0][i] * sin + points[1][i] * cos); 
    }
    
    g.setColor(tipColor);
    g.fillPolygon(trans1[0], trans1[1]);
    g.fillPolygon(trans2[0], trans2[1]);
    g.setColor(edgeColor);
    g.drawLine(trans1[0][0], trans1[1][0], trans1[0][5], trans1[1][5]);
    g.drawLine(trans1[0][4], trans1[1][4], trans1[0][5], trans1[1][5]);
    g.drawLine(trans2[0][0], trans2[1][0], trans2[0][5], trans2[1][5]);
    g.drawLine(trans2[0][4], trans2[1][4], trans2[0][5], trans2[1][5]);
      
    // The head sits at the front end and is filled in edgeColor, which is still set from the
    // outline step.
    points = new int[][]{{9,14, 9,20}, {-6, 0, 6, 0}};
    trans = new int[2][4];
    for(int i = 0; i < 4; i++)
    {
      trans[0][i] = mDrawX + SKMUtil.toInt(points[0][i] * cos + points[1][i] * sin);
      trans[1][i] = mDrawY + SKMUtil.toInt(points[0][i] * sin - points[1][i] * cos); 
    }
    g.fillPolygon(trans[0], trans[1]);
  }
}
