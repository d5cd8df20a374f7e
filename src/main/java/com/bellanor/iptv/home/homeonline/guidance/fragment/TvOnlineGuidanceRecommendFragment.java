/*
 * Shows the recommended guidance list: a program list plus category data fetched by POST and shown
 * in a RecyclerView with pull-to-refresh. getData first feeds a locally cached reply, if there is
 * one, into parseData, then always sends the request. parseData handles each successful reply: it
 * rebuilds both lists, marks scheduled programs, redraws through refreshUI and stores the reply as
 * the new cache. currentTimeStamp is shared by these steps: it is read from each parsed reply and
 * sent back with the next request. Tapping an item either plays the program or toggles its
 * reminder, depending on its play state.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.guidance.adapter.TvOnlineGuidanceRecyclerViewAdapter;
import com.bellanor.iptv.home.homeonline.guidance.bean.GuidanceCategoryBean;
import com.bellanor.iptv.home.homeonline.guidance.bean.GuidanceContentBean;
import com.bellanor.iptv.home.homeonline.guidance.manager.TvOnlineGuidanceFragmentManager;
import com.bellanor.iptv.home.homeonline.tvonline.task.PlayOnlineNetTaskUtils;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener; mSwipeRefreshLayout is inherited rather than declared
 * here.
 */
