/*
 * A boss made of five BossArm enemies placed around the screen centre. Its own body passes through
 * attacks and homing, so it loses energy only by the amounts its arms heal back. The constructor
 * fills the shared BossArm.images table, then creates and registers the arms. Each frame myMove
 * collects the arms' healed damage, ends the fight when energy reaches 0, moves through three
 * phases with shorter attack intervals, and gives a random attack to an idle arm. finalize
 * releases the shared images.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMSwapFilter;

import tank3.MainView;

public final class MultiArmBoss extends DeathSpawnEnemy {
	private int state;
	private boolean isExtremeMode;
	private BossArm[] myArms;
	public MultiArmBoss(int pType) {
		super(770, SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2, pType);
		// Stage 9 doubles the energy (<<= 1) and raises the maximum to match. It also changes the
		// item dropped.
		isExtremeMode = SKM.getManager().getStage() == 9;
		if (isExtremeMode) {
			mEnergy <<= 1;
			mMaxEnergy = mEnergy;
		}
		mIsThroughAttack = true;
		mIsThroughHoming = true;
		itemType = 503;
		if (isExtremeMode) {
			itemType = 509;
		}

		SKMImage img[][] = SKMImageLoader.getInstance().loadImages("spark.png", 0, 0, 48, 48);
		// Row 1 keeps the original colours; rows 0 and 2 are colour-swapped copies. BossArm draws
		// row attackType - 1, so each attack type has its own spark colour. Frames are doubled
		// from 48 to 96 pixels.
		BossArm.images = new SKMImage[3][img[0].length];
		SKMSwapFilter sf1 = new SKMSwapFilter(1, 0, 0);
		SKMSwapFilter sf2 = new SKMSwapFilter(0, 0, 1);
		for (int i = 0; i < img[0].length; i++) {
			img[0][i].resize(96, 96);
			BossArm.images[1][i] = img[0][i];
			BossArm.images[0][i] = SKMImageFuncs.getFilteredImage(img[0][i], sf1);
			BossArm.images[2][i] = SKMImageFuncs.getFilteredImage(img[0][i], sf2);
		}

		MainView manager = (MainView) SKM.getManager();
		int width = SKM.getManager().getDrawWidth();
		int height = SKM.getManager().getDrawHeight();
		myArms = new BossArm[5];
		// Four arms sit at the corners of a 360-pixel square around the centre, and one sits at
		// the centre.
		myArms[0] = new BossArm(width / 2 - 180, height / 2 - 180, isExtremeMode);
		myArms[1] = new BossArm(width / 2 + 180, height / 2 - 180, isExtremeMode);
		myArms[2] = new BossArm(width / 2, height / 2, isExtremeMode);
		myArms[3] = new BossArm(width / 2 - 180, height / 2 + 180, isExtremeMode);
		myArms[4] = new BossArm(width / 2 + 180, height / 2 + 180, isExtremeMode);
		for (int i = 0; i < myArms.length; i++) {
			manager.addEnemy(myArms[i]);
		}

	}
	@Override
	protected final void myMove() {
		for (int i = 0; i < myArms.length; i++) {
			int amount = myArms[i].takeHealed();
			// The healed amount equals the damage that arm took since the last frame, so it is
			// removed from the boss, with a floor of 0.
			if (amount > 0) {
				mEnergy -= amount;
				if (mEnergy < 0) {
					mEnergy = 0;
				}
				if (mEnergy == 0) {
					for (int j = 0; j < myArms.length; j++) {
						myArms[j].die();
					}
					// Moves the boss to the arm that dealt the final damage before the death
					// action. Every arm is killed first, and the method returns so no attack is
					// assigned.
					this.setXY(myArms[i].getX(), myArms[i].getY());
					deadAction();
					kill();
					return;
				}
			}
		}

		int intervalp = 280;
		// Phases are based on energy. With 770 max, phase 1 starts below 513 (2 * 770 / 3) and
		// phase 2 below 256, at which point every arm is boosted once. Each phase shortens the
		// attack interval.
		if (state == 0) {
			if (mEnergy < 2 * mMaxEnergy / 3) {
				state = 1;
			}
		} else if (state == 1) {
			intervalp = 180;
			if (mEnergy < mMaxEnergy / 3) {
				state = 2;
				for (int i = 0; i < myArms.length; i++) {
					myArms[i].boost();
				}
			}
		} else if (state == 2) {
			intervalp = 90;
		}
		if (mCount % intervalp == 1) {
			int num;
			SKMRandomTool rt = SKM.getRandom();
			// Keeps drawing at random until it finds an arm whose attackType is 0.
			do {
				num = rt.nextInt(myArms.length);
			} while (myArms[num].getAttackType() != 0);
			myArms[num].setAttackType(rt.nextInt(1, 4));

		}
	}
	@Override
	public final void finalize() {
		// Releases every frame in the static table that all the arms share.
		for (int i = 0; i < BossArm.images.length; i++) {
			for (int j = 0; j < BossArm.images[i].length; j++) {
				BossArm.images[i][j].release();
			}
		}
	}
}
