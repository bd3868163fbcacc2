/*
 * Runs the per-tick life of a game object: moving it with a base speed plus a decaying push,
 * keeping it on screen or killing it once it leaves, stopping it against blocks, trading damage
 * with other objects and drawing it alive or bursting. A caller drives it by calling move() each
 * tick, then paint(), and attackEach() for pairs that isAttacked() reports as overlapping.
 * Position lives in two forms: the double mRealX/mRealY that all movement adds to, and the int
 * mX/mY used for collision and drawing, refreshed from the real values after each step. Energy
 * reaching zero switches move() and paint() to the dying path, which counts mCount up to
 * mDeadCount, after which isDead() is true. Subclasses customise behaviour through the empty hooks
 * myMove, myPaint, deadAction and deadMove.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.ViewCamera;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.SKMYellowFilter;

/**
 * The upper flag bits of the type code mark mine, item, block or bullet objects, and the lower
 * bits hold the kind within that group.
 */
public class GameCharacter {
	public static final int MASK_TYPE_MINE = 0x1000;
	public static final int MASK_TYPE_ITEM = 0x2000;
	public static final int MASK_TYPE_BLOCK = 0x4000;
	public static final int MASK_TYPE_BULLET = 0x8000;
	public static final int GUARD_NUM = 1;

	/**
	 * Hit points: damaged() lowers this and clamps it at zero, and zero or less makes move() take
	 * the dying path.
	 */
	protected int mEnergy;
	protected int mMaxEnergy;
	protected int mX;
	protected int mY;
	/**
	 * Exact position that all speeds are added to; mX and mY are its integer copies.
	 */
	protected double mRealX;
	protected double mRealY;
	/**
	 * Position at the start of the last move() or moveSimple() step.
	 */
	protected double mTmpX;
	protected double mTmpY;
	/**
	 * Body size, used for block collision and screen clamping; mMaxW and mMaxH are the separate
	 * hit box for isAttacked and isHit.
	 */
	protected int mSizeW;
	protected int mSizeH;
	protected int mMaxW;
	protected int mMaxH;
	protected int mType;
	protected double mSpeed;
	protected double mSpeedX;
	protected double mSpeedY;
	/**
	 * Extra push, for example knockback, that move() brakes toward zero by mBrake * mBrakeRate
	 * each tick.
	 */
	protected double mAddSpeedX;
	protected double mAddSpeedY;
	protected double mBrake;
	protected double mBrakeRate;
	/**
	 * Ticks alive, or ticks since death started while mIsDeading is set.
	 */
	protected int mCount;
	protected int mDeadCount;
	/**
	 * Zero when not hurt; damaged() sets it to 1 and damageCount() counts it up until
	 * mMaxDamageCount, then resets it to zero.
	 */
	protected int mDamageCount;
	protected int mMaxDamageCount;
	protected int mDamage;
	protected boolean mIsContDamage;
	protected boolean mIsAvoidDamageCount;
	protected double mPowerRate;
	protected double[] mGuardRate;
	protected boolean mIsDeading;
	protected int mBurstType;
	protected boolean mIsNoDamage;// ダメージなし
	protected boolean mIsThroughAttack;
	protected boolean mIsThroughDamage;
	protected boolean mIsThroughHoming;
	protected boolean mIsThroughBlock;
	protected boolean mIsNoRemain;
	protected boolean mIsNotDieOut;
	protected boolean mIsNotGoOut;
	protected boolean mIsOutReflect;
	protected boolean mIsReflectOutWall;

	protected SKMImage[][] mImages;
	protected SKMImage[] mDamageImages;
	protected int mDamageR;
	protected int mDamageIdx;
	protected int mDamageDx;
	protected int mDamageDy;

	protected int[][] mBurstPoints;
	protected String mBurstSound = "burst";
	protected String mDamageSound = "hit";
	protected int mDrawX;
	protected int mDrawY;
	protected boolean mIsBurstDrawStarted;
	protected boolean mIsPaintEnergyMeter;

	/**
	 * Set by damaged() once knockback has been applied; move() clears it so a character gets at
	 * most one push per tick.
	 */
	private boolean mIsDamageAndAddedSpeed;

