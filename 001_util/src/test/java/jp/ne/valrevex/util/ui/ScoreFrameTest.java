/*
 * Registers scores through ScoreFrame's form against a local stubs.score.ScoreServer shared by all
 * tests, and reads the outcome from the frame's main label. send fills in the name and password
 * and clicks send within one event-thread task, then polls until the label leaves its input
 * prompt. The server keeps every score and name that earlier sends stored.
 */
package jp.ne.valrevex.util.ui;

import static org.junit.Assert.assertEquals;


import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.valrevex.util.I18N;
import stubs.score.ScoreServer;

/**
 * ScoreFrame のスコア登録(スコアサーバのスタンドイン stubs.score.ScoreServer に送る)
 */
public class ScoreFrameTest {
  private static final I18N MESSAGES = new I18N("jp.ne.valrevex.util.resource.message.register_score");
  private static final I18N STATES = new I18N("jp.ne.valrevex.util.resource.message.state_message");
  private static ScoreServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = new ScoreServer(0, ScoreServer.EXAMPLE_KEY);
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /** フォームに入力して送信ボタンを押し、メインのラベルの文字列が変わるのを待つ */
  private static String send(final int score, final String name, final String password) throws Exception {
    // The score URL and the register URL both point at the same server.
    final ScoreFrame frame = new ScoreFrame(server.getUrl(), server.getUrl(), ScoreServer.EXAMPLE_KEY, score, "d");
    frame.setup();
    // The label is found by its prompt text before sending, because after sending its text changes
    // and it could no longer be found that way.
    final JLabel label = Components.find(frame, JLabel.class, l -> MESSAGES.getString("input_label").equals(l.getText()));
    SwingUtilities.invokeAndWait(() -> {
      Components.find(frame, ExJTextField.class, f -> true).setText(name);
      Components.find(frame, JPasswordField.class, f -> true).setText(password);
      Components.find(frame, AbstractButton.class, b -> MESSAGES.getString("send_button").equals(b.getText())).doClick();
    });
    // Waits up to about four seconds; if the text never changes, the prompt itself is returned and
    // the assertion fails on it.
    for (int i = 0; i < 200 && MESSAGES.getString("input_label").equals(label.getText()); i++) {
      Thread.sleep(20);
    }
    frame.dispose();
    return label.getText();
  }

  @Test
  public void aFirstScoreIsRegisteredWithItsRank() throws Exception {
    assertEquals(MESSAGES.getString("rankin_top"), send(500, "first", "pass"));
    // 500 ranks first; 300 comes after it, so $rank in the message is replaced by 2.
    assertEquals(MESSAGES.getString("rankin_ten").replace("$rank", "2"), send(300, "second", "word"));
  }

  @Test
  public void aKnownNameWithAnotherPasswordGetsTheCertificateError() throws Exception {
    // The first send stores owner with the password secret; a later send for owner with another
    // password is refused.
    send(100, "owner", "secret");
    assertEquals(STATES.getString("ERROR_CERT_FAILED"), send(900, "owner", "guess"));
  }

  @Test
  public void theFormRefusesAnInvalidNameWithoutSending() throws Exception {
    final int posts = server.getPostCount();
    // An empty name and a name with a comma are refused by the form, and the unchanged post count
    // shows that nothing reached the server.
    assertEquals(MESSAGES.getString("error_no_codename"), send(100, "", "pass"));
    assertEquals(MESSAGES.getString("error_invalid_letter"), send(100, "a,b", "pass"));
    assertEquals(posts, server.getPostCount());
  }
}
