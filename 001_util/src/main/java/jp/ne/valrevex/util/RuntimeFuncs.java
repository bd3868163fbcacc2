/*
 * Opens an address in a browser, through the applet context in a new window when MineUtil holds an
 * applet and through the desktop's default browser otherwise. Any failure, including a malformed
 * address, is printed and swallowed, so callers get no signal.
 */
package jp.ne.valrevex.util;

import java.applet.Applet;
import java.awt.Desktop;
import java.net.URI;
import java.net.URL;

public final class RuntimeFuncs {
  public static void openBrowser(final String address) {
    final Applet webApplet = MineUtil.getWebApplet();
    if (webApplet == null) {
      try {
        final Desktop desktop = Desktop.getDesktop();
        desktop.browse(new URI(address));
      } catch (final Exception e) {
        e.printStackTrace();
      }
    } else {
      try {
        webApplet.getAppletContext().showDocument(new URL(address), "_blank");
      } catch (final Exception e) {
        e.printStackTrace();
      }
    }
  }

  private RuntimeFuncs() {
  }

}
