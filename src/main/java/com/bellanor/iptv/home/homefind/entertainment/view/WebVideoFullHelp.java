/*
 * Shows and hides the full-screen view that a WebChromeClient hands over during web video
 * playback. showCustomView wraps the view in a FullscreenHolder, lays it over the window's decor
 * view and switches to landscape. hideCustomView removes that holder, tells the WebView callback
 * the view is gone and switches to portrait. customView, customViewCallback and
 * fullscreenContainer are kept between the two calls, so both calls must go to the same instance,
 * and only one custom view is shown at a time.
 */
package com.bellanor.iptv.home.homefind.entertainment.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

public class WebVideoFullHelp {
    //播放网络视频时全屏会被调用的方法
    public void showCustomView(Activity activity, View view, WebChromeClient.CustomViewCallback callback) {
        // 如果一个视图已经存在，那么立刻终止
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Assumes the window's decor view is a FrameLayout; the holder is added on top of all
        // activity content.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(activity);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
        fullscreenContainer.setVisibility(View.VISIBLE);
        fullscreenContainer.bringToFront();
        //横屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Shared by the holder and the video view so that both fill the whole decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private FrameLayout fullscreenContainer;

    //WebView退出全屏时被调用的方法
    public void hideCustomView(Activity activity) {
        Log.d("normal", "hideCustomView: ");
        // Calling hide without an earlier successful show does nothing, including leaving the
        // orientation unchanged.
        if (customView == null) {
            return;
        }
        // Remove the fullscreen container from the decor view.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The state is cleared before the callback runs, so a show call during the callback finds
        // no existing view and is accepted.
        customViewCallback.onCustomViewHidden();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
