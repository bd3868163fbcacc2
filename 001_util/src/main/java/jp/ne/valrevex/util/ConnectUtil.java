/*
 * Talks to a server over a line-based text protocol and keeps the login state for that session.
 * Each request is a form-style "key=value&..." body written to a URLConnection, and only the last
 * line of the reply is kept. The short overloads reuse the server location stored by
 * setServerInfo, and login stores the user id, session id and name that connect, logout and
 * getUserName later read or update. Replies are split on tabs, and field 1 is a numeric result
 * code compared with NO_ERROR. Static helpers convert maps to and from parameter strings and turn
 * status codes into localized message and title text.
 */
package jp.ne.valrevex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

///////////////////////////////////////////////////////////////////////////////////////////////

/**
 * <p>
 * 通信ユーティリティ
 * </p>
 * 
 */

///////////////////////////////////////////////////////////////////////////////////////////////

public class ConnectUtil
{
  // リソースファイル名
  private static final String RESOURCE_STATE_MESSAGE = "jp.ne.valrevex.util.resource.message.state_message";

  // 小区切り文字
  public static final String SMALL_SEPARATOR = ",";

  // 各部分の区切り文字
  public static final String PART_SEPARATOR = "\t";

  // 大区切り文字
  public static final String LARGE_SEPARATOR = "+";

  // 空
  public static final String EMPTY_DATA = "-";

  // 名前なし(半角スペース一つで表す)
  public static final String EMPTY_NAME = " ";

  // アンダーレコードエラー（戻り値）
  public static final int ERROR_UNDER_RECORD = 0;

  // エラー（順位圏外）
  public static final int ERROR_RANK_OUT = -1;

  // エラー（DB接続）
  public static final int ERROR_CONNECT_DB = -2;

  // エラー（接続）
  public static final int ERROR_CONNECTION = -3;

  // サーバ証明書認証失敗
  public static final int ERROR_CERT_FAILED = -4;

  // 同名エラー
  public static final int ERROR_DUP_NAME = -5;

  // 復号エラー
  public static final int ERROR_DECRYPTION = -6;

  // データ形式エラー
  public static final int ERROR_DATA_FORMAT = -7;

  // データなし
  public static final int ERROR_NO_DATA = -8;

  // セッション不正
  public static final int ERROR_INVALID_SESSION = -9;

  // ネット接続のエラー
  public static final int ERROR_INTERNET_CONNECTION = -10;
  
  // 制限時間がなくなった时のステータス
  public static final int STATE_MY_TIME_UP = -50;

  // 相手の制限時間がなくなった时のステータス
  public static final int STATE_OPPONENT_TIME_UP = -51;

  // 逃亡したとき(自分)のステータス
  public static final int STATE_MY_ESCAPE = -52;

  // 相手が逃亡したとき(自分)のステータス
  public static final int STATE_OPPONENT_ESCAPE = -53;

  // 手詰みになったときのステータス(自分)
  public static final int STATE_MY_TAP_OUT = -54;

  // 相手が手詰みになったときのステータス
  public static final int STATE_OPPONENT_TAP_OUT = -55;

  // 自分の勝ち
  public static final int RESULT_YOU_WIN = -80;

  // 相手の勝ち
  public static final int RESULT_YOU_LOSE = -81;

  // 相手がエラーによる失格で自分の勝ち
  public static final int RESULT_YOU_DEFAULT_WIN = -82;

  // 自分がエラーによる失格で相手の勝ち
  public static final int RESULT_YOU_DEFAULT_LOSE = -83;

  // 不正な対戦カードコマンド
  public static final int ERROR_INVALID = -98;

  // エラー無し（戻り値）
  public static final int NO_ERROR = -99;

  // ＵＲＬ送信時のキー
  // コマンド
  public static final String KEY_COMMAND = "command";

  // ユーザＩＤ
  public static final String KEY_USER_ID = "uid";

  // パスワード
  public static final String KEY_PASSWORD = "pwd";

  // セッションＩＤ
  public static final String KEY_SESSION_ID = "session_id";

