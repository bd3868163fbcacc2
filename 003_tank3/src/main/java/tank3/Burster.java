/*
 * Tank variant firing bullet type 8; init refills energy to its new 450 maximum.
 */
package tank3;

final class Burster extends TankBase {

	Burster() {
		super(4);
		mBulletType = 8;
	}
	
	@Override
	public final void init() {
		super.init();
		setMaxEnergy(450);
		mEnergy = mMaxEnergy;
		setSpeed(2.5);
	}
}
