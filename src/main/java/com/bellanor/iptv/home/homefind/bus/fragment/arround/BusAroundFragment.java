/*
 * Shows the bus lines that stop at stations near the device, inside a parent bus fragment that
 * owns the bottom bar and navigation. A single location fix feeds a nearby search run through
 * reflection on classes from the app's dex class loader, and the results come back through the
 * proxy handler ListenerImpl. ListenerImpl keeps up to six bus stations, makes the first one
 * current and posts a server query for its lines. The response is merged per line id, split into
 * up/down buses, sorted and shown in the list. The title drop-down, swipe refresh and
 * setCurrentStation switch the current station and query again.
 */
package com.bellanor.iptv.home.homefind.bus.fragment.arround;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.adapter.BusAroundLinesListViewAdapter;
import com.bellanor.iptv.home.homefind.bus.bean.BusAroundStationBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusInfoBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.LineInfoBean;
import com.bellanor.iptv.home.homefind.bus.bean.SearchLinesByStaNameResultBean;
import com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum;
import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.bus.listener.OnBusAroundPopItemCickListener;
import com.bellanor.iptv.home.homefind.bus.listener.OnBusAroundPopMapClickListener;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.home.homefind.bus.widget.BusAroundStationPopupWindow;
import com.bellanor.iptv.location.LocationEngine;
import com.bellanor.iptv.reflectdelegate.ReflectDelegation;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.http.BusUriApi;
import com.bellanor.iptv.utils.http.WTStringRequest;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 周边公交主界面
 *
 */
