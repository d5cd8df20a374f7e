/*
 * Shows the channels of one category, taken from a serialized list of all categories at the index
 * stored in postion. On view creation the arguments are read into onlineBaseBean, which goes to
 * the list adapter. For each channel a TVOnlineDataTask then fills the now/next program fields on
 * the main thread and redraws the list. A tap records analytics, stores the channel's current
 * program id in TVOnlineProgramsFragment and starts playback through PlayOnlineNetTaskUtils.
 * Pull-to-refresh requests every category again, caches the result and picks the same index. The
 * action bar and nested navigation belong to the parent, which must be a TVOnlineMainFragment.
 */
package com.bellanor.iptv.home.homeonline.tvonline.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request.HomeOnLineChannelsBean;
import com.bellanor.iptv.home.homeonline.onllinechannels.request.HomeOnLineAllChannelsDataRequset;
import com.bellanor.iptv.home.homeonline.tvonline.adapter.TVOnlineListAdapter;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVOnlineResultListener;
import com.bellanor.iptv.home.homeonline.tvonline.manager.TVOnlineActionBarManager;
import com.bellanor.iptv.home.homeonline.tvonline.task.NodeTVOnlineNetTask;
import com.bellanor.iptv.home.homeonline.tvonline.task.PlayOnlineNetTaskUtils;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.HomeOnlineChannelInfoBeanUtils;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.view.ViewFinder;

import java.util.List;

public class TVOnlineFragment extends TVOnlineBaseFragment implements SwipeRefreshLayout.OnRefreshListener, TVOnlineResultListener {
    private static final String TAG = TVOnlineFragment.class.getSimpleName() ;
    ViewFinder viewFinder;
    private TVOnlineListAdapter tvOnlineListAdapter ;
    private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector ;
    /**
     * The category now shown. It is null until getArguemntData runs, and is later replaced by a
     * refresh or by a channel-list result.
     */
    private OnlineBaseBean onlineBaseBean = null ;
    private HomeOnLineChannelsBean homeOnLineChannelsBean ;
    /**
     * Index into homeOnLineChannelsBean.getData(), chosen by the caller and reused on every
     * refresh, so it must stay below the size of each new list.
     */
    private int postion ;

