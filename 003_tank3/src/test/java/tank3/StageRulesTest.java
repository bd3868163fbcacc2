/*
 * Checks rules of a stage through one shared game, in name order: a01 starts stage 0 and reads
 * which cells of two rooms hold blocks, a02 continues from the room a01 ends in to test how the
 * spawner remembers rooms, a03 maps every bullet type 0-63 to its class through TankBullet.create,
 * and a04 runs single pieces frame by frame with the game paused.
 */
package tank3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tank3.GameDriver.read;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.enemy.CurveEnemy2;
import tank3.enemy.OrbitBoss;
import tank3.enemy.SwayingEnemy;
import tank3.shot.HomingMissile;

/**
 * ステージのきまり: StageMap の部屋のコードと配置、BlockSpawner の部屋の記憶、TankBullet.create の種類と弾、敵と弾と数字の動き
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageRulesTest {
  private static GameDriver game;

  @BeforeClass
  public static void startGame() throws Exception {
    GameDriver.clearFiles();
    game = GameDriver.start();
  }

  /** マスの中心にブロックがあるか */
  private static boolean block(final int col, final int row) {
    // Rooms are grids of 32-pixel cells, 0-18 on each side as the checks below use; the test
    // probes a cell's centre, so cell (9, 0) is the point (304, 16).
    return ((StageMap) game.view.getMap()).isBlockAt(32 * col + 16, 32 * row + 16);
  }

  @Test
  public void a01RoomCodesGiveTheOpeningsAndTheCustomLayoutsBlocks() throws Exception {
    game.newGame(1);
    game.startStage();
    // ステージ0の (1,4) "10": 上だけが開き、中は空
    assertFalse("top opening", block(9, 0));
    assertTrue(block(0, 0));
    assertTrue("left wall", block(0, 9));
    assertTrue("right wall", block(18, 9));
    assertTrue("bottom wall", block(9, 18));
    assertFalse(block(9, 9));
    // Direction 6 scrolls one room up, from (1,4) to (1,3).
    game.scroll(6);
    // (1,3) "9F": 右と下が開き、BouncingNumber.getLayout(0, 1, 3) の配置(上の口はレンガでふさがる)
    assertTrue(block(0, 9));
    assertFalse("right opening", block(18, 9));
    assertFalse("bottom opening", block(9, 18));
    // Each layout entry gives the column at index 1 and the row at index 2.
    for (final int[] b : BouncingNumber.getLayout(0, 1, 3)) {
      assertTrue("layout block at " + b[1] + "," + b[2], block(b[1], b[2]));
    }
  }

  @Test
  public void a02TheSpawnerRemembersTheLastThreeRooms() throws Exception {
    // (1,3) にいる: 敵を倒して出入りすると、空の部屋として覚えている
    game.defeatEnemies();
    // Direction 2 goes down to the start room (1,4) and 6 comes back to (1,3), which is still
    // remembered as empty.
    game.scroll(2);
    assertEquals("the start room was left empty", 0, game.foes());
    game.scroll(6);
    assertEquals("remembered empty", 0, game.foes());
    // ほかの三つの部屋を回ると (1,3) は忘れられ、新しく敵が置かれる
    game.scroll(6);
    game.scroll(0);
    game.scroll(2);
    game.scroll(4);
    assertEquals(1, ((StageMap) game.view.getMap()).getMapCol());
    assertEquals(3, ((StageMap) game.view.getMap()).getMapRow());
    assertTrue("forgotten: spawned anew", 0 < game.foes());
  }

  @Test
  public void a03TankBulletCreateMapsEachTypeToItsBullet() throws Exception {
    final Map<Integer, String> table = new LinkedHashMap<>();
    // Pairs of type and class simple name; a type missing from the table, such as 13 or 60, must
    // give null.
    final Object[] rows = { 0, "ColorBullet", 1, "ColorBullet", 2, "DirectionalBullet", 3, "DirectionalBullet",
        4, "RotatingBullet", 5, "RotatingBullet", 6, "CoreShot", 7, "CoreShot", 8, "OrbitBullet", 9, "OrbitBullet",
        10, "LaserCannon", 11, "ArrowBullet", 12, "HomingShot", 14, "Orbit", 15, "ExplosionBullet",
        20, "ColorBullet", 21, "ColorBullet", 22, "ColorBullet", 23, "ColorBullet", 24, "PulseBullet2",
        25, "SpinningPiece", 26, "SpikeShot", 27, "ImageBullet", 29, "CurveShot", 30, "AnimatedShot", 31, "Bush",
        32, "Star", 33, "SeekerShot", 34, "Homing", 35, "ArrowShot", 36, "PulseBullet2", 37, "HomingMissile",
        38, "ColorBullet", 39, "GlowBullet", 41, "Homing", 42, "FireBall", 43, "Spin", 44, "Spin", 45, "DropShot",
        46, "PulseShot", 47, "PulseBullet", 48, "WaveShot", 49, "ColorBullet", 50, "ColorBullet", 51, "OrbitBullet",
        52, "ColorBullet", 53, "ExplosionBullet", 54, "DirectionalBullet", 55, "CoreShot", 56, "RotatingBullet",
        57, "LaserCannon", 58, "RotatingImageBullet", 59, "SpinBullet", 61, "GlowBall", 62, "BurstShot" };
    for (int i = 0; i < rows.length; i += 2) {
      table.put((Integer) rows[i], (String) rows[i + 1]);
    }
    final GameCharacter mine = game.view.getMine();
    game.whilePaused(() -> {
      // 撃ち手の決まった弾: 25 は OrbitBoss の文字のかけら、46 は CurveEnemy2 の波
      final GameCharacter boss = new OrbitBoss(400);
      final GameCharacter curve = new CurveEnemy2(100, 100);
      // For all 64 types, create must return null or an object of the listed tank3.shot class
      // carrying the same bullet type.
      for (int type = 0; type < 64; type++) {
        final GameCharacter shooter = type == 25 ? boss : type == 46 ? curve : mine;
        final TankBullet bullet = TankBullet.create(100, 100, 0, 1, type, shooter, 0);
        final String expected = table.get(type);
        if (expected == null) {
          assertNull("type " + type, bullet);
        } else {
          assertEquals("type " + type, "tank3.shot." + expected, bullet.getClass().getName());
          assertEquals(type, bullet.getBulletType());
        }
      }
      final int before = game.enemies().size();
      // Type 60 returns null, since it is not in the table, but puts a WanderBullet at the end of
      // the game's enemy list, so the index before the call finds it.
      TankBullet.create(100, 100, 0, 1, 60, mine, 0);
      assertEquals("60: a wandering bullet joins the enemies", "WanderBullet",
          game.enemies().get(before).getClass().getSimpleName());
    });
  }

  @Test
  public void a04PiecesMoveAndDrawAsSet() throws Exception {
    game.whilePaused(() -> {
      // 109 SwayingEnemy: 画面の上から、決めた速さで落ちてくる
      final SwayingEnemy sway = new SwayingEnemy(300, 109);
      sway.move(null);
      final int top = sway.getY();
      assertTrue("starts above the screen: " + top, top < -20);
      for (int i = 0; i < 30; i++) {
        sway.move(null);
      }
      // 30 more frames at about 4.2 per frame is roughly 126 pixels, comfortably over the 100
      // required.
      assertTrue("falls about 4.2 a frame: " + (sway.getY() - top), 100 < sway.getY() - top);
      sway.loadDamageImages(45);
      assertEquals("the wreck's flames at the radius given", 45, read(sway, GameCharacter.class, "mDamageR"));
      // 37 HomingMissile: 止まって、追いかけて、200フレームで弾ける
      final HomingMissile missile = new HomingMissile(300, 100, Math.PI / 2, 3, 37, 0, game.view.getMine());
      boolean burst = false;
      // Up to 300 frames with an empty target list; state 2 is the burst, which comes after 200
      // frames.
      for (int i = 0; i < 300 && !burst; i++) {
        missile.move(new SKMArray<GameCharacter>());
        burst = (Integer) read(missile, HomingMissile.class, "state") == 2;
      }
      assertTrue("bursts after homing", burst);
      // 数字の表示を切ると描かない
      final SKMGraphics g = new SKMGraphics(null, new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB).createGraphics());
      final BouncingNumber number = new BouncingNumber(300, 300, 42);
      // setEnabled is static, so it is switched back on before any assert can fail and leave
      // numbers hidden for later code.
      BouncingNumber.setEnabled(false);
      number.draw(g);
      BouncingNumber.setEnabled(true);
      // drawY[1] stays 0 after a draw while off and changes once drawing is on again.
      assertEquals("not drawn while off", 0, ((int[]) read(number, BouncingNumber.class, "drawY"))[1]);
      number.draw(g);
      assertTrue(0 != ((int[]) read(number, BouncingNumber.class, "drawY"))[1]);
    });
  }
}
