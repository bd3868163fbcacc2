/*
 * One body segment of the snake boss. The segment without a leader turns toward the player at
 * random intervals, and every other segment chases its leader while more than 35 px away. Segments
 * store damage in pendingDamage for the boss to collect; only the head also passes hits to the
 * base class.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.Enemy;

final class SnakeSegment extends Enemy {
	private SnakeSegment leader;
	private double angle;
	private boolean highlighted;
	private int pendingDamage;
	private int nextTurnCount;

	SnakeSegment(int x, int y, SnakeSegment next, boolean aHighlighted) {
		super(10000, x, y, 204);
		mSizeH = 40;
		mSizeW = 40;
		mMaxH = 20;
		mMaxW = 20;
		mDamage = 34;
		mSpeed = 3.5;
		mBrakeRate = 20;
		setGuardRate(8, 0.3);
		setGuardRate(12, 0.5);
		setGuardRate(0, 3);
		leader = next;
		highlighted = aHighlighted;
		nextTurnCount = 2;
	}

	@Override
	protected final void myMove() {
		if (leader == null) {
			// The first turn comes after 2 frames, then every 80 to 130 frames. The aim at the
			// player gets a random offset of up to 50 degrees unless rr is 0.
			if (mCount == nextTurnCount) {
				angle = getRadToMine(mX, mY);
				SKMRandomTool rand = SKM.getRandom();
				int rr = rand.nextInt(3);
				if (rr != 0) {
					final int angleRange = 50;
					angle += rand.nextInt(-angleRange, angleRange)* (Math.PI / 180);
				}
				setSpeedByRadian(angle, mSpeed);
				mCount = 0;
				nextTurnCount = rand.nextInt(80, 130);
			}
		} else {
			int dx = mX - leader.getX();
			int dy = mY - leader.getY();
			int minD = 35;
			int minDD = minD * minD;
			// Comparing squared distances avoids a square root: 35 px becomes 1225.
			if (minDD < dx * dx + dy * dy) {
				angle = getRad(mX, mY, leader.mTmpX, leader.mTmpY);
				setSpeedByRadian(angle, mSpeed);
			} else {
				mSpeedY = mSpeedX = 0;
			}
		}
	}

	@Override
	public final int isAttackBlocks(SKMArray blocks) {
		// The margins use the full size rather than half, and the bottom edge uses the view
		// height.
		if (mX < 32 + mSizeW
				|| SKM.getManager().getDrawWidth() - 32 - mSizeW < mX
				|| mY < 32 + mSizeH
				|| SKM.getManager().getViewHeight() - 32 - mSizeH < mY) {
			angle -= Math.PI / 2;
			setSpeedByRadian(angle, mSpeed);
		}
		return -1;
	}

	@Override
	public final void damaged(int damage, GameCharacter whoIsHit) {
		if (leader == null) {
			super.damaged(damage, whoIsHit);
		}
		pendingDamage += getRealDamage(damage, whoIsHit);
	}
	
	final void accelerate() {
		mSpeed += 0.1;
	}

	final int collectPendingDamage() {
		int damage = pendingDamage;
		pendingDamage = 0;
		return damage;
	}
	
	final void flinch() {
		mDamageCount = 1;
	}
	
	@Override
	protected final void myPaint(SKMGraphics g) {
		g.saveStroke();
		g.setStroke(5f);
		// Highlighted segments are always red; the others turn red only while damaged.
		int r = highlighted? 255: (isDamaging()? 255: 0);
		setStateColor(g, r, 0, 0);
		g.rotate(angle, mDrawX, mDrawY);
		int drawW = mSizeW;
		int drawH = 20;
		g.drawOval(mDrawX - drawW / 2, mDrawY - drawH / 2, drawW, drawH);
		g.rotate(-angle, mDrawX, mDrawY);
		g.restoreStroke();
	}
}
