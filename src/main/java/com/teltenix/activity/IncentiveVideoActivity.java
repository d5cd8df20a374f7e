/*
 * Hosts a full-screen rewarded ("incentive") video ad, configured entirely through static fields.
 * start() clears the statics, stores the caller's settings, builds a container on the host
 * activity and creates an IncentiveVideoAd whose listener forwards callbacks to the stored
 * listener and finishes this page on terminal events. openActivity() then launches the page, and
 * loadAd2() asks the ad to load. Once created, the page registers with IncentiveVideoManager and
 * attaches the manager's adInstance to its layout. Resume, pause, destroy and back are forwarded
 * to that adInstance, so start() must run before openActivity() and loadAd2().
 */
package com.teltenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.renvivel.mgutil.ActivityUtil;
import com.teltenix.R;
import com.teltenix.ssp.AdError;
import com.teltenix.ssp.IncentiveVideoAd;
import com.teltenix.ssp.IncentiveVideoListener;

import java.lang.ref.WeakReference;

public class IncentiveVideoActivity extends AppCompatActivity {
    /**
     * 是否立即执行加载
     */
    public static boolean autoLoad;
    /**
     * 激励视频尺寸是否适配
     */
    public static boolean resizeVideo;
    /**
     * 如果为true，显示关闭按钮。如果为false，不显示关闭按钮
     */
    public static boolean closeBtnVisible;
    /**
     * 广告位
     */
    public static String placementId;
    /**
     * 广告曝光位置
     */
    public static String adPosition;
    /**
     * 监听结果
     */
    public static IncentiveVideoListener listener;
    /**
     * 自定义视频观看时长
     * 单位毫秒
     */
    public static int adDurationMs;
    /**
     * 广告容器
     */
    public static FrameLayout adContainer;
    /***
     * 激励视频广告引用
     */
    public static WeakReference<IncentiveVideoAd> adRef;
    /**
     * Container taken from this page's own layout in onCreate; it is separate from the static
     * adContainer that start() builds on the host activity.
     */
    private FrameLayout container;
    /**
     * 宿主activity持有
     */
    public static WeakReference<Activity> hostActivityRef;
    /**
     * 激励视频activity自身持有
     */
    public static WeakReference<IncentiveVideoActivity> activityRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this page with the manager, which also restarts its retry count, before the ad
        // view is attached below.
        IncentiveVideoManager.getInstance().setActivity(this);
        // Lets the listener built in start() finish this page; each use checks get() for null
        // before calling finish().
        activityRef = new WeakReference<>(this);

        setContentView(R.layout.mgad_incentive_video_activity);

