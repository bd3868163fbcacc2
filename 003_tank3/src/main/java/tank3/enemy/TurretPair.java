/*
 * Sets up an untouchable controller at the screen centre that spawns two EdgeBossEnemy arms at the
 * left and right edges. Each arm has 350 energy, or 600 on stage 9. When one arm's energy reaches
 * zero the other is enraged. When both are gone, the controller moves to the last arm, kills all
 * non-bosses, and kills itself.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;

import tank3.MainView;

public final class TurretPair extends DeathSpawnEnemy {
  private EdgeBossEnemy leftArm;
  private EdgeBossEnemy rightArm;
  public TurretPair(int type) {
    super(1, SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2, type);
    MainView view = (MainView)SKM.getManager();
    final boolean isExtra = view.getStage() == 9;
    mIsThroughHoming = true;
    mIsThroughAttack = true;
    itemType = isExtra ? 509 : 501;
    leftArm = new EdgeBossEnemy(isExtra ? 600 : 350, 0);
    rightArm = new EdgeBossEnemy(isExtra ? 600 : 350, view.getDrawWidth());
    view.addEnemy(leftArm);
    view.addEnemy(rightArm);
  }

  @Override
  protected final void myMove() {
    EdgeBossEnemy other = null;
    // Nulling each dead arm makes every check below run just once.
    if (leftArm != null && leftArm.getEnergy() == 0) {
      if (rightArm == null) {
        //片割れ
        other = leftArm;
      }else {
        rightArm.enrage();
      }
      leftArm = null;
    }
    if (rightArm != null && rightArm.getEnergy() == 0) {
      if (leftArm == null) {
        //片割れ
        other = rightArm;
      }else {
        leftArm.enrage();
      }
      rightArm = null;
    }
    if (other != null) {
      // Moving first means kill() happens at the last arm's position.
      setXY(other.getX(), other.getY());
      ((MainView)SKM.getManager()).killNonBosses();
      kill();
    }
  }
}
