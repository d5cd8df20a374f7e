/*
 * Drives one ad slot by building a renderer for the slot type and relaying its events to a
 * tracker, an event listener and a host adapter. createPlayer (or init/load) must run first, since
 * almost every other method does nothing or returns a default while the renderer is null. showAd
 * binds the callbacks and then hands the ad to the renderer. The callbacks turn playback, error,
 * mute, tap and skip events into reporting calls and listener notices. dispose drops both renderer
 * and tracker. The tracker is made only in the constructor, so after dispose reporting stays off
 * even if a new renderer is created.
 */
package com.cyvenor.ad.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.renvivel.mgutil.ClickInfo;
import com.renvivel.mgutil.CodecUtils;
import com.renvivel.mgutil.StringUtils2;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.AdWidgetInfoImp;
import com.teltenix.ads.api.render.AdWidgetInfo;
import com.teltenix.bid.BidResult;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTStaticResource;
import com.cyvenor.ad.callback.PlayerEventCallback;
import com.cyvenor.ad.click.AdClickHandler;
import com.cyvenor.ad.click.AdReporter;
import com.cyvenor.ad.channel.ChannelAdRender;
import com.cyvenor.ad.boot.BootAdRender;
import com.cyvenor.ad.render.AdRenderCallback;
import com.cyvenor.ad.render.AdRenderer;
import com.cyvenor.ad.display.floating.FloatAdView;
import com.cyvenor.ad.render.vast.VastFloatAdView;
import com.cyvenor.ad.render.pause.PauseAdView;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.List;

/**
 * 广告播放基类
 */
public abstract class AdPlayerController<T>{
    /**
     * Held weakly so that the controller does not keep the caller's context alive. It is passed to
     * every AdClickHandler built for taps, skips and data changes.
     */
    protected WeakReference<Context> contextRef;
    //广告渲染器
    protected AdRenderer player;
    //广告事件监听
    protected AdEventListener eventListener;
    // 广告事件监听
    protected AdPlayerAdapter adListener;
    //广告类型
    protected String adType;
    // 展示类型
    protected int showType;
    /**
     * Stored here but not read by any method in this class.
     */
    protected int playMode;

    //倒计时模式、播放控件是否显示
    protected int layoutMode = 0;
    //可跳过的播放时间
    protected int playCount = 0;

    // error
    protected boolean hasError = true;

    protected boolean muted = false;

    protected AdReporter tracker;

    /**
     * The slot type decides in createPlayer which renderer is built, and "boot" also selects the
     * failure-report path in onPlaybackError.
     */
    public AdPlayerController(String type) {
        adType = type;
        tracker = new AdReporter();
    }

    public void setEventListener(AdEventListener listener){
        eventListener = listener;
    }

    public void setAdListener(AdPlayerAdapter listener){
        adListener = listener;
    }

    public AdPlayerAdapter getAdListener(){
        return adListener;
    }

    /**
     * Returns false without touching the tracker when no renderer exists yet.
     */
    public boolean showAd(T ad){
        if (player != null) {
            if (ad instanceof VASTAd) {
                showType = ((VASTAd) ad).show_type;
            }
            if(tracker != null){
                tracker.setAdData(ad);
            }
            // Callbacks are bound before setAd, so the listeners are already in place when the
            // renderer receives the ad.
            bindPlayerCallbacks();
            return player.setAd(ad);
        }
        return false;
    }


