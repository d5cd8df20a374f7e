/*
 * Shows a full-screen dialog that lists the users returned for one user id, loaded with a POST
 * request through the app's shared Volley queue. newInstance stores the id in the arguments,
 * onCreate reads it back, and onCreateView sets up the header, list and refresh layout before
 * starting the first request. A successful response is read with org.json, its "charmList" array
 * is turned into beans with Gson, and those beans replace the adapter's data. Pull-to-refresh
 * sends the same request again. Tapping an entry opens an AttentionDialogFragment for that user.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.activity.WatchActivity;
import com.bellanor.iptv.home.homepaike.firstscene.adapter.ContributionListAdapter;
import com.bellanor.iptv.home.homepaike.firstscene.bean.ContributionUserBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionDialogFragment;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContributionListFragment extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "ContributionListFragmen";

    /**
     * Set in onAttach, so it is non-null by the time onCreateView builds the list.
     */
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private com.bellanor.iptv.uiwidget.SwipeRefreshLayout swipeRefreshLayout;
    private ContributionListAdapter adapter;
    /**
     * Read from the arguments in onCreate and sent as the request's "userId" parameter; stays null
     * if the fragment was created without arguments.
     */
    private String userId;
    /**
     * Hidden once a non-empty list arrives; nothing here makes it visible again.
     */
    private View emptyTipTv;

    public ContributionListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ContributionListFragment.
     */
    public static ContributionListFragment newInstance(String userId) {
        ContributionListFragment fragment = new ContributionListFragment();
        // Arguments are kept when the system recreates the fragment, unlike constructor fields,
        // which is why the id travels this way.
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has no title bar, and onStart stretches the window, so the dialog covers the
        // whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        if (getArguments() != null) {
            // The key must match the one written in newInstance.
            userId = (String) getArguments().get("userId");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog window exists by onStart, so the size is set here; without it the dialog
            // would wrap its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contribution_list, container, false);
        // initViews must run before getCharmList, which uses swipeRefreshLayout and adapter right
        // away.
        initActionBar();
        initViews();
        getCharmList();
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.contribution_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ContributionListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ContributionListAdapter.OnItemClickListener() {
            @Override
            public void onUserHeaderItemClick(ContributionUserBean contributionUserBean) {
                showDetailInfo(contributionUserBean);
            }
        });

        emptyTipTv = rootView.findViewById(R.id.contribution_list_empty_tip_tv);

        swipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView.findViewById(R.id.contribution_list_swipe_refresh_layout);
        // init() runs on the custom widget before the listener is attached.
        swipeRefreshLayout.init();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 设置action bar
     */
    private void initActionBar(){
        ((TextView)rootView.findViewById(R.id.title))
                .setText(WiseTVClientApp.getInstance().getString(R.string.contribution_list));

        ((MaterialMenuView)rootView.findViewById(R.id.img_Back)).setState(MaterialMenuDrawable.IconState.ARROW);
        rootView.findViewById(R.id.img_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void getCharmList() {

        // Both the success and the error callbacks turn the spinner off again.
        swipeRefreshLayout.setRefreshing(true);

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.getCharmListUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                W4Log.d(TAG, "response result : " +response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Type type = new TypeToken<List<ContributionUserBean>>() {
                    }.getType();
                    // A response whose code is anything other than "200" leaves the adapter and
                    // the empty tip unchanged.
                    if (jsonObject.getString("code").equals("200")) {
                        Gson gson = new GsonBuilder().create();

                        JSONArray jsonArray =  jsonObject.getJSONArray("charmList");
                        // The array is turned back into a string so Gson can map it with the
                        // List<ContributionUserBean> type token.
                        List<ContributionUserBean> contributionUserBeans = gson.fromJson(jsonArray.toString(), type);
                        adapter.setData(contributionUserBeans);
                        // An empty list keeps the empty tip visible; it is not shown again if a
                        // later refresh returns no entries.
                        if (contributionUserBeans.size() > 0) {
                            emptyTipTv.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException jse) {
                    // A missing "code" or "charmList" key lands here; the spinner is still stopped
                    // because the next statement is outside the try.
                    jse.printStackTrace();
                }

                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG,"getCharmList error: " + error);

                swipeRefreshLayout.setRefreshing(false);
            }
        });

        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("userId", userId);
        // The parameter map is attached before the request is queued; a null userId is put into
        // the map as it is.
        request.setParams(mParams);
        // Auth data is added after the parameters and before the request is queued.
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 显示关注窗口
     */
    private void showDetailInfo(ContributionUserBean contributionUserBean) {
        // The attention dialog is built from the static WatchActivity.sWatchActivity field rather
        // than from this fragment's context.
        AttentionDialogFragment attentionDialogFragment =
                AttentionDialogFragment.newInstance(WatchActivity.sWatchActivity);
        Bundle args = new Bundle();
        // Each tap builds a new dialog carrying the tapped user's id, nickname and thumbnail URL
        // under these keys.
        args.putString("attemtion_user_id", contributionUserBean.getId());
        args.putString("attention_user_name", contributionUserBean.getNick());
        args.putString("attention_user_image", contributionUserBean.getThumbnailUrl());
        args.putString("attention_entry_type", "entry-type-paike-online");
        attentionDialogFragment.setArguments(args);
        // Shown through this fragment's fragment manager, so it opens on top of the contribution
        // list, which stays open underneath.
        attentionDialogFragment.show(getFragmentManager(), "AttentionDialogFragment");
    }

    @Override
    public void onRefresh() {
        // Sends the same request again; a successful response replaces the adapter's data rather
        // than appending to it.
        getCharmList();
    }
}
