/*
 * Runs a boss made of a body and two chains of four arm enemies, one chain on each side. The
 * constructor builds the arms, links each to the previous arm on its side and registers all eight
 * with the view. It also loads the arm and head images. While the boss is active, myMove plays an
 * entrance sequence driven by attackState, then calls deactivate. After that, moveState cycles
 * through wandering with shots and three arm attacks, each followed by a regroup. The arms are
 * steered by shared orbit fields and by phase numbers sent to them, and myPaint draws the torso,
 * head and rotated arms from the same fields.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.BossCharacter;
import tank3.MainView;

public final class RabbitBoss extends BossCharacter
{
    /**
     * Horizontal shift of the torso and arm pivots in myPaint; it starts at -5, swings during the
     * entrance and ends at 0.
     */
    private int armOffsetX;
    /**
     * Number of re-aims in moveState 0 after the first dash; the eighth ends the wander.
     */
    private int shotCount;
    /**
     * Frame at which the lead left arm reached phase 7 in moveState 2, or -1 until then.
     */
    private int flyStartCount;
    /**
     * Counts wander rounds; its parity picks one of the two shot settings.
     */
    private int attackCount;

    /**
     * Vertical offset of the head image only; it rises from far above to 0 during the entrance.
     */
    private double bodyOffsetY;
    /**
     * Rotation of the left arm image in radians; settleArms brings it back to 0 by 0.05 per frame.
     */
    private double leftArmAngle;
    /**
     * Rotation of the right arm image; myPaint applies it with the opposite sign so the two arms
     * mirror each other.
     */
    private double rightArmAngle;
    /**
     * Heading of the wander dash in moveState 0; it is kept in step with the velocity after each
     * wall bounce.
     */
    private double aimAngle;
    /**
     * Holds the angle of the lead left arm; the other arms trail it by 33 degrees each.
     */
    private double orbitAngle;//円軌道の角度
    /**
     * Distance of the lead arm from the centre; it is measured once from the lead arm's position
     * and reused for the orbit and the regroup.
     */
    private double orbitRadius;
    /**
     * Index 0 is the lead arm; each later arm was built with the one before it.
     */
    private PhaseEnemy[] leftArms;
    /**
     * Mirror chain of the left arms, using the negated orbit angle.
     */
    private PhaseEnemy[] rightArms;

    /**
     * Set once on the first low-health check; it speeds up the orbit and shots.
     */
    private boolean enraged;//瀕死化

    public RabbitBoss(int type)
    {
        super(1230, -100, SKM.getManager().getDrawHeight() / 2, type);
        mSizeW = 70;
        mSizeH = 120;
        mMaxW = 70;
        mMaxH = 120;
        mDamage = 65;

        mBulletType = 48;
        setShotInfo(40, 100);

        mIsThroughBlock = true;
        mSpeedX = 4;

        setGuardRate(4, 1.0 / 7);
        setGuardRate(6, 0.5);
        setGuardRate(0, 3.0);//4,6,0にガードレート設定

        setGuardRate(15, 5.0);

        MainView mv = (MainView)SKM.getManager();

        int cw = mv.getDrawWidth();
        int ch = mv.getDrawHeight();

        armOffsetX = -5;
        bodyOffsetY = -ch / 2 - 100;

        leftArms = new PhaseEnemy[4];
        rightArms = new PhaseEnemy[4];

        for (int i = 0; i < leftArms.length; i++)
        {
            // Each arm gets the previous arm on its side, or null for the lead arm, plus a side
            // flag and this boss as owner. Left arms start 100 above mY and right arms 100 below
            // it.
            leftArms[i] = new PhaseEnemy(-60, mY - 100, (i == 0 ? null : leftArms[i - 1]),
                true, this);
            rightArms[i] =
                new PhaseEnemy(-60, mY + 100, (i == 0 ? null : rightArms[i - 1]),
                    false, this);

            // Registering the arms with the view makes them update as separate enemies, so
            // deadAction has to clear them.
            mv.addEnemy(leftArms[i]);
            mv.addEnemy(rightArms[i]);
        }

        mImages = new SKMImage[2][3];

        // Row 0 is cut into 38 by 160 tiles. Tile 0 is drawn as the left arm and tile 1 as the
        // right arm, and slot 2 holds the head.
        SKMImage[] im =
            SKMImageLoader.getInstance().loadImages("enemy" + mType + ".png", 0, 0,
                38, 160)[0];
        mImages[0][0] = im[0];
        mImages[0][1] = im[1];
        mImages[0][2] = new SKMImage("enemy" + mType + "_2.png");
        // Row 1 holds the damaged versions, chosen in myPaint while isDamaging is true.
        mImages[1] = getDamagedImage(mImages[0]);

        //ボスでないときの処理
        if (!isBoss())
        {
            // The non-boss variant skips the entrance: it is placed at the centre, its arms are
            // put on the orbit, and deactivate sends it straight into the moveState logic.
            setX(cw / 2);
            armOffsetX = 0;
            bodyOffsetY = 0;
            mIsThroughBlock = false;

            leftArms[0].setX(cw / 2 + 120);
            orbitAngle =
                getRad(cw / 2, ch / 2, leftArms[0].getX(), leftArms[0].getY());
            // The radius is the distance from the screen centre to the lead left arm. For example,
            // an arm 120 right of and 100 above the centre gives sqrt(120²+100²) ≈ 156.
            orbitRadius =
                Math
                    .sqrt((cw / 2 - leftArms[0].getX()) * (cw / 2 - leftArms[0].getX())
                        + (ch / 2 - leftArms[0].getY()) * (ch / 2 - leftArms[0].getY()));

            for (int i = 1; i < leftArms.length; i++)
            {
                // Arm i trails the lead by i × 33 degrees, so arm 3 is 99 degrees behind. Negating
                // the angle for the right chain mirrors it across the horizontal line through mY.
                double angle = orbitAngle - i * 33 * (Math.PI / 180);
                leftArms[i].setXY(mX + SKMUtil.toInt(orbitRadius * Math.cos(angle)),
                    mY + SKMUtil.toInt(orbitRadius * Math.sin(angle)));
                rightArms[i].setXY(
                    mX + SKMUtil.toInt(orbitRadius * Math.cos(-angle)), mY
                        + SKMUtil.toInt(orbitRadius * Math.sin(-angle)));
            }
            deactivate();
        }
    }

    protected final void myMove()
    {
        // While active, only the entrance runs, and it returns before any of the fight logic
        // below.
        if (active)
        {
            MainView mv = (MainView)SKM.getManager();
            int cw = mv.getDrawWidth();
            int ch = mv.getDrawHeight();
            //突進
            if (attackState == 1)
            {
                // mCount restarts with each state, so this plays the run sound once when the
                // charge begins.
                if (mCount == 1)
                {
                    mv.playSound("boss6.run");
                }

                // Past a third of the width the charge slows by 0.1 every second frame. mSpeedX is
                // still exactly 4 only on the first slowdown, so the brake sound plays once.
                if (cw / 3 < mX && (mCount % 2 == 0))
                {
                    if (mSpeedX == 4)
                    {
                        mv.stopSound("boss6.run");
                        mv.playSound("boss6.brake");
                    }
                    mSpeedX -= 0.1;
                }

                //縦のオフセット
                if (bodyOffsetY < 0)
                {
                    // The step grows with the square of the frame count. For example, with a view
                    // 480 high the offset starts at -340, and 0.001 × (1²+…+n²) passes 340 at
                    // frame 101, where it is clamped to 0.
                    bodyOffsetY += 0.001 * mCount * mCount;
                    if (0 < bodyOffsetY)
                    {
                        bodyOffsetY = 0;
                    }
                }

                if (mSpeedX != 4)
                {
                    // This only applies after braking has started. The sine peaks at frame 136,
                    // giving -5 + 60 = 55, and after 136 any negative value is clamped to 0, so
                    // the torso settles at 0 as the sine falls back.
                    armOffsetX =
                        -5 + SKMUtil.toInt(60 * Math.sin(Math.PI * (mCount - 76) / 120));
                    if (136 < mCount)
                    {
                        if (armOffsetX < 0)
                        {
                            armOffsetX = 0;
                        }
                    }
                }

                // Snaps the body to the horizontal centre so it never overshoots.
                if (cw / 2 <= mX)
                {
                    mSpeedX = 0;
                    setX(cw / 2); //中央位置とする
                }

                // The move to state 2 waits for the head and torso to settle as well as for frame
                // 140.
                if (140 < mCount && bodyOffsetY == 0 && armOffsetX == 0)
                {
                    setAttackState(2);
                }
            }
            //腕回転式突進開始
            else if (attackState == 2)
            {
                // Holds still for 30 frames. At frame 30 the right arm is raised, and at frame 60
                // every arm gets phase 3 and the two lead arms are sent rightwards at their own
                // speed.
                if (mCount < 30)
                {
                    return;
                }
                else if (mCount == 30)
                {
                    rightArmAngle = -Math.PI / 4;
                    mv.playSound("boss6.long_whistle");
                }
                else if (mCount == 60)
                {
                    sendArmCommand(3);
                    leftArms[0].setSpeedXY(leftArms[0].getSpeed(), 0);
                    rightArms[0].setSpeedXY(rightArms[0].getSpeed(), 0);
                }
                settleArms(90);

                // Once the lead arm is 120 past the centre, the orbit angle and radius are
                // measured from its actual position, so the later placement matches where it
                // stopped.
                if (cw / 2 + 120 < leftArms[0].getX())
                {
                    orbitAngle =
                        getRad(cw / 2, ch / 2, leftArms[0].getX(), leftArms[0].getY());
                    orbitRadius =
                        Math
                            .sqrt((cw / 2 - leftArms[0].getX())
                                * (cw / 2 - leftArms[0].getX())
                                + (ch / 2 - leftArms[0].getY())
                                * (ch / 2 - leftArms[0].getY()));
                    sendArmCommand(0);
                    setAttackState(3);
                }
            }
            //腕突進中
            else if (attackState == 3)
            {
                // Raises the left arm at 50 and lines up the trailing arms behind the lead arm at
                // 70. Deactivate at 120 hands control to the moveState logic.
                if (mCount == 50)
                {
                    leftArmAngle = -Math.PI / 4;
                    mv.playSound("boss6.short_whistle");
                }
                if (mCount == 70)
                {
                    for (int i = 1; i < leftArms.length; i++)
                    {
                        double angle = orbitAngle - i * 33 * (Math.PI / 180);
                        leftArms[i].setXY(
                            mX + SKMUtil.toInt(orbitRadius * Math.cos(angle)),
                            mY + SKMUtil.toInt(orbitRadius * Math.sin(angle)));
                        rightArms[i].setXY(
                            mX + SKMUtil.toInt(orbitRadius * Math.cos(-angle)), mY
                                + SKMUtil.toInt(orbitRadius * Math.sin(-angle)));
                    }
                }

                settleArms(50);

                if (mCount == 120)
                {
                    mIsThroughBlock = false;
                    deactivate();
                }

            }

            return;
        }

        // Runs only once because enraged is set inside; it enrages all eight arms.
        if (!enraged && isLowHealth())
        {
            enraged = true;
            for (int i = 0; i < leftArms.length; i++)
            {
                leftArms[i].enrage();
                rightArms[i].enrage();
            }
            SKM.getManager().playSound("short_dark");
        }

        if (moveState == 0)
        {
            // A new dash starts on the first frame or once deceleration has used up the speed. The
            // heading is the angle to the player plus π, moved by a random signed number of
            // degrees.
            if (mCount == 1 || mSpeed <= 0)
            {
                aimAngle =
                    getRadToMine(mX, mY) + Math.PI
                        + SKM.getRandom().nextSignInt(100) * (Math.PI / 180);
                mSpeed = 4;

                // First frame of a wander round: arms reset to phase 0 and the shot settings
                // alternate. Odd rounds fire slower and less often, even rounds faster; enraged
                // cuts the frequency by 10 and adds 1.2 to bullet speed.
                if (mCount == 1)
                {
                    sendArmCommand(0);
                    shotCount = 0;
                    attackCount++;
                    if (attackCount % 2 == 1)
                    {
                        mBulletOption = 1;
                        mShotFreq = 100;
                        mBulletSpeed = 5.3;
                        mShotType = 3;
                    }
                    else
                    {
                        mBulletOption = 2;
                        mShotFreq = 40;
                        mBulletSpeed = 5.8;
                        mShotType = 0;
                    }

                    if (enraged)
                    {
                        mShotFreq -= 10;
                        mBulletSpeed += 1.2;
                    }
                }
                else
                {
                    // At 0.1 less every second frame, each dash from 4 lasts about 80 frames, so a
                    // round is the first dash plus eight more.
                    shotCount++;
                    if (shotCount == 8)
                    {
                        setSpeedXY(0, 0);
                        // The bound is written as 3 + 1, matching the attack states 1 to 3 handled
                        // below.
                        setMoveState(SKM.getRandom().nextInt(1, 3 + 1));
                        return;
                    }
                }
            }

            // Slowing only on even frames halves the deceleration. setSpeedByRadian turns the
            // scalar speed back into velocity along aimAngle.
            if (mCount % 2 == 0)
            {
                mSpeed -= 0.1;
                setSpeedByRadian(aimAngle, mSpeed);
            }

            int cw = SKM.getManager().getDrawWidth();
            int ch = SKM.getManager().getDrawHeight();

            //壁反射
            if (mX < 2 * mSizeW / 3 + 32)
            {
                // The margin is 2 × 70 / 3 + 32 = 78 horizontally and 2 × 120 / 3 + 32 = 112
                // vertically. aimAngle is recomputed from the flipped velocity, because otherwise
                // the next setSpeedByRadian would undo the bounce.
                mRealX = 2 * mSizeW / 3 + 32;
                mSpeedX = -mSpeedX;
                aimAngle = Math.atan2(mSpeedY, mSpeedX);
            }
            else if (cw - 2 * mSizeW / 3 - 32 < mX)
            {
                mRealX = cw - 2 * mSizeW / 3 - 32;
                mSpeedX = -mSpeedX;
                aimAngle = Math.atan2(mSpeedY, mSpeedX);
            }
            if (mY < 2 * mSizeH / 3 + 32)
            {
                mRealY = 2 * mSizeH / 3 + 32;
                mSpeedY = -mSpeedY;
                aimAngle = Math.atan2(mSpeedY, mSpeedX);
            }
            else if (ch - 2 * mSizeH / 3 - 32 < mY)
            {
                mRealY = ch - 2 * mSizeH / 3 - 32;
                mSpeedY = -mSpeedY;
                aimAngle = Math.atan2(mSpeedY, mSpeedX);
            }

            // The gapShot argument depends on which of the two shot settings this round uses.
            if (mBulletOption == 1)
            {
                gapShot(30);
            }
            else
            {
                gapShot(70);
            }

            orbitArms();

            return;
        }
        //全方位突進
        else if (moveState == 1)
        {
            // Arms keep orbiting until frame 70 and then hold their places while the raised right
            // arm settles from frame 100.
            if (mCount < 70)
            {
                orbitArms();
            }

            if (mCount == 50)
            {
                rightArmAngle = -Math.PI / 4;
                SKM.getManager().playSound("boss6.long_whistle");
            }

            // All arms get phase 3 first, then the two lead arms are overridden with phase 4.
            if (mCount == 100)
            {
                sendArmCommand(3);
                leftArms[0].setPhase(4);
                rightArms[0].setPhase(4);
            }

            settleArms(100);

            // The state ends when isOut is true for the last arm of both chains, which is checked
            // only after frame 130.
            if (130 < mCount)
            {
                if (leftArms[leftArms.length - 1].isOut()
                    && rightArms[rightArms.length - 1].isOut())
                {
                    rightArmAngle = 0;
                    setMoveState(4);
                }
            }
            return;
        }
        //扇ミサイル
        else if (moveState == 2)
        {
            // Marks that the lead arm has not yet reached phase 7.
            if (mCount == 1)
            {
                flyStartCount = -1;
            }

            if (mCount < 70)
            {
                orbitArms();
            }

            if (mCount == 50)
            {
                leftArmAngle = -Math.PI / 4;
                SKM.getManager().playSound("boss6.long_whistle");
            }
            if (mCount == 100)
            {
                sendArmCommand(3);
                leftArms[0].setPhase(5);
                rightArms[0].setPhase(5);
            }

            settleArms(100);

            // The frame when the lead left arm first shows phase 7 becomes the time base for
            // launching the arms.
            if (flyStartCount == -1)
            {
                if (leftArms[0].getPhase() == 7)
                {
                    flyStartCount = mCount;
                }
            }
            else
            {
                if (flyStartCount + 40 <= mCount && mCount <= flyStartCount + 70)
                {
                    // Each arm pair gets phase 1 for its 10-frame window: frames +40 to +49 give
                    // index 0, +50 to +59 give 1, +60 to +69 give 2, and only +70 gives 3.
                    int i = SKMUtil.toInt((mCount - (flyStartCount + 40)) / 10);
                    leftArms[i].setPhase(1);
                    rightArms[i].setPhase(1);
                }
                else if (flyStartCount + 240 == mCount)
                {
                    // At 240 frames after the reference frame, every arm is reset to phase 3 and
                    // the lead arms get phase 8.
                    sendArmCommand(3);
                    leftArms[0].setPhase(8);
                    rightArms[0].setPhase(8);
                }

                if (leftArms[leftArms.length - 1].isOut()
                    && rightArms[rightArms.length - 1].isOut())
                {

                    leftArmAngle = 0;
                    setMoveState(4);
                }
            }
            return;
        }
        //腕のミサイル化
        else if (moveState == 3)
        {
            // Both arms are raised to +π/4 here, the opposite sign from the other attacks;
            // settleArms handles either direction.
            if (mCount < 70)
            {
                orbitArms();
            }

            if (mCount == 50)
            {
                rightArmAngle = Math.PI / 4;
                leftArmAngle = Math.PI / 4;
                SKM.getManager().playSound("boss6.long_whistle");
            }

            if (mCount == 100)
            {
                sendArmCommand(3);
                leftArms[0].setPhase(9);
                rightArms[0].setPhase(9);
            }

            settleArms(100);

            // While the lead arm is in phase 11, the targets follow the player every frame. dr is
            // 22.5, 67.5, 112.5 and 157.5 degrees, so with ± for the two chains the eight arms sit
            // 45 degrees apart on a circle of 200 around the player.
            if (leftArms[0].getPhase() == 11)
            {
                GameCharacter mine = SKM.getManager().getMine();
                int mx = mine.getX();
                int my = mine.getY();
                double radToMine = getRadToMine(mX, mY);

                for (int i = 0; i < leftArms.length; i++)
                {
                    double dr = Math.PI * (i + 0.5) / leftArms.length;
                    leftArms[i].setTargetXY(
                        mx + SKMUtil.toInt(200 * Math.cos(radToMine + dr)),
                        my + SKMUtil.toInt(200 * Math.sin(radToMine + dr)));
                    rightArms[i].setTargetXY(
                        mx + SKMUtil.toInt(200 * Math.cos(radToMine - dr)),
                        my + SKMUtil.toInt(200 * Math.sin(radToMine - dr)));
                }
            }

            //全ての腕が入場したらミサイルにする
            boolean isAllOut = true;
            // Phase 13 is sent only when all eight arms are in phase 12. After that the check
            // fails, so it is sent once.
            for (int i = 0; i < leftArms.length; i++)
            {
                if (leftArms[i].getPhase() != 12
                    || rightArms[i].getPhase() != 12)
                {
                    isAllOut = false;
                    break;
                }
            }
            if (isAllOut)
            {
                sendArmCommand(13);
            }

            // Leaves the state only when every pair reports isOut.
            for (int i = 0; i < leftArms.length; i++)
            {
                if (!(leftArms[i].isOut() && rightArms[i].isOut()))
                {
                    return;
                }
            }

            setMoveState(4);

            return;
        }

        //腕集め
        else if (moveState == 4)
        {
            // Regroup: arms are reset to phase 0, both arms are raised at 50, and they settle from
            // 70.
            if (mCount == 1)
            {
                sendArmCommand(0);
            }

            if (mCount < 50)
            {
                return;
            }

            if (mCount == 50)
            {
                leftArmAngle = -Math.PI / 4;
                rightArmAngle = -Math.PI / 4;
                SKM.getManager().playSound("boss6.short_whistle");
            }

            settleArms(70);

            if (mCount == 80)
            {
                //一旦中心に集める
                for (int i = 0; i < leftArms.length; i++)
                {
                    // All arms are put on the body first so they spread out from it.
                    leftArms[i].setXY(mX, mY);
                    rightArms[i].setXY(mX, mY);
                }
                // With the lead at -40.5 degrees, the left arms span -40.5 to -139.5, centred on
                // -90. The mirrored right arms centre on +90.
                orbitAngle = -40.5 * (Math.PI / 180);
                SKM.getManager().playSound("carrot_jump");
            }

            //集める
            if (80 < mCount)
            {
                // The radius grows as 1 - 1/(mCount - 80): 0 at frame 81, half at 82, 0.9 at 90
                // and 0.95 at 100. The divisor is never zero because the state needs mCount above
                // 80.
                double r = orbitRadius * (1 - 1.0 / (mCount - 80));
                for (int i = 0; i < leftArms.length; i++)
                {
                    double angle = orbitAngle - i * 33 * (Math.PI / 180);
                    leftArms[i].setXY(
                        mX + SKMUtil.toInt(r * Math.cos(angle)),
                        mY + SKMUtil.toInt(r * Math.sin(angle)));
                    rightArms[i].setXY(
                        mX + SKMUtil.toInt(r * Math.cos(-angle)), mY
                            + SKMUtil.toInt(r * Math.sin(-angle)));
                }
            }

            //終了
            if (mCount == 100)
            {
                // Frame 100 ends the regroup and starts a new wander round, which reaches mCount 1
                // again.
                setMoveState(0);
            }

            return;
        }

        return;
    }

    //腕を定位置に戻す
    private final void settleArms(int startCount)
    {
        // Before startCount the raised angles are left alone. After it each angle moves 0.05
        // toward 0 without crossing it, so π/4 takes 16 frames.
        if (startCount <= mCount)
        {
            if (leftArmAngle < 0)
            {
                leftArmAngle += 0.05;
                if (0 < leftArmAngle)
                {
                    leftArmAngle = 0;
                }
            }
            else if (0 < leftArmAngle)
            {
                leftArmAngle -= 0.05;
                if (leftArmAngle < 0)
                {
                    leftArmAngle = 0;
                }
            }
            if (rightArmAngle < 0)
            {
                rightArmAngle += 0.05;
                if (0 < rightArmAngle)
                {
                    rightArmAngle = 0;
                }
            }
            else if (0 < rightArmAngle)
            {
                rightArmAngle -= 0.05;
                if (rightArmAngle < 0)
                {
                    rightArmAngle = 0;
                }
            }
        }
    }

    //円軌道
    private final void orbitArms()
    {
        // One full turn takes about 157 frames at 0.04 rad per frame, and about 105 when enraged.
        // The right chain uses the negated angle, so it turns the opposite way.
        orbitAngle += enraged ? 0.06 : 0.04;
        for (int i = 0; i < leftArms.length; i++)
        {
            double angle = orbitAngle - i * 33 * (Math.PI / 180);
            leftArms[i].setXY(mX + SKMUtil.toInt(orbitRadius * Math.cos(angle)),
                mY + SKMUtil.toInt(orbitRadius * Math.sin(angle)));
            rightArms[i].setXY(mX + SKMUtil.toInt(orbitRadius * Math.cos(-angle)),
                mY + SKMUtil.toInt(orbitRadius * Math.sin(-angle)));
        }
    }

    /**
     * Gives all eight arms the same phase. Callers that want a different phase for the lead arms
     * set it afterwards.
     */
    private final void sendArmCommand(int type)
    {
        for (int i = 0; i < leftArms.length; i++)
        {
            leftArms[i].setPhase(type);
            rightArms[i].setPhase(type);
        }
    }

    /**
     * Removes the non-boss enemies, which include the registered arms, after the normal death
     * handling.
     */
    protected final void deadAction()
    {
        super.deadAction();
        ((MainView)SKM.getManager()).killNonBosses();
    }

    protected final void myPaint(SKMGraphics g)
    {
        //本体
        setStateColor(g, 255, 180, 0);
        // The torso has a shoulder bar and two stacked rounded plates for the edge and fill. A
        // grey panel at 659 gets eight lighter 4-pixel stripes 6 pixels apart, all shifted by
        // armOffsetX.
        g.fillRect(mDrawX - 24, mDrawY - 22, 48, 21);
        setStateColor(g, 255, 150, 0);
        g.fillRoundRect(mDrawX + armOffsetX - 34, mDrawY - 1, 68, 61, 10, 10);
        setStateColor(g, 255, 180, 0);
        g.fillRoundRect(mDrawX + armOffsetX - 32, mDrawY, 64, 57, 10, 10);
        setStateColor(g, 185, 110, 0);
        g.fillRect(mDrawX - 11 - 5, mDrawY - 10 - 2, 12, 4);
        g.fillRect(mDrawX + 11 - 5, mDrawY - 10 - 2, 12, 4);

        setStateColor(g, 120, 120, 120);
        g.fillRect(mDrawX + armOffsetX - 25, mDrawY + 6, 50, 46);
        setStateColor(g, 170, 170, 170);
        for (int i = 0; i < 8; i++)
        {
            g.fillRect(mDrawX + armOffsetX - 25, mDrawY + 6 + i * 6, 50, 4);
        }

        // While active the head stays at the screen centre whatever the body's x. bodyOffsetY only
        // moves the head.
        int cx = (active ? SKM.getManager().getDrawWidth() / 2 : mDrawX);
        int cy = mDrawY - 46 + SKMUtil.toInt(bodyOffsetY);

        //頭描き(画面の中央）
        g.drawCenteringImage(mImages[isDamaging() ? 1 : 0][2], cx, cy);

        //腕(回転）
        int ax = mDrawX + armOffsetX - 36;
        // The arm pivots are 36 either side of the torso centre, shifted by armOffsetX.
        int bx = mDrawX + armOffsetX + 36;
        int ay = mDrawY + 13;
        double angleL = leftArmAngle;
        double angleR = rightArmAngle;
        // Rotation turns around the pivot, and the drawing is skipped when the angle is zero.
        if (angleL != 0)
        {
            g.rotate(angleL, ax, ay);
        }
        // The left image is drawn 38 wide to the left of its pivot, so its right edge sits on the
        // pivot.
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], ax - 38, ay - 83);
        // The rotation is undone so that later drawing is not rotated.
        if (angleL != 0)
        {
            g.rotate(-angleL, ax, ay);
        }

        // The right arm rotates by the negated angle so that it mirrors the left, and it is drawn
        // starting at its pivot.
        if (angleR != 0)
        {
            g.rotate(-angleR, bx, ay);
        }
        g.drawImage(mImages[isDamaging() ? 1 : 0][1], bx, ay - 83);
        if (angleR != 0)
        {
            g.rotate(angleR, bx, ay);
        }
    }
}
