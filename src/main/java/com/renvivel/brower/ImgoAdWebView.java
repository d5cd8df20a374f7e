/*
 * A WebView with JavaScript turned on. It forwards page-finished, load-error and HTTP-error events
 * to one optional WebViewLifeCycleCallback, and lets callers run a named window function in the
 * page with a single string argument. The callback can be set or replaced at any time. Events that
 * arrive while it is null are dropped.
 */
package com.renvivel.brower;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/** The web view of interactive ads: reports page load to its callback and calls page functions. */
public class ImgoAdWebView extends WebView {

    /**
     * Read by the client on every event, so a callback set after loading has begun still gets the
     * events that come later.
     */
    private WebViewLifeCycleCallback lifeCycleCallback;

    public ImgoAdWebView(Context context) {
        // Delegates so that both constructors install the same settings and client.
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public ImgoAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed both for the scripts callJs sends and for the page's own scripts.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (lifeCycleCallback != null) lifeCycleCallback.onPageFinished(view, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (lifeCycleCallback != null) lifeCycleCallback.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, android.webkit.WebResourceRequest request,
                                            android.webkit.WebResourceResponse errorResponse) {
                if (lifeCycleCallback != null) lifeCycleCallback.onReceivedHttpError(view, request, errorResponse);
            }
        });
    }

    public void setWebViewLifeCycleCallback(WebViewLifeCycleCallback callback) {
        lifeCycleCallback = callback;
    }

    /** Calls window.<function>(arg) in the page (arg passed as a string). */
    public void callJs(String function, Object arg, ValueCallback<String> result) {
        // The "window.f && window.f(...)" form makes the call do nothing when the page has no such
        // function. The argument is turned into text and quoted as a JSON string, and null becomes
        // an empty string. For example, callJs("onShow", 3, cb) runs window.onShow &&
        // window.onShow("3").
        String script = "window." + function + " && window." + function + "(" + JSONObject.quote(arg == null ? "" : String.valueOf(arg)) + ")";
        evaluateJavascript(script, result);
    }
}
