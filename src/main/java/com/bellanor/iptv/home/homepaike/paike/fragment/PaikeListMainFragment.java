/*
 * Shows short videos in a two-column staggered grid that loads page by page over HTTP, with a
 * header cell at index 0 that either opens a configured web page or starts the upload flow.
 * onCreateView builds the views, requests the header settings and the first page, and lays a
 * publish view over the list for uploads. getData and the scroll listener share page, total,
 * mIsPageChanged and mRequestSeq. A refresh resets the page and bumps the sequence so older
 * replies are dropped, and reaching the bottom asks for one more page until that reply lands.
 * Video clicks hand the list to a player, and the upload sheet's buttons lead to a media chooser,
 * the system camera or the uploaded-videos screen.
 */
package com.bellanor.iptv.home.homepaike.paike.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.apsara.alivclittlevideo.activity.PublishActivity;
import com.aliyun.apsara.alivclittlevideo.constants.LittleVideoParamConfig;
import com.aliyun.apsara.alivclittlevideo.net.HttpEngine;
import com.aliyun.apsara.alivclittlevideo.net.LittleHttpManager;
import com.aliyun.apsara.alivclittlevideo.net.data.LittleHttpResponse;
import com.aliyun.apsara.alivclittlevideo.view.MenuDialog;
import com.aliyun.apsara.alivclittlevideo.view.mine.AlivcLittleUserManager;
import com.aliyun.apsara.alivclittlevideo.view.publish.AlivcVideoPublishView;
import com.aliyun.apsara.alivclittlevideo.view.publish.OnAuthInfoExpiredListener;
import com.aliyun.apsara.alivclittlevideo.view.video.OnUploadCompleteListener;
import com.aliyun.svideo.common.utils.PermissionUtils;
import com.aliyun.svideo.editor.EditorMediaActivity;
import com.aliyun.svideo.editor.bean.AlivcEditInputParam;
import com.aliyun.svideo.recorder.activity.AlivcSvideoRecordActivity;
import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homepaike.ali.activity.ShortVideoPlayActivity;
import com.bellanor.iptv.home.homepaike.paike.adapter.PaikeListAdapter;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeSettingBean;
import com.bellanor.iptv.home.homepaike.paike.view.SpacesItemDecoration;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.PaikeListBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.view.PaikeUploadActionSheet;
import com.bellanor.iptv.home.homeuser.score.api.JsonUtils;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.mediachooser.activity.MediaChooserBucketActivity;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.jmolsmobile.landscapevideocapture.configuration.CaptureConfiguration;
import com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaikeListMainFragment extends AbstractHomeFragment implements SwipeRefreshLayout.OnRefreshListener, PaikeListAdapter.OnItemClickListener, View.OnClickListener, PublishActivity.OnPushButtonClickListener {
    private static String TAG = "PaikeListMainFragment";

    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private PaikeListAdapter mAdapter;
    private com.bellanor.iptv.uiwidget.SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list handed to the adapter. initView and each page-1 reply put an empty bean at
     * index 0 as a placeholder ahead of the videos, which is why video clicks pass position - 1.
     */
    private ArrayList<PaikeListBean.DataBean.VideoListBean> mList;
    private Activity mActivity;
    private View rootView;
    private DialogLogin dialogLogin;

    private static final String INTENT_PARAM_KEY_ENTRANCE = "entrance";
    /**
     * One-based page number sent with each list request. A refresh resets it to 1, the scroll
     * listener raises it, and a failed next-page request lowers it again.
     */
    private int page = 1;
    /**
     * Total taken from the latest successful list reply. The scroll listener stops asking for
     * pages once the adapter's last position is no longer below it.
     */
    private int total = 0;
    private long createdAt = 0;
    /**
     * Filled by each parsed settings reply and cleared by a settings request error. The header
     * click reads it to decide between the web page and the upload flow.
     */
    private PaikeSettingBean settingBean;
    /**
     * Set while a next-page request is in flight so repeated idle scroll events do not bump page
     * twice. A code "200" response or a request error clears it.
     */
    private boolean mIsPageChanged = false;
    /**
     * Bumped by each refresh so responses to requests sent before it are ignored.
     */
    private int mRequestSeq = 0;

    public static PaikeListMainFragment newInstance() {
        return new PaikeListMainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Posts the platform and app version to the settings endpoint and parses the reply into
     * PaikeSettingBean. The bean is stored even when its code is not "200", so the header click
     * can still read its URL. The adapter only receives the bean and redraws on "200".
     */
    private void getPaiKeQuanSetting() {
        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance(),Request.Method.POST,
                NodeJSUrlApi.URL_GET_PAIKEQUAN_SETTING(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String object) {
                        W4Log.d(TAG,"getPaiKeQuanSetting, Object : " + object);
                        // A null reply leaves any earlier settingBean in place.
                        if(null == object) {
                            return;
                        }
                        try {
                            Gson gson=new GsonBuilder().create();
                            settingBean=gson.fromJson(object, PaikeSettingBean.class);
                            if ("200".equals(settingBean.getCode())) {
                                mAdapter.setPaikeSettingBean(settingBean);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG,"getPaiKeQuanSetting error: " + error);
                // Clearing the bean makes a later header click skip the web page and go to the
                // login or upload path.
                settingBean = null;
            }
        });

        Map<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("version", WiseTVClientApp.getInstance().getAppVersion(false));
        stringRequest.setParams(map);
        stringRequest.setAuthInfos();

        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initView creates mAdapter, mList, mSwipeRefreshLayout and
        // mPaike_main_content, which the settings callback, getData and initUploadView all use.
        rootView = inflater.inflate(R.layout.fragment_paike_main, container, false);
        initActionBar();
        initView();
        getPaiKeQuanSetting();
        getData(true);

        initUploadView();
        // Registers this fragment as PublishActivity's static listener, so publish-button taps
        // arrive in pushButtonClick below.
        PublishActivity.setOnPushButtonClickListener(this);

        return rootView;
    }

    /**
     * Loads paikelist.json through JsonUtils and appends its videos and total as if a page had
     * arrived from the server.
     */
    private void testdata() {
        String result = JsonUtils.getStance(WiseTVClientApp.getInstance()).getJson("paikelist.json");
        Gson gson = new Gson();
        PaikeListBean bean = gson.fromJson(result, PaikeListBean.class);
        mList.addAll(bean.getData().getVideoList());
        mAdapter.setPaikeListBean(mList);
        total = bean.getData().getTotal();
        mAdapter.notifyDataSetChanged();
    }

    private FrameLayout mPaike_main_content;
    private void initView() {
        mPaike_main_content = (FrameLayout) rootView.findViewById(R.id.paike_main_content);
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView=(RecyclerView)rootView.findViewById(R.id.paike_list_view);

        // Two vertical spans. onScrolled reads exactly two entries from
        // findLastVisibleItemPositions, which matches this span count.
        mLayoutManager =new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        SpacesItemDecoration space =new SpacesItemDecoration(8);
        mRecyclerView.addItemDecoration(space);

        // The placeholder is added before the adapter exists, so the header cell shows before the
        // first reply arrives.
        mList = new ArrayList<>();
        mList.add(new PaikeListBean.DataBean.VideoListBean());
        // mActivity is set in onAttach, which runs before onCreateView, so the adapter gets a
        // non-null activity here.
        mAdapter=new PaikeListAdapter(mActivity,mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Furthest visible adapter position, updated on every scroll by onScrolled.
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A next page is requested when scrolling stops with the last item visible and the
                // last position is still below total. Because footViewExtraCount is 0, the test is
                // simply lastVisibleItem >= lastPosition. For example, with 11 adapter items and a
                // total of 25, lastPosition is 10 and 10 < 25, so page goes from 1 to 2.
                int lastPosition=mAdapter.getItemCount()-1;
                int footViewExtraCount = 0;
                if (lastPosition > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= lastPosition - footViewExtraCount && lastPosition < total) {
                    // Without this guard, every idle event at the bottom would raise page again
                    // before the reply arrives. The flag is set after getData returns, but the
                    // reply comes back later through the request queue, so it still finds the flag
                    // set.
                    if(!mIsPageChanged) {
                        page++;
                        getData(false);
                        mIsPageChanged = true;
                    }
                }
                Log.d(TAG, "onScrollStateChanged: ");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each span reports its own last visible position, and the larger of the two is
                // the furthest item on screen.
                int []into = mLayoutManager.findLastVisibleItemPositions(null);
                lastVisibleItem = Math.max(into[0],into[1]);

                Log.d(TAG, "onScrolled: ");
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // HomeActionBarManager is a shared singleton, so this fragment sets its mode and
        // highlights the third radio button whenever it is initialised or shown again.
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
        HomeActionBarManager.getInstance().highLightThirdRadioButton();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible, so the action bar is set up again after
        // another fragment has been shown.
        if(!hidden) {
            initActionBar();
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onRefresh() {
        // getData turns the spinner on, and the delayed task turns it off after 500 ms even if the
        // reply is still pending. The reply handler also turns it off when the reply arrives.
        getData(true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        },500);
    }

    /**
     * Sends one list request for the current page with a limit of 10. On a "200" reply it clears
     * the list when refreshing, puts the header placeholder back for page 1, appends the videos,
     * updates total, refreshes the adapter and releases the load-more guard.
     */
    private void getData(final boolean isfresh) {
        // The spinner is shown for next-page loads as well as refreshes.
        mSwipeRefreshLayout.setRefreshing(true);
        if(isfresh == true) {
            page = 1;
        }
        // A refresh takes a new sequence number, while a next-page request reuses the current one.
        // For example, a page-3 request sent with seq 4 is ignored once a refresh has moved
        // mRequestSeq to 5.
        final int seq = isfresh ? ++mRequestSeq : mRequestSeq;
        String url = NodeJSUrlApi.URL_REQUEST_PAIKE_ALL_DATA();
        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        W4Log.d(TAG, "queryPVODSquare, Object : " + response);
                        // A stale reply leaves the spinner, the list and mIsPageChanged alone. The
                        // newer request's own handlers settle them.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (null == response) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without "code" throws JSONException, which the catch below
                            // handles, leaving the list unchanged.
                            String code = jsonObject.getString("code");
                            if (TextUtils.equals(code, "200")) {
                                // A refresh replaces the list instead of appending to it.
                                if(isfresh == true) {
                                    mList.clear();
                                }
                                // After a refresh has cleared the list, this puts the header
                                // placeholder back at index 0.
                                if (page == 1) {
                                    mList.add(new PaikeListBean.DataBean.VideoListBean());
                                }
                                Gson gson = new Gson();
                                // The same text is parsed a second time, now into the typed bean,
                                // to read the video list and total.
                                PaikeListBean bean = gson.fromJson(response, PaikeListBean.class);

                                mList.addAll(bean.getData().getVideoList());
                                mAdapter.setPaikeListBean(mList);
                                total = bean.getData().getTotal();
                                mAdapter.notifyDataSetChanged();
                                // Releasing the guard lets the next idle scroll at the bottom
                                // request the following page.
                                mIsPageChanged = false;
                                Log.d(TAG, "onResponse: total " + total);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "queryPVODSquare error: " + error);
                if (seq != mRequestSeq) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // Undoes the page bump from the scroll listener so the next attempt asks for the
                // same page. For example, if page 3 fails, page goes back to 2 and the next idle
                // event at the bottom raises it to 3 again.
                if (!isfresh && mIsPageChanged) {
                    page--;
                }
                mIsPageChanged = false;
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        // The page is sent as a string together with a fixed page size of 10.
        params.put("page", page + "");
        params.put("limit", "10");
        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }
    /**
     * Bundle keys for ShortVideoPlayActivity. The bundle is nested inside the intent under
     * KEY_VIDEO_DETAIL_DATA.
     */
    public static final String KEY_CLICK_POSTION = "clickIndex";
    public static final String KEY_PAGE_INDEX = "pageIndex";
    public static final String KEY_VIDEODE_ALIPLAY_DATA ="listbean";
    public static final String KEY_VIDEO_DETAIL_DATA = "bundleData";
    @Override
    public void ItemClickListener(int itemType, int position) {
        // A header click opens the configured web page when settingBean has a non-empty URL.
        // Otherwise it shows the upload sheet, after a login dialog if nobody is logged in. Any
        // other item opens the player.
        if(itemType == PaikeListAdapter.TYPE_HEADER) {
            if(settingBean!=null && !StringUtils.isEmpty(settingBean.getHeaderWebUrl())) {
                switchToWebDetail(settingBean.getHeaderWebUrl(),settingBean.getHeaderTitle());
            } else {
                if(isLogin()) {
                    showPopMenu();
                    WiseTv4AnalyticsUtils.getInstance().shootOffUploadTrigger();
                } else {
                    showLoginDialog();
                    // The listener must be attached after showLoginDialog, because setListener
                    // only works on a dialog that already exists, and showLoginDialog creates it
                    // on first use.
                    setListener(new DialogLogin.LoginListenerResult(){
                        @Override
                        public void loginSuccess() {
                            showPopMenu();
                            WiseTv4AnalyticsUtils.getInstance().shootOffUploadTrigger();
                        }

                        @Override
                        public void loginFailed() {

                        }
                    });
                }
            }
        } else {
            Intent intent = new Intent(getContext(), ShortVideoPlayActivity.class);
            Bundle bundle = new Bundle();
            // position - 1 removes the header cell's offset. The whole mList, placeholder
            // included, is sent with the current page number.
            bundle.putInt(KEY_CLICK_POSTION,position - 1);
            bundle.putInt(KEY_PAGE_INDEX,page);
            bundle.putSerializable(KEY_VIDEODE_ALIPLAY_DATA,mList);
            intent.putExtra(KEY_VIDEO_DETAIL_DATA,bundle);
            startActivity(intent);
        }

    }
    @Override
    public boolean isLogin() {
        // Counts as logged in only when a stored UserInfo exists and reports itself logged in.
        UserInfo userinfo = PreferencesUtils.getUserInfo(getActivity());
        return (null != userinfo) && userinfo.isLogIn();
    }
    public void showLoginDialog() {
        if(null == dialogLogin) {
            dialogLogin = new DialogLogin(getContext());
        }
        dialogLogin.show();
    }
    /**
     * Does nothing when no dialog has been created yet.
     */
    public void setListener(DialogLogin.LoginListenerResult listener){
        if(null != dialogLogin){
            dialogLogin.setOnLoginListenerResult(listener);
        }
    }

    /**
     * Request code used when asking for the editor's storage permissions.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    private AlivcVideoPublishView mAlivcVideoPublishView;
    private MenuDialog mMenuDialog;
    // external storage permissions needed by the editor
    String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Lays an AlivcVideoPublishView over the whole content frame. When upload credentials expire,
     * it fetches new image or video credentials through LittleHttpManager and hands them back to
     * the view. Failed refreshes are ignored.
     */
    private void initUploadView() {
        //选中的时候把上传框加上
        mAlivcVideoPublishView = new AlivcVideoPublishView(getActivity());
        mAlivcVideoPublishView.setOnAuthInfoExpiredListener(new OnAuthInfoExpiredListener() {
            @Override
            public void onImageAuthInfoExpired() {

                LittleHttpManager.getInstance().requestImageUploadAuth(new HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittleImageUploadAuthResponse>() {
                    @Override
                    public void onResponse(boolean result, String message, LittleHttpResponse.LittleImageUploadAuthResponse littleImageUploadAuthResponse) {
                        if (result) {
                            if (mAlivcVideoPublishView != null) {
                                mAlivcVideoPublishView.refreshImageUploadAuthInfo(littleImageUploadAuthResponse.data.getImageId(),
                                        littleImageUploadAuthResponse.data.getImageURL(),
                                        littleImageUploadAuthResponse.data.getUploadAddress(),
                                        littleImageUploadAuthResponse.data.getUploadAuth());

                            }
                        }

                    }
                });
            }

            @Override
            public void onVideoAuthInfoExpired(String videoID) {

                LittleHttpManager.getInstance().refreshVideoUploadAuth(videoID, new HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittleVideoUploadAuthResponse>() {
                    @Override
                    public void onResponse(boolean result, String message, LittleHttpResponse.LittleVideoUploadAuthResponse littleVideoUploadAuthResponse) {
                        if (result) {
                            if (mAlivcVideoPublishView != null) {
                                mAlivcVideoPublishView.refreshVideoAuth(littleVideoUploadAuthResponse.data.getUploadAddress(),
                                        littleVideoUploadAuthResponse.data.getUploadAuth());
                            }
                        }
                    }
                });
            }
        });
        // The completion listener holds the activity only through a weak reference.
        mAlivcVideoPublishView.setOnUploadCompleteListener(new MyUploadCompleteListener(getActivity()));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is added after the list in the same frame, so it is drawn above the list.
        mPaike_main_content.addView(mAlivcVideoPublishView, params);
    }

    /**
     * Builds the editor/recorder menu. Both choices are ignored while a publish is in progress and
     * need API level 18 or higher.
     */
    private void initMenuDialog() {

        mMenuDialog = new MenuDialog(getActivity());
        mMenuDialog.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {
            @Override
            public void onEditroClick() {
                if (mAlivcVideoPublishView != null && mAlivcVideoPublishView.isPublishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    jumpToEditor();
                }
            }

            @Override
            public void onRecorderClick() {

                if (mAlivcVideoPublishView != null && mAlivcVideoPublishView.isPublishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    jumpToRecorder();
                }
            }
        });
    }


    /**
     * 跳转到编辑界面,权限检查，没有的话进行权限申请
     */
    private void jumpToEditor() {
        // When the storage permissions are missing, this call only requests them and does not open
        // the editor.
        if (!PermissionUtils.checkPermissionsGroup(getActivity(), permission)) {
            PermissionUtils.requestPermissions(getActivity(), permission, PERMISSION_REQUEST_CODE);
        } else {
            AlivcEditInputParam alivcEditInputParam = new AlivcEditInputParam.Builder()
                    .setRatio(3)
                    .setScaleMode(LittleVideoParamConfig.Editor.VIDEO_SCALE)
                    .setVideoQuality(LittleVideoParamConfig.Editor.VIDEO_QUALITY)
                    .setFrameRate(25)
                    .setGop(125).build();
            EditorMediaActivity.startImport(getActivity(), alivcEditInputParam);
        }
    }

    /**
     * 跳转录制
     */
    private void jumpToRecorder() {
        // Fixed recording parameters built with the recorder's builder and passed to
        // AlivcSvideoRecordActivity.
        AlivcRecordInputParam recordInputParam = new AlivcRecordInputParam.Builder()
                .setResolutionMode(3)
                .setRatioMode(2)
                .setMaxDuration(15000)
                .setMinDuration(2000)
                .setVideoQuality(LittleVideoParamConfig.Recorder.VIDEO_QUALITY)
                .setGop(5)
                .setVideoCodec(LittleVideoParamConfig.Recorder.VIDEO_CODEC).build();
        AlivcSvideoRecordActivity.startRecord(getActivity(), recordInputParam);

    }

    /**
     * 上传完成回调监听
     */
    private static class MyUploadCompleteListener implements OnUploadCompleteListener {

        /**
         * Weak reference so the pending upload does not keep the activity alive.
         */
        WeakReference<Activity> weakReference;

        MyUploadCompleteListener(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(String videoID, String title, String coverUrl) {

            // Checks the reference field itself; the activity it points to may still be gone.
            if (weakReference == null) {
                return;
            }
            final Activity activity = weakReference.get();
            // Once the activity is gone, the application context serves the user lookup, so the
            // finished upload is still published.
            LittleHttpManager.getInstance().videoPublish(AlivcLittleUserManager.getInstance().getUserInfo(activity != null ? activity : WiseTVClientApp.getInstance()).getToken(),
                    videoID, title, "", coverUrl, "", 0.0F, 0L, 0, "", new HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittlePublishResponse>() {
                        @Override
                        public void onResponse(boolean result, String message, LittleHttpResponse.LittlePublishResponse littlePublishResponse) {
                        }
                    });

        }

        @Override
        public void onFailure(String videoID, String message) {

            if (weakReference == null) {
                return;
            }
            final Activity activity = weakReference.get();

        }
    }

    @Override
    public void onLeftBtnClick() {
        
    }

    /**
     * The action bar's right button opens the upload sheet once the permission gate allows it.
     */
    @Override
    public void onRightBtnClick() {
        showUploadPopup();
    }

    @Override
    public void onFirstRadioClick() {

    }

    @Override
    public void onSecondRadioClick() {

    }

    @Override
    public void onThirdRadioClick() {

    }

    private void switchToWebDetail(String url, String title) {
        // Navigates only when the host is HomeActivity; otherwise the header click does nothing.
        if(mActivity instanceof  HomeActivity) {
            ((HomeActivity) mActivity).switchToWebDetail(url,title);
        }
    }

    private void showUploadPopup() {
        // The upload sheet opens only when UserPermissionManager grants the phone-login permission
        // for this request.
        if(UserPermissionManager.getInstance().getUserPermission(mActivity, UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN,0x1b)) {
            showPopMenu();
            WiseTv4AnalyticsUtils.getInstance().shootOffUploadTrigger();
        }
    }
    private void dismissPopMenu() {
        PaikeUploadActionSheet.dismissSheet();
    }
    public void showPopMenu() {
        // Passing this fragment as the click listener routes the sheet's buttons to onClick below.
        PaikeUploadActionSheet.showSheet(mActivity,this,true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handles the upload sheet's buttons: cancel, pick from the phone, record with the camera,
        // or view uploaded videos.
        switch (id) {
            case R.id.paike_cancel:
                dismissPopMenu();
                break;
            case R.id.paike_selected_from_phone:
                dismissPopMenu();
                Intent mIntent = new Intent(WiseTVClientApp.getInstance().getMainActivity(), MediaChooserBucketActivity.class);
                // Started on the host activity, so request code 19 comes back to the activity's
                // onActivityResult, not to this fragment.
                mActivity.startActivityForResult(mIntent, 19);

                break;
            case R.id.paike_shoot_short_video:
                // The sheet closes and recording starts only when the camera permission is
                // granted; on denial the sheet stays open and a toast appears.
                RxPermissions tmpRxPermissions = new RxPermissions(this);
                tmpRxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    dismissPopMenu();
                                    recordVideo();
                                } else {
                                    ToastUtil.showMsg("请赋予相关必要权限");
                                }
                            }
                        });
                break;
            case R.id.paike_view_uploaded_video:
                ((HomeActivity)mActivity).showUploadPaikeFragment();
                dismissPopMenu();
                break;
        }
    }

    /**
     * Opens the system camera for video with EXTRA_VIDEO_QUALITY 1 and a 60-second
     * EXTRA_DURATION_LIMIT. The result for request code 18 goes to the host activity.
     */
    private void recordVideo() {
        // 启动系统录像
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);// 60秒

        mActivity.startActivityForResult(intent, 18);
    }

    private CaptureConfiguration createCaptureConfiguration() {
        // Builds a fixed 720p, medium-quality capture configuration.
        PredefinedCaptureConfigurations.CaptureResolution captureResolution = PredefinedCaptureConfigurations.CaptureResolution.RES_720P;
        PredefinedCaptureConfigurations.CaptureQuality captureQuality = PredefinedCaptureConfigurations.CaptureQuality.MEDIUM;

        final int maxDuration = -1;

        final int requestedOrientation = -1;
        return new CaptureConfiguration(captureResolution, captureQuality, maxDuration, requestedOrientation);
    }

    /**
     * Reopens the upload sheet; this is a public entry point the host can call after an activity
     * result.
     */
    public void onActivityResultForPaikeListMainFragment() {
        showPopMenu();
    }

    /**
     * 录制并发布视频点击后回调
     * @param title
     * @param description
     * @param pushVideoConfigPath
     * @param thumbnailPath
     */
    @Override
    public void pushButtonClick(String title, String description, String pushVideoConfigPath, String thumbnailPath) {
        // Publish taps from PublishActivity are only logged here.
        Log.d(TAG, "pushButtonClick:  点击了发布按钮对应的title==》 " + title + " pushVideoConfigPath " + pushVideoConfigPath + " mThumbnailPath  " + thumbnailPath+" 视频描述 "+description);
    }

}
