/*
 * Checks that every enemy number listed in ENEMIES builds exactly one enemy of the named class in
 * tank3.enemy, carrying that same number as its type. The game starts from cleared files and stage
 * 9 is set before building; each number is then passed to Enemy.createEnemies at point (304, 304)
 * on the current map.
 */
package tank3;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMPoint;

public class EnemyFactoryTest {

  /** BlockSpawner.spawnAt がステージ0-9に置く敵の番号と、その敵のクラス */
  private static final Map<Integer, String> ENEMIES = new LinkedHashMap<>();
  static {
    // Pairs of enemy number and simple class name; several numbers share a class, such as 121,
    // 123, 128 and 129, which all build DashEnemy.
    final Object[] table = {
        100, "Enemy100", 101, "SpinBall", 102, "SpinningEye", 103, "SpinEnemy2", 104, "WanderEnemy",
        105, "OrbShooter", 106, "LaserEnemy", 108, "RingShooter", 109, "SwayingEnemy", 110, "SpinningEnemy",
        111, "RingEnemy", 112, "WalkingEnemy", 113, "AimingEnemy", 114, "DomeSaucer", 115, "SparkEnemy",
        116, "RotatingBlades", 117, "CurveEnemy", 118, "SpinEnemy", 119, "HomingMine", 120, "RocketEnemy",
        121, "DashEnemy", 122, "FreezeEnemy", 123, "DashEnemy", 124, "ShutterEnemy", 125, "SwayingGunner",
        126, "BarrierEnemy", 127, "OrbitEnemy", 128, "DashEnemy", 129, "DashEnemy", 130, "WanderEnemy2",
        300, "GuardianBoss", 301, "CarrotBoss", 302, "SnakeBoss", 303, "MultiArmBoss", 304, "TurretPair",
        400, "OrbitBoss", 401, "TwinArmBoss", 402, "SatelliteBoss", 403, "SpinnerBoss", 404, "BossTurret",
        405, "RingBoss", 406, "RabbitBoss", 407, "TwinArmBoss2", 408, "MineBoss", 409, "StageBoss" };
    // Steps by two so each number is paired with the name after it; LinkedHashMap keeps the table
    // order for the test loop.
    for (int i = 0; i < table.length; i += 2) {
      ENEMIES.put((Integer) table[i], (String) table[i + 1]);
    }
  }

  @Test
  public void everyEnemyNumberOfTheStagesBuildsItsClass() throws Exception {
    GameDriver.clearFiles();
    final GameDriver game = GameDriver.start();
    final MainView view = game.view;
    view.setStage(9);
    for (final Map.Entry<Integer, String> e : ENEMIES.entrySet()) {
      final Enemy[] enemies = Enemy.createEnemies(new int[] { -1, e.getKey() }, new SKMPoint(304, 304),
          (StageMap) view.getMap());
      assertEquals(1, enemies.length);
      assertEquals("enemy " + e.getKey(), "tank3.enemy." + e.getValue(), enemies[0].getClass().getName());
      assertEquals(e.getKey().intValue(), enemies[0].getType());
    }
  }
}
