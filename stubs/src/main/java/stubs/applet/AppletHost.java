/*
 * STAND-IN for a web browser with its Java plug-in (not part of Tank3). It hosts an applet as a
 * page would: it sizes it, gives it an AppletStub (parameters from the command line, a document
 * base on 127.0.0.1) and an AppletContext (showDocument records and prints the address), installs
 * a cookie store as java.net.CookieHandler's default (kept in a file, as a browser profile keeps
 * them), shows the applet in a window and calls init, start, stop and destroy.
 *
 *   java -cp <game>:stubs.jar stubs.applet.AppletHost <applet class> <width> <height> [name=value ...]
 *   (-Dstubs.cookies=<file> picks the cookie file, browser-cookies.txt by default;
 *    -Dstubs.cookies= with no file runs with no cookie store)
 */
package stubs.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public final class AppletHost implements AppletStub, AppletContext {
  /** The page's address: the document and code base of the applet. */
  public static final String PAGE = "http://127.0.0.1/game/";

  private final Applet mApplet;
  private final Map<String, String> mParameters;
  private final List<String> mShownDocuments = new ArrayList<>();
  private final Map<String, InputStream> mStreams = new HashMap<>();
  private JFrame mFrame;

  private AppletHost(final Applet applet, final Map<String, String> parameters) {
    mApplet = applet;
    mParameters = parameters;
  }

  /**
   * Installs the browser's cookie store: kept in the file, or none when the file is null.
   */
  public static void useCookies(final String file) {
    CookieHandler.setDefault(file == null ? null
        : new java.net.CookieManager(new FileCookieStore(Paths.get(file)), CookiePolicy.ACCEPT_ALL));
  }

  /**
   * Shows the applet in a window of the given size, then calls init and start.
   */
  public static AppletHost open(final Applet applet, final int width, final int height,
      final Map<String, String> parameters) throws Exception {
    final AppletHost host = new AppletHost(applet, parameters);
    applet.setStub(host);
    SwingUtilities.invokeAndWait(() -> {
      host.mFrame = new JFrame(applet.getClass().getName());
      host.mFrame.setResizable(false);
      applet.setSize(width, height);
      applet.setPreferredSize(new Dimension(width, height));
      host.mFrame.getContentPane().add(applet);
      host.mFrame.pack();
      host.mFrame.setVisible(true);
    });
    applet.init();
    applet.start();
    return host;
  }

  /** Leaves the page: stop, destroy and close the window. */
  public void close() throws Exception {
    mApplet.stop();
    mApplet.destroy();
    SwingUtilities.invokeAndWait(() -> mFrame.dispose());
  }

  /** The addresses the applet asked the page to show. */
  public List<String> getShownDocuments() {
    return mShownDocuments;
  }

  public static void main(final String[] args) throws Exception {
    final Map<String, String> parameters = new HashMap<>();
    for (int i = 3; i < args.length; i++) {
      final int eq = args[i].indexOf('=');
      parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    final String cookies = System.getProperty("stubs.cookies", "browser-cookies.txt");
    useCookies(cookies.isEmpty() ? null : cookies);
    final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    final AppletHost host = open(applet, Integer.parseInt(args[1]), Integer.parseInt(args[2]), parameters);
    host.mFrame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(final WindowEvent e) {
        new Thread(() -> {
          try {
            host.close();
          } catch (final Exception ex) {
            ex.printStackTrace();
          }
          System.exit(0);
        }).start();
      }
    });
  }

  // AppletStub

  @Override
  public boolean isActive() {
    return mFrame != null && mFrame.isDisplayable();
  }

  @Override
  public URL getDocumentBase() {
    return page();
  }

  @Override
  public URL getCodeBase() {
    return page();
  }

  private static URL page() {
    try {
      return new URL(PAGE);
    } catch (final MalformedURLException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String getParameter(final String name) {
    return mParameters.get(name);
  }

  @Override
  public AppletContext getAppletContext() {
    return this;
  }

  @Override
  public void appletResize(final int width, final int height) {
    mApplet.setSize(width, height);
  }

  // AppletContext

  @Override
  public AudioClip getAudioClip(final URL url) {
    return null;
  }

  @Override
  public Image getImage(final URL url) {
    return mApplet.getToolkit().getImage(url);
  }

  @Override
  public Applet getApplet(final String name) {
    return null;
  }

  @Override
  public Enumeration<Applet> getApplets() {
    return Collections.enumeration(Collections.singletonList(mApplet));
  }

  @Override
  public void showDocument(final URL url) {
    showDocument(url, "_self");
  }

  @Override
  public void showDocument(final URL url, final String target) {
    System.out.println("showDocument: " + url + " (" + target + ")");
    mShownDocuments.add(url.toString());
  }

  @Override
  public void showStatus(final String status) {
    System.out.println("status: " + status);
  }

  @Override
  public void setStream(final String key, final InputStream stream) {
    mStreams.put(key, stream);
  }

  @Override
  public InputStream getStream(final String key) {
    return mStreams.get(key);
  }

  @Override
  public Iterator<String> getStreamKeys() {
    return mStreams.keySet().iterator();
  }
}
