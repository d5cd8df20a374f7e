package com.cyvenor.ad.controller;

/**
 * What an ad slot (AdPlayerController) reports to its owner: the player events (an event code
 * such as 600000 "closed by the viewer", an action of the ad view, an error), the start and end
 * of an ad, the end of the slot's whole sequence (onAdReset) and resume/complete. Owners
 * override what they handle.
 */
public interface AdEventListener {
    default void onAdStart() {
    }

    default void onAdEnd() {
    }

    default void onPlayEnd() {
    }

    default void onAdComplete() {
    }

    default void onAdResume() {
    }

    default void onAdReset() {
    }

    default void onAdEvent(int event, String extra) {
    }

    default void onAdAction(int action, Object data) {
    }

    default void onAdError(String adId, int what, String extra) {
    }
}
