/*
 * Opens a ScoreFrame for the score given on the command line. The frame posts to a local score
 * address, or to a second argument, with impressions enabled up to 20, and the program exits when
 * registration finishes.
 */
package jp.ne.valrevex.util.ui;

import stubs.score.ScoreServer;

/**
 * 例: コマンドラインのスコアを ScoreFrame で登録する(スコアサーバのスタンドイン stubs.score.ScoreServer に送る)
 * 引数: スコア [送信先URL]
 */
public final class ScoreFrameExample {
  public static void main(final String[] args) {
    final String url = args.length > 1 ? args[1] : "http://127.0.0.1:8765/score";
    final ScoreFrame frame = new ScoreFrame(url, "http://127.0.0.1:8765/register", ScoreServer.EXAMPLE_KEY,
        Integer.parseInt(args[0]), "example");
    frame.setImpressionEnable(true);
    frame.setImpressionMax(20);
    frame.setRankingUrl("http://127.0.0.1:8765/ranking");
    frame.setHandler(() -> {
      System.out.println("registration finished");
      // System.exit ends the JVM, and the open frame with it.
      System.exit(0);
    });
    frame.setup();
    frame.open();
  }
}
