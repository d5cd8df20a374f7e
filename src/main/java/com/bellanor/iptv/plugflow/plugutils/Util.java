/*
 * Groups unrelated static helpers: API-level feature checks, toasts marshalled onto an activity's
 * UI thread, and a blocking HTTP GET that returns the body as text. It also builds a DnsManager
 * that tries several resolvers, applies one fixed WebView configuration, and shows and hides the
 * soft keyboard. The class has no fields, so no state is kept between calls.
 */
package com.bellanor.iptv.plugflow.plugutils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;

public class Util {
    /**
     * True from API 21 (LOLLIPOP) upward.
     */
    public static boolean isSupportScreenCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True from API level 18 upward.
     */
    public static boolean isSupportHWEncode() {
        if (Build.VERSION.SDK_INT >= 18) {
            return true;
        } else {
            return false;
        }
    }

    public static void showToast(Activity activity, String msg) {
        showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * runOnUiThread lets callers on background threads, such as network callbacks, show a toast;
     * if the caller is already on the UI thread, the toast is shown at once.
     */
    public static void showToast(final Activity activity, final String msg, final int duration) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, duration).show();
            }
        });
    }




    /**
     * 同步请求
     * @param uri uri
     * @return request result, or null on error
     */
    public static String syncRequest(String uri) {
        String res = null;
        HttpURLConnection urlConnection = null;
        InputStream inStrm = null;
        try {
            URL url = new URL(uri);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200, including other 2xx codes, returns null; the finally
            // block still disconnects.
            if (responseCode != 200) {
                return null;
            }
            // getContentLength is -1 when the length is unknown, for example with chunked
            // transfer. In that case a 16 KiB buffer is used and grown by doubling, while a known
            // length fixes the buffer at exactly that size.
            int buffSize = urlConnection.getContentLength();
            boolean knownLength = buffSize > 0;
            buffSize = buffSize <= 0 ? 16 * 1024 : buffSize;
            inStrm = urlConnection.getInputStream();
            byte[] buff = new byte[buffSize];
            // a single read may return only part of the body
            int size = 0;
            int read;
            // Reads until the buffer is full or the stream ends. For example, with an unknown
            // length, after 16384 bytes the buffer doubles to 32768 and reading continues; with a
            // known length of 500, the loop stops at 500 bytes.
            while (size < buff.length && (read = inStrm.read(buff, size, buff.length - size)) > 0) {
                size += read;
                if (size == buff.length && !knownLength) {
                    buff = Arrays.copyOf(buff, buff.length * 2);
                }
            }
            inStrm.close();
            // An empty body gives null, the same as an error, so callers cannot tell the two
            // apart.
            if (size <= 0) {
                return null;
            }
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            res = new String(buff, 0, size);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inStrm != null) {
                try {
                    inStrm.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return res;
    }

    /**
     * 初始化 DnsManager，内部包含多个 Resolver
     * @param c
     * @return
     */
    public static DnsManager getMyDnsManager(Context c) {
        // Builds the resolvers that the manager is given in the order r3, dnspodFree, r1, where r1
        // is the system's default resolver from AndroidDnsServer.
        DnspodFree dnspodFree = new DnspodFree();
        IResolver r1 = AndroidDnsServer.defaultResolver(c);
        Resolver r3 = null;
        try {
            // InetAddress.getByName on a numeric literal only parses it, so no lookup happens
            // here; if it did throw, r3 would stay null in the array.
            r3 = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        DnsManager dns = new DnsManager(NetworkInfo.normal,
                new IResolver[]{ r3, dnspodFree, r1 });

        return dns;
    }


    /**
     * @param webView
     */
    public static void initNormalWebBase(WebView webView){
        WebSettings s = webView.getSettings();
        // 支持File流的访问
        s.setAllowFileAccess(true);
        // 支持复数窗口
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setSupportMultipleWindows(true);
        // file:// 页面中的脚本不可跨源访问其他文件或网络内容
        s.setAllowUniversalAccessFromFileURLs(false);
        s.setAllowFileAccessFromFileURLs(false);
        s.setUseWideViewPort(false);
        s.supportZoom();
        s.setNeedInitialFocus(false);
        s.setAllowContentAccess(true);
        // 可运行插件
        s.setPluginState(WebSettings.PluginState.ON);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 缓存模式。
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持DOM storage API
        s.setDomStorageEnabled(true);
        // 是否启动数据库
        s.setDatabaseEnabled(true);
        // 执行JavaScript
        s.setJavaScriptEnabled(true);
        // 混合模式
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an https page load some http content, such as images, and is
            // only settable from API 21.
            final int mode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
            s.setMixedContentMode(mode);
        }
        s.setAppCacheEnabled(true);
        s.setLoadsImagesAutomatically(true);
        s.setGeolocationEnabled(true);
        s.setAppCacheMaxSize(Long.MAX_VALUE);
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Each path comes from getDir with mode 0 (MODE_PRIVATE), which creates the directory if
        // it is missing. Because the application context is used, every WebView configured here
        // shares the same directories.
        s.setGeolocationDatabasePath(webView.getContext().getApplicationContext().getDir("geolocation", 0).getPath());
        s.setDatabasePath(webView.getContext().getApplicationContext().getDir("database", 0).getPath());
        s.setAppCachePath(webView.getContext().getApplicationContext().getDir("appcache", 0).getPath());
        webView.setDrawingCacheEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
     * hideSoftInput.
     */
    public static void showEditInput(View view){
        Context c = view.getContext().getApplicationContext();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Only the view's window token is used, so any view in the window that has the keyboard open
     * can be passed.
     */
    public static void hideSoftInput(View token){
        Context c = token.getContext().getApplicationContext();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token.getWindowToken(), 0);
    }
}
