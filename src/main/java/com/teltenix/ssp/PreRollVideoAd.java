/*
 * Wraps an ad loader to show a pre-roll video ad in front of a host player's content. The
 * constructor first runs blacklist, ad slot and package-name checks. If one fails, it reports
 * through the media listener's onNoAd and returns early. Otherwise it fills an ad config with
 * request parameters and an adapter, then builds the loader from that config. The adapter turns
 * loader ad events into listener callbacks and updates the shared ad-playing flag. The public
 * methods pass host player, lifecycle and screen changes back to the loader as play events. loadAd
 * works only after a constructor that got past every check, and finish releases the view and the
 * loader.
 */
package com.teltenix.ssp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.doman.core.CoreMain;
import com.rallerel.media.widget.MgtvVideoView;
import com.renvivel.mgutil.SourceKitLogger;
import com.teltenix.ads.api.AdWidgetInfoImp;
import com.teltenix.ads.api.VideoViewHolder;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.AdPlayEvent;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.boot.DefaultAdConfig;
import com.teltenix.ads.api.boot.LoaderInterface;
import com.teltenix.model.AdResult;
import com.teltenix.platform.AdConfigManager;
import com.teltenix.platform.DeviceInfo;
import com.teltenix.platform.loader.AdsLoaderFactory;
import com.teltenix.state.AdStateManager;

import java.lang.ref.WeakReference;

public class PreRollVideoAd {



    /**
     * Only TO_HALF_SCREEN (0) maps to the half-screen event. Any other value, including
     * TO_FULL_SCREEN (1) or an unknown number, is sent as full screen. Nothing is sent when the
     * constructor returned early and no loader exists.
     */
    public void onScreenOrientationChange(int orientation) {

        if (orientation == TO_HALF_SCREEN) {

            if (mAdsLoaderInterface != null) {
                mAdsLoaderInterface.notifyEvent(AdPlayEvent.HARLFSCREEN, null);
            }
        } else {

            if (mAdsLoaderInterface != null) {
                mAdsLoaderInterface.notifyEvent(AdPlayEvent.FULLSCREEN, null);
            }
        }
    }
    private static String TAG = "PreRollVideoAd";
    /**
     * Static, so the value written by the most recent constructor that got past its checks holds
     * for every instance. It is true only when tParams.getFrom() equals "detail", ignoring case.
     */
    public static boolean isSuportFull;
    /**
     * Also static and shared across instances. It is false only when from equals "vod", so a null
     * tParams leaves it true.
     */
    public static boolean isSupportClose;
    private AdConfig mAdsRequestInterface;
    private LoaderInterface mAdsLoaderInterface;
    /**
     * Held weakly so this object does not keep the host container alive. The size fallbacks in the
     * adapter check both the reference and its referent before use.
     */
    private WeakReference<ViewGroup> mViewParent;
    /**
     * Read only when loadAd chooses the video source, so setLocalPlay must be called before loadAd
     * to take effect.
     */
    private boolean isLocalPlay;
    private MediaListener mMediaListener;
    /**
     * Set true only at the very end of a constructor that passed all three checks. loadAd does
     * nothing while it is false.
     */
    private boolean hasInit;
    private VideoViewAdPlayer adPlayer;
    private MgtvVideoView mMgtvVideoView;

    /**
     * Orientation codes for onScreenOrientationChange. Only TO_HALF_SCREEN is actually compared
     * there.
     */
    public static final int TO_HALF_SCREEN = 0;
    public static final int TO_FULL_SCREEN = 1;

