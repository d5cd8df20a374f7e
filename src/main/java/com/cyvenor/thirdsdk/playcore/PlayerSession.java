package com.cyvenor.thirdsdk.playcore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.SparseArray;

import com.cyvenor.task.HttpRequest;
import java.util.concurrent.Future;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;
import com.cyvenor.thirdsdk.playcore.view.MgtvPlayerView;
import com.rallerel.imgo.net.entity.LiveItemSourceEntity;
import com.rallerel.imgo.net.entity.LiveSourceEntity;
import com.rallerel.imgo.net.entity.PlayerAuthDataEntity;
import com.rallerel.imgo.net.entity.PlayerAuthRouterEntity;
import com.rallerel.imgo.net.entity.PlayerRealUrlEntity;
import com.rallerel.media.report.ReportParams;
import com.teltenix.ssp.PreRollVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one play of the content player: what is played (video, live, local file), the
 * sources and definitions the server offered, the chosen router, domain and URL, the ad and
 * playback flags, and the requests in flight. The loaders fill it; play() and startPlayback()
 * start the video view on it.
 */
public class PlayerSession {

    /** Result of the play authorization (its type, message, data and video). */
    public static class AuthResult {
        public int type;
        public String info;
        public PlayerAuthDataEntity data;
        public String videoId;

        public AuthResult setType(int type) {
            this.type = type;
            return this;
        }

        public AuthResult setInfo(String info) {
            this.info = info;
            return this;
        }

        public AuthResult setData(PlayerAuthDataEntity data) {
            this.data = data;
            return this;
        }

