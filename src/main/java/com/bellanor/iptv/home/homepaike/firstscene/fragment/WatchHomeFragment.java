/*
 * Plays the stream described by the shared StreamInfoBean in a PLVideoView and shows a finish
 * screen when playback completes or fails. Child screens go through WatchFragmentManager: the view
 * pager is pushed first and the finish fragment later goes on top. A camera preview, run by the
 * shared LiveStreamManager, can replace the player: changeWatcherToVicePresenter switches to the
 * preview and mainKickOutVice switches back. onStop always leaves preview mode and pauses the
 * player, and onResume restarts it only if onStop paused it. initData must run before initView,
 * because the player setup reads the bean.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.activity.WatchActivity;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homepaike.firstscene.manager.LiveStreamManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.SystemBarConfig;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

/**
 * Handles the close click and the player callbacks; videoPlayerInit registers the player
 * listeners, changeWatcherToVicePresenter removes them and mainKickOutVice registers them again.
 */
public class WatchHomeFragment extends Fragment implements View.OnClickListener,
        PLMediaPlayer.OnInfoListener, PLMediaPlayer.OnErrorListener, PLMediaPlayer.OnCompletionListener,
        PLMediaPlayer.OnPreparedListener {
    private static final String TAG = "WatchHomeFragment";

    /**
     * Stack of child screens hosted by this fragment: the view pager is pushed at startup and the
     * finish fragment is pushed over it.
     */
    WatchFragmentManager fragmentManager;

    /**
     * Camera preview container; it is visible only in vice-presenter mode and is handed, with the
     * surface below, to LiveStreamManager.
     */
    AspectFrameLayout mAspectFrameLayout;
    GLSurfaceView mGLSurfaceView;

    //关闭当前直播的 imageView
    private ImageView mCloseImg;    // 把 mCloseImg 放在 RelativeLayout 里面方便整体设置控件的位置，而不会有一些奇奇怪怪的问题
    private RelativeLayout mCloseLayout;
    PLVideoView mPLVideoView;
    View mRootView;

    //隐藏打字内容的 Layout，横屏时使用。
    private RelativeLayout mTopEditLayoutLandscape;


    /**
     * Read once in initData; videoPlayerInit dereferences it, so the shared manager must already
     * hold a bean when the view is created.
     */
    StreamInfoBean mStreamInfoBean;

    /**
     * Created in onCreateView, so it posts to the main thread; onBackPress uses it for the delayed
     * stop.
     */
    Handler mHandler;

    WatchMainFragment mWatchMainFragment;
    /**
     * When this is non-null and added, an end screen is already showing, and onError will not push
     * a second one.
     */
    WatchFinishFragment finishFragment;

    /**
     * Stays null when isLive is neither 0 nor 1, or when the chosen URL is null; the player is
     * then never given a path or started.
     */
    String playUrl;

    // True while the player is paused by onStop and should start again in onResume.
    private boolean mPausedOnStop;

    public static WatchHomeFragment newInstance() {
        return new WatchHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView =  inflater.inflate(R.layout.fragment_first_scene_watch_home, container, false);

        // Must come before initView, because videoPlayerInit reads mStreamInfoBean.
        initData();
        initView();
        return mRootView;
    }

    private void initData() {
        mHandler = new Handler();
        mStreamInfoBean = FirstSceneInfoManager.getInstance().getStreamInfoBean();


    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is restarted only after onStop paused it; the first resume after creation
        // does nothing here, because videoPlayerInit has already started playback.
        if (mPausedOnStop && mPLVideoView != null) {
            mPLVideoView.start();
        }
        // Cleared so that a later resume without a stop in between does not call start again.
        mPausedOnStop = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Every stop leaves vice-presenter mode: the camera preview is hidden, the conference and
        // capture are stopped, and the player is shown but stays paused until the screen resumes.
        mainKickOutVice();
        if (mPLVideoView != null) {
            mPLVideoView.pause();
            mPausedOnStop = true;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared streaming manager that liveManagerInit set up with this fragment's
        // preview views.
        LiveStreamManager.getInstance().destroy();
    }

    private void initView() {
        mCloseImg = mRootView.findViewById(R.id.fragment_first_scene_watch_home_close_image);
        mCloseLayout = mRootView.findViewById(R.id.fragment_first_scene_watch_home_close_layout);

        mPLVideoView = mRootView.findViewById(R.id.fragment_first_scene_watch_home_video_view);

        mAspectFrameLayout = mRootView.findViewById(R.id.fragment_first_scene_watch_home_cameraPreview_afl);
        mGLSurfaceView = mRootView.findViewById(R.id.fragment_first_scene_watch_home_cameraPreview_surfaceView);
        mAspectFrameLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCloseLayout.getLayoutParams();
        // The top margin equals the status bar height, so the close button sits just below the
        // status bar.
        layoutParams.setMargins(0, SystemBarConfig.getStatusBarHeight(WiseTVClientApp.getInstance()), 0, 0);
        mCloseLayout.setLayoutParams(layoutParams);
        mCloseImg.setOnClickListener(this);

        //横屏时为一个选择性的 layout。
        mTopEditLayoutLandscape = mRootView.findViewById(R.id.fragment_first_scene_watch_home_send_top_ll_landscape);

        // The order is child screens first, then the player, then the preview streaming manager.
        fragmentManagerInit();
        videoPlayerInit();
        liveManagerInit();
    }

    private RTCMediaStreamingManager liveManagerInit(){
        // Passes the preview container and surface to the shared LiveStreamManager;
        // stopConference, stopCapture and destroy are later called on that same singleton.
        return LiveStreamManager.getInstance().initial(mAspectFrameLayout, mGLSurfaceView, null, true);
    }

    private void videoPlayerInit() {
        AVOptions options = new AVOptions();
        //解码方式
        options.setInteger("mediacodec", 0);

        // isLive 0 plays the HLS URL with only the decoding option set; isLive 1 plays the stream
        // URL with the live options; any other value leaves playUrl null.
        if(mStreamInfoBean.getIsLive() == 0){
            playUrl = mStreamInfoBean.getHlsPlayUrl();
        }else if(mStreamInfoBean.getIsLive() == 1){
            getAVOptionsForOnline(options);
            playUrl = mStreamInfoBean.getStreamPlayUrl();

        }
        if (playUrl!= null){
            mPLVideoView.setAVOptions(options);
            mPLVideoView.setVideoPath(playUrl);
        }


        // Listeners are set even when there is no URL, but start below is skipped in that case.
        mPLVideoView.setOnInfoListener(this);
        mPLVideoView.setOnPreparedListener(this);
        mPLVideoView.setOnCompletionListener(this);
        mPLVideoView.setOnErrorListener(this);
        if (playUrl == null) return;
        mPLVideoView.start();
    }
    /**
     * 设置直播流的 Options
     */
    private void getAVOptionsForOnline(AVOptions avOptions){

        // 超时时间（毫秒）
        avOptions.setInteger("timeout", 15 * 1000);

        // 读取音视频帧的超时时间（毫秒）
        avOptions.setInteger("get-av-frame-timeout", 15 * 1000);

        // Flags the source as live with delay optimization on; together with the 3000 ms RTMP
        // buffer and the nobuffer flag, these settings ask the player for low-latency playback.
        avOptions.setInteger("live-streaming", 1);

        avOptions.setInteger("delay-optimization", 1);


        //设置 rtmp 缓冲值（毫秒）
        avOptions.setInteger("rtmp_buffer", 3 * 1000);

        avOptions.setString("fflags", "nobuffer");

    }

    /**
     * 页面管理的 Manager 类
     */
    private void fragmentManagerInit() {
        fragmentManager = new WatchFragmentManager(this);
        mWatchMainFragment = WatchMainFragment.newInstance();


        WatchViewPagerFragment mWatchViewPagerFragment = WatchViewPagerFragment.newInstance();
        // The view pager is the first screen; showFinishView later pushes the end screen on top of
        // it.
        fragmentManager.pushFragment(mWatchViewPagerFragment);

    }


    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        W4Log.d(TAG, "onCompletion");
        showFinishView();
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
        W4Log.e(TAG, "onError：i="+i);

        // If an end screen is already added, the fragment has no activity, or its activity is not
        // on top of ActivityStack, the error is absorbed silently. The player field is cleared, so
        // the null checks in onResume, onBackPress and the mode switches skip it from then on.
        if (finishFragment != null && finishFragment.isAdded() ||
                getActivity() == null || ActivityStack.getInstance().getTop() != getActivity()) {
            if (mPLVideoView != null) {
                mPLVideoView = null;
            }
            return true;
        }

        showFinishView();

        // True tells the player that the error has been handled.
        return true;
    }
    @Override
    public boolean onInfo(PLMediaPlayer plMediaPlayer, int i, int i1) {
        W4Log.d(TAG, "onInfo i="+i+", i1="+i1);
        // Every info event is only logged and reported as handled.
        return true;
    }

    @Override
    public void onPrepared(PLMediaPlayer plMediaPlayer) {
        W4Log.d(TAG, "onPrepared ");

    }
    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_first_scene_watch_home_close_image) {
            // The close button goes through the activity's own back handling, not a direct finish.
            WatchActivity.getInstance().onBackPressed();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The fragment library itself gives this fragment a fresh child manager after detach, and
        // reads the current one right after this returns, so it must not be cleared here.
    }

    public boolean onBackPress(){
        // The chat room is left at once, and playback is paused and stopped 200 ms later on the
        // main-thread handler.
        FirstSceneInfoManager.getInstance().getFSChatRoom().leaveChatRoom();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPLVideoView != null) {
                    mPLVideoView.pause();
                    mPLVideoView.stopPlayback();
                }
            }
        }, 200);


        return false;
    }

    public void showFinishView(){

        //退出会议室
        FirstSceneInfoManager.getInstance().getFSChatRoom().leaveChatRoom();

        // A new end screen is built on each call, and the bean is set before it is pushed.
        finishFragment = WatchFinishFragment.newInstance();
        finishFragment.setStreamInfoBean(mStreamInfoBean);
        // While detached or without an activity, the screen is created but not pushed;
        // finishFragment still refers to it, but isAdded stays false.
        if (!isDetached() && getActivity() != null) {

            fragmentManager.pushFragment( finishFragment );
        }
    }

    public boolean changeWatcherToVicePresenter(){

        // Initializes the streaming library with the application context before the preview is
        // shown.
        RTCMediaStreamingManager.init(WiseTVClientApp.getInstance());

        if (mPLVideoView != null){
            mPLVideoView.pause();
            // The listeners are removed so that the paused player cannot report completion or an
            // error and bring up the end screen while in preview mode.
            mPLVideoView.setOnInfoListener(null);
            mPLVideoView.setOnPreparedListener(null);
            mPLVideoView.setOnCompletionListener(null);
            mPLVideoView.setOnErrorListener(null);
            mPLVideoView.setVisibility(View.GONE);
            mPLVideoView.getSurfaceView().setVisibility(View.GONE);
        }
        // The camera preview takes the place of the hidden player.
        mAspectFrameLayout.setVisibility(View.VISIBLE);
        return true;
    }
    public void mainKickOutVice(){
        mAspectFrameLayout.setVisibility(View.GONE);
        // Stops the conference first, then the capture.
        LiveStreamManager.getInstance().stopConference();
        LiveStreamManager.getInstance().stopCapture();
        if (mPLVideoView != null){
            mPLVideoView.setVisibility(View.VISIBLE);
            mPLVideoView.getSurfaceView().setVisibility(View.VISIBLE);
            // Registers the listeners that changeWatcherToVicePresenter removed, and then resumes
            // playback.
            mPLVideoView.setOnInfoListener(this);
            mPLVideoView.setOnPreparedListener(this);
            mPLVideoView.setOnCompletionListener(this);
            mPLVideoView.setOnErrorListener(this);
            mPLVideoView.start();
        }


    }


    public RelativeLayout getTopEditLayoutLandscape() {
        return mTopEditLayoutLandscape;
    }
}
