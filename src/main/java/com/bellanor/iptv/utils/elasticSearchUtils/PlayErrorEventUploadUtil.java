/*
 * Finds the wait entry that PlayWaitEventCalculateUtil holds for a failing play URL, matching the
 * URL exactly as it was passed to calcPlayWaitTime.
 */
package com.bellanor.iptv.utils.elasticSearchUtils;

import java.util.Map;

/**
 * 相关信息保存在{@link PlayWaitEventCalculateUtil#getMap()}中。
 */

public class PlayErrorEventUploadUtil {

    private static final String TAG = "PlayErrorEventUploadUtil";

    public static void logPlayError(String url, String errorMessage) {
        Map<String, PlayWaitEventCalculateUtil.PlayWaitCalcInfoBean> map = PlayWaitEventCalculateUtil.getMap();
        // Only a URL seen once by calcPlayWaitTime and not yet closed is in the map.
        if (map != null && map.containsKey(url)) {
            PlayWaitEventCalculateUtil.PlayWaitCalcInfoBean calcInfoBean = map.get(url);
        }
    }
}
