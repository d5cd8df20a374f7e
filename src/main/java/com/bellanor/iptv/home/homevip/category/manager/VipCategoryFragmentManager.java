/*
 * Keeps a stack of category fragments in the VIP category main fragment's child fragment manager
 * and controls which one is visible. showCurrentFragment either seeds the stack with a home
 * fragment or shows the top again. changeFragmentByCache updates the list, adds the fragment to
 * the container when needed, shows the top and hides the rest. popBackStack drops the top and
 * reveals the entry below it. Each fragment's add flag tracks whether this manager has put it in
 * the container, so the manager knows when to add or remove it.
 */
package com.bellanor.iptv.home.homevip.category.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryHomeFragment;
import com.bellanor.iptv.home.homevip.category.fragment.VipCategoryMainFragment;

import java.util.LinkedList;

public class VipCategoryFragmentManager {
    private FragmentManager fragmentManager;
    /**
     * Kept in display order, oldest first; the last element is the fragment that is shown.
     */
    private LinkedList<CategoryBaseFragment> categoryFragments = new LinkedList<>();
    private String mFragmentType;
    private String mCategoryId;
    /**
     * The child fragment manager keeps the stacked fragments inside the given fragment's layout;
     * the type and category id are used only to build home fragments.
     */
    public VipCategoryFragmentManager(VipCategoryMainFragment categoryMainFragment, String mFragmentType, String mCategoryId) {
        fragmentManager = categoryMainFragment.getChildFragmentManager();
        this.mFragmentType = mFragmentType;
        this.mCategoryId = mCategoryId;
    }

    /**
     * 切换当前界面显示的fragment
     *
     * @param isPop    为true时不更新fragment列表
     */
    public void changeFragmentByCache(CategoryBaseFragment fragment, boolean isPop) {
        // Callers pass isPop true only with the current top, which is already in the list, so the
        // list is left unchanged.
        if (!isPop) {
            updateCategoryFragmentList(fragment);
        }

        fragment.updateActionBar();

        // 新建 FragmentTransaction
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 如果不是添加进Activity的fragment，则先添加到Activity中
        if (!fragment.isAddPerformed()) {
            fragment.setAdd(true);
            // The add is committed in its own transaction before the show/hide transaction, so the
            // fragment is in the container before it is shown; its class name serves as the tag.
            FragmentTransaction subTransaction = fragmentManager.beginTransaction();
            subTransaction.add(R.id.vip_category_layout_content, fragment, fragment.getClass().getName());
            subTransaction.commitAllowingStateLoss();
        }

        // When the list was updated, the top is the fragment just passed in, so this shows that
        // fragment.
        transaction.show(getCurrentFragment());

        // Every entry except the last is hidden, so only one stacked fragment stays visible.
        for (int i = 0; i < categoryFragments.size(); i++) {
            if (i != categoryFragments.size() - 1)
                transaction.hide(categoryFragments.get(i));
        }

        // 最后提交
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换界面显示的fragment
     */
    public void showCurrentFragment() {
        // On first display a new home fragment with an empty third argument becomes the only
        // entry; later calls show the top again without changing the list.
        if (categoryFragments.size() == 0) {
            changeFragmentByCache(CategoryHomeFragment.newInstance(mFragmentType, mCategoryId, ""), false);
        } else {
            changeFragmentByCache(getCurrentFragment(), true);
        }
    }

    /**
     * 获取当前显示的fragment
     */
    public CategoryBaseFragment getCurrentFragment() {
        // With an empty list this builds a fresh home fragment and does not store it, so each such
        // call returns a different instance.
        if (categoryFragments.size() == 0) {
            return CategoryHomeFragment.newInstance(mFragmentType, mCategoryId, null);
        } else {
            return categoryFragments.get(categoryFragments.size() - 1);
        }
    }

    /**
     * 更新界面显示的列表，切换为当前显示的fragment
     */
    private void updateCategoryFragmentList(CategoryBaseFragment fragment) {
        // Pushing a home fragment resets the stack: every other added fragment is removed and
        // marked as not added, and the home fragment becomes the only entry.
        if (fragment.getClass().getName().equals(CategoryHomeFragment.class.getName())) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (CategoryBaseFragment old : categoryFragments) {
                if (old != fragment && old.isAddPerformed()) {
                    old.setAdd(false);
                    ft.remove(old);
                }
            }
            ft.commitAllowingStateLoss();
            categoryFragments.clear();
            categoryFragments.add(fragment);
        } else {
            // Any other fragment needs a non-empty list here. If the top's class is not exactly
            // CategoryBaseFragment, the top is popped first. With [home, A], pushing B gives
            // [home, B]; with only [home], the pop does nothing and B is appended.
            if (!categoryFragments.get(categoryFragments.size() - 1)
                    .getClass().getName().equals(CategoryBaseFragment.class.getName())) {
                popBackStack();
            }
            categoryFragments.add(fragment);
        }
    }

    /**
     * 移除最后一个fragment并显示上一个
     */
    public boolean popBackStack() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // It pops only when an entry would remain below; with zero or one entries nothing changes
        // and it returns false.
        if (categoryFragments.size() > 1) {
            //  上一个Fragment已经被添加进Activity，此处设置为false表示已经被remove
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
