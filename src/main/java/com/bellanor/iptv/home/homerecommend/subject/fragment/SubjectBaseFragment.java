/*
 * Base type for subject fragments whose like-refresh and action bar hooks do nothing unless
 * overridden.
 */
package com.bellanor.iptv.home.homerecommend.subject.fragment;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

public class SubjectBaseFragment  extends AbstractBaseFragment {

    public void refreshVodListLike() {
    }

    public void updateActionBar() {
    }
}
