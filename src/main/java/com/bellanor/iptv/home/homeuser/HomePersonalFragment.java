/*
 * Builds the personal "my" page of the home screen and keeps it in step with login, VIP, points,
 * coupon, live-streaming and red-point state. Lifecycle callbacks start the requests: onAttach
 * checks live permission, onCreate asks for sign-in points, and onResume or un-hiding refreshes
 * login UI, the extra menu, the live entry, the coupon and the red point. Async results come back
 * through listener callbacks, EventBus events (coupon and user type) and the red-point observer,
 * and each writes into views found once in initView. Clicks are routed through one onClick switch.
 * Many entries are gated by a permission check or login dialog before they open pages on the host
 * HomeActivity.
 */
package com.bellanor.iptv.home.homeuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.activity.pay.ConstantCache;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.app.bean.ServiceUserType;
import com.bellanor.iptv.downloadmedia.open.PaymentRecordActivity;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.mall.listener.ScoreMallUrlListener;
import com.bellanor.iptv.home.homerecommend.mall.request.ScoreMallRequest;
import com.bellanor.iptv.home.homeuser.plugflow.PlugFlowLayoutRequest;
import com.bellanor.iptv.home.homeuser.score.api.ScoreRequest;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreSignInBean;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.home.homeuser.user.bean.CouponUserBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.homeuser.user.manager.UserRequestManager;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.plugflow.activity.PlugFlowActivity;
import com.bellanor.iptv.plugflow.bean.LiveCheckPerssion;
import com.bellanor.iptv.setting.SettingActivity;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.UserHeaderLoadUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mmkv.MMKV;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listens for its own view clicks and acts as an observer of HomePersonalRedPointController. It is
 * registered only while resumed and visible, so redPointUpdate can touch views only between those
 * points.
 */
public class HomePersonalFragment extends AbstractHomeFragment implements View.OnClickListener, HomePersonalRedPointController.HomePersonalRedPointObserver {

    private static final String TAG = "HomePersonalFragment";

    private LinearLayout myFavourite;
    private LinearLayout myRecentlyWatch;
    /**
     * Extra-menu entries as filtered by showExtraMenu; the extra-menu click reads element 0 of
     * this array, so it must be set before that row is clickable.
     */
    private ExtraMenuBean[] extraMenuBeen;
    private LinearLayout extraMenuLayout;
    private ImageView icon_coupon;

    private LinearLayout mApp_about_layout;
    private LinearLayout app_pay_record;

    private TextView mTv_show_person_soure;
    private TextView mTaskTV;

    private ScoreSignInBean mScoreSignInBean;
    private ImageView btnSigin;

    private LinearLayout mInvite_layout;

    /**
     * Last login snapshot read in setLoginOrNotUI; re-read on every resume, so it is not a live
     * value.
     */
    private UserInfo userInfo;
    private CircleImageView imgUserHeader;
    private TextView txtNikeName;
    private LinearLayout mEnter_shopping_layout;

    //我的直播的显示
    private LinearLayout plug_flow_layout;
    /**
     * The handler's handleMessage has an empty body, so any message posted to it is dropped on the
     * main thread.
     */
    Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Result of the last live-permission check in this instance; starts false, so a failed first
     * check stores false.
     */
    boolean isshow_plugflow_layout = false;
    /**
     * Process-wide MMKV store that carries the live-layout flag from onAttach's check to
     * showPlugFlowLayout, even across fragment instances.
     */
    final MMKV mmkv = MMKV.defaultMMKV();//读取isshow_plugflow_layout是否显示直播布局
    private LinearLayout mVideo_coupon_layout;

    private TextView mVideoCouponRedPoint;

    private LinearLayout mMy_upload_video_layout;

    private LinearLayout my_own_coupon;

    private ImageView imgHomeRightSetting;
    private HomeActivity homeActivity;
    private View rootView;

    /**
     * Plain factory; no arguments are placed in a Bundle, so the fragment carries no state through
     * recreation.
     */
    public static HomePersonalFragment newInstance() {
        return new HomePersonalFragment();
    }

