/*
 * Runs an enemy that falls from above the screen while swinging side to side on a parabolic path.
 * myMove accumulates the fall in fallY and builds x and y from quadraticOffset over a swing of
 * counts 0 to 60, flipping direction after each swing. myPaint draws the image and a yellow ball
 * that follows the same swing.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

/**
 * 上から落ちてきて、左右に揺れる敵
 */
public final class SwayingEnemy extends Enemy {

    private final int baseX;
    
    private boolean swayRight;
    
    /**
     * The fall position is kept as a double so the 4.2-per-call speed accumulates without
     * rounding.
     */
    private double fallY;
    
    public SwayingEnemy(int xx, int type) {
        super(20, xx, 0, type);
        baseX = xx;
        mMaxW = 66;
        mMaxH = 24;
        mSizeW = 70;
        mSizeH = 30;

        mDamage = 55;
        
        SKMRandomTool random = SKM.getRandom();
        setY(-mSizeH - random.nextInt(80));
        fallY = mY;
        // A random start count staggers enemies that spawn together.
        mCount = random.nextInt(5 * 10); //0-49
        
        mSpeedY = 4.2;
        mIsThroughBlock = true;
        mIsNotGoOut = false;
        mIsNotDieOut = true;
        
        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy" + type + ".png");
        mImages[1] = getDamagedImage(mImages[0]);
    }
    
    public final void move(SKMArray list) {
        // Passes null to the base move instead of the given list.
        super.move(null);
    }
    
    public final boolean isOut() {
        int h = SKM.getManager().getDrawHeight();
        // The enemy counts as out only once it is below the bottom edge by more than its height;
        // being above the top at spawn does not count.
        if (h + mSizeH < mY) {
            return true;
        }
        return false;
    }

    protected final void myMove() {
        fallY += mSpeedY;
        int i = quadraticOffset(30);
        if (60 < mCount) {
            swayRight = (!swayRight);
            mCount = 0;
        }
        // The offset from baseX is 112 - q(mCount - 30): 0 at count 0, 112 at 30 and 0 again at
        // 60.
        setX(baseX + (swayRight ? 1 : -1) * (i - quadraticOffset(mCount - 30)));
        // Lifts the body by up to q(30) / 8 = 14 at mid-swing.
        setY(SKMUtil.toInt(fallY - quadraticOffset(30 < mCount ? 60 - mCount : mCount) / 8));
    }
    
    static private int quadraticOffset(int t) {
        // t * t / 8 is integer division before toInt, so q(30) = 900 / 8 = 112.
        return SKMUtil.toInt(t * t / 8);
    }
    
    protected final void myPaint(SKMGraphics g) {
        int xx = mDrawX;
        g.drawCenteringImage(mImages[isDamaging() ? 1 : 0][0], xx, mDrawY);
        int cc = 30 < mCount ? 60 - mCount : mCount;
        int offX = (swayRight ? 1 : -1) * cc;
        int offY = (cc * cc / 80) - 5;
        // The ball shrinks from 20 to 5 as the swing reaches its middle.
        int size = 20 - (cc * 15) / 30;
        
        setStateColor(g, 255, 255, 0, 180);
        g.fillOval(mDrawX - size / 2 + offX, mDrawY - size / 2 - offY, size, size);
    }
}