	/**
	 * Starts with 1 energy, 1 damage and all guard rates at 1.0, and a 100-tick death; the caller
	 * sets sizes and speeds afterwards.
	 */
	public GameCharacter(double x, double y, int type) {
		mType = type;
		mTmpX = x;
		mRealX = x;
		mTmpY = y;
		mRealY = y;
		mX = SKMUtil.toInt(x);
		mY = SKMUtil.toInt(y);
		mMaxEnergy = 1;
		mEnergy = 1;
		mDamage = 1;
		mSpeed = 1.0;
		mBrake = 0.5;
		mBrakeRate = 1.0;
		mMaxDamageCount = 20;
		mDeadCount = 100;
		setPowerRate(1.0);
		mGuardRate = new double[GUARD_NUM];
		for (int i = GUARD_NUM - 1; 0 <= i; i--) {
			mGuardRate[i] = 1.0;
		}
	}

	public void reset() {
		mIsBurstDrawStarted = false;
	}

	/**
	 * With energy at zero, the first call moves one last step, runs deadAction and sets
	 * mIsDeading; later calls run deadMove and advance mCount, playing the burst sound on tick 0.
	 * Otherwise, after myMove, the push is braked (for example mAddSpeedX 1.2 with brake 0.5
	 * becomes 0.7, then 0.2, then 0.0 because -0.3 is clamped), block collisions adjust speeds,
	 * and the step is applied and clamped.
	 */
	public void move(SKMArray<Block> blocks) {
		mIsDamageAndAddedSpeed = false;// まだダメージで加速分追加していない
		if (mEnergy <= 0) {
			// 死んじゃった後の動き
			if (mIsDeading) {
				deadMove();
				if (mCount == 0) {
					SKM.getManager().playSound(mBurstSound);
				}
				mCount++;
			} else {
				mCount = 0;
				mRealX += mSpeedX;
				mRealY += mSpeedY;
				mX = SKMUtil.toInt(mRealX);
				mY = SKMUtil.toInt(mRealY);
				deadAction();
				mIsDeading = true;
			}
			return;
		}

		mTmpX = mRealX;
		mTmpY = mRealY;
		myMove();
		ViewCamera viewCamera = SKM.getManager().getViewCamera();

		int dw = SKM.getManager().getDrawWidth();
		int dh = SKM.getManager().getDrawHeight();

		// 加速の値Xが小さくなってくので変化
		if (mAddSpeedX != 0.0) {
			if (0.0 < mAddSpeedX) {
				mAddSpeedX -= mBrake * mBrakeRate;
				if (mAddSpeedX < 0.0) {
					mAddSpeedX = 0.0;
				}
			} else {
				mAddSpeedX += mBrake * mBrakeRate;
				if (0.0 < mAddSpeedX) {
					mAddSpeedX = 0.0;
				}
			}
			// 画面外まで行かないようにチェック
			if (mIsNotGoOut) {
				int minX = 0;
				int maxX = 0;
				if (viewCamera == null) {
					minX = Block.getMinSize();
					maxX = dw - Block.getMinSize();
				} else {
					int cx = (int) (viewCamera.getX());
					minX = cx - dw / 2 + Block.getMinSize();
					maxX = cx + dw / 2 - Block.getMinSize();
				}

				if (mX + mAddSpeedX < minX || maxX < mX + mAddSpeedX) {
					mAddSpeedX = 0.0;
				}
			}
		}
		// 加速の値Yが小さくなってくので変化
		if (mAddSpeedY != 0.0) {
			if (0.0 < mAddSpeedY) {
				mAddSpeedY -= mBrake * mBrakeRate;
				if (mAddSpeedY < 0.0) {
					mAddSpeedY = 0.0;
				}
			} else if (mAddSpeedY < 0.0) {
				mAddSpeedY += mBrake * mBrakeRate;
				if (0.0 < mAddSpeedY) {
					mAddSpeedY = 0.0;
				}
			}

			// 画面外まで行かないようにチェック
			if (mIsNotGoOut) {
				int minY = 0;
				int maxY = 0;
				if (viewCamera == null) {
					minY = Block.getMinSize();
					maxY = dh - Block.getMinSize();
				} else {
					int cy = (int) (viewCamera.getY());
					minY = cy - dh / 2 + Block.getMinSize();
					maxY = cy + dh / 2 - Block.getMinSize();
				}

				if (mY + mAddSpeedY < minY || maxY < mY + mAddSpeedY) {
					mAddSpeedY = 0.0;
				}
			}
		}

		// Must run before the step below, since it predicts the next position from the current
		// speeds and zeroes the speed on the blocked axis.
		isAttackBlocks(blocks);// ぶつかったらスルー

		mRealX += mSpeedX + mAddSpeedX;
		mRealY += mSpeedY + mAddSpeedY;

		// Keeps the body's centre at least half its size inside the view, centred on the camera
		// when one exists, otherwise spanning 0 to the draw size.
		if (mIsNotGoOut) {
			int minX = 0;
			int maxX = 0;
			int minY = 0;
			int maxY = 0;
			if (viewCamera == null) {
				minX = mSizeW / 2;
				maxX = dw - mSizeW / 2;
				minY = mSizeH / 2;
				maxY = dh - mSizeH / 2;
			} else {
				int cx = (int) (viewCamera.getX());
				int cy = (int) (viewCamera.getY());
				minX = cx - dw / 2 + mSizeW / 2;
				maxX = cx + dw / 2 - mSizeW / 2;
				minY = cy - dh / 2 + mSizeH / 2;
				maxY = cy + dh / 2 - mSizeH / 2;
			}
			if (mRealX < minX) {
				mRealX = minX;
				mAddSpeedX = 0.0;
				if (mIsOutReflect) {
					mSpeedX *= -1.0;
				}
			} else if (maxX < mRealX) {
				mRealX = maxX;
				mAddSpeedX = 0.0;
				if (mIsOutReflect) {
					mSpeedX *= -1.0;
				}
			}
			if (mRealY < minY) {
				mRealY = minY;
				mAddSpeedY = 0.0;
				if (mIsOutReflect) {
					mSpeedY *= -1.0;
				}
			} else if (maxY < mRealY) {
				mRealY = maxY;
				mAddSpeedY = 0.0;
				if (mIsOutReflect) {
					mSpeedY *= -1.0;
				}
			}
		}

		// Bounces off a wall one minimum block size inside the view, with a margin of 11/20 of the
		// body size (a width of 40 gives 22); the test reads the integer position set before this
		// tick's step.
		if (mIsReflectOutWall) {
			int sizeW = mSizeW * 11 / 20;
			int sizeH = mSizeH * 11 / 20;

			int minX = 0;
			int maxX = 0;
			int minY = 0;
			int maxY = 0;
			if (viewCamera == null) {
				minX = sizeW + Block.getMinSize();
				maxX = dw - sizeW - Block.getMinSize();
				minY = sizeH + Block.getMinSize();
				maxY = dh - sizeH - Block.getMinSize();
			} else {
				int cx = (int) (viewCamera.getX());
				int cy = (int) (viewCamera.getY());
				minX = cx - dw / 2 + sizeW + Block.getMinSize();
				maxX = cx + dw / 2 - sizeW - Block.getMinSize();
				minY = cy - dh / 2 + sizeH + Block.getMinSize();
				maxY = cy + dh / 2 - sizeH - Block.getMinSize();
			}

			if (mX < minX) {
				mRealX = minX;
				mSpeedX *= -1.0;
			} else if (maxX < mX) {
				mRealX = maxX;
				mSpeedX *= -1.0;
			}
			if (mY < minY) {
				mRealY = minY;
				mSpeedY *= -1.0;
			} else if (maxY < mY) {
				mRealY = maxY;
				mSpeedY *= -1.0;
			}

		}

		// Integer position is rounded half up here, unlike setX and setXY, which cast.
		mX = SKMUtil.toInt(_round(mRealX));
		mY = SKMUtil.toInt(_round(mRealY));

		// Leaving the extended view kills outright, skipping the burst, because kill() sets mCount
		// straight to mDeadCount.
		if (!mIsNotDieOut && isOut()) {
			kill();
			return;
		}
		if (0 < mEnergy) {
			mCount++;
			// Restarts at zero if the counter wraps past the int maximum.
			if (mCount < 0) {
				mCount = 0;
			}
		}
		damageCount();
	}

