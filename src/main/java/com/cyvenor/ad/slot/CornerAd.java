/*
 * Drives a floating corner ad whose visibility follows the content playback position. The host
 * feeds positions into updatePosition, which uses getStartTime, isRollTime and isInWindow to make
 * three decisions: close the float once it leaves its display span, retire a looping ad as Dead
 * when its showing period ends, and revive it in a later window. Revival either restarts playback
 * or requests a fresh ad. The state field is shared by these paths and by pause, resume, destroy
 * and replay, each of which checks or sets it. requestAd loads through BaseLoader, and the first
 * float ad returned is passed to show and then to destroy.
 */
package com.cyvenor.ad.slot;

import android.content.Context;

import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.boot.AdConfigBuilder;
import com.teltenix.ads.api.boot.BaseLoader;
import com.teltenix.model.AdInfo;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTFloatAd;
import com.teltenix.platform.view.FloatView;
import com.teltenix.model.AdResult;
import com.cyvenor.ad.display.floating.FloatAdView;
import com.cyvenor.ad.controller.AdPlayerController;

import java.util.List;

/**
 * 浮窗广告控制器
 */
public class CornerAd extends AdPlayerController<VASTFloatAd> {

    /**
     * 浮层当前状态
     */
    protected State state;

    private CornerListener listener;
    private FloatView floatView;
    /**
     * Result holder passed to every load request; requestAd creates one lazily when setAdListener
     * was never called.
     */
    private AdResult requestConfig;
    private int requestCount = 0; // 广告请求次数

    /**
     * Set to the position at which a looping ad rolled out, and reset to 0 when the ad is revived
     * in a window.
     */
    protected int lastPosition = 0;// 存上一次position值

    public CornerAd() {
        this("Corner");
    }

    public CornerAd(String type) {
        super(type);
    }

    public void setAdListener(AdResult listener) {
        this.requestConfig = listener;
    }

    public void setFloatView(FloatView floatView) {
        this.floatView = floatView;
    }

    /**
     * Resets state to Idle, records show_type, tracks the show and rebinds callbacks, then returns
     * whether the player accepted the ad. With no player nothing is tracked and false is returned.
     */
    public boolean show(VASTFloatAd data) {
        if (player != null) {
            // 将state重置成Idle
            state = State.Idle;
            if (data instanceof VASTAd) {
                showType = data.show_type;
            }
            if (tracker != null) {
                tracker.trackAdShow(data);
            }
            bindPlayerCallbacks();
            return player.setAd(data);
        }
        return false;
    }

    @Override
    public void destroy() {
        // The float is parked as Dead, without the base destroy, only when four things hold: a
        // view exists, it is hidden, its type is not 9, and content is outside a display span. Its
        // ad is then flagged to wait for a roll, so the next window restarts playback through
        // resumeAfterRoll instead of requesting anew. In every other case state becomes showing,
        // the base destroy runs, and the listener hears of the roll.
        if (player != null && floatView != null && !floatView.isVisible() && !isCornerType()
                && !shouldWaitForRoll(((FloatAdView) player).getAd())) {
            // 浮窗未显示且当前不在显示期内，此时将浮窗设置为Dead
            state = State.Dead;
            VASTFloatAd floatAd = ((FloatAdView) player).getAd();
            if (floatAd != null) {
                floatAd.setWaitRollDuration(true);
            }
        } else {
            state = State.showing;
            super.destroy();
            if (listener != null)
                listener.onFloatRolled();
        }
    }


    public void showFloatAd(VASTFloatAd ad) {
        // The argument is not used; the show and start are tracked for the player's current ad,
        // and only when its style is 3.
        if (tracker != null && player != null && player.getAd() instanceof VASTFloatAd) {
            VASTFloatAd vastFloatBanner = (VASTFloatAd) player.getAd();
            if (vastFloatBanner.getAdStyle() == 3) {
                tracker.trackAdShow(vastFloatBanner);
                tracker.trackAdStart();
            }
        }
    }

    @Override
    public void onDataLoaded(VASTFloatAd data) {
        showFloatAd(data);
    }

    @Override
    public boolean showAd(VASTFloatAd data) {
        return show(data);
    }

