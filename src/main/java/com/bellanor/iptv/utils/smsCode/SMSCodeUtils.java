/*
 * Runs phone verification-code flows through one shared instance: it posts form requests on the
 * app's Volley request queue, reports results to registered listeners, and runs a resend
 * countdown. The encrypted path starts with sendSmsKey, which gets an AES key from the server and
 * then chains into sendSmsCode; sendSMSValidate sends the code in a single plain request. Both
 * paths store the server's rId, and verifySMSCode later hands it to the verify listener. The three
 * config getters share one response parse and return a URL string through ISignConfig. release and
 * resetCountDownInterval drop the timer and the countdown and verify listeners, so callers must
 * set those listeners again afterwards.
 */
package com.bellanor.iptv.utils.smsCode;

import android.os.CountDownTimer;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSCodeUtils {
    private static final String TAG = "SMSCodeUtils";
    /**
     * Type codes that callers pass as the type argument of sendSMSValidate; nothing in this class
     * reads them.
     */
    public static final String SMS = "0";
    public static final String VOICE = "1";
    public static final String SMS_LOGIN = "2";
    public static final String REGISTER = "3";
    public static final String FORGET_PASSWORD = "4";
    public static final String SETTING_PASSWORD = "5";
    public static final String BIND_PHONE = "6";
    /**
     * Set to true by a timer tick and set back to false only by resetCountDownInterval, so it
     * tells whether a countdown has ticked since the last reset.
     */
    private boolean isOnTick = false;
    private String phoneNum;
    /**
     * Request id from the last successful send. Each send sets it to null first, so verifySMSCode
     * fails until the new reply arrives.
     */
    private String rId = "";
    private CountDownTimer countDownTimer;
    /**
     * Seconds left on the countdown, held in a static field. onTick overwrites it with the
     * remaining whole seconds, so a later startValCountDown with no reset in between starts from
     * that value; resetCountDownInterval puts it back to 60.
     */
    private static int countDownInterval = 60;
    private OnSMSCodeCountDownListener onSMSCodeCountDownListener;
    private OnSMSCodeVerifyListener onSMSCodeVerifyListener;
    private OnSMSCodeResult onSMSCodeResultListener;
    private static volatile SMSCodeUtils instance;
    private String source = "";

    /**
     * Creates the instance on the first call and returns the stored object on later calls.
     */
    public static SMSCodeUtils getInstance() {
        if (instance == null) {
            synchronized (SMSCodeUtils.class) {
                instance = new SMSCodeUtils();
            }
        }
        return instance;
    }

    /**
     * Posts the client credentials to the guidance-sign URL. The callback gets the first contents
     * entry's urlStr and true, or an empty string and false when code is not "200", the first
     * entry is null, parsing throws, or the request fails.
     */
    public void getSignPageConfig(ISignConfig iSignConfig) {
        String base_url = NodeJSUrlApi.URL_GUIDANCE_SIGN();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                base_url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        JSONArray content = jsonObject.getJSONArray("contents");
                        // isNull(0) is also true for an empty array, so an empty contents list
                        // takes the failure branch.
                        if (code.equals("200") && !content.isNull(0)) {
                            Object node = content.get(0);
                            // Gson serializes the org.json node by its internal fields, which is
                            // why the URL is read from under nameValuePairs.
                            String response1 = new Gson().toJson(node);

                            String values = new JSONObject(response1).getJSONObject("nameValuePairs").getString("urlStr");
                            if (iSignConfig != null) {
                                iSignConfig.result(values, true);
                            }
                        } else {
                            if (iSignConfig != null) {
                                iSignConfig.result("", false);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (iSignConfig != null) {
                            iSignConfig.result("", false);
                        }
                    }
                }, error -> {
            W4Log.e(TAG, "getSignPageConfig error " + error);
            if (iSignConfig != null) {
                iSignConfig.result("", false);
            }
        });
        final HashMap<String, String> params = new HashMap<>();
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("clientSecret", "YOUR_CLIENT_SECRET");
        params.put("validate", "false");

        request.setParams(params);
        // Params and auth info are attached before the request is queued, because Volley may send
        // the request any time after add.
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Same request and parse as getSignPageConfig, sent to the guidance-detail URL with its own
     * log tag.
     */
    public void getSignDetailConfig(ISignConfig iSignConfig) {
        String base_url = NodeJSUrlApi.URL_GUIDANCE_DETAIL();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                base_url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        JSONArray content = jsonObject.getJSONArray("contents");
                        if (code.equals("200") && !content.isNull(0)) {
                            Object node = content.get(0);
                            String response1 = new Gson().toJson(node);

                            String values = new JSONObject(response1).getJSONObject("nameValuePairs").getString("urlStr");
                            if (iSignConfig != null) {
                                iSignConfig.result(values, true);
                            }
                        } else {
                            if (iSignConfig != null) {
                                iSignConfig.result("", false);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (iSignConfig != null) {
                            iSignConfig.result("", false);
                        }
                    }
                }, error -> {
            W4Log.e(TAG, "getSignDetailConfig error " + error);
            if (iSignConfig != null) {
                iSignConfig.result("", false);
            }
        });
        final HashMap<String, String> params = new HashMap<>();
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("clientSecret", "YOUR_CLIENT_SECRET");
        params.put("validate", "false");

        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Same request and parse as getSignPageConfig, sent to the guidance-mall URL with its own log
     * tag.
     */
    public void getMailConfig(ISignConfig iSignConfig) {
        String base_url = NodeJSUrlApi.URL_GUIDANCE_MALL();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                base_url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        JSONArray content = jsonObject.getJSONArray("contents");
                        if (code.equals("200") && !content.isNull(0)) {
                            Object node = content.get(0);
                            String response1 = new Gson().toJson(node);

                            String values = new JSONObject(response1).getJSONObject("nameValuePairs").getString("urlStr");
                            if (iSignConfig != null) {
                                iSignConfig.result(values, true);
                            }
                        } else {
                            if (iSignConfig != null) {
                                iSignConfig.result("", false);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (iSignConfig != null) {
                            iSignConfig.result("", false);
                        }
                    }
                }, error -> {
            W4Log.e(TAG, "getMailConfig error " + error);
            if (iSignConfig != null) {
                iSignConfig.result("", false);
            }
        });
        final HashMap<String, String> params = new HashMap<>();
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("clientSecret", "YOUR_CLIENT_SECRET");
        params.put("validate", "false");

        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 发送验证码
     *
     * @param phone    手机号
     */
    public void  sendSmsKey(String phone) {
        // First step of the encrypted send: posts the key string from SMSCodeHelp.getRadarKey. On
        // code "200" it decodes the returned data with the public key into a base64 AES key and
        // passes that key to sendSmsCode. Any failure reports "-102" with an empty message.
        String base_url = NodeJSUrlApi.URL_LIVE_STREAM_REQUEST_SMS_KEY();
        String rsaKey = SMSCodeHelp.getRadarKey();

        Log.e(TAG, "sendSmsKey: " + base_url );

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                base_url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e(TAG, "sendSmsKey res: " + base_url );
                        Log.e("msg", "sendSmsKey res: " + base_url );
                        String code = jsonObject.getString("code");
                        String content = jsonObject.getString("data");
                        // On a non-"200" code the user sees a toast. A parse or crypto exception
                        // only reaches the catch below, which calls the listener without a toast.
                        if (code.equals("200")) {
                           /**
                             * 获取key
                             */
                            String base64AESKey = SMSCodeHelp.publicKeyDecode(SMSCodeHelp.getPublicKey(), content);
                            SecretKey aesKey = SMSCodeHelp.decodeBase64ToAESKey(base64AESKey);

                            // sendSmsCode can throw while encrypting the phone parameter. The
                            // catch below turns that into a "-102" result, and no second request
                            // is queued.
                            sendSmsCode(phone,aesKey);

                        } else {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.get_smscode_error));
                            if (onSMSCodeResultListener != null) {
                                onSMSCodeResultListener.sendResult("-102","");
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        if (onSMSCodeResultListener != null) {
                            onSMSCodeResultListener.sendResult("-102","");
                        }
                    }
                }, error -> {
            W4Log.e(TAG, "sendSMSValidate error " + error);
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.get_smscode_error));
            if (onSMSCodeResultListener != null) {
                onSMSCodeResultListener.sendResult("-102","");
            }
        });

        final HashMap<String, String> params = new HashMap<>();
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("clientSecret", "YOUR_CLIENT_SECRET");
        params.put("validate", "false");

        params.put("data", rsaKey);

        Log.e("msg data", rsaKey );

        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 根据获取的key后获取验证码
     *
     * @param phone   手机号
     * @param publicKey   AES 密钥
     */
    private void sendSmsCode(String phone,SecretKey publicKey) throws Exception {
        // Second step of the encrypted send. The phone number is encrypted with the AES key from
        // sendSmsKey, and the same key decrypts the reply, so this step depends on that earlier
        // response.
        String base_url = NodeJSUrlApi.URL_LIVE_STREAM_REQUEST_SMG_CODE();
        String smsParam = SMSCodeHelp.encodeSmsParam(phone, publicKey);
        Log.e("msg code data", smsParam );
        Log.e(TAG, "sendSmsKey: " + base_url );
        // rId is cleared before the request so that a stale id from an earlier send can never pass
        // verifySMSCode while this request is pending.
        rId = null;
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                base_url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e(TAG, "sendSmsKey res: " + base_url );
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("message");
                        if (code.equals("200")) {

                            // The data field is encrypted with the same AES key; dealCodeRes turns
                            // it back into a JSON string.
                            String contentCode = jsonObject.getString("data");
                            String content = SMSCodeHelp.dealCodeRes(publicKey,contentCode);
                            Log.e(TAG, "sendSmsKey: " + content );
                            JSONObject jsonObjectContent = new JSONObject(content);
                            // The inner code and message replace the outer ones when present. For
                            // example, outer "200" with inner "500" reports "500" to the listener
                            // and leaves rId null.
                            code = jsonObjectContent.optString("code", code);
                            msg = jsonObjectContent.optString("message", msg);
                            if (code.equals("200")) {
                                rId = jsonObjectContent.getString("rId");
                            }

                        }
                        // The listener is called for every parsed reply, including an outer
                        // non-"200" code with its outer message.
                        if (onSMSCodeResultListener != null) {
                            onSMSCodeResultListener.sendResult(code, msg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (onSMSCodeResultListener != null) {
                            onSMSCodeResultListener.sendResult("-102","");
                        }
                    }
                }, error -> {
            W4Log.e(TAG, "sendSMSValidate error " + error);
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.get_smscode_error));
            if (onSMSCodeResultListener != null) {
                onSMSCodeResultListener.sendResult("-102","");
            }
        });

        final HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("clientSecret", "YOUR_CLIENT_SECRET");
        params.put("validate", "false");

        params.put("data", smsParam);

        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Unencrypted send: records the phone number and source, then posts them with the type.
     * Entries in map are added last and overwrite any default with the same key, including phone
     * and type.
     */
    public void sendSMSValidate(String phoneNum, String type, String source,HashMap<String, String> map) {
        this.source = source;
        this.phoneNum = phoneNum;
        rId = null;
        Log.d(TAG, "sendSMSValidate: " + NodeJSUrlApi.getUserSendSmsCodeUrl());
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.getUserSendSmsCodeUrl(),
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        W4Log.e(TAG, "sendSMSValidate:" + response);
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("message");
                        // The listener runs before rId is stored, so a call to verifySMSCode from
                        // inside sendResult still sees null.
                        if (onSMSCodeResultListener != null) {
                            onSMSCodeResultListener.sendResult(code, msg);
                        }
                        if (code.equals("200")) {
                            rId = jsonObject.getString("rId");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            W4Log.e(TAG, "sendSMSValidate error " + error);
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.get_smscode_error));
            if (onSMSCodeResultListener != null) {
                onSMSCodeResultListener.sendResult("-102","");
            }
        });

        final HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneNum);
        params.put("type", type);
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("clientSecret", "YOUR_CLIENT_SECRET");
        params.put("validate", "false");
        if(map != null) {
            params.putAll(map);
        }
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Reports completion with 0 before release, because release removes the countdown listener.
     * resetCountDownInterval then restores the 60-second default and clears the phone number.
     */
    public void resetCountDown() {
        if (onSMSCodeCountDownListener != null) {
            onSMSCodeCountDownListener.onCountDownComplete(0);
        }
        release();
        resetCountDownInterval();
    }

    public String getRId() {
        return rId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getSource() {
        return source;
    }

    /**
     * Starts a countdown of countDownInterval seconds that ticks once per second. With the default
     * of 60, the timer runs 60000 ms and the listener first gets onCountDownStart(60). Each call
     * creates and starts a new timer.
     */
    public void startValCountDown() {
        if (onSMSCodeCountDownListener != null) {
            onSMSCodeCountDownListener.onCountDownStart(countDownInterval);
        }
        countDownTimer = new CountDownTimer(countDownInterval * 1000, 1000) {
            @Override
            public void onTick(long time) {
                isOnTick = true;
                if (onSMSCodeCountDownListener != null) {
                    // time is in milliseconds remaining and is cut down to whole seconds, for
                    // example 42980 becomes 42. The stored interval changes only while a listener
                    // is set.
                    onSMSCodeCountDownListener.onCountDownChange((int) time / 1000);
                    countDownInterval = (int) time / 1000;
                }
            }

            @Override
            public void onFinish() {
                // On natural expiry the listener gets 0, and resetCountDownInterval then releases
                // the timer and listeners and restores 60 seconds.
                if (onSMSCodeCountDownListener != null) {
                    onSMSCodeCountDownListener.onCountDownComplete(0);
                }
                resetCountDownInterval();
            }
        };
        countDownTimer.start();
    }

    /**
     * Succeeds with rId when a send has stored one. The verify listener must be set before this
     * call because it is used without a null check.
     */
    public void verifySMSCode() {
        if (StringUtils.isEmpty(rId)) {
            onSMSCodeVerifyListener.onVerifyFail();
        } else {
            onSMSCodeVerifyListener.onVerifySuccess(rId);
        }
    }

    public void setOnSMSCodeCountDownListener(OnSMSCodeCountDownListener onSMSCodeCountDownListener) {
        this.onSMSCodeCountDownListener = onSMSCodeCountDownListener;
    }

    public void setOnSMSCodeResultListener(OnSMSCodeResult onSMSCodeResultListener) {
        this.onSMSCodeResultListener = onSMSCodeResultListener;
    }

    public void setOnSMSCodeVerifyListener(OnSMSCodeVerifyListener onSMSCodeVerifyListener) {
        this.onSMSCodeVerifyListener = onSMSCodeVerifyListener;
    }

    public boolean isOnTick() {
        return isOnTick;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * Cancels and drops the timer and clears the countdown and verify listeners. The result
     * listener, rId, phone number and remaining interval are kept.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        onSMSCodeCountDownListener = null;
        onSMSCodeVerifyListener = null;
    }

    /**
     * Full reset: release first, then the interval goes back to 60 seconds, the tick flag is
     * cleared and the phone number is set to empty.
     */
    public void resetCountDownInterval() {
        release();
        countDownInterval = 60;
        isOnTick = false;
        phoneNum = "";
    }
}
