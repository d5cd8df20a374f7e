/*
 * Shows the list of activities, filled either from shake results passed in the arguments under
 * "list" or, when none are given, from a POST to the activity query service. The action bar is a
 * shared toolbar view, so its mode and title are set again each time the fragment is shown. One
 * ArrayList held in data is given to the adapter at once and filled in place by the response
 * callback. That callback then refreshes the rows and switches between the list and the empty
 * text. Tapping a thumbnail pushes a detail fragment through the parent fragment's manager.
 */
package com.bellanor.iptv.home.homefind.entertainment.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.entertainment.adapter.EntertainmentListAdapter;
import com.bellanor.iptv.home.homefind.entertainment.bean.EntertainmentBean;
import com.bellanor.iptv.home.homefind.entertainment.fragmentManager.EntertainmentFragmentManager;
import com.bellanor.iptv.home.homefind.entertainment.view.ActionBarEntertainment;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeResultBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntertainmentListFragment extends EntertainmentBaseFragment {

    private static String TAG = "EntertainmentListFragment";

    private View mView;
    private Activity mActivity;
    private ListView mListView;
    private EntertainmentListAdapter mAdapter;
    private ActionBarEntertainment mEnterActionBar;
    private TextView mEmptyText;
    private ArrayList<EntertainmentBean> data;
    private ArrayList<ShakeResultBean> shakeResultlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_entertainment_list_layout, null);
        // initActionBar must run before initView because it reads shakeResultlist from the
        // arguments, which initView uses to choose between local data and a request.
        initActionBar();
        initView();
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The toolbar view comes from a shared manager, so its mode is set again whenever this
            // fragment becomes visible.
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        // With arguments, the bar shows the detail mode and the activities title; without them, it
        // uses the default mode and the title is left as it is.
        if (getArguments() != null) {
            shakeResultlist = getArguments().getParcelableArrayList("list");
            mEnterActionBar = (ActionBarEntertainment) AppToolbarManager.getInstance
                    ().getCustomView();
            mEnterActionBar.setTitle(WiseTVClientApp.getInstance().getString(R.string.exciting_activities));
            mEnterActionBar.setMode(ActionBarEntertainment.EntertainmentMainActionBarEnum.ACTIONBAR_ENTERTAINMENT_MODE_DETAIL);
        } else {
            mEnterActionBar = (ActionBarEntertainment) AppToolbarManager.getInstance
                    ().getCustomView();
            mEnterActionBar.setMode(ActionBarEntertainment.EntertainmentMainActionBarEnum.ACTIONBAR_ENTERTAINMENT_MODE_DEFAULT);
        }
    }

    private void initView() {
        mListView = (ListView) mView.findViewById(R.id.entertainment_list_view);
        mEmptyText = (TextView) mView.findViewById(R.id.empty_text);
        mAdapter = new EntertainmentListAdapter(mActivity);
        mListView.setAdapter(mAdapter);

        //有摇一摇结果时直接使用，否则向服务器请求活动列表
        data = new ArrayList<>();
        // Each shake result becomes one bean with status "1", in the same order, so list positions
        // line up with shakeResultlist indices in switchToDetailFragment.
        if (shakeResultlist != null && shakeResultlist.size() > 0) {
            for (int i = 0; i < shakeResultlist.size(); i++) {
                EntertainmentBean bean = new EntertainmentBean();
                bean.setThumbnailUrl(shakeResultlist.get(i).getThumbnailUrl());
                bean.setTitle(shakeResultlist.get(i).getDescription());
                bean.setActivityUrl(shakeResultlist.get(i).getUrl());
                bean.setStatus("1");
                data.add(bean);
            }
        } else {
            sendRequest();
        }

        // In the request path, data is still empty here and the adapter holds the same list the
        // response will fill; in the shake path handleResponse is never called, so the list and
        // empty text keep their layout visibility.
        mAdapter.updateData(data);

        mAdapter.setEntertainmentListItemListener(new EntertainmentListAdapter.OnEntertainmentListItemListener() {
            @Override
            public void onImageClick(int position) {
                switchToDetailFragment(position);
            }
        });
    }

    private void sendRequest() {
        WTStringRequest queryActivityRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_QUERY_ACTIVITY(),  new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                W4Log.d(TAG, "queryActivity, Object : " + jsonObject);
                // A null body shows the empty text and leaves data untouched.
                if (jsonObject == null) {
                    mListView.setVisibility(View.GONE);
                    mEmptyText.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    JSONObject resultObject = new JSONObject(jsonObject);
                    String code = resultObject.getString("code");
                    Type type = new TypeToken<EntertainmentBean>() {
                    }.getType();
                    JSONArray activitiesArray = null;

                    // The array is read before the code is checked, so a reply without an
                    // activities array lands in the catch block and shows the empty text.
                    activitiesArray = resultObject.getJSONArray("activities");

                    // Beans are appended only for code "200"; any other code adds nothing and
                    // skips handleResponse, leaving the view as it was.
                    for (int i = 0; code.equals("200") && i < activitiesArray.length(); i++) {
                        EntertainmentBean bean = new GsonBuilder().create()
                                .fromJson(activitiesArray.get(i).toString(), type);
                        data.add(bean);
                    }

                    if (code.equals("200")) {
                        // The handler is bound to the looper of the thread running this callback,
                        // and the update runs on a later pass of that loop.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                handleResponse(data);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mListView.setVisibility(View.GONE);
                    mEmptyText.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e(TAG, "queryActivity error: " + volleyError);
                mListView.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }
        });

        // The request's body parameters are an empty map.
        Map<String, String> param = new HashMap<String, String>();
        queryActivityRequest.setParams(param);

        // 鉴权
        queryActivityRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(queryActivityRequest);
    }

    /**
     * An empty result shows the empty text instead of the list, and the adapter is updated either
     * way; for example, 3 parsed activities make the list visible with 3 rows.
     */
    private void handleResponse(ArrayList<EntertainmentBean> result) {
        if (result.size() == 0) {
            mListView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        }
        mAdapter.updateData(result);
    }


    private void switchToDetailFragment(int i) {
        // The parent fragment must be an EntertainmentMainFragment, since its manager is obtained
        // through a cast.
        EntertainmentFragmentManager mEntertainmentFragmentMgr = ((EntertainmentMainFragment) getParentFragment()).getEntertainmentFragmentManager();
        EntertainmentDetailFragment fragment = new EntertainmentDetailFragment();
        Bundle bundle = new Bundle();
        // Shake-based rows pass the original ShakeResultBean as a Parcelable, and server rows pass
        // the EntertainmentBean as a Serializable, both under the key "bean".
        if (shakeResultlist != null && shakeResultlist.size() > 0) {
            bundle.putParcelable("bean", shakeResultlist.get(i));
        } else {
            if (data != null && data.size() > 0) {
                bundle.putSerializable("bean", data.get(i));
            }
        }

        fragment.setArguments(bundle);
        mEntertainmentFragmentMgr.pushFragment(fragment);
    }
}
