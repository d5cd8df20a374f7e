package com.renvivel.viewgroup.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** One page of a banner: makes its view, fills it, and is told when it is shown and dropped. */
public interface BannerHolder<T> {

    View createView(Context context, T data);

    void updateView(Context context, int position, T data);

    void onRecycled(int position);

    /** The page became the current one. */
    void onShow();

    /** Another page became the current one. */
    void onHide();

    /** The banner moved to page position (of the data). */
    void onPositionChanged(int position);

    /** The banner (its screen) paused or resumed. */
    void onPause();

    void onResume();

    /** The banner stops for good. */
    void onStop();

    /** Whether this holder still waits for its first render. */
    boolean isFirstRender();
}
