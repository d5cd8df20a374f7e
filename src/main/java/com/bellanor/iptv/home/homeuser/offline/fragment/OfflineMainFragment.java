/*
 * Hosts the offline section. It keeps a fragment stack, started with OfflineListFragment, and owns
 * the one OfflineActionBarManager that the child fragments fetch. It passes action bar setup, edit
 * taps, hiding and back presses to the fragment on top of the stack, and on pause asks every
 * stacked fragment to save its offline data.
 */
package com.bellanor.iptv.home.homeuser.offline.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.offline.manager.OfflineActionBarManager;
import com.bellanor.iptv.home.homeuser.offline.manager.OfflineFragmentManager;

public class OfflineMainFragment extends OfflineBaseFragment {
    private HomeActivity mActivity;
    private OfflineFragmentManager mOfflineFragmentManager;
    private OfflineActionBarManager mOfflineActionBarManager;

    public static OfflineMainFragment newInstance() {
        return new OfflineMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offline_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stack is created before the list fragment is pushed; the action bar manager is
        // created after the push.
        mOfflineFragmentManager = new OfflineFragmentManager(this);
        //加入离线列表
        mOfflineFragmentManager.pushFragment(OfflineListFragment.newInstance());
        mOfflineActionBarManager = new OfflineActionBarManager();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // The fragment on top of the stack sets up the shared action bar.
        mOfflineFragmentManager.getCurrentFragment().initActionBar();
    }

    /**
     * 获取Fragment管理类
     *
     * @return
     */
    public OfflineFragmentManager getOfflineFragmentManager() {
        return mOfflineFragmentManager;
    }

    /**
     * 获取ActionBar管理类
     *
     * @return
     */
    public OfflineActionBarManager getOfflineActionBarManager() {
        return mOfflineActionBarManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept only when it is a HomeActivity.
        if (activity instanceof HomeActivity) {
            this.mActivity = (HomeActivity) activity;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initActionBar();
        } else {
            // Hiding the section while the list is on top leaves edit mode.
            if (mOfflineFragmentManager.getCurrentFragment() instanceof OfflineListFragment) {
                mOfflineActionBarManager.changeEditState(0);
            }
        }
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onClickEditTv(int state) {
        // Edit taps are passed on only when the list fragment is on top.
        if (mOfflineFragmentManager.getCurrentFragment() instanceof OfflineListFragment) {
            mOfflineFragmentManager.getCurrentFragment().onClickEditTv(state);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every fragment in the stack saves its offline data, not only the one on top.
        for (int i = 0; i < mOfflineFragmentManager.getmFragmentStack().size(); i++) {
            OfflineBaseFragment fragment = mOfflineFragmentManager.getmFragmentStack().get(i);
            fragment.saveOfflineData();

        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves edit mode, then pops a stacked page if more than one is open, and
        // otherwise falls back to the default handling. It returns true in every case.
        if(OfflineActionBarManager.STATE == 1){
            getOfflineActionBarManager().changeEditState(0);
            return true;
        }
        if (mOfflineFragmentManager.getmFragmentStack().size() > 1) {
            mOfflineFragmentManager.popFragment();
            return true;
        }
        super.onBackPressed();
        return true;
    }
}
