/*
 * Base for the bus child screens. It passes lifecycle and back events up to AbstractBaseFragment
 * and reports every back press as handled.
 */
package com.bellanor.iptv.home.homefind.bus.fragment;

import android.os.Bundle;
import android.view.View;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.arround.BusAroundFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.search.BusSearchFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.transfer.BusTransferFragment;
import com.bellanor.iptv.home.homefind.bus.manager.BusFragmentManager;

public class BusBaseFragment extends AbstractBaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Asks the parent's BusFragmentManager for the top of its stack and returns true for the four
     * top-level bus screens. It requires the parent fragment to be a BusMainFragment, or the cast
     * throws.
     */
    private boolean isMainFragment() {

        BusFragmentManager busFragmentManager = ((BusMainFragment) getParentFragment()).getBusFragmentManager();
        final BusBaseFragment busFragment = busFragmentManager.getStackTopFragment();

        if (busFragment instanceof BusMainFragment || busFragment instanceof BusSearchFragment
                || busFragment instanceof BusAroundFragment || busFragment instanceof BusTransferFragment) {

            return true;
        }

        return false;
    }

    @Override
    public boolean onBackPressed() {
        // The superclass result is dropped, so the press is reported as consumed whatever the
        // superclass returns.
        super.onBackPressed();
        return true;
    }

}
