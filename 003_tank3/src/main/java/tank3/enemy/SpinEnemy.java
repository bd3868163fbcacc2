/*
 * Spinning enemy that drifts in a randomly chosen direction, bounces off walls and fires along an
 * angle that turns 2 degrees each move call. After a random number of move calls it picks a new
 * direction and a new wait. mRad is shared by myMove and myPaint: the same angle that aims the
 * shots also rotates the painted wedges, so the sprite spins in step with its fire.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import tank3.Enemy;

public final class SpinEnemy extends Enemy {

    private int mChange;
    private int mRad;
    private int mRandomCount;

    public SpinEnemy(int src_pX, int src_pY, int src_type) {
        super(45, src_pX, src_pY, src_type);
        mSizeH = 50;
        mSizeW = 50;
        mMaxH = 46;
        mMaxW = 46;
        mBulletSpeed = 4.0;
        mBulletType = 23;
        // The second shot setting is 40 before stage 5 and 30 from stage 5 on.
        setShotInfo(24, (SKM.getManager().getStage() < 5) ? 40 : 30);
        mShotType = 5;
        mDamage = 15;
        mSpeed = 0.6;
        mBrakeRate = 0.4;
        mIsReflectOutWall = true;
        SKMRandomTool tmpRandom = SKM.getRandom();
        // The random value is in degrees and is converted to radians before it sets the velocity.
        setSpeedByRadian(tmpRandom.nextSignInt(180) * (Math.PI / 180.0), mSpeed);
        mChange = tmpRandom.nextInt(20, (220));
        mRad = tmpRandom.nextInt(90);
        setGuardRate(6, 0.5);
        setGuardRate(15, 0.5);
        setGuardRate(2, 1.5);
    }

    @Override
    protected final void myMove() {
        // The post-increment compares the old count, so with mChange 50 the redirect runs on the
        // 51st call; later waits use bounds 100 and 300 instead of the first 20 and 220.
        if (mRandomCount++ == mChange) {
            SKMRandomTool tmpRandom = SKM.getRandom();
            mChange = tmpRandom.nextInt(100, 300);
            setSpeedByRadian(tmpRandom.nextSignInt(180) * (Math.PI / 180.0), mSpeed);
            mRandomCount = 0;
        }
        // mRad is a degree count that keeps growing; it is converted to radians only when it is
        // used as a shot angle.
        mRad += 2;
        shotByRadian(mX, mY, mRad * (Math.PI / 180.0));
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // Each pass draws three concentric 60-degree wedges at start angle -mRad*i, so the layers
        // turn at different rates: with mRad 10 they start at -40, -30, -20 and -10.
        for (int i = 4; i > 0; i--) {
            int tmpStartAngle = -mRad * i;
            setStateColor(g, 180, 180, 180);
            int tmpW = mSizeW / 2;
            g.fillArc(mDrawX - tmpW, mDrawY - tmpW, tmpW * 2, tmpW * 2, tmpStartAngle, 60);
            setStateColor(g, 120, 120, 120);
            tmpW = mSizeW / 3;
            g.fillArc(mDrawX - tmpW, mDrawY - tmpW, tmpW * 2, tmpW * 2, tmpStartAngle, 60);
            setStateColor(g, 0, 0, 0);
            tmpW = mSizeW / 4;
            g.fillArc(mDrawX - tmpW, mDrawY - tmpW, tmpW * 2, tmpW * 2, tmpStartAngle, 60);
        }
        setStateColor(g, 255, 40, 0);
        g.fillOval(mDrawX - 6, mDrawY - 6, 12, 12);
        setStateColor(g, 255, 255, 255);
        g.fillOval(mDrawX - 6 + 2, mDrawY - 6 + 2, 3, 3);
    }
}
