/*
 * Hosts a web activity page in a WebView and acts as the native side of the page's "WiseTV"
 * JavaScript bridge. onCreate picks the page from a "bean" argument, and initView loads it,
 * keeping same-host links inside and sending other links to outside apps. Bridge calls come back
 * through the JsInterfaceListner methods: they answer the page through wiseTVJSInterface or
 * JsListnerUtil, or hand work to HomeActivity on the fragment's own thread. Logins, payments and
 * pay results arrive as EventBus events, so registration in onCreate must be matched by the
 * unregister in onDestroy. Gift payments go through pay and then payOk, which share the order id
 * held by PayUtil.
 */
package com.bellanor.iptv.home.homefind.entertainment.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.activity.pay.PayVipActivity;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.downloadmedia.data.ContentGetPayData;
import com.bellanor.iptv.downloadmedia.data.ContentGoods;
import com.bellanor.iptv.downloadmedia.data.ContentPayGift;
import com.bellanor.iptv.downloadmedia.data.EventPay;
import com.bellanor.iptv.downloadmedia.data.PayVip;
import com.bellanor.iptv.downloadmedia.help.PayUtil;
import com.bellanor.iptv.downloadmedia.open.PaymentMentionDialog;
import com.bellanor.iptv.downloadmedia.open.RaceRecordActivity;
import com.bellanor.iptv.downloadmedia.open.SelectPayWayDialog;
import com.bellanor.iptv.eventbus.LoginOk;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.face.IGetPayGift;
import com.bellanor.iptv.home.homeModule.face.IGetToPayData;
import com.bellanor.iptv.home.homefind.entertainment.bean.EntertainmentBean;
import com.bellanor.iptv.home.homefind.entertainment.interace.JsInterfaceListner;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homefind.entertainment.view.ActionBarEntertainment;
import com.bellanor.iptv.home.homefind.entertainment.view.WebVideoFullHelp;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeResultBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.view.PaikeUploadActionSheet;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.mediachooser.activity.MediaChooserBucketActivity;
import com.bellanor.iptv.utils.JsListnerUtil;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.WebViewHelper;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;
import com.jmolsmobile.landscapevideocapture.VideoCaptureActivity;
import com.jmolsmobile.landscapevideocapture.configuration.CaptureConfiguration;
import com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class EntertainmentDetailFragment extends EntertainmentBaseFragment implements JsInterfaceListner {
    /**
     * Message code that mHandler turns into an initActionBar call, so a title read from the page
     * can update the toolbar from the handler's thread.
     */
    private static final int INTETN_ACTIONBAR = 113;


    WebView mWebView;

    ActionBarEntertainment mEnterActionBar;

    private Context mContext;
    private Activity mActivity;

    /**
     * Only the array form below is filled and answered, by onShowFileChooser and onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Set by createCameraIntent to the file path the camera intent is asked to write to.
     */
    private String mCameraFilePath;

    PaymentMentionDialog paymentMentionDialog;
    private ShakeResultBean mShakeResultBean;
    private EntertainmentBean mEntertainmentBean;

    String mTitle;

    private ProgressBar progressBar;

    View mView;
    private WebVideoFullHelp help;

    private WiseTVJSInterface wiseTVJSInterface;

    /**
     * Login status that, in requestLogin, asks for the same permission as "0" and, in loginOk,
     * makes the page call its callback instead of receiving the token.
     */
    private static final String SPECIAL_RELOAD = "10087";


    private SelectPayWayDialog selectPayWayDialog;

    /**
     * Item codes passed to HomeActivity.onHeaderQuickEnterItemClick to say which quick-entry
     * screen a bridge call asks for.
     */
    public static final int GOOD_VOICE_ITEM_TYPE = 1;
    public static final int VIDEO_UPLOAD_ITEM_TYPE = 2;
    public static final int DialogBlurViewSCAN_ITEM_TYPE = 3;
    public static final int SHAKE_ITEM_TYPE = 4;
    public static final int BUS_ITEM_TYPE = 5; //搜索
    public static final int CARD_BRAG_ITEM_TYPE = 6; //时币炫耀
    public static final int ACTIVITY_LIST_TYPE = 7; //活动列表
    public static final int ACTIVITY_DETAIL_TYPE = 8; //活动详情

    public static final int LIVE_STREAM_TYPE = 9; //直播流

    /**
     * Created on the thread that builds the fragment, so work posted here runs on that thread, not
     * on the thread that called the bridge method; onDestroyView drops anything still queued.
     */
    private Handler jsHandler = new Handler();

    /**
     * Set from openChatRoom; once it equals "chatRoom", shouldOverrideUrlLoading blocks every
     * further navigation in the WebView.
     */
    private String type;

    /**
     * Tag ids from the last accepted openUploadByTagView call; showPaikeUploadMenu hides the video
     * items whenever this is non-null.
     */
    private String tagIDs;

    public String getTagIDs() {
        return tagIDs;
    }

    /**
     * Reads the page description from the "bean" argument: a Parcelable ShakeResultBean wins,
     * otherwise a Serializable EntertainmentBean is used. With neither, both beans stay null and
     * initView loads nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null && (getArguments().getParcelable("bean")) != null && (getArguments().getParcelable("bean")) instanceof ShakeResultBean) {
            mShakeResultBean = getArguments().getParcelable("bean");
            mTitle = mShakeResultBean.getDescription();
        } else if (getArguments() != null && (getArguments().getSerializable("bean")) != null && getArguments().getSerializable("bean") instanceof EntertainmentBean) {
            mEntertainmentBean = (EntertainmentBean) getArguments().getSerializable("bean");
            mTitle = mEntertainmentBean.getTitle();
            // An EntertainmentBean without a title only raises isSendMessage; the toolbar waits
            // for onReceivedTitle or onHiddenChanged to set it.
            if (TextUtils.isEmpty(mTitle)) {
                isSendMessage = true;
            } else {
                initActionBar();
            }
            PreferencesUtils.saveActivityId(mContext, mEntertainmentBean.getId());
        }
        // Registers for the LoginOk, EventPay and PayVip handlers below; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }


    /**
     * Inflates the layout and sets up and loads the WebView through initView. When a user is
     * logged in and TokenUtil.checkTokenTime returns true for the current token,
     * TokenUtil.logoutUser is called before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_entertainment_detail_layout, null);
        initView();
        if (PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()) != null && PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).isLogIn() && TokenUtil.checkTokenTime(TokenUtil.getToken())) {
            TokenUtil.checkTokenTime(TokenUtil.getToken());
            TokenUtil.logoutUser();
        }

        return mView;
    }

    /**
     * Keeps the host activity, which most bridge methods cast to HomeActivity or use to start
     * activities for a result.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Closes the loading dialog that initView opened, in case the page never finished, and removes
     * queued bridge work so it cannot reach a WebView whose view has been torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WiseTVClientApp.getInstance().disMissDialog();

        jsHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The toolbar is shared, so each time the fragment is shown again its title and detail mode
     * are applied once more.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
        }
    }

    /**
     * Opens a loading dialog that onPageFinished or onDestroyView closes, then clears cache and
     * history so each detail page starts without earlier state.
     */
    private void initView() {
        WiseTVClientApp.getInstance().showDialog(getActivity(), "");
        progressBar = mView.findViewById(R.id.web_view_progressbar);
        mWebView = mView.findViewById(R.id.web_view);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.getSettings().setJavaScriptEnabled(true);
        initWebSet(mWebView);

        //WebView加载web资源时使用的请求头
        final Map webviewHead = new HashMap();
        // Navigation rules for the page. The request-based overload defers to the framework
        // default, which passes the URL string to the overload below. The header map is filled
        // only after this client is set, so the Referer added for the first load also goes with
        // same-host navigations that are reloaded by hand here.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // In chat-room mode every navigation is swallowed and the current page stays.
                if (type != null && type.equals("chatRoom")) {
                    return true;
                }

                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (TextUtils.isEmpty(scheme)) { //url只有地址没有schema时拦截
                    return true;
                }
                // Same-host http(s) links stay in the WebView. Below API 26 they are loaded by
                // hand so the header map goes with them; from API 26 returning false lets the
                // WebView load them itself.
                if ((scheme.equals("http") || scheme.equals("https")) && isPageHost(uri)) { //只有本页所在主机的页面留在这里(可调用WiseTV接口)，其他网站交给浏览器
                    if (Build.VERSION.SDK_INT < 26) {
                        view.loadUrl(url, webviewHead);
                        return true;
                    } else {
                        return false;
                    }
                }
                // Any other link, such as another host or a non-web scheme like tel:, goes to an
                // ACTION_VIEW handler. If none exists, http(s) returns true and stays blocked,
                // while other schemes return false and the WebView tries them.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    getActivity().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return scheme.equals("http") || scheme.equals("https"); //没有浏览器时其他网站也不在这里打开
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                WiseTVClientApp.getInstance().disMissDialog();
            }

            // Any certificate error cancels the load instead of going on.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        WebView.setWebContentsDebuggingEnabled(true);
        WebViewHelper.updateUserAgent(mWebView);

        // The bridge gets this fragment as its listener and is exposed to page scripts as the
        // global "WiseTV".
        wiseTVJSInterface = new WiseTVJSInterface(this, mWebView);
        mWebView.addJavascriptInterface(wiseTVJSInterface, "WiseTV");

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // Only one chooser request can be open: an older callback is first answered with null
            // so that page is not left waiting. The new callback is kept until onActivityResult
            // gets request code 5; if no activity can take the intent, it is dropped and false
            // tells the WebView no chooser is shown.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    mUploadMessageForAndroid5 = null;
                }

                mUploadMessageForAndroid5 = filePathCallback;
                Intent intent = null;

                if (Build.VERSION.SDK_INT >= 21) {
                    intent = fileChooserParams.createIntent();
                }

                try {
                    mActivity.startActivityForResult(intent, 5);
                } catch (ActivityNotFoundException e) {
                    mUploadMessageForAndroid5 = null;
                    return false;
                }
                return true;
            }

            // At 100 the bar is hidden; any lower value shows it again and sets its progress, so a
            // new load after a finished one brings the bar back.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Titles that are part of the current URL, such as a bare address given in place of a
            // real title, are ignored. Others replace mTitle, and the toolbar update goes through
            // mHandler.
            @Override
            public void onReceivedTitle(WebView view, String urlTitle) {
                super.onReceivedTitle(view, urlTitle);
                if (urlTitle != null && !view.getUrl().contains(urlTitle)) {
                    mTitle = urlTitle;
                    mHandler.sendEmptyMessage(INTETN_ACTIONBAR);
                }
            }

            // Full-screen video from the page goes to a WebVideoFullHelp made on first use; hiding
            // uses the same instance.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (help == null) {
                    help = new WebVideoFullHelp();
                }
                help.showCustomView(mActivity, view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (help == null) {
                    help = new WebVideoFullHelp();
                }
                help.hideCustomView(mActivity);
            }
        });

        // The shake bean's URL wins over the entertainment bean's. URLs containing one specific
        // host get a Referer header for that host before loading.
        if (mShakeResultBean != null) {
            if (mShakeResultBean.getUrl().contains("activity.m.duiba.com.cn")) {
                webviewHead.put("Referer", "https://activity.m.duiba.com.cn");
            }
            mWebView.loadUrl(mShakeResultBean.getUrl(), webviewHead);
        } else if (mEntertainmentBean != null) {
            String url = mEntertainmentBean.getActivityUrl();
            if (url.contains("activity.m.duiba.com.cn")) {
                webviewHead.put("Referer", "https://activity.m.duiba.com.cn");
            }
            mWebView.loadUrl(url, webviewHead);
        }

        // A shake result that asks for the chat room pushes it right after its page starts
        // loading.
        if (mShakeResultBean != null && mShakeResultBean.isEntryChatRoom()) {
            switchToTvChatRoomFragment(mShakeResultBean.getChannelId(), mShakeResultBean.getChannelName(), mShakeResultBean.getChatRoomId());
        }

    }

    /** Whether uri is on the host of the page this detail was opened with: only that host's pages stay here, with the WiseTV bridge. */
    private boolean isPageHost(Uri uri) {
        // The reference page is chosen in the same order as in initView: shake bean first, then
        // entertainment bean. With neither bean there is no page, so no link counts as same-host.
        String page = mShakeResultBean != null ? mShakeResultBean.getUrl() : mEntertainmentBean != null ? mEntertainmentBean.getActivityUrl() : null;
        return page != null && TextUtils.equals(uri.getHost(), Uri.parse(page).getHost());
    }

    private void initWebSet(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setSaveFormData(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setUseWideViewPort(true);
        webView.setInitialScale(100);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Created with no looper argument, so it handles messages on the thread that built the
     * fragment; only INTETN_ACTIONBAR is acted on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INTETN_ACTIONBAR) {
                initActionBar();
            }
        }
    };

    /**
     * When the shared toolbar already shows an ActionBarEntertainment, it gets this page's title
     * and detail mode. Otherwise the parent, which must be an EntertainmentMainFragment, sets up
     * its own toolbar.
     */
    @Override
    public void initActionBar() {
        if (AppToolbarManager.getInstance().getCustomView() instanceof ActionBarEntertainment) {
            mEnterActionBar = (ActionBarEntertainment) AppToolbarManager.getInstance().getCustomView();
            mEnterActionBar.setTitle(mTitle);
            mEnterActionBar.setMode(ActionBarEntertainment.EntertainmentMainActionBarEnum.ACTIONBAR_ENTERTAINMENT_MODE_DETAIL);
        } else {
            EntertainmentMainFragment parentFragment = (EntertainmentMainFragment) getParentFragment();
            parentFragment.initActionBar();
        }
    }


    /**
     * Returns true only when the WebView had history to go back through, so the caller knows the
     * back press was used up.
     */
    public boolean handleWebViewBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }


    /**
     * Callback from the last requestLogin; onActivityResult passes it to getUserLoginInfo when
     * request code 8 comes back.
     */
    private String userLevelCallback;

    @Override
    public void requestLogout(String status) {

    }

    /**
     * Status "0" or SPECIAL_RELOAD needs plain login, while "1" needs phone login. When
     * UserPermissionManager reports the permission already held, the token is returned at once
     * with code "200" or "400". Other statuses only store the callback.
     */
    @Override
    public void requestLogin(String status, String callback) {
        userLevelCallback = callback;
        if (status.equals("0") || status.equals(SPECIAL_RELOAD)) {
            if (UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(),
                    UserPermissionManager.UserPermission.PERMISSION_LOGIN, status, callback)) {
                wiseTVJSInterface.returnUserInfoToJS(mWebView, "200", TokenUtil.getToken().getAccess_token(), callback);
            }
        } else if (status.equals("1")) {
            if (UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(),
                    UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, status, callback)) {
                wiseTVJSInterface.returnUserInfoToJS(mWebView, "400", TokenUtil.getToken().getAccess_token(),callback);
            }
        }


    }

    @Override
    public void requestMallLogin(String status, String callback) {

    }

    /**
     * Answers a finished login. Status "0" returns the token with "200" and "1" with "400", while
     * SPECIAL_RELOAD calls the page function named by the callback with no arguments: a callback
     * of "reload" runs "javascript:reload()".
     */
    @Subscribe
    public void loginOk(final LoginOk loginOk) {
        Log.e("login","loginOk:"+loginOk.status+","+loginOk.callback);
        if ("0".equals(loginOk.status)) {
            wiseTVJSInterface.returnUserInfoToJS(mWebView, "200", TokenUtil.getToken().getAccess_token(),loginOk.callback);
        } else if ("1".equals(loginOk.status)) {
            wiseTVJSInterface.returnUserInfoToJS(mWebView, "400", TokenUtil.getToken().getAccess_token(),loginOk.callback);
        } else if (loginOk.status.equals(SPECIAL_RELOAD)) {
            // The reload call is posted through jsHandler rather than run on the event's thread.
            jsHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:" + loginOk.callback + "()");
                }
            });
        }
    }

    /**
     * A logged-out user sees the login dialog first, and the reply is sent only after
     * loginSuccess; a failed login shows a toast and leaves the callback unanswered.
     */
    @Override
    public void getUserLoginInfo(final String callback) {
        if (!WiseTVClientApp.getInstance().getMainActivity().isLogin()) {
            WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
            WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
                @Override
                public void loginSuccess() {
                    JsListnerUtil jsListnerUtil = new JsListnerUtil(mWebView, wiseTVJSInterface);
                    jsListnerUtil.getUserLoginInfo(callback);
                }

                @Override
                public void loginFailed() {
                    ToastUtil.showMsg("登录失败，请重试");
                }
            });
        } else {
            JsListnerUtil jsListnerUtil = new JsListnerUtil(mWebView, wiseTVJSInterface);
            jsListnerUtil.getUserLoginInfo(callback);
        }
    }

    @Override
    public void getAppInfo(String appInfoCallback) {
        wiseTVJSInterface.returnAppInfoToJS(mWebView, appInfoCallback);
    }

    /**
     * Each media-opening request builds a new JsListnerUtil around the WebView and bridge, and
     * that helper starts playback from the host activity.
     */
    @Override
    public void onJSOpenRadio(String radioId, String pageName, String pageUrl, String extra) {
        JsListnerUtil jsListnerUtil = new JsListnerUtil(mWebView, wiseTVJSInterface);
        jsListnerUtil.onJSOpenRadio(mActivity, radioId, pageName, pageUrl, extra);
    }

    @Override
    public void onJSOpenLive(String liveId, String pageName, String pageUrl, String extra, String title) {
        JsListnerUtil jsListnerUtil = new JsListnerUtil(mWebView, wiseTVJSInterface);
        jsListnerUtil.onJSOpenLive(mActivity, liveId,pageName,pageUrl,extra,title);
    }

    @Override
    public void onJSOpenVod(String vodId, String pageName, String pageUrl, String extra, String duration, String title) {
        JsListnerUtil jsListnerUtil = new JsListnerUtil(mWebView, wiseTVJSInterface);
        jsListnerUtil.onJSOpenVod(mActivity, vodId, pageName, pageUrl, extra, duration, title);
    }

    @Override
    public void onJSOpenPVod(String contentId) {
        JsListnerUtil jsListnerUtil = new JsListnerUtil(mWebView, wiseTVJSInterface);
        jsListnerUtil.onJSOpenPVod(mActivity, contentId);
    }

    @Override
    public void onJSOpenStream(String streamId, String title) {
        JsListnerUtil jsListnerUtil = new JsListnerUtil(mWebView, wiseTVJSInterface);
        jsListnerUtil.onJSOpenStream(mActivity, streamId, title);
    }

    /**
     * Uses the same login gate as getUserLoginInfo before opening the record screen for the
     * content.
     */
    @Override
    public void clickContentIntroduce(String parentId, String contentId, String name) {
        if(!WiseTVClientApp.getInstance().getMainActivity().isLogin()) {
            WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
            WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
                @Override
                public void loginSuccess() {
                    RaceRecordActivity.startAt(mActivity,parentId,contentId,name);
                }

                @Override
                public void loginFailed() {
                    ToastUtil.showMsg("登录失败，请重试");
                }
            });
        }else {
            RaceRecordActivity.startAt(mActivity,parentId,contentId,name);
        }
    }

    /**
     * Starts the gift purchase flow; see pay for the steps.
     */
    @Override
    public void payGift(String activityId, String activityName, String voteId, String voteName, String goodId, String amount, String platform) {
        pay(activityId, activityName, voteId, voteName, goodId, amount, platform);
    }

    @Override
    public void gotoOrder() {
        startActivity(new Intent(getContext(), PayVipActivity.class));
    }

    /**
     * Runs on the UI thread because the dialog is shown from whatever thread delivered the call.
     */
    @Override
    public void popupMsg(final String msg, final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getShowDialog().setData(msg, url, 1);
                getShowDialog().show();
            }
        });
    }

    @Override
    public void getIsVipForJS(final String vipCallBack) {
        JsListnerUtil jsListnerUtil = new JsListnerUtil(mWebView, wiseTVJSInterface);
        jsListnerUtil.getIsVipForUser(vipCallBack);
    }

    /**
     * Each quick-entry request is posted to jsHandler, then HomeActivity opens the screen for the
     * given item code and gets the WebView, bridge and callback so it can reply to the page.
     */
    @Override
    public void openBusSearchView(final String busCallBack) {
        jsHandler.post(new Runnable() {
            @Override
            public void run() {

                HomeActivity mainActivity = (HomeActivity) mActivity;
                mainActivity.onHeaderQuickEnterItemClick(EntertainmentDetailFragment.BUS_ITEM_TYPE, mWebView, wiseTVJSInterface, busCallBack,null);

            }
        });
    }

    /**
     * The requested shake type goes to HomeActivity in the extras map under "type".
     */
    @Override
    public void openShakeView(final String type, final String shakeCallBack) {
        jsHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> map = new HashMap<>();
                map.put("type",type);
                HomeActivity mClickEntertainHeaderListener = (HomeActivity) mActivity;
                mClickEntertainHeaderListener.onHeaderQuickEnterItemClick(EntertainmentDetailFragment.SHAKE_ITEM_TYPE, mWebView, wiseTVJSInterface, shakeCallBack,map);

            }
        });
    }

    @Override
    public void openActivityListView(final String activityListCallBack) {
        jsHandler.post(new Runnable() {
            @Override
            public void run() {
                HomeActivity mainActivity = (HomeActivity) mActivity;
                mainActivity.onHeaderQuickEnterItemClick(EntertainmentDetailFragment.ACTIVITY_LIST_TYPE, mWebView, wiseTVJSInterface, activityListCallBack,null);

            }
        });
    }

    /**
     * The activity URL and title go to HomeActivity in the extras map.
     */
    @Override
    public void openActivityView(final String activityUrl, final String title, final String activityCallBack) {
        jsHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("activityUrl", activityUrl);
                map.put("title", title);
                HomeActivity mainActivity = (HomeActivity) mActivity;
                mainActivity.onHeaderQuickEnterItemClick(EntertainmentDetailFragment.ACTIVITY_DETAIL_TYPE, mWebView, wiseTVJSInterface, activityCallBack, map);
            }
        });
    }

    /**
     * Opens the chat room of a TV channel's activity on the activities' own stack.
     */
    private void switchToTvChatRoomFragment(String channelId, String channelName, String chatRoomId) {
        // Assumes the parent is an EntertainmentMainFragment and pushes the chat room onto its own
        // fragment stack.
        EntertainmentMainFragment parentFragment = (EntertainmentMainFragment) getParentFragment();
        parentFragment.getEntertainmentFragmentManager()
                .pushFragment(EntertainmentTvChatRoomFragment.newInstance(channelName, channelId, chatRoomId));
    }

    @Override
    public void openCardView(final String cardCallBack) {
        jsHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                HomeActivity mainActivity = (HomeActivity) mActivity;
                mainActivity.onHeaderQuickEnterItemClick(EntertainmentDetailFragment.CARD_BRAG_ITEM_TYPE, mWebView, wiseTVJSInterface, cardCallBack,null);

            }
        });
    }

    /**
     * The tag ids are kept and the upload menu opened only when the phone-login permission check
     * (request code 70) passes and the ids are not empty. Once set they are never cleared here, so
     * later menus from openVideoUploadView also hide the video items.
     */
    @Override
    public void openUploadByTagView(String tagIDs) {
        if(UserPermissionManager.getInstance().getUserPermission(mActivity, UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 70) && !StringUtils.isEmpty(tagIDs)){
            this.tagIDs = tagIDs;
            showPaikeUploadMenu();
        }
    }

    /**
     * Scheduled on the main thread through an RxJava 1 worker. The bottom tabs are shown and back
     * handling runs before the live stream screen is opened.
     */
    @Override
    public void openLiveStreamView(final String callBack) {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                HomeActivity mainActivity = (HomeActivity) mActivity;
                mainActivity.showBottomTab();
                mainActivity.onBackButtonClickListener(null);
                mainActivity.onHeaderQuickEnterItemClick(EntertainmentDetailFragment.LIVE_STREAM_TYPE, mWebView, wiseTVJSInterface, callBack,null);

            }
        });
    }

    /**
     * The upload sheet's buttons: shooting goes through goVideo, picking from the phone starts the
     * media chooser with request code 71, viewing uploads opens HomeActivity's upload list, and
     * cancel only closes the sheet.
     */
    private void showPaikeUploadMenu() {
        //没有指定tagId时显示视频相关选项
        boolean isShowVideoItem = tagIDs==null?true:false;

        PaikeUploadActionSheet.showSheet(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                switch (v.getId()) {
                    case R.id.paike_shoot_short_video:

                        goVideo();
                        break;
                    case R.id.paike_selected_from_phone:
                        dismissPopMenu();
                        Intent intent = new Intent(WiseTVClientApp.getInstance().getMainActivity(), MediaChooserBucketActivity.class);
                        mActivity.startActivityForResult(intent, 71);
                        break;
                    case R.id.paike_view_uploaded_video:
                        ((HomeActivity) mActivity).showUploadPaikeFragment();
                        dismissPopMenu();
                        break;
                    case R.id.paike_cancel:
                        dismissPopMenu();
                        break;
                }
            }
        }, isShowVideoItem);
    }

    private void dismissPopMenu() {
        PaikeUploadActionSheet.dismissSheet();
    }


    /**
     * Storage and camera permissions are requested on the UI thread. Only when all are granted is
     * the sheet closed and the system recorder started with quality 1, a 60-second limit and
     * request code 18; otherwise a toast asks for the permissions and the sheet stays open.
     */
    private void goVideo() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxPermissions permissions = new RxPermissions((HomeActivity) mActivity);
                permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            dismissPopMenu();
                            Intent it = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            it.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                            mActivity.startActivityForResult(it, 18);
                        } else {
                            ToastUtil.showMsg("请赋予相关必要权限");
                        }
                    }
                });
            }
        });
    }


    /**
     * Starts the library's capture screen with a 720p configuration and an output name made from
     * "WiseTV" and the current time in milliseconds. It uses request code 71, the same as picking
     * from the phone.
     */
    private void recordVideo() {
        final Intent intent = new Intent(WiseTVClientApp.getInstance().getMainActivity(), VideoCaptureActivity.class);
        intent.putExtra("com.jmolsmobile.extracaptureconfiguration", createCaptureConfiguration());
        intent.putExtra("com.jmolsmobile.extraoutputfilename", "WiseTV" + System.currentTimeMillis() + ".mp4");
        mActivity.startActivityForResult(intent, 71);
    }


    private CaptureConfiguration createCaptureConfiguration() {
        final PredefinedCaptureConfigurations.CaptureResolution resolution = PredefinedCaptureConfigurations.CaptureResolution.RES_720P;
        final PredefinedCaptureConfigurations.CaptureQuality quality = PredefinedCaptureConfigurations.CaptureQuality.MEDIUM;
        return new CaptureConfiguration(resolution, quality, -1, -1);

    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }


    @Override
    public void downloadImg(final String imageUrl) {

    }

    @Override
    public void hideTransferCard(String cardName) {

    }

    @Override
    public void getCookie(String cookieName, String cookieCallback) {
        wiseTVJSInterface.returnCookieToJS(cookieName, mWebView, cookieCallback);

    }


    /**
     * Stops with a toast when there is no network, and a null image is replaced by a default image
     * URL. The result listener is registered before the share UI opens so the result can be
     * caught.
     */
    @Override
    public void openShare(String title, String content, String linkUrl, String imagUrl, final String shareCallback) {
        if (!NetworkHelper.isOpenNetwork(WiseTVClientApp.getInstance())) {
            Toast.makeText(WiseTVClientApp.getInstance(), "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (imagUrl == null)
            imagUrl = "https://pic.media.example/vip_card_white.jpg";
        URLParseSdkUtil.setCallBackResultListener(new URLParseSdkUtil.ICallBackResultListener() {
            @Override
            public void OnCallBackResult(int result) {
                // Returns the share result to the page, then POSTs the access token to the
                // share-callback endpoint; the response and any error are only logged.
                Log.d("share", "OnCallBackResult: " + result);
                wiseTVJSInterface.returnOperationResultToJS(result, mWebView, shareCallback);

                HashMap<String, String> params = new HashMap<>();
                WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, NodeJSUrlApi.url_ShareActivity_ShareCallBack(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("share", "onResponse: " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("radio", "onErrorResponse: ", error);
                    }
                });

                params.put("accessToken", TokenUtil.getToken().getAccess_token());
                stringRequest.setAuthInfos();
                stringRequest.setParams(params);
                WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
            }
        });
        URLParseSdkUtil.showShareUI(WiseTVClientApp.getInstance(), title, content, linkUrl, imagUrl, false);
        Log.d("share", "openShare: " + imagUrl);

    }

    /**
     * The danmu value becomes the mode checked in shouldOverrideUrlLoading. chatRoomId is passed
     * as the channel id and content as the chat room id.
     */
    @Override
    public void openChatRoom(String danmu, String content, String chatRoomId, String channelName) {
        type = danmu;
        switchToTvChatRoomFragment(chatRoomId, channelName, content);
    }


    /**
     * Like openLiveStreamView, but posted through jsHandler: bottom tabs are shown and back
     * handling runs before the item for GOOD_VOICE_ITEM_TYPE is opened.
     */
    @Override
    public void openPaiKeView(String jsCallback) {

        jsHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                HomeActivity mainActivity = (HomeActivity) mActivity;
                mainActivity.showBottomTab();
                mainActivity.onBackButtonClickListener(null);
                mainActivity.onHeaderQuickEnterItemClick(EntertainmentDetailFragment.GOOD_VOICE_ITEM_TYPE, mWebView, wiseTVJSInterface, jsCallback,null);

            }
        });
    }

    /**
     * 视频上传
     *
     * @param jsCallback
     */
    @Override
    public void openVideoUploadView(String jsCallback) {
        // Request code 70 matches GOOD_VOICE_REQUEST, and onActivityResult opens this menu again
        // when that code comes back.
        if(UserPermissionManager.getInstance().getUserPermission(mActivity, UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 70)) {
            showPaikeUploadMenu();
        }
    }

    /**
     * 给用户留的手机号码
     *
     * @param phonecallback
     */
    @Override
    public void getUserPhoneNumberForJS(String phonecallback) {
        JsListnerUtil jsListnerUtil = new JsListnerUtil(mWebView, wiseTVJSInterface);
        jsListnerUtil.getUserPhoneNumberForUser(phonecallback);
    }

    @Override
    public void getUserMainInfo(String callback) {
        JsListnerUtil jsListnerUtil = new JsListnerUtil(mWebView, wiseTVJSInterface);
        jsListnerUtil.getUserMainInfo(callback);
    }

    /**
     * Handed straight to the host activity, which must be a HomeActivity.
     */
    @Override
    public void openListingView(String listingType, String contentId, String name, String pageName, String pageUrl) {
        ((HomeActivity) getActivity()).openListingView(listingType, contentId, name, pageName, pageUrl);
    }

    /**
     * 专题视频
     *
     * @param topicIds
     */
    @Override
    public void openTopicView(String topicIds) {


    }

    /**
     * TagVod
     *
     * @param tagId
     */
    @Override
    public void openTagPVODView(String tagId) {
        JsListnerUtil jsListnerUtil = new JsListnerUtil(mWebView, wiseTVJSInterface);
        jsListnerUtil.onJSOpenTagPVODView(mActivity, tagId);
    }

    @Override
    public void openRemoteControl(String keyCode) {

    }

    /**
     * 扫码
     *
     * @param type
     */
    @Override
    public void openCaptureScreen(final String type, final String captureScreenCallBack) {
        // The requested scan type goes to HomeActivity in the extras map before the scan screen
        // opens.
        jsHandler.post(new Runnable() {
            @Override
            public void run() {

                HashMap<String, String> map = new HashMap<>();
                map.put("type", type);
                HomeActivity mainActivity = (HomeActivity) mActivity;
                mainActivity.onHeaderQuickEnterItemClick(EntertainmentDetailFragment.DialogBlurViewSCAN_ITEM_TYPE, mWebView, wiseTVJSInterface, captureScreenCallBack,map);

            }
        });
    }

    @Override
    public void getShowEpgBindFragemntView(String callback) {

    }


    public Fragment getFragment() {
        return this;
    }


    @Override
    public void onClickOpenMenu() {

    }

    @Override
    public void onClickRight() {

    }


    /**
     * Raised in onCreate when the entertainment bean has no title; nothing in this fragment reads
     * it.
     */
    boolean isSendMessage = false;
    private static int REQUEST_UPLOAD_VIDEO_CALLBACK = 8;
    private static final int GOOD_VOICE_REQUEST = 70;

    /**
     * Each request code is checked in turn. Code 8 answers the stored login callback, code 70
     * opens the upload menu again and returns, and code 5 ends the file chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_UPLOAD_VIDEO_CALLBACK) {
            getUserLoginInfo(userLevelCallback);
        }

        if (requestCode == GOOD_VOICE_REQUEST) {
            showPaikeUploadMenu();
            return;
        }

        if (requestCode == 5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }

            // A canceled pick or one with no data answers with an empty array rather than null;
            // for example RESULT_CANCELED gives an empty array, and the callback is then cleared
            // so the next chooser can open.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;

        }


    }

    /**
     * Builds a system chooser whose first choices are a photo capture and a sound recorder, with a
     * plain pick of any openable file as the main intent.
     */
    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser with the default OPENABLE
        // actions including the camera and sound recorder sources.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        Intent camera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Intent sound = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);

        Intent chooser = createChooserIntent(createCameraIntent(), sound);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "请选择要上传的文件");
        return chooser;
    }

    /**
     * Makes the "browser-photos" folder under the public DCIM directory when missing and asks the
     * camera to save the photo there, named by the current time in milliseconds.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }

    /**
     * The given intents become the chooser's first options; the caller adds the main intent and
     * the title.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }



    /**
     * Path of a bundled HTML asset page.
     */
    public static String DEFAULT_ERROR_URL = "file:///android_asset/html/default.html";



    /**
     * Handles only pay events of type 2. Status 1 checks the order and calls the page's refresh(),
     * 2 and 3 show the failure and cancel toasts, and any other status is ignored.
     */
    @Subscribe
    public void payOk(EventPay event) {
        if(event.getType() != 2) {
            return;
        }
        int status = event.getStatus();
        switch (status) {
            case 1:
                getOrderData();
                mWebView.loadUrl("javascript:refresh()");
                break;
            case 2:
                showPayFail();
                break;
            case 3:
                showPayCancel();
                break;
        }
    }

    /**
     * The page gets the status minus one: status 1 calls getPayResult(0), status 2 calls
     * getPayResult(1).
     */
    @Subscribe
    public void payVipResult(PayVip event) {
        int status = event.getStatus();
        mWebView.loadUrl("javascript:getPayResult("+(status - 1)+")");
    }


    /**
     * Looks up the order id stored by pay. The success toast needs a first goods entry; an empty
     * list or null data throws, and the exception is only printed, so nothing is shown.
     */
    private void getOrderData() {
        ModuleItemHelp.getPayQuery(PayUtil.getInstance().getOrderId(), new IGetPayGift() {
            @Override
            public void getPayList(ContentPayGift contentPayGift) {
                try {
                    ContentGoods contentGoods = contentPayGift.getGoodsList().get(0);
                    if (contentGoods != null) {
                        ToastUtil.showMsg("投票成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail() {

            }
        });
    }

    private void showPayCancel() {
        ToastUtil.showMsg("您已取消支付");
    }

    private void showPayFail() {
        ToastUtil.showMsg("支付失败");
    }

    /**
     * Made on first use and reused, so popupMsg and showMentionStatus share one dialog.
     */
    private PaymentMentionDialog getShowDialog() {
        if (paymentMentionDialog == null) {
            paymentMentionDialog = new PaymentMentionDialog(mActivity);
        }
        return paymentMentionDialog;
    }

    public void showMentionStatusNone() {
        ToastUtil.showMsg("您今天的次数已经用完了");
    }

    public void showMentionStatus(final String msg, final  String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getShowDialog().setData(msg, url, 1);
                getShowDialog().show();
            }
        });
    }

    /**
     * The dialog is reused, and each call replaces its listener, so only the latest purchase gets
     * the chosen way.
     */
    private void showSelectPayWay(SelectPayWayDialog.ISelectWay iWay) {
        if (selectPayWayDialog == null) {
            selectPayWayDialog = new SelectPayWayDialog(mActivity);
        }
        selectPayWayDialog.setIWayList(iWay);
        selectPayWayDialog.show();
    }

    /**
     * Builds the order body: the user's token, "wx_app" or "zfb_app" by payment way, order type
     * "buy_gift", activity and vote details, the device id, and a goodsList holding one gift with
     * its amount. Returns null if building the JSON throws.
     */
    private JSONObject createPayData(String activityId, String activityName, String voteId, String voteName, String goodId, String amount, String platform, boolean isWeChat) {
        try {
            JSONObject object = new JSONObject();
            object.put("accessToken", TokenUtil.getToken().getAccess_token()); //用户Token  string
            object.put("payMethod", isWeChat ? "wx_app" : "zfb_app");
            object.put("orderType", "buy_gift");
            object.put("activityId", activityId);
            object.put("voteId", voteId);
            object.put("deviceId", TokenUtil.UserName());
            object.put("platform", platform);
            object.put("activityName", activityName);
            object.put("voteName", voteName);

            JSONObject goodObject = new JSONObject();
            goodObject.put("giftId", goodId);
            goodObject.put("amount", amount);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(goodObject);
            object.put("goodsList", jsonArray);

            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flow: the user picks a way, the order is created with ModuleItemHelp.toGoGetPay, and on
     * success PayUtil is cleared and given the new order number and this activity. It then pays
     * with 1 for the WeChat way or 2 for the other. payOk later reads that order id. A failed
     * order creation does nothing.
     */
    private void pay(final String activityId, final String activityName, final String voteId, final String voteName, final String goodId, final String amount, final String platform) {
        showSelectPayWay(new SelectPayWayDialog.ISelectWay() {
            @Override
            public void way(boolean isWeChat) {
                ModuleItemHelp.toGoGetPay(createPayData(activityId, activityName, voteId, voteName, goodId, amount, platform, isWeChat), isWeChat, new IGetToPayData() {
                    @Override
                    public void getPay(ContentGetPayData contentGetPayData, boolean isWeChat) {
                        PayUtil.getInstance().clear();
                        PayUtil.getInstance().setOrderId(contentGetPayData.getOrderNo());
                        if (isWeChat) {
                            PayUtil.getInstance().initContext(mActivity);
                            PayUtil.getInstance().payGift(1, contentGetPayData);
                        } else {
                            PayUtil.getInstance().initContext(mActivity);
                            PayUtil.getInstance().payGift(2, contentGetPayData);
                        }
                    }

                    @Override
                    public void fail(String msg) {

                    }
                });
            }
        });
    }




}