        // A failed view lookup or attach is printed and swallowed, so the page still opens even
        // when no ad view is attached.
        try {
            container = (FrameLayout) findViewById(R.id.container);

            IncentiveVideoManager.getInstance().attachAdView(container);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Lifecycle goes to the manager's adInstance, not to adRef; nothing happens while the
            // manager has no loader.
            if (IncentiveVideoManager.getInstance().adInstance != null) {
                IncentiveVideoManager.getInstance().adInstance.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (IncentiveVideoManager.getInstance().adInstance != null) {
                IncentiveVideoManager.getInstance().adInstance.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.v("IncentiveVideoActivity", "onDestroy = ");

        try {
            // Teardown runs only when adInstance is set; otherwise the manager keeps its reference
            // to this activity.
            if (IncentiveVideoManager.getInstance().adInstance != null) {
                IncentiveVideoManager.getInstance().adInstance.destroy();
                IncentiveVideoManager.getInstance().clearActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the page first, then completion is logged and the ad torn
        // down. adInstance is not cleared here, so the later onDestroy calls destroy() and
        // clearActivity() again.
        super.onBackPressed();

        Log.v("IncentiveVideoActivity", "onBackPressed = ");
        try {
            if (IncentiveVideoManager.getInstance().adInstance != null) {

                IncentiveVideoManager.getInstance().logOnBackPressed();
                IncentiveVideoManager.getInstance().adInstance.destroy();
                IncentiveVideoManager.getInstance().clearActivity();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing if start() never ran, reset() cleared the reference, or the host activity has
     * been collected; the host is used both as the launching context and as the Intent's context.
     */
    public static void openActivity() {
        if (hostActivityRef != null && hostActivityRef.get() != null) {
            ActivityUtil.startActivity(hostActivityRef.get(),
                    new Intent(hostActivityRef.get(), IncentiveVideoActivity.class));
        }
    }


    /**
     * Has no members; the manager only keeps a field of this type.
     */
    public interface ActivityHandle {
    }


    /**
     * playMode is passed both to the IncentiveVideoAd constructor and to setOrientation.
     */
    public static void start(Activity hostActivity, String placementId, String adPosition,
                             IncentiveVideoListener listener, int adDurationMs, boolean autoLoad,
                             boolean closeBtnVisible, boolean resizeVideo, int playMode) {
        // Clears the previous ad's settings, listener and activity references first, so none carry
        // over into this ad.
        reset();

        IncentiveVideoActivity.closeBtnVisible = closeBtnVisible;
        IncentiveVideoActivity.resizeVideo = resizeVideo;
        IncentiveVideoActivity.placementId = placementId;
        IncentiveVideoActivity.adPosition = adPosition;
        IncentiveVideoActivity.listener = listener;
        IncentiveVideoActivity.adDurationMs = adDurationMs;
        IncentiveVideoActivity.autoLoad = autoLoad;

        // Ad container is created on the host activity's context and fills its parent in both
        // directions; this is the view handed to IncentiveVideoAd.
        adContainer = new FrameLayout(hostActivity);
        adContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        hostActivityRef = new WeakReference<>(hostActivity);

        // 回调转发给当前注册的监听者，结束时关闭本页面
        adRef = new WeakReference<>(new IncentiveVideoAd(hostActivity, adContainer,
                IncentiveVideoActivity.placementId, IncentiveVideoActivity.adPosition,
                new IncentiveVideoListener() {
                    @Override
                    public void onNoAd(AdError error) {
                        // The static listener is read when the callback fires, so a later start()
                        // or reset() redirects or drops callbacks from this ad.
                        if (IncentiveVideoActivity.listener != null) {
                            IncentiveVideoActivity.listener.onNoAd(error);
                        }
                        // No-ad, complete, error and closed finish the page after forwarding;
                        // start, prepared, time update and click only forward.
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().finish();
                        }
                    }

                    @Override
                    public void onAdStart() {
                        if (IncentiveVideoActivity.listener != null) {
                            IncentiveVideoActivity.listener.onAdStart();
                        }
                    }

                    @Override
                    public void onAdComplete() {
                        if (IncentiveVideoActivity.listener != null) {
                            IncentiveVideoActivity.listener.onAdComplete();
                        }
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().finish();
                        }
                    }

                    @Override
                    public void onAdPrepared() {
                        if (IncentiveVideoActivity.listener != null) {
                            IncentiveVideoActivity.listener.onAdPrepared();
                        }
                    }

                    @Override
                    public void onUpdateAdTime(int time) {
                        if (IncentiveVideoActivity.listener != null) {
                            // Time value is forwarded unchanged; its unit is not set here.
                            IncentiveVideoActivity.listener.onUpdateAdTime(time);
                        }
                    }

                    @Override
                    public void onAdError(AdError error) {
                        if (IncentiveVideoActivity.listener != null) {
                            IncentiveVideoActivity.listener.onAdError(error);
                        }
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().finish();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (IncentiveVideoActivity.listener != null) {
                            IncentiveVideoActivity.listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (IncentiveVideoActivity.listener != null) {
                            IncentiveVideoActivity.listener.onAdClosed();
                        }
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().finish();
                        }
                    }
                }, IncentiveVideoActivity.adDurationMs, IncentiveVideoActivity.autoLoad, playMode));

        // Resize, close-button and orientation settings are applied after construction, so the
        // constructor itself sees only the duration, autoLoad and playMode.
        if (adRef.get() != null) {
            adRef.get().setResizeVideo(resizeVideo);
            adRef.get().setCloseBtnVisible(closeBtnVisible);
            adRef.get().setOrientation(playMode);
        }
    }

    /**
     * Loads with the autoLoad value stored by start(); a no-op if start() never ran or the ad has
     * been collected.
     */
    public static void loadAd2() {
        if (adRef != null && adRef.get() != null) {
            adRef.get().loadAd(autoLoad);
        }
    }

    /**
     * Defaults are empty placement and position, no listener, a 1000 ms duration and all flags
     * false. adRef is not cleared, so loadAd2() after reset() alone can still reach the previous
     * ad.
     */
    public static void reset() {
        placementId = "";
        adPosition = "";
        listener = null;
        adDurationMs = 1000;
        autoLoad = false;
        resizeVideo = false;
        closeBtnVisible = false;
        adContainer = null;
        hostActivityRef = null;
        activityRef = null;
        closeBtnVisible = false;
        resizeVideo = false;
    }
}
