/*
 * Clears stage 0 by climbing to its boss and checks the cleared flag and a higher maximum energy,
 * then clears stage 9, whose boss leads into the ending and, after two Z presses, to the title.
 */
package tank3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

import tank3.event.EndingEvent;
import tank3.event.OpeningEvent;

/**
 * ステージクリア: 報酬とステージセレクトへの戻り、最後のステージのクリアからエンディング、タイトルへ(G9)
 */
public class StageClearTest {

  @Test
  public void aClearRewardsAndTheLastClearPlaysTheEndingToTheTitle() throws Exception {
    GameDriver.clearFiles();
    final GameDriver game = GameDriver.start();
    game.newGame(1);
    game.selectStage(0);
    final int maxEnergy = game.view.getMine().getMaxEnergy();
    // scroll(6) moves one room up, so four steps climb from the start room to where fightBoss is
    // run.
    for (int i = 0; i < 4; i++) {
      game.scroll(6);
    }
    BossFights.fightBoss(game, 0);
    assertTrue(game.view.isStageCleared(0));
    assertTrue("max energy up", maxEnergy < game.view.getMine().getMaxEnergy());

    game.view.markStageCleared(5);
    game.selectStage(9);
    // Stage 9's route: direction 4 once, six rooms up, then direction 0.
    for (final int step : new int[] { 4, 6, 6, 6, 6, 6, 6, 0 }) {
      game.scroll(step);
    }
    BossFights.fightBoss(game, 9);
    game.await("the ending's first picture", () -> game.event() instanceof EndingEvent && game.eventPhase() == 1
        && GameDriver.read(game.event(), EndingEvent.class, "stageImage") != null);
    assertNotNull("the picture of the cleared stage 0", GameDriver.read(game.event(), EndingEvent.class, "stageImage"));
    game.press(KeyEvent.VK_Z);
    game.await("the last words", () -> game.eventPhase() == 2);
    game.press(KeyEvent.VK_Z);
    game.await("the title", () -> game.event() instanceof OpeningEvent);
  }
}
