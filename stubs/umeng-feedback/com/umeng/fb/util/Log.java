/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb, discontinued, no registry serves it): its log
 * helper, writing to Android's log.
 */
package com.umeng.fb.util;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
