/*
 * Static helpers in a class that cannot be instantiated: a double-to-int cast that truncates
 * toward zero (-2.7 gives -2), date formatting with a fresh SimpleDateFormat on each call, and a
 * sleep that swallows any exception.
 */
package jp.ne.valrevex.util.andr_applet;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class SKMUtil {
    private SKMUtil() {
    }

    public static int toInt(double n){
        return (int)n;
    }
    public static String formatDate(String format, long msec){
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(msec));
    }
    public static void sleep(long msec){
        try {
            Thread.sleep(msec);
        }catch(Exception e){}
    }

}
