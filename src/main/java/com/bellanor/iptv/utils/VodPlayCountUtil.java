/*
 * Posts a play-count record for a business item to the NodeJS access-log endpoint and reports the
 * outcome through VodPlayCountListener. It also formats play counts of ten thousand or more into a
 * short form. addPlayCount gathers the device id, platform, app version and, for phone-login
 * users, the access token as form parameters. It then queues the request on the app's Volley
 * queue. The JSON reply is mapped into PlayCountRequestResult, and only code 200 counts as
 * success.
 */
package com.bellanor.iptv.utils;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.file.FileUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class VodPlayCountUtil {
    private static String TAG = "VodPlayCountUtil";

    private static String PLATFORM = "android";
    /**
     * The listener is called only from the response path. A Volley error is only logged, and
     * neither onAddPlayCountSuccess nor onAddPlayCountFail runs in that case.
     */
    public static void addPlayCount (String bizType, String bizID, final VodPlayCountUtil.VodPlayCountListener listener){
        String accessToken = null;
        // The access token is read only when the user holds the phone-login permission; otherwise
        // the accessToken parameter is left out entirely.
        if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN)){
            accessToken = TokenUtil.getToken().getAccess_token();
        }
        String devId = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_ADD_ACCESSLOG(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG,"addAccessLog, Object : " + response);
                if (response == null) {
                    listener.onAddPlayCountFail();
                    return;
                }

                try {
                    Gson gson = new GsonBuilder().create();
                    Type type = new TypeToken<PlayCountRequestResult>() {
                    }.getType();
                    PlayCountRequestResult result = gson.fromJson(response, type);
                    // Success needs both a parsed object and code 200. Any other code, or JSON
                    // that maps to null, counts as failure.
                    if (result != null && result.getCode() == 200) {
                        listener.onAddPlayCountSuccess();
                    } else {
                        listener.onAddPlayCountFail();
                    }
                } catch (Exception e) {
                    W4Log.e(TAG,"addAccessLog error: " + e);
                }

            }
        }, error -> W4Log.e(TAG,"addAccessLog error: "+error));
        Map<String, String> params = new HashMap<String, String>();

        if (accessToken != null){
            params.put("accessToken" , accessToken);
        }
        params.put("bizType", bizType);

        params.put("devId", devId);
        params.put("platForm", PLATFORM);
        params.put("bizId", bizID);
        try {
            // The version is read through the top activity on ActivityStack. If that lookup
            // throws, version is sent as an empty string.
            Activity activity = ActivityStack.getInstance().getTop();
            String version =  activity.getPackageManager().getPackageInfo(activity .getPackageName(),0).versionName ;
            String buildVersion = FileUtil.getBuildVersion();
            version = version + "." + buildVersion;
            params.put("version", version);
        } catch (Exception e) {
            params.put("version", "");
            e.printStackTrace();
        }
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Gson fills code and message from JSON fields of the same names.
     */
    public class PlayCountRequestResult implements Serializable{
        int code;
        String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static interface VodPlayCountListener{
        public void onAddPlayCountSuccess();
        public void onAddPlayCountFail();
    }

    /**
     * Counts of 10000 or more become units of ten thousand with at most one decimal, followed by
     * the localized suffix. For example, 12345 gives 1.2345, shown as "1.2", and 100000 gives
     * "10". Smaller counts are returned unchanged.
     */
    public static String updatePlayCount(String num){
        try{
            int nums = Integer.parseInt(num);
            if(nums >= 10000){
                DecimalFormat df = new DecimalFormat("#.#");
                double result = (nums/10000.0);
                return df.format(result)+ WiseTVClientApp.getInstance().getString(R.string.ten_thousand);
            }else{
                return num;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
