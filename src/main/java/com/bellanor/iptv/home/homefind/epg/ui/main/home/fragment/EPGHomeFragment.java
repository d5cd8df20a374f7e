/*
 * Shows the EPG home screen as a three-column grid of VOD channel categories, filled first from a
 * locally cached JSON copy and then from a server request. onViewCreated fixes the order: action
 * bar mode, grid and adapter, cached data, then the network call, which sends the cached timestamp
 * when one exists. A response with code 200 replaces the adapter data, may open a category named
 * in the root fragment's arguments, and rewrites the cache with the new data and timestamp.
 * Adapter clicks go to the parent EPGMainFragment for navigation, and each one logs an analytics
 * event.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.manager.EPGActionBarManager;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.EPGMainFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.home.adapter.EPGHomeAdapter;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodChannelResultBean;
import com.bellanor.iptv.home.homefind.epg.widget.MarginDecoration;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own adapter click listener, so every navigation handler needs the parent fragment to
 * be an EPGMainFragment; the casts in the handlers fail otherwise.
 */
public class EPGHomeFragment extends EPGBaseFragment implements EPGHomeAdapter.OnItemClickListener{

    public static final String TAG = "EPGHomeFragment";
    /**
     * Cache key used by cachedContent, initNetWork and the response handler; the stored value is
     * an object holding a data array and a timestamp.
     */
    public static final String CACHED_FILE = "EPGVodChannel_v3";

