/* Stand-in for Vitamio (no registry serves it): its log helper, which formats its arguments into one message
 * and writes it to the Android log under the tag "Vitamio". */
package io.vov.vitamio.utils;

public class Log {

    private static final String TAG = "Vitamio";

    public static void i(String msg, Object... args) {
        android.util.Log.i(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        android.util.Log.e(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object a : args) {
            sb.append(' ').append(a);
        }
        return sb.toString();
    }
}