    /**
     * Requests coupon data only while no bean is cached here. A non-null result is posted on
     * EventBus and comes back through refreshCoupon, which fills mCouponUserBean; a null result
     * leaves it null so the next resume asks again.
     */
    private void getCouponBean() {
        if (null == mCouponUserBean) {
            new UserRequestManager(homeActivity).getCouponData((bean, msg) -> {
                if (bean != null) {
                    EventBus.getDefault().post(bean);
                }
            });
        }
    }
   /**
    * Stays null until refresh runs; the coupon row's click listener and icon load read it, and
    * they are only attached inside refresh after it is set.
    */
   private CouponUserBean mCouponUserBean;

    /**
     * Lets a caller supply the host before attach; onAttach overwrites it with the attaching
     * activity anyway.
     */
    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a HomeActivity; any other activity throws
        // ClassCastException here.
        this.homeActivity = (HomeActivity) activity;
        // Runs before any view exists, so the check only saves its result to MMKV;
        // showPlugFlowLayout applies it later.
        checkUserLivePerssion();
        WiseTVClientApp.getInstance().queryVipStatus(null);
    }

    /**
     * 校验是否显示直播布局
     */
    private void checkUserLivePerssion() {
        PlugFlowLayoutRequest request = new PlugFlowLayoutRequest();
        request.getPlugFlowPermissionCheck(new PlugFlowLayoutRequest.ResultListener() {
            @Override
            public void onResultSuccess(LiveCheckPerssion bean) {
                // On success the fresh value replaces the field and is saved. On failure the field
                // keeps its old value and that value is saved again, so an early failure stores
                // false.
                Log.d(TAG, "onResultSuccess: " + bean.toString());
                isshow_plugflow_layout = bean.isData();
                mmkv.encode("isshow_plugflow_layout", isshow_plugflow_layout);
            }

            @Override
            public void onResultFailed(String msg) {
                Log.d(TAG, "onResultFailed: " + msg);
                mmkv.encode("isshow_plugflow_layout", isshow_plugflow_layout);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before any view exists. If the result arrives before
        // onCreateView, the callback's mTaskTV null check skips the views but the bean is still
        // kept for turnToSign.
        getScoreNum();//请求积分
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once here; every later update, including async callbacks, writes
        // into this inflated tree.
        rootView = inflater.inflate(R.layout.fragment_home_personal, container, false);
        initView();
        initActionBar();
        showVersionCode();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only for the view's lifetime, from here until onDestroyView, so events posted
        // while no view exists are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike checkUserLivePerssion, this writes the visibility directly from the fresh result and
     * does not update MMKV. Any failure hides the live entry.
     */
    private void getLivePerssion() {
        PlugFlowLayoutRequest request = new PlugFlowLayoutRequest();
        request.getPlugFlowPermissionCheck(new PlugFlowLayoutRequest.ResultListener() {
            @Override
            public void onResultSuccess(LiveCheckPerssion bean) {
                if (bean.isData()) {
                    plug_flow_layout.setVisibility(View.VISIBLE);
                } else {
                    plug_flow_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResultFailed(String msg) {
                plug_flow_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the page resumes. showPlugFlowLayout first applies the stored flag, then
        // getLivePerssion overrides it once the new answer arrives, so the entry may change after
        // a short delay.
        setLoginOrNotUI();
        showExtraMenu();
        showPlugFlowLayout();
        getLivePerssion();
        getCouponBean();
        // The order matters: the observer is registered before the request, so a result reported
        // back through the observer can reach redPointUpdate.
        HomePersonalRedPointController.getInstance().register(this);
        HomePersonalRedPointController.getInstance().requestHomePersonalRedPoint();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The red point is hidden whenever the page pauses. It reappears only when the controller
        // reports it again after the next register and request.
        mVideoCouponRedPoint.setVisibility(View.GONE);
        HomePersonalRedPointController.getInstance().unregister(this);
    }

    /**
     * Covers show and hide switches between home fragments, which do not go through onResume. When
     * shown again it refreshes points and the action bar, which onResume does not do, but it skips
     * the coupon and live-permission requests.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            getScoreNum();
            initActionBar();
            setLoginOrNotUI();
            showExtraMenu();
            showPlugFlowLayout();
            HomePersonalRedPointController.getInstance().register(this);
            HomePersonalRedPointController.getInstance().requestHomePersonalRedPoint();
        } else {
            //当前fragmnet不显示时，将红点去除
            mVideoCouponRedPoint.setVisibility(View.GONE);
            HomePersonalRedPointController.getInstance().unregister(this);
        }
    }

    /**
     * Must run before any other method that touches views, since they all use the fields filled
     * here without null checks except mTaskTV in the score callback.
     */
    private void initView() {
        imgUserHeader = rootView.findViewById(R.id.imgUserHeader);

        my_own_coupon = rootView.findViewById(R.id.my_own_coupon);
        icon_coupon = rootView.findViewById(R.id.icon_coupon);
        myFavourite = rootView.findViewById(R.id.my_own_favourite);
        myRecentlyWatch = rootView.findViewById(R.id.my_own_recently_watched);
        LinearLayout mOfflineLayout = rootView.findViewById(R.id.my_offline_layout);
        LinearLayout mReserve = rootView.findViewById(R.id.my_schedule_layout);
        LinearLayout mCardBagLayout = rootView.findViewById(R.id.my_own_cardbag);

        extraMenuLayout = rootView.findViewById(R.id.extraMenu_layout);

        txtNikeName = rootView.findViewById(R.id.text_view_nikename);
        imgHomeRightSetting = rootView.findViewById(R.id.imgHomeRightSetting);

        mMy_upload_video_layout = rootView.findViewById(R.id.my_upload_video_layout);
        mMy_upload_video_layout.setOnClickListener(this);

        mVideo_coupon_layout = rootView.findViewById(R.id.video_coupon_layout);
        mVideo_coupon_layout.setOnClickListener(this);

        mVideoCouponRedPoint = rootView.findViewById(R.id.video_coupon_red_point);

        mInvite_layout = rootView.findViewById(R.id.invite_layout);
        mInvite_layout.setOnClickListener(this);

        mApp_about_layout = rootView.findViewById(R.id.app_about_layout);
        app_pay_record = rootView.findViewById(R.id.app_pay_record);

        mApp_about_layout.setOnClickListener(this);
        app_pay_record.setOnClickListener(this);

        ImageView imgUserSource = rootView.findViewById(R.id.soure_layout);
        imgUserSource.setOnClickListener(this);

        btnSigin = rootView.findViewById(R.id.iv_sigin);
        btnSigin.setOnClickListener(this);
        // The sign button starts hidden and no code in this file makes it visible.
        btnSigin.setVisibility(View.GONE);

        extraMenuLayout.setOnClickListener(this);
        imgUserHeader.setOnClickListener(this);
        myFavourite.setOnClickListener(this);
        myRecentlyWatch.setOnClickListener(this);
        mCardBagLayout.setOnClickListener(this);
        mOfflineLayout.setOnClickListener(this);
        mReserve.setOnClickListener(this);
        imgHomeRightSetting.setOnClickListener(this);

        mTv_show_person_soure = rootView.findViewById(R.id.tv_show_person_soure);
        mTaskTV = rootView.findViewById(R.id.fragment_home_personal_task_tv);
        mTaskTV.setOnClickListener(this);
        mEnter_shopping_layout = rootView.findViewById(R.id.enter_shopping_layout);
        mEnter_shopping_layout.setOnClickListener(this);

        //直播布局
        plug_flow_layout = rootView.findViewById(R.id.plug_flow_layout);
        plug_flow_layout.setOnClickListener(this);
        // VIP labels are filled right away from the cached user type; later ServiceUserType events
        // call updateVipState again.
        updateVipState();
    }

    /**
     * 显示金鹿等状态。
     */
    private void updateVipState() {
        TextView mUserMarkTV = rootView.findViewById(R.id.txt_vip_user_mark);
        TextView mUserTimeTV = rootView.findViewById(R.id.txt_expire_time);
        ServiceUserType serviceUserType =
                ConstantCache.getInstance().getServiceUserType();
        switch (serviceUserType.getVipType()) {
            case 0://非vip
                mUserMarkTV.setVisibility(View.GONE);
                mUserTimeTV.setVisibility(View.GONE);
                break;
            case 1://银鹿vip
                mUserMarkTV.setVisibility(View.VISIBLE);
                mUserTimeTV.setVisibility(View.VISIBLE);
                mUserTimeTV.setText(expireTime(ConstantCache.getInstance().getServiceUserType()));
                mUserMarkTV.setText("银鹿会员");
                HomeActionBarManager.getInstance().updateVipStatus(2);
                break;
            case 2://金鹿vip
                mUserMarkTV.setVisibility(View.VISIBLE);
                mUserTimeTV.setVisibility(View.VISIBLE);
                mUserTimeTV.setText(expireTime(ConstantCache.getInstance().getServiceUserType()));
                mUserMarkTV.setText("金鹿会员");
                HomeActionBarManager.getInstance().updateVipStatus(20);
                break;
        }
    }

    /**
     * 转换时间戳会员的到期时间
     */
    private String expireTime(ServiceUserType serviceUserType) {
        return "到期时间: " + TimeUtil.getFormatedDateTimeStr(serviceUserType.getExpireTime(),
                "yyyy-MM-dd");
    }

    /**
     * 按保存的状态显示直播布局
     */
    private void showPlugFlowLayout() {
        if (mmkv.decodeBool("isshow_plugflow_layout")) {
            plug_flow_layout.setVisibility(View.VISIBLE);
        } else {
            plug_flow_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The extra menu row is shown only when the user is logged in and a non-empty menu is stored.
     * The filtered array kept in extraMenuBeen is what the click handler opens.
     */
    private void showExtraMenu() {
        extraMenuBeen = PreferencesUtils.getExtraMenu(WiseTVClientApp.getInstance());
        Log.d(TAG, "showExtraMenu: ");
        // When logged out or no menu is stored, the row is hidden but extraMenuBeen still holds
        // the unfiltered stored array.
        if (PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).isLogIn() && null != extraMenuBeen) {
            if (extraMenuBeen.length != 0) {
                extraMenuLayout.setVisibility(View.VISIBLE);//显示隐藏的布局
                // The stored menu is read a second time and filtered, so extraMenuBeen ends up
                // without the named entry.
                extraMenuBeen = removeNoUsefulExtraByName(PreferencesUtils.getExtraMenu(WiseTVClientApp.getInstance()), "灰度发布");
            } else {
                extraMenuLayout.setVisibility(View.GONE);
            }
        } else {
            extraMenuLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Removes only the first entry whose name equals removeName and keeps all later matches, plus
     * every other entry, in order. Example: names [A, X, B, X] with X removed gives [A, B, X].
     * With no match it returns a copy of the input. A null item name throws here.
     */
    private ExtraMenuBean[] removeNoUsefulExtraByName(ExtraMenuBean[] menuList, String removeName) {
        ArrayList<ExtraMenuBean> list = new ArrayList<>();
        boolean hasRemove = false;
        for (int i = 0; i < menuList.length; i++) {
            if (!hasRemove && menuList[i].getItemName().equals(removeName)) {
                hasRemove = true;
                continue;
            } else {
                list.add(menuList[i]);
            }
        }
        return list.toArray(new ExtraMenuBean[0]);
    }

    @Override
    public void onClick(View v) {

        // Only presses made by touch get through; a programmatic performClick on a view that is
        // not pressed does nothing.
        if (!v.isPressed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.invite_layout:
                // The number passed with each permission check is given as it stands. When the
                // check fails the handler returns at once and the target page is not opened.
                if (UserPermissionManager.getInstance().getUserPermission(
                        homeActivity,
                        UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN,
                        25)) {
                    homeActivity.showVideoCouponInviteFragment();
                } else {
                    return;
                }
                break;
            // Opens the mall without a permission check; turnToMall decides between a configured
            // address and a requested one.
            case R.id.enter_shopping_layout: {
                turnToMall();
                break;
            }
            case R.id.fragment_home_personal_task_tv:
                if (UserPermissionManager.getInstance().getUserPermission(
                        homeActivity,
                        UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN,
                        73)) {
                    turnToSign(true);
                } else {
                    return;
                }
                break;
            // The break sits inside the true branch and the false branch returns, so control never
            // falls into the next case.
            case R.id.soure_layout:
                if (UserPermissionManager.getInstance().getUserPermission(
                        homeActivity,
                        UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN,
                        73)) {
                    turnToSign(false);
                    break;
                } else {
                    return;
                }
            // Only shows a toast; the button it belongs to is kept hidden in initView.
            case R.id.iv_sigin:
                ToastUtil.showMsg("立即签到");
                break;

            case R.id.app_pay_record:
                // When logged out, a login dialog is shown and a listener is set that opens the
                // payment record only after a successful login.
                if (!WiseTVClientApp.getInstance().getMainActivity().isLogin()) {//未登录
                    WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
                    WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
                        @Override
                        public void loginSuccess() {
                            PaymentRecordActivity.startAt(homeActivity);
                        }

                        @Override
                        public void loginFailed() {
                            ToastUtil.showMsg("登录失败，请重试");
                        }
                    });
                } else {
                    PaymentRecordActivity.startAt(homeActivity);
                }
                break;

            case R.id.app_about_layout:
                if (UserPermissionManager.getInstance().getUserPermission(
                        homeActivity,
                        UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN,
                        25)) {
                    homeActivity.showAboutFragment();
                } else {
                    return;
                }
                break;
            case R.id.imgHomeRightSetting:
                startSettingActivity();
                WiseTv4AnalyticsUtils.getInstance().accessSettingFromRightMenu();
                break;
            case R.id.my_upload_video_layout:
                homeActivity.showUploadPaikeFragment();
                WiseTv4AnalyticsUtils.getInstance().myUpLoadClickEvent();
                break;
            case R.id.my_own_favourite:
                // Here the permission check uses the app's main activity instead of homeActivity
                // and a different permission type from the other gated entries.
                if (UserPermissionManager.getInstance().getUserPermission(
                        WiseTVClientApp.getInstance().getMainActivity(),
                        UserPermissionManager.UserPermission.PERMISSION_LOGIN,
                        34)) {
                     homeActivity.showFavoriteFragment();
                    WiseTv4AnalyticsUtils.getInstance().myFavoriteClickEvent();
                } else {
                    return;
                }
                break;
            case R.id.my_own_recently_watched:
                homeActivity.showRecordFragment();
                WiseTv4AnalyticsUtils.getInstance().recentWatchClickEvent();
                break;

            case R.id.my_offline_layout:
                homeActivity.showOfflineMainFragment();
                WiseTv4AnalyticsUtils.getInstance().myOfflineClickEvent();
                break;
            case R.id.my_own_cardbag:
                if (UserPermissionManager.getInstance().getUserPermission(
                        homeActivity,
                        UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN,
                        25)) {
                    homeActivity.showCardBagMainFragment();
                } else {
                    return;
                }
                break;
            case R.id.my_schedule_layout:
                homeActivity.showScheduleMainFragment();
                WiseTv4AnalyticsUtils.getInstance().myReserveClickEvent();
                break;
            case R.id.plug_flow_layout: //直播布局
                // Uses getContext(), which is null once detached; clicks only arrive while the
                // view is attached.
                getContext().startActivity(new Intent(homeActivity, PlugFlowActivity.class));
                break;
            case R.id.imgUserHeader:
                startUserActivity();
                break;
            case R.id.extraMenu_layout: {
                // The first entry of the filtered menu that showExtraMenu kept is opened.
                // An empty or missing menu makes the click do nothing.
                ExtraMenuBean[] extraMenu = extraMenuBeen;
                if (null == extraMenu || extraMenu.length <= 0) {
                    return;
                }
                WiseTVClientApp.getInstance().getMainActivity().onClickExtraMenu(extraMenu[0]);
                break;
            }
            case R.id.video_coupon_layout:

                // A visible red point means an unseen coupon state. Its controller timestamp is
                // saved under the user's id before hiding, and only when a user id exists. The
                // page opens in every case.
                if (mVideoCouponRedPoint.getVisibility() == View.VISIBLE) {
                    UserInfo mUserInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()
                            .getApplicationContext());
                    if (mUserInfo != null && !StringUtils.isEmpty(mUserInfo.getId())) {
                        PreferencesUtils.saveCouponRedPointTimestamp(WiseTVClientApp.getInstance()
                                        .getApplicationContext(), mUserInfo.getId(),
                                HomePersonalRedPointController.getInstance()
                                        .getCouponRedPointTimestamp());
                    }
                }
                mVideoCouponRedPoint.setVisibility(View.GONE);
                homeActivity.showVideoCoupon(false);
                break;
        }
    }

    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onRightBtnClick() {

    }

    @Override
    public void onFirstRadioClick() {

    }

    @Override
    public void onSecondRadioClick() {

    }

    @Override
    public void onThirdRadioClick() {

    }

    /**
     * Hides both the main activity's top view and the shared toolbar. It is repeated on un-hide
     * because another fragment may have shown them.
     */
    @Override
    public void initActionBar() {
        WiseTVClientApp.getInstance().getMainActivity().hideTopView();
        AppToolbarManager.getInstance().hideToolbar();
    }

    /**
     * Adds nothing to the parent's back handling.
     */
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * A logged-out user gets the login dialog. A logged-in user is sent to LoginActivity, the
     * activity this page uses for the account view.
     */
    private void startUserActivity() {

        if (!WiseTVClientApp.getInstance().getMainActivity().isLogin()) {
            WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    private void startSettingActivity() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    /**
     * 根据登录状态显示昵称和头像
     */
    private void setLoginOrNotUI() {

        userInfo = PreferencesUtils.getUserInfo(getActivity());
        W4Log.d(TAG, userInfo.toString());
        if (null != userInfo && userInfo.isLogIn()) {

            txtNikeName.setText(userInfo.getNick());

            UserHeaderLoadUtil.getInstance().loadUserHeader(imgUserHeader, false, null);
        } else {
            imgUserHeader.setImageResource(R.drawable.user_header);
        }
    }

    /**
     * On success the bean is always stored, but views change only when the bean and views exist. A
     * today-signed value of "1" picks the signed-in text; any other value picks the sign-now text.
     * The credit total is shown as text. On failure only the task label is hidden, and the old
     * bean and credit text stay.
     */
    private void getScoreNum() {
        ScoreRequest request = new ScoreRequest();
        request.getSignInInfo(new ScoreRequest.ResultListener<ScoreSignInBean>() {
            @Override
            public void onResultSuccess(ScoreSignInBean bean) {
                mScoreSignInBean = bean;
                if (mScoreSignInBean != null && mTaskTV != null) {
                    mTaskTV.setVisibility(View.VISIBLE);
                    if (bean.getTodaySigned().equals("1")) {
                        mTaskTV.setText(WiseTVClientApp.getInstance().getString(R.string.sign_in_info_has_sign_in));
                    } else {
                        mTaskTV.setText(WiseTVClientApp.getInstance().getString(R.string.score_immediately_signin));
                    }

                    mTv_show_person_soure.setVisibility(View.VISIBLE);
                    mTv_show_person_soure.setText(mScoreSignInBean.getCreditsTotal() + "");
                }
            }

            @Override
            public void onResultFailed(String msg) {
                if (mTaskTV != null) {
                    mTaskTV.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Only the VIDEO_COUPON type shows a point; every other type is ignored, and hiding happens on
     * pause, on hide, or on click.
     */
    @Override
    public void redPointUpdate(HomePersonalRedPointController.RedPointType type) {
        switch (type) {
            //只展示视频券的红点
            case VIDEO_COUPON: {
                mVideoCouponRedPoint.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Without a thread mode EventBus delivers on the posting thread, so refresh hops to the UI
     * thread itself.
     */
    @Subscribe
    public void refreshCoupon(CouponUserBean bean) {
        refresh(bean);
    }

    /**
     * isDetached guards the view lookups in updateVipState for events that arrive after the
     * fragment was removed.
     */
    @Subscribe
    public void refreshUser(ServiceUserType status) {
        if(!isDetached()){
            updateVipState();
        }
    }
    private void refresh(CouponUserBean couponUserBean) {
        // The bean is stored and the row's listener set together on the UI thread. The row becomes
        // visible and clickable only after the first coupon event, and an empty name falls back to
        // a fixed title.
        homeActivity.runOnUiThread(() -> {
            mCouponUserBean = couponUserBean;
            my_own_coupon.setVisibility(View.VISIBLE);
            my_own_coupon.setOnClickListener(v -> {
                homeActivity.switchToWebDetail(mCouponUserBean.getUrl(), TextUtils.isEmpty(mCouponUserBean.getName()) ? "我的优惠券" : mCouponUserBean.getName());
            });
            ImageLoader.getInstance().displayImage(mCouponUserBean.getIcon(),
                    icon_coupon, HomeConfig.getInstance().getmLoadImageOptions());
        });
    }

    /**
     * 进入积分查询或者签到页面
     *
     * checkSignedState = false, 展示积分查询页面
     * checkSignedState = true, 今日已签到则展示积分查询页面，否则进入签到页面
     */
    private void turnToSign(boolean checkSignedState) {
        if (!checkSignedState) {
            turnToDetail();
        } else {
            boolean hasSigedToday = mScoreSignInBean != null && mScoreSignInBean.getTodaySigned().equals("1");
            if (hasSigedToday) {//判断是否签到
                //签到后，直接进入积分查询页面
                turnToDetail();
            } else {
                if (null != mScoreSignInBean) turnToSign();
            }
        }
    }

    /**
     * dealString returns an empty string when logged out or the configured address can't be
     * parsed. In that case the mall address is requested with the user id, and both failure paths
     * show the same toast.
     */
    private void turnToMall() {
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        String openId = userInfo.getId();
        String urlMall = WiseTVClientApp.getInstance().getConfigUrlMall();
        urlMall = dealString(urlMall);
        if (!urlMall.isEmpty()) {
            WiseTVClientApp.getInstance().getMainActivity().showScoreMallMainFragment(urlMall);
        } else {//需要动态去请求商城的url
            ScoreMallRequest.getUrlRequest(openId, null, new ScoreMallUrlListener() {
                @Override
                public void onUrlSuccess(String url) {
                    WiseTVClientApp.getInstance().getMainActivity().showScoreMallMainFragment(url);
                }

                @Override
                public void onUrlFail() {
                    ToastUtil.showMsg("进入商城地址失败");
                }

                @Override
                public void onNetError() {
                    ToastUtil.showMsg("进入商城地址失败");
                }
            });
        }

    }

    /**
     * Prefers the configured sign address with user parameters added. If that comes out empty, the
     * address from the last sign-in bean is used, so callers must make sure mScoreSignInBean is
     * non-null; turnToSign(boolean) checks this.
     */
    private void turnToSign() {
        String urlSign = WiseTVClientApp.getInstance().getConfigUrlSign();
        urlSign = dealString(urlSign);
        if (urlSign.isEmpty()) {//配置地址不可用时，使用签到信息中的地址
            WiseTVClientApp.getInstance().getMainActivity().switchToSingnInWebView(mScoreSignInBean.getUrl(), "立即签到");
        } else {
            WiseTVClientApp.getInstance().getMainActivity().switchToSingnInWebView(urlSign, "立即签到");
        }

    }


    /**
     * A usable configured detail address opens in a web view; an empty result falls back to the
     * native score page with false passed in.
     */
    private void turnToDetail() {
        String urlSignDetail = WiseTVClientApp.getInstance().getConfigUrlSignDetail();
        urlSignDetail = dealString(urlSignDetail);
        if (urlSignDetail.isEmpty()) {
            homeActivity.showScoreMainFragment(false);
        } else {
            WiseTVClientApp.getInstance().getMainActivity().switchToSingnInWebView(urlSignDetail, "领取积分");
        }
    }

    /**
     * 已登录时为地址附加用户的 openId 和 phone 参数，未登录或解析失败时返回空串
     */
    private String dealString(String urlStr) {
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        try {
            // isLogin() is the inherited login check; with it false, or no stored user, the result
            // is empty and callers take their fallback path.
            if (isLogin() && null != userInfo) {
                URL url = new URL(urlStr);
                Map<String, String> mapQuery = new HashMap<String, String>();
                // A missing query makes getQuery() null, and a parameter without '=' makes index 1
                // out of bounds. Both throw into the catch and yield an empty string, so only
                // addresses whose every parameter is key=value pass.
                String[] paramArray = url.getQuery().split("&");
                for (String param : paramArray) {
                    String[] paramdetail = param.split("=");
                    mapQuery.put(paramdetail[0], paramdetail[1]);
                }
                // Existing openId or phone parameters are overwritten, and a repeated key keeps
                // its last value.
                mapQuery.put("openId", userInfo.getId());
                mapQuery.put("phone", userInfo.getUserName());
                StringBuilder finalUrlStr = new StringBuilder();
                // Only protocol, host, explicit port, path and query are rebuilt, so any fragment
                // or user-info part of the address is dropped. Parameters come out in HashMap
                // order, not input order. Example: query "a=1&b=2" turns into a, b, openId and
                // phone in any order.
                finalUrlStr.append(url.getProtocol()).append("://").append(url.getHost());
                if (url.getPort() != -1) {
                    finalUrlStr.append(":").append(url.getPort());
                }
                finalUrlStr.append(url.getPath()).append("?");
                Set<Map.Entry<String, String>> entries = mapQuery.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    finalUrlStr.append(key).append("=").append(value).append("&");
                }
                // Every parameter was followed by '&', so cutting the last character removes the
                // trailing one; the map always holds at least openId and phone, so the string ends
                // in '&'.
                return finalUrlStr.toString().substring(0, finalUrlStr.length() - 1);
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Called from onCreateView but has an empty body, so it changes nothing.
     */
    private void showVersionCode() {
    }

}
