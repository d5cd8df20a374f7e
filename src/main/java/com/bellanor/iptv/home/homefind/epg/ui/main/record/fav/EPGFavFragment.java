/*
 * Shows the favourites grid. When the view is created, it builds a three-column list inside a
 * pull-to-refresh layout and posts a request for the favourite programs. The response decides
 * whether the list or an empty placeholder is visible, and the refresh spinner is stopped on both
 * success and error. Pulling down repeats the same request through onRefresh, and tapping a cell
 * asks the enclosing EPGMainFragment to open that program's detail page.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.record.fav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.EPGMainFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.record.bean.EPGRecordBaseBean;
import com.bellanor.iptv.home.homefind.epg.ui.main.record.bean.EPGRecordBean;
import com.bellanor.iptv.home.homefind.epg.widget.MarginDecoration;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

public class EPGFavFragment extends EPGBaseFragment implements SwipeRefreshLayout.OnRefreshListener, EPGFavAdapter.OnItemClickListener {
    private static final String TAG = "EPGFavFragment";

    private View rootView;
    private com.bellanor.iptv.uiwidget.SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EPGFavAdapter adapter;
    private EmptyView mEmptyView;

    public EPGFavFragment() {
    }

    public static EPGFavFragment newInstance() {
        return new EPGFavFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_epgfav, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the request callbacks use the refresh layout, empty
        // view and adapter that it creates.
        initView();
        initNetWork();
    }

    private void initView() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mEmptyView = rootView.findViewById(R.id.vod_empty_fav);
        mEmptyView.setEmptyData(R.string.empty_text_fav, R.drawable.empty_image_fav);

        mRecyclerView = rootView.findViewById(R.id.epg_fav_recycler_view);
        mRecyclerView.addItemDecoration(new MarginDecoration(6));
        mRecyclerView.setHasFixedSize(true);
        // Three columns match the adapter's cell width of a third of the screen.
        GridLayoutManager layoutManager = new GridLayoutManager(WiseTVClientApp.getInstance().getMainActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new EPGFavAdapter();
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    private void initNetWork() {
        // The spinner is shown before every request, including one started by a pull, and each
        // callback path turns it off again.
        mSwipeRefreshLayout.setRefreshing(true);
        WTStringRequest mWTStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST, NodeJSUrlApi.URL_EPG_GET_FAV_PROGRAM(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.i(TAG, "EPGFavFragment getFavoriteList " + response);
                Gson mGson = new GsonBuilder().create();
                EPGRecordBaseBean bean = mGson.fromJson(response, EPGRecordBaseBean.class);

                // Only code 1 with at least one row shows the list. Code 1 with no rows and any
                // other code both show the empty placeholder; in those cases the adapter keeps its
                // previous rows, hidden behind the placeholder.
                if (bean.getCode() == 1) {
                    if (bean.getData().size() != 0) {
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        adapter.setData(bean.getData());
                    } else {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                mSwipeRefreshLayout.setRefreshing(false);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error is shown the same way as an empty result: the spinner
                // stops, the list is hidden and the placeholder appears.
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        });
        // The request identifies the bound TV box from the stored screen-switch info: company, box
        // id, area and cp. With no info stored, none of them is sent.
        BindResult info = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance().getApplicationContext());
        HashMap<String, String> params = new HashMap<>();
        if (info != null) {
            params.put("company", info.getCompany());
            params.put("tvBoxId", info.getUserId());
            params.put("area", info.getArea());
            params.put("cp", info.getCp());
        }
        // Params and auth info are attached before the request is added to the shared queue, which
        // then sends it.
        mWTStringRequest.setParams(params);
        mWTStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(mWTStringRequest);
    }

    @Override
    public void onRefresh() {
        initNetWork();
    }

    @Override
    public void onItemClick(EPGRecordBean bean) {

        // Type "0" opens the entry as "vod", and every other type opens it as "serial", including
        // the "" that getType returns for a missing value. The third argument is always passed
        // empty.
        getTargetParentFragment(EPGMainFragment.class).
                gotoEPGVodDetailFragment(bean.getId(), "0".equals(bean.getType())?"vod":"serial", "");
    }
}
