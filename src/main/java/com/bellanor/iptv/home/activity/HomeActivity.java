/*
 * Hosts the app's main screen: a bottom bar of five tabs, a top view and action bar, a central
 * fragment container, a draggable video player, and a draggable radio player with its full radio
 * view. Navigation works in two ways. Tab switches resolve a FrameWorkManager node and call
 * jumpToNode, while secondary screens are pushed with AppFragmentManager.changeFragmentAddStack
 * and popped in onBackButtonClickListener. In both cases the field currentFragment names the
 * fragment that receives action bar clicks and back presses. Share links, notification intents and
 * app-to-app calls arrive through onNewIntent, the URLParseFilter callbacks and the handleApp2app
 * methods, which mostly post work on the shared application handler and often finish other
 * activities first. Lifecycle callbacks start and stop the shake detector, orientation listener,
 * binding socket and TVMain header player in step with resume, pause, stop and destroy.
 */
package com.bellanor.iptv.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;

import cn.sharesdk.framework.ShareSDK;

import com.aliyun.svideo.common.utils.PermissionUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.activity.pay.PayHelper;
import com.bellanor.iptv.activity.pay.PayVipActivity;
import com.bellanor.iptv.activity.pay.WebPayItem;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.AppFragmentManager;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.ConfigInitHelper;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.app.bean.ServiceUserType;
import com.bellanor.iptv.app.bean.ServiceVipItem;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.authentication.AuthenticationManager;
import com.bellanor.iptv.authentication.BindTipsFragment;
import com.bellanor.iptv.downloadmedia.help.PayUtil;
import com.bellanor.iptv.help.ThemeViewHelp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.abstracts.AbstractBaseActivity;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.bean.SpreadBean;
import com.bellanor.iptv.home.homefind.bus.dao.TransferRouteLineDBManager;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.transfer.BusTransferLineInfoFragment;
import com.bellanor.iptv.home.homefind.entertainment.bean.EntertainmentBean;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentMainFragment;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBindFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGEntryFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homefind.headline.UrlApi;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineVideoBean;
import com.bellanor.iptv.home.homefind.headline.fragment.HeadlineContentFragment;
import com.bellanor.iptv.home.homefind.headline.fragment.HeadlineHomeFragment;
import com.bellanor.iptv.home.homefind.headline.fragment.HeadlineRelatedContentFragment;
import com.bellanor.iptv.home.homefind.headline.fragment.HeadlineTagListFragment;
import com.bellanor.iptv.home.homefind.search.ui.SearchMainFragment;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeResultBean;
import com.bellanor.iptv.home.homefind.shake.ui.ShakeMainFragment;
import com.bellanor.iptv.home.homeonline.HomeOnlineFragment;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioClockItemBean;
import com.bellanor.iptv.home.homeonline.radio.notification.RadioNotificationUtil;
import com.bellanor.iptv.home.homeonline.radio.player.ui.RadioMainView;
import com.bellanor.iptv.home.homeonline.tvonline.task.PlayOnlineNetTaskUtils;
import com.bellanor.iptv.home.homepaike.HomePaikeFragment;
import com.bellanor.iptv.home.homepaike.firstscene.activity.WatchActivity;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.FirstSceneMainListFragment;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.WatchPlayBackRelatedContentFragment;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.paike.fragment.PaikeContentFragment;
import com.bellanor.iptv.home.homepaike.paike.fragment.PaikeListByTagFragment;
import com.bellanor.iptv.home.homepaike.paike.fragment.PaikeRelatedContentFragment;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.UploadedBaseBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.fragment.UploadPaikeMainFragment;
import com.bellanor.iptv.home.homerecommend.HomeRecommendChannelInfoBean;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;
import com.bellanor.iptv.home.homerecommend.mall.fragment.ScoreMallMainFragment;
import com.bellanor.iptv.home.homerecommend.mall.listener.ScoreMallUrlListener;
import com.bellanor.iptv.home.homerecommend.mall.request.ScoreMallRequest;
import com.bellanor.iptv.home.homerecommend.player.fragment.VodRelatedContentFragment;
import com.bellanor.iptv.home.homerecommend.recommend.bean.HomeShowVipCardMessage;
import com.bellanor.iptv.home.homeuser.HomePersonalFragment;
import com.bellanor.iptv.home.homeuser.about.AboutFragment;
import com.bellanor.iptv.home.homeuser.about.MessageShowDialog;
import com.bellanor.iptv.home.homeuser.cardbag.fragment.CardBagMainFragment;
import com.bellanor.iptv.home.homeuser.favourite.ui.FavoritePageFragment;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionMainFragment;
import com.bellanor.iptv.home.homeuser.friendships.friends.adapter.SortAdapter;
import com.bellanor.iptv.home.homeuser.friendships.friends.fragment.FriendsMainFragment;
import com.bellanor.iptv.home.homeuser.money.fragment.WalletMainFragment;
import com.bellanor.iptv.home.homeuser.offline.download.DownloadManager;
import com.bellanor.iptv.home.homeuser.offline.fragment.OfflineMainFragment;
import com.bellanor.iptv.home.homeuser.record.ui.RecordFragment;
import com.bellanor.iptv.home.homeuser.schedule.database.DBResultProgramBean;
import com.bellanor.iptv.home.homeuser.schedule.fragment.ScheduleMainFragment;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager;
import com.bellanor.iptv.home.homeuser.score.fragment.ScoreMainFragment;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.homeuser.videocoupon.fragments.VideoCouponMainFragment;
import com.bellanor.iptv.home.homeuser.videocoupon.listener.CheckSupportCouponResultListener;
import com.bellanor.iptv.home.homeuser.videocoupon.request.VideoCouponRequest;
import com.bellanor.iptv.home.homevip.category.fragment.VipPayFragment;
import com.bellanor.iptv.home.hongbao.HongBaoController;
import com.bellanor.iptv.home.listener.OnBackButtonClickListener;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.home.widget.DialogSpread;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomAuth;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.request.MessageEffectRequest;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequest;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequestAdapter;
import com.bellanor.iptv.home.widget.chatroom.usermanager.Url;
import com.bellanor.iptv.home.widget.radio.DynamicRadioIconView;
import com.bellanor.iptv.home.widget.radio.OnRadioMainViewShowListner;
import com.bellanor.iptv.home.widget.radio.RadioPlayerDragLayout;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.location.LocationEngine;
import com.bellanor.iptv.social.umengtools.SocialLoginApi;
import com.bellanor.iptv.social.fragment.SocialMainFragment;
import com.bellanor.iptv.staticstics.StatisticsManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.bean.Node;
import com.bellanor.iptv.uiframework.handler.EPGEntryFragmentHandler;
import com.bellanor.iptv.uiframework.handler.FirstScenceFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeOnlineFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeUserFragmentHandler;
import com.bellanor.iptv.uiframework.handler.HomeVipFragmentHandler;
import com.bellanor.iptv.uiframework.handler.IptvRecommmendFragmentHandler;
import com.bellanor.iptv.uiframework.handler.MainRecommendFragmentHandler;
import com.bellanor.iptv.uiframework.handler.PaikeListFragmentHandler;
import com.bellanor.iptv.utils.Constants;
import com.bellanor.iptv.utils.DialogUtil;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.HomeRecommendChannelInfoBeanUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.NetReceiver;
import com.bellanor.iptv.utils.NetReceiverUtil;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.RadioClockUtil;
import com.bellanor.iptv.utils.ShakeUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeExpiredUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.BindingStateAndConnectSocketUtil;
import com.bellanor.iptv.utils.doubleScreen.PushPlayUtil;
import com.bellanor.iptv.utils.doubleScreen.ShakePlayActionSheet;
import com.bellanor.iptv.utils.doubleScreen.ShakePlayUtil;
import com.bellanor.iptv.utils.elasticSearchUtils.BlockEventUploadUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.urlParseUtils.OnURLParseOpenListener;
import com.bellanor.iptv.utils.urlParseUtils.URLParseFilter;
import com.bellanor.iptv.utils.userGroup.UserGroupUtils;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;
import com.bellanor.iptv.versionupdate.apkupdate.impl.GetInstalledAppInfoImpl;
import com.bellanor.iptv.versionupdate.apkupdate.manager.DownloadNewApkManager;
import com.bellanor.iptv.video.widget.TVMain;
import com.bellanor.iptv.zxing.ScanActivity;
import com.bellanor.iptv.zxing.ScanResultFragment;
import com.mob.tools.log.MobUncaughtExceptionHandler;
import com.module.basecommon.common.DialogMention;
import com.module.basecommon.common.DialogMentionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AbstractBaseActivity implements HomeActionBarManager.ActionBarListener, OnBackButtonClickListener,
        OnURLParseOpenListener
        , OnRadioMainViewShowListner, VideoPlayerDragLayout.OnVideoPlayerDragLayoutListener, NetReceiver.NetEventHandle,
        RadioPlayerDragLayout.DraggableListener, View.OnClickListener, ShakeUtils.OnShakeListener {

    private static String TAG = HomeActivity.class.getSimpleName();
    private FrameLayout mainContainer;
    private ActionBar actionBar;
    private View topView;
    private AbstractBaseFragment currentFragment;
    private ShakeUtils shakeUtils;
    private PushPlayUtil pushPlayUtil;
    private BindingStateAndConnectSocketUtil bindingStateAndConnectSocketUtil;//websocket
    private ShakePlayUtil shakePlayUtil;
    private DialogMention mDialogMention;
    /**
     * Last network state passed to netState. A repeated report of the same mobile generation
     * returns early, so the download prompt appears only when the state actually changes.
     */
    NetReceiver.NetState lastNetCode;
    /**
     * Shared handler from the application singleton, used for posted and delayed UI work.
     * onDestroy clears every pending callback and message on it, not only those posted by this
     * class.
     */
    Handler mHandler;
    /**
     * Set by landscape(true) or portrait(true) when a button, not the sensor, asks for rotation.
     * While it is true, the orientation listener ignores its next landscape or portrait reading
     * and clears the flag. That reading does not change isPor or isLand.
     */
    boolean isClickRound = false;
    /**
     * Records which side the sensor path last rotated to. A rotation is posted only when the
     * reading's side differs from it. Only the sensor path updates these two flags.
     */
    boolean isPor = true;
    boolean isLand = false;

    /**
     * Double-back exit flag. exitApp sets it on the first press, and a handler message clears it
     * 2000 ms later. A second press while it is still set calls exit().
     */
    private boolean isExit = false;
    /**
     * True from onPause until onResume. While it is set, the orientation listener disables itself
     * on its next callback.
     */
    private boolean isPaused = false;
    private Context mContext;
    /**
     * Guards playScheduleData against a second radio alarm intent that arrives before the delayed
     * playback of the first has run. It is cleared only after handleApp2appRadioClockPlay has been
     * called.
     */
    private boolean isClockProcessing = false;
    /**
     * Created in initOrientation. isNeedOrientationChanged, the drag-layout callbacks, onPause and
     * onVideoViewDestroy enable or disable it. onResume re-evaluates it through
     * isNeedOrientationChanged.
     */
    public OrientationEventListener mOrientationListener;
    private RadioMainView radioMainView;
    private DialogLogin dialogLogin;//登录dialog
    private HomeActionBarManager.ActionBarEnum lastMode;
    private boolean isVipForUser = false;
    boolean isChangeBottomTabIcon = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The app singleton keeps this activity as its main activity. Code here reaches it through
        // getMainActivity, for example the card toast, the network dialog and the shake sheet.
        // onResume registers it again.
        WiseTVClientApp.getInstance().setMainActivity(this);
        setContentView(R.layout.activity_home_layout);
        // The node tree must exist before the tab lookups below and in checkTabItem, which all
        // resolve their fragments through FrameWorkManager nodes.
        FrameWorkManager.getInstance().createNodeTree();
        mHandler = WiseTVClientApp.getInstance().getHandler();
        // AppFragmentManager owns the stack of pushed screens used by the show methods and by back
        // handling. It has to be created before any fragment is shown.
        appFragmentManager = new AppFragmentManager(this);

        WiseTv4AnalyticsUtils.getInstance().enterHome();
        PreferencesUtils.saveLastAppVersionCode(this, new GetInstalledAppInfoImpl().getInstalledAppVersionCode());

        getSpreadData();

        // The order of these init calls matters: initViews looks up tvMain, which
        // initVideoDragLayout then passes to addIgnoreView.
        initActionBar();
        initChatRoom();
        initViews();
        initRadioDragLayout();
        initRadioMainView();
        initVideoDragLayout();
        initOrientation();

        MobUncaughtExceptionHandler.disable();
        ShareSDK.initSDK(getApplicationContext());
        // The home recommend node's fragment becomes the start page and currentFragment. It is
        // shown with changeFragmentByRelease, not with the stack-adding call that the secondary
        // screens use.
        Node currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName());
        currentFragment = FrameWorkManager.getInstance().getNodeFragment(currentNode);
        if (currentFragment != null) {
            currentFragment.setOnBackButtonClickListener(this);
            appFragmentManager.changeFragmentByRelease(currentFragment);
        }

        initUmengSocialAndPush();
        UserGroupUtils.init();

        // Replays the launch intent through onNewIntent one second later, on a new main-thread
        // Handler. Schedule or radio clock extras on that intent are therefore handled after the
        // views and node tree set up here exist.
        new Handler().postDelayed(() -> onNewIntent(HomeActivity.this.getIntent()), 1000);
        initRadioClock();
        //检测版本更新
        startDownloadNewVersionApk();
        this.getRedPointData();
        this.getMessageEffect();
        requestBlockUploadPeriod();

        // Launch statistics are sent only when a token object exists, using its access token.
        if (TokenUtil.getToken() != null) {
            StatisticsManager.getInstance().userLaunchApp(TokenUtil.getToken().getAccess_token());
        }

        // The shake, push-play and binding helpers are created only here. onResume, onPause and
        // onDestroy null-check shakeUtils and bindingStateAndConnectSocketUtil before using them.
        shakeUtils = new ShakeUtils(this);
        shakePlayUtil = new ShakePlayUtil(this);
        pushPlayUtil = new PushPlayUtil(this);
        bindingStateAndConnectSocketUtil = new BindingStateAndConnectSocketUtil(this);
        initIsVipForUser();
        // Passing true makes a new card show as a MessageShowDialog on this activity instead of a
        // toast.
        showVipCardDialog(true);
        sendScoreMallURLRequest();
        // Runs synchronously, before the delayed onNewIntent replay posted above fires.
        flash_screen_page_jump();
        W4Log.d("BootBroadcastReceiver", "BootBroadcastReceiver, start ScheduleService");
        // Registers pending programme reminders with the schedule manager, then launches the radio
        // clock alarm.
        ScheduleProgramManager.getInstance(this).scheduleProgram();
        RadioClockUtil.launchRadioClockEventAlarm(this);

        // A config flag from ConfigInitHelper renders the whole activity in grey through
        // ThemeViewHelp.
        if (ConfigInitHelper.getInstance(this).isGray()) {
            ThemeViewHelp.setActivityGray(this);
        }

        PayUtil.getInstance().initContext(this);

        //监听网络
        new NetReceiverUtil(this, getLifecycle(), this);
    }

    /**
     * Keeps at most one login dialog: any earlier instance is dismissed and replaced by a fresh
     * DialogLogin. A listener set afterwards with setListener therefore applies to the new dialog
     * only.
     */
    public void showLoginDialog() {
        if (dialogLogin != null) {
            dialogLogin.dismiss();
        }
        dialogLogin = new DialogLogin(this);
        dialogLogin.show();
    }

    /**
     * Same single-dialog rule, with custom title and button text passed through setCallBack before
     * the dialog is shown.
     */
    public void showLoginDialog(String title, String btn) {
        if (dialogLogin != null) {
            dialogLogin.dismiss();
        }
        dialogLogin = new DialogLogin(this);
        dialogLogin.setCallBack(title, btn);
        dialogLogin.show();
    }

    /**
     * Attaches the result listener to whichever dialog is current, and does nothing when none has
     * been created. Callers therefore show the dialog first, as checkTabItem and
     * switchToCaptureScreen do.
     */
    public void setListener(DialogLogin.LoginListenerResult listener) {
        if (dialogLogin != null) {
            dialogLogin.setOnLoginListenerResult(listener);
        }
    }

    /**
     * 处理启动 intent 中携带的分享地址
     */
    private void flash_screen_page_jump() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            // The data is cleared before handling. The launch intent replayed through onNewIntent
            // then has no URI, and the same link is not opened twice.
            getIntent().setData(null);
            handleURIContent(uri, "");
        }
    }

    private void openSelfBrower() {
        Uri uri = Uri.parse("https://share.example/share/sample.shtml?_hgOutLink=tuwenol/tuwenol&id=20856");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * 查询是否有新卡券，有则弹窗或 Toast 提示
     */
    public void showVipCardDialog(final boolean resume) {
        // Asks the server whether a new card exists for the current access token, and announces it
        // in one of two ways depending on resume.
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", TokenUtil.getToken().getAccess_token());

        String url = NodeJSUrlApi.URL_SHAREACTIVITY_GETMESAAGE();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                response -> {
                    if (response == null) {
                        return;
                    }
                    Gson gson = new GsonBuilder().create();

                    // The response is mapped to HomeShowVipCardMessage. Only data status 1
                    // triggers a notice; any other status is ignored.
                    HomeShowVipCardMessage bean = gson.fromJson(response, HomeShowVipCardMessage.class);
                    if (bean.getData().getStatus() == 1) {
                        // resume true (the onCreate call) shows a MessageShowDialog on this
                        // activity. False shows a short toast on whichever activity the app holds
                        // as main.
                        if (resume) {
                            MessageShowDialog showDialog = new MessageShowDialog(this);
                            showDialog.show();
                        } else {
                            Toast.makeText(WiseTVClientApp.getInstance().getMainActivity(), "您有新卡券", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, error -> {
            Log.e(TAG, "onErrorResponse: ", error);
        });

        // Parameters and auth info must be set on the request before it is added to the
        // application's request queue.
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 关闭收音机的保活通知
     */
    public void closeRadioNotification() {
        RadioNotificationUtil.getInstance().cancelRadioNotification();
    }

    /**
     * 判断用户是不是vip用户
     */
    public void initIsVipForUser() {

        // The stored VIP flag is true for any vipType other than 0. A failed query stores false,
        // so a lookup failure leaves the user marked as non-VIP.
        WiseTVClientApp.getInstance().queryVipStatus(new WiseTVClientApp.VipListener<ServiceUserType>() {
            @Override
            public void success(ServiceUserType tcserUser) {
                PreferencesUtils.saveIsVIPForUser(mContext, tcserUser.getVipType() != 0);
            }

            @Override
            public void fail() {
                PreferencesUtils.saveIsVIPForUser(mContext, false);
            }
        });

    }

    /**
     * 检测版本更新
     */
    private void startDownloadNewVersionApk() {
        // The update dialog appears only when the check returns code 0 with a bean, and that
        // version name and code are not on the user's ignore list. Every other result is dropped
        // without notice.
        DownloadNewApkManager.checkUpdate(true, (code, bean) -> {
            if (code != 0 || bean == null) {
                return;
            }

            boolean ignore = PreferencesUtils.checkIgnoreAppUpdateVersion(WiseTVClientApp.getInstance().getApplicationContext(), bean.getApkVersionName(), bean.getApkVersionCode());
            if (ignore) {//忽略这个版本
                return;
            }
            DownloadNewApkManager.showUpdateDialog(bean);
        });
    }

    private void getMessageEffect() {
        MessageEffectRequest request = new MessageEffectRequest();
        request.query();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Schedule and radio clock extras take priority. When playScheduleData recognises one, it
        // returns true and a data URI on the same intent is not parsed.
        if (intent != null) {
            if (intent.getExtras() != null) {
                if (playScheduleData(intent)) {
                    return;
                }
            }

            // Any other intent with a data URI goes through handleURIContent, which hands it to
            // URLParseFilter with this activity as the listener.
            Uri uri = intent.getData();
            if (uri != null) {
                handleURIContent(uri, "");
            }
        }
    }

    private void initRadioClock() {
        // The preference flag limits this launch to the first run; the flag is set to true
        // afterwards in every case.
        if (!PreferencesUtils.getRadioClockAlarmEventLaunch(this)) {
            RadioClockUtil.launchRadioClockEventAlarm(this);
        }
        PreferencesUtils.setRadioClockAlarmEventLaunch(this, true);
    }

    /**
     * 初始化界面视频播放layout的方向监听器
     */
    private void initOrientation() {
        // The listener classifies each sensor angle with ScreenUtil.isLandscape. It posts a
        // rotation to the shared handler only when the side changes, so the actual rotation runs
        // on that handler's thread.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // The listener switches itself off while the activity is paused, when
                // isNeedOrientationChanged answers false, for square video, or while a chat room
                // dialog is shown. Something else must enable it again, such as onMaximize,
                // onMediumize or onResume.
                if (isPaused || !isNeedOrientationChanged()
                        || HomeConfig.getInstance().getmVideoPlayerDragLayout().isSquareVideo()
                        || (HomeConfig.getInstance().getChatRoomLayout() != null && HomeConfig.getInstance().getChatRoomLayout().hasDialogShown())) {
                    disable();
                } else {

                    if (ScreenUtil.isLandscape(HomeActivity.this, rotation) == ScreenUtil.SCREEN_LANDSCAPE) {

                        // A button-driven rotation just happened. This one reading is swallowed
                        // and the flag is cleared.
                        if (isClickRound) {
                            isClickRound = false;
                        } else {

                            // Example: with isPor true, a landscape reading posts landscape(false)
                            // and flips the flags to isPor false, isLand true. Further landscape
                            // readings then do nothing until a portrait reading posts
                            // portrait(false) and flips them back.
                            if (isPor) {

                                mHandler.post(() -> landscape(false));

                                isPor = false;
                                isLand = true;
                            }

                        }
                    } else if (ScreenUtil.isLandscape(HomeActivity.this, rotation) == ScreenUtil.SCREEN_PORTRAIT) {

                        if (isClickRound) {
                            isClickRound = false;
                        } else {

                            if (isLand) {

                                mHandler.post(() -> portrait(false));

                                isPor = true;
                                isLand = false;
                            }
                        }
                    }
                }
            }
        };
    }

    public VideoPlayerDragLayout mVideoPlayerDragLayout;

    private void initVideoDragLayout() {
        // Registers this activity for the player's drag callbacks and publishes the layout through
        // HomeConfig, where the orientation listener and the share handlers read it. tvMain goes
        // onto the ignore list, so initViews must already have run.
        mVideoPlayerDragLayout = findViewById(R.id.main_player_drag_layout);
        mVideoPlayerDragLayout.init(this);
        mVideoPlayerDragLayout.setOnVideoPlayerDragLayoutListener(this);
        HomeConfig.getInstance().setmVideoPlayerDragLayout(mVideoPlayerDragLayout);
        HomeConfig.getInstance().getmVideoPlayerDragLayout().addIgnoreView(this.tvMain);
    }

    /**
     * 初始化聊天室模块业务
     */
    private void initChatRoom() {
        HomeConfig.getInstance().getChatRoomInstance().init();//初始化聊天室
        HomeConfig.getInstance().getChatRoomInstance().open(null);//连接聊天室websocket
    }

    /**
     * 初始化友盟推送
     */
    private void initUmengSocialAndPush() {

        // 启用推送服务
        PushAgent.getInstance(this).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                W4Log.d(TAG, "enable Umeng push");
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

        //统计应用启动数据
        PushAgent.getInstance(this).onAppStart();

    }

    /**
     * Also acts as a switch: besides answering, it enables or disables mOrientationListener to
     * match. A locked TVMain header or a 1:1 video size disables rotation first. Otherwise only
     * the MEDIUM and MAXIMUM player states enable it, and every other state disables it.
     */
    private boolean isNeedOrientationChanged() {
        if (HomeConfig.getInstance().getTvMain().isLock()) {
            mOrientationListener.disable();
            return false;
        }

        if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getVideoSize() == VideoPlayerDragLayout.VideoSize._1_1) {
            mOrientationListener.disable();
            return false;
        }

        if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MEDIUM
                || HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MAXIMUM) {
            mOrientationListener.enable();
            return true;
        } else {
            mOrientationListener.disable();
            return false;
        }
    }

    private ImageView mTabVipImg;
    private TextView mTabVipTV;
    private ImageView mTabOnlineImg;
    private TextView mTabOnlineTV;
    private ImageView mTabFindImg;
    private TextView mTabFindTV;
    private ImageView mTabPersonalImg;
    private TextView mTabPersonalTV;
    private RelativeLayout mBottomTabLayout;
    private ImageView mTabRecommendImg;
    private TextView mTabRecommendTV;
    private TextView mHomeIndexRedPoint;
    private TextView mVipRedPoint;
    private TextView mOnlineRedPoint;
    private TextView mFindRedPoint;
    private TextView mMineRedPoint;

    private TVMain tvMain;

    /**
     * The five tab containers, in bar order: recommend, vip, online, find, personal. The enable
     * and disable loops walk every entry.
     */
    private ArrayList<RelativeLayout> tabButtonList;
    /**
     * Icons indexed in the same tab order, 0 for recommend through 4 for personal.
     * tabButtonSelected must keep that order, because checkTabItemChangeRes indexes both arrays by
     * tab position.
     */
    private int tabButtonDefault[] = {
            R.drawable.home_tab_recommend_icon_default,
            R.drawable.home_tab_vip_icon_default,
            R.drawable.home_tab_online_icon_default,
            R.drawable.home_tab_find_icon_default,
            R.drawable.home_tab_personal_icon_default};

    private int tabButtonSelected[] = {
            R.drawable.home_tab_recommend_icon_seleted,
            R.drawable.home_tab_vip_icon_seleted,
            R.drawable.home_tab_online_icon_seleted,
            R.drawable.home_tab_find_icon_seleted,
            R.drawable.home_tab_personal_icon_seleted
    };

    private int mCurrentCheckedId = -1;

    private void initViews() {
        // Keeps the screen on, lets the window show over the keyguard and turns the screen on when
        // the window appears.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        tabButtonList = new ArrayList<RelativeLayout>();

        mTabRecommendImg = (ImageView) findViewById(R.id.home_bottom_tab_recommend_image);
        mTabRecommendTV = (TextView) findViewById(R.id.home_bottom_tab_recommend_tv);

        mTabVipImg = (ImageView) findViewById(R.id.home_bottom_tab_vip_image);
        mTabVipTV = (TextView) findViewById(R.id.home_bottom_tab_vip_tv);
        mTabOnlineImg = (ImageView) findViewById(R.id.home_bottom_tab_online_image);
        mTabOnlineTV = (TextView) findViewById(R.id.home_bottom_tab_online_tv);
        mTabFindImg = (ImageView) findViewById(R.id.home_bottom_tab_find_image);
        mTabFindTV = (TextView) findViewById(R.id.home_bottom_tab_find_tv);
        mTabPersonalImg = (ImageView) findViewById(R.id.home_bottom_tab_personal_image);
        mTabPersonalTV = (TextView) findViewById(R.id.home_bottom_tab_personal_tv);

        // Each tab container gets this activity as its click listener, so onClick receives the
        // container id that checkTabItem switches on.
        RelativeLayout tab = (RelativeLayout) findViewById(R.id.home_bottom_tab_recommend_rl);
        tab.setOnClickListener(this);
        tabButtonList.add(tab);
        tab = (RelativeLayout) findViewById(R.id.home_bottom_tab_vip_rl);
        tab.setOnClickListener(this);
        tabButtonList.add(tab);
        tab = (RelativeLayout) findViewById(R.id.home_bottom_tab_online_rl);
        tab.setOnClickListener(this);
        tabButtonList.add(tab);
        tab = (RelativeLayout) findViewById(R.id.home_bottom_tab_find_rl);
        tab.setOnClickListener(this);
        tabButtonList.add(tab);
        tab = (RelativeLayout) findViewById(R.id.home_bottom_tab_personal_rl);
        tab.setOnClickListener(this);
        tabButtonList.add(tab);
        mBottomTabLayout = (RelativeLayout) findViewById(R.id.activity_home_bottom_tab_layout);

        mHomeIndexRedPoint = (TextView) findViewById(R.id.home_bottom_tab_recommend_rb_point);
        mVipRedPoint = (TextView) findViewById(R.id.home_bottom_tab_vip_rb_point);
        mOnlineRedPoint = (TextView) findViewById(R.id.home_bottom_tab_online_rb_point);
        mFindRedPoint = (TextView) findViewById(R.id.home_bottom_tab_find_rb_point);
        mMineRedPoint = (TextView) findViewById(R.id.home_bottom_tab_personal_rb_point);
        // Every badge starts INVISIBLE, which keeps its layout space. updateRedPoint makes a badge
        // visible with a count, and clearRedPoint hides it again.
        mHomeIndexRedPoint.setVisibility(View.INVISIBLE);
        mVipRedPoint.setVisibility(View.INVISIBLE);
        mOnlineRedPoint.setVisibility(View.INVISIBLE);
        mFindRedPoint.setVisibility(View.INVISIBLE);
        mMineRedPoint.setVisibility(View.INVISIBLE);

        tvMain = (TVMain) findViewById(R.id.header);
        // tvMain is published through HomeConfig. isNeedOrientationChanged, the lifecycle
        // callbacks and landscape read it from there.
        HomeConfig.getInstance().setTvMain(tvMain);
        mainContainer = (FrameLayout) findViewById(R.id.main_container);
        actionBar = getSupportActionBar();
        topView = findViewById(R.id.top_view);

        // Starts with the recommend tab highlighted, matching the start fragment chosen in
        // onCreate.
        checkTabItemChangeRes(R.id.home_bottom_tab_recommend_rl);
    }

    /***
     * description: 初始化ActionBar
     */
    public void initActionBar() {
        // The action bar manager calls back into this activity, which forwards button clicks to
        // currentFragment. The search button opens SearchMainFragment.
        HomeActionBarManager.getInstance().setActionBarListener(this);
        HomeActionBarManager.getInstance().setActivity(this);
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);

        HomeActionBarManager.getInstance().setOnSearchClickListener(() -> showSearchMainFragment());
    }

    /***
     * description: 显示ActionBar和TopView
     */
    private void showActionBarAndViews() {
        getSupportActionBar().show();
        showTopView();
    }

    /***
     * description: 隐藏ActionBar和TopView
     */
    public void hideActionBarAndViews() {
        // The top view is hidden only when it is visible; the support action bar is hidden in
        // every case.
        if (topView.getVisibility() == View.VISIBLE) {
            hideTopView();
        }

        getSupportActionBar().hide();
    }

    /**
     * Set only by exit(), just before the activity finishes. isFinished reports it, and
     * handleRemoteControlerClick refuses to open the TV page once it is true.
     */
    private boolean isFinishing = false;

    @Override
    public void onClick(View v) {
        // Only the five tab containers register this listener, so every id arriving here is a tab
        // id. The radio drag layout uses its own listener.
        checkTabItem(v.getId());
    }

    /**
     * Switches the bottom tab. It resolves the tab's node, makes that node's fragment
     * currentFragment with this activity as back listener, jumps to the node and restyles the bar.
     * The find and personal tabs need a login. Without one, a login dialog opens and the switch
     * happens in loginSuccess; a failed login leaves the current tab unchanged.
     */
    public void checkTabItem(int vId) {
        mCurrentCheckedId = vId;
        switch (vId) {
            case R.id.home_bottom_tab_recommend_rl:
                Node currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName());
                // The recommend tab gets its fragment by handler name through getFragment. The
                // other tabs ask the node's handler directly.
                currentFragment = FrameWorkManager.getInstance().getFragment(HomeRecommendFragmentHandler.class.getName());
                currentFragment.setOnBackButtonClickListener(this);
                FrameWorkManager.getInstance().jumpToNode(currentNode);
                WiseTv4AnalyticsUtils.getInstance().clickHomePageEvent();
                showTopView();
                // Opening a tab clears that tab's badge. The personal tab clears its badge inside
                // clickEnterPersonFragment, and the find tab clears none.
                clearRedPoint(Constants.RedPointUtils.HOME_RED_POINT_TYPE.home);
                checkTabItemChangeRes(vId);

                break;
            case R.id.home_bottom_tab_vip_rl:
                currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(HomeVipFragmentHandler.class.getName());
                currentFragment = currentNode.getmHandler().getFragment();
                currentFragment.setOnBackButtonClickListener(this);
                FrameWorkManager.getInstance().jumpToNode(currentNode);
                showTopView();
                clearRedPoint(Constants.RedPointUtils.HOME_RED_POINT_TYPE.vip);
                checkTabItemChangeRes(vId);
                break;
            case R.id.home_bottom_tab_online_rl:
                currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(HomeOnlineFragmentHandler.class.getName());
                currentFragment = currentNode.getmHandler().getFragment();
                currentFragment.setOnBackButtonClickListener(this);
                FrameWorkManager.getInstance().jumpToNode(currentNode);
                showTopView();
                clearRedPoint(Constants.RedPointUtils.HOME_RED_POINT_TYPE.online);
                checkTabItemChangeRes(vId);

                break;
            case R.id.home_bottom_tab_find_rl:

                // vId is effectively final, so the login callback can highlight the same tab after
                // a successful login.
                if (!isLogin()) {//用户未登录
                    showLoginDialog();
                    setListener(new DialogLogin.LoginListenerResult() {
                        @Override
                        public void loginSuccess() {
                            clickEnterEpgFragment();
                            setTabItemEnable();
                            checkTabItemChangeRes(vId);
                        }

                        @Override
                        public void loginFailed() {

                        }
                    });
                } else {
                    clickEnterEpgFragment();
                    checkTabItemChangeRes(vId);
                }

                break;
            case R.id.home_bottom_tab_personal_rl:

                if (!isLogin()) {//用户未登录
                    showLoginDialog();
                    setListener(new DialogLogin.LoginListenerResult() {
                        @Override
                        public void loginSuccess() {
                            clickEnterPersonFragment();
                            setTabItemEnable();
                            checkTabItemChangeRes(vId);
                        }

                        @Override
                        public void loginFailed() {

                        }
                    });
                } else {
                    clickEnterPersonFragment();
                    checkTabItemChangeRes(vId);
                }

                break;
        }
    }

    /**
     * 进入find 模块界面
     */
    private void clickEnterEpgFragment() {
        // Unlike the personal tab, this keeps the top view visible and leaves the badges alone.
        Node currentNode;
        currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(EPGEntryFragmentHandler.class.getName());
        currentFragment = currentNode.getmHandler().getFragment();
        currentFragment.setOnBackButtonClickListener(this);
        FrameWorkManager.getInstance().jumpToNode(currentNode);
        showTopView();
    }

    /**
     * 进入个人模块界面
     */
    public void clickEnterPersonFragment() {
        Node currentNode;
        // The cast below requires the personal node's handler to return a HomePersonalFragment,
        // which then gets this activity. This is the only tab that hides the top view.
        currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(HomeUserFragmentHandler.class.getName());
        currentFragment = currentNode.getmHandler().getFragment();
        currentFragment.setOnBackButtonClickListener(this);
        ((HomePersonalFragment) currentFragment).setHomeActivity(this);
        FrameWorkManager.getInstance().jumpToNode(currentNode);
        hideTopView();
        clearRedPoint(Constants.RedPointUtils.HOME_RED_POINT_TYPE.mine);
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin() {
        // A null or zero-length access token counts as logged out.
        return !TextUtils.isEmpty(TokenUtil.getToken().getAccess_token());
    }

    /**
     * Disables every tab container, so taps on the bar are ignored. setTabItemEnable and
     * checkTabItemChangeRes turn them back on.
     */
    public void setTabItemDisable() {
        for (int i = 0; i < tabButtonList.size(); i++) {

            tabButtonList.get(i).setEnabled(false);
        }
    }

    public void setTabItemEnable() {
        for (int i = 0; i < tabButtonList.size(); i++) {

            tabButtonList.get(i).setEnabled(true);
        }
    }

    /**
     * 设置 tab item 每项的图标颜色
     *
     * @param vId
     */
    private void checkTabItemChangeRes(int vId) {

        // Re-enables every tab container, resets all five tabs to the default icon and grey text,
        // then marks only vId as selected. The vip tab uses its own orange. An id that matches no
        // tab leaves every tab unselected.
        for (int i = 0; i < tabButtonList.size(); i++) {

            tabButtonList.get(i).setEnabled(true);
        }

        mTabRecommendImg.setImageResource(tabButtonDefault[0]);
        mTabRecommendTV.setTextColor(ContextCompat.getColor(this, R.color.paike_font_gray_re_color));

        mTabVipImg.setImageResource(tabButtonDefault[1]);
        mTabVipTV.setTextColor(ContextCompat.getColor(this, R.color.paike_font_gray_re_color));

        mTabOnlineImg.setImageResource(tabButtonDefault[2]);
        mTabOnlineTV.setTextColor(ContextCompat.getColor(this, R.color.paike_font_gray_re_color));

        mTabFindImg.setImageResource(tabButtonDefault[3]);
        mTabFindTV.setTextColor(ContextCompat.getColor(this, R.color.paike_font_gray_re_color));

        mTabPersonalImg.setImageResource(tabButtonDefault[4]);
        mTabPersonalTV.setTextColor(ContextCompat.getColor(this, R.color.paike_font_gray_re_color));

        switch (vId) {
            case R.id.home_bottom_tab_recommend_rl:
                mTabRecommendImg.setImageResource(tabButtonSelected[0]);
                mTabRecommendTV.setTextColor(ContextCompat.getColor(this, R.color.default_orange_color));
                break;
            case R.id.home_bottom_tab_vip_rl:
                mTabVipImg.setImageResource(tabButtonSelected[1]);
                mTabVipTV.setTextColor(ContextCompat.getColor(this, R.color.vip_orange_color));
                break;
            case R.id.home_bottom_tab_online_rl:
                mTabOnlineImg.setImageResource(tabButtonSelected[2]);
                mTabOnlineTV.setTextColor(ContextCompat.getColor(this, R.color.default_orange_color));
                break;
            case R.id.home_bottom_tab_find_rl:
                mTabFindImg.setImageResource(tabButtonSelected[3]);
                mTabFindTV.setTextColor(ContextCompat.getColor(this, R.color.default_orange_color));
                break;
            case R.id.home_bottom_tab_personal_rl:
                mTabPersonalImg.setImageResource(tabButtonSelected[4]);
                mTabPersonalTV.setTextColor(ContextCompat.getColor(this, R.color.default_orange_color));
                break;
        }
    }

    /**
     * Looks up an existing fragment by its class-name tag in the support FragmentManager and
     * creates one only when none is found. The url reaches newInstance only, so a fragment that is
     * found keeps the url it was created with.
     */
    public ScoreMallMainFragment getScoreMallFragment(String url) {
        ScoreMallMainFragment f = (ScoreMallMainFragment) getSupportFragmentManager().findFragmentByTag(ScoreMallMainFragment.class.getName());
        if (f == null) {
            f = ScoreMallMainFragment.newInstance(url);
        }
        return f;
    }

    /**
     * Same find-or-create pattern as the getters that follow. A newly created instance is not yet
     * attached until the caller pushes it.
     */
    public HomePaikeFragment getHomePaikeFragment() {
        HomePaikeFragment f = (HomePaikeFragment) getSupportFragmentManager().findFragmentByTag(HomePaikeFragment.class.getName());
        if (f == null) {
            f = HomePaikeFragment.newInstance();
        }
        return f;
    }

    public BusMainFragment getBusMainFragment() {
        BusMainFragment f = (BusMainFragment) getSupportFragmentManager().findFragmentByTag(BusMainFragment.class.getName());
        if (f == null) {
            f = BusMainFragment.newInstance();
        }
        return f;
    }

    public HeadlineHomeFragment getHeadlineHomeFragment() {
        HeadlineHomeFragment f = (HeadlineHomeFragment) getSupportFragmentManager().findFragmentByTag(HeadlineHomeFragment.class.getName());
        if (f == null) {
            f = HeadlineHomeFragment.newInstance();
        }
        return f;
    }

    public SearchMainFragment getSearchMainFragment() {
        SearchMainFragment f = (SearchMainFragment) getSupportFragmentManager().findFragmentByTag(SearchMainFragment.class.getName());
        if (f == null) {
            f = SearchMainFragment.newInstance();
        }
        return f;
    }

    private RecordFragment getRecordFragment() {
        RecordFragment f = (RecordFragment) getSupportFragmentManager().findFragmentByTag(RecordFragment.class.getName());
        if (f == null) {
            f = RecordFragment.newInstance();
        }
        return f;
    }

    private FavoritePageFragment getFavoritePageFragment() {
        FavoritePageFragment f = (FavoritePageFragment) getSupportFragmentManager().findFragmentByTag(FavoritePageFragment.class.getName());
        if (f == null) {
            f = FavoritePageFragment.newInstance();
        }
        return f;
    }

    private AboutFragment getAboutFragment() {
        AboutFragment f = (AboutFragment) getSupportFragmentManager().findFragmentByTag(AboutFragment.class.getName());
        if (f == null) {
            f = AboutFragment.newInstance();
        }
        return f;
    }

    public UploadPaikeMainFragment getUploadPaikeMainFragmentFragment() {
        UploadPaikeMainFragment f = (UploadPaikeMainFragment) getSupportFragmentManager().findFragmentByTag(UploadPaikeMainFragment.class.getName());
        if (f == null) {
            f = UploadPaikeMainFragment.newInstance();
        }
        return f;
    }

    public ScheduleMainFragment getScheduleMainFragment() {
        ScheduleMainFragment f = (ScheduleMainFragment) getSupportFragmentManager().findFragmentByTag(ScheduleMainFragment.class.getName());
        if (f == null) {
            f = ScheduleMainFragment.newInstance();
        }
        return f;
    }

    public EntertainmentMainFragment getEntertainmentFragment() {
        EntertainmentMainFragment f = (EntertainmentMainFragment) getSupportFragmentManager().findFragmentByTag(EntertainmentMainFragment.class.getName());
        if (f == null) {
            f = EntertainmentMainFragment.newInstance();
        }
        return f;
    }

    public ShakeMainFragment getShakeMainFragment() {
        ShakeMainFragment f = (ShakeMainFragment) getSupportFragmentManager().findFragmentByTag(ShakeMainFragment.class.getName());
        if (f == null) {
            f = ShakeMainFragment.newInstance();
        }
        return f;
    }

    public OfflineMainFragment getOfflineMainFragment() {

        OfflineMainFragment f = (OfflineMainFragment) getSupportFragmentManager().findFragmentByTag(OfflineMainFragment.class.getName());
        if (f == null) {

            f = OfflineMainFragment.newInstance();
        }
        return f;
    }

    /**
     * No instance is created here: the result is null when no fragment carries the tag.
     */
    protected PaikeContentFragment getPaikeContentFragment() {
        return (PaikeContentFragment) getSupportFragmentManager().findFragmentByTag(PaikeContentFragment.class.getName());
    }

    protected HeadlineContentFragment getHeadlineContentFragment() {
        return (HeadlineContentFragment) getSupportFragmentManager().findFragmentByTag(HeadlineContentFragment.class.getName());
    }

    public WalletMainFragment getMyWalletMainFragment() {
        WalletMainFragment f = (WalletMainFragment) getSupportFragmentManager().findFragmentByTag(WalletMainFragment.class.getName());
        if (f == null) {
            f = new WalletMainFragment();
        }
        return f;
    }

    public AttentionMainFragment getAttentionMainFragment() {
        AttentionMainFragment f = (AttentionMainFragment) getSupportFragmentManager().findFragmentByTag(AttentionMainFragment.class.getName());
        if (f == null) {
            f = AttentionMainFragment.newInstance();
        }
        return f;
    }

    /**
     * While the player is MEDIUM, the social fragment comes from the VodRelatedContentFragment
     * held in HomeConfig instead of the activity's FragmentManager. In any other state the usual
     * tag lookup applies. Both branches create a new instance when none is found.
     */
    public SocialMainFragment getSocialMainFragment() {
        SocialMainFragment f = null;
        if (mVideoPlayerDragLayout.getState() == VideoPlayerDragLayout.State.MEDIUM) {
            f = HomeConfig.getInstance().getVodRelatedContentFragment().getmSocialMainFragment();
            if (f == null) {

                f = SocialMainFragment.newInstance();
            }

        } else {
            f = (SocialMainFragment) getSupportFragmentManager().findFragmentByTag(SocialMainFragment.class.getName());
            if (f == null) {
                f = SocialMainFragment.newInstance();
            }

        }
        return f;
    }

    public FriendsMainFragment getFriendsFragment() {
        FriendsMainFragment f = (FriendsMainFragment) getSupportFragmentManager().findFragmentByTag(FriendsMainFragment.class.getName());
        if (f == null) {
            f = FriendsMainFragment.newInstance();
        }
        return f;
    }

    public PaikeListByTagFragment getPaikeListByTagFragment() {
        PaikeListByTagFragment f = (PaikeListByTagFragment) getSupportFragmentManager().findFragmentByTag(PaikeListByTagFragment.class.getName());
        if (f == null) {
            f = new PaikeListByTagFragment();
        }
        return f;
    }

    public HeadlineTagListFragment getHeadlineTagListFragment() {
        HeadlineTagListFragment f = (HeadlineTagListFragment) getSupportFragmentManager().findFragmentByTag(HeadlineTagListFragment.class.getName());
        if (f == null) {
            f = new HeadlineTagListFragment();
        }
        return f;
    }

    public EPGRootFragment getEPGRootFragment() {
        EPGRootFragment f = (EPGRootFragment) getSupportFragmentManager().findFragmentByTag(EPGRootFragment.class.getName());
        if (f == null) {
            f = EPGRootFragment.newInstance();
        }
        return f;
    }

    public ScoreMainFragment getScoreMainFragment() {
        ScoreMainFragment f = (ScoreMainFragment) getSupportFragmentManager().findFragmentByTag(ScoreMainFragment.class.getName());
        if (f == null) {
            f = new ScoreMainFragment();
        }
        return f;
    }

    public BindTipsFragment getBindTipsFragment() {
        BindTipsFragment f = (BindTipsFragment) getSupportFragmentManager().findFragmentByTag(BindTipsFragment.class.getName());
        if (f == null) {
            f = BindTipsFragment.newInstance();
        }
        return f;
    }

    public EPGBindFragment getEPGBindFragment() {
        EPGBindFragment f = (EPGBindFragment) getSupportFragmentManager().findFragmentByTag(EPGBindFragment.class.getName());
        if (f == null) {
            f = EPGBindFragment.newInstance();
        }
        return f;
    }

    public VipPayFragment getVipBugFragment() {
        VipPayFragment f = (VipPayFragment) getSupportFragmentManager().findFragmentByTag(VipPayFragment.class.getName());
        if (f == null) {
            f = VipPayFragment.newInstance();
        }
        return f;
    }

    /**
     * description:获取扫描结果的页面
     */
    public ScanResultFragment getScanResultFragment(String url) {

        // Always a new instance for the given url with no tag lookup, so each scan result becomes
        // its own pushed screen.
        return ScanResultFragment.newInstance(url);
    }

    /**
     * Created in onCreate. Every pushed screen and every pop in onBackButtonClickListener goes
     * through it.
     */
    private AppFragmentManager appFragmentManager;

    @Override
    public void onLeftBtnClick() {
        // Action bar clicks reach currentFragment only when it is an AbstractHomeFragment; other
        // fragment types ignore them. On the EPG entry page reached with payToEpg set, the left
        // button acts as back and so leads to PayVipActivity.
        if (currentFragment instanceof AbstractHomeFragment) {
            if (currentFragment instanceof EPGEntryFragment && payToEpg) {
                onBackPressed();
            } else {
                ((AbstractHomeFragment) currentFragment).onLeftBtnClick();
            }
        }
    }

    @Override
    public void onRightBtnClick() {
        if (currentFragment instanceof AbstractHomeFragment) {
            ((AbstractHomeFragment) currentFragment).onRightBtnClick();
        }
    }

    @Override
    public void onRightBtnScanClick() {
        if (currentFragment instanceof AbstractHomeFragment) {
            ((AbstractHomeFragment) currentFragment).onRightBtnScanClick();
        }
    }

    /**
     * The four radio-button callbacks forward in the same way and do nothing for any other
     * fragment type.
     */
    @Override
    public void onFirstRadioClick() {
        if (currentFragment instanceof AbstractHomeFragment) {
            ((AbstractHomeFragment) currentFragment).onFirstRadioClick();
        }
    }

    @Override
    public void onSecondRadioClick() {
        if (currentFragment instanceof AbstractHomeFragment) {
            ((AbstractHomeFragment) currentFragment).onSecondRadioClick();
        }
    }

    @Override
    public void onThirdRadioClick() {
        if (currentFragment instanceof AbstractHomeFragment) {
            ((AbstractHomeFragment) currentFragment).onThirdRadioClick();
        }
    }

    @Override
    public void onFourthRadioClick() {
        if (currentFragment instanceof AbstractHomeFragment) {
            ((AbstractHomeFragment) currentFragment).onFourthRadioClick();
        }
    }

    public AbstractBaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Set by showEPGBindFragment when it is called with any flag argument. While it is set, back
     * and the left action bar button open PayVipActivity instead of normal back handling.
     */
    public boolean payToEpg = false;

    /**
     * Back is an ordered chain that stops at the first step that applies: an open login dialog,
     * the payToEpg return, the current fragment's own onBackPressed, a player still settling, then
     * the player and radio states, and finally the exit prompt.
     */
    @Override
    public void onBackPressed() {
        if (null != dialogLogin && dialogLogin.isShowing()) {
            dialogLogin.dismiss();
            return;
        }

        // The left button returns to its normal look and the flag is cleared before PayVipActivity
        // opens, so the next back press follows the normal chain.
        if (payToEpg) {
            HomeActionBarManager.getInstance().updateLeftButton(false);
            Intent intent = new Intent(this, PayVipActivity.class);
            startActivity(intent);
            payToEpg = false;
            return;
        }

        if (currentFragment != null) {
            if (currentFragment.onBackPressed()) {
                return;
            }
        }
        // While the player's drag helper is settling, back does nothing at all.
        if (mVideoPlayerDragLayout.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
            return;
        }
        // Example: a MAXIMUM player goes to MEDIUM on the first back and is minimised on the
        // second. Only then is a showing radio view given back, and a further press closes the
        // MINIMUM player. The EDIT state returns to minimised.
        if (mVideoPlayerDragLayout.getState() == VideoPlayerDragLayout.State.MAXIMUM) {
            mVideoPlayerDragLayout.returnToMediumize();
        } else if (mVideoPlayerDragLayout.getState() == VideoPlayerDragLayout.State.MEDIUM) {
            mVideoPlayerDragLayout.minimize();
        } else if (radioMainView.isShowing()) {
            radioMainView.onBackPress();
        } else if (mVideoPlayerDragLayout.getState() == VideoPlayerDragLayout.State.MINIMUM) {
            mVideoPlayerDragLayout.close();
        } else if (mVideoPlayerDragLayout.getState() == VideoPlayerDragLayout.State.EDIT) {
            mVideoPlayerDragLayout.onBackPressedToMinimize();
        } else if (mRadioDragLayout.isEditState()) {
            // For the radio layout, the edit state returns to show() and a minimised layout closes
            // to the right. When nothing consumes back and the pushed stack is empty, exitApp
            // runs; with a non-empty stack nothing happens here.
            mRadioDragLayout.show();
        } else if (mRadioDragLayout.isMinimized()) {
            mRadioDragLayout.closeToRight();
        } else if (appFragmentManager.getStackTopFragment() == null) {
            exitApp();
        }
    }

    /**
     * Switches the floating radio icon to its play icon when the radio view reports paused.
     * Nothing changes while it is playing.
     */
    public void pauseRadioDynamicIconWhenTimerTriger() {
        if (mRadioDragLayout != null && radioMainView.isPause()) {
            mDynamicRadioIconView.showPlayIcon();
        }

    }

    /**
     * When the full radio view closes, the floating icon follows playback. A paused radio shows
     * the play icon. A playing radio starts the animation unless it is already running, so
     * repeated dismisses do not restart it.
     */
    @Override
    public void onRadioMainViewDismiss() {
        if (mRadioDragLayout != null) {
            if (radioMainView.isPause()) {
                mDynamicRadioIconView.showPlayIcon();
            } else {
                if (!mDynamicRadioIconView.isAnimPlaying) {
                    mDynamicRadioIconView.startAnimation();
                }
            }
        }

    }

    /**
     * Closing the full radio view also closes the draggable radio layout to the right.
     */
    @Override
    public void onRadioMainViewClose() {
        mRadioDragLayout.closeToRight();
    }

    /**
     * The floating radio layout appears 800 ms after the full view is shown, posted on the shared
     * handler.
     */
    @Override
    public void onRadioMainViewShow() {
        mHandler.postDelayed(() -> mRadioDragLayout.show(), 800);
        HomeConfig.getInstance().getRadioVideoView();
    }

    /**
     * Called by fragments that have this activity as back listener. It pops the pushed stack and
     * makes the newly exposed fragment current. When that pop empties the stack, the bottom tab
     * and top view return. With an empty stack to begin with, the call does nothing.
     */
    @Override
    public void onBackButtonClickListener(Fragment fragment) {
        //如果当前是Fragment栈操作
        if (appFragmentManager.getStackTopFragment() != null) {
            appFragmentManager.popupFragment();
            currentFragment = appFragmentManager.getCurrentFragment();
            //当弹出栈中最后一个Fragment时
            if (appFragmentManager.getStackTopFragment() == null) {
                showBottomTab();
                showTopView();
                // Except on the personal tab, the action bar manager is rebound to this activity
                // and search, because pushed screens may have replaced them.
                if (!(currentFragment instanceof HomePersonalFragment)) {
                    HomeActionBarManager.getInstance().setActionBarListener(this);
                    HomeActionBarManager.getInstance().setOnSearchClickListener(new HomeActionBarManager.OnSearchClickListener() {
                        @Override
                        public void onSearchClick() {
                            showSearchMainFragment();
                        }
                    });
                    HomeActionBarManager.getInstance().setActivity(this);
                    // initView runs after the listener, search handler and activity are set, and
                    // the fragment's initActionBar runs last on top of it.
                    HomeActionBarManager.getInstance().initView();
                    currentFragment.initActionBar();
                }
            }
        }
    }

    /**
     * The first press shows a toast and arms isExit, and a handler clears it after 2000 ms.
     * Example: two presses 1.5 s apart exit the app, while presses 2.5 s apart just show the toast
     * again.
     */
    public void exitApp() {
        if (!isExit) {
            isExit = true;
            ToastUtil.showMsg(getString(R.string.press_back_exit_app));
            // This local Handler shadows the mHandler field, so clearing the shared handler in
            // onDestroy does not cancel this reset.
            Handler mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    isExit = false;
                    return false;
                }
            });
            //利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            exit();
        }
    }

    /**
     * Stops the config service, then releases and completes the video and radio players before the
     * activity finishes and the process is killed.
     */
    public void exit() {
        ConfigInitHelper.getInstance(this).stopService();
        HomeConfig.getInstance().getmVideoView().releaseVideoView();
        HomeConfig.getInstance().getmVideoView().notifyCompletion();
        HomeConfig.getInstance().getRadioVideoView().releaseVideoView();
        HomeConfig.getInstance().getRadioVideoView().notifyCompletion();
        // Set before finish(), so isFinished reports true to any code that runs between here and
        // process termination.
        isFinishing = true;
        MobclickAgent.onKillProcess(this);
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Dispatches a quick-entry tap from a web page. id picks the screen, and each handled id
     * reports 1 back to the page through returnOperationResultToJS with the caller's callbackId.
     * Unknown ids do nothing and send no result. Id 8 without a customMap also returns without a
     * result.
     */
    public void onHeaderQuickEnterItemClick(int id, WebView mWebView, WiseTVJSInterface wiseTVJSInterface, String callbackId, HashMap<String, String> customMap) {
        switch (id) {
            case 1:
                showPaiKeFragment();
                wiseTVJSInterface.returnOperationResultToJS(1, mWebView, callbackId);
                break;
            case 2:
                showUploadPaikeFragment();
                wiseTVJSInterface.returnOperationResultToJS(1, mWebView, callbackId);
                break;
            case 3:
                // type defaults to "0" when customMap or its type entry is missing. An empty type
                // passes through, and switchToCaptureScreen then omits the scan type extra.
                String type = "0";
                if (customMap != null && customMap.get("type") != null) {
                    type = customMap.get("type");
                }
                this.switchToCaptureScreen(type);
                wiseTVJSInterface.returnOperationResultToJS(1, mWebView, callbackId);
                break;
            case 4:
                // For shake, a missing or empty type falls back to "0", because
                // showShakeMainFragment parses it with Integer.parseInt.
                String shakeType = "0";
                if (customMap != null && !StringUtils.isEmpty(customMap.get("type"))) {
                    shakeType = customMap.get("type");
                }
                this.showShakeMainFragment(shakeType);
                wiseTVJSInterface.returnOperationResultToJS(1, mWebView, callbackId);
                break;
            case 5:
                showBusMainFragment();
                wiseTVJSInterface.returnOperationResultToJS(1, mWebView, callbackId);
                break;
            case 6:
                showCardBagMainFragment();
                wiseTVJSInterface.returnOperationResultToJS(1, mWebView, callbackId);
                break;
            case 7:
                showEntertainmentMainFragment();
                wiseTVJSInterface.returnOperationResultToJS(1, mWebView, callbackId);
                break;
            case 8:
                if (customMap == null)
                    return;
                String url = customMap.get("activityUrl");
                String title = customMap.get("title");
                switchToWebDetail(url, title);
                wiseTVJSInterface.returnOperationResultToJS(1, mWebView, callbackId);
                break;
            case 9:
                showLiveStreamFragment();
                WiseTv4AnalyticsUtils.getInstance().videoInFirstSceneClickEvent();
                wiseTVJSInterface.returnOperationResultToJS(1, mWebView, callbackId);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转至拍客模块界面
     */
    public void showPaiKeFragment() {

        // Only jumps to the node. Unlike the tab switches, it changes neither currentFragment nor
        // the tab highlight.
        Node currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(PaikeListFragmentHandler.class.getName());
        FrameWorkManager.getInstance().jumpToNode(currentNode);
    }

    /**
     * 回到首页推荐界面
     */
    public void showHomeRecommednFragment() {

        // Same node-only jump, to the main recommend handler.
        Node currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(MainRecommendFragmentHandler.class.getName());
        FrameWorkManager.getInstance().jumpToNode(currentNode);
    }

    /**
     * Passes this activity to URLParseFilter as the listener that receives the parsed result
     * through the onShareOpen and channel callbacks below.
     */
    public void handleURIContent(Uri uri, String uriString) {
        URLParseFilter.filterShareUri(uri, uriString, this);
    }

    /**
     * 跳转至首页的直播界面
     */
    public void showLiveStreamFragment() {
        // The action bar's second radio button is highlighted before the jump, so the bar matches
        // the live page.
        HomeActionBarManager.getInstance().highLightSecondRadioButton();
        FrameWorkManager.getInstance().jumpToNode(FrameWorkManager.getInstance().getNodeByHandlerName(FirstScenceFragmentHandler.class.getName()));
    }

    public void showBusMainFragment() {
        // Pushed screens share one pattern: hide the bottom tab, get the fragment, set this
        // activity as its back listener, push it with changeFragmentAddStack and make it
        // currentFragment. onBackButtonClickListener undoes the push. Here a local variable
        // shadows the field, hence this.currentFragment.
        hideBottomTab();
        BusMainFragment currentFragment = getBusMainFragment();
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
        this.currentFragment = currentFragment;
        WiseTv4AnalyticsUtils.getInstance().busQueryClickEvent();
    }

    public void showHeadlineHomeFragment(boolean isFromTag, String categoryId, String categoryName) {
        // Returns early when the headline home page is already current, so repeated calls do not
        // push it twice. Each push replaces its arguments with isFromTag, categoryId and
        // categoryName.
        if (currentFragment instanceof HeadlineHomeFragment) return;
        hideBottomTab();
        HeadlineHomeFragment currentFragment = getHeadlineHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromTag", isFromTag);
        args.putString("categoryId", categoryId);
        args.putString("categoryName", categoryName);
        currentFragment.setArguments(args);
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
        this.currentFragment = currentFragment;
    }

    public void showSearchMainFragment() {
        hideBottomTab();
        SearchMainFragment currentFragment = getSearchMainFragment();
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
        this.currentFragment = currentFragment;
    }

    public void showSocialTopicFragment(String socialType, Parcelable... parcelables) {
        if (currentFragment instanceof SocialMainFragment) {//防止多次点击重复加载同一个SocialMainFragment
            return;
        } else {
            // Opens with the top view shown and, if logged in, a social circle login first.
            // socialType must not be null. The four item types store parcelables[0], so they need
            // at least one parcelable; the location type stores the whole array; other types store
            // only the type key.
            showTopView();
            loginSocialCircle();
            hideBottomTab();
            SocialMainFragment currentFragment = getSocialMainFragment();
            Bundle args = new Bundle();
            args.putString("social-type-key", socialType);
            if (socialType.equals("social-type-topic-detail") || socialType.equals("social-type-feed-item") ||
                    socialType.equals("social-type-reply-comment") || socialType.equals("social-type-relative-user")) {
                args.putParcelable("param-social-parcelable-item", parcelables[0]);
            } else if (socialType.equals("social-type-location")) {
                args.putParcelableArray("param-social-parcelable-items", parcelables);
            }
            currentFragment.setArguments(args);
            currentFragment.setOnBackButtonClickListener(this);
            this.currentFragment = currentFragment;
            currentFragment.setChangeMode(1);
            getAppFragmentManager().changeFragmentAddStack(this.currentFragment);
        }
    }

    /***
     * description:显示娱乐界面
     */
    public void showEntertainmentFragment() {
        // Like the other pushed screens, but the top view stays visible and change mode 1 is set
        // before pushing.
        showTopView();
        hideBottomTab();

        currentFragment = getEntertainmentFragment();
        currentFragment.setChangeMode(1);
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /***
     * description:显示观看历史记录界面
     */
    public void showRecordFragment() {
        showTopView();
        hideBottomTab();

        currentFragment = getRecordFragment();
        currentFragment.setChangeMode(1);
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /***
     * description:显示收藏界面
     */
    public void showFavoriteFragment() {
        showTopView();
        hideBottomTab();
        currentFragment = getFavoritePageFragment();
        currentFragment.setChangeMode(1);
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /***
     * description:显示关于界面
     */
    public void showAboutFragment() {
        // Needs phone-login permission, checked through getUserPermission with 25 as passed. When
        // it returns false, nothing is pushed. The upload page below uses the same gate.
        if (!UserPermissionManager.getInstance().getUserPermission(this,
                UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 25)) {

            return;
        }

        showTopView();
        hideBottomTab();

        currentFragment = getAboutFragment();
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /***
     * description:显示提醒/预约界面
     */
    public void showScheduleMainFragment() {
        showTopView();
        hideBottomTab();

        currentFragment = getScheduleMainFragment();
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /***
     * description:显示上传拍客界面
     */
    public void showUploadPaikeFragment() {
        if (!UserPermissionManager.getInstance().getUserPermission(this,
                UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 25)) {

            return;
        }

        showTopView();
        hideBottomTab();

        currentFragment = getUploadPaikeMainFragmentFragment();
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /***
     * description: 进入娱乐项目界面
     */
    public void showEntertainmentMainFragment() {
        hideBottomTab();
        currentFragment = getEntertainmentFragment();
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
        WiseTv4AnalyticsUtils.getInstance().hotEntertainmentClickEvent();
    }

    public void showEntertainmentMainFragment(ShakeResultBean data) {

        // Always a fresh instance carrying the shake result, not the tagged fragment from
        // getEntertainmentFragment. The bottom tab is not hidden here, so callers hide it first,
        // as onActivityResult does.
        currentFragment = EntertainmentMainFragment.newInstance(data);
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    public void showEntertainmentMainFragment(ArrayList<ShakeResultBean> data) {

        currentFragment = EntertainmentMainFragment.newInstance(data);
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /***
     * description: 进入晃一晃界面
     */
    public void showShakeMainFragment() {
        hideBottomTab();
        currentFragment = getShakeMainFragment();
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    public void showShakeMainFragment(String type) {
        hideBottomTab();
        currentFragment = getShakeMainFragment();
        // "1" selects shake type 300, and "0" or any other number selects 200. A non-numeric
        // string makes parseInt throw NumberFormatException.
        switch (Integer.parseInt(type)) {
            case 0:
                ((ShakeMainFragment) currentFragment).setShakeType(200);
                break;
            case 1:
                ((ShakeMainFragment) currentFragment).setShakeType(300);
                break;
            default:
                ((ShakeMainFragment) currentFragment).setShakeType(200);
                break;
        }

        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
        WiseTv4AnalyticsUtils.getInstance().shakeClickEvent();
    }

    /***
     * description: 我-离线下载-进入离线下载界面
     */
    public void showOfflineMainFragment() {
        // A repeated call while the offline page is current does nothing.
        if (currentFragment instanceof OfflineMainFragment) {
            return;
        }
        showTopView();
        hideBottomTab();

        currentFragment = getOfflineMainFragment();
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /***
     * description:显示卡包界面
     */
    public void showCardBagMainFragment() {
        // The list flag is saved even when the card bag is already open. In that case the open
        // page refreshes through onDataChanged instead of being pushed again.
        PreferencesUtils.saveIsFlagForList(WiseTVClientApp.getInstance().getApplicationContext(), true);
        if (currentFragment instanceof CardBagMainFragment) {
            ((CardBagMainFragment) currentFragment).onDataChanged();
            return;
        }

        showTopView();
        hideBottomTab();

        currentFragment = getCardBagFragment();
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
        WiseTv4AnalyticsUtils.getInstance().myCardBagClickEvent();
    }

    public void showEPGBindFragment(int... flag) {
        // Passing any int marks the visit as coming from payment: payToEpg is set, the left button
        // changes, and back will open PayVipActivity. With no arguments the varargs array is empty
        // and the flag is cleared. Example: showEPGBindFragment(1) sets it; showEPGBindFragment()
        // clears it.
        payToEpg = flag != null && flag.length > 0;
        HomeActionBarManager.getInstance().updateLeftButton(payToEpg);
        // When the entry page is already current, only its back listener is refreshed.
        if (currentFragment instanceof EPGEntryFragment) {
            currentFragment.setOnBackButtonClickListener(this);
            return;
        }

        Node currentNode;
        currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(EPGEntryFragmentHandler.class.getName());
        currentFragment = currentNode.getmHandler().getFragment();
        currentFragment.setOnBackButtonClickListener(this);
        FrameWorkManager.getInstance().jumpToNode(currentNode);
        showTopView();
        // Highlights the find tab, then also pushes the node's fragment onto the stack, so
        // onBackButtonClickListener can pop it.
        checkTabItemChangeRes(R.id.home_bottom_tab_find_rl);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /**
     * description: 获取卡包主界面
     *
     * @return
     */
    public CardBagMainFragment getCardBagFragment() {

        CardBagMainFragment f = (CardBagMainFragment) getSupportFragmentManager().findFragmentByTag(CardBagMainFragment.class.getName());
        if (f == null) {
            f = CardBagMainFragment.newInstance();
        }
        return f;
    }

    /***
     * description: 显示个人中心-钱包
     */
    public void showMyWalletMainFragment() {
        showTopView();
        hideBottomTab();

        currentFragment = getMyWalletMainFragment();
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /***
     * description: 用于显示“关注、粉丝、朋友”界面
     *
     * @param bundle
     */
    public void showAttentionFragment(Bundle bundle) {

        // When the page is already open, the new keys are merged into its existing arguments and
        // the page refreshes. Otherwise the bundle becomes its arguments. The merge path needs
        // non-null arguments, which holds when the page was opened here.
        if (currentFragment instanceof AttentionMainFragment) {

            currentFragment.getArguments().putAll(bundle);
            ((AttentionMainFragment) currentFragment).onDataChanged();
            return;
        }

        hideBottomTab();

        currentFragment = getAttentionMainFragment();
        currentFragment.setArguments(bundle);
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /***
     * description: 显示好友界面
     *
     * @param mode
     */
    public void showFriendsFragment(String mode) {
        // The bundle always carries the mode and the user-info adapter type, whether it is merged
        // into an open friends page or set on a new one.
        Bundle bundle = new Bundle();
        bundle.putString("friend-type", mode);
        bundle.putInt("adapter-type", SortAdapter.SORT_ADAPTER_MODE_USERINFO);
        if (currentFragment instanceof FriendsMainFragment) {
            currentFragment.getArguments().putAll(bundle);
            ((FriendsMainFragment) currentFragment).onDataChanged();
            return;
        }

        showTopView();
        hideBottomTab();

        currentFragment = getFriendsFragment();
        currentFragment.setArguments(bundle);
        currentFragment.setOnBackButtonClickListener(this);
        appFragmentManager.changeFragmentAddStack(currentFragment);
    }

    /***
     * description: 显示标签下内容列表界面
     *
     * @param tagBean
     */
    public void showPaikeListByTagFragment(TagBean tagBean) {
        // An open tag list is retargeted by merging the new TagBean into its arguments and calling
        // onDataChanged, so switching tags never stacks a second list.
        if (currentFragment instanceof PaikeListByTagFragment) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TagBean", tagBean);
            currentFragment.getArguments().putAll(bundle);
            ((PaikeListByTagFragment) currentFragment).onDataChanged();
            return;
        }
        hideBottomTab();
        currentFragment = getPaikeListByTagFragment();
        currentFragment.setChangeMode(1);

        Bundle bundle = new Bundle();
        bundle.putSerializable("TagBean", tagBean);
        currentFragment.setArguments(bundle);

        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    /**
     * description: 显示精选按标签过滤视频列表界面
     *
     * @param tagBean
     */
    public void showHeadlineTagListFragment(TagBean tagBean) {
        // Same retargeting rule as the tag list above, for the headline tag list.
        if (currentFragment instanceof HeadlineTagListFragment) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TagBean", tagBean);
            currentFragment.getArguments().putAll(bundle);
            ((HeadlineTagListFragment) currentFragment).onDataChanged();
            return;
        }
        hideBottomTab();
        currentFragment = getHeadlineTagListFragment();
        currentFragment.setChangeMode(1);

        Bundle bundle = new Bundle();
        bundle.putSerializable("TagBean", tagBean);
        currentFragment.setArguments(bundle);

        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    public void showEPGMainFragment() {
        Log.d(TAG, "showEPGMainFragment: 进入了连接盒子后，进入iptv绑定的页面");
        hideBottomTab();

        // Uses the tagged EPGRootFragment. Arguments already set on a found instance, for example
        // by showEPGDetailFragment, are left as they are.
        EPGRootFragment fragment = getEPGRootFragment();
        fragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(fragment);
        currentFragment = fragment;
    }

    public void showScoreMainFragment(boolean needSignIn) {
        // Requires login permission, checked with 73 as passed; without it nothing happens.
        // needSignIn reaches the page as ARG_NEED_SIGN_IN.
        if (UserPermissionManager.getInstance().getUserPermission(this,
                UserPermissionManager.UserPermission.PERMISSION_LOGIN, 73)) {
            if (currentFragment instanceof ScoreMainFragment) return;
            showTopView();
            hideBottomTab();
            ScoreMainFragment fragment = getScoreMainFragment();
            Bundle args = new Bundle();
            args.putBoolean(ScoreMainFragment.ARG_NEED_SIGN_IN, needSignIn);
            fragment.setArguments(args);
            fragment.setOnBackButtonClickListener(this);
            getAppFragmentManager().changeFragmentAddStack(fragment);
            currentFragment = fragment;
        }
    }

    public void showBindTipsFragment(BindTipsFragment.OnClickBindingBtnListener listener) {

        // When the bind tips page is already current, only its button listener is replaced.
        if (currentFragment instanceof BindTipsFragment) {
            ((BindTipsFragment) currentFragment).setOnClickBindingBtnListener(listener);
            return;
        }

        hideBottomTab();
        BindTipsFragment fragment = getBindTipsFragment();
        fragment.setOnBackButtonClickListener(this);
        fragment.setOnClickBindingBtnListener(listener);
        getAppFragmentManager().changeFragmentAddStack(fragment);
        currentFragment = fragment;
    }

    public void showVipBugFragment() {
        if (currentFragment instanceof VipPayFragment) {
            return;
        }

        hideBottomTab();
        VipPayFragment fragment = getVipBugFragment();
        fragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(fragment);
        currentFragment = fragment;
    }

    /**
     * description:展示二维码扫描后的内容
     */
    public void showScanResultFragment(String url) {
        hideBottomTab();
        ScanResultFragment fragment = getScanResultFragment(url);
        fragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(fragment);
        currentFragment = fragment;
    }

    /**
     * 显示 在线 tab 页卡
     *
     */
    public void showOnlineMainFragment() {
        // These three go through checkTabItem and so act exactly like tapping the tab. That
        // includes the login gate for the personal tab.
        checkTabItem(R.id.home_bottom_tab_online_rl);
    }

    /**
     * 显示 VIP tab 页卡
     *
     */
    public void showVipFragment() {
        checkTabItem(R.id.home_bottom_tab_vip_rl);
    }

    /**
     * 显示 个人中心 tab 页卡
     *
     */
    public void showHomePersonalMainFragment() {
        checkTabItem(R.id.home_bottom_tab_personal_rl);
    }

    /**
     * 显示顶部标题栏
     */
    public void showTopView() {
        topView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏顶部标题栏
     */
    public void hideTopView() {
        // GONE removes the top view from layout, unlike the INVISIBLE used for the badges.
        topView.setVisibility(View.GONE);
    }

    /**
     * 显示底部导航栏
     */
    public void showBottomTab() {
        mBottomTabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部导航栏
     */
    public void hideBottomTab() {
        mBottomTabLayout.setVisibility(View.GONE);
    }

    public void updateRedPoint(Constants.RedPointUtils.HOME_RED_POINT_TYPE redPointType, int count) {
        // A count of 0 leaves the badge as it is instead of hiding it; clearRedPoint hides it.
        if (count == 0) {
            return;
        }
        String tmpCount = "";
        // 100 or more shows "99+", and smaller counts show their number. Example: 7 shows "7" and
        // 120 shows "99+".
        if (count >= 100) {
            tmpCount = "99+";
        } else {
            tmpCount = "" + count;
        }
        switch (redPointType) {
            case home:
                mHomeIndexRedPoint.setVisibility(View.VISIBLE);
                mHomeIndexRedPoint.setText(tmpCount);
                break;
            case online:
                mOnlineRedPoint.setVisibility(View.VISIBLE);
                mOnlineRedPoint.setText(tmpCount);
                break;
            case vip:
                mVipRedPoint.setVisibility(View.VISIBLE);
                mVipRedPoint.setText(tmpCount);
                break;
            case find:
                mFindRedPoint.setVisibility(View.VISIBLE);
                mFindRedPoint.setText(tmpCount);
                break;
            case mine:
                mMineRedPoint.setVisibility(View.VISIBLE);
                mMineRedPoint.setText(tmpCount);
                break;
            default:
                break;
        }
    }

    public void clearRedPoint(Constants.RedPointUtils.HOME_RED_POINT_TYPE redPointType) {
        switch (redPointType) {
            case home:
                mHomeIndexRedPoint.setVisibility(View.INVISIBLE);
                break;
            case online:
                mOnlineRedPoint.setVisibility(View.INVISIBLE);
                break;
            case vip:
                mVipRedPoint.setVisibility(View.INVISIBLE);
                break;
            case find:
                mFindRedPoint.setVisibility(View.INVISIBLE);
                break;
            case mine:
                mMineRedPoint.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Routes each result by request code to the fragment or helper involved. Result codes such as
     * 17, 32, 38, 69 and 79 are compared as given.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Code 5 passes every result to the entertainment page; codes 8 and 70 pass it on only
            // for result 17.
            case 5:
                this.getEntertainmentFragment().onActivityResultForEntertainment(requestCode, resultCode, data);
                break;

            case 8:
            case 70:
                if (resultCode == 17) {
                    this.getEntertainmentFragment().onActivityResultForEntertainment(requestCode, resultCode, data);
                }
                break;

            case 9:
                // Chat room results are forwarded only when HomeConfig holds a chat room layout.
                if (HomeConfig.getInstance().getChatRoomLayout() != null) {
                    HomeConfig.getInstance().getChatRoomLayout().onActivityResultForChatRoom(data);
                }
                break;

            case 13:
                // Code 13 is the request code that switchToCaptureScreen uses to start
                // ScanActivity. Result 32 carries a ShakeResultBean under Capture-Activity-Tv and
                // opens a new entertainment page. Result 38 updates the entry page or backs out of
                // the bind page. Result 79 carries a text result. Any other result treats an
                // attached data URI as a share link.
                if (resultCode == 32) {
                    if (data != null) {
                        ShakeResultBean shakeResultBean = (ShakeResultBean) data.getExtras().getParcelable("Capture-Activity-Tv");
                        hideBottomTab();
                        showEntertainmentMainFragment(shakeResultBean);
                    }
                } else if (resultCode == 38) {
                    if (currentFragment instanceof EPGEntryFragment) {
                        ((EPGEntryFragment) currentFragment).updateAccount();
                    }
                    if (currentFragment instanceof EPGBindFragment) {
                        currentFragment.onBackPressed();
                    }
                } else if (resultCode == 79) {
                    // A text result goes to whichever bind page is current, as a bind error.
                    // Otherwise it opens a scan result page.
                    if (data.getStringExtra("result") != null) {
                        if (currentFragment instanceof EPGEntryFragment) {
                            ((EPGEntryFragment) currentFragment).showBindError(data.getStringExtra("result"));
                        } else if (currentFragment instanceof EPGBindFragment) {
                            ((EPGBindFragment) currentFragment).showBindError(data.getStringExtra("result"));
                        } else {
                            showScanResultFragment(data.getStringExtra("result"));
                        }
                    }
                } else {
                    if (data != null) {
                        if (data.getData() != null) {
                            handleURIContent(data.getData(), "");
                        }
                    }
                }
                break;

            case 14:
            case 15:
            case 22:
                // Codes 14, 15 and 22 hand the data to the upload page, found by tag or newly
                // created, without opening it.
                if (data != null) {
                    this.getUploadPaikeMainFragmentFragment().onActivityResultForUploadPaike(data);
                }
                break;

            case 18:
            case 19:
            case 23:
                // Codes 18, 19 and 23 first try to open the upload page, which the phone-login
                // gate can refuse. The data is delivered only if that page actually became
                // current.
                if (data != null) {
                    this.showUploadPaikeFragment();
                    if (this.currentFragment instanceof UploadPaikeMainFragment) {
                        ((UploadPaikeMainFragment) this.currentFragment).onActivityResultForUploadPaike(data);
                    }
                }
                break;

            case 20:
                // getHomePaikeFragment never returns null, because it creates an instance when
                // none is tagged.
                if (resultCode == 17 && this.getHomePaikeFragment() != null) {
                    this.getHomePaikeFragment().onActivityResultForFirstSceneMainFragment();
                }
                break;

            case 27:
                if (resultCode == 17) {
                    this.getHomePaikeFragment().onActivityResultForPaikeListMainFragment();
                }
                break;

            case 28:
                this.getPaikeContentFragment().onActivityResultForPaikeContentFragment(data);
                break;

            case 29:
                VodRelatedContentFragment vodRelatedContentFragment = HomeConfig.getInstance().getVodRelatedContentFragment();
                if (vodRelatedContentFragment != null) {
                    vodRelatedContentFragment.onActivityResultForVodContentFragment(data);
                }
                break;

            case 30:
                // Codes 30 (with result 30) and 68 (with result 69) refresh the current node's
                // fragment only when it is the first-scene list.
                if (resultCode == 30) {
                    Node node = FrameWorkManager.getInstance().getCurrentNode();
                    AbstractBaseFragment nodeFragment = node.getmHandler().getFragment();
                    if (nodeFragment instanceof FirstSceneMainListFragment) {
                        ((FirstSceneMainListFragment) nodeFragment).onRefresh();
                    }
                }
                break;

            case 31:
                if (resultCode == 17) {
                    // HongBaoController handles the selection using the bonus id held by the chat
                    // room layout.
                    new HongBaoController().handleSelectHongBao(HomeConfig.getInstance().getChatRoomLayout().getBonusId());
                }
                break;

            case 34:
                if (resultCode == 17) {
                    this.showFavoriteFragment();
                }
                break;

            case 35:
                this.getSocialMainFragment().onActivityResultForSocial(requestCode, resultCode, data);
                break;

            case 39:
            case 40:
                if (currentFragment instanceof HomeOnlineFragment) {
                    ((HomeOnlineFragment) currentFragment).onActivityResultForHomeOnlineFragment(requestCode, resultCode, data);
                }
                break;

            case 68:
                if (resultCode == 69) {
                    Node node = FrameWorkManager.getInstance().getCurrentNode();
                    AbstractBaseFragment nodeFragment = node.getmHandler().getFragment();
                    if (nodeFragment instanceof FirstSceneMainListFragment) {
                        ((FirstSceneMainListFragment) nodeFragment).onRefresh();
                    }
                }
                break;

            case 71:
                // Code 71 moves data from the entertainment page to the upload page. The page's
                // tag ids, when present, are added to the intent as tagIDs, then the upload page
                // opens and receives it.
                if (data != null && this.currentFragment instanceof EntertainmentMainFragment) {
                    EntertainmentMainFragment fragment = (EntertainmentMainFragment) this.currentFragment;
                    String tagIds = fragment.getTagIDs();
                    if (tagIds != null)
                        data.putExtra("tagIDs", tagIds);
                    this.showUploadPaikeFragment();
                    if (this.currentFragment instanceof UploadPaikeMainFragment) {
                        ((UploadPaikeMainFragment) this.currentFragment).onActivityResultForUploadPaike(data);
                    }
                }
                break;

            case 72:
                this.getHeadlineContentFragment().onActivityResultForHeadlineContentFragment(data);
                break;

            case 74:
                // Codes 74 and 75 hand control back to AuthenticationManager. 74 always re-queries
                // binding; 75 handles a scan only for result 38.
                AuthenticationManager.getInstance().queryBinding();
                break;

            case 75:
                if (resultCode == 38) {
                    AuthenticationManager.getInstance().handleScanResult();
                }
                break;

            case 80:
                // Result 0, which is Activity.RESULT_CANCELED, shows the battery tip.
                if (resultCode == 0) {
                    ToastUtil.showMsg(getString(R.string.ignore_battery_tip));
                }
                break;

            case 81:
                if (resultCode == 17) {
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().getVideoPlayerContentBaseFragment();
                }
                break;

            case 24001:
                // Code 24001 is forwarded to the bus page without the codes or the data.
                this.getBusMainFragment().onActivityResult();
                break;

            default:
                break;
        }
    }

    public boolean getExit() {
        return this.isExit;
    }

    private int homeTagGroupHeight;

    /**
     * Uses the bottom bar's measured height. It falls back to the bottom_tab_height dimension when
     * the bar is missing or not yet laid out, meaning a height of 0. The field is recomputed on
     * every call.
     */
    public int getHomeTagGroupHeight() {
        if (mBottomTabLayout != null) {
            homeTagGroupHeight = mBottomTabLayout.getHeight();
            if (homeTagGroupHeight == 0) {
                homeTagGroupHeight = (int) WiseTVClientApp.getInstance().getResources().getDimension(R.dimen.bottom_tab_height);
            }
        } else {
            homeTagGroupHeight = (int) WiseTVClientApp.getInstance().getResources().getDimension(R.dimen.bottom_tab_height);
        }

        return homeTagGroupHeight;
    }

    /**
     * Shake detection stops while the screen is landscape. The status bar height is read from the
     * visible frame's top and given to TVMain before rotation is requested. isClick true makes the
     * listener skip its next reading.
     */
    public void landscape(boolean isClick) {
        shakeUtils.stop();
        isClickRound = isClick;
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        HomeConfig.getInstance().getTvMain().setStateBarHeight(frame.top);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Restarts shake detection, makes the main container visible and requests fixed portrait
     * rather than sensor portrait.
     */
    public void portrait(boolean isClick) {
        shakeUtils.start();
        isClickRound = isClick;
        mainContainer.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean getIsPaused() {
        return isPaused;
    }

    /**
     * Set to true by onVideoViewDestroy when it forces the screen back to portrait; nothing in
     * this class sets it back to false.
     */
    public boolean reSize;

    @Override
    protected void onResume() {
        // Shake detection resumes only when the requested orientation is portrait, matching
        // landscape(), which stops it.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (shakeUtils != null) {
                shakeUtils.start();
            }
        }

        // The token refresh runs on every resume, before this activity is registered as main
        // again.
        TokenUtil.refreshToken();

        WiseTVClientApp.getInstance().setMainActivity(this);
        isPaused = false;
        // Re-evaluated after isPaused is cleared, so the listener comes back on when the player is
        // MEDIUM or MAXIMUM.
        isNeedOrientationChanged();
        if (bindingStateAndConnectSocketUtil != null) {
            // Queries the binding state again; onPause disconnects the EPG connection through the
            // same helper.
            bindingStateAndConnectSocketUtil.queryBindingState();
        }
        HomeConfig.getInstance().getTvMain().onVideoRestart();
        LocationEngine.getInstance(this).resumePendingRequest();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (shakeUtils != null) {
            shakeUtils.stop();
        }

        if (bindingStateAndConnectSocketUtil != null) {
            bindingStateAndConnectSocketUtil.disConnectEPG();
        }
        // Disabled and flagged together, so even a sensor callback already in flight turns the
        // listener off instead of rotating.
        mOrientationListener.disable();
        isPaused = true;
        HomeConfig.getInstance().getTvMain().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        W4Log.d(TAG, "onDestroy");
        if (shakeUtils != null) {
            shakeUtils.stop();
            shakeUtils = null;
        }
        if (shakePlayUtil != null) {
            shakePlayUtil = null;
        }
        if (bindingStateAndConnectSocketUtil != null) {
            bindingStateAndConnectSocketUtil.disConnectEPG();
        }
        // Drops all pending work on the shared handler, including delayed radio clock playback and
        // player minimisation, before the remaining cleanup.
        mHandler.removeCallbacksAndMessages(null);
        FrameWorkManager.getInstance().notifyFWThread();

        // 取消地理围栏监听
        if (BusTransferLineInfoFragment.mGeoFenceManager != null && BusTransferLineInfoFragment.mGeoFenceManager.isWorking()) {
            BusTransferLineInfoFragment.mGeoFenceManager.stop();
        }
        if (HomeConfig.getInstance().getTvMain() != null && HomeConfig.getInstance().getTvMain().fullScreenCenter != null) {
            HomeConfig.getInstance().getTvMain().fullScreenCenter.notifyOnError();
        }

        TransferRouteLineDBManager.getInstance().clear();
        ShareSDK.stopSDK(WiseTVClientApp.getInstance());
        HomeConfig.getInstance().releaseVideoView();
        HomeConfig.getInstance().releaseRadioVideoView();
        AuthenticationManager.getInstance().unSubscribe();

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HomeConfig.getInstance().getTvMain().onRestart();
    }

    @Override
    protected void onStop() {
        // Cancels queued requests whose tag is this activity; requests tagged otherwise continue.
        WiseTVClientApp.getInstance().getRequestQueue().cancelAll(this);
        HomeConfig.getInstance().getTvMain().onStop();
        HomeConfig.getInstance().getTvMain().onVideoStop();
        super.onStop();
    }

    /**
     * 返回fragment栈，代理操作fragment栈
     *
     * @return
     */
    public AppFragmentManager getAppFragmentManager() {
        return appFragmentManager;
    }

    /**
     * 初始化收音机播放器
     */
    private void initRadioMainView() {
        radioMainView = (RadioMainView) findViewById(R.id.radioView);
        radioMainView.setRadioMainViewShowListner(this);
        // Starts hidden through the dismiss overload that takes a String, then is published
        // through HomeConfig.
        radioMainView.dismiss(new String("set duration to 0"));
        HomeConfig.getInstance().setRadioMainView(radioMainView);
    }

    /**
     * 调用播放器播放
     *
     * @param bean
     */
    public void playRadio(RadioChannelDataBean bean, String title) {
        radioMainView.play(bean, title);
    }

    /**
     * 隐藏收音机的播放器，但没有release
     */
    public void dismissRadioView() {
        radioMainView.dismiss();
    }

    /**
     * 重新显示收音机播放器
     */
    public void showRadioView() {
        radioMainView.showFromBackGround();
    }

    /**
     * 调用返回当前的radioMainView,以此判断当前是否有存在的播放器
     */
    public RadioMainView getRadioMainView() {
        return radioMainView;
    }

    public boolean isRadioNotPause() {
        return !radioMainView.isPause();
    }

    public void playRadioFromRecord(String channelId, String title, String startTime, String playTag) {
        radioMainView.playRadioFromHistory(channelId, title, startTime, playTag);
    }

    public void playRadioFromFav(String channelId) {
        // Favourite channels reuse the schedule playback path, playRadioFromShedule.
        radioMainView.playRadioFromShedule(channelId);
    }

    @Override
    public void onVideoViewDestroy() {
        // When the player is torn down, TVMain is released, rotation stops, the left-drag guide is
        // marked as seen and the chat room image is recycled.
        tvMain.release();
        mOrientationListener.disable();
        // The guide flag is only ever written from false to true.
        if (!PreferencesUtils.getBoolean(WiseTVClientApp.getInstance(), PreferencesUtils.PREFERENCE_KEY_USER_GUIDE_LEFT_DRAG, false)) {
            PreferencesUtils.putBoolean(WiseTVClientApp.getInstance(), PreferencesUtils.PREFERENCE_KEY_USER_GUIDE_LEFT_DRAG, true);
        }

        //销毁红包图
        if (HomeConfig.getInstance().getChatRoomLayout() != null) {
            HomeConfig.getInstance().getChatRoomLayout().recycleScreenHongBaoImage();
        }
        //当退出点播播放之后，如果是横屏显示，则恢复成竖屏显示
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // After the forced portrait request, TVMain handles a back press and the drag layout
            // resets its main view. reSize records that this happened.
            tvMain.onBackPressed();
            mVideoPlayerDragLayout.resetMain();
            reSize = true;
        }
    }

    @Override
    public void onDragging() {
        // These four callbacks keep rotation and header gestures in step with the player: rotation
        // is on at MAXIMUM and MEDIUM, gestures only at MAXIMUM, and dragging or MINIMUM turns
        // both off.
        mOrientationListener.disable();
        tvMain.setGestureViewEnable(false);
    }

    @Override
    public void onMaximize() {
        mOrientationListener.enable();
        tvMain.setGestureViewEnable(true);
    }

    @Override
    public void onMediumize() {
        mOrientationListener.enable();
        tvMain.setGestureViewEnable(false);
    }

    @Override
    public void onMinimize() {
        mOrientationListener.disable();
        tvMain.setGestureViewEnable(false);
    }

    @Override
    public void netState(NetReceiver.NetState netCode) {
        // Only 2G, 3G and 4G reports act, and only when they differ from the last report. With
        // downloads running, a confirm dialog appears and all unfinished downloads are paused.
        // Example: moving from a non-mobile state to 4G prompts and pauses; a second 4G report
        // does nothing; 4G to 3G prompts again. Every state is stored as lastNetCode.
        switch (netCode) {
            case NET_2G:
            case NET_3G:
            case NET_4G:
                if (netCode == lastNetCode) {
                    return;
                }

                if (DownloadManager.getInstance().hasDownloadWork()) {
                    checkNetwork();
                    // 暂停所有未完成任务
                    DownloadManager.getInstance().pauseAll();
                }

                break;
            default:
                break;
        }
        lastNetCode = netCode;
    }

    /**
     * 网络连接确认取消框
     */
    private void checkNetwork() {

        // Shown on the app's main activity. The downloads are paused in netState whatever the user
        // picks.
        DialogUtil.showNetConnectConfirmDialog(WiseTVClientApp.getInstance().getMainActivity(), "", WiseTVClientApp.getInstance().getResources().getString(R.string.toast_msg_net_content_video), new DialogUtil.OnDialogListener() {
            @Override
            public void onOk(Object dialog) {

            }

            @Override
            public void onCancel(Object dialog) {

            }
        });
    }

    private RadioPlayerDragLayout mRadioDragLayout;
    private DynamicRadioIconView mDynamicRadioIconView;

    private void initRadioDragLayout() {
        // Tapping the floating radio layout reopens the full radio view from the background. This
        // activity receives the layout's minimise and close callbacks.
        mDynamicRadioIconView = findViewById(R.id.drag);
        mRadioDragLayout = findViewById(R.id.radio_drag_layout);
        mRadioDragLayout.init(this);
        HomeConfig.getInstance().setRadioDragLayout(mRadioDragLayout);
        mRadioDragLayout.setDraggableListener(this);
        mRadioDragLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioMainView.showFromBackGround();
            }
        });
    }

    /**
     * Same icon rule as onRadioMainViewDismiss: play icon when paused, otherwise the animation
     * unless it is already running.
     */
    @Override
    public void onMinimized() {

        if (mRadioDragLayout != null) {
            if (radioMainView.isPause()) {
                mDynamicRadioIconView.showPlayIcon();
            } else {
                if (!mDynamicRadioIconView.isAnimPlaying) {
                    mDynamicRadioIconView.startAnimation();
                }
            }
        }
    }

    /**
     * Either close direction stops the icon animation, clears the video view's cached item,
     * releases the radio player and, if present, the radio chat room. Both callbacks do the same
     * work.
     */
    @Override
    public void onClosedToLeft() {
        mDynamicRadioIconView.stopAnimation();
        HomeConfig.getInstance().getmVideoView().clearCacheItem();
        radioMainView.releasePlayer();
        if (HomeConfig.getInstance().getRadioChatRoomLayout() != null) {
            HomeConfig.getInstance().getRadioChatRoomLayout().release();
        }
    }

    @Override
    public void onClosedToRight() {
        mDynamicRadioIconView.stopAnimation();
        HomeConfig.getInstance().getmVideoView().clearCacheItem();
        radioMainView.releasePlayer();
        if (HomeConfig.getInstance().getRadioChatRoomLayout() != null) {
            HomeConfig.getInstance().getRadioChatRoomLayout().release();
        }
    }

    /**
     * 更新DialogMention对象
     *
     * @param dialog
     */
    public void updateDialogMention(DialogMention dialog) {
        // Keeps one mention dialog: a previous one that is still showing is dismissed before the
        // new one is stored. onRequestPermissionsResult also dismisses whichever is showing.
        if ((mDialogMention != null) && (mDialogMention.isShowing())) {
            mDialogMention.dismiss();
        }
        mDialogMention = dialog;
    }

    /**
     * Opens the scanner with request code 13 after login and camera permission. A logged-out user
     * gets the login dialog, and the same flow runs from loginSuccess. When the camera permission
     * is not yet held, a mention dialog appears alongside the request.
     */
    public void switchToCaptureScreen() {

        if (!this.isLogin()) {//用户未登录
            this.showLoginDialog();
            this.setListener(new DialogLogin.LoginListenerResult() {
                @Override
                public void loginSuccess() {

                    RxPermissions rxPermission = new RxPermissions(HomeActivity.this);
                    if (!PermissionUtils.checkPermissionsGroup(HomeActivity.this,
                            new String[]{Manifest.permission.CAMERA})) {
                        mDialogMention = DialogMentionUtil.getInstance().showDialogMention(HomeActivity.this, 0);
                    }
                    rxPermission.request(Manifest.permission.CAMERA)
                            .subscribe(granted -> {
                                // When permission is refused, a toast appears and the scanner is
                                // not opened.
                                if (granted) {
                                    WiseTv4AnalyticsUtils.getInstance().scanClickEvent();
                                    boolean isScanActivityTop = ActivityStack.getInstance().getTop() instanceof ScanActivity;
                                    // 已经在扫描界面的情况下，拒绝跳转
                                    if (isScanActivityTop) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(HomeActivity.this, ScanActivity.class);
                                    HomeActivity.this.startActivityForResult(intent, 13);
                                } else {
                                    ToastUtil.showMsg("请赋予相关必要权限");
                                }
                            });

                }

                @Override
                public void loginFailed() {

                }
            });
        } else {
            RxPermissions rxPermission = new RxPermissions(this);
            if (!PermissionUtils.checkPermissionsGroup(this,
                    new String[]{Manifest.permission.CAMERA})) {
                mDialogMention = DialogMentionUtil.getInstance().showDialogMention(this, 0);
            }
            rxPermission.request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            WiseTv4AnalyticsUtils.getInstance().scanClickEvent();
                            boolean isScanActivityTop = ActivityStack.getInstance().getTop() instanceof ScanActivity;
                            // 已经在扫描界面的情况下，拒绝跳转
                            if (isScanActivityTop) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, ScanActivity.class);
                            HomeActivity.this.startActivityForResult(intent, 13);
                        } else {
                            ToastUtil.showMsg("请赋予相关必要权限");
                        }
                    });
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //如果已经显示dialog，让它消失掉
        if ((mDialogMention != null) && (mDialogMention.isShowing())) {
            mDialogMention.dismiss();
        }
    }

    /**
     * No login or permission check here. The caller's requestCode comes back to onActivityResult.
     */
    public void switchToCaptureScreen(int requestCode) {
        boolean isScanActivityTop = ActivityStack.getInstance().getTop() instanceof ScanActivity;
        // 已经在扫描界面的情况下，拒绝跳转
        if (isScanActivityTop) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ScanActivity.class);
        this.startActivityForResult(intent, requestCode);
    }

    public void switchToCaptureScreen(String type) {
        boolean isScanActivityTop = ActivityStack.getInstance().getTop() instanceof ScanActivity;
        // 已经在扫描界面的情况下，拒绝跳转
        if (isScanActivityTop) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A non-empty type is parsed to an int and sent as SCAN_TYPE_KEY; an empty type omits the
        // extra. Results return under request code 13. Unlike the no-argument variant, there is no
        // login or camera check.
        if (!StringUtils.isEmpty(type)) {
            bundle.putInt(ScanActivity.SCAN_TYPE_KEY, Integer.parseInt(type));
        }
        intent.putExtras(bundle);
        intent.setClass(this, ScanActivity.class);
        this.startActivityForResult(intent, 13);
        WiseTv4AnalyticsUtils.getInstance().scanClickEvent();
    }

    public void handleApp2appRadioPlay(String channelId, String title, String startTime, String playTag) {

        W4Log.d(TAG, "radio start time:" + startTime);

        // Runs on the shared handler and finishes other activities, so the radio plays on this
        // screen. An unexpired startTime is read as epoch seconds: "1700000000" becomes
        // 1700000000000 ms, is formatted as yyyy-MM-dd HH:mm:ss and is played with its title. When
        // it is expired, or that playback throws, the current time is used without a title.
        mHandler.post(() -> {
            String currentTime;
            try {
                if (!(ActivityStack.getInstance().getTop() instanceof HomeActivity)) {
                    ActivityStack.getInstance().clearAndFinishAllExceptMain();
                }

                boolean isTimeExpired = TimeExpiredUtils.isTimeExpired(startTime);
                currentTime = TimeUtil.getFormatedDateTime(new java.util.Date(), "yyyy-MM-dd HH:mm:ss");
                if (!isTimeExpired) {
                    try {
                        Date recordDate = new java.util.Date(Long.parseLong(startTime) * 1000);
                        currentTime = TimeUtil.getFormatedDateTime(recordDate, "yyyy-MM-dd HH:mm:ss");
                        radioMainView.playRadioFromShare(channelId, title, currentTime, "" + playTag);
                        actionBar.hide();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here is required, because currentTime may still be unassigned when the
                // outer try fails early.
                return;
            }

            // 过期或按分享时间播放失败时，不带标题播放
            try {
                radioMainView.playRadioFromShare(channelId, null, currentTime, "" + playTag);
                actionBar.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * desc第3方app拉起并传入参数处理电视直播播放
     *
     * @param channelId   直播频道id
     * @param lastVideoId 上次播放节目id，为空表示当前正在播放
     * @param lastPlayingTime  上次播放时间点，为空表示当前正在播放
     * @param playTag     上次视频的清晰度，为空表示当前默认清晰度
     * @param categoryId  分类id，因为多cp互动节目，导致频道和分类1：n，为查询所有节目列表，需要分类id
     */
    public void handleApp2appTvOnlinePlay(final String channelId, final String lastVideoId, final String lastPlayingTime, final String playTag, final String categoryId) {
        // Stops the radio, then decides whether the last position is usable. It counts as expired
        // when empty, when TimeExpiredUtils says so, or when it lies in the future. An expired
        // position sends a null video id and record time to requestChannel. Otherwise the epoch
        // seconds are turned into a Timestamp string; for example 1700000000 becomes 1700000000000
        // ms.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    radioMainView.dismiss();//先终止电台播放
                    W4Log.d(TAG, "video start time:" + lastPlayingTime);
                    // An empty time is treated as expired without calling TimeExpiredUtils,
                    // because of the short-circuit.
                    boolean isExpired = TextUtils.isEmpty(lastPlayingTime) || TimeExpiredUtils.isTimeExpired(lastPlayingTime);
                    if (!TextUtils.isEmpty(lastPlayingTime)) {
                        Date programStartDate = new java.util.Date(Long.parseLong(lastPlayingTime) * 1000);
                        if (programStartDate.after(new Date())) {
                            isExpired = true;
                        }
                    }

                    /////直播回看支持直接播放上次播放时间点
                    String recordTime = "";
                    if (!TextUtils.isEmpty(lastPlayingTime)) {
                        try {
                            recordTime = "" + new Timestamp(Long.valueOf(lastPlayingTime) * 1000).toString();
                        } catch (Exception e) {
                            W4Log.e(TAG, "parse " + lastPlayingTime + " error ");
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (!(ActivityStack.getInstance().getTop() instanceof HomeActivity)) {
                        ActivityStack.getInstance().clearAndFinishAllExceptMain();
                    }

                    // 去电视界面
                    PlayOnlineNetTaskUtils.getInstance().requestChannel(false, categoryId, channelId, isExpired ? null : lastVideoId, isExpired ? null : recordTime, HomeActivity.this, 1, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分享打开多媒体视频信息,启动视频点播播控
     *
     * @param vodId       媒资id
     * @param name        媒资名称
     * @param vodType     媒资类型【0:电影,1:连续剧】
     * @param supplier    来源id
     * @param fcContentId
     * @param playTag     上次播放时间点
     * @param duration    上次播放视频时长
     */
    public void handleApp2appVodPlay(final String vodId, final String name, final String vodType, final String supplier, final String fcContentId, final String playTag, final String duration) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    radioMainView.dismiss();//先终止电台播放
                    // vodType "0" maps to vod and anything else to serial. The resume flag is true
                    // only when duration is non-null and non-empty, and duration is passed on as
                    // given.
                    AuthenticationAndPlayUntil.handleOnVodItemClick(false, null, null, TextUtils.equals(vodType, "0") ? "vod" : "serial", supplier, vodId, duration != null && !StringUtils.isEmpty(duration), duration, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分享打开拍客视频信息
     *
     * @param pvodId 拍客视频id
     */
    public void handleApp2appPaikeVodPlay(final String pvodId) {
        this.queryPvodInfo(pvodId);
    }

    /**
     * 分享打开拍客直播信息
     *
     * @param streamId   拍客直播流id
     * @param chatRoomId 聊天室id
     */
    public void handleApp2appStreamVodPlay(final String streamId, final String chatRoomId) {

        this.onShareOpenPaikeGroundLiveStream(streamId, chatRoomId);
    }

    /**
     * 分享打开收音机定时播放
     *
     * @param channelId   频道ID
     * @param channelName 频道名
     * @param playTime    播放时间戳
     */
    public void handleApp2appRadioClockPlay(String channelId, String channelName, String playTime, int voice) {
        // Shows a toast with the channel name, finishes every other activity, starts clock
        // playback at playTime with the given voice and switches the bars to the non-maximised
        // look. It runs on the caller's thread; playScheduleData calls it from the handler.
        W4Log.e(TAG, "handleApp2appRadioClockPlay, channelId:" + channelId);
        try {
            ToastUtil.showMsg(this.getString(R.string.play_radio_clock) + ":" + channelName);
            ActivityStack.getInstance().clearAndFinishAllExceptMain();
            radioMainView.playRadioFromClock(channelId, playTime, voice);
            hideActionBarForDragLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * description:DragLayout有关联组件时，收到的事件：当DragLayout为Maximum且有关联组件的时候，显示Toolbar，隐藏状态栏
     */
    public void showActionBarForDragLayout() {
        // The toolbar is touched only while the top view is visible; the status bar changes in
        // every case. The hide variant below mirrors this.
        if (topView.getVisibility() == View.VISIBLE) {
            AppToolbarManager.getInstance().showToolbar();
        }
        AppToolbarManager.getInstance().hideStatusBar();
    }

    /**
     * description:DragLayout有关联组件时，收到的事件：DragLayout为非Maximum时或者无关联组件的时候，隐藏Toolbar，显示状态栏
     */
    public void hideActionBarForDragLayout() {
        if (topView.getVisibility() == View.VISIBLE) {
            AppToolbarManager.getInstance().hideToolbar();
        }

        AppToolbarManager.getInstance().showStatusBar();
    }

    /**
     * 处理预约节目提醒与收音机闹钟的 intent，已处理时返回 true
     */
    private boolean playScheduleData(Intent intent) {
        // The caller has already checked that the extras are non-null. A DBResultProgramBean with
        // schedule type "0" is a TV reminder: the radio is dismissed, a MAXIMUM player returns to
        // MEDIUM, and requestChannel runs in IPTV mode when disId is IPTV. Type "1" plays the
        // channel on the radio after 500 ms. Any bean returns true, whatever its type.
        DBResultProgramBean dbResultProgramBean = (DBResultProgramBean) intent.getExtras().getParcelable("dbResultProgramBean");
        if (dbResultProgramBean != null) {
            if (dbResultProgramBean.getProgramScheduleType().equals("0")) {

                radioMainView.dismiss();
                if (mVideoPlayerDragLayout != null && mVideoPlayerDragLayout.getState() == VideoPlayerDragLayout.State.MAXIMUM) {
                    mVideoPlayerDragLayout.returnToMediumize();
                }
                PlayOnlineNetTaskUtils.getInstance().requestChannel(dbResultProgramBean.getDisId() != null && dbResultProgramBean.getDisId().equals("IPTV"),
                        dbResultProgramBean.getChannelType(), dbResultProgramBean.getChannelId(), dbResultProgramBean.getProgramId(),
                        dbResultProgramBean.getProgramScheduleDate(),
                        HomeActivity.this, 0, true);
            } else if (dbResultProgramBean.getProgramScheduleType().equals("1")) {
                if (mVideoPlayerDragLayout.getState() == VideoPlayerDragLayout.State.MAXIMUM) {
                    mVideoPlayerDragLayout.returnToMediumize();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioMainView.playRadioFromShedule(dbResultProgramBean.getChannelId());
                    }
                }, 500);
            }

            return true;
        } else {
            // Without a programme bean, a radio clock item is checked. A timer such as 07:30
            // becomes today's yyyy-MM-dd date plus " 07:30:00". After one post and a 500 ms delay,
            // handleApp2appRadioClockPlay runs and releases isClockProcessing. A second alarm
            // arriving meanwhile is logged and dropped, and still returns true.
            RadioClockItemBean radioClockItemBean = (RadioClockItemBean) intent.getExtras().getParcelable("RADIO_CLOCK_ITEM_BEAN");
            if (radioClockItemBean != null) {
                if (!isClockProcessing) {
                    isClockProcessing = true;
                    if (mVideoPlayerDragLayout.getState() == VideoPlayerDragLayout.State.MAXIMUM) {
                        mVideoPlayerDragLayout.returnToMediumize();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            final String channelId = radioClockItemBean.getChannelId();
                            final String timer = radioClockItemBean.getTimer();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            final String formatDate = format.format(new Date()) + " " + timer + ":00";
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handleApp2appRadioClockPlay(channelId, radioClockItemBean.getChannelName(), formatDate, radioClockItemBean.getVoice());
                                    isClockProcessing = false;
                                }
                            }, 500);
                        }
                    });
                } else {
                    W4Log.e("RadioClock", "Prevent from onNewIntent : " + radioClockItemBean.getChannelName());
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up a paike video by id, with createdAt "0" as given. For code "200" with at least one
     * item, it opens the first item in the drag layout: 1:1 when the media size is "1", 16:9
     * otherwise. The code is compared as a string here. The layout work is posted through a
     * Handler created in the response callback.
     */
    private void queryPvodInfo(String pvodId) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_QUERY_PVOD(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.d(TAG, "queryPVOD, Object : " + response);
                        if (response == null) {
                            return;
                        }

                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            if (code.equals("200")) {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Gson gson = new GsonBuilder().create();
                                        UploadedBaseBean params = gson.fromJson(response, UploadedBaseBean.class);

                                        if (params.getPvodItem().size() == 0) {
                                            return;
                                        }

                                        PaikeVodBean bean;
                                        bean = params.getPvodItem().get(0);
                                        PaikeRelatedContentFragment vodRelatedContentFragment = PaikeRelatedContentFragment.newInstance(bean);

                                        if (bean.getMediaItem() != null && bean.getMediaItem().getSize() != null && bean.getMediaItem().getSize().equals("1")) {
                                            HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._1_1, false, vodRelatedContentFragment);
                                        } else {
                                            HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._16_9, false, vodRelatedContentFragment);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "queryPVOD error: " + error);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("pvodId", pvodId);
        params.put("createdAt", "0");

        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private void openWatchLivingStreamScreen(StreamInfoBean streamInfo) {
        // Logged-out users watch without chat room auth. Logged-in users are authenticated for the
        // stream's chat room first. On failure the stream still opens without auth, a shielded
        // user gets a toast and no stream, and on success the auth is passed along.
        boolean isLogin = UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN);
        if (!isLogin) {
            this.startWatchLivingStreamActivity(streamInfo, null);
            return;
        }

        final StreamInfoBean bean = streamInfo;

        String accessToken = TokenUtil.getToken().getAccess_token();
        String authUrl = Url.getStreamAuthUrl();

        ChatroomUserManagerRequest.requestAuth(accessToken, bean.getChatRoomId(), authUrl, new ChatroomUserManagerRequestAdapter() {
            @Override
            public void onAuthFail(String message) {
                startWatchLivingStreamActivity(bean, null);
            }

            @Override
            public void onAuthSuccess(ChatroomAuth auth) {
                if (auth.isHasShield()) {
                    ToastUtil.showMsg("您已经被屏蔽");
                    return;
                }

                startWatchLivingStreamActivity(bean, auth);
            }
        });
    }

    private void startWatchLivingStreamActivity(final StreamInfoBean bean, final ChatroomAuth chatroomAuth) {
        // Starts from whichever activity is on top of ActivityStack, and is skipped when a
        // WatchActivity is already on top. chatroomAuth may be null.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = ActivityStack.getInstance().getTop();
                if (currentActivity instanceof WatchActivity) {
                    return;
                }

                Intent intent = new Intent(currentActivity, WatchActivity.class);

                Bundle bundle = new Bundle();
                bundle.putParcelable("WATCH_STREAM_INFO_KEY", bean);
                bundle.putParcelable("CHATROOM_AUTH_KEY", chatroomAuth);

                intent.putExtras(bundle);

                currentActivity.startActivity(intent);
            }
        });
    }

    public void switchToSingnInWebView(String url, String title) {
        showTopView();
        hideBottomTab();
        // Unlike switchToWebDetail, this always replaces the arguments with a fresh bundle holding
        // the bean and fragmentType 1, and always pushes, even when an entertainment page is on
        // top.
        EntertainmentBean bean = new EntertainmentBean();
        bean.setActivityUrl(url);
        bean.setTitle(title);
        currentFragment = getEntertainmentFragment();
        currentFragment.setOnBackButtonClickListener(this);
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        args.putInt("fragmentType", 1);
        currentFragment.setArguments(args);
        appFragmentManager.changeFragmentAddStack(currentFragment);


    }

    /**
     * 跳转至可视化的web界面
     *
     * @param url
     * @param title
     */
    public void switchToWebDetail(String url, String title) {
        // When an entertainment page is on top of the fragment stack, it navigates internally with
        // gotoDetail instead of pushing another page. Otherwise the tagged entertainment fragment
        // gets the bean and fragmentType 1, written into existing arguments when it has any, so
        // other keys survive, and is pushed.
        if (appFragmentManager.getCurrentFragment() instanceof EntertainmentMainFragment) {
            EntertainmentMainFragment entertainmentMainFragment = (EntertainmentMainFragment) appFragmentManager.getCurrentFragment();
            EntertainmentBean bean = new EntertainmentBean();
            bean.setActivityUrl(url);
            bean.setTitle(title);
            entertainmentMainFragment.gotoDetail(bean);
        } else {

            hideBottomTab();
            EntertainmentBean bean = new EntertainmentBean();
            bean.setActivityUrl(url);
            bean.setTitle(title);
            currentFragment = getEntertainmentFragment();
            currentFragment.setOnBackButtonClickListener(this);
            if (currentFragment.getArguments() == null) {
                W4Log.e("WebDetail", "NULL");
                Bundle args = new Bundle();
                args.putSerializable("bean", bean);
                args.putInt("fragmentType", 1);
                currentFragment.setArguments(args);
            } else {
                W4Log.e("WebDetail", "NOT NULL");
                Bundle args = currentFragment.getArguments();
                args.putSerializable("bean", bean);
                args.putInt("fragmentType", 1);
            }
            appFragmentManager.changeFragmentAddStack(currentFragment);
        }
    }

    public void switchToCardConsumeWebDetail(String url, String title) {
        this.switchToWebDetail(url, title);
    }

    @Override
    public void openCategoryList(String mediaItemName, String vodChannelName, String vodChannelId) {
        // Acts only when the recommend tab is current and its inner page is a
        // CategoryBaseMainFragment; otherwise the request is dropped.
        if (currentFragment instanceof HomeRecommendFragment) {
            Fragment fragment = ((HomeRecommendFragment) currentFragment).getCurrentFragment();
            if (fragment instanceof CategoryBaseMainFragment) {
                ModuleItemHelp.showCategorySubPageFragment((CategoryBaseMainFragment) fragment, mediaItemName, vodChannelName, vodChannelId);
            }
        }
    }

    @Override
    public void changeChannel(String mediaItemName, String vodChannelName) {
        // Walks the homepage categories from HomeRecommendChannelInfoBeanUtils. For an entry whose
        // id differs from mediaItemName, vodChannelName picks the node: three fixed names map to
        // fixed handlers, and any other name is used as the handler name only when it equals that
        // entry's category name. The loop breaks at the first entry whose id equals mediaItemName.
        List<HomeRecommendChannelInfoBean.DataBean> homeChannelData = HomeRecommendChannelInfoBeanUtils.getHomepageInfoBean().getData();
        for (HomeRecommendChannelInfoBean.DataBean bean : homeChannelData) {
            if (!mediaItemName.equals(bean.getCategoryId())) {

                switch (vodChannelName) {
                    case "精选":
                        Node currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(MainRecommendFragmentHandler.class.getName());
                        FrameWorkManager.getInstance().jumpToNode(currentNode);
                        break;

                    case "IPTV":
                        currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(IptvRecommmendFragmentHandler.class.getName());
                        FrameWorkManager.getInstance().jumpToNode(currentNode);
                        break;

                    case "短视频":
                        currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(PaikeListFragmentHandler.class.getName());
                        FrameWorkManager.getInstance().jumpToNode(currentNode);
                        break;

                    default:
                        if (!vodChannelName.equals(bean.getCategoryName())) {
                            break;
                        }
                        currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(vodChannelName);
                        FrameWorkManager.getInstance().jumpToNode(currentNode);
                        break;
                }


            } else {
                // For the matching entry, the three fixed names go to their handlers. Any other
                // category name is looked up directly as a handler name.
                if (bean.getCategoryName().equals("精选")
                        || bean.getCategoryName().equals("IPTV")
                        || bean.getCategoryName().equals("短视频")
                ) {
                    switch (bean.getCategoryName()) {
                        case "精选":
                            Node currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(MainRecommendFragmentHandler.class.getName());
                            FrameWorkManager.getInstance().jumpToNode(currentNode);
                            break;

                        case "IPTV":
                            currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(IptvRecommmendFragmentHandler.class.getName());
                            FrameWorkManager.getInstance().jumpToNode(currentNode);
                            break;

                        case "短视频":
                            currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(PaikeListFragmentHandler.class.getName());
                            FrameWorkManager.getInstance().jumpToNode(currentNode);
                            break;

                        default:
                            break;
                    }
                } else {
                    Node currentNode = FrameWorkManager.getInstance().getNodeByHandlerName(bean.getCategoryName());
                    FrameWorkManager.getInstance().jumpToNode(currentNode);
                }
                break;
            }
        }
    }

    @Override
    public void onShareChangeVideo() {

    }

    @Override
    public void onShareOpenRadio(String channelId, String title, String playTag, String startTime) {
        // The listener gives playTag before startTime; the call swaps them into the order
        // handleApp2appRadioPlay expects.
        handleApp2appRadioPlay(channelId, title, startTime, playTag);
    }

    @Override
    public void onShareOpenLive(String channelId, String lastVideoId, String playTag, String lastPlayingTime, String categoryId) {
        // Reorders the arguments so lastPlayingTime comes before playTag, as
        // handleApp2appTvOnlinePlay expects.
        handleApp2appTvOnlinePlay(channelId, lastVideoId, lastPlayingTime, playTag, categoryId);
    }

    @Override
    public void onShareOpenVod(String vodId, String name, String vodType, String supplier, String fcContentId, String playTag, String duration) {
        handleApp2appVodPlay(vodId, name, vodType, supplier, fcContentId, playTag, duration);
    }

    @Override
    public void onShareOpenWeb(String url, String title) {
        // Before opening the page, the radio is dismissed, the bottom tab hidden and the player
        // moved aside. A MEDIUM player minimises at once. A MAXIMUM 1:1 video is zoomed back, and
        // any other MAXIMUM video is rotated to portrait; both are minimised one second later.
        // Other states are left alone.
        radioMainView.dismiss();//先终止电台播放
        hideBottomTab();
        if (HomeConfig.getInstance().getmVideoPlayerDragLayout() != null) {

            if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MEDIUM) {
                HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
            } else {

                if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MAXIMUM
                        && HomeConfig.getInstance().getmVideoPlayerDragLayout().getVideoSize() == VideoPlayerDragLayout.VideoSize._1_1) {
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().squareVideoZoom();
                    mHandler.postDelayed(() -> {
                        if (HomeConfig.getInstance().getmVideoPlayerDragLayout() != null) {
                            HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
                        }
                    }, 1000);
                } else if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MAXIMUM) {
                    portrait(true);
                    mHandler.postDelayed(() -> {
                        if (HomeConfig.getInstance().getmVideoPlayerDragLayout() != null) {
                            HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
                        }
                    }, 1000);
                }

            }
        }
        switchToWebDetail(url, title);
    }

    @Override
    public void onShareOpenPaikeVod(String pvodId) {
        handleApp2appPaikeVodPlay(pvodId);
    }

    @Override
    public void onShareOpenPaikeGroundLiveStream(String streamId, String chatRoomId) {
        // Finishes other activities, then fetches the stream details. A non-200 code, an empty
        // streams array or isLive 2 ends with a toast. isLive 0 opens playback in the drag layout,
        // forced 16:9 for horizon and 1:1 otherwise. Any other value is treated as live. Any
        // exception shows the failure toast.
        if (!(ActivityStack.getInstance().getTop() instanceof HomeActivity)) {
            ActivityStack.getInstance().clearAndFinishAllExceptMain();
        }
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_QUERY_LIVESTREAM_DETAILED(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.d(TAG, "queryLiveStreamDetailed, Object : " + response);
                        if (response == null) {
                            return;
                        }

                        try {
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            if (code != 200) {
                                ToastUtil.showMsg("直播播放异常");
                                return;
                            }
                            JSONArray array = obj.getJSONArray("streams");
                            if (array.length() == 0) {
                                ToastUtil.showMsg("直播已经结束");
                                return;
                            }
                            JSONObject data = array.getJSONObject(0);

                            Type type = new TypeToken<StreamInfoBean>() {
                            }.getType();
                            Gson gson = new GsonBuilder().create();
                            StreamInfoBean bean = gson.fromJson(data.toString(), type);

                            // Only the first stream is used. For a live stream, the nested user
                            // object is copied into a UserInfo before openWatchLivingStreamScreen.
                            if (bean.getIsLive() == 0) {
                                W4Log.d(TAG, "the stream type of share is back");
                                WatchPlayBackRelatedContentFragment fragment = WatchPlayBackRelatedContentFragment.newInstance(bean);
                                if (bean.getOrientation().equals("horizon")) {

                                    HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._16_9_forced, false, fragment);
                                } else {
                                    HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._1_1, false, fragment);
                                }
                            } else if (bean.getIsLive() == 2) {
                                ToastUtil.showMsg("直播已经结束");
                            } else {
                                JSONObject userObj = data.getJSONObject("user");
                                UserInfo user = new UserInfo();
                                user.setId(userObj.getString("userId"));
                                user.setNick(userObj.getString("nick"));
                                user.setThumbnailUrl(userObj.getString("thumbnailUrl"));
                                bean.setUser(user);

                                W4Log.e("StreamShare", "streamId:" + bean.getStreamId());
                                W4Log.e("StreamShare", "streamPlayUrl:" + bean.getStreamPlayUrl());
                                W4Log.e("StreamShare", "hlsPlayUrl:" + bean.getHlsPlayUrl());
                                W4Log.e("StreamShare", "thumbnailUrl:" + bean.getThumbnailUrl());

                                openWatchLivingStreamScreen(bean);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showMsg("直播播放异常");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "queryLiveStreamDetailed error: " + error);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("streamId", streamId);
        params.put("chatRoomId", chatRoomId);

        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onShareOpenHeadlineRecommend(String videoId) {
        // The lookup has two steps: the video info by id here, then the play url in
        // onShareGetHeadlinePlayUrl. userId is the stored user's id when either login permission
        // is held; deviceId always comes from GetUDIDUtils.
        if (!(ActivityStack.getInstance().getTop() instanceof HomeActivity)) {
            ActivityStack.getInstance().clearAndFinishAllExceptMain();
        }

        String deviceID = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
        String userID = UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN) ||
                UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN) ?
                PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId() : "";

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, UrlApi.URL_HEADLINE_GET_VOD_INFO(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.d(TAG, "getVodInfo, Object : " + response);
                        if (response == null) {
                            return;
                        }

                        try {
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            if (code != 200) {
                                ToastUtil.showMsg("精选播放异常");
                                return;
                            }

                            JSONObject data = obj.getJSONObject("info");

                            Type type = new TypeToken<HeadlineVideoBean>() {
                            }.getType();
                            Gson gson = new GsonBuilder().create();

                            HeadlineVideoBean bean = gson.fromJson(data.toString(), type);

                            onShareGetHeadlinePlayUrl(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "getLiveStreamByIds error: " + error);
                    }
                });

        HashMap<String, String> params = new HashMap<>();
        params.put("id", videoId);
        params.put("userId", userID);
        params.put("deviceId", deviceID);

        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Only code 200 sets the url on the bean and opens it, always at 16:9, on the shared handler.
     * Other codes and errors are only logged.
     */
    private void onShareGetHeadlinePlayUrl(HeadlineVideoBean bean) {
        String deviceID = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
        String userID = UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN) ||
                UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN) ?
                PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId() : "";

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, UrlApi.URL_HEADLINE_VIDEO_URL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.d(TAG, "onShareGetHeadlinePlayUrl, Object : " + response);
                        if (response == null) {
                            return;
                        }

                        try {
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            if (code == 200) {
                                String url = obj.getString("url");
                                bean.setUrl(url);

                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        HeadlineRelatedContentFragment headlineRelatedContentFragment = HeadlineRelatedContentFragment.getInstance(bean);
                                        HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._16_9, false, headlineRelatedContentFragment);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "exception", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "error: " + error);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("id", bean.getId());
        params.put("userId", userID);
        params.put("deviceId", deviceID);

        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onOpenBusinessConsumeCardWeb(String url, String title) {
        // Requires login. The access token is appended with "&", so url must already contain a
        // query string. On code 200 the returned url gets the same suffix and opens as a web
        // detail; other codes show the server message. This request takes a trailing false and
        // skips setAuthInfos.
        boolean isLogin = UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN);
        if (!isLogin) {
            ToastUtil.showMsg("用户未登录");
            return;
        }

        String access_token = TokenUtil.getToken().getAccess_token();
        String real_url = url + "&access_token=" + access_token;
        W4Log.d(TAG, "request url:" + url);
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, real_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            W4Log.e("CardConsume", "onOpenBusinessConsumeCardWeb:" + response);
                            final JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            String message = obj.getString("message");
                            if (code == 200) {

                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String card_url = obj.getString("url") + "&access_token=" + access_token;
                                            switchToCardConsumeWebDetail(card_url, title);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });


                            } else {
                                ToastUtil.showMsg(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }, false);

        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onCardListView() {
        this.showCardBagMainFragment();
    }

    /**
     * description:定制化功能
     */
    public void onClickExtraMenu(ExtraMenuBean menu) {
        // Parses the menu url with a separate listener instead of this activity. Only web pages
        // (switchToWebDetail) and paike videos (queryPvodInfo) lead anywhere.
        URLParseFilter.filterShareUri(Uri.parse(menu.getUrl()), "", new OnURLParseOpenListener() {

            @Override
            public void openCategoryList(String mediaItemName, String vodChannelName, String vodChannelId) {

            }

            @Override
            public void changeChannel(String mediaItemName, String vodChannelName) {

            }

            @Override
            public void onShareChangeVideo() {

            }

            @Override
            public void onShareOpenRadio(String channelId, String channelName, String startTime, String playTag) {

            }

            @Override
            public void onShareOpenLive(String channelId, String channelName, String startTime, String recordTime, String categoryId) {

            }

            @Override
            public void onShareOpenVod(String vodId, String name, String vodType, String supplier, String fcContentId, String playTag, String duration) {

            }

            @Override
            public void onShareOpenWeb(String url, String title) {
                switchToWebDetail(url, title);
            }

            @Override
            public void onShareOpenPaikeVod(String pvodId) {
                queryPvodInfo(pvodId);
            }

            @Override
            public void onShareOpenPaikeGroundLiveStream(String streamId, String chatRoomId) {

            }

            @Override
            public void onShareOpenHeadlineRecommend(String videoId) {

            }

            @Override
            public void onOpenBusinessConsumeCardWeb(String url, String title) {

            }

            @Override
            public void onCardListView() {

            }
        });
    }

    /**
     * description: 进入电视页面
     */
    public void showEPGView() {
        // Phone-login permission, checked with 25 as passed, gates the TV page.
        if (UserPermissionManager.getInstance().getUserPermission(this,
                UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 25)) {
            handleRemoteControlerClick();
        }
    }

    /**
     * description: 进入电视页面
     */
    public void handleRemoteControlerClick() {
        // Opens the EPG root only while a main activity is registered and exit() has not run.
        if (WiseTVClientApp.getInstance().getMainActivity() != null && !isFinished()) {
            this.showEPGMainFragment();
        }
    }

    /**
     * Fetches the upload interval for stall reports and starts the BlockEventUploadUtil timer with
     * it. A parse exception or network error starts the timer with getDelayTimes() instead. A
     * non-200 code starts no timer.
     */
    private void requestBlockUploadPeriod() {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_BLOCK_PERIOD(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.d(TAG, "launchBlockUpload, Object : " + response);

                        try {
                            JSONObject jobj = new JSONObject(response);
                            int code = jobj.getInt("code");
                            if (code == 200) {
                                //卡顿事件上报时间间隔
                                long period = jobj.getLong("period");
                                //当卡顿事件发生时，网络诊断的百分比
                                double netDiagnosePercent = jobj.getDouble("netDiagnosePercent");
                                launchBlockTimer(period);
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "exception", e);
                            launchBlockTimer(BlockEventUploadUtil.getDelayTimes());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "error: " + error);
                launchBlockTimer(BlockEventUploadUtil.getDelayTimes());
            }
        });
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private void launchBlockTimer(final long period) {
        // The timer is always started from the shared handler, so the response and error paths
        // start it on the same thread.
        mHandler.post(() -> BlockEventUploadUtil.startupUploadTimer(period));
    }

    public void popBindTipsFragment() {
        // Lets the bind tips page run its own back handling, only when it is current.
        if (currentFragment instanceof BindTipsFragment) {
            currentFragment.onBackPressed();
        }
    }

    /**
     * @return 是否结束了
     */
    public boolean isFinished() {
        W4Log.e(TAG, "isFinishing : " + isFinishing);
        return isFinishing;
    }

    /**
     * Detection stops at once and restarts 500 ms later, together with cancelling the vibration,
     * closing an open EPG controller and showing the shake-play sheet. Cancel clears the pull
     * listener and countdown.
     */
    @Override
    public void onShake() {
        shakeUtils.stop();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shakeUtils.mVibrator.cancel();
                shakeUtils.start();

                if (currentFragment instanceof EPGRootFragment) {
                    ((EPGRootFragment) currentFragment).closeEPGControllerFragment();
                }

                ShakePlayActionSheet.showSheet(WiseTVClientApp.getInstance().getMainActivity(), new ShakePlayActionSheet.OnEventListener() {
                    @Override
                    public void onClickCancelBtn() {
                        shakePlayUtil.clearPullListener();
                        shakePlayUtil.releaseCountDownTimer();
                        ShakePlayActionSheet.dismissSheet();
                    }

                    // Play dismisses the sheet and, in landscape, first calls portrait(true) so
                    // the listener skips its next reading. The video is pulled 500 ms later.
                    @Override
                    public void onClickPlayBtn() {
                        ShakePlayActionSheet.dismissSheet();

                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            WiseTVClientApp.getInstance().getMainActivity().portrait(true);
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shakePlayUtil.pullVideo();
                            }
                        }, 500);

                    }
                }, "0");
            }
        }, 500);
    }

    public PushPlayUtil getPushPlayUtil() {
        return pushPlayUtil;
    }

    public BindingStateAndConnectSocketUtil getBindingStateAndConnectSocketUtil() {
        return bindingStateAndConnectSocketUtil;
    }

    public boolean currentFragmentIsEPG() {
        return currentFragment instanceof EPGRootFragment;
    }

    public void showVideoCouponInviteFragment() {
        showTopView();
        switchToWebDetail("http://share.example/share/share.html", getString(R.string.my_own_invite));
    }

    public void showVideoCoupon(boolean entry) {
        //在显示卡券列表之前，需要先查询认证结果
        AuthenticationManager.getInstance().getPlayPermission(new AuthenticationManager.OnGetPlayVideoPermissionListener() {
            @Override
            public void getPlayVideoPermissionSuccess() {
                checkSupportCoupon(entry);
            }

            @Override
            public void getPlayVideoPermissionFailed() {

            }
        });
    }

    /**
     * Needs a stored screen-switch BindResult; without one nothing happens. The coupon check uses
     * its area and cp.
     */
    private void checkSupportCoupon(boolean fromPlayer) {
        BindResult result = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        if (result == null) {
            return;
        }

        VideoCouponRequest.checkSupportCoupon(result.getArea(), result.getCp(), new CheckSupportCouponResultListener() {
            @Override
            public void onCheckSupportCouponSuccess() {
                Activity activity = ActivityStack.getInstance().getTop();
                // The list opens only if this activity is still on top and the user is still where
                // the request came from: the recommend tab when fromPlayer is true, the personal
                // tab when false. Example: a request from the player is dropped if the user has
                // since switched tabs.
                if ((activity instanceof HomeActivity) &&
                        ((fromPlayer && (currentFragment instanceof HomeRecommendFragment)) ||
                                (!fromPlayer && (currentFragment instanceof HomePersonalFragment)))
                ) {
                    showVideoCouponMainFragment();
                }
            }

            @Override
            public void onCheckSupportCouponFail(String msg) {
                if (!StringUtils.isEmpty(msg)) {
                    ToastUtil.showMsg(msg);
                }
            }
        });
    }

    public void showVideoCouponMainFragment() {
        if (currentFragment instanceof VideoCouponMainFragment) {
            return;
        }

        showTopView();
        hideBottomTab();

        currentFragment = getVideoCouponFragment();
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
    }

    public VideoCouponMainFragment getVideoCouponFragment() {
        VideoCouponMainFragment f = (VideoCouponMainFragment) getSupportFragmentManager().findFragmentByTag(VideoCouponMainFragment.class.getName());
        if (f == null) {
            f = VideoCouponMainFragment.newInstance();
        }
        return f;
    }

    /**
     * The argument keys do not follow the parameter names. categoryId is stored as vodId,
     * categoryName as vodName, vodType as mediaType, categoryVersion as subCategoryId and video as
     * categoryId. showDetail true selects the detail view, and these arguments replace any set
     * earlier.
     */
    public void showEPGDetailFragment(String categoryId, String categoryName, String vodType, String categoryVersion, String video) {
        hideBottomTab();

        EPGRootFragment fragment = getEPGRootFragment();
        fragment.setOnBackButtonClickListener(this);
        Bundle args = new Bundle();
        args.putBoolean("showDetail", true);
        args.putString("vodId", categoryId);
        args.putString("vodName", categoryName);
        args.putString("mediaType", vodType);
        args.putString("subCategoryId", categoryVersion);
        args.putString("categoryId", video);
        fragment.setArguments(args);
        getAppFragmentManager().changeFragmentAddStack(fragment);
        currentFragment = fragment;
    }

    /**
     * showDetail false, with vodType stored under categoryId, selects the category view on the
     * same root fragment.
     */
    public void showEPGVodCategoryFragment(String vodType) {
        hideBottomTab();

        EPGRootFragment fragment = getEPGRootFragment();
        fragment.setOnBackButtonClickListener(this);
        Bundle args = new Bundle();
        args.putBoolean("showDetail", false);
        args.putString("categoryId", vodType);
        fragment.setArguments(args);
        getAppFragmentManager().changeFragmentAddStack(fragment);
        currentFragment = fragment;
    }

    public DynamicRadioIconView getmDynamicRadioIconView() {
        return mDynamicRadioIconView;
    }

    public String getPackageVersionNAME() {
        // "0" is returned when the package info cannot be found.
        String packageVersionName = "0";
        try {
            packageVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageVersionName;
    }

    /**
     * 获取积分商城url
     */
    public void sendScoreMallURLRequest() {
        sendScoreMallURLRequest(null);
    }

    /**
     * Logged-in users send their id; others send the literal not_login. A fetched url is always
     * saved to preferences. Callbacks are forwarded only when a listener was given, which the
     * public overload never does.
     */
    private void sendScoreMallURLRequest(ScoreMallUrlListener listener) {
        String userId = UserPermissionManager.getInstance()
                .isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN)
                || UserPermissionManager.getInstance()
                .isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN) ?
                PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId() : "not_login";

        ScoreMallRequest.getUrlRequest(userId, null, new ScoreMallUrlListener() {

            @Override
            public void onUrlSuccess(String url) {
                PreferencesUtils.saveScoreMalUrl(mContext, url);
                if (listener != null)
                    listener.onUrlSuccess(url);
            }

            @Override
            public void onUrlFail() {
                if (listener != null)
                    listener.onUrlFail();
            }

            @Override
            public void onNetError() {
                if (listener != null)
                    listener.onNetError();
            }
        });
    }

    public void showScoreMallMainFragment(String url) {
        // Checks the fragment manager's current fragment, not currentFragment. The url matters
        // only when a new fragment is created.
        if (getAppFragmentManager().getCurrentFragment() instanceof ScoreMallMainFragment) return;
        showTopView();
        hideBottomTab();
        currentFragment = getScoreMallFragment(url);
        currentFragment.setOnBackButtonClickListener(this);
        getAppFragmentManager().changeFragmentAddStack(currentFragment);
        WiseTv4AnalyticsUtils.getInstance().scoreMallClickEvent();
    }

    public void getRedPointData() {
    }

    public void refreshVodListLike(String mId) {
    }

    public void startNewXpopupLoginActivity() {
        this.showLoginDialog();
    }

    /**
     * Logs into the social circle with the stored user info, only when logged in.
     * showSocialTopicFragment calls it before opening a topic.
     */
    public void loginSocialCircle() {
        if (isLogin()) {
            SocialLoginApi.newInstance().loginSocialCircle(this, PreferencesUtils.getUserInfo(this));
        }
    }

    public void openListingView(String filePath, String type, String mId, String status, String vodName) {
    }

    /**************************************************
     * function : 获取推广弹窗数据
     **************************************************/

    private void getSpreadData() {
        // Fetches the popup data with fastjson, sorts it with SpreadCompare when there are two or
        // more entries, and shows only the first entry after sorting. An empty list shows nothing,
        // and any parse error is only logged.
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_HOME_SPREAD(),
                response -> {
                    W4Log.d(TAG, "launchBlockUpload, Object : " + response);

                    try {
                        JSONObject jobj = new JSONObject(response);
                        int code = jobj.getInt("code");
                        if (code == 200) {
                            List<SpreadBean> mDatas = com.alibaba.fastjson.JSONArray.parseArray(jobj.getString("data"), SpreadBean.class);
                            if (!mDatas.isEmpty() && mDatas.size() > 1) {
                                Collections.sort(mDatas, new SpreadBean.SpreadCompare());
                            }
                            if (mDatas.size() > 0) {
                                showDialogSpread(mDatas.get(0));
                            }
                        }
                    } catch (Exception e) {
                        W4Log.e(TAG, "exception", e);
                        e.printStackTrace();
                    }
                }, error -> {
            W4Log.e(TAG, "error: " + error);
        });
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Built from the bean's name, size, picture and scheme url. The dialog is shown only inside
     * the image-load listener.
     */
    private void showDialogSpread(SpreadBean bean) {
        new DialogSpread(this, DialogSpread.SpreadBuilder.getInstance().setName(bean.getName()).
                setSize(bean.getWidth(), bean.getLength()).
                setUrl(bean.getPic()).
                setSchemaUrl(bean.getUrl()).
                setLoadImageListener(view -> {
                    view.show();
                }));
    }


    public void test() {
        WebPayItem item = new WebPayItem();
        item.setType(1);
        ServiceVipItem.ServiceVipProduct data = new ServiceVipItem.ServiceVipProduct();

        data.setId("1649325443339259905");
        data.setProductId("1649325443137933314");
        data.setCycleType(1);
        data.setFee("3900");
        data.setFeeRenew("2900");
        data.setFirstFeeRenew("600");
        data.setRenewType(1);
        data.setFeeCorner("");
        data.setPlatformOfRenew("");
        data.setPlatformOfSingle("");

        item.setFees(data);

        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(item);
        PayHelper payHelper = new PayHelper();
        WebPayItem bean = new GsonBuilder().create().fromJson(json, WebPayItem.class);
        payHelper.showDialog(bean);
    }
}
