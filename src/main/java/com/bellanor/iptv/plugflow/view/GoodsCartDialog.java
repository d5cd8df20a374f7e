/*
 * Shows a web page in a full-width, 430dp-tall dialog anchored to the bottom of the screen. The
 * constructor builds the view and the WebView client, and setUrl then loads a page. Tapped links
 * that are not login pages are handed to the hosting activity's showGoodsDetail when that activity
 * is one of the two streaming screens. They are not loaded here. When a page finishes, images are
 * unblocked, a script scheduled 1.5 seconds later relabels certain buttons, and the optional
 * InitOk callback fires.
 */
package com.bellanor.iptv.plugflow.view;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.plugflow.activity.AVStreamingActivity;
import com.bellanor.iptv.plugflow.activity.HomePullStreamPlayActivity;
import com.bellanor.iptv.plugflow.plugutils.Util;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.WebViewHelper;

public class GoodsCartDialog extends Dialog {
    private Context context;
    private WebView webView;

    /**
     * Optional callback run from onPageFinished after every finished page, not only the first;
     * null means nobody is told.
     */
    private InitOk initOk;
    public interface InitOk{
        void initOk();
    }

    /**
     * Returns this so the listener can be set in the same chain as setUrl.
     */
    public GoodsCartDialog initOkListener(InitOk initOk){
        this.initOk = initOk;
        return this;
    }

    public GoodsCartDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public GoodsCartDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        Window window = getWindow();
        // With no window, the constructor returns early and webView stays null.
        if (window == null) return;
        getWindow().setWindowAnimations(R.style.dialogstyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_goods_cart, null));
        View lay = findViewById(R.id.dialog_web);
        // Width is the full display width in pixels; height comes from DensityUtil.dip2px with
        // 430.
        lay.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
        lay.getLayoutParams().height = DensityUtil.dip2px(context, 430);
        window.setGravity(Gravity.BOTTOM);
        webView = findViewById(R.id.web_view);
        // Color 0 is fully transparent, so the WebView paints no background of its own.
        webView.setBackgroundColor(0);
        Util.initNormalWebBase(webView);
        WebViewHelper.updateUserAgent(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Network images stay blocked while navigation is decided and are re-enabled in
                // onPageFinished.
                view.getSettings().setBlockNetworkImage(true);
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // shouldTurn looks only at the URL: a URL containing "login" (which also covers
                // "autologin") stays in this WebView, and any other URL is redirected.
                boolean shouldTurn = shouldTurn(hitTestResult, url);
                // With no hit-test result the URL loads here even when shouldTurn is true. For an
                // accepted URL true is returned even if the context is neither activity, so
                // nothing loads at all.
                if (hitTestResult != null&&shouldTurn) {
                    Context context = view.getContext();
                    if (context instanceof AVStreamingActivity) {
                        ((AVStreamingActivity) context).showGoodsDetail(url);
                    }
                    if (context instanceof HomePullStreamPlayActivity) {
                        ((HomePullStreamPlayActivity) context).showGoodsDetail(url);
                    }
                    return true;
                }
                return false;
            }
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.getSettings().setBlockNetworkImage(true);
                String url = request.getUrl().toString();
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                boolean shouldTurn = shouldTurn(hitTestResult, url);
                if (hitTestResult != null&&shouldTurn) {
                    Context context = view.getContext();
                    if (context instanceof AVStreamingActivity) {
                        ((AVStreamingActivity) context).showGoodsDetail(url);
                    }
                    if (context instanceof HomePullStreamPlayActivity) {
                        ((HomePullStreamPlayActivity) context).showGoodsDetail(url);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认处理会取消加载证书无效的页面
                super.onReceivedSslError(view, handler, error);
            }
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Re-enables the images blocked in shouldOverrideUrlLoading.
                webView.getSettings().setBlockNetworkImage(false);
                // The script runs 1500 ms after the finish event, so elements the page adds within
                // that time are also relabelled. It sets the inner HTML of every element carrying
                // both classes to a fixed label.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:(function(){" +
                                "var video = document.getElementsByClassName(\"home-button home-button-default\");" +
                                "for(var i=0;i<video.length;i++){ "+
                                "video[i]"+ ".innerHTML='马上抢';" +
                                "}"+
                                "})()");
                    }
                }, 1500);
                if (initOk != null) {
                    initOk.initOk();
                }
            }
        });
    }

    private boolean shouldTurn(WebView.HitTestResult hitTestResult,String url){
        // Example: a URL containing "autologin" or "login" yields false, so it stays here; any
        // other URL yields true.
        return !url.contains("autologin") && !url.contains("login");
    }

    /**
     * A null or empty URL is ignored; returns this for chaining.
     */
    public GoodsCartDialog setUrl(String url){
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
        return this;
    }
}
