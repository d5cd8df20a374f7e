package com.teltenix.ads.api;

/**
 * Events the host player sends to the ad loader (PreRollVideoAd.notify* and the loaders'
 * notifyEvent), handled by the ad manager of the running mode.
 */
public enum AdPlayEvent {
    AD_PLAY_END,
    AD_PLAY_ERROR,
    AD_PLAY_FIRST_FRAME,
    AD_ONPAUSE,
    AD_ONRESUME,
    PAUSE,
    RESUME,
    PAUSEPLAYER,
    RESUMEPLAYER,
    PAUSE_CORNER,
    RESUME_CORNER,
    CLEAR_ALL_MIDDER_AD,
    CONTENT_FIRST_FRAME,
    CONTENT_ONEND,
    HARLFSCREEN,
    FULLSCREEN,
    DISPLAY_TYPE_FULL_VIDEO,
    DISPLAY_TYPE_FULL_SCREEN,
    DISPLAY_IS_VISIBLE,
    DISPLAY_IS_INVISIBLE,
    PIP_ENTER,
    PIP_QUIT,
    PIP_SIZE_CHANGED,
    SET_DISPLAY_SIZE,
    SHOW_TIME_ANIM_END,
    SHOW_TIME_CLICK_FULL_SCREEN,
    ONLAYOUT,
    TURN_ON_AD_SOUND,
    TURN_OFF_AD_SOUND,
    MEDIA_NORMAL_SIZE,
    MEDIA_SMALL_SIZE,
    UPDATE_VIP_TXT,
    FLOAT_MODE,
    NORMAL_MODE
}