    /**
     * 根据当前播放位置更新浮层的显示和轮播状态
     *
     * @param position 当前播放位置
     */
    public void updatePosition(long position) {
        if (player != null && player.getAd() instanceof VASTFloatAd) {
            VASTFloatAd floatAd = (VASTFloatAd) player.getAd();
            // A Closed float fails this test and also matches neither state check in the else
            // branch, so later positions never reopen it.
            if (floatView != null && floatView.isVisible() && !floatView.isClosed() && !(state == State.Closed)) {
                // 如果已經過了播放時長, 那麼清理資源
                if ((position < getStartTime() || position > getStartTime() + floatAd.getDuration())) {
                    if (floatView.canClose()) {
                        dispose();
                        // 既然关闭了，就不能自动滚动
                        state = State.Closed;
                        if (listener != null) {
                            listener.onFloatClosed(floatView);
                        }
                    }
                }
            } else if (floatAd != null && floatAd.getLoopStyle()) {// 不可视的而且 可滚动的广告 ,
                // Hidden looping ad that was showing but whose position has left its display span:
                // the position is saved, the view offset advances by one duration, state becomes
                // Dead and the player's resources are released.
                if (state == State.showing && floatAd.getRolltime() > 0 && !isRollTime(floatAd, position)) {
                    if (floatAd.getLoopStyle()) {
                        lastPosition = (int) position;
                        if (floatView != null) {
                            floatView.offset += floatAd.getDuration();
                        }
                        state = State.Dead;
                        if (player != null && player instanceof FloatAdView) {
                            ((FloatAdView) player).release2();
                        }
                    }
                } else if (state == State.Dead && floatAd.getRolltime() > 0 && isInWindow(floatAd, position)) {// Dead
                    state = State.Idle;
                    lastPosition = 0;
                    if (floatAd.isWaitRollDuration()) {
                        resumeAfterRoll(floatAd);
                    } else {
                        requestAd();
                    }
                }
            }
        }
    }

    /**
     * 轮播出角标时重新播放
     */
    private void resumeAfterRoll(VASTFloatAd vastFloatAd) {
        // Clearing the flag first means a later revival of the same ad requests a new ad instead
        // of restarting again.
        if (vastFloatAd != null && vastFloatAd.isWaitRollDuration()) {
            vastFloatAd.setWaitRollDuration(false);
            if (player != null) {
                player.startPlayback();
            }
        }
    }

