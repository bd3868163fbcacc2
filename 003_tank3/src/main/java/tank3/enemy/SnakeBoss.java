/*
 * Controller for a ten-segment snake. Each frame it gathers the damage every segment has stored
 * and takes it from its own energy. It sheds tail segments as energy falls and dies with all
 * segments at zero. Each shed fires a shot from the first segment removed and speeds up the
 * survivors, and every hit is echoed to the head and the other segments.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.MainView;

public final class SnakeBoss extends DeathSpawnEnemy {

	private SnakeSegment[] segments;

	public SnakeBoss(int id) {
		super(600, SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2, id);
		mIsThroughAttack = true;
		mIsThroughHoming = true;
		mBulletSpeed = 4.6;
		mBulletType = 30;
		setShotInfo(20, 1);
		mShotType = 5;
		itemType = 504;
		segments = new SnakeSegment[10];
		MainView app = (MainView) SKM.getManager();
		int width = app.getDrawWidth();
		int height = app.getDrawHeight();
		for (int i = 0; i < segments.length; i++) {
			// Each segment follows the one before it; segment 0 has no leader and steers the body.
			SnakeSegment leader = (i == 0) ? null : segments[i - 1];
			int highlight = (i % 2) == 1 ? 1 : 0;
			segments[i] = new SnakeSegment(width / 2, 3 * height / 4, leader, (highlight == 1));
			app.addEnemy(segments[i]);
		}
	}

	@Override
	protected final void myMove() {
		for (int i = 0; i < segments.length; i++) {
			// Removed tail slots are null and sit at the end, so the scan stops at the first one.
			if (segments[i] == null) {
				break;
			}
			int damage = segments[i].collectPendingDamage();
			if (damage > 0) {
				mEnergy -= damage;
				if (mEnergy < 0) {
					mEnergy = 0;
				}
				if (mEnergy == 0) {
					setXY(segments[0].getX(), segments[0].getY());
					this.die();
					for (int j = 1; j < segments.length; j++) {
						if (segments[j] != null) {
							segments[j].die();
						}
					}
					segments[0].kill();
					return;
				}
				// each segment stands for an equal share of the energy; tail segments drop off as it falls
				int si = SKMUtil.toInt(mMaxEnergy / segments.length);
				SnakeSegment removed = null;
				for (int j = 1; j < segments.length && segments[j] != null; j++) {
					// A hit sheds segment j and every segment behind it when energy crosses j *
					// si. For example, with mMaxEnergy 600, si = 60, and a hit from 550 to 530
					// crosses 540 and sheds segment 9.
					int segThreshold = j * si;
					if (mEnergy <= segThreshold && segThreshold < mEnergy + damage) {
						for (int k = j; k < segments.length && segments[k] != null; k++) {
							segments[k].die();
							if (removed == null) {
								mBulletOption = ((k % 2) == 0)? 0: 1;
								removed = segments[k];
							}
							segments[k] = null;
							for (int l = 0; l < segments.length; l++) {
								if (segments[l] != null) {
									segments[l].accelerate();
								}
							}
						}
					}
				}
				if (removed != null) {
					double angle = Math.PI / 4;
					shotByRadian(removed.getX(), removed.getY(), angle);
				}
				for (int j = 0; j < segments.length; j++) {
					// If the head itself was hit, it is skipped. Otherwise the head is passed the
					// damage and its stored copy is cleared at once so it is not counted twice,
					// while other segments only flinch.
					if (i == 0 && i == j) {
						continue;
					}
					if (segments[j] != null) {
						if (j == 0) {
							segments[j].damaged(damage, this);
							segments[j].collectPendingDamage();
						} else {
							segments[j].flinch();
						}
					}
				}
			}
		}
	}
}
