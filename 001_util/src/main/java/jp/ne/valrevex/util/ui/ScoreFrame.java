/*
 * Shows a Swing window where the player enters a name, a password and, if enabled, a short
 * impression, then posts the score to a server and shows the returned rank. Callers build it with
 * the constructor, call the setters that shape the UI (ranking URL, impression options, encryption
 * type, handler) before setup(), then call open(). A send is checked in actionPerformed, runs on a
 * worker thread through sendScore, connectScoreCGI and createSendData, and mIsSending blocks a
 * second send until it ends. The static name and password are kept across instances so the next
 * frame is prefilled, and close() marks the frame finished and calls the handler.
 */
package jp.ne.valrevex.util.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.LineBorder;

import jp.ne.valrevex.util.CTool;
import jp.ne.valrevex.util.ConnectUtil;
import jp.ne.valrevex.util.I18N;
import jp.ne.valrevex.util.MineUtil;
import jp.ne.valrevex.util.RTool;
import jp.ne.valrevex.util.RuntimeFuncs;
import jp.ne.valrevex.util.WindowFuncs;

/**
 * スコアフレーム（スコアを送信するボタンが配置されたフレーム）
 */
public class ScoreFrame extends JFrame implements ActionListener {

    /** エンコードなし */
    public final static int TYPE_ENC_NONE = 0;
    /** エンコードC */
    public final static int TYPE_ENC_C = 1;
    /** エンコードR */
    public final static int TYPE_ENC_R = 2;

    /**
     * Bundle name handed to I18N; every label, title and message in the frame is looked up from it
     * by key.
     */
    private final static String sMessageRes = "jp.ne.valrevex.util.resource.message.register_score";
    /**
     * Static, so the last name and password that passed validation outlive this frame and prefill
     * the fields of the next one built by setup().
     */
    private static String sUid; // ユーザ名
    private static String sPwd; // パスワード

    /**
     * Defaults to C-encryption; setEncType must be called before a send to change how
     * createSendData treats the password.
     */
    private int mEncType = TYPE_ENC_C;

    private ExJTextField mUidTf; // ユーザ名の入力フィールド
    private JPasswordField mPwdTf; // パスワードの入力フィールド

    private ExJTextArea mImpressionArea; // 感想入力エリア

    private JButton mSendScoreButton; // ランキング送信ボタン

    private JLabel mMainLabel;
    private String mMessage;

    /**
     * Set true just before the worker thread starts and false near the end of sendScore; while
     * true, actionPerformed ignores sending, closing and subclass commands.
     */
    private boolean mIsSending;// 送信中か

    /** 終了しているか */
    private boolean mIsFinished;
    /** 感想入力を使うか */
    private boolean mIsImpressionEnabled;
    /** 感想の最大長さ */
    private int mImpressionMax;

    private int mScore; // 送信するスコア

    /**
     * Stays 0 until a send returns a rank of 1 or more, and is reset to 0 before each new send;
     * the ranking button sends it as the rank parameter.
     */
    private int mRank; // 送信後の順位

    private String mDetail;// スコア、ユーザ以外の情報

    private String mRegisterUserUrl; //ユーザの登録

    private String mRankingUrl; // ランキングを見る等URL

    private ConnectUtil mConnectUtil; //接続処理用

    private I18N mI18N;

    /** 暗号化等に使うかぎ */
    private String mKey;

    private ScoreRegisterHandler mHandler;

    /**
     * Created once and reused, because resizeFrame removes and re-adds this same panel to force a
     * relayout.
     */
    private JPanel mMainLabelPanel = new JPanel();

    /**
     * Only the components listed here are disabled while a send runs; the register, explain and
     * ranking buttons stay usable.
     */
    private ArrayList<Component> mUiList;

    /**
     * コンストラクタ
     * @param sendScoreUrl スコア送信CGIへのURL
     * @param registerUserUrl ユーザ登録CGIへのURL
     * @param key 暗号化等に使うキー
     * @param score スコア
     * @param detail スコア、ユーザ以外の情報
     */
    public ScoreFrame(String sendScoreUrl,
                      String registerUserUrl,
                      String key,
                      int score,
                      String detail) {
        mI18N = new I18N(sMessageRes);
        String title = mI18N.getString("title");
        // The $score placeholder in the localized title is replaced, so a score of 1200 shows as
        // 1200 in the window title.
        title = title.replace("$score", "" + score);
        setTitle(title);

        mKey = key;
        mConnectUtil = new ConnectUtil();
        mConnectUtil.setServerInfo(sendScoreUrl);
        mConnectUtil.setSendEncoding("UTF-8");

        mRegisterUserUrl = registerUserUrl;

        mScore = score;
        // A null detail becomes empty so the send data never carries the text null.
        mDetail = (detail == null) ? "" : detail;

        // 感想の最大値
        mImpressionMax = 50;

        mUiList = new ArrayList<Component>();
    }

