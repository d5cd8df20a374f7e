/*
 * Builds every URL from ApiHost.getBaseUrl at call time, so a changed base URL applies to the next
 * request. Both parameter types go through putCommon, so config, content and feed requests carry
 * the same keys.
 */
package com.cyvenor.ssp.net;

import com.rallerel.imgo.net.ApiHost;
import com.rallerel.imgo.util.DeviceUtil;
import com.cyvenor.ssp.bean.config.ChannelConfig;
import com.cyvenor.ssp.utils.SdkUtils;
import com.cyvenor.task.http.HttpParams;

/**
 * URLs of the SDK's API (on {@link ApiHost}) and the parameters every request carries: device,
 * user, the host app's cxid and channel, platform and SDK version.
 * Types: 1 SDK config, 2 space config, 3 feed (card) list, 4 immersion list.
 */
public class RequestHelper {

    public static String getUrl(int type) {
        String host = ApiHost.getBaseUrl();
        switch (type) {
            case 1:
                return host + "/api/sdkConfig";
            case 2:
                return host + "/api/spaceConfig";
            case 3:
                return host + "/api/feed/card";
            case 4:
                return host + "/api/feed/immersion";
            default:
                // Any other type yields the bare host with no path.
                return host;
        }
    }

    public static String buildUrl(int type) {
        // Same result as getUrl.
        return getUrl(type);
    }

    public static String getReportUrl() {
        // Not among getUrl's types.
        return ApiHost.getBaseUrl() + "/api/report";
    }

    public static ContentSdkBaseImgoHttpParams createParams() {
        return buildParams(new ContentSdkBaseImgoHttpParams());
    }

    public static ContentSdkBaseImgoHttpParams buildParams(ContentSdkBaseImgoHttpParams params) {
        putCommon(params);
        return params;
    }

    public static FeedBaseHttpParamas addCommonParams(FeedBaseHttpParamas params) {
        putCommon(params);
        return params;
    }

    /**
     * Takes the base HttpParams so both subclasses share it; values are read fresh on each call,
     * so a new token shows up in the next request.
     */
    private static void putCommon(HttpParams params) {
        params.put("did", DeviceUtil.getDeviceId());
        params.put("uuid", DeviceUtil.getUuid());
        params.put("token", DeviceUtil.getToken());
        params.put("cxid", DeviceUtil.getCxid());
        params.put("channel", ChannelConfig.getChannel());
        params.put("platform", SdkUtils.getPlatformCode());
        params.put("sdkVersion", SdkUtils.getAppVersion());
    }
}
