/*
 * Base fragment for offline screens: the action bar's back click goes through onBackPressed, while
 * the other action bar callbacks and the offline data and activity-result hooks are empty by
 * default.
 */
package com.bellanor.iptv.home.homeuser.offline.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeuser.offline.listener.OfflineActionBarListener;

public class OfflineBaseFragment extends AbstractBaseFragment implements OfflineActionBarListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Returns true whatever the parent's onBackPressed returned, so the press always counts as
        // handled.
        return true;
    }

    @Override
    public void onClickBack() {
        // An action bar back click takes the same path as a back press.
        onBackPressed();
    }

    @Override
    public void onClickHead() {

    }

    @Override
    public void onClickEditTv(int position) {

    }

    public void saveOfflineData(){

    }

    public void releaseOfflineData(){

    }

    public void onActivityResultForFragment(int requestCode, int resultCode, Intent data) {

    }

}
