package com.renvivel.mgutil;

/** Whether the last ad click was helped by the SDK (1) or the user's own (0): reports carry it as [CLICK_ASSIS]. */
public final class AutoClickHelper {

    public static int clickAssist;

    private AutoClickHelper() {
    }
}
