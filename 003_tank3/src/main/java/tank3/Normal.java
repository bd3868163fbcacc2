/*
 * Tank variant passing 0 to the base constructor and firing bullet type 0.
 */
package tank3;

final class Normal extends TankBase {

	Normal() {
		super(0);
		mBulletType = 0;

	}

}
