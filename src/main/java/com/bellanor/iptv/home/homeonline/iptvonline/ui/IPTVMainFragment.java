/*
 * Hosts the online IPTV screen as a container of child fragments whose action bar follows the
 * visible child. Each time its view is created it pushes a new IPTVOnlineFragment onto a lazily
 * created fragment manager and puts the action bar in main mode. Back presses and activity results
 * are passed to that manager and its current fragment, and showing the fragment again lets the top
 * child rebuild the bar.
 */
package com.bellanor.iptv.home.homeonline.iptvonline.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;

public class IPTVMainFragment extends IPTVBaseFragment {

    private View rootView;

    private IPTVOnlineFragmentManager mIPTVOnlineFragmentManager;
    private IPTVOnlineActionBarManager mIPTVOnlineActionBarManager;

    public static IPTVMainFragment newInstance() {
        return new IPTVMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_iptvonline_main, container, false);

        // This runs on every view creation, so each recreated view starts a new root list
        // fragment.
        getIPTVOnlineFragmentManager().pushFragment(IPTVOnlineFragment.newInstance());
        getIPTVOnlineActionBarManager().setMode(IPTVOnlineActionBarManager.IPTVOnlineActionBarEnum.ACTIONBAR_IPTVONLINE_MODE_MAIN);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The bar is shared with other screens, so it is rebuilt only when this fragment becomes
        // visible.
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        getIPTVOnlineFragmentManager().getCurrentFragment().initActionBar();
    }

    /**
     * Created on first use, so every caller shares one manager and the mode it holds.
     */
    public IPTVOnlineActionBarManager getIPTVOnlineActionBarManager() {
        if (mIPTVOnlineActionBarManager == null) {
            mIPTVOnlineActionBarManager = new IPTVOnlineActionBarManager();
        }
        return mIPTVOnlineActionBarManager;
    }

    /**
     * Created on first use with this fragment as host, so children are placed in this fragment's
     * child container.
     */
    public IPTVOnlineFragmentManager getIPTVOnlineFragmentManager() {
        if (mIPTVOnlineFragmentManager == null) {
            //this 是IPTV主界面
            mIPTVOnlineFragmentManager = new IPTVOnlineFragmentManager(this);
        }
        return mIPTVOnlineFragmentManager;
    }

    @Override
    public boolean onBackPressed() {
        // Before onCreateView has created the manager, handling falls to the base class.
        return mIPTVOnlineFragmentManager != null ? mIPTVOnlineFragmentManager.popFragment() : super.onBackPressed();
    }
    public boolean handleBackEvent() {
        // Returns false when no manager exists yet, meaning nothing was popped.
        return mIPTVOnlineFragmentManager != null ? mIPTVOnlineFragmentManager.popFragment() : false;
    }
    public void onActivityResultForIPTVFragment(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to an IPTVOnlineFragment on top; this assumes onCreateView
        // has already created the manager.
        if(mIPTVOnlineFragmentManager.getCurrentFragment() instanceof IPTVOnlineFragment){
            ((IPTVOnlineFragment)mIPTVOnlineFragmentManager.getCurrentFragment()).onActivityResultForIPTVFragment(requestCode, resultCode,data);
        }
    }
}
