/*
 * Enemy that walks toward the player through blocks, with its speed rising and falling between
 * zero and a random top speed. It spawns halfway between the given point and the centre of the
 * drawing area. It aims at the player only every 40 counts and keeps that heading in between, so a
 * moving player can sidestep it. It faces whichever side the player is on, and that choice shifts
 * its eyes and mouth when painted.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import tank3.Enemy;

public final class WalkingEnemy extends Enemy {

    private double targetRadian;
    private boolean facingLeft;
    private boolean accelerating;
    private double maxSpeed;

    public WalkingEnemy(int src_pX, int src_pY, int src_type) {
        // Halving the sum puts the spawn point midway to the centre: with x 0 and draw width 480,
        // x becomes (0 + 240) / 2 = 120.
        super(70,
                (src_pX + SKM.getManager().getDrawWidth() / 2) / 2,
                (src_pY + SKM.getManager().getDrawHeight() / 2) / 2,
                src_type);
        mMaxW = 38;
        mMaxH = 46;
        mSizeW = mMaxW + 2;
        mSizeH = mMaxH + 4;
        mDamage = 28;
        mBrakeRate = 0.1;
        mIsThroughBlock = true;
        setGuardRate(8, 0.5);
        setGuardRate(12, 0.5);
        setGuardRate(0, 3.0);
        accelerating = true;
        facingLeft = SKM.getManager().getMine().getX() < mX;
        // nextInt(30) / 10.0 adds a tenths value to the base of 2.0.
        maxSpeed = 2.0 + SKM.getRandom().nextInt(30) / 10.0;
    }

    @Override
    protected final void myMove() {
        facingLeft = SKM.getManager().getMine().getX() < mX;
        // Speed changes by 0.05 per call: it rises until it passes maxSpeed and is clamped to it,
        // then falls until below zero and is clamped to zero. This repeats as a walking pulse, so
        // a climb from 0 to 2.0 takes about 41 calls.
        if (accelerating) {
            mSpeed += 0.05;
            if (maxSpeed < mSpeed) {
                mSpeed = maxSpeed;
                accelerating = false;
            }
        } else {
            mSpeed -= 0.05;
            if (mSpeed < 0) {
                mSpeed = 0;
                accelerating = true;
            }
        }

        // The heading is recalculated only when mCount is a multiple of 40; otherwise the stored
        // targetRadian is reused with the current speed.
        if (mCount % 40 == 0) {
            targetRadian = getRadToMine(mX, mY);
        }
        setSpeedByRadian(targetRadian, mSpeed);
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // body shadow
        setStateColor(g, 245, 230, 230);
        g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
        // body
        setStateColor(g, 255, 240, 240);
        g.fillOval(mDrawX - mSizeW / 2 + 3, mDrawY - mSizeH / 2 + 2, mSizeW - 8, mSizeH - 9);
        // eyes
        setStateColor(g, 80, 80, 80);
        int tmpY = mDrawY - 8;
        int tmpD;
        // The 6-pixel offset moves the eyes and mouth toward the player's side.
        if (facingLeft) {
            tmpD = -1 * 6;
        } else {
            tmpD = 1 * 6;
        }
        int tmpX1 = mDrawX - mSizeW / 6 + tmpD;
        int tmpX2 = mDrawX + mSizeW / 6 + tmpD;
        g.fillOval(tmpX1 - 2, tmpY - 2, 3, 3);
        g.fillOval(tmpX2 - 2, tmpY - 2, 3, 3);
        // mouth
        g.drawArc(mDrawX - mSizeW / 6 - 6 + tmpD - 1, mDrawY + 2, 12, 10, 130, 70);
        g.drawArc(mDrawX - mSizeW / 6 - 6 + tmpD, mDrawY + 2 + 4, 12, 5, 110, 80);
        g.drawArc(mDrawX + mSizeW / 6 - 6 + tmpD + 2, mDrawY + 2, 12, 10, -40, 80);
        g.drawArc(mDrawX + mSizeW / 6 - 6 + tmpD, mDrawY + 2 + 4, 12, 5, -20, 80);

    }
}
