package com.bellanor.iptv.home.homepaike.uploadPaike.fragment;

import android.content.Intent;
import android.view.View;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homepaike.uploadPaike.manager.UploadPaikeActionBarManager;

/**
 * Base of the upload screens kept on UploadPaikeFragmentManager's stack. The hooks are empty;
 * each screen overrides the ones it needs (the manager also hands out a bare instance when its
 * stack is empty).
 */
public class UploadPaikeBaseFragment extends AbstractBaseFragment implements UploadPaikeActionBarManager.ActionBarListener {

    /**
     * Always reports the back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        return true;
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onClickEditTv(View view) {

    }

    /**
     * @return true when the screen consumed the back press itself
     */
    public boolean handleBackPressed() {
        return false;
    }

    public void onActivityResultForFragment(int requestCode, int resultCode, Intent data) {

    }
}
