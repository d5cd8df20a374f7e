/*
 * Requests a payment charge from the server for a PaymentRequest. execute stores the request, plus
 * either a result listener or an activity, in the shared singleton and starts an AsyncTask. The
 * background step posts a form with the token, order fields and device IP, plus ak, sk and imei
 * headers, through OkHttp. The UI-thread step parses the JSON reply and shows a toast when the
 * reply is missing or unparsable, or when its code isn't 200. Because these values live in
 * singleton fields, a second execute call replaces those of the first.
 */
package com.bellanor.iptv.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.AkSkUtils;
import com.bellanor.iptv.utils.GetPhoneInfoUtils;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
    /**
     * Evaluated once per instance, which for this class means when the singleton is first created.
     */
    private final  String CHARGE_URL = NodeJSUrlApi.URL_PAY_CREATE_CHARGE();
    private PaymentRequest params;
    private PayResultListener onPayResult;

    /**
     * True after the listener overload of execute, false after the activity overload.
     */
    private boolean isDefaultMode = true;
    private Activity mResultActivity;

    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to threads
     * that pass the unsynchronized null check.
     */
    private volatile static PayUtil instance; //声明成 volatile
    public static PayUtil getInstance() {
        if (instance == null) {
            synchronized (PayUtil.class) {
                if (instance == null) {
                    instance = new PayUtil();
                }
            }
        }
        return instance;
    }
    public void execute(PaymentRequest request, PayResultListener result) {
        params = request;
        this.onPayResult = result;
        isDefaultMode = true;
        // Each call creates a new task, because an AsyncTask instance can only be executed once.
        new PaymentTask().execute(params);
    }
    public void execute(PaymentRequest request, Activity activity) {
        params = request;
        isDefaultMode = false;
        this.mResultActivity = activity;
        new PaymentTask().execute(params);
    }

    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            PaymentRequest request = pr[0];
            String pingppUrl = CHARGE_URL;
            String data = null;
            try {
                data = postJson(pingppUrl, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // A null value here means the POST threw; it does not stand for an empty reply.
            if (data == null) {
                ToastUtil.showMsg("请求支付信息错误");
                return;
            }
            Log.d("charge", data);
            try {
                JSONObject json = new JSONObject(data);
                // A reply like {"code":200,"charge":{...}} takes the success branch, while
                // {"code":500,"message":"x"} toasts "获取支付信息失败:x". A missing key throws
                // JSONException, which is handled below.
                if ( json.getInt("code") == 200) {
                    String charge = json.getJSONObject("charge").toString();
                } else {
                    ToastUtil.showMsg("获取支付信息失败:" +json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showMsg("请求支付信息错误");
            }
        }
    }

    /**
     * Builds a form-encoded body, not JSON, and blocks, so it must run off the main thread as
     * doInBackground does. The request's clientIp field is not read; the device's local IP address
     * is sent instead.
     */
    private static String postJson(String url, PaymentRequest params) throws IOException {

        FormBody.Builder formBody = new FormBody.Builder();

        formBody.add("access_token", TokenUtil.getToken().getAccess_token());
        formBody.add("orderNo", params.orderNo);
        formBody.add("channel", params.channel);
        formBody.add("clientIp", GetPhoneInfoUtils.getLocalIpAddress());
        formBody.add("subject", params.subject);
        formBody.add("body", params.body);
        Request request = new Request.Builder()
                .addHeader("ak", AkSkUtils.getAk())
                .addHeader("sk", AkSkUtils.getSk())
                .addHeader("imei", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()))
                .url(url)
                .post(formBody.build())
                .build();

        // Uses a new OkHttpClient for each call. The body string is returned whatever the HTTP
        // status, so server errors surface through the JSON code check.
        return new OkHttpClient().newCall(request).execute().body().string();

    }
    public PayResultListener getOnPayResult() {
        return onPayResult;
    }

    public void setOnPayResult(PayResultListener onPayResult) {
        this.onPayResult = onPayResult;
    }


    public static interface PayResultListener {
        void onPayCancel();

        void onPayFailed(String error_code, String error_msg);

        void onPayResult();
    }

}
