/*
 * Sets up an invisible, stationary type-213 bullet at a target position, with limits from w and h
 * and flags marking it as passing through blocks and damage. Its caller shrinks it through
 * shrink(), one pixel per even count with no lower bound, and painting and deadAction do nothing.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.TankBullet;

final class ShrinkingBullet extends TankBullet
{
  public ShrinkingBullet(final int targetX, final int targetY, final int damage, final int w, final int h, final GameCharacter shooter) {
    super(targetX, targetY, 0.0, 0.0, 213, damage, shooter);
    this.mEnergy = 10000;
    this.mMaxEnergy = 10000;
    this.mMaxW = w;
    this.mMaxH = h;
    this.mIsNoDamage = true;
    this.mIsThroughBlock = true;
    this.mIsThroughDamage = true;
    this.mIsThroughHoming = true;
    this.mIsNotDieOut = true;
    this.mIsNotGoOut = true;
    this.mIsNoRemain = true;
  }
  
  final void shrink() {
    if (this.mCount % 2 == 0) {
      --this.mMaxW;
      --this.mMaxH;
    }
  }
  
  @Override
  protected final void myPaint(final SKMGraphics g) {
  }
  
  @Override
  protected final void deadAction() {
  }
}
