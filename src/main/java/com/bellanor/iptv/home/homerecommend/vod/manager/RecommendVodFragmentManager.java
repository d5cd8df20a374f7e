/*
 * Keeps a stack of VOD child fragments inside the main VOD fragment and switches which one is
 * visible through that fragment's child FragmentManager. Pushing the home fragment clears the
 * stack down to that fragment alone. Pushing any other fragment first pops a non-home top, so the
 * list holds the home fragment plus one page above it. changeFragmentByCache shows the last list
 * entry and hides every earlier one. Each fragment's add flag records whether it is already in the
 * FragmentManager, so it is added only once and added again after removal.
 */
package com.bellanor.iptv.home.homerecommend.vod.manager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.vod.fragment.RecommendVodMainFragment;
import com.bellanor.iptv.home.homerecommend.vod.fragment.VodBaseFragment;
import com.bellanor.iptv.home.homerecommend.vod.fragment.VodHomeFragment;
import com.bellanor.iptv.like.LikeRquestResult;

import java.util.LinkedList;
import java.util.List;

public class RecommendVodFragmentManager {
    private FragmentManager fragmentManager;
    /**
     * Fragments in push order; the last element is the current one that gets shown.
     */
    private LinkedList<VodBaseFragment> vodFragments = new LinkedList<VodBaseFragment>();

    public RecommendVodFragmentManager(RecommendVodMainFragment fragment){
        fragmentManager = fragment.getChildFragmentManager();
    }
    /**
     * With needCache false the fragment is pushed onto the stack first. With true the stack is
     * left as it is and the fragment is only redisplayed, which is how showCurrentFragment
     * restores the existing top.
     */
    public void changeFragmentByCache(VodBaseFragment fragment, boolean needCache){
        if(!needCache){
            updateVodFragmentList(fragment);
        }
        fragment.updateActionBar();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The add flag stops the same fragment from being added twice; the removal paths set it
        // back to false so a removed fragment is added again if it is reused.
        if(!fragment.isAddPerformed()) {
            fragment.setAdd(true);
            // The fragment is added in its own transaction, committed before the show/hide transaction
            FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
            fragmentTransaction2.add(R.id.vod_layout_content, fragment, fragment.getClass().getName());
            fragmentTransaction2.commitAllowingStateLoss();
        }
        // Shows the top of the stack and then hides indexes 0 to size-2. For example, with [home,
        // detail] the home fragment is hidden and detail is shown.
        fragmentTransaction.show(getCurrentFragment());
        for (int i = 0; i < vodFragments.size(); i++) {
            if(i != vodFragments.size()-1) {
                fragmentTransaction.hide(vodFragments.get(i));
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
    public void showCurrentFragment(){
        // An empty stack means nothing has been shown yet, so a new home fragment is pushed;
        // otherwise the current top is redisplayed without changing the stack.
        if(vodFragments.size() == 0){
            changeFragmentByCache(new VodHomeFragment(), false);
        }else{
            changeFragmentByCache(getCurrentFragment(), true);
        }
    }
    public VodBaseFragment getCurrentFragment(){
        if(vodFragments.size() == 0){
            // Returns a new home fragment that has not been added, instead of null, when the stack
            // is empty; that instance is not stored in the list.
            return new VodHomeFragment();
        }
        return vodFragments.get(vodFragments.size() - 1);
    }
    private void updateVodFragmentList(VodBaseFragment newFragment){
        // Classes are compared by name, so any VodHomeFragment instance counts as home.
        if(newFragment.getClass().getName().equals(VodHomeFragment.class.getName())){
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (VodBaseFragment oldFragment : vodFragments) {
                // Reference comparison keeps the incoming instance if it is already on the stack.
                // All others are removed and have their add flag cleared, so they are added again
                // if pushed later.
                if (oldFragment != newFragment) {
                    oldFragment.setAdd(false);
                    fragmentTransaction.remove(oldFragment);
                }
            }
            fragmentTransaction.commitAllowingStateLoss();
            vodFragments.clear();
            vodFragments.add(newFragment);
        }else{
            // Replaces a non-home top instead of stacking on it. For example, [home, A] plus B
            // pops A and gives [home, B], while [home] plus B gives [home, B].
            if(!vodFragments.get(vodFragments.size() - 1).getClass().getName().equals(VodHomeFragment.class.getName())){
                popBackStack();
            }
            vodFragments.add(newFragment);
        }

    }
    /**
     * Returns false and changes nothing when one fragment or none remains, so this method never
     * pops the bottom fragment. Otherwise it removes the top and shows the fragment beneath it in
     * one transaction.
     */
    public boolean popBackStack(){
        boolean result = true;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(vodFragments.size() > 1){
            vodFragments.get(vodFragments.size() - 1).setAdd(false);
            fragmentTransaction.remove(vodFragments.get(vodFragments.size() - 1));
            fragmentTransaction.show(vodFragments.get(vodFragments.size() - 2));

            vodFragments.remove(vodFragments.size() - 1);
            fragmentTransaction.commitAllowingStateLoss();
        }else{
            result = false;
        }
        return result;
    }
    private boolean checkNeedSort(String categoryId){
        boolean result = false;
        List<LikeRquestResult> likeResult = HomeConfig.getInstance().getClassificationLikeList();
        if(likeResult != null) {
            for (int i=0; i<likeResult.size(); i++){
                if (likeResult.get(i).getCatalogId().equals(categoryId)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
