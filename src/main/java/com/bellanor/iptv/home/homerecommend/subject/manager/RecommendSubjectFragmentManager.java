/*
 * Keeps a stack of subject fragments in RecommendSubjectMainFragment's child fragment manager and
 * shows only the top one in the content container. Pushing the subject home page resets the stack
 * to that page alone. Pushing any other page first pops a top that is not the home page, so after
 * a home push the stack never holds more than two entries. changeFragmentByCache updates the
 * stack, adds the fragment once, then shows the top and hides the rest; popBackStack removes the
 * top and reveals the page below.
 */
package com.bellanor.iptv.home.homerecommend.subject.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.subject.fragment.RecommendSubjectMainFragment;
import com.bellanor.iptv.home.homerecommend.subject.fragment.SubjectBaseFragment;
import com.bellanor.iptv.home.homerecommend.subject.fragment.SubjectHomeFragment;
import com.bellanor.iptv.like.LikeRquestResult;

import java.util.LinkedList;
import java.util.List;

public class RecommendSubjectFragmentManager {
    private FragmentManager fragmentManager;
    /**
     * The last element is the top of the stack and the visible page.
     */
    private LinkedList<SubjectBaseFragment> vodFragments = new LinkedList<SubjectBaseFragment>();

    public RecommendSubjectFragmentManager(RecommendSubjectMainFragment mFragment) {
        this.fragmentManager = mFragment.getChildFragmentManager();
    }

    /**
     * With isDirectShow true the current top is shown again and the stack is left unchanged.
     */
    public void changeFragmentByCache(SubjectBaseFragment baseFragment, boolean isDirectShow) {
        if (!isDirectShow) {
            updateSubjectFragmentList(baseFragment);
        }
        baseFragment.updateActionBar();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // isAddPerformed stops the same fragment from being added twice. The add is committed in
        // its own transaction before ft, so the fragment is attached by the time ft shows it.
        if (!baseFragment.isAddPerformed()) {
            baseFragment.setAdd(true);
            FragmentTransaction addFt = fragmentManager.beginTransaction();
            addFt.add(R.id.vod_layout_content, baseFragment, baseFragment.getClass().getName());
            addFt.commitAllowingStateLoss();
        }
        // After the update above this is the new top, which for a push is baseFragment itself.
        ft.show(getCurrentFragment());
        // Everything below the top is hidden, so exactly one stacked fragment stays visible.
        for (int i = 0; i < vodFragments.size(); i++) {
            if (i != vodFragments.size() - 1) {
                ft.hide(vodFragments.get(i));
            }
        }
        ft.commitAllowingStateLoss();
    }

    public void showCurrentFragment() {
        if (vodFragments.size() == 0) {
            // An empty stack starts with a fresh subject home page.
            changeFragmentByCache(new SubjectHomeFragment(), false);
        } else {
            changeFragmentByCache(getCurrentFragment(), true);
        }

    }


    public SubjectBaseFragment getCurrentFragment() {
        // On an empty stack this returns a new, unadded home fragment rather than null.
        if (vodFragments.size() == 0) return new SubjectHomeFragment();
        return vodFragments.get(vodFragments.size() - 1);
    }


    private void updateSubjectFragmentList(SubjectBaseFragment baseFragment) {
        // Compares class names, so any SubjectHomeFragment instance resets the stack.
        if (baseFragment.getClass().getName().equals(SubjectHomeFragment.class.getName())) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (SubjectBaseFragment old : vodFragments) {
                if (old != baseFragment) {
                    // Clearing the flag lets a removed fragment be added again if it is pushed
                    // later.
                    old.setAdd(false);
                    ft.remove(old);
                }
            }
            ft.commitAllowingStateLoss();
            vodFragments.clear();
            vodFragments.add(baseFragment);
        } else {
            //如果列表中最后一项不是 “专题首页” 就弹出最后项
            if (!vodFragments.get(vodFragments.size() - 1).getClass().getName().equals(SubjectHomeFragment.class.getName())) {
                // Example: with [home, A], pushing B removes A to give [home], then adds B to give
                // [home, B].
                popBackStack();
            }
            vodFragments.add(baseFragment);
        }
    }

    /**
     * 隐藏Fragment被回退至前一个页面
     */
    public boolean popBackStack() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A single remaining entry is never popped; false reports that nothing was removed.
        if (vodFragments.size() > 1) {
            vodFragments.get(vodFragments.size() - 1).setAdd(false);
            ft.remove(vodFragments.get(vodFragments.size() - 1));
            ft.show(vodFragments.get(vodFragments.size() - 2));
            vodFragments.remove(vodFragments.size() - 1);
        } else {
            return false;
        }
        ft.commitAllowingStateLoss();
        return true;
    }


    /**
     * 根据传入的 catalogId 验证是否进行sort排序
     */
    private boolean checkNeedSort(String catalogId) {
        List<LikeRquestResult> classificationLikeList = HomeConfig.getInstance().getClassificationLikeList();
        // Returns true when any liked classification has an equal catalog id; a null list yields
        // false.
        if (classificationLikeList != null)
            for (int i = 0; i < classificationLikeList.size(); i++) {
                if (classificationLikeList.get(i).getCatalogId().equals(catalogId))
                    return true;
            }
        return false;
    }

}
