/*
 * A boss that crawls counter-clockwise around the screen border and turns a corner whenever it
 * passes the margin. It streams ordinary shots inward, or fires scatter volleys of image bullets
 * at the player. Every turnInterval counts myMove rerolls speed, fire rate and the next interval;
 * a low rolled speed sets mShotFreq to 1, which selects scatter mode. The edge index drives both
 * movement and painting, and enrage forces an immediate reroll.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

/**
 * 画面端を進み続ける、頻繁に反射弾の連射とランダム散乱を行う
 */
final class EdgeBossEnemy extends Enemy {

    /**
     * Distance kept from each screen edge: 32 plus half the width, which gives 61 with the
     * starting width of 58.
     */
    private final int margin;
    /**
     * Firing direction, set to edge times a quarter turn so that shots head into the screen: 0
     * from the left edge, π from the right.
     */
    private double rotation;
    //移動速度と射撃間隔を再設定する間隔
    private int turnInterval;
    /**
     * Grows by twice the along-edge speed each frame and drives the swing of the hands in myPaint.
     */
    private int offset;
    //描画用オフセット
    private int phase;
    //現在の画面端(0:左,1:上,2:右,3:下)
    private int edge;
    private boolean enraged;

    /**
     * コンストラクタ
     *
     * @param x x座標
     * @param y y座標
     */
    public EdgeBossEnemy(int energy, int x) {
        super(energy, x, 0, 207);
        mMaxW = 50;
        mMaxH = 94;
        mSizeW = 58;
        mSizeH = 100;
        mDamage = 60;
        mSpeed = 1;
        mBrakeRate = 20;
        mBulletType = 39;
        setShotInfo(30, 70);
        mBulletSpeed = 4.8;
        mShotType = 1;
        mShotOption = 35;

        //壁をすり抜け可能
        mIsThroughBlock = true;
        //ダメージ通算限界の設定
        mMaxDamageCount = 120;
        setGuardRate(6, 0.5);
        setGuardRate(15, 0.5);
        setGuardRate(2, 1.5);

        //初期進行方向
        margin = 32 + (mSizeW / 2);
        // A value of 1 makes the first myMove reroll at once, because every count is divisible by
        // 1.
        turnInterval = 1;
        int dW = SKM.getManager().getDrawWidth();
        int dH = SKM.getManager().getDrawHeight();
        // It starts on the side edge nearer its spawn x, two thirds of the way down. On the left
        // it moves down and on the right it moves up, which is the same loop either way.
        if (mX < (dW / 2)) {
            //左端
            setXY(margin, 2 * dH / 3);
            rotation = 0;
            mSpeedY = mSpeed;
        } else {
            //右端
            setXY(dW - margin, 2 * dH / 3);
            rotation = Math.PI;
            mSpeedY = -mSpeed;
            edge = 2;
        }
        //滑車下は3パーツに分割して立体的に見せる
        mImages = new SKMImage[2][4];
        //ダメージ無(0:滑車,1:左手後)
        mImages[0][0] = new SKMImage("enemy" + mType + ".png");
        mImages[0][1] = new SKMImage("enemy" + mType + "_hand1.png");
        mImages[0][2] = new SKMImage("enemy" + mType + "_hand2.png");
        mImages[0][3] = new SKMImage("enemy" + mType + "_mini.png");
        //ダメージ有
        mImages[1] = getDamagedImage(mImages[0]);
    }