	/**
	 * Rounds half up, for example 3.5 gives 4, -3.5 gives -3 and -3.6 gives -4.
	 */
	final protected double _round(double d) {
		return (long) (_floor(d + 0.5));
	}

	/**
	 * For negatives, a value whose tenfold has no fractional remainder is taken as a whole number
	 * and kept; others drop one below the truncation, so -2.3 gives -3 and -2.0 stays -2.
	 */
	final protected double _floor(double d) {
		if (d >= 0) {
			return (int) d;
		}
		return ((d * 10) % 10 == 0) ? (int) d : (int) (d - 1);
	}

	// 簡単な移動
	public void moveSimple() {
		mTmpX = mRealX;
		mTmpY = mRealY;
		mRealX += mSpeedX + mAddSpeedX;
		mRealY += mSpeedY + mAddSpeedY;
		mX = SKMUtil.toInt(mRealX);
		mY = SKMUtil.toInt(mRealY);
	}

	protected void deadAction() {
	}

	protected void deadMove() {
	}

	protected void myMove() {
	}

	// ダメージを受けた後のカウントダウン
	protected void damageCount() {
		if (0 < mDamageCount) {
			mDamageCount++;
			if (mMaxDamageCount <= mDamageCount) {
				mDamageCount = 0;
			}
		}
	}