    private ListView mListView;
    private com.bellanor.iptv.uiwidget.SwipeRefreshLayout mSwipeRefreshLayout;
    public static TVOnlineFragment newInstance(String type) {
        TVOnlineFragment f = new TVOnlineFragment();
        Bundle b = new Bundle();
        b.putString("TYPE", type);
        f.setArguments(b);
        return f;
    }
    /**
     * The keys "postion" and "all_data" must match the ones getArguemntData reads back.
     */
    public static TVOnlineFragment newInstance(int postion,HomeOnLineChannelsBean homeOnLineChannelsBean) {
        TVOnlineFragment f = new TVOnlineFragment();
        Bundle b = new Bundle();
        b.putInt("postion", postion);
        b.putSerializable("all_data",homeOnLineChannelsBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onStart call in onResume; the collector exists because onViewCreated runs
        // before either.
        mPageStateCollector.onEnd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tvonline,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("直播列表页面");
        viewFinder = new ViewFinder(view);
        initView();
        initActionBar();
        // The spinner is shown and then cleared inside getArguemntData, because the data comes
        // straight from the arguments with no network wait.
        mSwipeRefreshLayout.setRefreshing(true);
        // Must follow initView, since getArguemntData uses mSwipeRefreshLayout and
        // tvOnlineListAdapter, which initView creates.
        getArguemntData();
        super.onViewCreated(view, savedInstanceState);
    }

    private void getArguemntData() {
        postion = getArguments().getInt("postion") ;
        homeOnLineChannelsBean = (HomeOnLineChannelsBean) getArguments().getSerializable("all_data");
        // Throws IndexOutOfBoundsException if postion is not below the number of categories; the
        // category's channel type is set to its own name.
        onlineBaseBean = homeOnLineChannelsBean.getData().get(postion);
        onlineBaseBean.setChannelType(homeOnLineChannelsBean.getData().get(postion).getName());
        mSwipeRefreshLayout.setRefreshing(false);
        updateChannelList();
    }

    private void initView() {
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) viewFinder.find(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) viewFinder.find(R.id.expand_list_view);
        tvOnlineListAdapter = new TVOnlineListAdapter(getActivity(), this);
        mListView.setAdapter(tvOnlineListAdapter);
        WiseTv4AnalyticsUtils.getInstance().accessOnlineProgramList();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // id is the row id, used here as the index into getData(). This assumes the
                // adapter's ids equal row positions.
                onlineBaseBean.setPlayIndex((int) id);
                WiseTv4AnalyticsUtils.getInstance().playOnlineFromChannelList(onlineBaseBean.getData().get((int) id).getChannelName());
                // getChannelItemProgram fills the clicked object in place, so nowProgramId is the
                // id of this channel's first program, or stays unset if it has none.
                OnlineData onlineData = getChannelItemProgram(onlineBaseBean.getData().get((int) id)) ;
                // A static field, so the value is shared with TVOnlineProgramsFragment, which can
                // read it without a reference to this fragment.
                TVOnlineProgramsFragment.isPlayingProgramId = onlineData.getNowProgramId() ;

                String onlineDataString = onlineData.toString() ;
                String isPlayingProgramId = onlineData.getNowProgramId() ;
                Log.d(TAG, "onItemClick: 直播播放   "+"onlineData之String==>  " +onlineDataString
                        + "\n" + "  isPlayingProgramId===>  " + isPlayingProgramId+ "\n" );

                OnlineData clickedData = onlineBaseBean.getData().get((int) id) ;
                Log.d(TAG, "onItemClick: 启动传递的数据  " + clickedData.toString());
                // The extra analytics event fires only for this one channel id; the null check
                // comes first so equals is never called on null.
                if(clickedData.getId() != null && clickedData.getId().equals("30001110000000000000000000001922")){
                    WiseTv4AnalyticsUtils.getInstance().onlineHuodongListClickEvent("Android", NetworkHelper.getTelePhoneWorkType(mListView.getContext()), clickedData.getId() );
                }
                // The whole category goes with the tapped channel, and setPlayIndex has already
                // recorded which channel in it is playing.
                PlayOnlineNetTaskUtils.getInstance().launchVideo(onlineBaseBean, onlineBaseBean.getData().get((int) id),  
                        null, false, false);
            }

        });
    }

    /**
     * Casts the parent, so a parent of any other class throws ClassCastException here and in every
     * other method that reaches the managers.
     */
    @Override
    public void initActionBar() {
        ((TVOnlineMainFragment)getParentFragment()).getTVOnlineActionBarManager().setMode(TVOnlineActionBarManager.TVOnlineActionBarEnum.ACTIONBAR_ONLINE_MODE_MAIN);
    }

    /**
     * 直播的缓存 时间
     */
    private String getCacheST(String channelId) {
        // Returns "0" when there is no cache entry, when parsing throws, or when originString is
        // missing or empty. Otherwise it returns the cached timestamp as decimal text, so
        // {"timestamp":123,"originString":"x"} gives "123".
        String ret = "0";
        String str = URLContentCacheUtil.getInstance().get(
                "TV_CHANNEL_LIST" + channelId);
        if (str != null && !str.equals("")) {
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jo = (JsonObject) jsonParser.parse(str);
                // A missing timestamp makes jo.get return null and the call throw; the catch below
                // then leaves ret at "0".
                String timestamp = String.valueOf(jo.get("timestamp").getAsLong());
                boolean isSuccess = StringUtils.isEmpty((jo.get("originString") != null) ? jo
                        .get("originString").getAsString() : "");
                // isSuccess is true when originString is empty, so ret only takes the timestamp
                // when originString has text.
                if (!isSuccess)
                    ret = timestamp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Opens a program list for one channel by pushing it onto the parent's fragment stack,
     * together with the category it belongs to.
     */
    public void handleProgramListIconClick(OnlineData item) {
        ((TVOnlineMainFragment)getParentFragment()).getTVOnlineFragmentManager().pushFragment(TVOnlineTempProgramsFragment.newInstance(onlineBaseBean, item));
    }

    /**
     * 刷新数据
     */
    public void updateChannelList() {
        if (onlineBaseBean == null) {
            return;
        }
        // The adapter gets the channels at once; program text appears later, when each task calls
        // notifyDataSetChanged.
        tvOnlineListAdapter.refreshData(onlineBaseBean);
        if(onlineBaseBean != null &&
                onlineBaseBean.getData()!= null ){
            for ( OnlineData onlineData: onlineBaseBean.getData()) {
                if(onlineData == null){
                    continue;
                }
                // Starts one task per non-null channel. Each task fills that channel's program
                // fields in place on the main thread when it finishes.
                new TVOnlineDataTask().execute(onlineData);
            }
        }
    }

    @Override
    public void onResultSuccess(int requestType, Object result) {
        // Only the channel-list result replaces the data, but any successful result clears the
        // spinner.
        if (requestType == NodeTVOnlineNetTask.PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST) {
            // The result replaces the whole category directly, without going through postion.
            onlineBaseBean = (OnlineBaseBean) result;
            updateChannelList();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }
    @Override
    public void onResultFailed(int requestType, Exception e) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // refreshRequestNet has no body in this class, so the reload comes from the all-categories
        // request that follows.
        mSwipeRefreshLayout.setRefreshing(true);
        refreshRequestNet();
        //对 最外层 就行刷新 重新请求数据
        getHomeOnlineAllDataToRefrush() ;
    }

    private void getHomeOnlineAllDataToRefrush(){
        HomeOnLineAllChannelsDataRequset homeOnLineAllChannelsDataRequset = new HomeOnLineAllChannelsDataRequset();
        homeOnLineAllChannelsDataRequset.requestHomeOnlineChannels(new HomeOnLineAllChannelsDataRequset.RequestHomeOnLineAllChannelsDataCallback() {
            @Override
            public void onHomeOnLineAllChannelsDataRequsetSuccess(HomeOnLineChannelsBean homeOnLineChannelsBean, String msg) {
                // A null or empty response only stops the spinner, and the list on screen keeps
                // its old data.
                if (homeOnLineChannelsBean == null || homeOnLineChannelsBean.getData() == null || homeOnLineChannelsBean.getData().size() <= 0) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // 保存 onLineChannelsBean 到 缓存中
                HomeOnlineChannelInfoBeanUtils.saveHomeOnlineChannelInfoBean(homeOnLineChannelsBean);
                TVOnlineFragment.this.homeOnLineChannelsBean = homeOnLineChannelsBean;
                // Takes the same index from the new list, so a shorter list throws here; the
                // spinner is cleared just before updateChannelList restarts the tasks.
                TVOnlineFragment.this.onlineBaseBean = homeOnLineChannelsBean.getData().get(postion);
                TVOnlineFragment.this.onlineBaseBean.setChannelType(homeOnLineChannelsBean.getData().get(postion).getName());
                mSwipeRefreshLayout.setRefreshing(false);
                //对 数据进行 处理
                updateChannelList();
            }
            @Override
            public void onHomeOnLineAllChannelsDataRequsetError() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    protected void executeRequestNet(){

    }
    protected void refreshRequestNet(){

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing again reapplies main mode, since the parent's shared action bar manager may have
        // been switched while another fragment was on top.
        if (hidden) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            initActionBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPageStateCollector.onStart();
        // Runs the program fill again each time the fragment resumes, so the now/next fields are
        // recomputed from each channel's current program list.
        if(onlineBaseBean != null ){
            updateChannelList();
        }
    }

    /**
     * onPostExecute changes the passed OnlineData directly on the main thread and notifies the
     * adapter.
     */
    public class TVOnlineDataTask extends AsyncTask<OnlineData, Void, OnlineData> {

        @Override
        protected OnlineData doInBackground(OnlineData... params) {
            // Returns its input unchanged; all real work is in onPostExecute, which runs on the
            // main thread and so may touch the adapter's objects.
            return params[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(OnlineData onlineData) {
            super.onPostExecute(onlineData);
            // Edits the same object the adapter holds, so notifyDataSetChanged is enough and no
            // new data is passed to the adapter.
            getChannelItemProgram(onlineData);
            if (tvOnlineListAdapter != null) {
                tvOnlineListAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Fills the now/next fields in place and returns the same object. The first program becomes
     * "now" and the second "next". Example: programs A, B, C give now A and next B. A single
     * program sets next to the no_program text, and an empty list sets both to it. A null list
     * throws.
     */
    private OnlineData getChannelItemProgram (OnlineData onlineData) {
        List<OnlineChannelProgram> programslist = onlineData.getProgramslist();
        if (programslist.size()==0) {
            onlineData.setNowProgram(WiseTVClientApp.getInstance().getApplicationContext().getString(R.string.no_program));
            onlineData.setNextProgram(WiseTVClientApp.getInstance().getApplicationContext().getString(R.string.no_program));
        } else {
            // Only indices 0 and 1 are read; later programs are ignored.
            for (int i = 0; i < programslist.size(); i++) {
                OnlineChannelProgram program = programslist.get(i);
                if (i == 0) {
                    onlineData.setOnlineProgramId(program.getId());
                    onlineData.setNowProgramId(program.getId());
                    onlineData.setNowProgramTime(program.getStarttime());
                    onlineData.setNowProgram(program.getText());
                } else if (i == 1) {
                    // The next program's time is formatted as HH:MM, while the now program keeps
                    // its raw start time.
                    onlineData.setNextTime(TimeUtil.getProgramTimeStrHHMM(program.getStarttime()));
                    onlineData.setNextProgram(program.getText());
                }
            }
            if(programslist.size()==1){
                onlineData.setNextProgram(WiseTVClientApp.getInstance().getApplicationContext().getString(R.string.no_program));
            }
        }
        return onlineData;
    }
}
