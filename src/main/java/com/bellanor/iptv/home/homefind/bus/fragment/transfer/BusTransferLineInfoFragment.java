/*
 * Shows the details of one transfer route and can post station-arrival notifications for it. On
 * view creation it fills a header with the joined ride titles, duration, distance, walking total
 * and level, and lists the steps through an adapter. For each ride step it starts two lookups: a
 * map SDK POI search, called by reflection through the app's dex class loader, whose matching uid
 * leads to a bus line search; and a BusSearchRequest that attaches a BusLineBean. The bus line
 * result fills in the step's subtitle, its start and end stations and the stations in between, and
 * queues geofences for the boarding and alighting stations in fenceList. The action bar bell
 * registers those fences with the static GeoFenceManager and saves the route; entering a fence
 * posts a notification, and reaching the destination turns notifications off again.
 */
package com.bellanor.iptv.home.homefind.bus.fragment.transfer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.adapter.BusTransferLineInfoAdapter;
import com.bellanor.iptv.home.homefind.bus.bean.BaseBusBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferLineStepBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferRouteLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferVehicleInfoBean;
import com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum;
import com.bellanor.iptv.home.homefind.bus.dao.TransferRouteLineDBManager;
import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.bus.request.BusInformationBean;
import com.bellanor.iptv.home.homefind.bus.request.BusSearchRequest;
import com.bellanor.iptv.home.homefind.bus.request.SearchRequestListener;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.location.Fence;
import com.bellanor.iptv.location.GeoFenceManager;
import com.bellanor.iptv.location.LocationEngine;
import com.bellanor.iptv.reflectdelegate.ReflectDelegation;
import com.bellanor.iptv.utils.LoadingDialogManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BusTransferLineInfoFragment extends BusBaseFragment implements GeoFenceManager.GeoFenceTriggerListener {
	private View rootView;

	/**
	 * Bundle key for the serialized route. The history flag uses the literal key "isFromDB" in
	 * both newInstance and onCreate, so the two must change together.
	 */
	private static final String BEAN = "busTransferRouteLineBean";
	private BusTransferRouteLineBean mBusTransferRouteLineBean;
	private ListView mListView;
	private TextView nameTv;
	private TextView durationTv;
	private TextView distanceTv;
	private TextView walkTv;

	private ImageView rightIv;

	private ImageView levelIv;

	/**
	 * Background decoded once from a raw resource. onDestroyView recycles it and sets it to null,
	 * and initViews decodes it again when a new view is built.
	 */
	private Bitmap back_ground;

	//围栏相关
	private Handler handler;
	private BusTransferLineInfoAdapter mBusTransferLineInfoAdapter;
	/**
	 * Static, so one manager outlives each fragment instance. That is why initGeoFenceClient
	 * checks isWorking() to learn whether notifications for a saved route are still on.
	 */
	public static GeoFenceManager mGeoFenceManager;
	private List<Fence> fenceList;
	/**
	 * Incremented after each post, so each arrival gets its own notification id instead of
	 * replacing the one before.
	 */
	private int NotifyID = 0;
	private Object mSearch = null;
	private Object mBusLineSearch = null;
	/**
	 * Holds every POI and bus-line search object created for this view, because mSearch and
	 * mBusLineSearch keep only the last one; onDestroyView destroys all of them.
	 */
	private List<Object> mSearchList = new ArrayList<>();
	private List<Object> mBusLineSearchList = new ArrayList<>();
	private BusSearchRequest mSearchRequest;
	private boolean isFromDB = false;//标识是从历史记录跳转

	/**
	 * The route must be Serializable to travel in the arguments Bundle. isFromDB marks an open
	 * that came from the saved-route history.
	 */
	public static BusTransferLineInfoFragment newInstance(BusTransferRouteLineBean busTransferRouteLineBean, boolean isFromDB) {
		BusTransferLineInfoFragment fragment = new BusTransferLineInfoFragment();
		Bundle args = new Bundle();
		args.putSerializable(BEAN, busTransferRouteLineBean);
		args.putBoolean("isFromDB", isFromDB);
		fragment.setArguments(args);
		return fragment;
	}

	private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

	/**
	 * The Handler is created here, on the main thread, so onGeoFenceEnter can post its UI work
	 * back to this thread. Without arguments the route stays null and onCreateView would fail on
	 * it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		fenceList = new ArrayList<>();
		if (getArguments() != null) {
			mBusTransferRouteLineBean = (BusTransferRouteLineBean) getArguments().getSerializable(BEAN);
			isFromDB = getArguments().getBoolean("isFromDB");
		}
	}

	/**
	 * The order matters. initActionBar sets rightIv before initGeoFenceClient uses it, and
	 * initViews finds the header TextViews before initTitleData writes to them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bus_transfer_line_info, container, false);
		initActionBar();
		initViews();
		initGeoFenceClient();
		initTitleData();
		initInfoData();
		mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("换乘线路详情界面");
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The action bar is shared through AppToolbarManager, so re-showing this fragment must
		// reapply mode, title and the bell listener. An open bell stays open.
		if (!hidden) {
			boolean open = rightIv != null && "open".equals(rightIv.getTag());
			initActionBar();
			if (open) {
				rightIv.setImageResource(R.drawable.actionbar_busmain_notify_pressed_icon);
				rightIv.setTag("open");
			}
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Every call resets the bell tag to "close". Callers that need to keep the open state set it
	 * again afterwards, as onHiddenChanged and initGeoFenceClient do. The bell's tag, not the
	 * manager, decides whether a click opens or closes.
	 */
	@Override
	public void initActionBar() {
		ActionBarBusMain mActionBar = (ActionBarBusMain) AppToolbarManager.getInstance().getCustomView();
		mActionBar.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_NOTIFY);
		mActionBar.setTitle(getActivity().getString(R.string.transfer_line));
		rightIv = (ImageView) mActionBar.findViewById(R.id.right_menu_notify_iv);
		rightIv.setTag("close");
		rightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightIv.getTag().equals("open")) {
					closeFenceNotify();
				} else {
					openFenceNotify();
				}
			}
		});
	}

	/**
	 * Stops the manager only if it is running, then deletes the saved transfer route. A route
	 * opened later from history then starts closed.
	 */
	private void closeFenceNotify() {
		rightIv.setImageResource(R.drawable.actionbar_busmain_notify_icon);
		rightIv.setTag("close");
		ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bus_close_notify));
		if (mGeoFenceManager != null) {
			if (mGeoFenceManager.isWorking()) {
				mGeoFenceManager.stop();
			}
		}
		TransferRouteLineDBManager.getInstance().clear();//清除持久化换乘
	}

	/**
	 * mGeoFenceManager is set here because initGeoFenceClient always runs in onCreateView, before
	 * the bell can be clicked. Only fences already in fenceList are added; fences that bus line
	 * results add afterwards are not registered until the bell is opened again.
	 */
	private void openFenceNotify() {
		if (mGeoFenceManager.isWorking()) {
			mGeoFenceManager.stop();
		}
		for (int i = 0; i < fenceList.size(); i++) {
			mGeoFenceManager.addFence(fenceList.get(i));
		}
		mGeoFenceManager.start();
		rightIv.setImageResource(R.drawable.actionbar_busmain_notify_pressed_icon);
		rightIv.setTag("open");
		ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bus_open_notify));
		TransferRouteLineDBManager.getInstance().addRouteLine(mBusTransferRouteLineBean);
	}

	//围栏相关-----------------------------------------------------------------------------------------------
	private void initGeoFenceClient() {
		// On first creation the bell keeps the "close" tag that initActionBar set. Later the bell
		// shows as open only when this view came from history and the shared manager is still
		// working. Every instance registers itself as the listener, so the newest fragment
		// receives the triggers.
		LocationEngine locationEngine = LocationEngine.getInstance(getActivity());
		if (mGeoFenceManager == null) {
			mGeoFenceManager = new GeoFenceManager(getActivity(), locationEngine);
		} else {
			//如果是从历史跳入view,就上色
			if (isFromDB) {
				if (mGeoFenceManager != null && mGeoFenceManager.isWorking()) {
					rightIv.setImageResource(R.drawable.actionbar_busmain_notify_pressed_icon);
					rightIv.setTag("open");
				} else {
					rightIv.setImageResource(R.drawable.actionbar_busmain_notify_icon);
					rightIv.setTag("close");
				}
			} else {
				rightIv.setImageResource(R.drawable.actionbar_busmain_notify_icon);
				rightIv.setTag("close");
			}
		}
		mGeoFenceManager.setGeoFenceTriggerListener(this);
	}

	@Override
	public void onGeoFenceEnter(final Fence fence) {
		// The fence callback thread is not fixed here. Posting to the main-thread handler lets the
		// notification and the bell and list changes run on the UI thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				showNotification(fence.getName());
				// The end station of the route's last ride is the destination, whatever order the
				// bus-line results added fences in. Reaching it turns notifications off, clears the
				// notify state in the transfer fragment and empties the list. Fences are matched by
				// name.
				String destination = null;
				for (BusTransferLineStepBean step : mBusTransferRouteLineBean.getSteplist()) {
					if (step.getBusTransferVehicleInfoBean() != null) {
						destination = step.getBusTransferVehicleInfoBean().getEndStation();
					}
				}
				if (fence.getName().equals(destination)) {
					closeFenceNotify();
					BusMainFragment parent = (BusMainFragment) getParentFragment();
					if (parent != null) {
						parent.getBusTransferFragment().removeNotify();
					}
					fenceList.clear();
				}

			}
		});
	}

	@Override
	public void onGeoFenceExit(final Fence fence) {
	}

	/**
	 * Each call posts a new auto-cancel notification with this station name. The ticker and title
	 * are the arrival string, and the text is the arrival phrase plus the name plus the station
	 * suffix.
	 */
	private void showNotification(String tickerText) {
		NotificationManager manager = (NotificationManager) WiseTVClientApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		//创建构造者
		NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(WiseTVClientApp.getInstance());
		Context app = WiseTVClientApp.getInstance().getApplicationContext();
		Intent nullIntent = new Intent();
		// An empty Intent with FLAG_UPDATE_CURRENT gives the notification a content intent.
		// Request code 1000 is shared by every post, so each one updates the same PendingIntent.
		PendingIntent activity = PendingIntent.getActivity(app, 1000, nullIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Builds an android.resource URI from this package name and a fixed numeric resource id
		// for the notification sound.
		Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + WiseTVClientApp.getInstance().getApplicationContext().getPackageName() + "/2131755009");
		localBuilder.setSmallIcon(R.drawable.ic_launcher)
				.setOngoing(false)
				.setAutoCancel(true)//点击跳转后，状态栏中的对应消息会被移除
				.setTicker(WiseTVClientApp.getInstance().getString(R.string.right_way_arrive))
				.setContentTitle(WiseTVClientApp.getInstance().getString(R.string.right_way_arrive))
				.setContentText(WiseTVClientApp.getInstance().getString(R.string.bus_you_right_way_arrive) + tickerText + WiseTVClientApp.getInstance().getString(R.string.station))
				.setContentIntent(activity).setSound(soundUri);
		//创建通知
		Notification notification = localBuilder.build();
		//发送一个通知
		manager.notify(NotifyID, notification);
		// The id goes up after notify, so the first post uses 0.
		++NotifyID;
	}

	/**
	 * Reads latitude and longitude from the SDK LatLng object by reflection and adds a fence of
	 * radius 500. On any failure the fence is skipped. A station already fenced (the change
	 * station ends one ride and starts the next) gets no second fence.
	 */
	private void addGeoFence(String name, Object latLng) {
		// A change station is the end of one ride and the start of the next, so it appears twice.
		// Matching by name keeps a single fence for it.
		for (Fence fence : fenceList) {
			if (fence.getName().equals(name)) {
				return;
			}
		}
		// Any reflection failure is printed and the station gets no fence. fenceList then simply
		// lacks that station.
		try {
			Class LatLngClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.model.LatLng");
			Field latField = ReflectDelegation.getObjectField("latitude", LatLngClazz);
			Field lngField = ReflectDelegation.getObjectField("longitude", LatLngClazz);
			double latitude = (double) ReflectDelegation.getObjectAttribute(latField, latLng);
			double longitude = (double) ReflectDelegation.getObjectAttribute(lngField, latLng);
			// Radius 500 in the units Fence uses, around the station location read above.
			Fence fence = new Fence(name, latitude, longitude, 500);
			fenceList.add(fence);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------------------------
	private void initViews() {
		// Adds a title header and a 60-pixel blank footer to the list. Because of the header, list
		// positions are offset by one from step indexes.
		mListView = (ListView) rootView.findViewById(R.id.bus_transfer_line_info_listview);
		View header = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.fragment_bus_transfer_bus_line_title, null);
		View footer = new View(getActivity());
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
		nameTv = (TextView) header.findViewById(R.id.bus_transfer_route_line_name_tv);
		durationTv = (TextView) header.findViewById(R.id.bus_transfer_route_line_duration_tv);
		distanceTv = (TextView) header.findViewById(R.id.bus_transfer_route_line_distance_tv);
		walkTv = (TextView) header.findViewById(R.id.bus_transfer_route_line_walk_meters_tv);
		levelIv = (ImageView) header.findViewById(R.id.level_line);
		mListView.addHeaderView(header);
		mListView.addFooterView(footer);
		mBusTransferLineInfoAdapter = new BusTransferLineInfoAdapter(mBusTransferRouteLineBean.getSteplist(), this);
		mListView.setAdapter(mBusTransferLineInfoAdapter);
		mSearchRequest = new BusSearchRequest(getActivity());
		// Decodes with RGB_565 to use less memory than ARGB_8888. The stream is closed right after
		// decoding, and a close failure is only printed.
		if (back_ground == null || back_ground.isRecycled()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			InputStream is = WiseTVClientApp.getInstance().getResources().openRawResource(R.raw.bus_transfer_bg);
			back_ground = BitmapFactory.decodeStream(is, null, opts);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		LinearLayout contentView = (LinearLayout) rootView.findViewById(R.id.bus_transfer_content_view);
		contentView.setBackgroundDrawable(new BitmapDrawable(WiseTVClientApp.getInstance().getResources(), back_ground));
	}

	private void initTitleData() {
		// Ride titles are joined with an arrow, and steps without vehicle info count as walking,
		// whose distances are summed. For example, rides A and B give "A→B→", and removing the
		// trailing arrow leaves "A→B".
		StringBuffer sb = new StringBuffer();
		int walk_meters = 0;
		for (int i = 0; i < mBusTransferRouteLineBean.getSteplist().size(); i++) {
			BusTransferLineStepBean stepBean = mBusTransferRouteLineBean.getSteplist().get(i);
			if (stepBean.getBusTransferVehicleInfoBean() != null) {
				sb.append(stepBean.getBusTransferVehicleInfoBean().getTitle()).append("→");
			} else {
				walk_meters += stepBean.getDistance();
			}
		}
		String name = sb.toString();
		if (name.endsWith("→")) {
			sb.deleteCharAt(name.lastIndexOf('→'));
			name = sb.toString();
		}
		nameTv.setText(name);
		String duration = "";
		// Duration is treated as seconds. For example, 3900 gives hour = 3900/60/60 = 1 and minute
		// = 3900/60 - 60 = 65 - 60 = 5, shown as 1 hour 5 minutes. Under an hour only minutes are
		// shown, so 59 seconds shows as 0 minutes.
		int hour = mBusTransferRouteLineBean.getDuration() / 60 / 60;
		int minute = mBusTransferRouteLineBean.getDuration() / 60 - hour * 60;
		if (hour != 0) {
			duration = hour + WiseTVClientApp.getInstance().getString(R.string.hour) + minute + WiseTVClientApp.getInstance().getString(R.string.minute);
		} else {
			duration = minute + WiseTVClientApp.getInstance().getString(R.string.minute);
		}
		durationTv.setText(duration);
		// Distance in metres is shown as kilometres with a double, so 12345 shows as 12.345
		// followed by the kilometre string.
		distanceTv.setText(mBusTransferRouteLineBean.getDistance() / 1000.0 + WiseTVClientApp.getInstance().getString(R.string.kilometre));
		walkTv.setText(WiseTVClientApp.getInstance().getString(R.string.walk) + walk_meters + WiseTVClientApp.getInstance().getString(R.string.metre));
		// Levels 0 to 4 each pick a colored line image. Any other level leaves the layout's
		// default image.
		if (mBusTransferRouteLineBean.getLevel() == 0) {
			levelIv.setImageResource(R.drawable.bus_transfer_line_green1);
		} else if (mBusTransferRouteLineBean.getLevel() == 1) {
			levelIv.setImageResource(R.drawable.bus_transfer_line_yellow2);
		} else if (mBusTransferRouteLineBean.getLevel() == 2) {
			levelIv.setImageResource(R.drawable.bus_transfer_line_red3);
		} else if (mBusTransferRouteLineBean.getLevel() == 3) {
			levelIv.setImageResource(R.drawable.bus_transfer_line_blue4);
		} else if (mBusTransferRouteLineBean.getLevel() == 4) {
			levelIv.setImageResource(R.drawable.bus_transfer_line_purple5);
		}
	}

	/**
	 * Shows the loading dialog and starts two lookups for each ride step, tagged with that step's
	 * index. The dialog is closed here only when there are no ride steps; otherwise the POI or bus
	 * line callbacks close it.
	 */
	private void initInfoData() {
		LoadingDialogManager.getInstance().showDialog(getActivity());
		boolean hasVehicle = false;
		for (int i = 0; i < mBusTransferRouteLineBean.getSteplist().size(); i++) {
			BusTransferLineStepBean stepBean = mBusTransferRouteLineBean.getSteplist().get(i);
			if (stepBean.getBusTransferVehicleInfoBean() != null) {
				hasVehicle = true;
				// A ride's start station comes from the previous step's instructions: the text
				// from one past where the arrive string starts up to the last station string. When
				// i is 0 there is no previous step, so the step's own start address is used. When
				// the previous step has no instructions, that step's start address is used.
				String startInstructions = i > 0 ? mBusTransferRouteLineBean.getSteplist().get(i - 1).getInstructions() : null;
				String endInstructions = mBusTransferRouteLineBean.getSteplist().get(i).getInstructions();
				// The same slice rule gives the end station from this step's own instructions.
				// Both names are stored at once, so the adapter can show them before any search
				// returns.
				String startStation = startInstructions == null ? mBusTransferRouteLineBean.getSteplist().get(i > 0 ? i - 1 : i).getStartAddr() :
						startInstructions.substring(startInstructions.indexOf(WiseTVClientApp.getInstance().getString(R.string.bus_line_info_arrive)) + 1, startInstructions.lastIndexOf(WiseTVClientApp.getInstance().getString(R.string.station)));
				String endStation = endInstructions.substring(endInstructions.indexOf(WiseTVClientApp.getInstance().getString(R.string.bus_line_info_arrive)) + 1, endInstructions.lastIndexOf(WiseTVClientApp.getInstance().getString(R.string.station)));
				mBusTransferRouteLineBean.getSteplist().get(i).getBusTransferVehicleInfoBean().setStartStation(startStation);
				mBusTransferRouteLineBean.getSteplist().get(i).getBusTransferVehicleInfoBean().setEndStation(endStation);
				String name = mBusTransferRouteLineBean.getSteplist().get(i).getBusTransferVehicleInfoBean().getTitle();
				try {
					Class PoiSearchClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.poi.PoiSearch");
					Method newInstanceM = ReflectDelegation.getMethod("newInstance", PoiSearchClazz);
					// Each vehicle step creates a new search object and overwrites mSearch.
					// Every one is also kept in mSearchList for onDestroyView to destroy.
					mSearch = ReflectDelegation.callStaticMethod(newInstanceM);
					mSearchList.add(mSearch);
					Class OnGetPoiSearchResultListenerClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener");
					Object result_listener = ReflectDelegation.getInvocationListener(WiseTVClientApp.getInstance().mDexClassLoader, new Class[]{OnGetPoiSearchResultListenerClazz}, new PoiSearchListenerImpl(i));
					Method setOnGetPoiSearchResultListenerMethod = ReflectDelegation.getMethod("setOnGetPoiSearchResultListener", PoiSearchClazz, OnGetPoiSearchResultListenerClazz);
					setOnGetPoiSearchResultListenerMethod.setAccessible(true);
					ReflectDelegation.callObjectMethod(setOnGetPoiSearchResultListenerMethod, mSearch, result_listener);
					Class PoiCitySearchOptionClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.search.poi.PoiCitySearchOption");
					Object poiCitySearchOption = ReflectDelegation.getObjectByConstructor(PoiCitySearchOptionClazz);
					Method city = ReflectDelegation.getMethod("city", PoiCitySearchOptionClazz, String.class);
					Method keyword = ReflectDelegation.getMethod("keyword", PoiCitySearchOptionClazz, String.class);
					ReflectDelegation.callObjectMethod(city, poiCitySearchOption, WiseTVClientApp.getInstance().getString(R.string.tianjin));
					ReflectDelegation.callObjectMethod(keyword, poiCitySearchOption, name);
					Method searchInCity = ReflectDelegation.getMethod("searchInCity", PoiSearchClazz, PoiCitySearchOptionClazz);
					ReflectDelegation.callObjectMethod(searchInCity, mSearch, poiCitySearchOption);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Before the bus search, the title is cut just before its first road string. For
				// example, "Xroad2" becomes "X". A title without it is sent unchanged.
				if (name.contains(WiseTVClientApp.getInstance().getString(R.string.road))) {
					name = name.substring(0, name.indexOf(WiseTVClientApp.getInstance().getString(R.string.road)));
				}
				// This search runs even when the reflective POI search above failed, so the
				// BusLineBean can still arrive.
				mSearchRequest.searchRequest(name, new MyBusSearchRequestListener(i));
			}
		}
		if (!hasVehicle) {
			LoadingDialogManager.getInstance().dissmissDialog();
		}
	}

	/**
	 * Handles every method of the proxied POI result listener. Only onGetPoiResult does anything,
	 * and every call returns null. pos is the index of the step this search was started for.
	 */
	class PoiSearchListenerImpl implements InvocationHandler {
		int pos = 0;

		PoiSearchListenerImpl(int pos) {
			this.pos = pos;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// When no returned POI has the step's uid, no bus line search starts and the loading
			// dialog is closed here instead. While any search is still running, this can close the
			// shared dialog early.
			String methodName = method.getName();
			if (methodName.trim().equals("onGetPoiResult")) {
				W4Log.e("reflect","GOT POI RESULTS!!!");
				if (args.length <= 0) {
					return null;
				}
				Object result = args[0];
				Class PoiResultClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.search.poi.PoiResult");

				Field errorF = ReflectDelegation.getObjectField("error", PoiResultClazz);
				Object err = ReflectDelegation.getObjectAttribute(errorF, result);
				W4Log.e("reflect","err : " + err);

				List<String> uids = new ArrayList<>();
				boolean searched = false;
				if (result == null || (err.toString() != "NO_ERROR")) {
					// 详情检索失败
				} else {
					uids.clear();

					Class PoiInfoClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.core.PoiInfo");
					// 遍历所有poi，找到类型为公交线路的poi
					Method getAllPoiM = ReflectDelegation.getMethod("getAllPoi", PoiResultClazz);
					Object allpois = ReflectDelegation.callObjectMethod(getAllPoiM, result);
					Field poiTypeF = ReflectDelegation.getObjectField("type", PoiInfoClass);
					Field poiUidF = ReflectDelegation.getObjectField("uid", PoiInfoClass);

					// Walks the returned POIs in order. The first one whose uid equals the step's
					// vehicle uid starts the bus line search for that uid and ends the loop, so at
					// most one bus line search starts per POI result.
					for (Object poi : (List<?>)allpois) {
						Object poiType = ReflectDelegation.getObjectAttribute(poiTypeF, poi);
						String poiUid = (String)ReflectDelegation.getObjectAttribute(poiUidF, poi);

						if (poiType.toString() == "BUS_LINE"
								|| poiType.toString() == "SUBWAY_LINE") {
							uids.add(poiUid);
						}

						if (mBusTransferRouteLineBean.getSteplist().get(pos).getBusTransferVehicleInfoBean() != null
								&& mBusTransferRouteLineBean.getSteplist().get(pos).getBusTransferVehicleInfoBean().getUid().equals(poiUid)) {
							searched = true;
							searchBusLine(poiUid, pos);
							break;
						}
					}
				}
				if (!searched) {
					LoadingDialogManager.getInstance().dissmissDialog();
				}
			}
			return null;
		}

		/**
		 * Creates a new bus line search for each matching POI and keeps it in mBusLineSearchList
		 * for destruction. It searches by the city string resource and the uid, and the result
		 * goes to a listener for the same step index. Failures are printed and no result arrives.
		 */
		public void searchBusLine(String uid, int pos) {
			try {
				Class BusLineSearchClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
							"com.baidu.mapapi.search.busline.BusLineSearch");
				Method newInstanceM = ReflectDelegation.getMethod("newInstance", BusLineSearchClazz);
				mBusLineSearch = ReflectDelegation.callStaticMethod(newInstanceM);
				mBusLineSearchList.add(mBusLineSearch);
				Class OnGetBusLineSearchResultListenerClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener");
				Object result_listener = ReflectDelegation.getInvocationListener(WiseTVClientApp.getInstance().mDexClassLoader, new Class[]{OnGetBusLineSearchResultListenerClazz}, new BusLineSearchResultListenerImpl(pos));
				Method setOnGetBusLineSearchResultListener = ReflectDelegation.getMethod("setOnGetBusLineSearchResultListener", BusLineSearchClazz, OnGetBusLineSearchResultListenerClazz);
				setOnGetBusLineSearchResultListener.setAccessible(true);
				ReflectDelegation.callObjectMethod(setOnGetBusLineSearchResultListener, mBusLineSearch, result_listener);

				Class BusLineSearchOptionClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.search.busline.BusLineSearchOption");
				Object busLineSearchOption = ReflectDelegation.getObjectByConstructor(BusLineSearchOptionClazz);
				Method city = ReflectDelegation.getMethod("city", BusLineSearchOptionClazz, String.class);
				Method uidM = ReflectDelegation.getMethod("uid", BusLineSearchOptionClazz, String.class);
				ReflectDelegation.callObjectMethod(city, busLineSearchOption, WiseTVClientApp.getInstance().getString(R.string.tianjin));
				ReflectDelegation.callObjectMethod(uidM, busLineSearchOption, uid);
				Method searchBusLineM = ReflectDelegation.getMethod("searchBusLine", BusLineSearchClazz, BusLineSearchOptionClazz);
				ReflectDelegation.callObjectMethod(searchBusLineM, mBusLineSearch, busLineSearchOption);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the proxied bus line result listener, and only its onGetBusLineResult. The result is
	 * applied to step pos only when its uid still equals that step's vehicle uid.
	 */
	class BusLineSearchResultListenerImpl implements InvocationHandler {
		private final int pos;

		public BusLineSearchResultListenerImpl(int pos) {
			this.pos = pos;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String methodName = method.getName();
			if (methodName.trim().equals("onGetBusLineResult")) {
				if (args.length <= 0) {
					return null;
				}
				// The dialog is closed as soon as a result arrives, error or not, so a later
				// result for another step leaves it already closed.
				LoadingDialogManager.getInstance().dissmissDialog();
				Object result = args[0];
				Class BusLineResultClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.search.busline.BusLineResult");
				Class RouteNodeClass = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
						"com.baidu.mapapi.search.core.RouteNode");

				Field errorF = ReflectDelegation.getObjectField("error", BusLineResultClazz);
				Object err = ReflectDelegation.getObjectAttribute(errorF, result);
				W4Log.e("reflect","err : " + err);
				if (result == null || (err.toString() != "NO_ERROR")) {
					// 详情检索失败
				} else {
					Method getUid = ReflectDelegation.getMethod("getUid", BusLineResultClazz);
					Method getStations = ReflectDelegation.getMethod("getStations", BusLineResultClazz);
					Method getBusLineName = ReflectDelegation.getMethod("getBusLineName", BusLineResultClazz);
					Method getTitle = ReflectDelegation.getMethod("getTitle", RouteNodeClass);
					Method getLocation = ReflectDelegation.getMethod("getLocation", RouteNodeClass);

					String uid = (String) ReflectDelegation.callObjectMethod(getUid, result);
					List<String> stationNameList = new ArrayList<>();
					if (mBusTransferRouteLineBean.getSteplist().get(pos).getBusTransferVehicleInfoBean() != null &&
							mBusTransferRouteLineBean.getSteplist().get(pos).getBusTransferVehicleInfoBean().getUid().equals(uid)) {
						boolean flag = false;
						String startInstructions = pos > 0 ? mBusTransferRouteLineBean.getSteplist().get(pos - 1).getInstructions() : null;
						String endInstructions = mBusTransferRouteLineBean.getSteplist().get(pos).getInstructions();
						// Start and end stations are worked out again with the literal arrive and
						// station characters, not the string resources used in initInfoData. The
						// two rules must agree, or the names set here will differ from those set
						// earlier.
						String startStation = startInstructions == null ? mBusTransferRouteLineBean.getSteplist().get(pos > 0 ? pos - 1 : pos).getStartAddr() : startInstructions.substring(startInstructions.indexOf("达") + 1, startInstructions.lastIndexOf("站"));
						String endStation = endInstructions.substring(endInstructions.indexOf("达") + 1, endInstructions.lastIndexOf("站"));
						List<?> allStations = (List<?>) ReflectDelegation.callObjectMethod(getStations, result);
						// 收集上车站与下车站之间的站名，并为两端站点添加围栏
						for (int j = 0; j < allStations.size(); j++) {
							Object busStationBean = allStations.get(j);
							String stationTitle = (String) ReflectDelegation.callObjectMethod(getTitle, busStationBean);
							Object location = ReflectDelegation.callObjectMethod(getLocation, busStationBean);
							// The order of checks is what leaves both ends out. The end check
							// turns collecting off before the add, and the start check turns it on
							// after the add. For example, stations P, S, M1, M2, E with start S
							// and end E collect only M1 and M2, and put fences on S and E.
							// Matching uses contains, so a title that only includes the name still
							// matches.
							if (stationTitle.contains(endStation)) {
								addGeoFence(endStation, location);
								flag = false;
							}
							if (flag) {
								stationNameList.add(stationTitle);
							}
							if (stationTitle.contains(startStation)) {
								addGeoFence(startStation, location);
								flag = true;
							}
						}
						StringBuffer sb = new StringBuffer();
						String busLineName = (String) ReflectDelegation.callObjectMethod(getBusLineName, result);
						// The line name is expected to contain "(" and "-". For example, "L(A-B)"
						// gives "L(B" plus the direction string plus ")" for a bus. A subway keeps
						// only "L". Step types other than BUSLINE and SUBWAY keep their subtitle.
						sb.append(busLineName.substring(0, busLineName.indexOf("(")));
						sb.append("(").append(busLineName.substring(busLineName.indexOf("-") + 1, busLineName.length() - 1)).append(WiseTVClientApp.getInstance().getString(R.string.direction)).append(")");
						StringBuffer sb_subway = new StringBuffer();
						sb_subway.append(busLineName.substring(0, busLineName.indexOf("(")));
						if (mBusTransferRouteLineBean.getSteplist().get(pos).getTransitRouteStepType().equals("BUSLINE")) {
							mBusTransferRouteLineBean.getSteplist().get(pos).getBusTransferVehicleInfoBean().setSubTitle(sb.toString());
						} else if (mBusTransferRouteLineBean.getSteplist().get(pos).getTransitRouteStepType().equals("SUBWAY")) {
							mBusTransferRouteLineBean.getSteplist().get(pos).getBusTransferVehicleInfoBean().setSubTitle(sb_subway.toString());
						}
						mBusTransferRouteLineBean.getSteplist().get(pos).getBusTransferVehicleInfoBean().setStartStation(startStation);
						mBusTransferRouteLineBean.getSteplist().get(pos).getBusTransferVehicleInfoBean().setEndStation(endStation);
						mBusTransferRouteLineBean.getSteplist().get(pos).getBusTransferVehicleInfoBean().setStationNameList(stationNameList);
						// The steps are changed in place in the same list the adapter holds, so
						// notifying is enough to redraw the rows.
						mBusTransferLineInfoAdapter.notifyDataSetChanged();
					}
				}
			}
			return null;
		}
	}

	/**
	 * Relies on the BusLineBean that MyBusSearchRequestListener attached. It passes this ride's
	 * boarding and alighting stations on to the bus line detail page, opened through the parent
	 * BusMainFragment.
	 */
	public void searchBusData(BusTransferVehicleInfoBean vehicleInfoBean) {
		BusLineBean busLineBean = vehicleInfoBean.getBusLineBean();
		busLineBean.setCurrentStationName(vehicleInfoBean.getStartStation());//起点站
		busLineBean.setTransferEndStationName(vehicleInfoBean.getEndStation());//终点站
		((BusMainFragment) getParentFragment()).getBusFragmentManager().skipBusLineDetailFragment(busLineBean);
	}

	/**
	 * Keeps the bus search result for one step. The other callbacks are ignored, so a failed or
	 * empty search just leaves that step without a BusLineBean.
	 */
	private class MyBusSearchRequestListener implements SearchRequestListener {
		int pos = 0;

		public MyBusSearchRequestListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onSearchResult(String searchInfo, List<BaseBusBean> busBeanList) {
			// Only the first result is used, and only when it is a BusLineBean whose line name
			// equals the query text. A near match attaches nothing.
			if (busBeanList != null && busBeanList.size() > 0) {
				if (busBeanList.get(0) instanceof BusLineBean) {
					BusLineBean busLineBean = (BusLineBean) busBeanList.get(0);
					if (busLineBean.getLineName().equals(searchInfo)) {
						mBusTransferRouteLineBean.getSteplist().get(pos).getBusTransferVehicleInfoBean().setBusLineBean(busLineBean);
					}
				}
			}
		}

		@Override
		public void onGetLinesResult(List<BusLineBean> busLineBeanList) {
		}

		@Override
		public void onSearchError(String error) {
		}

		@Override
		public void onGetBusLineDetail(BusLineBean busLineBean) {
		}

		@Override
		public void onGetNearestCar(List<BusInformationBean> busInformationBeanList, boolean isFinished) {
		}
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


	/**
	 * Destroys every POI search and then every bus line search created for this view. One
	 * exception stops the rest of the loop and is only printed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			Class PoiSearchClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.search.poi.PoiSearch");
			Method poiDestroyM = ReflectDelegation.getMethod("destroy", PoiSearchClazz);

			for (Object search : mSearchList) {
				if (search != null) {
					ReflectDelegation.callObjectMethod(poiDestroyM, search);
				}
			}
			mSearchList.clear();
			
			Class BusLineSearchClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader,
					"com.baidu.mapapi.search.busline.BusLineSearch");
			Method busLineSearchDestroyM = ReflectDelegation.getMethod("destroy", BusLineSearchClazz);
			for (Object busLineSearch : mBusLineSearchList) {
				if (busLineSearch != null) {
					ReflectDelegation.callObjectMethod(busLineSearchDestroyM, busLineSearch);
				}
			}
			mBusLineSearchList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The bell lives in the shared action bar, which outlives this view. Clearing the listener
		// stops it from calling back into this fragment.
		rightIv.setOnClickListener(null);
		// Recycled here and set to null, so initViews decodes a new bitmap if the view is created
		// again.
		if (back_ground != null && !back_ground.isRecycled()) {
			back_ground.recycle();
			back_ground = null;
		}
		System.gc();
	}

}
