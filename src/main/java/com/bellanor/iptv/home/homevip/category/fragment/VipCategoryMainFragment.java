/*
 * Hosts the VIP category pages. newInstance stores a type name and a category id as arguments, and
 * onCreate copies them into fields. A VipCategoryFragmentManager is created lazily from those
 * fields and does the child work: showing the current page, popping the back stack and switching
 * pages from cache. onCreateView sets the action bar and then asks the manager to show its current
 * page. onCreate must run before the manager's first use, because the manager receives both values
 * only when it is constructed.
 */
package com.bellanor.iptv.home.homevip.category.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategorySubPageFragment;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homevip.HomeVipFragment;
import com.bellanor.iptv.home.homevip.category.manager.VipCategoryFragmentManager;
import com.bellanor.iptv.home.homevip.utils.VipUtils;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeVipFragmentHandler;
import com.bellanor.iptv.utils.PreferencesUtils;

public class VipCategoryMainFragment extends CategoryBaseMainFragment {

    /**
     * 是否是vip
     */
    private boolean isVip = false;

    private String mTypeName;
    private String mCategoryId;
    private VipCategoryFragmentManager categoryFragmentManager;

    private View rootView;
    /**
     * The argument keys "type" and "categoryId" must match the keys that onCreate reads back.
     */
    public static VipCategoryMainFragment newInstance(String typeName,String categoryId) {
        VipCategoryMainFragment fragment = new VipCategoryMainFragment();
        Bundle args = new Bundle();
        args.putString("type",typeName);
        args.putString("categoryId",categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance. getArguments() returns null for a fragment
        // built another way, and these reads would then throw.
        mTypeName = getArguments().getString("type");
        mCategoryId = getArguments().getString("categoryId");
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the inflated root does not take its layout params from container.
        rootView =  inflater.inflate(R.layout.vip_category_main_fragment,null);
        initActionBar();
        // Runs after initActionBar, so the child page is shown once the recommend-mode action bar
        // has been applied.
        getCategoryFragmentManager().showCurrentFragment();


        return rootView;
    }

    public void initActionBar() {
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
        updateActionBarStatus();

        // Only a CategorySubPageFragment child applies its own action bar, and it does so after
        // the recommend mode, so its settings override that mode.
        if (getCategoryFragmentManager().getCurrentFragment() instanceof CategorySubPageFragment) {
            getCategoryFragmentManager().getCurrentFragment().initActionBar();
        }
    }

    /**
     * 判断用户是否登陆
     */
    public boolean isLogin() {
        // Returns false both when no user info is stored and when the stored user is not logged
        // in.
        UserInfo userInfo = PreferencesUtils.getUserInfo(getActivity());
        if (userInfo != null && userInfo.isLogIn()) {
            return true;
        }
        return false;
    }

    @Override
    public void refreshActionBar() {
        // Posting defers initActionBar to the app handler's queue, so it runs after the current
        // work instead of inside this call.
        WiseTVClientApp.getInstance().getHandler().post(() -> VipCategoryMainFragment.this.initActionBar());

    }

    public VipCategoryFragmentManager getCategoryFragmentManager() {
        // The manager is built on first call and then reused. Because it captures mTypeName and
        // mCategoryId at that moment, any call before onCreate would give it null values.
        if(categoryFragmentManager == null)
        {
            categoryFragmentManager = new VipCategoryFragmentManager(this,mTypeName,mCategoryId);
        }
        return categoryFragmentManager;
    }

    /**
     * 拦截返回键
     *
     */
    public boolean handleBackPressed() {
        // The manager's result tells the caller whether the back press was consumed by this
        // fragment's own back stack.
        return getCategoryFragmentManager().popBackStack();
    }

    @Override
    public void showHomeParentTitleView(boolean isShow) {
        // Finds the parent fragment through the framework node registered under
        // HomeVipFragmentHandler's class name. The cast assumes that handler's fragment is a
        // HomeVipFragment.
        HomeVipFragment homeVipFragment = (HomeVipFragment)FrameWorkManager.getInstance().getNodeByHandlerName(
                HomeVipFragmentHandler.class.getName()).getmHandler().getFragment();
        homeVipFragment.showTitleView(isShow);
    }

    @Override
    public void changeFragmentByCache(CategoryBaseFragment fragment, boolean isShowPreviews) {
        getCategoryFragmentManager().changeFragmentByCache(fragment,isShowPreviews);
    }

    /**
     * 更新购买按钮的状态，同时更新actionBar状态
     */
    private void updateActionBarStatus(){
        // VipUtils does the refresh; this method adds nothing beyond that call.
        VipUtils.getInstance().refreshVipStatus();
    }

    /**
     * 1、用户未绑定IPTV
     */
    public final int NOT_BIND_IPTV = 1;
    /**
     * 2、用户已绑定IPTV 未购买
     */
    public final int Bing_Iptv_Not_Buy_Vip = 2;
    /**
     * 3、用户已绑定IPTV 并且已经购买vip
     */
    public final int User_Vip = 3;
    /**
     * 当前状态，取值范围1，2，3
     */
    public int User_Show_Statue = NOT_BIND_IPTV;
}