    /**
     * Each call installs fresh listener objects on the renderer and replaces any earlier ones.
     * Subclasses add their own through bindPlayerCallbacksExtra, which runs last.
     */
    public void bindPlayerCallbacks(){
        if(player != null) {
            player.setEventListener(new PlayerEventCallback() {
                @Override
                public void onLoadStart() {
                    if(tracker != null){
                        tracker.markStartTime();
                    }
                }

                @Override
                public void onPlaybackStart() {
                    // The tracker is refreshed from the renderer's current ad, which may differ
                    // from the one passed to showAd.
                    if(player != null && tracker != null) {
                        tracker.setAdData(player.getAd());
                    }
                    onAdStart();
                }

                @Override
                public void onPlaybackPause() {
                    onAdPause();
                }

                @Override
                public void onPlaybackEnd() {
                    onPlayEnd();
                }

                @Override
                public void onPlaybackResume() {
                    notifyResume();
                }

                @Override
                public void onPlaybackComplete() {
                    notifyComplete();
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    if(tracker != null){
                        tracker.onProgress(width, height);
                    }
                    onSizeChanged(width, height);
                }

                @Override
                public void onUpdateStatus(boolean success, boolean cacheable, boolean noResp) {
                    if(adListener != null){
                        adListener.onUpdateStatus(success, cacheable, noResp);
                    }
                }

                @Override
                public void onPlaybackError(String adId, int what, String extra) {
                    // Error reporting takes one of three paths: boot slots report a failure with
                    // the ad id, a renderer at index 0 reports an event with code 8 and a message
                    // built from what and extra, and any other index reports a show with the error
                    // code alone.
                    hasError = true;
                    if (tracker != null) {
                        if("boot".equals(adType)) {
                            tracker.reportFailure(adId, what, extra);
                        } else if (player != null && player.getRenderIndex() == 0) {
                            tracker.reportEvent("errmsg what=" + what + "extra=" + extra, 8);
                        } else {
                            tracker.reportShow(what);
                        }
                    }
                    notifyError(adId, what, extra);
                }

                @Override
                public void onPlaybackEvent(int event, String extra) {
                    if(tracker != null){
                        tracker.reportError(event, extra);
                    }
                    if( eventListener != null){
                        eventListener.onAdEvent(event, extra);
                    }
                }

                @Override
                public void onCreativeClick() {
                    if(tracker != null) {
                        tracker.reportCreativeClick();
                    }
                    onAdReplay();
                }
            });
            player.setRenderCallback(new AdRenderCallback() {
                @Override
                public void onStateChanged(int event, Object data) {
                    // Events 2 and 4 both apply a Boolean payload as the renderer's mute state,
                    // but only event 2 also reports the mute change. Events 1 and 3 go to the host
                    // adapter, and any other event goes to the event listener.
                    if (event == 2 || event == 4) {
                        if (player == null) {
                            return ;
                        }
                        if (data instanceof Boolean) {
                            player.setPlayerMuted(((Boolean)data).booleanValue());
                        }
                        // Event 4 is excluded here, so its mute change is applied without being
                        // reported.
                        if(tracker != null && event != 4 && data instanceof Boolean){
                            tracker.setAdData(player.getAd());
                            tracker.reportMute(((Boolean) data).booleanValue());
                        }
                    }else if(event == 1) {
                        if (adListener != null) {
                            adListener.onAdListener(AdPlayerAdapter.AdEvent.AD_COUNT_CLICK, new AdWidgetInfo(""));
                        }
                    }
                    else if (event == 3) {
                        if (adListener != null) {
                            adListener.onAdListener(AdPlayerAdapter.AdEvent.AD_PAUSEAD_REPLAYER, new AdWidgetInfo(""));
                        }
                    }else if(eventListener != null){
                        eventListener.onAdAction(event, data);
                    }
                }

                @Override
                public void onTapClick(View clickView, ClickInfo clickPosition) {
                    if(player != null) {
                        // A new handler is built per tap from the renderer's current ad and mode,
                        // so it always acts on the ad that is showing at tap time.
                        AdClickHandler handler = new AdClickHandler(contextRef, player.getAd(), player.getAdMode());
                        handler.setAdListener(adListener);
                        handler.handleClick(clickView, clickPosition);
                    }
                }

                @Override
                public void onSkipStateChanged(boolean needSkiped) {
                    if(player != null){
                        AdClickHandler handler = new AdClickHandler(contextRef, player.getAd(), player.getAdMode());
                        handler.setAdListener(adListener);
                        handler.trackFullScreen();
                    }
                    if(adListener != null){
                        // The host is told about the full-screen request even when no renderer
                        // exists, after the full-screen tracking that runs only with a renderer.
                        adListener.onAdListener(AdPlayerAdapter.AdEvent.FULLSCREEN_REQUESTED, (AdWidgetInfoImp)null );
                    }
                }

                @Override
                public void onAdDataChanged(Object ad) {
                    if(player != null){
                        AdClickHandler handler = new AdClickHandler(contextRef, player.getAd(), player.getAdMode());
                        handler.setAdListener(adListener);
                        // The impression is reported before the renderer is released. The player
                        // field keeps the released renderer, because it is not set to null here.
                        handler.reportImpression();
                        player.release();
                    }
                }

                @Override
                public Bitmap captureFrame(int width, int height) {
                    if(adListener != null){
                        // Returns null when no host adapter is set.
                        return adListener.getSnapshot(width, height);
                    }
                    return null;
                }

                @Override
                public int getProgress() {
                    if(adListener != null){
                        // The value comes from the adapter's getVideoHeight, and it is 0 without
                        // an adapter.
                        return adListener.getVideoHeight();
                    }
                    return 0;
                }

                @Override
                public int getDurationSeconds() {
                    if(adListener != null){
                        // The value comes from the adapter's getVideoWidth, and it is 0 without an
                        // adapter.
                        return adListener.getVideoWidth();
                    }
                    return 0;
                }

                @Override
                public void onVoiceClick() {
                    onAdClicked();
                }

                @Override
                public void onViewClick(View clickView) {
                    if(tracker != null){
                        // A view click is reported to both the tracker and the event listener as
                        // event 600000 with an empty extra.
                        tracker.reportError(600000, "");
                    }
                    if(eventListener != null){
                        eventListener.onAdEvent(600000, "");
                    }
                }
            });
            bindPlayerCallbacksExtra();
        }
    }

