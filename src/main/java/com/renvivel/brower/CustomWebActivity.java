/*
 * Opens a URL in a full-screen WebView inside an Activity. start packs the URL, uuid and away type
 * into the intent. onCreate reads only the URL and loads it, back first walks the page history,
 * and onDestroy destroys the WebView.
 */
package com.renvivel.brower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltenix.ads.api.AwayAppType;

/** The ad landing page: shows the ad's URL in a web view inside the app. */
public class CustomWebActivity extends Activity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_UUID = "uuid";
    public static final String EXTRA_AWAY = "awayAppType";

    private WebView webView;

    public static void start(Context context, String url, String uuid, AwayAppType awayAppType) {
        Intent intent = new Intent(context, CustomWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_UUID, uuid);
        // The enum travels as its name string; null stays null.
        intent.putExtra(EXTRA_AWAY, awayAppType == null ? null : awayAppType.name());
        // A non-Activity context has no task to join, so startActivity needs NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // links of the page stay in this page
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL the activity shows an empty page.
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back navigates the web history first and closes the activity only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
