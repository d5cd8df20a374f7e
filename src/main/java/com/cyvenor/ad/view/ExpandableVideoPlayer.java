/*
 * Shows an H5 creative in an ImgoAdWebView and reports it to the listener as prepared and shown
 * once the page has loaded. pageLoaded and pageFailed track the current load and are reset by each
 * loadUrl. The report comes from onPageFinished when the player is already running, or from
 * start() when the page finished first. initPlayer must run before setData or loadUrl, because
 * loading is skipped while no web view exists. destroy drops the web view, so a later initPlayer
 * builds a new one.
 */
package com.cyvenor.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvivel.brower.ImgoAdWebView;
import com.teltenix.model.VASTAd;
import com.teltenix.model.WebAdData;

/**
 * Player of H5 creatives (an interactive page, a zip-online creative): it loads the page in a
 * web view and reports it shown once the page finished loading.
 */
public class ExpandableVideoPlayer extends AbstractAdPlayer {
    private final Context context;
    private ImgoAdWebView webView;
    private WebAdData data;
    private boolean pageLoaded;
    private boolean pageFailed;

    public ExpandableVideoPlayer(Context context) {
        this.context = context;
    }

    public void init(Context context) {
        initPlayer(context);
    }

    @Override
    public void initPlayer(Context context) {
        // Repeated calls keep the first web view and its client.
        if (webView != null) {
            return;
        }
        // A null argument falls back to the context given at construction.
        webView = new ImgoAdWebView(context != null ? context : this.context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once an error arrives for this load, the finish callback that follows does not
                // mark the page as loaded.
                if (pageFailed) {
                    return;
                }
                pageLoaded = true;
                cancelProgress();
                if (listener != null && running) {
                    listener.onPrepared();
                    listener.onShown();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageFailed = true;
                if (listener != null) {
                    listener.onError(failingUrl, 301006, description);
                }
            }
        });
    }

    /** The interactive creative to show; its static resource is the page. */
    public void setData(WebAdData data) {
        this.data = data;
        VASTAd ad = data == null ? null : data.getVastAd();
        // The page loads only when the VAST ad has a current static resource with a non-empty URL.
        // Otherwise the data is stored but nothing is loaded.
        if (ad != null && ad.getCurrentStaticResource() != null && !TextUtils.isEmpty(ad.getCurrentStaticResource().getUrl())) {
            loadUrl(ad.getCurrentStaticResource().getUrl());
        }
    }

    public WebAdData getData() {
        return data;
    }

    public ImgoAdWebView getWebView() {
        return webView;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public boolean loadUrl(String url) {
        super.loadUrl(url);
        // The flags are reset before loading so that the previous page's outcome does not count
        // for the new one. The method returns true whether or not a load was started.
        pageLoaded = false;
        pageFailed = false;
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return true;
    }

    @Override
    public boolean isReady() {
        return pageLoaded;
    }

    @Override
    public void start() {
        super.start();
        // This covers a page that finished loading before start(), when onPageFinished could not
        // report it because the player was not yet running.
        if (pageLoaded && listener != null) {
            cancelProgress();
            listener.onPrepared();
            listener.onShown();
        }
    }

    public void destroy() {
        release();
        // The field is cleared so that getView and getWebView return null afterwards.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
