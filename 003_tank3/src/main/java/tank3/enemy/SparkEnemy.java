/*
 * Enemy that holds its position and, once per 200-count cycle, jitters sideways and fires twice.
 * myMove uses counts 101 to 199 of each cycle for the jitter and shots. myPaint tests the same
 * window to raise its arms, so pose and firing stay in step.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import tank3.Enemy;

public final class SparkEnemy extends Enemy {
    /**
     * X captured at count 100 and used as the jitter centre, so repeated setX calls don't move the
     * enemy away.
     */
    private int homeX;

    public SparkEnemy(int inRealX, int inRealY, int type) {
        super(75, inRealX, inRealY, type);
        mSizeW = 50;
        mSizeH = 40;
        mMaxW = 50;
        mMaxH = 40;

        mBulletSpeed = 2.0;
        mBulletType = 32;
        setShotInfo(24, 1);
        mShotType = 4;
        mDamage = 64;
        setGuardRate(0, 0.8);
        setGuardRate(4, 1.4);

        // A random start of 0 to 49 puts separate instances out of phase.
        mCount = SKM.getRandom().nextInt(50);

    }

    protected final void myMove() {
        int count = mCount % 200;

        if (count == 100) {
            homeX = mX;
        }

        // In this window x is pinned to homeX - 4 or homeX + 4. mCount % 6 flips the side every 3
        // counts.
        if (100 < count) {
            //左右に振動
            setX(homeX + ((mCount % 6) < 3 ? -4 : 4));
            //発射
            if (count == 180) {
                // At count 180 it fires from the current position at the fixed angle PI/2. At
                // count 120 it fires through shot() instead.
                shotByRadian(mX, mY, Math.PI / 2);
                SKM.getManager().playSound("biribiri");
                return;
            } else if (count == 120) {
                shot();
                SKM.getManager().playSound("biribiri");
            }
        }
    }

    protected final void myPaint(SKMGraphics g) {
        //本体マニピュレータ
        boolean isShot = 100 < mCount % 200;
        g.saveStroke();
        g.setStroke(5.0F);
        int armY = mDrawY - mSizeH / 2 + 15;
        // Arms end 8 pixels above armY while firing and 8 below otherwise. The orb positions reuse
        // shotY.
        int shotY = armY + (isShot ? -8 : 8);
        setStateColor(g, 160, 100, 100);
        g.drawLine(mDrawX - 20, armY, mDrawX - 28, shotY);
        g.drawLine(mDrawX + 20, armY, mDrawX + 28, shotY);
        setStateColor(g, 220, 80, 0);
        g.fillOval(mDrawX - 28 - 5, shotY - 5, 10, 10);
        g.fillOval(mDrawX + 28 - 5, shotY - 5, 10, 10);
        setStateColor(g, 255, 255, 255);
        g.fillOval(mDrawX - 28 - 3, shotY - 3, 2, 2);
        g.fillOval(mDrawX + 28 - 3, shotY - 3, 2, 2);
        g.restoreStroke();

        //本体
        setStateColor(g, 230, 230, 0);
        g.fillRoundRect(mDrawX - 20, mDrawY - mSizeH / 2, 40, 30, 10, 10);
        setStateColor(g, 250, 250, 0);
        g.fillRoundRect(mDrawX - 20, mDrawY - mSizeH / 2, 37, 26, 10, 10);
        setStateColor(g, 230, 60, 0);
        //足
        g.fillOval(mDrawX - 11 - 7, mDrawY + 9, 14, 10);
        g.fillOval(mDrawX + 11 - 7, mDrawY + 9, 14, 10);
        setStateColor(g, 250, 80, 0);
        g.fillOval(mDrawX - 11 - 6, mDrawY + 10, 11, 7);
        g.fillOval(mDrawX + 11 - 6, mDrawY + 10, 11, 7);
        //目
        setStateColor(g, 100, 60, 0);
        g.drawLine(mDrawX - 9, mDrawY - 7, mDrawX - 17, mDrawY - 10);
        g.drawLine(mDrawX + 9, mDrawY - 7, mDrawX + 17, mDrawY - 10);

        //口
        int[] x = new int[] { -4, 4, 7, -7 };
        int[] y = new int[] { -8, -8, 3, 3 };
        // Mouth vertices are offsets from the draw centre, shifted in place before drawing.
        for (int i = 0; i < x.length; i++) {
            x[i] += mDrawX;
            y[i] += mDrawY;
        }
        g.drawPolygon(x, y);

    }

}
