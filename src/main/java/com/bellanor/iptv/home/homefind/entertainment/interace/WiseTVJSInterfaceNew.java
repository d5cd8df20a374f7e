/*
 * Extends WiseTVJSInterface and stores its own private copies of the listener and WebView, but
 * only after rejecting either one when it is null.
 */
package com.bellanor.iptv.home.homefind.entertainment.interace;

import android.os.Handler;
import android.webkit.WebView;

public class WiseTVJSInterfaceNew extends  WiseTVJSInterface{
    private WebView mWebView;
    private Handler handler ;
    private JsInterfaceListner jsInterfaceListner;

    public WiseTVJSInterfaceNew(JsInterfaceListner jsInterfaceListner, WebView webView) {
        super(jsInterfaceListner, webView);

        // Java requires super(...) to come first, so these checks run after the superclass has
        // already received the arguments.
        if(jsInterfaceListner == null){
            throw new RuntimeException("JsInterfaceListner is null");
        }

        if(webView == null){
            throw new RuntimeException("webView is null");
        }

        this.jsInterfaceListner = jsInterfaceListner;
        this.mWebView = webView;
    }
}
