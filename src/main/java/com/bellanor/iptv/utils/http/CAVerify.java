/*
 * Lazily created singleton holding one Volley HurlStack whose createConnection logs each URL and
 * its scheme, then opens the connection with URL.openConnection. The result is cast to
 * HttpsURLConnection for https and to HttpURLConnection otherwise. Callers obtain that stack
 * through getHurlStack, which returns the same field each time.
 */
package com.bellanor.iptv.utils.http;

import com.android.volley.toolbox.HurlStack;
import com.bellanor.iptv.utils.Log.W4Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * @description: http和https两种方式
 */
public class CAVerify {
    private static String TAG = CAVerify.class.getSimpleName();
    private static CAVerify instance;
    private CAVerify(){

    }
    public static  CAVerify getInstance(){
        if(instance==null){
            instance = new CAVerify();
        }
        return instance;
    }

    HurlStack hurlStack = new HurlStack() {
        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            try {
                // A URL that is not a valid URI makes toURI throw URISyntaxException, which the
                // catch below wraps in an IOException so Volley sees a network failure.
                String protocol = url.toURI().getScheme();
                W4Log.d(TAG, "url:" + url.toString());
                W4Log.i(TAG, "url scheme:" + protocol);
                if (protocol.equals("https")) {
                    return (HttpsURLConnection) url.openConnection();
                } else {
                    return (HttpURLConnection) url.openConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // IOExceptions are rethrown as they are; any other exception, including a
                // ClassCastException from the casts above, is wrapped so the overridden signature
                // still holds.
                if (e instanceof IOException) {
                    throw (IOException) e;
                }
                throw new IOException(e);
            }
        }
    };

    //设置HostnameVerifier对象
    private HostnameVerifier getHostnameVerifier() {
        // Delegates to the platform default verifier, so hostname checks behave as they would
        // without this wrapper.
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    public HurlStack getHurlStack()
    {
        return hurlStack;
    }

}
