/*
 * Boss fought as a core that alternates with four ShieldEnemy satellites, which it creates and
 * registers with MainView. Each frame myMove pulses the core's height and takes satellite energy
 * refills off the boss's energy. It then either plays the intro (while active, in attackState 1
 * and 2) or steps the moveState machine, where mCount checks schedule the events inside each
 * state. States 0 and 7 show the exposed core; states 1 and 3–6 hide it while the satellites are
 * driven through setMode, moveTo and the group setters. The fields exposed, mIsThroughAttack and
 * aggressive are shared by myMove, isAttacked, damaged, deadAction and myPaint.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.MainView;
import tank3.shot.HomingShot;

// 4つの衛星を従えて戦うボス
public final class SatelliteBoss extends tank3.BossCharacter {

	/**
	 * Fixed at four. In state 1, indices 0–3 take the top, right, bottom and left posts, and the
	 * sweep patterns use the opposite pairs 0/2 and 1/3.
	 */
	private final ShieldEnemy[] satellites;
	/**
	 * Frame counter that only drives the height pulse; unlike mCount, it is never reset here.
	 */
	private int tick;

	private int targetX, targetY;
	/**
	 * Length of the hittable window in state 0's phase cycle, re-rolled each cycle.
	 */
	private int phaseLength;

	private int shotInterval;
	private boolean enraged;
	/**
	 * True while the core is shown and the satellites are hidden. When false, nothing is drawn,
	 * and its value picks the cleanup done on death.
	 */
	private boolean exposed;
	/**
	 * Direction flag for the bullet sweep of states 3 to 5.
	 */
	private boolean sweepReversed;

	/**
	 * While true, state 0 toggles mIsThroughAttack on its phase cycle; a homing hit clears it.
	 */
	private boolean aggressive;

	private double spinAngle;
	private double sweepAngle;

	public SatelliteBoss(int type) {
		super(1080, SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2, type);
		mSizeW = 100;
		mDamage = 65;
		mBrakeRate = 20;
		mBulletType = 31;
		applyBulletSpeed(true);
		setShotInfo(100, 1);
		mSpeed = 2.7;
		mIsThroughAttack = true;
		mIsThroughBlock = true;
		setGuardRate(8, 0.3);
		setGuardRate(12, 0.5);
		setGuardRate(0, 3.0);
		setGuardRate(11, 3.0);
		shotInterval = 100;

		satellites = new ShieldEnemy[4];
		MainView manager = (MainView) SKM.getManager();
		for (int i = 0; i < satellites.length; i++) {
			satellites[i] = new ShieldEnemy();
			manager.addEnemyToFront(satellites[i]);
		}
		
		// Non-boss instances skip the intro and start as the full-size exposed core, with the
		// satellites parked.
		if(!isBoss()) {
			mSizeW = 200;
			setSatellitesActive(false);
			setSatellitesThroughAttack(true);
			exposed = true;
			mIsThroughAttack = false;
			deactivate();
		}
	}

	@Override
	protected final void myMove() {
		MainView manager = (MainView) SKM.getManager();
		int right = manager.getDrawWidth();
		int bottom = manager.getDrawHeight();
		// The height pulses around three quarters of the width over a 72-frame sine period, e.g.
		// width 200 swings between 100 and 200. The hit box stays 10 pixels smaller than the size.
		mSizeH = SKMUtil.toInt(mSizeW * 3 / 4 + (mSizeW / 4) * Math.sin(tick * 5 * (Math.PI / 180)));
		mMaxW = mSizeW - 10;
		mMaxH = mSizeH - 10;
		tick++;

		if (!enraged && isLowHealth()) {
			enraged = true;
			mSpeed += 2.0;
			shotInterval = 80;
			// Runs once. It re-applies the current speed tier with the enraged bonus: slow outside
			// the sweep states 3 to 5 and fast inside them.
			applyBulletSpeed(((moveState != 3) && (moveState != 4) && (moveState != 5)));
			for (int i = 0; i < satellites.length; i++) {
				satellites[i].speedUp();
			}
			manager.playSound("short_dark");
		}

		// Each nonzero value from a satellite's refillEnergy is taken off the boss's energy,
		// clamped at 0. Reaching 0 kills the boss at that satellite's position and ends the frame.
		for (int i = 0; i < satellites.length; i++) {
			int tmpStopTime = satellites[i].refillEnergy();
			if (tmpStopTime != 0) {
				mEnergy -= tmpStopTime;
				if (mEnergy < 0) {
					mEnergy = 0;
				}
				if (mEnergy == 0) {
					setXY(satellites[i].getX(), satellites[i].getY());
					mSizeH = 100;
					mSizeW = 100;
					die();
					exposed = true;
					return;
				}
			}
		}

		if (active) {
			// 登場演出: 衛星を回転させながら中央に集める
			if (attackState == 1 || attackState == 2) {
				// The spiral radius shrinks by one pixel per mCount, starting from the draw width
				// minus 100, and is floored at 5.
				int radius = right - 100 - mCount;
				if (attackState == 2 || radius < 5) {
					radius = 5;
				}
				// Each frame the angle decreases by a step that ramps from 0 to 4.9 degrees over
				// every 50 counts.
				spinAngle += -(mCount % 50 / 10.0) * (Math.PI / 180);
				for (int i = 0; i < satellites.length; i++) {
					int x = right / 2 + SKMUtil.toInt(radius * Math.cos(spinAngle + i * Math.PI / 2));
					int y = bottom / 2 + SKMUtil.toInt(radius * Math.sin(spinAngle + i * Math.PI / 2));
					satellites[i].setXY(x, y);
				}
				// Reaching the floor radius moves to state 2. State 2 reveals the core at count
				// 20, grows it 2 pixels per frame up to 200, and ends the intro with deactivate()
				// at 150.
				if (attackState == 1 && radius == 5) {
					setAttackState(2);
					return;
				}
				if (attackState == 2) {
					if (mCount == 20) {
						setSatellitesActive(false);
						setSatellitesThroughAttack(true);
						exposed = true;
						mIsThroughAttack = false;
						manager.playSound("bowann");
					}
					if (20 < mCount) {
						mSizeW += 2;
						if (200 < mSizeW) {
							mSizeW = 200;
						}
					}
					if (mCount == 150) {
						deactivate();
					}
				}
			}
			return;
		} else {
			// Checked each frame before the state branches: any satellite whose takeHitFlag() is
			// false forces state 8.
			for (int i = 0; i < satellites.length; i++) {
				if (!satellites[i].takeHitFlag()) {
					setMoveState(8);
					break;
				}
			}
			// State 0: the exposed core tours four corner targets, inset by half the width on both
			// axes, in the order top-left, top-right, bottom-left, bottom-right, then goes to the
			// centre while firing spreads.
			if (moveState == 0) {
				if (mCount == 1) {
					mSpeedX = 0;
					mSpeedY = 0;
					phaseLength = SKM.getRandom().nextInt(70, 140);
					applyBulletSpeed(true);
					aggressive = true;
				}

				if (mCount == 50) {
					targetX = mSizeW / 2;
					targetY = mSizeW / 2;
					setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed);
				}

				if (mCount > 50) {
					if (aggressive) {
						// The cycle lasts phaseLength + 100 frames. The core is hittable from
						// phase 2 and pass-through from phaseLength, and on the last frame mCount
						// goes back to 51 with a new length; e.g. length 100 gives hittable frames
						// 2–99 and pass-through 100–199.
						int phaseTime = (mCount - 50) % (phaseLength + 100);
						if (phaseTime == 2) {
							mIsThroughAttack = false;
						} else if (phaseTime == phaseLength) {
							mIsThroughAttack = true;
						} else if (phaseTime == (phaseLength + 100 - 1)) {
							phaseLength = SKM.getRandom().nextInt(70, 140);
							mCount = 51;
						}
					}

					// With an interval of 100, a 4-way spread fires at tick 50 and a 3-way spread
					// at tick 99; the enraged interval of 80 moves these to ticks 40 and 79.
					int shotTicks = mCount % shotInterval;
					if (shotTicks == SKMUtil.toInt(shotInterval / 2)) {
						nWay(mX, mY, getRadToMine(mX, mY), 4, Math.PI / 5);
					} else if (shotTicks == shotInterval - 1) {
						nWay(mX, mY, getRadToMine(mX, mY), 3, Math.PI / 5);
					}

					// Snaps onto the target once the remaining gap is under one frame's movement,
					// so the exact-equality route checks below can match.
					if (Math.abs(mX - targetX) < Math.abs(mSpeedX)) {
						mSpeedX = 0;
						setX(targetX);
					}
					if (Math.abs(mY - targetY) < Math.abs(mSpeedY)) {
						mSpeedY = 0;
						setY(targetY);
					}

					if ((mSpeedX == 0) && (mSpeedY == 0)) {
						if ((targetX == mSizeW / 2) && (targetY == mSizeW / 2)) {
							targetX = right - mSizeW / 2;
						} else if ((targetX == right - mSizeW / 2) && (targetY == mSizeW / 2)) {
							targetX = mSizeW / 2;
							targetY = bottom - mSizeW / 2;
						} else if ((targetX == mSizeW / 2) && (targetY == bottom - mSizeW / 2)) {
							targetX = right - mSizeW / 2;
						} else if ((targetX == right - mSizeW / 2) && (targetY == bottom - mSizeW / 2)) {
							targetX = right / 2;
							targetY = bottom / 2;
						} else {
							// Any target other than the four corners, normally the centre, ends
							// the tour and starts state 1.
							setMoveState(1);
							mIsThroughAttack = false;
							return;
						}
						setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed);
					}
				}
			} else if (moveState == 1) {
				// State 1: pause for 30 frames, shrink the core by 20 pixels, then at 40 hide it
				// and send the satellites 90 pixels in from each edge midpoint. Once every
				// satellite reports mode 0, go to state 2.
				if (mCount < 30) {
					return;
				}
				if (mCount < 40) {
					mSizeW -= 2;
				}

				if (mCount == 40) {
					setExposed(false);
					mIsThroughAttack = true;

					setSatellitesActive(true);
					setSatellitesThroughAttack(false);
					satellites[0].moveTo(right / 2, 90);
					satellites[1].moveTo(right - 90, bottom / 2);
					satellites[2].moveTo(right / 2, bottom - 90);
					satellites[3].moveTo(90, bottom / 2);
				}

				if ((mCount > 40) && areSatellitesDown(0)) {
					setMoveState(2);
				}
			} else if (moveState == 2) {
				if (mCount == 60) {
					// Picks the next attack state at random via nextInt(3, 7).
					setMoveState(SKM.getRandom().nextInt(3, 7));
				}
			} else if (moveState == 3) {
				// States 3 and 4 mirror each other. One satellite pair turns pass-through and
				// fires the sweeping stream while the other pair runs mode 2 or 3. State 3 ends at
				// 650 and state 4 at 700, both going to state 7.
				if (mCount == 1) {
					satellites[0].setThroughAttack(true);
					satellites[2].setThroughAttack(true);
					satellites[1].setMode(2);
					satellites[3].setMode(2);
					sweepReversed = false;
					sweepAngle = 0;
					applyBulletSpeed(false);
				}

				// This local tick shadows the field. Every 10 frames the angle moves 3 degrees and
				// flips direction once it leaves 0 to 70 degrees, so shots span -3 to 72 degrees;
				// the two satellites shoot in opposite directions.
				int tick = mCount % 10;
				if (tick == 1) {
					sweepAngle += (sweepReversed ? -1 : 1) * 3 * (Math.PI / 180);
					if ((sweepAngle < 0) || (sweepAngle > Math.PI * 7 / 18)) {
						sweepReversed = !sweepReversed;
					}
					shotByRadian(satellites[0].getX(), satellites[0].getY(), sweepAngle);
					shotByRadian(satellites[2].getX(), satellites[2].getY(), sweepAngle + Math.PI);
				}
				if (mCount == 650) {
					satellites[1].setMode(0);
					satellites[3].setMode(0);
					setMoveState(7);
				}
			} else if (moveState == 4) {
				if (mCount == 1) {
					satellites[1].setThroughAttack(true);
					satellites[3].setThroughAttack(true);
					satellites[0].setMode(3);
					satellites[2].setMode(3);
					sweepReversed = false;
					sweepAngle = 0;
					applyBulletSpeed(false);
				}

				int tick = mCount % 10;
				if (tick == 1) {
					sweepAngle += (sweepReversed ? -1 : 1) * 3 * (Math.PI / 180);
					if ((sweepAngle < 0) || (sweepAngle > Math.PI * 7 / 18)) {
						sweepReversed = !sweepReversed;
					}
					shotByRadian(satellites[1].getX(), satellites[1].getY(), sweepAngle + Math.PI / 2);
					shotByRadian(satellites[3].getX(), satellites[3].getY(), sweepAngle + Math.PI * 3 / 2);
				}
				if (mCount == 700) {
					satellites[0].setMode(0);
					satellites[2].setMode(0);
					setMoveState(7);
				}
			} else if (moveState == 5) {
				// State 5: all four satellites sweep, each offset by 90 degrees, for 480 frames,
				// then the boss enters state 7 at 520.
				if (mCount == 1) {
					sweepReversed = false;
					sweepAngle = 0;
					applyBulletSpeed(false);
				}

				if (mCount < 480) {
					int tick = mCount % 10;
					if (tick == 1) {
						sweepAngle += (sweepReversed ? -1 : 1) * 3 * (Math.PI / 180);
						if ((sweepAngle < 0) || (sweepAngle > Math.PI * 7 / 18)) {
							sweepReversed = !sweepReversed;
						}
						shotByRadian(satellites[0].getX(), satellites[0].getY(), sweepAngle);
						shotByRadian(satellites[1].getX(), satellites[1].getY(), sweepAngle + Math.PI / 2);
						shotByRadian(satellites[2].getX(), satellites[2].getY(), sweepAngle + Math.PI);
						shotByRadian(satellites[3].getX(), satellites[3].getY(), sweepAngle + Math.PI * 3 / 2);
					}
				}
				if (mCount == 520) {
					setMoveState(7);
				}
			} else if (moveState == 6) {
				// State 6: the satellites run mode 4 while pass-through until 340, then become
				// hittable in mode 0, and the boss enters state 7 at 390.
				if (mCount == 1) {
					setSatellitesThroughAttack(true);
					for (int i = 0; i < satellites.length; i++) {
						satellites[i].setMode(4);
					}
				}

				if (mCount == 340) {
					setSatellitesThroughAttack(false);
					for (int i = 0; i < satellites.length; i++) {
						satellites[i].setMode(0);
					}
				}
				if (mCount == 390) {
					setMoveState(7);
				}
			} else if (moveState == 7) {
				// State 7: at 30, recall the satellites to the centre and reset the width to 100.
				// Once all report mode 0, expose the core, playing the sound only on the first
				// such frame because mIsThroughAttack is then cleared. Grow to 200, then return to
				// state 0.
				if (mCount < 30) {
					return;
				}
				if (mCount == 30) {
					for (int i = 0; i < satellites.length; i++) {
						satellites[i].moveTo(right / 2, bottom / 2);
					}
					mSizeW = 100;
				}

				if (areSatellitesDown(0)) {
					setSatellitesThroughAttack(true);
					setSatellitesActive(false);
					setExposed(true);
					if (mIsThroughAttack) {
						manager.playSound("bowann");
					}
					mIsThroughAttack = false;
				}
				if (exposed && (mSizeW < 200)) {
					mSizeW += 2;
					if (mSizeW >= 200) {
						mSizeW = 200;
						setMoveState(0);
					}
				}
			} else if (moveState == 8) {
				// State 8: resets every satellite to mode 0 and hittable, then returns to state 7
				// at count 120.
				if (mCount == 1) {
					for (int i = 0; i < satellites.length; i++) {
						satellites[i].setMode(0);
						satellites[i].setThroughAttack(false);
					}
				}
				if (mCount == 120) {
					setMoveState(7);
				}
			}
			return;
		}
	}

	//すべてのキャラクターとの当たり判定を受け取る.
	@Override
	public final boolean isAttacked(GameCharacter target) {
		// 露出中はすり抜け状態でもホーミング弾の当たり判定を行う
		if (target instanceof HomingShot) {
			// While exposed, homing shots are tested as if the core were not pass-through, by
			// clearing the flag around the base check and then restoring it.
			if (mIsThroughAttack && exposed) {
				mIsThroughAttack = false;
				boolean ret = super.isAttacked(target);
				mIsThroughAttack = true;
				return ret;
			} else {
				return super.isAttacked(target);
			}
		}

		return super.isAttacked(target);
	}

	/**
	 * A homing hit during the pass-through window leaves the core hittable and stops state 0's
	 * phase toggling until aggressive is set again when state 0 next starts.
	 */
	@Override
	public final void damaged(int i, GameCharacter c) {
		super.damaged(i, c);
		// ホーミング弾を受けるとすり抜け状態を解除する
		if (mIsThroughAttack && exposed) {
			if (c instanceof HomingShot) {
				aggressive = false;
				mIsThroughAttack = false;
			}
		}
	}

	@Override
	protected final void deadAction() {
		super.deadAction();
		MainView manager = (MainView) SKM.getManager();
		// Death while exposed calls destroyNonBosses; otherwise killNonBosses is called.
		if (exposed) {
			manager.destroyNonBosses();
		} else {
			manager.killNonBosses();
		}
	}

	/**
	 * Keeps mIsThroughHoming the inverse of exposed.
	 */
	private final void setExposed(boolean ex) {
		exposed = ex;
		mIsThroughHoming = !ex;
	}

	/**
	 * Slow speed is 3.8 and fast speed 6.6, each plus 0.4 once enraged.
	 */
	private final void applyBulletSpeed(boolean slow) {
		if (slow) {
			mBulletSpeed = 3.8 + (enraged ? 0.4 : 0);
		} else {
			mBulletSpeed = 6.6 + (enraged ? 0.4 : 0);
		}
	}

	/**
	 * Deactivating also parks every satellite at the screen centre.
	 */
	private final void setSatellitesActive(boolean flag) {
		for (int i = 0; i < satellites.length; i++) {
			satellites[i].setActive(flag);
			if (flag == false) {
				satellites[i].setXY(SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2);
			}
		}
	}

	private final void setSatellitesThroughAttack(boolean flag) {
		for (int i = 0; i < satellites.length; i++) {
			satellites[i].setThroughAttack(flag);
		}
	}

	/**
	 * Returns true only when each satellite's getMode() is 0.
	 */
	private final boolean areSatellitesDown(int type) {
		for (int i = 0; i < satellites.length; i++) {
			if (satellites[i].getMode() != 0) {
				return false;
			}
		}
		//すべての衛星のモードが0のときtrue
		return true;
	}

	/**
	 * Draws nothing unless exposed, and alpha drops to 40, 30 or 20 while pass-through. The layers
	 * are the full body, a vertical band a quarter of the width wide, and three concentric discs,
	 * e.g. width 200 gives discs of 50, 38 and 26 pixels.
	 */
	@Override
	protected final void myPaint(SKMGraphics g) {
		if (exposed == false) {
			return;
		}
		setStateColor(g, 0, 100, 0, mIsThroughAttack ? 40 : 120);
		g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
		setStateColor(g, 0, 160, 100, mIsThroughAttack ? 40 : 120);
		int tmpSize = mSizeW / 4;
		g.fillOval(mDrawX - tmpSize / 2, mDrawY - mSizeH / 2, tmpSize, mSizeH);
		setStateColor(g, 0, 160, 100, mIsThroughAttack ? 40 : 255);
		g.fillOval(mDrawX - tmpSize / 2, mDrawY - tmpSize / 2, tmpSize, tmpSize);
		setStateColor(g, 0, 180, 120, mIsThroughAttack ? 30 : 255);
		g.fillOval(mDrawX - tmpSize / 2 + 6, mDrawY - tmpSize / 2 + 6, tmpSize - 12, tmpSize - 12);
		setStateColor(g, 0, 200, 140, mIsThroughAttack ? 20 : 255);
		g.fillOval(mDrawX - tmpSize / 2 + 12, mDrawY - tmpSize / 2 + 12, tmpSize - 24, tmpSize - 24);
	}
}
