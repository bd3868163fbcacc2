/*
 * Posts a tweet in one of two ways: through twitter4j with OAuth PIN authorization when MineUtil
 * reports no web applet, or otherwise by opening a share URL in the browser. In the twitter4j
 * path, init builds mTwitter from the consumer pair and any access token stored in Settings. tweet
 * fetches a request token into mRequestToken and shows OAuthDialog, whose OK exchanges the typed
 * PIN for an access token, stores it letter-shifted, and calls sendTweet. sendTweet shows a
 * composer whose Yes and No buttons are relabeled through UIManager for posting and signing out. A
 * failed post or a sign-out clears the stored token and rebuilds mTwitter.
 */
package jp.ne.valrevex.util.twitter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLEncoder;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import jp.ne.valrevex.util.I18N;
import jp.ne.valrevex.util.MineUtil;
import jp.ne.valrevex.util.RuntimeFuncs;
import jp.ne.valrevex.util.Settings;
import jp.ne.valrevex.util.WindowFuncs;
import jp.ne.valrevex.util.image.ImageLoader;
import jp.ne.valrevex.util.ui.ExJTextArea;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterClient extends JDialog {
	private static final String sMessageRes = "jp.ne.valrevex.util.resource.message.twitter";
	private static final String sStateRes = "jp.ne.valrevex.util.resource.message.state_message";
	/**
	 * Chooses between the twitter4j path and the browser share path throughout.
	 */
	private boolean mIsApplication;
	private I18N mI18N;
	private Twitter mTwitter;
	/**
	 * Set by tweet before OAuthDialog opens and read by its OK handler to trade the PIN.
	 */
	private RequestToken mRequestToken;
	private Settings mSettings;
	private String mConsumerKey;
	private String mConsumerSecret;

	static public Image getButtonIcon() {
		return ImageLoader.getInstance().loadImage("jp/ne/valrevex/util/resource/image/Twitter.png");
	}

	public TwitterClient(String consumerKey, String consumerSecret, Settings settings) {
		// A fresh JFrame serves as the modal owner when no parent is given.
		this(new JFrame(), consumerKey, consumerSecret, settings);
	}

	public TwitterClient(Frame parent, String consumerKey, String consumerSecret, Settings settings) {
		super(parent, true);
		mConsumerKey = consumerKey;
		mConsumerSecret = consumerSecret;
		mSettings = settings;
		mI18N = new I18N(sMessageRes);
		mIsApplication = (MineUtil.getWebApplet() == null);	//アプリはnull
		init();
	}
	
	private final void init() {
		// Outside the application path mTwitter stays null, and tweet never uses it there.
		if (mIsApplication) {
			ConfigurationBuilder cb = new ConfigurationBuilder();
			cb.setOAuthConsumerKey(mConsumerKey);
			cb.setOAuthConsumerSecret(mConsumerSecret);
			if (mSettings != null) {	//前回の構成が残っていれば再セット
				// A missing key makes decrypt return null, and that null is passed on as the
				// token.
				String accessToken = decrypt(mSettings.get("twitter_access_token"));
				cb.setOAuthAccessToken(accessToken);
				String accessSecret = decrypt(mSettings.get("twitter_access_token_secret"));
				cb.setOAuthAccessTokenSecret(accessSecret);
			} 
			TwitterFactory tf = new TwitterFactory(cb.build());
			mTwitter = tf.getInstance();
		}
	}
	
	/**
	 * Derives the shift from the first character, which encrypt and decrypt both leave unchanged
	 * so decoding can recompute it: a letter gives its alphabet index plus 7, with 26 replaced by
	 * 7, and any other character gives 7. Examples: 'c' gives 9, 't' gives 26 and so 7, 'z' gives
	 * 32.
	 */
	private final int getEncryptKey(String str) {
		char keyc = str.charAt(0);
		int key = 7;	//固定
		if (Character.isLowerCase(keyc)) {
			key = keyc - 'a' + key; 
			if (key == 26) {	//roundしない
				key = 7;
			}
		} else if (Character.isUpperCase(keyc)) {
			key = keyc - 'A' + key;
			if (key == 26) {
				key = 7;
			}
		}
		return key;
	}
	
	//暗号化（シーザー暗号。先頭文字のみkey値）
	private final String encrypt(String str) {
		if (str == null) {
			return null;
		} else if (str.length() < 2) {
			return str;
		} 
		// Each later letter moves forward by key within its case, wrapping mod 26; other
		// characters pass through. Example: "abc" takes key 7 from 'a', so 'b' becomes 'i' and 'c'
		// becomes 'j', giving "aij".
		int key = getEncryptKey(str);
		StringBuilder buf = new StringBuilder();
		buf.append(str.charAt(0));
		for (int i = 1; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isUpperCase(c)) {
				int cc = (c - 'A' + key) % 26 + 'A';
				buf.append((char) cc);
			} else if (Character.isLowerCase(c)) {
				int cc = (c - 'a' + key) % 26 + 'a';
				buf.append((char) cc);
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	//復号化
	private final String decrypt(String str) {
		if (str == null) {
			return null;
		} else if (str.length() < 2) {
			return str;
		} 
		int key = getEncryptKey(str);
		StringBuilder buf = new StringBuilder();
		buf.append(str.charAt(0));
		for (int i = 1; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isUpperCase(c)) {
				// key is reduced mod 26 so keys above 25, such as 32, still undo the forward
				// shift; adding 26 keeps the sum non-negative. Example: 'i' with key 7 gives
				// (8+26-7)%26=1, which is 'b'.
				int cc = (c - 'A' + 26 - key % 26) % 26 + 'A';
				buf.append((char) cc);
			} else if (Character.isLowerCase(c)) {
				int cc = (c - 'a' + 26 - key % 26) % 26 + 'a';
				buf.append((char) cc);
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}
	
	public void tweet(String tweet, String url, String tag) {
		if (mIsApplication) {
			// Each present part is followed by a space, so "Hi", "u", "#t" become "Hi u #t ", and
			// sendTweet appends the user's comment directly after it.
			StringBuilder buf = new StringBuilder();
			buf.append(tweet);
			buf.append(" ");
			if (url != null) {
				buf.append(url);
				buf.append(" ");
			}
			if (tag != null) {
				buf.append(tag);
				buf.append(" ");
			}
			tweet = buf.toString();
			try {
				mRequestToken = mTwitter.getOAuthRequestToken();
				// JDialog(owner, title) is modeless, so tweet returns at once and the flow
				// continues in OAuthDialog's OK handler.
				JDialog dialog = new OAuthDialog(this, mRequestToken.getAuthorizationURL(), tweet);
				WindowFuncs.centering(dialog);
				dialog.setVisible(true);
			} catch (IllegalStateException ie) { 
				// access token is already available, or consumer key/secret is not set.
				if (!mTwitter.getAuthorization().isEnabled()) {
					System.err.println("OAuth consumer key/secret is not set.");
				} else {
					// With authorization enabled the stored token is reused and the composer opens
					// without the PIN dialog.
					sendTweet(tweet);
				}
			} catch (TwitterException e) {
				e.printStackTrace();
				I18N i18n = new I18N(sStateRes);
				JOptionPane.showMessageDialog(this, 
						i18n.getString("ERROR_INTERNET_CONNECTION"), 
						i18n.getString("TITLE_ERROR_INTERNET_CONNECTION"), 
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			try {
				// Text, url and tag are URL-encoded separately; a leading '#' is stripped, so "#t"
				// goes out as hashtags=t.
				tweet = URLEncoder.encode(tweet, "UTF-8");
				StringBuilder buf = new StringBuilder(); 
				buf.append("http://twitter.com/share?text=");
				buf.append(tweet);
				if (url != null) {
					buf.append("&url=");
					buf.append(URLEncoder.encode(url, "UTF-8"));
				}
				if (tag != null) {
					if (tag.startsWith("#")) {
						tag = tag.substring(1);
					}
					buf.append("&hashtags=");
					buf.append(URLEncoder.encode(tag, "UTF-8"));
				}
				buf.append("&count=none&lang=");	//カウント表示は不要
				// Only a Japanese default locale gives lang=ja; every other locale gets en.
				if (Locale.getDefault().getLanguage().equals("ja")) {
					buf.append("ja");
				} else {
					buf.append("en");
				}
				RuntimeFuncs.openBrowser(buf.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * An inner class, so its handlers reach the enclosing client's mTwitter, mRequestToken,
	 * mSettings and sendTweet.
	 */
	class OAuthDialog extends JDialog {
		private JTextField mPINField;
		
		OAuthDialog(final TwitterClient parent, final String authorizationUrl, final String tweet) {
			super(parent, mI18N.getString("oauth_title"));
			String explain = mI18N.getString("oauth_explain");
			// Placeholders in the explanation are replaced by the real button captions, so the
			// instructions name the buttons shown.
			explain = explain.replace("$to_auth_page_button", mI18N.getString("to_auth_page_button"));
			explain = explain.replace("$auth_ok_button", mI18N.getString("auth_ok_button"));
			JLabel label = new JLabel(explain);
			label.setFont(new Font("Serif", Font.PLAIN, 12));
			JTextArea addressArea = new JTextArea(2, 32);
			addressArea.setText(authorizationUrl);
			addressArea.setLineWrap(true);
			addressArea.setEditable(false);
			JLabel pinLabel = new JLabel("PIN");
			mPINField = new JTextField(24);
			JButton authButton = new JButton(mI18N.getString("to_auth_page_button"));
			authButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent ae) {
					RuntimeFuncs.openBrowser(authorizationUrl);
				}
			});
			JButton okButton = new JButton(mI18N.getString("auth_ok_button"));
			okButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent ae) {
					//OK時
					dispose();
					AccessToken accessToken = null;
					String pin = mPINField.getText();
					try{
						accessToken = mTwitter.getOAuthAccessToken(mRequestToken, pin);
					} catch (TwitterException e) {
						e.printStackTrace();
					}
					// A TwitterException leaves accessToken null, which shows the PIN error
					// instead of posting.
					if (accessToken == null) {
						JOptionPane.showConfirmDialog(parent, 
								mI18N.getString("pin_error_message"), 
								mI18N.getString("pin_error_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					} else {
						// The pair is stored letter-shifted under the keys init reads, so later
						// runs skip the PIN step.
						if (mSettings != null) {
							mSettings.set("twitter_access_token", encrypt(accessToken.getToken()));
							mSettings.set("twitter_access_token_secret", encrypt(accessToken.getTokenSecret()));
							mSettings.save();
						}
						sendTweet(tweet);
					}
				}
			});					
			JButton cancelButton = new JButton(mI18N.getString("auth_cancel_button"));
			cancelButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent ae) {
					//キャンセル時
					dispose();
				}
			});
			
			JPanel northPanel = new JPanel();
			northPanel.add(label);
			JPanel centerPanel = new JPanel(new BorderLayout());
			JPanel addressPanel = new JPanel();
			addressPanel.add(addressArea);
			centerPanel.add(addressPanel, BorderLayout.NORTH);
			JPanel fieldPanel = new JPanel(new FlowLayout());
			fieldPanel.add(pinLabel);
			fieldPanel.add(mPINField);
			centerPanel.add(fieldPanel, BorderLayout.CENTER);
			
			JPanel southPanel = new JPanel(new FlowLayout());
			southPanel.add(authButton);
			southPanel.add(okButton);
			southPanel.add(cancelButton);
			Container pane = getContentPane();
			pane.setLayout(new BorderLayout());
			pane.add(northPanel, BorderLayout.NORTH);
			pane.add(centerPanel, BorderLayout.CENTER);
			pane.add(southPanel, BorderLayout.SOUTH);
			pack();
			setAlwaysOnTop(true);
		}
	}
	
	//接続情報を削除（再認証させる）：設定からも、このクライアントからも
	private final void forgetAccessToken() {
		// Removing the keys and rerunning init rebuilds mTwitter so the next tweet asks for a new
		// PIN; without settings only mTwitter is rebuilt.
		if (mSettings != null) {
			mSettings.remove("twitter_access_token");
			mSettings.remove("twitter_access_token_secret");
			mSettings.save();
		}
		init();
	}

	private final void sendTweet(String baseTweet) {
		// The current captions are saved to be put back at the end; the composer's three buttons
		// then read as tweet, sign out and the usual cancel text.
		Object okText = UIManager.get("OptionPane.okButtonText");
		Object yesText = UIManager.get("OptionPane.yesButtonText");
		Object noText = UIManager.get("OptionPane.noButtonText");
		UIManager.put("OptionPane.yesButtonText", mI18N.getString("tweet_button"));	//Yesの代わりパターン
		UIManager.put("OptionPane.noButtonText", mI18N.getString("sign_out_button"));	//Noの代わりパターン

		StringBuilder buf = new StringBuilder();
		buf.append("<html><body>");
		// Escapes HTML special characters so the base text shows literally inside the html label.
		buf.append(baseTweet.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		buf.append("</body></html>");
		JLabel baseTweetLabel = new JLabel(buf.toString());
		baseTweetLabel.setFont(new Font("Serif", Font.PLAIN, 12));
		// 240 pixels wide and three times the label's computed preferred height.
		baseTweetLabel.setPreferredSize(new Dimension(240, baseTweetLabel.getPreferredSize().height * 3));		//3行分の高さ
		ExJTextArea textArea = new ExJTextArea("", 4, 33);
		// Caps the comment so base text plus comment stays within 140 characters; a 40-character
		// base leaves 100.
		textArea.setMaxLength(140 - baseTweet.length());
		textArea.setLineWrap(true);
		textArea.setHint(mI18N.getString("comment"));
		JScrollPane scroll = new JScrollPane(textArea, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(baseTweetLabel, BorderLayout.NORTH);
		panel.add(scroll, BorderLayout.CENTER);
		
		//初期フォーカスをボタンに当てないようにする
		JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION) {
			
			@Override
			public void selectInitialValue() {
			}
		};
		JDialog dialog = pane.createDialog(this, mI18N.getString("tweet_title"));
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
		
		// getValue is null when the window is closed without a choice; that and Cancel both fall
		// through, posting nothing.
		Object ret = pane.getValue();
		if (ret != null) {
			// OK_OPTION and YES_OPTION are both 0, so this branch is the relabeled Yes (tweet)
			// button.
			if (ret.equals(JOptionPane.OK_OPTION)) {
				UIManager.put("OptionPane.okButtonText", mI18N.getString("tweet_success_ok_button"));	//ツイート成功時のOKボタンパターン
				try {
					String tweet = baseTweet + textArea.getText();
					mTwitter.updateStatus(tweet);
					JOptionPane.showConfirmDialog(this, 
							mI18N.getString("tweet_success_message"), 
							mI18N.getString("tweet_success_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE);
				} catch (TwitterException te) {
					te.printStackTrace();
					String errorMessage = "";
					// Network problems are checked first, then any message containing "duplicate";
					// every failure ends by forgetting the token.
					if (te.isCausedByNetworkIssue()) {
						errorMessage = mI18N.getString("tweet_failed_network_error");
					} else if (te.getMessage().indexOf("duplicate") != -1) {
						errorMessage = mI18N.getString("tweet_failed_duplicate_error");
					} else {
						errorMessage = mI18N.getString("tweet_failed_message");
					}
					JOptionPane.showConfirmDialog(this, 
							errorMessage, 
							mI18N.getString("tweet_failed_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					forgetAccessToken();
				}
			} else if (ret.equals(JOptionPane.NO_OPTION)) {
				//ログアウトの場合
				UIManager.put("OptionPane.okButtonText", okText);	//OKボタンを戻す
				JOptionPane.showConfirmDialog(this, 
						mI18N.getString("sign_out_message"), 
						mI18N.getString("sign_out_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
				forgetAccessToken();
			}
		}
		// Restores all three captions on every path, including a closed or cancelled composer.
		UIManager.put("OptionPane.okButtonText", okText);	//OK,Yes,No戻す
		UIManager.put("OptionPane.yesButtonText", yesText);
		UIManager.put("OptionPane.noButtonText", noText);
	}
}
