/*
 * Boss that sits at the screen centre and draws nothing itself; its two BossOrb arms, created and
 * added as separate enemies, carry the visible attack. While active, it runs an opening sequence
 * that pulls the player up to mid-screen and closes the arms in from above and below. After that,
 * each frame it subtracts the arms' refilled damage from its own energy and hardens the arms at
 * two health thresholds. It also resizes their radius from the player's distance to the centre and
 * cycles move states, forwarding each state to both arms. A non-boss variant skips the active
 * opening and starts with a 150-tick intro.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.BossCharacter;
import tank3.MainView;
import tank3.TankBase;

public final class TwinArmBoss2
        extends BossCharacter {

    private boolean stage1Done;
    private boolean stage2Done;
    private boolean introActive;
    private int attackCounter;
    private final double armSlope;
    private final double armOffset;
    private BossOrb leftArm;
    private BossOrb rightArm;

    public TwinArmBoss2(int type) {
        super(1440, SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2, type);
        this.mSizeH = 90;
        this.mSizeW = 90;
        this.mIsThroughHoming = true;
        this.mIsThroughAttack = true;
        MainView manager = (MainView) SKM.getManager();
        int drawWidth = manager.getDrawWidth();
        int drawHeight = manager.getDrawHeight();
        // The two fields define a radius that falls linearly with distance: armOffset × (1 −
        // distance / (width/2)). With width 480, offset = 160 and slope = −160/240. A player at
        // the centre gives radius 160, and one 240 px away gives 0.
        armOffset = (drawWidth / 2) - 80;
        armSlope = -armOffset / Math.sqrt((drawWidth * drawWidth) / 4);
        // The left arm starts 100 px above the screen and the right arm 100 px below it, with
        // third arguments 0 and π.
        leftArm = new BossOrb(80, -100, 0.0d);
        manager.addEnemy(leftArm);
        rightArm = new BossOrb(drawWidth - 80, drawHeight + 100, Math.PI);
        manager.addEnemy(rightArm);
        // The non-boss variant places both arms at mid height straight away and starts inactive in
        // the intro, skipping the active opening sequence.
        if (!this.isBoss()) {
            leftArm.setY(drawHeight / 2);
            rightArm.setY(drawHeight / 2);
            leftArm.startEntering();
            rightArm.startEntering();
            aimArms();
            this.deactivate();
            introActive = true;
        }
    }

    @Override
    protected final void myMove() {
        if (this.active) {
            MainView manager = (MainView) SKM.getManager();
            int drawHeight = manager.getDrawHeight();
            if (this.attackState == 1) {
                TankBase mine = (TankBase) manager.getMine();
                // State 1 pulls the player up 3 px per frame, clamped at mid height, and moves to
                // state 2 once the player is at or above the midline.
                if (drawHeight / 2 >= mine.getY()) {
                    this.setAttackState(2);
                    return;
                }
                int nextY = mine.getY() - 3;
                if (nextY < drawHeight / 2) {
                    nextY = drawHeight / 2;
                }
                mine.setY(nextY);
            } else {
                if (attackState == 2) {
                    if (mCount < 70) {
                        return;
                    }
                    // The closing speed falls with mCount: 8.95 at 70 and 5.95 at 100. The right
                    // arm moves with the opposite sign, so the arms meet at mid height, where both
                    // are snapped and stopped.
                    double speed = 8.95d - ((mCount - 70) / 10.0d);
                    leftArm.setSpeedXY(0.0d, speed);
                    rightArm.setSpeedXY(0.0d, -speed);
                    if (drawHeight / 2 <= leftArm.getY()) {
                        leftArm.setY(drawHeight / 2);
                        rightArm.setY(drawHeight / 2);
                        leftArm.setSpeedXY(0.0d, 0.0d);
                        rightArm.setSpeedXY(0.0d, 0.0d);
                        this.setAttackState(3);
                    }
                    return;
                }
                if (this.attackState == 3) {
                    if (mCount == 70) {
                        leftArm.startEntering();
                        rightArm.startEntering();
                        manager.playSound("boss7.eye");
                    }
                    // At 200 the opening ends: the boss deactivates and the arms switch to move
                    // state 0.
                    if (mCount == 200) {
                        this.deactivate();
                        this.aimArms();
                        this.setMoveState(0);
                    }
                }
            }
            return;
        }
        if (introActive) {
            aimArms();
            if (150 < mCount) {
                this.setMoveState(0);
                introActive = false;
            }
            return;
        }
        // Each arm returns the damage it took. Their sum is taken from the boss's energy, and any
        // positive amount sets mDamageCount to 1.
        int leftDamage = leftArm.refillEnergy();
        int rightDamage = rightArm.refillEnergy();
        if (0 < leftDamage || 0 < rightDamage) {
            mDamageCount = 1;
        }
        this.mEnergy -= leftDamage + rightDamage;
        // Energy is clamped at 0 and both arms die. Only the boss variant stops the background
        // music, and nothing else runs this frame.
        if (this.mEnergy <= 0) {
            this.mEnergy = 0;
            leftArm.die();
            rightArm.die();
            if (this.isBoss()) {
                SKM.getManager().getBgmPlayer().stop();
            }
            return;
        }
        // Each flag makes its threshold fire once; both can fire in the same frame if energy drops
        // past both.
        if (!stage2Done && this.isLowHealth()) {
            stage2Done = true;
            leftArm.setHard();
            rightArm.setHard();
            SKM.getManager().playSound("short_dark");
        }
        if (!stage1Done && this.isCriticalHealth()) {
            stage1Done = true;
            leftArm.setVeryHard();
            rightArm.setVeryHard();
            SKM.getManager().playSound("short_dark");
        }
        aimArms();
        if (this.moveState == 0) {
            if (mCount == 500) {
                // attackCounter % 3 cycles the attack states 1, 2, 3, 1 …; each attack state
                // returns to state 0 when mCount reaches 500.
                this.setMoveState(1 + attackCounter++ % 3);
                return;
            }
        } else if (this.moveState == 1) {
            if (mCount == 500) {
                this.setMoveState(0);
                return;
            }
        } else if (this.moveState == 2) {
            if (mCount == 500) {
                this.setMoveState(0);
                return;
            }
        } else if (this.moveState == 3) {
            if (mCount == 500) {
                this.setMoveState(0);
                return;
            }
        }
    }

    @Override
    public final void setMoveState(int newState) {
        super.setMoveState(newState);
        leftArm.setMode(newState);
        rightArm.setMode(newState);
    }

    private final void aimArms() {
        MainView manager = (MainView) SKM.getManager();
        TankBase mine = (TankBase) manager.getMine();
        // Distance is measured from the screen centre, where the boss is placed, to the player.
        int dx = mine.getX() - (manager.getDrawWidth() / 2);
        int dy = mine.getY() - (manager.getDrawHeight() / 2);
        double distance = Math.sqrt((dx * dx) + (dy * dy));
        leftArm.setRadius(SKMUtil.toInt((armSlope * distance) + armOffset));
        rightArm.setRadius(SKMUtil.toInt((armSlope * distance) + armOffset));
    }

    @Override
    protected final void burst(SKMGraphics g) {
    }

    @Override
    protected final void deadAction() {
        super.deadAction();
        MainView manager = (MainView) SKM.getManager();
        manager.killNonBosses();
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
    }
}