    /**
     * This hook is empty here. Subclasses override it to add bindings after the base callbacks are
     * set.
     */
    protected void bindPlayerCallbacksExtra(){ }


    /**
     * Returns false when the type is null. Types are matched without regard to case, so "corner"
     * and "CORNER" both give a FloatAdView. An unknown type leaves player unchanged, so the result
     * shows whether any renderer exists.
     */
    public boolean createPlayer(Context ctx, ViewGroup displayParent){
        if(adType == null){
            return false;
        }
        // The context is stored before the type is matched, so it is replaced even when no
        // renderer is built.
        contextRef = new WeakReference<>(ctx);
        if ("paster".equalsIgnoreCase(adType)) {
            player = new VastFloatAdView(ctx, displayParent);
        } else if("pause".equalsIgnoreCase(adType)){
            player = new PauseAdView(ctx, displayParent);
        } else if("boot".equalsIgnoreCase(adType)){
            player = new BootAdRender(ctx, displayParent);
        } else if("Corner".equalsIgnoreCase(adType)){
            player = new FloatAdView(ctx, displayParent);
        } else if("banner".equalsIgnoreCase(adType)){
            player = new ChannelAdRender(ctx, displayParent);
        }
        return player != null;
    }

    /**
     * Despite its name, this asks the renderer to start playback, and start() relies on that.
     */
    public void destroy() {
        if(player != null){
            player.startPlayback();
        }
    }

    /**
     * Exposure is counted at playback end. The tracker is first pointed at the renderer's current
     * ad so that the report names the ad that just finished.
     */
    public void onPlayEnd() {
        if(tracker != null){
            if(player != null){
                tracker.setAdData(player.getAd());
            }
            tracker.onExpose();
        }
        if (eventListener != null) {
            eventListener.onAdEnd();
        }
    }

    public void onAdClicked(){}

    public void onAdReplay(){}

    public void onAdStart(){}

    public void onAdPause(){  }

    public void onSizeChanged(int width, int height) {}

    public void onDataLoaded(T ad){}

    public void notifyComplete(){
        if(eventListener != null){
            eventListener.onAdComplete();
        }
    }

    public void notifyResume(){
        if(eventListener != null){
            eventListener.onAdResume();
        }
    }

    public void notifyError(String adId, int what, String extra){
        if(eventListener != null){
            eventListener.onAdError(adId, what, extra);
        }
    }

