/*
 * Manages the child fragments of a BusMainFragment, which are three cached main pages switched by
 * show/hide plus detail pages pushed on top. Every page added through it is appended to
 * busFragmentStack, and the last element of that list is treated as the visible page.
 * popStackTopFragment pops that list and the child back stack together. The skip methods hide the
 * current top page, add the new page to bus_layout_Content and record it, and most of them also
 * hide the bottom bar. The constructor fills the cache, so lookups work straight after
 * construction.
 */
package com.bellanor.iptv.home.homefind.bus.manager;

import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homefind.bus.bean.BaseBusBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusAroundStationBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusStationBean;
import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.arround.BusAroundFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.arround.BusAroundMapFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.search.BusLineDetailFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.search.BusLineFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.search.BusSearchFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.transfer.BusTransferFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

import java.util.LinkedList;
import java.util.List;

public class BusFragmentManager extends BaseUiManager implements BusChangeFragmentInterFace {
    /**
     * These are keys into busFragments, and changeFragmentByCache also compares them with loop
     * indices, so they must stay 0, 1, 2 with no gaps.
     */
    public static final int BUSEARCH_ID = 0x0;
    public static final int BUSAROUND_ID = 0x1;
    public static final int BUSTRANSFOR_ID = 0x2;

    private SparseArray<BusBaseFragment> busFragments = new SparseArray<BusBaseFragment>();

    /**
     * Holds pages in the order they were added or last brought forward; the last element is the
     * page treated as on top.
     */
    private LinkedList<BusBaseFragment> busFragmentStack = new LinkedList<BusBaseFragment>();
    /**
     * Host whose child FragmentManager runs every transaction here and which owns the bottom bar.
     */
    BusMainFragment mFragment;
    private BusLineFragment mLineFragment;
    private BusLineDetailFragment mBusLineDetailFragment;


    public BusFragmentManager(BusMainFragment mFragment) {
        this.mFragment = mFragment;

        initFragments();

    }

    public void initFragments() {
        // Clearing first means a repeat call replaces the cached main pages with fresh instances
        // rather than mixing old and new ones.
        busFragments.clear();
        mBusLineDetailFragment = new BusLineDetailFragment();
        mLineFragment = new BusLineFragment();
        /**
         *  将三个主要内容的fragment添加到map集合中
         * */
        BusSearchFragment busSearchFragment = new BusSearchFragment();
        BusAroundFragment busAroundFragment = BusAroundFragment.newInstance();
        BusTransferFragment busTransferFragment = BusTransferFragment.newInstance();
        // Keys are appended in ascending order, which SparseArray.append handles by adding at the
        // end without a binary search.
        busFragments.append(BUSEARCH_ID, busSearchFragment);
        busFragments.append(BUSAROUND_ID, busAroundFragment);
        busFragments.append(BUSTRANSFOR_ID, busTransferFragment);
    }


    @Override
    public void changeFragmentByCache(int id) {
        BusBaseFragment f = null;

        /**
         * Step1：开启用于显示/隐藏fragment的事务
         */
        FragmentTransaction fragmentTransaction = mFragment.getChildFragmentManager().beginTransaction();

        SparseArray fragmentList = getFragmentList();

        /**
         *  Step2：遍历所有的fragment
         *    遍历到正要显示的fragment设置为显示状态，其余的fragment设为隐藏状态
         */
        for (int i = 0; i < fragmentList.size(); i++) {
            // The index stands in for the key here. For example, id 1 shows key 1 and hides keys 0
            // and 2, while an id outside 0..2 hides all three and shows none.
            if (i == id) {
                /** 得到要显示的fragment **/
                f = (BusBaseFragment) fragmentList.get(id);

                /**
                 *  Step3：判断，要显示的fragment是否已被添加或者在添加的过程中，如果是：不再添加，如果否：进行添加
                 */
                if (!f.isAdded() && !f.isAddPerformed()) {

                    /**
                     *  Step4：fragment添加的一个顺序就是，首先设置isAdd状态，再添加到activity的backStack
                     */
                    f.setAdd(true);
                    // This add goes in its own transaction, committed before the show/hide one so
                    // it is queued first. The flag was set just before, because isAdded() stays
                    // false until the transaction runs. The class name is used as both the tag and
                    // the back stack name.
                    FragmentTransaction ft = mFragment.getChildFragmentManager().beginTransaction();
                    ft.add(R.id.bus_layout_Content, f, f.getClass().getName());
                    ft.addToBackStack(f.getClass().getName());
                    ft.commit();
                    /*将该fragment添加到集合中*/
                    busFragmentStack.add(f);
                } else {
                    // The page is already added, so it is moved to the end of the list and
                    // getStackTopFragment reports it; the FragmentManager back stack is left as it
                    // is.
                    busFragmentStack.remove(f);
                    busFragmentStack.add(f);
                }
                fragmentTransaction.show(getFragmentById(i));
            } else {
                fragmentTransaction.hide((Fragment) fragmentList.get(i));
            }

        }
        // commitAllowingStateLoss lets the switch go through even after the host's state has been
        // saved, though that show/hide change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    public SparseArray getFragmentList() {
        return busFragments;
    }

