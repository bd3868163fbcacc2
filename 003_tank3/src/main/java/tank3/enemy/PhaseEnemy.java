/*
 * A boss helper enemy that runs a numbered phase state machine: each frame, myMove branches on
 * mState and reads mCount, which setPhase resets to 0 and zeroes the speed. The boss, through
 * setPhase, setTargetXY and enrage, decides which phase runs; a phase ends by calling setPhase
 * itself or by stopping in a state with no case. The phases open the sprite and fire, follow a
 * leader, home on the player, fly through waypoints placed around the boss, or spiral in.
 * mWaveOffset links movement to myPaint, which splits the sprite halves apart by that many pixels.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.Enemy;

final class PhaseEnemy extends Enemy {

    /**
     * Target for phase 3 only; null makes phase 3 leave the speed unchanged.
     */
    private PhaseEnemy mLeader;
    /**
     * Pixels each sprite half is shifted apart in myPaint; phases 1 and 2 raise it to 10 and bring
     * it back to 0.
     */
    private int mWaveOffset;
    private int mState;
    /**
     * First waypoint (phases 5, 9, 10), also the point phase 8 flees from.
     */
    private int mDestX;
    private int mDestY;
    /**
     * Second waypoint for phase 6, and the centre phase 13 spirals around.
     */
    private int mNextDestX;
    private int mNextDestY;
    /**
     * Heading while homing in phase 4; angle around the centre in phase 13.
     */
    private double mRad;
    private double mDistance;
    private double mOrginalRad;
    /**
     * Mirrors the waypoint angles in phases 5 and 9, so that two helpers built with opposite
     * values go to opposite sides.
     */
    private boolean mIsRight;
    private boolean mIsBerserk;
    private RabbitBoss mBoss;

    public PhaseEnemy(int src_pX, int src_pY, PhaseEnemy leader, boolean src_isRight, RabbitBoss boss) {
        super(1, -60, src_pY, 209);
        mSizeW = 32;
        mSizeH = 40 + 6;
        mMaxW = 26;
        mMaxH = 36;
        mDamage = 47;
        mSpeed = 10;
        mBulletSpeed = 4.2;
        mBulletType = 48;
        setShotInfo(5, 1);
        mIsNoDamage = true;
        mIsNotDieOut = true;
        mIsNotGoOut = false;
        mIsThroughBlock = true;

        mLeader = leader;
        mIsRight = src_isRight;
        mBoss = boss;

        // Only the first row of tiles is kept, and myPaint draws tiles 0 and 1 of it as the top
        // and bottom halves.
        SKMImage[][] tmpImage = SKMImageLoader.getInstance().loadImages("enemy209.png", 0, 0, 30, 24);
        SKMImage[] org = tmpImage[0];
        mImages = new SKMImage[1][];
        mImages[0] = SKMImageFuncs.getFilteredImage(org, new SKMRateFilter(0.6));
    }

    /**
     * Zeroing the speed means any caller that wants motion in the new phase must set speed after
     * this call, as setTargetXY and phase 5 do.
     */
    final void setPhase(int src_state) {
        mState = src_state;
        mCount = 0;
        setSpeedXY(0, 0);
    }

    /**
     * Snapshots the player position into the second waypoint, so a later phase 13 spirals around
     * where the player stood now. setPhase runs before the speed is set, because it would
     * otherwise zero that speed.
     */
    final void setTargetXY(int dstX, int dstY) {
        mDestX = dstX;
        mDestY = dstY;
        GameCharacter mine = SKM.getManager().getMine();
        mNextDestX = mine.getX();
        mNextDestY = mine.getY();
        setPhase(10);
        setSpeedByRadian(getRad(mX, mY, dstX, dstY), mSpeed);
        mIsThroughAttack = true;
    }

    final void enrage() {
        mIsBerserk = true;
    }

    final int getPhase() {
        return mState;
    }

    @Override
    protected final void myMove() {
        switch (mState) {
            case 1: {
                // Counts 0, 2, ..., 18 give ten steps, so the halves open to 10 px; the shot at
                // count 50 fires while they stay open.
                if (mCount < 20) {
                    if (mCount % 2 == 0) {
                        mWaveOffset += 1;
                    }
                }
                if (mCount == 50) {
                    gapShot(mIsBerserk ? 70 : 40);
                }
                if (mCount == 100) {
                    setPhase(2);
                }
                return;
            }
            case 2: {
                if (mCount < 20) {
                    if (mCount % 2 == 0) {
                        mWaveOffset -= 1;
                    }
                }
                // Forces a fully closed sprite even if phase 2 began with an offset other than 10.
                if (mCount == 20) {
                    mWaveOffset = 0;
                }
                return;
            }
            case 3: {
                // follow the leader until close enough
                if (mLeader != null) {
                    int tmpD = distanceSquared(mX, mY, mLeader.getX(), mLeader.getY());
                    // Compares squared values to avoid a square root: the helper moves only while
                    // more than 80 px from the leader.
                    if (80 * 80 < tmpD) {
                        setSpeedByRadian(getRad(mX, mY, mLeader.mTmpX, mLeader.mTmpY), mSpeed);
                    } else {
                        mSpeedX = mSpeedY = 0;
                    }
                }
                return;
            }
            case 4: {
                // home in on the player by small turns
                if (mCount == 1) {
                    mRad = getRadToMine(mX, mY);
                    setSpeedByRadian(mRad, mSpeed);
                }
                if (mCount % (mIsBerserk ? 5 : 8) == 0) {
                    double rad = getRadToMine(mX, mY);
                    // Turns at most 0.1 rad per check, every 5 frames when enraged or else every
                    // 8, and ignores gaps under 0.1 rad so the heading does not jitter.
                    if (rad < mRad && 0.1 < mRad - rad) {
                        mRad -= 0.1;
                    } else if (mRad < rad && 0.1 < rad - mRad) {
                        mRad += 0.1;
                    }
                    setSpeedByRadian(mRad, mSpeed);
                }
                return;
            }
            case 5: {
                // Skips the frame right after setPhase, while the counter is still 0.
                if (mCount <= 0) {
                    return;
                }
                if (mCount == 1) {
                    double rad = getRadToMine(mBoss.getX(), mBoss.getY());
                    // The two waypoints sit on opposite sides of the boss-to-player line, π/3 one
                    // way and π/4 the other. Example: boss (200,100) and player (200,300) give
                    // tmpDis 100, so the first point is 200 px from the boss and the second 140
                    // px.
                    double rad1 = rad + (mIsRight ? -1 : 1) * Math.PI / 3.0;
                    double rad2 = rad + (mIsRight ? 1 : -1) * Math.PI / 4.0;
                    GameCharacter mine = SKM.getManager().getMine();
                    double tmpDis = Math.sqrt(distanceSquared(mBoss.getX(), mBoss.getY(), mine.getX(), mine.getY()));
                    tmpDis /= 2.0;
                    mDestX = mBoss.getX() + SKMUtil.toInt(tmpDis * 2 * Math.cos(rad1));
                    mDestY = mBoss.getY() + SKMUtil.toInt(tmpDis * 2 * Math.sin(rad1));
                    mNextDestX = mBoss.getX() + SKMUtil.toInt(tmpDis * 1.4 * Math.cos(rad2));
                    mNextDestY = mBoss.getY() + SKMUtil.toInt(tmpDis * 1.4 * Math.sin(rad2));
                    // Each waypoint is clamped to a 64 px margin inside the draw area; with a
                    // width of 480, x = 500 becomes 416.
                    int tmpMaxX = SKM.getManager().getDrawWidth();
                    int tmpMaxY = SKM.getManager().getDrawHeight();
                    if (mDestX < 64) {
                        mDestX = 64;
                    } else if (tmpMaxX - 64 < mDestX) {
                        mDestX = tmpMaxX - 64;
                    }
                    if (mDestY < 64) {
                        mDestY = 64;
                    } else if (tmpMaxY - 64 < mDestY) {
                        mDestY = tmpMaxY - 64;
                    }
                    if (mNextDestX < 64) {
                        mNextDestX = 64;
                    } else if (tmpMaxX - 64 < mNextDestX) {
                        mNextDestX = tmpMaxX - 64;
                    }
                    if (mNextDestY < 64) {
                        mNextDestY = 64;
                    } else if (tmpMaxY - 64 < mNextDestY) {
                        mNextDestY = tmpMaxY - 64;
                    }

                    setSpeedByRadian(getRad(mX, mY, mDestX, mDestY), mSpeed);
                }
                int tmpD = distanceSquared(mX, mY, mDestX, mDestY);
                // Arrival means within one step (squared distance ≤ 100 at speed 10). After 100
                // frames the helper snaps to the point anyway, so it cannot orbit forever.
                if (tmpD <= mSpeed * mSpeed || 100 < mCount) {
                    setXY(mDestX, mDestY);
                    // The phase changes before the new heading is set, because setPhase zeroes the
                    // speed.
                    setPhase(6);
                    setSpeedByRadian(getRad(mX, mY, mNextDestX, mNextDestY), mSpeed);
                }
                return;
            }
            case 6: {
                int tmpD = distanceSquared(mX, mY, mNextDestX, mNextDestY);
                if (tmpD <= mSpeed * mSpeed || 100 < mCount) {
                    setXY(mNextDestX, mNextDestY);
                    // Phase 7 has no case, so the helper stays at the second waypoint with zero
                    // speed until the boss changes its phase.
                    setPhase(7);
                }
                return;
            }
            case 8: {
                // The angle from the waypoint to the helper points away from the waypoint, so the
                // helper keeps fleeing from it.
                setSpeedByRadian(getRad(mDestX, mDestY, mX, mY), mSpeed);
                return;
            }
            case 9:
            case 10: {
                if (mCount <= 0) {
                    return;
                }
                // Only phase 9 computes its own target; phase 10 uses the one setTargetXY stored.
                if (mCount == 1 && mState == 9) {
                    double rad = getRadToMine(mBoss.getX(), mBoss.getY());
                    double rad2 = rad + (mIsRight ? 1 : -1) * Math.PI / 4.0;
                    GameCharacter mine = SKM.getManager().getMine();
                    double tmpDis = Math.sqrt(distanceSquared(mBoss.getX(), mBoss.getY(), mine.getX(), mine.getY()));
                    tmpDis /= 2.0;
                    mDestX = mBoss.getX() + SKMUtil.toInt(tmpDis * 1.4 * Math.cos(rad2));
                    mDestY = mBoss.getY() + SKMUtil.toInt(tmpDis * 1.4 * Math.sin(rad2));
                    setSpeedByRadian(getRad(mX, mY, mDestX, mDestY), mSpeed);
                }
                int tmpD = distanceSquared(mX, mY, mDestX, mDestY);
                if (tmpD <= mSpeed * mSpeed || 100 < mCount) {
                    // 9 goes to 11 and 10 goes to 12; neither has a case, so the helper waits
                    // there with zero speed.
                    setPhase(mState + 2);
                    mIsThroughAttack = false;
                }
                return;
            }
            case 13: {
                // spiral inward around the next destination
                if (mCount <= 0) {
                    return;
                }
                if (mCount == 1) {
                    // The radius and the starting angle are measured once from the centre, so each
                    // later frame places the helper by absolute position.
                    mDistance = Math.sqrt(distanceSquared(mX, mY, mNextDestX, mNextDestY));
                    mOrginalRad = mRad = getRad(mNextDestX, mNextDestY, mX, mY);
                }
                if (40.0 < mDistance) {
                    // Example: a radius of 100 reaches 40 after 40 frames (30 when enraged), with
                    // the angle stepping −0.2 rad per frame.
                    mDistance -= (mIsBerserk) ? 2.0 : 1.5;
                    mRad -= 0.2;
                    setXY(mNextDestX + SKMUtil.toInt(mDistance * Math.cos(mRad)),
                            mNextDestY + SKMUtil.toInt(mDistance * Math.sin(mRad)));
                    if (mDistance <= 40) {
                        // At the end of the spiral the helper keeps moving in the direction from
                        // its starting point toward the centre, since mDistance no longer passes
                        // the check above.
                        setSpeedByRadian(mOrginalRad + Math.PI, mSpeed);
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * 2乗の距離を求める
     *
     * @param x1 始点X
     * @param y1 始点Y
     * @param x2 終点X
     * @param y2 終点Y
     * @return 2乗の距離
     */
    private static int distanceSquared(int x1, int y1, int x2, int y2) {
        int tmpDX = x1 - x2;
        int tmpDY = y1 - y2;
        return tmpDX * tmpDX + tmpDY * tmpDY;
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        g.setColor(SKMColor.BLACK);
        // The black oval with two yellow dots lies behind the sprite halves and shows through as
        // they separate.
        g.fillOval(mDrawX - 8, mDrawY - 10, 16, 20);
        g.setColor(SKMColor.YELLOW);
        int tmpX1 = mDrawX - 4;
        int tmpX2 = mDrawX + 4;
        int tmpY = mDrawY - 1;
        g.fillOval(tmpX1 - 2, tmpY - 2, 4, 4);
        g.fillOval(tmpX2 - 2, tmpY - 2, 4, 4);
        // The top half moves up and the bottom half moves down by mWaveOffset, so at 10 the gap
        // between them is 20 px.
        g.drawImage(mImages[0][0], mDrawX - 15, mDrawY - 19 - mWaveOffset);
        g.drawImage(mImages[0][1], mDrawX - 15, mDrawY - 3 + mWaveOffset);

    }
}
