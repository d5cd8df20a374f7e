/*
 * Runs the bus transfer planning screen: the user sets a start and an end as typed text, the
 * current position, a saved home or work address, or a point picked on a map, and the fragment
 * asks a map SDK for transit routes between them. Every SDK class is loaded by name through the
 * app's dex class loader and driven by reflection, so SDK objects are held as plain Object and SDK
 * callbacks arrive through InvocationHandler proxies. A search builds two plan nodes and a transit
 * option, then fires an asynchronous search. RoutePlanListenerImpl either converts the results
 * into beans sorted by duration and opens the result list, or, for ambiguous addresses, opens a
 * suggestion list. Map picks are resolved by reverse geocoding, and GeoListenerImpl then uses
 * currentRequestCode to decide which field or saved slot receives the address. The parent
 * BusMainFragment holds the last searched start and end addresses, which searchFromResult relies
 * on.
 */
package com.bellanor.iptv.home.homefind.bus.fragment.transfer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.BitmapUtil;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.bean.BusPoiInfoBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferHomeOrWorkBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferLineStepBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferRouteLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferVehicleInfoBean;
import com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum;
import com.bellanor.iptv.home.homefind.bus.dao.TransferRouteLineDBManager;
import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.location.LocationEngine;
import com.bellanor.iptv.reflectdelegate.ReflectDelegation;
import com.bellanor.iptv.utils.LoadingDialogManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own click listener for every button and chip, and as the location listener that
 * keeps myLocation current.
 */
