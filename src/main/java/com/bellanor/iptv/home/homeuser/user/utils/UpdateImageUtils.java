/*
 * Posts form fields and image bytes as one multipart HTTP request and reports the outcome to a
 * Handler as a Message. Message what 0 carries the response body on HTTP 200, and what 1 carries
 * an error string otherwise. Both upload methods get a fresh client from getNewHttpClient, add
 * each map entry as a UTF-8 text part and each image as a part named "pic", and shut down the
 * client's connection manager after reading the response. uploadFile adds ak, sk and imei headers
 * and lets exceptions reach its caller. uploadPlugCoverFile sends no such headers and turns any
 * exception into a what 1 message.
 */
package com.bellanor.iptv.home.homeuser.user.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.bean.Image;
import com.bellanor.iptv.utils.AkSkUtils;
import com.bellanor.iptv.utils.GetUDIDUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class UpdateImageUtils {

    private static String TAG = UpdateImageUtils.class.getSimpleName();

    /**
     * Timeouts in milliseconds. getNewHttpClient applies them after its 60000 ms values on the
     * same params object, so requests time out after 30 s.
     */
    private static final int SET_CONNECTION_TIMEOUT = 30000;
    private static final int SET_SOCKET_TIMEOUT = 30000;

    /**
     * Network or encoding failures are thrown before any Message is sent. On a non-200 status the
     * return value and the what 1 message both hold "Error Response: " followed by the status
     * line, for example "Error Response: HTTP/1.1 500 Internal Server Error".
     */
    public static String uploadFile(String actionUrl, Map<String, String> params, Image[] bitmaps, Handler handler) throws Exception {
        String result = null;

        HttpClient client = getNewHttpClient();

        HttpPost httpPost = new HttpPost(actionUrl);
        // The access key, secret key and device id are sent as plain request headers on every call
        // to this method.
        httpPost.setHeader("ak", AkSkUtils.getAk());
        httpPost.setHeader("sk", AkSkUtils.getSk());
        httpPost.setHeader("imei", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));

        StringBody stringBody = null;

        MultipartEntity entity = new MultipartEntity();

        // params must not be null. Each value becomes a UTF-8 text part under its own key.
        for (Map.Entry<String, String> entry : params.entrySet()) {

            stringBody = new StringBody(entry.getValue(), StandardCharsets.UTF_8);

            entity.addPart(entry.getKey(), stringBody);
        }

        // Every image uses the same part name "pic", with the file's name as the filename, so each
        // Image needs a non-null file. An empty array sends only the text parts.
        for (Image bitmap : bitmaps) {
            ByteArrayBody byteArrayBody = new ByteArrayBody(bitmap.getData(), bitmap.getFile().getName());

            entity.addPart("pic", byteArrayBody);

        }

        httpPost.setEntity(entity);
        HttpResponse httpResponse = client.execute(httpPost);

        // Logs the entity object itself, not the body text, so reading the body below still works.
        Log.d(TAG, "uploadFile: " + httpResponse.getEntity());

        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // Extract data from response.
            HttpEntity resEntity = httpResponse.getEntity();
            // Reads the whole response body into a string, which is both returned and sent to the
            // handler.
            result = EntityUtils.toString(resEntity);

            Log.d(TAG, "uploadFile: StatusCode状态为200 " + result);

            Message message = new Message();
            message.what = 0;
            message.obj = result;
            // handler must be non-null. It receives the message on its own thread, while this
            // method returns the same result to its caller.
            handler.sendMessage(message);
        } else {
            result = "Error Response: " + httpResponse.getStatusLine().toString();

            Log.d(TAG, "uploadFile: 上传头像失败返回 " + result);
            Message message = new Message();
            message.obj = result;
            message.what = 1;
            handler.sendMessage(message);
        }

        // Each call creates its own client, so shutting down its connection manager affects no
        // other upload.
        client.getConnectionManager().shutdown();

        return result;
    }

    /**
     * Builds a client that sends HTTP on port 80 and HTTPS on port 443 through the default SSL
     * socket factory. It uses a thread-safe connection pool, HTTP/1.1, a UTF-8 content charset and
     * the system proxy. If any step throws, a plain DefaultHttpClient without these settings is
     * returned instead.
     */
    public static HttpClient getNewHttpClient() {
        try {
            //使用系统默认的证书校验和主机名校验
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            // These 60000 ms values are overwritten further down by the 30000 ms constants on the
            // same params object, so they never take effect.
            HttpConnectionParams.setConnectionTimeout(params, 60000);    //设置连接超时和 Socket 超时
            HttpConnectionParams.setSoTimeout(params, 60000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);


            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // The connection manager and the client share this params object, so the timeout
            // changes made after this line still apply to them.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            //设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(params, SET_CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, SET_SOCKET_TIMEOUT);

            DefaultHttpClient client = new DefaultHttpClient(ccm, params);
            client.setRoutePlanner(new ProxySelectorRoutePlanner(registry, java.net.ProxySelector.getDefault())); // the system's proxy
            return client;
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Never throws. The result starts as the bare "Error Response: " and is reset to it on any
     * exception, after which a what 1 message carrying that string is sent.
     */
    public static String uploadPlugCoverFile(String actionUrl, Map<String, String> params, Image[] bitmaps, Handler handler) {
        String result = "Error Response: ";

        try {

            HttpClient client = getNewHttpClient();

            // Unlike uploadFile, no ak, sk or imei headers are set on this request.
            HttpPost httpPost = new HttpPost(actionUrl);

            StringBody stringBody = null;

            MultipartEntity entity = new MultipartEntity();

            for (Map.Entry<String, String> entry : params.entrySet()) {

                stringBody = new StringBody(entry.getValue(), StandardCharsets.UTF_8);

                entity.addPart(entry.getKey(), stringBody);
            }

            for (Image bitmap : bitmaps) {

                ByteArrayBody byteArrayBody = new ByteArrayBody(bitmap.getData(), bitmap.getFile().getName());

                entity.addPart("pic", byteArrayBody);

            }

            httpPost.setEntity(entity);
            HttpResponse httpResponse = client.execute(httpPost);

            Log.d(TAG, "uploadPlugCoverFile: " + httpResponse.getEntity());

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Extract data from response.
                HttpEntity resEntity = httpResponse.getEntity();
                result = EntityUtils.toString(resEntity);

                Log.d(TAG, "uploadPlugCoverFile: StatusCode状态为200 " + result);

                Message message = new Message();
                message.what = 0;
                message.obj = result;
                handler.sendMessage(message);
            } else {
                // A non-200 status gives a what 1 message, and the return value holds the status
                // line appended to the error prefix.
                result = "Error Response: " + httpResponse.getStatusLine().toString();

                Log.d(TAG, "uploadFile: 上传头像失败返回 " + result);
                Message message = new Message();
                message.obj = result;
                message.what = 1;
                handler.sendMessage(message);
            }

            client.getConnectionManager().shutdown();

        } catch (Exception e) {

            e.printStackTrace();

            result = "Error Response: ";
            Log.d(TAG, "uploadFile: 上传头像失败返回 " + result);
            Message message = new Message();
            message.obj = result;
            message.what = 1;
            handler.sendMessage(message);
        }

        return result;
    }

}
