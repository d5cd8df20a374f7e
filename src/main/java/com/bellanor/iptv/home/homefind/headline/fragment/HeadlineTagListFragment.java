/*
 * Shows the videos that carry one tag, with the tag given as a TagBean in the arguments. onCreate
 * reads the tag. onCreateView sets up a RecyclerView whose adapter shares mList, builds the action
 * bar with the tag title, and starts a POST asking for the tag's pvod content. A successful reply
 * refills mList and refreshes the adapter, and onDataChanged repeats the title and fetch for new
 * arguments. Tapping a row raises its play count and opens the related-content view in the
 * floating player.
 */
package com.bellanor.iptv.home.homefind.headline.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.headline.adapter.HeadlineTagListAdapter;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineVideoBean;
import com.bellanor.iptv.home.homefind.headline.view.HeadlineTagListActionBarManager;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineTagListFragment extends AbstractBaseFragment implements HeadlineTagListActionBarManager.ActionBarListener, HeadlineTagListAdapter.OnItemClickListener {
    private static String TAG = "HeadlineTagListFragment";
    private Activity activity;
    private View rootView;

    private RecyclerView mRecyclerView;
    private HeadlineTagListAdapter listAdapter;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private ArrayList<HeadlineVideoBean> mList = new ArrayList<>();

    private HeadlineTagListActionBarManager actionBarManager;

    private static final String TAG_BEAN = "TagBean";

    private TagBean mTagBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTagBean = (TagBean) getArguments().getSerializable(TAG_BEAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_headline_list_by_tag, container, false);

        initView();
        initActionBar();
        getData();

        return rootView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.paike_tag_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        listAdapter = new HeadlineTagListAdapter(activity, mList);
        mRecyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
        }
    }

    /**
     * Runs on first creation and each time the fragment is shown again. Each run builds a new
     * action bar manager, so the title and back listener are set afresh; the title is skipped when
     * no tag was passed.
     */
    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBarManager = new HeadlineTagListActionBarManager();
        actionBarManager.setListener(this);
        if (mTagBean != null)
            actionBarManager.setTitle(mTagBean.getTitle());
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a HomeActivity or this cast throws; activity is the Context for the
        // layout manager and adapter.
        this.activity = (HomeActivity) context;
        super.onAttach(context);
    }

    /**
     * Posts the tag title with types ["pvod"]; it expects mTagBean to be set, since its title is
     * read here.
     */
    private void getData() {
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_QUERY_CONTENT_BY_TAG(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "queryContentByTag, Object : " + response);
                if (response == null) return;
                try {
                    final JSONObject objData = new JSONObject(response);
                    String code = objData.getString("code");
                    // The code is compared as a string; any code other than "200" leaves the list
                    // as it was.
                    if (code.equals("200")) {

                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                Type listType = new TypeToken<ArrayList<HeadlineVideoBean>>() {
                                }.getType();
                                try {
                                    mList.clear();
                                    // The list is cleared before tagInfo.pvod is read, so if that
                                    // path is missing, the catch below refreshes an empty list;
                                    // otherwise the parsed HeadlineVideoBean entries replace the
                                    // old ones.
                                    mList.addAll((Collection) new GsonBuilder().create().fromJson(objData.getJSONObject("tagInfo").getJSONArray("pvod").toString(), listType));
                                    W4Log.e("quinn", "PaikeVodBeanList: " + mList.toString());
                                    listAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    W4Log.e(TAG, "queryContentByTag error: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e(TAG, "queryContentByTag error: " + volleyError);
            }
        });

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", mTagBean.getTitle());
        params.put("types", "[\"pvod\"]");
        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);

    }

    /**
     * Re-reads the TagBean from the arguments, keeping the old one if there are none, then sets
     * the title again and refetches; initActionBar must already have run so that actionBarManager
     * is set.
     */
    public void onDataChanged() {
        if (getArguments() != null) {
            mTagBean = (TagBean) getArguments().getSerializable(TAG_BEAN);
        }
        actionBarManager.setTitle(mTagBean.getTitle());
        getData();
    }

    /**
     * Returns true so the back press counts as handled after the base class has acted on it.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        return true;
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onItemClick(View view, int position) {
        HeadlineVideoBean videoBean = mList.get(position);
        // The play count is raised only locally, for example from 41 to 42, and notifyItemChanged
        // below redraws that row after the bean is opened at 16:9 in the drag layout.
        videoBean.setPlayNumber(videoBean.getPlayNumber() + 1);
        HeadlineRelatedContentFragment fragment = HeadlineRelatedContentFragment.getInstance(videoBean);
        HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._16_9, false, fragment);
        listAdapter.notifyItemChanged(position);
    }
}
