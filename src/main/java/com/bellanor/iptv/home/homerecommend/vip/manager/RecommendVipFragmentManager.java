/*
 * Keeps a stack of VIP fragments inside RecommendVipMainFragment's child fragment manager, with
 * the last entry shown and every other entry hidden. changeFragmentByCache pushes a fragment, or
 * re-shows the top one when fromStack is true. It adds the fragment to the container once, guarded
 * by the fragment's add flag, and then swaps visibility. showCurrentFragment seeds an empty stack
 * with a home fragment. Opening the home fragment clears the stack, and popBackStack removes the
 * top entry.
 */
package com.bellanor.iptv.home.homerecommend.vip.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.vip.fragment.RecommendVipMainFragment;
import com.bellanor.iptv.home.homerecommend.vip.fragment.VipBaseFragment;
import com.bellanor.iptv.home.homerecommend.vip.fragment.VipHomeFragment;
import com.bellanor.iptv.like.LikeRquestResult;

import java.util.LinkedList;
import java.util.List;

public class RecommendVipFragmentManager {

    /**
     * Navigation stack; the last element is the visible fragment.
     */
    private LinkedList<VipBaseFragment> vodFragments = new LinkedList<VipBaseFragment>();

    private FragmentManager fragmentManager;

    public RecommendVipFragmentManager(RecommendVipMainFragment recommendVod) {
        super();
        fragmentManager = recommendVod.getChildFragmentManager();
    }

    /**
     * 切换到当前fragment
     */
    public void changeFragmentByCache(VipBaseFragment vodBaseFragment, boolean fromStack) {
        // fromStack means the fragment is already the top entry, so the stack is left as it is.
        if (!fromStack) {
            updateVipFragmentList(vodBaseFragment);
        }

        vodBaseFragment.updateActionBar();
        FragmentTransaction showTransaction = fragmentManager.beginTransaction();
        // The add runs in its own transaction, committed before the show transaction. setAdd(true)
        // stops the same instance from being added twice.
        if (vodBaseFragment.isAddPerformed() == false) {
            vodBaseFragment.setAdd(true);
            FragmentTransaction addTransaction = fragmentManager.beginTransaction();
            addTransaction.add(R.id.vod_layout_content, vodBaseFragment,
                    vodBaseFragment.getClass().getName());
            addTransaction.commitAllowingStateLoss();
        }
        // getCurrentFragment returns the top of the stack, which after a push is vodBaseFragment.
        // The loop hides every entry below it.
        showTransaction.show(getCurrentFragment());

        for (int i = 0; i < vodFragments.size(); i++) {
            if (i != vodFragments.size() - 1) {
                showTransaction.hide(vodFragments.get(i));
            }
        }

        showTransaction.commitAllowingStateLoss();
    }

    public void showCurrentFragment() {
        if (vodFragments.size() == 0) {
            // An empty stack starts at the home fragment.
            changeFragmentByCache(new VipHomeFragment(), false);
        } else {
            changeFragmentByCache(getCurrentFragment(), true);
        }
    }


    public VipBaseFragment getCurrentFragment() {
        VipBaseFragment f = null;
        // With an empty stack, a new VipHomeFragment is returned without being stored, so repeated
        // calls give different instances.
        if (vodFragments.size() == 0) {
            f = new VipHomeFragment();
        } else {
            f = vodFragments.get(vodFragments.size() - 1);
        }

        return f;
    }

    private void updateVipFragmentList(VipBaseFragment vodFragment) {
        String currentFragmentName = vodFragment.getClass().getName();

        // Opening home removes every other stacked fragment and resets its add flag so it can be
        // added again later. Home is left as the only entry.
        if (currentFragmentName.equals(VipHomeFragment.class.getName())) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (VipBaseFragment old : vodFragments) {
                if (old != vodFragment) {
                    old.setAdd(false);
                    ft.remove(old);
                }
            }
            ft.commitAllowingStateLoss();
            vodFragments.clear();
            vodFragments.add(vodFragment);
        } else {
            // A non-home fragment needs a non-empty stack here. When the top is not home, it is
            // popped first (if something lies beneath it), so sub pages opened one after another
            // replace each other instead of piling up.
            String lastFragmentname = vodFragments.get(vodFragments.size() - 1).getClass().getName();
            if (!lastFragmentname.equals(VipHomeFragment.class.getName())) {
                popBackStack();
            }

            vodFragments.add(vodFragment);
        }
    }

    /**
     * 回退到上一个fragment
     */
    public boolean popBackStack() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Returns false with one or no entries, leaving back handling to the caller. Otherwise it
        // removes the top, clears its add flag and shows the entry beneath.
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
     * True when categoryId equals the catalog id of any entry in HomeConfig's classification like
     * list; a null list gives false.
     */
    private boolean checkNeedSort(String categoryId) {
        List<LikeRquestResult> likes = HomeConfig.getInstance().getClassificationLikeList();
        boolean needSort = false;
        if (likes != null) {
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getCatalogId().equals(categoryId)) {
                    needSort = true;
                    break;
                }
            }
        }
        return needSort;
    }

}
