/*
 * Keeps a list-backed stack of upload child fragments in step with the main fragment's child back
 * stack. Pushing hides the current top and adds the new fragment to the content container. Popping
 * removes the top from both the list and the back stack, but never the last remaining fragment.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homepaike.uploadPaike.fragment.UploadPaikeBaseFragment;
import com.bellanor.iptv.home.homepaike.uploadPaike.fragment.UploadPaikeMainFragment;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedList;

public class UploadPaikeFragmentManager {
    /**
     * The last element is the top; the order matches the transactions committed by pushFragment.
     */
    private LinkedList<UploadPaikeBaseFragment> mFragmentStack = new LinkedList<>();

    private UploadPaikeMainFragment mPaikeMainFragment;
    public UploadPaikeFragmentManager(UploadPaikeMainFragment paikeMainFragment){
        this.mPaikeMainFragment = paikeMainFragment;
    }

    /**
     * Returns null on an empty stack, unlike getCurrentFragment.
     */
    public Fragment getStackTopFragment() {
        if (mFragmentStack.size() > 0) {
            return mFragmentStack.get(mFragmentStack.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Example: with [list, detail], the detail is removed and true is returned; a second call with
     * only [list] returns false and changes nothing. An empty stack still pops the back stack and
     * returns true.
     */
    public boolean popFragment() {
        //如果当前只有一个Fragment，不弹出栈
        if (mFragmentStack.size() == 1) {
            return false;
        }
        if (mFragmentStack.size() > 0) {
            mFragmentStack.remove(mFragmentStack.size() - 1);
        }

        FragmentManager fragmentManager = mPaikeMainFragment.getChildFragmentManager();

        fragmentManager.popBackStack();

        if (mFragmentStack.size() > 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
        }
        return true;
    }

    /**
     * An instance that is already added is logged and not pushed again. The class name serves as
     * both the tag and the back stack entry name, and commitAllowingStateLoss lets the push
     * proceed even after state has been saved.
     */
    public void pushFragment(UploadPaikeBaseFragment fragment) {
        if(fragment.isAdded()){
            W4Log.e("pushFragment",fragment.getClass().getName()+"===isAdd");
            return;
        }
        FragmentTransaction transaction = mPaikeMainFragment.getChildFragmentManager().beginTransaction();

        Fragment stackTopFragment = getStackTopFragment();
        if (stackTopFragment != null) {
            transaction.hide(stackTopFragment);
        }
        transaction.add(R.id.upload_paike_layout_content, fragment,fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
        mFragmentStack.add(fragment);
    }

    public LinkedList<UploadPaikeBaseFragment> getmFragmentStack() {
        return mFragmentStack;
    }

    public UploadPaikeBaseFragment getCurrentFragment() {

        // empty placeholder so callers never get null
        if (mFragmentStack.size() == 0) {
            return new UploadPaikeBaseFragment();
        }
        return mFragmentStack.get(mFragmentStack.size() - 1);
    }

}
