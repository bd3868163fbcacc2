/*
 * Moves a saucer enemy diagonally, bouncing off a 32-pixel screen margin and bobbing on a
 * 120-frame cycle once below y 96. It is drawn as two dome halves that swing open and shut about
 * one shared edge.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class DomeSaucer
        extends Enemy {

    public DomeSaucer(int x, int y, int type) {
        super(3, x, y, type);
        mMaxW = 26;
        mMaxH = 26;
        mSizeW = 20;
        mSizeH = 30;
        mSpeed = 1.7;
        mDamage = 31;

        mIsNotDieOut = true;
        mIsNotGoOut = false;
        mIsThroughBlock = true;

        setGuardRate(0, 0.8);
        setGuardRate(4, 1.4);

        // Starts moving left or right at random, at 1.7 per frame.
        mSpeedX = (SKM.getRandom().nextInt(2) == 0 ? 1 : -1) * mSpeed;
        mSpeedY = 1.0;
    }

    @Override
    protected final void myMove() {
        // With mSizeW 20 the left turn-back line is x 42; on a bounce, one step in the new
        // direction is also taken at once.
        if (mX < 32 + mSizeW / 2 || SKM.getManager().getDrawWidth() - 32 - mSizeW / 2 < mX) {
            mSpeedX = -mSpeedX;
            mRealX += mSpeedX;
        }
        // The top line is y 47, but the bottom one subtracts the full height, so it sits 62 above
        // the bottom edge.
        if (mY < 32 + mSizeH / 2 || SKM.getManager().getDrawHeight() - 32 - mSizeH < mY) {
            mSpeedY = -mSpeedY;
            mRealY += mSpeedY;
        }
        // Each segment adds a squared ramp: up 2.25 easing to 0.01, then down from 0 growing to
        // 1.96, repeated, then a 30-frame pair peaking at 9.0 up; one cycle nets 13.5 upward.
        if (96 < mY) {
            int t = mCount % 120;
            if (t < 15) {
                mRealY += -0.01 * ((t - 15) * (t - 15));
            } else if (t < 30) {
                mRealY += 0.01 * ((t - 15) * (t - 15));
            } else if (t < 45) {
                mRealY += -0.01 * ((t - 45) * (t - 45));
            } else if (t < 60) {
                mRealY += 0.01 * ((t - 45) * (t - 45));
            } else if (t < 90) {
                mRealY += -0.01 * ((t - 90) * (t - 90));
            } else {
                mRealY += 0.01 * ((t - 90) * (t - 90));
            }
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // The tilt swings within ±π/4 over MAX_ANGLE frames; uu marks the half where the sine is
        // not negative and puts the hinge on the right edge.
        double r = Math.PI / 4 * Math.sin(Math.PI * mCount / (MAX_ANGLE / 2));
        boolean uu = mCount % (MAX_ANGLE) < MAX_ANGLE / 2;
        if (uu) {
            g.rotate(r, mDrawX + mSizeW / 2, mDrawY);
        } else {
            g.rotate(r, mDrawX - mSizeW / 2, mDrawY);
        }
        int base = 140;
        int fl = 1;
        setStateColor(g, base, base, base + 20);
        g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, 0 * fl, 180 * fl);
        setStateColor(g, base + 20, base + 20, base + 40);
        g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 + 1, mSizeW - 6, mSizeH - 2, 0 * fl, 180 * fl);
        setStateColor(g, 255, 255, 100);
        g.fillRect(mDrawX - mSizeW / 2, mDrawY - 3, mSizeW, 3);
        g.fillOval(mDrawX - mSizeW / 4 - 2, mDrawY - mSizeH / 4 - 1, 3, 3);
        g.fillOval(mDrawX + mSizeW / 4 - 2, mDrawY - mSizeH / 4 - 1, 3, 3);
        setStateColor(g, base + 20, base + 20, base + 40);
        // u is 5, so the four panel lines fall at mDrawX −7, −2, +3 and +8.
        int u = SKMUtil.toInt(mSizeW / 4);
        for (int i = 0; i < 4; i++) {
            int a = mDrawX - mSizeW / 2 + u / 2 + i * u + 1;
            g.drawLine(a, mDrawY - 3, a, mDrawY);
        }
        // Undoing the upper tilt before the lower half applies −r makes both halves open about the
        // same hinge and leaves g unrotated at the end.
        if (uu) {
            g.rotate(-r, mDrawX + mSizeW / 2, mDrawY);
        } else {
            g.rotate(-r, mDrawX - mSizeW / 2, mDrawY);
        }
        // 下側
        if (uu) {
            g.rotate(-r, mDrawX + mSizeW / 2, mDrawY);
        } else {
            g.rotate(-r, mDrawX - mSizeW / 2, mDrawY);
        }
        base = 100;
        setStateColor(g, base, base, base + 120);
        g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, 180 * fl, 180 * fl);
        setStateColor(g, base + 20, base + 20, base + 140);
        g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 + 1, mSizeW - 6, mSizeH - 2, 180 * fl, 180 * fl);
        setStateColor(g, 255, 255, 100);
        g.fillRect(mDrawX - mSizeW / 2, mDrawY, mSizeW, 3);
        setStateColor(g, base + 20, base + 20, base + 140);
        for (int i = 0; i < 4; i++) {
            int a = mDrawX - mSizeW / 2 + u / 2 + i * u + 1;
            g.drawLine(a, mDrawY + 3, a, mDrawY);
        }
        if (uu) {
            g.rotate(r, mDrawX + mSizeW / 2, mDrawY);
        } else {
            g.rotate(r, mDrawX - mSizeW / 2, mDrawY);
        }
    }

    private static final int MAX_ANGLE = 68;
}
