/*
 * Full-screen short-video player that pages through a list of paike videos with an
 * AlivcVideoListView. onCreate builds the loading bar and list view, then reads the clicked list,
 * page number and position from the launching intent. setPlayDataList converts the beans into
 * IVideoSourceModel items and starts at that position. Pull-to-refresh and load-more from the list
 * view go through a weakly held listener into loadPlayList. loadPlayList posts a paged request and
 * either replaces the list or appends to it. mList stays index-aligned with the view's items so
 * the share button can read fields by position.
 */
package com.bellanor.iptv.home.homepaike.ali.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.common.utils.DensityUtil;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.TrackInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.ali.constant.LittleMineVideoInfo;
import com.bellanor.iptv.home.homepaike.ali.view.video.BaseVideoSourceModel;
import com.bellanor.iptv.home.homepaike.ali.view.video.LittleVideoListAdapter;
import com.bellanor.iptv.home.homepaike.ali.view.video.LoadingView;
import com.bellanor.iptv.home.homepaike.ali.view.video.videolist.AlivcVideoListView;
import com.bellanor.iptv.home.homepaike.ali.view.video.videolist.IVideoSourceModel;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.PaikeListBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoPlayActivity extends AppCompatActivity {
    /**
     * Static so the static nested refresh listener can log with it.
     */
    private static String TAG = "ShortVideoPlayActivity";

    private AlivcVideoListView videoListView;
    private FrameLayout mFl_content;
    private LoadingView mLoadingView;
    /**
     * Created in onCreate with only empty callbacks registered, and released and cleared in
     * onDestroy.
     */
    AliPlayer aliyunListPlayer;
    /**
     * Raw beans in the same order as the items given to videoListView; share clicks index into it
     * by adapter position.
     */
    private ArrayList<PaikeListBean.DataBean.VideoListBean> mList;
    /**
     * Last page loaded successfully; starts at the intent's pageIndex and is the base for the next
     * load-more.
     */
    private int mPage;
    /**
     * Item the list view starts at when setPlayDataList hands it data; reset to 0 by a refresh.
     */
    private int position;
    /**
     * Id of the last video in mList, or "-1" when the list is empty or a refresh starts.
     */
    private String mLastVideoId = "-1";
    /**
     * Set by MyRefreshDataListener just before loadPlayList, which copies it into a final local
     * for its response.
     */
    private boolean isLoadMoreData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while videos play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_list);
        mFl_content = (FrameLayout) findViewById(R.id.fl_content);
        // The application context is used so the player does not hold this activity.
        aliyunListPlayer = AliPlayerFactory.createAliListPlayer(getApplicationContext());

        aliyunListPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {

            }
        });

        aliyunListPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {

            }
        });

            aliyunListPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {

                }
            });
            aliyunListPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {

                }
            });
            aliyunListPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
                @Override
                public void onRenderingStart() {

                }
            });
            aliyunListPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
                @Override
                public void onInfo(InfoBean infoBean) {

                }
            });
            aliyunListPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
                @Override
                public void onLoadingBegin() {
                }
                @Override
                public void onLoadingProgress(int percent, float kbps) {
                }
                @Override
                public void onLoadingEnd() {
                }
            });
            aliyunListPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete() {

                }
            });

            aliyunListPlayer.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
                @Override
                public void onSubtitleHide(long l) {

                }
                @Override
                public void onSubtitleShow(long l, String s) {

                }
            });

            aliyunListPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
                @Override
                public void onChangedSuccess(TrackInfo trackInfo) {

                }

                @Override
                public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

                }
            });
            aliyunListPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int i) {

                }
            });

            aliyunListPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
                @Override
                public void onSnapShot(Bitmap bmp, int with, int height) {

                }

            });
        // The views must exist before getPaikeMainData, because setPlayDataList calls
        // videoListView.refreshData and mLoadingView.cancle.
        initLoadingView();
        initPlayListView();
        getPaikeMainData();
    }

    @Override
    protected void onDestroy() {
        // Cleared after release so the player is released only once.
        if (aliyunListPlayer != null) {
            aliyunListPlayer.release();
            aliyunListPlayer = null;
        }
        super.onDestroy();
    }
    private void getPaikeMainData() {

        Intent mIntent = getIntent();
        // The launcher must supply a "bundleData" bundle; a missing bundle makes the next line
        // throw.
        Bundle mBundle = mIntent.getBundleExtra("bundleData");
        mList = (ArrayList<PaikeListBean.DataBean.VideoListBean>) mBundle.getSerializable("listbean");
        if (mList != null && mList.size() > 0) {
            // 移除第一条数据
            mList.remove(0);
        }
        // Bundle.getInt returns 0 for absent keys, so a missing clickIndex starts at the first
        // item and a missing pageIndex makes the first load-more request page 1.
        position = mBundle.getInt("clickIndex");
        mPage = mBundle.getInt("pageIndex");

        // Taken after the removal above; for example, ids [7, 8, 9] become [8, 9] and mLastVideoId
        // becomes "9".
        if (mList != null && mList.size() > 0) {
            mLastVideoId = mList.get(mList.size() - 1).getId();
        } else {
            mLastVideoId = "-1";
        }

        Log.d(TAG, "getPaikeMainData: ");
        setPlayDataList(mList);
    }


    /**
     * 设置播放列表数据
     */
    private void setPlayDataList(ArrayList<PaikeListBean.DataBean.VideoListBean> array) {
        // A null list returns before refreshData, so the loading bar is not cancelled here; an
        // empty list still reaches refreshData with no items.
        if (array == null) {
            return;
        }
        List<IVideoSourceModel> list = new ArrayList<>();
        for (PaikeListBean.DataBean.VideoListBean value : array) {
            LittleMineVideoInfo.VideoListBean info = new LittleMineVideoInfo.VideoListBean();
            BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
            info.setVideoId(value.getVideoId());
            // Each bean's id must parse as an int; Integer.parseInt throws NumberFormatException
            // otherwise, and nothing here catches it.
            info.setId(Integer.parseInt(value.getId()));
            info.setCensorStatus(value.getCensorStatus());
            info.setStatus(value.getStatus());
            info.setTitle(value.getTitle());
            info.setTags(value.getTags());
            info.setDuration(value.getDuration());
            info.setNarrowTranscodeStatus(value.getNarrowTranscodeStatus());
            info.setSnapshotStatus(value.getSnapshotStatus());
            info.setTranscodeStatus(value.getTranscodeStatus());
            info.setCateId(value.getCateId());
            info.setCateName(value.getCateName());
            info.setCoverUrl(value.getCoverUrl());
            info.setFirstFrameUrl(value.getFirstFrameUrl());
            info.setCreationTime(value.getCreationTime());
            info.setDescription(value.getDescription());
            info.setShareUrl(value.getShareUrl());
            info.setSize(value.getSize());

            // User info is attached only when the bean carries an IPTV user; otherwise the item
            // has no user.
            if(value.getIptvUser() != null){
                user.setUserId(value.getIptvUser().getId());
                user.setAvatarUrl(value.getIptvUser().getThumbnailurl());
                user.setUserName(value.getIptvUser().getNick());
                info.setUser(user);
            }
            list.add(info);
        }
        // The view's items are replaced and playback starts at position; the loading bar is then
        // stopped.
        videoListView.refreshData(list,position);
        mLoadingView.cancle();
    }

    /**
     * 初始化加载状态布局
     */
    private void initLoadingView() {
        mLoadingView = new LoadingView(this);
        // Loading bar five pixels high, spanning the width, kept at the bottom with a 4dp margin
        // converted to pixels.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 5);
        lp.setMargins(0, 0, 0, DensityUtil.dip2px(this, 4.0F));
        lp.gravity = Gravity.BOTTOM;
        mFl_content.addView(mLoadingView, lp);
    }

    /**
     * 初始化视频列表界面
     */
    private void initPlayListView() {
        videoListView = new AlivcVideoListView(this);
        LittleVideoListAdapter adapter = new LittleVideoListAdapter(this);
        videoListView.setAdapter(adapter);
        videoListView.setVisibility(View.VISIBLE);
        videoListView.setPlayerCount(3);
        // A static listener holding the activity weakly, so a reference kept by the list view does
        // not keep a finished activity alive.
        videoListView.setOnRefreshDataListener(new MyRefreshDataListener(this));
        // The bar starts when the list view reports loading and stops at the first progress
        // report, not at onLoadingEnd.
        videoListView.setLoadingListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                mLoadingView.start();
            }

            @Override
            public void onLoadingProgress(int i, float v) {
                mLoadingView.cancle();
            }

            @Override
            public void onLoadingEnd() {

            }
        });
        adapter.setItemBtnClick(new LittleVideoListAdapter.OnItemBtnClick() {
            @Override
            public void onDownloadClick(int position) {
                Log.d(TAG, "onDownloadClick: 分享位置 "+position);
                // Reads mList by the adapter's position, which holds only while mList and the
                // view's items stay in the same order.
                String url = mList.get(position).getShareUrl();
                // A null or empty description is replaced by a fixed promotional line.
                String des =(mList.get(position).getDescription() == null || mList.get(position).getDescription().equals(""))? "更多精彩，请下载吉智视频" : mList.get(position).getDescription();

                URLParseSdkUtil.showShareUI(ShortVideoPlayActivity.this,mList.get(position).getTitle(),des,url,mList.get(position).getCoverUrl(),false);
            }

            @Override
            public void onLitterVideoLiked(int position) {
            }
        });

        // The back button is part of the list view's own layout, so it is looked up there; it
        // closes this activity.
        videoListView.findViewById(R.id.fl_short_play_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortVideoPlayActivity.this.finish();

            }
        });

        // The list view fills the whole content frame.
        addSubView(videoListView);
    }

    /**
     * 添加子view
     * @param view
     */
    private void addSubView(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFl_content.addView(view, lp);
    }

    /**
     * 请求下一页播放列表数据
     */
    private void loadPlayList(String videoId) {

        // A load-more asks for mPage + 1 and a refresh for page 1; mPage takes the page asked for
        // only after a successful response. For example, pageIndex 2 from the intent makes the
        // first load-more ask for page 3.
        final boolean loadMore = isLoadMoreData;
        final int requestPage = loadMore ? mPage + 1 : 1;
        // POSTs to the paike list endpoint with page and limit form parameters; the response is
        // handled on Volley's delivery thread.
        String mUrl = NodeJSUrlApi.URL_REQUEST_PAIKE_ALL_DATA();
        WTStringRequest mRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, mUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String object) {
                        W4Log.d(TAG, " 播放列表加载更多 , Object : " + object);
                        // A null body is ignored, and the list view is not told about it.
                        if (object == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(object);
                        // Success requires a "code" field equal to the string "200"; a missing
                        // field throws JSONException, which the catch below only prints.
                        if (TextUtils.equals(jsonObject.getString("code"), "200")) {
                            PaikeListBean bean = new Gson().fromJson(object, PaikeListBean.class);
                            // The page counter moves only here, so a failed load-more is retried
                            // with the same page number.
                            mPage = requestPage;
                            List<PaikeListBean.DataBean.VideoListBean> videoList = bean.getData().getVideoList();
                            // An empty page leaves mLastVideoId unchanged.
                            if (videoList != null && videoList.size() > 0) {
                                mLastVideoId = videoList.get(videoList.size() - 1).getId();
                            }
                            // Uses the flag captured when the request was built, so a later
                            // refresh or load-more does not change how this response is applied.
                            if (loadMore) {
                                addMoreData(videoList);
                            } else if (videoList != null) {
                                // A refresh replaces the list with page 1 and plays its first video.
                                mList = new ArrayList<>(videoList);
                                position = 0;
                                setPlayDataList(mList);
                            }
                        } else if (videoListView != null) {
                            // A non-200 code is reported to the list view as a load failure.
                            videoListView.loadFailure();
                        }
                        } catch (JSONException e) {
                            // Parse errors are printed only, and the list view gets no loadFailure
                            // call.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are logged and the list view is told about the failure.
                        W4Log.e(TAG, "queryPVODSquare error: " + error);
                        if (videoListView != null) {
                            videoListView.loadFailure();
                        }
                    }
                });
        HashMap<String, String> parameters = new HashMap<>();
        // Asks for ten videos per page; for example, page 3 covers items 21 to 30 if the server
        // counts pages from 1.
        parameters.put("page", requestPage + "");
        parameters.put("limit", "10" + "");

        mRequest.setParams(parameters);
        mRequest.setAuthInfos();
        // Queued on the app-wide request queue with the auth info set above; the call returns
        // before any response arrives.
        WiseTVClientApp.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * 加载更多数据
     * @param list 加载的数据
     */
    private void addMoreData(List<PaikeListBean.DataBean.VideoListBean> list) {
        // A null page is ignored; an empty page still passes an empty list to the view.
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Appended to mList before the view so share indexes keep matching the view's items.
        mList.addAll(list);
        List<IVideoSourceModel> iVideoSourceList = new ArrayList<>();
        for (PaikeListBean.DataBean.VideoListBean value : list) {
            LittleMineVideoInfo.VideoListBean info = new LittleMineVideoInfo.VideoListBean();
            BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
            info.setVideoId(value.getVideoId());
            info.setId(Integer.parseInt(value.getId()));
            info.setCensorStatus(value.getCensorStatus());
            info.setStatus(value.getStatus());
            info.setTitle(value.getTitle());
            info.setTags(value.getTags());
            info.setDuration(value.getDuration());
            info.setNarrowTranscodeStatus(value.getNarrowTranscodeStatus());
            info.setSnapshotStatus(value.getSnapshotStatus());
            info.setTranscodeStatus(value.getTranscodeStatus());
            info.setCateId(value.getCateId());
            info.setCateName(value.getCateName());
            info.setCoverUrl(value.getCoverUrl());
            info.setFirstFrameUrl(value.getFirstFrameUrl());
            info.setCreationTime(value.getCreationTime());
            info.setDescription(value.getDescription());
            info.setShareUrl(value.getShareUrl());
            info.setSize(value.getSize());
            if(value.getIptvUser() != null){
                user.setUserId(value.getIptvUser().getId());
                user.setAvatarUrl(value.getIptvUser().getThumbnailurl());
                user.setUserName(value.getIptvUser().getNick());
                info.setUser(user);
            }
            iVideoSourceList.add(info);
        }
        videoListView.addMoreData(iVideoSourceList);

    }


    /**
     * Static, with only a weak reference to the activity; each callback does nothing once the
     * activity has been collected.
     */
    private static class MyRefreshDataListener implements AlivcVideoListView.OnRefreshDataListener {

        WeakReference<ShortVideoPlayActivity> weakReference;

        MyRefreshDataListener(ShortVideoPlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onRefresh() {
            Log.d(TAG, "onRefresh:  刷新 ");
            ShortVideoPlayActivity activity = weakReference.get();
            if (activity != null) {
                // A refresh clears the load-more flag and the last id, so the request asks for
                // page 1 and replaces the list.
                activity.isLoadMoreData = false;
                activity.mLastVideoId = "-1";
                activity.loadPlayList(activity.mLastVideoId);
            }
        }

        @Override
        public void onLoadMore() {
            Log.d(TAG, "onLoadMore: 加载更多 ");
            ShortVideoPlayActivity activity = weakReference.get();
            if (activity != null) {
                // A load-more keeps the current last id and requests the page after mPage.
                activity.isLoadMoreData =  true;
                activity.loadPlayList(activity.mLastVideoId);
            }
        }
    }
}
