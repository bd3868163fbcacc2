/*
 * Defines a tank that fires bullet type 10 at zero speed, with 600 energy.
 */
package tank3;

final class HeavyTank2 extends TankBase {
	HeavyTank2() {
		super(5);
		mBulletType = 10;
		mBulletSpeed = 0;
	}

	@Override
	public final void init() {
		super.init();
		setMaxEnergy(600);
		// Runs after setMaxEnergy, so the tank starts full at 600.
		mEnergy = mMaxEnergy;
		setSpeed(3.0);
		setBrakeRate(3.0);
	}
}
