/*
 * Shows the bind screen with its own toolbar. It loads the poster at EPGEntryFragment.unBindedURL
 * into a web view, or falls back to the bind info panel when that URL is empty or the page fails.
 * Control runs from onViewCreated through initView and updateAccount into loadWebView. There a
 * worker thread checks the URL and posts the result to a Handler, which picks which view to show.
 * Tapping the button or image opens the capture screen, and leaving through back posts a sticky
 * BindEpgClose event.
 */
package com.bellanor.iptv.home.homefind.epg.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.eventbus.BindEpgClose;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.utils.HtmlConvert;
import com.bellanor.iptv.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class EPGBindFragment extends AbstractBaseFragment implements View.OnClickListener {

    public static final String TAG = "CardBaoEPGBindFragment";
    private View mRootView;
    private LinearLayout mActionHeaderLayout;
    private TextView mErrorTextView;
    private TextView mBindTextView;
    private WebView mWebView;
    private ConstraintLayout bindInfo;

    public EPGBindFragment() {
        // Required empty public constructor
    }

    public static EPGBindFragment newInstance() {
        EPGBindFragment fragment = new EPGBindFragment();
        fragment.setChangeMode(1);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_epg_bind, container, false);
        return mRootView;
    }

    @Override
    public void initActionBar() {
        // Runs on the main activity's UI thread, so callers on any thread can rebuild the toolbar;
        // it is applied from onCreate, onViewCreated and on becoming visible again.
        WiseTVClientApp.getInstance().getMainActivity().runOnUiThread(() -> {
            AppToolbarManager.getInstance()
                    .initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_barcode_bind);
            View mainToolBar = AppToolbarManager.getInstance().getCustomView();
            mainToolBar.setBackgroundColor(ContextCompat.getColor(mainToolBar.getContext(), R.color.home_actionbar_color));
            MaterialMenuView materialMenuView = mainToolBar.findViewById(R.id.action_bar_menu);
            materialMenuView.setState(MaterialMenuDrawable.IconState.ARROW);
            // The toolbar arrow goes through onBackPressed, so it posts the same close event as
            // the system back key.
            mainToolBar.findViewById(R.id.action_bar_menu).setOnClickListener(v -> {
                onBackPressed();
            });
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        initView();
        WiseTVClientApp.getInstance().getMainActivity().showTopView();
    }

    /**
     * Needs mRootView from onCreateView, and must find every view before updateAccount runs,
     * because updateAccount and loadWebView use them without null checks.
     */
    private void initView() {
        mActionHeaderLayout = mRootView.findViewById(R.id.action_header_layout);
        bindInfo = mRootView.findViewById(R.id.bind_info_layout);
        mBindTextView = mRootView.findViewById(R.id.bind_btn_txt);
        mBindTextView.setOnClickListener(this);
        mErrorTextView = mRootView.findViewById(R.id.bind_connect_error);
        ImageView mActionImage = mRootView.findViewById(R.id.bind_btn_img);
        mActionImage.setOnClickListener(this);
        mWebView = mRootView.findViewById(R.id.web_view_unbind);
        updateAccount();
    }

    /**
     * Resets the button text to the bind label and clears the web view before reloading;
     * loadWebView clears cache and history again itself.
     */
    public void updateAccount() {
        mBindTextView.setText(R.string.bind_iptv_txt);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        loadWebView();
    }

    /**
     * Switches to the info panel with a rebind label; an empty message falls back to the default
     * unbind failure text.
     */
    public void showBindError(String errorMsg) {
        mWebView.setVisibility(View.GONE);
        mBindTextView.setText(R.string.rebind_iptv);
        bindInfo.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(errorMsg)) {
            mErrorTextView.setText(errorMsg);
        } else {
            mErrorTextView
                    .setText(WiseTVClientApp.getInstance()
                            .getString(R.string.epg_unbind_result_failed));
        }
        mErrorTextView.setVisibility(View.VISIBLE);
        mActionHeaderLayout.setVisibility(View.VISIBLE);
    }

    private void loadWebView() {
        // Returns quietly when the view has not been found yet, so the method can run before
        // initView.
        if (mWebView == null)
            return;
        mWebView.clearCache(true);
        mWebView.clearHistory();

        // Handler(Callback) binds to the calling thread's looper; called from the lifecycle
        // methods here, that is the main thread, so the view changes in the callback run there. It
        // returns false, so Handler.handleMessage also runs.
        handler = new Handler((Message msg) -> {
            // 404 is only the marker the worker thread sets for an empty URL; any other value,
            // including the default 0, shows the poster. Example: unBindedURL "" gives 404, so the
            // panel stays visible.
            if (msg.what == 404) {
                mWebView.setVisibility(View.GONE);
                bindInfo.setVisibility(View.VISIBLE);
            } else {
                mWebView.clearCache(true);
                String data = HtmlConvert.createImgHtml(EPGEntryFragment.unBindedURL);
                // The generated HTML is loaded with an empty base URL, MIME type text/html and
                // empty encoding and history URL.
                mWebView.loadDataWithBaseURL("", data, "text/html", "", "");
                mWebView.setVisibility(View.VISIBLE);
                bindInfo.setVisibility(View.GONE);
            }
            return false;
        });

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigated URL in this same web view and returns true, so links never
                // leave the app.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.setVisibility(View.VISIBLE);
                bindInfo.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error falls back to the info panel.
                mWebView.setVisibility(View.GONE);
                bindInfo.setVisibility(View.VISIBLE);
            }
        };
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The handler field must already be assigned, as it is above, before this thread starts,
        // because the thread posts to it.
        new Thread(() -> {
            Message message = new Message();
            if (!isValidRespStatus(EPGEntryFragment.unBindedURL)) {
                message.what = 404;
            }
            handler.sendMessage(message);
        }).start();
    }

    /**
     * Counts a value as valid when it is non-empty; no network request is made.
     */
    private boolean isValidRespStatus(String respStatus) {
        return !TextUtils.isEmpty(respStatus);
    }

    /**
     * Replaced on every loadWebView call and read by the worker thread that call starts.
     */
    private Handler handler;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the toolbar is rebuilt and the poster reloaded, since another
        // screen may have replaced both.
        if (!hidden) {
            initActionBar();
            updateAccount();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bind_btn_img || id == R.id.bind_btn_txt) {
            WiseTVClientApp.getInstance().getMainActivity().switchToCaptureScreen();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Sticky posting keeps the BindEpgClose(true) event for subscribers that register later;
        // returning true reports the back press as handled.
        EventBus.getDefault().postSticky(new BindEpgClose(true));
        super.onBackPressed();
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
