/*
 * Shows the detail page for one bus line: a horizontally scrolling strip of the stations in the
 * current direction, the first and last stations with their service times, how many stops the
 * nearest bus is from the selected station, and a favorites popup. setBean must be called before
 * the view is created, because onCreateView reads mBusLineBean through initActionBar and
 * requestBusLineDetailInfo. A single location fix and the line-detail request run at the same
 * time, and whichever settles second calls checkCurStationPos. That method picks the selected
 * station, rebuilds the strip and asks for cars. Taps, favorite lookups and direction swaps all
 * write mCurrentStationPos, which updateLines, requestNearestCar and addFavBusLine then read.
 */
package com.bellanor.iptv.home.homefind.bus.fragment.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.adapter.FavBusLineBeanAdapter;
import com.bellanor.iptv.home.homefind.bus.bean.BaseBusBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusStationBean;
import com.bellanor.iptv.home.homefind.bus.bean.FavoriteBusLineBean;
import com.bellanor.iptv.home.homefind.bus.bean.RecentBusLineBean;
import com.bellanor.iptv.home.homefind.bus.busenum.BusMainActionBarEnum;
import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;
import com.bellanor.iptv.home.homefind.bus.request.BusInformationBean;
import com.bellanor.iptv.home.homefind.bus.request.BusSearchRequest;
import com.bellanor.iptv.home.homefind.bus.request.SearchRequestListenerAdapter;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.home.homefind.bus.widget.BusHorizontalScrollView;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavBusResponseQueryByUser;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavoriteType;
import com.bellanor.iptv.home.homeuser.favourite.exchange.FavCallback;
import com.bellanor.iptv.home.homeuser.favourite.exchange.FavExchangeFactory;
import com.bellanor.iptv.location.GeoFenceManager;
import com.bellanor.iptv.location.LocationEngine;
import com.bellanor.iptv.reflectdelegate.ReflectDelegation;
import com.bellanor.iptv.utils.LoadingDialogManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Fragment state is split between the fragment instance and its view. Per-view flags are reset in
 * onCreateView and onDestroyView, while back_ground is static and shared by every instance. Nearly
 * every method here reads mBusLineBean and mCurrentStationPos.
 */
public class BusLineDetailFragment extends BusBaseFragment {

    /**
     * Request code handed to LocationEngine before each fix. It is public so it can be compared
     * outside this class. onActivityResult() here takes no arguments and only restarts the fix and
     * the detail request.
     */
    public static final int BUS_LINE_LOCATION_SETTING_REQUEST_CODE = 24001;
    private static final String TAG = "BusLineDetailFragment";

    /**当前选中的站点下标，默认为5(第6个站)*/
    private int mCurrentStationPos = 5;
    private Handler mHandler;
    private Context mContext;
    private View mView;
    /**
     * One inflated item view per station of the current direction, indexed like
     * getCurrentDirectionStationList(). It is built by loadStation and read by updateLines and
     * updateCars, so neither of those may run before the first loadStation.
     */
    private View[] mStationItemArray;
    /**
     * Starts as the bean given to setBean. For favorites and recent entries that is a stub holding
     * only the id, name and, for favorites, the direction. onGetBusLineDetail replaces it with the
     * full detail, and switchRunWay changes it in place.
     */
    private BusLineBean mBusLineBean;
    private TextView mFirstStationName;
    private TextView mEndStationName;
    private TextView mFirstStationTime;
    private TextView mEndStationTime;
    private TextView mDistanceTextView;
    private HorizontalScrollView mStationBGScrollView;
    private ImageView mStationBgImageView;
    private BusHorizontalScrollView mStationScrollView;
    private LinearLayout mStationContainer;
    private LinearLayout addFavoritePopupContainer;
    private LinearLayout mWorkTypeLL;
    private LinearLayout mHomeTypeLL;
    private LinearLayout mStudyTypeLL;
    private LinearLayout mOtherTypeLL;
    /**
     * Favorite category of this line. It only has meaning while isFavoriteLine is true; -1 is
     * passed to updatePopupFavBar when there is none.
     */
    private int mSelectFavType;
    /**
     * Cleared in onCreateView and set by the favorite query, add and delete callbacks. When true,
     * checkCurStationPos skips the nearest-station search and keeps the stored favorite position.
     */
    private boolean isFavoriteLine;
    /**
     * True from onCreateView until the first car result arrives in onGetNearestCar. While it is
     * true, the favorite, swap and refresh buttons ignore taps.
     */
    private boolean loadingData;
    /**
     * Set when the view goes away or the user backs out. The car callback checks it and drops its
     * result rather than touching views.
     */
    private boolean viewDestroyed;
    /**
     * Lets the line-detail callback build the strip without a location once the fix has failed.
     */
    private boolean isLocationFailed;

    /**
     * 存储传过来的 currentStationName 和 transferEndStationName
     */
    private String currentStationName;
    private String transferEndStationName;

    /**
     * Static, so a single decoded background bitmap serves every instance. onCreateView decodes it
     * when it is null or recycled, and onDestroyView recycles it.
     */
    private static Bitmap back_ground;
    private ActionBarBusMain mActionBarBusMain;
    /**
     * Last location fix. It stays null until onLocationUpdate runs, and calcPos leaves the
     * position unchanged while it is null.
     */
    private Location mCurLocation;
    private BusSearchRequest mSearchRequest;
    /**
     * Set once the full line detail has arrived. Location callbacks build the strip only when it
     * is true; otherwise the detail callback builds it when it lands.
     */
    private boolean isGetBusLineDetail = false;
    private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is used as the context for inflating station items, reading colors and
        // getting the window service, so the fragment must already be attached here.
        mContext = getActivity();
        mHandler = new Handler();
        // A single request object serves both the line-detail query and every car query.
        mSearchRequest = new BusSearchRequest(mContext);

