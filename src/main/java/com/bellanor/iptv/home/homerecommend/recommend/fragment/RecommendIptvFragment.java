/*
 * Shows the IPTV home screen as a banner plus category sections in a RecyclerView with
 * pull-to-refresh. When the view is created it puts the action bar into VIP mode, builds the views
 * and adapter, then starts two separate requests, one for the banner and one for the category
 * data; a pull-to-refresh starts both again. Results go into the adapter, whose click callbacks
 * send "web" items to HomeActivity as URIs and other items to AuthenticationAndPlayUntil. A
 * section's "more" button asks the parent HomeRecommendFragment to switch sub-category, and its
 * refresh button fetches a new page whose items replace that one section. The swipe spinner is
 * turned on only by the main-data request and turned off by its callbacks and by the
 * section-refresh callbacks.
 */
package com.bellanor.iptv.home.homerecommend.recommend.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.activity.pay.PayVipActivity;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendIptvFragmentAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendMainFragmentAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecVodsRefrushList;
import com.bellanor.iptv.home.homerecommend.recommend.request.RecommendMainFragmentRequest;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homevip.utils.VipUtils;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.home.request.CategoryRequest;
import com.bellanor.iptv.home.request.IptvBannerNewBean;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.utils.PreferencesUtils;

import java.util.List;

/**
 * IPTV首页一级分类
 */

public class RecommendIptvFragment extends AbstractHomeFragment implements SwipeRefreshLayout.OnRefreshListener  {

    //权限是否去订购
    public final int NOT_BIND_IPTV=1;//未激活去开通iptv用户
    /**
     * Values for User_Show_Statue: 1 not activated, 2 activated without a subscription, 3
     * subscribed.
     */
    public final int Bing_Iptv_Not_Buy_Vip=2;//激活未订购去开通平台用户
    public final int User_Vip=3;//激活已购买iptv用户
    /**
     * Starts in the not-activated state; nothing in this class changes it.
     */
    public int User_Show_Statue=NOT_BIND_IPTV;

    public static RecommendIptvFragment newInstance() {
        return new RecommendIptvFragment();
    }

    private View mRootView;
    private  RefreshLvLayout mRefreshLayout;
    private RecyclerView mContentRecycler;
    private RecommendIptvFragmentAdapter mRecommendIptvFragmentAdapter;

