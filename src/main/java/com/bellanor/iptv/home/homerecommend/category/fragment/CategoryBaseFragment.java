/*
 * Base type for category pages, extending the shared abstract fragment with two hooks whose bodies
 * are empty here, so subclasses may override them.
 */
package com.bellanor.iptv.home.homerecommend.category.fragment;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

public class CategoryBaseFragment extends AbstractBaseFragment {

    public void updateActionBar(){}

    public void refreshVodListLike(){}
}
