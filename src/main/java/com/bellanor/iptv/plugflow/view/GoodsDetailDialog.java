/*
 * Shows a full-screen, untitled dialog fragment holding a WebView for a goods page whose URL
 * arrives in the "url" argument. onCreate sets the style and onCreateView inflates the layout and
 * hooks the key listener. onViewCreated builds the WebView and loads the URL, and onStart
 * stretches the window to fill the screen. A JavaScript bridge named WiseTV lets the page ask for
 * login, which goes to the phone-login permission flow. The back button, the close button and the
 * hardware back key step through the WebView history or dismiss the dialog, while the header shows
 * the page title.
 */
package com.bellanor.iptv.plugflow.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.entertainment.interace.JsInterfaceDefaultImpl;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.plugflow.plugutils.Util;
import com.bellanor.iptv.utils.WebViewHelper;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    private Context context;
    private TextView textView;
    private WebView webView;
    /**
     * Listener given to the JavaScript bridge; only requestMallLogin is overridden, so other
     * bridge calls keep the default implementation.
     */
    JsInterfaceDefaultImpl jsInterfaceListener = new JsInterfaceDefaultImpl() {
        @Override
        public void requestMallLogin(String type, String msg) {
            checkLogin();
        }
    };
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the WebView client can start activities for non-http links.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Routes key events to onKey so the back key steps through web history before closing.
        getDialog().setOnKeyListener(this);
        return inflater.inflate(R.layout.custom_fullscreen_popup_goods_detail, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for it to take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.TranslucentNoTitle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if(window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 设置 Dialog 全屏显示
            }
        }
    }

    /**
     * Empty by default; stays empty when the arguments lack the key, and then nothing is loaded.
     */
    private String url = "";
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化视图
        initView(view);
        Bundle bundle = getArguments();
        if(bundle!= null && bundle.containsKey("url")){
            // A null stored under the key is caught by the isEmpty check below.
            url = bundle.getString("url");
        }
        if(!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    private void checkLogin() {
        // Asks for the phone-login permission through the main activity held by the application
        // object, passing the value 999.
        UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 999);
    }

    /**
     * Used by onKey. With history it goes back one page and returns true; otherwise it dismisses
     * and returns false.
     */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        dismiss();
        return false;
    }

    /**
     * isClose true always dismisses; false first tries one step back in the web history.
     */
    private void back(boolean isClose) {
        if (isClose) {
            dismiss();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                dismiss();
            }
        }
    }
    private void initView(View view) {
        textView = view.findViewById(R.id.web_title);
        webView = view.findViewById(R.id.user_webview);
        WebViewHelper.updateUserAgent(webView);
        View back = view.findViewById(R.id.user_webview_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(false);
            }
        });
        view.findViewById(R.id.user_webview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(true);
            }
        });
        Util.initNormalWebBase(webView);
        // The bridge gets the listener and the WebView, then the listener's init receives the
        // WebView and the bridge, so each can reach the other.
        WiseTVJSInterface wtvjsi = new WiseTVJSInterface(jsInterfaceListener, webView);
        jsInterfaceListener.init(webView, wtvjsi);
        // Exposed to page scripts as window.WiseTV.
        webView.addJavascriptInterface(wtvjsi, "WiseTV");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setBlockNetworkImage(true);
                // Caching is off while the navigation is decided and is set back to cache-first in
                // onPageFinished.
                view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                //处理拨打等请求
                if(!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        context.startActivity(intent);
                    } catch(Exception e) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.getSettings().setBlockNetworkImage(true);
                view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                //处理拨打等请求
                if(!request.getUrl().toString().startsWith("http")){
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        return false;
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
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //恢复缓存模式
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.getSettings().setBlockNetworkImage(false);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header text follows each title the WebView reports.
                GoodsDetailDialog.this.textView.setText(title);
            }
        });
    }

    /**
     * Only the load made here carries the fixed Referer header; links followed inside the page are
     * requested by the WebView without it.
     */
    public void loadUrl(String url){
        Map<String, String> header = new HashMap<>();
        header.put("Referer", "https://activity.m.duiba.com.cn");
        webView.loadUrl(url, header);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down of back is handled. true consumes the key after a history step; false
        // after dismissing lets the key pass on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return back();
            }
        }
        return false;
    }
}
