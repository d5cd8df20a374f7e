/*
 * Requests a boot ad over HTTP, caches its media and shows it through a BootAd player, reporting
 * each stage to the AdPlayerAdapter found in the AdConfig. requestAd builds headers and hands off
 * to RequestTask, whose callback sends success into onBootAdLoaded and failure into onRequestError
 * plus onAdRequestFail with a numeric reason. onBootAdLoaded attaches timing info, rejects
 * responses without data or type, stores the bean, queues caching and calls playBoot.
 * prepareBootPlay then settles the creative URL and type before initPlayer creates the player.
 * Image downloads run on a single-thread executor that onFinish shuts down and submitTask
 * recreates when needed.
 */
package com.teltenix.ads.api.boot;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renvivel.Imagework.ImageUtil;
import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.mgutil.StringUtils2;
import com.renvivel.mgutil.EncryptUtil;
import com.renvivel.mgutil.ScreenUtil2;
import com.renvivel.mgutil.NetworkUtil;
import com.renvivel.mgutil.VideoCacheUtil;
import com.renvivel.netlib.base.RequestCallback;
import com.renvivel.netlib.base.RequestParams;
import com.renvivel.netlib.request.HttpClient;
import com.renvivel.netlib.request.RequestBuilder;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.AdPlayerAdapter.AdEvent;
import com.teltenix.ads.api.util.AdUrlResolver;
import com.teltenix.ads.api.util.CacheConfig;
import com.teltenix.bid.BidResult;
import com.teltenix.cache.CacheManager;
import com.teltenix.util.AuthKeyProvider;
import com.teltenix.download.task.DownloadCallback;
import com.teltenix.download.task.FileDownloadTask;
import com.teltenix.net.NetClient;
import com.teltenix.net.bean.BootAdBean;
import com.teltenix.net.bean.BootDataItem;
import com.teltenix.net.bean.CustomBootAdBean;
import com.teltenix.net.bean.ThirdPartSdkCostItem;
import com.teltenix.platform.AdConfigManager;
import com.cyvenor.ad.controller.AdEventListener;
import com.cyvenor.ad.slot.BootAd;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads and plays the boot ad.
 */
public class BootAdLoader extends BaseLoader implements AdEventListener {

    /**
     * Created lazily by initPlayer and reused afterwards; the lifecycle callbacks forward pause
     * and resume to it only when it exists.
     */
    protected BootAd player;
    /**
     * Set when the first callback accepts a non-null bean; prepareBootPlay passes it to
     * logSelfLogicCost as the start time.
     */
    long requestTime;
    protected RequestCallback requestCallback;
    /**
     * One worker thread, so file downloads queued by cacheFile run one at a time, in the order
     * they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    BootAdBean bootAd;
    boolean released;
    /**
     * After onFinish has shut the executor down, the next task gets a fresh executor, because a
     * shut-down executor would reject the submit.
     */
    private void submitTask(Runnable runnable) {
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(runnable);
    }