	public boolean isBoss() {
		return false;
	}

	public boolean isPaintEnergyMeter() {
		return mIsPaintEnergyMeter;
	}

	// ブロックとのあたり判定
	public int isAttackBlocks(SKMArray<Block> blocks) {
		if (!mIsThroughBlock && blocks != null) {

			int xx = SKMUtil.toInt(_round(mRealX + mSpeedX + mAddSpeedX));
			int yy = SKMUtil.toInt(_round(mRealY + mSpeedY + mAddSpeedY));
			int tmpX = mX;
			int tmpY = mY;
			int n = -1;

			// 末端からチェックする
			for (int i = blocks.size() - 1; 0 <= i; i--) {
				Block block = blocks.get(i);
				if (block == null) {
					continue;
				}
				int bx = block.getX();
				int by = block.getY();
				int bsx = block.getSizeW();
				int bsy = block.getSizeH();
				if (Math.abs(xx - bx) < (mSizeW + bsx) / 2
						&& Math.abs(yy - by) < (mSizeH + bsy) / 2) {
					n = i;
					// Predicted X with current Y overlapping means a side hit, which takes
					// priority so that a corner hit never snaps both axes.
					if (Math.abs(xx - bx) < (mSizeW + bsx) / 2
							&& Math.abs(mY - by) < (mSizeH + bsy) / 2) {
						// 左右にぶつかっている場合
						// 左右にぶつかっている際に上下の判定をしない
						if (bx < xx) {
							setX(bx + bsx / 2 + mSizeW / 2);
						} else {
							setX(bx - bsx / 2 - mSizeW / 2);
						}
						mAddSpeedX = 0.0;
						mSpeedX = 0.0;

					} else if (Math.abs(mX - bx) < (mSizeW + bsx) / 2
							&& Math.abs(yy - by) < (mSizeH + bsy) / 2) {
						// 上下にぶつかっている場合
						if (by < yy) {
							setY(by + bsy / 2 + mSizeH / 2);
						} else {
							setY(by - bsy / 2 - mSizeH / 2);
						}
						mAddSpeedY = 0.0;
						mSpeedY = 0.0;
					}

				}
			}
			// 押し戻しが大きすぎる場合は元の位置に戻す
			if (100 < Math.abs(tmpX - mX)) {
				setX(tmpX);
			}
			if (100 < Math.abs(tmpY - mY)) {
				setY(tmpY);
			}
			return n;
		}
		return -1;
	}

	public boolean isMine() {
		return (mType & MASK_TYPE_MINE) != 0;
	}

	public boolean isItem() {
		return (mType & MASK_TYPE_ITEM) != 0;
	}

	public boolean isBlock() {
		return (mType & MASK_TYPE_BLOCK) != 0;
	}

	public boolean isBullet() {
		return (mType & MASK_TYPE_BULLET) != 0;
	}

	/**
	 * Clears only its own flag bit, so 0x2003 as an item gives type 3.
	 */
	public int getMineType() {
		return mType & ~MASK_TYPE_MINE;
	}

	public int getItemType() {
		return mType & ~MASK_TYPE_ITEM;
	}

	public int getBlockType() {
		return mType & ~MASK_TYPE_BLOCK;
	}

	public int getBulletType() {
		return mType & ~MASK_TYPE_BULLET;
	}

