/*
 * Shared base for the entertainment fragments that receives the action-bar callbacks. A back tap
 * is routed to onBackPressed, which runs the parent class handling and always reports the press as
 * handled, while right-button and menu taps do nothing.
 */
package com.bellanor.iptv.home.homefind.entertainment.fragment;

import android.os.Bundle;
import android.view.View;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homefind.entertainment.listener.OnEntertainmentActionBarListener;

public class EntertainmentBaseFragment  extends AbstractBaseFragment implements OnEntertainmentActionBarListener {
    /**
     * 方法描述：onViewCreated
     *
     * @param view               view
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * 方法描述：onHiddenChanged
     *
     * @param hidden boolean
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * 方法描述：onBackPressed
     *
     * @return boolean
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Returning true tells the caller the back press was consumed, whatever the parent class
        // did.
        return true;
    }

    @Override
    public void onClickBack() {
        // Takes the same path as a hardware back press.
        onBackPressed();
    }

    @Override
    public void onClickRight() {

    }

    /**
     * 方法描述：isMainFragment判断是否是主fragmnet
     *
     * @return boolean true--主fragment的子fragment false--不是
     */
    private boolean isMainFragment() {
        return false;
    }

    @Override
    public void onClickOpenMenu() {

    }
}
