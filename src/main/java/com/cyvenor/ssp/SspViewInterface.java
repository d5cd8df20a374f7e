package com.cyvenor.ssp;

import android.content.res.Configuration;

/** A space view the host app embeds: its visibility, the page's life cycle and back key. */
public interface SspViewInterface {
    void visibleChanged(boolean visible);

    void start();

    void onPause();

    void onResume();

    void pause();

    void resume();

    void destroy();

    void onViewConfigChanged(Configuration newConfig);

    boolean onBackPress();
}
