/*
 * Shows a vertical list of videos for one tag. onCreate reads a TagBean from the fragment
 * arguments. onCreateView builds the RecyclerView over mList, sets up the action bar and sends a
 * Volley POST with the tag title. On a "200" reply, the pvod array under tagInfo is parsed with
 * Gson into mList and the adapter is notified. Tapping a row increments that video's useTime
 * string, then opens a related-content fragment in the drag layout at 1:1 or 16:9. onDataChanged
 * re-reads the arguments and reloads.
 */
package com.bellanor.iptv.home.homepaike.paike.fragment;

import android.app.Activity;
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
import com.bellanor.iptv.home.homepaike.paike.PaikeListByTagActionBarManager;
import com.bellanor.iptv.home.homepaike.paike.adapter.PaikeListByTagAdapter;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaikeListByTagFragment extends AbstractBaseFragment implements PaikeListByTagActionBarManager.ActionBarListener, PaikeListByTagAdapter.OnItemClickListener {

    private static String TAG = "PaikeListByTagFragment";


    private static final String TAG_BEAN = "TagBean";

    private View rootView;
    private RecyclerView mRecyclerView;
    private PaikeListByTagAdapter mPaikeListByTagAdapter;
    /**
     * The adapter is built over this exact list instance. It must therefore be changed in place
     * with clear and addAll rather than reassigned, or the adapter keeps showing the old list.
     */
    private ArrayList<PaikeVodBean> mList = new ArrayList<>();
    /**
     * Set in onAttach, which runs before onCreateView, so initView gives the layout manager and
     * adapter a non-null context.
     */
    private Activity activity;
    private PaikeListByTagActionBarManager mPaikeActionBarManager;
    /**
     * Read from the "TagBean" argument. getData and onDataChanged read its title with no null
     * check.
     */
    private TagBean mTagBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mTagBean keeps its previous value, which is null on first creation.
        if (getArguments() != null) {
            mTagBean = (TagBean) getArguments().getSerializable(TAG_BEAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_paike_list_by_tag, container, false);
        // initView must run before getData, because the response callback calls
        // notifyDataSetChanged on the adapter that initView creates.
        initView();
        initActionBar();
        getData();
        return rootView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.paike_tag_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mPaikeListByTagAdapter = new PaikeListByTagAdapter(activity, mList);
        mRecyclerView.setAdapter(mPaikeListByTagAdapter);
        mPaikeListByTagAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The action bar is rebuilt each time the fragment becomes visible again. Nothing is done
        // when it is hidden.
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Each call creates a new manager and replaces the earlier one. onDataChanged sets the
        // title on whichever manager was made last.
        mPaikeActionBarManager = new PaikeListByTagActionBarManager();
        mPaikeActionBarManager.setPaikeActionBarListener(this);
        if (mTagBean != null) {
            mPaikeActionBarManager.setTitle(mTagBean.getTitle());
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void getData() {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_QUERY_CONTENT_BY_TAG(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "queryContentByTag, Object : " + response);
                // A null body is ignored and the list is left as it was.
                if (response == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the "code" key is absent, and the outer
                    // catch handles it. Any code other than "200" leaves mList unchanged.
                    if (jsonObject.getString("code").equals("200")) {
                        // Parsing and the list update are posted to a Handler on the thread
                        // running this callback, so they run as a later message on that thread.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The anonymous TypeToken subclass keeps the generic type
                                // ArrayList<PaikeVodBean>, which Gson needs because erasure would
                                // otherwise hide the element type.
                                Type listType = new TypeToken<ArrayList<PaikeVodBean>>() {
                                }.getType();
                                try {
                                    // The list is cleared before the lookups. If the tagInfo or
                                    // pvod lookup throws, the list stays empty and the catch still
                                    // notifies the adapter, so the old rows disappear.
                                    mList.clear();
                                    mList.addAll(new GsonBuilder().create().fromJson(jsonObject.getJSONObject("tagInfo").getJSONArray("pvod").toString(), listType));
                                    W4Log.e("tester", "PaikeVodBeanList: " + mList.toString());
                                    mPaikeListByTagAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    W4Log.e(TAG, "queryContentByTag error: " + e.getMessage());
                                    mPaikeListByTagAdapter.notifyDataSetChanged();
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
        // The body parameters are the tag title and "types" as JSON array text holding only
        // "pvod", for example title=news and types=["pvod"].
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("title", mTagBean.getTitle());
        hashMap.put("types", "[\"pvod\"]");
        request.setParams(hashMap);
        request.setAuthInfos();
        // The request is queued only after its parameters and auth info are set, so both go out
        // with it.
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Reloads for a new tag by re-reading the argument, retitling the latest action bar manager
     * and requesting again. mList is replaced only when the new reply arrives. This needs
     * onCreateView to have run first, so that mPaikeActionBarManager exists.
     */
    public void onDataChanged() {
        if (getArguments() != null) {
            mTagBean = (TagBean) getArguments().getSerializable(TAG_BEAN);
        }
        mPaikeActionBarManager.setTitle(mTagBean.getTitle());
        getData();
    }

    @Override
    public boolean onBackPressed() {
        // After the base handling, this returns true, reporting every back press as handled.
        super.onBackPressed();
        return true;
    }

    @Override
    public void onClickBack() {
        this.onBackPressed();
    }

    @Override
    public void onItemClick(View view, int position) {
        PaikeVodBean paikeVodBean = mList.get(position);
        String useTime = paikeVodBean.getUseTime();
        // useTime is a numeric string. A null or blank value is left alone, and any other value is
        // incremented, for example "41" becomes "42". The change is made only on this local bean.
        if (useTime != null && !useTime.trim().equals("")) {
            int useTimeInt = Integer.parseInt(useTime);
            paikeVodBean.setUseTime("" + (useTimeInt + 1));
        }
        PaikeRelatedContentFragment paikeRelatedContentFragment = PaikeRelatedContentFragment.newInstance(paikeVodBean);
        // Only a size of exactly "1" picks the square 1:1 player. A missing media item, a missing
        // size or any other value falls back to 16:9.
        if (paikeVodBean.getMediaItem() != null && paikeVodBean.getMediaItem().getSize() != null &&
                paikeVodBean.getMediaItem().getSize().equals("1")) {
            HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._1_1, false, paikeRelatedContentFragment);
        } else {
            HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._16_9, false, paikeRelatedContentFragment);
        }
        // Rebinds only the tapped row, so the changed useTime reaches its view without refreshing
        // the whole list.
        mPaikeListByTagAdapter.notifyItemChanged(position);
    }

}
