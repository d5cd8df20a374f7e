/*
 * Hosts the headline section and shows one of two child screens, a main list fragment or a
 * tag-selection fragment, by pushing it through a HeadlineFragmentManager. onCreateView builds the
 * manager, the handler, the toolbar and both child fragments. onViewCreated then reads the
 * isFromTag, categoryId and categoryName arguments. When opened from a tag, the main fragment is
 * given that category and shown at once. Otherwise a POST to the user-tags endpoint decides: a
 * reply with code 200 and a false result sends its tags to the tag fragment, and any other reply
 * or failure shows the main fragment.
 */
package com.bellanor.iptv.home.homefind.headline.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.headline.HeadlineFragmentManager;
import com.bellanor.iptv.home.homefind.headline.UrlApi;
import com.bellanor.iptv.home.homefind.headline.listener.OnHeadlineActionBarListener;
import com.bellanor.iptv.home.homefind.headline.view.ActionBarHeadlineMain;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadlineHomeFragment extends AbstractBaseFragment implements OnHeadlineActionBarListener {
    View mRootView;
    HeadlineFragmentManager mFragmentManager;
    HeadlineMainFragment mainFragment;
    HeadlineTagFragment tagFragment;
    ActionBarHeadlineMain mActionBarHeadlineMain;
    String TAG= "HeadlineHomeFragment";
    Handler mHandler;
    HomeActivity mActivity;
    private TextView mActionBarTitleTextView;
    private boolean isFromTag = false;
    private String mCategoryId;
    private String mCategoryName;
    public static HeadlineHomeFragment newInstance(){
        HeadlineHomeFragment fragment = new HeadlineHomeFragment();
        fragment.setChangeMode(1);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_headline_home,null);
        mFragmentManager = new HeadlineFragmentManager(this);
        mHandler = new Handler();
        // initActionBar relies on mActivity, which onAttach sets earlier because attaching comes
        // before onCreateView in the fragment lifecycle.
        initActionBar();
        initView();
        return mRootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments bundle must be present; a missing boolean key reads as false and missing
        // string keys read as null.
        isFromTag = getArguments().getBoolean("isFromTag");
        mCategoryId = getArguments().getString("categoryId");
        mCategoryName = getArguments().getString("categoryName");
        if(isFromTag){
            setActionBarTitleTextViewValue(mCategoryName);
            // mainFragment was built by initView during onCreateView, which runs before
            // onViewCreated, so it exists here.
            mainFragment.setFromTag(isFromTag,mCategoryId,mCategoryName);
            showHeadlineMainFragment();
        }else{
            checkIfNeedShowTagFragment();
        }
    }

    private void initView(){
        mainFragment = HeadlineMainFragment.newInstance();
        tagFragment = HeadlineTagFragment.newInstance();
    }

    @Override
    public void initActionBar() {
        AppToolbarManager.getInstance().initToolBar(mActivity, R.layout.action_bar_headline_main);
        mActionBarHeadlineMain = (ActionBarHeadlineMain) AppToolbarManager.getInstance().getCustomView();
        mActionBarHeadlineMain.setListener(this);
        mActionBarTitleTextView = (TextView) mActionBarHeadlineMain.findViewById(R.id.title_text);
    }

    /**
     * The argument is shown as literal text; the null check covers a toolbar layout in which
     * findViewById found no title view.
     */
    private void setActionBarTitleTextViewValue(String messageId) {
        if (mActionBarTitleTextView == null) {
            return;
        }
        mActionBarTitleTextView.setText(messageId);
    }
    @Override
    public void onAttach(Context context) {
        // Only a HomeActivity is kept; with any other host mActivity stays null.
        if(context instanceof HomeActivity){
            mActivity = (HomeActivity) context;
        }
        super.onAttach(context);
    }
    public void showHeadlineMainFragment(){
        // Posting defers the push to a later turn of the handler's looper rather than doing it
        // inside the caller's own step.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mFragmentManager.pushFragment(mainFragment);
            }
        });
    }
    public void showHeadlineTagFragment(final String[] tags){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A fresh bundle carries the tags each time, replacing any earlier arguments on
                // the reused tagFragment.
                Bundle bundle = new Bundle();
                bundle.putStringArray(HeadlineTagFragment.TAGS_KEY,tags);
                tagFragment.setArguments(bundle);
                mFragmentManager.pushFragment(tagFragment);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Always reports the back press as handled here, after the base handling has run.
        return true;
    }

    @Override
    public void onClickBack() {
        // The toolbar's back button goes through the same back handling as the device key.
        onBackPressed();
    }

    private void checkIfNeedShowTagFragment(){
        String udid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
        // userId stays empty for users without either login permission, so the server then
        // receives only a meaningful deviceId.
        String userId = "";
        UserPermissionManager manager = UserPermissionManager.getInstance();
        if((manager.isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN))||
                (manager.isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN))) {
            userId = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId();
        }

        W4Log.i(TAG, "checkIfNeedShowTagFragment, userId:" + userId);
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                UrlApi.URL_HEADLINE_GET_USER_TAGS(),new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                W4Log.d(TAG, "checkIfNeedShowTagFragment, Object : " + string);
                // A null body returns without pushing any child fragment.
                if (string == null) return;
                try {
                    JSONObject object = new JSONObject(string);
                    int resultCode = object.getInt("code");
                    // For example, {"code":200,"result":false,"tags":["a","b"]} builds a
                    // two-element array and opens the tag screen, while a true result or any other
                    // code opens the main screen.
                    if(resultCode == 200){
                        Boolean resultBoolean = object.getBoolean("result");
                        if(!resultBoolean) {
                            JSONArray jsonArray = object.getJSONArray("tags");
                            String[] tags = new String[jsonArray.length()];
                            for(int i=0;i<jsonArray.length();i++){
                                tags[i] = jsonArray.getString(i);
                            }
                            showHeadlineTagFragment(tags);
                        }else {
                            showHeadlineMainFragment();
                        }

                    }else {
                        showHeadlineMainFragment();
                    }
                } catch (Exception e) {
                    W4Log.e(TAG, "exception", e);
                    showHeadlineMainFragment();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "error: " + error);
                // Network and server errors also fall back to the main screen, so the section
                // always shows something after a failed request.
                showHeadlineMainFragment();
            }
        });
        // Params and auth details are attached before the request is queued, because the queue may
        // send it as soon as it is added.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("deviceId",udid);
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);

    }
}