    /**
     * 设置倒计时模式、播放控件显示隐藏
     */
    public void setLayoutMode(int layout){
        // The value is kept even without a renderer, but it is pushed to the renderer only if one
        // exists at this moment.
        layoutMode = layout;
        if(player != null) {
            player.setCountDown(layout);
        }
    }

    /**
     * Any count above zero turns on progress reporting in the tracker. For example, 5 turns it on
     * and 0 turns it off.
     */
    public void setPlayCount(int count){
        playCount = count;
        if(player != null) {
            player.setCanSkipTime(count);
        }
        if(tracker != null){
            tracker.setReportProgress(count > 0);
        }
    }

    /**
     * Preloading needs both a renderer and a non-null context, and otherwise the list is ignored.
     */
    public void preload(Context ctx, List<VASTAd> ads){
        if(player != null && ctx != null) {
            player.loadAds(ctx, ads);
        }
    }

    /**
     * The same string becomes the renderer's ad mode and the tracker's session id. setScreenMode
     * writes the same ad mode, so whichever runs later wins.
     */
    public void setRequestTag(String mode){
        if(player != null) {
            player.setAdMode(mode);
        }
        if(tracker != null){
            tracker.setSessionId(mode);
        }
    }

    /**
     * Only the field is set. Nothing in this class passes it to the renderer.
     */
    public void setMuted(boolean mute) {
        muted = mute;
    }

    public void pause(){
        if(player != null){
            player.pausePlayback();
        }
    }

    public void resume(){
        if(player != null){
            player.resumePlayback();
        }
    }

    /**
     * After this, every guarded method becomes a no-op or returns its default, such as false, 0 or
     * "".
     */
    public void dispose(){
        if(player != null){
            player.release();
            player = null;
        }
        if(tracker != null){
            tracker = null;
        }
    }

