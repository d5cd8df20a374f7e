package com.teltenix.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.model.AdResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the query of ad requests and of the error/file reports.
 */
public class AdUrlBuilder {

    /**
     * The common parameters of an ad request: ids of the application and the position, the
     * request type, the video and viewer state, the device and the screen. With a config, its ad
     * type and extra parameters are added; encode asks for URL-encoded values.
     */
    public static Map<String, String> buildParams(Context context, AdResult result, AdConfig config, boolean encode) {
        Map<String, String> map = new LinkedHashMap<>();
        if (result != null) {
            put(map, "appid", result.getAppId(), encode);
            put(map, "posid", result.getPosId(), encode);
            put(map, "req_type", result.getRequestType(), encode);
            put(map, "vid", result.getVid() == 0 ? null : String.valueOf(result.getVid()), encode);
            put(map, "isvip", String.valueOf(result.getIsVip()), encode);
            put(map, "ispay", String.valueOf(result.getIsPay()), encode);
            put(map, "from", result.getFrom(), encode);
            put(map, "bid_type", String.valueOf(result.getBidType()), encode);
            if (result.getChannelLive() == 1) {
                put(map, "activity_id", String.valueOf(result.getActivityId()), encode);
                put(map, "camera_id", String.valueOf(result.getCameraId()), encode);
            }
            put(map, "ad_params", result.getAdParams(), encode);
        }
        if (config != null) {
            put(map, "type", config.getAdType(), encode);
            for (Map.Entry<String, String> e : config.getParams().entrySet()) {
                put(map, e.getKey(), e.getValue(), encode);
            }
        }
        put(map, "suuid", AuthKeyProvider.getSuuid(), encode);
        put(map, "os", "android", encode);
        put(map, "osv", Build.VERSION.RELEASE, encode);
        put(map, "model", Build.MODEL, encode);
        if (context != null) {
            put(map, "pkg", context.getPackageName(), encode);
            put(map, "sw", String.valueOf(AuthKeyProvider.getScreenWidth(context)), encode);
            put(map, "sh", String.valueOf(AuthKeyProvider.getScreenHeight(context)), encode);
        }
        return map;
    }

    private static void put(Map<String, String> map, String key, String value, boolean encode) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, encode ? Uri.encode(value) : value);
        }
    }

    /** Appends the event fields of an error report (error code, status, url, step, source, tag). */
    public static void appendParams(StringBuilder builder, int errorCode, int status, String url, int step,
                                    int source, String tag, Context context) {
        appendParams(builder, errorCode, status, url, null, step, source, tag, context);
    }

    /** As above, with the extra field of a local file report. */
    public static void appendParams(StringBuilder builder, int errorCode, int status, String url, String extra,
                                    int step, int source, String tag, Context context) {
        builder.append(builder.indexOf("?") < 0 ? "?" : "&");
        builder.append("err=").append(errorCode);
        builder.append("&status=").append(status);
        builder.append("&url=").append(Uri.encode(url == null ? "" : url));
        if (!TextUtils.isEmpty(extra)) {
            builder.append("&extra=").append(Uri.encode(extra));
        }
        builder.append("&step=").append(step);
        builder.append("&source=").append(source);
        if (!TextUtils.isEmpty(tag)) {
            builder.append("&tag=").append(Uri.encode(tag));
        }
        if (context != null) {
            builder.append("&pkg=").append(context.getPackageName());
        }
    }
}