	// 攻撃し会う
	public void attackEach(GameCharacter gc) {
		// Item(玉など)同士はダメージなし
		if (isItem() && !gc.isMine()) {
			return;
		}

		// 自分への攻撃処理
		if (0 < gc.mDamage && !mIsThroughDamage) {
			if (mIsNoDamage) {
				// ダメージを受けないが音はでる
				playNoDamageSound(gc);
			} else {
				// ダメージカウント中でないか、
				// 相手がダメージカウント中にもダメージを与えられるか、
				// 相手が常時ダメージでカウントが来た
				if (!isDamaging() || gc.mIsAvoidDamageCount
						|| (gc.mIsContDamage && mDamageCount % 10 == 0)) {
					playDamageSound(gc);
					damaged(gc.mDamage, gc);
				}
			}
		}

		// 相手が受ける攻撃処理
		// ダメージを受けない相手にはなにもしない
		if (0 < mDamage && (!gc.mIsThroughDamage && !gc.mIsNoDamage)) {
			// 相手がダメージカウント中でないか、
			// 自分がダメージカウント中にもダメージを与えられるか、
			// 自分が常時ダメージで相手にカウントが来た
			if (!gc.isDamaging() || mIsAvoidDamageCount
					|| (mIsContDamage && gc.mDamageCount % 10 == 0)) {
				// 攻撃を受けた音を聞く
				playEnemyDamageSound(gc);
				// 相手に自分の弾や向こうからのダメージ処理を行う
				gc.damaged(mDamage, this);
			}
		}
	}

	protected void playDamageSound(GameCharacter opponent) {
		if (!isItem() && !isBlock()) {
			SKM.getManager().playSound(mDamageSound);
		}
	}

	protected void playNoDamageSound(GameCharacter opponent) {
		if (opponent.isMine()) {
			playDamageSound(opponent);
		}

	}

	protected void playEnemyDamageSound(GameCharacter opponent) {
		if (!isItem() && opponent.isMine()) {
			SKM.getManager().playSound(mDamageSound);
		}

	}

	/**
	 * The adjusted damage is subtracted with a floor of zero, the hurt window restarts at 1, and
	 * the attacker's knockback is added once per tick.
	 */
	public void damaged(int damage, GameCharacter enemy) {
		int realDamage = getRealDamage(damage, enemy);

		mEnergy -= realDamage;
		if (mEnergy < 0) {
			mEnergy = 0;
		}
		// ダメージ音などのために0だけじゃなくする
		mDamageCount = 1;
		// 一度だけ
		if (!mIsDamageAndAddedSpeed) {
			addAddSpeed(enemy.getDamageSpeedX(this), enemy.getDamageSpeedY(this));
			mIsDamageAndAddedSpeed = true;
		}

	}

	protected int getRealDamage(int damage, GameCharacter enemy) {
		return damage;
	}

	// 画面外に行ったか
	public boolean isOut() {
		ViewCamera viewCamera = SKM.getManager().getViewCamera();
		int dw = SKM.getManager().getDrawWidth();
		int dh = SKM.getManager().getDrawHeight();
		int minX = 0;
		int maxX = 0;
		int minY = 0;
		int maxY = 0;
		if (viewCamera == null) {
			minX = -mSizeW;
			maxX = dw + mSizeW;
			minY = -mSizeH;
			maxY = dh + mSizeH;
		} else {
			int cx = (int) (viewCamera.getX());
			int cy = (int) (viewCamera.getY());
			minX = cx - dw / 2 - mSizeW;
			maxX = cx + dw / 2 + mSizeW;
			minY = cy - dh / 2 - mSizeH;
			maxY = cy + dh / 2 + mSizeH;
		}

		if (mX < minX || maxX < mX || mY < minY || maxY < mY) {
			return true;
		}
		return false;
	}

	// 体力があって互いにペナルティを持っていなく、最大領域が存在しており、
	// かつ領域が重なっていたら
	public boolean isAttacked(GameCharacter gc) {
		if (mEnergy <= 0 || gc.mEnergy <= 0 || mMaxW == 0 || mMaxH == 0
				|| mIsThroughAttack || gc.mIsThroughAttack) {
			return false;
		} else if ((Math.abs(mX - gc.mX) < (mMaxW + gc.mMaxW) / 2)
				&& (Math.abs(mY - gc.mY) < (mMaxH + gc.mMaxH) / 2)) {
			return true;
		}
		return false;
	}

	// 点との当たり判定
	public boolean isHit(double x, double y) {
		if ((mRealX - mMaxW / 2 <= x && x <= mRealX + mMaxW / 2)
				&& (mRealY - mMaxH / 2 <= y && y <= mRealY + mMaxH / 2)) {
			return true;
		}
		return false;
	}

	// 死亡させる
	public void die() {
		mEnergy = 0;
		if (!mIsDeading) {
			deadAction();
		}
		mIsDeading = true;
		mCount = 0; // 0からカウントはじめ

	}

