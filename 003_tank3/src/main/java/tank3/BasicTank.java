/*
 * Sets up a tank built on base kind 1 with an 8-pixel smaller size, 100 energy, speed 3 and brake
 * rate 3, firing bullet type 2.
 */
package tank3;

final class BasicTank extends TankBase {

    BasicTank() {
        super(1);
        mMaxW -= 8;
        mMaxH -= 8;
        mBulletType = 2;
    }

    /*
    *初期化
     */
    @Override
    public final void init() {
        super.init();
        setMaxEnergy(100);
        mEnergy = mMaxEnergy;
        setSpeed(3.D);
        setBrakeRate(3.D);
    }

    @Override
    public final boolean setBulletOption(boolean b) {
        boolean result = super.setBulletOption(b);
        if (result) {
            // The bullet type changes only when the parent accepts the option: 3 with the option
            // on, 2 with it off.
            mBulletType = (b == true) ? 3 : 2;
        }
        return result;
    }
}