    @Override
    public BusBaseFragment getFragmentName(String nameFragment) {
        // Only changeFragmentByCache tags fragments with their class name. Pages added by
        // skipToFragment or skipBusTransferChildFragment have no tag, so this lookup finds main
        // pages only.
        return (BusBaseFragment) mFragment.getChildFragmentManager().findFragmentByTag(nameFragment);
    }

    @Override
    public BusBaseFragment getFragmentById(int id) {
        // SparseArray.get already returns null for a missing key, so this check only short-cuts
        // the empty case, such as after a clear.
        if (busFragments.size() > 0) {
            return busFragments.get(id);
        } else {
            return null;
        }
    }


    /**
     * Does nothing; page switching here goes through changeFragmentByCache and the skip methods.
     */
    @Override
    public void switchUiComponent(AbstractBaseFragment appCompatTextView) {

    }


    private void hideBottomBar() {
        // GONE also frees the bar's space, and nothing in this class makes the bar visible again.
        mFragment.getmBusBottomBar().setVisibility(View.GONE);
    }

    /**
     * 返回当前栈顶的fragment
     */
    public BusBaseFragment getStackTopFragment() {
        // Returns null on an empty stack, which the callers treat as having nothing to hide.
        if (busFragmentStack.size() > 0) {
            return busFragmentStack.get(busFragmentStack.size() - 1);
        }
        return null;
    }

    /**
     * 出栈
     */
    public void popStackTopFragment() {
        BusBaseFragment popFragment = null;

        if (busFragmentStack.size() > 0) {
            popFragment = busFragmentStack.remove(busFragmentStack.size() - 1);
        }

        FragmentManager manager = mFragment.getChildFragmentManager();
        if (popFragment != null) {
            // popBackStack reverts the most recent back stack entry. Clearing the add flag lets
            // the same instance, such as a cached line page, pass the add check again later.
            manager.popBackStack();
            popFragment.setAdd(false);
        }
        // The remaining top page is shown explicitly because it was hidden when the popped page
        // was pushed over it.
        if (busFragmentStack.size() > 0) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.show(busFragmentStack.get(busFragmentStack.size() - 1));
            fragmentTransaction.commit();
        }


    }

    /**
     * 跳转到BusAroundMapFragment
     */
    public void skipBusAroundMapFragment(List<BusAroundStationBean> data) {
        // A fresh instance is built on each call with the given station list.
        BusAroundMapFragment busAroundMapFragment = BusAroundMapFragment.newInstance(data);
        skipToFragment(busAroundMapFragment, true);
    }


    /**
     * 跳转到BusLineFragment
     */
    public void skipBusLineFragment(BusStationBean bean) {
        // The bean is stored even if skipToFragment returns early because the page is already
        // added. This page leaves the bottom bar visible.
        mLineFragment.setStationBean(bean);
        skipToFragment(mLineFragment, false);
    }


    /**
     * 跳转到BusLineDetailFragment
     */
    public void skipBusLineDetailFragment(BaseBusBean bean) {
        // The one cached detail instance gets its bean replaced before the add check, as with the
        // line page.
        mBusLineDetailFragment.setBean(bean);
        skipToFragment(mBusLineDetailFragment, true);
    }

    private void skipToFragment(BusBaseFragment fragment, boolean isHideBottomBar) {
        // Stops the same instance from being added twice, including while an earlier add is still
        // queued.
        if (fragment.isAdded() || fragment.isAddPerformed()) {
            return;
        }

        if (isHideBottomBar) {
            hideBottomBar();
        }

        FragmentTransaction fragmentTransaction = mFragment.getChildFragmentManager().beginTransaction();
        BusBaseFragment topFragment = getStackTopFragment();
        if (topFragment != null) {
            // Hiding the old top page and adding the new one share one transaction, so both
            // changes apply together.
            fragmentTransaction.hide(topFragment);
        }
        fragment.setAdd(true);
        fragmentTransaction.add(R.id.bus_layout_Content, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
        busFragmentStack.add(fragment);
    }

    /**
     * 判断当前的fragment是否为BusSearchFragment、BusAroundFragment或者BusTransferFragment
     */
    public boolean isAtBusMainFragment() {
        // On an empty stack the top is null and every instanceof test is false, so this returns
        // false.
        BusBaseFragment busBaseFragment = getStackTopFragment();
        return busBaseFragment instanceof BusSearchFragment || busBaseFragment instanceof BusAroundFragment
                || busBaseFragment instanceof BusTransferFragment;
    }


    /**
     * Unlike skipToFragment, this has no added check, sets no add flag and always hides the bottom
     * bar.
     */
    public void skipBusTransferChildFragment(BusBaseFragment fragment) {
        FragmentTransaction fragmentTransaction = mFragment.getChildFragmentManager().beginTransaction();
        BusBaseFragment topFragment = getStackTopFragment();
        if (topFragment != null) {
            fragmentTransaction.hide(topFragment);
        }
        hideBottomBar();
        fragmentTransaction.add(R.id.bus_layout_Content, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
        busFragmentStack.add(fragment);
    }

    /**
     * Returns the instance made in initFragments, which is replaced if initFragments runs again.
     */
    public BusLineFragment getLineFragment() {
        return mLineFragment;
    }

    public BusLineDetailFragment getBusLineDetailFragment() {
        return mBusLineDetailFragment;
    }
}
