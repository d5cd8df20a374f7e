/*
 * Builds ad request URLs from a config, fetches them on a three-thread pool and turns the JSON
 * answer into an AdInfo, handing the outcome to an AdCallback on the main thread. The same pool
 * sends tracking URLs whose answers are dropped. Every fetch goes through the blocking get helper,
 * which rejects any status but 200 with an HttpError. The answer is then parsed by parseAdInfo,
 * parseAd and parseClick, which fall back to defaults for missing keys. The single instance is
 * created lazily, as is the AdDataSource it gives to reporters.
 */
package com.teltenix.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.teltenix.ads.api.AdGlobals;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.model.AdInfo;
import com.teltenix.model.Clicks;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTChannelAd;
import com.teltenix.model.VASTFloatAd;
import com.teltenix.model.VASTMediaFile;
import com.teltenix.model.VASTStaticResource;
import com.teltenix.platform.view.AdEntry;
import com.teltenix.report.AdDataSource;
import com.teltenix.util.AdUrlBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's connection to the ad server: it requests the ads of a config and parses the answer
 * into an AdInfo, sends tracking URLs, and owns the report data source.
 *
 * <p>Answer of {ad host}/vast (JSON): {"code":200, "preState":0, "playerType":0,
 * "extra":{"type":0,"fullType":0}, "ads":[ad...], "entries":[entry...]}. An ad: {"id", "type"
 * (paster, pause, float, banner, mid, ...), "title", "description", "origin", "duration",
 * "skipTimeout", "showType", "adStyle", "vipShow", "media":{"url","type","width","height"},
 * "image":{"url","type","width","height","style"}, "click":{"through","deepLink","text","external",
 * "confirm","download","tracking":[...]}, "impression":[...], "tracking":{event:[urls]},
 * "error":[...], "winNotice":[...], "lossNotice":[...] (bid results), "rollTime", "loop"}. An entry: {"entryType", "adType", "adId", "time",
 * "prefetch", "cacheMode"}.
 */
public class NetClient {
    /**
     * Applied separately to connecting and to each read, so one slow request can take longer than
     * 8 seconds in total.
     */
    private static final int TIMEOUT_MS = 8000;
    /**
     * Created on first call to getInstance; that method is synchronized, so two threads cannot
     * build two clients.
     */
    private static NetClient instance;

    /**
     * Shared by ad requests and tracking sends: at most three run at once and the rest wait in the
     * queue, so a burst of trackers can delay an ad request.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread whichever pool
     * thread finished the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdDataSource dataSource;

    /** Result of an ad request, delivered on the main thread. */
    public interface AdCallback {
        void onSuccess(AdInfo info);

        void onFailure(int code, String message);
    }

    public static synchronized NetClient getInstance() {
        if (instance == null) {
            instance = new NetClient();
        }
        return instance;
    }

    /** The reporter of every ad event (impressions, clicks, quartiles, errors, trackers). */
    public synchronized AdDataSource getDataSource() {
        // Created once on the first call; the synchronized method keeps concurrent callers from
        // creating two.
        if (dataSource == null) {
            dataSource = new AdDataSource(AdGlobals.getAppContext());
        }
        return dataSource;
    }

    /** The same reporter, used for plain tracking URLs and boot ad results. */
    public AdDataSource getReporter() {
        return getDataSource();
    }

    /** Requests the ads of a config: GET {config url}?{request parameters}, parsed to AdInfo. */
    public void requestAds(Context context, AdConfig config, AdCallback callback) {
        requestAds(context, config, config.getUrl(), callback);
    }

