/*
 * Keeps one process-wide instance whose setters write the current play's fields into an
 * insertion-ordered map, each value turned into a string with null stored as "". Every report
 * method calls event(). It starts from RequestHelper's report URL, adds ev=name, then every stored
 * state pair, then its own name/value pairs; it logs "name?query" in sentEvents and hands the full
 * URL to NetClient. State stays until it is overwritten, so the setters for a play must run before
 * the events that should carry them. The player reference and the space fields are kept apart and
 * are not added to events.
 */
package com.cyvenor.thirdsdk.datareport;

import android.net.Uri;

import com.cyvenor.ssp.net.RequestHelper;
import com.teltenix.net.NetClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Play and content reports of the content SDK. The setters keep the state of the current play
 * (video, clip, live, source, definition, session, flags); every report sends one event with
 * that state and its own fields to the SDK's report address (GET {report url}?ev=...&...).
 */
public class VideoSDKReport {
    /**
     * Eager singleton: every caller shares one state map and one event log.
     */
    private static final VideoSDKReport INSTANCE = new VideoSDKReport();
    /**
     * Guarded by this instance's monitor through set() and the copy loop in event(); a key keeps
     * its first position in the query even when its value changes later.
     */
    private final Map<String, String> state = new LinkedHashMap<>();
    /**
     * Grows by one entry per event and is not trimmed in this class.
     */
    private final List<String> sentEvents = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Stored as given and returned by getPlayer; no report reads it.
     */
    private Object player;
    private String spaceId = "";
    private String spaceName = "";
    private String from = "";

    public static VideoSDKReport getInstance() {
        return INSTANCE;
    }

    // ---- state of the current play ----

    private synchronized void set(String key, Object value) {
        // Null becomes "", and other values go through String.valueOf, so an int position of 42 is
        // stored as "42".
        state.put(key, value == null ? "" : String.valueOf(value));
    }

    public void attachPlayer(Object videoPlayer) {
        this.player = videoPlayer;
    }

    public Object getPlayer() {
        return player;
    }

    public void setVideoId(String videoId) {
        set("vid", videoId);
    }

    public void setContentId(String contentId) {
        set("cid", contentId);
    }

    public void setClipId(Object clipId) {
        set("clip", clipId);
    }

    public void setLiveId(String liveId) {
        set("lid", liveId);
    }

    public void setActivityId(Object activityId) {
        set("aid", activityId);
    }

    public void setCameraId(Object cameraId) {
        set("camera", cameraId);
    }

    public void setVideoInfo(String name, String plid, String source, String bsid) {
        set("plid", plid);
        set("source", source);
        set("bsid", bsid);
    }

    public void setExtraInfo(String extra) {
        set("extra", extra);
    }

    public void setSessionId(String sessionId) {
        set("session", sessionId);
    }

    public void setPlayUrl(String url) {
        set("purl", url);
    }

    public void setRealUrl(String url) {
        set("rurl", url);
    }

    public void setSourceUrl(String url) {
        set("surl", url);
    }

    public void setRouter(Object router) {
        set("router", router);
    }

    public void setDefinition(Object definition) {
        set("def", definition);
    }

    public void setStartPosition(int position) {
        set("spos", position);
    }

    public void setStage(int stage) {
        set("stage", stage);
    }

    public void setRetryCount(int count) {
        set("retry", count);
    }

    /**
     * Flags are stored as 1 or 0, not as true/false, and this holds for every boolean setter
     * below.
     */
    public void setTrial(boolean trial) {
        set("trial", trial ? 1 : 0);
    }

    public void setCache(boolean cache) {
        set("cache", cache ? 1 : 0);
    }

    public void setPreload(boolean preload) {
        set("preload", preload ? 1 : 0);
    }

    public void setFirstPlay(boolean first) {
        set("first", first ? 1 : 0);
    }

    public void setFileSource(boolean fileSource) {
        set("fsrc", fileSource ? 1 : 0);
    }

    public void setSourceLoaded(boolean loaded) {
        set("sload", loaded ? 1 : 0);
    }

    public void setSyncLoadSuccess(boolean success) {
        set("sync", success ? 1 : 0);
    }

