package com.teltenix.ads.api.boot;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.cyvenor.ad.controller.AdEventListener;
import com.renvivel.netlib.base.RequestCallback;
import com.teltenix.ads.api.AdPlayEvent;
import com.teltenix.bid.BidResult;
import com.teltenix.model.AdInfo;
import com.teltenix.net.NetClient;
import com.teltenix.report.AdDataSource;
import com.teltenix.util.AdUrlBuilder;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Base of the ad loaders. Used on its own it requests the ads of a config from the ad server
 * (load) and hands the parsed answer to a callback. Subclasses (boot, video, banner loaders)
 * add their players; the hooks below are theirs to override, and the slot events their players
 * report arrive through AdEventListener.
 */
public class BaseLoader implements LoaderInterface, AdEventListener {

    /** Told the outcome of a request made by loadAd. */
    public interface Listener {
        void onAdsLoaded(AdInfo data);

        void onLoadFailed();
    }

    /** Listener form of load's callback. */
    public interface LoadListener extends Listener {
    }

    /** Callback form of load's result. */
    public interface LoadCallback {
        void onLoaded(AdInfo data);

        void onFailed();
    }

    protected WeakReference<Context> contextRef;
    protected boolean loading;
    protected boolean released;
    protected AdConfig adConfig;
    protected Listener listener;
    protected String tag = "BaseLoader";
    /** Key the Authentication header of ad requests is encrypted with. */
    protected String tokenKey = "AUTH_TOKEN_KEY_PLACEHOLDER";
    protected AdDataSource errorReporter = NetClient.getInstance().getDataSource();
    private int lastErrorCode;

    public BaseLoader(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public boolean isLoading() {
        return loading;
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Code of the last failed request (HTTP status, server code, or -1). */
    public int getLastErrorCode() {
        return lastErrorCode;
    }

    /** Requests the ads of the config; the callback hears the answer on the main thread. */
    public void load(AdConfig config, final LoadCallback callback, String requestTag) {
        request(config, requestTag, new Listener() {
            @Override
            public void onAdsLoaded(AdInfo data) {
                if (callback != null) {
                    callback.onLoaded(data);
                }
            }

            @Override
            public void onLoadFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    public void load(AdConfig config, LoadListener loadListener, String requestTag) {
        request(config, requestTag, loadListener);
    }

    private void request(final AdConfig config, String requestTag, final Listener result) {
        Context context = contextRef.get();
        if (context == null || config == null) {
            if (result != null) {
                result.onLoadFailed();
            }
            return;
        }
        bindConfig(config);
        prepareRequest(config);
        setLoading(true);
        Log.d(tag, "request " + requestTag + " " + config.getAdType());
        NetClient.getInstance().requestAds(context, config, new NetClient.AdCallback() {
            @Override
            public void onSuccess(AdInfo info) {
                setLoading(false);
                if (released) {
                    return;
                }
                if (result != null) {
                    result.onAdsLoaded(info);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                setLoading(false);
                lastErrorCode = code;
                if (released) {
                    return;
                }
                errorReporter.reportLoadError(config.getUrl(), code, message);
                if (result != null) {
                    result.onLoadFailed();
                }
            }
        });
    }

    @Override
    public void loadAd(AdConfig config) {
        request(config, tag, listener);
    }

    @Override
    public void requestAds(AdConfig config) {
        loadAd(config);
    }

    /** Shows a loaded ad; the base shows as soon as it is loaded. */
    @Override
    public void show() {
    }

    /** The host's bid for this ad was won or lost: the players report it to the ad's notices. */
    @Override
    public void notifyBidding(boolean isSuccess, BidResult bidResult) {
        setPlayerListener(isSuccess, bidResult);
    }

    @Override
    public void notifyEvent(AdPlayEvent event, String extra) {
    }

    @Override
    public void attachContainer(ViewGroup container) {
    }

    @Override
    public void pause() {
        onPause();
    }

    @Override
    public void resume() {
        onResume();
    }

    @Override
    public void mute() {
    }

    @Override
    public void unMute() {
    }

    @Override
    public void rotateScreen() {
    }

    @Override
    public void release() {
        released = true;
        loading = false;
        stopPlayer();
    }

    @Override
    public void destroy() {
        release();
    }

    // ---- hooks of the request steps ----

    protected void bindConfig(AdConfig config) {
        this.adConfig = config;
    }

    protected void prepareRequest(AdConfig config) {
        released = false;
    }

    /** The request parameters of a config (ids, viewer, device). */
    protected Map<String, String> buildRequestParams(Context context, AdConfig config) {
        if (context == null || config == null) {
            return null;
        }
        return AdUrlBuilder.buildParams(context, config.getAdResult(), config, false);
    }

    /** The request being made. */
    protected AdConfig getRequestUrl() {
        return adConfig;
    }

    protected void onRequestError(AdConfig config, RequestCallback callback, String url, String error, int code) {
        lastErrorCode = code;
        Log.d(tag, "request error " + code + " " + error + " " + url);
        errorReporter.reportLoadError(url, code, error);
    }

    protected void onRequestResult(AdConfig config, RequestCallback callback, String url, String error) {
        Log.d(tag, "request done " + url);
    }

    protected void onAdRequestFail(boolean isTimeOut, int reason) {
        lastErrorCode = reason;
        if (listener != null) {
            listener.onLoadFailed();
        }
    }

    protected void notifyRequestSuccess() {
    }

    protected void notifyNetCallback() {
        setLoading(false);
    }

    protected String generateAuthToken(Context context, String prefix) {
        return "";
    }

    // ---- lifecycle and player hooks ----

    public void onPrepare() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    /** The slot finished its sequence. */
    public void onFinish() {
    }

    public void onPlayError(String errType, int errCode, String errMsg) {
    }

    /** The ad ended. */
    public void notifyAdFinish() {
    }

    /** A player event (600000: closed by the viewer). */
    public void onEvent(int event, Object object) {
    }

    public void stopPlayer() {
    }

    public void setPlayerListener(boolean isSuccess, BidResult bidResult) {
    }

    // ---- slot events, passed on to the hooks ----

    @Override
    public void onAdEvent(int event, String extra) {
        onEvent(event, extra);
    }

    @Override
    public void onAdError(String adId, int what, String extra) {
        onPlayError(adId, what, extra);
    }

    @Override
    public void onPlayEnd() {
        notifyAdFinish();
    }

    @Override
    public void onAdReset() {
        onFinish();
    }
}
