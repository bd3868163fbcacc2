/*
 * Drives TwitterClient's Swing dialogs end to end against a local stubs.twitter.TwitterServer that
 * is started once for the class on a free port and that twitter4j is pointed at. Each test starts
 * a tweet on its own thread, as a game thread would. The test thread then polls for dialogs by
 * title, reads the PIN from the authorization page named in the sign-in dialog, types the PIN, and
 * clicks buttons through the event thread. Every test gets a fresh settings file under a temporary
 * folder, so saved tokens do not carry over between tests. The server and its list of posted
 * statuses are shared by all tests.
 */
package jp.ne.valrevex.util.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.ne.valrevex.util.I18N;
import jp.ne.valrevex.util.Settings;
import jp.ne.valrevex.util.ui.Components;
import stubs.twitter.TwitterServer;

/**
 * TwitterClient のPINでのサインイン、ツイート、保存したトークン(Twitter のスタンドイン stubs.twitter.TwitterServer に対して)
 */
public class TwitterClientTest {
  /**
   * Dialog titles and button labels are looked up in this bundle, so the tests match the text the
   * client shows.
   */
  private static final I18N MESSAGES = new I18N("jp.ne.valrevex.util.resource.message.twitter");
  private static TwitterServer server;

  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  @BeforeClass
  public static void startServer() throws Exception {
    // Port 0 lets the server take any free port.
    server = new TwitterServer(0, TwitterServer.EXAMPLE_KEY, TwitterServer.EXAMPLE_SECRET);
    // Directs twitter4j to this server before any test creates a client.
    server.pointTwitter4j();
  }

  @AfterClass
  public static void stopServer() {
    // Stops the shared server after all tests of the class have run.
    server.stop();
  }

  private Settings settings() {
    // Each call builds settings on a file named app in this test's temporary folder; two calls in
    // one test read the same file, which is how theSavedTokenIsReadBackAfterARestart mimics a
    // restart.
    final Settings settings = new Settings(new File(mFolder.getRoot(), "app").getPath());
    settings.load();
    return settings;
  }

  /** ゲームのスレッドのように別のスレッドでツイートを始める(サインイン済みならツイートの画面で待つ) */
  private static void tweet(final Settings settings, final String text) {
    // tweet blocks while its modal dialogs are open, so it runs off the test thread, which must
    // stay free to find and click them.
    new Thread(() -> new TwitterClient(TwitterServer.EXAMPLE_KEY, TwitterServer.EXAMPLE_SECRET, settings)
        .tweet(text, null, "#tank3")).start();
  }