	// 完全に殺す
	public void kill() {
		die();
		mCount = mDeadCount;
		finalize();
	}

	// 再び生き返してあげる
	public void alive() {
		mEnergy = mMaxEnergy;
		mIsDeading = false;
		mCount = 0;
		mDamageCount = 0;
		mIsBurstDrawStarted = false;
	}

	// 生き残っているものの描画
	public void paint(SKMGraphics g) {
		if (isDead()) {
			return;
		}

		updateDrawPosition();
		g.saveTransform();

		if (mIsDeading) {
			burst(g);
		} else {
			myPaint(g);
		}
		g.restoreTransform();
	}

	protected void updateDrawPosition() {
		mDrawX = mX;
		mDrawY = mY;
	}

	protected void myPaint(SKMGraphics g) {
	}

	protected void paintSize(SKMGraphics g) {
		g.setColor(SKMColor.BLUE);
		g.drawRect(mDrawX - mSizeW / 2 + 1, mDrawY - mSizeH / 2 + 1,
				mSizeW - 2, mSizeH - 2);
	}

	protected void paintMax(SKMGraphics g) {
		g.setColor(SKMColor.RED);
		g.drawRect(mDrawX - mMaxW / 2, mDrawY - mMaxH / 2, mMaxW, mMaxH);
	}

	/**
	 * Types 6 and 7 draw a white or black circle shrinking over the death: width 40, mDeadCount
	 * 100 and count 25 give radius 30. Type 8 draws two five-point stars moving count pixels left
	 * and right along a parabola, 0 at count 0 and 30 and about -22 at count 15; their colours
	 * alternate every 8 ticks in opposite phase.
	 */
	protected void burst(SKMGraphics g, int count) {
		mIsBurstDrawStarted = true;
		if (mBurstType == 6 || mBurstType == 7) {
			int r = mSizeW * (mDeadCount - count) / mDeadCount;
			g.setColor(mBurstType == 6 ? SKMColor.WHITE : SKMColor.BLACK);
			g.fillOval(mDrawX - r, mDrawY - r, 2 * r, 2 * r);
		} else if (mBurstType == 8) {
			// Ten vertices alternate between the outer radius r, at least 20, and the inner radius
			// r/2, starting straight up.
			int[][] base = new int[2][10];
			int r = mSizeW / 5 < 20 ? 20 : mSizeW / 5;
			for (int i = 0; i < 5; i++) {
				double rad = i * 2 * Math.PI / 5.0 - Math.PI / 2;
				base[0][i * 2] = (int) (r * Math.cos(rad));
				base[1][i * 2] = (int) (r * Math.sin(rad));
				base[0][i * 2 + 1] = (int) (r / 2 * Math.cos(rad + Math.PI / 5));
				base[1][i * 2 + 1] = (int) (r / 2 * Math.sin(rad + Math.PI / 5));
			}
			int c = (count - 15);
			int dx = count;
			int dy = (int) (0.1 * (c * c) - 22.5);

			g.translate(mX + dx, mY + dy);
			g.setColor(mCount % 16 < 8 ? SKMColor.YELLOW : new SKMColor(200,
					255, 200));
			g.fillPolygon(base[0], base[1]);
			g.translate(-(mX + dx), -(mY + dy));
			g.translate(mX - dx, mY + dy);
			g.setColor(8 <= mCount % 16 ? SKMColor.YELLOW : new SKMColor(200,
					255, 200));
			g.fillPolygon(base[0], base[1]);
			g.translate(-(mX - dx), -(mY + dy));

		}
	}

	protected void burst(SKMGraphics g) {
		burst(g, mCount);
	}

	protected void paintEnergy(SKMGraphics g) {
		return;
	}

	public void paintDamage(SKMGraphics g, int x, int y) {
		// A new image index and offsets are chosen only when mCount is a multiple of 3, so each
		// choice stays on screen for up to three ticks.
		if (mCount % 3 == 0) {
			mDamageIdx = SKM.getRandom().nextInt(mDamageImages.length);
			mDamageDx = SKM.getRandom().nextSignInt(mDamageR / 2);
			mDamageDy = SKM.getRandom().nextSignInt(mDamageR / 2);
		}
		g.drawImage(mDamageImages[mDamageIdx], x + mDamageDx - mDamageR, y
				+ mDamageDy - mDamageR);
	}

	protected void setStateColor(SKMGraphics gg, int r, int g, int b) {
		if (isDamaging()) {
			gg.setColor(getDamagingColor(r, g, b, 255));
		} else {
			gg.setColor(new SKMColor(r, g, b));
		}
	}

