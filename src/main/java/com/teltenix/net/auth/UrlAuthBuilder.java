/*
 * Adds a signature to ad URLs whose text contains "ads.example": a digest of the device id is
 * joined with the current time in whole seconds, encrypted with the URL's id value as the key,
 * then URL-encoded and appended as au after auver=v1. applyAuth rewrites the URL held by the
 * builder and returns the builder for chaining, while signUrl does the same for a passed string
 * and returns the result. Either leaves the URL as it was when no id is found or encryption fails.
 */
package com.teltenix.net.auth;

import android.content.Context;
import android.text.TextUtils;

import com.renvivel.mgutil.EncryptUtil;
import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.mgutil.ScreenUtil2;
import com.renvivel.mgutil.StringUtils2;

public class UrlAuthBuilder {

    private String url;
    private int mode;

    private int connectTimeout = 15000;
    private int readTimeout = 15000;

    private boolean signed = false;

    public String getUrl() {
        return url;
    }
    public UrlAuthBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
    public UrlAuthBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Returns the value of the first "id=" query part, or null if there is none.
     */
    public static String extractId(String url) {
        // For "a=1&id=42&b=2" the part "id=42" is found and "42" is returned; the first match
        // wins.
        String[] arr = url.split("&");
        String idPart = null;
        if (arr != null && arr.length > 0) {
            for (int i = 0; i< arr.length; i++) {
                if (arr[i].startsWith("id=")) {
                    idPart = arr[i];
                    break;
                }
            }
        }
        if (idPart != null && idPart.length() > 3) {
            idPart = idPart.substring(3);
        }
        return idPart;
    }

    public UrlAuthBuilder applyAuth(Context context) {
        // setUrl must be called first; a null url throws here, unlike signUrl, which returns empty
        // or null input as is.
        if (!url.contains("ads.example")) {
            return this;
        }
        String imei = ScreenUtil2.getDeviceId(context);
        String key = StringUtils2.digest(imei);

        String au = null;
        String id = extractId(url);
        if (!TextUtils.isEmpty(id)) {
            try {
                String input = key + "^" + String.valueOf((System.currentTimeMillis() / 1000));
                au = EncryptUtil.encrypt(input, id);
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(au)) {
            url += "&auver=v1";
            url += "&au=" + StringUtils2.urlEncode(au);
        } else {
            SourceKitLogger.d("mgmi", "FDSAFDS");
        }

        return this;
    }

    /**
     * 对广告url进行加密
     * @param url 需要被加密的
     * @param context context
     * @return url
     */
    public static String signUrl(String url,Context context) {
        if (TextUtils.isEmpty(url)){
            return url;
        }
        if (!url.contains("ads.example")) {
            return url;
        }
        String imei = ScreenUtil2.getDeviceId(context);
        String key = StringUtils2.digest(imei);

        String au = null;
        String id = extractId(url);
        if (!TextUtils.isEmpty(id)) {
            try {
                String input = key + "^" + String.valueOf((System.currentTimeMillis() / 1000));
                au = EncryptUtil.encrypt(input, id);
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(au)) {
            url += "&auver=v1";
            url += "&au=" + StringUtils2.urlEncode(au);
        }
        return url;
    }
}
