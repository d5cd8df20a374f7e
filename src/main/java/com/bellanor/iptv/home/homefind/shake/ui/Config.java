/*
 * Process-wide static switches for dialog tip sound, start and end sounds and volume display, all
 * starting true, plus getters for two private indexes.
 */
package com.bellanor.iptv.home.homefind.shake.ui;

public class Config {
    public static boolean DIALOG_TIPS_SOUND = true;
    public static boolean PLAY_START_SOUND = true;
    public static boolean PLAY_END_SOUND = true;
    public static boolean SHOW_VOL = true;
    private static int CURRENT_PROP_INDEX;
    private static int CURRENT_LANGUAGE_INDEX;

    public static int getCurrentPropIndex() {
        return CURRENT_PROP_INDEX;
    }

    public static int getCurrentLanguageIndex() {
        return CURRENT_LANGUAGE_INDEX;
    }

}
