/*
 * Collects a title, a description, an optional place name and a set of tags for a recorded video.
 * It then compresses the video with ffmpeg and passes the resulting file and its metadata to the
 * parent UploadPaikeMainFragment for upload. On creation it reads the video path and any
 * preselected tag IDs from its arguments, builds the views, makes a blurred thumbnail background,
 * reads the rotation metadata and requests the tag list over the network. The upload button runs
 * checkInput and then compressVideo, and both compression callbacks end in uploadAli, which waits
 * for onResume while the main activity reports itself paused. Location lookup loads geocoder
 * classes by name from the application's dex class loader and receives their results through a
 * dynamic proxy, while item clicks move tags between a checked grid and an unchecked grid.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.uploadPaike.activity.PaikeAgreenmentDetail;
import com.bellanor.iptv.home.homepaike.uploadPaike.adapter.TagCheckedAdapter;
import com.bellanor.iptv.home.homepaike.uploadPaike.adapter.TagUncheckedAdapter;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.NewTypeListbean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.manager.UploadPaikeActionBarManager;
import com.bellanor.iptv.home.homepaike.uploadPaike.utils.ImageBlurUtils;
import com.bellanor.iptv.home.homepaike.uploadPaike.view.TagGrid;
import com.bellanor.iptv.location.LocationEngine;
import com.bellanor.iptv.reflectdelegate.ReflectDelegation;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import za.obrolio.androidffmpegcmdline.ffmpeg.FfmpegCompress;

/**
 * The fragment is its own click listener, ffmpeg compression listener and grid item listener, so
 * onClick, the onCompress callbacks and onItemClick all share fields such as videoCompressing,
 * tagCheckedAdapter and tagUncheckedAdapter.
 */
public class UploadPaikeDetailFragment extends UploadPaikeBaseFragment implements View.OnClickListener, FfmpegCompress.FfmpegCompressListener, AdapterView.OnItemClickListener {
    private static String TAG = UploadPaikeDetailFragment.class.getSimpleName();
    private EditText titleEt;
    /**
     * Character limit for the description; the text watcher shows INPUT_COUNT minus the current
     * length, so 205 typed characters show -5 in red.
     */
    protected int INPUT_COUNT = 200;
    /**
     * Characters left in the description, written only by the text watcher; checkInput refuses the
     * upload while it is negative.
     */
    private int count;
    private MaterialMenuView mMaterialMenuView;
    private Activity mActivity;
    private UploadPaikeActionBarManager mPaikeActionBarManager;
    private Bitmap bitmap;
    private RelativeLayout bgLayout;
    private Bitmap blurBitMap;
    private EditText descriptionEt;
    private TextView limitCountTv, locationTv;
    /**
     * Geocoder object created by reflection in initLocation, or null when there is none;
     * reverseGeoCode calls into it, and destroyGeoCoder destroys it and sets it back to null.
     */
    private Object mGeoCoderSearch;
    private Location location;
    /**
     * Created in initViews, so it is bound to the looper of the thread that runs onCreateView;
     * GeoListenerImpl posts the address text through it.
     */
    private Handler handler;
    private RelativeLayout compressLayout;
    private ProgressBar compressProgressBar;
    /**
     * compressVideo sets this to the planned output file, onCompressComplete replaces it with the
     * path ffmpeg reports, and onCompressError replaces it with the original videoPath; uploadAli
     * uploads whatever it holds at that moment.
     */
    private String videoCompressPath;
    private CheckBox mAgreenmentCheckBox;
    private RelativeLayout mAgreenmentDetail;
    private View rootView;
    private FfmpegCompress ffmpegCompress;
    /**
     * True from compressVideo until either compression callback; while true, upload clicks, the
     * agreement page and back presses are refused.
     */
    private boolean videoCompressing;
    /**
     * Set when uploadAli runs while the main activity reports itself paused; onResume clears it
     * and calls uploadAli again.
     */
    private boolean isWaitingForUpload;
    private String rotation;
    /**
     * Argument key for the preselected tag IDs, which are joined by underscores, for example
     * "3_7".
     */
    public static final String TAG_IDS = "tagIDs";
    private RelativeLayout mTagLayout;
    private TagGrid tagCheckedGridView;
    private TagGrid tagUnCheckedGridView;
    private TagCheckedAdapter tagCheckedAdapter;
    private TagUncheckedAdapter tagUncheckedAdapter;
    /**
     * Backing list passed to TagCheckedAdapter, while tagList below is passed to
     * TagUncheckedAdapter and is refilled from the server's tag response.
     */
    private List<NewTypeListbean.DataBean.TagListBean> tagCheckedList = new ArrayList();
    private List<NewTypeListbean.DataBean.TagListBean> tagList = new ArrayList();
    /**
     * Underscore-joined tag IDs from the arguments; null when the one-argument newInstance was
     * used.
     */
    private String tagIDs;
    /**
     * True while MoveAnim's animation runs; onItemClick ignores every click during that time.
     */
    private boolean isMove = false;
    private TextView tagIv;
    private View tagLine;
    /**
     * Full-size overlay added to the main activity's decor view to hold moving tag snapshots;
     * getMoveViewGroup reuses it only while it is still attached there.
     */
    private LinearLayout mMoveLinearLayout;