	protected void setStateColor(SKMGraphics gg, int r, int g, int b, int a) {
		if (isDamaging()) {
			gg.setColor(getDamagingColor(r, g, b, a));
		} else {
			gg.setColor(new SKMColor(r, g, b, a));
		}
	}

	protected void setStateColor(SKMGraphics gg, SKMColor color) {
		if (isDamaging()) {
			gg.setColor(getDamagingColor(color));
		} else {
			gg.setColor(color);
		}
	}

	protected SKMColor getStateColor(SKMColor color) {
		return isDamaging() ? getDamagingColor(color) : color;
	}

	protected SKMColor getStateColor(int r, int g, int b) {
		return isDamaging() ? getDamagingColor(r, g, b, 255) : new SKMColor(r,
				g, b);
	}

	protected SKMColor getStateColor(int r, int g, int b, int a) {
		return isDamaging() ? getDamagingColor(r, g, b, a) : new SKMColor(r, g,
				b, a);
	}

	protected SKMColor getDamagingColor(SKMColor color) {
		return getDamagingColor(color.getRed(), color.getGreen(),
				color.getBlue(), color.getAlpha());
	}

	/**
	 * Lifts red and green by 50, sets both to the larger, caps at 255 and drops blue, giving a
	 * yellow tint: (100,180,60) becomes (230,230,0).
	 */
	protected SKMColor getDamagingColor(int r, int g, int b, int a) {
		r += 50;
		g += 50;
		if (g < r) {
			g = r;
		} else {
			r = g;
		}
		if (255 < r) {
			r = 255;
		}
		if (255 < g) {
			g = 255;
		}
		b = 0;
		return new SKMColor(r, g, b, a);

	}

	/**
	 * Casts to int instead of rounding, so 2.7 gives mX 2 here while move() would give 3.
	 */
	public void setXY(double x, double y) {
		mX = (int) x;
		mRealX = x;
		mY = (int) y;
		mRealY = y;
	}

	public int getEnergy() {
		return mEnergy;
	}

	public int getMaxEnergy() {
		return mMaxEnergy;
	}

	public int getType() {
		return mType;
	}

	public void setSpeedByRadian(double rad, double speed) {
		mSpeedX = speed * Math.cos(rad);
		mSpeedY = speed * Math.sin(rad);
	}

	/**
	 * Converts degrees to radians, so 90 with speed 2 gives a speed of about (0, 2).
	 */
	public void setSpeedByDegree(int degree, double speed) {
		setSpeedByRadian(degree * Math.PI / 180, speed);
	}

	public void setSpeedXY(double speedX, double speedY) {
		mSpeedX = speedX;
		mSpeedY = speedY;
	}

	public void setSpeedX(double speedX) {
		mSpeedX = speedX;
	}

	public void setSpeedY(double speedY) {
		mSpeedY = speedY;
	}

	public void setPowerRate(double rate) {
		mPowerRate = rate;
	}

	public double getPowerRate() {
		return mPowerRate;
	}

	/**
	 * Indexes past the array are ignored; a negative index throws ArrayIndexOutOfBoundsException.
	 */
	public void setGuardRate(int guardType, double rate) {
		if (guardType < mGuardRate.length) {
			mGuardRate[guardType] = rate;
		}

	}

	public void setBrakeRate(double rate) {
		mBrakeRate = rate;
	}

	public double getBrakeRate() {
		return mBrakeRate;
	}

	public void setDamage(int damage) {
		mDamage = damage;
	}

	public int getDamage() {
		return mDamage;
	}

	/**
	 * True while the hurt window counted by damageCount() is running.
	 */
	public boolean isDamaging() {
		return mDamageCount != 0;
	}

	public void setThroughAttack(boolean f) {
		mIsThroughAttack = f;
	}

	public boolean isThroughAttack() {
		return mIsThroughAttack;
	}

	public int getCount() {
		return mCount;
	}

	public void setX(double x) {
		mX = (int) x;
		mRealX = x;
	}

	public int getX() {
		return mX;
	}

	public double getRealX() {
		return mRealX;
	}

	public void setY(double y) {
		mY = (int) y;
		mRealY = y;
	}

	public int getY() {
		return mY;
	}

	public double getRealY() {
		return mRealY;
	}

	public int getMaxW() {
		return mMaxW;
	}

	public void setMaxW(int w) {
		mMaxW = w;
	}

