/*
 * Runs a shell-like enemy that sits closed for a random number of counts, then opens, spins while
 * firing two opposite streams, and closes again. myMove advances phases 0 to 3, sets openness, and
 * clears mIsThroughAttack while the cycle runs; angle turns only outside phase 0. myPaint draws a
 * glowing core in the gap and two half-disc shells that openness pulls apart and angle rotates.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMPolygon;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

/**
 * 回転する、フリッパーの様な敵
 */
public final class SpinningEnemy extends Enemy {

    private double angle;

    private int openness;
    private boolean spinClockwise;

    private int cycleLength;
    private int phase;

    public SpinningEnemy(int xx, int yy, int type) {
        super(50, xx, yy, type);
        mMaxW = 30;
        mMaxH = 24;
        mSizeW = 40;
        mSizeH = 34;
        mIsThroughAttack = true;
        mDamage = 12;

        mBulletSpeed = 3.8;
        mBulletType = 20;
        setShotInfo(30, 12);

        setGuardRate(8, 0.5);
        setGuardRate(12, 0.5);
        setGuardRate(0, 3.0);
        
        SKMRandomTool random = SKM.getRandom();
        // The length of the closed wait is drawn once, so each enemy keeps its own rhythm.
        cycleLength = random.nextInt(70, 150);
        spinClockwise = random.nextInt(2) == 0;
    }

    protected final void myMove() {
        // カウントが一定以上になったら攻撃モードになる 
        if (phase == 0) {
            if (mCount == cycleLength) {
                phase = 1;
                mCount = 0;
                mIsThroughAttack = false;
            }
        } else if (phase == 1) {
            if (mCount < 20) {
                // Opens to 9 by count 19, as mCount / 2.
                openness = mCount / 2;
            }
            if (mCount == 22) {
                phase = 2;
                mCount = 0;
            }
        } else if (phase == 2) {
            // Fires two bullets 180° apart on each call for 120 counts; with angle turning 0.03
            // per call, the streams sweep about 3.6 rad.
            shotByRadian(mX, mY, angle);
            shotByRadian(mX, mY, angle + Math.PI);
            if (mCount == 20 * 6) {
                phase = 3;
                mCount = 0;
            }
        } else if (phase == 3) {
            if (mCount < 20) {
                // Starts at 10 and closes by 1 every 2 counts, reaching 1 at count 19 and 0 from
                // count 20.
                openness = 10 - mCount / 2;
            } else {
                openness = 0;
            }
            if (mCount == 22) {
                phase = 0;
                mCount = 0;
                mIsThroughAttack = true;
            }
        }
        if (phase != 0) {
            if (spinClockwise) {
                angle += 0.03;
            } else {
                angle -= 0.03;
            }
        }
    }

    protected final void myPaint(SKMGraphics g) {
        // The core is clipped to the gap, a 30-wide strip 2 × openness tall rotated by angle, and
        // also to a 30 × 30 square.
        if (openness > 0) {
            int[] xs = {-15, 15, 15, -15};
            int[] ys = {-openness, -openness, openness, openness};
            double sin = Math.sin(angle), cos = Math.cos(angle);
            for (int i = 0; i < xs.length; i++) {
                double x = xs[i] * cos - ys[i] * sin;
                double y = xs[i] * sin + ys[i] * cos;
                xs[i] = SKMUtil.toInt(mDrawX + x);
                ys[i] = SKMUtil.toInt(mDrawY + y);
            }
            SKMPolygon polygon = new SKMPolygon(xs, ys);
            g.clip(polygon);
            g.clipRect(mDrawX - 15, mDrawY - 15, 30, 30);

            setStateColor(g, SKMColor.ORANGE);
            g.fillOval(mDrawX - 10, mDrawY - 10, 20, 20);

            setStateColor(g, SKMColor.WHITE);
            g.fillOval(mDrawX - 10 + 3, mDrawY - 10 + 3, 7, 7);
            g.clearClip();
        }
        
        // Shell strength is 50 while closed, rises by 10 per count to 240 while opening, is 255
        // from count 20 and while firing, falls from 240 back to 60 while closing, then returns to
        // 50.
        int strong = 50;
        if (phase == 1 && mCount > 0) {
            if (mCount < 20) {
                strong += (200 * mCount / 20);
            } else {
                strong = 255;
            }
        } else if (phase == 2) {
            strong = 255;
        } else if (phase == 3) {
            if (mCount == 0) {
                strong = 255;
            } else if (mCount < 20) {
                strong += (200 - (200 * mCount / 20));
            }
        }
        SKMColor[] colors = {
                getStateColor(120, 80, 120, strong),
                getStateColor(80, 40, 80, strong)
        };
        // The gradient centre sits up and left of the body and moves up with the top shell.
        SKMRadialGradient mGradation = new SKMRadialGradient(
                mDrawX - mSizeW / 3, mDrawY - mSizeH / 3
                        - openness, mSizeW,
                new float[]{0, 1}, colors);
        g.setGradient(mGradation);

        // The rotation applies to both halves around the centre and is undone afterwards, so later
        // drawing is not rotated.
        g.rotate(angle, mDrawX, mDrawY);
        // The top half-disc is shifted up by openness and the bottom one down, so the gap between
        // them is 2 × openness.
        g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2
                - openness, mSizeW, mSizeH, 0, 180);
        g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2
                + openness, mSizeW, mSizeH, 180, 180);
        g.rotate(-angle, mDrawX, mDrawY);
        g.setGradient(null);
    }
}