    /**
     * ランキングのURLを設定
     * @param url ランキングのurl
     */
    public void setRankingUrl(String url) {
        mRankingUrl = url;
    }

    /**
     * 感想入力を可能にする
     * @param f 可能にするならtrue
     */
    public void setImpressionEnable(boolean f) {
        mIsImpressionEnabled = f;
    }

    /**
     * 入力可能な感想文字数の最大を設定する
     * @param max 文字数
     */
    public void setImpressionMax(int max) {
        mImpressionMax = max;
    }

    /**
     * 画面ごとによって異なる処理を行うハンドラーを設定する。
     * @param handler ハンドラー
     */
    public void setHandler(ScoreRegisterHandler handler) {
        mHandler = handler;
    }

    /**
     * 暗号化の形式を設定する。
     * @param type CTool時にはTYPE_ENC_C。 RTool時にはTYPE_ENC_R。<br>
     *             暗号化せずにそのまま送信するTYPE_ENC_NONE
     */
    public void setEncType(int type) {
        mEncType = type;
    }

    /**
     * フレーム内にUIを構築する。
     */
    public void setup() {
        Container pane = getContentPane();
        // Clears the content pane so setup builds the UI from scratch.
        pane.removeAll();
        pane.setLayout(new BorderLayout());

        mMainLabel = new JLabel(mI18N.getString("input_label"));
        mMainLabelPanel.add(mMainLabel);

        pane.add(mMainLabelPanel, BorderLayout.NORTH);

        // ユーザ名を入力させる
        JPanel labelAndInputPanel = new JPanel(new BorderLayout());
        JPanel labelPanel = new JPanel(new GridLayout(2, 1));
        JPanel inputPanel = new JPanel(new GridLayout(2, 1));

        // ユーザ名と入力フィールド
        JLabel uidLabel = new JLabel(mI18N.getString("codename"));
        mUidTf = new ExJTextField(sUid, 16);
        // Enter in this field reaches actionPerformed with a command that normally matches no
        // button command, so it goes down the same path as the send button.
        mUidTf.addActionListener(this);
        // 最大長さを設定する。
        mUidTf.setMaxLength(MineUtil.NAME_MAX);

        labelPanel.add(uidLabel);
        inputPanel.add(mUidTf);

        // パスワード
        JLabel pwdLabel = new JLabel(mI18N.getString("password"));
        mPwdTf = new JPasswordField(sPwd, 16);
        mPwdTf.setEchoChar('*');
        mPwdTf.addActionListener(this);

        labelPanel.add(pwdLabel);
        inputPanel.add(mPwdTf);

        labelAndInputPanel.add(labelPanel, BorderLayout.WEST);
        labelAndInputPanel.add(inputPanel, BorderLayout.CENTER);

        // Subclass hook; when impressions are enabled the panel is moved below the impression
        // area, whose panel then takes this SOUTH slot.
        JPanel additionalPanel = getAdditionalUIPanel();
        if (additionalPanel != null) {
            labelAndInputPanel.add(additionalPanel, BorderLayout.SOUTH);
        }

        if (mIsImpressionEnabled) {
            // 感想のテキストエリア
            JPanel impressionPanel = new JPanel(new BorderLayout());
            JLabel impressionLabel = new JLabel(mI18N.getString("impression"));
            mImpressionArea = new ExJTextArea(3, 5);
            mImpressionArea.setMaxLength(mImpressionMax);
            String hint = mI18N.getString("impression_max");
            hint = hint.replace("$max", "" + mImpressionMax);
            mImpressionArea.setHint(hint);
            mImpressionArea.setBorder(new LineBorder(Color.GRAY));

            impressionPanel.add(impressionLabel, BorderLayout.NORTH);
            impressionPanel.add(mImpressionArea, BorderLayout.CENTER);
            if (additionalPanel != null) {
                impressionPanel.add(additionalPanel, BorderLayout.SOUTH);
            }

            labelAndInputPanel.add(impressionPanel, BorderLayout.SOUTH);

            addToUiList(mImpressionArea);
        }

        pane.add(labelAndInputPanel, BorderLayout.CENTER);

        // ボタン
        JPanel buttonPanel = new JPanel(new FlowLayout());
        mSendScoreButton = new JButton(mI18N.getString("send_button"));
        mSendScoreButton.setActionCommand("send_score");
        mSendScoreButton.addActionListener(this);
        buttonPanel.add(mSendScoreButton);

        JButton explainButton = new JButton(mI18N.getString("explain_button"));
        explainButton.setActionCommand("explain");
        explainButton.addActionListener(this);
        buttonPanel.add(explainButton);

        JButton registerButton = new JButton(mI18N.getString("register_button"));
        registerButton.setActionCommand("register");
        registerButton.addActionListener(this);
        buttonPanel.add(registerButton);

        // The ranking button exists only if setRankingUrl was called before setup.
        if (mRankingUrl != null) {
            JButton rankingButton = new JButton(mI18N.getString("ranking_button"));
            rankingButton.setActionCommand("ranking");
            rankingButton.addActionListener(this);
            buttonPanel.add(rankingButton);
        }

        JButton closeButton = new JButton(mI18N.getString("close_button"));
        closeButton.setActionCommand("finish");
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);