    /**
     * 移動実処理
     */
    @Override
    protected final void myMove() {
        //頻繁に反射を行う
        if (mCount % turnInterval == 0) {
            // 移動速度と射撃間隔をリセットする(怒り時は移動速度Up)
            SKMRandomTool rand = SKM.getRandom();
            // Example: a roll of -6 gives 2.0 - 0.6 = 1.4, which is below 1.5, so mShotFreq
            // becomes 1 and the boss scatters instead of streaming. Enraged adds 2.0.
            mSpeed = 2.0 + (enraged ? 2 : 0) + rand.nextInt(-10, 20) / 10.0;
            if (mSpeed < 1.5) {
                mShotFreq = 1;
            } else {
                mShotFreq = 80 + rand.nextSignInt(10);
            }
            // 進行方向を保ったまま移動速度をリセットする
            if (mSpeedX == 0) {
                // Only one axis is nonzero while on an edge, so that axis keeps its sign and takes
                // the new speed.
                mSpeedY = ((mSpeedY < 0) ? -1 : 1) * mSpeed;
            } else {
                mSpeedX = ((mSpeedX < 0) ? -1 : 1) * mSpeed;
            }
            turnInterval = rand.nextInt(80, 300);
            //ついでにタイマーもリセット
            mCount = 0;
        }

        int dW = SKM.getManager().getDrawWidth();
        int dH = SKM.getManager().getDrawHeight();
        boolean updated = false;
        // The top is checked first, so it wins at a corner. Each branch moves the speed to the
        // other axis, with the sign chosen by which half of the screen the boss is in. It then
        // clamps the position to the margin so the turn happens only once.
        if (mY < margin) {
            //上端の場合
            edge = 1;
            mSpeedX = ((mX < dW / 2) ? -1 : 1) * mSpeedY;
            mSpeedY = 0;
            setY(margin);
            updated = true;
        } else if (mX < margin) {
            //左端
            edge = 0;
            mSpeedY = ((mY < dH / 2) ? -1 : 1) * mSpeedX;
            mSpeedX = 0;
            setX(margin);
            updated = true;
        } else if ((dW - margin) < mX) {
            //右端
            edge = 2;
            mSpeedY = ((mY < dH / 2) ? 1 : -1) * mSpeedX;
            mSpeedX = 0;
            setX(dW - margin);
            updated = true;
        } else if ((dH - margin) < mY) {
            //下端
            edge = 3;
            mSpeedX = ((mX < dW / 2) ? 1 : -1) * mSpeedY;
            mSpeedY = 0;
            setY(dH - margin);
            updated = true;
        }
        if (updated) {
            //向きに合わせてサイズの縦横を入れ替える
            rotation = edge * Math.PI / 2.0;
            // Each turn is a quarter rotation, so both size pairs swap width and height.
            int tmp = mSizeW;
            mSizeW = mSizeH;
            mSizeH = tmp;
            tmp = mMaxW;
            mMaxW = mMaxH;
            mMaxH = tmp;
        }
        //描画用オフセット
        offset += ((mSpeedX == 0) ? mSpeedY : mSpeedX) * 2;
        // Five degrees of spoke rotation per pixel moved along the edge: x on the top and bottom
        // edges, y on the sides.
        phase = 5 * ((edge != 0 && edge != 2) ? mX : mY);

        if (mShotFreq == 1) {
            //一定間隔でランダム散乱状に弾をばらまき攻撃
            if (mCount % 140 == 0) {
                SKMRandomTool rand = SKM.getRandom();
                MainView view = (MainView) SKM.getManager();
                int num = 8;
                int rX = 0;
                int rY = 0;
                double rad = 0;
                double speed = 0;
                for (int i = 0; i < num; i++) {
                    rX = mX + rand.nextSignInt(30);
                    rY = mY + rand.nextSignInt(30);
                    rad = getRadToMine(mX, mY) + (Math.PI * rand.nextSignInt(150) / 10.0 / 180);
                    speed = 4.0 + (rand.nextSignInt(20) / 10.0);
                    ImageBullet b = new ImageBullet(rX, rY, rad, speed, this, mImages[0][3]);
                    view.addEnemy(b);
                }
                view.playSound("boss0.shot");
            }
        } else {
            //通常弾も連射する
            if (shotByRadian(rotation)) {
                SKM.getManager().playSound("bubble");
            }
        }
    }

    final void enrage() {
        enraged = true;
        // This adds to the current value, so each call raises bullet speed by another 2.
        mBulletSpeed += 2;
        //移動など再開
        turnInterval = 1;
        SKM.getManager().playSound("short_dark");
    }

    /**
     * 個別描画
     */
    @Override
    protected final void myPaint(SKMGraphics g) {
        double angle = edge * Math.PI / 2.0;
        // The rotate at the end undoes this turn so that later drawing is not rotated.
        g.rotate(angle, mDrawX, mDrawY);
        setStateColor(g, 100, 100, 100, 255);
        //滑車を収める
        int zeroX = mDrawX - 29;
        int bZeroY = mDrawY - 19;
        int nZeroY = mDrawY + 19;
        g.fillArc(zeroX - 10, bZeroY - 10, 20, 20, 90, 180);
        g.fillArc(zeroX - 10, nZeroY - 10, 20, 20, 90, 180);
        //8本のディバイダーが回転
        setStateColor(g, 230, 180, 0, 255);
        for (int d = 0; d < 360; d += 45) {
            int dx = SKMUtil.toInt(13.0 * Math.cos((phase + d) * (Math.PI / 180)));
            int dy = SKMUtil.toInt(13.0 * Math.sin((phase + d) * (Math.PI / 180)));
            g.drawLine(zeroX, bZeroY, zeroX + dx, bZeroY + dy);
            g.drawLine(zeroX, nZeroY, zeroX + dx, nZeroY + dy);
        }

        //前後の手を進行に合わせて逆向きに揺らす
        int outer = SKMUtil.toInt(15 * Math.sin(offset * (Math.PI / 180)));

        // The two hands shift by up to 15 px in opposite directions. hand1 is drawn before the
        // body, so the body covers it.
        g.drawImage(mImages[(isDamaging()) ? 1 : 0][1], mDrawX - 29 + outer, mDrawY - 31 - 19);
        g.drawImage(mImages[(isDamaging()) ? 1 : 0][0], mDrawX - 29, mDrawY - 31);
        g.drawImage(mImages[(isDamaging()) ? 1 : 0][2], mDrawX - 29 - outer, mDrawY - 31 + 62);

        g.rotate(-angle, mDrawX, mDrawY);
    }
}
// [EOF] EdgeBossEnemy.java
