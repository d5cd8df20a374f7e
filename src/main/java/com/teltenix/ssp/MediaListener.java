package com.teltenix.ssp;

import android.graphics.Bitmap;

import com.rallerel.media.widget.IVideoView;

/**
 * The host player behind a pre-roll: it reports the content's state to the ads and hears when
 * an ad takes over (onAdPrepared), counts down, is clicked and hands back (onAdComplete / onNoAd).
 */
public interface MediaListener {
    IVideoView getPositiveView();

    boolean isContentPlaying();

    int getCurrentTime();

    int getVideoHeight();

    int getVideoWith();

    boolean isFullScreen();

    Bitmap getSnapshot(int width, int height);

    void onNoAd(AdError error);

    void onAdError(AdError error);

    void onVideoSizeChanged(int width, int height);

    void onAdRequestSuccess();

    void onAdPrepared();

    void onAdStart();

    void onUpdateAdTime(int remainSeconds);

    void onAdComplete();

    void onAdClick();

    void onAdClick(String clickUrl);

    void onAdCountClicked();

    void onClickFullScreenButton();

    void onClickBackButton();

    void resumePlay();

    void onUpdateStatus(boolean fullScreen, boolean topVisible, boolean rightVisible);
}
