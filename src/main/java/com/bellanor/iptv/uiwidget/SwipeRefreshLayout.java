package com.bellanor.iptv.uiwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.bellanor.iptv.activity.R;

/**
 * The app's pull-to-refresh container: AndroidX SwipeRefreshLayout with the app's look, applied by
 * init() once the view has been looked up.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setColorSchemeResources(R.color.default_orange_color);
        setProgressBackgroundColorSchemeResource(android.R.color.white);
    }
}
