/*
 * Manages a user's short-video uploads on one screen: a list of local uploads in progress and a
 * paged list of videos already on the server. The upload layout opens an action sheet whose camera
 * or phone-picker choice starts an activity, and its result is turned into a file path that opens
 * a detail fragment. upLoadALi then requests an upload address and auth from the server, builds a
 * VOD upload client, adds a progress row and starts the upload. Upload callbacks update that row
 * and post to mHandler, which refreshes views on the main looper. The two backing lists, total,
 * page and mIsPageChanged are shared by the adapters, the load-more check and the delete requests.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.ali.bean.ItemInfo;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.adapter.NotUploadedRecyclerViewAdapter;
import com.bellanor.iptv.home.homepaike.uploadPaike.adapter.UploadedRecyclerViewAdapter;
import com.bellanor.iptv.home.homepaike.uploadPaike.ali.bean.AliUploadAddressAndAuth;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.PaikeListBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.manager.UploadPaikeActionBarManager;
import com.bellanor.iptv.home.homepaike.uploadPaike.utils.FileUtils;
import com.bellanor.iptv.home.homepaike.uploadPaike.view.FullyLinearLayoutManager;
import com.bellanor.iptv.home.homepaike.uploadPaike.view.PaikeUploadActionSheet;
import com.bellanor.iptv.mediachooser.activity.MediaChooserBucketActivity;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.jmolsmobile.landscapevideocapture.VideoCaptureActivity;
import com.jmolsmobile.landscapevideocapture.configuration.CaptureConfiguration;
import com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPaikeListFragment extends UploadPaikeBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, NotUploadedRecyclerViewAdapter.OnDeleteItemListener,NotUploadedRecyclerViewAdapter.OnImageClickListener, UploadedRecyclerViewAdapter.OnDeleteItemListener, UploadedRecyclerViewAdapter.OnItemClickListener {

    /**
     * Path or name of the last captured or picked video, set by onActivityResultForFragment; null
     * means there is nothing to open.
     */
    String mFileName = null;
    /**
     * Text describing the last capture outcome, set alongside mFileName.
     */
    String statusMessage = null;
    Bitmap bmp = null;
    private static String TAG = "UploadPaikeListFragment";
    private View rootView;
    private RecyclerView mNotUploadRecyclerView;
    private NotUploadedRecyclerViewAdapter notUploadedRecyclerViewAdapter;
    private UploadPaikeActionBarManager mPaikeActionBarManager;
    private Activity mActivity;
    /**
     * Server page number sent with the list request; a refresh resets it to 1 and each load-more
     * adds one before the request.
     */
    private int page = 0;
    private UploadedRecyclerViewAdapter uploadedRecyclerViewAdapter;
    private ScrollView mScrollView;
    /**
     * Set while a load-more page is in flight so further touches don't request the same page
     * again; only a response with code "200" clears it.
     */
    private boolean mIsPageChanged = false;
    /**
     * Server-reported count of uploaded videos, compared with the adapter's item count to decide
     * whether more pages exist; the delete methods lower it before sending.
     */
    private int total = 0;  //上传成功视频的总数
    private EmptyView emptyView;
    private TextView paikeNotUploadListTv;
    private TextView paikeUploadedListTv;

    /**
     * Latest upload address and auth from the server, handed to the uploader in onUploadStarted.
     */
    private String mUploadAddress;
    private String mUploadAuth;
    /**
     * The file whose upload token expired; when the auth response arrives for this same object,
     * the existing uploader resumes instead of a new one being built.
     */
    private UploadFileInfo mAuthRefreshInfo;
    /**
     * Backing lists handed to the adapters; the init methods replace them with new empty lists,
     * which drops every earlier entry.
     */
    private ArrayList<PaikeListBean.DataBean.VideoListBean> mUploadedBeanList;
    private ArrayList<ItemInfo> mNotUploadedBeanList;

    /**
     * Replaced by a new client on each initALiUpload call, so callbacks and message 1911 act on
     * the most recent one.
     */
    private VODUploadClient mUploader;
    /**
     * Passed to setRecordUploadProgressEnabled when each uploader is created.
     */
    public static boolean VOD_RECORD_UPLOAD_PROGRESS_ENABLED = true;
    /**
     * Bound to the main looper so upload callbacks can update views through it; the three codes
     * are distinct, so at most one branch runs per message.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Starts the current uploader, if one has been created.
            if (msg.what == 1911) {
                if (mUploader != null)
                    mUploader.start();
            }if (msg.what==1913){   //上传的相关更新
                // Posted by onUploadProgress after a row's size, progress and status change.
                if (mNotUploadedBeanList!=null&&mNotUploadedBeanList.size()>0) notUploadedRecyclerViewAdapter.notifyDataSetChanged();
            }if(msg.what==2176){
                // Posted by onUploadSucceed after the row is removed; reloads the uploaded list
                // from page 1 so the finished video shows up there.
                notUploadedRecyclerViewAdapter.notifyDataSetChanged();
                getNetWorkData(true);
            }
        }
    };


    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static UploadPaikeListFragment newInstance() {
        UploadPaikeListFragment mFragment = new UploadPaikeListFragment();
        Bundle mBundle = new Bundle();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_paike_list, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: initViews creates the lists and the empty view that getData clears
        // and checks.
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        initViews();
        getData();
    }

    /**
     * The empty view and both list headers start hidden until showEmptyBg decides from the list
     * sizes.
     */
    private void initViews() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        rootView.findViewById(R.id.paike_upload_layout).setOnClickListener(this);
        emptyView = rootView.findViewById(R.id.empty_upload);
        emptyView.setEmptyData(R.string.empty_text_upload, R.drawable.empty_image_upload);
        paikeNotUploadListTv = rootView.findViewById(R.id.paike_not_upload_list_tv);
        paikeUploadedListTv = rootView.findViewById(R.id.paike_uploaded_list_tv);
        // mScrollView must be found before initUploadedListView, which attaches the load-more
        // touch listener to it.
        mScrollView = rootView.findViewById(R.id.scroll_view);
        emptyView.setVisibility(View.GONE);
        paikeNotUploadListTv.setVisibility(View.GONE);
        paikeUploadedListTv.setVisibility(View.GONE);

        initNotUploadedListView();
        initUploadedListView();
    }

    /**
     * Swaps in new empty lists and adapters for both sections; used when the user changes.
     */
    private void resetListViews() {
        initNotUploadedListView();
        initUploadedListView();
    }

    /**
     * Each call builds a fresh list and adapter, and this fragment becomes the adapter's delete
     * and image-click listener.
     */
    public void initNotUploadedListView() {
        mNotUploadedBeanList = new ArrayList<>();
        mNotUploadRecyclerView = (RecyclerView) rootView.findViewById(R.id.paike_not_upload_list);
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(mActivity);
        fullyLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mNotUploadRecyclerView.setLayoutManager(fullyLinearLayoutManager);
        notUploadedRecyclerViewAdapter = new NotUploadedRecyclerViewAdapter(mActivity, mNotUploadedBeanList);
        mNotUploadRecyclerView.setAdapter(notUploadedRecyclerViewAdapter);
        notUploadedRecyclerViewAdapter.setOnImageClickListener(this);
        notUploadedRecyclerViewAdapter.setOnDeleteItemListener(this);
    }

    public void initUploadedListView() {
        mUploadedBeanList = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.paike_uploaded_list);
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(mActivity);
        fullyLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(fullyLinearLayoutManager);
        uploadedRecyclerViewAdapter = new UploadedRecyclerViewAdapter(mActivity, mUploadedBeanList);
        recyclerView.setAdapter(uploadedRecyclerViewAdapter);
        uploadedRecyclerViewAdapter.setOnDeleteItemListener(this);
        uploadedRecyclerViewAdapter.setOnItemClickListener(this);
        // Load-more runs on finger-up when three conditions hold: the content's measured height is
        // at most scrollY plus the view height (bottom reached), fewer items are shown than total,
        // and no page is in flight. With total 85 and a limit of 40, pages 2 and 3 raise the count
        // to 80 and then 85, after which 85 < 85 fails and paging stops. Returning false lets the
        // scroll view still handle the touch.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "onTouch: ");
                //如果是抬起动作，则进行后续操作
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //判断滑动到底部
                    if ((mScrollView.getChildAt(0).getMeasuredHeight() <= mScrollView.getScrollY() + mScrollView.getHeight())
                            && uploadedRecyclerViewAdapter.getItemCount() < total && !(mIsPageChanged)) {
                        mIsPageChanged = true;
                        page++;
                        getNetWorkData(false);
                    }
                    Log.d(TAG, "onTouch:  up ");
                }
                return false;
            }
        });
    }

    /**
     * Each time the fragment is shown again, the action bar mode is reapplied and the uploaded
     * list reloads from page 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
            getNetWorkData(true);
        }
    }

    /**
     * The manager comes from getInstance, so its mode and listener are set again on each call
     * rather than assumed to still hold.
     */
    @Override
    public void initActionBar() {
        super.initActionBar();
        mPaikeActionBarManager = UploadPaikeActionBarManager.getInstance();
        mPaikeActionBarManager.setMode(UploadPaikeActionBarManager.PaikeActionBarEnum.ACTIONBAR_PAIKE_MODE_MAIN);
        mPaikeActionBarManager.show();
        mPaikeActionBarManager.updateView();
        mPaikeActionBarManager.setPaikeActionBarListener(this);
    }


    /**
     * Handles the action sheet's buttons and the upload layout.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.paike_shoot_short_video:
                // The camera permission is requested first; only when it is granted is the sheet
                // closed and the system video capture started with request code 18, quality 1 and
                // a 60-second limit.
                RxPermissions rxPermissions = new RxPermissions(this);

                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    dismissPopMenu();
                                    Intent mIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    mIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                                    mActivity.startActivityForResult(mIntent, 18);
                                } else {
                                    ToastUtil.showMsg("请赋予相关必要权限");
                                }
                            }
                        });


                break;
            case R.id.paike_selected_from_phone:
                dismissPopMenu();
                // The phone picker uses request code 15; its result is resolved from the returned
                // URI.
                Intent intent = new Intent(WiseTVClientApp.getInstance().getMainActivity(), MediaChooserBucketActivity.class);
                mActivity.startActivityForResult(intent, 15);

                break;
            case R.id.paike_cancel:
                dismissPopMenu();
                break;
            case R.id.paike_upload_layout:
                showPopMenu();
                // Opening the sheet also leaves list edit mode.
                mPaikeActionBarManager.resetEditState(); //重置编辑状态
                WiseTv4AnalyticsUtils.getInstance().shootOffUploadTrigger();
                break;

        }
    }

    /**
     * Starts the library's capture screen with request code 14 and a timestamped .mp4 name under
     * the same extra key that onActivityResultForFragment reads back.
     */
    private void recordVideo() {
        Intent mIntent = new Intent(WiseTVClientApp.getInstance().getMainActivity(), VideoCaptureActivity.class);
        mIntent.putExtra("com.jmolsmobile.extracaptureconfiguration", createCaptureConfiguration());
        mIntent.putExtra("com.jmolsmobile.extraoutputfilename", "WiseTV" + System.currentTimeMillis() + ".mp4");
        mActivity.startActivityForResult(mIntent, 14);
    }


    /**
     * Builds a 720p, medium-quality capture setup for recordVideo.
     */
    private CaptureConfiguration createCaptureConfiguration() {
        PredefinedCaptureConfigurations.CaptureResolution mResolution = PredefinedCaptureConfigurations.CaptureResolution.RES_720P;
        PredefinedCaptureConfigurations.CaptureQuality mQuality = PredefinedCaptureConfigurations.CaptureQuality.MEDIUM;
        return new CaptureConfiguration(mResolution, mQuality, -1, -1);
    }


    /**
     * @return true 回退键只做退出编辑模式的操作，但不退出Fragment  false 则对当前Fragment做退出操作
     */
    public boolean backPressed() {
        // resetEditState decides first: when it returns false, back leaves the fragment; otherwise
        // the answer is whether an open sheet was dismissed.
        if (!mPaikeActionBarManager.resetEditState()) {
            return false;
        }
        return PaikeUploadActionSheet.dismissSheet();
    }

    private void dismissPopMenu() {
        PaikeUploadActionSheet.dismissSheet();
    }

    private void showPopMenu() {
        PaikeUploadActionSheet.showSheet(mActivity, this, false);
    }

    @Override
    public void onActivityResultForFragment(int requestCode, int resultCode, Intent data) {
        // A result with no intent, such as a capture cancelled without data, ends here with
        // mFileName unchanged.
        if (data == null)
            return;
        // 14 and 18 come from capture screens. 14 carries the file name as an extra and 18 returns
        // a URI that is resolved to a path. Every other
        // code is treated as a pick result, and the path is resolved from the returned URI.
        if (requestCode == 14 || requestCode == 18) {
            if (resultCode == Activity.RESULT_OK) {
                mFileName = requestCode == 18 ? FileUtils.GetPath(data.getData(), WiseTVClientApp.getInstance().getMainActivity()) : data.getStringExtra("com.jmolsmobile.extraoutputfilename");
                statusMessage = "Succeeded : " + mFileName;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mFileName = null;
                statusMessage = "Cancelled";
            } else if (resultCode == 753245) {
                mFileName = null;
                statusMessage = "Failed";
            }
        } else {
            mFileName = FileUtils.GetPath(data.getData(), WiseTVClientApp.getInstance().getMainActivity());
        }
        // A cancel, a failure or a URI that resolves to no path leaves mFileName null, so nothing
        // opens.
        if (mFileName == null) {
            return;
        }
        // Only these request codes open the detail screen; for example a phone pick (15) resolves
        // to a path that is passed to UploadPaikeDetailFragment.newInstance. The cast requires the
        // parent fragment to be an UploadPaikeMainFragment.
        if (requestCode == 14 || requestCode == 15|| requestCode == 18 || requestCode == 19 || requestCode == 22 || requestCode == 23) {
            ((UploadPaikeMainFragment) getParentFragment()).getPaikeFragmentManager().pushFragment(UploadPaikeDetailFragment.newInstance(mFileName));
            W4Log.e("Leon", "videoPath : " + mFileName);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is stored before super so later view setup and requests can use it as a
        // context.
        mActivity = activity;
        super.onAttach(activity);
    }


    @Override
    public void onRefresh() {
        getNetWorkData(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    /**
     * The local pass empties the pending list and sets the empty state before the server list
     * loads from page 1.
     */
    private void getData() {
        getLocalData();
        getNetWorkData(true);
    }

    private void getLocalData() {
        mNotUploadedBeanList.clear();
        showEmptyBg();
    }

    /**
     * A refresh fetches page 1 and, on success, replaces the list; otherwise the next page is
     * appended. The POST carries userId, page and a limit of 40; a non-200 code, a parse error or
     * a network error leaves the lists, total and mIsPageChanged unchanged.
     */
    private void getNetWorkData(final boolean isRefresh) {
        Log.d(TAG, "getNetWorkData: 获取我的数据true为刷新 " + isRefresh);
        if (isRefresh) {
            page = 1;
        }
        String url = NodeJSUrlApi.URL_REQUEST_PAIKE_MINE_UPLOAD_DATA();
        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "queryMyPVOD, Object : " + response);
                mSwipeRefreshLayout.setRefreshing(false);
                if (response == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // JSONObject.getString returns a numeric code as its text too, so both 200 and
                    // "200" match.
                    if (TextUtils.equals("200", object.getString("code"))) {
                        PaikeListBean paikeListBeanMinie = new Gson().fromJson(response, PaikeListBean.class);
                        // total is taken from every successful page, so a newer server count
                        // replaces the one lowered by deletes.
                        total = paikeListBeanMinie.getData().getTotal();
                        if (isRefresh) {
                            mUploadedBeanList.clear();
                        }
                        mUploadedBeanList.addAll(paikeListBeanMinie.getData().getVideoList());
                        // The adapter is given the same list object the fragment keeps appending
                        // to.
                        uploadedRecyclerViewAdapter.setNewData(mUploadedBeanList);
                        uploadedRecyclerViewAdapter.notifyDataSetChanged();
                        mIsPageChanged = false;
                        showEmptyBg();
                    }
                } catch (JSONException e) {
                    W4Log.e(TAG, "queryMyPVOD error: " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                W4Log.e(TAG, "queryMyPVOD error: " + e);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + PreferencesUtils.getUserInfo(mActivity).getId());
        Log.d(TAG, "getNetWorkData: userid "+PreferencesUtils.getUserInfo(mActivity).getId());
        params.put("page", "" + page);
        params.put("limit", "40");
        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * 请求上传地址和凭证
     *
     * @param alinotUpload
     */
    private void requestUploadAliAndressAndAuth(final UploadFileInfo alinotUpload) {

        // A response is used only when code is "200" and data is present; after that the request
        // is either an auth refresh or the start of a new upload.
        final WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_REQUEST_UPLOAD_ALI_AUTH(), new Response.Listener<String>() {
            @Override
            public void onResponse(String object) {
                if (object == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    AliUploadAddressAndAuth aliUploadAddressAndAuth = new Gson().fromJson(object, AliUploadAddressAndAuth.class);
                    if (aliUploadAddressAndAuth.getCode().equals("200") && !jsonObject.isNull("data")) {
                        mUploadAddress = aliUploadAddressAndAuth.getData().getUploadAddress();
                        Log.d(TAG, "onResponse:  上传的地址 " + mUploadAddress);
                        mUploadAuth = aliUploadAddressAndAuth.getData().getUploadAuth();
                        // Compared by reference: only the exact object stored by
                        // onUploadTokenExpired resumes the running uploader; any other file builds
                        // a new client.
                        if (alinotUpload == mAuthRefreshInfo && mUploader != null) {
                            mAuthRefreshInfo = null;
                            mUploader.resumeWithAuth(mUploadAuth);
                        } else {
                            initALiUpload(alinotUpload);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                W4Log.e(TAG, "requestUploadToken error: " + e);
            }
        });

        // The server request carries the file's title, file name, user data as userId,
        // description, tags and a fixed mp4 type.
        HashMap<String, String> params = new HashMap<>();//上传权限的请求参数
        params.put("title", alinotUpload.getVodInfo().getTitle());
        params.put("fileName", alinotUpload.getVodInfo().getFileName());
        params.put("userId", alinotUpload.getVodInfo().getUserData());
        params.put("description", alinotUpload.getVodInfo().getDesc());
        // Tags are joined with commas and no trailing separator: ["a", "b", "c"] becomes "a,b,c",
        // and an empty list sends "".
        StringBuffer stringBuffer = new StringBuffer();
        if (alinotUpload.getVodInfo().getTags().size() > 0) {
            for (int i = 0; i < alinotUpload.getVodInfo().getTags().size(); i++) {
                if (i == alinotUpload.getVodInfo().getTags().size() - 1) {
                    stringBuffer.append(alinotUpload.getVodInfo().getTags().get(i));
                } else {
                    stringBuffer.append(alinotUpload.getVodInfo().getTags().get(i) + ",");
                }
            }
        }
        params.put("tags", stringBuffer.toString());
        params.put("fileType", "mp4");
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Rounds half-up to two places through BigDecimal and prints the double result, so 3.14159
     * gives "3.14" and 2.5 gives "2.5" rather than "2.50".
     */
    private String returnTwoDecimal(double size) {
        BigDecimal bigDecimal = new BigDecimal(size);
        double setScale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return String.valueOf(setScale);
    }

    /**
     * Deletes a video by pvodId with the current access token. total is lowered before the request
     * and added back on a non-200 code, a parse error or a network error; success shows a toast
     * and rechecks the empty state, and the lists are not changed here.
     */
    private void deleteVideo(final PaikeVodBean vodBean) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_DELETE_PVOD(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "deletePVOD, Object : " + response);
                if (response == null) {
                    return;
                }

                try {
                    JSONObject resultObj = new JSONObject(response);
                    int code = resultObj.getInt("code");
                    if (code == 200) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.paike_upload_delete_success));

                                    showEmptyBg();
                                }
                            });
                    } else {
                        total++;
                    }
                } catch (JSONException e) {
                    total++;
                    W4Log.e(TAG, "deletePVOD error: " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                total++;
                W4Log.e(TAG, "deletePVOD error: " + e);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("pvodId", vodBean.getPvodId());
        params.put("accessToken", TokenUtil.getToken().getAccess_token());
        request.setParams(params);
        request.setAuthInfos();
        total--;
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /*********************************阿里云上传视频************************************************/

    public void upLoadALi(UploadFileInfo aliuploadFileInfo) {
        showEmptyBg();
        requestUploadAliAndressAndAuth(aliuploadFileInfo);
        Log.d(TAG, "upLoadALi: ");
    }

    /**
     * Builds a new upload client for one file, inserts its progress row at the top and starts it.
     * The callbacks find their row by comparing file paths.
     */
    private void initALiUpload(final UploadFileInfo aliuploadFileInfo) {
        //logEnable,设置SDK日志输出,调试使用
        OSSLog.enableLog();
        Log.d(TAG, "upLoadALi: ");

        //初始化上传后续操作回调
        //回调接口:VODUploadCallback
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo directUploadFileInfo) {
                Log.d(TAG, "onUploadSucceed: " + directUploadFileInfo.getStatus().toString());
                OSSLog.logDebug("onsucceed ------------------" + directUploadFileInfo.getFilePath());
                OSSLog.logDebug("onsucceed ------------------" + directUploadFileInfo.getVodInfo().toString());
                OSSLog.logDebug("onsucceed ------------------ title " + directUploadFileInfo.getVodInfo().getTitle() + " desc " +
                        directUploadFileInfo.getVodInfo().getDesc() + "tags " + directUploadFileInfo.getVodInfo().getTags().toString() +
                        " userData " + directUploadFileInfo.getVodInfo().getUserData() + " fileName " +
                        directUploadFileInfo.getVodInfo().getFileName() + " fileSize " + directUploadFileInfo.getVodInfo().getFileSize() + " 图片 " + directUploadFileInfo.getVodInfo().getCoverUrl());
                // The first row whose file path matches is removed, unless its status string
                // equals SUCCESS; a toast shows and message 2176 refreshes both lists through the
                // main looper.
                for (int i = 0; i < mNotUploadedBeanList.size(); i++) {

                    if (mNotUploadedBeanList.get(i).getFile().equals(directUploadFileInfo.getFilePath())) {
                        if (mNotUploadedBeanList.get(i).getStatus() == (String.valueOf(com.alibaba.sdk.android.vod.upload.common.UploadStateType.SUCCESS)))
                            continue;
                        mNotUploadedBeanList.remove(i);
                        ToastUtil.showMsg("上传成功");
                        mHandler.sendEmptyMessage(2176);
                        break;
                    }
                }


            }

            @Override
            public void onUploadFailed(UploadFileInfo directUploadFileInfo, String code, String errorMessage) {
                Log.d(TAG, "onUploadFailed: " + directUploadFileInfo.getStatus().toString());
                OSSLog.logError("onfailed ------------------ " + directUploadFileInfo.getFilePath() + " " + code + " " + errorMessage);
            }

            @Override
            public void onUploadProgress(UploadFileInfo directUploadFileInfo, long uploadedSize, long totalSize) {
                Log.d(TAG, "onUploadProgress: " + directUploadFileInfo.getStatus().toString());
                OSSLog.logDebug("onProgress ------------------ " + directUploadFileInfo.getFilePath() + " " + uploadedSize + " " + totalSize);

                // The progress row is matched by file path the same way. Progress is uploadedSize
                // * 100 / totalSize in long arithmetic, multiplied first so integer division keeps
                // the percentage: 3,000,000 of 12,000,000 bytes gives 25.
                for (int i = 0; i < mNotUploadedBeanList.size(); i++) {
                    if (mNotUploadedBeanList.get(i).getFile().equals(directUploadFileInfo.getFilePath())) {
                        if (mNotUploadedBeanList.get(i).getStatus() == (String.valueOf(com.alibaba.sdk.android.vod.upload.common.UploadStateType.SUCCESS)))
                            continue;
                        mNotUploadedBeanList.get(i).setUploadedSize(uploadedSize);
                        mNotUploadedBeanList.get(i).setTotalSize(totalSize);
                        mNotUploadedBeanList.get(i).setProgress(uploadedSize * 100 / totalSize);
                        mNotUploadedBeanList.get(i).setStatus(directUploadFileInfo.getStatus().toString());
                        mHandler.sendEmptyMessage(1913);
                        Log.d(TAG, "onUploadProgress: 上传的状态的转化 "+UploadStateType.UPLOADING.toString()+"\n"+UploadStateType.PAUSING.toString()+"\n"+UploadStateType.PAUSED.toString()+"\n"+UploadStateType.FAIlURE.toString()+"\n");
                        break;
                    }
                }

            }

            @Override
            public void onUploadTokenExpired() {
                OSSLog.logError("onExpired ------------- ");
                //重新请求上传地址和凭证
                mAuthRefreshInfo = aliuploadFileInfo;
                requestUploadAliAndressAndAuth(aliuploadFileInfo);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                OSSLog.logError("onUploadRetry ------------- ");
            }


            @Override
            public void onUploadRetryResume() {
                OSSLog.logError("onUploadRetryResume ------------- ");
            }

            // The stored auth and address are attached to the file as it starts, which is why
            // initALiUpload runs only after the auth response has filled them.
            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                Log.d(TAG, "onUploadStarted: " + uploadFileInfo.getStatus().toString());
                OSSLog.logError("onUploadStarted ------------- ");
                mUploader.setUploadAuthAndAddress(uploadFileInfo, mUploadAuth, mUploadAddress);
            }
        };

        // Progress recording is set before init, and the file is added after init.
        mUploader = new VODUploadClientImpl(WiseTVClientApp.getInstance());
        // 设置是否开启断点续传，上传长视频时推荐开启该设置
        mUploader.setRecordUploadProgressEnabled(VOD_RECORD_UPLOAD_PROGRESS_ENABLED);
        mUploader.init(callback);
        mUploader.addFile(aliuploadFileInfo.getFilePath(), aliuploadFileInfo.getVodInfo());

         // The file just added is the last entry in the client's list.
         UploadFileInfo  uploadFileInfo=mUploader.listFiles().get(mUploader.listFiles().size()-1);

        // A progress row starts at 0 with the SDK's current status and the video title, at the top
        // of the pending list.
        ItemInfo  notUploadBean=new ItemInfo();
        notUploadBean.setFile(uploadFileInfo.getFilePath());
        notUploadBean.setProgress(0);
        notUploadBean.setStatus(uploadFileInfo.getStatus().toString());
        notUploadBean.setVideoTitle(uploadFileInfo.getVodInfo().getTitle());
        mNotUploadedBeanList.add(0, notUploadBean);
        notUploadedRecyclerViewAdapter.notifyDataSetChanged();

        // Started only after the row exists, so the first progress callbacks can find it by path.
        mUploader.start();
        Log.d(TAG, "initALiUpload: ");
    }

    /**
     * The empty view shows only when both lists are empty; each section header shows only when its
     * own list has entries.
     */
    private void showEmptyBg() {
        if (mNotUploadedBeanList.size() == 0 && mUploadedBeanList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (mNotUploadedBeanList.size() == 0) {
            paikeNotUploadListTv.setVisibility(View.GONE);
        } else {
            paikeNotUploadListTv.setVisibility(View.VISIBLE);
        }
        if (mUploadedBeanList.size() == 0) {
            paikeUploadedListTv.setVisibility(View.GONE);
        } else {
            paikeUploadedListTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back is passed to the parent, which must be an UploadPaikeMainFragment.
     */
    @Override
    public void onClickBack() {
        ((UploadPaikeMainFragment) getParentFragment()).onBackPressed();
    }

    /**
     * The tag holds the current mode: "edit" means edit mode is on, with the button showing the
     * finish text. Tapping then sets "completed", shows the edit text and turns edit off on both
     * adapters; tapping again reverses this. Both adapters redraw so their rows match the new
     * state.
     */
    @Override
    public void onClickEditTv(View view) {
        TextView editTv = (TextView) view;
        if (editTv.getTag().equals("edit")) {
            editTv.setTag("completed");
            editTv.setText(WiseTVClientApp.getInstance().getString(R.string.edit));
            notUploadedRecyclerViewAdapter.isEditState = false;
            uploadedRecyclerViewAdapter.isEditState = false;
        } else {
            editTv.setTag("edit");
            editTv.setText(WiseTVClientApp.getInstance().getString(R.string.finish));
            notUploadedRecyclerViewAdapter.isEditState = true;
            uploadedRecyclerViewAdapter.isEditState = true;
        }
        notUploadedRecyclerViewAdapter.notifyDataSetChanged();
        uploadedRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the row only from the pending list and redraws; the uploader itself is not touched
     * here.
     */
    @Override
    public void onDeleteItem(ItemInfo item) {
        mNotUploadedBeanList.remove(item);
        notUploadedRecyclerViewAdapter.notifyDataSetChanged();
        showEmptyBg();
    }

    /**
     * Called when the user changes: both lists are replaced, then the pending list is cleared and
     * the server list reloads for the current user.
     */
    public void changeUserInfo() {
        resetListViews();
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is null until onViewCreated has run.
        if (notUploadedRecyclerViewAdapter != null) {
            notUploadedRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onImageClick(ItemInfo item) {
    }

    /**
     * The delete request is sent first; the headers and empty view are then recomputed from the
     * current lists right away.
     */
    @Override
    public void onDeleteItem(PaikeListBean.DataBean.VideoListBean vodBean) {
        deleteUploadVideo(vodBean);
        showEmptyBg();
    }


    /**
     * Deletes an uploaded video by its videoIds and the user's id. The count handling matches
     * deleteVideo: success shows a toast and rechecks the empty state, while any failure adds one
     * back to total.
     */
    private void deleteUploadVideo(final PaikeListBean.DataBean.VideoListBean vodBean) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_DELETE_ALI_MINE_UPLOAD_VIDEO(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "deletePVOD, Object : " + response);
                if (response == null) {
                    return;
                }

                try {
                    JSONObject resultObj = new JSONObject(response);
                    int code = resultObj.getInt("code");
                    if (code == 200) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.paike_upload_delete_success));

                                    showEmptyBg();
                                }
                            });
                    } else {
                        total++;
                    }
                } catch (JSONException e) {
                    total++;
                    W4Log.e(TAG, "deletePVOD error: " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                total++;
                W4Log.e(TAG, "deletePVOD error: " + e);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("videoIds", vodBean.getVideoId());
        params.put("userId", PreferencesUtils.getUserInfo(mActivity).getId());
        request.setParams(params);
        request.setAuthInfos();
        // The count is lowered before the request is sent, so the load-more check uses the reduced
        // total right away. A failed delete adds it back.
        total--;
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    @Override
    public void onItemClick(View view, int position) {}
}