        public AuthResult setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }
    }

    /** The last failed authorization: HTTP status, message and the data to fall back on. */
    public static class ErrorReport {
        public int httpStatus;
        public String errorInfo;
        public PlayerAuthDataEntity fallbackData;

        public ErrorReport setHttpStatus(int httpStatus) {
            this.httpStatus = httpStatus;
            return this;
        }

        public ErrorReport setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
            return this;
        }

        public ErrorReport setAuthData(PlayerAuthDataEntity data) {
            this.fallbackData = data;
            return this;
        }

        public String videoId;

        public ErrorReport setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }
    }

    /** Extra code of the last error, sent with the play reports. */
    public static class ErrorInfo {
        public int lastErrorCodeExtra;

        public void setLastErrorCodeExtra(int code) {
            this.lastErrorCodeExtra = code;
        }
    }

    /** The CDN domains the play URL may be built on. */
    public static class DomainInfo {
        public List<String> videoDomains = new ArrayList<>();
    }

    /** The live channel being played: camera, activity and ad parameters. */
    public static class LiveInfo {
        public String cameraId;
        public String activityId;
        public String adParams;
    }

    /** Reports the steps of resolving the real play URL. */
    public static class UrlReporter {
        private boolean requestFinished;
        private boolean requestSucceeded;
        private int status;
        private int definition;
        private boolean definitionChanging;
        private String domain;

        public void setUrlRequestFinished(boolean finished) {
            requestFinished = finished;
        }

        public void setUrlRequestSucceeded(boolean succeeded) {
            requestSucceeded = succeeded;
            requestFinished = true;
        }

        public void setRealUrlEntity(PlayerRealUrlEntity entity) {
            VideoSDKReport.getInstance().reportRealUrl(entity);
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setDomain(String domain) {
            this.domain = domain;
            VideoSDKReport.getInstance().setPlayUrl(domain);
        }

        public void setDefinition(int definition) {
            this.definition = definition;
            VideoSDKReport.getInstance().setDefinition(definition);
        }

        public void setDefinitionChanging(boolean changing) {
            this.definitionChanging = changing;
        }

        public void setRouter(PlayerAuthRouterEntity router) {
            VideoSDKReport.getInstance().setRouter(router);
        }

        public void reportUrlStep(String code, Object stepInfo) {
            VideoSDKReport.getInstance().reportUrl(code, domain, stepInfo);
        }

        public void reportBusinessError(int errorType, String msg, Throwable error, Object stepInfo) {
            VideoSDKReport.getInstance().reportRequestError(errorType, domain, error, stepInfo);
        }

        public void reportRetryError(String errorType, String msg, int code, Object stepInfo) {
            VideoSDKReport.getInstance().reportError(errorType, domain, true, code, stepInfo);
        }

        public void reportFinalError(String errorType, String msg, int code, Object stepInfo) {
            VideoSDKReport.getInstance().reportError(errorType, domain, false, code, stepInfo);
        }

        public boolean isRequestFinished() {
            return requestFinished;
        }

        public boolean isRequestSucceeded() {
            return requestSucceeded;
        }

        public int getStatus() {
            return status;
        }
    }

    /** The activity the pre-roll is shown in (none: no pre-roll). */
    public Activity context;
    public MgtvPlayerView playerView;
    /** Starts resolving the play URL of the chosen router (set by the player controller). */
    public Runnable urlStarter;

    // what is played
    public String videoId;
    public String videoName;
    public String cameraId;
    public boolean live;
    public boolean localPlay;
    public boolean offlinePlay;
    public boolean localPlayback;
    public LiveInfo liveInfo;
    public LiveSourceEntity liveSource;
    public List<LiveItemSourceEntity> sourceList;
    public LiveItemSourceEntity currentSource;
    public String sourceDefinition;
    public PlayerAuthDataEntity authData;
    public AuthResult authResult = new AuthResult();
    public ErrorReport errorReport = new ErrorReport();
    public ErrorInfo errorInfo = new ErrorInfo();
    public Object point;
    public Object freeTryTips;
    public boolean isVip;
    public boolean vip;
    public boolean isTrial;
    public boolean trialBlocked;
    public boolean preview;
    public boolean previewing;
    public boolean featureDisabled;

    // sources, definitions and URL
    public List<PlayerAuthRouterEntity> videoSources;
    public List<PlayerAuthRouterEntity> routers;
    public PlayerAuthRouterEntity currentRouter;
    public PlayerRealUrlEntity realUrlEntity;
    public PlayerRealUrlEntity dispInfo;
    public DomainInfo domainInfo = new DomainInfo();
    public List<Integer> definitions = new ArrayList<>();
    public List<String> definitionNames = new ArrayList<>();
    public int definition;
    public int currentDefinition;
    public int targetDefinition;
    public boolean definitionChanging;
    public boolean switchingDefinition;
    public boolean isSwitching;
    public int domainIndex;
    public int lastDomainIndex;
    public String currentDomain;
    public String lastDomain;
    public boolean domainSwitched;
    public String playUrl;
    public String currentPlayUrl;
    public String videoUrl;
    public String urlSuffix;
    public String urlSuccessCode = "200000";
    public boolean hasM3u8;
    public boolean forceH264;
    public int sourceState;
    public boolean sourceReady;
    public int playSeq;
    public int requestSeq;
    public long requestTime;
    public int retryCount;
    public String lastError;
    public int lastErrorCode = -1000;
    public String errorMessage = "";
    public long loadingSpeed;

    // requests
    public HttpRequest httpClient;
    public HttpRequest taskStarter;
    public Future<?> httpRequest;
    public Future<?> sourceTask;
    public Future<?> realUrlTask;
    public ReportParams reportParams;
    public UrlReporter reporter = new UrlReporter();

    // playback
    public int playMode;
    public boolean autoPlay = true;
    public boolean delayStart;
    public boolean ready;
    public boolean started;
    public boolean isStarted;
    public boolean playStarted;
    public boolean videoPrepared;
    public boolean isVideoPrepare;
    public boolean videoVisible = true;
    public boolean fullScreen;
    public int position;
    public int lastPosition;
    public String positionText;
    public int startPosition;
    public int seekPosition;
    public int seekTarget = -1000;
    public int duration;
    public int lastDuration;
    public Bitmap snapshot;

    // ad
    public PreRollVideoAd preRollAd;
    public int adState;
    public int adTimeOffset = -1;
    public boolean adStarted;
    public boolean adDisplayed;
    public boolean adPlayed;
    public boolean adFinished;
    public boolean adVisible;
    public boolean noAdError;
    public boolean interruptBeforeAd;
    public boolean finishAfterAd;

    private int state;
    private int loadState;
    private final SparseArray<Long> eventTimes = new SparseArray<>();
    private final long createTime = SystemClock.elapsedRealtime();

    /** Player state (1 loading, 3 source ready, 5 URL resolving, 12 waiting for the ad, ...). */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void updateState(int state) {
        this.state = state;
    }

    /** The player status as the host reads it. */
    public int getStatus() {
        return state;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public int getLoadState() {
        return loadState;
    }

    public void recordEvent(int event) {
        eventTimes.put(event, SystemClock.elapsedRealtime());
    }

    /** Milliseconds from the session's start to a recorded event (-1 when not recorded). */
    public long getEventTime(int event) {
        Long t = eventTimes.get(event);
        return t == null ? -1 : t - createTime;
    }

    /** A paid source may play when the viewer is VIP or a preview is offered. */
    public boolean canPlayPaid() {
        return isVip || vip || preview;
    }

    public List<String> getDomainList() {
        return domainInfo.videoDomains;
    }

    public int getVideoWidth() {
        return playerView != null && playerView.getVideoPlayer() != null ? playerView.getVideoPlayer().getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return playerView != null && playerView.getVideoPlayer() != null ? playerView.getVideoPlayer().getVideoHeight() : 0;
    }

    /** Plays the resolved play URL in the video view. */
    public void play() {
        if (playerView == null || playerView.getVideoPlayer() == null || playUrl == null) {
            return;
        }
        playSeq = requestSeq;
        playStarted = true;
        currentPlayUrl = playUrl;
        playerView.getVideoPlayer().startPlayer(videoName, "", playUrl, playUrl, videoId);
    }

    /** Resolves the chosen router's play URL and plays it. */
    public void startPlayback() {
        started = true;
        if (urlStarter != null) {
            urlStarter.run();
        } else {
            play();
        }
    }

    /** Clears the playback state before a new URL is played. */
    public void resetPlayState() {
        started = false;
        isStarted = false;
        playStarted = false;
        videoPrepared = false;
        isVideoPrepare = false;
        position = 0;
        seekPosition = 0;
    }

    /** Clears the whole play (a new content starts). */
    public void resetState() {
        resetPlayState();
        state = 0;
        loadState = 0;
        liveSource = null;
        sourceList = null;
        currentSource = null;
        currentRouter = null;
        realUrlEntity = null;
        dispInfo = null;
        playUrl = null;
        currentPlayUrl = null;
        domainIndex = 0;
        retryCount = 0;
        definitions.clear();
        definitionNames.clear();
        adStarted = false;
        adFinished = false;
        adPlayed = false;
        adDisplayed = false;
        adVisible = false;
    }
}
