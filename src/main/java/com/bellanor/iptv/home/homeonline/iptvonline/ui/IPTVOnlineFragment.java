/*
 * Shows the live IPTV channel list, but only after the signed-in user is found to have a bound
 * set-top box. On view creation and on every resume, checkIPTVBind checks the phone-login
 * permission and the access token, then posts a bind query through the Volley queue. Its callback
 * switches between the list and the "not bound" panel and, when bound, starts the channel-list
 * request. NodeIPTVNetTask answers through onResultSuccess, which stores the OnlineBaseBean that
 * the adapter, item clicks and the program-list screen all read, then starts one task per channel
 * to fill in its current and next program. The unbound panel leads to the QR scan screen, whose
 * result comes back through onActivityResultForIPTVFragment.
 */
package com.bellanor.iptv.home.homeonline.iptvonline.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homefind.epg.bean.EPGMobileInfo;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.task.PlayOnlineNetTaskUtils;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.zxing.ScanActivity;
import com.bellanor.view.ViewFinder;

import java.util.HashMap;
import java.util.List;

/**
 * IPTV直播频道列表界面
 */
public class IPTVOnlineFragment extends IPTVBaseFragment implements SwipeRefreshLayout.OnRefreshListener, IPTVResultListener {

    /**
     * Built in onViewCreated from the root view, and must exist before initView looks up any child
     * view.
     */
    ViewFinder viewFinder;

    private com.bellanor.iptv.uiwidget.SwipeRefreshLayout mSwipeRefreshLayout;

    private ListView            mListView;
    /**
     * Set only by onResultSuccess and replaced whole on each successful channel-list response;
     * until then updateChannelList returns early and the adapter has no data.
     */
    private OnlineBaseBean      onlineBaseBean =  null;

    private IPTVListAdapter iptvListAdapter;
    /**
     * Written by every bind-check callback and by a successful scan result; executeRequestNet and
     * refreshRequestNet send nothing while it is false.
     */
    private Boolean isIPTVbinded = false;

