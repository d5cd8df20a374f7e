package com.teltenix.ads.api.manager;

import android.view.ViewGroup;

import com.cyvenor.ad.controller.AdEventListener;
import com.teltenix.ads.api.AdPlayEvent;
import com.teltenix.ads.api.parent.ParentManager;
import com.teltenix.model.AdResult;
import com.teltenix.platform.view.AdEntry;
import com.teltenix.platform.view.FloatView;
import com.teltenix.settings.AdSettings;

/**
 * Base of the managers that run the ads of one content (pre-roll, mid- and back-rolls, pause and
 * entry ads). The mode drives it (start, pause, resume, the player's events, destroy); the ad
 * slots it plays report back through AdEventListener. The manager that was started last is the
 * current one (getInstance).
 */
public abstract class AdManager implements AdEventListener {
    /** How many times a real-time ad point may show in one content. */
    private static final int MAX_SHOW_COUNT = 1;
    private static AdManager current;

    protected final AdResult adResult;
    /** Renders and reports to the host for this manager. */
    protected ParentManager container;
    /** The manager the configs and loaders of this content belong to (this one). */
    protected AdManager adManager;

    protected AdManager(AdResult adResult, ParentManager parent) {
        this.adResult = adResult;
        this.container = parent;
        this.adManager = this;
    }

    /** The running manager, or an idle one when none runs. */
    public static synchronized AdManager getInstance() {
        if (current == null) {
            current = new Idle();
        }
        return current;
    }

    /** Whether an ad point shows at a wall-clock second rather than a content second. */
    public static boolean isRealTimeEntry(AdEntry entry) {
        return entry != null && entry.isRealTime();
    }

    protected static boolean shouldShowPerCount(int showCount) {
        return showCount < MAX_SHOW_COUNT;
    }

    /** Where the content plays ("vod", "feed", "live", "social", "chat_room", ...). */
    public String getSceneType() {
        return adResult != null && adResult.getFrom() != null ? adResult.getFrom() : "vod";
    }

    public AdResult getAdResult() {
        return adResult;
    }

    // ---- driven by the mode ----

    public void start() {
        synchronized (AdManager.class) {
            current = this;
        }
        startAdManager();
    }

    public void pause() {
        pauseManager();
    }

    public void resume() {
        resumeManager();
    }

    public void onResume() {
        onAdResume();
    }

    public void dispatchEvent(AdPlayEvent event, String extra) {
        onAdControl(event, extra);
    }

    public void onAdShow() {
        onAdPause();
    }

    public void onAdHide() {
        onAdResume();
    }

    public void destroy() {
        destroyManager();
        release();
    }

    /** This manager stops being the current one (its ads played out or it was destroyed). */
    public void release() {
        synchronized (AdManager.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    // ---- the manager's own steps ----

    public boolean startAdManager() {
        AdSettings.getInstance().setReleased(false);
        return true;
    }

    public void pauseManager() {
    }

    public void resumeManager() {
    }

    public void destroyManager() {
        AdSettings.getInstance().setReleased(true);
        onAdRelease();
    }

    public abstract void onAdControl(AdPlayEvent event, String extra);

    public void requestPauseAd(ViewGroup parent) {
    }

    public void notifyError(String videoId, int errType, String extra) {
    }

    public void onPlayerMessage(int code, Object data) {
    }

    public void onAdPlayEnd() {
    }

    public void onAdRelease() {
    }

    public void onAdPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onFloatShown(FloatView floatView) {
    }

    public void onFloatClosed(FloatView floatView) {
    }

    public void onFloatRolled() {
    }

    // ---- slot events ----

    @Override
    public void onAdEvent(int event, String extra) {
        onPlayerMessage(event, extra);
    }

    @Override
    public void onAdError(String adId, int what, String extra) {
        notifyError(adId, what, extra);
    }

    /** The slot played its whole sequence. */
    @Override
    public void onAdReset() {
        onAdPlayEnd();
    }

    @Override
    public void onAdResume() {
    }

    /** The manager of no content: it ignores every event. */
    private static final class Idle extends AdManager {
        Idle() {
            super(null, null);
        }

        @Override
        public void onAdControl(AdPlayEvent event, String extra) {
        }
    }
}
