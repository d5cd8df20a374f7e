/*
 * Hosts the recommend tab's inner fragment stack through one process-wide instance. Each time its
 * view is built, it switches the shared action bar to recommend mode, routes its back button to
 * onBackPressed and asks a lazily created RecommendChildMainFragmentManager to show its current
 * child. Back presses and cache-based child switches are delegated to that manager, which is
 * dropped in onDestroy. The parent title is toggled by finding HomeRecommendFragment through
 * FrameWorkManager.
 */
package com.bellanor.iptv.home.homerecommend.recommend.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;
import com.bellanor.iptv.home.listener.OnBackButtonClickListener;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;

public class RecommendChildBaseMainFragment extends CategoryBaseMainFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while a view
     * exists.
     */
    private View rootView;
    private static RecommendChildBaseMainFragment recommendChildBaseMainFragment;
    /**
     * Built on first use by getCategoryFragmentManager and set to null in onDestroy, so every
     * access goes through that getter.
     */
    private RecommendChildMainFragmentManager categoryFragmentManager;

    /**
     * Returns one shared instance for the whole process. The lock makes the null check and the
     * creation a single step, so concurrent callers get the same object. Its fields other than the
     * root view, including the manager, therefore outlive any one view.
     */
    public static RecommendChildBaseMainFragment newInstance() {
        synchronized (RecommendChildBaseMainFragment.class) {
            if (recommendChildBaseMainFragment == null){
                recommendChildBaseMainFragment = new RecommendChildBaseMainFragment();
            }
        }
        return recommendChildBaseMainFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root gets no LayoutParams from a container; the
        // fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.category_main_fragment, null);
        initActionBar();
        setOnBackButtonClickListener(new OnBackButtonClickListener() {
            @Override
            public void onBackButtonClickListener(Fragment fragment) {
                onBackPressed();
            }
        });
        // If onDestroy cleared the manager, the getter builds a new one here before the current
        // child is shown.
        getCategoryFragmentManager().showCurrentFragment();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The child FragmentManager is a new one if this instance is added again: the manager is
        // made anew for it.
        categoryFragmentManager = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void initActionBar() {
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
    }

    public RecommendChildMainFragmentManager getCategoryFragmentManager() {
        if (categoryFragmentManager == null) {
            categoryFragmentManager = new RecommendChildMainFragmentManager(this);
        }
        return categoryFragmentManager;
    }

    /**
     * Returns the manager's popBackStack result unchanged; a back press does nothing else here.
     */
    public boolean handleBackPressed() {
        return getCategoryFragmentManager().popBackStack();
    }

    /**
     * Finds the node registered under HomeRecommendFragmentHandler's class name, takes its
     * handler's fragment and casts it to HomeRecommendFragment to show or hide that fragment's
     * title view.
     */
    @Override
    public void showHomeParentTitleView(boolean show) {
        ((HomeRecommendFragment)FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName()).getmHandler().getFragment()).showTitleView(show);
    }

    @Override
    public void changeFragmentByCache(CategoryBaseFragment categoryBaseFragment, boolean isFirstEnter) {
        getCategoryFragmentManager().changeFragmentByCache(categoryBaseFragment, isFirstEnter);
    }

    /**
     * The scan button is handed straight to the main activity's capture screen.
     */
    public void onRightBtnScanClick() {
        WiseTVClientApp.getInstance().getMainActivity().switchToCaptureScreen();
    }
}
