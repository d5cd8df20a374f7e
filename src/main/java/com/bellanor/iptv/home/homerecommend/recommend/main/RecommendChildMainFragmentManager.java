/*
 * Keeps a stack of category pages inside a parent fragment's child FragmentManager and shows only
 * the top one. The last list entry is the page on screen. changeFragmentByCache pushes or
 * redisplays a page, adds it to the container once, shows the top and hides the rest. Pushing a
 * RecommendChildMainFragment clears the stack, and any other page replaces a child already on top.
 */
package com.bellanor.iptv.home.homerecommend.recommend.main;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;

import java.util.LinkedList;

public class RecommendChildMainFragmentManager {

    FragmentManager fragmentManager;

    /**
     * Page stack whose last entry is on screen. Each entry's add flag records whether it is
     * already in the FragmentManager.
     */
    LinkedList<CategoryBaseFragment> categoryFragments = new LinkedList<>();

    public RecommendChildMainFragmentManager(CategoryBaseMainFragment categoryBaseFragment) {
        fragmentManager = categoryBaseFragment.getChildFragmentManager();
    }


    /**
     * 根据相同FragmentId的缓存页确认是否显示在前台
     *
     * @param targetFragment CategoryBaseFragment 需要进行Fragment替换的当前页面
     * @param isLockPage     Boolean 为true时直接显示缓存页，不更新页面栈
     */
    public void changeFragmentByCache(CategoryBaseFragment targetFragment, boolean isLockPage) {
        // A locked call redisplays the cached page and leaves the stack unchanged.
        if (!isLockPage) {
            updateCategoryFragmentList(targetFragment);
        }
        targetFragment.updateActionBar();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The add flag stops a page from being added twice; its class name serves as the tag.
        if (!targetFragment.isAddPerformed()) {
            targetFragment.setAdd(true);
            ft = fragmentManager.beginTransaction();
            ft.add(R.id.category_layout_content, targetFragment, targetFragment.getClass().getName());
        }
        // Shows the stack top, which after an unlocked call is targetFragment, and hides every
        // entry below it.
        ft.show(getCurrentFragment());
        for (int i = 0; i < categoryFragments.size(); i++) {
            if (i != categoryFragments.size() - 1) {
                ft.hide(categoryFragments.get(i));
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示当前页面，并更新ActionBar
     */
    public void showCurrentFragment() {
        // With an empty stack a new RecommendChildMainFragment is pushed as the root.
        if (categoryFragments.size() == 0) {
            changeFragmentByCache(RecommendChildMainFragment.newInstance(), false);
        } else {
            changeFragmentByCache(getCurrentFragment(), true);
        }
    }

    /**
     * 获取当前页面
     *
     * @return CategoryBaseFragment 当前显示的页面
     */
    public CategoryBaseFragment getCurrentFragment() {
        // On an empty stack this returns a new instance that is not pushed.
        if (categoryFragments.size() == 0) {
            return RecommendChildMainFragment.newInstance();
        }
        return categoryFragments.get(categoryFragments.size() - 1);
    }

    /**
     * 刷新Category页面栈
     * 1.如果是子页面，则将最后一个页面Category生命周期置为false，并从栈内删除
     * 2.如果是父页面，则清空栈内所有页面
     *
     * @param isAddToStack CategoryBaseFragment 需要进行Fragment替换的当前页面
     */
    private void updateCategoryFragmentList(CategoryBaseFragment isAddToStack) {
        // Class names are compared, so any RecommendChildMainFragment counts as the root. Entries
        // from the top down to index 1 are removed before the list is emptied.
        if (isAddToStack.getClass().getName().equals(RecommendChildMainFragment.class.getName())) {//若当前替换的页面是父页面，则直接清空
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = categoryFragments.size() - 1; i > 0; i--) {
                categoryFragments.get(i).setAdd(false);
                ft.remove(categoryFragments.get(i));
            }
            ft.commitAllowingStateLoss();
            categoryFragments.clear();
        } else {
            // Expects a non-empty stack. A child on top is popped first, so the new child replaces
            // it; with the root on top the child goes above it.
            if (!categoryFragments.get(categoryFragments.size() - 1).getClass().getName().equals(RecommendChildMainFragment.class.getName())) { //若当前的页面不是父页面
                popBackStack();
            }
        }
        categoryFragments.add(isAddToStack);
    }

    /**
     * 删除缓存页最后一个Fragment
     *
     * @return false : 未删除任何页面、true : 删除了当前页面
     */
    public boolean popBackStack() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The bottom entry is never popped. Example: [root, child] becomes [root] with root shown.
        if (categoryFragments.size() > 1) {
            categoryFragments.get(categoryFragments.size() - 1).setAdd(false);
            ft.remove(categoryFragments.get(categoryFragments.size() - 1));
            ft.show(categoryFragments.get(categoryFragments.size() - 2));
            categoryFragments.remove(categoryFragments.size() - 1);
            ft.commitAllowingStateLoss();
            return true;
        }
        return false;
    }
}
