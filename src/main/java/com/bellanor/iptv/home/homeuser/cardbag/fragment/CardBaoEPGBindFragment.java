/*
 * Shows an unbind web page inside the fragment, and falls back to a bind panel when the page
 * cannot be reached. Each time the fragment is set up or shown again, updateAccount clears the
 * WebView and loadWebView sends a HEAD request to EPGEntryFragment.unBindedURL on a worker thread.
 * The result is posted to a Handler, which either loads the page or shows the bind panel. The
 * WebViewClient then swaps between the WebView and the bind panel as page loads finish or fail,
 * and tapping the bind image or text switches the main activity to the capture screen.
 */
package com.bellanor.iptv.home.homeuser.cardbag.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.ui.EPGEntryFragment;
import com.bellanor.iptv.utils.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class CardBaoEPGBindFragment extends CardBagBaseFragment implements View.OnClickListener{
    public final static String TAG = "CardBaoEPGBindFragment";
    
    private LinearLayout mActionHeaderLayout; //ActionBar
    private View mRootView;

    private ConstraintLayout bindInfo;
    private TextView mBindTextView;
    private TextView mErrorTextView;
    private WebView mWebView;
    private Handler handler;

    /**
     * Creates the fragment with change mode 1 set on the base class before it is attached.
     */
    public static CardBaoEPGBindFragment newInstance() {
        CardBaoEPGBindFragment fragment = new CardBaoEPGBindFragment();
        fragment.setChangeMode(1);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The toolbar is set up here, again in onViewCreated, and whenever the fragment is
        // unhidden, so the shared AppToolbarManager toolbar shows this screen's bar each time it
        // returns.
        initActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_epg_bind, container, false);
        return mRootView;
    }

    @Override
    public void initActionBar() {
        AppToolbarManager.getInstance().initToolBar(WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_barcode_bind);
        
        View customView = AppToolbarManager.getInstance().getCustomView();
        customView.setBackgroundColor(ContextCompat.getColor(context, R.color.home_actionbar_color));
        
        MaterialMenuView materialMenuView = (MaterialMenuView) customView.findViewById(R.id.action_bar_menu);
        materialMenuView.setState(MaterialMenuDrawable.IconState.ARROW);
        // The back arrow routes through this fragment's onBackPressed, which delegates to the base
        // class.
        customView.findViewById(R.id.action_bar_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        // initView must run after onCreateView because it looks up children of mRootView. It ends
        // by calling updateAccount, which starts the reachability check.
        initView();
        WiseTVClientApp.getInstance().getMainActivity().showTopView();
    }
    
    private void initView() {
        mActionHeaderLayout = (LinearLayout)mRootView.findViewById(R.id.action_header_layout);
        bindInfo = (ConstraintLayout)mRootView.findViewById(R.id.bind_info_layout);
        mBindTextView = (TextView)mRootView.findViewById(R.id.bind_btn_txt);
        mBindTextView.setOnClickListener(this);
        mErrorTextView = (TextView) mRootView.findViewById(R.id.bind_connect_error);
        ((ImageView)mRootView.findViewById(R.id.bind_btn_img)).setOnClickListener(this);
        mWebView = (WebView) mRootView.findViewById(R.id.web_view_unbind);
        updateAccount();
    }

    /**
     * Resets the button label to the bind text and clears the WebView's cache and history, then
     * starts a fresh check and load. loadWebView clears them again before installing its clients.
     */
    public void updateAccount() {
        mBindTextView.setText(R.string.bind_iptv_txt);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        loadWebView();
    }

    /**
     * Switches to the error state: it hides the WebView, relabels the button as rebind, and shows
     * the bind panel, header and error text. A null or empty message falls back to the
     * epg_unbind_result_failed string.
     */
    public void showBindError(String errorMsg) {
        mWebView.setVisibility(View.GONE);
        mBindTextView.setText(R.string.rebind_iptv);
        bindInfo.setVisibility(View.VISIBLE);
        if(!StringUtils.isEmpty(errorMsg)) {
            mErrorTextView.setText(errorMsg);
        } else {
            mErrorTextView.setText(WiseTVClientApp.getInstance().getString(R.string.epg_unbind_result_failed));
        }
        mErrorTextView.setVisibility(View.VISIBLE);
        mActionHeaderLayout.setVisibility(View.VISIBLE);
    }
    
    private void loadWebView() {
        // Guards against calls made before initView has found the WebView.
        if(mWebView == null) return;
        mWebView.clearCache(true);
        mWebView.clearHistory();
        // A new Handler is created for each load on the calling thread's Looper, which is the main
        // thread when reached from this fragment's lifecycle callbacks, so the view changes in
        // handleMessage run on the UI thread. The page is loaded only when the message's what is
        // not 404, that is, when the HEAD check saw status 200.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if(message.what==404) {
                    mWebView.setVisibility(View.GONE);
                    bindInfo.setVisibility(View.VISIBLE);
                } else {
                    mWebView.clearCache(true);
                    mWebView.loadUrl(EPGEntryFragment.unBindedURL);
                    mWebView.setVisibility(View.VISIBLE);
                    bindInfo.setVisibility(View.GONE);
                }
                // Returning false lets the Handler go on to its own handleMessage, which does
                // nothing by default.
                return false;
            }
        });
        WebViewClient webViewClient = new WebViewClient() {
            // Set when a load reports an error and cleared when the next page starts, so
            // onPageFinished of a failed load does not bring the WebView back over the bind panel.
            private boolean pageFailed;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageFailed = false;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigated link is loaded in this same WebView, and returning true tells
                // the WebView the navigation was handled here.
                mWebView.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageFailed) return;
                mWebView.setVisibility(View.VISIBLE);
                bindInfo.setVisibility(View.GONE);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageFailed = true;
                mWebView.setVisibility(View.GONE);
                bindInfo.setVisibility(View.VISIBLE);
            }
        };
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The HEAD request runs off the main thread because it is blocking network I/O; the
        // handler carries the result back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new Message has what 0 by default, so only a failed check changes it. For
                // example, a 500 response sets 404, and the handler shows the bind panel instead
                // of loading the page.
                Message message = new Message();
                if(!isValidRespStatus(EPGEntryFragment.unBindedURL)){
                    message.what = 404;
                }
                handler.sendMessage(message);
            }
        }).start();
    }
    
    /**
     * Returns true only for status 200, so a 404 or 500 gives false. An IOException returns false
     * before any status is read, and statusCode starts at -1 so an unset value never equals 200.
     */
    private boolean isValidRespStatus(String url){
        int statusCode = -1;
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpHead request = new HttpHead(url);
            HttpResponse response = client.execute(request);
            statusCode = response.getStatusLine().getStatusCode();
        } catch (IOException e) {
            return false;
        } finally {
            // The connection manager is shut down on every path, including the early IOException
            // return.
            client.getConnectionManager().shutdown();
        }
        return (statusCode == HttpURLConnection.HTTP_OK);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible again: the toolbar is rebuilt and updateAccount restarts the
        // reachability check and reload.
        if (!hidden) {
            initActionBar();
            updateAccount();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the image and its label lead to the main activity's capture screen.
        if (id == R.id.bind_btn_img || id == R.id.bind_btn_txt) {
            WiseTVClientApp.getInstance().getMainActivity().switchToCaptureScreen();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as handled after the base class processes it.
        super.onBackPressed();
        return true;
    }
}
