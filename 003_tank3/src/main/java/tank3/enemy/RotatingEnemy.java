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

    RotatingEnemy(int size, int type, boolean direction) {
        super(10000, size, type, 203);
        this.clockwise = direction;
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
        targetAngle = (this.clockwise ? 1 : -1) * 3.141592653589793d / 4d;
        this.angle = targetAngle;
    }

    @Override
    protected final void myMove() {
        if (this.rotating) {
            double d = this.angle;
            double d2 = this.clockwise ? 1 : -1;
            double d3 = 0.3490658503988659d;
            this.angle = d + (d2 * d3);
            if (3.141592653589793d < this.angle) {
                this.angle -= 6.283185307179586d;
            }
            if (this.angle < -3.141592653589793d) {
                this.angle += 6.283185307179586d;
            }
            if (this.stopPending
                    && this.targetAngle - d3 < this.angle
                    && this.angle < this.targetAngle + d3) {
                this.angle = this.targetAngle;
                this.stopPending = false;
                this.rotating = false;
            }
        }
    }

    final void setRotating(boolean enabled) {
        this.rotating = enabled;
        if (!enabled) {
            this.stopPending = false;
        }
    }

    final boolean isRotating() {
        return this.rotating;
    }

    final void requestStop() {
        if (this.rotating) {
            this.stopPending = true;
        }
    }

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
