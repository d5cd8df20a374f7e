package com.renvivel.brower;

import android.webkit.WebView;

/** Told when an ad web page finished loading or failed. */
public interface WebViewLifeCycleCallback {

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /** The page (or one of its resources) answered an HTTP error. */
    void onReceivedHttpError(WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse);
}
