/*
 * A 36-pixel bullet that loads two images for its type and draws one of them centred on its draw
 * position. The constructor picks which image from the parity of the animation value, and that
 * choice never changes afterwards.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

public final class AnimatedShot extends TankBullet
{

  private boolean secondFrame;
  
  public AnimatedShot(int pX, int pY, double pRadian, double pSpeed, int pType, int pDamage, GameCharacter pMine, int pAnimation){
    super(pX, pY, pRadian, pSpeed, pType, 37, pMine);
    mSizeH = 36;
    mSizeW = 36;
    mMaxH = 30;
    mMaxW = 30;
    // Odd values pick the "_1" image (3 gives true). A negative odd value leaves -1 in Java, so it
    // picks "_0".
    secondFrame = ((pAnimation % 2 == 1));
    mImages = new SKMImage[1][2];
    mImages[0][0] = new SKMImage("bullet" + pType + "_0.png");
    mImages[0][1] = new SKMImage("bullet" + pType + "_1.png");
  }

  protected final void myPaint(SKMGraphics g){
    int n = (secondFrame ? 1 : 0);
    g.drawCenteringImage(mImages[0][n], mDrawX, mDrawY);
  }
}
