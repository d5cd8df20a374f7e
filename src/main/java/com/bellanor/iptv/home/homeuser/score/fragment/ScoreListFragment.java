/*
 * Shows a paged list of score bill entries in a vertical RecyclerView, with pull-to-refresh and
 * load-more driven by a RefreshLvLayout. Refresh resets the page to 1 and replaces the list, while
 * load-more appends the next page only while the server's reported total exceeds the items held.
 * Both paths share one request method guarded by a running flag, so one request is in flight at a
 * time. Its callback updates the adapter, both spinners and the empty view.
 */
package com.bellanor.iptv.home.homeuser.score.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.score.adapter.ScoreListAdapter;
import com.bellanor.iptv.home.homeuser.score.api.ScoreController;
import com.bellanor.iptv.home.homeuser.score.bean.BillInfoBean;
import com.bellanor.iptv.home.homeuser.score.bean.BillItemBean;
import com.bellanor.iptv.home.homeuser.score.manager.ScoreActionBarManager;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiwidget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class ScoreListFragment extends ScoreBaseFragment implements SwipeRefreshLayout.OnRefreshListener
, RefreshLvLayout.OnLoadListener {
    private RecyclerView mScoreInfo;
    private View mRootView;
    private EmptyView mEmptyView;

    public static ScoreListFragment newInstance() {
        return new ScoreListFragment();
    }

    /**
     * Passed to the adapter along with the bills; nothing in this class changes it from 0.
     */
    private int mTotalScore = 0;
    /**
     * Bills gathered across all loaded pages: cleared on refresh, appended on load-more, and
     * handed to the adapter again after each result.
     */
    private List<BillItemBean> mBillInfo = new ArrayList<>();

    private ScoreListAdapter mAdapter;
    private RefreshLvLayout mRefreshLayout;

    /**
     * Next page number to request; starts at 1 and advances only when a page returns at least one
     * item.
     */
    private int page = 1;
    /**
     * Keeps a refresh and a load-more from overlapping; set before each request and cleared in
     * both callbacks.
     */
    private boolean isNetRequestRunning = false;
    /**
     * Total reported by the server, compared with mBillInfo.size() to decide whether more pages
     * exist.
     */
    private int mTotalBillCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.score_list_fragment_layout, null);
        mScoreInfo = (RecyclerView) mRootView.findViewById(R.id.score_info_list);
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.refresh_view);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.score_empty);
        mEmptyView.setEmptyData(R.string.empty_text_score, R.drawable.empty_image_score);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        mAdapter = new ScoreListAdapter();
        // The list is still empty here; the refresh at the end of this method fills it.
        mAdapter.setData(mTotalScore, mBillInfo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mScoreInfo.setLayoutManager(layoutManager);
        mScoreInfo.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        // Starts the first load, which also shows the refresh spinner.
        onRefresh();
    }

    @Override
    public void initActionBar() {
        // This fragment must be a child of ScoreMainFragment, or the cast fails; that parent
        // builds its action bar before pushing any children.
        ScoreMainFragment mainFragment = (ScoreMainFragment) getParentFragment();
        ScoreActionBarManager actionBarManager = mainFragment.getActionBarManager();
        actionBarManager.setMode(ScoreActionBarManager.ScoreActionBarMode.SCORE_ACTION_BAR_LIST);
    }

    @Override
    public void onLoad() {
        // Example: with a total of 100 and 80 loaded, the next page is requested; with 80 of 80
        // loaded, only the loading indicator is stopped.
        if(mTotalBillCount > mBillInfo.size())
            getDataFromServer(false);
        else
            mRefreshLayout.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // A request is already in flight, so the pull gesture is dismissed instead of starting a
        // second one.
        if(isNetRequestRunning) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        mRefreshLayout.setRefreshing(true);
        // Resetting first makes the request fetch page 1, and the true flag makes the callback
        // drop the old items.
        page = 1;
        getDataFromServer(true);
    }

    private void getDataFromServer(final boolean isRefresh) {
        if(isNetRequestRunning)
            return;
        isNetRequestRunning = true;
        // Pages are requested 40 items at a time.
        ScoreController.getBills(page, 40, new ScoreController.ScoreUpdateListener<BillInfoBean>() {
            @Override
            public void onResult(BillInfoBean billInfoBean) {
                mTotalBillCount = billInfoBean.total;
                if(isRefresh)
                    mBillInfo.clear();
                mBillInfo.addAll(billInfoBean.billInfos);
                // An empty page leaves page unchanged, so a later load-more asks for the same page
                // again.
                if(billInfoBean.billInfos.size() > 0) {
                    page++;
                }
                isNetRequestRunning = false;
                mRefreshLayout.setRefreshing(false);
                mAdapter.setData(mTotalScore, mBillInfo);
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setLoading(false);
                // The empty view follows the server total, not the local list size.
                if(mTotalBillCount == 0)
                    mEmptyView.show();
                else
                    mEmptyView.hide();
            }

            @Override
            public void onFailed() {
                isNetRequestRunning = false;
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // On failure the loaded rows stay; the empty view appears only if nothing was
                // loaded before.
                if(mBillInfo.isEmpty())
                    mEmptyView.show();
            }
        });
    }

}