  // ユーザー名
  public static final String KEY_NAME = "name";

  // いいえ
  public static final int RES_NO = 0;

  // はい
  public static final int RES_YES = 1;

  // ログインコマンド
  public static final int COMMAND_LOGIN = 1;

  // ログアウトコマンド
  public static final int COMMAND_LOGOUT = 2;

  // ユーザ名取得コマンド
  public static final int COMMAND_GET_NAME = 3;

  // 受信用エンコード文字列
  private String mReceiveDataEncoding = "UTF-8";

  // 送信用エンコード文字列
  private String mSendDataEncoding = "UTF-8";

  // ポート番号
  private int mPort;

  // ユーザID
  private String mUserId;

  // セッションID
  private String mSessionId;

  // ユーザー名
  private String mName;

  // サーバのプロトコル
  private String mProtocol;

  // サーバのホスト
  private String mHost;

  // サーバのパス
  private String mPath;

  /**
   * A null encoding makes connectUrl build its reader with the platform default charset instead of
   * a named one; any other value must be a charset name the JVM supports, or every read fails and
   * connectUrl returns null.
   */
  public void setReceiveEncoding(String encode)
  {
    mReceiveDataEncoding = encode;
  }

  /**
   * Same rule for the request body: null means the platform default charset, otherwise the name is
   * passed to OutputStreamWriter, which throws for unknown names, and connectUrl then returns
   * null.
   */
  public void setSendEncoding(String encode)
  {
    mSendDataEncoding = encode;
  }

  public void setServerInfo(String host, String protocol, int port, String path)
  {
    mHost = host;
    mProtocol = protocol;
    mPort = port;
    mPath = path;

  }

