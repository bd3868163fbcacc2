/*
 * Sets up a slow, tough tank on base kind 2: 56-pixel body, bullet type 6, triple damage, 500
 * energy, speed 1.5, brake rate 5.
 */
package tank3;

/**
 * 重いタンク
 */
final class HeavyTank extends TankBase {

    HeavyTank() {
        super(2);
        mBulletType = 6;
        mDamage *= 3;
        mMaxH = 56;
        mMaxW = 56;
        // The size is kept 4 pixels larger than the maximum body size.
        mSizeW = mMaxW + 4;
        mSizeH = mMaxH + 4;
        baseSpeed = 18;
    }

    /*
     *初期化
     */
    @Override
    public final void init() {
        super.init();
        setMaxEnergy(500);
        mEnergy = mMaxEnergy;
        setSpeed(1.5D);
        setBrakeRate(5.D);
        setBoostCharge(2.0);
    }
}