    /**
     * Runs the blacklist, slot-id (from mediajsonStr) and package checks in that order and stops
     * at the first failure. Each failure passes its own error code (5008, 5007 or 5006) to onNoAd.
     * After an early return the loader stays null, so every forwarding method below becomes a
     * no-op.
     */
    public PreRollVideoAd(Activity context, ViewGroup viewParent, String platformjsonStr,
                          String mediajsonStr, MediaListener mediaListener, int channelType, boolean islive,
                          TParams tParams) {
        SourceKitLogger.d(TAG, "PreRollVideoAd");

        mViewParent = new WeakReference<ViewGroup>(viewParent);

        if (!AdConfigManager.getInstance().isNotBlacklisted()) {

            SourceKitLogger.d(TAG, "ssp error");
            if (mediaListener != null)
                mediaListener.onNoAd(new AdError(5008, "媒体黑名单"));
            return;
        }
        if (!AdConfigManager.getInstance().isPidAllowed(mediajsonStr)) {

            SourceKitLogger.d(TAG, "ssp pid error");
            if (mediaListener != null)
                mediaListener.onNoAd(new AdError(5007, "广告位黑名单"));
            return;
        }

        if (!AdConfigManager.getInstance().checkPackageAllowed(context, context.getPackageName())) {
            SourceKitLogger.d(TAG, "package error");
            if (mediaListener != null)
                mediaListener.onNoAd(new AdError(5006,
                        "\u5305\u540d\u6821\u9a8c\u9519\u8bef\uff0c\u5f53\u524dAPP\u5305\u540d\u4e0e\u5b98\u7f51\u6ce8\u518c\u5a92\u4f53\u662f\u586b\u5199\u7684\u5305\u540d\u4e0d\u4e00\u81f4\uff0c\u65e0\u6cd5\u4f7f\u7528SDK"));

            return;

        }
        // Stores islive in static DeviceInfo state before the config is built.
        DeviceInfo.setFullscreen(islive);
        mAdsRequestInterface = new DefaultAdConfig(new VideoViewHolder(mediaListener.getPositiveView()), viewParent);

        mMediaListener = mediaListener;
        mAdsRequestInterface.setChannelType(channelType);
        // Request parameters start from the two JSON strings. When tParams is present, it adds the
        // video, VIP, pay, channel and position fields below.
        AdResult result = new AdResult(platformjsonStr, mediajsonStr);
        if (tParams != null) {
            // VIP status is true only for the exact value 1. Values such as 0 or 2 count as
            // non-VIP.
            AdStateManager.setVip(tParams.getISVip() == 1);

            result.setVid(tParams.getVid());
            result.setNid(tParams.getNid());
            result.setIsVip(tParams.getISVip());
            result.setIsPay(tParams.getIspay());
            result.setIsPreview(tParams.getIspreview());
            result.setHid(tParams.getHid());
            result.setChid(tParams.getChid());

            result.setFrom(tParams.getFrom());

            // Ad params are copied only when non-empty, so a null or "" value leaves AdResult's
            // own value in place.
            if (!TextUtils.isEmpty(tParams.getAdParams())) {
                result.setAdParams(tParams.getAdParams());
            }
            // Prefixing "" passes the id to CoreMain in its text form.
            CoreMain.getInstance().setVid("" + tParams.getVid());
            // Live fields and the live id are set only when the channel-live flag is exactly 1.
            if (tParams.getChannellive() == 1) {

                result.setChannelLive(tParams.getChannellive());
                result.setActivityId(tParams.getActivityId());
                result.setCameraId(tParams.getCamera_id());
                CoreMain.getInstance().setLiveid("" + tParams.getActivityId());
            }

            result.setPosition(tParams.getPosition());
        }

        // When tParams is null the argument is null, and equalsIgnoreCase returns false for null.
        // Close support then becomes true, and full support below becomes false.
        if ("vod".equalsIgnoreCase(tParams != null ? tParams.getFrom() : null)) {

            isSupportClose = false;

        } else {
            isSupportClose = true;
        }
        if ("detail".equalsIgnoreCase(tParams != null ? tParams.getFrom() : null)) {
            isSuportFull = true;
        } else {
            isSuportFull = false;
        }

        // Written into the config right after the static flags are updated, so this config
        // receives the values computed for this instance.
        mAdsRequestInterface.setSupportClose(isSupportClose);
        mAdsRequestInterface.setSupportFull(isSuportFull);

        mAdsRequestInterface.setAdResult(result);
        // Initial source only. loadAd overwrites it on every call according to isLocalPlay.
        mAdsRequestInterface.setVideoSource("ADS_OFFVIDEO_ONLINE");

        // Forwards ad events and content player state between the ad SDK and the media listener
        mAdsRequestInterface.setAdPlayerAdapter(new AdPlayerAdapter() {

            @Override
            public boolean isContentPlaying() {
                return mMediaListener.isContentPlaying();
            }

            @Override
            public int getContentCurrentPosition() {

                return mMediaListener.getCurrentTime();
            }

            // Prefers the listener's video height. The container height is used only when the
            // listener is null, and 0 is returned when the container has been collected or the
            // lookup throws.
            @Override
            public int getVideoHeight() {
                if (null != mMediaListener) {
                    return mMediaListener.getVideoHeight();
                } else {
                    try {
                        if (mViewParent != null && mViewParent.get() != null) {
                            return mViewParent.get().getHeight();
                        }
                    } catch (Throwable eThrowable) {
                        eThrowable.printStackTrace();
                    }
                }
                return 0;
            }

            @Override
            public boolean isFullScreen() {
                return mMediaListener.isFullScreen();
            }

            // Same fallback order as getVideoHeight: the listener's width first, then the
            // container width, then 0.
            @Override
            public int getVideoWidth() {
                if (null != mMediaListener) {
                    return mMediaListener.getVideoWith();
                } else {
                    try {
                        if (mViewParent != null && mViewParent.get() != null) {
                            return mViewParent.get().getWidth();
                        }
                    } catch (Throwable eThrowable) {
                        eThrowable.printStackTrace();
                    }
                }
                return 0;
            }

            // Turns each loader ad event into listener calls. START_POSITIVE_REQUESTED,
            // VIP_START_POSITIVE_REQUESTED, RESUME_POSITIVE_REQUESTED and AD_FINISH clear the
            // ad-playing flag and report completion. PAUSE_POSITIVE_REQUESTED and AD_PREPARED set
            // the flag and report preparation. Events that match no branch are ignored.
            @Override
            public void onAdListener(AdEvent adEvent, AdWidgetInfoImp widgetInfo) {

                // The shared flag is cleared before the listener is called, so a listener reading
                // AdStateManager inside onAdComplete already sees no ad playing.
                if (AdEvent.START_POSITIVE_REQUESTED.equals(adEvent)) {
                    AdStateManager.getInstance().setAdPlaying(false);
                    setAdBackground(0);
                    if (mMediaListener != null) {
                        mMediaListener.onAdComplete();
                    }
                    SourceKitLogger.d(TAG, "PreRollVideoAd START_POSITIVE_REQUESTED onAdComplete");
                } else if (AdEvent.START_PLAY_AD.equals(adEvent)) {
                    SourceKitLogger.d(TAG, "PreRollVideoAd  @@@@START_PLAY_AD");
                } else if (AdEvent.PAUSE_POSITIVE_REQUESTED.equals(adEvent)) {
                    AdStateManager.getInstance().setAdPlaying(true);
                    setAdBackground(0);
                    mMediaListener.onAdPrepared();
                    SourceKitLogger.d(TAG, "PreRollVideoAd PAUSE_POSITIVE_REQUESTED onAdPrepared");
                } else if (AdEvent.AD_REQUEST_FAIL.equals(adEvent)) {
                    setAdBackground(0);
                    // The AdError handed to the host carries the loader's own error code and
                    // message, taken from widgetInfo.
                    mMediaListener.onNoAd(new AdError(widgetInfo.getErrorCode(), widgetInfo.getErrorMsg()));
                    SourceKitLogger.d(TAG, "PreRollVideoAd AD_REQUEST_FAIL onNoAd");
                } else if (AdEvent.VIP_START_POSITIVE_REQUESTED.equals(adEvent)) {

                    AdStateManager.getInstance().setAdPlaying(false);
                    setAdBackground(0);
                    if (mMediaListener != null) {
                        mMediaListener.onAdComplete();
                    }
                    SourceKitLogger.d(TAG, "PreRollVideoAd VIP_START_POSITIVE_REQUESTED onNoAd");
                } else if (AdEvent.RESUME_POSITIVE_REQUESTED.equals(adEvent)) {
                    AdStateManager.getInstance().setAdPlaying(false);
                    setAdBackground(0);

                    if (mMediaListener != null) {
                        mMediaListener.onAdComplete();
                    }
                    SourceKitLogger.d(TAG, "PreRollVideoAd RESUME_POSITIVE_REQUESTED onAdComplete");
                } else if (AdEvent.FULLSCREEN_REQUESTED.equals(adEvent)) {

                    if (mMediaListener != null) {
                        mMediaListener.onClickFullScreenButton();
                    }
                    SourceKitLogger.d(TAG, "PreRollVideoAd FULLSCREEN_REQUESTED onClickFullScreenButton");
                } else if (AdEvent.HALFSCREEN_REQUESTED.equals(adEvent)) {

                    // A half-screen request reaches the host the same way as the back button,
                    // through onClickBackButton.
                    if (mMediaListener != null) {
                        mMediaListener.onClickBackButton();
                    }
                    SourceKitLogger.d(TAG, "PreRollVideoAd FULLSCREEN_REQUESTED onClickFullScreenButton");
                } else if (AdEvent.BACK_BUTTON_REQUEST.equals(adEvent)) {

                    if (mMediaListener != null) {
                        mMediaListener.onClickBackButton();
                    }
                    SourceKitLogger.d(TAG, "PreRollVideoAd BACK_BUTTON_REQUEST onClickBackButton");
                } else if (AdEvent.AD_REQUEST_SUCCESS.equals(adEvent)) {

                    if (mMediaListener != null) {
                        mMediaListener.onAdRequestSuccess();
                    }
                    SourceKitLogger.d(TAG, "PreRollVideoAd AD_REQUEST_SUCCESS  widgetInfo.getWidgetType() = " + widgetInfo.getWidgetType());
                } else if (AdEvent.PLAYER_PROGRESS_UPDATE.equals(adEvent)) {

                    // The remaining ad time is forwarded only when widgetInfo is present.
                    if (widgetInfo != null) {
                        mMediaListener.onUpdateAdTime(widgetInfo.getAdDurationRemain());
                    }

                } else if (AdEvent.AD_BACK_PICTURE_IS_SHOW.equals(adEvent)) {

                    // A shown back picture counts as the ad starting, through the same callback as
                    // the first-frame event below.
                    if (widgetInfo != null) {
                        mMediaListener.onAdStart();
                    }
                } else if (AdEvent.AD_BACK_PICTURE_IS_FINISH.equals(adEvent)) {

                    // When the back picture finishes, the loader itself is told that ad play
                    // ended, rather than the listener.
                    if (mAdsLoaderInterface != null) {
                        setAdBackground(0);
                        mAdsLoaderInterface.notifyEvent(AdPlayEvent.AD_PLAY_END, "");
                    }

                } else if (AdEvent.AD_FINISH.equals(adEvent)) {
                    AdStateManager.getInstance().setAdPlaying(false);
                    if (mMediaListener != null) {
                        mMediaListener.onAdComplete();
                    }
                } else if (AdEvent.JUMP_SCHEMA.equals(adEvent)
                        || AdEvent.JUMP_VIP.equals(adEvent)
                        || AdEvent.JUMP_HARFSCREEN_SCHEMA.equals(adEvent)
                        || AdEvent.LOAD_HARFSCREEN_SCHEMA.equals(adEvent)) {

                    // For the four jump events the listener can receive two click callbacks. The
                    // first carries the click URL and needs widgetInfo. The second takes no
                    // argument and runs whenever a listener exists.
                    if (mMediaListener != null && widgetInfo != null) {
                        mMediaListener.onAdClick(widgetInfo.getClickUrl());
                    }

                    if(mMediaListener != null){
                        mMediaListener.onAdClick();
                    }

                    SourceKitLogger.d(TAG,"PreRollVideoAd onAdClick");
                } else if (AdEvent.AD_COUNT_CLICK.equals(adEvent)) {
                    mMediaListener.onAdCountClicked();
                } else if (AdEvent.AD_PAUSEAD_REPLAYER.equals(adEvent)) {
                    if (mMediaListener != null) {
                        // A replay request from a pause ad resumes the host's content player.
                        mMediaListener.resumePlay();
                    }

                } else if (AdEvent.AD_PLAYER_ON_FIRST_FRAME.equals(adEvent)) {
                    if (mMediaListener != null) {
                        mMediaListener.onAdStart();
                    }


                } else if (AdEvent.AD_PREPARED.equals(adEvent)) {

                    AdStateManager.getInstance().setAdPlaying(true);

                    if (mMediaListener != null) {
                        mMediaListener.onAdPrepared();
                    }
                }
            }


            @Override
            public Bitmap getSnapshot(int width, int height) {
                // Returns null when no listener is set, so the loader receives no snapshot in that
                // case.
                if (mMediaListener != null) {
                    return mMediaListener.getSnapshot(width, height);
                }
                return null;
            }

            @Override
            public void onUpdateStatus(boolean statusCode, boolean topVisible, boolean rightVisible) {

                if (mMediaListener != null) {
                    mMediaListener.onUpdateStatus(statusCode, topVisible, rightVisible);
                }
            }

        });
        mAdsRequestInterface.setContainer(viewParent);
        adPlayer = new VideoViewAdPlayer(mMgtvVideoView);
        mAdsRequestInterface.setAdPlayer((com.teltenix.platform.AdPlayer) null);
        mAdsRequestInterface.setAdPlayerView((com.teltenix.platform.AdPlayer) null);
        // The loader is built last, from the fully configured config. loadAd later hands this same
        // config to requestAds.
        mAdsLoaderInterface = AdsLoaderFactory.getInstance().createAdsLoader(context, mAdsRequestInterface);
        hasInit = true;
        SourceKitLogger.d(TAG, "PreRollVideoAd onAdClick");
    }

