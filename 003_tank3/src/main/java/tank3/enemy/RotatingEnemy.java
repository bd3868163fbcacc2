/*
 * Pass-through enemy with 10000 energy that rests at ±45° and, when enabled, spins 20° per frame
 * in its fixed direction. Package code drives it through setRotating, requestStop and setBlocking.
 * A requested stop takes effect only when the spin next brings the angle within one step of the
 * rest angle.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;

import tank3.Enemy;

final class RotatingEnemy
        extends Enemy {

    private boolean clockwise;
    private boolean rotating;
    private boolean stopPending;
    private final double targetAngle;
    private double angle;

    RotatingEnemy(int x, int y, boolean clockwise) {
        super(10000, x, y, 203);
        this.clockwise = clockwise;
        this.mIsThroughAttack = true;
        this.mIsThroughDamage = true;
        this.mIsThroughHoming = true;
        this.mIsThroughBlock = true;
        this.mIsNotDieOut = true;
        this.mIsNotGoOut = false;
        this.mIsNoDamage = true;
        this.mSizeW = 48;
        this.mSizeH = 78;
        this.mMaxW = 48;
        this.mMaxH = 48;
        this.mDamage = 43;
        this.mImages = new SKMImage[1][1];
        this.mImages[0][0] = new SKMImage("enemy" + this.mType + ".png");
        // The rest angle is +45° when clockwise and −45° otherwise; the unit also starts at that
        // angle.
        targetAngle = (this.clockwise ? 1 : -1) * Math.PI / 4d;
        this.angle = targetAngle;
    }

    @Override
    protected final void myMove() {
        if (this.rotating) {
            double step = 20 * (Math.PI / 180);
            this.angle += (this.clockwise ? 1 : -1) * step;
            // Wraps the angle back into the range −π to π after each step, so the comparison with
            // targetAngle below stays valid.
            if (Math.PI < this.angle) {
                this.angle -= 2 * Math.PI;
            }
            if (this.angle < -Math.PI) {
                this.angle += 2 * Math.PI;
            }
            // Stops only inside an open window of ±20° around the target, then snaps to the exact
            // target. From 45°, eighteen 20° steps make a full turn, so the spin passes the target
            // once per revolution.
            if (this.stopPending
                    && this.targetAngle - step < this.angle
                    && this.angle < this.targetAngle + step) {
                this.angle = this.targetAngle;
                this.stopPending = false;
                this.rotating = false;
            }
        }
    }

    final void setRotating(boolean enabled) {
        this.rotating = enabled;
        // Turning rotation off also drops any pending stop, so a later restart does not end at the
        // first pass.
        if (!enabled) {
            this.stopPending = false;
        }
    }

    final boolean isRotating() {
        return this.rotating;
    }

    /**
     * Ignored while not rotating, so no stale stop request can carry over into the next spin.
     */
    final void requestStop() {
        if (this.rotating) {
            this.stopPending = true;
        }
    }

    /**
     * Blocking clears both pass-through flags and starts the spin; unblocking makes it
     * pass-through again and stops rotating at once, wherever the angle is.
     */
    final void setBlocking(boolean enabled) {
        this.mIsThroughAttack = !enabled;
        this.mIsThroughDamage = !enabled;
        this.setRotating(enabled);
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        g.rotate(this.angle, this.mDrawX, this.mDrawY);
        g.drawImage(this.mImages[0][0], this.mDrawX - this.mSizeW / 2, this.mDrawY - this.mSizeH / 2, this.clockwise,
                false);
    }
}
