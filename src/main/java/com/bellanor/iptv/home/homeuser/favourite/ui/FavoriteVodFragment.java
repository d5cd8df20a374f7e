/*
 * Shows the user's favourite VOD items in a grid with pull-to-refresh, loads more pages on scroll,
 * and has an edit mode for selecting items to delete. getData fetches one page through the
 * favourites exchange and appends it to mList, the list the adapter shares. createdAt builds the
 * paging cursor from the last response. Scrolling to the end while idle advances mPage and loads
 * more; refresh, deletion and first display restart at page one. tempList holds the items checked
 * in edit mode and is what onAllDeleteBtnClick sends for deletion, so the selection methods and
 * changeEditState keep it in step with each bean's checked flag.
 */
package com.bellanor.iptv.home.homeuser.favourite.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.homeuser.favourite.adapter.FavoriteVodAdapter;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavDBResultBean;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavDBResultBeanWithTime;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavResponseQueryAllBean;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavoriteType;
import com.bellanor.iptv.home.homeuser.favourite.exchange.FavCallback;
import com.bellanor.iptv.home.homeuser.favourite.exchange.FavDBResultBeanAdapter;
import com.bellanor.iptv.home.homeuser.favourite.exchange.FavExchangeFactory;
import com.bellanor.iptv.uiwidget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVodFragment extends AbstractHomeFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private GridView mListView;
    /**
     * Backing list handed to FavoriteVodAdapter; it is changed in place and never replaced after
     * initViews, so the adapter sees every change once notified.
     */
    private List<FavDBResultBean> mList;
    /**
     * Beans checked in edit mode, in tap order; they are the same objects held in mList.
     */
    private List<FavDBResultBean> tempList = new ArrayList<FavDBResultBean>();
    private FavoriteVodAdapter mFavoriteVodAdapter;
    private EmptyView emptyView;
    private View rootView;
    private boolean isFirst = true;
    /**
     * Last successful page response; its created-at value anchors the next load-more request.
     */
    private FavResponseQueryAllBean mFavResponseQueryAllBean;
    /**
     * Single reused list that createdAt clears and refills with one cursor entry.
     */
    private List<FavDBResultBeanWithTime> mFavDBResultBeenList = new ArrayList<>();
    /**
     * First visible position plus the visible count, as reported by the last onScroll call.
     */
    private int mLastVisibleIndex = 0;
    private int mTotalItemCount = 0;
    /**
     * 1-based page last requested; rolled back when a load-more fails.
     */
    private int mPage = 1;
    private int mTotalPage = 1;
    /**
     * Stops a second load-more from starting while one is in flight.
     */
    private boolean mLoadingMore = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FavoriteVodFragment.
     */
    public static FavoriteVodFragment newInstance(String param1, String param2) {
        FavoriteVodFragment fragment = new FavoriteVodFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FavoriteVodFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_favorite_vod, container, false);
        initViews();
        return rootView;

    }

    private void initViews() {
        // mSwipeRefreshLayout belongs to the base fragment and must be assigned here before
        // getData, which uses it at once.
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView = (GridView) rootView.findViewById(R.id.fav_gridView);
        emptyView = (EmptyView) rootView.findViewById(R.id.vod_empty_fav);
        emptyView.setEmptyData(R.string.empty_text_fav, R.drawable.empty_image_fav);
        mListView.setOnItemClickListener(this);
        mList = new ArrayList<FavDBResultBean>();
        mFavoriteVodAdapter = new FavoriteVodAdapter(getActivity(), mList);
        mListView.setAdapter(mFavoriteVodAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Loads the next page only when scrolling stops with the last item visible.
                // Example: first visible 6 and 6 visible of 12 items gives 12 == 12; with mPage 1
                // and mTotalPage 3, mPage becomes 2 and getData(true) appends page 2.
                if (i == SCROLL_STATE_IDLE &&
                        mLastVisibleIndex == mTotalItemCount) {
                    if (!mLoadingMore && mPage < mTotalPage) {
                        mLoadingMore = true;
                        mPage += 1;
                        getData(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                mLastVisibleIndex = i + i1;
                mTotalItemCount = i2;
            }
        });
        // First load, page one, into the empty list.
        getData(false);
    }

    /**
     * A refresh (isMore false) empties mList, resets to page 1 and sends a cursor with created-at
     * 0. A load-more sends the previous response's created-at together with the already
     * incremented mPage. The spinner is turned on here and turned off in the callback whatever the
     * outcome.
     */
    private void getData(boolean isMore) {
        mSwipeRefreshLayout.setRefreshing(true);
        if (!isMore) {
            mList.clear();
            mPage = 1;
        }
        FavExchangeFactory.getInstance().getFavImpl(FavoriteType.ALL).queryAll(
                createdAt(isMore ? mFavResponseQueryAllBean : null),
                new FavCallback<FavResponseQueryAllBean>() {
                    @Override
                    public void onResponse(boolean isSuccess, FavResponseQueryAllBean data) {
                        // mTotalPage is taken from each successful response, so the scroll
                        // listener's upper bound follows the server's count.
                        if (isSuccess && data != null) {
                            mFavResponseQueryAllBean = data;
                            mTotalPage = data.getTotalPage();
                            // Refills mFavDBResultBeenList from the fresh response and the current
                            // mPage.
                            createdAt(mFavResponseQueryAllBean);
                            List<FavDBResultBean> favDBResultBeanList = new FavDBResultBeanAdapter().getTransformedInfo(data);
                            mList.addAll(favDBResultBeanList);
                        } else if (isMore && mPage > 1) {
                            mPage -= 1;
                        }
                        // Reset only for load-more, because only the scroll listener sets the
                        // flag.
                        if (isMore) {
                            mLoadingMore = false;
                        }
                        mFavoriteVodAdapter.notifyDataSetChanged();

                        // Runs after every response, so the empty placeholder matches mList even
                        // after a failure.
                        showNoDataBg();//显示收藏为空的背景图
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * Returns the same list instance on every call, holding one entry: created-at from itemsData
     * (0 when null) and the current mPage. A caller that keeps the returned list sees it change on
     * the next call.
     */
    private List<FavDBResultBeanWithTime> createdAt(FavResponseQueryAllBean itemsData) {
        mFavDBResultBeenList.clear();
        FavDBResultBeanWithTime favDBResultBeanWithTime = new FavDBResultBeanWithTime();
        favDBResultBeanWithTime.setCreatedAt(itemsData == null ? 0 : itemsData.getCreatedAt());
        favDBResultBeanWithTime.setPage(mPage);
        mFavDBResultBeenList.add(favDBResultBeanWithTime);
        return mFavDBResultBeenList;
    }

    /**
     * Does nothing when the selection is empty. On success it clears the selection and reloads
     * from page one, so the old checked beans leave along with the old mList contents; on failure
     * the selection and checks stay.
     */
    public void onAllDeleteBtnClick() {
        if (tempList.size() > 0) {
            FavExchangeFactory.getInstance().getFavImpl(FavoriteType.ALL).delete(tempList,
                    new FavCallback() {
                        @Override
                        public void onResponse(boolean isSuccess, Object data) {
                            if (isSuccess) {
                                tempList.clear();
                                getData(false);
                            }
                        }
                    }
            );
        }

    }

    /**
     * ALL全选或全不选
     * true 全选
     * false 全不选
     */
    public void onAllCheckBtnClick(boolean isCheck) {
        // The selection is rebuilt from scratch; checking all adds every loaded bean, so items on
        // pages not yet loaded are never included.
        tempList.clear();
        if (isCheck) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setChecked(true);
                tempList.add(mList.get(i));
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setChecked(false);
                tempList.remove(mList.get(i));
            }
        }
        mFavoriteVodAdapter.notifyDataSetChanged();
    }


    /**
     * 编辑状态
     */
    public void changeEditState(int state) {
        // State 1 enters edit mode; any other value leaves it.
        if (state == 1) {
            View view = new View(getActivity());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 150);
            view.setLayoutParams(params);
            // Shrinks the grid by 150 pixels from its current height and swaps in FrameLayout
            // params; the exit branch adds 150 back, so enter and exit calls must alternate or the
            // height drifts.
            mListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mListView.getHeight() - 150));
            mFavoriteVodAdapter.isEditState = true;

        } else {
            mListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mListView.getHeight() + 150));

            if (mList != null && mFavoriteVodAdapter != null) {
                mFavoriteVodAdapter.isEditState = false;
                // Leaving edit mode drops the selection and unchecks the beans, redrawing only if
                // at least one was checked.
                tempList.clear();
                int clearedCount = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isChecked()) {
                        clearedCount++;
                        mList.get(i).setChecked(false);
                    }
                }
                if (clearedCount != 0) {
                    mFavoriteVodAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes mList directly, since the grid's adapter is backed by that list.
        FavDBResultBean bean = mList.get(i);
        // In edit mode a tap toggles the bean's check and keeps tempList in step; otherwise the
        // item is handed to AuthenticationAndPlayUntil for playback.
        if (mFavoriteVodAdapter.isEditState) {
            if (bean.isChecked()) {
                bean.setChecked(false);
                tempList.remove(bean);
            } else {
                bean.setChecked(true);
                tempList.add(bean);
            }
            mFavoriteVodAdapter.notifyDataSetChanged();
        } else {
            AuthenticationAndPlayUntil.handleOnVodItemClick(false, null,
                    bean.getVodCategoryId(),
                    bean.getVodMediaType(),
                    null,
                    bean.getMediaId(),
                    bean.isSupportTopic(),
                    bean.getTopicId(),
                    false
            );
        }

    }

    /**
     * 收藏数据为空的提示信息
     */
    public void showNoDataBg() {
        if (mList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefresh() {
        // Reloads from page one; the spinner is also forced off after 500 ms even if no response
        // has come, and the callback turns it off again when one does.
        getData(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    /**
     * These callbacks are required by the base fragment; this tab has no action for them.
     */
    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onRightBtnClick() {

    }

    @Override
    public void onFirstRadioClick() {

    }

    @Override
    public void onSecondRadioClick() {

    }

    @Override
    public void onThirdRadioClick() {

    }
}
