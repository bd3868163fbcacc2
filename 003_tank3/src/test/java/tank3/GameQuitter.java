/*
 * Child process for QuitTest: starts the game and ends it as args[0] says, by Esc after sound and
 * BGM are switched off, or by Quit on the game-over menu.
 */
package tank3;

import java.awt.event.KeyEvent;

import tank3.event.GameoverEvent;

/**
 * テスト用の子プロセス: ゲームを起動し、引数の方法で終了させる(終了はプロセスを終わらせる)
 * esc: 効果音とBGMを切ってから Esc / gameover: ゲームオーバーで Quit
 */
public final class GameQuitter {
  public static void main(final String[] args) {
    try {
      final GameDriver game = GameDriver.start();
      if (args[0].equals("esc")) {
        game.press(KeyEvent.VK_F4);
        game.await("sound off", () -> !game.view.getSoundPlayer().isPlayable());
        game.press(KeyEvent.VK_F5);
        game.await("BGM off", () -> !game.view.getBgmPlayer().isPlayable());
        game.press(KeyEvent.VK_ESCAPE);
      } else {
        game.newGame(1);
        game.startStage();
        final TankBase mine = (TankBase) game.view.getMine();
        mine.damaged(mine.getMaxEnergy() * 10, mine);
        game.await("game over", () -> game.event() instanceof GameoverEvent && game.eventPhase() == 1);
        game.press(KeyEvent.VK_DOWN);
        game.press(KeyEvent.VK_DOWN);
        game.press(KeyEvent.VK_Z);
      }
      // Reached only if the game did not end the process; exit code 3 after ten seconds marks that
      // case, and 2 marks any thrown error.
      Thread.sleep(10000);
      System.exit(3);
    } catch (final Throwable e) {
      e.printStackTrace();
      System.exit(2);
    }
  }
}