        W4Log.e("QQQ", "BusLineDetailFragment onCreate --");
        // Start of the load timing. It is logged against loadEndTime when cars arrive, and the
        // direction swap sets it again.
        loadStartTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroyView() {
        // viewDestroyed makes any late car result return early. The detail and location flags are
        // cleared so the next onCreateView waits for a fresh fix and a fresh detail response
        // before it builds the strip.
        viewDestroyed = true;
        loadingData = false;
        isGetBusLineDetail = false;
        isLocationFailed = false;
        mCurLocation = null;
        super.onDestroyView();
        // Because the bitmap is both recycled and nulled, the next onCreateView decodes it again.
        if (back_ground != null && !back_ground.isRecycled()) {
            back_ground.recycle();
            back_ground = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The flag is set before super so that a car response arriving during the exit is ignored.
        // Returning true reports the back press as handled.
        viewDestroyed = true;
        super.onBackPressed();
        return true;
    }

    //用户点击返回后，将标志位置true
    public void handleClickBack() {
        // Same guard as onBackPressed, for a back action triggered from outside this fragment.
        viewDestroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The favorite state is queried again on every resume. A found favorite also resets the
        // selected station to its stored index.
        checkFavorite();

        WiseTv4AnalyticsUtils.onPageStateChanged.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Per-view flags are reset because this fragment instance can outlive a destroyed view and
        // create a new one.
        viewDestroyed = false;
        loadingData = true;
        isFavoriteLine = false;
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory
        // this bitmap needs. The bitmap must exist before initScrollView, which reads its
        // nine-patch chunk.
        if (back_ground == null || back_ground.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            back_ground = BitmapFactory.decodeResource(WiseTVClientApp.getInstance().getResources(), R.drawable.bus_line_detail_station_list_bg, options);
        }
        mView = inflater.inflate(R.layout.bus_line_detail_fragment_layout, container, false);

        mDistanceTextView = (TextView) mView.findViewById(R.id.station_distance_text);
        mFirstStationName  = (TextView) mView.findViewById(R.id.first_station);
        mEndStationName = (TextView) mView.findViewById(R.id.end_station);
        mFirstStationTime = (TextView) mView.findViewById(R.id.first_station_time);
        mEndStationTime = (TextView) mView.findViewById(R.id.end_station_time);

        // Order matters here. initScrollView needs back_ground decoded above and resets the
        // position to 5, and initActionBar reads mBusLineBean set by setBean.
        initScrollView();
        initPopupFavBar();
        initBottomBar();
        initActionBar();


        // This dialog is dismissed in checkCurStationPos, once both the fix and the detail have
        // settled.
        LoadingDialogManager.getInstance().showDialog(WiseTVClientApp.getInstance().getMainActivity());

        // Both requests start together and neither waits for the other. The flags tested in their
        // callbacks decide which one builds the strip.
        requestSingleFix();

        requestBusLineDetailInfo();

        mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("公交详情界面");
        return mView;
    }

    /**
     * Restarts both requests. If an earlier detail response already set isGetBusLineDetail, the
     * new fix alone triggers a rebuild.
     */
    public void onActivityResult() {
        requestSingleFix();
        requestBusLineDetailInfo();
    }

    /**
     * isLocationFailed is cleared first so that a failure from an earlier attempt does not let the
     * detail callback build before this fix settles.
     */
    private void requestSingleFix() {
        isLocationFailed = false;
        // The request code is set on the shared engine before the fix is requested.
        LocationEngine.getInstance(mContext).setRequestCode(BUS_LINE_LOCATION_SETTING_REQUEST_CODE);
        LocationEngine.getInstance(mContext).requestSingleFix(new LocationEngine.LocationListener() {
            @Override
            public void onLocationUpdate(Location location) {
                mCurLocation = location;
                // If the detail has not arrived yet, the location is only stored;
                // onGetBusLineDetail later sees mCurLocation is not null and builds the strip
                // itself.
                if (isGetBusLineDetail) {
                    checkCurStationPos();
                }
            }

            @Override
            public void onLocationFail() {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.get_location_fail));
                isLocationFailed = true;
                if (isGetBusLineDetail) {
                    checkCurStationPos();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The toolbar custom view is shared through AppToolbarManager, so the title and back mode
        // are applied again each time this fragment is shown.
        if (!hidden) {
            initActionBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initActionBar() {
        // The shared custom view is cast to ActionBarBusMain. The title is the line name followed
        // by the line suffix string.
        mActionBarBusMain = (ActionBarBusMain) AppToolbarManager.getInstance().getCustomView();
        mActionBarBusMain.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_BACK);
        mActionBarBusMain.setTitle(mBusLineBean.getLineName() +  WiseTVClientApp.getInstance().getString(R.string.bus_line));
    }

    private void requestBusLineDetailInfo() {
        // Uses the id and direction held in the current bean. The response replaces the whole
        // bean, including the station lists.
        mSearchRequest.searchLineDetail(mBusLineBean.getLineId(), mBusLineBean.getRunWay(), new SearchRequestListenerAdapter() {
            @Override
            public void onGetBusLineDetail(BusLineBean detail) {
                isGetBusLineDetail = true;
                mBusLineBean = detail;
                // Builds only when the location side has also settled. If the fix came first,
                // mCurLocation is set and the build runs here; if the detail came first, the
                // location callback builds later.
                if (mCurLocation != null || isLocationFailed) {
                    checkCurStationPos();
                }
            }
        });
    }

    /**
     * Central rebuild, run once both async results are in and again after a direction swap. It
     * settles the index, fills the header, rebuilds the strip, colors it, closes the dialog and
     * then asks for cars with the settled index.
     */
    private void checkCurStationPos() {
        // The nearest-station search runs only for a line that is not a favorite and has no
        // station name. A favorite already set its stored index in checkFavorite, and a name is
        // resolved on the next line.
        if (!isFavoriteLine && (currentStationName == null || currentStationName.equals(""))) {
            calcPos();
        }
        // A null name keeps the current position. An empty name, as set for recent entries,
        // matches no station unless a station name is blank, so the calcPos result or the default
        // stands.
        setCurrentStationPos(calcCurrentStationIndex());

        updateBusLineInformation(mBusLineBean);

        // loadStation only appends, so the old items must be removed first or the strip would hold
        // both directions.
        mStationContainer.removeAllViews();
        loadStation();

        // Must run after loadStation, because it walks the freshly built mStationItemArray.
        updateLines();

        LoadingDialogManager.getInstance().dissmissDialog();

        requestNearestCar();
    }

    /**
     * Finds the station closest to the last fix. Each station's stored latitude and longitude are
     * converted from GPS coordinates into the map library's system, using reflection on classes
     * from the app's dex class loader. The line-of-sight distance to the fix is then measured, and
     * the smallest distance wins.
     */
    private void calcPos() {
        ArrayList<BusStationBean> stationList = mBusLineBean.getCurrentDirectionStationList();
        // Without a fix the position is left as is: the default 5, or an index set earlier.
        if (mCurLocation == null) return;

        // Both stay null until a station converts successfully. If every conversion throws, the
        // position is not changed.
        Integer flag = null;
        Double distance = null;
        for (int i = 0; i < stationList.size(); i++) {
            BusStationBean station = stationList.get(i);
            double stationLatitude = Double.parseDouble(station.getLatitude());
            double stationLongitude = Double.parseDouble(station.getLongitude());

            try {
                Class CoordinateConverterClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.utils.CoordinateConverter");
                Object CoordinateConverterObject = ReflectDelegation.getObjectByConstructor(CoordinateConverterClazz, new Class[]{}, new Object[]{});

                Class CoordTypeClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.utils.CoordinateConverter$CoordType");
                Field GPSField = CoordTypeClazz.getField("GPS");
                // GPS is a static field, so the argument given to Field.get is ignored and the
                // field's value is returned.
                Object GPS = GPSField.get("GPS");

                Method fromMethod = ReflectDelegation.getMethod("from", CoordinateConverterClazz, new Class[]{CoordTypeClazz});
                // from and coord are called for their effect on the same converter object; their
                // return values are not used, and convert() then reads those settings.
                ReflectDelegation.callObjectMethod(fromMethod, CoordinateConverterObject, new Object[]{GPS});

                Class LatLngClazz = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.model.LatLng");
                Object latLngObject = ReflectDelegation.getObjectByConstructor(LatLngClazz, new Class[]{double.class, double.class}, new Object[]{stationLatitude, stationLongitude});

                Method coordMethod = ReflectDelegation.getMethod("coord", CoordinateConverterClazz, new Class[]{LatLngClazz});
                ReflectDelegation.callObjectMethod(coordMethod, CoordinateConverterObject, new Object[]{latLngObject});

                Method method = ReflectDelegation.getMethod("convert", CoordinateConverterClazz, new Class[]{});
                Object objLatlng = ReflectDelegation.callObjectMethod(method, CoordinateConverterObject, new Object[]{});

                Field latField = ReflectDelegation.getObjectField("latitude", LatLngClazz);
                Field lonField = ReflectDelegation.getObjectField("longitude", LatLngClazz);

                stationLatitude = (Double) ReflectDelegation.getObjectAttribute(latField, objLatlng);
                stationLongitude = (Double) ReflectDelegation.getObjectAttribute(lonField, objLatlng);

                // Only the relative size of the distances matters here, since they are just
                // compared with each other.
                double d = GeoFenceManager.losDistance(mCurLocation.getLatitude(), mCurLocation.getLongitude(), stationLatitude, stationLongitude, null);

                // The strict less-than keeps the earliest station on ties. For example, distances
                // 300, 120, 120 select index 1.
                if (distance == null) {
                    distance = d;
                    flag = i;
                } else {
                    if (d < distance) {
                        distance = d;
                        flag = i;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The position changes only if at least one station converted and was measured.
        if (flag != null) setCurrentStationPos(flag);
    }

    private int getCurrentStationPos() {
        return mCurrentStationPos;
    }

    private void setCurrentStationPos(int mCurrentStationPos) {
        this.mCurrentStationPos = mCurrentStationPos;
    }

    /**
     * A runWay of 1 searches the up list; any other value searches the down list.
     */
    private int calcCurrentStationIndex() {
        if (mBusLineBean.getRunWay() == 1) {
            return getIndex(mBusLineBean.getUpStationList(), currentStationName, getCurrentStationPos());
        } else {
            return getIndex(mBusLineBean.getDownStationList(), currentStationName, getCurrentStationPos());
        }
    }

    /**
     * Looks for the first station whose trimmed name equals the trimmed target, ignoring case. For
     * example, " Park Rd " matches "park rd". A null name or no match returns defultIndex.
     */
    private int getIndex(List<BusStationBean> list, String currentStationName, int defultIndex) {
        if (currentStationName == null) {
            return defultIndex;
        }
        int count = list.size();
        for (int i = 0; i < count; i++) {
            BusStationBean station = list.get(i);
            if (station.getStationName().trim().equalsIgnoreCase(currentStationName.trim())) {
                return i;
            }
        }
        return defultIndex;
    }

    /**
     * Builds one item per station in the current direction and keeps each in mStationItemArray at
     * its index. A tap on an item's text area selects that station, recolors the strip and asks
     * for cars again, without scrolling.
     */
    private void loadStation() {
        List<BusStationBean> stationList = mBusLineBean.getCurrentDirectionStationList();
        mStationItemArray = new View[stationList.size()];
        for (int i = 0; i < stationList.size(); i++) {
            BusStationBean station = stationList.get(i);
            // Inflated without a parent, so the item gets the container's default layout params
            // when addView runs below.
            View stationItem = LayoutInflater.from(mContext).inflate(R.layout.bus_line_detail_horizontal_list_item_layout, null);
            mStationItemArray[i] = stationItem;

            TextView stationNo = (TextView) stationItem.findViewById(R.id.station_no);
            // The number shown is the list position plus one, not the station's own station
            // number.
            stationNo.setText("" + (i + 1));
            TextView stationName = (TextView) stationItem.findViewById(R.id.station_name);
            ImageView ivCar = (ImageView) stationItem.findViewById(R.id.car_icon);

            //查找下划线存在的位置，不存在返回-1
            String mStationName = station.getStationName();
            //去掉下划线后面的内容
            if (mStationName.lastIndexOf("_") > 0) {
                // Only a suffix after an underscore past the first character is cut. "Market_2"
                // becomes "Market", while "_x" stays unchanged because lastIndexOf returns 0.
                mStationName = mStationName.substring(0, mStationName.lastIndexOf("_"));
            }

            //把站名切分进行换行
            String switchName = switchStationName(mStationName);
            stationName.setText(switchName);
            // Car icons start hidden and are only shown by updateCars.
            ivCar.setVisibility(View.INVISIBLE);
            final int index = i;
            stationItem.findViewById(R.id.station_text_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCurrentStationPos(index);
                    updateLines();
                    requestNearestCar();
                }
            });
            // Items are appended in list order, so child i of the container matches
            // mStationItemArray[i].
            mStationContainer.addView(stationItem);
        }

        // Posted to the main thread so it runs after this pass, when the items can have a measured
        // width.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                // Scrolls by item width times (position minus 2) to put the selected station third
                // from the left. With width 120 and position 5 that is 360; smoothScrollTo keeps
                // the result inside the scroll range, so positions 0 and 1 stay at the start.
                mStationScrollView.smoothScrollTo(mStationContainer.getChildAt(0).getWidth() * (getCurrentStationPos() - 2), 0);
                // Clamps a position past the last station before it is used as an index, for
                // example the default 5 on a four-stop line.
                if (getCurrentStationPos() >= mStationItemArray.length) setCurrentStationPos(mStationItemArray.length - 1);
                mStationItemArray[getCurrentStationPos()].findViewById(R.id.bus_line_detail_select_position).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Recolors every station relative to the selected index. Stations before it are black at
     * 15dip, the selected one is black with its marker shown and grows to 18dip when short, and
     * stations after it are grey. Only the first station hides its connecting divider.
     */
    private void updateLines() {
        for (int i = 0; i < mStationItemArray.length; i++) {
            ImageView divisionIcon = (ImageView) mStationItemArray[i].findViewById(R.id.station_division_icon);
            ImageView stationIcon = (ImageView) mStationItemArray[i].findViewById(R.id.station_icon);
            TextView stationName = (TextView) mStationItemArray[i].findViewById(R.id.station_name);
            TextView stationNo = (TextView) mStationItemArray[i].findViewById(R.id.station_no);
            ImageView selectPosition = (ImageView) mStationItemArray[i].findViewById(R.id.bus_line_detail_select_position);
            // The first station has no station before it, so it has no division line.
            if (i == 0) {
                divisionIcon.setVisibility(View.INVISIBLE);
            } else {
                divisionIcon.setVisibility(View.VISIBLE);
            }
            if (i < getCurrentStationPos()) {
                stationNo.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                stationName.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                stationName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                stationName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                stationIcon.setImageResource(R.drawable.bus_line_detail_black_station_icon);
                selectPosition.setVisibility(View.GONE);
                divisionIcon.setImageResource(R.drawable.bus_line_detail_station_list_black_division);
            } else if (i == getCurrentStationPos()) {
                stationNo.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                stationName.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                //根据字数设置大小
                if(stationName.getText().length() < 9){
                    // The length counts the newlines inserted by switchStationName. "ab1" becomes
                    // "a\nb\n1\n", with length 6, so it gets 18dip.
                    stationName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }else{
                    stationName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                }
                stationName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                stationIcon.setImageResource(R.drawable.bus_line_detail_black_station_icon);
                selectPosition.setVisibility(View.VISIBLE);
                divisionIcon.setImageResource(R.drawable.bus_line_detail_station_list_black_division);
            } else {
                // The grey stations take their color from the application resources, while the
                // black ones use ContextCompat with this fragment's context.
                stationNo.setTextColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.bus_line_detail_station_unarrive_color));
                stationName.setTextColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.bus_line_detail_station_unarrive_color));
                stationName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                stationName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                stationIcon.setImageResource(R.drawable.bus_line_detail_grey_station_icon);
                selectPosition.setVisibility(View.GONE);
                divisionIcon.setImageResource(R.drawable.bus_line_detail_station_list_grey_division);
            }
        }
    }

    /**
     * 把站名切分进行换行
     * @param mStationName
     */
    private  String switchStationName(String mStationName) {

        //把站名处理成 含有换行的名字
        StringBuffer sb = new StringBuffer(mStationName);
            /*
                匹配数字和小写字母字符  缺点只能匹配一个字符，不能很好地识别出括号
            */
        Pattern pattern = Pattern.compile("[0-9a-z]{1}");
        // Adds a newline after every digit or lowercase ASCII letter. Each insert shifts the
        // buffer by one character, so j counts the newlines already added. For "A12": the '1' ends
        // at 2, giving "A1\n2"; the '2' ends at 3, plus 1, so the next insert goes at 4, giving
        // "A1\n2\n".
        Matcher matcher = pattern.matcher(mStationName);
        int j = 0;
        while (matcher.find()) {
            String matchStr = mStationName.substring(matcher.start(), matcher.end());

                /*
                    说明 j += 1;
                         在该方法中 每次都要记录有多少个换行符，matcher.start(), matcher.end()
                         每次找到都要加上换行符，做为实际插入的位置
                */
            sb.insert(matcher.end() + j, '\n');
            // Without this offset, the second and later newlines would land one place too early
            // for each newline already inserted.
            j += 1;
        }

        String createStationName =  sb.toString();

        return createStationName;
    }

    //在有车的车站显示车辆图标，多于一辆时显示车辆数
    private void updateCars(int[] carIndex) {

        //先隐藏所有车辆图标和车辆数
        for (int i = 0; i < mStationItemArray.length; i++) {
            TextView ivCarNum = (TextView) mStationItemArray[i].findViewById(R.id.car_num);
            ImageView mIvCar = (ImageView) mStationItemArray[i].findViewById(R.id.car_icon);
            mIvCar.setVisibility(View.INVISIBLE);
            ivCarNum.setVisibility(View.INVISIBLE);
        }

        //统计每个车站的车辆数，并显示车辆图标
        HashMap<Integer, Integer> type = new HashMap<>();
        // Each entry is a strip index, computed in updateCarInformation as the next-stop number
        // minus 1. It must fall within mStationItemArray.
        for (int i = 0; i < carIndex.length; i++) {
            Integer count = type.get(carIndex[i]);
            // Tallies buses per station. For {3, 3, 7}, station 3 counts 2 and station 7 counts 1.
            if (count == null) type.put(carIndex[i], new Integer(1));
            else type.put(carIndex[i], (count.intValue()) + 1);
            // The icon is shown whatever the count; the number is added separately below.
            ImageView mIvCar = (ImageView) mStationItemArray[carIndex[i]].findViewById(R.id.car_icon);
            mIvCar.setVisibility(View.VISIBLE);

        }

        //在每个车站上显示车辆数
        Set<Integer> set = type.keySet();
        // Only stations with more than one bus show a count, so in the example above station 3
        // shows "2" and station 7 shows only its icon.
        for(Integer index : set) {
            Integer value = type.get(index);
            if (value.intValue() > 1) {
                TextView mCarNum = (TextView) mStationItemArray[index].findViewById(R.id.car_num);
                mCarNum.setText(value + "");
                mCarNum.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestNearestCar() {
        // A position past the last station, such as the default 5 on a short line, is clamped to
        // the last station.
        int stationCount = mBusLineBean.getCurrentDirectionStationList().size();
        // An empty station list means there is no station number to ask about, so no request is
        // sent.
        if (stationCount == 0) return;
        if (getCurrentStationPos() >= stationCount) setCurrentStationPos(stationCount - 1);
        // The query carries the line id, the selected station's own station number (not its index)
        // and the direction as a string.
        mSearchRequest.searchAllCars(mBusLineBean.getLineId(),
                mBusLineBean.getCurrentDirectionStationList().get(getCurrentStationPos()).getStationNo(),
                "" + mBusLineBean.getRunWay(),
                new SearchRequestListenerAdapter() {
            @Override
            public void onGetNearestCar(List<BusInformationBean> cars, boolean isRunning) {
                // A result that arrives after the view was torn down or the user left is dropped.
                if (viewDestroyed) {
                    return;
                }
                updateCarInformation(cars, isRunning);
                // loadingData is cleared only here, so the bottom buttons stay inactive until the
                // first car response arrives.
                loadingData = false;
                loadEndTime = System.currentTimeMillis();
                W4Log.e("QQQ", "BusLineDetailFragment 详情页 total -- " + (loadEndTime - loadStartTime));
            }
        });
    }

    /**
     * Works out the nearest bus and marks every bus's position on the strip. A null car list
     * changes nothing, not even the distance text.
     */
    private void updateCarInformation(List<BusInformationBean> cars, boolean isRunning) {
        if (cars == null) {
            return;
        }
        // An empty station list returns before the selected station is read.
        List<BusStationBean> stationList = mBusLineBean.getCurrentDirectionStationList();
        if (stationList == null || stationList.size() == 0) {
            return;
        }
        // Stays null when the list has no cars, which leads to one of the "no car" texts below.
        Integer nearestRemainStationCount = null;
        int[] index = new int[cars.size()];
        BusStationBean stationBean = stationList.get(getCurrentStationPos());
        // Station numbers are parsed as integers, so a number that is not numeric throws here.
        int position = Integer.parseInt(stationBean.getStationNo());

        //计算离当前站最近的剩余站数，并记录每辆车所在的站点下标
        for (int i = 0; i < cars.size(); i++) {
            BusInformationBean carInformation = cars.get(i);
            int nextStation = Integer.parseInt(carInformation.getNextStationNo());
            // Remaining stops are the selected station number minus the bus's next-stop number.
            // With the selected station at 8 and buses heading to stops 5 and 7, the counts are 3
            // and 1, and 1 is kept.
            int remainStationCount = position - nextStation;
            if (nearestRemainStationCount == null || remainStationCount < nearestRemainStationCount.intValue()) {
                nearestRemainStationCount = remainStationCount;
            }
            // Turns the 1-based next-stop number into a strip index, which treats station numbers
            // as positions in the list.
            index[i] = nextStation - 1;
        }
        String firstStationTime = mBusLineBean.getCurrentDirectionFirstStationTime();
        String endStationTime = mBusLineBean.getCurrentDirectionEndStationTime();

        String curTime = TimeUtil.getFormatedDateTime(new Date(),"HH:mm:ss");
        String distanceDesc = "";
        // The current time and the direction's first and last times are all compared as HH:mm:ss
        // strings.
        boolean isBusRunning = TimeUtil.isCurrentDateTimeBetweenHHMMSS(curTime, firstStationTime, endStationTime);
        // Outside service hours, the "over run time" text wins over any car data.
        if (isBusRunning == false) {
            distanceDesc = WiseTVClientApp.getInstance().getString(R.string.over_run_time);
        } else if (nearestRemainStationCount == null) {
            if (isRunning) {
                distanceDesc = WiseTVClientApp.getInstance().getString(R.string.no_car_running);
            } else {
                distanceDesc = WiseTVClientApp.getInstance().getString(R.string.no_car);
            }
        } else if (nearestRemainStationCount.intValue() == 0) {
            distanceDesc = WiseTVClientApp.getInstance().getString(R.string.right_way_arrive);
        } else {
            distanceDesc = WiseTVClientApp.getInstance().getString(R.string.station_distance) + nearestRemainStationCount
                    +  WiseTVClientApp.getInstance().getString(R.string.station);
        }
        updateStationDistance(distanceDesc);
        updateCars(index);
    }

    /**
     * Fills the header with the current direction's end stations and times. It reads from whatever
     * direction the bean currently points at, so after switchRunWay it shows the new direction.
     */
    private void updateBusLineInformation(BusLineBean busLineBean) {
        String firstStationName = busLineBean.getCurrentDirectionFirstStationName();
        String endStationName = busLineBean.getCurrentDirectionEndStationName();
        //把公交路由名字中下划线后的内容去掉
        if(firstStationName.lastIndexOf("_")>0){
            firstStationName = firstStationName.substring(0,firstStationName.lastIndexOf("_"));
        }
        if(endStationName.lastIndexOf("_")>0){
            endStationName = endStationName.substring(0,endStationName.lastIndexOf("_"));
        }
        mFirstStationName.setText(firstStationName);
        mEndStationName.setText(endStationName);

        //去掉时间最后的秒数
        String firstStationTime = busLineBean.getCurrentDirectionFirstStationTime();
        // Drops the seconds from times in HH:mm:ss, so "06:30:00" becomes "06:30". This is the
        // same format the time-window check in updateCarInformation expects.
        if(firstStationTime.lastIndexOf(":")>0){
            firstStationTime = firstStationTime.substring(0,firstStationTime.lastIndexOf(":"));
        }
        String endStationTime = busLineBean.getCurrentDirectionEndStationTime();
        if(endStationTime.lastIndexOf(":")>0){
            endStationTime = endStationTime.substring(0,endStationTime.lastIndexOf(":"));
        }

        mFirstStationTime.setText(firstStationTime);
        mEndStationTime.setText(endStationTime);
    }

    /**
     * Public setter for the distance text, also used internally by updateCarInformation.
     */
    public void updateStationDistance(String distanceDesc) {
        mDistanceTextView.setText(distanceDesc);
    }

    /**
     * Must be called before the view is created. Favorite beans become a stub holding the id,
     * name, direction and stored station name. Recent beans become a stub holding only the id and
     * name, with empty station names. Any other subtype is cast directly to BusLineBean.
     */
    public void setBean(BaseBusBean bean) {
        //分别对通过收藏的公交路线 和 最近浏览的公交路线 而进入到的详情信息做处理
        if (bean instanceof FavoriteBusLineBean) {
            //将父类变量转换为子类bean
            FavoriteBusLineBean favoriteBusLineBean = (FavoriteBusLineBean) bean;

            //这里创建一个公共的busLineBean，设置 lineId，lineName，runWay，供线路详情查询使用
            mBusLineBean = new BusLineBean();
            // The favorite id is used as the line id for the detail query.
            mBusLineBean.setLineId(favoriteBusLineBean.getFavId());
            mBusLineBean.setLineName(favoriteBusLineBean.getFavName());
            mBusLineBean.setRunWay(favoriteBusLineBean.getRunWay());
            // For a favorite, transferEndStationName is left as it was.
            currentStationName = favoriteBusLineBean.getCurrentStationName();
        } else if (bean instanceof RecentBusLineBean) {
            RecentBusLineBean recentBusLineBean = (RecentBusLineBean) bean;
            mBusLineBean = new BusLineBean();
            mBusLineBean.setLineId(recentBusLineBean.getId());
            mBusLineBean.setLineName(recentBusLineBean.getRecentName());

            //最近浏览记录中没有站点信息，初始化为空串
            currentStationName = "";
            transferEndStationName = "";
        } else {
            // Any bean that is neither a favorite nor a recent entry must be a BusLineBean, or
            // this cast throws.
            mBusLineBean = (BusLineBean) bean;
            currentStationName = mBusLineBean.getCurrentStationName();
            transferEndStationName = mBusLineBean.getTransferEndStationName();
        }
    }

    /**
     * Sets up the two linked horizontal scrollers: the station strip the user drags, and a
     * background image that follows it. It also resets the selected index to 5 for each new view.
     */
    private void initScrollView() {

        //初始化车站索引
        setCurrentStationPos(5);

        mStationBGScrollView = (HorizontalScrollView) mView.findViewById(R.id.station_bg_scroll_view);
        mStationBgImageView = (ImageView) mStationBGScrollView.findViewById(R.id.station_bg_image);
        // Returning true consumes every touch, so the background moves only when the strip scrolls
        // it.
        mStationBGScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                //不让用户拉动车辆运行的背景图
                return true;
            }
        });

        // The chunk comes from the shared static bitmap decoded in onCreateView, which must not be
        // recycled at this point.
        byte[] chunk = back_ground.getNinePatchChunk();
        // An empty Rect is passed as the padding.
        NinePatchDrawable sysBarNpd = new NinePatchDrawable(WiseTVClientApp.getInstance().getResources(), back_ground, chunk, new Rect(), null);
        mStationBgImageView.setImageDrawable(sysBarNpd);

        mStationScrollView = (BusHorizontalScrollView) mView.findViewById(R.id.station_horizontal_scroll_view);
        mStationContainer = (LinearLayout) mStationScrollView.findViewById(R.id.station_container);
        // Keeps the background in step with the strip by scroll fraction, not by pixel offset.
        mStationScrollView.setScrollListener(new BusHorizontalScrollView.ScrollListener() {
            @Override
            public void onScrollListener(int scrollX) {
                //背景图按站点列表的滚动比例同步滚动
                int screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                // The fraction is scrollX over the strip's scrollable width. For example, with a
                // 2000px strip on a 1000px screen, scrollX 500 gives 0.5.
                float ratio = scrollX / (float)(mStationContainer.getWidth() - screenWidth);
                // The same fraction is applied to the image's own scrollable width. With a 1600px
                // image and a 1000px screen, 0.5 scrolls it to 300.
                mStationBGScrollView.smoothScrollTo((int) (ratio * (mStationBgImageView.getWidth() - screenWidth)), 0);
            }
        });
    }

    /**
     * Looks up whether the current bean is a favorite. A found favorite sets the flag, the
     * category and the stored station index, and redraws the popup. It does not recolor the strip;
     * the new index shows on the next updateLines or car request.
     */
    private void checkFavorite() {
        // Before the detail arrives, the bean used here is still the stub built by setBean.
        FavBusResponseQueryByUser.ContentBean mFavBusContentBean = FavBusLineBeanAdapter.getFavBusContentBean(mBusLineBean);
        FavExchangeFactory.getInstance().getFavImpl(FavoriteType.BUS).queryByUser(mFavBusContentBean, new FavCallback<FavBusResponseQueryByUser.ContentBean>() {
            @Override
            public void onResponse(boolean success, FavBusResponseQueryByUser.ContentBean response) {
                // A failed query or a null response leaves the favorite state as it was.
                if (success) {
                    if (response != null) {
                        FavoriteBusLineBean bean = FavBusLineBeanAdapter.getFavoriteBusLineBean(response);
                        if (bean != null) {
                            isFavoriteLine = true;
                            mSelectFavType = bean.getFavType();

                            //打开收藏的线路时，初始化当前站点位置
                            setCurrentStationPos(bean.getCurrentStationIndex());

                            // Only the popup and the bottom bar are redrawn here; the strip keeps
                            // its current state.
                            updatePopupFavBar(mSelectFavType);
                        } else {
                            isFavoriteLine = false;
                            updatePopupFavBar(-1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Swaps the line to the other direction and tries to keep the same stop selected. The selected
     * station's name is saved before switchRunWay, because afterwards the index points into the
     * other direction's list.
     */
    private void checkFavoriteWhenChangeRunWay() {
        // Reads the name at the current index, so the index must be within the current direction's
        // list.
        currentStationName = mBusLineBean.getCurrentDirectionStationList().get(getCurrentStationPos()).getStationName();
        // Flips the bean in place; every later read of the current-direction lists, times and
        // names sees the new direction.
        mBusLineBean.switchRunWay();
        FavBusResponseQueryByUser.ContentBean mFavBusContentBean = FavBusLineBeanAdapter.getFavBusContentBean(mBusLineBean);
        // Timing starts again so the logged total covers the swap.
        loadStartTime = System.currentTimeMillis();

        // Whatever the favorite result, the callback ends by rebuilding the strip through
        // setPositionAfterReversing.
        FavExchangeFactory.getInstance().getFavImpl(FavoriteType.BUS).queryByUser(mFavBusContentBean, new FavCallback<FavBusResponseQueryByUser.ContentBean>() {
            @Override
            public void onResponse(boolean success, FavBusResponseQueryByUser.ContentBean response) {
                System.currentTimeMillis();
                if (success && response != null) {
                    FavoriteBusLineBean bean = FavBusLineBeanAdapter.getFavoriteBusLineBean(response);

                    //已收藏，且收藏的正是当前方向
                    if (bean != null && response.getDirection().equals(String.valueOf(mBusLineBean.getRunWay()))) {
                        // The stored favorite index replaces the current one here, but the saved
                        // station name is still looked up afterwards.
                        isFavoriteLine = true;
                        mSelectFavType = bean.getFavType();

                        //切换方向后，初始化当前站点位置
                        setCurrentStationPos(bean.getCurrentStationIndex());

                        updatePopupFavBar(mSelectFavType);
                    } else {
                        isFavoriteLine = false;
                        updatePopupFavBar(-1);
                    }
                } else {
                    isFavoriteLine = false;
                    updatePopupFavBar(-1);
                }

                //主要目的在换向之后，设置此方向车辆当前在第几个站点离开行驶，requestNearestCar()中获取车辆信息
                setPositionAfterReversing(currentStationName);
                System.currentTimeMillis();
            }
        });
    }

    /**
     * Updates the header, then checks whether the saved name exists in the new direction. Unlike
     * getIndex, this check uses an exact, case-sensitive match.
     */
    private void setPositionAfterReversing(String currentStationName) {
        updateBusLineInformation(mBusLineBean);
        // The loop starts at index 0, since currentStationIndex is 0.
        int currentStationIndex = 0, count = mBusLineBean.getCurrentDirectionStationList().size();
        boolean isValid = false;
        //根据传过来的站名，寻找当前方向对应的下标
        for (int i = currentStationIndex; i < count; i++) {
            String stationName = mBusLineBean.getCurrentDirectionStationList().get(i).getStationName();
            // Only a match is recorded here; the index itself is found again later by getIndex
            // inside checkCurStationPos.
            if (currentStationName.equals(stationName)) {
                isValid = true;
                break;
            }
        }

        // If the name is missing, calcPos may replace the position with the nearest station, and
        // getIndex then keeps that value as its default.
        if (!isValid) {//当前方向没有该站点，按定位重新计算
            calcPos();
        }

        //清空旧的车站，重新填充
        mStationContainer.removeAllViews();

        //初始化每个车站位置显示
        checkCurStationPos();
    }

    /**
     * Wires the three bottom buttons. All three ignore taps while loadingData is true.
     */
    private void initBottomBar() {
        mView.findViewById(R.id.favorite_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the category popup between shown and hidden.
                if (loadingData == true) {
                    return;
                }
                if (addFavoritePopupContainer.getVisibility() == View.VISIBLE) {
                    addFavoritePopupContainer.setVisibility(View.GONE);
                } else {
                    addFavoritePopupContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        // Captured as final so the listener can read and animate the arrow's rotation.
        final ImageView transferImg = (ImageView) mView.findViewById(R.id.bus_line_detail_transfer_icon);
        mView.findViewById(R.id.transfer_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingData == true) {
                    return;
                }
                // Alternates the arrow between 0 and 180 degrees. Any rotation other than 0, such
                // as 90 during an animation, goes back to 0.
                int nextRotation = (int) transferImg.getRotation() == 0 ? 180 : 0;
                // This dialog is closed in checkCurStationPos, once the swap has rebuilt the
                // strip.
                LoadingDialogManager.getInstance().showDialog(WiseTVClientApp.getInstance().getMainActivity());

                transferImg.animate().rotation(nextRotation).setDuration(1000).start();
                // The animation and the swap start together; the swap does not wait for the
                // animation to end.
                checkFavoriteWhenChangeRunWay();
            }
        });
        // The refresh icon spins a full turn from its current angle, then the cars and the
        // favorite state are requested again.
        final ImageView ivRefresh = (ImageView) mView.findViewById(R.id.bus_line_detail_refresh_icon);
        mView.findViewById(R.id.refresh_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingData == true) {
                    return;
                }
                // Subtracting 360 from the current rotation means repeated taps keep turning the
                // icon instead of stopping at the same end value.
                ivRefresh.animate().rotation(ivRefresh.getRotation() - 360).setDuration(1000).start();
                requestNearestCar();
                checkFavorite();
            }
        });
    }

    /**
     * Binds the popup and its four category rows. Each row passes its fixed type constant to
     * favButtonOnClick.
     */
    private void initPopupFavBar() {
        addFavoritePopupContainer = (LinearLayout) mView.findViewById(R.id.add_favorite_popup_container);
        mWorkTypeLL = (LinearLayout) mView.findViewById(R.id.fav_work_type_layout);
        mHomeTypeLL = (LinearLayout) mView.findViewById(R.id.fav_home_type_layout);
        mStudyTypeLL = (LinearLayout) mView.findViewById(R.id.fav_study_type_layout);
        mOtherTypeLL = (LinearLayout) mView.findViewById(R.id.fav_other_type_layout);
        // Each row only passes its type; the add, delete or replace choice is made in
        // favButtonOnClick.
        mWorkTypeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favButtonOnClick(FavoriteBusLineBean.FAV_WORK_TYPE);
            }
        });
        mHomeTypeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favButtonOnClick(FavoriteBusLineBean.FAV_HOME_TYPE);
            }
        });
        mStudyTypeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favButtonOnClick(FavoriteBusLineBean.FAV_STUDY_TYPE);
            }
        });
        mOtherTypeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favButtonOnClick(FavoriteBusLineBean.FAV_OTHER_TYPE);
            }
        });
    }

    /**
     * A line that is not a favorite is added with the tapped type. A favorite tapped with another
     * type is deleted and then added again with the new type. Tapping the same type deletes it.
     * For example, saved as home, tapping work deletes the favorite and then adds it as work.
     */
    public void favButtonOnClick(int favType) {
        if (isFavoriteLine) {
            // A different type means replace, so the add runs inside the delete callback.
            if (mSelectFavType != favType) {
                deleteFavBusLine(favType, true);
            } else {
                deleteFavBusLine(favType, false);
            }
        } else {
            addFavBusLine(favType);
        }
    }

    /**
     * 设置收藏的状态位
     * @param favType
     */
    private void setBottomPopupFavType(int favType) {
        // Stores the type, redraws, and hides the popup. Callers set isFavoriteLine first, because
        // the redraw reads it.
        mSelectFavType = favType;
        updatePopupFavBar(mSelectFavType);
        addFavoritePopupContainer.setVisibility(View.GONE);
    }

    /**
     * Removes this line from the favorites as a single-item list. On success the flag is cleared,
     * then either an add with the new type follows or a cancel toast is shown and the popup
     * redrawn. A failed delete changes nothing.
     */
    public void deleteFavBusLine(final int favType, final boolean add) {
        FavBusResponseQueryByUser.ContentBean mFavBusContentBean = FavBusLineBeanAdapter.getFavBusContentBean(mBusLineBean);

        List<FavBusResponseQueryByUser.ContentBean> mFavContentBeanList = new ArrayList<FavBusResponseQueryByUser.ContentBean>();

        // The key is built from the current bean, so after a direction swap it refers to the new
        // direction.
        mFavContentBeanList.add(mFavBusContentBean);

        FavExchangeFactory.getInstance().getFavImpl(FavoriteType.BUS).delete(mFavContentBeanList, new FavCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                // isFavoriteLine is cleared before the chained add, so the add builds its payload
                // with false.
                if (success) {
                    isFavoriteLine = false;

                    //先删除，再添加
                    if (add) {
                        // Chaining the add inside this callback ensures the old entry is gone
                        // before the new one is sent.
                        addFavBusLine(favType);
                    } else {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_cancel));

                        //设置收藏状态的ui
                        setBottomPopupFavType(favType);
                    }
                }
            }
        });
    }

    /**
     * Adds this line as a favorite. The payload carries the category, the selected station index
     * and the current favorite flag. On success the flag is set, a toast is shown and the popup is
     * redrawn.
     */
    public void addFavBusLine(final int favType) {
        // The stored index is the selected station at this moment; checkFavorite later restores it
        // as the selected position.
        FavBusResponseQueryByUser.ContentBean queryByUserBean = FavBusLineBeanAdapter.getFavBusContentBean(mBusLineBean, favType, getCurrentStationPos(), isFavoriteLine);

        FavExchangeFactory.getInstance().getFavImpl(FavoriteType.BUS).add(queryByUserBean, new FavCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                // A failed add leaves the flag, the type and the popup as they were.
                if (success) {
                    isFavoriteLine = true;
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_success));
                    setBottomPopupFavType(favType);
                }
            }
        });
    }

    /**
     * Redraws the popup and the bottom favorite button from selectFavType and isFavoriteLine.
     * Every row is first reset to its plain icon and label, then the matching row is highlighted
     * only while isFavoriteLine is true.
     */
    private void updatePopupFavBar(int selectFavType) {
        ImageView workImage = (ImageView) mView.findViewById(R.id.fav_work_type_image);
        TextView workText = (TextView) mView.findViewById(R.id.fav_work_type_text);
        ImageView homeImage = (ImageView) mView.findViewById(R.id.fav_home_type_image);
        TextView homeText = (TextView) mView.findViewById(R.id.fav_home_type_text);
        ImageView studyImage = (ImageView) mView.findViewById(R.id.fav_study_type_image);
        TextView studyText = (TextView) mView.findViewById(R.id.fav_study_type_text);
        ImageView otherImage = (ImageView) mView.findViewById(R.id.fav_other_type_image);
        TextView otherText = (TextView) mView.findViewById(R.id.fav_other_type_text);

                    /* 恢复初始样式 */
        workImage.setImageResource(R.drawable.fav_work_type_icon);
        // Resetting all four rows first means only one row can show the "already added" state.
        workText.setText(R.string.work);
        homeImage.setImageResource(R.drawable.fav_home_type_icon);
        homeText.setText(R.string.home);
        studyImage.setImageResource(R.drawable.fav_study_type_icon);
        studyText.setText(R.string.study);
        otherImage.setImageResource(R.drawable.fav_other_type_icon);
        otherText.setText(R.string.other);

        // The bottom bar mirrors the popup: it shows the selected category icon, or the plain
        // favorite icon.
        ImageView bottomBarFavImage = (ImageView) mView.findViewById(R.id.favorite_image);
        TextView bottomBarFavName = (TextView) mView.findViewById(R.id.favorite_name);
        // A type that is not a favorite with the flag cleared, or -1, or any unknown value, leaves
        // the bottom bar in its plain favorite state.
        switch (selectFavType) {
            case FavoriteBusLineBean.FAV_WORK_TYPE:
                // With the flag cleared, the matching row keeps its plain look, as after a cancel
                // in deleteFavBusLine.
                if (isFavoriteLine) {
                    workImage.setImageResource(R.drawable.fav_work_type_select_icon);
                    workText.setText(R.string.already_add);
                    bottomBarFavImage.setImageResource(R.drawable.fav_work_type_select_icon);
                    bottomBarFavName.setText(R.string.already_favrite);
                } else {
                    workImage.setImageResource(R.drawable.fav_work_type_icon);
                    workText.setText(R.string.work);
                    bottomBarFavImage.setImageResource(R.drawable.bus_line_detail_favorite);
                    bottomBarFavName.setText(R.string.favrite);
                }
                break;
            case FavoriteBusLineBean.FAV_HOME_TYPE:
                if (isFavoriteLine) {
                    homeImage.setImageResource(R.drawable.fav_home_type_select_icon);
                    homeText.setText(R.string.already_add);
                    bottomBarFavImage.setImageResource(R.drawable.fav_home_type_select_icon);
                    bottomBarFavName.setText(R.string.already_favrite);
                } else {
                    homeImage.setImageResource(R.drawable.fav_home_type_icon);
                    homeText.setText(R.string.home);
                    bottomBarFavImage.setImageResource(R.drawable.bus_line_detail_favorite);
                    bottomBarFavName.setText(R.string.favrite);
                }
                break;
            case FavoriteBusLineBean.FAV_STUDY_TYPE:
                if (isFavoriteLine) {
                    studyImage.setImageResource(R.drawable.fav_study_type_select_icon);
                    studyText.setText(R.string.already_add);
                    bottomBarFavImage.setImageResource(R.drawable.fav_study_type_select_icon);
                    bottomBarFavName.setText(R.string.already_favrite);
                } else {
                    studyImage.setImageResource(R.drawable.fav_study_type_icon);
                    studyText.setText(R.string.study);
                    bottomBarFavImage.setImageResource(R.drawable.bus_line_detail_favorite);
                    bottomBarFavName.setText(R.string.favrite);
                }
                break;
            case FavoriteBusLineBean.FAV_OTHER_TYPE:
                if (isFavoriteLine) {
                    otherImage.setImageResource(R.drawable.fav_other_type_select_icon);
                    otherText.setText(R.string.already_add);
                    bottomBarFavImage.setImageResource(R.drawable.fav_other_type_select_icon);
                    bottomBarFavName.setText(R.string.already_favrite);
                } else {
                    otherImage.setImageResource(R.drawable.fav_other_type_icon);
                    otherText.setText(R.string.other);
                    bottomBarFavImage.setImageResource(R.drawable.bus_line_detail_favorite);
                    bottomBarFavName.setText(R.string.favrite);
                }
                break;
            // Also reached by -1, which callers pass when no favorite exists.
            default:
                bottomBarFavImage.setImageResource(R.drawable.bus_line_detail_favorite);
                bottomBarFavName.setText(R.string.favrite);
        }
    }

    //加载耗时统计
    long loadStartTime;
    /**
     * loadStartTime is set at creation and on each direction change, and loadEndTime when cars
     * arrive. Their difference is logged as the page's total load time.
     */
    long loadEndTime;
}
