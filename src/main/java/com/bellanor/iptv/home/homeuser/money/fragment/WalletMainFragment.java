/*
 * Hosts the wallet screens as child fragments inside its own layout and hands their stacking to a
 * WalletFragmentsManager that it owns. onAttach keeps the HomeActivity, and onViewCreated then
 * uses it to set up the shared app toolbar with the wallet layout. On a fresh start it pushes the
 * info screen as the root, and the show methods push other screens on top of it. Back presses pop
 * one screen while more than one is stacked, and otherwise defer to the base class.
 */
package com.bellanor.iptv.home.homeuser.money.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.money.manager.WalletActionBarManager;
import com.bellanor.iptv.home.homeuser.money.manager.WalletFragmentsManager;

public class WalletMainFragment extends WalletBaseFragment {

    private View mRootView;

    HomeActivity mActivity;

    private WalletFragmentsManager fragmentManager;
    private WalletActionBarManager actionBarManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setChangeMode(1);
        // The layout is inflated without a parent, so its root is not attached to or measured
        // against container here.
        mRootView = inflater.inflate(R.layout.score_main_fragment_layout,null);

        // The manager is created only once per fragment instance, so its stack survives when the
        // view is destroyed and rebuilt.
        if (fragmentManager == null) {
            fragmentManager = new WalletFragmentsManager(this);
        }

        return  mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initActionBar();

        // The root screen is pushed only on a first start with an empty stack; otherwise a
        // restored or rebuilt view would get a second info screen.
        if (savedInstanceState == null && fragmentManager.getmFragmentStack().size() == 0) {
            showWalletInfoFragment();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        // If the host is not a HomeActivity, mActivity stays null and initActionBar receives null.
        if(activity instanceof HomeActivity) {
            mActivity = (HomeActivity)activity;
        }

        super.onAttach(activity);
    }

    /**
     * This depends on onAttach having set mActivity, which always runs before onViewCreated.
     */
    @Override
    public void initActionBar() {
        AppToolbarManager.getInstance().initToolBar(mActivity, R.layout.action_bar_wallet_main);
        AppToolbarManager.getInstance().showToolbar();


    }

    void showWalletInfoFragment() {

        WalletInfoFragment infoFragment = new WalletInfoFragment();
        fragmentManager.pushFragment(infoFragment);

    }

    void showTradeDetailFragment() {
        TradeDetailFragment tradeDetailFragment = new TradeDetailFragment();
        fragmentManager.pushFragment(tradeDetailFragment);
    }

    public void showDiamondToScoreFragment() {
        DiamondToScoreFragment fragment = new DiamondToScoreFragment();
        fragmentManager.pushFragment(fragment);
    }

    public void showDiamondChargeFragment() {
        DiamondChargeFragment fragment = new DiamondChargeFragment();
        fragmentManager.pushFragment(fragment);
    }

    public WalletActionBarManager getActionBarManager() {
        return actionBarManager;
    }

    public WalletFragmentsManager getMoneyFragmentsManager() {
        return fragmentManager;
    }

    @Override
    public boolean onBackPressed() {


        fragmentManager.getStackTopFragment();

        // With two screens stacked, the top is popped, leaving the info screen; with one or none,
        // the base class handles the press.
        if (fragmentManager.getmFragmentStack().size() > 1) {
                fragmentManager.popFragment();
        }  else {
            super.onBackPressed();
        }

        // The press is reported as handled on both paths, including after super.onBackPressed().
        return  true;
    }
}