public class TvOnlineGuidanceRecommendFragment extends TvOnlineGuidanceBaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private View rootView;
    /**
     * Set in onAttach, which runs before onCreateView, so initViews and the request it starts can
     * already use it.
     */
    private Activity activity;
    private TvOnlineGuidanceFragmentManager mTvOnlineGuidanceFragmentManager;

    private RecyclerView mRecyclerView;

    private LinearLayoutManager layoutManager;
    private TvOnlineGuidanceRecyclerViewAdapter mTvOnlineGuidanceRecyclerViewAdapter;

    /**
     * Both lists are replaced wholesale by each successful parseData; the adapter shows
     * contentList index i at adapter row i + 1, as the redraw calls in the click handler show.
     */
    private ArrayList<GuidanceCategoryBean> categoryList;
    private ArrayList<GuidanceContentBean> contentList;

    /**
     * Starts at "0". It is overwritten by the cached reply's timestamp and by each reply with code
     * 200, then sent as the timestamp parameter of the next request.
     */
    private String currentTimeStamp = "0";
    private final int maxItemPerPage = 20;

    public TvOnlineGuidanceRecommendFragment(){
    }

    public static TvOnlineGuidanceRecommendFragment newInstance(){
        return new TvOnlineGuidanceRecommendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tvonline_guidance_recommend, container, false);
        initViews();
        // The parent fragment must be a TvOnlineGuidanceMainFragment, otherwise this cast throws.
        mTvOnlineGuidanceFragmentManager = ((TvOnlineGuidanceMainFragment)getParentFragment()).getmTvOnlineGuidanceFragmentManager();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    private void initViews(){
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Starts loading as soon as the views exist: cached content first, then the network
        // request.
        getData(true);

        // 滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //在滚动状态改变时调用
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads again only when scrolling stops with the last adapter row visible; e.g.
                // with 21 rows, lastVisibleItem 20 gives 20 + 1 == 21 and triggers getData. The
                // null check skips this until the first successful parse has created the adapter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mTvOnlineGuidanceRecyclerViewAdapter != null
                        && (lastVisibleItem + 1 == mTvOnlineGuidanceRecyclerViewAdapter.getItemCount())) {
                    getData(false);
                }
            }
            //在滚动完成后调用
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll step so the idle check above sees the latest position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            private int lastVisibleItem;
        });
    }

    @Override
    public void initActionBar() {
        // Switches the shared action bar to online mode with its first tab highlighted;
        // onHiddenChanged repeats this whenever the fragment is shown again.
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_ONLINE);
        HomeActionBarManager.getInstance().highLightFirstRadioButton();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            initActionBar();
        }
    }

    public TvOnlineGuidanceFragmentManager getmTvOnlineGuidanceFragmentManager() {
        return mTvOnlineGuidanceFragmentManager;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh skips the cache and goes straight to the network.
        getData(false);

    }

    private void getData(boolean isCache){
        // Only the response or error callback turns the spinner off, so after a cache hit it keeps
        // spinning until the request finishes.
        mSwipeRefreshLayout.setRefreshing(true);
        if(isCache){
            String cache = URLContentCacheUtil.getInstance().get("guidance");
            if(cache!=null){
                W4Log.i("lihua", "缓存: " + cache);
                try {
                    JSONObject dataJson = new JSONObject(cache);
                    // The cached timestamp is taken before parsing, so the request below carries
                    // it even if the cached reply's code is not 200.
                    currentTimeStamp = dataJson.getString("timestamp");
                    // false stops parseData from writing the cached text back into the cache.
                    parseData(cache, false);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        WTStringRequest request = new WTStringRequest(
                activity,
                WTStringRequest.Method.POST,
                NodeJSUrlApi.URL_GUIDANCE()+"recommand",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.i("lihua", " getData onResponse:" + response);
                        mSwipeRefreshLayout.setRefreshing(false);

                        // true makes parseData store this reply as the new cache once it has
                        // parsed.
                        parseData(response, true);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // On error the current lists, timestamp and cache are left unchanged.
                        W4Log.i("lihua", "getData onErrorResponse:" + error.getMessage());
                    }
                }
        );

        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(currentTimeStamp));
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Acts only on code "200". With any other code nothing changes. On an exception, any field
     * assigned before the failure keeps its new value, and neither the UI nor the cache is
     * updated.
     */
    public void parseData(String string, boolean isCache){
        try {
            JSONObject dataJson = new JSONObject(string);
            if (dataJson.getString("code").equals("200")) {
                currentTimeStamp = dataJson.getString("timestamp");
                // data holds a nested JSON object: its products array becomes categoryList and its
                // guidance array becomes contentList.
                dataJson = new JSONObject(dataJson.getString("data"));
                String productsString = dataJson.getString("products");
                String contenstsString = dataJson.getString("guidance");

                Type type = new TypeToken<ArrayList<GuidanceCategoryBean>>() {}.getType();
                Gson gson = new GsonBuilder()
                        .create();
                categoryList = gson.fromJson(productsString, type);

                type = new TypeToken<ArrayList<GuidanceContentBean>>() {}.getType();
                gson = new GsonBuilder()
                        .create();
                contentList = gson.fromJson(contenstsString, type);

                // Scheduled flags are not part of the reply; they are looked up in the local
                // schedule table by channel and program id.
                for (GuidanceContentBean contentBean : contentList) {
                    contentBean.setIsScheduled(OnlineScheduleTableUtils.getInstance().isProgramHasShedule(contentBean.getChannelId(), contentBean.getProgramId()));
                }

                refreshUI();

                // The cache is written after refreshUI, so a reply is cached only if it parsed and
                // rendered without an exception.
                if (isCache){
                    URLContentCacheUtil.getInstance().put("guidance", string);
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter and its click handler once; later calls give the new lists to the same
     * adapter and redraw everything.
     */
    private void refreshUI(){
        if (mTvOnlineGuidanceRecyclerViewAdapter == null){
            mTvOnlineGuidanceRecyclerViewAdapter = new TvOnlineGuidanceRecyclerViewAdapter(contentList, categoryList, mRecyclerView, this);
            mTvOnlineGuidanceRecyclerViewAdapter.setOnItemClickListener(new TvOnlineGuidanceRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // position indexes contentList directly, while the redraws at the end use
                    // position + 1.
                    final GuidanceContentBean contentBean = contentList.get(position);
                    GuidanceContentBean.PlayState state = contentBean.getPlayState();
                    int oriPlayingPos = -1;
                    // Finds the previously playing item before setPlayingItemPos clears its flag,
                    // so its row can be redrawn; if several are flagged, the last one wins.
                    for(int i = 0; i < contentList.size() ; i++){
                        if (contentList.get(i).getIsPlayingByUser()){
                            oriPlayingPos = i;
                        }
                    }


                    // Live programs and finished ones take the same path. The start time is
                    // converted from yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss, playback of that
                    // program on its channel is requested, and this item is marked as the one
                    // playing.
                    if (state == GuidanceContentBean.PlayState.isPlaying) { // 回看收看正在播放的节目
                        String channelId = contentBean.getChannelId();
                        String programId = contentBean.getProgramId();
                        String programStarttime = contentBean.getProgramStarttime();
                        String programStarttimeFormat = "yyyyMMddHHmmss";
                        String starttimeFormat = "yyyy-MM-dd HH:mm:ss";

                        String startTime = TimeUtil.getFormatedDateTime(
                                TimeUtil.getFormatedDateTime(programStarttime, programStarttimeFormat), starttimeFormat);
                        // The first argument is true only when the item's disId equals "IPTV".
                        PlayOnlineNetTaskUtils.getInstance().requestChannel("IPTV".equals(contentBean.getDisId()), groupOf(channelId),
                                channelId, programId, startTime, activity, PlayOnlineNetTaskUtils.PLAY_PROGRAM_BY_ID, true);

                        setPlayingItemPos(position);

                    } else if (state == GuidanceContentBean.PlayState.hasPlayed) { // 该节目已播放完
                        String channelId = contentBean.getChannelId();
                        String programId = contentBean.getProgramId();
                        String programStarttime = contentBean.getProgramStarttime();
                        String programStarttimeFormat = "yyyyMMddHHmmss";
                        String starttimeFormat = "yyyy-MM-dd HH:mm:ss";

                        String startTime = TimeUtil.getFormatedDateTime(
                                TimeUtil.getFormatedDateTime(programStarttime, programStarttimeFormat), starttimeFormat);
                        PlayOnlineNetTaskUtils.getInstance().requestChannel("IPTV".equals(contentBean.getDisId()), groupOf(channelId),
                                channelId, programId, startTime, activity, PlayOnlineNetTaskUtils.PLAY_PROGRAM_BY_ID, true);

                        setPlayingItemPos(position);

                    } else if (state == GuidanceContentBean.PlayState.notPlayed){ // 该节目未开始播放
                        if (!contentBean.getIsScheduled()) {
                            String channelId = contentBean.getChannelId();
                            String programId = contentBean.getProgramId();
                            String programName = contentBean.getProgramName();
                            String programStarttime = contentBean.getProgramStarttime();
                            String programStarttimeFormat = "yyyyMMddHHmmss";
                            String starttimeFormat = "yyyy-MM-dd HH:mm:ss";

                            String startTime = TimeUtil.getFormatedDateTime(
                                    TimeUtil.getFormatedDateTime(programStarttime, programStarttimeFormat), starttimeFormat);

                            programName = contentBean.getProgramName();
                            // The scheduled flag, the reminder and the toast follow only when the
                            // table insert reports success.
                            if (OnlineScheduleTableUtils.getInstance().addScheduleProgram(groupOf(channelId), programId, channelId,
                                    programName, startTime, contentBean.getDisId())) {
                                contentBean.setIsScheduled(true);
                                ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext())
                                        .addSchedule(programId, startTime);
                                ToastUtil.showMsg(programName + " 预定");
                            }

                        } else {
                            String programId = contentBean.getProgramId();
                            String programName = contentBean.getProgramName();

                            // The flag is cleared and the reminder cancelled only when the table
                            // removal reports success.
                            if (OnlineScheduleTableUtils.getInstance().removeScheduleProgram(programId)) {
                                contentBean.setIsScheduled(false);
                                // 注销定时提醒
                                ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext())
                                        .cancelSchedule(programId);

                                ToastUtil.showMsg(programName + " 取消预定");
                            }
                        }
                    }

                    // E.g. switching from content 2 to content 5 redraws adapter rows 3 and 6;
                    // when nothing was playing before, only the tapped row is redrawn.
                    if (oriPlayingPos >= 0) {
                        mTvOnlineGuidanceRecyclerViewAdapter.notifyItemChanged(oriPlayingPos + 1);
                    }
                    mTvOnlineGuidanceRecyclerViewAdapter.notifyItemChanged(position + 1);
                }
            });
            mRecyclerView.setAdapter(mTvOnlineGuidanceRecyclerViewAdapter);
        } else {
            // The existing click handler reads the contentList field, so it also sees the new
            // list.
            mTvOnlineGuidanceRecyclerViewAdapter.setData(contentList, categoryList);
            mTvOnlineGuidanceRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves exactly one item flagged as playing by the user, the one at position.
     */
    private void setPlayingItemPos(int position){
        for (int i =0; i< contentList.size(); i++){
            if(i!=position){
                contentList.get(i).setIsPlayingByUser(false);
            } else {
                contentList.get(position).setIsPlayingByUser(true);
            }
        }

    }

}
