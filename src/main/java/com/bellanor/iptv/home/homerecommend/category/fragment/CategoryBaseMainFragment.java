/*
 * Parent fragment type whose hooks for the action bar, fragment switching and title visibility all
 * have empty bodies here.
 */
package com.bellanor.iptv.home.homerecommend.category.fragment;

public class CategoryBaseMainFragment extends CategoryBaseFragment {

    public void refreshActionBar(){}

    public void changeFragmentByCache(CategoryBaseFragment fragment, boolean isBack){}
    public void showHomeParentTitleView(boolean show){}
}
