/*
 * Base for the video-on-demand fragments, giving empty updateActionBar and refreshVodListLike
 * hooks that subclasses override.
 */
package com.bellanor.iptv.home.homerecommend.vod.fragment;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

public class VodBaseFragment extends AbstractBaseFragment {

    public void updateActionBar(){

    }

    public void refreshVodListLike() {
    }
}
