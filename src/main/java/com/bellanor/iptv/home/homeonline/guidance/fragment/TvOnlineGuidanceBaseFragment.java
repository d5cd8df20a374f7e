package com.bellanor.iptv.home.homeonline.guidance.fragment;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

/**
 * Shared base for guidance pages. Action bar setup is empty here, and each page overrides it to
 * set its own title.
 */
public class TvOnlineGuidanceBaseFragment extends AbstractBaseFragment {

    @Override
    public void initActionBar() {
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
}
