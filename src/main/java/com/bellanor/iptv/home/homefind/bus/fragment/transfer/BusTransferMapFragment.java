/*
 * Lets the user pick a point on a map and sends its coordinates back to the transfer search
 * screen. Every map class is loaded by name through the app's dex class loader and used only by
 * reflection, so map objects are held as plain Object fields. Creating the view builds the map,
 * registers proxy listeners and asks the location engine for a fix. A map tap goes through
 * MapClickListenerImpl to setOverlay, which drops a marker and fills intentData. The toolbar
 * confirm button pops this fragment and passes intentData on only if a point was picked since the
 * map was built or last shown.
 */
package com.bellanor.iptv.home.homefind.bus.fragment.transfer;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum;
import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.location.LocationEngine;
import com.bellanor.iptv.reflectdelegate.ReflectDelegation;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**地图选点
 */
public class BusTransferMapFragment extends BusBaseFragment implements LocationEngine.LocationListener{

	/**
	 * The map view and the map object returned by its getMap are typed Object because their
	 * classes are known only at runtime; mMapView is set to null in onDestroyView so that late
	 * location callbacks can tell the view is gone.
	 */
	private Object mMapView,mBaiduMap = null ;
	
	/**
	 * True until the first location update arrives; only that update recentres the map on the
	 * user, and later ones just move the location dot.
	 */
	private boolean isFirstLoc = true;
	
	/**
	 * Page name holder for analytics, created in onCreateView; the start and end timing in
	 * onResume and onPause goes through the class's static methods instead.
	 */
	private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;
	private View rootView;
	
	/**
	 * Marker icon built once in onCreate from a drawable resource and shared by each marker
	 * setOverlay adds; it is recycled in onDestroyView.
	 */
	private Object mBitmapDescriptor = null;
	
	/**
	 * Carries the chosen point as the double extras latitude and longitude; setOverlay overwrites
	 * both on each tap, and the confirm button hands this same Intent to the transfer fragment.
	 */
	private Intent intentData = new Intent();
	
	/**
	 * Whether a point has been tapped since initMap ran or the fragment was last shown; confirm
	 * sends intentData only while this is true.
	 */
	private boolean isHasSetOverlay = false;
	