    public BootAdLoader(Activity activity) {
        super(activity);
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onStart() {
    }

    /**
     * Same as requestAd with no Listener, so only the config's adapter receives events.
     */
    @Override
    public void loadAd(AdConfig adConfig) {
        requestAd(adConfig, null);
    }

    /**
     * Config and listener are stored before the headers are built, because later callbacks read
     * adConfig to reach the adapter.
     */
    public void requestAd(AdConfig adConfig, Listener listener) {
        // Request ad
        Context context = contextRef.get();
        loading = false;
        this.adConfig = adConfig;
        this.listener = listener;
        tag = "BootAdsloader";
        bindConfig(adConfig);
        prepareRequest(adConfig);
        Map<String, String> headers = buildRequestParams(context, adConfig);
        // requestMode is 1 here, so onBootAdLoaded never flags this response as a warm boot; only
        // mode 3 does.
        if (context != null && headers != null) {
            new RequestTask().execute(adConfig.getUrl(), headers, adConfig, context, true, 1);
        } else {
            // If any prerequisite is missing, cannot perform ad request
            AdPlayerAdapter adPlayerAdapter = adConfig.getAdPlayerAdapter();
            // This path sends AD_REQUEST_FAIL with a bare bean, without the error code and widget
            // type that onAdRequestFail adds.
            if (adPlayerAdapter != null) {
                CustomBootAdBean customBootAdBean = new CustomBootAdBean();
                adPlayerAdapter.onAdListener(AdEvent.AD_REQUEST_FAIL, customBootAdBean);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Stopping pauses the player rather than destroying it, so a later onResume can continue it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Connectivity is checked twice: no network at the start fails with 700002, and a network lost
     * before sending fails with 3001.
     */
    protected final class RequestTask {

        public void execute(final String url, final Map<String, String> headers, final AdConfig adParams, final Context context, final boolean sendAuthKey, final int requestMode) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                SourceKitLogger.d("BootAdsloader", "requestAds boot ad start:" + url);
                setLoading(true);
                String authKey = AuthKeyProvider.getAuthKey();
                // This callback is kept in the requestCallback field; HttpClient.send below is
                // given a separate callback instance.
                requestCallback = new RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleBootAd((BootAdBean) object);
                    }

                    // A null bean is turned into onFailure with code 104000, and this callback's
                    // onFailure reports reason 700002 whatever the code.
                    public void handleBootAd(BootAdBean bootAd) {
                        try {
                            // The request end is marked and the net callback fired before the bean
                            // is checked, so both also happen for a null response.
                            com.teltenix.trace.BootAdTracker.getInstance().markRequestEnd();
                            notifyNetCallback();
                            if (bootAd == null) {
                                onFailure(-1, 104000, "http vast format error", null, url);
                            } else {
                                SourceKitLogger.i("bootlog", "parseBootadBean-start");
                                requestTime = System.currentTimeMillis();
                                onBootAdLoaded(bootAd, url, this, requestMode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int status, int code, String error, Throwable e, String url) {
                        SourceKitLogger.d("BootAdsloader", "requestAds error reason=" + code);
                        notifyNetCallback();
                        BootAdLoader.this.onRequestError(getRequestUrl(), this, url, error, code);
                        onAdRequestFail(false, 700002);
                    }
                };
                com.teltenix.trace.BootAdTracker.getInstance().markRequestAd(authKey);

                if (NetworkUtil.isNetworkAvailable(context)) {
                    // Caller headers go in first, then the config's own params, then the two auth
                    // headers that every request carries.
                    RequestBuilder request = new RequestBuilder(url).addParams(headers).applyParams(adParams.getParams());
                    // For all request, append authkey
                    request.addParam("auver", "v1", RequestParams.ParamType.HEADER);
                    // The token is rebuilt for each request from the device id and the current
                    // time; see generateAuthToken.
                    request.addParam("Authentication", generateAuthToken(context, tokenKey), RequestParams.ParamType.HEADER);
                    setLoading(true);

                    HttpClient.send(context, request, new RequestCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            handleBootAd((BootAdBean) object);
                        }

                        // A null bean is passed straight on; onBootAdLoaded then rejects it with
                        // reason 700001.
                        public void handleBootAd(BootAdBean bootAd) {
                            setLoading(false);
                            notifyNetCallback();
                            onBootAdLoaded(bootAd, url, this, requestMode);
                        }

                        @Override
                        public void onFailure(int status, int code, String error, Throwable e, String url) {
                            setLoading(false);
                            notifyNetCallback();
                            // Example: status 500 gives reason 3002; status 200 with code 0 or 200
                            // gives reason 200; status 200 with code 404 gives reason 404 and logs
                            // 404 instead of the status.
                            if (status != 200) {
                                BootAdLoader.this.onRequestError(getRequestUrl(), this, url, error, status);
                                onAdRequestFail(false, 3002);
                            } else if (code == 0 || code == 200) {
                                BootAdLoader.this.onRequestError(getRequestUrl(), this, url, error, status);
                                if (!TextUtils.isEmpty(error)) {
                                    onAdRequestFail(false, status);
                                } else {
                                    onAdRequestFail(false, status);
                                }
                            } else {
                                BootAdLoader.this.onRequestError(getRequestUrl(), this, url, error, code);
                                onAdRequestFail(false, code);
                            }
                        }
                    });
                } else {
                    onAdRequestFail(false, 3001);
                }
                SourceKitLogger.d("mgmiad", "BootAdsloader.requestAds");
            } else {
                onAdRequestFail(false, 700002);
            }
        }
    }

    /**
     * The file's absolute path is stored in CacheManager under the URL the download reports; a
     * failed download stores nothing.
     */
    private void cacheFile(Context context, String url) {
        submitTask(new FileDownloadTask(context, url, new DownloadCallback() {
            @Override
            public void onDownloaded(String requestUrl, File file) {
                CacheManager.getInstance().put(requestUrl, file.getAbsolutePath());
            }

            @Override
            public void onFailed() {

            }
        }));
    }

    /**
     * Caches the main creative first, then the top-level image and video backups, then the backups
     * of each huge or imax item in ad_list; items of other types are skipped.
     */
    protected void cacheBackupUrls(BootAdBean bootAd) {
        cacheMedia(bootAd);
        // cache image
        if (bootAd != null && bootAd.data != null && bootAd.data.backup_url != null && !bootAd.data.backup_url.isEmpty()) {
            for (String url : bootAd.data.backup_url) {
                cacheFile(AdGlobals.getAppContext(), url);
            }
        }

        // cache backup video url
        if (bootAd != null && bootAd.data != null && bootAd.data.backup_video_url != null && !bootAd.data.backup_video_url.isEmpty()) {
            for (String url : bootAd.data.backup_video_url) {
                // A video is preloaded only when VideoCacheUtil has no cache path for it, so a
                // repeated response does not fetch it again.
                if (VideoCacheUtil.getCachePath(url) == null) {
                    VideoCacheUtil.preload(CacheConfig.getCacheDir(), CacheConfig.getCacheName(), url);
                }
            }
        }

        // ad list
        if (bootAd != null && bootAd.data != null) {
            if (bootAd.data.ad_list != null && bootAd.data.ad_list.size() > 0) {
                int itemsSize = bootAd.data.ad_list.size();
                for (int i = 0; i < itemsSize; i++) {
                    BootDataItem bootDataItem = bootAd.data.ad_list.get(i);
                    if (bootDataItem != null && ("huge".equalsIgnoreCase(bootDataItem.ad_type) || "imax".equalsIgnoreCase(bootDataItem.ad_type))) {
                        // cache image
                        if (bootDataItem.backup_url != null && bootDataItem.backup_url.size() > 0) {
                            for (String url : bootDataItem.backup_url) {
                                cacheFile(AdGlobals.getAppContext(), url);
                            }
                        }
                    }
                }
            }

            // A second pass over the same list handles videos, so every item image is queued
            // before any item video preload is started.
            if (bootAd.data.ad_list != null && bootAd.data.ad_list.size() > 0) {
                int itemsSize = bootAd.data.ad_list.size();
                for (int i = 0; i < itemsSize; i++) {
                    BootDataItem bootDataItem = bootAd.data.ad_list.get(i);
                    if (bootDataItem != null && ("huge".equalsIgnoreCase(bootDataItem.ad_type) || "imax".equalsIgnoreCase(bootDataItem.ad_type))) {
                        // cache backup video
                        if (bootDataItem.backup_video_url != null && bootDataItem.backup_video_url.size() > 0) {
                            for (String url : bootDataItem.backup_video_url) {
                                if (VideoCacheUtil.getCachePath(url) == null) {
                                    VideoCacheUtil.preload(CacheConfig.getCacheDir(), CacheConfig.getCacheName(), url);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mode 3 marks the bean as a warm boot before timing info is attached; the info is filled even
     * when the data or type check below then rejects the bean.
     */
    protected void onBootAdLoaded(BootAdBean bootAd, String url, RequestCallback callback, int requestMode) {
        if (bootAd != null && requestMode == 3) {
            bootAd.isWarmBoot=true;
        }
        // fill report info
        fillReportInfo(bootAd, callback);
        fillCostInfo(bootAd, callback);
        if (bootAd == null || bootAd.data == null || bootAd.data.type == null) {
            // Boot response improper error
            onRequestError(adConfig, callback, url, "AD_VAST_REQUEST_ERROR_NOT_VAST_CONTENT", 103000);
            onAdRequestFail(false, 700001);
            NetClient.getInstance().getReporter().report(bootAd);
            return;
        }
        // Stored only after validation, so notifyRequestSuccess can add the win price from it.
        this.bootAd = bootAd;

        // The pool size is scaled by 1000 and compared with the elapsed request time; example:
        // pool 3 gives 3000, so 1200 elapsed leaves 1800, while 3500 elapsed falls back to 1000.
        long poolSize = AdConfigManager.getInstance().getPoolSize() * 1000;
        long delay = poolSize > callback.getElapsedTime() ? poolSize - callback.getElapsedTime() : 1000;

        // first, cache all media
        cacheBackupUrls(bootAd);

        startPlayBoot(getActivity(), bootAd, adConfig, url, callback, delay);
        // Success is reported only after playBoot returns, so any failure raised inside playBoot
        // reaches the adapter first.
        notifyRequestSuccess();
    }

    /**
     * Only types "1", "2" and "4" reach prepareBootPlay, and a valid bean of any other type gets
     * neither a result nor a failure here; a missing activity is reported as improper content with
     * 700001.
     */
    private void playBoot(boolean replay, Activity activity, BootAdBean bootAd, AdConfig adParams, String url, RequestCallback callback, long delay) {
        SourceKitLogger.d("mgmiad", "BootAdsloader.playBoot");
        if (bootAd != null && bootAd.data != null && activity != null) {
            if ("1".equals(bootAd.data.type) || "2".equals(bootAd.data.type) || "4".equals(bootAd.data.type)) {
                onRequestResult(adParams, callback, url, null);
                prepareBootPlay(bootAd);
            }
        } else {
            // Boot response improper error
            onRequestError(adParams, callback, url, "AD_VAST_REQUEST_ERROR_NOT_VAST_CONTENT", 103000);
            onAdRequestFail(false, 700001);
            NetClient.getInstance().getReporter().report(bootAd);
            // Boot response couldn't play error
            com.teltenix.trace.BootAdTracker.getInstance().reportBootAd(bootAd, false);

        }
    }

    private void startPlayBoot(Activity activity, BootAdBean bootAd, AdConfig adParams, String url, RequestCallback callback, long delay) {
        playBoot(false, activity, bootAd, adParams, url, callback, delay);
    }


    /**
     * Needs a live context and either a creative URL or an interactive URL; otherwise the bean is
     * reported, 700001 is sent and the tracker logs the boot ad as unplayable.
     */
    protected void prepareBootPlay(BootAdBean bootAd) {
        if (contextRef.get() != null && bootAd != null && bootAd.data != null && (!TextUtils.isEmpty(bootAd.data.url) || hasInteractUrl(bootAd))) {
            // must have url to play
            bootAd.data.hasExposed = false;
            if (!TextUtils.isEmpty(bootAd.data.url)) {

                // Split URLs are examined in order; each plain URL overwrites data.url, so unless
                // the loop breaks early the last plain URL is the one that plays.
                String[] redirectUrls = StringUtils2.splitUrls(bootAd.data.url);
                if (redirectUrls != null) {
                    for (int i = 0; i < redirectUrls.length; i++) {
                        String redirectUrl = redirectUrls[i];
                        if (StringUtils2.isRedirectUrl(redirectUrl)) {
                            //记录重定向url
                            bootAd.data.realUrl = redirectUrl;

                            //针对互动广告的重定向链特殊投放实现
                            if (bootAd.data.interact_tpid > 0) {
                                bootAd.data.type = "4";
                                bootAd.data.url = redirectUrl;
                                break;
                            } else {
                                // Non-interactive redirects are resolved; when resolution returns
                                // null the loop moves on to the next URL with data.url unchanged.
                                AdUrlResolver.init();
                                String relUrl = AdUrlResolver.resolve(redirectUrl);
                                if (relUrl != null) {
                                    bootAd.data.url = relUrl;
                                    bootAd.data.type = "4";
                                    break;
                                }
                            }

                        } else {
                            bootAd.data.url = redirectUrl;

                            //针对互动广告的实时投放
                            if (bootAd.data.interact_tpid > 0 && !TextUtils.isEmpty(bootAd.data.interact_online)) {
                                bootAd.data.type = "4";
                                bootAd.data.url = redirectUrl;
                                bootAd.data.realUrl = redirectUrl;
                                break;
                            } else {
                                // check type
                                if (!TextUtils.isEmpty(bootAd.data.type)) {
                                    // A type 4 creative reached through a plain URL is
                                    // reclassified by StringUtils2.isImageUrl and isVideoUrl: an
                                    // image becomes type 1 marked as backup, a video becomes type
                                    // 2, and anything else aborts with 700001 and error report
                                    // 700009.
                                    if (bootAd.data.type.equals("4")) {
                                        if (StringUtils2.isImageUrl(redirectUrl)) {
                                            bootAd.data.type = "1";
                                            bootAd.data.isBackUp = true;
                                        } else if (StringUtils2.isVideoUrl(redirectUrl)) {
                                            bootAd.data.type = "2";
                                        } else {
                                            onAdRequestFail(false, 700001);
                                            // Unknown media type
                                            reportError(bootAd, 700009, "unKnown media type", redirectUrl);
                                            NetClient.getInstance().getReporter().report(bootAd);
                                            return;
                                        }
                                    }
                                } else {
                                    // An empty type at this point aborts with 700001 before any
                                    // player is created.
                                    NetClient.getInstance().getReporter().report(bootAd);
                                    onAdRequestFail(false, 700001);
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // With no creative URL but an interactive URL, the interactive URL becomes both
                // the play URL and realUrl, as type 4.
                if (hasInteractUrl(bootAd)) {
                    bootAd.data.type = "4";
                    bootAd.data.url = bootAd.data.interact_online;
                    bootAd.data.realUrl = bootAd.data.interact_online;
                }
            }

            // state is right, can go on playing
            if (initPlayer() && player.showAd(bootAd)) {
                if (adConfig != null) {
                    player.removeOverlay(adConfig.getOverlay());
                    player.addOverlay(adConfig.getContainerView());
                }
                // Without a config, or with keep-alive off, the player is destroyed right after
                // showAd succeeds.
                if (adConfig == null || !adConfig.isKeepAlive()) {
                    player.destroy();
                }
            }

            // Boot ad report task
            com.teltenix.trace.BootAdTracker.getInstance().logSelfLogicCost(requestTime);
        } else {
            // If no boot ad, immediately report no ad result
            NetClient.getInstance().getReporter().report(bootAd);
            onAdRequestFail(false, 700001);
            com.teltenix.trace.BootAdTracker.getInstance().reportBootAd(bootAd, false);
        }
    }


    /**
     * Creates the player at most once; without a config it gets only the event listener and is
     * never loaded into a container.
     */
    private boolean initPlayer() {
        if (player == null && contextRef != null && contextRef.get() != null) {
            player = new BootAd();
            player.setEventListener(this);
            if (adConfig != null) {
                player.setAdListener(adConfig.getAdPlayerAdapter());
                player.load(contextRef.get(), adConfig.getContainer());
            }
        }
        return player != null;
    }

    protected void reportError(BootAdBean bootAd, int errCode, String errMsg, String errUrl) {
        // Without an error template nothing is reported.
        if (bootAd == null || bootAd.data.err == null) {
            return;
        } else {
            // Example: a template ending in code=[ERRORCODE] with errCode 700009 becomes
            // code=700009; a null message or URL is written as the literal text null.
            String url = bootAd.data.err.replace("[ERRORCODE]", String.valueOf(errCode)).
                    replace("[ERRORMSG]", errMsg == null ? "null" : StringUtils2.encode(errMsg)).
                    replace("[ERRORURL]", errUrl == null ? "null" : StringUtils2.encode(errUrl));
            errorReporter.report(url);
        }

    }

    /**
     * The reason is sent as the bean's error code, tagged with widget type ADS_BOOT; nothing is
     * sent when there is no adapter.
     */
    @Override
    protected void onAdRequestFail(boolean isTimeOut, int reason) {
        if (adConfig == null || adConfig.getAdPlayerAdapter() == null) {
            return;
        }
        AdPlayerAdapter listener = adConfig.getAdPlayerAdapter();
        listener.onAdListener(AdEvent.AD_REQUEST_FAIL, new CustomBootAdBean().setErrorCode(reason).setWidgetType("ADS_BOOT"));
    }

    @Override
    protected void notifyRequestSuccess() {
        if (adConfig == null || adConfig.getAdPlayerAdapter() == null) {
            return;
        }
        AdPlayerAdapter listener = adConfig.getAdPlayerAdapter();
        // The win price is attached only when onBootAdLoaded has stored a bean that has data.
        if (bootAd != null && bootAd.data != null) {
            listener.onAdListener(AdEvent.AD_REQUEST_SUCCESS, new CustomBootAdBean().setWidgetType("ADS_BOOT").setECpm(bootAd.data.ssp_win_price));
        } else {
            listener.onAdListener(AdEvent.AD_REQUEST_SUCCESS, new CustomBootAdBean().setWidgetType("ADS_BOOT"));
        }
    }

    @Override
    protected void notifyNetCallback() {
        // Loading is cleared before the adapter check, so it is reset even when no adapter is
        // configured.
        setLoading(false);
        if (adConfig == null || adConfig.getAdPlayerAdapter() == null) {
            return;
        }
        AdPlayerAdapter listener = adConfig.getAdPlayerAdapter();
        listener.onAdListener(AdEvent.AD_REQUEST_NET_CALLBACK, new CustomBootAdBean());
    }

    public Activity getActivity() {
        // Returns null when the reference or its context is gone; a context that is not an
        // Activity makes the cast throw ClassCastException.
        return contextRef == null ? null : contextRef.get() == null ? null : (Activity) contextRef.get();
    }

    @Override
    public void onFinish() {
        // Shutdown lets already queued downloads finish; submitTask creates a new executor if more
        // tasks arrive later.
        released = true;
        executor.shutdown();
    }

    /**
     * Any playback error becomes AD_FINISH; the error type, code and message are not forwarded.
     */
    @Override
    public void onPlayError(String errType, int errCode, String errMsg) {
        notifyAdFinish();
    }

    @Override
    public void notifyAdFinish() {
        if (adConfig == null || adConfig.getAdPlayerAdapter() == null) {
            return;
        }
        AdPlayerAdapter listener = adConfig.getAdPlayerAdapter();
        listener.onAdListener(AdEvent.AD_FINISH, new CustomBootAdBean());
    }

    @Override
    public void onEvent(int event, Object object) {
        // 600000: the ad was closed
        if (event == 600000 && adConfig != null && adConfig.getAdPlayerAdapter() != null) {
            AdPlayerAdapter listener = adConfig.getAdPlayerAdapter();
            listener.onAdListener(AdEvent.CLOSE_AD, new CustomBootAdBean());
        }
    }

    /**
     * Encrypts, with prefix as the key, the md5 of the device id, a caret and the time in whole
     * seconds (12345678 ms gives 12345); any exception leaves the token empty, and it is still
     * sent as the header.
     */
    @Override
    protected String generateAuthToken(Context context, String prefix) {
        String token = "";
        try {
            long time = System.currentTimeMillis();
            token = EncryptUtil.encrypt(StringUtils2.md5(ScreenUtil2.getDeviceId(context)) + "^" + String.valueOf(time / 1000), prefix);
        } catch (Exception e) {
            SourceKitLogger.d("mgmi", "generateAuthenticationtoken error");
        }
        return token;
    }

    /**
     * Puts the callback's elapsed time, request info and response info on the bean, plus the
     * creative URL when data is present.
     */
    protected void fillReportInfo(BootAdBean entity, RequestCallback callback) {
        if (entity == null || callback == null) {
            return;
        }
        com.teltenix.net.bean.ReportCreativeTrackInfo creativeTrackInfo = new com.teltenix.net.bean.ReportCreativeTrackInfo();
        creativeTrackInfo.costTime = callback.getElapsedTime();
        creativeTrackInfo.setRequestInfo(callback.getRequestInfo());
        creativeTrackInfo.setResponseInfo(callback.getResponseInfo());
        if (entity.data != null) {
            creativeTrackInfo.creativeUrl = entity.data.url;
        }

        entity.reportCreativeTrackInfo = creativeTrackInfo;
    }

    protected void fillCostInfo(BootAdBean entity, RequestCallback callback) {
        if (entity == null || callback == null) {
            return;
        }

        ThirdPartSdkCostItem costItem = new ThirdPartSdkCostItem();
        costItem.thirdSdkCostTime = callback.getElapsedTime();
        entity.thirdPartSdkCostItem = costItem;

        // The third-party URL is recorded only for type "3" with a non-empty URL; every other bean
        // keeps only the cost time.
        if (entity.data != null && "3".equals(entity.data.type) && !TextUtils.isEmpty(entity.data.url)) {
            entity.thirdPartSdkCostItem.thirdUrl = entity.data.url;
        }

    }


    /**
     * True only when interact_tpid is positive and interact_online is non-empty.
     */
    private boolean hasInteractUrl(BootAdBean bootAd) {
        if (bootAd != null &&
                bootAd.data != null && bootAd.data.interact_tpid > 0) {
            return !TextUtils.isEmpty(bootAd.data.interact_online);
        }
        return false;
    }

    /**
     * Type 1 is fetched through ImageUtil, type 2 is preloaded only when no cache path exists, and
     * other types or an empty URL are skipped.
     */
    private void cacheMedia(BootAdBean bootAd) {
        if (bootAd == null || bootAd.data == null) {
            return;
        }
        if (TextUtils.isEmpty(bootAd.data.type) || TextUtils.isEmpty(bootAd.data.url)) {
            return;
        }
        if (bootAd.data.type.equals("1")) {
            ImageUtil.loadFileOnly(AdGlobals.getAppContext(), bootAd.data.url, null);
        } else if (bootAd.data.type.equals("2")) {
            if (TextUtils.isEmpty(VideoCacheUtil.getCachePath(bootAd.data.url))) {
                VideoCacheUtil.preload(CacheConfig.getCacheDir(),
                        CacheConfig.getCacheName(), bootAd.data.url);

            }
        }
    }

    /**
     * Destroys the player but keeps the reference, so later pause and resume calls still reach it.
     */
    @Override
    public void stopPlayer() {
        if (player != null) {
            player.destroy();
        }
    }

    @Override
    public void setPlayerListener(boolean isSuccess, BidResult bidResult) {
        if (player != null) {
            player.setPlayerListener(isSuccess, bidResult);
        }
    }
}
