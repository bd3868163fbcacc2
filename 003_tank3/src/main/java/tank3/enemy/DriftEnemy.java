/*
 * A small enemy that coasts to a stop and then sets off again in a random direction. It fires
 * during part of every 250-count cycle while its sprite wobbles in a small circle. myMove lets the
 * speed decay and reapplies the heading every frame, so stopping and turning need no separate
 * state.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

/**
 * 前進移動/停止移動/旋回往復
 *
 */
final class DriftEnemy extends Enemy {

    //移動角度
    private double rad;

    /**
     * コンストラクタ
     *
     * @param x x座標
     * @param y y座標
     * @param r 進行方向 (Math.PI基準)
     */
    DriftEnemy(int x, int y, double r) {
        super(1, x, y, 208);
        mSizeH = 60;
        mSizeW = 60;
        mMaxH = 50;
        mMaxW = 50;
        mDamage = 44;
        mBulletType = 42;
        mBulletSpeed = 1.4;
        setShotInfo(50, 40);
        mShotType = 4;
        mSpeed = 5;
        setSpeedByRadian(r, mSpeed);

        mImages = new SKMImage[1][];
        mImages[0] = SKMImageLoader.getInstance().loadImages("enemy" + mType + ".png", 0, 0, 48, 48)[0];

        rad = r;
        //動きをずらすためカウンタをランダムに初期化する
        mCount = SKM.getRandom().nextInt(40);
    }

    /**
     * 移動実処理
     */
    @Override
    protected final void myMove() {
        // On every other count the speed drops by 0.1, so the first 5.0 runs out after about 100
        // counts and each later 3.0 burst after about 60.
        if (mCount % 2 == 0) {
            //スピードを減速させる
            mSpeed -= 0.1;
        }

        //スピードが0か負になったらランダムな方向へ再加速
        if (mSpeed <= 0) {
            mSpeed = 3.0;
            // The shift multiplies the random integer by 4, so the heading is a whole number of
            // 4-degree steps, which the next line converts to radians.
            rad = SKM.getRandom().nextInt(90) << 2;
            rad *= Math.PI / 180;
        }
        setSpeedByRadian(rad, mSpeed);

        //射撃
        if ((mCount % 250) > 140) {
            shot();
        }
    }

    /**
     * 個別描画
     */
    @Override
    protected final void myPaint(SKMGraphics g) {
        //円を描くように揺らしながらアニメーション表示
        int outerX = mDrawX - 24 + SKMUtil.toInt(10 * Math.cos(mCount * Math.PI / 10.0));
        // The image offset circles with radius 10 and completes one turn every 20 counts; the -24
        // centres a 48-pixel frame.
        int outerY = mDrawY - 24 + SKMUtil.toInt(10 * Math.sin(mCount * Math.PI / 10.0));
        // Frame index (mCount % 8) / 2 steps through 0 to 3 and shows each frame for two counts.
        g.drawImage(this.mImages[0][SKMUtil.toInt(((mCount % 8) / 2))], outerX, outerY);
    }

}
// [EOF] DriftEnemy.java
