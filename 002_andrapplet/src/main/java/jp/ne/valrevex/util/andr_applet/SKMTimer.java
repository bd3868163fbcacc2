/*
 * A Timer subclass that adds a static wall-clock reading in milliseconds since the epoch.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.Timer;

public class SKMTimer extends Timer {
    public static long getTime() {
        return System.currentTimeMillis();
    }

}