  public void setServerInfo(String url)
  {
    URL u;
    try
    {
      u = new URL(url);
      mHost = u.getHost();
      mProtocol = u.getProtocol();
      mPort = u.getPort();
      mPath = u.getPath();
      if (!mPath.startsWith("/"))
      {
        mPath = "/" + mPath;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Holds the id passed to the most recent login call, even if that login failed, because login
   * stores it before sending.
   */
  public String getUserId()
  {
    return mUserId;
  }

  public String getMyName()
  {
    return mName;
  }

  public void setMyName(String name)
  {
    mName = name;
  }

  public String getSessionId()
  {
    return mSessionId;
  }

  /**
   * URL接続
   * 
   * @param data 送信データ
   * @return 受信データ
   */
  public String connectUrl(String data)
  {
    // Depends on setServerInfo having been called first; otherwise the stored host, protocol and
    // path are null and the request fails, returning null.
    return connectUrl(mHost, mProtocol, mPort, mPath, data);
  }

  /**
   * URL接続
   * 
   * @param host ホスト名
   * @param protocol プロトコル
   * @param port ポート番号
   * @param path ページパスアドレス
   * @param data 送信データ
   * @return 受信データ
   */
  public String connectUrl(String host, String protocol, int port, String path,
          String data)
  {
    // ret stays null unless at least one reply line is read without error, so callers treat null
    // as "no usable reply".
    String ret = null;
    String receiveEncoding = mReceiveDataEncoding;
    String sendEncoding = mSendDataEncoding;
    PrintWriter out = null;
    BufferedReader in = null;

    try
    {
      URL url = new URL(protocol, host, port, path);
      URLConnection connect = url.openConnection();
      // Enabling output makes an HTTP connection send the body as a POST; caching is off so every
      // call reaches the server.
      connect.setDoOutput(true);
      connect.setDoInput(true);
      connect.setUseCaches(false);
      connect.setRequestProperty("Content-type", "text/plain");
      if (sendEncoding == null)
      {
        out = new PrintWriter(connect.getOutputStream());
      }
      else
      {
        OutputStreamWriter ow = new OutputStreamWriter(
                connect.getOutputStream(), sendEncoding);
        out = new PrintWriter(ow);
      }
      out.print(data);
      out.flush();
      // The body must be fully written and closed before getInputStream is called, because that
      // call completes the request. out is then cleared so the finally block does not close it a
      // second time.
      out.close();
      out = null;
      if (receiveEncoding == null)
      {
        InputStreamReader ir = new InputStreamReader(connect.getInputStream());
        in = new BufferedReader(ir);
      }
      else
      {
        InputStreamReader ir = new InputStreamReader(connect.getInputStream(),
                receiveEncoding);
        in = new BufferedReader(ir);
      }
      try
      {
        // 最終行のみを受信データとする
        String line;
        // Each line overwrites ret, so only the final line survives. For example, the reply
        // "log\n\t-99\tabc" yields "\t-99\tabc"; an empty reply leaves ret null.
        while ((line = in.readLine()) != null)
        {
          ret = line;
        }
        in.close();
        in = null;
      }
      catch (Exception e)
      {
        // A failure part-way through reading discards any lines already read and returns null
        // rather than a partial result.
        System.err.println("Error in ConnectInfo.connectURL():read");
        e.printStackTrace();
        ret = null;
      }
    }
    catch (Exception e)
    {
      System.err.println("Error in ConnectInfo.connectURL()");
      if (ret != null)
      {
        System.out.println("ret=" + ret);
      }
      e.printStackTrace();
      ret = null;
    }
    finally
    {
      // Closes whichever stream is still open after a failure; both are set to null once closed
      // normally, so nothing is closed twice.
      if (in != null)
      {
        try
        {
          in.close();
          in = null;
        }
        catch (IOException ioe)
        {
        }
      }
      if (out != null)
      {
        out.close();
      }
    }
    return ret;
  }

  // ---------------------------------------------
  // ログイン
  // ---------------------------------------------
  public int login(String userId, String password)
  {
    return login(mHost, mProtocol, mPort, mPath, userId, password);
  }

  /**
   * ログイン
   * 
   * @param host ホスト名
   * @param protocol プロトコル
   * @param port ポート番号
   * @param path ページパスアドレス
   * @param userId ユーザＩＤ
   * @param password パスワード
   * @return 結果コード
   */
  public int login(String host, String protocol, int port, String path,
          String userId, String password)
  {
    // The id is stored before the request is sent, so connect and logout use it even when this
    // login is rejected.
    mUserId = userId;
    StringBuilder buf = new StringBuilder();
    buf.append(KEY_COMMAND);
    buf.append("=");
    buf.append(COMMAND_LOGIN);
    buf.append("&");

    // ユーザーＩＤを追加
    buf.append(KEY_USER_ID);
    buf.append("=");
    // The user id and password are URL-encoded as UTF-8 no matter what send encoding is set,
    // because they travel inside the form-style body.
    buf.append(URLEncoder.encode(userId, StandardCharsets.UTF_8));
    buf.append("&");

    // 'Password'を追加
    buf.append(KEY_PASSWORD);
    buf.append("=");
    buf.append(URLEncoder.encode(password, StandardCharsets.UTF_8));

    String ret = connectUrl(host, protocol, port, path, buf.toString());
    // No usable reply is reported as ERROR_CONNECTION, so callers get a code rather than null.
    if (ret == null)
    {
      return ERROR_CONNECTION;
    }
    // The reply is tab-separated; field 0 is not read. For "x\t-99\tS1\tname1", the code is -99
    // (NO_ERROR), the session is "S1" and the name is "name1". A non-numeric field 1 throws
    // NumberFormatException, and a reply with fewer fields throws ArrayIndexOutOfBoundsException;
    // neither is caught here.
    String[] tokens = ret.split(PART_SEPARATOR);
    int retCode = Integer.parseInt(tokens[1]);
    if (retCode == NO_ERROR)
    {
      // The session and name are replaced only on success; any other code leaves the previous
      // session id in place.
      mSessionId = tokens[2];
      mName = tokens[3];
    }
    return retCode;
  }

  // ---------------------------------------------
  // その他の処理
  // ---------------------------------------------
  public String connect(String data)
  {
    // Uses the server location and the session stored by login.
    return connect(mHost, mProtocol, mPort, mPath, data);
  }

  /**
   * その他の処理
   * 
   * @param host ホスト名
   * @param protocol プロトコル
   * @param port ポート番号
   * @param path ページパスアドレス
   * @param data データ
   * @return 受信データ
   */
  public String connect(String host, String protocol, int port, String path,
          String data)
  {
    // Puts the stored uid and session_id in front of the caller's data. For example, data
    // "command=5" becomes "uid=u1&session_id=s1&command=5". Before any login, both values are
    // appended as the text "null". The raw last reply line is returned, or null on failure.
    StringBuilder buf = new StringBuilder();

    // ユーザーＩＤを追加
    buf.append(KEY_USER_ID);
    buf.append("=");
    buf.append(mUserId);
    buf.append("&");

    // セッションＩＤを追加
    buf.append(KEY_SESSION_ID);
    buf.append("=");
    buf.append(mSessionId);
    buf.append("&");

    buf.append(data);
    return connectUrl(host, protocol, port, path, buf.toString());
  }

  // ---------------------------------------------
  // ログアウト
  // ---------------------------------------------
  public void logout()
  {
    logout(mHost, mProtocol, mPort, mPath);
  }

  /**
   * ログアウト
   * 
   * @param host ホスト名
   * @param protocol プロトコル
   * @param port ポート番号
   * @param path ページパスアドレス
   */
  public void logout(String host, String protocol, int port, String path)
  {
    // With no session, which is the case before a successful login or after a previous logout,
    // nothing is sent.
    if (mSessionId == null)
    {
      return;
    }
    StringBuilder buf = new StringBuilder();
    buf.append(KEY_COMMAND);
    buf.append("=");
    buf.append(COMMAND_LOGOUT);
    buf.append("&");

    // ユーザーＩＤを追加
    buf.append(KEY_USER_ID);
    buf.append("=");
    buf.append(mUserId);
    buf.append("&");

    // セッションＩＤを追加
    buf.append(KEY_SESSION_ID);
    buf.append("=");
    buf.append(mSessionId);
    // The reply is ignored, and the session id and name are cleared whatever the server answered;
    // mUserId is kept.
    connectUrl(host, protocol, port, path, buf.toString());
    mSessionId = null;
    mName = null;
  }

  // ---------------------------------------------
  // ユーザ名取得
  // ---------------------------------------------
  public String getUserName(String userId)
  {
    // Uses the server location stored by setServerInfo.
    return getUserName(mHost, mProtocol, mPort, mPath, userId);
  }

  /**
   * ユーザ名取得
   * 
   * @param host ホスト名
   * @param protocol プロトコル
   * @param port ポート番号
   * @param path ページパスアドレス
   * @param userId ユーザＩＤ
   * @return ユーザ名（取得できない場合は空文字列）
   */
  public String getUserName(String host, String protocol, int port,
          String path, String userId)
  {
    // Unlike connect, this request carries no session id, only the command and the encoded user
    // id.
    StringBuilder buf = new StringBuilder();
    buf.append(KEY_COMMAND);
    buf.append("=");
    buf.append(COMMAND_GET_NAME);
    buf.append("&");

    // ユーザーＩＤを追加
    buf.append(KEY_USER_ID);
    buf.append("=");
    buf.append(URLEncoder.encode(userId, StandardCharsets.UTF_8));
    String ret = connectUrl(host, protocol, port, path, buf.toString());
    // An empty string stands for every failure: no reply, or a code other than NO_ERROR.
    if (ret == null)
    {
      return "";
    }
    String[] tokens = ret.split(PART_SEPARATOR);
    // Field 2 of the tab-separated reply holds the name. As in login, a malformed reply throws
    // instead of returning "".
    int retCode = Integer.parseInt(tokens[1]);
    if (retCode == NO_ERROR)
    {
      // Looking up the logged-in user's own id also refreshes the cached name returned by
      // getMyName.
      if (userId.equals(mUserId))
      {
        mName = tokens[2];
      }
      return tokens[2];
    }
    else
    {
      return "";
    }
  }

  /**
   * マップ形式のデータをHTTP通信で送るためのキー名&の文字列に変換する。
   * 
   * @param map パラメータのMap
   */
  public static String getParameterString(Map<String, String> map)
  {
    // Joins the entries as key=value pairs with "&" between them, in the map's iteration order,
    // with no encoding. An empty map gives "", and a null value is appended as "null".
    StringBuilder buf = new StringBuilder();
    Iterator<Map.Entry<String, String>> itr = map.entrySet().iterator();
    while (itr.hasNext())
    {
      Map.Entry<String, String> entry = itr.next();
      Object key = entry.getKey();
      Object value = entry.getValue();
      if (buf.length() != 0)
      {
        buf.append("&");
      }
      buf.append(key);
      buf.append("=");
      buf.append(value);
    }
    return buf.toString();
  }

  /**
   * マップ形式のデータをHTTP通信で送るためのキー名&の文字列に変換する。 パラメータの値は、指定の文字コードでＵＲＬエンコードされる。
   * 
   * @param map パラメータのMap
   * @param charCode 文字コード
   */
  public static String getUrlEncodedParameterString(Map<String, String> map,
          String charCode)
  {
    // Only the values are encoded; keys are appended as they are.
    StringBuilder buf = new StringBuilder();
    Iterator<Map.Entry<String, String>> itr = map.entrySet().iterator();
    while (itr.hasNext())
    {
      Map.Entry<String, String> entry = itr.next();
      Object key = entry.getKey();
      String value = entry.getValue();
      if (buf.length() != 0)
      {
        buf.append("&");
      }
      try
      {
        // If encoding fails, for example because the charset name is unsupported, the unencoded
        // value is appended instead.
        value = URLEncoder.encode(value, charCode);
      }
      catch (Exception e)
      {
        // 処理なし
      }
      buf.append(key);
      buf.append("=");
      buf.append(value);
    }
    return buf.toString();
  }

  /**
   * "key1=value1&key2=value2" 形式の文字列をHashMapに変換する
   * 
   * @param string "key1=value1&key2=value2"等の文字列
   * @return 変換後のHashMap
   */
  public static Map<String, String> getParameterMap(String string)
  {
    // Pairs that do not split into exactly two parts are dropped. For example, "a=1&b&c=2=3&d="
    // gives {a=1}: "d=" splits to one part because String.split removes trailing empty strings. If
    // a key repeats, the later value wins. Values are not decoded.
    String[] tokens = string.split("&");
    HashMap<String, String> map = new HashMap<String, String>();
    for (int i = 0; i < tokens.length; i++)
    {
      String[] keyValue = tokens[i].split("=");
      if (keyValue.length == 2)
      {
        map.put(keyValue[0], keyValue[1]);
      }
    }
    return map;
  }

  /**
   * "key1=value1&key2=value2" 形式の文字列を、値をＵＲＬデコードしてHashMapに変換する
   * 
   * @param string "key1=value1&key2=value2"等の文字列
   * @param charCode 文字コード
   * @return 変換後のHashMap
   */
  public static Map<String, String> getUrlDecodedParameterMap(String string,
          String charCode)
  {
    // Applies the same splitting and dropping rules as getParameterMap, then decodes only the
    // values.
    String[] tokens = string.split("&");
    HashMap<String, String> map = new HashMap<String, String>();
    for (int i = 0; i < tokens.length; i++)
    {
      String[] keyValue = tokens[i].split("=");
      if (keyValue.length == 2)
      {
        try
        {
          // If decoding fails, for example because of a bad "%" sequence or an unknown charset,
          // the raw value is stored instead.
          keyValue[1] = URLDecoder.decode(keyValue[1], charCode);
        }
        catch (Exception e)
        {
          // 処理なし
        }
        map.put(keyValue[0], keyValue[1]);
      }
    }
    return map;
  }

  /**
   * メッセージを取得する。
   * 
   * @param state 状態の番号
   * @return 対応するメッセージ
   */
  public static String getStateMessage(int state)
  {
    // A new I18N is built on every call. Each status constant is looked up under a resource key
    // spelled the same as the constant, so renaming a constant or a key breaks the match.
    I18N i18n = new I18N(RESOURCE_STATE_MESSAGE);

    // Because ERROR_UNDER_RECORD is 0, a code of 0 always returns its message, even though RES_NO
    // also has the value 0.
    switch (state)
    {
    // 相手の制限時間がなくなった时のステータス
    case STATE_OPPONENT_TIME_UP:
      return i18n.getString("STATE_OPPONENT_TIME_UP");

      // 自分の制限時間がなくなった时のステータス
    case STATE_MY_TIME_UP:
      return i18n.getString("STATE_MY_TIME_UP");

      // 相手が逃亡したとき(自分)のステータス
    case STATE_OPPONENT_ESCAPE:
      return i18n.getString("STATE_OPPONENT_ESCAPE");

      // 逃亡したとき(自分)のステータス
    case STATE_MY_ESCAPE:
      return i18n.getString("STATE_MY_ESCAPE");

      // 手詰みになったときのステータス(自分)
    case STATE_MY_TAP_OUT:
      return i18n.getString("STATE_MY_TAP_OUT");

      // 相手が手詰みになったときのステータス
    case STATE_OPPONENT_TAP_OUT:
      return i18n.getString("STATE_OPPONENT_TAP_OUT");

      // 自分の勝ち
    case RESULT_YOU_WIN:
      return i18n.getString("RESULT_YOU_WIN");

      // 相手の勝ち
    case RESULT_YOU_LOSE:
      return i18n.getString("RESULT_YOU_LOSE");

      // 相手がエラーによる失格で自分の勝ち
    case RESULT_YOU_DEFAULT_WIN:
      return i18n.getString("RESULT_YOU_DEFAULT_WIN");

      // 自分がエラーによる失格で相手の勝ち
    case RESULT_YOU_DEFAULT_LOSE:
      return i18n.getString("RESULT_YOU_DEFAULT_LOSE");

      // 不正な対戦カードコマンド
    case ERROR_INVALID:
      return i18n.getString("ERROR_INVALID");

      // エラー無し（戻り値）
    case NO_ERROR:
      return i18n.getString("NO_ERROR");

      // ネット接続のエラー
    case ERROR_INTERNET_CONNECTION:
      return i18n.getString("ERROR_INTERNET_CONNECTION");

      // セッション不正
    case ERROR_INVALID_SESSION:
      return i18n.getString("ERROR_INVALID_SESSION");

      // データなし
    case ERROR_NO_DATA:
      return i18n.getString("ERROR_NO_DATA");

      // データ形式エラー
    case ERROR_DATA_FORMAT:
      return i18n.getString("ERROR_DATA_FORMAT");

      // 復号エラー
    case ERROR_DECRYPTION:
      return i18n.getString("ERROR_DECRYPTION");

      // 同名エラー
    case ERROR_DUP_NAME:
      return i18n.getString("ERROR_DUP_NAME");

      // サーバ証明書認証失敗
    case ERROR_CERT_FAILED:
      return i18n.getString("ERROR_CERT_FAILED");

      // エラー（接続）
    case ERROR_CONNECTION:
      return i18n.getString("ERROR_CONNECTION");

      // エラー（DB接続）
    case ERROR_CONNECT_DB:
      return i18n.getString("ERROR_CONNECT_DB");

      // エラー（順位圏外）
    case ERROR_RANK_OUT:
      return i18n.getString("ERROR_RANK_OUT");

      // アンダーレコードエラー（戻り値）
    case ERROR_UNDER_RECORD:
      return i18n.getString("ERROR_UNDER_RECORD");

    // Codes with no case, such as the command numbers 1 to 3, give an empty string.
    default:
      break;
    }
    return "";
  }

  /**
   * メッセージのタイトルを取得する。
   * 
   * @param state 状態の番号
   * @return 対応するメッセージのタイトル
   */
  public static String getStateTitle(int state)
  {
    // Uses the same resource file as getStateMessage, with keys that put "TITLE_" in front of the
    // constant's name.
    I18N i18n = new I18N(RESOURCE_STATE_MESSAGE);

    switch (state)
    {

    // 相手の制限時間がなくなった时のステータス
    case STATE_OPPONENT_TIME_UP:
      return i18n.getString("TITLE_STATE_OPPONENT_TIME_UP");

      // 自分の制限時間がなくなった时のステータス
    case STATE_MY_TIME_UP:
      return i18n.getString("TITLE_STATE_MY_TIME_UP");

      // 相手が逃亡したとき(自分)のステータス
    case STATE_OPPONENT_ESCAPE:
      return i18n.getString("TITLE_STATE_OPPONENT_ESCAPE");

      // 逃亡したとき(自分)のステータス
    case STATE_MY_ESCAPE:
      return i18n.getString("TITLE_STATE_MY_ESCAPE");

      // 手詰みになったときのステータス(自分)
    case STATE_MY_TAP_OUT:
      return i18n.getString("TITLE_STATE_MY_TAP_OUT");

      // 相手が手詰みになったときのステータス
    case STATE_OPPONENT_TAP_OUT:
      return i18n.getString("TITLE_STATE_OPPONENT_TAP_OUT");

      // 自分の勝ち
    case RESULT_YOU_WIN:
      return i18n.getString("TITLE_RESULT_YOU_WIN");

      // 相手の勝ち
    case RESULT_YOU_LOSE:
      return i18n.getString("TITLE_RESULT_YOU_LOSE");

      // 相手がエラーによる失格で自分の勝ち
    case RESULT_YOU_DEFAULT_WIN:
      return i18n.getString("TITLE_RESULT_YOU_DEFAULT_WIN");

      // 自分がエラーによる失格で相手の勝ち
    case RESULT_YOU_DEFAULT_LOSE:
      return i18n.getString("TITLE_RESULT_YOU_DEFAULT_LOSE");

      // 不正な対戦カードコマンド
    case ERROR_INVALID:
      return i18n.getString("TITLE_ERROR_INVALID");

      // エラー無し（戻り値）
    case NO_ERROR:
      return i18n.getString("TITLE_NO_ERROR");

      // ネット接続のエラー
    case ERROR_INTERNET_CONNECTION:
      return i18n.getString("TITLE_ERROR_INTERNET_CONNECTION");

      // セッション不正
    case ERROR_INVALID_SESSION:
      return i18n.getString("TITLE_ERROR_INVALID_SESSION");

      // データなし
    case ERROR_NO_DATA:
      return i18n.getString("TITLE_ERROR_NO_DATA");

      // データ形式エラー
    case ERROR_DATA_FORMAT:
      return i18n.getString("TITLE_ERROR_DATA_FORMAT");

      // 復号エラー
    case ERROR_DECRYPTION:
      return i18n.getString("TITLE_ERROR_DECRYPTION");

      // 同名エラー
    case ERROR_DUP_NAME:
      return i18n.getString("TITLE_ERROR_DUP_NAME");

      // サーバ証明書認証失敗
    case ERROR_CERT_FAILED:
      return i18n.getString("TITLE_ERROR_CERT_FAILED");

      // エラー（接続）
    case ERROR_CONNECTION:
      return i18n.getString("TITLE_ERROR_CONNECTION");

      // エラー（DB接続）
    case ERROR_CONNECT_DB:
      return i18n.getString("TITLE_ERROR_CONNECT_DB");

      // エラー（順位圏外）
    case ERROR_RANK_OUT:
      return i18n.getString("TITLE_ERROR_RANK_OUT");

      // アンダーレコードエラー（戻り値）
    case ERROR_UNDER_RECORD:
      return i18n.getString("TITLE_ERROR_UNDER_RECORD");

    }
    // Any code not handled by the switch, which has no default branch, gives an empty string.
    return "";
  }
}
