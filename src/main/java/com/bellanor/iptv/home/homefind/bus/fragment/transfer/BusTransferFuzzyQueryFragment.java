/*
 * Lists suggested places for one end of a transfer trip and hands the chosen place to the parent
 * BusMainFragment and its transfer fragment. newInstance packs a mode flag, both suggestion lists
 * and the start text into the arguments, and onCreate unpacks them. The flag "start" selects start
 * mode and any other value selects end mode; the mode picks the list shown, the toolbar title and
 * the analytics page name. Choosing a row that has a nonzero latitude builds a LatLng object by
 * reflection and starts a transfer search. While its view exists, the fragment is registered as
 * the transfer fragment's line-result listener, and when a start-mode search finds nothing it
 * opens a new end-mode instance.
 */
package com.bellanor.iptv.home.homefind.bus.fragment.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.adapter.BusTransferFuzzyQueryListAdapter;
import com.bellanor.iptv.home.homefind.bus.bean.BusPoiInfoBean;
import com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum;
import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.reflectdelegate.ReflectDelegation;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.io.Serializable;
import java.util.List;

public class BusTransferFuzzyQueryFragment extends BusBaseFragment implements AdapterView.OnItemClickListener, BusTransferFragment.OnGetBusLinesListener {

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String Flag = "flag";
    private static final String SuggestAddressStartList = "mSuggestAddressStartList";
    private static final String SuggestAddressEndList = "mSuggestAddressEndList";
    private static final String StartAddress = "startAddress";

    /**
     * Mode selector; it must come from the arguments, because onCreateView, initActionBar,
     * initViews and onItemClick all call flag.equals.
     */
    private String flag;
    private List<BusPoiInfoBean> mSuggestAddressStartList;
    private List<BusPoiInfoBean> mSuggestAddressEndList;

    private BusMainFragment mBusMainFragment;
    private View rootView;
    private ListView mListView;
    private BusTransferFuzzyQueryListAdapter adapter;

    private String startAddress;
    private String endAddress;

    /**
     * Held as Object because the LatLng class is only loaded at runtime. The start point is kept
     * so that a later end choice in this same instance can pass both points.
     */
    private Object startLatLng;
    private Object endLatLng;
    private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

    /**
     * The lists are cast to Serializable, so callers must pass a List class that implements it,
     * such as ArrayList; otherwise the cast throws ClassCastException.
     */
    public static BusTransferFuzzyQueryFragment newInstance (String flag , List<BusPoiInfoBean> s , List<BusPoiInfoBean> e , String startAddr) {
        BusTransferFuzzyQueryFragment fragment = new BusTransferFuzzyQueryFragment();
        Bundle mArgs = new Bundle();
        mArgs.putString(Flag , flag);
        mArgs.putSerializable(SuggestAddressStartList , (Serializable)s);
        mArgs.putSerializable(SuggestAddressEndList, (Serializable)e);
        mArgs.putString(StartAddress, startAddr);
        fragment.setArguments(mArgs);
        return fragment;
    }

    public BusTransferFuzzyQueryFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            flag = getArguments().getString(Flag);
            mSuggestAddressStartList = (List<BusPoiInfoBean>) getArguments().getSerializable(SuggestAddressStartList);
            mSuggestAddressEndList = (List<BusPoiInfoBean>) getArguments().getSerializable(SuggestAddressEndList);
            startAddress = getArguments().getString(StartAddress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_bus_transfer_fuzzy_query , container , false);
        initActionBar();
        initViews();

