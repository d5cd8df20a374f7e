/*
 * Keeps a stack of category child fragments inside the host's child FragmentManager, where the
 * last entry is the visible one. changeFragmentByCache updates the stack for new fragments, adds a
 * fragment to the container once (guarded by its add flag), shows the top fragment and hides every
 * other one in one transaction. Switching to the default RecommendChildIptvFragment clears the
 * stack down to that fragment. popBackStack removes the top entry and shows the one below, but
 * never removes the last remaining entry.
 */
package com.bellanor.iptv.home.homerecommend.recommend.iptv;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;

import java.util.LinkedList;

/*
 * IPTV 分类fragment 管理；
 */
public class RecommendChildIptvFragmentManager {

    /**
     * Ordered by navigation; the last element is the fragment on screen.
     */
    LinkedList<CategoryBaseFragment> categoryFragments = new LinkedList<CategoryBaseFragment>();
    /**
     * The host's child manager, so these fragments live within the host's lifecycle.
     */
    FragmentManager fragmentManager;

    public RecommendChildIptvFragmentManager(CategoryBaseMainFragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * fragment 切换；简单缓存;不要频繁hide后；再show调用;容易界面不刷新
     *
     * @param fragments
     * @param isFromCache 是否从缓存中获取fragment，如果不是则需要对categoryFragments进行增删操作
     */
    public void changeFragmentByCache(CategoryBaseFragment fragments, boolean isFromCache) {
        // Cached fragments are already in the list, so only new ones change it.
        if (!isFromCache) {
            updateCategoryFragmentList(fragments);
        }
        fragments.updateActionBar();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The add flag stops the same fragment from being added twice; it is reset to false
        // wherever a fragment is removed, so it can be added again later.
        if (!fragments.isAddPerformed()) {
            fragments.setAdd(true);
            //添加Fragment
            ft = fragmentManager.beginTransaction();
            ft.add(R.id.category_layout_content, fragments, fragments.getClass().getName());
        }
        // The top entry is shown and every earlier entry is hidden within the same transaction.
        ft.show(getCurrentFragment());
        for (int i = 0; i < categoryFragments.size(); i++) {
            if (i != categoryFragments.size() - 1) {
                ft.hide(categoryFragments.get(i));
            }
        }
        // Committing with allowed state loss lets the switch run even after the host's state is
        // saved, though the change may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    public void showCurrentFragment() {
        // On the first call a new default fragment is pushed; later calls show the top entry
        // again, for example after the host's view is recreated.
        if (categoryFragments.size() == 0) {
            changeFragmentByCache(RecommendChildIptvFragment.newInstance(), false);
        } else {
            changeFragmentByCache(getCurrentFragment(), true);
        }
    }

    /**
     * 获得最新的fragment；
     * 列表为空时返回新的RecommendChildIptvFragment；
     */
    public CategoryBaseFragment getCurrentFragment() {
        if (categoryFragments.size() == 0) {
            // With an empty list a fresh instance is returned that is not put in the list.
            return RecommendChildIptvFragment.newInstance();
        }
        return categoryFragments.get(categoryFragments.size() - 1);
    }

    private void updateCategoryFragmentList(CategoryBaseFragment fragments) {

        // For a stack [default, A, B], switching to the default removes A and B, and the list ends
        // as [default] once the fragment is added back. For any other class, a top entry whose
        // class is not exactly CategoryBaseFragment is popped first so the new fragment replaces
        // it.
        if (fragments.getClass()
                .getName()
                .equals(RecommendChildIptvFragment.class.getName())) {
            // 当前要返回的fragment为RecommendChildIptvFragment，iptv分类默认fragment；
            // 清除所有没有用的fragment
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (CategoryBaseFragment f : categoryFragments) {
                if (f != fragments) {
                    f.setAdd(false);
                    ft.remove(f);
                }
            }
            ft.commitAllowingStateLoss();
            categoryFragments.clear();
        } else if (!categoryFragments.get(categoryFragments.size() - 1)
                .getClass()
                .getName()
                .equals(CategoryBaseFragment.class.getName())) {
            // 最后一个fragment不是CategoryBaseFragment时先删除它；
            popBackStack();
        }
        // 加入到fragment队列；
        categoryFragments.add(fragments);

    }

    public boolean popBackStack() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // At least two entries are needed: [default, A] removes A, shows default and returns true,
        // while [default] returns false.
        if (categoryFragments.size() > 1) {
            categoryFragments.get(categoryFragments.size() - 1)
                    .setAdd(false);
            ft.remove(categoryFragments.get(categoryFragments.size() - 1));
            ft.show(categoryFragments.get(categoryFragments.size() - 2));
            // The entry leaves the list only after the transaction has been given both the entry
            // to remove and the one to show.
            categoryFragments.remove(categoryFragments.size() - 1);
            ft.commitAllowingStateLoss();
            return true;
        }
        else {
            return false;
        }
    }
}
