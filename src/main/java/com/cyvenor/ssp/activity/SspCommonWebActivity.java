/*
 * Opens the web page named by the intent extra "webUrl" in a full-screen WebView with JavaScript
 * on. Web history takes the back key first, and the view is destroyed with the activity.
 */
package com.cyvenor.ssp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The SDK's web page (report, VIP pages): shows the URL of the extra "webUrl". */
public class SspCommonWebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String url = getIntent().getStringExtra("webUrl");
        // A missing or empty extra, or the literal text "null", closes the page before anything
        // loads.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only once the WebView has no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
