/*
 * Lifecycle contract for every ad player: initPlayer builds the view, then loadUrl, start, pause,
 * resume, stop and release drive playback and report to an AdEventListener.
 */
package com.cyvenor.ad.view;

import android.content.Context;
import android.view.View;

public interface AdPlayer<T> {
    void initPlayer(Context context);

    View getView();

    boolean loadUrl(String url);

    void start();

    boolean isReady();

    void pause();

    void resume();

    void stop();

    void release();

    void setMuted(boolean muted);

    void setListener(AdEventListener listener);
}
