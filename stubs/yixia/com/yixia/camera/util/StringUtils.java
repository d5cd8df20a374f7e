/* Stand-in for the Yixia VCamera SDK's utils (not published): string checks. */
package com.yixia.camera.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