    /**
     * Both request objects are created with the fragment, so they already exist when onViewCreated
     * starts its requests.
     */
    private CategoryRequest mCategoryRequest=new CategoryRequest();
    private RecommendMainFragmentRequest mRecommendMainFragmentRequest =new RecommendMainFragmentRequest();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_recommend_iptv, container, false);

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before the two requests below, because their callbacks call
        // mRecommendIptvFragmentAdapter, which initViews creates.
        initActionBar();
        initViews();
        getRecommendIptvBannerData();
        // Null because the first load has no section refresh button to stop animating.
        getRecommendIptvAndCategoryData(null);
    }

    private void getRecommendIptvBannerData(){
        mCategoryRequest.getIptvPosterBannerNew(new CategoryRequest.RequestIptvPosterBannerNewCallBack() {
            @Override
            public void onRequestIptvPosterBannerNewSuccess(IptvBannerNewBean iptvBannerNewBean, String text) {
                // On failure the callback does nothing, so whatever banner the adapter already has
                // stays on screen.
                mRecommendIptvFragmentAdapter.updateBanner(iptvBannerNewBean);
            }

            @Override
            public void onRequestIptvPosterBannerNewFail() {

            }
        });
    }

    //第一次调用和刷新
    private void getRecommendIptvAndCategoryData(final ImageView imageView) {
        if (mRecommendMainFragmentRequest ==null){
            return;
        }
        // The spinner is shown before the request, and both the success and failure callbacks turn
        // it off again.
        refreshSwipeUI(true);
        mRecommendMainFragmentRequest.getIptvMainData(new RecommendMainFragmentRequest.RequestIptvMainDataCallback() {
            @Override
            public void onRequestIptvDataSuccess(RecommendHomeRecCategoryBean recommendHomeRecCategoryBean, String msg) {
                clearRefreshBtnAnim(imageView);
                refreshSwipeUI(false);

                List<RecommendHomeRecCategoryBean.VodsBean> vodsBeanList =recommendHomeRecCategoryBean.getVods();
                // The adapter is updated only when msg is non-empty and there is at least one
                // section; otherwise the earlier content stays on screen.
                if(!TextUtils.isEmpty(msg)&&(vodsBeanList!=null&&!vodsBeanList.isEmpty())){
                    refreshRecommendAndCategoryHomeRecUI(recommendHomeRecCategoryBean);
                }
            }

            @Override
            public void onRequestIptvDataFail() {
                clearRefreshBtnAnim(imageView);
                refreshSwipeUI(false);

            }
        });
    }


    private void refreshRecommendAndCategoryHomeRecUI(RecommendHomeRecCategoryBean recommendHomeRecCategoryBean){
            mRecommendIptvFragmentAdapter.updateData(recommendHomeRecCategoryBean);
    }


    //清除刷新按钮动画
    private void clearRefreshBtnAnim(final ImageView imageView){
        if(imageView!=null){
            imageView.clearAnimation();
        }
    }

    //更新SwipeRefresh状态
    private void refreshSwipeUI(boolean isRefresh){
        if(mRefreshLayout!=null){
            // Changes the spinner only when its state differs from the one requested; for example,
            // asking for true while it is already refreshing does nothing.
            if(!mRefreshLayout.isRefreshing()&&isRefresh){
                mRefreshLayout.setRefreshing(true);
            }else if(mRefreshLayout.isRefreshing()&&!isRefresh){
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void initViews() {
        mContentRecycler = mRootView.findViewById(R.id.recommend_iptv_recycler);
        mRefreshLayout =mRootView.findViewById(R.id.swipe_refresh_widget_iptv);
        //下拉刷新布局的监听
        mRefreshLayout.setOnRefreshListener(this);
        // Created here and used by every request callback, so it must exist before any request is
        // started.
        mRecommendIptvFragmentAdapter = new RecommendIptvFragmentAdapter();
        LinearLayoutManager mManagerDefault = new LinearLayoutManager(getContext());
        mContentRecycler.setLayoutManager(mManagerDefault);
        mContentRecycler.setAdapter(mRecommendIptvFragmentAdapter);
        // The listener type comes from RecommendMainFragmentAdapter, and it carries items of both
        // the older RecommendHomeRecBean shape and the section shape.
        mRecommendIptvFragmentAdapter.setListener(new RecommendMainFragmentAdapter.RecommendVideoClickListener() {
            @Override
            public void onClick(int position, RecommendHomeRecBean.DataBean dataBean) {
                // A "web" item opens its content URL in the host activity; the cast means this
                // fragment must be attached to a HomeActivity.
                if (dataBean.getMediaType().equals("web")) {
                    ((HomeActivity) getActivity()).handleURIContent(Uri.parse(dataBean.getContentUrl()), dataBean.getName());
                } else {
                    // isAuth is passed as both the first and last argument, and the item id
                    // identifies the content.
                    AuthenticationAndPlayUntil.handleOnVodItemClick(dataBean.isAuth(), null, null, dataBean.getMediaType(), null, dataBean.getId(), false, null, dataBean.isAuth());
                }
            }

            @Override
            public void onClick(int position, RecommendHomeRecCategoryBean.VodsBean.DataBeanX dataBeanX) {
                // DataBeanX.getMediaType never returns null, so calling equals on it cannot throw
                // here.
                if (dataBeanX.getMediaType().equals("web")) {
                    ((HomeActivity) getActivity()).handleURIContent(Uri.parse(dataBeanX.getContentUrl()), dataBeanX.getContentName());
                } else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(dataBeanX.isAuth(), null, null, dataBeanX.getMediaType(), null, dataBeanX.getContentId(), false, null, dataBeanX.isAuth());
                }
            }

            @Override
            public void onClickMoreBtn(String categoryId) {
                // Finds the HomeRecommendFragment through FrameWorkManager by its handler class
                // name and asks it to show the category; if any step of the lookup or the cast
                // fails, the exception is only printed and the click does nothing.
                try {
                    ((HomeRecommendFragment) FrameWorkManager.getInstance().getNodeByHandlerName
                            (HomeRecommendFragmentHandler.class.getName()).getmHandler().getFragment()).switchSubCategoryFragment(categoryId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onIteamBannerClick(RecommendHomeRecCategoryBean.VodsBean.BannerBean bannerBean) {
                // The literal comes first because BannerBean.getMediaType can return null.
                if ("web".equals(bannerBean.getMediaType())) {
                    ((HomeActivity) getActivity()).handleURIContent(Uri.parse(bannerBean.getContentUrl()), bannerBean.getContentName());
                } else {
                    AuthenticationAndPlayUntil.handleOnVodItemClick(bannerBean.isAuth(), null, null, bannerBean.getMediaType(), null, bannerBean.getContentId(), false, null, bannerBean.isAuth());
                }
            }

            // postion is the adapter position of the section that will be replaced; page, num and
            // posterType are passed to the request unchanged.
            @Override
            public void onRefrushmore(ImageView imageButton, String categoryId, final int postion, int page, int num, int posterType) {
                //刷新按钮旋转动画
                if (imageButton!=null){
                    // Loaded with the application context; the linear interpolator keeps the
                    // rotation at a constant speed.
                    Animation operatingAnim = AnimationUtils.loadAnimation(WiseTVClientApp.getInstance(), R.anim.anim_round_refresh);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    imageButton.startAnimation(operatingAnim);
                    // Without a category id no request is sent and the animation stops at once;
                    // with a null button, the click does nothing at all.
                    if(categoryId!=null){
                        getRecommendMainVodRefrushData(categoryId,imageButton,postion,page,num,posterType);
                    }else{
                        clearRefreshBtnAnim(imageButton);
                    }
                }
            }
        });

    }


    //获取点击刷新的VOD数据
    private void getRecommendMainVodRefrushData(String categoryId, final ImageView imageButton, final int postion, int page,int num,int posterType){
        if (mRecommendMainFragmentRequest ==null){
            return;
        }
        // Of the callbacks below, only the vods-refresh success and error callbacks act; the
        // others are empty.
        mRecommendMainFragmentRequest.requestRecommendMainFragmentVodRefrushData(new RecommendMainFragmentRequest.RequestRecommendCallback() {
            @Override
            public void onRequestRecommendSuccess(String msg, List<RecommendHomeRecBean.DataBean> dataBeanList) {

            }

            @Override
            public void onRequestRecommendAndCategorySuccess(String msg, RecommendHomeRecCategoryBean recommendHomeRecCategoryBean) {

            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushSuccess(String msg, List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> dataBeanList, int posterType) {
                // Stops the rotation that onRefrushmore started on the same button.
                clearRefreshBtnAnim(imageButton);
                // Also hides the swipe spinner if it is showing, whichever request started it.
                refreshSwipeUI(false);
                // An empty result leaves the section's current items in place.
                if(!TextUtils.isEmpty(msg)&&(dataBeanList!=null&&!dataBeanList.isEmpty())){
                    refreshRecommendHomeVodUI(dataBeanList,postion,posterType);
                }
            }

            @Override
            public void onRequestRecommendError() {

            }

            @Override
            public void onRequestRecommendMainFragemntCategoryForVodsRefrushError() {
                clearRefreshBtnAnim(imageButton);
                refreshSwipeUI(false);
            }

        },categoryId,page,num,posterType);
    }

    //刷新Video MORE 的数据;
    private void refreshRecommendHomeVodUI( List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> dataBeanList , int position, int postType){
        // The adapter replaces the items of the section at position, using postType for the poster
        // layout.
        mRecommendIptvFragmentAdapter.updateRecommendVodPostionData(dataBeanList,position,postType);
    }

    /**
     * These action-bar callbacks, like the ones below, do nothing on this screen.
     */
    @Override
    public void onFirstRadioClick() {

    }

    @Override
    public void onSecondRadioClick() {

    }

    @Override
    public void onThirdRadioClick() {

    }

    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onRightBtnClick() {

    }

    @Override
    public void initActionBar() {
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_VIP);
        // A logged-in user goes straight to PayVipActivity; otherwise the main activity's login
        // dialog is shown, and only a successful login then opens the pay screen.
        HomeActionBarManager.getInstance().setOnVipBugClickListener(() -> {
            if (isLogin()) {
                startActivity(new Intent(getContext(), PayVipActivity.class));
            } else {
                WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
                // Set after the dialog is shown, so it must be registered before the user finishes
                // logging in; a failed login does nothing.
                WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
                    @Override
                    public void loginSuccess() {
                        startActivity(new Intent(getContext(), PayVipActivity.class));
                    }

                    @Override
                    public void loginFailed() {

                    }
                });
            }
        });
        // Refreshes the VIP status each time this action bar setup runs.
        updateActionBarStatus();
    }

    @Override
    public boolean isLogin() {
        UserInfo userInfo = PreferencesUtils.getUserInfo(getActivity());
        // Missing stored user info counts as logged out.
        return userInfo != null && userInfo.isLogIn();
    }

    @Override
    public void onRefresh() {
        // Runs both requests again, the same as the first load, with no refresh button to animate.
        getRecommendIptvBannerData();
        getRecommendIptvAndCategoryData(null);
    }

    private void updateActionBarStatus() {
        VipUtils.getInstance().refreshVipStatus();
    }




}
