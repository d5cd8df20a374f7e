/*
 * Shows an H5 coupon page whose address comes from the fragment arguments, with JavaScript, DOM
 * storage and a "WiseTV" bridge object enabled. The page can ask through the bridge to open a web
 * detail screen or to show a confirm dialog; confirming with code "200" makes the parent
 * VideoCouponMainFragment return to its coupon list and refresh it. Navigation stays within the
 * host of the starting address, and failed main-frame loads are replaced by a default error page.
 * handleWebViewBack lets the host consume a back press by stepping back through web history.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentDetailFragment;
import com.bellanor.iptv.home.homefind.entertainment.interace.JsInterfaceDefaultImpl;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homeuser.videocoupon.dialog.ConfirmDialog;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.WebViewHelper;

/**
 * @describe 展示视频卡券的H5页面
 */
public class VideoCouponWebViewFragment extends AbstractBaseFragment {

    private static String KEY_URL = "KEY_URL";
    private WebView webView;
    private View rootView;
    private String url;
    private static String TAG = VideoCouponWebViewFragment.class.getSimpleName();
    private WiseTVJSInterface wiseTVJSInterface;
    private ProgressBar progressBar;

    public static VideoCouponWebViewFragment newInstance(String url) {
        VideoCouponWebViewFragment fragment = new VideoCouponWebViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created through newInstance, since the address is read only from
        // arguments.
        url = getArguments().getString(KEY_URL);//获取传递来的url
        rootView = inflater.inflate(R.layout.fragment_video_coupon_web_view_layout, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        progressBar = rootView.findViewById(R.id.web_view_progressbar);
        webView = rootView.findViewById(R.id.web_view);
        // Clearing the cache and history makes each open fetch fresh content and start with an
        // empty back stack.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);//启用html5Api
        WebViewHelper.updateUserAgent(webView);
        JsInterfaceDefaultImpl jsInterfaceDefault = new JsInterfaceDefaultImpl() {
            @Override
            public void openActivityView(String title, String url, String shareImgUrl) {
                showCouponInviteScreen(url, title);
            }

            @Override
            public void showConfirmDialog(String title, String code, String content, String url) {
                // The bridge passes (title, code, content, url), but the dialog takes (title,
                // content, code), so the arguments are reordered here and url is dropped.
                showCouponConfirmDialog(title, content, code);
            }
        };
        wiseTVJSInterface = new WiseTVJSInterface(jsInterfaceDefault, webView);
        // The bridge and its default implementation refer to each other, so init can only run once
        // both exist.
        jsInterfaceDefault.init(webView, wiseTVJSInterface);
        webView.addJavascriptInterface(wiseTVJSInterface, "WiseTV");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Compares each requested host with the host of the starting address. A link on
                // the same host loads inside this view, while a link on another host, or any link
                // when the starting host is null, is not loaded. Returning true in every case
                // stops the WebView from navigating by itself.
                String host = Uri.parse(VideoCouponWebViewFragment.this.url).getHost();
                if (host != null && host.equals(Uri.parse(url).getHost())) {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures swap in the error page; a failed image or script leaves
                // the current page in place.
                if (request.isForMainFrame()) {
                    webView.loadUrl(EntertainmentDetailFragment.DEFAULT_ERROR_URL);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears when a later load reports a lower value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);
    }

    public boolean handleWebViewBack() {
        W4Log.d(TAG, "handleWebViewBack start");
        // On the error page this returns false so the caller handles back itself, rather than
        // stepping back to the page that failed. Otherwise it returns true only when there was web
        // history to go back through.
        if (EntertainmentDetailFragment.DEFAULT_ERROR_URL.equals(webView.getUrl())) {
            return false;
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return false;
            }
        }
    }

    private void showCouponInviteScreen(String url, String title) {
        HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        mainActivity.switchToWebDetail(title, url);
    }

    private void showCouponConfirmDialog(String title, String content, final String code) {
        HomeActivity homeActivity = WiseTVClientApp.getInstance().getMainActivity();
        ConfirmDialog dialog = new ConfirmDialog(homeActivity);
        dialog.setConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                VideoCouponMainFragment parentFragment = (VideoCouponMainFragment) getParentFragment();
                // Only code "200" refreshes the coupon list; any other code leaves the parent
                // untouched. The cast requires this fragment to be hosted directly by
                // VideoCouponMainFragment.
                if ("200".equals(code)) {
                    parentFragment.switchAndRefreshCouponListScreen();
                }
            }

        });
        dialog.setText(title, content);
        dialog.setTitleTextSize(20);
        dialog.show();
    }
}