        pane.add(buttonPanel, BorderLayout.SOUTH);

        // ウィンドウの幅を調整
        pack();

        // The list is filled after pack; only these components, plus the impression area, are
        // toggled by setUiEnabled.
        addToUiList(mUidTf);
        addToUiList(mPwdTf);
        addToUiList(mSendScoreButton);
        addToUiList(closeButton);

        WindowFuncs.centering(this);

        // ウィンドウの×ボタンを押したときの処理
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                // Routing the window's close box through close() means the handler runs the same
                // way as with the close button.
                close();
            }
        });
    }

    /**
     * Returns no extra panel by default; subclasses override it to add inputs below the name and
     * password rows.
     */
    protected JPanel getAdditionalUIPanel() {
        return  null;
    }

    /**
     * スコアCGIにスコアを送信するので、その際のデータを生成する。
     * そのまま送信する場合にもこのデータが使われる。
     * @param userId ユーザのID
     * @param password パスワード
     * @return 送信する文字列（password引数を加工したもの）
     */
    protected String createSendData(String userId, String password) {
        // Builds the body as argc= then name, password, score and detail joined by tabs; for name
        // abc, score 1200 and empty detail it is argc=abc, tab, the password text, tab, 1200, tab.
        String cpass = password;

        if (mEncType == TYPE_ENC_C) {
            cpass = CTool.encrypt(password, mKey);
        } else if (mEncType == TYPE_ENC_R) {
            // Under R an empty password is sent empty, while under C it is always passed to CTool.
            if (!(password.equals(""))) {
                // The key must be two decimal integers joined by a dot, such as 17.3233 giving
                // e=17 and n=3233; a key without that form throws from split indexing or parseInt.
                String[] tokens = mKey.split("\\.");
                int e = Integer.parseInt(tokens[0]); //公開鍵
                int n = Integer.parseInt(tokens[1]); //暗号化に使う数
                cpass = RTool.encrypt(password, e, n);
            }
        }

        StringBuilder data = new StringBuilder("argc=");
        data.append(userId);
        data.append("\t");
        data.append(cpass);
        data.append("\t");
        data.append(mScore);
        data.append("\t");
        data.append(mDetail);
        return data.toString();
    }

    /**
     * ネットに接続しスコア送信CGIを呼び出す。
     * @param userId ユーザID
     * @param password パスワード
     * @return 返り値<br>
     * -3: サーバーが接続できないとき<br>
     * 0以上: ランキングでの順位<br>
     */
    private final int connectScoreCGI(String userId, String password) {
        String data = createSendData(userId, password);

        // 感想の送信
        if (mIsImpressionEnabled) {
            // Read from the area created in setup, so impressions must have been enabled before
            // setup as well as now.
            String impr = mImpressionArea.getText();
            // 感想の入力がある場合のみ送信します
            if (impr.length() != 0) {
                // 既にtabは送っているかもしれないので、
                // 最後の文字を取得してtabでない場合のみtabを送ります。
                // 感想の入力がある時のみtabを加えます。
                if (!("\t".equals("" + data.charAt(data.length() - 1)))) {
                    data += "\t";
                }
                data += impr;
            }
        }

        // A null reply from the connection is reported as ERROR_CONNECTION.
        String retStr = mConnectUtil.connectUrl(data);
        if (retStr == null) {
            return ConnectUtil.ERROR_CONNECTION; // 応答が得られなかった場合
        }

        int ret = 0;
        try {
            // The reply must be a plain integer such as 5; any other text, including surrounding
            // whitespace, is also reported as ERROR_CONNECTION.
            ret = Integer.parseInt(retStr);
        } catch (Exception e) {
            return ConnectUtil.ERROR_CONNECTION; // 応答が数値でなかった場合
        }
        return ret;
    }

    /**
     * スコアをサーバに送信する。
     * @param userId ユーザID
     * @param password パスワード
     */
    private void sendScore(String userId, String password) {
        String title;
        title = mI18N.getString("title_result");

        int ans = connectScoreCGI(userId, password);

        // Zero or less is a state code described by ConnectUtil; 1 gives the top message, 2 to 10
        // the top-ten message, and 11 or more the general one, so 7 shows rankin_ten with $rank
        // replaced by 7.
        if (ans <= 0) {
            title = ConnectUtil.getStateTitle(ans);
            mMessage = ConnectUtil.getStateMessage(ans); 
        } else if (ans == 1) {
            mMessage = mI18N.getString("rankin_top");
        } else if (ans < 11) {
            mMessage = mI18N.getString("rankin_ten");
            mMessage = mMessage.replace("$rank", "" + ans);
        } else {
            mMessage = mI18N.getString("rankin");
            mMessage = mMessage.replace("$rank", "" + ans);
        }
        // Only a real rank is kept, so an error leaves mRank at the 0 set before sending.
        if (1 <= ans) {
            mRank = ans;
        }

        setTitle(title);
        mMainLabel.setText(mMessage);
        resizeFrame();
        WindowFuncs.centering(this);
        // Clears the flag so commands are accepted again; the worker thread re-enables the
        // components right after this returns.
        mIsSending = false;
        mUidTf.requestFocus();
    }

    /**
     * 終わっているかを返す。
     * @return 終了しているならtrue
     */
    public boolean isFinished() {
        return mIsFinished;
    }

    /**
     * フレームをリサイズする
     */
    private void resizeFrame() {
        // Removing and re-adding the label panel, then packing, makes the frame grow or shrink to
        // fit a new message length.
        remove(mMainLabelPanel);
        getContentPane().add(mMainLabelPanel, BorderLayout.NORTH);
        pack();
        WindowFuncs.centering(this);
    }

    /**
     * メインラベルに文字列を表示る。
     * メインの文字数によっては実行する必要がある。
     * @param message 表示する文字列
     */
    protected void showMessageOnLabel(String message) {
        // Use this instead of setting the label text directly so the frame is resized for the new
        // text.
        mMainLabel.setText(message);
        resizeFrame();
    }

    /**
     * 入力チェックなど行う前に呼ばれる。
     * @param command コマンド
     * @return 処理を終了する場合はtrue
     */
    protected boolean commandProc(String command) {
        // Called after the close check and before validation; a subclass returns true to consume
        // its own command and stop the send.
        return false;
    }

    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();

        // Register, ranking and explain are handled before the mIsSending check, so they work
        // during a send.
        if (command.equals("register")) {
            RuntimeFuncs.openBrowser(mRegisterUserUrl);
            return;
        }

        if (command.equals("ranking")) {
            // 順位が表示されるようにパラメータを追加する。
            String rankingUrl = mRankingUrl;
            // A URL with no query gets ?rank=3 for rank 3, while one that already has a query gets
            // &rank=3.
            if (rankingUrl.indexOf("?") == -1) {
                rankingUrl += "?";
            } else {
                rankingUrl += "&";
            }
            RuntimeFuncs.openBrowser(rankingUrl + "rank=" + mRank);
            return;
        }

        if (command.equals("explain")) {
            JLabel explainLabel = new JLabel();
            explainLabel.setBackground(new Color(210, 210, 210));
            explainLabel.setFont(new Font("Monospaced", Font.PLAIN, 14));

            String explain = mI18N.getString("explain");
            // Fills the help text with the name length limit and the characters MineUtil rejects.
            explain = explain.replace("$max_name_length", "" + MineUtil.NAME_MAX);
            explain = explain.replace(
                    "$invalid_letters", MineUtil.getInvalidLetters());
            explainLabel.setText(explain);

            JOptionPane.showMessageDialog(
                    this, explainLabel,
                    mI18N.getString("title_explain"),
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if (mIsSending) {
            // 送信中の処理があるのでreturn
            return;
        }

        if (command.equals("finish")) {
            close();
            return;
        }

        if (commandProc(command)) {
            return;
        }

        // Validation runs in order: empty name, rejected characters, URL text, spaces only, then
        // lengths; the first failure shows its message and stops.
        String uid = mUidTf.getText();
        String pwd = "";
        char[] pwdChars = mPwdTf.getPassword();
        if (pwdChars != null && pwdChars.length != 0) {
            pwd = new String(pwdChars);
        }

        String impr = "";
        if (mIsImpressionEnabled) {
            impr = mImpressionArea.getText();
        }

        if (uid == null || uid.length() == 0) {
            mMainLabel.setText(mI18N.getString("error_no_codename"));
            resizeFrame();
            return;
        } else if (MineUtil.includesInvalidLetter(uid)
                || MineUtil.includesInvalidLetter(pwd)
                || MineUtil.includesInvalidLetter(impr)) {
            mMainLabel.setText(mI18N.getString("error_invalid_letter"));
            resizeFrame();
            return;
        }

        // http://を含むものは却下する
        if (uid.indexOf("ttp://") != -1 || uid.indexOf("ttps://") != -1
                || impr.indexOf("ttp://") != -1 || impr.indexOf("ttps://") != -1) {
            mMainLabel.setText(mI18N.getString("error_include_url"));
            resizeFrame();
            return;
        }

        // 空白のみのユーザ名を却下する
        int len = uid.length();
        boolean onlySpace = true;
        StringBuffer tmp = new StringBuffer();
        // Copies at most NAME_MAX characters, so longer names are cut; only the ASCII space counts
        // as blank, so a name of tabs passes.
        for (int i = 0; i < len && i < MineUtil.NAME_MAX; i++) {
            char c = uid.charAt(i);
            if (c != ' ') {
                onlySpace = false;
            }
            tmp.append(c);
        }

        if (onlySpace) {
            mMainLabel.setText(mI18N.getString("error_space_name"));
            resizeFrame();
            return;
        }

        String userId = tmp.toString();
        if (MineUtil.NAME_MAX < userId.length()) {
            mMainLabel.setText(mI18N.getString("error_too_long_name"));
            resizeFrame();
            return;
        }

        // Passwords are not cut, so one longer than PASSWORD_MAX is rejected.
        if (MineUtil.PASSWORD_MAX < pwd.length()) {
            mMainLabel.setText(mI18N.getString("error_too_long_password"));
            resizeFrame();
            return;
        }

        // Stored before the thread starts; the thread reads these static fields, and later frames
        // prefill from them.
        sUid = userId;
        sPwd = pwd;

        // Reset so a ranking request during or after a failed send carries rank 0.
        mRank = 0;
        setTitle(mI18N.getString("connecting"));
        mIsSending = true;

        // ネット接続で画面が止まらないよう別スレッドで送信する。
        // 送信中はUIを無効にする。
        new Thread() {
            @Override
            public void run() {
                setUiEnabled(false);

                sendScore(sUid, sPwd);

                setUiEnabled(true);
            }
        }.start();
    }

    protected void addToUiList(Component c) {
        mUiList.add(c);
    }

    /**
     * ユーザインターフェースをdisableまたはenableする。
     * @param f  enableにする場合はtrue
     */
    protected void setUiEnabled(boolean f) {
        for (int i = 0; i < mUiList.size(); i++) {
            mUiList.get(i).setEnabled(f);
        }
    }

    /**
     * フレームを開く。
     */
    public void open() {
        setVisible(true);
    }

    /**
     * フレームを閉じる。
     * ハンドラーが設定されている場合にはハンドラーを実行する。
     */
    public void close() {
        // The flag is set before dispose and the handler call, so a handler that checks isFinished
        // sees true.
        mIsFinished = true;
        dispose();
        if (mHandler != null) {
            mHandler.finishScoreRegistration();
        }
    }
}
