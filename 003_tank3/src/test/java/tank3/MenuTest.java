/*
 * Drives the title screen, menus, stage and machine select, game over, saving and the system keys
 * through one game shared by all tests and started on cleared files. Tests run in name order: g01
 * checks the very first start, and each later test calls reset before it begins. Key presses are
 * mostly followed by await on a condition instead of an immediate assert.
 */
package tank3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jp.ne.valrevex.util.andr_applet.game.GameView;
import tank3.event.GameoverEvent;
import tank3.event.OpeningEvent;
import tank3.event.SaveSelectEvent;
import tank3.event.SlotCursor;
import tank3.event.StageSelectEvent;

/**
 * タイトル、メニュー、ステージ/機体セレクト、ゲームオーバー、セーブ、システムキー(G1-G5, G10-G12)
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
  /**
   * Started once in startGame and reused by every test, so state left by one test is undone only
   * by reset.
   */
  private static GameDriver game;

  @BeforeClass
  public static void startGame() throws Exception {
    GameDriver.clearFiles();
    game = GameDriver.start();
  }

  /**
   * selectedGroup is read as a static field, hence the null instance; it is the stage level shown,
   * 0 for Level 1.
   */
  private static int selectedGroup() {
    return (Integer) GameDriver.read(null, StageSelectEvent.class, "selectedGroup");
  }

  @Test
  public void g01StartShowsPresentsThenTheTitleMenu() throws Exception {
    assertEquals("The Tank3", game.title());
    assertEquals(GameView.PHASE_OPENING, game.phase());
    assertEquals("Mine presents", 0, game.eventPhase());
    game.skipToMenu();
    final SlotCursor menu = (SlotCursor) GameDriver.read(game.event(), OpeningEvent.class, "mainMenu");
    assertEquals("Start is selected", 0, menu.getIndex());
    game.press(KeyEvent.VK_DOWN);
    // With no save files, DOWN from Start (index 0) jumps over Continue (index 1) to index 2.
    assertEquals("Continue is skipped without saves", 2, menu.getIndex());
  }

  @Test
  public void g02NewGameWithTheChosenDifficulty() throws Exception {
    game.reset();
    game.newGame(0);
    assertTrue(game.event() instanceof StageSelectEvent);
    assertEquals("Easy", 0, game.view.getPlayerType());
    game.reset();
    game.newGame(1);
    assertEquals("Normal", 1, game.view.getPlayerType());
  }

  @Test
  public void g03CtrlSThenAltMUnlocksSpecial() throws Exception {
    game.reset();
    assertFalse(game.view.isUnlocked());
    // Each key carries the modifier mask while its modifier is held, and releasing the modifier
    // itself passes 0; the unlock takes Ctrl+S followed by Alt+M.
    game.down(KeyEvent.VK_CONTROL, GameDriver.CTRL);
    game.down(KeyEvent.VK_S, GameDriver.CTRL);
    game.up(KeyEvent.VK_S, GameDriver.CTRL);
    game.up(KeyEvent.VK_CONTROL, 0);
    game.down(KeyEvent.VK_ALT, GameDriver.ALT);
    game.down(KeyEvent.VK_M, GameDriver.ALT);
    game.up(KeyEvent.VK_M, GameDriver.ALT);
    game.up(KeyEvent.VK_ALT, 0);
    game.await("the unlock", () -> game.view.isUnlocked());
    game.newGame(2);
    assertEquals("Special", 2, game.view.getPlayerType());
  }

  @Test
  public void g04TheManualOpensAndCloses() throws Exception {
    game.reset();
    game.skipToMenu();
    // UP from Start then Z opens the manual, event phase 9; Z and X each return to the menu, phase
    // 3.
    game.press(KeyEvent.VK_UP);
    game.press(KeyEvent.VK_Z);
    game.await("the manual", () -> game.eventPhase() == 9);
    game.press(KeyEvent.VK_Z);
    game.await("the menu", () -> game.eventPhase() == 3);
    game.press(KeyEvent.VK_Z);
    game.await("the manual", () -> game.eventPhase() == 9);
    game.press(KeyEvent.VK_X);
    game.await("the menu", () -> game.eventPhase() == 3);
  }

  @Test
  public void g05StageLevelsUnlockAsStagesAreCleared() throws Exception {
    game.reset();
    game.newGame(1);
    game.press(KeyEvent.VK_UP);
    // A locked level gives nothing to await, so a fixed wait lets the refused UP be handled before
    // the group is read.
    Thread.sleep(300);
    assertEquals("Level 2 is locked", 0, selectedGroup());
    game.view.markStageCleared(0);
    final int paintErrors = GameDriver.paintErrors;
    game.press(KeyEvent.VK_UP);
    game.await("Level 2", () -> selectedGroup() == 1 && game.eventPhase() == 1);
    game.press(KeyEvent.VK_UP);
    Thread.sleep(300);
    assertEquals("Level 3 is locked", 1, selectedGroup());
    assertEquals("no error on the event thread while the level changed", paintErrors, GameDriver.paintErrors);
    // LEFT turns the stage choice within Level 2, Z moves on to machine select (phase 5), RIGHT
    // turns the machine there and X returns to stage select.
    game.press(KeyEvent.VK_LEFT);
    game.await("the turn", () -> game.eventPhase() == 1);
    game.press(KeyEvent.VK_Z);
    game.await("the machine select", () -> game.eventPhase() == 5);
    game.press(KeyEvent.VK_RIGHT);
    game.await("the turn", () -> game.eventPhase() == 5);
    game.press(KeyEvent.VK_X);
    game.await("back to the stage select", () -> game.eventPhase() == 1);
    game.startStage();
    assertEquals(6, game.view.getStage());
    assertSame(TankBase.getTank(1), game.view.getMine());
  }

  @Test
  public void g10GameOverOffersRetryAndReset() throws Exception {
    game.reset();
    game.newGame(1);
    game.startStage();
    killMine();
    // Z on the first game-over entry retries: back to stage select, and the next stage starts with
    // energy again.
    game.press(KeyEvent.VK_Z);
    game.await("the stage select", () -> game.event() instanceof StageSelectEvent && game.eventPhase() == 1);
    game.startStage();
    assertTrue("alive again", 0 < game.view.getMine().getEnergy());
    killMine();
    // DOWN then Z picks the second entry, which leaves for the title.
    game.press(KeyEvent.VK_DOWN);
    game.press(KeyEvent.VK_Z);
    game.await("the title", () -> game.event() instanceof OpeningEvent);
  }

  /**
   * Damage ten times the maximum energy exceeds whatever energy is left, so one call ends the
   * game; game over counts as ready at event phase 1.
   */
  private static void killMine() throws Exception {
    final TankBase mine = (TankBase) game.view.getMine();
    mine.damaged(mine.getMaxEnergy() * 10, mine);
    game.await("game over", () -> game.event() instanceof GameoverEvent && game.eventPhase() == 1);
    assertEquals(GameView.PHASE_GAMEOVER, game.phase());
  }

  @Test
  public void g11ProgressIsSavedToASlotAndContinued() throws Exception {
    game.reset();
    game.newGame(1);
    // A cleared stage 3 gives the save something to carry; X on stage select opens the save slots,
    // phase 2, and Z writes slot 0.
    game.view.markStageCleared(3);
    game.press(KeyEvent.VK_X);
    game.await("the save slots", () -> game.event() instanceof SaveSelectEvent && game.eventPhase() == 2);
    game.press(KeyEvent.VK_Z);
    game.await("the saved files", () -> new File("save_data/0.data").exists());
    assertTrue(new File("save_data/SaveHeader.data").exists());
    assertTrue(Files.readAllLines(new File("save_data/0.data").toPath()).get(0).contains(";1,"));
    game.press(KeyEvent.VK_X);
    game.await("the stage select", () -> game.event() instanceof StageSelectEvent);

    // reset drops the progress held in memory, so stage 3 shows as not cleared until the slot is
    // loaded.
    game.reset();
    assertFalse(game.view.isStageCleared(3));
    game.skipToMenu();
    // Now that a save exists, DOWN from Start stops on Continue; Z lists the slots (phase 5) and Z
    // again loads the first one.
    game.press(KeyEvent.VK_DOWN);
    game.press(KeyEvent.VK_Z);
    game.await("the slot list", () -> game.eventPhase() == 5);
    game.press(KeyEvent.VK_Z);
    game.await("the stage select", () -> game.event() instanceof StageSelectEvent);
    assertTrue("the cleared stage is back", game.view.isStageCleared(3));
    assertEquals(1, game.view.getPlayerType());
  }

  @Test
  public void g12SystemKeys() throws Exception {
    game.reset();
    game.newGame(1);
    game.press(KeyEvent.VK_P);
    game.await("the pause", () -> game.view.isPausing());
    game.press(KeyEvent.VK_P);
    game.await("the end of the pause", () -> !game.view.isPausing());

    assertTrue(game.view.getSoundPlayer().isPlayable());
    game.press(KeyEvent.VK_F4);
    game.await("sound off", () -> !game.view.getSoundPlayer().isPlayable());
    game.press(KeyEvent.VK_F4);
    game.await("sound on", () -> game.view.getSoundPlayer().isPlayable());
    game.press(KeyEvent.VK_F5);
    game.await("BGM off", () -> !game.view.getBgmPlayer().isPlayable());
    game.press(KeyEvent.VK_F5);
    game.await("BGM on", () -> game.view.getBgmPlayer().isPlayable());

    game.press(KeyEvent.VK_F9);
    // F9 switches the scale between 1.0 and 2.0; the width, read on the Swing event thread through
    // invokeAndWait, is 1216 at double size, twice 608.
    game.await("double size", () -> game.view.getViewScale() == 2.0);
    final int[] width = new int[1];
    SwingUtilities.invokeAndWait(() -> width[0] = game.view.getWidth());
    assertEquals(1216, width[0]);
    game.press(KeyEvent.VK_F9);
    game.await("normal size", () -> game.view.getViewScale() == 1.0);

    game.reset();
    assertEquals(GameView.PHASE_OPENING, game.phase());
  }
}
