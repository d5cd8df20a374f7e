/*
 * Shows one card's web page in a WebView and acts as the page's JavaScript bridge and the card bag
 * toolbar's listener. onCreateView reads the card from the arguments before initView and
 * initActionBar, since both use its URL, title and status at once. The bestow button posts a
 * request, and its returned id builds a share URL for the URLParseSdkUtil share UI. That UI's
 * result callback can pop back to the parent CardBagMainFragment, deferring to onResume while the
 * main activity is paused. EventBus registration spans onAttach to onDetach, so the sticky
 * BindEpgClose result can run the JavaScript callback saved before EPG binding.
 */
package com.bellanor.iptv.home.homeuser.cardbag.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.nkzawa.global.GlobalLib;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.eventbus.BindEpgClose;
import com.bellanor.iptv.eventbus.MessageEvent;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.entertainment.interace.JsInterfaceListner;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homeuser.cardbag.bean.Card;
import com.bellanor.iptv.home.homeuser.cardbag.view.ActionBarCardBag;
import com.bellanor.iptv.utils.JsListnerUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.WebViewHelper;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class CardBagDetailFragment extends CardBagBaseFragment implements JsInterfaceListner {
    /**
     * Arguments key read in onCreateView; newInstance sets no arguments, so the caller must put a
     * Serializable card under this key.
     */
    public static String CARDBAG_DETAIL_CARD_KEY = "CARDBAG_DETAIL_CARD_KEY";

    View rootView;
    WebView webView;
    ActionBarCardBag actionBarCardBag;
    /**
     * Set only from the arguments; initView, initActionBar and onClickBestow dereference it with
     * no null check.
     */
    CardBaoListBeanInfo.DataBean.RecordsBean card;
    private String TAG = "TTTT";
    /**
     * Set when the share UI reports success while the main activity is paused or absent; onResume
     * clears it and pops back then.
     */
    private boolean isWattingForBack = false;
    /**
     * Holds the last BindEpgClose message; it is only logged.
     */
    private boolean mCloseMessage = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Paired with the unregister in onDetach. Because getCloseState is a sticky subscriber, a
        // BindEpgClose already posted is delivered during this call.
        EventBus.getDefault().register(this);
    }

    public static CardBagDetailFragment newInstance() {
        return new CardBagDetailFragment();
    }

    Activity mActivity;

    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_cardbag_detail_layout, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Must run before initView, which loads card.getUrl() straight away.
            card = (CardBaoListBeanInfo.DataBean.RecordsBean) bundle.getSerializable(CARDBAG_DETAIL_CARD_KEY);
            card.setFlag(true);
        }
        // Created in onCreateView, so it is bound to the main thread; hideTransferCard posts
        // toolbar changes through it.
        mHandler = new Handler();

        initView();
        initActionBar();

        return rootView;
    }

    public void initView() {

        progressBar = rootView.findViewById(R.id.web_view_progressbar);
        webView = rootView.findViewById(R.id.web_view);
        // 清除缓存,清除历史记录,防止其加载上次缓存的内容
        webView.clearCache(true);
        webView.clearHistory();

        // 设置支持javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation whose host matches the card URL's host, ignoring case, is loaded in
                // this view. Any other host, or a URL with no host, is dropped, because the method
                // always returns true. For example, a link to host "A" from a card on host "a"
                // loads, and a link to host "b" does nothing.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(card.getUrl()).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }
        };

        webView.setWebViewClient(wvc);

        webView.loadUrl(card.getUrl());
        wiseTVJSInterface = new WiseTVJSInterface(this, webView);
        // Page scripts reach the JsInterfaceListner methods below through the object named
        // "WiseTV".
        webView.addJavascriptInterface(wiseTVJSInterface, "WiseTV");

        WebViewHelper.updateUserAgent(webView);//webview 设置UA

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                W4Log.d("robin", "js alert message:" + message);
                // The super call returns false, so the WebView's default alert handling still runs
                // after logging.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if hidden and sets it. For
                // example, 40 then 100 leaves it gone.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void initActionBar() {

        // The toolbar view is shared through AppToolbarManager. It is only configured when the
        // current custom view is an ActionBarCardBag, and this fragment then receives onClickBack
        // and onClickBestow.
        if (AppToolbarManager.getInstance().getCustomView() instanceof
                ActionBarCardBag) {
            actionBarCardBag = (ActionBarCardBag) AppToolbarManager.getInstance().getCustomView();
            actionBarCardBag.setListener(this);
            actionBarCardBag.setTitle(card.getTitle());
            actionBarCardBag.setMode(ActionBarCardBag.CardBagMainActionBarEnum.ACTIONBAR_CARDBAG_MODE_DETAIL);

            // Used or expired cards lose the right-hand text; onClickBestow returns early for the
            // same two statuses.
            if (card.getStatus() == Card.STATUS_USED || card.getStatus() == Card.STATUS_OVER_TIME) {
                actionBarCardBag.setRightText("");
            }

            View rightMenuIV = actionBarCardBag.findViewById(R.id.right_menu_iv);
            rightMenuIV.setVisibility(View.GONE);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the title, mode and listener when this fragment is shown again, since the
        // shared toolbar may have been set up by another fragment meanwhile.
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes a back navigation that the share UI requested while the activity was paused.
        if (isWattingForBack) {
            Log.d(TAG, "onBackButtonClickListener: onResume");
            isWattingForBack = false;
            CardBagMainFragment cardBagMainFragment = (CardBagMainFragment) getParentFragment();
            cardBagMainFragment.onBackPressed();
        }
    }

    @Override
    public void onClickBack() {
        Log.d("shanchu", "onClickBack: detail");
        ((CardBagMainFragment) getParentFragment()).onBackPressed();
    }

    @Override
    public void onClickBestow() {
        // Same status check as in initActionBar, so an empty right-hand text and a no-op click go
        // together.
        if (card.getStatus() == Card.STATUS_USED || card.getStatus() == Card.STATUS_OVER_TIME) {
            return;
        }

        // 顶部转赠按钮直接调用获取转赠码
        WTStringRequest wtStringRequest = new WTStringRequest(mActivity, Request.Method.POST, NodeJSUrlApi.URL_CARD_SAVE_EXPIRATION(), new Response.Listener<String>() {
            @java.lang.Override
            public void onResponse(String response) {
                W4Log.d(TAG, "CARD_SAVE_EXPIRATION : " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        String id = jsonObject.getString("id");
                        showCardBestowUI(id);
                    } else {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bestow_failed_hint));
                    }
                } catch (Exception e) {
                    W4Log.e(TAG, "CARD_SAVE_EXPIRATION error: " + e);
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bestow_failed_hint));
                }
            }
        }, new Response.ErrorListener() {
            @java.lang.Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "exception: " + error.getMessage());
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bestow_failed_hint));
            }
        }, false);
        String access_token = TokenUtil.getToken().getAccess_token();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", access_token);// 卡宝详情里不要判断登录态
        // The card's id is sent as cardCode; the same id later opens the send list.
        params.put("cardCode", card.getId());
        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    private void showCardBestowUI(String id) {
        //通集侧的回调，点击转赠记录按钮
        URLParseSdkUtil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardBagMainFragment cardBagMainFragment = (CardBagMainFragment) getParentFragment();
                cardBagMainFragment.showSendListFragment(card.getId(), card.getTitle());
            }
        });

        //通集侧的结果回调，结果为1时返回上一页
        URLParseSdkUtil.setCallBackResultListener(new URLParseSdkUtil.OnCallBackResultListener() {
            @Override
            public void OnCallBackResult(int msg) {

                W4Log.d(TAG,"msg:"+msg);

                // Result 1 pops back at once only if the main activity exists and is not paused;
                // otherwise isWattingForBack defers the pop to onResume.
                if(1==msg){
                    // 页面暂停时等到onResume再返回
                    if (null != WiseTVClientApp.getInstance().getMainActivity() && !WiseTVClientApp.getInstance().getMainActivity().getIsPaused()) {
                        CardBagMainFragment cardBagMainFragment = (CardBagMainFragment) getParentFragment();
                        cardBagMainFragment.onBackPressed();
                    } else {
                        isWattingForBack = true;
                    }
                }
            }
        });

        String nickName = PreferencesUtils.getUserInfo(mActivity).getNick();
        if(nickName==null){
        // A missing nickname falls back to the localized default friend name.
        nickName = WiseTVClientApp.getInstance().getResources().getString(R.string.wisetv_friend);
        }

        // The name is URI-encoded twice, so a space becomes "%20" and then "%2520".
        String userName = GlobalLib.encodeURIComponent(GlobalLib.encodeURIComponent(nickName));
         String shareUrl = URLParseApi.getCardBestowUrl(userName,id);
         // The share UI is shown only when URLParseApi returns a URL.
         if(null!=shareUrl){
             URLParseSdkUtil.showCardShareUI(WiseTVClientApp.getInstance(), card.getTitle(), card.getActivityPriceName(), shareUrl, card.getIcon());
         }
    }

    /**
     * Returns true when it stepped back in page history, and false when there is none left, so the
     * caller handles the back itself.
     */
    public boolean handleWebViewBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    WiseTVJSInterface wiseTVJSInterface;

    /**
     * Bridge methods with empty bodies, here and below, take no action for this page and never
     * invoke the given callback.
     */
    @Override
    public void popupMsg(String msg, String callback) {

    }

    @Override
    public void clickContentIntroduce(String programTitle, String productName, String channelName) {

    }

    @Override
    public void getAppInfo(String callback) {


    }

    @Override
    public void getUserLoginInfo(String callback) {
        // A new JsListnerUtil is made per call, bound to this page's WebView and bridge object.
        new JsListnerUtil(webView, wiseTVJSInterface).getUserLoginInfo(callback);
    }


    @Override
    public void requestLogin(String callback, String state) {
    }

    @Override
    public void requestLogout(String callback) {
    }

    @Override
    public void requestMallLogin(String callback, String lt){
    }

    @Override
    public void onJSOpenStream(String params, String callback) {
        JsListnerUtil jsListnerUtil = new JsListnerUtil(webView, wiseTVJSInterface);
        jsListnerUtil.onJSOpenStream(mActivity, params, callback);
    }

    @Override
    public void onJSOpenPVod(String param) {

    }



    @Override
    public void payGift(String providerId, String inPursePrice, String url, String giftId, String sendUserId, String callback, String orderInfo) {

    }

    @Override
    public void onJSOpenVod(String content, String actorPic, String name, String acotrName, String content1, String s) {

    }

    @Override
    public void onJSOpenLive(String name, String aNumber, String title, String s, String lt) {

    }

    @Override
    public void onJSOpenRadio(String name, String aNumber, String s, String lt) {


    }

    @Override
    public void getCookie(String callback, String foo) {


    }

    @Override
    public void getUserPhoneNumberForJS(String callback) {


    }

    @Override
    public void openListingView(String name, String imageUrl, String params, String content, String epgUrl) {

    }

    @Override
    public void openPaiKeView(String callback) {

    }

    @Override
    public void getUserMainInfo(String callback) {


    }

    @Override
    public void getIsVipForJS(String callback) {


    }

    @Override
    public void openActivityListView(String callback) {


    }

    @Override
    public void openActivityView(String params, String activityId, String callback) {

    }

    @Override
    public void openVideoUploadView(String callback) {


    }

    @Override
    public void openUploadByTagView(String callback) {

    }

    @Override
    public void openTagPVODView(String params) {


    }

    @Override
    public void openShakeView(String topicId, String topicTitle) {

    }

    @Override
    public void openTopicView(String topicId) {

    }

    @Override
    public void openShare(String sharePlatform, String key, String title, String content, String picUrl) {

    }

    @Override
    public void openCardView(String callback) {
    }

    @Override
    public void hideTransferCard(String callback) {
        // Bridge calls can arrive off the UI thread, so the toolbar mode change is posted to the
        // main-thread handler; the callback is handed on without waiting for it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (actionBarCardBag != null) {
                    actionBarCardBag.setMode(ActionBarCardBag.CardBagMainActionBarEnum.ACTIONBAR_CARDBAG_MODE_DETAIL_CONSUME);
                }
            }
        });
        new JsListnerUtil(webView, wiseTVJSInterface).hideTransferCard(callback);
    }

    @Override
    public void openRemoteControl(String params) {

    }

    @Override
    public void openCaptureScreen(String s, String s1) {

    }

    @Override
    public void openBusSearchView(String callback) {

    }

    @Override
    public void openChatRoom(String name, String id, String reputation, String recordId) {

    }

    private Handler mHandler;

    @Override
    public void getShowEpgBindFragemntView(String callback) {
        // The callback is saved to preferences before the bind fragment opens, because
        // getCloseState reads it back when binding closes.
        PreferencesUtils.saveIsFlagForList(WiseTVClientApp.getInstance().getMainActivity(), false);
        PreferencesUtils.saveCallBack(WiseTVClientApp.getInstance().getMainActivity(), callback);
        WiseTVClientApp.getInstance().getMainActivity().showEPGBindFragment();
        if(card!=null){
            // Sticky, so a subscriber that registers later still gets this card.
            EventBus.getDefault().postSticky(new MessageEvent(card));
        }

    }

    @Override
    public void openLiveStreamView(String webCallback){
        // Scheduled on the main thread because it changes UI from a bridge call; it requires
        // mActivity to be a HomeActivity.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                ((HomeActivity) mActivity).onHeaderQuickEnterItemClick(LIVE_STREAM_TYPE, webView, wiseTVJSInterface, webCallback, null);//js路由跳转到视频直播
            }
        });
    }

    private static final int LIVE_STREAM_TYPE = 9;


    @Override
    public void onDetach() {
        super.onDetach();
        //解注册
        EventBus.getDefault().unregister(this);
    }

    //接收绑定fragment的关闭状态,调用绑定前保存的js回调
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getCloseState(BindEpgClose messageEvent) {
        mCloseMessage = messageEvent.getMessage();
        String callBack = PreferencesUtils.getCallBack(WiseTVClientApp.getInstance().getMainActivity());

        // Builds "javascript:" + callback + "()". For a saved callback "onBound" it loads
        // "javascript:onBound()", which calls that page function with no arguments.
        StringBuffer buffer = new StringBuffer();
        buffer.append("javascript:");
        buffer.append(callBack);
        buffer.append("(");
        buffer.append(")");

        String s = buffer.toString();
        Log.d("sssssss", "getCloseState: " + mCloseMessage + " callback " + callBack + " 最后 " + s.toString());

        // With no saved callback the string would read "javascript:null()", so nothing is loaded.
        if (callBack != null) {
            if (webView != null) {
                webView.loadUrl(buffer.toString());
            }
        }
    }
}
