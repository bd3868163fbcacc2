/*
 * Plays stages through one shared game: g06 checks movement, shots, aiming, boost, items and a
 * room scroll; g07 spawns every enemy of each stage's STAGE_ENEMIES row and checks that it acts
 * and dies; g13 checks that BGM and a sound effect reach the mixer's clips. Tests run in name
 * order, and GameDriver.read reaches private fields such as the bullet list.
 */
package tank3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.Mixer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMPoint;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ShotCharacter;

/**
 * ステージを遊ぶ: 操作と部屋のスクロール(G6)、ステージごとの敵(G7)、効果音とBGM(G13)
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StagePlayTest {
  /** BlockSpawner.spawnAt がステージごとに置く敵の番号 */
  static final int[][] STAGE_ENEMIES = {
      { 100, 101, 102, 103 }, { 104, 105, 106, 108 }, { 109, 110, 111, 112 }, { 113, 114, 115, 116 },
      { 117, 118, 119, 120, 121 }, { 122, 105, 109, 123, 103, 118 }, { 124, 125, 100, 102 },
      { 126, 127, 108, 116 }, { 121, 123, 128, 129, 130 }, { 111, 120, 126, 127, 121, 123, 128, 129, 130 } };

  private static GameDriver game;

  @BeforeClass
  public static void startGame() throws Exception {
    GameDriver.clearFiles();
    game = GameDriver.start();
  }

  /**
   * Reads a private TankBase field of the current player tank.
   */
  private static Object tank(final String field) {
    return GameDriver.read(game.view.getMine(), TankBase.class, field);
  }

  /**
   * The live bullet list a shooter keeps in ShotCharacter.mBullets; its size is how the tests see
   * shots.
   */
  private static SKMArray<?> bullets(final GameCharacter c) {
    return (SKMArray<?>) GameDriver.read(c, ShotCharacter.class, "mBullets");
  }

  private static void hold(final int keyCode, final long millis) throws Exception {
    game.down(keyCode, 0);
    Thread.sleep(millis);
    game.up(keyCode, 0);
  }

  @Test
  public void g06AStageIsPlayedWithTheControlsAcrossARoomScroll() throws Exception {
    game.newGame(1);
    game.startStage();
    final MainView view = game.view;
    final TankBase mine = (TankBase) view.getMine();

    final int x = mine.getX();
    hold(KeyEvent.VK_RIGHT, 300);
    assertTrue("moved right", x < mine.getX());
    final int y = mine.getY();
    hold(KeyEvent.VK_K, 300);
    assertTrue("I J K L move too", y < mine.getY());

    game.press(KeyEvent.VK_Z);
    // Waiting for the first shot to vanish leaves index 0 free for the charged shot checked next.
    game.await("a shot", () -> 0 < bullets(mine).size());
    game.await("the shot's end", () -> bullets(mine).size() == 0);
    // Holding Space for 2.5 s charges the shot; bullet type 1 marks a charged one.
    hold(KeyEvent.VK_SPACE, 2500);
    game.await("a charged shot", () -> 0 < bullets(mine).size()
        && ((GameCharacter) bullets(mine).get(0)).getBulletType() == 1);

    // With C held, LEFT leaves aimIndex at 4 while facing ends elsewhere; once C is up, LEFT turns
    // facing to 4 too.
    game.down(KeyEvent.VK_C, 0);
    hold(KeyEvent.VK_LEFT, 200);
    assertEquals("the direction is fixed", 4, tank("aimIndex"));
    assertNotEquals(4, tank("facing"));
    game.up(KeyEvent.VK_C, 0);
    hold(KeyEvent.VK_LEFT, 100);
    assertEquals(4, tank("facing"));

    // Key 0 toggles hold mode, in which Shift toggles mIsCPressed like a latched C; the second 0
    // leaves the mode.
    game.press(KeyEvent.VK_0);
    game.press(KeyEvent.VK_SHIFT);
    assertTrue("hold mode keeps the direction fixed", (Boolean) GameDriver.read(view, MainView.class, "mIsCPressed"));
    game.press(KeyEvent.VK_SHIFT);
    assertFalse((Boolean) GameDriver.read(view, MainView.class, "mIsCPressed"));
    game.press(KeyEvent.VK_0);

    game.press(KeyEvent.VK_CONTROL);
    game.await("the boost", () -> (Boolean) tank("boosting"));

    // Added while paused, on the tank's position so it is picked up; item 501 sets
    // unlockedTypes[2], after which key 1 selects sub-weapon 2 and key 2 sets it back to 0.
    game.whilePaused(() -> view.addEnemy(new PowerUpItem(mine.getX(), mine.getY(), 501)));
    game.await("the item taken", () -> ((boolean[]) GameDriver.read(null, TankBase.class, "unlockedTypes"))[2]);
    game.press(KeyEvent.VK_1);
    assertEquals("the sub-weapon it unlocked", 2, GameDriver.read(null, TankBase.class, "subWeapon"));
    game.press(KeyEvent.VK_2);
    assertEquals(0, GameDriver.read(null, TankBase.class, "subWeapon"));

    final StageMap map = (StageMap) view.getMap();
    // From the room centre (304, 304), holding UP leaves through the top opening: the map row
    // drops from 4 to 3, the column stays 1, and every Enemy there comes from stage 0's row of
    // STAGE_ENEMIES.
    game.whilePaused(() -> mine.setXY(304, 304));
    game.down(KeyEvent.VK_UP, 0);
    game.await("the room above", () -> map.getMapRow() == 3);
    game.up(KeyEvent.VK_UP, 0);
    game.await("the scroll", () -> game.event() == null);
    assertEquals(1, map.getMapCol());
    assertTrue("the room's enemies", 0 < game.foes());
    final SKMArray<GameCharacter> enemies = game.enemies();
    for (int i = 0; i < enemies.size(); i++) {
      if (enemies.get(i) instanceof Enemy) {
        assertTrue(Arrays.asList(100, 101, 102, 103).contains(enemies.get(i).getType()));
      }
    }
  }

  @Test
  public void g07EveryEnemyOfTheStageTablesAppearsMovesShootsAndDies() throws Exception {
    boolean shotAny = false;
    int drops = 0;
    for (int stage = 0; stage < 10; stage++) {
      game.reset();
      game.newGame(1);
      // Marking stages 0 and 5 cleared opens the levels, so selectStage can reach all ten stages.
      game.view.markStageCleared(0);
      game.view.markStageCleared(5);
      game.selectStage(stage);
      final List<Enemy> spawned = new ArrayList<>();
      final int[] numbers = STAGE_ENEMIES[stage];
      game.whilePaused(() -> {
        // 自機は被弾しない(吹き飛ばされて部屋を出ると、敵が消える)
        game.view.getMine().setThroughDamage(true);
        for (final Enemy e : Enemy.createEnemies(numbers, new SKMPoint(304, 304), (StageMap) game.view.getMap())) {
          spawned.add(e);
          game.view.addEnemy(e);
        }
      });
      // Start positions are kept so an enemy counts as running if it moved, has bullets out, or
      // has a non-zero mCount after 3 s of play.
      final int[][] start = new int[spawned.size()][];
      for (int i = 0; i < start.length; i++) {
        start[i] = new int[] { spawned.get(i).getX(), spawned.get(i).getY() };
      }
      game.play(3000);
      for (int i = 0; i < start.length; i++) {
        final Enemy e = spawned.get(i);
        final boolean shot = 0 < bullets(e).size();
        shotAny |= shot;
        final boolean running = (Integer) GameDriver.read(e, GameCharacter.class, "mCount") != 0;
        assertTrue("enemy " + e.getType() + " of stage " + stage + " runs: moves or shoots",
            shot || running || e.getX() != start[i][0] || e.getY() != start[i][1]);
      }
      // Every spawned enemy must then be dead (energy 0) or out; items of type 507 and above left
      // behind count as drops.
      game.defeatEnemies();
      for (final Enemy e : spawned) {
        assertTrue("enemy " + e.getType() + " died or left", e.getEnergy() == 0 || e.isOut());
      }
      final SKMArray<GameCharacter> left = game.enemies();
      for (int i = 0; i < left.size(); i++) {
        if (left.get(i) instanceof PowerUpItem && 507 <= left.get(i).getItemType()) {
          drops++;
        }
      }
    }
    game.view.getMine().setThroughDamage(false);
    assertTrue(shotAny);
    // Drops are random, so only their total over all ten stages is required to be positive.
    assertTrue("dropLoot's items (10-20% a kill)", 0 < drops);
  }

  /** 効果音のファイルと同じ長さのクリップ(スタブのミキサーが持つもの) */
  private static List<Clip> clips(final String resource) throws Exception {
    // The resource's frame length picks the matching clips out of every mixer's source lines; any
    // other clip of the same length would match too.
    final long frames = AudioSystem.getAudioFileFormat(
        StagePlayTest.class.getClassLoader().getResource(resource)).getFrameLength();
    final List<Clip> clips = new ArrayList<>();
    for (final Mixer.Info info : AudioSystem.getMixerInfo()) {
      for (final Line line : AudioSystem.getMixer(info).getSourceLines()) {
        if (line instanceof Clip && ((Clip) line).getFrameLength() == frames) {
          clips.add((Clip) line);
        }
      }
    }
    return clips;
  }

  @Test
  public void g13SoundsAndBgmPlayThroughTheMixer() throws Exception {
    game.reset();
    game.newGame(1);
    game.startStage();
    game.await("the stage's BGM", () -> {
      try {
        return clips("tank3/resource/bgm/stage1.wav").stream().anyMatch(Clip::isRunning);
      } catch (final Exception e) {
        throw new IllegalStateException(e);
      }
    });
    final boolean[] started = new boolean[1];
    for (final Clip clip : clips("tank3/resource/sound/shot.wav")) {
      // Listeners are added after the BGM check and before Z, so only a START from the shot
      // counts; the flag stays true once set.
      clip.addLineListener(event -> started[0] |= event.getType() == LineEvent.Type.START);
    }
    game.press(KeyEvent.VK_Z);
    game.await("the shot's sound", () -> started[0]);
  }
}