    private TextView mBindText;
    private TextView mBindInfoText;
    private View mNoBindLayout;
    private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static IPTVOnlineFragment newInstance() {
        IPTVOnlineFragment fragment = new IPTVOnlineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.bellanor.iptv.activity.R.layout.fragment_iptvonline,
                container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("直播列表页面");
        viewFinder = new ViewFinder(view);
        // initView must run before the bind check, because checkIPTVBind and its callback use
        // mSwipeRefreshLayout and mNoBindLayout.
        initView();
        // The callback fires at once when the permission or token is missing, and otherwise later
        // from the network response.
        checkIPTVBind(new onCheckBindListener() {
            @Override
            public void onCheckResult(boolean flag) {
                isIPTVbinded = flag;
                if (flag) {
                    updateBandLayout(true);
                    executeRequestNet();
                } else {
                    updateBandLayout(false);
                }
            }
        });
        super.onViewCreated(view,savedInstanceState);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        /**
         * 1. 初始化下拉刷新
         * 2. 初始化绑定界面
         */
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) viewFinder.find(com.bellanor.iptv.activity.R.id.swipe_refresh_widget);
        // The unbound panel holds the two text views found below, so they are looked up inside it
        // rather than in the whole view.
        mNoBindLayout = viewFinder.find(com.bellanor.iptv.activity.R.id.no_band_layout);
        mBindText = mNoBindLayout.findViewById(com.bellanor.iptv.activity.R.id.band_iptv);
        mBindInfoText = mNoBindLayout.findViewById(com.bellanor.iptv.activity.R.id.band_info);
        // init is called on the custom refresh widget before its listener is attached.
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListView = (ListView) viewFinder.find(com.bellanor.iptv.activity.R.id.expand_list_view);
        iptvListAdapter = new IPTVListAdapter(getActivity(),this);
        mListView.setAdapter(iptvListAdapter);
        // The channel-list visit is logged once each time the view is created.
        WiseTv4AnalyticsUtils.getInstance().accessOnlineProgramList();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's index becomes the play index. The row is then refilled through
                // getChannelItemProgram, so its now-program id is current even if its
                // TVOnlineDataTask has not run yet. That id goes into a static field on
                // TVOnlineProgramsFragment that other screens share, and playback starts with both
                // the whole bean and the chosen channel.
                onlineBaseBean.setPlayIndex((int)id);
                WiseTv4AnalyticsUtils.getInstance().playOnlineFromChannelList(onlineBaseBean.getData().get(position).getChannelName());
                TVOnlineProgramsFragment.isPlayingProgramId = getChannelItemProgram(onlineBaseBean.getData().get((int)id)).getNowProgramId();
                PlayOnlineNetTaskUtils.getInstance().launchVideo(onlineBaseBean,onlineBaseBean.getData().get((int)id),null,false,true);
            }
        });

        // Opens the binding help page in the home activity's web detail view; the cast means the
        // host activity must be a HomeActivity.
        mBindInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).switchToWebDetail("https://pic.iptv-host.example/ysdBind.html", WiseTVClientApp.getInstance().getString(R.string.bind_iptv));
            }
        });

        mBindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//未绑定状态点击绑定，扫描二维码
                // The scanner opens only after switchToCaptureScreen's permission check passes.
                switchToCaptureScreen();
            }
        });
    }

    /**
     * The cast means this fragment must be a child of IPTVMainFragment, whose action bar manager
     * is set to the main list mode.
     */
    @Override
    public void initActionBar() {
        ((IPTVMainFragment)getParentFragment()).getIPTVOnlineActionBarManager().setMode(IPTVOnlineActionBarManager.IPTVOnlineActionBarEnum.ACTIONBAR_IPTVONLINE_MODE_MAIN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bind check runs again on every resume, so a binding made while the screen was away
        // shows up, and the list reloads when it comes back.
        checkIPTVBind(new onCheckBindListener() {
            @Override
            public void onCheckResult(boolean flag) {
                isIPTVbinded = flag;
                if (flag) {
                    updateBandLayout(true);
                    executeRequestNet();
                } else {
                    updateBandLayout(false);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page-state tracking through a static call on the collector type, not through
        // mPageStateCollector.
        WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
    }

    @Override
    public void onRefresh() {
        // The spinner started here is cleared by onResultSuccess or onResultFailed, or at once
        // when the user is not bound.
        this.mSwipeRefreshLayout.setRefreshing(true);
        refreshRequestNet();
    }

    /**
     * Sends the timestamp of the last cached channel list, or "0" when none is cached, with this
     * fragment as the listener. The answer arrives in onResultSuccess or onResultFailed.
     */
    protected void executeRequestNet() {
        //判断用户是否绑定
        if (!isIPTVbinded) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        String st = getCacheST();
        NodeIPTVNetTask.getInstance().requestChannelListWithProgram(getActivity(),st,this);
    }

    /**
     * Takes the same steps as executeRequestNet and is the path used by pull-to-refresh.
     */
    protected void refreshRequestNet() {
        //判断用户是否绑定
        if (!isIPTVbinded) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        String st = getCacheST();
        NodeIPTVNetTask.getInstance().requestChannelListWithProgram(getActivity(),st,this);
    }


    /**
     * 得到上次请求的st
     */
    private String getCacheST() {
        // Reads the cached JSON stored under "IPTV_CHANNEL_LIST" and returns its "timestamp" as a
        // decimal string; for example, {"timestamp":12345} gives "12345".
        String stJson = URLContentCacheUtil.getInstance().get("IPTV_CHANNEL_LIST");
        // Stays "0" when the cache is empty. It also stays "0" when the text is not a JSON object
        // or has no "timestamp" field, because the exception that follows is caught below.
        String st = "0";
        try {
            if (stJson != null && !stJson.equals("")) {
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(stJson);
                st = String.valueOf(jsonObject.get("timestamp").getAsLong());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return st;
    }

    /**
     * 获取频道当前播放的节目和下一个播放节目(汇总)
     * @param tempChannelItem
     * @return
     */
    private OnlineData getChannelItemProgram(OnlineData tempChannelItem){

        // Every item is tagged "IPTV" and filled in place; the same object is returned.
        tempChannelItem.setDisId("IPTV");
        //判断是否有节目信息
        List<OnlineChannelProgram> programslist =  tempChannelItem.getProgramslist();

        // With no programs, both the now and next text become the "no program" string; the ids and
        // times keep whatever they held before.
        if(programslist.size() == 0){
            tempChannelItem.setNowProgram(getString(R.string.no_program));
            tempChannelItem.setNextProgram(getString(R.string.no_program));
            return  tempChannelItem;
        }

        // Index 0 is the current program and index 1 fills the next-program fields: with programs
        // A, B, C, the next program is B.
        for(int i = 0;i < programslist.size() ;i++){
            OnlineChannelProgram tempProgramObj = programslist.get(i);
            if(0 == i){
                tempChannelItem.setOnlineProgramId(tempProgramObj.getId());
                tempChannelItem.setNowProgramId(tempProgramObj.getId());
                tempChannelItem.setNowProgramTime(tempProgramObj.getStarttime());
                tempChannelItem.setNowProgram(tempProgramObj.getText());
            }else if(1 == i){
                // The next start time is formatted as HH:MM, while the now start time is stored
                // raw.
                tempChannelItem.setNextTime(TimeUtil.getProgramTimeStrHHMM(tempProgramObj.getStarttime()));
                tempChannelItem.setNextProgram(tempProgramObj.getText());
            }
        }
        // With exactly one program the loop never reaches index 1, so only the next-program text
        // is set to the placeholder; the next time stays as it was.
        if(programslist.size() == 1){
            tempChannelItem.setNextProgram(getString(R.string.no_program));
        }
        return tempChannelItem;
    }

    /**
     * 更新频道列表
     */
    public void updateChannelList() {
        if (onlineBaseBean == null) {
            return;
        }
        // The adapter gets the bean first so channel names appear at once; program text fills in
        // as each task finishes.
        iptvListAdapter.refreshData(onlineBaseBean);

        //开始完善频道列表中的频道信息
        if (onlineBaseBean != null && onlineBaseBean.getData() != null) {
            for (OnlineData tempChannelItem : onlineBaseBean.getData()) {
                if (null == tempChannelItem) {
                    continue;
                }
                // Starts one task per non-null channel, so N channels lead to N adapter refreshes.
                // Each item is changed in place on the UI thread.
                new TVOnlineDataTask().execute(tempChannelItem);
            }
        }
    }

    /**
     * getChannelItemProgram fills the passed item in place on the UI thread in onPostExecute,
     * which then tells the adapter to redraw.
     */
    public class TVOnlineDataTask extends AsyncTask<OnlineData,Void,OnlineData> {
        @Override
        protected OnlineData doInBackground(OnlineData... params) {
            // Returns the item unchanged; all the work happens in onPostExecute.
            return params[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(OnlineData onlineData) {
            super.onPostExecute(onlineData);
            //对频道列表中的每个频道项填充当前和下一个节目信息
            getChannelItemProgram(onlineData);
            // Checks the adapter for null before telling it to redraw.
            if (iptvListAdapter != null) {
                iptvListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理切换到直播节目表
     * @param onlineData
     */
    public void handleProgramListIconClick(OnlineData onlineData){
        ((IPTVMainFragment)IPTVOnlineFragment.this.getParentFragment()).getIPTVOnlineFragmentManager().pushFragment(IPTVOnlineTempProgramsFragment.newInstance(onlineBaseBean, onlineData));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding stops any running spinner; showing again puts back this screen's action bar mode.
        if (hidden) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            initActionBar();
        }
    }

    @Override
    public void onResultSuccess(int key, Object value) {
        // The spinner stops for any key, but only the channel-list key replaces the bean and
        // rebuilds the list.
        mSwipeRefreshLayout.setRefreshing(false);
        //更新频道列表
        if (key == NodeIPTVNetTask.PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST) {
            onlineBaseBean = (OnlineBaseBean)value;
            updateChannelList();
        }
    }

    @Override
    public void onResultFailed(int key, Exception e) {
        // On failure the spinner stops and the previously shown list stays as it was.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * When bound, the list is shown and the unbound panel is hidden with its background removed.
     * When not bound, the list is hidden and the panel is shown with the bind background image, if
     * that image can be loaded.
     */
    public void updateBandLayout(boolean hasBand) {
        if (hasBand) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mNoBindLayout.setVisibility(View.GONE);
            mNoBindLayout.setBackground(null);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            Drawable drawable = WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.band_iptv_bg);
            if (drawable != null) {
                mNoBindLayout.setBackground(drawable);
            }
            mNoBindLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives true only when the server returned code 1 with at least one binding and the result
     * was saved; every other outcome gives false.
     */
    public interface onCheckBindListener {
        void onCheckResult(boolean flag);
    }

    /**
     * 扫描页和权限请求返回处理逻辑
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResultForIPTVFragment(int requestCode, int resultCode, Intent data) {
        // 39 is the request code switchToCaptureScreen passes to startActivityForResult for the
        // scanner.
        if (requestCode == 39) {
            if (resultCode == 38) {//绑定成功后返回
                isIPTVbinded = true;
                updateBandLayout(true);
                executeRequestNet();
            }
        } else if (requestCode == 40) {
            // 40 is the request code switchToCaptureScreen gives getUserPermission. After that
            // returns, binding is checked again: still unbound opens the scanner, and bound loads
            // the list.
            if (resultCode == 17) {//点击绑定时请求权限后回调返回
                checkIPTVBind(new onCheckBindListener() {
                    @Override
                    public void onCheckResult(boolean flag) {
                        if (!flag) {
                            switchToCaptureScreen();
                        } else {
                            isIPTVbinded = true;
                            updateBandLayout(true);
                            executeRequestNet();
                        }
                    }
                });
            }
        }
    }

    /**
     * 验证用户是否绑定设备，并且更新界面
     */
    private void checkIPTVBind(final onCheckBindListener onCheckBindListener) {
        /**
         * 检测权限
         */
        if (!UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN)) {
            // Without the permission, false is reported at once; no request is built and the
            // spinner is left untouched.
            onCheckBindListener.onCheckResult(false);
            return;
        }
        // Both response listeners below stop this spinner before they report.
        mSwipeRefreshLayout.setRefreshing(true);
        String mReDirectUrl = NodeJSUrlApi.URL_EPG_GET_BINDED_STB();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST,
                mReDirectUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String areaJSONObject) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        W4Log.i("LICH","checkBind" + areaJSONObject);
                        try {
                            //解析获取到的数据
                            EPGMobileInfo mobileBindInfo = new GsonBuilder().create().fromJson(areaJSONObject, EPGMobileInfo.class);
                            // An empty body makes Gson return null. That, a code other than 1, or
                            // an empty data list all count as unbound; a null data list throws and
                            // is reported as false in the catch below.
                            if (mobileBindInfo == null
                                    || mobileBindInfo.getCode() != 1
                                    || mobileBindInfo.getData().size() == 0) {
                                //获取数据失败
                                onCheckBindListener.onCheckResult(false);
                                return;
                            }
                            // Only the first binding is used. It is logged, converted by
                            // EPGRequestUtil and saved to preferences before true is reported.
                            EPGBindInfo bindinfo = mobileBindInfo.getData().get(0);
                            W4Log.i("TTTT", "getMobileInfoByUserIdUrl "
                                    + bindinfo.getBindId() +
                                    ",id " + bindinfo.getId() +
                                    ",com  " + bindinfo.getCompany() +
                                    ",area  " + bindinfo.getArea() +
                                    ",cp  " + bindinfo.getCp());

                            //将用户绑定的信息存入本地PreferencesUtils
                            PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), EPGRequestUtil.getBindResult(bindinfo));

                            //保存数据完毕，初始化界面
                            onCheckBindListener.onCheckResult(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse error or missing field is reported as unbound.
                            onCheckBindListener.onCheckResult(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        W4Log.e("TTTT", "getMobileInfoByUserIdUrl error " + error.getMessage());
                        error.printStackTrace();
                        // A network or server error is also reported as unbound.
                        onCheckBindListener.onCheckResult(false);
                    }
                });

        HashMap<String,String> stringParams = new HashMap<String, String>();
        // The request is built before this check, but it goes out only when a token exists and
        // checkTokenTime returns false; otherwise false is reported and nothing is queued.
        if (TokenUtil.getToken().getAccess_token() == null
                || TokenUtil.checkTokenTime(TokenUtil.getToken())) {
            onCheckBindListener.onCheckResult(false);
            return;
        } else {
            stringParams.put("accessToken",TokenUtil.getToken().getAccess_token());
        }

        // Parameters, auth info and retry policy must all be set before the request is added to
        // the queue, because adding it is what sends it.
        request.setParams(stringParams);
        request.setAuthInfos();
        request.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private void switchToCaptureScreen() {
        //跳转扫描界面时验证权限
        if (!UserPermissionManager.getInstance().getUserPermission(getActivity(), UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 40)) {
            return;
        }

        // The toast is shown before the top-of-stack check, so it also appears when the scanner is
        // already open.
        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bind_iptv_message));
        //判断当前界面是不是Scanning界面，不是则跳转
        if (ActivityStack.getInstance().getTop() instanceof ScanActivity) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), ScanActivity.class);
        // The scanner is started through the activity, not the fragment, so the result goes to the
        // activity's onActivityResult with request code 39.
        getActivity().startActivityForResult(intent, 39);
        WiseTv4AnalyticsUtils.getInstance().scanClickEvent();
    }
}
