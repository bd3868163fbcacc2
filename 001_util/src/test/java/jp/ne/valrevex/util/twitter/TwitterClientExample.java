package jp.ne.valrevex.util.twitter;

import jp.ne.valrevex.util.Settings;
import stubs.twitter.TwitterServer;

/**
 * 例: TwitterClient でテキストをツイートする(PINでサインインし、トークンは設定ファイル twitter_example に保つ)
 * twitter4j はシステムプロパティで Twitter のスタンドイン stubs.twitter.TwitterServer に向ける
 * 引数: テキスト
 */
public final class TwitterClientExample {
  public static void main(final String[] args) {
    final Settings settings = new Settings("twitter_example");
    settings.load();
    // Give the text as args[0]; with no argument this throws before any dialog is shown.
    new TwitterClient(TwitterServer.EXAMPLE_KEY, TwitterServer.EXAMPLE_SECRET, settings)
        .tweet(args[0], "http://127.0.0.1/game/", "#tank3");
  }
}