	/**<p>
	 * <B>功能说明：</B>创建一个地图选点界面的实例
	 * </p>
	 * @return 地图选点界面的实例
	 */
	public static BusTransferMapFragment newInstance() {
		// No arguments are needed; the empty Bundle only gives getArguments a non-null value.
		BusTransferMapFragment fragment = new BusTransferMapFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		try {
			// Calls the static fromResource(int) of the loaded BitmapDescriptorFactory with the
			// tip icon; if loading or the call fails, the trace is printed and mBitmapDescriptor
			// stays null.
			mBitmapDescriptor = ReflectDelegation.callStaticMethod(ReflectDelegation.getMethod("fromResource", 
					ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.map.BitmapDescriptorFactory"), new Class[]{int.class}), new Object[]{R.drawable.map_tip_icon});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bus_transfer_itenizd, container, false);
		initActionBar();
		// initMap must run before getMyLocation, because onLocationUpdate returns at once while
		// mMapView is null and a fix arriving before the map exists would be dropped.
		initMap();
		getMyLocation();
		mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("地图选点界面");
		return rootView;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// On being shown again the toolbar is switched back to this page, and the pick flag is
		// cleared so confirm returns nothing until the user taps a new point, even though
		// intentData still holds the earlier coordinates.
		if ( !hidden ) {
			initActionBar();
			isHasSetOverlay = false;
		}
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initActionBar() {
		// The toolbar is shared with the other bus pages, so each time this page becomes visible
		// it sets its own mode, title and confirm listener.
		ActionBarBusMain actionBar = (ActionBarBusMain)AppToolbarManager.getInstance().getCustomView();
		actionBar.setActionBarMode( BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_CONFRIM );
		actionBar.setTitle(getActivity().getString(R.string.map_itenizd) );
		
		View confirmButton = actionBar.findViewById(R.id.right_menu_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			/**
			 * 
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(View v) {
				((BusMainFragment)getParentFragment()).getBusFragmentManager().popStackTopFragment();
				// The fragment is popped first; then, only if a point was chosen, the parent's
				// transfer fragment receives intentData through setMapData, so with no point
				// chosen confirm just goes back.
				if ( isHasSetOverlay ) {
					((BusMainFragment)getParentFragment()).getBusTransferFragment().setMapData(intentData);
				}
			}
		});
	}
	
	/*
	 * 初始化地图
	 */
	private void initMap() {
		try {
			// A freshly built map has no marker yet, so no point counts as chosen.
			isHasSetOverlay = false;
			RelativeLayout viewContainer = (RelativeLayout)rootView.findViewById(R.id.map_container);
			Class<?> mapViewClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.MapView");
			// The MapView is constructed with the main activity as its Context and then fills the
			// map_container layout.
			mMapView = ReflectDelegation.getObjectByConstructor(mapViewClass, new Class[]{Context.class}, new Object[]{WiseTVClientApp.getInstance().getMainActivity()});
			viewContainer.addView((View)mMapView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			
			Class<?> baiduMapClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.BaiduMap");
			Method getMap = ReflectDelegation.getMethod("getMap", mapViewClass, new Class[]{});
			mBaiduMap = ReflectDelegation.callObjectMethod(getMap, mMapView, new Object[]{});
			Method setMyLocationEnabled = ReflectDelegation.getMethod("setMyLocationEnabled", baiduMapClass, new Class[]{boolean.class});
			// Turns on the map's location layer, which onLocationUpdate feeds through
			// setMyLocationData and onDestroyView turns off again.
			ReflectDelegation.callObjectMethod(setMyLocationEnabled, mBaiduMap, new Object[]{true});
			Method showZoomControls = ReflectDelegation.getMethod("showZoomControls", mapViewClass, new Class[]{boolean.class});
			ReflectDelegation.callObjectMethod(showZoomControls, mMapView, new Object[]{false});
			Class<?> mapStatusUpdateFactoryClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.MapStatusUpdateFactory");
			Method zoomTo = ReflectDelegation.getMethod("zoomTo", mapStatusUpdateFactoryClass, new Class[]{float.class});
			// Zoom level 15 is applied with animateMapStatus before the map is centred.
			Object mapStatusUpdateObj = ReflectDelegation.callStaticMethod(zoomTo, new Object[]{15});
			Method animateMapStatus = ReflectDelegation.getMethod("animateMapStatus", baiduMapClass, new Class[]{ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.MapStatusUpdate")});
			ReflectDelegation.callObjectMethod(animateMapStatus, mBaiduMap, new Object[]{mapStatusUpdateObj});
			Class<?> LatLngClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.model.LatLng");
			// Centres the map on a fixed coordinate pair until the first location fix moves it in
			// onLocationUpdate.
			Object llObj = ReflectDelegation.getObjectByConstructor(LatLngClass, new Class[]{double.class,double.class}, new Object[]{39.145088, 117.217497});
			Method newLatLng = ReflectDelegation.getMethod("newLatLng", mapStatusUpdateFactoryClass, new Class[]{LatLngClass});
			Object statusUpdateObj = ReflectDelegation.callStaticMethod(newLatLng, new Object[]{llObj});
			ReflectDelegation.callObjectMethod(animateMapStatus, mBaiduMap, new Object[]{statusUpdateObj});
			
			Class<?> markerClickListenerClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.BaiduMap$OnMarkerClickListener");
			Method setOnMarkerClickListener = ReflectDelegation.getMethod("setOnMarkerClickListener", baiduMapClass, new Class[]{markerClickListenerClass});
			// The handler is passed together with the listener interface and the dex class loader,
			// and the resulting object is handed to the map where it expects an
			// OnMarkerClickListener; the handler's invoke then receives the listener calls by
			// method name.
			Object markerListener = ReflectDelegation.getInvocationListener(
					WiseTVClientApp.getInstance().mDexClassLoader, new Class[]{markerClickListenerClass},
					new MarkerClickListenerImpl());
			ReflectDelegation.callObjectMethod(setOnMarkerClickListener, mBaiduMap, new Object[]{markerListener});
			
			Class<?> mapClickListenerClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.BaiduMap$OnMapClickListener");
			Method setOnMapClickListener = ReflectDelegation.getMethod("setOnMapClickListener",
					baiduMapClass, new Class[]{mapClickListenerClass});
			// Map taps reach MapClickListenerImpl, which is the only caller of setOverlay.
			Object massClickListener = ReflectDelegation.getInvocationListener(
					WiseTVClientApp.getInstance().mDexClassLoader, new Class[]{mapClickListenerClass},
					new MapClickListenerImpl());
			ReflectDelegation.callObjectMethod(setOnMapClickListener, mBaiduMap, new Object[]{massClickListener});
		} catch (Exception e) {
			// Any failing reflective step abandons every later step of the setup, for example
			// leaving taps without effect if it fails before the listeners are registered; the
			// error is only printed.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Asks the shared location engine for a single fix with this fragment as listener; the result
	 * arrives in onLocationUpdate or onLocationFail.
	 */
	private void getMyLocation() {
		mLocationEngine = LocationEngine.getInstance(getActivity());
		mLocationEngine.requestSingleFix(this);
	}
	
	/**
	 * obj is the LatLng from a map tap. Its latitude and longitude fields are read first, then the
	 * map is cleared, a draggable marker with the tip icon and z-index 9 is added at that point,
	 * and last the coordinates go into intentData and the flag is set. If any step throws,
	 * intentData and the flag keep their earlier values.
	 */
	private void setOverlay( Object obj ) {
		try {
			Class<?> latLngClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.model.LatLng");
			Field latitudeField = ReflectDelegation.getObjectField("latitude", latLngClass);
			Field longitudeField = ReflectDelegation.getObjectField("longitude", latLngClass);
			// The fields are doubles, so the reflective read gives boxed Double values that are
			// unboxed here.
			double latitude = (Double)ReflectDelegation.getObjectAttribute(latitudeField, obj);
			double longitude = (Double)ReflectDelegation.getObjectAttribute(longitudeField, obj);

			Class<?> baiduMapClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.BaiduMap");
			Method clear = ReflectDelegation.getMethod("clear", baiduMapClass, new Class[]{});
			// Clearing first keeps one marker at a time: tapping at A and then at B leaves only
			// B's marker, and B's coordinates in intentData.
			ReflectDelegation.callObjectMethod(clear, mBaiduMap, new Object[]{});
			Class<?> markerOptionsClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.MarkerOptions");
			Class<?> overlayOptionsClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.OverlayOptions");
			Object markerOptions = ReflectDelegation.getObjectByConstructor(markerOptionsClass, new Class[]{}, new Object[]{});
			Method position = ReflectDelegation.getMethod("position", markerOptionsClass, new Class[]{latLngClass});
			// The MarkerOptions setters are called for their effect on markerOptions itself, and
			// their return values are not used.
			ReflectDelegation.callObjectMethod(position, markerOptions, new Object[]{obj});
			Method mapIcon = ReflectDelegation.getMethod("icon", markerOptionsClass, new Class[]{ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.BitmapDescriptor")});
			ReflectDelegation.callObjectMethod(mapIcon, markerOptions, new Object[]{mBitmapDescriptor});
			Method zIndex = ReflectDelegation.getMethod("zIndex", markerOptionsClass, new Class[]{int.class});
			ReflectDelegation.callObjectMethod(zIndex, markerOptions, new Object[]{9});
			Method draggable = ReflectDelegation.getMethod("draggable", markerOptionsClass, new Class[]{boolean.class});
			ReflectDelegation.callObjectMethod(draggable, markerOptions, new Object[]{true});
					
			Method addOverLay = ReflectDelegation.getMethod("addOverlay", baiduMapClass, new Class[]{overlayOptionsClass});
			ReflectDelegation.callObjectMethod(addOverLay, mBaiduMap, new Object[]{markerOptions});
			intentData.putExtra("latitude", latitude);
			intentData.putExtra("longitude", longitude);
			isHasSetOverlay = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroyView() {
		// 退出时销毁定位
		try {
			// Turns off the location layer, destroys the MapView and recycles the shared marker
			// icon; mMapView is nulled only after all three succeed, so that onLocationUpdate
			// ignores later fixes.
			Class<?> baiduMapClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.BaiduMap");
			Method setMyLocationEnabled = ReflectDelegation.getMethod("setMyLocationEnabled", baiduMapClass, new Class[]{boolean.class});
			ReflectDelegation.callObjectMethod(setMyLocationEnabled, mBaiduMap, new Object[]{false});
			Method onDestroy = ReflectDelegation.getMethod("onDestroy",
					ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.map.MapView"), new Class[]{});
			ReflectDelegation.callObjectMethod(onDestroy, mMapView, new Object[]{});
			Method recycle = ReflectDelegation.getMethod("recycle", ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.BitmapDescriptor"), new Class[]{});
			ReflectDelegation.callObjectMethod(recycle, mBitmapDescriptor, new Object[]{});
			mMapView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}
	
	/**
	 * Obtained in getMyLocation from LocationEngine.getInstance with the activity.
	 */
	private LocationEngine mLocationEngine;

	@Override
	public void onLocationUpdate(Location location) {
		// Ignores null fixes and any fix arriving after onDestroyView has nulled mMapView.
		if ( location == null || mMapView == null ){
			return;
		}
		try {
			Class<?> myLocationDataClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.MyLocationData");
			Class<?> builderClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.MyLocationData$Builder");
			// Builds MyLocationData with a fixed accuracy of 1000 and direction of 100 plus the
			// fix's latitude and longitude, then hands it to the map's location layer.
			Object builderObject = ReflectDelegation.getObjectByConstructor(builderClass, new Class[]{}, new Object[]{});
			Method accuracy = ReflectDelegation.getMethod("accuracy", builderClass, new Class[]{float.class});
			ReflectDelegation.callObjectMethod(accuracy, builderObject, new Object[]{1000});
			Method direction = ReflectDelegation.getMethod("direction", builderClass, new Class[]{float.class});
			ReflectDelegation.callObjectMethod(direction, builderObject, new Object[]{100});
			Method latitude = ReflectDelegation.getMethod("latitude", builderClass, new Class[]{double.class});
			ReflectDelegation.callObjectMethod(latitude, builderObject, new Object[]{location.getLatitude()});
			Method longitude = ReflectDelegation.getMethod("longitude", builderClass, new Class[]{double.class});
			ReflectDelegation.callObjectMethod(longitude, builderObject, new Object[]{location.getLongitude()});
			Method build = ReflectDelegation.getMethod("build", builderClass, new Class[]{});
			Object myLocationData = ReflectDelegation.callObjectMethod(build, builderObject, new Object[]{});
			Class<?> baiduMapClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.map.BaiduMap");
			Method setMyLocationData = ReflectDelegation.getMethod("setMyLocationData", baiduMapClass, new Class[]{myLocationDataClass});
			ReflectDelegation.callObjectMethod(setMyLocationData, mBaiduMap, new Object[]{myLocationData});
			// 首次定位时将地图移到当前位置
			if ( isFirstLoc ) {
				// The flag is cleared before the move, so even if the move fails, later fixes
				// never recentre the map.
				isFirstLoc = false;
				Class<?> mapStatusUpdateFactoryClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.map.MapStatusUpdateFactory");
				Class<?> mapStatusUpdateClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.map.MapStatusUpdate");
				Class<?> latLngClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.model.LatLng");
				Object latLngObject = ReflectDelegation.getObjectByConstructor(latLngClass,
						new Class[]{double.class, double.class},
						new Object[]{location.getLatitude(), location.getLongitude()});
				Method newLatLng = ReflectDelegation.getMethod("newLatLng", mapStatusUpdateFactoryClass, new Class[]{latLngClass});
				Object latLngStatusUpdate = ReflectDelegation.callStaticMethod(newLatLng, new Object[]{latLngObject});
				Method animateMapStatus = ReflectDelegation.getMethod("animateMapStatus", baiduMapClass, new Class[]{mapStatusUpdateClass});
				ReflectDelegation.callObjectMethod(animateMapStatus, mBaiduMap, new Object[]{latLngStatusUpdate});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLocationFail() {
		// Only a toast is shown, and the map stays on its fixed starting point.
		ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.get_location_fail));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing starts on resume and ends on pause.
		WiseTv4AnalyticsUtils.onPageStateChanged.onStart();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		super.onPause();
		WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
	}

	/**
	 * Handles each call on the marker click listener object: onMarkerClick returns false whatever
	 * its arguments, and any other method is logged and returns null.
	 */
	class MarkerClickListenerImpl implements InvocationHandler {

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			W4Log.e("reflect", "before args : " + args);
			if ( method.getName().trim().equals("onMarkerClick")) {
				W4Log.e("reflect", "onMarkerClick!!!");
				if ( args.length <= 0 ) {
					return false;
				}
				return false;
			}
			W4Log.e("reflect", "after Method : " + method + " called");
			return null;
		}
		
	}
	
	/**
	 * Dispatches map callbacks by method name: onMapClick passes its first argument, the tapped
	 * LatLng, to setOverlay; onMapPoiClick returns false without placing a marker; anything else
	 * is logged and returns null.
	 */
	class MapClickListenerImpl implements InvocationHandler {

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			W4Log.e("reflect", "before args : " + args);
			if ( method.getName().trim().equals("onMapClick")) {
				W4Log.e("reflect", "onMapClick!!!");
				// With no argument there is no point to mark, so nothing is placed.
				if ( args.length <= 0 ) {
					return false;
				}
				Object obj = args[0];
				setOverlay(obj);
				return null;
			} else if ( method.getName().trim().equals("onMapPoiClick")) {
				return false;
			}
			W4Log.e("reflect", "after Method : " + method + " called");
			return null;
		}
		
	}

}
