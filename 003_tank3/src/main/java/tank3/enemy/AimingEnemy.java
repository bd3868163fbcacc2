/*
 * Moves an enemy back and forth along a random heading and fires in bursts. The constructor spawns
 * it halfway between the given point and the screen centre; each myMove call fires during part of
 * every shot cycle, re-picks the heading every 140 counts and sets a speed that follows a sine
 * wave.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;

import tank3.Enemy;

/**
 * 射撃してくる敵
 */
public final class AimingEnemy extends Enemy {

    private double aimAngle;

    public AimingEnemy(int xx, int yy, int type) {
        super(60, (xx + SKM.getManager().getDrawWidth() / 2) / 2,
                (yy + SKM.getManager().getDrawHeight() / 2) / 2, type);
        
        mMaxW = 36;
        mMaxH = 36;
        
        mSizeW = 48;
        mSizeH = 48;

        mBulletSpeed = 5.0;
        mBulletType = 22;
        setShotInfo(24, 40);
        mShotType = 2;
        mDamage = 40;

        setGuardRate(0, 0.8);
        setGuardRate(4, 1.4);
        
        // A multiple of 4 degrees from 0 to 356, converted to radians.
        aimAngle = SKM.getRandom().nextInt(90) * 4 * (Math.PI / 180);
        
        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy" + type + ".png");
        mImages[1] = getDamagedImage(mImages[0]);
    }

    protected final void myMove() {
        // Fires in the first 3/7 of each window: with mShotFreq 24 the window is 168 counts and
        // shot() runs while the remainder is under 72.
        if (mCount % (mShotFreq * 7) < mShotFreq * 3) {
            shot();
        }
        
        if (mCount % 140 == 139) {
            aimAngle = SKM.getRandom().nextInt(90) * 4 * (Math.PI / 180);
        }
        
        // The period is 120 counts, and the speed is negative for half of each period.
        mSpeed = 2.2 * Math.sin(mCount * Math.PI / 60);
        setSpeedByRadian(aimAngle, mSpeed);
    }

    protected final void myPaint(SKMGraphics g) {
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2,
                mDrawY - mSizeH / 2);
    }
}
