/*
 * A centered dialog that hosts a WebView loading a fixed verification page and receives the page's
 * result through a JavaScript bridge. When the page calls getSlideData with JSON, the data is
 * parsed into a SendMsgBean and passed to the optional ICallback, and then the dialog closes. The
 * delete icon closes the dialog without a result.
 */
package com.bellanor.iptv.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.bean.SendMsgBean;

import java.lang.reflect.Type;

public class DialogSendFail extends Dialog {
    private ICallback mCallback;

    public void setCallback(ICallback mCallback) {
        this.mCallback = mCallback;
    }

    public DialogSendFail(@NonNull Context context) {
        this(context, R.style.CommonDialog);
    }

    public DialogSendFail(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogstyle);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            View parentView = LayoutInflater.from(context).inflate(R.layout.dialog_msg_code_slipe, null);
            setContentView(parentView);
            WebView webView = parentView.findViewById(R.id.webView);
            View deleteView = parentView.findViewById(R.id.img_delete);
            deleteView.setOnClickListener(v -> {
                dismiss();
            });
            window.setGravity(Gravity.CENTER);
            initWeb(webView);
        }
    }

    private void initWeb(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Every link the page follows is loaded in this same WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
        });
        webSetting.setJavaScriptEnabled(true);
        // Exposes this dialog to page scripts under the name testWebView; page scripts can call
        // only the methods marked @JavascriptInterface, which here is getSlideData.
        webView.addJavascriptInterface(this, "testWebView");
        webView.loadUrl("http://captcha.example/auth/code/index.html");
    }

    /**
     * Runs on the WebView's JavaScript thread rather than the main thread, so the callback runs
     * there too. Null or empty data parses to null and reaches the callback as null. Malformed
     * JSON makes fromJson throw before the callback or dismiss runs.
     */
    @JavascriptInterface
    public void getSlideData(String data) {
        System.out.println(data);
        Type type = new TypeToken<SendMsgBean>() {
        }.getType();
        Gson gson = new GsonBuilder().create();
        SendMsgBean result = gson.fromJson(data, type);
        if (mCallback != null) {
            mCallback.result(result);
        }
        dismiss();
    }

    public interface ICallback {
        void result(SendMsgBean bean);
    }
}
