/*
 * A piece whose image comes from the OrbitBoss that fired it. It either moves through the
 * superclass movement or, when `orbiting` is set, adds a small circular wobble around its
 * position. The previous frame's offset is removed before each new one is added, so the offsets
 * never accumulate.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;
import tank3.enemy.OrbitBoss;

public final class SpinningPiece extends TankBullet
{

    private double direction;
    private SKMImage image;
    private int halfWidth;
    private int halfHeight;
    private double orbitX;
    private double orbitY;
    private boolean orbiting;
  public SpinningPiece(int pX, int pY, double pRadian, double pSpeed, int pType, int pDamage, GameCharacter pMine, int sc){
    super(pX, pY, pRadian, pSpeed, pType, 25, pMine);
    direction = pRadian + Math.PI / 2;
    // The code sc packs three digits: hundreds select orbiting, tens the center, and units the num
    // passed to getCharImage. For example, 123 gives orbiting, center 2 and num 3.
    int n = SKMUtil.toInt(sc / 100);
    orbiting = ((n == 1));
    int mc = sc % 100;
    int center = SKMUtil.toInt(mc / 10);
    int num = mc % 10;
    // pMine must be an OrbitBoss; otherwise this cast throws.
    image = ((OrbitBoss)pMine).getCharImage(center, num);
    halfWidth = image.getWidth() / 2;
    halfHeight = image.getHeight() / 2;
    mSizeW = halfWidth * 2 + 4;
    mSizeH = halfHeight * 2 + 4;
    // The hit box is 18 pixels smaller than the drawn size, and both dimensions use the width.
    mMaxW = mSizeW - 18;
    mMaxH = mMaxW;
  }

  @Override
  protected final void myMove()
  {
    if (!orbiting)
    {
      super.myMove();
      return;
    }
    mRealX -= orbitX;
    mRealY -= orbitY;
    // The offset moves 10° per frame on a 15-pixel circle, completing a loop every 36 frames, and
    // is turned by the direction. super.myMove is not called in this branch.
    double oX = 15.0 * Math.cos(mCount * 10 * (Math.PI / 180)); 
    double oY = 15.0 * Math.sin(mCount * 10 * (Math.PI / 180)); 
    orbitX = oX * Math.cos(direction) + oY * Math.sin(direction);
    orbitY = oX * Math.sin(direction) - oY * Math.cos(direction);
    mRealX += orbitX;
    mRealY += orbitY;
  }

  protected final void myPaint(SKMGraphics g){
    g.drawImage(image, mDrawX - halfWidth, mDrawY - halfHeight);
  }
}
