/*
 * Builds a turret enemy whose barrel slowly circles it and fires from its tip. The constructor
 * draws a shaded gray disc once, into a normal image and a damaged image. It also picks a starting
 * barrel angle: the getRadToMine angle plus a random 150–210 degrees. myMove fires from the point
 * radius pixels out along angle, then advances angle. myPaint rotates the two barrel polygons by
 * that same angle, so the drawn barrels line up with where shots appear.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

public final class RingShooter extends Enemy {
  private double angle;
  private int radius;
  public RingShooter(int x, int y, int type) {
    super(2, x, y, type);
    mSizeH= 30;
    mSizeW = 30;
    mMaxH = 30;
    mMaxW = 30;
    mBulletSpeed = 3;
    mBulletType = 20;
    setShotInfo(20, 60);
    // The random offset is a whole number of degrees, converted to radians; an offset of 180 adds
    // π.
    angle = getRadToMine(x, y) + SKM.getRandom().nextInt(150, 210) * (Math.PI / 180.0);
    mShotType = 1;
    // Integer arithmetic: 3 * 30 / 4 = 90 / 4 = 22, which is both the barrel length and the
    // distance of the shot origin from the centre.
    radius = SKMUtil.toInt((3 * mSizeW) / 4);
    setGuardRate(16, 0.5);
    setGuardRate(4, 20.0);

    MainView view = (MainView)SKM.getManager();
    SKMImage img = view.createSKMImage(mSizeW, mSizeH);
    SKMGraphics g = view.getDummyGraphics(img);
    g.setColor(SKMColor.BLACK);
    g.fillRect(0, 0, mSizeW, mSizeH);
    int b = 140;
    // Five nested ovals, each 4 px smaller and 15 brighter (140, 155, 170, 185, 200), shift the
    // highlight upward into a domed look.
    for (int i = 0; i < 5; i++) {
      g.setColor(new SKMColor(b, b, b));
      g.fillOval(i, i + 4, mSizeW - 4 * i, mSizeH - 4 - 4 * i);
      b += 15;
    }
    view.releaseDummyGraphics(g, img);
    SKMAlphaFilter f = new SKMAlphaFilter(0);
    mImages = new SKMImage[2][1];
    mImages[0][0] = SKMImageFuncs.getFilteredImage(img, f);
    // Index 1 holds the damaged variant that myPaint picks while isDamaging() is true.
    mImages[1] = getDamagedImage(mImages[0]);
    img.release();
  }

  @Override
  protected final void myMove() {
    shotByRadian(mX + SKMUtil.toInt((double)radius * Math.cos(angle))
        , mY + SKMUtil.toInt((double)radius * Math.sin(angle)), angle);
    // At 0.008 rad per frame, one full turn takes about 785 frames.
    angle += 0.008;
  }

  @Override
  protected final void myPaint(SKMGraphics g) {
    g.drawImage(mImages[isDamaging() ? 1 : 0][0]
        , mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    //砲身
    int[][] barrel1 = {{0, radius, radius, 0}, {-8, -8, -4, -4}};
    int[][] barrel2 = {{0, radius, radius, 0}, {8, 8, 4, 4}};
    for (int i = 0; i < 4; i++) {
      // Maps local (x, y) to (x·cos + y·sin, x·sin − y·cos), so the tip (radius, 0) lands on the
      // same point myMove fires from; the y flip leaves the symmetric pair unchanged.
      int rotatedX = SKMUtil.toInt((double)barrel1[0][i] * Math.cos(angle) + barrel1[1][i] * Math.sin(angle));
      int rotatedY = SKMUtil.toInt((double)barrel1[0][i] * Math.sin(angle) - barrel1[1][i] * Math.cos(angle));
      barrel1[0][i] = mDrawX + rotatedX;
      barrel1[1][i] = mDrawY + rotatedY;
      rotatedX = SKMUtil.toInt((double)barrel2[0][i] * Math.cos(angle) + barrel2[1][i] * Math.sin(angle));
      rotatedY = SKMUtil.toInt((double)barrel2[0][i] * Math.sin(angle) - barrel2[1][i] * Math.cos(angle));
      barrel2[0][i] = mDrawX + rotatedX;
      barrel2[1][i] = mDrawY + rotatedY;
    }
    setStateColor(g, 128, 128, 128, 255);
    g.fillPolygon(barrel1[0], barrel1[1]);
    g.fillPolygon(barrel2[0], barrel2[1]);
  }
}
