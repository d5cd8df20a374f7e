package com.teltenix.ads.api;

/**
 * Whether opening an ad's target leaves the app only after the user confirms it.
 */
public enum AwayAppType {
    AWAY_APP_TYPE_YES,
    AWAY_APP_TYPE_NO
}