    public void setResponseStarted(boolean started) {
        set("resp", started ? 1 : 0);
    }

    public void setAuthFlag(boolean flag) {
        set("auth", flag ? 1 : 0);
    }

    public void setNeedAuth(boolean need) {
        set("nauth", need ? 1 : 0);
    }

    public void setFeatureEnabled(boolean enabled) {
        set("feature", enabled ? 1 : 0);
    }

    public void updateFdParams(String fdParams) {
        set("fd", fdParams);
    }

    /** The space (feed position) the content is shown in. */
    public void setSpace(String spaceId, String spaceName, String from) {
        // Null becomes "", so these three getters never return null.
        this.spaceId = spaceId == null ? "" : spaceId;
        this.spaceName = spaceName == null ? "" : spaceName;
        this.from = from == null ? "" : from;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public String getFrom() {
        return from;
    }

    // ---- events ----

    /** Events sent so far ("name?query"), newest last. */
    public List<String> getSentEvents() {
        synchronized (sentEvents) {
            // The copy is taken under the list's own lock, so callers can iterate it while reports
            // keep adding.
            return new ArrayList<>(sentEvents);
        }
    }

    private void event(String name, Object... fields) {
        // Any query already on the report URL is kept, and the new parameters are appended after
        // it.
        Uri.Builder builder = Uri.parse(RequestHelper.getReportUrl()).buildUpon();
        builder.appendQueryParameter("ev", name);
        // Same monitor as set(), so no setter changes the map while it is being copied.
        synchronized (this) {
            for (Map.Entry<String, String> e : state.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        // Fields come as name/value pairs, and an odd trailing name is dropped. A null value
        // becomes "", and other values go through String.valueOf, so a Throwable is sent as its
        // toString. Example: ("type", "card", "ok", 1) appends type=card&ok=1.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            builder.appendQueryParameter(String.valueOf(fields[i]), fields[i + 1] == null ? "" : String.valueOf(fields[i + 1]));
        }
        String url = builder.build().toString();
        // Logs only the encoded query, without the base URL, after the event name, for example
        // "click?ev=click&vid=...".
        sentEvents.add(name + "?" + builder.build().getEncodedQuery());
        // Nothing here looks at the outcome of the send.
        NetClient.getInstance().send(url);
    }

    public void beginLoadTracking() {
        // This and the other no-argument reports carry only ev and the stored state.
        event("load_begin");
    }

    public void beginFailureTracking() {
        event("fail_begin");
    }

    /** Result of a space (feed config) request of a kind (card, immersion, vod). */
    public void report(long startTime, boolean success, Object errorData, String type) {
        // cost is the milliseconds since startTime: a request started 350 ms ago sends cost=350.
        event("space", "type", type, "ok", success ? 1 : 0, "cost", System.currentTimeMillis() - startTime, "err", errorData);
    }

    public void reportPv(String code, String result, Object errorData, String modType) {
        event("pv", "code", code, "result", result, "mod", modType, "err", errorData);
    }

    public void reportEvent(String action, String result, Object errorData, String from) {
        event("act", "action", action, "result", result, "from", from, "err", errorData);
    }

    public void reportShow(int position, String vcode, String fdParams, String modType) {
        event("show", "pos", position, "vcode", vcode, "fd", fdParams, "mod", modType);
    }

    public void reportExposure(int position, String vcode, String fdParams, String from) {
        event("exposure", "pos", position, "vcode", vcode, "fd", fdParams, "from", from);
    }

    public void reportClick() {
        event("click");
    }

    public void reportEnterFullScreen() {
        event("full_in");
    }

    public void reportExitFullScreen() {
        event("full_out");
    }

    public void reportExit() {
        event("exit");
    }

    public void reportDestroy() {
        event("destroy");
    }

    public void sendPv() {
        event("vv");
    }

    public void sendNewPv() {
        event("vv_new");
    }

    public void reportAdRequest(boolean success, Object errorData, String from) {
        event("ad_req", "ok", success ? 1 : 0, "from", from, "err", errorData);
    }

    public void reportAdStart(long cost, Object... extra) {
        // Only the first extra value is sent; with none, extra is sent as "".
        event("ad_start", "cost", cost, "extra", extra.length > 0 ? extra[0] : null);
    }

    public void reportAuthData(Object authData) {
        event("auth_data", "data", authData);
    }

    public void reportAuthResult(boolean success, Object errorData) {
        event("auth", "ok", success ? 1 : 0, "err", errorData);
    }

    public void reportAuthStep(boolean success, Object stepInfo) {
        event("auth_step", "ok", success ? 1 : 0, "step", stepInfo);
    }

    public void reportPlayStep(boolean success, Object stepInfo) {
        event("play_step", "ok", success ? 1 : 0, "step", stepInfo);
    }

    public void reportResult(boolean success, Object stepInfo) {
        event("result", "ok", success ? 1 : 0, "step", stepInfo);
    }

    public void reportErrorData(boolean success, Object errorData) {
        event("error_data", "ok", success ? 1 : 0, "err", errorData);
    }

    public void reportError(String code, String url, boolean retry, int status, Object stepInfo) {
        // The three error overloads share the event name "error" and are told apart only by the
        // fields they carry.
        event("error", "code", code, "url", url, "retry", retry ? 1 : 0, "status", status, "step", stepInfo);
    }

    public void reportError(String url, int definition, int code, Throwable error) {
        // msg carries the Throwable's toString, or "" for a null error.
        event("error", "url", url, "def", definition, "code", code, "msg", error);
    }

    public void reportErrorWithMessage(String url, int definition, int status, String info, Throwable error) {
        event("error", "url", url, "def", definition, "status", status, "info", info, "msg", error);
    }

    public void reportHttpError(int status, String url, Throwable error, Object stepInfo) {
        event("http_error", "status", status, "url", url, "msg", error, "step", stepInfo);
    }

    public void reportRequestError(int type, String url, Throwable error, Object stepInfo) {
        event("req_error", "type", type, "url", url, "msg", error, "step", stepInfo);
    }

    public void reportNetworkError(int what, String url, boolean retry, Throwable error, int definition) {
        event("net_error", "what", what, "url", url, "retry", retry ? 1 : 0, "msg", error, "def", definition);
    }

    public void reportRequestInfo(String code, String url, Object stepInfo) {
        event("req", "code", code, "url", url, "step", stepInfo);
    }

    public void reportUrl(String code, String url, Object stepInfo) {
        event("url", "code", code, "url", url, "step", stepInfo);
    }

    public void reportSourceSuccess(String code, String url, Object stepInfo) {
        event("src_ok", "code", code, "url", url, "step", stepInfo);
    }

    public void reportSourceError(String code, String url, boolean retry, int status, Object stepInfo) {
        event("src_error", "code", code, "url", url, "retry", retry ? 1 : 0, "status", status, "step", stepInfo);
    }

    public void reportSourceUrl(String url, Object definition) {
        event("src_url", "url", url, "def", definition);
    }

    public void reportSourceResult(String url, Object definition) {
        event("src_result", "url", url, "def", definition);
    }

    public void reportLoadResult(boolean success, Object errorData) {
        event("load", "ok", success ? 1 : 0, "err", errorData);
    }

    public void reportRequestTime(Object time, Object stepInfo) {
        event("req_time", "time", time, "step", stepInfo);
    }

    public void reportRealUrl(Object realUrl) {
        event("real_url", "data", realUrl);
    }

    public void reportRouter(Object router) {
        event("router", "data", router);
    }

    public void reportDispInfo(Object dispInfo) {
        event("disp", "data", dispInfo);
    }

    public void reportNetwork(boolean available) {
        // available becomes ok=1 or ok=0, in the same way as the success flags of the other
        // reports.
        event("net", "ok", available ? 1 : 0);
    }

    public void reportDownload(String category, String tag, String extra, String videoId, String clipId) {
        // vid and clip are appended after the stored vid and clip, so the query carries each of
        // these keys twice, with the stored value first.
        event("download", "cat", category, "tag", tag, "extra", extra, "vid", videoId, "clip", clipId);
    }
}
