/*
 * Full-screen page with a title bar and a WebView that loads an address passed in the launching
 * Intent. startMe stores the title and address as extras under "title" and "url", and onCreate
 * reads them back after binding the views. The back image finishes the activity, and certificate
 * errors cancel the page load.
 */
package com.bellanor.iptv.splashscreen.customxpopup;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellanor.iptv.activity.R;

public class SimpleWebViewActivity extends AppCompatActivity {
    private WebView user_webview;
    private TextView user_agreement_title;
    private ImageView user_webview_back;

    /**
     * The extra keys used here must match the ones getdaat reads.
     */
    public static void startMe(Context context, String title, String loadUrl) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", loadUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_layout);
        // initview must run first, because getdaat writes into the views that initview looks up.
        initview();
        getdaat();
    }

    private void getdaat() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // A missing title shows as an empty header, and a missing or empty address leaves the
        // WebView blank.
        user_agreement_title.setText(TextUtils.isEmpty(title) ? "" : title);
        if (!TextUtils.isEmpty(url)) {
            user_webview.loadUrl(url);
        }
    }

    private void initview() {
        user_webview = findViewById(R.id.user_webview);
        user_agreement_title = findViewById(R.id.user_agreement_title);
        user_webview_back = findViewById(R.id.user_webview_back);
        user_webview_back.setOnClickListener(v -> finish());
        user_webview.setWebChromeClient(new WebChromeClient());
        user_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling refuses to continue, so a page with a certificate error is not shown.
                sslErrorHandler.cancel();
            }
        });
    }
}
