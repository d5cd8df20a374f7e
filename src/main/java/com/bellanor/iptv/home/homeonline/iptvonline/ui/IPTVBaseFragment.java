package com.bellanor.iptv.home.homeonline.iptvonline.ui;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

/**
 * Base of the pages kept on an IPTVMainFragment's stack (IPTVOnlineFragmentManager). Its action
 * bar setup is empty; each page sets up the IPTV action bar itself. A bare instance stands for "no
 * page" when the stack is empty.
 */
public class IPTVBaseFragment extends AbstractBaseFragment {

    @Override
    public void initActionBar() {
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
}