  /** タイトルのダイアログが出るのを待つ */
  private static Window dialog(final String title) throws Exception {
    // Polls up to 500 times at 20 ms intervals, about ten seconds, for a showing Dialog whose
    // title equals the given one exactly.
    for (int i = 0; i < 500; i++) {
      for (final Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
          // JOptionPane は表示されたイベントで値を初期化し直すので、それが済んでから押す
          Thread.sleep(200);
          // The empty task returns only after the events already queued on the event thread have
          // run.
          SwingUtilities.invokeAndWait(() -> {
          });
          return w;
        }
      }
      Thread.sleep(20);
    }
    // fail throws an AssertionError, so the return below is never reached.
    fail("no dialog " + title);
    return null;
  }

  /** ボタンを押し、ダイアログが閉じるのを待つ(モーダルのダイアログを開くボタンもあるので、押すのはイベントスレッドに任せる) */
  private static void click(final Window w, final String text) throws InterruptedException {
    // Takes the first button anywhere in the window whose text equals the label.
    final AbstractButton button = Components.find(w, AbstractButton.class, b -> text.equals(b.getText()));
    SwingUtilities.invokeLater(button::doClick);
    // Waits up to about ten seconds for the window to hide; if it stays open, the loop simply ends
    // without failing.
    for (int i = 0; i < 500 && w.isShowing(); i++) {
      Thread.sleep(20);
    }
  }

  /** 認可ページを開いてPINを読む */
  private static String pinOf(final Window signIn) throws Exception {
    // The authorization address is the text of the first JTextArea whose text starts with http.
    final String address = Components.find(signIn, JTextArea.class, a -> a.getText().startsWith("http")).getText();
    try (InputStream in = new URL(address).openStream()) {
      // Reads the whole page as UTF-8 and keeps only the digits between pin"> and the next <; (?s)
      // lets .* cross line breaks. If nothing matches, the whole page comes back unchanged.
      return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s).*pin\">([0-9]+)<.*", "$1");
    }
  }

  private static void enterPin(final Window signIn, final String pin) throws Exception {
    // The editable text field is the PIN field; its text is set on the event thread, like every
    // other Swing access here.
    SwingUtilities.invokeAndWait(() -> Components.find(signIn, JTextField.class, f -> f.isEditable()).setText(pin));
    click(signIn, MESSAGES.getString("auth_ok_button"));
  }

  /** ツイートの画面でツイートし、成功の知らせを閉じる */
  private static void post() throws Exception {
    // Posting opens a success notice, and that notice is dismissed in turn.
    click(dialog(MESSAGES.getString("tweet_title")), MESSAGES.getString("tweet_button"));
    click(dialog(MESSAGES.getString("tweet_success_title")), MESSAGES.getString("tweet_success_ok_button"));
    // サインインからの流れはイベントスレッドで終わる(ダイアログの文字を元に戻す)まで待つ
    SwingUtilities.invokeAndWait(() -> {
    });
  }

  @Test
  public void signInWithThePinAndPost() throws Exception {
    final Settings settings = settings();
    tweet(settings, "Hello");
    final Window signIn = dialog(MESSAGES.getString("oauth_title"));
    enterPin(signIn, pinOf(signIn));
    post();
    // The stored status is the text, a space, the hashtag, and a trailing space.
    assertTrue(server.getStatuses().contains("Hello #tank3 "));
    // A completed sign-in leaves the access token in the settings.
    assertTrue(settings.get("twitter_access_token") != null);
  }

  @Test
  public void signingOutMakesTheSameClientAskForTheSignInAgain() throws Exception {
    final Settings settings = settings();
    // One client serves all three tweets, so the test shows that sign-out makes this same instance
    // ask for sign-in again.
    final TwitterClient client = new TwitterClient(TwitterServer.EXAMPLE_KEY, TwitterServer.EXAMPLE_SECRET, settings);
    new Thread(() -> client.tweet("Once", null, null)).start();
    final Window signIn = dialog(MESSAGES.getString("oauth_title"));
    enterPin(signIn, pinOf(signIn));
    post();
    new Thread(() -> client.tweet("Twice", null, null)).start();
    // With a token held, the second tweet goes straight to the tweet dialog, whose sign-out button
    // opens a confirmation.
    click(dialog(MESSAGES.getString("tweet_title")), MESSAGES.getString("sign_out_button"));
    click(dialog(MESSAGES.getString("sign_out_title")), "OK");
    assertNull(settings.get("twitter_access_token"));
    new Thread(() -> client.tweet("Thrice", null, null)).start();
    // Cancelling the sign-in ends the third tweet without posting.
    click(dialog(MESSAGES.getString("oauth_title")), MESSAGES.getString("auth_cancel_button"));
    assertFalse(server.getStatuses().contains("Thrice "));
  }

  @Test
  public void aWrongPinIsRefused() throws Exception {
    final Settings settings = settings();
    // The server is shared, so the count before this test is the baseline.
    final int posted = server.getStatuses().size();
    tweet(settings, "Never");
    final Window signIn = dialog(MESSAGES.getString("oauth_title"));
    // The PIN the page gives is digits only, so "wrong" cannot match, and the client shows its PIN
    // error dialog.
    enterPin(signIn, "wrong");
    click(dialog(MESSAGES.getString("pin_error_title")), "OK");
    assertEquals(posted, server.getStatuses().size());
    assertNull(settings.get("twitter_access_token"));
  }

  @Test
  public void theSavedTokenIsReadBackAfterARestart() throws Exception {
    // The first tweet on a fresh settings file signs in and saves the token.
    tweet(settings(), "First");
    final Window signIn = dialog(MESSAGES.getString("oauth_title"));
    enterPin(signIn, pinOf(signIn));
    post();
    // 新しい起動: 設定ファイルから読んだトークン(秘密は u-z で始まる)で、サインインなしに投稿する
    tweet(settings(), "Again");
    // No sign-in dialog is handled here. If the saved token were not read, the tweet dialog would
    // never appear and dialog() would fail on tweet_title.
    post();
    assertTrue(server.getStatuses().contains("Again #tank3 "));
  }
}