    /**
     * Created in initView; cachedContent and the response handler call setData on it, so both must
     * run after initView.
     */
    private EPGHomeAdapter adapter;
    private View rootView;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments of its own.
     */
    public static EPGHomeFragment newInstance() {
        EPGHomeFragment fragment = new EPGHomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_epghome, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come before cachedContent, because cachedContent calls adapter.setData and
        // the adapter is created in initView. The cache is shown before the request is queued, so
        // the grid has content while the network call is pending.
        initActionBar();
        initView();
        cachedContent();
        initNetWork();
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.epg_home_recycler_view);
        MarginDecoration decoration = new MarginDecoration(1);
        recyclerView.addItemDecoration(decoration);
        // if the item view has fixed width and height.
        recyclerView.setHasFixedSize(true);
        // Three columns; with the span lookup below, a header fills a whole row and other cells
        // take one column each, so a header followed by four items lays out as a header row, a row
        // of three and a row of one.
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(WiseTVClientApp.getInstance().getMainActivity(), 3);
        recyclerView.setLayoutManager(mGridLayoutManager);
        adapter = new EPGHomeAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header items span the whole row
                return adapter.isHeader(position) ? mGridLayoutManager.getSpanCount() : 1;
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies home mode each time the fragment is shown again, since hide and show toggles
        // do not pass through onViewCreated.
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        // Switches the action bar owned by the ancestor EPGRootFragment to its home mode.
        getTargetParentFragment(EPGRootFragment.class).getEPGActionBarManager().setMode(EPGActionBarManager.EPGActionBarMode.EPG_ACTION_BAR_HOME);
    }

    private void cachedContent() {
        // Loading the cache into the grid is gated by HomeConfig.ALLOW_FAKE_CACHE; when it is off
        // the grid stays empty until the server answers, though initNetWork still reads the cached
        // timestamp.
        if(!HomeConfig.ALLOW_FAKE_CACHE){
            return;
        }
        // Without an activity the fragment is not attached, so nothing is shown.
        if (getActivity() == null) {
            return;
        }
        try {
            String json = URLContentCacheUtil.getInstance().get(CACHED_FILE);
            Log.d("遥控器电视频道", "cachedContent: " + json);
            // No cache entry yet, for example on first launch: the grid stays empty.
            if(StringUtils.isEmpty(json)) {
                return;
            }
            JsonObject respObj = (JsonObject) new JsonParser().parse(json);
            JsonElement dataElem = respObj.get("data");
            // The anonymous TypeToken subclass keeps the generic List<EPGVodChannelResultBean>
            // type that erasure would drop, so Gson builds beans rather than maps.
            Type type = new TypeToken<List<EPGVodChannelResultBean>>() {}.getType();
            List<EPGVodChannelResultBean> epgVodChannelResultBeans = new GsonBuilder().create().fromJson(dataElem, type);
            adapter.setData(epgVodChannelResultBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initNetWork() {
        // Pulls only the timestamp from the cache. It stays null when there is no entry, when the
        // JSON fails to parse, or when the timestamp key is missing (the null element throws and
        // is caught), and sendRequest then leaves the parameter out.
        String json = URLContentCacheUtil.getInstance().get(CACHED_FILE);
        Long timestamp = null;
        if (json != null && !json.equals("")) {
            try {
                JsonObject jsonObjRes = (JsonObject) new JsonParser().parse(json);
                timestamp = jsonObjRes.get("timestamp").getAsLong();
            } catch (Exception e) {
                W4Log.d("EPGHomeFragment", "exception:", e);
                W4Log.e("EPGHomeFragment", "json: " + json);
            }
        }
        sendRequest(timestamp);
    }
    /**
     * Posts the channel request with the screen-binding area and cp; without binding info no
     * request is made and the grid keeps whatever the cache supplied.
     */
    private void sendRequest(final Long timestamp) {
        final BindResult info = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        if (info == null) {
            return;
        }
        WTStringRequest request = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                Request.Method.POST,
                NodeJSUrlApi.URL_EPG_GET_VOD_CHANNEL_V3(),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        JsonParser parser = new JsonParser();
                        JsonObject object = (JsonObject) parser.parse(response);
                        // Only code 200 is handled; any other code leaves the adapter and the
                        // cache as they were.
                        int receivedCode = object.get("code").getAsInt();

                        if (receivedCode == 200) {
                            JsonElement dataElem = object.get("data");
                            // This timestamp shadows the parameter and is the server's value, the
                            // one written to the cache for the next request.
                            long timestamp = object.get("timestamp").getAsLong();
                            Type type = new TypeToken<List<EPGVodChannelResultBean>>() {}.getType();
                            List<EPGVodChannelResultBean> epgVodChannelResultBeans = new GsonBuilder().create().fromJson(dataElem, type);
                            adapter.setData(epgVodChannelResultBeans);
                            // A coupon opens the companion at its category (HomeActivity.showEPGVodCategoryFragment).
                            EPGRootFragment root = getTargetParentFragment(EPGRootFragment.class);
                            // Navigation here runs only when the root arguments exist and
                            // showDetail is false; every bean whose categoryId equals the
                            // categoryId argument opens its VOD page.
                            if (root != null && root.getArguments() != null && !root.getArguments().getBoolean("showDetail")) {
                                for (EPGVodChannelResultBean bean : epgVodChannelResultBeans) {
                                    if (bean.getCategoryId().equals(root.getArguments().getString("categoryId"))) {
                                        ((EPGMainFragment) getParentFragment()).gotoEPGVodFragment(bean);
                                    }
                                }
                            }
                            // The raw data element is stored rather than the parsed beans, so
                            // cachedContent parses the server's JSON the same way this handler
                            // does.
                            Gson gson = new Gson();
                            JsonObject saveJson = new JsonObject();
                            saveJson.add("data", dataElem);
                            // The timestamp is written as a string; getAsLong in initNetWork
                            // parses it back to a long.
                            saveJson.addProperty("timestamp", timestamp+"");
                            URLContentCacheUtil.getInstance().put(CACHED_FILE, gson.toJson(saveJson));
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Errors are only logged; the grid keeps the cached data, if any.
                        W4Log.e(TAG, "getVodChannel error " + error.getMessage());
                        error.printStackTrace();

                    }
                }, true);

        Map<String, String> params = new HashMap<>();
        params.put("area", info.getArea());
        params.put("cp", info.getCp());
        // Sent only when the cache held a timestamp, so a request with no cache entry carries just
        // area and cp.
        if (timestamp != null) {
            params.put("timestamp", timestamp + "");
        }
        request.setParams(params);
        request.setAuthInfos();
        // Retry behaviour is shared through EPGUtils.retryPolicy.
        request.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onItemClick(EPGVodChannelResultBean item) {
        ((EPGMainFragment)getParentFragment()).gotoEPGVodFragment(item);
        // The analytics label joins the localized classify string and the category name with an
        // underscore.
        WiseTv4AnalyticsUtils.getInstance().iptvHomeClickEvent(WiseTVClientApp.getInstance().getString(R.string.classify)
                + "_" + item.getCategoryName());
    }

    @Override
    public void onOnlineLayoutClick() {
        ((EPGMainFragment)getParentFragment()).gotoEPGOnlineFragment();
        WiseTv4AnalyticsUtils.getInstance().iptvHomeClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_online_fragment_title));
    }

    @Override
    public void onSearchTvClick() {
        ((EPGMainFragment)getParentFragment()).gotoEPGSearchFragment();
        WiseTv4AnalyticsUtils.getInstance().iptvHomeClickEvent(WiseTVClientApp.getInstance().getString(R.string.search_hint));
    }

    @Override
    public void onFavBtnClick() {
        ((EPGMainFragment)getParentFragment()).gotoEPGFavFragment();
        WiseTv4AnalyticsUtils.getInstance().iptvHomeClickEvent(WiseTVClientApp.getInstance().getString(R.string.favrite));
    }

    @Override
    public void onHisBtnClick() {
        ((EPGMainFragment)getParentFragment()).gotoEPGHisFragment();
        WiseTv4AnalyticsUtils.getInstance().iptvHomeClickEvent(WiseTVClientApp.getInstance().getString(R.string.history));
    }
}
