package com.renvivel.mgutil;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Decodes the Base64 values of bid notices (prices); text that is no Base64 comes back as is. */
public final class CodecUtils {

    private CodecUtils() {
    }

    public static String decode(String value) {
        if (value == null) return "";
        try {
            return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }
}
