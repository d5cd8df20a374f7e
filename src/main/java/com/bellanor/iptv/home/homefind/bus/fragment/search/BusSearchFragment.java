/*
 * Drives the bus search screen inside a parent bus fragment, switching one list between three
 * contents: the user's favorite lines, locally stored recent searches, and live search results.
 * Focus on the search box decides the mode. Gaining focus animates a Cancel button in, collapses
 * the top view and lists recent entries. Losing focus reverses the animation and goes back to
 * favorites. Typed text sends a search request whose answer is shown only if it still matches the
 * box. Favorites are loaded asynchronously, then each one asks for its nearest running car, and
 * the adapter redraws when each answer arrives.
 */
package com.bellanor.iptv.home.homefind.bus.fragment.search;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.bellanor.iptv.home.homefind.bus.dao.RecentBusDBManager;
import com.bellanor.iptv.home.homefind.bus.fragment.BusBaseFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.bus.request.BusInformationBean;
import com.bellanor.iptv.home.homefind.bus.request.BusSearchRequest;
import com.bellanor.iptv.home.homefind.bus.request.SearchRequestListenerAdapter;
import com.bellanor.iptv.home.homefind.bus.widget.ActionBarBusMain;
import com.bellanor.iptv.home.homefind.bus.widget.DragLayout;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavBusDBResultBeanWithTime;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavBusResponseQueryAllBean;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavBusResponseQueryByUser;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavoriteType;
import com.bellanor.iptv.home.homeuser.favourite.exchange.FavCallback;
import com.bellanor.iptv.home.homeuser.favourite.exchange.FavExchangeFactory;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the pull-to-refresh listener. What a refresh does depends on whether the search
 * box's text field has focus.
 */
