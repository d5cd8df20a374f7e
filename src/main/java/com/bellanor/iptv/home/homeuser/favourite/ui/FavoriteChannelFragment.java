/*
 * Shows the user's favourite channels in one list, built from the database as the online
 * favourites followed by the radio favourites, and lets the user either play an entry or tick
 * entries for deletion in edit mode. getData fills mList, the same list object the adapter holds,
 * then asks a network task for programme info on those entries. A parent page switches modes
 * through changeEditState and forwards its select-all and delete buttons to onAllCheckBtnClick and
 * onAllDeleteBtnClick. tempList carries the ticked entries between those calls and item clicks,
 * and pull-to-refresh reruns getData.
 */
package com.bellanor.iptv.home.homeuser.favourite.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.favourite.adapter.FavoriteChannelAdapter;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavDBResultBean;
import com.bellanor.iptv.home.homeuser.favourite.database.FavoriteTableUtils;
import com.bellanor.iptv.home.homeuser.favourite.task.FavOnlineNetTaskUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处于编辑状态时，收藏列表处理视图的刷新及数据移除
 *
 */
public class FavoriteChannelFragment extends AbstractHomeFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private List<FavDBResultBean> mList;
    private FavoriteChannelAdapter mFavoriteChannelAdapter;

    private List<FavDBResultBean> mOnlineList;
    private List<FavDBResultBean> mRadioList;
    /**
     * Entries ticked in edit mode; they are the same objects held in mList, so a delete can drop
     * them from both the database and the list in one batch.
     */
    private List<FavDBResultBean> tempList = new ArrayList<>();

    private ListView mListView;
    private LinearLayout noDataLayout;

    private View mBlankView;// 编辑状态列表最后显示的空白View

    public static FavoriteChannelFragment newInstance() {
        FavoriteChannelFragment f = new FavoriteChannelFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite_channel, container, false);
        initViews();
        getData();

        return rootView;
    }

    private void initViews() {
        // 初始化SwipeRefreshWidget
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);

        // 设置SwipeRefreshWidget的样式
        mSwipeRefreshLayout.init();

        // 添加Listener监听
        mSwipeRefreshLayout.setOnRefreshListener(this);


        mListView = (ListView) rootView.findViewById(R.id.fav_channel_list);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data_layout);

        // The adapter is built on this list instance, so later code clears and refills it rather
        // than assigning a new list, which would leave the adapter showing the old rows.
        mList = new ArrayList<FavDBResultBean>();
        mOnlineList = new ArrayList<FavDBResultBean>();
        mRadioList = new ArrayList<FavDBResultBean>();

        mFavoriteChannelAdapter = new FavoriteChannelAdapter(getActivity(), mList);

        mListView.setAdapter(mFavoriteChannelAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void getData() {
        // 将SwipeRefreshWidget设置为刷新状态
        mSwipeRefreshLayout.setRefreshing(true);

        // Clearing first keeps a refresh from appending every favourite a second time.
        mList.clear();

        // 从数据库中拿数据
        mOnlineList = FavoriteTableUtils.getInstance().findAllOnlineFavs();

        // Flags the first entry of each group: with 3 online and 2 radio favourites, positions 0
        // and 3 of mList are marked first.
        if (mOnlineList.size() > 0) {
            FavDBResultBean firstOnlineItem = mOnlineList.get(0);
            firstOnlineItem.setFirst(true);
        }
        mList.addAll(mOnlineList);

        mRadioList = FavoriteTableUtils.getInstance().findAllRadioFavs();

        if (mRadioList.size() > 0) {
            FavDBResultBean firstOfflineItem = mRadioList.get(0);
            firstOfflineItem.setFirst(true);
        }
        mList.addAll(mRadioList);

        mFavoriteChannelAdapter.notifyDataSetChanged();

        // 判断数据是否为空
        showNoDataBg();

        // The programme request runs only when there is at least one favourite, and it is handed
        // both the list and the adapter.
        if (mList.size() > 0) {
            // 请求频道节目信息
            FavOnlineNetTaskUtils.getInstance().executeRequestChannelProgram(mList, mFavoriteChannelAdapter);
        }

        // 刷新完毕后恢复SwipeRefreshWidget为正常状态
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 改变编辑状态
     *
     * @param isEditable 编辑状态 EDIT 或 IDLE
     */
    public void changeEditState(int isEditable) {
        if (isEditable == FavoritePageFragment.EDIT) {
            // Edit mode appends a 150-pixel blank footer, whose position onItemClick ignores. Each
            // EDIT call builds a new footer, but IDLE removes only the one last stored, so the two
            // states are meant to alternate.
            mBlankView = new View(getActivity());
            mBlankView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 150));
            mListView.addFooterView(mBlankView);
            // Before API 19 a ListView only shows a footer added before setAdapter, so on those
            // versions the adapter is set again after adding it.
            if (Build.VERSION.SDK_INT <= 18) {
                mListView.setAdapter(mFavoriteChannelAdapter);
            }

            mFavoriteChannelAdapter.isEditState = true;
        } else if (isEditable == FavoritePageFragment.IDLE) {
            mFavoriteChannelAdapter.isEditState = false;

            // Leaving edit mode unticks every entry and empties tempList, so no selection carries
            // into the next edit session.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setChecked(false);
            }

            tempList.clear();

            mListView.removeFooterView(mBlankView);
        }

        mFavoriteChannelAdapter.notifyDataSetChanged();
    }

    /**
     * 删除
     */
    public void onAllDeleteBtnClick() {

        // With nothing ticked this does nothing. mList and tempList change only when the database
        // removal reports success; otherwise the selection is kept, and the empty-state view is
        // rechecked in both cases.
        if (tempList.size() > 0) {
            boolean isDeleted = FavoriteTableUtils.getInstance().removeFavData(tempList);
            if (isDeleted) {
                mList.removeAll(tempList);
                mFavoriteChannelAdapter.notifyDataSetChanged();
                tempList.clear();
            }
            showNoDataBg();
        }
    }

    /**
     * 全选
     */
    public void onAllCheckBtnClick(boolean isChecked) {
        // Select-all rebuilds tempList from scratch, so with 4 entries it ends holding exactly
        // those 4 with no leftovers from earlier clicks; unticking all leaves it empty.
        tempList.clear();

        if (isChecked) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setChecked(true);
                tempList.add(mList.get(i));
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setChecked(false);
            }

            tempList.clear();
        }

        mFavoriteChannelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击的是编辑状态下的空白footer
        if (position >= mList.size()) {
            return;
        }
        FavDBResultBean clickItem = mList.get(position);

        // 处于编辑状态，更新check状态，保存临时列表，供上层编辑状态下的删除和全选来调用
        if (mFavoriteChannelAdapter.isEditState) {
            // Toggling keeps tempList in step with each item's checked flag: a ticked entry is
            // added once and removed when it is unticked.
            if (clickItem.isChecked()) {
                clickItem.setChecked(false);
                tempList.remove(clickItem);
            } else {
                clickItem.setChecked(true);
                tempList.add(clickItem);
            }

            mFavoriteChannelAdapter.notifyDataSetChanged();
        } else {// 播放相应的频道
            // Outside edit mode, only entries whose media type is not "0" are passed to the
            // hosting HomeActivity for playback; clicking a "0" entry does nothing.
            if (!clickItem.getMediaType().equals("0")) {
                ((HomeActivity) getActivity()).playRadioFromFav(clickItem.getMediaId());
            }
        }
    }

    /**
     * Callers run this after each change to mList, so the no-data layout is visible exactly when
     * the list is empty.
     */
    public void showNoDataBg() {
        if (mList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads synchronously from the database, then posts a second reset of the refreshing
     * indicator 500 ms later.
     */
    @Override
    public void onRefresh() {

        // 重新加载数据并刷新adapter
        getData();

        // 加延迟显示刷新的效果
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新完毕后恢复SwipeRefreshWidget为正常状态
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    /**
     * The toolbar and radio-button callbacks from the base fragment have no action here.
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
