/*
 * Shows nearby bus stations on a Baidu map and lets the user pick one by tapping its marker. The
 * map is built entirely through reflection, from classes loaded by the app's dex class loader. The
 * station list arrives as a serialized argument from newInstance. onCreateView reads it and sets
 * the toolbar, then initView creates and centers the map, starts location tracking and adds one
 * marker per station. Marker taps reach ListenerImpl through a dynamic proxy, which finds the
 * tapped marker's index, shows an info window and records currentStation; the toolbar confirm
 * button hands that name back to BusAroundFragment.
 */
package com.bellanor.iptv.home.homefind.bus.fragment.arround;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.bean.BusAroundStationBean;
import com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum;
import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.bus.manager.BusFragmentManager;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.location.LocationEngine;
import com.bellanor.iptv.reflectdelegate.ReflectDelegation;
import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 周边站点地图
 */
public class BusAroundMapFragment extends BusBaseFragment implements LocationEngine.LocationListener, View.OnClickListener {

    /**
     * Inflated layout; initView looks up the map container inside it, so it must be assigned
     * before initView runs.
     */
    private View rootView;
    private ActionBarBusMain actionBarBusMain;
    /**
     * Stations read from the arguments; index i here matches index i in markerList and bitmapList,
     * and ListenerImpl relies on that to map a tapped marker back to its station.
     */
    private List<BusAroundStationBean> stationBeanList;
    /**
     * Stays false until a location fix has recentered the map; after that, fixes only move the
     * location indicator.
     */
    private boolean hasLoc;
    /**
     * Map object returned by MapView.getMap, typed as Object because its class is only reachable
     * through the dex class loader; it stays null if initView fails before getMap.
     */
    Object baiduMap;
    /**
     * One icon descriptor per marker, kept so recycleBitmap can release them; null until
     * showStations runs with a non-empty station list.
     */
    private List bitmapList;
    /**
     * Markers returned by addOverlay, appended in the same order as stationBeanList.
     */
    private List markerList;
    /**
     * Created on the first marker tap and reused for every later info window, with only its text
     * replaced.
     */
    private Button infoWinButton;
    private BusFragmentManager busFragmentManager;
    /**
     * Name of the last tapped station; if no marker was tapped it is still null when onClick
     * passes it back.
     */
    private String currentStation;
    private Object infoWindow;
    private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