public class BusSearchFragment extends BusBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SearchView mSearchView;
    private TextView mCancelView;
    private FrameLayout mSearchBoxContainer;
    private BusSearchRequestListener mBusSearchListener;
    /**
     * Shared by typing and by the keyboard search key. Each request reports back to
     * mBusSearchListener.
     */
    private BusSearchRequest mSearchRequest;//搜索--输出动态数组到Listview显示
    /**
     * The latest text seen by onQueryTextChange. It is used to drop stale search results and to
     * highlight a row whose name equals the query exactly.
     */
    private String mSearchText;//搜索框内容
    /**
     * Bound to the main looper, so the delayed refresh stop in onRefresh runs on the UI thread.
     */
    private Handler mHandler;
    /**
     * mCancelWidth and mSearchBoxWidth are measured once by MyPreDrawListener before the first
     * draw. The open and close animations use both widths as their end points.
     */
    private int mCancelWidth;
    private int mSearchBoxWidth;
    private View mTopView;
    private MyPreDrawListener mPreDrawListener = new MyPreDrawListener();
    /**
     * Reused as the argument list for each favorites query. createdAt clears it and refills it
     * with one entry on every call.
     */
    private List<FavBusDBResultBeanWithTime> mFavBusDBResultBeanWithTimes = new ArrayList<>();
    private InputMethodManager imm;
    private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

    /**
     * Mirrors the focus of the search text field. onQueryTextChange reads it to choose between
     * recent entries and favorites when the query becomes empty.
     */
    private boolean searchBoxHasFocus;
    /**
     * Height of the top view captured just before openCancelButton collapses it. backToMainAnimate
     * grows the view back to this value, so it stays 0 until the search box has been opened once.
     */
    private int topViewHeight;
    private View mView;
    private ListView mListView;
    private ListItemAdapter mListItemAdapter;
    private BusSearchListener mBusLineItemClickListener;//点击条目

    private AutoCompleteTextView searchSrcText;
    private EmptyView emptyView;

    private RelativeLayout mFooterView;
    private ActionBarBusMain actionBarBusMain;

    /**
     * Set when a row is clicked and cleared in onCreateView and when the fragment is shown again.
     * While it is true, query changes and favorite reloads are ignored, so the setQuery("") in
     * handleItemClick does not refill the list.
     */
    private boolean isItemClick;//是否已点击条目


    /**
     * Runs each time the parent shows this fragment again. It resets the click guard, restores the
     * action bar, shows the parent's bottom bar and reloads favorites. The cast assumes the parent
     * fragment is a BusMainFragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //切换到当前Fragment时执行
            isItemClick = false;
            initActionBar();
            BusMainFragment busMainFragment = (BusMainFragment) getParentFragment();
            busMainFragment.getmBusBottomBar().setVisibility(View.VISIBLE);
            loadFavData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchRequest = new BusSearchRequest(getActivity());
        mBusSearchListener = new BusSearchRequestListener();
        // Any number of fields and handlers are created here, before onCreateView, so the
        // listeners wired there already have a request object and a handler.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page timing calls are static, while onCreateView creates a named onPageStateChanged
        // instance that is kept in mPageStateCollector.
        WiseTv4AnalyticsUtils.onPageStateChanged.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isItemClick = false;
        mTopView = getActivity().findViewById(R.id.top_view);
        // The top view belongs to the activity, not to this layout. It is looked up once here so
        // the height animators can resize it.
        mView = inflater.inflate(R.layout.bus_search_fragment_layout, container, false);
        // Order matters here. The list and adapter must exist before loadFavData fills them, and
        // initSearchView, through changeSearchViewStyle, sets searchSrcText, which onRefresh
        // reads.
        initActionBar();
        initSearchView();
        initListView();
        emptyView = (EmptyView) mView.findViewById(R.id.bus_empty);
        emptyView.setEmptyData(R.string.empty_text_fav, R.drawable.empty_image_fav);
        loadFavData();
        mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("公交搜索界面");

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widths can only be read once layout has happened, so they are captured in a pre-draw
        // pass rather than in onCreateView.
        mView.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBarBusMain = (ActionBarBusMain) AppToolbarManager.getInstance().getCustomView();
        actionBarBusMain.setActionBarMode(BusMainActionBarEnum.ACTIONBAR_BUSMAIN_MODE_DEFAULT);
        actionBarBusMain.setTitle(getActivity().getString(R.string.search_bus));
    }

    //初始化SearchView
    private void initSearchView() {
        mSearchBoxContainer = (FrameLayout) mView.findViewById(R.id.search_bus_bar_container);
        mCancelView = (TextView) mView.findViewById(R.id.cancel_search);
        mSearchView = (SearchView) mView.findViewById(R.id.searchView);
        // Cancel first clears the text without submitting, then drops focus and shrinks the bar
        // back. The focus listener may also run the same close steps, so they can happen twice.
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setQuery("", false);
                mSearchView.clearFocus();
                backToMainAnimate();
                loadFavData();
                closeCancelButton();
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The guard swallows the change caused by handleItemClick calling setQuery("").
                // Returning true marks the change as handled.
                if (isItemClick) {
                    return true;
                }
                mSearchText = query;
                // An empty query shows recent entries while the box has focus and favorites
                // otherwise. Any other text, including spaces only, sends a search request.
                if (query.equals("")) {
                    //搜索框的内容为空时
                    if (searchBoxHasFocus) {
                        //有焦点，显示最近
                        updateWithRecent();
                    } else {
                        //没有焦点，显示收藏
                        loadFavData();
                    }
                } else {
                    //搜索框的内容不为空则进行搜索
                    mSearchRequest.searchRequest(query, mBusSearchListener);
                }
                return false;
            }
        });
        imm = (InputMethodManager) WiseTVClientApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Touching the box brings up the soft keyboard when the input method is not active.
        // Returning false lets SearchView still handle the touch itself.
        mSearchView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imm != null) {
                    if (!imm.isActive()) {
                        imm.showSoftInput(mSearchView, 0);
                    }
                }
                return false;
            }
        });
        // Runs last because it looks up the SearchView's internal children and replaces the close
        // button's click listener.
        changeSearchViewStyle();
    }

    //弹出搜索界面--按钮动画效果
    private void openCancelButton() {
        int from = mSearchBoxWidth;
        int to = mSearchBoxWidth - mCancelWidth;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                mSearchView.getLayoutParams().width = width;
                mSearchBoxContainer.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCancelView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        AppToolbarManager.getInstance().hideToolbar();
        AppToolbarManager.getInstance().showStatusBar();
        getActivity().findViewById(R.id.top_view).setVisibility(View.VISIBLE);
        // The current height is stored in topViewHeight before it is animated to 0. That stored
        // value is the only record of the height that backToMainAnimate can restore.
        int from1 = getActivity().findViewById(R.id.top_view).getHeight();
        topViewHeight = from1;
        ValueAnimator animator1 = ValueAnimator.ofInt(from1, 0);
        animator1.setDuration(300);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                mTopView.getLayoutParams().height = height;
                mTopView.requestLayout();
            }
        });
        animator1.start();
    }

    /**
     * The exact reverse of openCancelButton. It widens the box from width minus Cancel width back
     * to full width, brings the toolbar back and grows the top view from 0 to topViewHeight.
     * Cancel itself is hidden separately by closeCancelButton.
     */
    private void backToMainAnimate() {
        int from = mSearchBoxWidth - mCancelWidth;
        int to = mSearchBoxWidth;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                mSearchView.getLayoutParams().width = width;
                mSearchBoxContainer.requestLayout();
            }
        });
        animator.start();
        AppToolbarManager.getInstance().showToolbar();
        AppToolbarManager.getInstance().hideStatusBar();
        ValueAnimator animator1 = ValueAnimator.ofInt(0, topViewHeight);
        animator1.setDuration(300);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                mTopView.getLayoutParams().height = height;
                mTopView.requestLayout();
            }
        });
        animator1.start();
    }

    private void closeCancelButton() {
        // INVISIBLE rather than GONE keeps Cancel's space in the layout. handleBackPress uses this
        // visibility to decide whether search mode is open.
        mCancelView.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes itself on its first call, so the widths are measured only once. Returning true lets
     * that first frame draw.
     */
    class MyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        @Override
        public boolean onPreDraw() {
            mView.getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
            mCancelWidth = mCancelView.getWidth();
            mSearchBoxWidth = mSearchView.getWidth();
            return true;
        }
    }

    //查询收藏数据并刷新列表
    private void loadFavData() {
        if (isItemClick) {
            //如果已经点击则无效
            return;
        }
        final ArrayList<BaseBusBean> busBeans = new ArrayList<>();
        FavExchangeFactory.getInstance()
                .getFavImpl(FavoriteType.BUS)
                .queryAll(createdAt(null), new FavCallback<FavBusResponseQueryAllBean>() {
                    @Override
                    public void onResponse(boolean result, FavBusResponseQueryAllBean data) {
                        List<FavoriteBusLineBean> tempBeans = new ArrayList<>();
                        if (result) {
                            W4Log.d("bus query all ", data.toString());
                            for (FavBusResponseQueryAllBean.FavoriteItemBean itemBean : data.getFavoriteItem()) {
                                FavoriteBusLineBean lineBean = FavBusLineBeanAdapter.getFavoriteBusLineBean(itemBean.getContent());
                                tempBeans.add(lineBean);
                            }
                            busBeans.addAll(tempBeans);
                            refreshListView(busBeans);
                            //查询各收藏线路最近车辆距当前站点的站数
                            requestStationDistance();
                        } else {
                            refreshListView(busBeans);
                        }
                        // Stops the refresh indicator once the favorites answer has arrived,
                        // whether or not the query succeeded.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Sets the adapter and footer first, then shows the empty view only when there is nothing to
     * show.
     */
    private void refreshListView(List<BaseBusBean> dataList) {
        updateData(dataList);
        if (dataList == null || dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the query arguments as one entry for page 1. The creation time comes from dataBean,
     * or 0 when dataBean is null, which is the case for every call in this fragment.
     */
    private List<FavBusDBResultBeanWithTime> createdAt(FavBusResponseQueryAllBean dataBean) {
        mFavBusDBResultBeanWithTimes.clear();
        FavBusDBResultBeanWithTime favBusDBResultBeanWithTime = new FavBusDBResultBeanWithTime();
        favBusDBResultBeanWithTime.setCreatedAt(null != dataBean ? dataBean.getCreatedAt() : 0);
        favBusDBResultBeanWithTime.setPage(1);
        mFavBusDBResultBeanWithTimes.add(favBusDBResultBeanWithTime);
        return mFavBusDBResultBeanWithTimes;
    }

    //为每条收藏线路请求最近车辆距当前站点的站数
    private void requestStationDistance() {
        mSwipeRefreshLayout.setRefreshing(true);
        BusSearchRequest busRequest = new BusSearchRequest(getActivity());
        int count = mListItemAdapter.getCount();
        if (count == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        for (int i = 0; i < mListItemAdapter.getCount(); i++) {
            FavoriteBusLineBean fBean = (FavoriteBusLineBean) mListItemAdapter.getItem(i);
            busRequest.searchAllCars(fBean.getFavId(), (fBean.getCurrentStationIndex() + 1) + "",
                    fBean.getRunWay() + "", new BusSearchNearestCarListener(fBean));
        }
    }

    /**
     * Sets up pull-to-refresh, the list and its adapter, plus a footer that stays hidden until
     * updateData sees recent entries.
     */
    private void initListView() {
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) mView.findViewById(R.id.pull_to_refresh_list_view);
        mListView.setDivider(null);
        mListItemAdapter = new ListItemAdapter(getActivity());
        mListView.setAdapter(mListItemAdapter);
        // The footer is a list row of its own. Its click deletes every stored recent entry, hides
        // the footer again and empties the list.
        mFooterView = (RelativeLayout) LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.bus_search_list_footer_layout, null);
        mFooterView.setVisibility(View.INVISIBLE);
        mListView.addFooterView(mFooterView);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecentBusDBManager.getInstance().deleteAll();
                mFooterView.setVisibility(View.INVISIBLE);
                updateData(new ArrayList<BaseBusBean>());
            }
        });
        // Any touch on the list hides the soft keyboard. Returning false lets scrolling and item
        // clicks go on as usual.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imm != null)
                    imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemId returns the position, so id indexes the adapter data directly. getItem
                // returns null for any index out of range, and the null check skips those rows.
                BaseBusBean item = (BaseBusBean) mListItemAdapter.getItem((int) id);
                if (null != item) {
                    handleItemClick(item);
                }
            }
        });
    }

    /**
     * With the search field unfocused, a pull reloads favorites and their car distances. With it
     * focused, the list shows local recent entries, so the indicator is simply stopped after 200
     * ms.
     */
    @Override
    public void onRefresh() {
        if (!searchSrcText.hasFocus()) {
            //根据搜索框有无焦点判断返回的是收藏数据还是最近搜索数据
            loadFavData();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
    }

    /**
     * Handles both list clicks and DragLayout clicks. It sets the click guard before clearing the
     * query, hides the keyboard and restores the toolbar and top view. Then it passes the item to
     * the registered listener. Clicked lines and stations are first saved as recent entries with
     * the current time in milliseconds. Favorites are not saved. If no listener is registered,
     * nothing is recorded and the item goes nowhere.
     */
    private void handleItemClick(BaseBusBean item) {
        isItemClick = true;
        hideSoftInput();
        mSearchView.setQuery("", false);
        AppToolbarManager.getInstance().showToolbar();
        AppToolbarManager.getInstance().hideStatusBar();
        getActivity().findViewById(R.id.top_view).setVisibility(View.VISIBLE);
        if (mBusLineItemClickListener != null) {
            if (!(item instanceof FavoriteBusLineBean)) {
                if (item instanceof BusLineBean) {
                    BusLineBean bean = (BusLineBean) item;
                    RecentBusLineBean recentBean = new RecentBusLineBean();
                    // A line entry stores the line id and name under LINE_TYPE. A station entry
                    // stores only the name under STATION_TYPE. initRecentItem later uses the type
                    // to choose the suffix text.
                    recentBean.setId(bean.getLineId());
                    recentBean.setRecentName(bean.getLineName());
                    recentBean.setCreateTime(System.currentTimeMillis() + "");
                    recentBean.setType(RecentBusLineBean.LINE_TYPE);
                    RecentBusDBManager.getInstance().add(recentBean);
                } else if (item instanceof BusStationBean) {
                    BusStationBean bean = (BusStationBean) item;
                    RecentBusLineBean recentBean = new RecentBusLineBean();
                    recentBean.setRecentName(bean.getStationName());
                    recentBean.setCreateTime(System.currentTimeMillis() + "");
                    recentBean.setType(RecentBusLineBean.STATION_TYPE);
                    RecentBusDBManager.getInstance().add(recentBean);
                }
            }
            mBusLineItemClickListener.onBusItemClick(item);
        }
    }

    /**
     * Receives the rows the user picks. Without it, clicks only reset the search UI.
     */
    public void setOnBusLineItemClickListener(BusSearchListener listener) {
        this.mBusLineItemClickListener = listener;
    }

    public interface BusSearchListener {
        void onBusItemClick(BaseBusBean item);
    }

    private void hideSoftInput() {
        ((InputMethodManager) getActivity().getSystemService(BusSearchFragment.this.getActivity().INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    /**
     * Receives text search results. An empty answer shows an empty list while the box still holds
     * non-blank text, and recent entries otherwise. A non-empty answer is shown only if its query,
     * trimmed, equals the current text, trimmed. For example, if "12" is typed after "1", a late
     * answer for "1" is dropped.
     */
    private class BusSearchRequestListener extends SearchRequestListenerAdapter {
        @Override
        public void onSearchResult(String searchStr, List<BaseBusBean> data) {
            if (null == data || data.size() == 0) {
                if (mSearchText.trim().length() > 0) {
                    updateData(data);
                } else {
                    updateWithRecent();
                }
            } else {
                if (mSearchText.trim().equals(searchStr.trim())) {
                    updateData(data);
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onSearchError(String error) {
            // Errors only stop the refresh indicator and leave the current list unchanged.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Bound to one favorite row. It turns the nearest-car answer for that line into the row's
     * station distance.
     */
    private class BusSearchNearestCarListener extends SearchRequestListenerAdapter {
        private FavoriteBusLineBean fBean;

        BusSearchNearestCarListener(FavoriteBusLineBean bean) {
            this.fBean = bean;
        }

        @Override
        public void onGetNearestCar(List<BusInformationBean> informationBeans, boolean carExist) {
            Integer nearestStationIndex = null;
            for (int i = 0; i < informationBeans.size(); i++) {
                int nextStationNo = Integer.parseInt(informationBeans.get(i).getNextStationNo());
                int distanceIndex = fBean.getCurrentStationIndex() - nextStationNo + 1;

                if (null == nearestStationIndex || distanceIndex < nearestStationIndex) {
                    nearestStationIndex = distanceIndex;
                }
            }
            if (null != nearestStationIndex) {
                fBean.setStationDistance(nearestStationIndex);
                mListItemAdapter.notifyDataSetChanged();
            } else {
                if (carExist) {
                    fBean.setStationDistance(-1);
                    mListItemAdapter.notifyDataSetChanged();
                } else {
                    fBean.setStationDistance(-2);
                    mListItemAdapter.notifyDataSetChanged();
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Restyles the platform SearchView by looking up its internal children through framework id
     * names with getIdentifier. It clears the plate background, swaps the search and clear icons,
     * resets margins and colors the input text. It also keeps the inner AutoCompleteTextView in
     * searchSrcText for the focus check in onRefresh.
     */
    private void changeSearchViewStyle() {
        int searchPlateId = WiseTVClientApp.getInstance().getResources()
                .getIdentifier("android:id/search_plate", null, null);
        LinearLayout searchPlate = (LinearLayout) mSearchView.findViewById(searchPlateId);
        searchPlate.setBackgroundDrawable(new BitmapDrawable());
        int magId = WiseTVClientApp.getInstance().getResources()
                .getIdentifier("android:id/search_mag_icon", null, null);
        ImageView mag = (ImageView) mSearchView.findViewById(magId);
        mag.setImageResource(R.drawable.search_box_search_icon);
        LinearLayout.LayoutParams magParams = (LinearLayout.LayoutParams) mag.getLayoutParams();
        magParams.setMargins(0, 0, 0, 0);
        mag.setLayoutParams(magParams);
        int closeBtnId = WiseTVClientApp.getInstance().getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView clearIcon = (ImageView) mSearchView.findViewById(closeBtnId);
        clearIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        clearIcon.setImageResource(R.drawable.search_box_clear_icon);
        clearIcon.setPadding(0, 0, DensityUtil.dip2px(getActivity(), 5), 0);
        // Replaces SearchView's own clear action. It empties the text without submitting and then
        // shows recent entries directly.
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setQuery("", false);
                updateWithRecent();//更新最近
            }
        });
        int searchBarId = WiseTVClientApp.getInstance().getResources()
                .getIdentifier("android:id/search_bar", null, null);
        LinearLayout searchBar = (LinearLayout) mSearchView.findViewById(searchBarId);
        LinearLayout.LayoutParams searchBarParams = (LinearLayout.LayoutParams) searchBar.getLayoutParams();
        searchBarParams.setMargins(DensityUtil.dip2px(getActivity(), 5), 0, 0, 0);
        searchBar.setLayoutParams(searchBarParams);

        int searchEditFrameId = WiseTVClientApp.getInstance().getResources()
                .getIdentifier("android:id/search_edit_frame", null, null);
        LinearLayout searchEditFrame = (LinearLayout) mSearchView.findViewById(searchEditFrameId);
        LinearLayout.LayoutParams searchEditFrameParams = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
        searchEditFrameParams.setMargins(0, 0, 0, 0);
        searchEditFrame.setLayoutParams(searchEditFrameParams);

        int searchTextId = WiseTVClientApp.getInstance().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView searchText = (AutoCompleteTextView) mSearchView.findViewById(searchTextId);
        searchSrcText = searchText;

        searchText.setTextColor(ContextCompat.getColor(searchText.getContext(), com.cyvenor.ssp.R.color.white));//改变输入框文本的颜色
        searchText.setHintTextColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.search_bus_search_box_hint_color));//改变提示语的颜色

        // The keyboard search key hides the keyboard and repeats the search for the current text,
        // unless that text is null or empty. Returning true consumes the action.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击软键盘搜索
                    hideSoftInput();
                    if (mSearchText != null && !mSearchText.equals("")) {
                        mSearchRequest.searchRequest(mSearchText, mBusSearchListener);
                    }
                    return true;
                }
                return false;
            }
        });

        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The flag is stored before anything else, so any onQueryTextChange set off below
                // already sees the new focus state.
                searchBoxHasFocus = hasFocus;

                if (hasFocus) {
                    openCancelButton();
                    updateWithRecent();//更新最近搜索
                } else {
                    backToMainAnimate();
                    closeCancelButton();
                    // If text remains, clearing it triggers onQueryTextChange with an empty query
                    // while the flag is false, and that loads favorites. Otherwise favorites are
                    // loaded here, so they load exactly once either way.
                    if (!mSearchView.getQuery().toString().equals("")) {
                        //判断有无焦点时，根据搜索框文字情况区分收藏与最近搜索
                        mSearchView.setQuery("", false);
                    } else {
                        loadFavData();
                    }
                }
            }
        });
    }

    /**
     * For the host's back handling. A visible Cancel means search mode is open, so back closes it
     * the same way focus loss does and returns true. Otherwise it returns false and the back press
     * is left to the host.
     */
    public boolean handleBackPress() {
        if (mCancelView.getVisibility() == View.VISIBLE) {
            backToMainAnimate();
            closeCancelButton();
            mSearchView.clearFocus();
            if (!mSearchView.getQuery().toString().equals("")) {
                //判断有无焦点时，根据搜索框文字情况区分收藏与最近搜索
                mSearchView.setQuery("", false);
            } else {
                loadFavData();
            }

            return true;
        }
        return false;
    }

    /**
     * Lists the recent entries stored in RecentBusDBManager. The empty view stays hidden even when
     * there are none.
     */
    private void updateWithRecent() {
        emptyView.setVisibility(View.GONE);
        List<BaseBusBean> searchbeans = new ArrayList<>();
        //最近记录
        List<RecentBusLineBean> searchList = RecentBusDBManager.getInstance().findAll();
        searchbeans.addAll(searchList);
        updateData(searchbeans);
    }

    /**
     * The footer appears only when the first item is a recent entry, so it is tied to the recent
     * list and not to favorites or search results. The list reference itself is handed to the
     * adapter.
     */
    public void updateData(List<BaseBusBean> dataSet) {
        if (dataSet != null && dataSet.size() > 0 && dataSet.get(0) instanceof RecentBusLineBean) {
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.INVISIBLE);
        }
        mListItemAdapter.updateData(dataSet);
    }

    /**
     * Holds the list currently shown. Rows can be favorites, recent entries, lines or stations,
     * and each type turns on its own section of one shared row layout.
     */
    private class ListItemAdapter extends BaseAdapter {
        private List<BaseBusBean> data = new ArrayList<>();
        private Context mCtx;

        public ListItemAdapter(Context context) {
            mCtx = context;
        }

        public List<BaseBusBean> getData() {
            return data;
        }

        /**
         * Keeps the given list itself rather than a copy, so removeData later edits the caller's
         * list.
         */
        public void updateData(List<BaseBusBean> dataSet) {
            data = dataSet;
            notifyDataSetChanged();
        }

        /**
         * Removes the bean only when that exact instance is in the list, found by reference, and
         * redraws only in that case.
         */
        public void removeData(BaseBusBean bean) {
            List<BaseBusBean> data = getData();
            boolean contain = false;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) == bean) {
                    contain = true;
                    break;
                }
            }
            if (contain) {
                data.remove(bean);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions, and every position on an empty list, give null. The click
            // handler relies on that to ignore rows with no data.
            if (data.size() == 0 || position > data.size() - 1 || position < 0) {
                return null;
            }
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        /**
         * convertView is never reused. Every call inflates a new row, so the content that
         * loadItemView adds to a DragLayout always goes into a freshly inflated one.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.bus_search_list_item_layout, null);
            loadItemView(convertView, (BaseBusBean) getItem(position));
            return convertView;
        }

        /**
         * Favorite and recent rows inflate their own content into the matching DragLayout, which
         * allows swipe removal. Line and station rows use fixed containers. In each branch exactly
         * one of the four sections is visible. A bean of any other type leaves the row as
         * inflated.
         */
        private void loadItemView(View v, BaseBusBean baseBean) {
            if (baseBean instanceof FavoriteBusLineBean) {
                RelativeLayout itemFavLayout = (RelativeLayout)
                        LayoutInflater.from(mCtx).inflate(R.layout.bus_search_list_item_fav_layout, null);
                DragLayout itemFavDragLayout = (DragLayout) v.findViewById(R.id.list_item_fav_drag_layout);
                itemFavDragLayout.addContentView(itemFavLayout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                v.findViewById(R.id.list_item_recent_drag_layout).setVisibility(View.GONE);
                itemFavDragLayout.setVisibility(View.VISIBLE);
                v.findViewById(R.id.list_item_bus_line_container).setVisibility(View.GONE);
                v.findViewById(R.id.list_item_bus_station_container).setVisibility(View.GONE);
                initFavItem(itemFavDragLayout, (FavoriteBusLineBean) baseBean);
            } else if (baseBean instanceof RecentBusLineBean) {
                RelativeLayout itemRecentLayout = (RelativeLayout)
                        LayoutInflater.from(mCtx).inflate(R.layout.bus_search_list_item_recent_layout, null);
                DragLayout itemRecentDragLayout = (DragLayout) v.findViewById(R.id.list_item_recent_drag_layout);
                itemRecentDragLayout.addContentView(itemRecentLayout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                itemRecentDragLayout.setVisibility(View.VISIBLE);
                v.findViewById(R.id.list_item_fav_drag_layout).setVisibility(View.GONE);
                v.findViewById(R.id.list_item_bus_line_container).setVisibility(View.GONE);
                v.findViewById(R.id.list_item_bus_station_container).setVisibility(View.GONE);
                initRecentItem(itemRecentDragLayout, (RecentBusLineBean) baseBean);
            } else if (baseBean instanceof BusLineBean) {
                v.findViewById(R.id.list_item_recent_drag_layout).setVisibility(View.GONE);
                v.findViewById(R.id.list_item_fav_drag_layout).setVisibility(View.GONE);
                v.findViewById(R.id.list_item_bus_line_container).setVisibility(View.VISIBLE);
                v.findViewById(R.id.list_item_bus_station_container).setVisibility(View.GONE);
                initBusLineItem(v, (BusLineBean) baseBean);
            } else if (baseBean instanceof BusStationBean) {
                v.findViewById(R.id.list_item_recent_drag_layout).setVisibility(View.GONE);
                v.findViewById(R.id.list_item_fav_drag_layout).setVisibility(View.GONE);
                v.findViewById(R.id.list_item_bus_line_container).setVisibility(View.GONE);
                v.findViewById(R.id.list_item_bus_station_container).setVisibility(View.VISIBLE);
                initBusStationItem(v, (BusStationBean) baseBean);
            }
        }

        /**
         * The first/last station area appears when either name is non-empty. The line icon
         * switches to the current-line drawable when the line name equals the search text exactly.
         */
        private void initBusLineItem(View v, BusLineBean baseBean) {
            RelativeLayout busLayout = (RelativeLayout) v.findViewById(R.id.list_item_bus_line_container);
            String busLineName = baseBean.getLineName();
            String firstStationName = baseBean.getUpFirstStationName();
            String endStationName = baseBean.getUpEndStationName();
            if ((firstStationName != null && !firstStationName.equals(""))
                    || (endStationName != null && !endStationName.equals(""))) {
                busLayout.findViewById(R.id.first_last_station_prompt_container).setVisibility(View.VISIBLE);
                ((TextView) busLayout.findViewById(R.id.first_station)).setText(subBusLineItemString(firstStationName));
                ((TextView) busLayout.findViewById(R.id.end_station)).setText(subBusLineItemString(endStationName));
            } else {
                busLayout.findViewById(R.id.first_last_station_prompt_container).setVisibility(View.GONE);
            }
            ((TextView) busLayout.findViewById(R.id.bus_line_name))
                    .setText(busLineName + WiseTVClientApp.getInstance().getResources().getString(R.string.bus_line));
            if (busLineName.equals(mSearchText)) {
                ((ImageView) busLayout.findViewById(R.id.bus_line_icon)).setImageResource(R.drawable.current_bus_line_icon);
            } else {
                ((ImageView) busLayout.findViewById(R.id.bus_line_icon)).setImageResource(R.drawable.fav_other_type_icon);
            }
        }

        private void initBusStationItem(View v, BusStationBean baseBean) {
            RelativeLayout busLayout = (RelativeLayout) v.findViewById(R.id.list_item_bus_station_container);
            String station = baseBean.getStationName();
            ((TextView) busLayout.findViewById(R.id.bus_station_name)).setText(station + getActivity().getString(R.string.gong_jiao_zhan));
            ImageView stationIcon = (ImageView) busLayout.findViewById(R.id.bus_station_icon);
            // Uses the same exact-match rule as line rows. Only a station named exactly like the
            // query gets the highlighted icon.
            if (station.equals(mSearchText)) {
                stationIcon.setImageResource(R.drawable.current_bus_station_icon);
            } else {
                stationIcon.setImageResource(R.drawable.bus_station_icon);
            }
        }

        /**
         * A swipe-out deletes the recent entry and a tap opens it like any other row. The label
         * suffix is chosen from the entry's stored type.
         */
        private void initRecentItem(DragLayout itemRecentDragLayout, final RecentBusLineBean baseBean) {
            itemRecentDragLayout.setDragLayoutListener(new DragLayout.DragLayoutListener() {
                @Override
                public void onLayoutDragOut() {
                    handleRemoveData(baseBean);
                }

                @Override
                public void onLayoutClick(View view) {
                    handleItemClick(baseBean);
                }
            });

            RelativeLayout itemRecentLayout = (RelativeLayout) itemRecentDragLayout.getContentView();
            String name = baseBean.getRecentName();
            ((TextView) itemRecentLayout.findViewById(R.id.bus_line_name)).setText(name +
                    ((baseBean.getType() == RecentBusLineBean.LINE_TYPE) ? (getActivity().getString(R.string.bus_line)) :
                            (getActivity().getString(R.string.gong_jiao_zhan)))
            );
        }

        /**
         * Fills a favorite row. The icon comes from the favorite type: 1, 2 and 3 pick the work,
         * home and study drawables, and any other value picks the other-type drawable. The
         * distance field is drawn from the value set by BusSearchNearestCarListener. Null hides
         * it, -2 and -1 show status text, and 0 shows the arrival text. Positive counts are shown
         * large with a unit, highlighted at 3 stations or fewer.
         */
        private void initFavItem(final DragLayout itemFavDragLayout, final FavoriteBusLineBean baseBean) {
            itemFavDragLayout.setDragLayoutListener(new DragLayout.DragLayoutListener() {
                @Override
                public void onLayoutDragOut() {
                    handleRemoveData(baseBean);
                }

                @Override
                public void onLayoutClick(View view) {
                    handleItemClick(baseBean);
                }
            });

            RelativeLayout itemFavLayout = (RelativeLayout) itemFavDragLayout.getContentView();
            int iconType = baseBean.getFavType();
            String favName = baseBean.getFavName();
            String currentStationName = baseBean.getCurrentStationName();
            String firstStationName = baseBean.getFirstStationName();
            String endStationName = baseBean.getEndStationName();
            Integer distance = baseBean.getStationDistance();
            int type;
            switch (iconType) {
                case 1:
                    type = R.drawable.fav_work_type_icon;
                    break;
                case 2:
                    type = R.drawable.fav_home_type_icon;
                    break;
                case 3:
                    type = R.drawable.fav_study_type_icon;
                    break;
                default:
                    type = R.drawable.fav_other_type_icon;
                    break;
            }
            ((ImageView) itemFavLayout.findViewById(R.id.fav_type_icon)).setImageResource(type);
            ((TextView) itemFavLayout.findViewById(R.id.bus_line_name)).setText(favName + getActivity().getString(R.string.bus_line));
            TextView tvStationName = (TextView) itemFavLayout.findViewById(R.id.current_station_name);
            tvStationName.setText(subBusLineItemString(currentStationName));
            ((TextView) itemFavLayout.findViewById(R.id.first_station)).setText(subBusLineItemString(firstStationName));
            ((TextView) itemFavLayout.findViewById(R.id.end_station)).setText(subBusLineItemString(endStationName));
            TextView distanceMeter = (TextView) itemFavLayout.findViewById(R.id.distance);
            TextView distanceUnit = (TextView) itemFavLayout.findViewById(R.id.station);
            // The distance stays null until this row's nearest-car answer arrives, so both the
            // number and the unit stay hidden until then.
            if (distance != null) {
                if (distance == -2) {
                    //-2表示没有车
                    distanceMeter.setVisibility(View.VISIBLE);
                    distanceUnit.setVisibility(View.INVISIBLE);
                    distanceMeter.setTextColor(ContextCompat.getColor(itemFavDragLayout.getContext(), R.color.black));
                    distanceMeter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    distanceMeter.setText(getActivity().getString(R.string.no_car));
                } else if (distance == -1) {
                    //-1表示有车，但暂无运行中的车辆
                    distanceMeter.setVisibility(View.VISIBLE);
                    distanceUnit.setVisibility(View.INVISIBLE);
                    distanceMeter.setTextColor(ContextCompat.getColor(itemFavDragLayout.getContext(), R.color.black));
                    distanceMeter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    distanceMeter.setText(getActivity().getString(R.string.no_car_running));
                } else if (distance == 0) {
                    // 当车到达收藏站点时distance为0
                    distanceMeter.setVisibility(View.VISIBLE);
                    distanceUnit.setVisibility(View.INVISIBLE);
                    distanceMeter.setTextColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.fav_item_distance_station));
                    distanceMeter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    distanceMeter.setText(getActivity().getString(R.string.right_way_arrive));
                } else {
                    distanceMeter.setVisibility(View.VISIBLE);
                    distanceUnit.setVisibility(View.VISIBLE);
                    distanceMeter.setText(distance + "");//设置距离当前站点的站数
                    distanceMeter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    //距离小于等于3站时使用高亮颜色
                    if (distance <= 3) {
                        distanceMeter.setTextColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.fav_item_distance_station));
                        distanceUnit.setTextColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.fav_item_distance_station));
                    } else {
                        distanceMeter.setTextColor(ContextCompat.getColor(itemFavDragLayout.getContext(), R.color.black));
                        distanceUnit.setTextColor(ContextCompat.getColor(itemFavDragLayout.getContext(), R.color.black));
                    }
                }
            } else {
                distanceMeter.setVisibility(View.INVISIBLE);
                distanceUnit.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shortens a station name for display. If it ends with "_", every underscore in it is removed,
     * so "A_B_" becomes "AB". Then, if the result is longer than 8 characters and ends with the
     * gong_jiao_zhan string, its last 3 characters are dropped. A null name is not handled.
     */
    private String subBusLineItemString(String firstLastStationName) {
        String firstStationName = firstLastStationName;
        if (firstStationName.endsWith("_")) {
            firstStationName = firstStationName.replace("_", "");
        }
        if (firstStationName.length() > 8 && (firstStationName.endsWith(WiseTVClientApp.getInstance().getString(R.string.gong_jiao_zhan)))) {
            firstStationName = firstStationName.substring(0, firstStationName.length() - 3);
        }
        return firstStationName;
    }

    /**
     * Favorites are deleted through the favorites exchange and leave the list only once the
     * deletion is reported as successful. If the list then empties, the empty view shows and the
     * footer hides. Recent entries are deleted by name in the local store and removed from the
     * list at once. The footer hides when the store has no entries left.
     */
    public void handleRemoveData(BaseBusBean bean) {
        if (bean instanceof FavoriteBusLineBean) {
            FavBusResponseQueryByUser.ContentBean favBusContentBean = FavBusLineBeanAdapter.getFavBusContentBean((FavoriteBusLineBean) bean);
            List<FavBusResponseQueryByUser.ContentBean> data = new ArrayList<>();
            data.add(favBusContentBean);
            FavExchangeFactory.getInstance()
                    .getFavImpl(FavoriteType.BUS)
                    .delete(data, new FavCallback() {
                        @Override
                        public void onResponse(boolean result, Object data) {
                            if (result) {
                                mListItemAdapter.removeData(bean);
                                if (mListItemAdapter.getData() != null && mListItemAdapter.getData().size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    mFooterView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });
        } else if (bean instanceof RecentBusLineBean) {
            RecentBusDBManager.getInstance().delete(((RecentBusLineBean) bean).getRecentName());
            List<RecentBusLineBean> searchList = RecentBusDBManager.getInstance().findAll();
            if (searchList != null && searchList.size() == 0) {
                mFooterView.setVisibility(View.INVISIBLE);
            }
            mListItemAdapter.removeData(bean);
        }
    }

}
