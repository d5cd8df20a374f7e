/*
 * Runs each GET on a new thread: the query is built from params, the body is read whole, and code
 * and message are taken from its JSON. The three values are then posted to the main thread for the
 * callback. Requests share no state besides the main-thread handler.
 */
package mongo.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain GET requests of the media union service. The answer {code, message, ...} is handed to
 * the callback on the main thread with the whole body as result; a failed request gives code -1.
 */
public class HttpDataRequestUtil {

    public interface OnDataResult {
        void onResult(int code, String message, String result);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void getDataRequest(final String url, final Map<String, String> params, final OnDataResult callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String message = "";
                String result = null;
                HttpURLConnection connection = null;
                try {
                    // Uri.Builder encodes each key and value, so params are passed raw.
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            builder.appendQueryParameter(entry.getKey(), entry.getValue());
                        }
                    }
                    connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // HttpURLConnection throws here for 4xx/5xx statuses, which ends in code -1
                    // with the exception message.
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    result = out.toString("UTF-8");
                    // result is already set when parsing fails, so a non-JSON body reaches the
                    // callback with code -1 and its text.
                    JSONObject json = new JSONObject(result);
                    // The JSON code wins over the HTTP status, which is only the fallback when the
                    // field is missing.
                    code = json.optInt("code", connection.getResponseCode());
                    message = json.optString("message", "");
                } catch (Exception e) {
                    message = String.valueOf(e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Final copies let the posted runnable capture the values.
                final int c = code;
                final String m = message;
                final String r = result;
                // Without a callback, the request still runs and its answer is dropped.
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(c, m, r);
                        }
                    });
                }
            }
        }).start();
    }
}
