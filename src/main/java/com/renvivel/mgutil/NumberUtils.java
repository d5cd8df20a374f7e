package com.renvivel.mgutil;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Trims spaces first, so " 42 " gives 42. Null, "4.2" or empty text give def.
     */
    public static int getIntOrDefault(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
