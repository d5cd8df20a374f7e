/*
 * Shows the points mall web page in a WebView under an orange custom toolbar. onCreateView sets up
 * the toolbar and then initView, which turns on JavaScript, exposes a bridge named WiseTV,
 * installs the clients and loads the URL from the arguments with a Referer header. When the page
 * asks for a login through the bridge, the phone-login permission flow starts. After it,
 * onActivityResultFromScoreMall gets a new URL, reloads the page and sets needClearHistory, so the
 * history is cleared once that page finishes. Back goes through WebView history first, while the
 * toolbar's close button leaves straight away.
 */
package com.bellanor.iptv.home.homerecommend.mall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentDetailFragment;
import com.bellanor.iptv.home.homefind.entertainment.interace.JsInterfaceDefaultImpl;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homerecommend.mall.listener.ScoreMallUrlListener;
import com.bellanor.iptv.home.homerecommend.mall.request.ScoreMallRequest;
import com.bellanor.iptv.home.homerecommend.mall.view.ActionBarScoreMall;
import com.bellanor.iptv.home.homeuser.score.api.ScoreController;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.WebViewHelper;

import java.util.HashMap;
import java.util.Map;

public class ScoreMallMainFragment extends AbstractBaseFragment implements ActionBarScoreMall
        .ActionBarScoreMallListener {

    private View mView;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private WiseTVJSInterface mWiseTVJSInterface;
    private static String TAG = "ScoreMallMainFragment";
    /**
     * Set by the page's login request through the bridge and reset to empty each time initView
     * runs.
     */
    private String currentUrl = "";
    private TextView mScoreMallTitle;
    /**
     * Argument key for the starting URL; its host is also the only host that same-page navigation
     * accepts.
     */
    private static String URL_KEY = "SCORE_MALL_URL_KEY";
    private ActionBarScoreMall mActionBarScoreMall;

    /**
     * Set after a login refresh and cleared in onPageFinished, so history is wiped only once,
     * after the refreshed page has loaded.
     */
    private boolean needClearHistory;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the loading dialog from initView in case no page finished before the view went
        // away.
        WiseTVClientApp.getInstance().disMissDialog();
    }

    /**
     * The URL goes into the fragment arguments, where initView and the URL filter read it back.
     */
    public static ScoreMallMainFragment newInstance(String url) {
        ScoreMallMainFragment scoreMallMainFragment = new ScoreMallMainFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        scoreMallMainFragment.setArguments(args);
        scoreMallMainFragment.setChangeMode(1);
        return scoreMallMainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_score_mall_main_layout, null);
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout
                .action_bar_score_mall_main);
        mActionBarScoreMall = (ActionBarScoreMall) AppToolbarManager.getInstance().getCustomView();
        mActionBarScoreMall.setBackgroundColor(ContextCompat.getColor(mActionBarScoreMall.getContext(), R.color
                .default_orange_color));
        mActionBarScoreMall.setListener(this);
        mScoreMallTitle = (TextView) mActionBarScoreMall.findViewById(R.id.title_text);
        initView();
        WiseTVClientApp.getInstance().getMainActivity().showTopView();
        return mView;
    }

    private void initView() {
        // This dialog stays up until onPageFinished or onDestroyView dismisses it.
        WiseTVClientApp.getInstance().showDialog(getActivity(), "");
        currentUrl = "";
        needClearHistory = false;
        String url = getArguments().getString(URL_KEY);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.web_view_progressbar);
        mWebView = (WebView) mView.findViewById(R.id.web_view);
        // Starts without cache or history, so back navigation begins at the first mall page.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        WebViewHelper.updateUserAgent(mWebView);
        // This header goes with the first load and with every same-host navigation, but not with
        // the refreshed URL after login.
        final Map webviewHead = new HashMap<String, String>();
        webviewHead.put("Referer", "https://activity.m.duiba.com.cn");
        // Only the login request is overridden here; every other bridge call keeps the default
        // behaviour.
        JsInterfaceDefaultImpl impl = new JsInterfaceDefaultImpl() {
            @Override
            public void requestMallLogin(String callBack, String currentUrl) {
                W4Log.d(TAG, "requestMallLogin, currentUrl:" + currentUrl);
                ScoreMallMainFragment.this.currentUrl = currentUrl;
                checkLogin();
            }
        };
        mWiseTVJSInterface = new WiseTVJSInterface(impl, mWebView);
        impl.init(mWebView, mWiseTVJSInterface);
        // Page scripts reach the bridge as window.WiseTV, which only works because JavaScript is
        // turned on above.
        mWebView.addJavascriptInterface(mWiseTVJSInterface, "WiseTV");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("地址：", url);
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // A URL without a scheme is consumed and nothing loads.
                if (TextUtils.isEmpty(scheme))
                    return true;
                // only the mall's own host stays here, with the WiseTV bridge; other sites open in the browser
                if ((!scheme.equals("http") && !scheme.equals("https"))
                        || !TextUtils.equals(uri.getHost(), Uri.parse(getArguments().getString(URL_KEY)).getHost())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {

                    }
                    return true;
                } else {
                    // Loading here and returning true stops WebView from loading the URL itself,
                    // so the Referer header is attached.
                    mWebView.loadUrl(url, webviewHead);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WiseTVClientApp.getInstance().disMissDialog();
                W4Log.d(TAG, "onPageFinished  start............, url:" + url);
                // Clearing after the refreshed page finishes makes that page the start of the
                // history, so back can no longer reach pages from before the login.
                if (needClearHistory) {
                    mWebView.clearCache(true);
                    mWebView.clearHistory();
                    needClearHistory = false;
                }
                // The close button is shown only when there is history, because back alone already
                // leaves the fragment when there is none.
                if (mWebView.canGoBack()) {
                    mActionBarScoreMall.setCloseVisible(View.VISIBLE);
                } else {
                    mActionBarScoreMall.setCloseVisible(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors on subresources are ignored; only a main-frame failure replaces the page
                // with the default error page.
                if (request.isForMainFrame()) {
                    mWebView.loadUrl(EntertainmentDetailFragment.DEFAULT_ERROR_URL);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown again for any lower value, so it comes back
                // each time a new page starts loading.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // One word in the page title is swapped for another before the title is shown in
                // the toolbar.
                if (title != null) {
                    String newTitle = title.replace("兑换","吉智");
                    mScoreMallTitle.setText(newTitle);
                }
            }
        });
        mWebView.loadUrl(url, webviewHead);
        // A SHOP score task is reported each time the view is created.
        ScoreController.doScoreTask("SHOP", "");
    }

    private void checkLogin() {
        UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(),
                UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 86);
    }

    @Override
    public void onBackButtonPress() {
        W4Log.d(TAG, "onBackButtonPress");
        // The toolbar back button follows the same path as system back.
        onBackPressed();
    }

    @Override
    public void onCloseButtonPress() {
        W4Log.d(TAG, "onCloseButtonPress");
        // Calls the base class directly, which skips the WebView history.
        super.onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true: back is handled either by the WebView or by the base fragment.
        if (handleWebViewBack()) {
            return true;
        } else {
            super.onBackPressed();
            return true;
        }
    }

    private boolean handleWebViewBack() {
        W4Log.d(TAG, "handleWebViewBack");
        // On the error page, back leaves the fragment instead of returning to the page that
        // failed.
        if (!EntertainmentDetailFragment.DEFAULT_ERROR_URL.equals(mWebView.getUrl()) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Asks for a new mall URL for the stored user id and loads it without the Referer header.
     * Either failure case shows a toast and leaves the current page as it is.
     */
    public void onActivityResultFromScoreMall() {
        ScoreMallRequest.getUrlRequest(PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId(), null,
                new ScoreMallUrlListener() {
            @Override
            public void onUrlSuccess(String url) {
                W4Log.d(TAG, "refresh page, url:" + url);
                mWebView.loadUrl(url);
                needClearHistory = true;
            }

            @Override
            public void onUrlFail() {
                ToastUtil.showMsg("刷新商城失败");
            }

            @Override
            public void onNetError() {
                ToastUtil.showMsg("刷新商城失败");
            }
        });
    }
}
