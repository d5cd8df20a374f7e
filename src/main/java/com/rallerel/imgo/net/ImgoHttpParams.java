package com.rallerel.imgo.net;

import com.cyvenor.task.http.HttpParams;
import com.rallerel.imgo.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Parameters of an SDK API request; with the device set, the device id, uuid and platform go along.
 * The method says whether buildParameter's text is a query (GET) or a form body (POST).
 */
public class ImgoHttpParams extends HttpParams {

    private String method = "POST";

    public ImgoHttpParams() {
        this(false);
    }

    public ImgoHttpParams(boolean withDevice) {
        if (withDevice) {
            put("did", DeviceUtil.getDeviceId(), Type.GET);
            put("uuid", DeviceUtil.getUuid(), Type.GET);
            put("platform", "android", Type.GET);
        }
    }

    public void setMethod(String method) {
        this.method = method == null ? "POST" : method;
    }

    public String getMethod() {
        return method;
    }

    /** All query and body parameters as "a=1&b=2" (URL-encoded), for logs and error reports. */
    public String buildParameter() {
        StringBuilder sb = new StringBuilder();
        for (Type t : new Type[] {Type.GET, Type.BODY}) {
            for (Map.Entry<String, String> e : getParams(t).entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(enc(e.getKey())).append('=').append(enc(e.getValue()));
            }
        }
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
