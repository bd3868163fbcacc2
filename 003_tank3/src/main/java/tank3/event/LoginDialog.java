/*
 * Builds a login dialog whose name and password fields start with ServerConnector's saved values,
 * and checks the entry when OK is pressed or Enter is typed in either field. A valid entry is
 * stored in playerName and password, input is disabled and finished is set. Cancel sets both
 * cancelled and finished and disposes the dialog. The state is exposed through isFinished,
 * isCancelled and the getters, and setInputEnabled(true) clears finished and connecting for
 * another attempt.
 */
package tank3.event;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

final class LoginDialog
    extends JDialog
    implements ActionListener
{
  private JTextField nameField;
  private JPasswordField passwordField;
  private JButton okButton;
  private JLabel messageLabel;

  private JPanel messagePanel = new JPanel();

  /**
   * True after a valid entry is submitted; while set, actionPerformed ignores every command,
   * including cancel and explain.
   */
  private boolean connecting;
  /**
   * Set for both a submitted entry and a cancel, so isCancelled is what tells the two outcomes
   * apart.
   */
  private boolean finished;
  private boolean cancelled;

  private String playerName;
  private String password;

  LoginDialog(JFrame parent)
  {
    super(parent);
    Container cp = getContentPane();
    cp.setLayout(new BorderLayout());

    messageLabel = new JLabel("以下のデータを入力してください。");
    messagePanel.add(messageLabel);
    cp.add(messagePanel, BorderLayout.NORTH);

    JPanel dialogPanel = new JPanel(new BorderLayout());
    JPanel left = new JPanel(new GridLayout(2, 1));
    JPanel right = new JPanel(new GridLayout(2, 1));

    JLabel nameLabel = new JLabel("コードネーム");
    // Both fields share the "ok" command, so pressing Enter in either one submits exactly like the
    // OK button.
    nameField = new JTextField(ServerConnector.getSavedName(), 16);
    nameField.addActionListener(this);
    nameField.setActionCommand("ok");
    left.add(nameLabel);
    right.add(nameField);

    JLabel passwordLabel = new JLabel("パスワード");
    passwordField = new JPasswordField(ServerConnector.getSavedPassword(), 16);
    passwordField.setEchoChar('*');
    passwordField.addActionListener(this);
    passwordField.setActionCommand("ok");
    left.add(passwordLabel);
    right.add(passwordField);

    dialogPanel.add(left, BorderLayout.WEST);
    dialogPanel.add(right, BorderLayout.CENTER);
    cp.add(dialogPanel, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel();
    okButton = new JButton("OK");
    okButton.setActionCommand("ok");
    okButton.addActionListener(this);
    buttonPanel.add(okButton);

    JButton explainButton = new JButton("説明");
    explainButton.setActionCommand("explain");
    explainButton.addActionListener(this);
    buttonPanel.add(explainButton);

    JButton cancelButton = new JButton("キャンセル");
    cancelButton.setActionCommand("finish");
    cancelButton.addActionListener(this);
    buttonPanel.add(cancelButton);

    cp.add(buttonPanel, BorderLayout.SOUTH);

    pack();
    centerWindow(this);
    addWindowListener(new CloseListener(this));
    // Called last because it reads the fields and the button, which must already exist, and it
    // resets finished and connecting to false.
    setInputEnabled(true);
  }

  /**
   * Halving with a right shift centres the window, then it is raised 20 pixels; for a
   * 1920-pixel-wide screen and a 300-pixel window, x is (1920-300)>>1 = 810.
   */
  private static void centerWindow(Window window)
  {
    window.pack();
    Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension wd = window.getSize();
    window.setLocation((ss.width - wd.width) >> 1,
                        ((ss.height - wd.height) >> 1) - 20);
  }

  public final boolean isFinished()
  {
    return finished;
  }

  public final boolean isCancelled()
  {
    return cancelled;
  }

  /**
   * Re-adds the message panel and packs again so the dialog resizes to fit the new, possibly
   * longer, message text, then centres it again.
   */
  private void relayout()
  {
    remove(messagePanel);
    getContentPane().add(messagePanel, BorderLayout.NORTH);
    pack();
    centerWindow(this);
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    if (connecting)
    {
      return;
    }
    String command = e.getActionCommand();
    if (command.equals("explain"))
    {
      //説明
      String explain = "<html>"
        + "データのセーブ・ロードには、Acme's"
        + "ゲームのユーザ登録（無料）が必要です。<br>"
        + "<br>"
        + "すでにユーザ登録をされている方は、"
        + "コードネームとパスワードを入力して<br>"
        + "OKボタンを押してください。<br>"
        + "<br>"
        + "ユーザ登録をされていない方は、"
        + "作者ホームページでユーザ登録をしてください。<br>"
        + "<br>"
        + "データのセーブやロードをやめる場合はキャンセルボタンを押してください。<br>"
        + "<br>"
        + "<b>注意</b><br>"
        + "&nbsp;&nbsp;・OKボタンを押す前に、インターネットに接続してください。<br></html>";
      JLabel label = new JLabel();
      label.setBackground(new Color(210, 210, 210));
      label.setFont(new Font("Monospaced", Font.PLAIN, 14));
      label.setText(explain);
      JOptionPane.showMessageDialog(this, label,
                                    "入力の説明",
                                    JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    else if (command.equals("finish"))
    {
      cancel();
      return;
    }
    else if (command.equals("ok"))
    {
      //OKボタン
      String name = nameField.getText();
      char[] password = passwordField.getPassword();
      // An empty or null char array becomes "", so the empty-password check below needs only a
      // length test.
      String password2 = (password == null || password.length == 0) ? "": new String(password);

      if (name == null || name.length() == 0)
      {
        messageLabel.setText("コードネームが入力されていません。");
        relayout();
        return;
      }
      if (password2.length() == 0)
      {
        //パスワードチェック
        messageLabel.setText("パスワードが入力されていません。");
        relayout();
        return;
      }

      //使用不可文字
      if (ServerConnector.containsForbiddenChar(name))
      {
        messageLabel.setText("使用不可の文字があります。");
        relayout();
        return;
      }
      //空白のみの文字列はエラー
      int len = name.length();
      boolean allSpace = true;
      StringBuffer sb = new StringBuffer();
      // Copies at most the first 16 characters, so a 20-character name is stored cut down to 16;
      // only those characters are tested, and only the plain space counts as blank.
      for (int i = 0; i < len && i < 16; i++)
      {
        char c = name.charAt(i);
        if (c != ' ')
        {
          allSpace = false;
        }
        sb.append(c);
      }
      // コードネームが空白のみの場合はエラー
      if (allSpace)
      {
        messageLabel.setText("空白のみの名前は無効です。");
        relayout();
        return;
      }

      this.playerName = sb.toString();

      this.password  = password2;
      //UIを更新
      setInputEnabled(false);
      setTitle("通信中...");
      connecting = true;

      //通信を開始
      finished = true;
    }
  }

  final String getPlayerName()
  {
    return playerName;
  }

  final String getPassword()
  {
    return password;
  }

  /**
   * Passing false only disables the controls; finished keeps its value, so a submitted entry stays
   * marked finished.
   */
  public final void setInputEnabled(boolean c)
  {
    nameField.setEnabled(c);
    passwordField.setEnabled(c);
    okButton.setEnabled(c);
    setTitle("認証");
    connecting = false;
    if (c)
    {
      finished = false;
    }
  }

  /**
   * Disposing without clearing playerName or password leaves any earlier values readable through
   * the getters.
   */
  final void cancel()
  {
    cancelled = true;
    finished = true;
    dispose();
  }
}