    /** The same request at another address (a VAST address of its own). */
    public void requestAds(final Context context, final AdConfig config, String requestUrl, final AdCallback callback) {
        // appendQueryParameter encodes each key and value, and any query already in requestUrl is
        // kept ahead of these parameters.
        Map<String, String> params = AdUrlBuilder.buildParams(context, config.getAdResult(), config, false);
        Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        // The URL is built on the caller's thread; only the network call and the parsing run on
        // the pool.
        final String url = builder.build().toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                try {
                    String body = get(url);
                    JSONObject json = new JSONObject(body);
                    // A body without a code key counts as success, because optInt falls back to
                    // 200.
                    code = json.optInt("code", 200);
                    if (code == 200) {
                        // Parsing runs on the pool thread; only the finished AdInfo is handed to
                        // the main thread.
                        final AdInfo info = parseAdInfo(json);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(info);
                            }
                        });
                        // Returning here skips the failure post below, so a request reports either
                        // success or failure, never both.
                        return;
                    }
                    // A JSON answer with another code, for example {"code":204}, fails with 204
                    // and its message, or "no ad" when message is missing.
                    message = json.optString("message", "no ad");
                } catch (HttpError e) {
                    // Non-200 HTTP statuses become the failure code, for example 404 with the
                    // message "http 404".
                    code = e.status;
                    message = e.getMessage();
                } catch (Exception e) {
                    // Any other problem, such as a network error, a timeout or a body that is not
                    // JSON, reports code -1 with the exception's text.
                    code = -1;
                    message = String.valueOf(e);
                }
                // Copied to final locals so the anonymous Runnable can capture them.
                final int failCode = code;
                final String failMessage = message;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(failCode, failMessage);
                    }
                });
            }
        });
    }

    /** Sends a tracking URL (GET) in the background; the answer is not read. */
    public void send(final String url) {
        // Null or empty URLs return at once without using the pool.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Failures are swallowed: each tracking hit is sent once and never retried.
                try {
                    get(url);
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Carries the HTTP status so requestAds can report it as the failure code instead of -1.
     */
    private static final class HttpError extends Exception {
        final int status;

        HttpError(int status) {
            super("http " + status);
            this.status = status;
        }
    }

    /**
     * Blocks until the whole body is read, so it has to run off the main thread, as requestAds and
     * send do.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request; any status other than 200, including 204, throws
            // HttpError before the body is read.
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new HttpError(status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the body 4 KB at a time until read signals the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs on every path, including the HttpError thrown above.
            conn.disconnect();
        }
    }

    /** Parses the ad server's answer (see the class comment). */
    public static AdInfo parseAdInfo(JSONObject json) {
        // Every key is optional: optInt gives 0 for a missing key, so an empty object yields an
        // AdInfo with no ads, no entries and no extra.
        AdInfo info = new AdInfo();
        info.setPreState(json.optInt("preState"));
        info.setPlayerType(json.optInt("playerType"));
        info.setBackTotalTime(json.optInt("backTotalTime"));
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            info.setExtra(new AdInfo.Extra(extra.optInt("type"), extra.optInt("fullType")));
        }
        JSONArray ads = json.optJSONArray("ads");
        // Elements of ads that are not objects are skipped; the rest keep their JSON order in
        // AdInfo.
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject a = ads.optJSONObject(i);
            if (a != null) {
                info.addAd(parseAd(a));
            }
        }
        JSONArray entries = json.optJSONArray("entries");
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject e = entries.optJSONObject(i);
            if (e == null) {
                continue;
            }
            // time is read as a double and narrowed to float, and is 0 when missing.
            AdEntry entry = new AdEntry(e.optInt("entryType"), e.optInt("adType"), e.optInt("adId"),
                    (float) e.optDouble("time", 0));
            entry.setPrefetch(e.optBoolean("prefetch"));
            entry.setCacheMode(e.optInt("cacheMode"));
            info.addEntry(entry);
        }
        return info;
    }

    private static VASTAd parseAd(JSONObject a) {
        // A missing type defaults to "paster"; float and banner get their own subclasses, and any
        // other type string, known or not, becomes a plain VASTAd.
        String type = a.optString("type", "paster");
        VASTAd ad;
        if ("float".equals(type)) {
            VASTFloatAd floatAd = new VASTFloatAd();
            floatAd.setRolltime(a.optInt("rollTime"));
            // close defaults to 1 when absent, unlike the other numbers, which default to 0.
            floatAd.setClose(a.optInt("close", 1));
            ad = floatAd;
        } else if ("banner".equals(type)) {
            ad = new VASTChannelAd();
        } else {
            ad = new VASTAd();
        }
        // The raw type string is stored as given, so an unrecognised type still reaches the ad.
        ad.setmAdtype(type);
        ad.setVastAid(a.optInt("id"));
        ad.setTitle(a.optString("title", null));
        ad.setDiscription(a.optString("description", null));
        ad.setAdOrigin(a.optString("origin", null));
        ad.setDuration(a.optInt("duration"));
        ad.setSkipTimeout(a.optInt("skipTimeout"));
        ad.show_type = a.optInt("showType");
        ad.setAdStyle(a.optInt("adStyle"));
        ad.setVip_show(a.optInt("vipShow"));
        ad.setWidth(a.optInt("width"));
        ad.setHeight(a.optInt("height"));
        // One Clicks is parsed and shared by the ad, its media file and its image, so a deep-link
        // check through any of them sets deepLinkResolved for all; it is null when click is
        // absent.
        Clicks click = parseClick(a.optJSONObject("click"));
        ad.setVideoClick(click);
        JSONObject media = a.optJSONObject("media");
        // At most one media file and one static resource are built per ad, from the single media
        // and image objects.
        if (media != null) {
            VASTMediaFile file = new VASTMediaFile();
            file.setValue(media.optString("url", null));
            file.setType(media.optString("type", null));
            file.setWidth(media.optInt("width"));
            file.setHeight(media.optInt("height"));
            file.setVideoClick(click);
            ad.addMediafile(file);
        }
        JSONObject image = a.optJSONObject("image");
        if (image != null) {
            VASTStaticResource res = new VASTStaticResource();
            res.setUrl(image.optString("url", null));
            res.setType(image.optString("type", null));
            res.setWidth(image.optInt("width"));
            res.setHeight(image.optInt("height"));
            res.setStyle(image.optString("style", null));
            res.setVideoClick(click);
            ad.addStaticResource(res);
        }
        JSONArray imp = a.optJSONArray("impression");
        for (int i = 0; imp != null && i < imp.length(); i++) {
            // Impressions, like the tracking events below, are added with a null tag.
            ad.addImpression(null, imp.optString(i));
        }
        JSONArray win = a.optJSONArray("winNotice");
        for (int i = 0; win != null && i < win.length(); i++) {
            ad.addWinNotices(win.optString(i));
        }
        JSONArray loss = a.optJSONArray("lossNotice");
        for (int i = 0; loss != null && i < loss.length(); i++) {
            ad.addLossNotices(loss.optString(i));
        }
        JSONArray err = a.optJSONArray("error");
        for (int i = 0; err != null && i < err.length(); i++) {
            ad.addError(err.optString(i));
        }
        JSONObject tracking = a.optJSONObject("tracking");
        if (tracking != null) {
            // Each key of tracking is an event name whose value is a URL array; keys whose value
            // is not an array add nothing.
            Iterator<String> keys = tracking.keys();
            while (keys.hasNext()) {
                String event = keys.next();
                JSONArray urls = tracking.optJSONArray(event);
                for (int i = 0; urls != null && i < urls.length(); i++) {
                    ad.addTrackingEvent(null, event, urls.optString(i));
                }
            }
        }
        return ad;
    }

    private static Clicks parseClick(JSONObject c) {
        // With no click object the ad has no Clicks, and the media file's click stays null as
        // well.
        if (c == null) {
            return null;
        }
        Clicks click = new Clicks();
        click.setClickThrough(c.optString("through", null));
        click.setDeepLink(c.optString("deepLink", null));
        click.setClickText(c.optString("text", null));
        // external defaults to "0", which Clicks documents as the in-app browser.
        click.setExternal(c.optString("external", "0"));
        click.setSchemeNoticeConfirm(c.optInt("confirm"));
        click.setDownloadType(c.optString("download", null));
        JSONArray tracking = c.optJSONArray("tracking");
        for (int i = 0; tracking != null && i < tracking.length(); i++) {
            // With a null tag these go to the default list, which getClickTracking() with no
            // argument returns.
            click.addClickTracking(null, tracking.optString(i));
        }
        return click;
    }
}
