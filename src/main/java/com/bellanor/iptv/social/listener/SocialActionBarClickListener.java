/*
 * Declares the five click callbacks fired by the social section's toolbar.
 */
package com.bellanor.iptv.social.listener;

public interface SocialActionBarClickListener {
    void onBackClick();
    void onMoreClick();
    void onFirstRadioButtonClick();
    void onSecondRadioButtonClick();
    void onThirdRadioButtonClick();
}