    /**
     * Invocation handler behind a dynamic proxy that implements the geocoder result listener
     * interface. Every listener method call arrives in invoke, but only onGetReverseGeoCodeResult
     * is acted on.
     */
    class GeoListenerImpl implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, final Method method, Object[] args) throws Throwable {
            W4Log.e("reflect", "before args : " + args);
            if (method.getName().trim().equals("onGetReverseGeoCodeResult")) {
                W4Log.e("reflect", "GOT REVERSE GEOCODE RESULTS!!!");

                if (args.length <= 0) {
                    return null;
                }

                // The first argument is the reverse geocode result; its class is loaded by name so
                // that getAddress can be looked up on it.
                Object results = args[0];
                Class reverseResultCls = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.search.geocode.ReverseGeoCodeResult");

                if (results == null) {
                    return null;
                }

                // The address comes from a reflective getAddress call, and its toString value
                // becomes the text of locationTv.
                Method addressGetter = ReflectDelegation.getMethod("getAddress", reverseResultCls, new Class[0]);
                Object addressObj = ReflectDelegation.callObjectMethod(addressGetter, results, new Object[0]);
                W4Log.e("reflect", "results : " + addressObj);
                if (addressObj == null) {
                    return null;
                }
                final String address = addressObj.toString();
                // The text is posted through handler so that locationTv is changed on the looper
                // that created handler, not on whichever thread delivers the geocoder result.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        locationTv.setText(address);
                    }
                });
                W4Log.e("reflect", "after Method : " + method + " called");
            }

            // Every call returns null, which matches the void listener callbacks.
            return null;
        }
    }

    /**
     * Attached only to descriptionEt; the title field has no length counter here.
     */
    private TextWatcher textChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example with INPUT_COUNT at 200: 37 characters give 163 in gray, and 203 characters
            // give -3 in red.
            UploadPaikeDetailFragment.this.count = (INPUT_COUNT - s.length());
            inputCount = s.length();
            limitCountTv.setText(UploadPaikeDetailFragment.this.count + "");
            if (UploadPaikeDetailFragment.this.count < 0) {
                limitCountTv.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                limitCountTv.setTextColor(ContextCompat.getColor(context, R.color.gray));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Argument key for the path of the video to describe and upload.
     */
    private static final String PATH = "videoPath";
    private String videoPath;
    private int inputCount = 0;

    /**
     * No TAG_IDS argument is set, so tagIDs stays null and no tag is preselected once the tag list
     * arrives.
     */
    public static UploadPaikeDetailFragment newInstance(String videoPath) {
        UploadPaikeDetailFragment fragment = new UploadPaikeDetailFragment();
        Bundle args = new Bundle();
        args.putString(PATH, videoPath);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The tagIDs string is split on "_" in getTagData and matched against the server tags' IDs.
     */
    public static UploadPaikeBaseFragment newInstance(String tagIDs, String videoPath) {
        UploadPaikeDetailFragment fragment = new UploadPaikeDetailFragment();
        Bundle args = new Bundle();
        args.putString(PATH, videoPath);
        args.putString(TAG_IDS, tagIDs);
        fragment.setArguments(args);
        return fragment;
    }

    public UploadPaikeDetailFragment() {

    }

    /**
     * Keeps the activity for the top_view lookups, the location engine, the agreement intent and
     * the user info read during upload.
     */
    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, videoPath and tagIDs both stay null; getVideoInfo then skips
        // setDataSource.
        if (getArguments() != null) {
            videoPath = getArguments().getString(PATH);
            tagIDs = getArguments().getString(TAG_IDS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The action bar is set up before inflation because initActionBar touches only the
        // activity and the shared manager, not this fragment's views.
        initActionBar();
        rootView = inflater.inflate(R.layout.fragment_paike_detail, container, false);
        initViews();
        // Builds a 120 by 150 thumbnail and uses a blurred copy of it as the background of the
        // description area.
        getVideoThumbnail(videoPath, 120, 150);
        getVideoInfo(videoPath);
        // The tag request is asynchronous; the tag section stays hidden until a successful
        // response with a non-empty list arrives.
        getTagData();
        return rootView;
    }

    /**
     * handler is created first, so it already exists by the time GeoListenerImpl posts an address
     * through it.
     */
    private void initViews() {
        handler = new Handler();
        mMaterialMenuView = rootView.findViewById(R.id.action_bar_menu);
        ImageView uploadBtn = rootView.findViewById(R.id.paike_upload_btn);
        titleEt = rootView.findViewById(R.id.paike_add_video_title_et);
        descriptionEt = rootView.findViewById(R.id.paike_add_video_description_et);
        ImageView locationIv = rootView.findViewById(R.id.paike_add_location_iv);
        limitCountTv = rootView.findViewById(R.id.paike_limit_count_tv);
        locationTv = rootView.findViewById(R.id.paike_location_tv);
        bgLayout = rootView.findViewById(R.id.paike_description_bg);
        compressLayout = rootView.findViewById(R.id.compress_layout);
        compressProgressBar = rootView.findViewById(R.id.compress_progress);
        mAgreenmentDetail = rootView.findViewById(R.id.agreenment_detail);
        mAgreenmentCheckBox = rootView.findViewById(R.id.agreenment_checkbox);
        mTagLayout = rootView.findViewById(R.id.tag_layout);

        // The place text stays hidden until the location icon is clicked, and that click also
        // starts a lookup.
        locationTv.setVisibility(View.GONE);
        // The menu icon is shown as an arrow, and onClick treats a click on it as back.
        mMaterialMenuView.animatePressedState(MaterialMenuDrawable.IconState.ARROW);

        uploadBtn.setOnClickListener(this);
        mMaterialMenuView.setOnClickListener(this);
        locationIv.setOnClickListener(this);
        mAgreenmentDetail.setOnClickListener(this);

        descriptionEt.addTextChangedListener(textChangedListener);
        // The counter starts at the full limit of 200, because the text watcher has not run yet.
        limitCountTv.setText(INPUT_COUNT + "");
        titleEt.requestFocus();

        // The compressor is built with the top activity from ActivityStack, and this fragment
        // receives its progress, completion and error callbacks.
        ffmpegCompress = new FfmpegCompress(ActivityStack.getInstance().getTop());
        ffmpegCompress.setListener(this);
        videoCompressing = false;

        //初始化标签
        tagCheckedGridView = rootView.findViewById(R.id.tag_checked_GridView);
        tagUnCheckedGridView = rootView.findViewById(R.id.tag_unchecked_GridView);
        tagCheckedAdapter = new TagCheckedAdapter(WiseTVClientApp.getInstance().getApplicationContext(), tagCheckedList);
        tagCheckedGridView.setAdapter(tagCheckedAdapter);
        tagUncheckedAdapter = new TagUncheckedAdapter(WiseTVClientApp.getInstance().getApplicationContext(), tagList);
        tagUnCheckedGridView.setAdapter(tagUncheckedAdapter);
        tagLine = rootView.findViewById(R.id.tag_line);
        tagIv = rootView.findViewById(R.id.tag_tv);
        tagCheckedGridView.setOnItemClickListener(this);
        tagUnCheckedGridView.setOnItemClickListener(this);
        // Hidden here; getTagData shows it once the server returns at least one tag.
        mTagLayout.setVisibility(View.GONE);
    }

    /**
     * When hidden, the activity's top_view and the shared action bar come back; when shown again,
     * initActionBar hides them once more.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mActivity.findViewById(R.id.top_view).setVisibility(View.VISIBLE);
            mPaikeActionBarManager.show();
        } else {
            initActionBar();
        }
    }


    /**
     * Switches the shared action bar manager to detail mode, refreshes it, then hides both the
     * action bar and the activity's top_view; the top_view step is skipped while mActivity is
     * null.
     */
    @Override
    public void initActionBar() {
        super.initActionBar();
        mPaikeActionBarManager = UploadPaikeActionBarManager.getInstance();
        mPaikeActionBarManager.setMode(UploadPaikeActionBarManager.PaikeActionBarEnum.ACTIONBAR_PAIKE_MODE_DETAIL);
        mPaikeActionBarManager.updateView();

        if (mActivity != null) {
            mActivity.findViewById(R.id.top_view).setVisibility(View.GONE);
        }
        mPaikeActionBarManager.hide();
    }

    /**
     * Creates a new geocoder, registers the proxy listener on it, and asks LocationEngine for one
     * fix. The fix feeds reverseGeoCode, whose result reaches GeoListenerImpl. Any exception
     * during setup is printed and leaves the place text unchanged.
     */
    private void initLocation() {
        try {
            // Any geocoder left from an earlier click is destroyed first, so repeated toggling
            // keeps at most one alive.
            destroyGeoCoder();
            final Class geoCoderCls = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.search.geocode.GeoCoder");
            Method geoCoderNewInstance = ReflectDelegation.getMethod("newInstance", geoCoderCls, new Class[0]);
            mGeoCoderSearch = ReflectDelegation.callStaticMethod(geoCoderNewInstance, new Object[0]);
            final Class geoCoderLisenerCls = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener");
            // Wraps GeoListenerImpl in a proxy that implements the listener interface loaded by
            // name, so that the geocoder can accept it as a listener.
            Object geoListener = ReflectDelegation.getInvocationListener(WiseTVClientApp.getInstance().mDexClassLoader, new Class[]{geoCoderLisenerCls}, new GeoListenerImpl());
            Method geoCoderSetListenerMethod = ReflectDelegation.getMethod("setOnGetGeoCodeResultListener", geoCoderCls, new Class[]{geoCoderLisenerCls});
            // setAccessible is called before invoking the setter reflectively.
            geoCoderSetListenerMethod.setAccessible(true);
            ReflectDelegation.callObjectMethod(geoCoderSetListenerMethod, mGeoCoderSearch, new Object[]{geoListener});


            // The coordinates of the single fix go to reverseGeoCode, which uses the
            // mGeoCoderSearch created just above; a failed fix does nothing.
            LocationEngine.getInstance(mActivity).requestSingleFix(new LocationEngine.LocationListener() {
                @Override
                public void onLocationUpdate(Location location) {
                    UploadPaikeDetailFragment.this.location = location;
                    reverseGeoCode(UploadPaikeDetailFragment.this.location.getLatitude(), UploadPaikeDetailFragment.this.location.getLongitude());
                }

                @Override
                public void onLocationFail() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no geocoder exists; otherwise calls its destroy method reflectively.
     */
    private void destroyGeoCoder() {
        if (mGeoCoderSearch == null) {
            return;
        }
        try {
            Class geoCoderCls = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.search.geocode.GeoCoder");
            Method destroyMethod = ReflectDelegation.getMethod("destroy", geoCoderCls, new Class[0]);
            ReflectDelegation.callObjectMethod(destroyMethod, mGeoCoderSearch, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared even when destroy threw, so a later call never tries to destroy the
        // same object twice.
        mGeoCoderSearch = null;
    }

    /**
     * Sends an authenticated GET for the tag list through the application's Volley queue. On code
     * "200" it fills tagList, shows the tag section and moves any tags named in tagIDs into the
     * checked list.
     */
    private void getTagData() {
        // request
        String tagUrl = NodeJSUrlApi.getTagUrl();
        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.GET,
                tagUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                W4Log.d(TAG, "queryTag, Object : " + response);
                // A null body is ignored, any code other than "200" leaves the tags hidden, and
                // JSON errors are only logged.
                if (null == response) {
                    return;
                }

                try {
                    JSONObject root = new JSONObject(response);
                    String code = root.getString("code");
                    if (code.equals("200")) {
                        // The Handler binds to the looper of the thread running onResponse, so
                        // parsing and view updates run in a later message on that same looper.
                        Handler handle = new Handler();
                        handle.post(new Runnable() {
                            @Override
                            public void run() {
                                Type type = new TypeToken<ArrayList<TagBean>>() {
                                }.getType();
                                tagList.clear();

                                Gson gson = new Gson();
                                // The body is parsed a second time, this time by Gson into
                                // NewTypeListbean, and getData().getTagList() supplies the tags.
                                NewTypeListbean bean = gson.fromJson(response, NewTypeListbean.class);
                                tagList.addAll(bean.getData().getTagList());

                                // An empty list hides the whole tag section, and checkInput then
                                // does not demand a tag because tagList is empty.
                                if (tagList.size() > 0) {
                                    mTagLayout.setVisibility(View.VISIBLE);
                                    if (tagIDs != null) {
                                        if (tagCheckedList.size() > 0) {
                                            tagCheckedList.clear();
                                        }
                                        // Example: for tagIDs "3_7", each server tag whose ID is
                                        // "3" or "7" is copied by title and ID into the checked
                                        // list and removed from tagList, so the checked order
                                        // follows the order in tagIDs.
                                        String[] split = tagIDs.split("_");
                                        for (int i = 0; i < split.length; i++) {
                                            for (int j = 0; j < tagList.size(); j++) {
                                                if (tagList.get(j).getId().equals(split[i])) {
                                                    String desc = tagList.get(j).getTitle();
                                                    NewTypeListbean.DataBean.TagListBean desbean = new NewTypeListbean.DataBean.TagListBean();
                                                    desbean.setTitle(desc);
                                                    desbean.setId(split[i]);
                                                    tagCheckedList.add(desbean);
                                                    tagList.remove(j);
                                                    tagIv.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        // The checked grid is refreshed only when something
                                        // matched, while the unchecked grid is refreshed below in
                                        // every case.
                                        if (tagCheckedList.size() > 0) {
                                            tagIv.setVisibility(View.GONE);
                                            tagCheckedAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        for (int i = 0; i < tagList.size(); i++) {
                                            String desc = tagList.get(i).getTitle();
                                            NewTypeListbean.DataBean.TagListBean desbean = new NewTypeListbean.DataBean.TagListBean();
                                            desbean.setTitle(desc);
                                            desbean.setId(tagList.get(i).getId());
                                            tagIv.setVisibility(View.GONE);
                                        }
                                        if (tagCheckedList.size() > 0) {
                                            tagIv.setVisibility(View.GONE);
                                            tagCheckedAdapter.notifyDataSetChanged();
                                        }
                                    }

                                } else {
                                    mTagLayout.setVisibility(View.GONE);
                                }
                                // Redraws the unchecked grid after tagList was cleared and
                                // refilled.
                                tagUncheckedAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (JSONException e) {
                    W4Log.e(TAG, "queryTag error: " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "queryTag error: " + error);
            }
        });
        // Authentication info is attached before the request is queued.
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Builds a LatLng from the coordinates and a ReverseGeoCodeOption carrying it, both by
     * reflection, then calls reverseGeoCode on the geocoder from initLocation. The answer arrives
     * asynchronously in GeoListenerImpl, and failures are only printed.
     */
    private void reverseGeoCode(double latitude, double longitude) {

        try {
            final Class latLngCls = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.model.LatLng");
            Class[] args = {double.class, double.class};
            Object latLng = ReflectDelegation.getObjectByConstructor(latLngCls, args, new Object[]{latitude, longitude});

            Class reverseOptCls = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.search.geocode.ReverseGeoCodeOption");
            Method locationSetter = ReflectDelegation.getMethod("location", reverseOptCls, new Class[]{latLngCls});
            // The option is created with its no-argument constructor, and its location setter is
            // then called with the LatLng.
            Object reverseGeoCodeOpt = ReflectDelegation.getObjectByConstructor(reverseOptCls, new Class[]{}, new Object[0]);
            ReflectDelegation.callObjectMethod(locationSetter, reverseGeoCodeOpt, new Object[]{latLng});

            Class geoCoderCls = ReflectDelegation.loadClass(WiseTVClientApp.getInstance().mDexClassLoader, "com.baidu.mapapi.search.geocode.GeoCoder");
            Method reverseGeoCodeMethod = ReflectDelegation.getMethod("reverseGeoCode", geoCoderCls, new Class[]{reverseOptCls});
            // mGeoCoderSearch must already hold the geocoder made in initLocation, which is the
            // only caller path shown.
            ReflectDelegation.callObjectMethod(reverseGeoCodeMethod, mGeoCoderSearch, new Object[]{reverseGeoCodeOpt});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles four controls: upload, back arrow, location toggle and agreement details.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paike_upload_btn:
                // The agreement box must be ticked first; after that, the input must pass
                // checkInput and no compression may be running, or the click does nothing beyond
                // any toast checkInput shows.
                if (mAgreenmentCheckBox.isChecked()) {
                    if (checkInput() && !videoCompressing) {
                        compressVideo();
                    }
                } else {
                    ToastUtil.showMsg("请先阅读并同意上传协议");
                }
                break;
            case R.id.action_bar_menu:
                // The keyboard is hidden before the parent fragment handles back, so it does not
                // stay open over the previous screen.
                hideInputMethod();
                ((UploadPaikeMainFragment) getParentFragment()).onBackPressed();
                break;
            case R.id.paike_add_location_iv:
                // Each time the place text is shown, a new lookup starts; hiding it cancels
                // nothing.
                if (locationTv.isShown()) {
                    locationTv.setVisibility(View.GONE);
                } else {
                    locationTv.setVisibility(View.VISIBLE);

                    initLocation();
                }
                break;
            case R.id.agreenment_detail:
                // The agreement page cannot be opened while compression runs, so the user stays on
                // this screen until the upload begins.
                if (videoCompressing == true) {
                    return;
                }
                Intent intent = new Intent(mActivity, PaikeAgreenmentDetail.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 上传视频到阿里云
     */
    private void uploadAli() {
        //非当前activity不上传
        if (WiseTVClientApp.getInstance().getMainActivity().getIsPaused()) {
            // The upload is deferred while the main activity reports itself paused; onResume sees
            // the flag and calls this method again.
            isWaitingForUpload = true;
            return;
        }

        // The file name is the text after the last "/", for example "videoCompress.mp4" from the
        // fixed compression output path.
        String[] split = videoCompressPath.split("/");
        String name = split[split.length - 1];
        Log.d(TAG, "uploadAli: 截取的名称 " + name);

        //阿里云-上传视频信息
        final VodInfo vodInfo = new VodInfo();
        String videoTitle = titleEt.getText().toString().trim();
        vodInfo.setTitle(videoTitle);
        vodInfo.setFileName(name);
        // 视频描述
        String desc = descriptionEt.getText().toString().trim();
        vodInfo.setDesc(desc);

        List<String> stringBuffer = new ArrayList<>();
        // The uploaded tags are the titles of the checked adapter's items, in their list order.
        for (NewTypeListbean.DataBean.TagListBean tagBean : tagCheckedAdapter.tagList) {
            stringBuffer.add(tagBean.getTitle());
        }
        vodInfo.setTags(stringBuffer); // 标签

        // The user data field carries the ID of the user stored in preferences.
        vodInfo.setUserData(PreferencesUtils.getUserInfo(mActivity).getId());
        vodInfo.setIsProcess(true);
        vodInfo.setIsShowWaterMark(false);
        vodInfo.setPriority(7);

        //阿里云-上传文件信息
        final UploadFileInfo fileInfo = new UploadFileInfo();
        // The file info is only handed to the parent fragment; this fragment does not follow the
        // upload afterwards.
        fileInfo.setVodInfo(vodInfo);
        fileInfo.setFilePath(videoCompressPath);
        //阿里云-传递视频信息
        ((UploadPaikeMainFragment) getParentFragment()).onUploadAliVideo(fileInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        //切换回此fragment后如果需要上传，则进行上传回调
        if (isWaitingForUpload) {
            // The flag is cleared before retrying; if the activity is still paused, uploadAli sets
            // it again.
            isWaitingForUpload = false;
            uploadAli();
        }
    }

    /**
     * Marks compression as running, hides the keyboard, makes sure the output folder exists, shows
     * the progress layout and starts ffmpeg. The result comes back through onCompressComplete or
     * onCompressError.
     */
    private void compressVideo() {
        videoCompressing = true;
        hideInputMethod();
        //隐藏输入法
        Activity mContext = ActivityStack.getInstance().getTop();
        // The output folder sits in the cache directory of the top activity, and mkdir creates
        // only this last folder level.
        File folder = new File(mContext.getCacheDir() + File.separator + "wiseTvVideoCompress"); //创建存放压缩后文件的文件夹
        if (!folder.exists()) {
            folder.mkdir();
        }
        compressLayout.setVisibility(View.VISIBLE);
        // The output name is fixed, so every compression writes to the same file.
        videoCompressPath = folder.getAbsolutePath() + File.separator + "videoCompress.mp4";

        ffmpegCompress.setInputFile(videoPath);
        ffmpegCompress.setOutputFile(videoCompressPath);
        ffmpegCompress.compress();
    }

    /**
     * The upload uses the path ffmpeg reports. videoCompressing turns false only after uploadAli
     * returns, so a paused activity still counts as compressing until then.
     */
    @Override
    public void onCompressComplete(String savePath) {
        this.videoCompressPath = savePath;
        Log.d(TAG, "onCompressComplete: 压缩完成 " + videoCompressPath);
        uploadAli();
        videoCompressing = false;
    }

    /**
     * On failure the original, uncompressed video is uploaded instead.
     */
    @Override
    public void onCompressError() {
        this.videoCompressPath = videoPath;
        uploadAli();
        videoCompressing = false;
    }

    /**
     * The progress value is passed to the bar unchanged, so its meaning depends on the bar's
     * maximum in the layout.
     */
    @Override
    public void onProgressUpdate(int progress) {
        compressProgressBar.setProgress(progress);
    }

    /**
     * 检验数据正确性
     */
    private boolean checkInput() {
        // Checks run in this order: title, description, length, network, tags. The first failure
        // shows a toast and returns false.
        String title = titleEt.getText().toString().trim();
        String description = descriptionEt.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.paike_please_input_title));
            return false;
        }
        if (StringUtils.isEmpty(description)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.paike_please_input_des));
            return false;
        }
        // This is reached only with a non-empty description, and count below zero means more than
        // 200 characters.
        if (!StringUtils.isEmpty(description)) {
            if (count < 0) {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.paike_input_limit));
                return false;
            }
        }


        // The network is checked last among the local checks, so a missing connection is reported
        // only for otherwise valid input.
        if (!NetworkHelper.isNetworkAvailable(WiseTVClientApp.getInstance())) {
            ToastUtil.showMsg(getString(R.string.umeng_common_network_break_alert));
            return false;
        }

        // A checked tag is demanded only while the unchecked list still has entries; if the server
        // returned no tags, this check is skipped.
        if (tagList.size() > 0 && tagCheckedAdapter.tagList.size() == 0) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.paike_tag_tip));
            return false;
        }
        return true;
    }


    /**
     * A null bitmap is ignored; otherwise a box-blurred copy becomes the background of the
     * description area.
     */
    @SuppressWarnings({"deprecation"})
    public void loadBlurBackground(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        blurBitMap = ImageBlurUtils.BoxBlurFilter(bitmap);
        // Below API 16 the deprecated setBackgroundDrawable is used, because setBackground does
        // not exist there.
        if (Build.VERSION.SDK_INT < 16) {
            bgLayout.setBackgroundDrawable(new BitmapDrawable(null, blurBitMap));
        } else {
            bgLayout.setBackground(new BitmapDrawable(null, blurBitMap));
        }
    }

    /**
     * Takes a full-screen-kind frame from the video, then crops and scales it to width by height,
     * then blurs it as the background; the bitmap is kept so onDestroyView can recycle it.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        // OPTIONS_RECYCLE_INPUT frees the full-size frame once the smaller copy exists, and a null
        // frame gives a null result, which loadBlurBackground ignores.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        loadBlurBackground(bitmap);
        return bitmap;
    }

    /**
     * Reads the rotation metadata into rotation. Any exception while reading is only logged,
     * release always runs, and anything thrown by release is thrown on unchecked.
     */
    private void getVideoInfo(String videoPath) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                if (videoPath != null) {
                    mmr.setDataSource(videoPath);
                }

                // A missing rotation becomes "", and "90" becomes "0"; any other value such as
                // "270" is kept unchanged.
                rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (rotation == null) {
                    rotation = "";
                }
                if (rotation.equals("90")) {
                    rotation = "0";
                }
                Log.d(TAG, "getVideoInfo: 获取视频信息" + rotation);
            } catch (Exception ex) {
                W4Log.e("TAG", "MediaMetadataRetriever exception " + ex);
            } finally {
                mmr.release();
            }
        } catch (Throwable thrown) {
            // release() may declare a checked exception on newer SDKs; pass it on unchecked
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at runtime, so a checked throwable is thrown without being declared;
     * the RuntimeException return type only lets callers write "throw sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returning true consumes back while compression runs and shows a toast; otherwise normal back
     * handling continues.
     */
    @Override
    public boolean handleBackPressed() {
        if (videoCompressing) {
            Activity context = ActivityStack.getInstance().getTop();
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getResources().getString(R.string.video_compressing_please_do_not_exit));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // show action bar
        mActivity.findViewById(R.id.top_view).setVisibility(View.VISIBLE);
        // The compress flag is cleared, so a recreated view does not start out blocked.
        videoCompressing = false;
        mPaikeActionBarManager.show();
        // Both bitmaps are recycled and set to null so that a second call cannot recycle them
        // again.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        if (blurBitMap != null) {
            blurBitMap.recycle();
            blurBitMap = null;
        }
        destroyGeoCoder();
        super.onDestroyView();
    }


    /**
     * 隐藏输入法
     */
    private void hideInputMethod() {
        // Uses the description field's window token, which covers the title field too because both
        // are in the same window.
        InputMethodManager inputMethod = (InputMethodManager) WiseTVClientApp.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethod.hideSoftInputFromWindow(descriptionEt.getWindowToken(), 0);
    }

    /**
     * 显示输入法
     */
    private void showInputMethod() {
        // Forces the keyboard up for descriptionEt, then toggles the keyboard state with the same
        // forced flag.
        InputMethodManager imm = (InputMethodManager) WiseTVClientApp.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        /**
         * 第一个参数：聚焦的view
         * 第二个参数：flag
         * InputMethodManager.SHOW_FORCED：一直显示输入法
         */
        imm.showSoftInput(descriptionEt, InputMethodManager.SHOW_FORCED);
        /**
         * 切换输入法的显示状态
         */
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Ignores clicks while a MoveAnim animation runs. Otherwise it moves the clicked tag to the
     * other grid: the tag is appended to the target adapter at once and removed from the source
     * adapter 50 ms later.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isMove) {
            return;
        }

        // A bitmap snapshot of the clicked cell, later removed from the overlay in the delayed
        // task.
        final ImageView moveImageView = getView(view);

        int[] startLocation = new int[2];

        switch (parent.getId()) {
            case R.id.tag_checked_GridView:
                if (moveImageView != null) {
                    TextView newView = (TextView) view.findViewById(R.id.text_item);

                    newView.getLocationInWindow(startLocation);
                    final NewTypeListbean.DataBean.TagListBean channel = ((TagCheckedAdapter) parent.getAdapter()).getItem(position);//获取点击的标签内容
                    // The tag is appended to the end of the unchecked adapter with that adapter's
                    // visibility flag off; the delayed task turns it back on and notifies the
                    // grid.
                    tagUncheckedAdapter.setVisible(false);
                    //添加到最后一个
                    tagUncheckedAdapter.addItem(channel);
                    // The 50 ms delay lets the grid lay out the appended child before its last
                    // visible child is read; any exception inside the task is ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标
                                tagUnCheckedGridView.getChildAt(tagUnCheckedGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                // Removal takes two steps: setRemove records the position, and
                                // remove() then performs it.
                                tagCheckedAdapter.setRemove(position);
                                getMoveViewGroup().removeView(moveImageView);
                                tagUncheckedAdapter.setVisible(true);
                                tagUncheckedAdapter.notifyDataSetChanged();
                                tagCheckedAdapter.remove();
                                // With no checked tag left, the hint text is shown and the divider
                                // line is hidden; otherwise the reverse.
                                if (tagCheckedAdapter.tagList.size() == 0) {
                                    tagIv.setVisibility(View.VISIBLE);
                                    tagLine.setVisibility(View.GONE);
                                } else {
                                    tagIv.setVisibility(View.GONE);
                                    tagLine.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                            }
                        }
                    }, 50L);


                }
                break;
            // Mirror of the case above: the tag goes to the end of the checked adapter and leaves
            // the unchecked one.
            case R.id.tag_unchecked_GridView:
                if (moveImageView != null) {
                    TextView newView = (TextView) view.findViewById(R.id.text_item);
                    newView.getLocationInWindow(startLocation);
                    final NewTypeListbean.DataBean.TagListBean channel = ((TagUncheckedAdapter) parent.getAdapter()).getItem(position);//获取点击的标签内容
                    tagCheckedAdapter.setVisible(false);
                    // Appending here makes this tag count toward the tag requirement in checkInput
                    // from now on.
                    tagCheckedAdapter.addItem(channel);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                tagCheckedGridView.getChildAt(tagCheckedGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                tagUncheckedAdapter.setRemove(position);
                                getMoveViewGroup().removeView(moveImageView);
                                tagCheckedAdapter.setVisible(true);
                                tagCheckedAdapter.notifyDataSetChanged();
                                tagUncheckedAdapter.remove();
                                if (tagCheckedAdapter.tagList.size() == 0) {
                                    tagIv.setVisibility(View.VISIBLE);
                                    tagLine.setVisibility(View.INVISIBLE);
                                } else {
                                    tagIv.setVisibility(View.GONE);
                                    tagLine.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 50L);
                }
                break;
        }
    }


    /**
     * 获取点击的Item的对应View
     */
    private ImageView getView(View view) {
        // Rebuilding the drawing cache gives a fresh image of the cell, and copying it with
        // createBitmap keeps the image valid after the cache is turned off.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getActivity());
        iv.setImageBitmap(cache);
        return iv;
    }


    /**
     * 将移动的VIEW放入对应ViewGroup布局容器
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Adds the view to the overlay with margins equal to its window position, so the copy
        // appears exactly over the original.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);

        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        //window中最顶层的view
        ViewGroup moveViewGroup = (ViewGroup) WiseTVClientApp.getInstance().getMainActivity()
                .getWindow().getDecorView();
        // The overlay is reused only while it is a direct child of the current decor view;
        // otherwise a new match-parent layout is created and attached.
        if (mMoveLinearLayout != null && mMoveLinearLayout.getParent() == moveViewGroup) {
            return mMoveLinearLayout;
        }
        mMoveLinearLayout = new LinearLayout(WiseTVClientApp.getInstance().getApplicationContext());
        mMoveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(mMoveLinearLayout);
        return mMoveLinearLayout;
    }


    /**
     * 点击Item后执行的动画效果
     *
     * @param clickGridView 点击的GRIDVIEW
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final TagBean moveChannel,
                          final GridView clickGridView) {
        // Places a copy of moveView at its window position in the overlay and slides it from
        // startLocation to endLocation over 300 ms. When the animation ends, it shows the tag in
        // the target grid, removes it from the source grid and updates the hint.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW，并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画

        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);//移动位置
        moveAnimation.setDuration(300L);//动画时间
        //动画集
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The copy does not stay at the end point; it is removed from the overlay in
        // onAnimationEnd anyway.
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置。
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        // isMove is set when the animation starts and cleared at its end, so onItemClick ignores
        // clicks for the whole slide.
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // A TagGrid argument is treated as a click on the checked grid: the unchecked
                // adapter shows the tag and the checked adapter drops it; any other grid means the
                // reverse.
                moveViewGroup.removeView(mMoveView);
                // 判断被点击 那个GridView ，从而对另一个GridView进行添加Item
                if (clickGridView instanceof TagGrid) {
                    tagUncheckedAdapter.setVisible(true);
                    tagUncheckedAdapter.notifyDataSetChanged();
                    tagCheckedAdapter.remove();
                } else {

                    tagCheckedAdapter.setVisible(true);
                    tagCheckedAdapter.notifyDataSetChanged();
                    tagUncheckedAdapter.remove();
                }

                if (tagCheckedAdapter.tagList.size() == 0) {
                    tagIv.setVisibility(View.VISIBLE);
                    tagLine.setVisibility(View.GONE);
                } else {
                    tagIv.setVisibility(View.GONE);
                    tagLine.setVisibility(View.VISIBLE);
                }
                // Cleared last, after both adapters and the hint are updated, so the next click
                // sees consistent lists.
                isMove = false;
            }
        });
    }

}