    /**
     * Stores the list under the key "data", which onCreateView reads back. The cast requires the
     * given list implementation to be Serializable.
     */
    public static BusAroundMapFragment newInstance(List<BusAroundStationBean> stationBeanList) {
        BusAroundMapFragment busAroundMapFragment = new BusAroundMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) stationBeanList);
        busAroundMapFragment.setArguments(bundle);
        return busAroundMapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the analytics page as started; onPause marks it ended, so the two calls bracket
        // the visible period.
        WiseTv4AnalyticsUtils.onPageStateChanged.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are not applied here;
        // the fragment container attaches the view.
        rootView = inflater.inflate(R.layout.fragment_bus_around_map, null);
        // getArguments is only set when the fragment is created through newInstance, so creating
        // it any other way fails here.
        stationBeanList = (List<BusAroundStationBean>) getArguments().get("data");
        // The toolbar is set up before initView, and initView needs rootView from the inflate
        // above.
        initActionBar();
        initView();
        mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("周边站点选点界面");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Stops location callbacks first, so onLocationUpdate is not called again after the map
        // view is gone.
        LocationEngine.getInstance(WiseTVClientApp.getInstance()).cancelRequest(this);
        // Releases the marker icon descriptors created in showStations.
        recycleBitmap();
        try {
            // Skipped when initView never obtained a map.
            if (baiduMap != null) {
                // The method is looked up again here because BaiduMap is only reachable by
                // reflection through the dex class loader.
                Method setMyLocationEnabledMethod = ReflectDelegation.getMethod("setMyLocationEnabled",
                        ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
                                "com.baidu.mapapi.map.BaiduMap"),
                        new Class<?>[]{boolean.class});
                ReflectDelegation.callObjectMethod(setMyLocationEnabledMethod, baiduMap, new Object[]{false});
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so super.onDestroyView below still runs.
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void initActionBar() {
        // The toolbar view is shared with other fragments; the cast requires it to be an
        // ActionBarBusMain.
        actionBarBusMain = (ActionBarBusMain) AppToolbarManager.getInstance().getCustomView();
        actionBarBusMain.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_CONFRIM);
        actionBarBusMain.setTitle(WiseTVClientApp.getInstance().getString(R.string.map_itenizd));
        // setOnClickListener replaces any earlier listener, so the right button now routes to this
        // fragment's onClick.
        actionBarBusMain.findViewById(R.id.right_menu_btn).setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs again when the fragment is shown, because another fragment may have reconfigured
        // the shared toolbar while this one was hidden.
        if (!hidden) {
            initActionBar();
        }
        super.onHiddenChanged(hidden);
    }

    private void initView() {
        // The reflectively built MapView is added into this container.
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.map_container);
        try {
            Class<?> mapViewClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.MapView");
            // The MapView is constructed with the main activity as its Context.
            Object mapView = ReflectDelegation.getObjectByConstructor(mapViewClazz, new Class<?>[]{Context.class}, new Object[]{WiseTVClientApp.getInstance().getMainActivity()});
            // The cast requires the loaded MapView to be a ViewGroup; it fills the container in
            // both directions.
            linearLayout.addView((ViewGroup) mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Method getMapMethod = ReflectDelegation.getMethod("getMap", mapViewClazz, new Class[0]);
            // All later map calls in this class go through the object stored here.
            baiduMap = ReflectDelegation.callObjectMethod(getMapMethod, mapView, new Object[0]);
            Class<?> baiduMapClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.BaiduMap");
            Method setMapTypeMethod = ReflectDelegation.getMethod("setMapType", baiduMapClass, new Class<?>[]{int.class});
            int MAP_TYPE_NORMAL = 1;
            ReflectDelegation.callObjectMethod(setMapTypeMethod, baiduMap, new Object[]{MAP_TYPE_NORMAL});
            Method setMyLocationEnabledMethod = ReflectDelegation.getMethod("setMyLocationEnabled", baiduMapClass, new Class<?>[]{boolean.class});
            // Turns on the location layer, so the data set in onLocationUpdate is drawn as the
            // user's position.
            ReflectDelegation.callObjectMethod(setMyLocationEnabledMethod, baiduMap, new Object[]{true});
            Class<?> mapStatusUpdateClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.MapStatusUpdate");
            Class<?> mapStatusUpdateFactoryClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.MapStatusUpdateFactory");
            Method zoomToMethod = ReflectDelegation.getMethod("zoomTo", mapStatusUpdateFactoryClass, new Class<?>[]{float.class});
            int ZOOM_TO = 15;
            // Builds the zoom update, which is animated onto the map on the next line.
            Object mapStatusUpdateObject = ReflectDelegation.callStaticMethod(zoomToMethod, new Object[]{ZOOM_TO});
            Method animateMapStatusMethod = ReflectDelegation.getMethod("animateMapStatus", baiduMapClass, new Class<?>[]{mapStatusUpdateClass});
            ReflectDelegation.callObjectMethod(animateMapStatusMethod, baiduMap, new Object[]{mapStatusUpdateObject});

            Class<?> latLngClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.model.LatLng");
            // Default map center before the first location fix; LatLng takes (latitude, longitude)
            double longitude = 117.217497;
            double latitude = 39.145088;
            // The centering update is applied after the zoom, so the map is zoomed in on this
            // point until a real fix arrives.
            Object latLngObject = ReflectDelegation.getObjectByConstructor(latLngClazz, new Class<?>[]{double.class, double.class}, new Object[]{latitude, longitude});
            Method newLatLngMethod = ReflectDelegation.getMethod("newLatLng", mapStatusUpdateFactoryClass, new Class<?>[]{latLngClazz});
            Object newLatLngMSU = ReflectDelegation.callStaticMethod(newLatLngMethod, new Object[]{latLngObject});
            ReflectDelegation.callObjectMethod(animateMapStatusMethod, baiduMap, new Object[]{newLatLngMSU});

            // Results come back through onLocationUpdate or onLocationFail. If any reflective step
            // above throws, the catch below is reached, so neither tracking nor markers are
            // started.
            LocationEngine.getInstance(WiseTVClientApp.getInstance()).requestTrackingFix(this);
            // 展示标注点
            showStations();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationUpdate(Location location) {
        // Each fix is turned into a MyLocationData for the map's location layer. The first fix
        // also recenters the camera.
        try {
            Class<?> myLocationDataClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.MyLocationData");
            Class<?> myLocationDataBuilderClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.MyLocationData$Builder");
            Object myLocationDataBuilder = ReflectDelegation.getObjectByConstructor(myLocationDataBuilderClass, new Class[0], new Object[0]);
            Method accuracyMethod = ReflectDelegation.getMethod("accuracy", myLocationDataBuilderClass, new Class<?>[]{float.class});
            Method directionMethod = ReflectDelegation.getMethod("direction", myLocationDataBuilderClass, new Class<?>[]{float.class});
            Method latitudeMethod = ReflectDelegation.getMethod("latitude", myLocationDataBuilderClass, new Class<?>[]{double.class});
            Method longitudeMethod = ReflectDelegation.getMethod("longitude", myLocationDataBuilderClass, new Class<?>[]{double.class});

            // Each builder call returns the builder, so the result is reassigned to keep the chain
            // going. Accuracy and direction are fixed values here and are not taken from the
            // Location.
            myLocationDataBuilder = ReflectDelegation.callObjectMethod(accuracyMethod, myLocationDataBuilder, new Object[]{1000});
            myLocationDataBuilder = ReflectDelegation.callObjectMethod(directionMethod, myLocationDataBuilder, new Object[]{100});
            myLocationDataBuilder = ReflectDelegation.callObjectMethod(latitudeMethod, myLocationDataBuilder, new Object[]{location.getLatitude()});
            myLocationDataBuilder = ReflectDelegation.callObjectMethod(longitudeMethod, myLocationDataBuilder, new Object[]{location.getLongitude()});

            Method buildMethod = ReflectDelegation.getMethod("build", myLocationDataBuilderClass, new Class[0]);
            Object locationData = ReflectDelegation.callObjectMethod(buildMethod, myLocationDataBuilder, new Object[0]);

            Class<?> baiduMapClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.BaiduMap");
            Method setMyLocationDataMethod = ReflectDelegation.getMethod("setMyLocationData", baiduMapClass, new Class<?>[]{myLocationDataClass});
            // Moves the location indicator to the new fix.
            ReflectDelegation.callObjectMethod(setMyLocationDataMethod, baiduMap, new Object[]{locationData});

            Class<?> latLngClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.model.LatLng");
            Object latLngObject = ReflectDelegation.getObjectByConstructor(latLngClazz, new Class<?>[]{double.class, double.class}, new Object[]{location.getLatitude(), location.getLongitude()});
            // Only the first fix recenters the map. For example, the startup fix moves the camera
            // from the default center to the user; later fixes only move the indicator, so the
            // user's panning is left alone.
            if (!hasLoc) {
                Class<?> mapStatusUpdateClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.MapStatusUpdate");
                Class<?> mapStatusUpdateFactoryClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.MapStatusUpdateFactory");
                Method newLatLngMethod = ReflectDelegation.getMethod("newLatLng", mapStatusUpdateFactoryClazz, new Class<?>[]{latLngClazz});
                Object newLatLngMSU = ReflectDelegation.callStaticMethod(newLatLngMethod, new Object[]{latLngObject});
                Method animateMethod = ReflectDelegation.getMethod("animateMapStatus", baiduMapClass, new Class<?>[]{mapStatusUpdateClazz});
                ReflectDelegation.callObjectMethod(animateMethod, baiduMap, new Object[]{newLatLngMSU});
                // Set after the animation call, so if anything above throws the flag stays false
                // and the next fix tries to recenter again.
                hasLoc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationFail() {
        // Failure only shows a toast; the map keeps its current center.
        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.get_location_fail));
    }

    private void showStations() {
        // A null or empty list adds no markers, leaves bitmapList null and registers no marker
        // click listener.
        if (ListUtils.isEmpty(stationBeanList)) return;
        try {
            // Fresh lists on each call; their order follows stationBeanList through the loop
            // below.
            bitmapList = new ArrayList();
            markerList = new ArrayList();
            Class<?> latLngClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.model.LatLng");
            Class<?> bitmapDescriptorFactoryClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.BitmapDescriptorFactory");
            Class<?> bitmapDescriptorClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.BitmapDescriptor");
            Class<?> overlayOptionsClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.OverlayOptions");
            Class<?> markerOptionsClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.MarkerOptions");
            ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.Marker");
            Class<?> baiduMapClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.BaiduMap");
            Class<?> onMarkerClickListenerClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.BaiduMap$OnMarkerClickListener");
            // Reflected methods are looked up once, outside the loop, and reused for every
            // station.
            Method fromResourceMethod = ReflectDelegation.getMethod("fromResource", bitmapDescriptorFactoryClass, new Class<?>[]{int.class});
            Method positionMethod = ReflectDelegation.getMethod("position", markerOptionsClass, new Class<?>[]{latLngClazz});
            Method iconMethod = ReflectDelegation.getMethod("icon", markerOptionsClass, new Class<?>[]{bitmapDescriptorClass});
            Method addOverlayMethod = ReflectDelegation.getMethod("addOverlay", baiduMapClass, new Class<?>[]{overlayOptionsClass});

            for (BusAroundStationBean bean : stationBeanList) {
                // Double.parseDouble throws on null or non-numeric coordinates. The catch below
                // then ends the loop: markers already added stay on the map, and the click
                // listener is not registered.
                Object latLngObject = ReflectDelegation.getObjectByConstructor(latLngClazz,
                        new Class<?>[]{double.class, double.class},
                        new Object[]{Double.parseDouble(bean.getLatitude()),
                        Double.parseDouble(bean.getLongitude())});
                // Each station gets its own descriptor, and each one is stored for recycleBitmap.
                Object bitmapObject = ReflectDelegation.callStaticMethod(fromResourceMethod, new Object[]{R.drawable.map_tip_icon});
                Object markerOptionObject = ReflectDelegation.getObjectByConstructor(markerOptionsClass, new Class[0], new Object[0]);
                markerOptionObject = ReflectDelegation.callObjectMethod(positionMethod, markerOptionObject, new Object[]{latLngObject});
                markerOptionObject = ReflectDelegation.callObjectMethod(iconMethod, markerOptionObject, new Object[]{bitmapObject});
                Object marker = ReflectDelegation.callObjectMethod(addOverlayMethod, baiduMap, new Object[]{markerOptionObject});
                // Both lists are appended in the same iteration, so even after a failure partway
                // through the loop, marker j still belongs to station j.
                bitmapList.add(bitmapObject);
                markerList.add(marker);
            }
            Method setOnMarkerClickListenerMethod = ReflectDelegation.getMethod("setOnMarkerClickListener", baiduMapClass, new Class<?>[]{onMarkerClickListenerClass});
            // Builds a proxy implementing OnMarkerClickListener in the dex class loader, which
            // forwards every call to ListenerImpl.
            Object invocationHandlerDEXObject = ReflectDelegation.getInvocationListener(
                    WiseTVClientApp.getInstance().mDexClassLoader,
                    new Class[]{onMarkerClickListenerClass},
                    new ListenerImpl()
            );
            ReflectDelegation.callObjectMethod(setOnMarkerClickListenerMethod, baiduMap, new Object[]{invocationHandlerDEXObject});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the station name in a bubble anchored at the station's coordinates.
     */
    private void showInfoWindown(BusAroundStationBean bean) {
        // The button is built once with the application context, then reused for each tap.
        if (infoWinButton == null) {
            infoWinButton = new Button(WiseTVClientApp.getInstance());
            infoWinButton.setBackgroundResource(R.drawable.bus_map_pop_bg);
            infoWinButton.setTextColor(ContextCompat.getColor(infoWinButton.getContext(), R.color.gray_hard));
            infoWinButton.setGravity(Gravity.CENTER);
        }
        try {
            Class<?> baiduMapClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.BaiduMap");
            Method hideInfoWindowMethod = ReflectDelegation.getMethod("hideInfoWindow", baiduMapClass, new Class[0]);
            if (infoWindow != null) {
                ReflectDelegation.callObjectMethod(hideInfoWindowMethod, baiduMap, new Object[0]);
            }
            Class<?> latLngClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.model.LatLng");
            // The text is updated before the new InfoWindow wraps the same button.
            infoWinButton.setText(bean.getName());
            Object latLngObject = ReflectDelegation.getObjectByConstructor(latLngClazz,
                    new Class<?>[]{double.class, double.class},
                    new Object[]{Double.parseDouble(bean.getLatitude()),
                    Double.parseDouble(bean.getLongitude())});
            Class<?> infoWindowClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.InfoWindow");
            // The InfoWindow wraps the shared button and the station position, passing -120 as its
            // integer argument.
            Object infoWindowObject = ReflectDelegation.getObjectByConstructor(infoWindowClazz,
                    new Class<?>[]{View.class, latLngClazz, int.class},
                    new Object[]{infoWinButton, latLngObject, -120});
            Method showInfoWindowMethod = ReflectDelegation.getMethod("showInfoWindow", baiduMapClass, new Class<?>[]{infoWindowClazz});
            ReflectDelegation.callObjectMethod(showInfoWindowMethod, baiduMap, new Object[]{infoWindowObject});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void recycleBitmap() {
        // Does nothing if showStations never created descriptors.
        if (ListUtils.isEmpty(bitmapList)) return;
        try {
            Class<?> bitmapDescriptorClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.map.BitmapDescriptor");
            Method recycleMethod = ReflectDelegation.getMethod("recycle", bitmapDescriptorClass, new Class[0]);
            // Releases each descriptor in order; an exception partway through stops the rest of
            // the loop.
            for (int i = 0; i < bitmapList.size(); i++) {
                ReflectDelegation.callObjectMethod(recycleMethod, bitmapList.get(i), new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's right button is handled.
        switch (v.getId()) {
            case R.id.right_menu_btn:
                // Requires the parent fragment to be a BusMainFragment, which owns the bus
                // fragment stack.
                busFragmentManager = ((BusMainFragment) getParentFragment()).getBusFragmentManager();
                // This fragment is popped first, then the fragment registered under id 1 is
                // fetched and given currentStation. If that fragment is absent, the pick is
                // dropped.
                busFragmentManager.popStackTopFragment();
                BusAroundFragment busAroundFragment = (BusAroundFragment) busFragmentManager.getFragmentById(1);
                if (busAroundFragment != null) {
                    busAroundFragment.setCurrentStation(currentStation);
                }
                break;
        }
    }

    /**
     * Receives every call made on the marker click proxy. Only onMarkerClick is handled; other
     * calls are logged and return null.
     */
    class ListenerImpl implements InvocationHandler{

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            W4Log.e("reflect", "before args : " + args);
            String methodName = method.getName().trim();
            if (methodName.equals("onMarkerClick")) {
                W4Log.e("reflect", "onMarkerClick!!!");
                // A call with no marker argument is answered with false and changes nothing.
                if (args.length <= 0) {
                    return false;
                }
                Object object = args[0];
                if (object == null) {
                    return false;
                }
                W4Log.e("reflect", "marker : " + object + "| already list : " + markerList);
                // Compares the tapped marker with each stored marker using equals, and uses the
                // matching index to pick the station. For example, a tap on the third marker added
                // (j = 2) shows the name from stationBeanList.get(2) and stores it as
                // currentStation.
                for (int j = 0; j < markerList.size(); j++) {
                    W4Log.e("reflect", "markerList.get(i) : " + markerList.get(j));
                    if (object.equals(markerList.get(j))) {
                        W4Log.e("reflect", "Matched!!! : " + stationBeanList.get(j).getName() + ", Object : " + stationBeanList.get(j));
                        showInfoWindown(stationBeanList.get(j));
                        currentStation = stationBeanList.get(j).getName();
                    }
                }
                // false is returned for every onMarkerClick call, whether or not a marker matched.
                return false;
            }
            W4Log.e("reflect", "after Method : " + method + " called");
            return null;
        }
    }
}
