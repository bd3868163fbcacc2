/*
 * Moves an enemy through three states picked at random, with the counter mCount reset at each
 * switch. State 0 chases the player while slowing down. State 1 stands still for a random time.
 * State 2 dashes at a fixed speed toward a point near the player and gives up after 120 counts. It
 * starts in state 1 with the counter at 1, so the wait setup runs on the first call.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;

import tank3.Enemy;
import tank3.MainView;

public final class WanderEnemy extends Enemy  {
  private int state;
  private int duration;
  /**
   * This is the point chosen by the last dash. State 0 also stops when it gets close to this
   * point.
   */
  private int targetX;
  private int targetY;

  /**
   * コンストラクタ<br>
   *  イメージ 1つ だけ用意する<br>
   *  アニメしない<br>
   * @param iX 出現位置
   * @param iY 出現位置
   * @param iEnemyNo この敵を表わすインデックス。<br>
   */
  public WanderEnemy(final int iX, final int iY, final int iEnemyNo) {
    super(30, iX, iY, iEnemyNo);
    mMaxW = 12;//攻撃判定小さめ
    mMaxH = 30;
    mSizeW = 50;//触れ判定大きめ
    mSizeH = 40;
    mSpeed = 0.0;
    mDamage = 20;
    mIsNotDieOut = true;
    mIsThroughBlock = true;
    setGuardRate(4, 1.0 / 7.0);
    setGuardRate(11, 0.5);
    setGuardRate(8, 2.0);

    state = 1;//初期は動かない状態から
    mCount = 1;
    mImages = new SKMImage[2][1];
    mImages[0][0] = new SKMImage("enemy" + iEnemyNo + ".png");
    mImages[1] = getDamagedImage(mImages[0]);
  }

  /**
   * 移動処理の定義
   * 3種類の状態を切り替える
   * ・ブレーキかけながら自機を追う
   * ・いったん止まって待つ
   * ・自機付近の目標点へ直線的に動く
   */
  @Override
  protected final void myMove() {
    if (state == 0) { //いまはブレーキかけつつ自機を追う動き。
      if (mCount == 1) {
        // nextInt(30)/10.0 adds tenths, so 15 gives a start speed of 3.5. At 0.1 less per call,
        // that speed drops below 1 after about 26 calls.
        mSpeed = 2.0 + SKM.getRandom().nextInt(30) / 10.0;
      }
      mSpeed -= 0.1;//ブレーキ
      final MainView tManager = (MainView) SKM.getManager();
      setSpeedByRadian(getRad(mX, mY, tManager.getMine().getX(), tManager.getMine().getY()), mSpeed);//自機方向の移動
      //速度が１を切るか目標点に着いたら状態を切り替える
      if (mSpeed < 1.0 || distanceSqToTarget() <= mSpeed * mSpeed) {
        mCount = 0;
        // When this is 3, the state stays 0 but the counter is reset, so the speed can be drawn
        // again once the counter reads 1.
        final int tRand = SKM.getRandom().nextInt(4);
        if (tRand == 0) {//0の場合は停止状態へ
          state = 1;
        } else if (tRand <= 2) { //直線的な移動状態に変更。
          state = 2;
        }
      }
    } else if (state == 1) { // 止まって待つ状態
      if (mCount == 1) {
        duration = SKM.getRandom().nextInt(80, 130);
        setSpeedXY(0, 0);
      }
      // The state changes only when the counter hits duration exactly.
      if (mCount == duration) {
        state = 0;
        mCount = 0;
      }

    } else if (state == 2) { //直線的な移動状態
      if (mCount == 1) {
        mSpeed = 4.5;//直線的にはやく
        targetX = SKM.getManager().getMine().getX() + SKM.getRandom().nextInt(-40, 40);
        targetY = SKM.getManager().getMine().getY() + SKM.getRandom().nextInt(-40, 40);
        setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed);//自機方向の移動
      }
      //目標点に着いたか、時間切れか
      if (distanceSqToTarget() <= mSpeed * mSpeed || 120 < mCount) {
        mCount = 0;
        final int tRand = SKM.getRandom().nextInt(2);
        if (tRand == 0) { //停止状態へ
          state = 1;
        } else {
          state = 0;
        }
      }
    }
  }

  private final double distanceSqToTarget() {
    final double tX = targetX - mX;
    final double tY = targetY - mY;
    return  tX * tX + tY * tY;
  }

  /**
   * 描画処理の定義
   */
  @Override
  protected final void myPaint(final SKMGraphics g) {
    g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - 6, mDrawY - 15);
    setStateColor(g, 255, 255, 255, 120);
    // mCount%4 below 2 gives +30 degrees, otherwise -30 degrees, so the ovals flip every two
    // counts.
    final double rad = (mCount % 4 < 2 ? 1 : -1) * Math.PI / 6;//２フレームごとに回転の向きを反転
    g.rotate(rad, mDrawX + 5, mDrawY);
    g.fillOval(mDrawX + 5, mDrawY - 8, 20, 16);
    // Each rotate is undone right after its oval, so the left oval and later drawing use an
    // unrotated transform.
    g.rotate(-rad, mDrawX + 5, mDrawY);
    // The left oval is rotated the opposite way about a pivot 5 left of center, which mirrors the
    // right one.
    g.rotate(-rad, mDrawX - 5, mDrawY);
    g.fillOval(mDrawX - 25, mDrawY - 8, 20, 16);
    g.rotate(rad, mDrawX - 5, mDrawY);
  }
}
