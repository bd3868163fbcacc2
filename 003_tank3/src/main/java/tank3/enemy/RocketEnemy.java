/*
 * Runs an enemy that, after taking damage, splits its two halves apart, launches a rocket and
 * closes again. myMove starts the 80-count split sequence when it sees isDamaging() in phase 0,
 * widens the hitbox with the gap and advances the smoke effect. myPaint draws the halves at ±
 * offset, the rocket image before launch, and the smoke.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;

import tank3.Enemy;
import tank3.SmokeEffect;

/**
 * ダメージを受けると左右に割れ、ロケットを真上に撃つ敵
 */
public final class RocketEnemy extends Enemy {

    private SKMImage miniImage;

    private SmokeEffect missile;

    private int offset;
    
    private int phase;
    
    public RocketEnemy(int xx, int yy, int type) {
        super(65, (xx + SKM.getManager().getDrawWidth() / 2) / 2,
                (yy + SKM.getManager().getDrawHeight() / 2) / 2, type);
        
        mSizeW = 48;
        mSizeH = 52;
        // The hitbox is 6 smaller than the drawn size on each axis.
        mMaxW = mSizeW - (3 << 1);
        mMaxH = mSizeH - (3 << 1);
        mDamage = 60;

        mBrakeRate = 20.0;
        
        mBulletSpeed = 5.0;
        mBulletType = 37;
        setShotInfo(20, 1);

        setGuardRate(6, 0.5);
        setGuardRate(15, 0.5);
        setGuardRate(2, 1.5);
        
        mImages = new SKMImage[2][];
        // Loads the first row of 24 × 52 tiles; tiles 0 and 1 are the left and right halves.
        mImages[0] = SKMImageLoader.getInstance().loadImages(
            "enemy" + type + ".png", 0, 0, 24, 52)[0];
        mImages[1] = getDamagedImage(mImages[0]);

        miniImage = new SKMImage("bullet37.png");
        
    }

    private void createMissileEffect() {
        missile = new SmokeEffect(mX, mY, 8*16);
        shotByRadian(mX, mY, -Math.PI/2);
        SKM.getManager().playSound("rocket");
    }

    protected final void myMove() {
        if (phase == 0) {
            // Damage taken during phase 1 does not restart the sequence.
            if (isDamaging()) {
                phase = 1;
                mCount = 0;
            }
        } else if (phase == 1) {
            // The gap opens by 1 per count to 14 by count 14, the rocket fires at 50, and the gap
            // closes from 67 to 79; the reset at 80 clears the last step.
            if (mCount < 7*2) {
                offset++;
            }
            if (mCount == 25*2) {
                createMissileEffect();
            }
            if (33*2 < mCount) {
                offset--;
            }
            // The hitbox widens by twice the gap so it covers both separated halves.
            mMaxW = mSizeW + offset*2 - 3*2;
            if (40*2 <= mCount) {
                phase = 0;
                mCount = 0;
                offset = 0;
            }
        }

        if (missile != null) {
            missile.nextFrame();
            if (missile.isFinished()) {
                missile = null;
            }
        }
    }

    protected final void myPaint(SKMGraphics g) {
        if (phase == 1) {
            if (mCount <= 25*2) {
                int offset = 0;
                if (10*2 < mCount) {
                    // This local offset only shakes the rocket ±2 pixels every 2 counts from count
                    // 21; the halves below use the field.
                    offset = (mCount % (2*2) < (1*2)) ? 2 : -2;
                }
                g.drawImage(miniImage, mDrawX - 4*5 + offset, mDrawY - 5*5);
            }
        }
        int damagedIdx = isDamaging() ? 1 : 0;
        g.drawImage(mImages[damagedIdx][0], mDrawX - mSizeW / 2 - offset, mDrawY - mSizeH / 2);
        g.drawImage(mImages[damagedIdx][1], mDrawX + offset, mDrawY - mSizeH / 2);
        if (missile != null) {
            missile.draw(g);
        }
    }
}
