/*
 * Contract for a holder of cached bus fragments keyed by int ID: switch the visible one, list
 * them, and look one up by tag or ID.
 */
package com.bellanor.iptv.home.homefind.bus.manager;

import android.util.SparseArray;

import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;

public interface BusChangeFragmentInterFace<T extends BusBaseFragment> {

    /**
     * 切换当前显示的fragment
     *
     * @param id 要显示的fragment的标识ID
     */
    void changeFragmentByCache(int id);


    SparseArray<T> getFragmentList();

    T getFragmentName(String nameFragment);

    T getFragmentById(int id);
}
