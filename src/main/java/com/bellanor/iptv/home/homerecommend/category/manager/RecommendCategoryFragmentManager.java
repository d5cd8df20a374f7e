/*
 * Keeps a stack of category fragments in the child fragment manager of a main fragment, and shows
 * only the last one. changeFragmentByCache pushes a fragment unless it is already cached, adds it
 * to the container if needed, and hides every earlier entry. A ModuleDetailFragment acts as the
 * root: pushing one removes all the others. popBackStack removes the top entry but never the root,
 * and returns false so the caller can handle back itself.
 */
package com.bellanor.iptv.home.homerecommend.category.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.CategoryBaseMainFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.ModuleDetailFragment;

import java.util.LinkedList;

public class RecommendCategoryFragmentManager {
    FragmentManager fragmentManager;
    /**
     * Entries are kept in navigation order; the last one is the fragment on screen.
     */
    LinkedList<CategoryBaseFragment> categoryFragments = new LinkedList<CategoryBaseFragment>();
    String mFragmentType;
    String contentId;
    String mCategoryId, mShowType;

    /**
     * The type, content id and show type are kept to build the root ModuleDetailFragment whenever
     * the stack is empty.
     */
    public RecommendCategoryFragmentManager(CategoryBaseMainFragment fragment, String mFragmentType, String
            mCategoryId, String contentId, String mShowType) {
        this.fragmentManager = fragment.getChildFragmentManager();
        this.mFragmentType = mFragmentType;
        this.mCategoryId = mCategoryId;
        this.mShowType = mShowType;
        this.contentId = contentId;
    }

    /**
     * isCache true means the fragment is already in the list, so the list is left alone and the
     * fragment is only shown again.
     */
    public void changeFragmentByCache(CategoryBaseFragment fragment, boolean isCache) {
        if (!isCache)
            updateCategoryFragmentList(fragment);
        fragment.updateActionBar();
        FragmentTransaction pft = fragmentManager.beginTransaction();
        // The add flag stops the same fragment from being added to the container twice; it is
        // cleared again when the fragment is removed.
        if (!fragment.isAddPerformed()) {
            fragment.setAdd(true);
            pft = fragmentManager.beginTransaction();
            pft.add(R.id.category_layout_content, fragment, fragment.getClass().getName());
        }
        pft.show(getCurrentFragment());// 显示最新的一个
        // Hides every entry except the last. With three entries, indices 0 and 1 are hidden and
        // index 2 stays visible.
        for (int i = 0; i < categoryFragments.size(); i++) {
            if (i != categoryFragments.size() - 1) {
                pft.hide(categoryFragments.get(i)); // 隐藏旧的
            }
        }
        pft.commitAllowingStateLoss();
    }

    public void showCurrentFragment() {
        // An empty stack gets a new root fragment; otherwise the top entry is shown again without
        // changing the list.
        if (categoryFragments.size() == 0) {
            changeFragmentByCache(ModuleDetailFragment.newInstance(mFragmentType, contentId, mShowType), false);
        } else {
            changeFragmentByCache(getCurrentFragment(), true);
        }
    }

    public CategoryBaseFragment getCurrentFragment() {
        if (categoryFragments.size() == 0) {
            // On an empty list each call returns a new instance that is not stored, so two calls
            // give two different objects.
            return ModuleDetailFragment.newInstance(mFragmentType, contentId, mShowType);
        } else {
            return categoryFragments.get(categoryFragments.size() - 1);
        }
    }

    private void updateCategoryFragmentList(CategoryBaseFragment fragment) {
        // The class names are compared exactly, so subclasses of ModuleDetailFragment do not reset
        // the stack.
        if (fragment.getClass().getName().equals(ModuleDetailFragment.class.getName())) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (CategoryBaseFragment old : categoryFragments) {
                // The comparison is by identity, so the new root stays attached if it is already
                // in the list.
                if (old != fragment) {
                    old.setAdd(false);
                    ft.remove(old);
                }
            }
            ft.commitAllowingStateLoss();
            categoryFragments.clear();
        } else {
            // Expects at least one entry. If the top entry's class is not exactly
            // CategoryBaseFragment, it is popped first, so the new fragment takes its place
            // instead of stacking on top.
            if (!categoryFragments.get(categoryFragments.size() - 1).getClass().getName().equals(CategoryBaseFragment
                    .class.getName())) {
                popBackStack();
            }
        }
        // 更新CategoryList
        categoryFragments.add(fragment);
    }

    public boolean popBackStack() {
        FragmentTransaction pft = fragmentManager.beginTransaction();
        // Needs more than one entry, so the root always stays; for example, with two entries the
        // second is removed and the first is shown again.
        if (categoryFragments.size() > 1) {
            categoryFragments.get(categoryFragments.size() - 1).setAdd(false);
            pft.remove(categoryFragments.get(categoryFragments.size() - 1));
            pft.show(categoryFragments.get(categoryFragments.size() - 2));
            categoryFragments.remove(categoryFragments.size() - 1);
            pft.commitAllowingStateLoss();
            return true;
        }
        return false;
    }
}
