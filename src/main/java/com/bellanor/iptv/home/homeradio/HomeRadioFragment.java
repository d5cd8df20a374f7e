package com.bellanor.iptv.home.homeradio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.radio.manager.RadioActionBarManager;
import com.bellanor.iptv.home.homeonline.radio.manager.RadioFragmentManager;
import com.bellanor.iptv.home.homeonline.radio.ui.RadioMainChannelFragment;

/**
 * The radio page of the online tab: a stack of radio fragments (the station list at the bottom,
 * a station's week schedule pushed over it) in R.id.radio_layout_content, and the action bar
 * manager the pushed pages share.
 */
public class HomeRadioFragment extends AbstractBaseFragment {

    private RadioFragmentManager mRadioFragmentManager;
    private RadioActionBarManager mRadioActionBarManager;

    public static HomeRadioFragment newInstance() {
        return new HomeRadioFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_radio, container, false);
        // The station list is the stack's bottom page; it is pushed once, with the first view.
        if (getRadioFragmentManager().getmFragmentStack().isEmpty()) {
            getRadioFragmentManager().pushFragment(RadioMainChannelFragment.newInstance());
        }
        return rootView;
    }

    public RadioFragmentManager getRadioFragmentManager() {
        if (mRadioFragmentManager == null) {
            mRadioFragmentManager = new RadioFragmentManager(this);
        }
        return mRadioFragmentManager;
    }

    /**
     * Created on first use (it inflates the radio toolbar), then shared by the pushed pages.
     */
    public RadioActionBarManager getRadioActionBarManager() {
        if (mRadioActionBarManager == null) {
            mRadioActionBarManager = new RadioActionBarManager();
        }
        return mRadioActionBarManager;
    }

    @Override
    public void initActionBar() {
        if (mRadioFragmentManager != null && !mRadioFragmentManager.getmFragmentStack().isEmpty()) {
            mRadioFragmentManager.getCurrentFragment().initActionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
        }
    }

    /**
     * Pops the page above the station list; false when the list is the only page (the online tab
     * then handles back itself).
     */
    public boolean handleBackEvent() {
        if (mRadioFragmentManager != null && mRadioFragmentManager.getmFragmentStack().size() > 1) {
            mRadioFragmentManager.popFragment();
            return true;
        }
        return false;
    }
}
