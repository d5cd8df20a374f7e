/*
 * Hosts the live-channel screens in a nested fragment stack. onCreateView builds a
 * TVOnlineFragment from this fragment's own arguments and pushes it onto a TVOnlineFragmentManager
 * tied to this fragment. It then sets the action bar manager to main mode. Children reach both
 * managers through the lazy getters, so each manager is created once and shared. Back presses pop
 * that stack.
 */
package com.bellanor.iptv.home.homeonline.tvonline.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request.HomeOnLineChannelsBean;
import com.bellanor.iptv.home.homeonline.tvonline.manager.TVOnlineActionBarManager;
import com.bellanor.iptv.home.homeonline.tvonline.manager.TVOnlineFragmentManager;

public class TVOnlineMainFragment extends TVOnlineBaseFragment {
    private View rootView ;
    private TVOnlineFragmentManager mTVOnlineFragmentManager;
    /**
     * Public, but code that reads the field before getTVOnlineActionBarManager runs sees null.
     */
    public TVOnlineActionBarManager mTVOnlineActionBarManager ;

    public static TVOnlineMainFragment newInstance(String type) {
        TVOnlineMainFragment f = new TVOnlineMainFragment();
        Bundle b = new Bundle();
        b.putString("TYPE", type);
        f.setArguments(b);
        return f;
    }
    /**
     * The keys navigation_bar_postion and navigation_bar_all_data are read back in onCreateView.
     */
    public static TVOnlineMainFragment newInstance(HomeOnLineChannelsBean homeOnLineChannelsBean,int postion) {
        TVOnlineMainFragment f = new TVOnlineMainFragment();
        Bundle b = new Bundle();
        b.putInt("navigation_bar_postion", postion);
        b.putSerializable("navigation_bar_all_data", homeOnLineChannelsBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tvonline_main,
                container, false);
        // The arguments are passed on under the child's keys, postion and all_data.
        TVOnlineFragment mFragment = TVOnlineFragment.newInstance(getArguments().getInt("navigation_bar_postion"),  (HomeOnLineChannelsBean) getArguments().getSerializable("navigation_bar_all_data"));
        getTVOnlineFragmentManager().pushFragment(mFragment);
        // Called for its side effect, so mTVOnlineActionBarManager is set before the next line
        // uses it.
        getTVOnlineActionBarManager();
        mTVOnlineActionBarManager.setMode(TVOnlineActionBarManager.TVOnlineActionBarEnum.ACTIONBAR_ONLINE_MODE_MAIN);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public TVOnlineFragmentManager getTVOnlineFragmentManager() {
        if (mTVOnlineFragmentManager == null) {
            mTVOnlineFragmentManager = new TVOnlineFragmentManager(
                    TVOnlineMainFragment.this);
        }
        return mTVOnlineFragmentManager;
    }
    public TVOnlineActionBarManager getTVOnlineActionBarManager() {
        if (mTVOnlineActionBarManager == null) {
            mTVOnlineActionBarManager = new TVOnlineActionBarManager();
        }
        return mTVOnlineActionBarManager;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true and pops whenever a manager exists, without the isAtMainFragment check that
        // handleBackEvent makes.
        if (mTVOnlineFragmentManager != null) {
            mTVOnlineFragmentManager.popFragment();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void initActionBar() {
        getTVOnlineFragmentManager().getCurrentFragment().initActionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the action bar mode of whichever child is on top is
        // reapplied.
        if (!hidden) {
            initActionBar();
        }
    }

    public boolean handleBackEvent() {
        // Returns false, leaving the back press to the caller, when no manager exists yet or the
        // stack is at its main fragment.
        if (mTVOnlineFragmentManager != null && !mTVOnlineFragmentManager.isAtMainFragment()) {
            mTVOnlineFragmentManager.popFragment();
            return true;
        } else {
            return false;
        }
    }
}
