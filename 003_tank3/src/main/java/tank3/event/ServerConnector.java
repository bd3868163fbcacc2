/*
 * Static helpers for talking to a login or ranking server. The last player name and password are
 * kept in static fields. Names can be screened for forbidden characters, and a plain-text body can
 * be POSTed to a site URL plus a CGI name, returning the last line of the reply. Numeric server
 * result codes are turned into Japanese messages for display.
 */
package tank3.event;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;

final class ServerConnector
{
  // 前回ログインしたプレイヤ名
  private static String savedName;

  // 前回ログインした時のパスワード
  private static String savedPassword;

  public final static String getSavedName()
  {
    return savedName;
  }

  public final static void setSavedName(String sv)
  {
    savedName = sv;
  }

  public final static String getSavedPassword()
  {
    return savedPassword;
  }

  public final static void setSavedPassword(String sv)
  {
    savedPassword = sv;
  }

  // 使用不可文字
  public static boolean containsForbiddenChar(String name)
  {
    //,(0x002c)
    //.(0x002e)
    //+(0x002b)
    //*(0x002a)
    //"(0x0022)
    //'(0x0027)
    //`(0x0060)
    //\(0x005c)
    //<(0x003c)
    //TAB(0x0009)
    char[] forbiddenChars = {',', '.', '+', '*', '"', '\'', '`', '\\', '<', '\t'};

    // Returns true on the first forbidden character found; a null name throws.
    for (int i = forbiddenChars.length - 1; i >= 0; i--)
    {
      if (name.indexOf(forbiddenChars[i]) != -1)
        return true;
    }
    return false;
  }

  public static String sendPost(String siteURL, String cgiName, String postData)
  {
    String inf = null;
    URL url = null;
    PrintStream pos = null;
    BufferedReader bis = null;
    try
    {
      // Plain concatenation, so siteURL must already end with whatever separator the CGI path
      // needs.
      String address = siteURL + cgiName;
      url = new URL(address);
      URLConnection conn = url.openConnection();
      conn.setDoOutput(true);
      conn.setDoInput(true);
      conn.setUseCaches(false);
      conn.setRequestProperty("Content-type", "text/plain");
      // The body is written as-is through a PrintStream using the platform default encoding.
      pos = new PrintStream(conn.getOutputStream());
      pos.print(postData);
      pos.flush();
      // Closing the output completes the request before the response is read; nulling it stops the
      // finally block from closing it again.
      pos.close();
      pos = null;

      bis = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      try
      {
        String line;
        // 最後の行を応答として使う
        while ((line = bis.readLine()) != null)
        {
          // Only the last line survives; an empty response leaves inf null.
          inf = line;
        }
        bis.close();
        bis = null;
      }
      catch (Exception cx)
      {
        // A read error is only logged, and whatever last line was read before it is still
        // returned.
        System.err.println("ConnectInfo connectURL() " + cx.getMessage());
        cx.printStackTrace();
      }
    }
    catch (Exception e)
    {
      // Connection or send failures are logged, and the method returns null unless a line had
      // already been read.
      if (inf != null)
      {
        System.out.println("Error in ConnectInfo.connectURL(): send error : " + inf);
      }
      System.err.println("ConnectInfo connectURL():send " + e.getMessage());
    }
    finally
    {
      if (pos != null)
      {
        pos.close();
      }
      if (bis != null)
      {
        try
        {
          bis.close();
        }
        catch (IOException ex)
        {
        }
      }
    }
    return inf;
  }

  /**
   * -1 to -8 are errors (-6 and -7 share one message), -99 is success, and 0 means the previous
   * record was not beaten; any other code returns null.
   */
  public static String getStatusMessage(int code)
  {
    switch (code)
    {
      case -1:
        return "ランクインしませんでした。";
      case -2:
        return "少し待ってもう一度試してください。";
      case -3:
        return "インターネットに接続しているか確認してください。";
      case -4:
        return "コードネームかパスワードが違います。";
      case -5:
        return "そのお名前はすでに使われています。別の名前にしてください。";
      case -6:
        return "現在サーバが不調です。少し待ってもう一度試してください。";
      case -7:
        return "現在サーバが不調です。少し待ってもう一度試してください。";
      case -8:
        return "データが登録されていません。";
      case -99:
        return "正常に処理されました。";
      case 0:
        return "前の記録を上回りませんでした。";
      default:
        return null;
    }
  }
}
