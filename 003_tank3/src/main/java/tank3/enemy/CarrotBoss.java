/*
 * Drives a swarm of CarrotEnemy minions. Each frame, damage taken by any carrot is subtracted from
 * the boss's own energy. A hit carrot hops left and, while the cap allows, spawns a sibling that
 * hops right. Once energy falls below 9460, all carrots die and the boss is killed at the last hit
 * carrot's spot.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;

public final class CarrotBoss extends DeathSpawnEnemy {
	private int splitCount;
	private SKMArray carrots;

	public CarrotBoss(int id) {
		super(10000, SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2, id);
		mIsThroughAttack = true;
		mIsThroughHoming =  true;
		itemType = 502;
		carrots = new SKMArray();

		CarrotEnemy carrot = new CarrotEnemy(SKM.getManager().getDrawWidth() / 2,
					SKM.getManager().getDrawHeight() / 2);
			carrots.add(carrot);
			SKM.getManager().addEnemy(carrot);
		splitCount = 1;	
	}

	@Override
	protected final void myMove() {
		for (int i = 0; i < carrots.size(); i++) {
			CarrotEnemy carrot = (CarrotEnemy) carrots.get(i);
			if (carrot.isHit()) {
				mEnergy -= carrot.consumeDamage();
				if (mEnergy < 9460) {
					setXY(carrot.getX(), carrot.getY());
					for (int j = 0; j < carrots.size(); j++) {
						CarrotEnemy other = (CarrotEnemy) carrots.get(j);
						other.die();	
					}
					kill();
					break;
				} else {
					carrot.jump(true);
					// splitCount starts at 1 for the first carrot, so no more than 12 carrots are
					// ever created.
					if (splitCount < 12) {
						CarrotEnemy newCarrot = new CarrotEnemy(carrot.getX(), carrot.getY());
						newCarrot.jump(false);
						carrots.add(newCarrot);
						SKM.getManager().addEnemy(newCarrot);
						splitCount++;	
					}
				}
			}
		}
	}
}
