/*
 * Resolves a URL to the address it finally redirects to, doing the network work off the calling
 * thread and handing the result back to the thread that started the lookup. Each public entry
 * point validates the URL, posts an ITask to AppThreadWork that runs followRedirects, then posts
 * the result through a Handler made on the calling thread to the FollowreDirectsListener.
 * followRedirects issues plain GETs with automatic redirects disabled and walks the Location
 * headers itself. It stops at the first non-redirect response, at an address already visited, or
 * at an error.
 */
package com.bellanor.iptv.utils.http;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.bellanor.iptv.app.AppThreadWork;
import com.bellanor.iptv.app.ITask;
import com.bellanor.iptv.utils.Log.W4Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class FollowreDirectsUtil {

    static final String TAG = "FollowreDirectsUtil";
    private static String bufferDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/";
    private static String vodFileName = "vod.m3u8";
    private static String chFileName = bufferDir + "ch.m3u8";
    private static String testFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music/Back At One.m3u8";
    private static Socket sckPlayer = null;

    /**
     * Follows the redirects of urlString one by one and returns the last address reached. A
     * failure on the way leaves the address reached before it.
     */
    private static String followRedirects(String urlString) throws IOException {
        // finalURL changes only after a redirect target has been resolved, so it is what gets
        // returned whenever the walk stops early.
        String finalURL = urlString;
        String locationUrlString = urlString;
        int redirectionCount = 0;
        // Parsed outside the try, so a malformed start URL throws MalformedURLException to the
        // caller instead of being returned.
        URL url = new URL(locationUrlString);
        Set<String> visitedUrls = new HashSet<>();
        visitedUrls.add(url.toString());
        HttpURLConnection conn = null;
        try {
            int resCode;
            do {
                conn = (HttpURLConnection) url.openConnection();
                // Redirects are handled by this loop rather than by the connection, so each hop is
                // logged and checked against visitedUrls.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.connect();

                resCode = conn.getResponseCode();
                // Reads the body and response details and discards them; a response the connection
                // cannot read, such as an error status, throws here and ends the walk at the
                // current address.
                conn.getContent();
                conn.getResponseMessage();
                conn.getHeaderFields();
                conn.getURL();

                W4Log.i(TAG, "getResponseCode() : " + resCode);

                // 301, 302, 303, 307 and 308 count as redirects; any other code, including 200,
                // ends the loop.
                if (resCode == HttpURLConnection.HTTP_MOVED_TEMP || resCode == HttpURLConnection.HTTP_MOVED_PERM
                        || resCode == HttpURLConnection.HTTP_SEE_OTHER || resCode == 307 || resCode == 308) {
                    locationUrlString = conn.getHeaderField("Location");
                    conn.disconnect();
                    W4Log.i(TAG, "locationUrlString : " + locationUrlString);
                    url = new URL(url, locationUrlString);
                    finalURL = url.toString();
                    ++redirectionCount;
                    // A repeat means a cycle, for example A to B to A: the walk stops and returns
                    // A, the repeated address.
                    if (!visitedUrls.add(finalURL)) {
                        break;
                    }
                } else {
                    conn.disconnect();
                    break;
                }
            } while (true);

        } catch (Exception e) {
            // conn still refers to the hop that failed, so it is released before returning.
            if (conn != null) {
                conn.disconnect();
            }
            W4Log.i(TAG, "e : " + e);
            e.printStackTrace();
        }
        W4Log.i(TAG, "finalURL : " + finalURL);
        W4Log.i(TAG, "redirectCount : " + redirectionCount);
        return finalURL;
    }

    public static void getCorrectHeaderField(final String urlString, final FollowreDirectsListener followreDirectsListener) {

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread; the listener later runs there.
        final Handler handler = new Handler();
        AppThreadWork.getInstance().removeAllSpecTask(5);
        try {
            // Only validates urlString; a MalformedURLException is caught below, no task is posted
            // and the listener is never called.
            new URL(urlString);
            AppThreadWork.getInstance().postWorkTask(new ITask(5) {
                public void run() {
                    try {
                        final String finalallURL = followRedirects(urlString);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String[] headerString = new String[]{finalallURL};
                                // Runs on the Handler's thread; the array always holds exactly one
                                // element, the resolved address.
                                followreDirectsListener.onCorrectHeaderListener(headerString);
                            }
                        });
                    } catch (IOException e) {
                        // followRedirects throws here only when urlString fails to parse, and then
                        // the listener is not called.
                        e.printStackTrace();
                    }
                }
            });

        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same flow as getCorrectHeaderField, except that any exception in the worker, not only an
     * IOException, is caught and suppresses the callback.
     */
    public static void getCorrectHeaderFieldForSeekUrl(final Context context, final String urlString, String seekUrl, final FollowreDirectsListener followreDirectsListener) {
        final Handler handler = new Handler();
        AppThreadWork.getInstance().removeAllSpecTask(5);
        try {
            new URL(urlString);
            AppThreadWork.getInstance().postWorkTask(new ITask(5) {
                public void run() {
                    try {
                        String finalURL = followRedirects(urlString);
                        // 最终地址无效时不回调
                        new URL(finalURL);
                        final String finalallURL = finalURL;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                String[] headerString = new String[]{finalallURL};
                                followreDirectsListener.onCorrectHeaderListener(headerString);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }
}
