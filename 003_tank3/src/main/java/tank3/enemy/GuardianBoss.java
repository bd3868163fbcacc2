/*
 * Boss that steps through phases timed by mCount. It waits, glides to one of nine grid cells,
 * launches its two CraneAttack hands, and later picks a different cell. Phase changes go through
 * setPhase because it resets mCount, which every phase timer counts from. On stage 9 it runs in
 * hard mode with doubled energy, faster movement and random launch values, and both hands are told
 * to die when it does.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.MainView;

public final class GuardianBoss extends DeathSpawnEnemy {
	private CraneAttack leftHand;
	private CraneAttack rightHand;

	private int timer;
	private int swingTimer;
	
	private int phase;
	private int targetX;
	private int targetY;
	private boolean hardMode;
	private int pattern;

	public GuardianBoss(int id) {
		super(540, SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2, id);
		MainView app = (MainView) SKM.getManager();
		hardMode = (app.getStage() == 9);
		if (hardMode) {
			// The shift doubles energy, and mMaxEnergy is reset to match so the doubled value is
			// treated as full.
			mEnergy <<= 1;
			mMaxEnergy = mEnergy;
		}
		mMaxW = 80;
		mMaxH = 80;
		mSizeW = 90;
		mSizeH = 90;
		mDamage = 150;
		mSpeed = hardMode ? 3.5 : 2.5;
		mBrakeRate = 20;
		setGuardRate(2, 0.3);
		setGuardRate(14, 0.5);
		setGuardRate(6, 2);
		itemType = hardMode ? 509 : 500;
		targetX = mX;
		targetY = mY;
		
		leftHand = new CraneAttack();
		rightHand = new CraneAttack();
		app.addEnemy(leftHand);
		app.addEnemy(rightHand);

		final int wave = 0;

		mImages = new SKMImage[2][1];
		mImages[wave][0] = new SKMImage("enemy" + id + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}

	@Override
	protected final void myMove() {
		if (phase == 0) {
			// Phase 0 is an intro pause; setPhase(3) starts the first glide toward the fixed
			// pattern 1 cell.
			if (mCount == 40) {
				setPhase(3);
			}
		} else if (phase == 1) {
			// Snap to the target when the next step would overshoot. For example, at x 318 moving
			// at 2.5 toward 320, |320 - 320.5| < 2.5, so x becomes 320 and that axis stops. An
			// axis already at zero speed stays at zero.
			if (Math.abs(targetX - (mX + mSpeedX)) < Math.abs(mSpeedX)) {
				setX(targetX);
				mSpeedX = 0;
			}
			if (Math.abs(targetY - (mY + mSpeedY)) < Math.abs(mSpeedY)) {
				setY(targetY);
				mSpeedY = 0;
			}
			if (mSpeedX == 0 && mSpeedY == 0) {
				setPhase(2);
			}
		} else if (phase == 2) {
			if (mCount == 50) {
				final int width = SKM.getManager().getDrawWidth();
				final int height = SKM.getManager().getDrawHeight();
				final int minX1 = 70;
				final int maxX1 = width - 70;
				final int minX2 = minX1;
				final int maxX2 = maxX1 - 200;
				// rand2 is drawn from a range 200 px narrower and is pushed 200 px right when it
				// lands above rand1 - 100; for example, rand1 = 300 and rand2a = 250 give rand2 =
				// 450.
				int rand1 = SKM.getRandom().nextInt(minX1, maxX1);
				int rand2a = SKM.getRandom().nextInt(minX2, maxX2);
				int rand2 = (rand1 - 100 < rand2a)? rand2a + 200: rand2a;
				// Each pattern picks a launch mode for each hand. Outside hard mode, the left
				// hand's value comes from the width and the right hand's from the height.
				switch (pattern) {
				case 0:
					leftHand.launch(0, hardMode? rand1: 2 * width / 3);
					rightHand.launch(2, hardMode? rand2: 2 * height / 3);
					break;
				case 1:
					leftHand.launch(0, hardMode? rand1: width / 4);
					rightHand.launch(0, hardMode? rand2: 3 * height / 4);
					break;
				case 2:
					leftHand.launch(0, hardMode? rand1: width / 3);
					rightHand.launch(3, hardMode? rand2: 2 * height / 3);
					break;
				case 3:
					leftHand.launch(2, hardMode? rand1: width / 4);
					rightHand.launch(2, hardMode? rand2: 3 * height / 4);
					break;
				case 4:
					leftHand.launch(0, hardMode? rand1: width / 2);
					rightHand.launch(3, hardMode? rand2: height / 2);
					break;
				case 5:
					leftHand.launch(3, hardMode? rand1: width / 4);
					rightHand.launch(3, hardMode? rand2: 3 * height / 4);
					break;
				case 6:
					leftHand.launch(1, hardMode? rand1: width / 3);
					rightHand.launch(2, hardMode? rand2: 2 * height / 3);
					break;
				case 7:
					leftHand.launch(1, hardMode? rand1: width / 4);
					rightHand.launch(1, hardMode? rand2: 3 * height / 4);
					break;
				case 8:
					leftHand.launch(1, hardMode? rand1: width / 3);
					rightHand.launch(3, hardMode? rand2: height / 3);
					break;
				}
			}
			if (mCount == 200) {
				setPhase(1);
			}
		}
		timer++;
		swingTimer++;
	}

	private final void setPhase(int phase) {
		// Phase 3 is a start-up request: it forces pattern 1 and is stored as phase 1, so the
		// first glide skips the random draw.
		if (phase == 1 || phase == 3) {
			final int width = SKM.getManager().getDrawWidth();
			final int halfW = width / 2;
			final int u = halfW - 110;
			SKMRandomTool rand = SKM.getRandom();
			if (phase == 1) {
				int next;
				// Redraw until the pattern differs from the current one, so each glide goes to a
				// new cell.
				do {
					next = rand.nextInt(9);
				} while (next == pattern);
				pattern = next;
			} else {
				pattern = 1;
				phase = 1;
			}
			// positions on a 3x3 grid
			targetX = 110 + pattern % 3 * u;
			// Rows use the same width-based step u as columns. For example, width 640 gives u =
			// 210 and targets of 110, 320 or 530 on each axis.
			targetY = 110 + SKMUtil.toInt(pattern /3)* u;
			double angle = getRad(mX, mY, targetX, targetY);
			setSpeedByRadian(angle, mSpeed);
		}
		this.phase = phase;
		mCount = 0;
	}

	@Override
	protected final void deadAction() {
		super.deadAction();
		leftHand.die();
		rightHand.die();
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		g.setColor(SKMColor.DARK_GRAY);
		g.fillRect(mDrawX - 15, mDrawY - 30, 30, 20);
		g.fillRect(mDrawX - 20, mDrawY - 9, 40, 10);

		// The eyes swap red and blue every 40 frames, or every 8 frames while damaged.
		boolean blueRed = isDamaging() ? mCount % 16 < 8 : mCount % 80 < 40;
		g.setColor(blueRed ? SKMColor.RED : SKMColor.BLUE);
		final int headY = mDrawY - 28;
		final int eyeSize = 8;
		final int eyeDist = 7;
		final int eyeX = mDrawX - eyeDist - eyeSize / 2;
		g.fillRect(eyeX, headY, eyeSize, eyeSize);
		g.setColor(blueRed ? SKMColor.BLUE : SKMColor.RED);
		g.fillRect(mDrawX + eyeDist - eyeSize / 2, headY, eyeSize, eyeSize);

		final int neckLength = 10;
		final double neckBasePhase = 3 * Math.PI / 2;
		final double neckRange = Math.PI;
		g.setColor(new SKMColor(255, 255, 80));
		// Each chain swings up to pi/8 either side of straight up from a point 10 px beside the
		// centre. The two angles use different rates, so the arms sway out of step.
		double leftAngle = neckBasePhase + neckRange * Math.sin(timer * 3 / 17.0D) / 8.0D;
		int leftChainX = mDrawX - neckLength + SKMUtil.toInt(neckLength * Math.cos(leftAngle));
		int leftChainY = mDrawY + SKMUtil.toInt(neckLength * Math.sin(leftAngle));
		double rightAngle = neckBasePhase + neckRange * Math.sin(swingTimer / 10.0D) / 8.0D;
		int rightChainX = mDrawX + neckLength + SKMUtil.toInt(neckLength * Math.cos(rightAngle));
		int rightChainY = mDrawY + SKMUtil.toInt(neckLength * Math.sin(rightAngle));
		g.drawLine(mDrawX - neckLength, mDrawY, leftChainX, leftChainY);
		g.drawLine(mDrawX + neckLength, mDrawY, rightChainX, rightChainY);
		g.setColor(SKMColor.RED);
		final int hookSize = 8;
		final int hookOffset = hookSize / 2;
		g.fillOval(leftChainX - hookOffset, leftChainY - hookOffset, hookSize, hookSize);
		g.fillOval(rightChainX - hookOffset, rightChainY - hookOffset, hookSize, hookSize);

		g.setColor(new SKMColor(255, 255, 255, 120));
		g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, 0, 180);

		// The sprite's top edge is drawn at the centre line, below the translucent arc.
		g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY);
	}
}