public class BusTransferFragment extends BusBaseFragment implements
		View.OnClickListener, LocationEngine.LocationListener {

	/**
	 * Target of the next reverse-geocode result, set just before the map picker opens and read in
	 * GeoListenerImpl; -1 matches no case, so a result that arrives with no pick pending changes
	 * nothing.
	 */
	private int currentRequestCode = -1;

	private Button changeAddressBtn;
	private Button searchBtn;
	private LinearLayout chooseDotLayout;
	private LinearLayout chooseMyLocationLayout;
	private TextView chooseHomeTv;
	private TextView chooseWorkTv;
	private EditText startAddressEt;
	private EditText endAddressEt;
	private ImageView editHomeIv;
	private ImageView editWorkIv;
	private TextView homeDefaultTv;
	private TextView workDefaultTv;
	private RelativeLayout notifyLayout;
	private TextView notifyTitleTv;
	private ImageView notifyRemoveIv;
	/**
	 * Route line last stored through TransferRouteLineDBManager, or null when none is stored; it
	 * feeds the notify title and is handed to the line info fragment when that title is tapped.
	 */
	private BusTransferRouteLineBean notifyDataBean;

	private View rootView;
	private String TAG = "BusTransferFragment";

	/**
	 * The four request codes must stay distinct because GeoListenerImpl switches on them to choose
	 * between the home chip, the work chip, the start field and the end field.
	 */
	private static final int REQUEST_CODE_HOME = 2000;
	private static final int REQUEST_CODE_WORK = 2001;
	private static final int REQUEST_CODE_START = 2002;
	private static final int REQUEST_CODE_END = 2003;

	/**
	 * Static, so one decoded background bitmap is shared by every instance of this fragment until
	 * onDestroyView recycles it and sets it back to null.
	 */
	private static Bitmap back_ground = null;

	private LocationEngine mLocationEngine;

	/**
	 * Read only by initData: a non-empty value replaces the default start text, and any non-null
	 * value fills the end field.
	 */
	private String startAddressResult;
	private String endAddressResult;

	/**
	 * Geocoder and route search instances created by reflection in initListener; each stays null
	 * if that setup throws, and the search and map-pick methods call through them.
	 */
	private Object mGeoCoderSearch = null;
	private Object mRoutePlanSearch = null;
	/**
	 * LatLng built from the most recent location fix; it stays null until onLocationUpdate first
	 * runs, and every MY_LOCATION branch passes it to PlanNode.withLocation.
	 */
	private Object myLocation = null;

	private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;
	/**
	 * When set, this listener is told the outcome of each transit search, and for ambiguous
	 * addresses it replaces the navigation to the suggestion list.
	 */
	private OnGetBusLinesListener mOnGetBusLinesListener;
	private BusMainFragment mBusMainFragment;
	private BusTransferFuzzyQueryFragment mBusTransferFuzzyQueryFragment;

	/**
	 * Display strings filled in by initData; several branches compare field text against them, for
	 * example start text equal to MY_LOCATION makes the search use myLocation instead of a place
	 * name.
	 */
	private String MY_LOCATION;
	private String HOME;
	private String WORK;
	/**
	 * City name passed to the SDK with every place-name plan node and as the city of every transit
	 * search.
	 */
	private String TIANJIN;
	private String MAP_DOT;
	private String NO_RESULT;
	private String NEARBY;
	private String INPUT_START;
	private String INPUT_EDN;

	public static BusTransferFragment newInstance() {
		return new BusTransferFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_bus_transfer, container,
				false);
		// initViews must run first because initData and initListener read the view fields it
		// assigns; initListener also creates the SDK search objects that the searches and map
		// picks need later.
		initViews();
		initData();
		initActionBar();
		initListener();
		// Starts location tracking right away so that myLocation is likely to be set before the
		// user searches from the default start text.
		getMyLocation();
		getNotifyData();
		// Created here because onResume and onPause call into it, and onCreateView runs before
		// either of them.
		mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("换乘主界面");
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again, the shared toolbar and bottom bar are restored and the
		// stored route is re-read, since it may have been saved or cleared while the fragment was
		// hidden.
		if (!hidden) {
			initActionBar();
			getNotifyData();
		}
	}

	@Override
	public void initActionBar() {
		// The toolbar's custom view is shared by the whole app, so this cast assumes the bus main
		// action bar is the one currently installed.
		ActionBarBusMain actionbar = (ActionBarBusMain) AppToolbarManager
				.getInstance().getCustomView();
		actionbar.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_DEFAULT);
		actionbar.setTitle(WiseTVClientApp.getInstance().getString(
				R.string.transfer_bus));
		((BusMainFragment) getParentFragment()).getmBusBottomBar()
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds every view field from rootView and sets the shared background, decoding it only when
	 * needed.
	 */
	private void initViews() {
		startAddressEt = (EditText) rootView
				.findViewById(R.id.bus_transfer_start_et);
		endAddressEt = (EditText) rootView
				.findViewById(R.id.bus_transfer_end_et);
		changeAddressBtn = (Button) rootView
				.findViewById(R.id.bus_transfer_change_address_btn);
		searchBtn = (Button) rootView.findViewById(R.id.bus_transfer_sreach_btn);
		chooseDotLayout = (LinearLayout) rootView
				.findViewById(R.id.bus_transfer_choose_dot_ll);
		chooseMyLocationLayout = (LinearLayout) rootView
				.findViewById(R.id.bus_transfer_choose_my_location_ll);
		chooseHomeTv = (TextView) rootView
				.findViewById(R.id.bus_transfer_choose_home_tv);
		chooseWorkTv = (TextView) rootView
				.findViewById(R.id.bus_transfer_choose_work_tv);
		editHomeIv = (ImageView) rootView
				.findViewById(R.id.bus_transfer_edit_home_iv);
		editWorkIv = (ImageView) rootView
				.findViewById(R.id.bus_transfer_edit_work_iv);
		homeDefaultTv = (TextView) rootView.findViewById(R.id.home_default_tv);
		workDefaultTv = (TextView) rootView.findViewById(R.id.work_default_tv);
		notifyLayout = (RelativeLayout) rootView
				.findViewById(R.id.bus_transfer_notify_layout);
		notifyTitleTv = (TextView) rootView
				.findViewById(R.id.bus_transfer_notify_title);
		notifyRemoveIv = (ImageView) rootView
				.findViewById(R.id.bus_transfer_notify_remove_iv);

		// Decodes only when no shared bitmap exists or the last one was recycled. RGB_565 stores 2
		// bytes per pixel instead of 4 for ARGB_8888, so a 720x1280 image takes about 1.8 MB
		// instead of 3.7 MB.
		if (back_ground == null || back_ground.isRecycled()) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inPurgeable = true;
			option.inInputShareable = true;
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			back_ground = BitmapUtil.decodeRaw(R.raw.bus_transfer_bg, option);
		}

		// A new BitmapDrawable wraps the shared bitmap on each view creation; the bitmap is the
		// only thing reused.
		rootView.findViewById(R.id.bus_transfer_content_view)
				.setBackgroundDrawable(
						new BitmapDrawable(WiseTVClientApp.getInstance()
								.getResources(), back_ground));
	}

	/**
	 * Routes all clicks to onClick and the IME search key to searchButtonProcess, then builds the
	 * geocoder and route-search SDK objects with their callback proxies.
	 */
	private void initListener() {
		changeAddressBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		chooseDotLayout.setOnClickListener(this);
		chooseMyLocationLayout.setOnClickListener(this);
		chooseHomeTv.setOnClickListener(this);
		chooseWorkTv.setOnClickListener(this);
		editHomeIv.setOnClickListener(this);
		editWorkIv.setOnClickListener(this);
		notifyTitleTv.setOnClickListener(this);
		notifyRemoveIv.setOnClickListener(this);
		startAddressEt.setOnEditorActionListener(new MyEditorActionListener());
		endAddressEt.setOnEditorActionListener(new MyEditorActionListener());

		// Each SDK object is set up the same way: load its class, call its static newInstance,
		// wrap a local InvocationHandler in a proxy that implements the SDK listener interface,
		// and register that proxy. An exception at any step skips the remaining steps and is only
		// logged.
		try {
			// geocode
			Class geocodeCls = ReflectDelegation
					.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.geocode.GeoCoder");
			Method newInstanceMethod = ReflectDelegation.getMethod(
					"newInstance", geocodeCls, new Class[] {});
			mGeoCoderSearch = ReflectDelegation.callStaticMethod(
					newInstanceMethod, new Object[] {});

			Class geocodeResultListenerCls = ReflectDelegation
					.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener");

			// Every call the SDK makes on the geocode listener proxy is routed to
			// GeoListenerImpl.invoke, which reacts only to reverse-geocode results.
			GeoListenerImpl geoListenerImpl = new GeoListenerImpl();
			Object geoListenerObj = ReflectDelegation
					.getInvocationListener(
							WiseTVClientApp.getInstance().mDexClassLoader,
							new Class[] { geocodeResultListenerCls },
							geoListenerImpl);

			Method setResultListenerMethod = ReflectDelegation.getMethod(
					"setOnGetGeoCodeResultListener", geocodeCls,
					new Class[] { geocodeResultListenerCls });
			// setAccessible lets the reflective call go through even if the SDK method is not
			// reachable under normal access checks.
			setResultListenerMethod.setAccessible(true);
			ReflectDelegation.callObjectMethod(setResultListenerMethod,
					mGeoCoderSearch, new Object[] { geoListenerObj });

			// routeplan
			Class routeplanCls = ReflectDelegation
					.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.route.RoutePlanSearch");
			Method newInstanceMethod2 = ReflectDelegation.getMethod(
					"newInstance", routeplanCls, new Class[] {});
			mRoutePlanSearch = ReflectDelegation.callStaticMethod(
					newInstanceMethod2, new Object[] {});

			Class routeResultListenerCls = ReflectDelegation
					.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.route.OnGetRoutePlanResultListener");

			// RoutePlanListenerImpl receives every route-plan callback and acts only on transit
			// results.
			RoutePlanListenerImpl RpListenerImpl = new RoutePlanListenerImpl();
			Object RpListenerObj = ReflectDelegation
					.getInvocationListener(
							WiseTVClientApp.getInstance().mDexClassLoader,
							new Class[] { routeResultListenerCls },
							RpListenerImpl);

			Method setResultListenerMethod2 = ReflectDelegation.getMethod(
					"setOnGetRoutePlanResultListener", routeplanCls,
					new Class[] { routeResultListenerCls });
			setResultListenerMethod2.setAccessible(true);
			ReflectDelegation.callObjectMethod(setResultListenerMethod2,
					mRoutePlanSearch, new Object[] { RpListenerObj });
		} catch (Exception e) {
			W4Log.e(TAG, "exception,", e);
		}

	}

	/**
	 * Caches display strings, restores any kept address text, and switches the home and work chips
	 * to show saved addresses.
	 */
	private void initData() {
		MY_LOCATION = WiseTVClientApp.getInstance().getString(
				R.string.my_location);
		HOME = WiseTVClientApp.getInstance().getString(R.string.my_home);
		WORK = WiseTVClientApp.getInstance().getString(R.string.work);
		TIANJIN = WiseTVClientApp.getInstance().getString(R.string.tianjin);
		MAP_DOT = WiseTVClientApp.getInstance().getString(R.string.map_dot);
		NO_RESULT = WiseTVClientApp.getInstance()
				.getString(R.string.no_result);
		NEARBY = WiseTVClientApp.getInstance().getString(R.string.nearby);
		INPUT_START = WiseTVClientApp.getInstance().getString(
				R.string.input_start);
		INPUT_EDN = WiseTVClientApp.getInstance().getString(R.string.input_end);
		// Assumes the parent is a BusMainFragment; searches and navigation go through this
		// reference.
		mBusMainFragment = (BusMainFragment) getParentFragment();
		// With nothing kept, the start defaults to MY_LOCATION, so a search with an untouched
		// start field uses the current position.
		if (startAddressResult != null && !startAddressResult.equals("")) {
			startAddressEt.setText(startAddressResult);
		} else {
			startAddressEt.setText(MY_LOCATION);
		}
		if (endAddressResult != null) {
			endAddressEt.setText(endAddressResult);
		}

		// getHomeData returns "" when no address is saved, so a non-empty value means a saved
		// home: the chip shows it, the default label hides, and the edit icon appears.
		if (!getHomeData().getAddress().equals("")) {
			chooseHomeTv.setText(getHomeData().getAddress());
			homeDefaultTv.setVisibility(View.GONE);
			editHomeIv.setVisibility(View.VISIBLE);
		}

		if (!getWorkData().getAddress().equals("")) {
			chooseWorkTv.setText(getWorkData().getAddress());
			workDefaultTv.setVisibility(View.GONE);
			editWorkIv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Registers this fragment for continuous fixes; onLocationUpdate keeps replacing myLocation,
	 * and onDestroy cancels the request.
	 */
	private void getMyLocation() {
		mLocationEngine = LocationEngine
				.getInstance(WiseTVClientApp.getInstance());
		mLocationEngine.requestTrackingFix(this);
	}

	/**
	 * Joins the vehicle titles of the stored route's steps with arrows, for example steps [start,
	 * bus A, walk, bus B, end] give "A→B→", trimmed to "A→B". Steps without vehicle info add
	 * nothing, so a route with no bus steps gets an empty title.
	 */
	private void getNotifyData() {
		notifyDataBean = TransferRouteLineDBManager.getInstance()
				.queryRouteLine();
		if (notifyDataBean != null) {
			notifyLayout.setVisibility(View.VISIBLE);
			StringBuffer busStationsBuffer = new StringBuffer();
			BusTransferLineStepBean step;
			for (int i = 0; i < notifyDataBean.getSteplist().size(); i++) {
				step = notifyDataBean.getSteplist().get(i);
				if (step.getBusTransferVehicleInfoBean() != null) {
					busStationsBuffer
							.append(step.getBusTransferVehicleInfoBean()
									.getTitle()).append("→");
				}
			}
			String busStations = busStationsBuffer.toString();
			if (busStations.endsWith("→")) {
				// busStations holds the same characters as the buffer, so the index it gives for
				// the last arrow is also valid in the buffer.
				busStations = busStationsBuffer.deleteCharAt(
						busStations.lastIndexOf('→')).toString();
			}
			notifyTitleTv.setText(busStations);
		} else {
			notifyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Swaps trimmed texts, so surrounding spaces are lost after a swap.
		case R.id.bus_transfer_change_address_btn:// 交换
			String start = startAddressEt.getText().toString().trim();
			String end = endAddressEt.getText().toString().trim();
			startAddressEt.setText(end);
			endAddressEt.setText(start);
			break;
		case R.id.bus_transfer_sreach_btn:// 查询
			searchButtonProcess();
			break;
		case R.id.bus_transfer_choose_work_tv:// 工作地址
			// A chip that still shows the default WORK label has no saved address, so the tap
			// opens the map picker to set one. Otherwise the saved address goes into the start
			// field if it has focus, or into the end field in every other case, including when
			// neither field has focus.
			if (chooseWorkTv.getText().toString().trim().equals(WORK)) {
				currentRequestCode = REQUEST_CODE_WORK;
				intoMap();
			} else {
				if (startAddressEt.isFocused()) {
					startAddressEt.setText(chooseWorkTv.getText().toString()
							.trim());
				} else {
					endAddressEt.setText(chooseWorkTv.getText().toString()
							.trim());
				}
			}
			break;
		case R.id.bus_transfer_choose_home_tv:// 家
			// Mirrors the work chip: the default HOME label opens the picker, and a saved address
			// fills the focused field, falling back to the end field.
			if (chooseHomeTv.getText().toString().trim().equals(HOME)) {
				currentRequestCode = REQUEST_CODE_HOME;
				intoMap();
			} else {
				if (startAddressEt.isFocused()) {
					startAddressEt.setText(chooseHomeTv.getText().toString()
							.trim());
				} else {
					endAddressEt.setText(chooseHomeTv.getText().toString()
							.trim());
				}
			}
			break;
		case R.id.bus_transfer_choose_my_location_ll:// 我的位置
			// Writes the MY_LOCATION label rather than coordinates; the search later turns that
			// label into myLocation.
			if (startAddressEt.isFocused()) {
				startAddressEt.setText(MY_LOCATION);
			} else {
				endAddressEt.setText(MY_LOCATION);
			}
			break;
		// The focused field decides which field the picked point fills. The point comes back
		// through setMapData and the reverse-geocode callback, which reads the request code set
		// here.
		case R.id.bus_transfer_choose_dot_ll:// 地图打点
			if (startAddressEt.isFocused()) {
				currentRequestCode = REQUEST_CODE_START;
				intoMap();
			} else {
				currentRequestCode = REQUEST_CODE_END;
				intoMap();
			}
			break;
		// The edit icons always reopen the picker, so an existing saved address is replaced by the
		// next pick.
		case R.id.bus_transfer_edit_work_iv:
			currentRequestCode = REQUEST_CODE_WORK;
			intoMap();
			break;
		case R.id.bus_transfer_edit_home_iv:
			currentRequestCode = REQUEST_CODE_HOME;
			intoMap();
			break;
		case R.id.bus_transfer_notify_remove_iv:
			removeNotify();
			break;
		case R.id.bus_transfer_notify_title:
			// The true flag and the stored bean go to the line info fragment, which is pushed
			// through the parent's bus fragment manager.
			BusTransferLineInfoFragment fragment = BusTransferLineInfoFragment
					.newInstance(notifyDataBean, true);
			((BusMainFragment) getParentFragment()).getBusFragmentManager()
					.skipBusTransferChildFragment(fragment);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the stored route, hides its bar, and stops the static geofence manager in
	 * BusTransferLineInfoFragment if it is running. The null check lets this public method run
	 * before the view exists.
	 */
	public void removeNotify() {
		TransferRouteLineDBManager.getInstance().clear();
		if (notifyLayout != null) {
			notifyLayout.setVisibility(View.GONE);
		}
		if (BusTransferLineInfoFragment.mGeoFenceManager != null
				&& BusTransferLineInfoFragment.mGeoFenceManager.isWorking()) {
			BusTransferLineInfoFragment.mGeoFenceManager.stop();
		}
	}

	/**
	 * currentRequestCode must already be set, because the reverse-geocode result for the picked
	 * point is routed by it. The keyboard is hidden as the map fragment is pushed.
	 */
	private void intoMap() {
		BusTransferMapFragment fragment = BusTransferMapFragment.newInstance();
		mBusMainFragment.getBusFragmentManager()
				.skipBusTransferChildFragment(fragment);
		removeInputMethod();
	}

	/**
	 * Treats the IME search action on either address field like a tap on the search button; other
	 * actions return false, so the default handling still applies.
	 */
	private class MyEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				removeInputMethod();
				searchButtonProcess();
				return true;
			}
			return false;
		}
	}

	/**
	 * Reads latitude and longitude reflectively from the SDK LatLng and saves them with the
	 * address in the private "BusTransfer" preferences. Coordinates are narrowed to float, which
	 * keeps about seven significant digits: a latitude near 39 is stored in steps of roughly
	 * 0.000004 degrees.
	 */
	private void saveHomeData(String address, Object homeLocation) {
		try {
			Class latlngObject = ReflectDelegation.loadClass(
					WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.model.LatLng");
			Field mLat = ReflectDelegation.getObjectField("latitude",
					latlngObject);
			Field mLng = ReflectDelegation.getObjectField("longitude",
					latlngObject);

			double lat = (double) ReflectDelegation.getObjectAttribute(mLat,
					homeLocation);
			double lng = (double) ReflectDelegation.getObjectAttribute(mLng,
					homeLocation);

			SharedPreferences.Editor editor = WiseTVClientApp.getInstance()
					.getSharedPreferences("BusTransfer", 0).edit();
			editor.putString("home_address", address);
			editor.putFloat("home_latitude", (float) lat);
			editor.putFloat("home_longitude", (float) lng);
			// commit writes synchronously, so a getHomeData call made right after this already
			// sees the new values.
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as saveHomeData but writes the work_ keys; the parameter named homeLocation carries the
	 * work LatLng here.
	 */
	private void saveWorkData(String address, Object homeLocation) {
		try {
			Class latlngObject = ReflectDelegation.loadClass(
					WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.model.LatLng");
			Field mLat = ReflectDelegation.getObjectField("latitude",
					latlngObject);
			Field mLng = ReflectDelegation.getObjectField("longitude",
					latlngObject);

			double lat = (double) ReflectDelegation.getObjectAttribute(mLat,
					homeLocation);
			double lng = (double) ReflectDelegation.getObjectAttribute(mLng,
					homeLocation);

			SharedPreferences.Editor editor = WiseTVClientApp.getInstance()
					.getSharedPreferences("BusTransfer", 0).edit();
			editor.putString("work_address", address);
			editor.putFloat("work_latitude", (float) lat);
			editor.putFloat("work_longitude", (float) lng);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new bean from preferences on every call. With nothing saved, the address is "" and
	 * both coordinates are 0, and callers test the empty address to mean "unset".
	 */
	private BusTransferHomeOrWorkBean getHomeData() {
		SharedPreferences preferences = WiseTVClientApp.getInstance()
				.getSharedPreferences("BusTransfer", 0);
		BusTransferHomeOrWorkBean bean = new BusTransferHomeOrWorkBean();
		bean.setType("home");
		bean.setAddress(preferences.getString("home_address", ""));
		bean.setLatitude(preferences.getFloat("home_latitude", 0));
		bean.setLongitude(preferences.getFloat("home_longitude", 0));
		return bean;
	}

	private BusTransferHomeOrWorkBean getWorkData() {
		SharedPreferences preferences = WiseTVClientApp.getInstance()
				.getSharedPreferences("BusTransfer", 0);
		BusTransferHomeOrWorkBean bean = new BusTransferHomeOrWorkBean();
		bean.setType("work");
		bean.setAddress(preferences.getString("work_address", ""));
		bean.setLatitude(preferences.getFloat("work_latitude", 0));
		bean.setLongitude(preferences.getFloat("work_longitude", 0));
		return bean;
	}

	/**
	 * Rejects empty start or end text, including the literal text "null", with a toast. Otherwise
	 * it records both addresses in the parent, shows the loading dialog, resolves each end to a
	 * plan node, and starts an asynchronous transit search whose result reaches
	 * RoutePlanListenerImpl.
	 */
	public void searchButtonProcess() {

		String startAddress = startAddressEt.getText().toString().trim();
		String endAddress = endAddressEt.getText().toString().trim();
		if (startAddress.equals("") || startAddress.equals("null")) {
			ToastUtil.showMsg(INPUT_START);
			return;
		}
		if (endAddress.equals("") || endAddress.equals("null")) {
			ToastUtil.showMsg(INPUT_EDN);
			return;
		}
		// Stored before the nodes are built because the result handler labels its first and last
		// steps with these parent values.
		mBusMainFragment.setBusTransferStartAddr(startAddress);
		mBusMainFragment.setBusTransferEndAddr(endAddress);
		LoadingDialogManager.getInstance().showDialog(
				WiseTVClientApp.getInstance());
		// startPlanNode, endPlanNode
		Object startPlanNode = null;
		Object endPlanNode = null;
		// MY_LOCATION maps to the latest fix. If any reflective step throws, startPlanNode stays
		// null and is still passed to the option below.
		if (startAddress.equals(MY_LOCATION)) {// 我的位置
			try {
				Class latlngObject = ReflectDelegation.loadClass(
						WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.model.LatLng");
				Class startPlanNodeCls = ReflectDelegation
						.loadClass(
								WiseTVClientApp.getInstance().mDexClassLoader,
								"com.baidu.mapapi.search.route.PlanNode");
				Method startPlanNodeMethod = ReflectDelegation.getMethod(
						"withLocation", startPlanNodeCls,
						new Class[] { latlngObject });
				startPlanNode = ReflectDelegation.callStaticMethod(
						startPlanNodeMethod, new Object[] { myLocation });
				mBusMainFragment.setBusTransferStartAddr(MY_LOCATION);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Home is checked before work, so when both saved addresses match the text, home
			// coordinates win. A saved empty address can never match here because empty text was
			// already rejected.
			if (startAddress.equals(getHomeData().getAddress())) {
				try {
					Class latlngObject = ReflectDelegation.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.model.LatLng");
					// The saved float coordinates are widened back to double for the
					// LatLng(double, double) constructor.
					Object latlngObj = ReflectDelegation
							.getObjectByConstructor(latlngObject, new Class[] {
									double.class, double.class }, new Object[] {
									getHomeData().getLatitude(),
									getHomeData().getLongitude() });

					Class startPlanNodeCls = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.PlanNode");
					Method startPlanNodeMethod = ReflectDelegation.getMethod(
							"withLocation", startPlanNodeCls,
							new Class[] { latlngObject });
					startPlanNode = ReflectDelegation.callStaticMethod(
							startPlanNodeMethod, new Object[] { latlngObj });
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (startAddress.equals(getWorkData().getAddress())) {
				try {
					Class latlngObject = ReflectDelegation.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.model.LatLng");
					Object latlngObj = ReflectDelegation
							.getObjectByConstructor(latlngObject, new Class[] {
									double.class, double.class }, new Object[] {
									getWorkData().getLatitude(),
									getWorkData().getLongitude() });

					Class startPlanNodeCls = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.PlanNode");
					Method startPlanNodeMethod = ReflectDelegation.getMethod(
							"withLocation", startPlanNodeCls,
							new Class[] { latlngObject });
					startPlanNode = ReflectDelegation.callStaticMethod(
							startPlanNodeMethod, new Object[] { latlngObj });
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Class startPlanNodeCls = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.PlanNode");
					Method startPlanNodeMethod = ReflectDelegation.getMethod(
							"withCityNameAndPlaceName", startPlanNodeCls,
							new Class[] { String.class, String.class });
					startPlanNode = ReflectDelegation.callStaticMethod(
							startPlanNodeMethod, new Object[] { TIANJIN,
									startAddress });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mBusMainFragment.setBusTransferStartAddr(startAddress);
		}
		// The end node follows the same three-way choice as the start: current position, saved
		// home or work coordinates, or a place name.
		if (endAddress.equals(MY_LOCATION)) {// 我的位置
			try {
				Class latlngObject = ReflectDelegation.loadClass(
						WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.model.LatLng");
				Class endPlanNodeCls = ReflectDelegation.loadClass(
						WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.search.route.PlanNode");
				Method endPlanNodeMethod = ReflectDelegation.getMethod(
						"withLocation", endPlanNodeCls,
						new Class[] { latlngObject });
				endPlanNode = ReflectDelegation.callStaticMethod(
						endPlanNodeMethod, new Object[] { myLocation });
				mBusMainFragment.setBusTransferEndAddr(MY_LOCATION);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (endAddress.equals(getHomeData().getAddress())) {
				try {
					Class latlngObject = ReflectDelegation.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.model.LatLng");
					Object latlngObj = ReflectDelegation
							.getObjectByConstructor(latlngObject, new Class[] {
									double.class, double.class }, new Object[] {
									getHomeData().getLatitude(),
									getHomeData().getLongitude() });
					Class endPlanNodeCls = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.PlanNode");
					Method endPlanNodeMethod = ReflectDelegation.getMethod(
							"withLocation", endPlanNodeCls,
							new Class[] { latlngObject });
					endPlanNode = ReflectDelegation.callStaticMethod(
							endPlanNodeMethod, new Object[] { latlngObj });
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (endAddress.equals(getWorkData().getAddress())) {
				try {
					Class latlngObject = ReflectDelegation.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.model.LatLng");
					Object latlngObj = ReflectDelegation
							.getObjectByConstructor(latlngObject, new Class[] {
									double.class, double.class }, new Object[] {
									getWorkData().getLatitude(),
									getWorkData().getLongitude() });
					Class endPlanNodeCls = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.PlanNode");
					Method endPlanNodeMethod = ReflectDelegation.getMethod(
							"withLocation", endPlanNodeCls,
							new Class[] { latlngObject });
					endPlanNode = ReflectDelegation.callStaticMethod(
							endPlanNodeMethod, new Object[] { latlngObj });
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Class endPlanNodeCls = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.PlanNode");
					Method endPlanNodeMethod = ReflectDelegation.getMethod(
							"withCityNameAndPlaceName", endPlanNodeCls,
							new Class[] { String.class, String.class });
					endPlanNode = ReflectDelegation.callStaticMethod(
							endPlanNodeMethod, new Object[] { TIANJIN,
									endAddress });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mBusMainFragment.setBusTransferEndAddr(endAddress);
		}

		// Builds the option with the EBUS_TIME_FIRST policy, the two nodes, and the city, then
		// calls transitSearch. If any step throws, the loading dialog is dismissed and NO_RESULT
		// is shown, since no callback will arrive.
		try {
			Class TransitPolicy = ReflectDelegation
					.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.route.TransitRoutePlanOption$TransitPolicy");
			Class transitRoutePlanOptionCls = ReflectDelegation
					.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.route.TransitRoutePlanOption");
			Object transitRoutePlanOptionObj = ReflectDelegation
					.getObjectByConstructor(transitRoutePlanOptionCls,
							new Class[] {}, new Object[] {});
			Method method = ReflectDelegation.getMethod("policy",
					transitRoutePlanOptionCls, new Class[] { TransitPolicy });
			// Field.get on a static field ignores its argument, so the string passed here has no
			// effect on the value read.
			Object policy = TransitPolicy.getField("EBUS_TIME_FIRST").get(
					"EBUS_TIME_FIRST");
			ReflectDelegation.callObjectMethod(method,
					transitRoutePlanOptionObj, new Object[] { policy });
			Class planNodeCls = ReflectDelegation.loadClass(
					WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.search.route.PlanNode");
			Method fromMethod = ReflectDelegation.getMethod("from",
					transitRoutePlanOptionCls, new Class[] { planNodeCls });
			ReflectDelegation.callObjectMethod(fromMethod,
					transitRoutePlanOptionObj, new Object[] { startPlanNode });

			Method toMethod = ReflectDelegation.getMethod("to",
					transitRoutePlanOptionCls, new Class[] { planNodeCls });
			ReflectDelegation.callObjectMethod(toMethod,
					transitRoutePlanOptionObj, new Object[] { endPlanNode });
			Method cityMethod = ReflectDelegation.getMethod("city",
					transitRoutePlanOptionCls, new Class[] { String.class });
			ReflectDelegation.callObjectMethod(cityMethod,
					transitRoutePlanOptionObj, new Object[] { TIANJIN });
			Class routePlanSearchClass = ReflectDelegation
					.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.route.RoutePlanSearch");
			Method searchTransitMethod = ReflectDelegation.getMethod(
					"transitSearch", routePlanSearchClass,
					new Class[] { transitRoutePlanOptionCls });
			// transitSearch returns at once; the loading dialog stays up until
			// RoutePlanListenerImpl handles the result.
			ReflectDelegation.callObjectMethod(searchTransitMethod,
					mRoutePlanSearch, new Object[] { transitRoutePlanOptionObj });
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialogManager.getInstance().dissmissDialog();
			ToastUtil.showMsg(NO_RESULT);
		}

	}

	/**
	 * Runs a transit search from explicit LatLng objects. A non-null location is used as is; a
	 * null one falls back to the field text or to the addresses the parent stored from the
	 * previous search, for example a start chosen from a suggestion with the end taken again from
	 * the last search.
	 */
	public void searchFromResult(Object startLocation, Object endLocation) {
		LoadingDialogManager.getInstance().showDialog(
				WiseTVClientApp.getInstance());
		// startPlanNode, endPlanNode
		Object startPlanNode = null;
		Object endPlanNode = null;
		if (startLocation != null) {
			try {
				Class latlngObject = ReflectDelegation.loadClass(
						WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.model.LatLng");
				Class startPlanNodeCls = ReflectDelegation
						.loadClass(
								WiseTVClientApp.getInstance().mDexClassLoader,
								"com.baidu.mapapi.search.route.PlanNode");
				Method startPlanNodeMethod = ReflectDelegation.getMethod(
						"withLocation", startPlanNodeCls,
						new Class[] { latlngObject });
				startPlanNode = ReflectDelegation.callStaticMethod(
						startPlanNodeMethod, new Object[] { startLocation });
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The start field is checked before the parent's stored start, so MY_LOCATION typed or
			// restored in the field wins over an older stored place name.
			if (startAddressEt.getText().toString().trim().equals(MY_LOCATION)) {
				try {
					Class latlngObject = ReflectDelegation.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.model.LatLng");
					Class startPlanNodeCls = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.PlanNode");
					Method startPlanNodeMethod = ReflectDelegation.getMethod(
							"withLocation", startPlanNodeCls,
							new Class[] { latlngObject });
					startPlanNode = ReflectDelegation.callStaticMethod(
							startPlanNodeMethod, new Object[] { myLocation });
					mBusMainFragment.setBusTransferStartAddr(MY_LOCATION);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (mBusMainFragment.getBusTransferStartAddr().equals(
					MY_LOCATION)) {
				try {
					Class latlngObject = ReflectDelegation.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.model.LatLng");
					Class startPlanNodeCls = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.PlanNode");
					Method startPlanNodeMethod = ReflectDelegation.getMethod(
							"withLocation", startPlanNodeCls,
							new Class[] { latlngObject });
					startPlanNode = ReflectDelegation.callStaticMethod(
							startPlanNodeMethod, new Object[] { myLocation });
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Class startPlanNodeCls = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.PlanNode");
					Method startPlanNodeMethod = ReflectDelegation.getMethod(
							"withCityNameAndPlaceName", startPlanNodeCls,
							new Class[] { String.class, String.class });
					startPlanNode = ReflectDelegation.callStaticMethod(
							startPlanNodeMethod, new Object[] { TIANJIN,
									mBusMainFragment.getBusTransferStartAddr() });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Only when no start location was given does the start field reset to the parent's
			// stored start address; the end field, in contrast, is reset unconditionally below.
			startAddressEt.setText(mBusMainFragment.getBusTransferStartAddr());
		}
		if (endLocation != null) {
			try {
				Class latlngObject = ReflectDelegation.loadClass(
						WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.model.LatLng");
				Class endPlanNodeCls = ReflectDelegation.loadClass(
						WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.search.route.PlanNode");
				Method endPlanNodeMethod = ReflectDelegation.getMethod(
						"withLocation", endPlanNodeCls,
						new Class[] { latlngObject });
				endPlanNode = ReflectDelegation.callStaticMethod(
						endPlanNodeMethod, new Object[] { endLocation });
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Unlike the start side, the end fallback never looks at the end field; it uses only
			// the parent's stored end address.
			if (mBusMainFragment.getBusTransferEndAddr().equals(MY_LOCATION)) {
				try {
					Class latlngObject = ReflectDelegation.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.model.LatLng");
					Class endPlanNodeCls = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.PlanNode");
					Method endPlanNodeMethod = ReflectDelegation.getMethod(
							"withLocation", endPlanNodeCls,
							new Class[] { latlngObject });
					endPlanNode = ReflectDelegation.callStaticMethod(
							endPlanNodeMethod, new Object[] { myLocation });
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Class endPlanNodeCls = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.PlanNode");
					Method endPlanNodeMethod = ReflectDelegation.getMethod(
							"withCityNameAndPlaceName", endPlanNodeCls,
							new Class[] { String.class, String.class });
					endPlanNode = ReflectDelegation.callStaticMethod(
							endPlanNodeMethod, new Object[] { TIANJIN,
									mBusMainFragment.getBusTransferEndAddr() });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs whether or not endLocation was given, so the end field always shows the parent's
		// stored end address after this call.
		endAddressEt.setText(mBusMainFragment.getBusTransferEndAddr());
		// Builds the same option as searchButtonProcess (time-first policy, nodes, city) and fails
		// the same way, by dismissing the dialog and showing NO_RESULT.
		try {
			Class TransitPolicy = ReflectDelegation
					.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.route.TransitRoutePlanOption$TransitPolicy");
			Class transitRoutePlanOptionCls = ReflectDelegation
					.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.route.TransitRoutePlanOption");
			Object transitRoutePlanOptionObj = ReflectDelegation
					.getObjectByConstructor(transitRoutePlanOptionCls,
							new Class[] {}, new Object[] {});
			Object policy = TransitPolicy.getField("EBUS_TIME_FIRST").get(
					"EBUS_TIME_FIRST");
			Method method = ReflectDelegation.getMethod("policy",
					transitRoutePlanOptionCls, new Class[] { TransitPolicy });
			ReflectDelegation.callObjectMethod(method,
					transitRoutePlanOptionObj, new Object[] { policy });
			// 设置起、终点
			Class planNodeClass = ReflectDelegation.loadClass(
					WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.search.route.PlanNode");

			Method startPlanNodeMethod = ReflectDelegation.getMethod("from",
					transitRoutePlanOptionCls, new Class[] { planNodeClass });
			ReflectDelegation.callObjectMethod(startPlanNodeMethod,
					transitRoutePlanOptionObj, new Object[] { startPlanNode });
			Method endPlanNodeMethod = ReflectDelegation.getMethod("to",
					transitRoutePlanOptionCls, new Class[] { planNodeClass });
			ReflectDelegation.callObjectMethod(endPlanNodeMethod,
					transitRoutePlanOptionObj, new Object[] { endPlanNode });
			// 设置城市
			Method cityMethod = ReflectDelegation.getMethod("city",
					transitRoutePlanOptionCls, new Class[] { String.class });
			ReflectDelegation.callObjectMethod(cityMethod,
					transitRoutePlanOptionObj, new Object[] { TIANJIN });

			Class routePlanSearchClass = ReflectDelegation
					.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.route.RoutePlanSearch");
			Method searchTransitMethod = ReflectDelegation.getMethod(
					"transitSearch", routePlanSearchClass,
					new Class[] { transitRoutePlanOptionCls });
			ReflectDelegation.callObjectMethod(searchTransitMethod,
					mRoutePlanSearch, new Object[] { transitRoutePlanOptionObj });
		} catch (Exception e) {
			e.printStackTrace();
			LoadingDialogManager.getInstance().dissmissDialog();
			ToastUtil.showMsg(NO_RESULT);
		}

	}

	/**
	 * Replaces myLocation on each fix, so every search uses the newest position seen before it
	 * starts; a failed LatLng construction leaves the previous value.
	 */
	@Override
	public void onLocationUpdate(Location loc) {
		try {
			Class latlngObject = ReflectDelegation.loadClass(
					WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.model.LatLng");
			myLocation = ReflectDelegation.getObjectByConstructor(latlngObject,
					new Class[] { double.class, double.class }, new Object[] {
							loc.getLatitude(), loc.getLongitude() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a toast only; myLocation keeps any earlier fix.
	 */
	@Override
	public void onLocationFail() {
		ToastUtil.showMsg("获取定位信息失败");
	}

	/**
	 * Handler behind the geocode listener proxy. It returns null for every call and reacts only to
	 * reverse-geocode results, which it routes to one field or saved slot according to
	 * currentRequestCode.
	 */
	class GeoListenerImpl implements InvocationHandler {

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			Object results;
			W4Log.e("reflect", "before args : " + args);
			if (method.getName().trim().equals("onGetReverseGeoCodeResult")) {
				W4Log.e("reflect", "GOT REVERSE GEOCODE RESULTS!!!");
				// A callback with no arguments has no result to read, so it is ignored.
				if (args.length <= 0) {
					return null;
				}

				Class reverseGeoCodeResultClass = ReflectDelegation.loadClass(
						WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.search.geocode.ReverseGeoCodeResult");

				// The result's error field is read reflectively; its name decides between success
				// and the NO_RESULT toast.
				Field err = ReflectDelegation.getObjectField("error",
						reverseGeoCodeResultClass);
				Object errorObj = args[0];
				Object error = ReflectDelegation.getObjectAttribute(err,
						errorObj);
				W4Log.e("reflect", "err : " + error);

				Method getAddressMethod = ReflectDelegation.getMethod(
						"getAddress", reverseGeoCodeResultClass, new Class[] {});
				Method getLocationMethod = ReflectDelegation.getMethod(
						"getLocation", reverseGeoCodeResultClass, new Class[] {});

				// Succeeds only when a result object exists and its error is named NO_ERROR; any
				// other outcome shows NO_RESULT and leaves the fields unchanged.
				if (errorObj != null && error.toString() == "NO_ERROR") {
					results = args[0];
					Object endAddrObj = ReflectDelegation
							.callObjectMethod(getAddressMethod, results, new Object[] {});
					W4Log.e("reflect", "results : " + endAddrObj);

					Object locResults = args[0];
					Object h_latlngObject = ReflectDelegation
							.callObjectMethod(getLocationMethod, locResults, new Object[] {});
					W4Log.e("reflect", "locResults : " + endAddrObj);

					// The returned address is turned into a String here; an empty address is
					// replaced below by the MAP_DOT label.
					String poiAddress = endAddrObj.toString();
					// Home and work update the chip, swap the default label for the edit icon, and
					// persist the address with the result's coordinates. Start and end only set
					// field text, so those coordinates are dropped and a later search resolves
					// that text as a place name, or as a saved address if it matches one.
					switch (currentRequestCode) {
					case REQUEST_CODE_HOME: {
						if (poiAddress == null || poiAddress.equals("")) {
							chooseHomeTv.setText(MAP_DOT);
						} else {
							chooseHomeTv.setText(poiAddress);
						}
						homeDefaultTv.setVisibility(View.GONE);
						editHomeIv.setVisibility(View.VISIBLE);
						// The chip text is what gets saved, so tapping the chip later puts exactly
						// this text into a field, and searchButtonProcess then matches it and uses
						// the stored coordinates.
						saveHomeData(chooseHomeTv.getText().toString().trim(),
								h_latlngObject);
						break;
					}
					case REQUEST_CODE_WORK: {
						if (poiAddress == null || poiAddress.equals("")) {
							chooseWorkTv.setText(MAP_DOT);
						} else {
							chooseWorkTv.setText(poiAddress);
						}
						workDefaultTv.setVisibility(View.GONE);
						editWorkIv.setVisibility(View.VISIBLE);
						saveWorkData(chooseWorkTv.getText().toString().trim(),
								h_latlngObject);
						break;
					}
					case REQUEST_CODE_START:
						if (poiAddress == null || poiAddress.equals("")) {
							startAddressEt.setText(MAP_DOT);
						} else {
							startAddressEt.setText(poiAddress);
						}
						break;
					case REQUEST_CODE_END:
						if (poiAddress == null || poiAddress.equals("")) {
							endAddressEt.setText(MAP_DOT);
						} else {
							endAddressEt.setText(poiAddress);
						}
						break;
					default:
						break;
					}

					W4Log.e("reflect", "after Method : " + method + " called");
				} else {
					ToastUtil.showMsg(NO_RESULT);
				}

			}
			return null;
		}
	}

	/**
	 * Handler behind the route-plan listener proxy. It acts only on transit results and dismisses
	 * the loading dialog before it looks at the outcome.
	 */
	class RoutePlanListenerImpl implements InvocationHandler {

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			Object results;
			W4Log.e("reflect", "before args : " + args);
			if (method.getName().trim().equals("onGetTransitRouteResult")) {
				W4Log.e("reflect", "GOT TRANSIT ROUTE RESULTS!!!");
				if (args.length <= 0) {
					return null;
				}

				Class transitRouteResultClass = ReflectDelegation
						.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
								"com.baidu.mapapi.search.route.TransitRouteResult");

				Field err = ReflectDelegation.getObjectField("error",
						transitRouteResultClass);
				Object errorObj = args[0];
				Object error = ReflectDelegation.getObjectAttribute(err,
						errorObj);
				W4Log.e("reflect", "err : " + error);
				LoadingDialogManager.getInstance().dissmissDialog();
				// A missing result is reported as a failure to any listener and shown as
				// NO_RESULT.
				if (errorObj == null) {
					if (mOnGetBusLinesListener != null) {
						mOnGetBusLinesListener.onGetBusLines(false, true);
					}
					ToastUtil.showMsg(NO_RESULT);
					return null;
				}
				// An error meaning the start and end are too close is reported as a failure and
				// shown with the NEARBY message.
				if (error.toString() == "ST_EN_TOO_NEAR") {
					if (mOnGetBusLinesListener != null) {
						mOnGetBusLinesListener.onGetBusLines(false, true);
					}
					ToastUtil.showMsg(NEARBY);
					return null;
				} else if (error.toString() == "AMBIGUOUS_ROURE_ADDR") {
					results = args[0];
					Method getSuggestAddrInfoMethod = ReflectDelegation
							.getMethod("getSuggestAddrInfo",
									transitRouteResultClass, new Class[] {});

					Object suggestAddrInfo = ReflectDelegation
							.callObjectMethod(getSuggestAddrInfoMethod, results,
									new Object[] {});
					W4Log.e("reflect", "suggestAddrInfo : "
							+ suggestAddrInfo);

					Class suggestAddrInfoClass = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.SuggestAddrInfo");

					Method getSuggestStartNodeMethod = ReflectDelegation
							.getMethod("getSuggestStartNode",
									suggestAddrInfoClass, new Class[] {});
					Method getSuggestEndNodeMethod = ReflectDelegation
							.getMethod("getSuggestEndNode",
									suggestAddrInfoClass, new Class[] {});
					Object suggestStartNode = ReflectDelegation
							.callObjectMethod(getSuggestStartNodeMethod,
									suggestAddrInfo, new Object[] {});
					Object suggestEndNode = ReflectDelegation
							.callObjectMethod(getSuggestEndNodeMethod,
									suggestAddrInfo, new Object[] {});

					// With neither suggestion list present there is nothing to offer, so NO_RESULT
					// is shown.
					if (suggestStartNode == null && suggestEndNode == null) {
						ToastUtil.showMsg(NO_RESULT);
						return null;
					}

					List<BusPoiInfoBean> startSuggestBusPoiInfoBeans = new ArrayList<BusPoiInfoBean>();
					Class poiInfoClass = ReflectDelegation
							.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.core.PoiInfo");
					Class latlngObject = ReflectDelegation
							.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.model.LatLng");
					Field name = ReflectDelegation.getObjectField("name",
							poiInfoClass);
					Field location = ReflectDelegation.getObjectField(
							"location", poiInfoClass);
					Field address = ReflectDelegation.getObjectField("address",
							poiInfoClass);
					Field lat = ReflectDelegation.getObjectField("latitude",
							latlngObject);
					Field lng = ReflectDelegation.getObjectField("longitude",
							latlngObject);

					Object nameObj;
					Object addrObj;
					Object locationObj;
					if (suggestStartNode != null) {
						for (int i = 0; i < ((List) suggestStartNode).size(); i++) {
							BusPoiInfoBean poiInfoBean = new BusPoiInfoBean();
							nameObj = ReflectDelegation.getObjectAttribute(
									name, ((List) suggestStartNode).get(i));
							addrObj = ReflectDelegation.getObjectAttribute(
									address, ((List) suggestStartNode).get(i));
							locationObj = ReflectDelegation
									.getObjectAttribute(location,
											((List) suggestStartNode).get(i));

							// A missing location yields 0 here, but those zeros are never stored;
							// the bean keeps its default coordinates.
							double latitude = locationObj == null ? 0 : (double) ReflectDelegation
									.getObjectAttribute(lat,
											locationObj);
							double longitude = locationObj == null ? 0 : (double) ReflectDelegation
									.getObjectAttribute(lng,
											locationObj);
							// Start suggestions need only a non-empty name and are kept even
							// without a location.
							if (!nameObj.toString().equals("")) {
								if (locationObj != null) {
									poiInfoBean.setLatitude(latitude);
									poiInfoBean.setLongitude(longitude);
								}
								poiInfoBean.setAddress(addrObj.toString());
								poiInfoBean.setName(nameObj.toString());
								startSuggestBusPoiInfoBeans.add(poiInfoBean);
							}
						}
					}
					List<BusPoiInfoBean> endSuggestBusPoiInfoBeans = new ArrayList<BusPoiInfoBean>();
					if (suggestEndNode != null) {
						for (int i = 0; i < ((List) suggestEndNode).size(); i++) {
							BusPoiInfoBean poiInfoBean = new BusPoiInfoBean();
							nameObj = ReflectDelegation.getObjectAttribute(
									name, ((List) suggestEndNode).get(i));
							addrObj = ReflectDelegation.getObjectAttribute(
									address, ((List) suggestEndNode).get(i));
							locationObj = ReflectDelegation
									.getObjectAttribute(location,
											((List) suggestEndNode).get(i));

							double latitude = locationObj == null ? 0 : (double) ReflectDelegation
									.getObjectAttribute(lat,
											locationObj);
							double longitude = locationObj == null ? 0 : (double) ReflectDelegation
									.getObjectAttribute(lng,
											locationObj);
							// End suggestions are stricter than start ones: both a non-empty name
							// and a location are required.
							if (!nameObj.toString().equals("")
									&& locationObj != null) {
								poiInfoBean.setLatitude(latitude);
								poiInfoBean.setLongitude(longitude);
								poiInfoBean.setAddress(addrObj.toString());
								poiInfoBean.setName(nameObj.toString());
								endSuggestBusPoiInfoBeans.add(poiInfoBean);
							}
						}
					}
					// A registered listener gets (false, false) and no suggestion screen opens.
					// Otherwise the fuzzy query fragment opens in "start" mode if any start
					// suggestion exists, else in "end" mode; with both lists empty, NO_RESULT is
					// shown.
					if (mOnGetBusLinesListener != null) {
						mOnGetBusLinesListener.onGetBusLines(false, false);
						return null;
					} else {
						if (startSuggestBusPoiInfoBeans.size() > 0) {
							mBusTransferFuzzyQueryFragment = BusTransferFuzzyQueryFragment
									.newInstance("start",
											startSuggestBusPoiInfoBeans,
											endSuggestBusPoiInfoBeans, null);
						} else if (endSuggestBusPoiInfoBeans.size() > 0) {
							mBusTransferFuzzyQueryFragment = BusTransferFuzzyQueryFragment
									.newInstance("end",
											startSuggestBusPoiInfoBeans,
											endSuggestBusPoiInfoBeans, null);
						} else {
							ToastUtil.showMsg(NO_RESULT);
							return null;
						}
						mBusMainFragment
								.getBusFragmentManager()
								.skipBusTransferChildFragment(
										mBusTransferFuzzyQueryFragment);
						removeInputMethod();
						return null;
					}

				} else if (error.toString() == "NO_ERROR") {

					// The listener is told about success first, but the conversion and navigation
					// below still run whether a listener is set or not.
					if (mOnGetBusLinesListener != null) {
						mOnGetBusLinesListener.onGetBusLines(true, false);
					}

					// Taxi info is read once for the whole result, so every route bean gets the
					// same taxi price.
					Method getTaxiInfoMethod = ReflectDelegation.getMethod(
							"getTaxiInfo", transitRouteResultClass, new Class[] {});
					Method getRouteLinesMethod = ReflectDelegation.getMethod(
							"getRouteLines", transitRouteResultClass, new Class[] {});
					Object taxiInfo = ReflectDelegation.callObjectMethod(
							getTaxiInfoMethod, args[0], new Object[] {});
					List<Object> routeLine = (List<Object>) ReflectDelegation
							.callObjectMethod(getRouteLinesMethod, args[0],
									new Object[] {});

					// 数据转换
					List<BusTransferRouteLineBean> routeLineBeens = new ArrayList<BusTransferRouteLineBean>();
					BusTransferRouteLineBean routeLineBean;
					Object routelinesObj;
					int distance = 0;
					int duration = 0;
					float taxiPrice = 0;
					Class taxiInfoClass = ReflectDelegation.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.core.TaxiInfo");
					Class routeLineClass = ReflectDelegation.loadClass(
							WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.core.RouteLine");
					Class transitRouteStepTypeClass = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.TransitRouteLine$TransitStep$TransitRouteStepType");
					Class vehicleInfoClass = ReflectDelegation
							.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.core.VehicleInfo");
					Class transitRouteLineTransitStepClass = ReflectDelegation
							.loadClass(
									WiseTVClientApp.getInstance().mDexClassLoader,
									"com.baidu.mapapi.search.route.TransitRouteLine$TransitStep");

					Method getDistanceMethod = ReflectDelegation.getMethod(
							"getDistance", routeLineClass, new Class[] {});
					Method getDurationMethod = ReflectDelegation.getMethod(
							"getDuration", routeLineClass, new Class[] {});
					Method getTotalPriceMethod = ReflectDelegation.getMethod(
							"getTotalPrice", taxiInfoClass, new Class[] {});
					Method getAllStepMethod = ReflectDelegation.getMethod(
							"getAllStep", routeLineClass, new Class[] {});
					Method getDurationMethod1 = ReflectDelegation.getMethod(
							"getDuration", transitRouteLineTransitStepClass,
							new Class[0]);
					Method getDistanceMethod1 = ReflectDelegation.getMethod(
							"getDistance", transitRouteLineTransitStepClass,
							new Class[0]);
					Method getInstructionsMethod = ReflectDelegation.getMethod(
							"getInstructions", transitRouteLineTransitStepClass,
							new Class[] {});
					Method getVehicleInfoMethod = ReflectDelegation.getMethod(
							"getVehicleInfo", transitRouteLineTransitStepClass,
							new Class[] {});
					Method getStepType = ReflectDelegation.getMethod(
							"getStepType", transitRouteLineTransitStepClass,
							new Class[] {});
					// toString is looked up on the step-type enum class so that each step's type
					// can be stored as its constant name.
					Method toString = ReflectDelegation.getMethod("toString",
							transitRouteStepTypeClass, new Class[] {});
					Method getPassStationNumMethod = ReflectDelegation.getMethod(
							"getPassStationNum", vehicleInfoClass, new Class[] {});
					Method getTitleMethod = ReflectDelegation.getMethod(
							"getTitle", vehicleInfoClass, new Class[] {});
					Method getTotalPriceMethod1 = ReflectDelegation.getMethod(
							"getTotalPrice", vehicleInfoClass, new Class[] {});
					Method getZonePriceMethod = ReflectDelegation.getMethod(
							"getZonePrice", vehicleInfoClass, new Class[] {});
					Method getUidMethod = ReflectDelegation.getMethod("getUid",
							vehicleInfoClass, new Class[] {});
					// Each SDK route line becomes one bean whose step list is a synthetic start
					// step, one bean per SDK step, and a synthetic end step; three SDK steps, for
					// example, give five list entries.
					for (int i = 0; i < routeLine.size(); i++) {
						routelinesObj = routeLine.get(i);
						distance = (int) ReflectDelegation.callObjectMethod(
								getDistanceMethod, routelinesObj, new Object[] {});
						duration = (int) ReflectDelegation.callObjectMethod(
								getDurationMethod, routelinesObj, new Object[] {});
						taxiPrice = (float) ReflectDelegation
								.callObjectMethod(getTotalPriceMethod,
										taxiInfo, new Object[] {});
						routeLineBean = new BusTransferRouteLineBean();
						routeLineBean.setDistance(distance);
						routeLineBean.setDuration(duration);
						routeLineBean.setTaxiPrice(taxiPrice);

						List<BusTransferLineStepBean> stepBeens = new ArrayList<BusTransferLineStepBean>();

						// The synthetic start step carries only the start address stored in the
						// parent, which is the text used as the route's origin label.
						BusTransferLineStepBean startStep = new BusTransferLineStepBean();
						startStep.setStartAddr(mBusMainFragment
								.getBusTransferStartAddr());
						stepBeens.add(startStep);

						List<Object> allStep = (List<Object>) ReflectDelegation
								.callObjectMethod(getAllStepMethod,
										routelinesObj, new Object[] {});
						int duration3 = 0;
						int distance3 = 0;
						for (int j = 0; j < allStep.size(); j++) {
							duration3 = (int) ReflectDelegation
									.callObjectMethod(getDurationMethod1,
											allStep.get(j), new Object[] {});
							distance3 = (int) ReflectDelegation
									.callObjectMethod(getDistanceMethod1,
											allStep.get(j), new Object[] {});
							String instructions = (String) ReflectDelegation
									.callObjectMethod(getInstructionsMethod,
											allStep.get(j), new Object[] {});
							BusTransferLineStepBean stepBean = new BusTransferLineStepBean();
							stepBean.setDuration(duration3);
							stepBean.setDistance(distance3);
							// Every real step gets the whole trip's start and end field text, not
							// addresses of its own.
							stepBean.setStartAddr(startAddressEt.getText()
									.toString().trim());
							stepBean.setEndAddr(endAddressEt.getText()
									.toString().trim());
							stepBean.setInstructions(instructions);
							Object vehicleInfo = ReflectDelegation
									.callObjectMethod(getVehicleInfoMethod,
											allStep.get(j), new Object[] {});
							// Only transit steps carry vehicle info; walking steps leave it null,
							// which is why getNotifyData skips them when building the title.
							if (vehicleInfo != null) {
								int passNum = (int) ReflectDelegation
										.callObjectMethod(
												getPassStationNumMethod,
												vehicleInfo, new Object[] {});
								String title = (String) ReflectDelegation
										.callObjectMethod(getTitleMethod,
												vehicleInfo, new Object[] {});
								int totalPrice = (int) ReflectDelegation
										.callObjectMethod(
												getTotalPriceMethod1,
												vehicleInfo, new Object[] {});
								int zonePrice = (int) ReflectDelegation
										.callObjectMethod(getZonePriceMethod,
												vehicleInfo, new Object[] {});
								String uid = (String) ReflectDelegation
										.callObjectMethod(getUidMethod,
												vehicleInfo, new Object[] {});
								BusTransferVehicleInfoBean vehicleInfoBean = new BusTransferVehicleInfoBean();
								vehicleInfoBean.setPassStationNum(passNum);
								vehicleInfoBean.setTitle(title);
								vehicleInfoBean.setTotalPrice(totalPrice);
								vehicleInfoBean.setZonePrice(zonePrice);
								vehicleInfoBean.setUid(uid);
								stepBean.setBusTransferVehicleInfoBean(vehicleInfoBean);
							}
							// The step type is stored as the enum constant's name, obtained by
							// calling toString reflectively on the step's type.
							stepBean.setTransitRouteStepType(ReflectDelegation
									.callObjectMethod(
											toString,
											ReflectDelegation
													.callObjectMethod(
															getStepType,
															allStep.get(j),
															new Object[] {}),
											new Object[] {})
									.toString());
							stepBeens.add(stepBean);
						}

						BusTransferLineStepBean endStep = new BusTransferLineStepBean();
						endStep.setEndAddr(mBusMainFragment
								.getBusTransferEndAddr());
						stepBeens.add(endStep);

						routeLineBean.setSteplist(stepBeens);
						routeLineBeens.add(routeLineBean);
					}

					// Sorts routes by ascending duration: durations 1800, 1200 and 2400 become
					// 1200, 1800, 2400. Collections.sort is stable, so routes with equal durations
					// keep the SDK's order.
					Collections.sort(routeLineBeens, new ComparatorTime());
					BusTransferSearchResultFragment fragment = BusTransferSearchResultFragment
							.newInstance(routeLineBeens);
					mBusMainFragment.getBusFragmentManager()
							.skipBusTransferChildFragment(fragment);
					removeInputMethod();
				} else {
					if (mOnGetBusLinesListener != null) {
						mOnGetBusLinesListener.onGetBusLines(false, true);
					}
					ToastUtil.showMsg(NO_RESULT);
				}
				W4Log.e("reflect", "after Method : " + method + " called");
			}

			return null;
		}
	}

	/**
	 * Orders routes by duration alone, returning -1, 0 or 1 from direct comparisons, so shorter
	 * trips come first.
	 */
	public class ComparatorTime implements Comparator<BusTransferRouteLineBean> {
		@Override
		public int compare(BusTransferRouteLineBean o1,
				BusTransferRouteLineBean o2) {

			if (o1.getDuration() > o2.getDuration()) {
				return 1;
			} else if (o1.getDuration() < o2.getDuration()) {
				return -1;
			} else {
				return 0;
			}

		}
	}

	/**
	 * Reads latitude and longitude extras, each defaulting to 0, builds a reverse-geocode option
	 * for that point, and starts reverse geocoding; GeoListenerImpl then places the address
	 * according to currentRequestCode. A null intent does nothing.
	 */
	public void setMapData(Intent data) {
		if (data == null) {
			return;
		}

		try {
			Class latlngObject = ReflectDelegation.loadClass(
					WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.model.LatLng");
			Object latlngObj = ReflectDelegation.getObjectByConstructor(
					latlngObject, new Class[] { double.class, double.class },
					new Object[] {
							data.getDoubleExtra("latitude", 0),
							data.getDoubleExtra("longitude", 0) });

			Class reverseGeoCodeOptionClass = ReflectDelegation.loadClass(
					WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.search.geocode.ReverseGeoCodeOption");
			Method locationMethod = ReflectDelegation.getMethod("location",
					reverseGeoCodeOptionClass, new Class[] { latlngObject });

			Object reverseGeoCodeOptionObject = ReflectDelegation
					.getObjectByConstructor(reverseGeoCodeOptionClass,
							new Class[] {}, new Object[] {});
			ReflectDelegation.callObjectMethod(locationMethod,
					reverseGeoCodeOptionObject, new Object[] { latlngObj });

			Class geocodeCls = ReflectDelegation.loadClass(
					WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.search.geocode.GeoCoder");
			Method reverseGeoCodeMehtod = ReflectDelegation.getMethod(
					"reverseGeoCode", geocodeCls,
					new Class[] { reverseGeoCodeOptionClass });
			// Runs asynchronously on the geocoder created in initListener; nothing changes until
			// the callback arrives.
			ReflectDelegation.callObjectMethod(reverseGeoCodeMehtod,
					mGeoCoderSearch, new Object[] { reverseGeoCodeOptionObject });

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hides the keyboard using each address field's window token in turn, so it closes whichever
	 * field opened it.
	 */
	private void removeInputMethod() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) WiseTVClientApp
				.getInstance().getSystemService(
						WiseTVClientApp.getInstance().INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(startAddressEt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(endAddressEt.getWindowToken(), 0);
	}

	/**
	 * Registering a listener changes how an ambiguous-address result is handled: the listener is
	 * told instead of the suggestion screen opening.
	 */
	public void setOnGetBusLinesListener(
			OnGetBusLinesListener mOnGetBusLinesListener) {
		this.mOnGetBusLinesListener = mOnGetBusLinesListener;
	}

	/**
	 * Outcomes: (true, false) means routes were found, (false, true) means no result, too near, or
	 * another error, and (false, false) means the addresses were ambiguous.
	 */
	interface OnGetBusLinesListener {
		void onGetBusLines(boolean success, boolean failed);
	}

	/**
	 * Starts the page-visibility analytics period that onPause ends.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mPageStateCollector.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		mPageStateCollector.onEnd();
	}

	/**
	 * Cancels location tracking before the fragment is torn down, so no further fixes reach it.
	 */
	@Override
	public void onDestroy() {
		mLocationEngine.cancelRequest(this);
		super.onDestroy();
	}

	/**
	 * Recycles the shared background and clears the static field, so the next initViews decodes a
	 * fresh bitmap instead of finding a recycled one; System.gc only asks the runtime to collect.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (back_ground != null && !back_ground.isRecycled()) {
			back_ground.recycle();
			back_ground = null;
		}
		System.gc();
	}
}
