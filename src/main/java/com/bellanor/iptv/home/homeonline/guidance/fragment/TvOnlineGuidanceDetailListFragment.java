/*
 * Shows the programmes of one guide category as a paged, pull-to-refresh list and acts on taps on
 * its rows. onCreateView reads the category passed by newInstance, builds the action bar and view,
 * and starts the first load. getData posts a request for one page, parseData turns the reply into
 * rows tagged with their local booking state, and refreshUI hands contentList to the adapter.
 * Scrolling to the last row loads the next page, and a tap plays a live or past row or toggles the
 * booking of an upcoming one. While this view exists, the home pager is locked and the bottom tab
 * is hidden.
 */
package com.bellanor.iptv.home.homeonline.guidance.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.HomeOnlineFragment;
import com.bellanor.iptv.home.homeonline.guidance.adapter.TvOnlineGuidanceDetailRecyclerViewAdapter;
import com.bellanor.iptv.home.homeonline.guidance.bean.GuidanceCategoryBean;
import com.bellanor.iptv.home.homeonline.guidance.bean.GuidanceContentBean;
import com.bellanor.iptv.home.homeonline.guidance.listener.ActionBarListener;
import com.bellanor.iptv.home.homeonline.guidance.manager.TvOnlineGuidanceActionBarManager;
import com.bellanor.iptv.home.homeonline.tvonline.task.PlayOnlineNetTaskUtils;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeOnlineFragmentHandler;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TvOnlineGuidanceDetailListFragment extends TvOnlineGuidanceBaseFragment implements ActionBarListener, SwipeRefreshLayout.OnRefreshListener {

    private GuidanceCategoryBean mGuidanceCategoryBean;
    private View mRootView;
    private Activity mActivity;
    /**
     * Rows currently shown. The adapter and the click handler both read it, and a refresh replaces
     * it with a new list object rather than clearing it.
     */
    private ArrayList<GuidanceContentBean> contentList;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private TvOnlineGuidanceDetailRecyclerViewAdapter mTvOnlineGuidanceDetailRecyclerViewAdapter;
    private TvOnlineGuidanceActionBarManager mTvOnlineGuidanceActionBarManager;

    /**
     * Sent as the request's count field, so each page asks for 20 rows.
     */
    private final int maxItemPerPage = 20;
    /**
     * Server timestamp sent with each request; it is "0" until the first successful reply replaces
     * it with that reply's timestamp.
     */
    private String currentTimeStamp = "0";
    /**
     * Page number for the next request, starting at 1. A refresh resets it, and each reply
     * advances it.
     */
    private int nextPage = 1;

    public static TvOnlineGuidanceDetailListFragment newInstance(GuidanceCategoryBean bean) {
        TvOnlineGuidanceDetailListFragment fragment = new TvOnlineGuidanceDetailListFragment();
        Bundle bundle = new Bundle();
        // Stored under the key that onCreateView reads back.
        bundle.putParcelable("guidanceCategoryBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Locks the home pager so a swipe cannot leave this screen; onDestroyView unlocks it and
        // shows the bottom tab again.
        AbstractBaseFragment fragment = FrameWorkManager.getInstance().getFragment(HomeOnlineFragmentHandler.class.getName());
        if (fragment instanceof HomeOnlineFragment) {
            ((HomeOnlineFragment) fragment).viewPageEnable(false);
        }
        WiseTVClientApp.getInstance().getMainActivity().hideBottomTab();

        // navifation到此页面的参数
        Bundle b = getArguments();
        // Must be read before initActionBar and initView, because the title comes from its name
        // and every request sends its id.
        mGuidanceCategoryBean = b.getParcelable("guidanceCategoryBean");

        initActionBar();

        mRootView = inflater.inflate(R.layout.fragment_tvonline_guidance_detail_list, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the layout manager and the requests, both of which are made later in
        // onCreateView.
        mActivity = activity;
    }

    private void initView() {
        // Set up before the first getData call below, which switches the refresh spinner on.
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        getData(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll, so the idle check can tell whether the list has stopped at
            // its end.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                W4Log.i("wanchen", lastVisibleItem + " " + (mTvOnlineGuidanceDetailRecyclerViewAdapter == null ? 0 : mTvOnlineGuidanceDetailRecyclerViewAdapter.getItemCount()));
                // Loads more only when scrolling stops on the final row. With 20 rows, a last
                // visible position of 19 gives 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mTvOnlineGuidanceDetailRecyclerViewAdapter != null
                        && lastVisibleItem + 1 == mTvOnlineGuidanceDetailRecyclerViewAdapter.getItemCount()) {
                    getData(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 返回到此页面重新初始化标题栏
        if(!hidden){
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        // A new action bar manager is made on each call, titled with the category name, and this
        // fragment receives its back click.
        String titleStr = mGuidanceCategoryBean.getProgramProductName();
        mTvOnlineGuidanceActionBarManager = new TvOnlineGuidanceActionBarManager(titleStr);
        mTvOnlineGuidanceActionBarManager.setActionBarListener(this);
    }

    /**
     * Assumes the parent fragment is a TvOnlineGuidanceMainFragment; going back pops this list off
     * its fragment stack.
     */
    @Override
    public void onClickBack() {
        ((TvOnlineGuidanceMainFragment)getParentFragment()).getmTvOnlineGuidanceFragmentManager().popFragment();
    }

    // 启用viewpage,显示bottomtab
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AbstractBaseFragment fragment = FrameWorkManager.getInstance().getFragment(HomeOnlineFragmentHandler.class.getName());
        if(fragment instanceof HomeOnlineFragment) {
            ((HomeOnlineFragment) fragment).viewPageEnable(true);
        }
        WiseTVClientApp.getInstance().getMainActivity().showBottomTab();
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    private void getData(final boolean isRefresh) {
        // The spinner shows for both refreshes and page loads, and each listener below hides it
        // again.
        mSwipeRefreshLayout.setRefreshing(true);
        if(isRefresh) {
            // A refresh asks for page 1 again, but still sends the timestamp kept from the last
            // reply.
            nextPage = 1;
        }
        WTStringRequest mWTStringRequest = new WTStringRequest(mActivity, Request.Method.POST, NodeJSUrlApi.URL_GUIDANCE()+"oneGuidance",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Page counter moves on after any response, the refresh's page 1 too. An
                        // error leaves it unchanged, so the same page is requested next time.
                        nextPage++;
                        W4Log.i("wangchen", " getData onResponse:" + response);
                        parseData(response,isRefresh);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                mSwipeRefreshLayout.setRefreshing(false);
                W4Log.i("wangchen","getData onErrorResponse:" + e.getMessage());
            }
        });
        HashMap<String,String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(currentTimeStamp));
        params.put("programProductId", String.valueOf(mGuidanceCategoryBean.getProgramProductId()));
        params.put("page", String.valueOf(nextPage));
        params.put("count", String.valueOf(maxItemPerPage));

        mWTStringRequest.setParams(params);
        mWTStringRequest.setAuthInfos();

        RequestQueue volleyQueue = WiseTVClientApp.getInstance().getRequestQueue();
        // Volley delivers the listeners on the main thread, so they may touch the views directly.
        volleyQueue.add(mWTStringRequest);
    }

    public void parseData(String responseStr,boolean isRefresh) {
        try {
            JSONObject responseJSONObj = new JSONObject(responseStr);
            // Any code other than "200" leaves the list, the timestamp and the view as they were.
            String resultCode = responseJSONObj.getString("code");
            if (resultCode.equals("200")) {

                currentTimeStamp = responseJSONObj.getString("timestamp");

                Type type = new TypeToken<ArrayList<GuidanceContentBean>>() {}.getType();
                Gson myGson = new GsonBuilder().create();
                // getString gives the data value as JSON text, and Gson maps it onto
                // GuidanceContentBean fields by name.
                ArrayList<GuidanceContentBean> result = myGson.fromJson(responseJSONObj.getString("data"), type);

                // 设置程序预定标记
                for(GuidanceContentBean bean : result) {
                    // The booking flag is not taken from the reply; it is looked up in the local
                    // schedule table by channel id and programme id.
                    bean.setIsScheduled(OnlineScheduleTableUtils.getInstance().isProgramHasShedule(bean.getChannelId(),bean.getProgramId()));
                }

                if(isRefresh) {
                    contentList = result;
                } else {
                    // A page that arrives before any refresh has filled contentList is dropped.
                    if(contentList != null) {
                        contentList.addAll(result);
                    }
                }

                refreshUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshUI() {
        // The adapter is made once, on the first successful load. Later loads pass it the current
        // list, because a refresh swaps contentList for a new object.
        if (mTvOnlineGuidanceDetailRecyclerViewAdapter == null) {
            mTvOnlineGuidanceDetailRecyclerViewAdapter = new TvOnlineGuidanceDetailRecyclerViewAdapter(contentList, mRecyclerView,this, mGuidanceCategoryBean);
            mTvOnlineGuidanceDetailRecyclerViewAdapter.setOnItemClickListener(new TvOnlineGuidanceDetailRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Read from contentList at click time, so the row matches the list the latest
                    // load left.
                    final GuidanceContentBean item = contentList.get(position);
                    GuidanceContentBean.PlayState playState = item.getPlayState();

                    // 找到播放位置
                    int oldIptvPlayingItemPos = -1;
                    // setPlayingItemPos leaves at most one flag set, so this finds the row now
                    // marked as playing, or stays -1 if there is none.
                    for(int i = 0;i< contentList.size();i++) {
                        if(contentList.get(i).getIsPlayingByUser()) {
                            oldIptvPlayingItemPos = i;
                        }
                    }

                    // 播放/直播/预定
                    if(playState == GuidanceContentBean.PlayState.isPlaying) {
                        // Live and past programmes take the same path: play by programme id from
                        // its start time in yyyy-MM-dd HH:mm:ss, with the IPTV flag taken from
                        // disId and the group found by groupOf.
                        String playChannelId = item.getChannelId();
                        String playProgramId = item.getProgramId();
                        String playStartTIme = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(item.getProgramStarttime(),"yyyyMMddHHmmss"),"yyyy-MM-dd HH:mm:ss");
                        PlayOnlineNetTaskUtils.getInstance().requestChannel("IPTV".equals(item.getDisId()), groupOf(playChannelId),
                                playChannelId, playProgramId, playStartTIme, mActivity, PlayOnlineNetTaskUtils.PLAY_PROGRAM_BY_ID, true);
                        // Moves the playing mark to this row; the row that held it before is
                        // redrawn below.
                        setPlayingItemPos(position);
                    } else if(playState == GuidanceContentBean.PlayState.hasPlayed) {
                        String playChannelId = item.getChannelId();
                        String playProgramId = item.getProgramId();
                        String playStartTIme = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(item.getProgramStarttime(),"yyyyMMddHHmmss"),"yyyy-MM-dd HH:mm:ss");
                        PlayOnlineNetTaskUtils.getInstance().requestChannel("IPTV".equals(item.getDisId()), groupOf(playChannelId),
                                playChannelId, playProgramId, playStartTIme, mActivity, PlayOnlineNetTaskUtils.PLAY_PROGRAM_BY_ID, true);
                        setPlayingItemPos(position);
                    } else if(playState == GuidanceContentBean.PlayState.notPlayed) {
                        // Upcoming rows toggle their booking: a booked row is removed, and any
                        // other row is added.
                        if(item.getIsScheduled()) {
                            final String cancelProgramId = item.getProgramId();
                            String cancelProgramName = item.getProgramName();

                            // The row flag, the schedule manager entry and the toast change only
                            // when the table reports a successful removal.
                            if(OnlineScheduleTableUtils.getInstance().removeScheduleProgram(cancelProgramId)) {
                                item.setIsScheduled(false);
                                ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext()).cancelSchedule(cancelProgramId);
                                ToastUtil.showMsg(cancelProgramName + " 取消预定");
                            }
                        } else {
                            final String channelId = item.getChannelId();
                            final String programId = item.getProgramId();
                            final String programName = item.getProgramName();

                            String startTime = TimeUtil.getFormatedDateTime(TimeUtil.getFormatedDateTime(item.getProgramStarttime(),"yyyyMMddHHmmss"),"yyyy-MM-dd HH:mm:ss");
                            String programNameNotify = item.getProgramName();
                            // Stored with the channel's group from groupOf and with disId; the row
                            // and the schedule manager change only when the insert succeeds.
                            if(OnlineScheduleTableUtils.getInstance().addScheduleProgram(groupOf(channelId), programId, channelId, programName, startTime, item.getDisId())) {
                                item.setIsScheduled(true);
                                ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext()).addSchedule(programId, startTime);
                                ToastUtil.showMsg(programNameNotify + " 预定");
                            }
                        }
                    }

                    // Both the previously playing row and the tapped row are redrawn, so the
                    // playing mark moves and a changed booking flag shows.
                    if(oldIptvPlayingItemPos>=0) {
                        mTvOnlineGuidanceDetailRecyclerViewAdapter.notifyItemChanged(oldIptvPlayingItemPos);
                    }
                    mTvOnlineGuidanceDetailRecyclerViewAdapter.notifyItemChanged(position);
                }
            });

            mRecyclerView.setAdapter(mTvOnlineGuidanceDetailRecyclerViewAdapter);
        } else {
            // Every row is redrawn, since after a refresh any of them may differ.
            mTvOnlineGuidanceDetailRecyclerViewAdapter.setData(contentList);
            mTvOnlineGuidanceDetailRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    public void setPlayingItemPos(int position) {
        // Clears every flag except the one at position; a position outside the list leaves no row
        // marked.
        for(int i = 0 ;i<contentList.size();i++) {
            if(i!= position) {
                contentList.get(i).setIsPlayingByUser(false);
            } else {
                contentList.get(position).setIsPlayingByUser(true);
            }
        }
    }
}