        // Only the exact text "start" selects start mode; every other flag value gets the end page
        // name.
        if (flag.equals("start")){
            mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("换乘起始点选择界面");
        }
        else {
            mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("换乘终点选择界面");
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The toolbar is retitled before the base class handles the visibility change.
        if (!hidden) {
            initActionBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initActionBar() {
        ActionBarBusMain actionBar = ((ActionBarBusMain)AppToolbarManager.getInstance().getCustomView());
        actionBar.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_BACK);
        String title;
        if(flag.equals("start")) {
            title = WiseTVClientApp.getInstance().getString(R.string.choose_start_address);
        }else {
            title = WiseTVClientApp.getInstance().getString(R.string.choose_end_address);
        }
        actionBar.setTitle(title);
    }

    private void initViews() {
        mListView = (ListView) rootView.findViewById(R.id.bus_transfer_fuzzy_query_listview);
        if (flag.equals("start")) {
            adapter = new BusTransferFuzzyQueryListAdapter(mSuggestAddressStartList);
        } else {
            adapter = new BusTransferFuzzyQueryListAdapter(mSuggestAddressEndList);
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // The parent must be a BusMainFragment for this cast. Registering here is paired with
        // clearing the listener in onDestroyView.
        mBusMainFragment = (BusMainFragment) BusTransferFuzzyQueryFragment.this.getParentFragment();
        mBusMainFragment.getBusTransferFragment().setOnGetBusLinesListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (flag.equals("start")) {
            // The parent always gets the place name, even when the place has no coordinates.
            startAddress = mSuggestAddressStartList.get(position).getName();
            mBusMainFragment.setBusTransferStartAddr(startAddress);

            // A latitude of 0 counts as having no coordinates: only the address text is updated
            // and no search runs.
            if (mSuggestAddressStartList.get(position).getLatitude() != 0) {
                try {
                    // The map library's LatLng class is loaded by name through the app's
                    // mDexClassLoader and built with its (double latitude, double longitude)
                    // constructor.
                    Class<?> PoiInfoClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance()
                            .mDexClassLoader, "com.baidu.mapapi.model.LatLng");
                    startLatLng = ReflectDelegation.getObjectByConstructor(PoiInfoClass,
                            new Class[]{double.class, double.class},
                            new Object[]{mSuggestAddressStartList.get(position).getLatitude(),
                                    mSuggestAddressStartList.get(position).getLongitude()});

                    // A start choice searches with only the start point and passes null for the
                    // end.
                    mBusMainFragment.getBusTransferFragment().searchFromResult(startLatLng, null);
                } catch (Exception e) {
                    // If reflection fails, the stack trace is printed and the choice ends with the
                    // address set but no search started.
                    e.printStackTrace();
                }
            }
        } else {
            endAddress = mSuggestAddressEndList.get(position).getName();
            mBusMainFragment.setBusTransferEndAddr(endAddress);

            if (mSuggestAddressEndList.get(position).getLatitude() != 0) {
                try {
                    Class<?> PoiInfoClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance()
                            .mDexClassLoader, "com.baidu.mapapi.model.LatLng");
                    endLatLng = ReflectDelegation.getObjectByConstructor(PoiInfoClass,
                            new Class[]{double.class, double.class},
                            new Object[]{mSuggestAddressEndList.get(position).getLatitude(),
                                    mSuggestAddressEndList.get(position).getLongitude()});

                    // Passes the startLatLng held by this instance. A fresh end-mode instance
                    // created in onGetBusLines has not set it, so null goes in as the start there.
                    mBusMainFragment.getBusTransferFragment().searchFromResult(startLatLng, endLatLng);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onGetBusLines(boolean result , boolean fromStartAddrPoiDetail) {
        // When a start-mode search returns nothing and end suggestions exist, a new end-mode
        // instance with the same lists and start text is pushed onto the bus stack.
        if (!result && flag.equals("start")) {      //搜索起点无结果时 , 跳转至终点搜索
            if (mSuggestAddressEndList.size() > 0) {
                BusTransferFuzzyQueryFragment mFragment = BusTransferFuzzyQueryFragment.newInstance(
                        "end",
                        mSuggestAddressStartList,
                        mSuggestAddressEndList,
                        startAddress);
                mBusMainFragment.getBusFragmentManager().skipBusTransferChildFragment(mFragment);
            }
        }

        // Separately from the case above, a result that came from the start address's place
        // details pops the top fragment of the bus stack.
        if (fromStartAddrPoiDetail) {
            mBusMainFragment.getBusFragmentManager().popStackTopFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the registration made in initViews, so the transfer fragment stops calling back
        // into this fragment after its view is gone.
        mBusMainFragment.getBusTransferFragment().setOnGetBusLinesListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        WiseTv4AnalyticsUtils.onPageStateChanged.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
    }

}
