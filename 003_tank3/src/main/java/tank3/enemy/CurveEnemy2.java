/*
 * Small enemy that drops in, then keeps hopping along cubic Bézier curves and stretching up to
 * attack. myMove runs a state machine keyed on mCount, which each transition resets. State 0
 * descends for 20 frames; states 1 and 2 each wait, hop and rest; state 3 stretches the body,
 * opens a window where it can be damaged, shoots, and then returns to state 1. A CoreShot hit,
 * caught in damaged, sets burning: the next shot is replaced by one loot drop, later shots stop,
 * and myPaint draws the body white. bobOffset links the stretch in myMove with the split sprite in
 * myPaint.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMPoint;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.Enemy;
import tank3.shot.CoreShot;

//曲線的な軌道の敵その2
public final class CurveEnemy2 extends Enemy {

    /**
     * Rebuilt at mCount 60 of each hop and read through mCount 89.
     */
    private SKMPoint startPoint;
    private SKMPoint controlPoint1;
    private SKMPoint controlPoint2;
    private SKMPoint endPoint;

    /**
     * State 3 stretch from 0 to 10; it raises mMaxH and moves the two sprite halves apart.
     */
    private int bobOffset;

    //state
    //0:登場。 1,2:停止後に曲線移動。3:攻撃。
    private int state;
    /**
     * Set by the first CoreShot hit and never cleared.
     */
    private boolean burning;
    /**
     * Allows a single loot drop after burning starts.
     */
    private boolean pendingShot;

    public CurveEnemy2(int aX, int aY) {
        super(50, aX, aY, 209);
        mSizeW = 32;
        mSizeH = 46;
        mMaxW = 26;
        mMaxH = 36;

        mDamage = 21;
        mBulletSpeed = 2;
        mBulletType = 46;
        setShotInfo(20, 1);
        // Starts immune; only state 3 frames 72 to 141 clear this.
        mIsNoDamage = true;
        setGuardRate(4, 1.0 / 7);
        setGuardRate(6, 0.5);
        setGuardRate(0, 3.0);

        mImages = new SKMImage[2][];
        mImages[0] = SKMImageLoader.getInstance().loadImages("enemy" + mType + ".png", 0, 0, 30, 24)[0];
        mImages[1] = getDamagedImage(mImages[0]);
    }


    @Override
    protected final void myMove() {
        if (state == 0) {//登場
            // Speeds up downward by 0.2 per frame and stops at mCount 20.
            mSpeedY += 0.2;
            if (mCount == 20) {
                mSpeedY = 0;
                mCount = 0;
                state = 1;
            }
        } else if (state == 1 || state == 2) {//停止
            if (mCount < 60) {
                return;
            }
            if (mCount == 60) {
                SKMRandomTool rand = SKM.getRandom();
                double rad = 0.0;
                // Half the hops aim roughly at the player; the rest go in a random 10-degree
                // direction.
                if (rand.nextInt(2) == 0) {
                    //自機の方向＋ランダムで－30～30度
                    rad = getRadToMine(mX, mY) + rand.nextInt(-30, 30) * (Math.PI / 180);
                } else {
                    //10度刻みでの角度
                    rad = rand.nextInt(36) * 10 * (Math.PI / 180);
                }
                //到達点
                double dist = 60;
                int tx = mX + SKMUtil.toInt(dist * Math.cos(rad));
                int ty = mY + SKMUtil.toInt(dist * Math.sin(rad));

                // Both control points rise d above the start. With rad 0, d is 40 and the controls
                // are (mX+15, mY-40) and (mX+45, mY-40); with rad 90 degrees, ty is mY+60 and d is
                // 120.
                int d = 2 * Math.abs(ty - mY);
                if (d < 40) {
                    d = 40;
                }

                startPoint = new SKMPoint(mX, mY);
                controlPoint1 = new SKMPoint((double) (3 * mX + tx) / 4, mY - Math.abs(d));
                controlPoint2 = new SKMPoint((double) (mX + 3 * tx) / 4, mY - Math.abs(d));
                endPoint = new SKMPoint(tx, ty);
            }

            //曲線移動
            if (mCount < 90) {
                // t runs 0, 1/30, … 29/30 over mCount 60 to 89, and the enemy then rests until
                // 120.
                double tt = (double) (mCount - 60) / 30;
                //3次ベジェ
                double t = tt;
                double xt = (1 - t) * (1 - t) * (1 - t) * startPoint.getX() +
                        3 * (1 - t) * (1 - t) * t * controlPoint1.getX() +
                        3 * (1 - t) * t * t * controlPoint2.getX() +
                        t * t * t * endPoint.getX();
                double yt = (1 - t) * (1 - t) * (1 - t) * startPoint.getY() +
                        3 * (1 - t) * (1 - t) * t * controlPoint1.getY() +
                        3 * (1 - t) * t * t * controlPoint2.getY() +
                        t * t * t * endPoint.getY();
                SKMPoint point = new SKMPoint(xt, yt);
                setXY(SKMUtil.toInt(point.getX()), SKMUtil.toInt(point.getY()));
            }

            if (mCount == 120) {//移動後、攻撃。
                // State 1 goes to 2 and 2 goes to 3, so two hops come before each attack.
                state++;
                mCount = 0;
            }
        } else if (state == 3) {//移動後、攻撃。
            if (mCount < 50) {
                return;
            }
            if (mCount == 72) {
                mIsNoDamage = false;
            }
            //突き出す
            if (mCount < 70) {
                // Increments on the ten even counts 50 to 68, taking bobOffset from 0 to 10.
                if (mCount % 2 == 0) {
                    bobOffset++;
                }
            }
            if (mCount == 100) {
                // A burning enemy drops loot once in place of shooting, and after that it neither
                // shoots nor drops.
                if (burning) {
                    if (pendingShot) {
                        dropLoot(mX, mY + 30);
                        pendingShot = false;
                    }
                } else {
                    shot();
                }
            }
            if (mCount == 142) {
                mIsNoDamage = true;
            }
            // Retracts on the even counts 140 to 158, back to 0.
            if (140 <= mCount) {
                if (mCount < 160) {
                    if (mCount % 2 == 0) {
                        bobOffset--;
                    }
                }
            }
            // Hit height grows with the stretch, from 36 to 56 at full extension; it is only
            // updated once mCount reaches 50.
            mMaxH = 36 + 2 * bobOffset;
            if (mCount == 200) {
                state = 1;
                mCount = 0;
            }
        }
    }//myMove()

    @Override
    public final void damaged(int aPower, GameCharacter aChara) {
        // Base damage handling runs first; only the first CoreShot hit plays the sound and arms
        // the drop.
        super.damaged(aPower, aChara);
        if (aChara instanceof CoreShot && !burning) {
            burning = true;
            pendingShot = true;
            SKM.getManager().playSound("burn");
        }
    }//damaged()


    /**
     * Fires with a one-off speed and option 1. The speed goes back to its saved value, while the
     * option is reset to 0.
     */
    public final void shotAt(int aX, int aY, double aRad, double aSpeed) {
        double speed = mBulletSpeed;
        mBulletSpeed = aSpeed;
        mBulletOption = 1;
        shotByRadian(aX, aY, aRad);
        mBulletOption = 0;
        mBulletSpeed = speed;
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        int light = 0;
        // The body is black normally and white once burning.
        if (burning) {//焼打ちされたら光る。
            light = 255;
            setStateColor(g, light, light, light);
        } else {
            setStateColor(g, light, light, light);
        }
        //背中
        g.fillOval(mDrawX - 8, mDrawY - 10, 16, 20);
        setStateColor(g, 255, 255, 0);
        //目
        int ox = 2;
        int oy = 1;
        int bx1 = mDrawX - ox * 2;
        int bx2 = mDrawX + ox * 2;
        int by = mDrawY - oy;
        int x1 = 0;
        int x2 = 0;
        int y = 0;
        GameCharacter tank = SKM.getManager().getMine();
        int tx = tank.getX();
        int ty = tank.getY();
        // Each pupil shifts 2 px toward the tank's coordinates, with a 2 px dead zone around the
        // eye.
        if (tx < bx1 - 2) {
            x1 = -2;
        } else if (bx1 + 2 < tx) {
            x1 = 2;
        }
        if (tx < bx2 - 2) {
            x2 = -2;
        } else if (bx2 + 2 < tx) {
            x2 = 2;
        }
        if (ty < by - 2) {
            y = -2;
        } else if (by + 2 < ty) {
            y = 2;
        }
        g.fillOval(bx1 + x1 - 2, by + y - 2, 4, 4);
        g.fillOval(bx2 + x2 - 2, by + y - 2, 4, 4);

        // The top half moves up and the bottom half moves down by bobOffset, matching the 2 *
        // bobOffset growth of mMaxH.
        g.drawImage(mImages[(isDamaging() ? 1 : 0)][0], mDrawX - 15, mDrawY - 19 - bobOffset);
        g.drawImage(mImages[(isDamaging() ? 1 : 0)][1], mDrawX - 15, mDrawY - 3 + bobOffset);
    }//myPaint()

}//class
