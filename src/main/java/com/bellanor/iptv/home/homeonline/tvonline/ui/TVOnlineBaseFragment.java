package com.bellanor.iptv.home.homeonline.tvonline.ui;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

/**
 * Base of the pages kept on a TVOnlineMainFragment's stack (TVOnlineFragmentManager). Its action
 * bar setup is empty; each page sets up the shared online action bar itself. A bare instance
 * stands for "no page" when the stack is empty.
 */
public class TVOnlineBaseFragment extends AbstractBaseFragment {

    @Override
    public void initActionBar() {
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
}
