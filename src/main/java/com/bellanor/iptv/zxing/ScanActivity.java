package com.bellanor.iptv.zxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeResultBean;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for the QR scanner: the camera and the decoder are a device, so this screen takes the
 * decoded text from an input field and hands it back the way the callers read a scan:
 * <ul>
 * <li>a link (any text with a scheme, e.g. http(s) or JilinTV://) - RESULT_OK with the link as data
 * (HomeActivity opens it as a deep link);</li>
 * <li>a set-top box code, JSON {"bindId","area","cp"} - the box is bound to the user
 * (POST /v1/bind/bind, reply code 1) and the result is {@link #RESULT_BOUND}; a refused bind
 * gives {@link #RESULT_TEXT} with the server message;</li>
 * <li>anything else - {@link #RESULT_TEXT} with the text under "result".</li>
 * </ul>
 */
public class ScanActivity extends Activity {
    private static final String TAG = "ScanActivity";

    /**
     * Optional int extra: what the caller scans for (passed through by HomeActivity).
     */
    public static final String SCAN_TYPE_KEY = "SCAN_TYPE_KEY";
    public static final int RESULT_BOUND = 38;
    public static final int RESULT_TEXT = 79;
    public static final int RESULT_TV_ACTIVITY = 32;

    private EditText mInput;
    private boolean mRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ActivityStack.getInstance().push(this);
        mInput = findViewById(R.id.scan_input);
        findViewById(R.id.scan_back).setOnClickListener(v -> finish());
        TextView confirm = findViewById(R.id.scan_confirm);
        confirm.setOnClickListener(v -> onDecoded(mInput.getText().toString().trim()));
    }

    /**
     * Handles one decoded code.
     */
    public void onDecoded(String code) {
        if (TextUtils.isEmpty(code) || mRequesting) {
            return;
        }
        Uri uri = Uri.parse(code);
        if (!TextUtils.isEmpty(uri.getScheme()) && !code.startsWith("{")) {
            Intent data = new Intent();
            data.setData(uri);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        try {
            JSONObject box = new JSONObject(code);
            if (box.has("bindId")) {
                bind(box.optString("bindId"), box.optString("area"), box.optString("cp"));
                return;
            }
            if (box.has("url")) { // a TV activity's code: the activity, as the shake finds one
                setResult(RESULT_TV_ACTIVITY, new Intent().putExtra("Capture-Activity-Tv", new Gson().fromJson(code, ShakeResultBean.class)));
                finish();
                return;
            }
        } catch (Exception e) {
            // not a box code: handed back as text
        }
        finishWithText(code);
    }

    private void finishWithText(String text) {
        Intent data = new Intent();
        data.putExtra("result", text);
        setResult(RESULT_TEXT, data);
        finish();
    }

    private void bind(String bindId, String area, String cp) {
        mRequesting = true;
        WTStringRequest request = new WTStringRequest(this, Request.Method.POST, NodeJSUrlApi.URL_EPG_BIND(),
                response -> {
                    mRequesting = false;
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.optInt("code") == 1) {
                            // the binding is stored where the box entry page reads it (PreferencesUtils.getScreenSwitchInfo)
                            EPGBindInfo info = new Gson().fromJson(object.optString("data"), EPGBindInfo.class);
                            PreferencesUtils.setScreenSwitchInfo(this, EPGRequestUtil.getBindResult(info));
                            setResult(RESULT_BOUND);
                            finish();
                        } else {
                            finishWithText(object.optString("message", getString(R.string.scan_bind_failed)));
                        }
                    } catch (Exception e) {
                        finishWithText(getString(R.string.scan_bind_failed));
                    }
                }, error -> {
            mRequesting = false;
            W4Log.e(TAG, "bind error: " + error);
            finishWithText(getString(R.string.scan_bind_failed));
        });
        HashMap<String, String> params = new HashMap<>();
        String token = TokenUtil.getToken().getAccess_token();
        params.put("accessToken", token == null ? "" : token);
        params.put("bindId", bindId);
        params.put("area", area);
        params.put("cp", cp);
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}