public class BusAroundFragment extends BusBaseFragment implements  LocationEngine.LocationListener, View.OnClickListener, OnBusAroundPopItemCickListener, OnBusAroundPopMapClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private View topView;
    private ListView listView;
    /**
     * Filled only by ListenerImpl, which builds a new list for each search result; holds at most
     * six stations in the order the search returned them.
     */
    private List<BusAroundStationBean> stationList;//附近的公交站名list bean列表
    private BusAroundStationPopupWindow popupWindow;
    /**
     * Search object created by reflection in initLocationClient; it stays null if that setup
     * throws, and the later searchNearby call then fails inside its own try block.
     */
    private Object poiSearch;
    private ActionBarBusMain actionBarBusMain;
    private View actionBarTitleView;//ActionBar上的可点击的View
    /**
     * Station whose lines are shown. While it still equals the around_bus_line string,
     * onHiddenChanged treats no station as chosen and starts a new location fix.
     */
    private String currentTitle;//actionBarHomeTitle
    private BusAroundLinesListViewAdapter linesListViewAdapter;
    /**
     * The list object given to the adapter once; later responses clear and refill this same object
     * instead of replacing it.
     */
    private List<LineInfoBean> lineInfoBeanList;
    private SearchLinesByStaNameResultBean searchLinesByStaResultBean;
    private Gson gson;//Gson解析
    private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

    public static BusAroundFragment newInstance() {
        return new BusAroundFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search listener is registered here, before any view exists, so it is in place before
        // the first location fix can arrive.
        initLocationClient();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title starts as the default text, which marks that no station has been chosen yet.
        rootView = inflater.inflate(R.layout.fragment_bus_around, null);
        currentTitle = WiseTVClientApp.getInstance().getString(R.string.around_bus_line);
        initActionBar();
        initView();
        mPageStateCollector=new WiseTv4AnalyticsUtils.onPageStateChanged("公交周边界面");

        return rootView;
    }

    @Override
    public void initActionBar() {
        // The toolbar custom view is shared through AppToolbarManager, so the title click listener
        // and arrow mode are set again each time this fragment becomes visible.
        actionBarBusMain = (ActionBarBusMain) AppToolbarManager.getInstance().getCustomView();
        actionBarTitleView = actionBarBusMain.findViewById(R.id.layoutCenter);
        actionBarTitleView.setOnClickListener(this);

        actionBarBusMain.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_ARROW);
        actionBarBusMain.setTitle(currentTitle);
    }

    private void initView() {
        // The field is declared in BusBaseFragment; init() must run before the refresh listener is
        // set.
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        topView = rootView.findViewById(R.id.topView);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the fragment rebinds the shared action bar. If no station has been
        // chosen, it shows the spinner and asks for one location fix. The parent's bottom bar is
        // always shown again.
        if (!hidden) {
            initActionBar();
            if (currentTitle.equals(WiseTVClientApp.getInstance().getString(R.string.around_bus_line))) {
                if (mSwipeRefreshLayout != null){
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                LocationEngine.getInstance(WiseTVClientApp.getInstance()).requestSingleFix(this);
                //定位中提示
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.location_loading));
            }
            // The cast assumes the parent fragment is a BusMainFragment; any other parent throws
            // ClassCastException.
            BusMainFragment busMainFragment = (BusMainFragment) getParentFragment();
            busMainFragment.getmBusBottomBar().setVisibility(View.VISIBLE);
        } else {
            if (mSwipeRefreshLayout != null){
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void initLocationClient() {
        try {
            // Loads the search classes through the app's dex class loader. It creates the search
            // object through the static newInstance and wraps ListenerImpl in a proxy for the
            // listener interface. The proxy is then registered on the search object, so every
            // callback ends up in ListenerImpl.invoke. Any failure is only printed.
            Class poiSearchClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
                    "com.baidu.mapapi.search.poi.PoiSearch");
            Method newInstance = ReflectDelegation.getMethod("newInstance", poiSearchClass, new Class[0]);
            poiSearch = ReflectDelegation.callStaticMethod(newInstance, new Object[]{});
            W4Log.e("reflect","CALLED newInstance of PoiSearch!!!");

            Class poiSearchIntefaceClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
                    "com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener");

            // The proxy implements only the loaded listener interface; each interface method it
            // receives is routed to ListenerImpl.invoke.
            Object pSearchListener = ReflectDelegation.getInvocationListener(WiseTVClientApp.getInstance().mDexClassLoader,
            new Class[]{poiSearchIntefaceClass},new ListenerImpl());

            Method setOnGetPoiSearchResultListener = ReflectDelegation.getMethod("setOnGetPoiSearchResultListener",poiSearchClass,new Class[]{poiSearchIntefaceClass});
            setOnGetPoiSearchResultListener.setAccessible(true);
            ReflectDelegation.callObjectMethod(setOnGetPoiSearchResultListener,poiSearch,new Object[]{pSearchListener});

            W4Log.e("reflect","CALLED setOnGetPoiSearchResultListener of PoiSearch!!!");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onLocationUpdate(Location location) {
        // The success toast is shown even when location is null; the search below runs only for a
        // non-null fix.
        if (!isHidden()) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.get_location_success_around));
        }
        if (location != null) {
            // The first LatLng constructor argument gets the fix's latitude and the second its
            // longitude.
            double mLongitude = location.getLatitude();
            double mLatitude = location.getLongitude();
            try{
                Class poiNearbySearchOptionClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
                        "com.baidu.mapapi.search.poi.PoiNearbySearchOption");
                Object pOption = ReflectDelegation.getObjectByConstructor(poiNearbySearchOptionClass, new Class[0], new Object[0]);

                Class latLngClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
                        "com.baidu.mapapi.model.LatLng");
                // The option object is configured in place through location, radius and keyword
                // before it is passed to searchNearby.
                Object latLng = ReflectDelegation.getObjectByConstructor(latLngClass,new Class[]{double.class,double.class},new Object[]{mLongitude,mLatitude});
                Method location1 = ReflectDelegation.getMethod("location", poiNearbySearchOptionClass, new Class[]{latLngClass});
                ReflectDelegation.callObjectMethod(location1,pOption,new Object[]{latLng});
                Method radius = ReflectDelegation.getMethod("radius",poiNearbySearchOptionClass,new Class[]{int.class});
                // The search radius is 1000 and the keyword is the gong_jiao_zhan string; results
                // arrive asynchronously in ListenerImpl.
                ReflectDelegation.callObjectMethod(radius,pOption,new Object[]{1000});
                Method keyword = ReflectDelegation.getMethod("keyword",poiNearbySearchOptionClass,new Class[]{String.class});
                ReflectDelegation.callObjectMethod(keyword,pOption,new Object[]{WiseTVClientApp.getInstance().getString(R.string.gong_jiao_zhan)});

                Method searchNearby = ReflectDelegation.getMethod("searchNearby", ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
                        "com.baidu.mapapi.search.poi.PoiSearch"), new Class[]{poiNearbySearchOptionClass});
                // PoiSearch is loaded again here only to look up searchNearby; the call goes to
                // the instance created in initLocationClient.
                ReflectDelegation.callObjectMethod(searchNearby,poiSearch,new Object[]{pOption});

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLocationFail() {
        // The toast appears only while visible. The refresh spinner is not reset here; it stops
        // only through onRefresh's delayed task or when the fragment is hidden.
        if (!isHidden()) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.get_location_fail));
        }
    }

    /**
     * 通过站点搜索公交线路
     *
     * @param stationName
     */
    private void requestBusLinesByStation(String stationName) {
        // Sends a POST with the station name and device id. The success listener parses, merges
        // and shows the lines; both listeners stop the refresh spinner.
        WTStringRequest wtStringRequest = new WTStringRequest(getActivity(), Request.Method.POST, BusUriApi.getBusLinesByStaName(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The Gson instance is created lazily on the first response and reused
                        // after that.
                        if (gson == null) {
                            gson = new GsonBuilder().create();
                        }
                        //线路结果解析
                        searchLinesByStaResultBean = gson.fromJson(response, SearchLinesByStaNameResultBean.class);
                        // Lines are shown only for code "200" with a non-empty line list. Code
                        // "200" with an empty list shows a toast when visible. Any other code or a
                        // null parse leaves the current list unchanged.
                        if (searchLinesByStaResultBean != null && searchLinesByStaResultBean.getCode().equals("200") && !ListUtils.isEmpty(searchLinesByStaResultBean.getLine_information())) {
                            //合并序列一致线路
                            mergeBusLines(searchLinesByStaResultBean.getLine_information());
                            //初始化linesListViewAdapter
                            if (linesListViewAdapter == null) {
                                // The first success creates the adapter around lineInfoBeanList;
                                // mergeBusLines has already removed duplicate ids and filled the
                                // direction fields, so sorting uses LineInfoBean's natural order
                                // on complete beans.
                                lineInfoBeanList = new ArrayList<>();
                                lineInfoBeanList.addAll(searchLinesByStaResultBean.getLine_information());
                                Collections.sort(lineInfoBeanList);
                                linesListViewAdapter = new BusAroundLinesListViewAdapter(lineInfoBeanList);
                                listView.setAdapter(linesListViewAdapter);
                            } else {
                                // Later successes refill the same list object in place and notify
                                // the existing adapter.
                                lineInfoBeanList.clear();
                                lineInfoBeanList.addAll(searchLinesByStaResultBean.getLine_information());
                                Collections.sort(lineInfoBeanList);
                                linesListViewAdapter.notifyDataSetChanged();
                            }
                        } else if (searchLinesByStaResultBean != null && (searchLinesByStaResultBean.getCode().equals("200") && ListUtils.isEmpty(searchLinesByStaResultBean.getLine_information()))) {
                            //没有数据提示
                            if (!isHidden()) {
                                //暂无数据
                                ToastUtil.showMsg("暂无数据");
                            }
                        }
                        // The spinner stops even when the response had no lines or a non-"200"
                        // code.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only stop the spinner; the previous list stays on screen.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // If encoding throws, the exception is logged and the empty string is sent as the station
        // name.
        String stationNameEncoder = "";
        try {
            stationNameEncoder = URLEncoder.encode(stationName, "UTF-8");
        } catch (Exception e) {
            W4Log.i("BusAroundFragment", "exception: ", e);
        }
        // Both parameters go through setParams before setAuthInfos, and the request is added to
        // the app's shared queue last.
        Map<String, String> map = new HashMap<>();
        map.put("stationName", stationNameEncoder);
        map.put("deviceId", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
        wtStringRequest.setParams(map);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * 合并序列一致线路
     *
     * @param lines
     */
    private void mergeBusLines(List<LineInfoBean> lines) {
        // Folds entries with equal ids into the first one in place. Example: ids [5, 7, 5] → i=0:
        // k=1 (7) differs so k=2; the 5 at k=2 matches, so its stations and buses are appended to
        // index 0 and it is removed, leaving [5, 7].
        for (int i = 0; i < lines.size(); i++) {
            int k = i + 1;
            while (k < lines.size()) {
                LineInfoBean lineInfo = lines.get(i);
                LineInfoBean lineInfoNext = lines.get(k);
                if (lineInfo.getId().equals(lineInfoNext.getId())) {
                    lineInfo.getStations().addAll(lineInfoNext.getStations());
                    lineInfo.getBus_information().addAll(lineInfoNext.getBus_information());
                    // k is not advanced after a removal because the next element shifts into index
                    // k.
                    lines.remove(k);
                } else {
                    k++;
                }
            }
        }
        // Runs only after all duplicates are merged, so each line's stations and buses are
        // complete before they are split by direction.
        for (int i = 0; i < lines.size(); i++) {
            LineInfoBean lineInfo = lines.get(i);
            //由bus_information找出哪些是上行车哪些是下行车
            inflateUpAndDownBus(lineInfo);
            //找出stations里direction=1/direction=2 中stationNo=1的（上行/下行）首发站
            inflateFinalAndStartStation(lineInfo);
        }

    }

    /**
     * 由bus_information找出哪些是上行车哪些是下行车
     *
     * @param lineInfo
     */
    private void inflateUpAndDownBus(LineInfoBean lineInfo) {
        //由bus_information找出哪些是上行车哪些是下行车
        List<BusInfoBean> buses = lineInfo.getBus_information();
        // The station count decides which direction lists exist. With 2 stations, only the
        // direction of the first one gets a list. With 4 stations, both directions get one. Any
        // other count leaves both null, so every bus is dropped.
        List<BusAroundStationBean> stations = lineInfo.getStations();
        List<BusInfoBean> direcUpBuses = null;
        List<BusInfoBean> direcDownBuses = null;
        // Example: 2 stations whose first has direction "2". Only direcDownBuses is created, so
        // buses with direction "1" are skipped and only direction "2" buses are kept.
        if (stations.size() == 2) {
            if (stations.get(0).getDirection().equals("1")) {
                direcUpBuses = new ArrayList<>();
            } else if (stations.get(0).getDirection().equals("2")) {
                direcDownBuses = new ArrayList<>();
            }
        } else if (stations.size() == 4) {
            direcUpBuses = new ArrayList<>();
            direcDownBuses = new ArrayList<>();
        }
        // Buses whose direction is neither "1" nor "2" are ignored.
        if (!ListUtils.isEmpty(buses)) {
            for (BusInfoBean busInfoBean : buses) {
                if (busInfoBean.getDirection().equals("1")) {
                    if (direcUpBuses != null) {
                        direcUpBuses.add(busInfoBean);
                    }
                } else if (busInfoBean.getDirection().equals("2")) {
                    if (direcDownBuses != null) {
                        direcDownBuses.add(busInfoBean);
                    }
                }
            }
        }
        if (!ListUtils.isEmpty(direcUpBuses)) {
            Collections.sort(direcUpBuses);
        }
        if (!ListUtils.isEmpty(direcDownBuses)) {
            Collections.sort(direcDownBuses);
        }
        // A direction with no list is stored as null, not as an empty list.
        lineInfo.setDirecUpBus(direcUpBuses);
        lineInfo.setDirecDownBus(direcDownBuses);
    }

    /**
     * Stations with direction "1" fill the up start/final names and every other direction fills
     * the down ones. stationNo "1" marks the start station and any other number the final station.
     * When several stations match, the last one in the list wins.
     */
    private void inflateFinalAndStartStation(LineInfoBean lineInfo) {
        List<BusAroundStationBean> stations = lineInfo.getStations();
        for (BusAroundStationBean station : stations) {
            if (station.getDirection().equals("1")) {
                if (station.getStationNo().equals("1")) {
                    lineInfo.setUpDirecStartStaiton(station.getName());
                } else {
                    lineInfo.setUpDirecFinalStaiton(station.getName());
                }
            } else {
                if (station.getStationNo().equals("1")) {
                    lineInfo.setDownDirecStartStaiton(station.getName());
                } else {
                    lineInfo.setDownDirecFinalStaiton(station.getName());
                }
            }
        }
    }

    public void showDropDownView() {
        if (!ListUtils.isEmpty(stationList)) {
            // The popup is built once, with the station list current at that moment, and then
            // reused.
            if (popupWindow == null) {
                popupWindow = new BusAroundStationPopupWindow(getActivity(), stationList);
                popupWindow.setOnBusAroundPopItemCickListener(this);
                popupWindow.setOnBusAroundPopMapClickListener(this);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        actionBarBusMain.startDownAnim();
                    }
                });
            }
            // The action bar's up animation runs on show and the down animation runs from the
            // dismiss listener, so the arrow follows the popup state.
            popupWindow.showAsDropDown(topView);
            actionBarBusMain.startUpAnim();
        } else {
            if (!isHidden()) {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.around_no_station_please_change));
            }
        }
    }

    @Override
    public void onPopItemClickListener( String title) {
        // A station picked in the popup is queried at once and becomes the title and current
        // station.
        requestBusLinesByStation( title);
        actionBarBusMain.setTitle( title);
        currentTitle =  title;
    }

    @Override
    public void onPopMapClickListener() {
        // Hands the station list to the parent's fragment manager to open the map view.
        popupWindow.dismiss();
        BusMainFragment busMainFragment = (BusMainFragment) getParentFragment();
        busMainFragment.getBusFragmentManager().skipBusAroundMapFragment(stationList);
    }

    @Override
    public void onClick(View v) {
        if (v == actionBarTitleView) {
            showDropDownView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row id is used as the index into lineInfoBeanList.
        LineInfoBean lineInfoBean = lineInfoBeanList.get((int) id);
        BusLineBean busLineBean = new BusLineBean();
        // The line id and direction are parsed as integers, so a non-numeric value throws
        // NumberFormatException. The current station name is taken from the action bar title.
        busLineBean.setLineId(Integer.parseInt(lineInfoBean.getId()));
        busLineBean.setLineName(lineInfoBean.getName());
        busLineBean.setCurrentStationName(actionBarBusMain.getTitle());
        busLineBean.setRunWay(Integer.parseInt(lineInfoBean.getDirection()));
        BusMainFragment busMainFragment = (BusMainFragment) getParentFragment();
        busMainFragment.getBusFragmentManager().skipBusLineDetailFragment(busLineBean);
    }

    //设置当前站点
    public void setCurrentStation(String currentSta) {
        // Does nothing for an empty name or for the station already shown; otherwise it queries
        // the lines and updates the title and the popup selection.
        if (!StringUtils.isEmpty(currentSta) && !currentSta.equals(currentTitle)) {
            requestBusLinesByStation(currentSta);
            actionBarBusMain.setTitle(currentSta);
            currentTitle = currentSta;
            // getPositionStaInStaList returns -1 when the name is not in stationList, and that
            // value is passed to the popup unchanged.
            int pos = getPositionStaInStaList(currentSta);
            popupWindow.setCurrentSta(pos);
        }
    }

    /**
     * Linear search by station name. The first match's index is returned; -1 means no match.
     */
    private int getPositionStaInStaList(String staName) {
        for (BusAroundStationBean station : stationList) {
            if (station.getName().equals(staName)) {
                return stationList.indexOf(station);
            }
        }
        return -1;
    }

    @Override
    public void onRefresh() {
        // With no stations yet, a pull triggers a new location fix; otherwise it queries the lines
        // for the station in the title again.
        if (ListUtils.isEmpty(stationList)) {
            //定位
            LocationEngine.getInstance(WiseTVClientApp.getInstance()).requestSingleFix(this);
            //定位中提示
            if (!isHidden()) {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.location_loading));
            }
        } else {
            //当前站点，请求一次当前公交线路
            requestBusLinesByStation(actionBarBusMain.getTitle());
        }
        // The spinner is turned off 500 ms after each pull whether or not the location fix or
        // request has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    /**
     * Handles every call made on the reflective search-listener proxy. Only onGetPoiResult is
     * acted on, and every call returns null.
     */
    class ListenerImpl implements InvocationHandler {

        @Override
        public Object invoke(Object o, Method method, Object[] args) throws Throwable {
            W4Log.e("reflect","before args : " + args);
            // Other listener methods (any besides onGetPoiResult) fall through to the final log
            // and return null.
            if (method.getName().trim().equals("onGetPoiResult")){
                W4Log.e("reflect","GOT POI RESULTS!!!");
                // A call without arguments is ignored.
                if (args.length <= 0){
                    return null;
                }
                Object poiResult = args[0];
                Class poiResultCls = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
                        "com.baidu.mapapi.search.poi.PoiResult");
                Field error = ReflectDelegation.getObjectField("error", poiResultCls);
                Object err = ReflectDelegation.getObjectAttribute(error,poiResult);
                W4Log.e("reflect","err : " + err);
                // The result's error field must print as "NO_ERROR"; otherwise a no-station toast
                // is shown when visible and the current station list is kept.
                if (poiResult == null || !"NO_ERROR".equals(err.toString())){
                    if (!isHidden()) {
                        //未搜索到公交站点
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.around_no_station_please_change));
                    }
                    return null;
                }
                Class poiInfoClas = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
                "com.baidu.mapapi.search.core.PoiInfo");

                Method getAllPoi = ReflectDelegation.getMethod("getAllPoi", poiResultCls, new Class[0]);
                Object results = ReflectDelegation.callObjectMethod(getAllPoi, poiResult, new Object[]{});
                W4Log.e("reflect","results : " + results);
                // A new list replaces the old one, so each successful search rebuilds the stations
                // from scratch.
                stationList = new ArrayList<>();
                Field type = ReflectDelegation.getObjectField("type", poiInfoClas);
                Field poiInfoname = ReflectDelegation.getObjectField("name", poiInfoClas);
                Field poiInfoLocation = ReflectDelegation.getObjectField("location", poiInfoClas);
                Class latLngCls = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
                "com.baidu.mapapi.model.LatLng");
                Field latd = ReflectDelegation.getObjectField("latitude", latLngCls);
                Field longtd = ReflectDelegation.getObjectField("longitude", latLngCls);
                // 最多取6个公交站点
                for (Object poiInfo : ((List)results)) {
                    Object poiInfoTyp = ReflectDelegation.getObjectAttribute(type, poiInfo);
                    W4Log.e("reflect","type : " + poiInfoTyp);
                    // Keeps entries whose type prints as "BUS_STATION" until six are collected.
                    // Example: twelve results with eight bus stations leave the first six of those
                    // eight.
                    if (stationList.size() < 6 && "BUS_STATION".equals(poiInfoTyp.toString())) {
                        BusAroundStationBean busAroundStationBean = new BusAroundStationBean();
                        busAroundStationBean.setName(ReflectDelegation.getObjectAttribute(poiInfoname,poiInfo).toString());
                        Object location = ReflectDelegation.getObjectAttribute(poiInfoLocation, poiInfo);

                        Object s = ReflectDelegation.getObjectAttribute(longtd, location);
                        busAroundStationBean.setLongitude(String.valueOf(s));

                        s = ReflectDelegation.getObjectAttribute(latd, location);
                        busAroundStationBean.setLatitude(String.valueOf(s));
                        stationList.add(busAroundStationBean);
                    }
                }
                //初始化ActionBar & 查询公交线路
                if (!ListUtils.isEmpty(stationList)) {
                    if (!isHidden()) {
                        // The title changes only while visible, but the lines request and
                        // currentTitle always follow the first station, so onHiddenChanged will
                        // not start a new fix once a station exists.
                        actionBarBusMain.setTitle(stationList.get(0).getName());
                    }
                    requestBusLinesByStation(stationList.get(0).getName());
                    currentTitle = stationList.get(0).getName();
                }
            }
            W4Log.e("reflect","after Method : " + method + " called");
            return null;
        }
    }
}
