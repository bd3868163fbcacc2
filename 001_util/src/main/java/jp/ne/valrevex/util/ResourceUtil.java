/*
 * Reads a text file as lines, first as a classpath resource and then as a filesystem path, and
 * drops blank lines and lines starting with '#'. Any failure to open or read returns null instead
 * of throwing. A static flag, shared by all calls, decides whether caught I/O exceptions print a
 * stack trace.
 */
package jp.ne.valrevex.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class ResourceUtil {
  /**
   * Defaults to false, so failures are silent unless a caller turns this on.
   */
  private static boolean showException__ = false;

  public static void setShowException(final boolean f) {
    showException__ = f;
  }

  public static String[] loadFile(final String filename) {
    BufferedReader reader = null;
    try {
      // The classpath is tried first, so a resource shadows a file of the same name.
      final InputStream in = ResourceUtil.class.getClassLoader().getResourceAsStream(filename);
      if (in == null) {
        try {
          reader = new BufferedReader(new FileReader(filename));
        } catch (final IOException ioe) {
          if (showException__) {
            ioe.printStackTrace();
          }
          // The reader is still null here, so the finally block has nothing to close.
          return null;
        }
      } else {
        reader = new BufferedReader(new InputStreamReader(in));
      }

      final ArrayList<String> list = new ArrayList<>();
      while (true) {
        final String line = reader.readLine();
        if (line == null) {
          break;
        }
        // Only the first character is checked, so an indented line such as "  # x" is kept.
        if ((line.length() == 0) || (line.charAt(0) == '#')) {
          continue;
        }
        list.add(line);
      }
      return list.toArray(new String[list.size()]);
    } catch (final IOException ioe) {
      if (showException__) {
        ioe.printStackTrace();
      }
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (final IOException e) {
        }
      }
    }
    return null;
  }

  private ResourceUtil() {
  }
}
