/*
 * Sends usage statistics to the server through a lazily created shared instance. userLaunchApp
 * packs the given id into a parameter map and passes it to sendRequest, which queues a Volley POST
 * on the application's request queue. The call returns at once, and the response or error is only
 * logged, never returned to the caller.
 */
package com.bellanor.iptv.staticstics;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

public class StatisticsManager implements StatisticsBehavior {

    private static final String TAG = "StatisticsManager";

    private static StatisticsManager instance;

    private StatisticsManager() {
    }

    /**
     * The instance is created on the first call and reused on every later call.
     */
    public static StatisticsManager getInstance() {
        if(instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    @Override
    public void userLaunchApp(String access_id) {
        HashMap<String, String> params = new HashMap<>();
        // The id is sent under the "access_token" key.
        params.put("access_token", access_id);
        sendRequest(NodeJSUrlApi.URL_STATISTICS_USER_LAUNCH_APP(), params);
    }

    private void sendRequest(String url, HashMap<String, String> hashMap) {
        W4Log.d(TAG,"sendRequest, url:"+url);

        WTStringRequest stringRequest=new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                W4Log.d(TAG, "statistics response, result : " + result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                W4Log.e(TAG, "error: " + err);
            }
        });

        // Auth info is applied before the body parameters, and the request is sent only once it is
        // added to the queue.
        stringRequest.setAuthInfos();

        stringRequest.setParams(hashMap);

        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }
}