    /**
     * False when no renderer exists.
     */
    public boolean isPlaying(){
        if(player != null){
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Returns the renderer's show type, which is not the showType field that showAd sets, and 0
     * without a renderer.
     */
    public int getPosition(){
        if(player != null){
            return player.getShowType();
        }
        return 0;
    }

    /**
     * Defaults to true when there is no renderer, when the renderer is a BootAdRender, or when the
     * ad is not a VASTAd.
     */
    public boolean isSelfRender2(){
        if(player != null && !(player instanceof  BootAdRender) && player.getAd() instanceof VASTAd){
            return ((VASTAd)player.getAd()).isSelfRender();
        }
        return true;
    }

    /**
     * Returns an empty string, not null, when there is no VAST ad.
     */
    public String getTitle2(){
        if(player != null && player.getAd() instanceof VASTAd){
            return ((VASTAd)player.getAd()).getTitle();
        }
        return "";
    }

    public String getDescription(){
        if(player != null && player.getAd() instanceof VASTAd){
            return ((VASTAd)player.getAd()).getDiscription();
        }
        return "";
    }

    /**
     * Gives the URL of the ad's current static resource. It is empty when there is no VAST ad or
     * no current resource.
     */
    public String getResourceUrl(){
        if(player != null && player.getAd() instanceof VASTAd){
            VASTStaticResource resource = ((VASTAd)player.getAd()).getCurrentStaticResource();
            if(resource != null){
                return resource.getUrl();
            }
        }
        return "";
    }

    /**
     * Reports an exposure only for VAST ads, and any other ad type is silently skipped.
     */
    public void reportImpression() {
        if(player == null){
            return;
        }
        if(player.getAd() instanceof VASTAd) {
            if(this.tracker != null) {
                this.tracker.setAdData(player.getAd());
                this.tracker.onExpose();
            }
        }
    }

    /**
     * Runs a tap through the same path as a user tap, with no view and an empty ClickInfo.
     */
    public void triggerClick() {
        // Uses whatever callback the renderer holds, so nothing happens unless bindPlayerCallbacks
        // has set one.
        if(player != null){
            if(player.getRenderCallback() != null){
                player.getRenderCallback().onTapClick(null, new ClickInfo());
            }
        }
    }

    /**
     * A boot renderer passes its ad without a type check, while other renderers report only when
     * their ad is a VASTAd.
     */
    public void reportStatus(boolean clickOrExposure, BidResult bidResult) {
        if(tracker != null && player != null){
            if(player instanceof BootAdRender){
                tracker.reportBidResult(clickOrExposure, ((BootAdRender) player).getAd(), bidResult);
            } else if(player.getAd() instanceof VASTAd) {
                tracker.reportBidResult(clickOrExposure, ((VASTAd)player.getAd()), bidResult);
            }
        }
    }

    /**
     * Returns 0 with no renderer or non-VAST ad, and -1 when the price string is empty. Otherwise
     * the value is URL-decoded, then passed through CodecUtils.decode, then read as an int.
     */
    public int getSspPriceCents(){
        if(player == null || !(player.getAd() instanceof VASTAd)) {
            return 0;
        }
        String sspPriceCents = ((VASTAd)player.getAd()).getSspPrice();
        if (!TextUtils.isEmpty(sspPriceCents)) {
            sspPriceCents = CodecUtils.decode(URLDecoder.decode(sspPriceCents));
            return StringUtils2.toInt(sspPriceCents);
        } else {
            return -1;
        }
    }

    // 总时长（倒计时）与可跳过时长
    protected int totalDuration;
    /**
     * Stored for subclasses. Nothing in this class reads it.
     */
    protected int playDuration;
    /**
     * Set only through setAdCount and not read here.
     */
    protected int adCount;

    /** Creates the renderer of this slot in the parent; false for an unknown slot type. */
    public boolean init(Context ctx, ViewGroup displayParent) {
        return createPlayer(ctx, displayParent);
    }

    /**
     * Behaves the same as init.
     */
    public boolean load(Context ctx, ViewGroup displayParent) {
        return createPlayer(ctx, displayParent);
    }

    /** Starts the shown ad (destroy() starts the renderer's playback). */
    public void start() {
        destroy();
    }

    /**
     * Behaves the same as dispose.
     */
    public void release() {
        dispose();
    }

    /**
     * Behaves the same as isPlaying.
     */
    public boolean isShowing() {
        return player != null && player.isPlaying();
    }

    /** 1 a pre-roll ad, 5 a mid-roll ad, 2 a back-roll ad (from the shown ad's type). */
    public int getAdType() {
        // Any type other than "mid" or "back" gives 1, and so does having no renderer or no VAST
        // ad.
        if (player != null && player.getAd() instanceof VASTAd) {
            String type = ((VASTAd) player.getAd()).getmAdtype();
            if ("mid".equals(type)) {
                return 5;
            }
            if ("back".equals(type)) {
                return 2;
            }
        }
        return 1;
    }

    /** "1" full screen, "2" half screen. */
    public void setScreenMode(String mode) {
        // Ignored without a renderer, so the mode is lost if it is set before createPlayer.
        if (player != null) {
            player.setAdMode(mode);
        }
    }

    /**
     * The seconds are stored and also passed on as the layout mode, so the renderer's countdown
     * receives the same number.
     */
    public void setTotalTime(int seconds) {
        totalDuration = seconds;
        setLayoutMode(seconds);
    }

    public void setAdCount(int count) {
        // Only stored, with no effect on the renderer.
        adCount = count;
    }

    /**
     * True whenever a renderer exists, whatever ad it holds.
     */
    public boolean canFloat() {
        return player != null;
    }

    /** In the small floating window the ad shows in half-screen mode. */
    public void setFloatMode(boolean floatMode) {
        // Leaving float mode passes null as the ad mode, not "1".
        setScreenMode(floatMode ? "2" : null);
    }

    /** The ad could not be shown: it is reported as an error, which moves on to the next one. */
    public void onShowFailed() {
        // Reported through the error listener with an empty ad id and code 100100, without going
        // through the tracker.
        notifyError("", 100100, "show failed");
    }

    /** The host's bid for this ad ended: won (true) or lost; the ad's notices are reported. */
    public void setPlayerListener(boolean isSuccess, BidResult bidResult) {
        // Behaves the same as reportStatus, so nothing is reported without a tracker and a
        // renderer.
        reportStatus(isSuccess, bidResult);
    }
}
