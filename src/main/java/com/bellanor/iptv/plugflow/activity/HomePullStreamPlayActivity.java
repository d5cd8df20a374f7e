/*
 * Plays one live stream through an AliPlayer onto a SurfaceView, with a ControlPlayStreamFragment
 * layered on top for the controls and the watch count. onCreate creates the player, registers its
 * listeners, reads the stream bean from the intent, builds the views and the fragment, then sets
 * the URL source and prepares it. When preparation finishes, playback starts and a playing report
 * is sent, and its returned count goes to the fragment. A Timer also posts message 1093 to a
 * main-thread Handler every 6 s to refresh that count. Playback stops in onStop and is prepared
 * again in onResume; onDestroy cancels the timer, drops queued messages and releases the player.
 */
package com.bellanor.iptv.plugflow.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aliyun.common.utils.DensityUtil;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.home.homepaike.ali.view.video.LoadingView;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.plugflow.activity.play.fragment.ControlPlayStreamFragment;
import com.bellanor.iptv.plugflow.bean.PullStreamPlayingCallBackBean;
import com.bellanor.iptv.plugflow.bean.PullUrlBean;
import com.bellanor.iptv.plugflow.bean.PushStreamPlayCountCallBackBean;
import com.bellanor.iptv.plugflow.request.PushAndPullStreamRequest;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StrictModeUtil;
import com.bellanor.iptv.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HomePullStreamPlayActivity extends AppCompatActivity {

    /**
     * Built in setPlayData and scheduled on timer; each run only posts a message, so the request
     * and the UI update happen on the Handler's thread.
     */
    private TimerTask task;
    private String TAG = "HomePullStreamPlayActivity";
    private SurfaceView surfaceView;
    AliPlayer aliyunVodPlayer;
    private LoadingView mLoadingView;
    private PullUrlBean.DataBean dataBean;
    private ControlPlayStreamFragment mControlFragment;
    /**
     * A single Timer for the activity's lifetime; once cancelled in onDestroy, a java.util.Timer
     * cannot schedule tasks again.
     */
    private final Timer timer = new Timer();
    /**
     * Bound to the main looper so that getPlayCount and the fragment update run on the UI thread,
     * even though the TimerTask fires on the Timer's own background thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1093 is the what value set by the TimerTask in setPlayData; other messages are
                // ignored.
                case 1093:
                    getPlayCount();
                    break;
            }
        }
    };
    private String userid;
    /**
     * Set in onStop and cleared in onResume, so onResume only re-prepares after a real stop.
     */
    private boolean isPause = false;
    /**
     * Becomes true at the first onPrepared; onResume reads it so a stream that was never prepared
     * is not re-prepared there.
     */
    private boolean prepareEd = false;
    private FrameLayout mFl_content;

    /**
     * Delegates to the fragment, which exists only after onCreate has run initView.
     */
    public void showGoodsDetail(String goodsDetailurl) {
        mControlFragment.showGoodsDetail(goodsDetailurl);
    }

    /**
     * Asks for the current count for the stream id in dataBean; a non-null result replaces the
     * fragment's count, while the error callback does nothing, so the last shown value stays.
     */
    private void getPlayCount() {
        PushAndPullStreamRequest request = new PushAndPullStreamRequest();
        request.requestPlayCountInPushActivity(dataBean.getId(), new PushAndPullStreamRequest.RequestPlayCountInPushActivityCallback() {
            @Override
            public void onRequestPlayCountInPushActivityCountSuccess(PushStreamPlayCountCallBackBean pushStreamPlayCountCallBackBean, String message) {

                if (pushStreamPlayCountCallBackBean != null) {

                    mControlFragment.setWatchCount(pushStreamPlayCountCallBackBean.getData());
                }
            }

            @Override
            public void onRequestPlayCountInPushActivityCountError() {

            }
        });
    }

    /**
     * Replaces the default back action with a confirmation dialog: only the positive button
     * finishes the activity, and the negative one just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");

        builder.setMessage("是否退出直播");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HomePullStreamPlayActivity.this.finish();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Order matters: the player must exist before initListener attaches to it, dataBean must be
     * read before initView puts it into the fragment's arguments, and setPlayData comes last
     * because it needs the stream URL and the listeners already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StrictModeUtil.strictModeInDebug();
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.home_pull_stream_play);
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        initListener();
        getintentData();
        initView();
        setPlayData();
    }

    private void getintentData() {
        // Expects a Bundle extra under "key_pull_stream_intent_key" that holds the bean as
        // "play_pull_stream_bean"; that bean is the only source of the stream id, URL and room
        // data.
        PullUrlBean.DataBean intentdataBean = (PullUrlBean.DataBean) getIntent().getBundleExtra("key_pull_stream_intent_key").getSerializable("play_pull_stream_bean");
        this.dataBean = intentdataBean;
    }

    /**
     * This getter and the two after it return an empty string while dataBean is null instead of
     * passing null on.
     */
    public String getRoomId() {
        if (dataBean != null){

            return dataBean.getChatRoomId();
        }else {

            return "";
        }
    }
    public String getGoodsId() {
        if (dataBean != null){

            return dataBean.getShopUrl();
        }else {

            return "";
        }
    }

    public String getLiveId(){
        if (dataBean != null){

            return dataBean.getId();
        }else {

            return "";
        }
    }

    /**
     * The loading bar is a full-width strip 5 px tall, pinned to the bottom of fl_content with a 4
     * dp bottom margin.
     */
    private void initView() {
        mFl_content = findViewById(R.id.fl_content);
        mLoadingView = new LoadingView(this);

        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 5);
        loadingParams.setMargins(0, 0, 0, DensityUtil.dip2px(this, 4));
        loadingParams.gravity = Gravity.BOTTOM;
        mFl_content.addView(mLoadingView, loadingParams);

        surfaceView = (SurfaceView) findViewById(R.id.playview);
        SurfaceHolder holder = surfaceView.getHolder();
        // Ties the player's output to the surface's lifetime: the holder is attached when created,
        // redrawn on size or format change and detached when destroyed.
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                aliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                aliyunVodPlayer.setDisplay(null);

            }
        });

        initControlFragment();
    }

    /**
     * The fragment receives dataBean under the "databean" key; commit is asynchronous, so the
     * fragment's views are not yet built when this returns.
     */
    private void initControlFragment() {

        mControlFragment = new ControlPlayStreamFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("databean", dataBean);
        mControlFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.control_fragment_container, mControlFragment);
        fragmentTransaction.commit();
    }

    /**
     * Only hands the URL to the player and starts async preparation; playback begins in the
     * onPrepared listener, and onResume calls this again to restart after a stop.
     */
    private void prepareData() {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri("");
        urlSource.setUri(dataBean.getUrl());
        aliyunVodPlayer.setDataSource(urlSource);
        aliyunVodPlayer.prepare();
    }

    private void setPlayData() {
        prepareData();
        // userid falls back to an empty string when no user info is stored or its id is null;
        // onPrepared sends it with the playing report.
        UserInfo userInfo = PreferencesUtils.getUserInfo(this);
        if (userInfo != null) {
            userid = userInfo.getId() != null ? userInfo.getId() : "";
        } else {
            userid = "";
        }
        //拉流的播放次数
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1093;
                mHandler.sendMessage(message);
            }
        };
        //每6s更新一次播放次数的显示情况
        timer.schedule(task, 6000, 6000);
    }

    private void initListener() {
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
            }
        });
        // Always logs and shows the player's own message; for ERROR_GENERAL_EIO an extra message
        // is shown first, so that code produces two toasts.
        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Log.d(TAG, "onError: 视频播放错误信息" + errorInfo.getCode() + " ==> " + errorInfo.getMsg());
                switch (errorInfo.getCode()) {
                    case ERROR_GENERAL_EIO:
                        ToastUtil.showMsg("直播已经结束");
                        break;
                    default:
                        break;
                }

                ToastUtils.show(HomePullStreamPlayActivity.this, errorInfo.getMsg());
            }
        });
        // Runs after each prepare, including the ones onResume triggers, so playback restarts and
        // the playing report with id and userid is sent again on every return.
        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Log.d(TAG, "onPrepared: ");
                prepareEd = true;
                aliyunVodPlayer.start();
                PushAndPullStreamRequest request = new PushAndPullStreamRequest();
                request.requestPullStreamUrlPlayingCallBack(dataBean.getId(), userid, new PushAndPullStreamRequest.RequestPullStreamPlayingCallback() {
                    @Override
                    public void onRequestPullStreamPlayingCountSuccess(PullStreamPlayingCallBackBean pullStreamPlayingCallBackBean, String message) {
                        if (pullStreamPlayingCallBackBean != null) {

                            mControlFragment.setWatchCount(pullStreamPlayingCallBackBean.getData().getCount());
                        }

                    }

                    @Override
                    public void onRequestPullStreamPlayingCountError() {

                    }
                });
            }
        });
        aliyunVodPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });
        aliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {

            }
        });
        aliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {

            }
        });
        // The bottom loading bar runs only while the player is buffering; progress is logged but
        // not shown.
        aliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                mLoadingView.start();
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                Log.d(TAG, "onLoadingProgress: " + percent + "\n" + "kbps" + kbps);
            }

            @Override
            public void onLoadingEnd() {

                mLoadingView.cancle();
            }
        });
        aliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {

            }
        });
        aliyunVodPlayer.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
            @Override
            public void onSubtitleShow(long l, String s) {

            }

            @Override
            public void onSubtitleHide(long l) {

            }
        });
        aliyunVodPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {

            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

            }
        });

        // New states are only logged; no logic depends on them.
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                Log.d(TAG, "onStateChanged: 直播播放的状态  " + newState);
            }
        });
        aliyunVodPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int i, int i1) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback keeps running until onStop.
    }

    /**
     * After onCreate, isPause is false, so nothing is re-prepared. After onStop sets it to true, a
     * stream that was prepared before is given its URL and prepared again, and onPrepared then
     * starts it. A stream that was stopped before it was ever prepared is left alone here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (aliyunVodPlayer != null && isPause && prepareEd) {
            prepareData();
        }
        isPause = false;
    }

    /**
     * Stops playback whenever the activity leaves the screen and marks it for restart in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (aliyunVodPlayer != null) {
            isPause = true;
            aliyunVodPlayer.stop();
        }

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so that no new 1093 messages are posted; removing the
        // Handler's messages then drops any already queued before the player is released.
        timer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
        }
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }


}
