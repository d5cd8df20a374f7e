/*
 * Hosts the score screen. It installs the shared toolbar and action bar, owns the
 * ScoreFragmentsManager that stacks child fragments in its container, and pushes a
 * ScoreHomeFragment as the first child. The action bar's detail button pushes a ScoreListFragment
 * on top. Back presses either pop one child or, when the home fragment is on top, fall through to
 * the base class.
 */
package com.bellanor.iptv.home.homeuser.score.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.score.manager.ScoreActionBarManager;
import com.bellanor.iptv.home.homeuser.score.manager.ScoreFragmentsManager;

public class ScoreMainFragment extends ScoreBaseFragment {
    private ScoreFragmentsManager fragmentManager;
    private View mRootView;
    private ScoreActionBarManager actionBarManager;
    /**
     * Argument key for a boolean that onViewCreated reads and passes to
     * ScoreHomeFragment.newInstance.
     */
    public static String ARG_NEED_SIGN_IN = "needSignIn";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setChangeMode(1);
        mRootView = inflater.inflate(R.layout.score_main_fragment_layout, null);
        // Created here so it exists before onViewCreated pushes the first child.
        fragmentManager = new ScoreFragmentsManager(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the first push, so children that call getActionBarManager find it built.
        initActionBar();
        showScoreListFragment(getArguments().getBoolean(ARG_NEED_SIGN_IN));
    }

    @Override
    public void initActionBar() {
        // The host activity must be a HomeActivity, and the action_bar_score layout must be
        // installed before ScoreActionBarManager.initView looks up its views.
        AppToolbarManager.getInstance().initToolBar((HomeActivity) getActivity(), R.layout.action_bar_score, R.color.home_actionbar_color);
        actionBarManager = new ScoreActionBarManager();
        actionBarManager.initView();
        actionBarManager.setMode(ScoreActionBarManager.ScoreActionBarMode.SCORE_ACTION_BAR_LIST);
        actionBarManager.setOnActionBarClickListener(new ScoreActionBarManager.OnActionBarClickListener() {
            @Override
            public void onClickBackIcon(View view) {
                onBackPressed();
            }

            @Override
            public void onClickDetailBtn(View view) {
                // pushFragment ignores a fragment that is already added; each click here builds a
                // new instance.
                fragmentManager.pushFragment(ScoreListFragment.newInstance());
            }
        });
    }

    private void showScoreListFragment(boolean needSignIn) {
        ScoreHomeFragment listFragment = ScoreHomeFragment.newInstance(needSignIn);
        fragmentManager.pushFragment(listFragment);
    }

    public ScoreActionBarManager getActionBarManager() {
        return actionBarManager;
    }

    public ScoreFragmentsManager getScoreFragmentManager() {
        return fragmentManager;
    }

    /**
     * When ScoreHomeFragment is on top, this hands off to the base class and returns true;
     * otherwise it pops one child and returns false.
     */
    @Override
    public boolean onBackPressed() {
        if(fragmentManager.isAtMainFragment()) {
            super.onBackPressed();
            return true;
        } else {
            fragmentManager.popFragment();
            return false;
        }
    }

    /**
     * Always returns true; isMainFrame picks full back handling or a single child pop.
     */
    public boolean handleBackEvent(boolean isMainFrame) {
        if(isMainFrame)
            onBackPressed();
        else
            fragmentManager.popFragment();
        return true;
    }

}
