/*
 * Clears the save files, starts a game in mode 1, and fights through stages 0 to 4 with
 * BossFights.
 */
package tank3;

import org.junit.Test;

/**
 * ステージ0-4の中ボスとボス(G8)
 */
public class EarlyBossesTest {

  @Test
  public void theMidBossesAndBossesOfStages0To4AreMetFoughtAndDefeated() throws Exception {
    GameDriver.clearFiles();
    final GameDriver game = GameDriver.start();
    game.newGame(1);
    BossFights.clearStages(game, 0, 4);
  }
}
