/*
 * Walks each selected stage along a fixed route of room scrolls and, at the marked rooms, checks
 * for and defeats the mid-boss, then fights the boss through its intro. clearStages reads
 * ROUTES[stage] step by step: a direction code goes to GameDriver.scroll, MID checks that the
 * expected mid-boss is present before playing and defeating the enemies, and BOSS hands over to
 * fightBoss.
 */
package tank3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.ne.valrevex.util.FlashString;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import tank3.event.BattleIntro;
import tank3.event.StageEndEvent;
import tank3.event.StageSelectEvent;

/**
 * テスト用: ステージの道を進み、中ボスとボスの部屋でイントロ、戦い、死を確かめる(G8)
 */
final class BossFights {
  /** 開始の部屋からの道順(0右 2下 4左 6上)。MID は中ボスの部屋、BOSS はボスの部屋に着いたところ */
  static final int MID = 1;
  /**
   * The marker values 1 and 9 stay apart from the direction codes 0, 2, 4 and 6.
   */
  static final int BOSS = 9;
  static final int[][] ROUTES = {
      { 0, 0, 0, 6, 6, 6, 6, MID, 4, 4, 4, BOSS },
      { 0, 2, 2, MID, 4, 6, 6, 6, BOSS },
      { 0, 2, 2, 2, 2, 4, MID, 6, 6, BOSS },
      { 4, 4, 4, 4, 2, MID, 2, 2, 2, BOSS },
      { 0, 2, MID, 0, 6, BOSS },
      { 2, 2, BOSS },
      { 0, 0, 6, 6, 6, BOSS },
      { 4, 4, 6, 6, 6, 6, BOSS },
      { 0, 0, 0, 0, 0, 6, 6, BOSS },
      { 6, MID, 6, MID, 6, 6, MID, 6, 6, BOSS } };
  /** ステージ9の道にいる中ボス */
  static final int[] STAGE9_MIDS = { 300, 304, 303 };

  /**
   * Reads the private message text of a FlashString by reflection.
   */
  private static String message(final Object flash) {
    return (String) GameDriver.read(flash, FlashString.class, "mMessage");
  }

  /** ステージを順に選び、道を進んで中ボスとボスを倒し、クリアしていく */
  static void clearStages(final GameDriver game, final int first, final int last) throws Exception {
    for (int stage = first; stage <= last; stage++) {
      game.selectStage(stage);
      int mids = 0;
      for (final int step : ROUTES[stage]) {
        if (step == MID) {
          // Stage 9 takes its mid-bosses in STAGE9_MIDS order, one per MID step; other stages use
          // 300 plus the stage, so stage 3 expects 303.
          final int type = stage == 9 ? STAGE9_MIDS[mids++] : 300 + stage;
          assertTrue("mid boss " + type, hasFoe(game, type));
          game.play(1500);
          game.defeatEnemies();
        } else if (step == BOSS) {
          fightBoss(game, stage);
        } else {
          game.scroll(step);
        }
      }
    }
  }

  private static boolean hasFoe(final GameDriver game, final int type) {
    for (int i = 0; i < game.enemies().size(); i++) {
      final GameCharacter c = game.enemies().get(i);
      if (c != null && c.getType() == type) {
        return true;
      }
    }
    return false;
  }

  static void fightBoss(final GameDriver game, final int stage) throws Exception {
    final MainView view = game.view;
    game.await("the intro", () -> game.event() instanceof BattleIntro);
    // The array is read once, and its second slot is filled later, so the boss's name is awaited
    // before it is checked.
    final Object[] flashes = (Object[]) GameDriver.read(game.event(), BattleIntro.class, "flashStrings");
    game.await("the boss's name", () -> flashes[1] != null);
    assertEquals("VS.", message(flashes[0]));
    assertEquals("\"" + SKM.getI18N().getString("boss" + stage) + "\"", message(flashes[1]));
    game.await("the fight", () -> game.event() == null);
    assertEquals(400 + stage, view.getBoss().getType());
    game.play(2000);
    game.defeatEnemies();
    game.await("the stage clear", () -> game.event() instanceof StageEndEvent);
    assertTrue(view.isStageCleared(stage));
    // Stages 0 to 8 go back to stage select at event phase 1; clearing stage 9 leads to the ending
    // phase instead.
    if (stage < 9) {
      game.await("the stage select", () -> game.event() instanceof StageSelectEvent && game.eventPhase() == 1);
    } else {
      game.await("the ending", () -> game.phase() == GameView.PHASE_ENDING);
    }
  }
}
