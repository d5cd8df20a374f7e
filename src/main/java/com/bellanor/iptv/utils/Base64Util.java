/*
 * Wraps Android's Base64 for strings and byte arrays, returning null for null input.
 */
package com.bellanor.iptv.utils;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // NO_WRAP puts the output on one line, with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        // Malformed input makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(data, Base64.DEFAULT);
    }
}
