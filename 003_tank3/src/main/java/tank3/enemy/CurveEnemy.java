/*
 * Drives a small enemy that alternates between waiting and flying a 60-step cubic Bezier curve
 * toward a point near the player. State 0 waits until the counter mCount equals waitTime, then
 * builds the four curve points from the current position and a jittered player position. State 1
 * evaluates the curve from mCount each call and snaps the position to it. Reaching the end draws a
 * new wait and returns to state 0.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMPoint;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

/**
 * ベジェ曲線の軌跡の上を、自機に近くなる方向に動くだけの、単純な雑魚敵。
 *
 */
public final class CurveEnemy extends Enemy  {
  /**
   * 0 while waiting, 1 while following the curve; it starts at 0, so the first wait uses the
   * constructor's waitTime.
   */
  private int state;
  private int waitTime;
  /**
   * These four points are assigned when leaving state 0 and only read in state 1, so they are set
   * whenever they are used.
   */
  private SKMPoint startPoint;
  private SKMPoint controlPoint1;
  private SKMPoint controlPoint2;
  private SKMPoint endPoint;

  /**
   * コンストラクタ。イメージは3このものを用意する。enemy[enemyNo].png<br>
   * @param iX 出現位置
   * @param iY 出現位置
   *  @param iEnemyNo この敵を表わすインデックス。
   */
  public CurveEnemy(final int iX, final int iY, final int iEnemyNo) {
    super(15, iX, iY, iEnemyNo);
    mSizeW = 36;
    mSizeH = 20;
    mMaxW = 32;
    mMaxH = 18;
    mDamage = 35;
    mIsNotDieOut = true;
    mIsNotGoOut = false;
    mIsThroughBlock = true;
    setGuardRate(6, 1.0 / 2.0);
    setGuardRate(15, 1.0 / 2.0);
    setGuardRate(2, 1.5);

    mImages = new SKMImage[2][];
    mImages[0] =  SKMImageLoader.getInstance().loadImages("enemy" + iEnemyNo + ".png", 0, 0, 36, 20)[0];
    mImages[1] = getDamagedImage(mImages[0]);
    // The first pause is between 30 and 100 counts; later pauses are between 20 and 90.
    waitTime = SKM.getRandom().nextInt(30, 100);
  }

  /**
   * 移動処理の定義
   */
  @Override
  protected final void myMove() {
    if (state == 0) {
      if (mCount == waitTime) {
        final MainView tManager = (MainView) SKM.getManager();
        final SKMRandomTool tRandom = SKM.getRandom();
        final int tX = tManager.getMine().getX() + tRandom.nextInt(-50, 50);
        final int tY = tManager.getMine().getY() + tRandom.nextInt(-50, 50);
        startPoint = new SKMPoint(mX, mY);
        // The y term reduces to tY, so both control points sit at the target height, a quarter and
        // three quarters of the way across. For example, mX 0 and tX 100 give control x values 25
        // and 75.
        controlPoint1 = new SKMPoint((3 * mX + tX) / 4.0, mY + tY - mY);
        controlPoint2 = new SKMPoint((mX + 3 * tX) / 4.0, mY + tY - mY);
        endPoint = new SKMPoint(tX, tY);
        state = 1;
        // Resetting the counter makes t start from 0 at the start point.
        mCount = 0;
      }
    } else if ((state == 1)) {
      // t runs from 0 to 1 over 60 counts; at mCount 60, D is 1 and the others are 0, landing
      // exactly on endPoint.
      final double t = mCount / (double)60;
      final double A = (1 - t) * (1 - t) * (1 - t);
      final double B = 3 * (1 - t) * (1 - t) * t;
      final double C = 3 * (1 - t) * t * t;
      final double D = t * t * t;
      final double x = A * startPoint.getX() + B * controlPoint1.getX() + C * controlPoint2.getX() + D * endPoint.getX();
      final double y = A * startPoint.getY() + B * controlPoint1.getY() + C * controlPoint2.getY() + D * endPoint.getY();
      final SKMPoint nPoint = new SKMPoint(x, y);
      setXY(SKMUtil.toInt(nPoint.getX()), SKMUtil.toInt(nPoint.getY()));

      if (mCount == 60) {
        waitTime = SKM.getRandom().nextInt(20, 90);
        state = 0;
        mCount = 0;
      }

    }
  }

  @Override
  protected final void myPaint(final SKMGraphics g) {
    // The animation frame changes every 8 counts and cycles through three frames, so the image
    // array needs at least three entries.
    g.drawCenteringImage(mImages[isDamaging() ? 1 : 0][SKMUtil.toInt(mCount / 8) % 3], mDrawX, mDrawY);
  }
}
