/*
 * Hosts the subject screens inside the home recommend area: it inflates a container view, sets the
 * action bar mode and lets a lazily built RecommendSubjectFragmentManager show, swap and pop the
 * child subject fragments. Back presses, like refreshes and action bar setup are forwarded to
 * whichever fragment that manager reports as current. Child fragments reach it through
 * getParentFragment to open sub pages and to hide the recommend title view.
 */
package com.bellanor.iptv.home.homerecommend.subject.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.subject.manager.RecommendSubjectFragmentManager;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;

public class RecommendSubjectMainFragment extends SubjectBaseFragment {
    private View rootView;
    public RecommendSubjectFragmentManager vodFragmentManager;

    public static RecommendSubjectMainFragment newInstance() {
        return new RecommendSubjectMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vod_main_fragment, null);
        initActionBar();
        // Showing the current fragment here and again on each visibility change keeps the child
        // held by the manager on screen whenever this fragment is shown.
        getVodFragmentManager().showCurrentFragment();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getVodFragmentManager().showCurrentFragment();
    }


    /**
     * Returns whatever popBackStack on the manager reports; handleBackPressed and onBackPress
     * behave the same way.
     */
    public boolean handleBackPressed() {
        return getVodFragmentManager().popBackStack();
    }

    /**
     * Built on first use, so every caller, including onCreateView, gets one manager bound to this
     * fragment.
     */
    public RecommendSubjectFragmentManager getVodFragmentManager() {
        if (vodFragmentManager == null) {
            vodFragmentManager = new RecommendSubjectFragmentManager(this);
        }
        return vodFragmentManager;
    }


    public void refreshVodListLike() {
        getVodFragmentManager().getCurrentFragment().refreshVodListLike();
    }

    public boolean onBackPress() {
        return getVodFragmentManager().popBackStack();
    }



    public void initActionBar() {
        HomeActionBarManager.getInstance()
                .setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
        // The child's own initActionBar is called only when the current child is a
        // SubjectSubPagerFragment; any other child keeps the recommend mode set just above.
        if (getVodFragmentManager().getCurrentFragment() instanceof SubjectSubPagerFragment) {
            getVodFragmentManager().getCurrentFragment().initActionBar();
        }
    }

    public void showHomeRecommendTitleView(boolean status) {
        // Finds the HomeRecommendFragment through the framework node registered under the
        // HomeRecommendFragmentHandler class name and toggles its title view; SubjectHomeFragment
        // passes false before opening a sub page.
        HomeRecommendFragment fragment = ((HomeRecommendFragment)
                FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class
                        .getName()).getmHandler().getFragment());
        fragment.showTitleView(status);
    }
}
