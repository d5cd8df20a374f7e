package com.bellanor.iptv.utils;

import android.util.Log;
import android.webkit.WebView;

public class WebViewHelper {
    private static String TAG = "WebViewHelper";


    /**
     * Appends " BellaNor/<app version> NetType/<network>" to the WebView's current user agent. Each
     * call appends again, so repeated calls on the same WebView repeat the suffix. A null WebView
     * is ignored.
     */
    public static void updateUserAgent(WebView webView) {
        if (webView != null) {
            String ua = webView.getSettings().getUserAgentString();
            StringBuffer sb = new StringBuffer();
            sb.append(" BellaNor/").append(GetPhoneInfoUtils.getAppVersion()).append(" NetType/").append(GetPhoneInfoUtils.getAccessNet());
            webView.getSettings().setUserAgentString(ua + sb.toString());
            // Version and network are read a second time here only for the log line.
            String appVersion = GetPhoneInfoUtils.getAppVersion();
            String accessNet = GetPhoneInfoUtils.getAccessNet();
            
            Log.d(TAG, "updateUserAgent:  appVersion==> " + appVersion + " accessNet==> " + accessNet +" ua==> " +  ua + " sb===> " + sb.toString());
            Log.d(TAG, "updateUserAgent: 设置之后的ua" + webView.getSettings().getUserAgentString());
        }
    }
}
