/*
 * Boss enemy that circles the player's tank: each frame myMove puts it at distance radius and at
 * angle from the player, and the active mode decides how angle turns and what it fires. It stays
 * still until startEntering begins a 20-frame entry. It then stays idle while mode is -1, until
 * setMode picks one of four attack patterns and resets mCount. setHard and setVeryHard change
 * power, bullet speed, fire rate and turn speed; setMode reads these flags when it is called, so
 * they should be set first. myPaint draws a red gradient body with five small orbs whose colours
 * show entry, mode 2 or difficulty.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import tank3.Enemy;
import tank3.TankBase;

final class BossOrb extends Enemy {
    /**
     * When both flags are set, veryHard wins for myMove's turn rate and for painting. setMode
     * checks them separately, so mode 0 can get both the faster fire rate and the faster bullet.
     */
    private boolean hard, veryHard;

    private double angle;
    private int radius;//自機からの距離
    /**
     * -1 keeps the orb still after entry; 0 to 3 select the patterns set up in setMode and run in
     * myMove.
     */
    private int mode;
    private double targetAngle;
    /**
     * Mode 1 sub-state: 0 while rotating to the next 45-degree stop, then 1 to 79 as a hold
     * counter; setMode leaves it unchanged.
     */
    private int phase;
    /**
     * Read once at construction; later frames keep following this same tank.
     */
    private TankBase player;

    private SKMFlowString flowColor;

    private int appearCount;//出現までのカウント
    private boolean entering;//入場中か？

    BossOrb(int aX, int aY, double aAngle) {
        super(10000, aX, aY, 211);
        mSizeH = 90;
        mSizeW = 90;
        mMaxH = 84;
        mMaxW = 84;
        mDamage = 77;
        mPowerRate = 1.5;
        mBrakeRate = 20.0;
        setShotInfo(50, 1);
        mIsThroughBlock = true;
        mIsNotGoOut = false;
        mIsNotDieOut = true;
        mDeadCount = 260;
        mMaxDamageCount = 120;

        setGuardRate(0, 0.8);
        setGuardRate(2, 1.5);
        setGuardRate(11, 4.0);
        setGuardRate(15, 5.0);
        mode = -1;
        angle = aAngle;
        entering = true;

        player = (TankBase) SKM.getManager().getMine();
        flowColor = new SKMFlowString();
        flowColor.rainbowOK(true);
    }

    final void setMode(int aMode) {
        mode = aMode;
        // Resetting mCount restarts the mode 0 sine wave and the 100-frame delay before modes 2
        // and 3 fire.
        mCount = 0;
        mIsThroughAttack = false;
        if (mode == 0) {
            mShotFreq = 70;
            mBulletType = 23;
            mBulletSpeed = 3.5;
            mShotType = 0;
            if (veryHard) {
                mShotFreq = 60;
            }
            if (hard) {
                mBulletSpeed = 4.5;
            }
            return;
        } else if (mode == 1) {
            mShotFreq = 1;
            mBulletType = 22;
            mBulletSpeed = 3.0;
            mShotType = 2;
            if (hard) {
                mBulletSpeed = 4.0;
            }
            while (angle < 0) {
                angle += Math.PI * 2;
            }
            while (Math.PI * 2 < angle) {
                angle -= Math.PI * 2;
            }
            //現在の角度の次の45度刻みの角度を目標にする
            double step = Math.PI * 1.75;
            // Walks down from 7π/4 in π/4 steps to the first step not above angle, then targets
            // the step after it. For example, angle 1.0 stops at π/4 (0.785), giving targetAngle
            // π/2.
            while (0 <= step) {
                if (step <= angle) {
                    targetAngle = step + Math.PI / 4;
                    break;
                }
                step -= Math.PI / 4;
            }
        } else if (mode == 2) {
            if (hard) {
                // myMove does not recompute mIsThroughAttack in mode 2, so this hard-only value
                // holds for the whole mode.
                mIsThroughAttack = true;
            }
            mShotFreq = 5;
            mBulletType = 52;
            mBulletSpeed = 8.8;
            mShotType = 0;
            SKM.getManager().playSound("boss7.rot");
        } else if (mode == 3) {
            mShotFreq = 60;
            mBulletType = 53;
            mBulletSpeed = 5.0;
            mShotType = 0;
            SKM.getManager().playSound("boss7.rot");
        }//if mode

    }//setMode()

    final void startEntering() {
        // Any positive value lets myMove count up; without this call, entering never ends.
        appearCount = 1;
    }//startEntering()

    final void setRadius(int aRadius) {
        radius = aRadius;
    }

    /**
     * Returns the amount restored; for example, mMaxEnergy 10000 and mEnergy 6400 return 3600.
     */
    final int refillEnergy() {
        int t = mMaxEnergy - mEnergy;
        mEnergy = mMaxEnergy;
        return t;
    }

    /**
     * mPowerRate is overwritten, so whichever of setHard and setVeryHard is called last decides
     * it.
     */
    final void setHard() {
        hard = true;
        mPowerRate = 1.75;
    }

    final void setVeryHard() {
        veryHard = true;
        mPowerRate = 2.0;
    }

    @Override
    protected final void myMove() {
        if (entering) {
            if (0 < appearCount) {
                appearCount++;
                if (20 <= appearCount) {
                    entering = false;
                }
            }
            return;
        }
        if (mode == -1) {
            return;
        }

        // Recomputed from the player each frame, so the orbit moves with the player.
        setXY(SKMUtil.toInt(player.getX() + radius * Math.cos(angle)), SKMUtil.toInt(player.getY() + radius * Math.sin(angle)));

        double rad;
        if (mode == 0) {
            double diff = 0.1;
            if (veryHard) {
                diff = 0.4;
            } else if (hard) {
                diff = 0.2;
            }
            // Scales the turn step by a sine wave with a 400-frame period, so the orbit speeds up,
            // slows down and reverses.
            diff *= Math.sin(mCount * Math.PI / 200);
            // Only the very-hard amplitude of 0.4 can pass 0.2, which happens while the sine is
            // above 0.5 (mCount 34 to 166 of each cycle).
            mIsThroughAttack = (0.2 < diff);
            angle += diff;
            shot();
        } else if (mode == 1) {//target
            if (phase == 0) {
                angle -= Math.PI / 180 * 4;
                // Turns back 4 degrees per frame until angle falls below targetAngle minus π/4,
                // then snaps to that stop and lowers targetAngle by the same amount. With target
                // π/2 it stops at π/4, and the next turn stops at 0.
                if (angle < targetAngle - Math.PI / 4) {
                    angle = targetAngle -= Math.PI / 4;
                    phase = 1;
                }
            } else {
                // In the middle of the 80-frame hold, a three-way spread spanning π/3 is aimed at
                // the player.
                if (phase == 40) {
                    nWay(mX, mY, getRadToMine(mX, mY), 3, Math.PI / 3);
                }
                phase++;
                if (phase == 80) {
                    phase = 0;
                }
            }
        } else if (mode == 2) {
            flowColor.move();
            double diff = 10.0;
            if (veryHard) {
                diff = 20.0;
            } else if (hard) {
                diff = 15.0;
            }
            angle -= diff * (Math.PI / 180);
            // After a 100-frame delay, each call fires two shots 30 degrees to either side of the
            // direction between the orb and the centre of the draw area.
            if (100 < mCount) {
                rad = getRad(mX, mY, SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2);
                shotByRadian(mX, mY, rad + Math.PI / 6);
                shotByRadian(mX, mY, rad - Math.PI / 6);
            }

        } else if (mode == 3) {
            double diff = 10.0;
            if (veryHard) {
                diff = 20.0;
            } else if (hard) {
                diff = 15.0;
            }
            angle += diff * (Math.PI / 180);
            if (100 < mCount) {
                int w = SKM.getManager().getDrawWidth();
                int h = SKM.getManager().getDrawHeight();
                rad = getRad(mX, mY, w / 2, h / 2);
                // The shot starts 123 px from the centre in direction rad + π and travels along
                // rad, so its origin swings round the centre as the orb circles.
                int mx = w / 2 + SKMUtil.toInt(123.0 * Math.cos(rad + Math.PI));
                int my = h / 2 + SKMUtil.toInt(123.0 * Math.sin(rad + Math.PI));
                shotByRadian(mx, my, rad);
            }

        }//if mode

    }//myMove()

    @Override
    protected final void myPaint(SKMGraphics g) {
        int r = mSizeW / 2 - 6;
        g.setGradient(new SKMRadialGradient(mDrawX - r + 18, mDrawY - r + 18, r * 2, new float[]{0.0F, 0.2F, 1.0F}, new SKMColor[]{getStateColor(255, 180, 180), getStateColor(225, 0, 0), getStateColor(0, 0, 0)}));
        g.fillOval(mDrawX - r, mDrawY - r, r * 2, r * 2);
        g.setGradient(null);
        SKMColor color, edge;
        if (entering) {
            // Blends from grey toward blue as appearCount grows; count 10 gives fill (164, 164,
            // 179) and edge (72, 72, 123).
            int red = 160 + (20 * appearCount / 50);
            int green = red;
            int blue = 160 + (95 * appearCount / 50);
            color = new SKMColor(red, green, blue);
            red = 90 - (90 * appearCount / 50);
            green = red;
            blue = 90 + (165 * appearCount / 50);
            edge = new SKMColor(red, green, blue);
        } else if (mode == 2) {
            color = edge = flowColor.getSKMColor();
        } else if (veryHard) {
            color = getStateColor(255, 180, 180);
            edge = getStateColor(255, 0, 0);
        } else if (hard) {
            color = getStateColor(255, 255, 180);
            edge = getStateColor(255, 255, 0);
        } else {
            color = getStateColor(180, 180, 255);
            edge = getStateColor(0, 0, 255);
        }
        //眼
        drawOrb(g, mDrawX, mDrawY, 8, color, edge, 0);
        // Side eyes are offset by 90 * 7 / 24 = 26 px.
        drawOrb(g, mDrawX - mSizeW * 7 / 24, mDrawY, 7, color, edge, 0);
        drawOrb(g, mDrawX + mSizeW * 7 / 24, mDrawY, 7, color, edge, 0);

        //腕
        drawOrb(g, mDrawX - r, mDrawY, 6, color, edge, 1);
        // Arms are half-orbs at ±r on the body edge, where types 1 and 2 fill opposite halves
        // using arcs that start at 90 and 270 degrees.
        drawOrb(g, mDrawX + r, mDrawY, 6, color, edge, 2);

    }//myPaint()

    /**
     * Type 0 draws a full disc, 1 and 2 draw half-discs, and any other type draws nothing. The
     * gradient is cleared afterward so later fills are not shaded by it.
     */
    private final void drawOrb(SKMGraphics g, int aX, int aY, int aR, SKMColor aColor, SKMColor aEdge, int aType) {
        g.setGradient(new SKMRadialGradient(aX - aR * 2 / 5, aY - aR * 2 / 5, aR * 2, new float[]{0.0F, 0.2F, 1.0F}, new SKMColor[]{aColor, aEdge, getStateColor(0, 0, 0)}));
        if (aType == 0) {
            g.fillOval(aX - aR, aY - aR, aR * 2, aR * 2);
        } else if (aType == 1) {
            g.fillArc(aX - aR, aY - aR, aR * 2, aR * 2, 90, 180);
        } else if (aType == 2) {
            g.fillArc(aX - aR, aY - aR, aR * 2, aR * 2, 270, 180);
        }
        g.setGradient(null);
    }

    protected final void burst(SKMGraphics g) {
        paintDeath(g);
    }

}//class
