/*
 * Callback contract through which player UI reports user events as integer codes. The constants
 * name show, hide, back, pause, previous and next for serial and online content, taps and channel
 * selection.
 */
package com.bellanor.iptv.video.widget;

public interface EventStatus {
    public static final int  VIDEO_SHOW_EVENT = 0;
    public static final int  VIDEO_HIDE_EVENT = 1;
    public static final int  VIDEO_BACK_EVENT = 2;
    public static final int  VIDEO_PAUSE_EVENT = 3;
    public static final int  VIDEO_SERIAL_PRE_EVENT = 4;
    public static final int  VIDEO_SERIAL_NEXT_EVENT = 5;
    public static final int  VIDEO_ONLINE_PRE_EVENT = 6;
    public static final int  VIDEO_ONLINE_NEXT_EVENT = 7;
    public static final int  VIDEO_FULL_VIEW_ON_TAP = 8;
    public static final int  VIDEO_SMALL_VIEW_ON_TAP = 9;
    /**
     * No constant uses 10; the codes jump from 9 to 11.
     */
    public static final int  VIDEO_FULL_SELECT_CHANNEL = 11;

    void userEvent(int eventId, int eventType);
}
