/*
 * Shows a list of program search results in a RecyclerView, in either the WISE or the EPG search
 * mode. The parent calls initData before the fragment's view is created. setData, run from
 * initViews and again for each new search, resets paging, refreshes each item's schedule flag and
 * binds the adapter. Scrolling to the last row loads the next page of 20 through
 * OpenSearchNetTask. Pull-to-refresh asks the parent SearchMainFragment or EPGSearchFragment to
 * rerun the search. A click plays the program, or for items in the notPlayed state toggles a
 * schedule, and marks the played row.
 */
package com.bellanor.iptv.home.homefind.search.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.epg.ui.main.search.fragment.EPGSearchFragment;
import com.bellanor.iptv.home.homefind.search.adapter.LiveDataItemListAdapter;
import com.bellanor.iptv.home.homefind.search.bean.OpenSearchBean;
import com.bellanor.iptv.home.homefind.search.bean.ProgramDataItemBean;
import com.bellanor.iptv.home.homefind.search.bean.ProgramDataItemBean.PlayState;
import com.bellanor.iptv.home.homefind.search.bean.VideoItemBean;
import com.bellanor.iptv.home.homefind.search.bean.VideoListBean;
import com.bellanor.iptv.home.homefind.search.tools.OpenSearchNetTask;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveSearchPageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;


    /**
     * Public so the parent fragment can reach it directly. It is the app's own SwipeRefreshLayout
     * subclass, and init() is called on it before the listener is set.
     */
    public com.bellanor.iptv.uiwidget.SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;

    private RecyclerView liveRecyclerView;
    private HomeActivity mActivity;
    private LiveDataItemListAdapter liveDataItemListAdapter; // 搜索结果的
    /**
     * Offset sent with the next load-more request. setData sets it to 20 because the initial
     * results count as the first page. Each successful page adds 20, giving 20, 40, 60 and so on.
     */
    private int nextPageStart = 20;

    private VideoListBean mLiveData;
    protected EmptyView mEmptyView;
    /**
     * Position last chosen for playback, or -1 for none. setData resets it because positions in a
     * new list refer to other programs.
     */
    private int currentPlayingIndex = -1;
    /**
     * Lets only one load-more request run at a time. The request's result and error callbacks
     * clear it.
     */
    private boolean isSearchProcessing = false;
    /** Incremented by setData so a load-more reply for earlier results can be recognised. */
    private int dataGeneration = 0;
    /**
     * While true, setData ends by replacing the list with the no-connection view. setConnectError
     * sets it. setConnectErrorFalse, onRefresh and each load-more request clear it.
     */
    private boolean isConnectError = false;

    // 当前搜索模式：伴音搜索(WISE_MODE) 或 EPG搜索(EPG_MODE)
    private SearchMainFragment.ModeEnum mCurrentMode = SearchMainFragment.ModeEnum.WISE_MODE;



    /**
     * The list travels in the fragment arguments under "liveData", where onCreateView reads it.
     * The mode is kept only in a field, so a fragment re-created without this call keeps the
     * WISE_MODE initializer.
     */
    public void initData(VideoListBean liveData , SearchMainFragment.ModeEnum currentMode) {
        Bundle args = new Bundle();
        args.putParcelable("liveData" , liveData);
        setArguments(args);
        mCurrentMode = currentMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guidance_search, container,
                false);
        // getArguments returns non-null only after initData has set arguments.
        mLiveData = getArguments().getParcelable("liveData");
        initViews();
        return rootView;
    }



    @Override
    public void onAttach(Activity activity) {
        // mActivity stays null when the host is not a HomeActivity. It is later used as the
        // context for the layout manager and the adapter.
        if (getActivity() instanceof HomeActivity){
            mActivity = (HomeActivity) activity;
        }
        super.onAttach(activity);
    }

    private void initViews() {
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        liveRecyclerView = (RecyclerView) rootView.findViewById(R.id.search_result_list);
        mEmptyView = (EmptyView)rootView.findViewById(R.id.search_empty_view);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        liveRecyclerView.setLayoutManager(linearLayoutManager);
        // onScrolled keeps lastVisibleItem current. When scrolling stops with the adapter's last
        // row visible, the next page is requested for the current mode. For example, with 20 rows,
        // last visible position 19 gives 19 + 1 == 20, which loads more.
        liveRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && liveDataItemListAdapter != null && lastVisibleItem + 1 == liveDataItemListAdapter.getItemCount()) {
                    if (mCurrentMode == SearchMainFragment.ModeEnum.WISE_MODE){
                        sendSearchMoreRequest(mLiveData.getSearchWord());
                    } else if (mCurrentMode == SearchMainFragment.ModeEnum.EPG_MODE) {
                        sendEPGSearchMoreRequest(mLiveData.getSearchWord());
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        setData(mLiveData);
    }

    public void stopRefreshing(){
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns early before the views exist, leaving the field unchanged. Otherwise it stops the
     * refresh spinner, resets paging and playing index, and bumps dataGeneration, so a load-more
     * reply for the previous list is dropped when it arrives.
     */
    public void setData(VideoListBean mLiveData){
        if (mSwipeRefreshLayout == null)return;
        mSwipeRefreshLayout.setRefreshing(false);
        nextPageStart = 20;
        currentPlayingIndex = -1;
        dataGeneration++;
        if (mLiveData.getList().size() == 0){
            liveRecyclerView.setVisibility(View.GONE);
            mEmptyView.setEmptyData(R.string.empty_text_search, R.drawable.empty_image_search);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            liveRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setEmptyData(R.string.empty_text_search, R.drawable.empty_image_search);
            mEmptyView.setVisibility(View.GONE);
        }
        this.mLiveData = mLiveData;

        if (mLiveData!=null){
            // Schedule flags are re-read from the schedule table for every item, so programs
            // scheduled elsewhere show as scheduled. Each item's data is cast to
            // ProgramDataItemBean.
            for (VideoItemBean itemBean : mLiveData.getList()) {
                ProgramDataItemBean data = ((ProgramDataItemBean) itemBean.getData());
                boolean isSchedule = OnlineScheduleTableUtils.getInstance().isProgramHasShedule(data.getChannelid(), data.getId());
                data.setIsScheduled(isSchedule);
            }
        }

        // On the first call the adapter is created with its click handler and attached only if the
        // list has items. Later calls reuse the adapter, give it the new list and always re-attach
        // it.
        if (liveDataItemListAdapter == null ){
            liveDataItemListAdapter = new LiveDataItemListAdapter(mActivity, mLiveData,mCurrentMode);
            liveDataItemListAdapter.setOnItemClickListener(new LiveDataItemListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ProgramDataItemBean itemBean) {
                    //区分EPG和伴音搜索 position为点击的位置
                    if (mCurrentMode == SearchMainFragment.ModeEnum.EPG_MODE){
                        hintKeyBoard();
                        epgItemClick(position,itemBean);
                    } else {
                        hintKeyBoard();
                        wiseItemClick(position ,itemBean );
                    }

                }
            });
            if (mLiveData.getList().size() != 0){
                liveRecyclerView.setAdapter(liveDataItemListAdapter);
            }
        } else {
            liveDataItemListAdapter.setData(mLiveData);
            liveRecyclerView.setAdapter(liveDataItemListAdapter);
        }
        // New results always start scrolled to the top.
        liveRecyclerView.scrollToPosition(0);
        // A recorded connection error overrides the visibility chosen above.
        if (isConnectError) {
            liveRecyclerView.setVisibility(View.GONE);
            mEmptyView.setEmptyData(R.string.empty_text_no_connection, R.drawable.empty_imge_no_connection);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard only when the activity has a focused view with a window token to
     * hide it from.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            //拿到view的token 不为空
            //表示从窗口（Window）中移除输入法，位于当前View是输入法窗口。
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 伴音搜索结果点击：播放节目，或对未播节目预定/取消预定
     * @param position 点击的位置
     * @param itemBean 点击的节目
     */
    private void wiseItemClick(int position ,ProgramDataItemBean itemBean) {

        // A repeated click on the playing row only shows a toast while the video or radio player
        // is open. If both are closed, the click plays the program again.
        if (currentPlayingIndex == position &&(HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() != VideoPlayerDragLayout.State.CLOSED || !HomeConfig.getInstance().getRadioDragLayout().isClosed())) {
            ToastUtil.showMsg(getActivity().getString(R.string.program_is_already_playing));
            return;
        }

        PlayState isPlay = itemBean.getPlayState();
        // Finds the row currently flagged as playing so it can be redrawn once the flag moves. If
        // several are flagged, the last one wins.
        int lastPlayIndex = -1;
        for (int i = 0; i < mLiveData.getList().size(); i++) {
            ProgramDataItemBean tmpBean = ((ProgramDataItemBean) mLiveData.getList().get(i).getData());
            if (tmpBean.getIsPlayingByUser()){
                lastPlayIndex = i;
            }
        }

        // isPlaying and hasPlayed both start playback and move the playing flag. notPlayed instead
        // toggles the schedule and leaves the playing flag alone.
        if (isPlay == PlayState.isPlaying) {
            currentPlayingIndex = position;
            AuthenticationAndPlayUntil.handleOnSearchVideoItemClick(mLiveData.getList().get(position));
            setPlayingItemPos(position);
        } else if (isPlay == PlayState.hasPlayed) {
            currentPlayingIndex = position;
            AuthenticationAndPlayUntil.handleOnSearchVideoItemClick(mLiveData.getList().get(position));
            setPlayingItemPos(position);
        } else if (isPlay == PlayState.notPlayed) {
            if (!itemBean.getIsScheduled()) {
                String iptvChId = itemBean.getChannelid();
                String iptvProgramId = itemBean.getId();
                String programName = itemBean.getText();
                String iptvProgramTime = itemBean.getStarttime();
                String iptvProgramDisid = itemBean.getDisid();

                // The schedule table is written first. Only when it reports success are the item
                // flag, the ScheduleProgramManager entry and the toast updated, so a failed write
                // changes nothing on screen.
                boolean result = OnlineScheduleTableUtils.getInstance().addScheduleProgram("", iptvProgramId, iptvChId, programName, iptvProgramTime, iptvProgramDisid);
                if (result){
                    itemBean.setIsScheduled(true);
                    ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext()).addSchedule(iptvProgramId, iptvProgramTime);
                    ToastUtil.showMsg(programName + " 预定");
                }
            } else {
                String iptvProgramId = itemBean.getId();
                String programName = itemBean.getText();
                boolean result = OnlineScheduleTableUtils.getInstance().removeScheduleProgram(iptvProgramId);
                if (result){
                    itemBean.setIsScheduled(false);
                    ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext()).cancelSchedule(iptvProgramId);
                    ToastUtil.showMsg(programName + " 取消预定");
                }
            }
        }

        // Redraws both the old and the new playing rows. For example, if row 3 was playing and row
        // 7 is clicked, rows 3 and 7 are rebound.
        liveDataItemListAdapter.setData(mLiveData);
        if(lastPlayIndex>=0){
            liveDataItemListAdapter.notifyItemChanged(lastPlayIndex);
        }
        liveDataItemListAdapter.notifyItemChanged(position);
    }

    /**
     * EPG搜索结果点击：在EPG上播放节目
     * @param position 点击的位置
     * @param itemBean 点击的节目
     */
    private void epgItemClick(int position ,ProgramDataItemBean itemBean) {

        // Unlike WISE mode, a repeated click is refused whatever the player state. The index is
        // stored before the state check, so even a clicked notPlayed row counts as current.
        if (currentPlayingIndex == position) {
            ToastUtil.showMsg(getActivity().getString(R.string.program_is_already_playing));
            return;
        }
        currentPlayingIndex = position;
        PlayState isPlay = itemBean.getPlayState();
        int lastPlayIndex = -1;
        for (int i = 0; i < mLiveData.getList().size(); i++) {
            ProgramDataItemBean tmpBean = ((ProgramDataItemBean) mLiveData.getList().get(i).getData());
            if (tmpBean.getIsPlayingByUser()){
                lastPlayIndex = i;
            }
        }

        // Playback is delegated to the parent, which is cast to EPGSearchFragment. EPG mode
        // therefore needs that parent.
        if (isPlay == PlayState.isPlaying) {
            ((EPGSearchFragment) this.getParentFragment()).playOnEpg(itemBean);
            setPlayingItemPos(position);
        } else if (isPlay == PlayState.hasPlayed) {
            ((EPGSearchFragment) this.getParentFragment()).playOnEpg(itemBean);
            setPlayingItemPos(position);
        } else if (isPlay == PlayState.notPlayed) {
        }

        liveDataItemListAdapter.setData(mLiveData);
        if(lastPlayIndex>=0){
            liveDataItemListAdapter.notifyItemChanged(lastPlayIndex);
        }
        liveDataItemListAdapter.notifyItemChanged(position);
    }

    /**
     * The flag persists, so a later setData also shows the no-connection view. The views change
     * immediately only once they exist.
     */
    public void setConnectError(){
        isConnectError = true;
        if (liveRecyclerView != null && mEmptyView != null) {
            liveRecyclerView.setVisibility(View.GONE);
            mEmptyView.setEmptyData(R.string.empty_text_no_connection, R.drawable.empty_imge_no_connection);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the list and hides the empty view even when the list has no items.
     */
    public void setConnectErrorFalse(){
        isConnectError = false;
        if (liveRecyclerView != null && mEmptyView != null) {
            liveRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves exactly one item flagged as played by the user. A position outside the list clears
     * every flag.
     */
    private void setPlayingItemPos(int position){
        //设置播放的item
        if (mLiveData == null){
            return;
        }
        for (int i = 0; i < mLiveData.getList().size(); i++) {
            if (i != position){
                ((ProgramDataItemBean) mLiveData.getList().get(i).getData()).setIsPlayingByUser(false);
            } else {
                ((ProgramDataItemBean) mLiveData.getList().get(i).getData()).setIsPlayingByUser(true);
            }
        }
    }

    /**
     * RecyclerView滑动发送请求获取新数据
     * @param searchWord
     */
    private void sendSearchMoreRequest(String searchWord) {
        if (isSearchProcessing) {
            return;
        }
        isSearchProcessing = true;
        isConnectError = false;
        List<String> types = new ArrayList<>();
        types.add("program");
        // Captures the list generation so a reply arriving after setData has swapped the list is
        // ignored.
        final int requestGeneration = dataGeneration;
        OpenSearchNetTask.sendSearchTask(searchWord, nextPageStart, types, getActivity(), new OpenSearchNetTask.openSearchResultListener<OpenSearchBean>() {
            @Override
            public void onResult(OpenSearchBean gsonResult) {
                isSearchProcessing = false;
                // The guard is cleared before the staleness check, so a stale reply still allows
                // the next load-more.
                if (requestGeneration != dataGeneration) {
                    return;
                }
                if (gsonResult.getProgram() != null) {
                    // The page is handed to the current list through setProgramData, and then the
                    // whole adapter is refreshed.
                    mLiveData.setProgramData(gsonResult.getProgram().getItems());
                }
                liveDataItemListAdapter.notifyDataSetChanged();
                // The offset advances on any successful reply, even one without a program section.
                // For example, 20 becomes 40.
                nextPageStart += 20;
            }
            @Override
            public void onError(VolleyError error) {
                // The list stays on screen. The empty view gets the no-connection image but stays
                // hidden, and nextPageStart is unchanged, so the next scroll to the end asks for
                // the same page again.
                isSearchProcessing = false;
                ToastUtil.showMsg("网络请求失败,请稍后重试!");
                mEmptyView.setEmptyData(R.string.empty_text_no_connection, R.drawable.empty_imge_no_connection);
                mEmptyView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * RecyclerView滑动发送请求获取新数据
     * @param searchWord
     */
    private void sendEPGSearchMoreRequest(String searchWord) {
        // Same flow as sendSearchMoreRequest, but uses the EPG endpoint, which also sends the
        // stored area and cp values.
        if (isSearchProcessing) {
            return;
        }
        isSearchProcessing = true;
        isConnectError = false;
        List<String> types = new ArrayList<>();
        types.add("program");
        final int requestGeneration = dataGeneration;
        OpenSearchNetTask.sendEpgSearchTask(searchWord, nextPageStart, types, getActivity(), new OpenSearchNetTask.openSearchResultListener<OpenSearchBean>() {
            @Override
            public void onResult(OpenSearchBean gsonResult) {
                isSearchProcessing = false;
                if (requestGeneration != dataGeneration) {
                    return;
                }
                if (gsonResult.getProgram() != null) {
                    mLiveData.setProgramData(gsonResult.getProgram().getItems());
                }
                liveDataItemListAdapter.notifyDataSetChanged();
                nextPageStart += 20;
            }
            @Override
            public void onError(VolleyError error) {
                isSearchProcessing = false;
                ToastUtil.showMsg("网络请求失败,请稍后重试!");
                mEmptyView.setEmptyData(R.string.empty_text_no_connection, R.drawable.empty_imge_no_connection);
                mEmptyView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The parent reruns the search with its current text. The spinner stops when the parent's
     * results come back through setData or stopRefreshing. With no parent, the method returns and
     * the spinner keeps running.
     */
    @Override
    public void onRefresh() {
        isConnectError = false;
        if (this.getParentFragment() == null) {
            return;
        }
        if (mCurrentMode == SearchMainFragment.ModeEnum.WISE_MODE) {
            String searchCnt = ((SearchMainFragment) (this.getParentFragment())).getCurrentSearchContent();
            ((SearchMainFragment) (this.getParentFragment())).sendSearchRequest(searchCnt, false);

        } else if (mCurrentMode == SearchMainFragment.ModeEnum.EPG_MODE){
            String searchCnt = ((EPGSearchFragment) (this.getParentFragment())).getCurrentSearchContent();
            ((EPGSearchFragment) (this.getParentFragment())).sendSearchRequest(searchCnt, false);
        }else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

}