	public int getMaxH() {
		return mMaxH;
	}

	public void setMaxH(int h) {
		mMaxH = h;
	}

	public void setSizeW(int w) {
		mSizeW = w;
	}

	public int getSizeW() {
		return mSizeW;
	}

	public void setSizeH(int h) {
		mSizeH = h;
	}

	public int getSizeH() {
		return mSizeH;
	}

	public double getSpeedX() {
		return mSpeedX;
	}

	public double getSpeedY() {
		return mSpeedY;
	}

	public double getSpeed() {
		return mSpeed;
	}

	public double getDamageSpeedX(GameCharacter target) {
		return 0.0;
	}

	public double getDamageSpeedY(GameCharacter target) {
		return 0.0;
	}

	public void setThroughDamage(boolean f) {
		mIsThroughDamage = f;
	}

	public boolean isThroughDamage() {
		return mIsThroughDamage;
	}

	public void setThroughHoming(boolean f) {
		mIsThroughHoming = f;
	}

	public boolean isThroughHoming() {
		return mIsThroughHoming;
	}

	public void setThroughBlock(boolean f) {
		mIsThroughBlock = f;
	}

	public boolean isThroughBlock() {
		return mIsThroughBlock;
	}

	public void setNotDieOut(boolean f) {
		mIsNotDieOut = f;
	}

	public boolean isNotDieOut() {
		return mIsNotDieOut;
	}

	public void setAvoidDamageCount(boolean f) {
		mIsAvoidDamageCount = f;
	}

	public boolean isAvoidDamageCount() {
		return mIsAvoidDamageCount;
	}

	public boolean isNoRemain() {
		return mIsNoRemain;
	}

	public void setAddSpeedXY(double speedX, double speedY) {
		mAddSpeedX = speedX;
		mAddSpeedY = speedY;
	}

	public void setAddSpeedByRadian(double rad, double speed) {
		mAddSpeedX = speed * Math.cos(rad);
		mAddSpeedY = speed * Math.sin(rad);
	}

	public void addAddSpeed(double addX, double addY) {
		mAddSpeedX += addX;
		mAddSpeedY += addY;
	}

	/**
	 * True only after the death counter reaches mDeadCount.
	 */
	public boolean isDead() {
		return mIsDeading && mDeadCount <= mCount;
	}

	/**
	 * Angle in radians from this object to the manager's mine object, from Math.atan2.
	 */
	public double getRadToMine() {
		GameCharacter mine = SKM.getManager().getMine();
		return getRad(mRealX, mRealY, mine.mRealX, mine.mRealY);
	}

	public double getRadToMine(double x, double y) {
		GameCharacter mine = SKM.getManager().getMine();
		return getRad(x, y, mine.mRealX, mine.mRealY);
	}

	public double getRad(double x, double y, double toX, double toY) {
		return Math.atan2(toY - y, toX - x);
	}

	public double getRad(double toX, double toY) {
		return Math.atan2(toY - mRealY, toX - mRealX);
	}

	public double getRad(GameCharacter to) {
		return Math.atan2(to.mRealY - mRealY, to.mRealX - mRealX);
	}

	// 自分とターゲットの距離の二乗
	public double getDistance2(GameCharacter to) {
		double dx = to.mRealX - mRealX;
		double dy = to.mRealY - mRealY;
		return dx * dx + dy * dy;
	}

	public double getDistance2(double tx, double ty) {
		double dx = tx - mRealX;
		double dy = ty - mRealY;
		return dx * dx + dy * dy;
	}

	public double getDistance2(double mx, double my, double tx, double ty) {
		double dx = tx - mx;
		double dy = ty - my;
		return dx * dx + dy * dy;
	}

	public SKMImage[] getDamagedImage(SKMImage[] inImages) {
		return SKMImageFuncs.getFilteredImage(inImages, new SKMYellowFilter());
	}

	/**
	 * Releases every loaded image; kill() also calls it directly, so it can run before the
	 * collector does.
	 */
	@Override
	public void finalize() {
		if (mImages != null) {
			for (int i = 0; i < mImages.length; i++) {
				for (int j = 0; j < mImages[i].length; j++) {
					if (mImages[i][j] != null) {
						mImages[i][j].release();
					}
				}
			}
		}
		if (mDamageImages != null) {
			for (int i = mDamageImages.length - 1; 0 <= i; i--) {
				mDamageImages[i].release();
			}
		}
	}
}