    // Intentionally does nothing.
    public void setAdBackground(int color) {
    }


    /**
     * 结束广告
     */
    public void finish() {
        // Releases the video view before the loader, and only when the loader exists. The view
        // reference is cleared, so a second call skips the view release. Any exception is logged
        // and swallowed, so finish does not throw.
        try {
            if (mAdsLoaderInterface != null) {
                SourceKitLogger.d(TAG, "PreRollVideoAd finish230");
                if (mMgtvVideoView != null) {
                    SourceKitLogger.d(TAG, "PreRollVideoAd @@@@@@@release232");
                    mMgtvVideoView.release();
                    mMgtvVideoView = null;
                } else {
                    SourceKitLogger.d(TAG, "PreRollVideoAd ##release237 mMgtvVideoView n= " );
                }
                mAdsLoaderInterface.release();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            SourceKitLogger.d(TAG, "PreRollVideoAd finish" + exception.toString());
        }
    }

    /**
     * Tells the loader the content has ended. Like the other notify methods, it does nothing when
     * no loader was created.
     */
    public void videoContentComplete() {
        SourceKitLogger.d(TAG, "videoContentComplete");
        if (mAdsLoaderInterface != null) {
            mAdsLoaderInterface.notifyEvent(AdPlayEvent.CONTENT_ONEND, null);
        }
    }

    public void pauseByUser() {
        SourceKitLogger.d(TAG, "pauseByUser");
        if (mAdsLoaderInterface != null) {
            mAdsLoaderInterface.notifyEvent(AdPlayEvent.PAUSEPLAYER, null);
        }
    }

    public void resumeByUser() {
        SourceKitLogger.d(TAG, "resumeByUser");
        if (mAdsLoaderInterface != null) {
            mAdsLoaderInterface.notifyEvent(AdPlayEvent.RESUMEPLAYER, null);
        }
    }

    /**
     * Sends the same event as onScreenOrientationChange(TO_HALF_SCREEN).
     */
    public void noticeHarlfScreen() {
        SourceKitLogger.d(TAG, "noticeHarlfScreen");
        if (mAdsLoaderInterface != null) {
            mAdsLoaderInterface.notifyEvent(AdPlayEvent.HARLFSCREEN, null);
        }
    }

    public void noticeFullScreen() {
        SourceKitLogger.d(TAG, "noticeFullScreen");
        if (mAdsLoaderInterface != null) {
            mAdsLoaderInterface.notifyEvent(AdPlayEvent.FULLSCREEN, null);
        }
    }

    /**
     * Requests ads only when this instance finished construction and the SDK reports itself
     * initialised. Otherwise the call is silently dropped. The video source is recomputed on every
     * call. Passing num as true turns auto-play off, but false leaves the earlier setting
     * untouched, so once disabled it stays disabled for later calls.
     */
    public void loadAd(boolean num) {
        SourceKitLogger.d(TAG, "PreRollVideoAd 1loadAd");
        if (hasInit && MGTVAdFactory.getInstance().isAdSdkInit()) {
            if (null == mAdsRequestInterface) {
                return;
            }
            if (null == mAdsLoaderInterface) {
                return;
            }
            if (isLocalPlay) {
                mAdsRequestInterface.setVideoSource("ADS_OFFVIDEO_ONLINE");
            } else {
                mAdsRequestInterface.setVideoSource("ADS_ONLINE_VIDEO");
            }
            if (num) {
                mAdsRequestInterface.setAutoPlay(false);
            }


            mAdsLoaderInterface.requestAds(mAdsRequestInterface);
        }

    }

    /**
     * Pauses the loader and marks the ad player wrapper paused. Neither happens when no loader
     * exists.
     */
    public void doPause() {
        if (mAdsLoaderInterface != null) {
            SourceKitLogger.d(TAG, "MgtvVideoView doPause");
            mAdsLoaderInterface.pause();
            if (adPlayer != null) {
                adPlayer.setPaused(true);
            }
        }
    }

    public void doResume() {
        if (mAdsLoaderInterface != null) {
            SourceKitLogger.d(TAG, "MgtvVideoView doResume");
            mAdsLoaderInterface.resume();
            if (adPlayer != null) {
                adPlayer.setPaused(false);
            }
        }
    }


    public void doAdMute() {
        if (mAdsLoaderInterface != null) {
            SourceKitLogger.d(TAG, "MgtvVideoView doAdMute");
            mAdsLoaderInterface.mute();
        }
    }


    public void onScreenRotate() {
        if (mAdsLoaderInterface != null) {
            SourceKitLogger.d(TAG, "MgtvVideoView fullScreen");
            mAdsLoaderInterface.rotateScreen();
        }
    }


    public void doAdunMute() {
        if (mAdsLoaderInterface != null) {
            SourceKitLogger.d(TAG, "MgtvVideoView doAdunMute");
            mAdsLoaderInterface.unMute();
        }
    }


    /**
     * Takes effect at the next loadAd, which picks ADS_OFFVIDEO_ONLINE for local play and
     * ADS_ONLINE_VIDEO otherwise.
     */
    public void setLocalPlay(boolean isLocalPlay) {
        this.isLocalPlay = isLocalPlay;
    }

    /**
     * Writes the flag into the config that loadAd passes to requestAds. It is ignored when
     * construction stopped before the config existed.
     */
    public void setIsDeatilBtnShow(boolean isPreRoll) {
        if (mAdsRequestInterface != null) {
            mAdsRequestInterface.setDetailButtonShow(isPreRoll);
        }
    }

    /**
     * true maps to RESUME and false to PAUSE. These lifecycle events differ from PAUSEPLAYER and
     * RESUMEPLAYER, which pauseByUser and resumeByUser send.
     */
    public void noticeActivityStatus(boolean isResumed) {

        SourceKitLogger.d(TAG, "noticeActivityStatus");
        if (mAdsLoaderInterface != null) {
            if (isResumed) {
                mAdsLoaderInterface.notifyEvent(AdPlayEvent.RESUME, null);
            } else {
                mAdsLoaderInterface.notifyEvent(AdPlayEvent.PAUSE, null);
            }
        }
    }

    /**
     * Only playmode 1 selects float mode. Every other value, including 0 and negatives, selects
     * normal mode.
     */
    public void noticePlayViewMode(int playmode) {
        if (mAdsLoaderInterface != null) {
            if (playmode == 1) {
                mAdsLoaderInterface.notifyEvent(AdPlayEvent.FLOAT_MODE, null);
            } else {
                mAdsLoaderInterface.notifyEvent(AdPlayEvent.NORMAL_MODE, null);
            }
        }
    }

    /**
     * Adapts a video view to the platform AdPlayer interface. stop, pause and resume are delegated
     * to the view, and each call is guarded against a null view. The paused flag is written by
     * setPaused and resume and written to the log.
     */
    private static final class VideoViewAdPlayer implements com.teltenix.platform.AdPlayer {
        private boolean paused;
        private MgtvVideoView videoView;

        public VideoViewAdPlayer(MgtvVideoView view) {
            this.videoView = view;
            // The logged paused value is always false here, since the field has not been assigned
            // yet.
            SourceKitLogger.d("广告异步" ,"AdPlayer："+paused);

        }

        public void setPaused(boolean paused) {
            this.paused = paused;
            SourceKitLogger.d("广告异步","setStatus："+paused);
        }

        @Override
        public void stop()  {
            if(videoView != null){
                SourceKitLogger.d(TAG,"MgtvVideoView 528@@@@@stopAd");
                videoView.stop();
            }
        }

        @Override
        public void pause()  {
            if(videoView != null){
                SourceKitLogger.d(TAG,"MgtvVideoView 536pauseAd");
                videoView.pause();
            }
        }

        @Override
        public void resume()  {
            // resume clears the paused flag itself, even when there is no view to start.
            paused = false;
            if(videoView != null){
                SourceKitLogger.d(TAG,"MgtvVideoView resumeAd");
                videoView.start();
            }
        }

        @Override
        public View getView() {

            SourceKitLogger.d(TAG,"MgtvVideoView getAdPlayerView");
            // Returns null when no view was supplied, so callers of getView must allow for a
            // missing view.
            return videoView;
        }
    }
}
