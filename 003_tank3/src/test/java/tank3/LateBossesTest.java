/*
 * Starts a Normal game, marks stage 0 cleared so Level 2 opens, and has BossFights clear stages 5
 * through 9.
 */
package tank3;

import org.junit.Test;

/**
 * ステージ5-9の中ボスとボス(G8)。ステージ0のクリアで Level 2 が開く
 */
public class LateBossesTest {

  @Test
  public void theMidBossesAndBossesOfStages5To9AreMetFoughtAndDefeated() throws Exception {
    GameDriver.clearFiles();
    final GameDriver game = GameDriver.start();
    game.newGame(1);
    game.view.markStageCleared(0);
    BossFights.clearStages(game, 5, 9);
  }
}
