/*
 * Hosts the IPTV tab of the home recommend page and keeps at most one live instance of itself,
 * handed out by newInstance and released in onDestroy. onCreateView inflates the container layout,
 * switches the shared action bar to VIP mode, and asks its RecommendChildIptvFragmentManager to
 * show the current child fragment. The manager is built lazily on the child FragmentManager, and
 * back presses and child switches are passed on to it. The VIP button opens the payment screen,
 * asking for login first when the stored user is not logged in.
 */
package com.bellanor.iptv.home.homerecommend.recommend.iptv;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.activity.pay.PayVipActivity;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;
import com.bellanor.iptv.home.homerecommend.recommend.main.RecommendChildBaseMainFragment;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homevip.utils.VipUtils;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.utils.PreferencesUtils;

/*
 *
 * 首页推荐栏iptv子分类页面；
 * <p>
 * 包含两个子fragment：1.iptv分类首页默认fragment；2.iptv分类展开fragment；
 */
public class RecommendChildBaseIptvFragment extends CategoryBaseMainFragment {

    /**
     * Shared by newInstance and onDestroy, and only read or written inside the class lock taken
     * there.
     */
    private static RecommendChildBaseIptvFragment recommendChildBaseMainFragment;

    public final int NOT_BIND_IPTV = 1;//未绑定运营IPTV
    public final int Bing_Iptv_Not_Buy_Vip = 2;//绑定运营IPTV未购买VIP

    public final int User_Vip = 3;// IPTV用户已购买VIP
    /**
     * Starts as NOT_BIND_IPTV, one of the three state constants above; nothing in this class
     * reassigns it.
     */
    public int User_Show_Statue = NOT_BIND_IPTV;// IPTV用户类型

    private View rootView;

    /** iptv 首页同层所有fragment管理器 */
    private RecommendChildIptvFragmentManager categoryFragmentManager;

    /**
     * Returns the same instance until it is destroyed. The lock is taken on RecommendChildBaseMainFragment.class,
     * so it is shared with any code that locks that class.
     */
    public static RecommendChildBaseIptvFragment newInstance() {
        synchronized (RecommendChildBaseMainFragment.class) {
            if (recommendChildBaseMainFragment == null) {
                recommendChildBaseMainFragment = new RecommendChildBaseIptvFragment();
            }
        }
        return recommendChildBaseMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The child FragmentManager is a new one if this instance is added again: the manager is
        // made anew for it, and the old view is let go.
        rootView = null;
        categoryFragmentManager = null;
        synchronized (RecommendChildBaseMainFragment.class) {
            // The static reference is cleared only if it still points to this instance, so
            // destroying an older instance cannot drop a newer one.
            if (recommendChildBaseMainFragment == this) {
                recommendChildBaseMainFragment = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the framework attaches the returned view to
        // the fragment container.
        rootView = inflater.inflate(R.layout.category_main_fragment, null, false);
        // The action bar is set up before the child is shown; on the first call
        // showCurrentFragment pushes a default RecommendChildIptvFragment.
        initActionBar();
        getCategoryFragmentManager().showCurrentFragment();
        return rootView;
    }

    @Override
    public void initActionBar() {
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_VIP);

        // A logged-in user goes straight to PayVipActivity; otherwise the login dialog is shown
        // and the payment screen opens only from the loginSuccess callback.
        HomeActionBarManager.getInstance().setOnVipBugClickListener(() -> {
            if (isLogin()) {
                Intent intent = new Intent(getContext(), PayVipActivity.class);
                startActivity(intent);
            }
            else {
                WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
                // The result listener is registered on the main activity right after the dialog is
                // shown; a failed login does nothing.
                WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
                    @Override
                    public void loginSuccess() {    // login success
                        Intent intent = new Intent(getContext(), PayVipActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void loginFailed() {
                        // nothing
                    }
                });
            }
        });

        // update actionbar status
        updateActionBarStatus();
    }

    private void updateActionBarStatus() {
        VipUtils.getInstance().refreshVipStatus();
    }

    @Override
    public boolean isLogin() {
        // A missing stored user is treated the same as a user whose isLogIn flag is false.
        UserInfo userInfo = PreferencesUtils.getUserInfo(getActivity());
        if (userInfo == null || !userInfo.isLogIn()) {
            return false;
        }
        return true;
    }

    public RecommendChildIptvFragmentManager getCategoryFragmentManager() {
        // Because onDestroy nulls the field, the next call builds a manager bound to the current
        // child FragmentManager.
        if (categoryFragmentManager == null) {
            categoryFragmentManager = new RecommendChildIptvFragmentManager(this);
        }
        return categoryFragmentManager;
    }

    public boolean handleBackPressed() {
        // True when a child was popped; false when one or no child remains, leaving the caller to
        // handle back.
        return getCategoryFragmentManager().popBackStack();
    }

    /**
     * Finds the fragment registered under HomeRecommendFragmentHandler's class name and casts it
     * to HomeRecommendFragment to toggle the parent title.
     */
    @Override
    public void showHomeParentTitleView(boolean isSHow) {
        ((HomeRecommendFragment) FrameWorkManager.getInstance()
                .getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName()).getmHandler().getFragment())
                .showTitleView(isSHow);
    }

    /**
     * fragment 切换；
     */
    @Override
    public void changeFragmentByCache(CategoryBaseFragment fragments, boolean isFromCache) {
        getCategoryFragmentManager().changeFragmentByCache(fragments, isFromCache);
    }
}