    /**
     * 当前内容播放位置是否处于浮窗显示期
     */
    private boolean shouldWaitForRoll(VASTFloatAd data) {
        if (data != null && data.getRolltime() > 0 && adListener != null) {
            if (adListener != null
                    && isRollTime(data, adListener.getContentCurrentPosition() / 1000)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Idle follows a show or a revival, showing is set on destroy and resume, hided on pause and
     * completion, Dead while waiting out a roll, and Closed once the float is closed outside its
     * span.
     */
    public enum State {
        Idle, showing, Closed, Dead, hided
    }

    /**
     * 是否正在播放且未关闭(Closed)
     */
    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying() && state != State.Closed;
    }

    /**
     * Unlike isPlaying, Idle and Closed both count as inactive here.
     */
    public boolean isActive() {
        return player != null && player.isPlaying()
                && (state == State.Dead || state == State.showing || state == State.hided);
    }

    /**
     * 浮窗类型是否为9
     */
    private boolean isCornerType() {
        if (floatView != null) {
            return 9 == floatView.type;
        }
        return false;
    }

    /**
     * 实际浮窗的起始时间
     */
    private long getStartTime() {
        // Mode 9 takes the view's position in milliseconds and any other mode its position in
        // seconds; with no view the start is 0.
        if (floatView != null)
            return floatView.getMode() == 9 ? floatView.getPositionMillis() : (long) floatView.getPositionSeconds();
        else
            return 0;
    }

    /**
     * 判断是否处于浮窗可显示时间
     */
    private boolean isRollTime(VASTFloatAd data, long position) {
        if (floatView == null || data == null)
            return false;
        long realStart = getStartTime();
        if (position < realStart) { // 小于实际视频时间，返回false
            return false;
        }
        // 判断当前position处于哪个滚动期内
        long total = data.getDuration() + data.getRolltime();// 总滚动
        // A zero duration and zero roll time would divide by zero below, so that case is reported
        // as outside the span.
        if (total == 0) {
            return false; // 总滚动为0
        }
        // Example: start 10, duration 5 and roll time 15 give a cycle of 20. Position 33 falls in
        // cycle 1, which begins at 30, and 33 lies within 30 to 35, so the result is true.
        // Position 38 is past 35, so the result is false.
        long curt = (position - realStart) / total; // 确定当前滚动期
        curt = realStart + curt * total;// 确定当前对应的视频时间
        // 判断当前时间位于播放期还是滚动期
        return position <= curt + data.getDuration() && position >= curt ? true : false;

    }

    private boolean isInWindow(VASTFloatAd floatAd, long position) {
        if (floatView == null || floatAd == null)
            return false;
        long realStart = getStartTime();
        int duration = floatAd.getDuration();
        int RT = duration / 2;// 确定一个时间临时点
        // RT is half the duration, lowered to 1 when that half is 2 or less; from 5 upward it
        // becomes the duration minus 3. Durations 4, 8 and 12 give 1, 4 and 9.
        RT = RT < 5 ? (RT <= 2 ? 1 : RT) : duration - 3;
        if (position >= realStart && position <= realStart + RT) {
            return true;
        } else {
            // 同时判断下个滚动时间段是否在内
            long rollSkip = floatAd.getRolltime() + duration;
            if (rollSkip == 0) {
                return false;
            }
            // Example: start 0, duration 10 and roll time 20 give rollSkip 30 and RT 7. Position
            // 65 lies in cycle 2, which begins at 60, and 65 is within 60 to 67, so it is in a
            // window.
            long time = (position - realStart) / rollSkip;// 计算位于第多少滚动期内
            long start = (position - realStart) % rollSkip; // start代表当前时间在滚动时间内的位置
            // 得到当前播放期对应的视频时间
            time = realStart + time * rollSkip;
            boolean inWindow = position <= time + RT && position >= time - 0;
            boolean hasSkipStart = start > duration; // start大于广告时长，表示处于滚动时段
            if (!inWindow && hasSkipStart) {
                // 判断是否处于下个滚动时间段内
                long temp = time + rollSkip;
                inWindow = position <= temp + RT && position >= temp - 0;
            }
            return inWindow;
        }
    }

    @Override
    public void onAdReplay() {
        try {
            // A looping ad with a roll time keeps its state across a replay. Any other ad, or an
            // exception thrown while reading the ad, leaves the float Dead.
            if (player != null && player.getAd() != null && player.getAd() instanceof VASTFloatAd) {
                VASTFloatAd floatAd = (VASTFloatAd) player.getAd();
                if (floatAd != null && floatAd.getLoopStyle() && floatAd.getRolltime() > 0) {
                    return;
                }
            }
        } catch (Throwable e) {
        }
        // Dead表示未显示的浮层
        state = State.Dead;
    }

    public void requestAd() {
        // Nothing is loaded once the context reference is empty. Otherwise the request targets the
        // ADS_ONLINE_VIDEO slot, is bound to the float view, and completes asynchronously;
        // failures are ignored and results go to onAdsLoaded.
        if (contextRef != null && contextRef.get() != null) {
            Context context = contextRef.get();
            if (requestConfig == null) {
                requestConfig = new AdResult();
            }
            AdConfig config = new AdConfigBuilder().setResult(requestConfig)
                    .setSlot("ADS_ONLINE_VIDEO").setView(floatView);
            requestCount++;
            BaseLoader loader = new BaseLoader(context);
            loader.load(config, new BaseLoader.LoadListener() {
                @Override
                public void onLoadFailed() {
                }

                @Override
                public void onAdsLoaded(AdInfo data) {
                    CornerAd.this.onAdsLoaded(data);
                }
            }, "Conner");
        }
    }

    /**
     * 请求成功，将当前广告更换为最新
     *
     * @param data 请求结果
     */
    private void onAdsLoaded(AdInfo data) {
        List<VASTFloatAd> floatAds = data.getFloatAds();
        // Only the first float ad is used; a null or empty list leaves the current ad and state
        // untouched.
        if (floatAds != null && !floatAds.isEmpty()) {
            state = State.Idle;
            VASTFloatAd topBanner = floatAds.get(0);
            show(topBanner);
            // Called after show so the new ad is either parked as Dead or reported as rolled, by
            // the same test destroy applies.
            destroy();
        }
    }

    public interface CornerListener {
        void onFloatShown(FloatView floatView);

        void onFloatClosed(FloatView floatView);

        void onFloatRolled();
    }

    @Override
    public void pause() {
        // Closed and Dead floats keep their state and skip the base pause; otherwise the float is
        // marked hided.
        if (state != State.Closed && state != State.Dead) {
            state = State.hided;
            super.pause();
        }
    }

    @Override
    public void notifyComplete() {
        // Only the state changes here; unlike pause and resume, there is no call through to the
        // base class.
        state = State.hided;
    }

    @Override
    public void resume() {
        // Closed and Dead floats are not resumed; revival of a Dead float goes through
        // updatePosition instead.
        if (state != State.Closed && state != State.Dead) {
            // 将当前状态改成展示状态
            state = State.showing;
            super.resume();
        }
    }

    @Override
    public void notifyResume() {
        // 状态为展示
        state = State.showing;
    }

    @Override
    public void onAdPause() {
        super.onAdPause();
        if (tracker != null) {
            if (player != null) {
                tracker.trackAdShow(player.getAd());
            }
            tracker.trackAdStart();
        }
    }
}
