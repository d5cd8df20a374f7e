/*
 * Hosts the shake feature. When its view is created it builds a ShakeFragmentManager and pushes a
 * ShakeHomeFragment as the bottom of its child stack. A shake type set before that point is held
 * in shakeType and handed to the home fragment when it is created; a type set later goes straight
 * to the home fragment. Back presses pop child fragments until the home fragment is on top.
 * Activity results and visibility changes go to the home fragment or to an entertainment detail
 * page on the stack.
 */
package com.bellanor.iptv.home.homefind.shake.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentBaseFragment;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentDetailFragment;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentMainFragment;

/**
 * Container fragment for the shake feature; manages its child fragments
 * through a {@link ShakeFragmentManager}.
 */
public class ShakeMainFragment extends ShakeBaseFragment {
    private View mRootView;
    private ShakeFragmentManager mFragmentManager;
    private ShakeHomeFragment fragment;
    private Integer shakeType;


    public static ShakeMainFragment newInstance() {
        return new ShakeMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_shake_main, null);
        // A new manager, and so an empty stack, each time the view is created.
        mFragmentManager = new ShakeFragmentManager(this);
        initView(mRootView);
        return mRootView;
    }

    private void initView(View rootView) {
        // The field keeps the most recent home fragment, which setShakeType, onActivityResult and
        // onHiddenChanged all use.
        fragment = new ShakeHomeFragment();
        if (shakeType != null)
            fragment.setShakeType(shakeType);
        mFragmentManager.pushFragment(fragment);
    }

    public void setShakeType(Integer type) {
        shakeType = type;
        if (fragment != null)
            fragment.setShakeType(shakeType);
    }


    @Override
    public boolean onBackPressed() {
        // Only when the home fragment is on top does the press fall through to the base class;
        // this method reports the press as handled in both cases.
        if (mFragmentManager.isAtMainFragment()) {
            super.onBackPressed();
        } else {
            mFragmentManager.popFragment();
        }
        return true;
    }

    /**
     * 返回管理该Fragment内各个Fragment的FragmentManager
     */
    public ShakeFragmentManager getShakeFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Request code 12 is forwarded to an entertainment detail page on top of the stack;
     * anything else goes to the shake home fragment.
     *
     * @param data
     */
    public void onActivityResult(Intent data, int requestCode) {
        if (requestCode == 12) {
            Fragment curFragment = mFragmentManager.getStackTopFragment();
            if (curFragment instanceof EntertainmentMainFragment) {
                // An entertainment fragment keeps its own stack, so the detail page is looked for
                // one level deeper.
                curFragment = ((EntertainmentMainFragment) curFragment).getEntertainmentFragmentManager().getStackTopFragment();
                if (curFragment instanceof EntertainmentDetailFragment) {
                    ((EntertainmentDetailFragment) curFragment).onActivityResult(requestCode, 0, data);
                }
            }
        } else
            fragment.onActivityResult(data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The home fragment is told about visibility even when another fragment sits above it.
        fragment.onHiddenChanged(hidden);
        // The action bar is rebuilt only when the host becomes visible and the top is an
        // entertainment fragment rather than a shake fragment, so that page sets up its own
        // toolbar again.
        if (!hidden
                && !(mFragmentManager.getStackTopFragment() instanceof ShakeBaseFragment)
                && mFragmentManager.getStackTopFragment() instanceof EntertainmentBaseFragment) {
            ((EntertainmentBaseFragment) mFragmentManager.getStackTopFragment()).initActionBar();
        }

    }

}
