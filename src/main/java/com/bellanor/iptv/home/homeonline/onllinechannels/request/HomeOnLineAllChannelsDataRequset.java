/*
 * Posts an empty parameter map with auth info to the channel-group URL and reports the result
 * through RequestHomeOnLineAllChannelsDataCallback. When the JSON code field equals 200, the whole
 * response is parsed with Gson and passed to the success method. Any other code, a JSON or Gson
 * exception, or a Volley error goes to the error method instead. A null listener is allowed and
 * simply receives nothing.
 */
package com.bellanor.iptv.home.homeonline.onllinechannels.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request.HomeOnLineChannelsBean;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeOnLineAllChannelsDataRequset {

    public void requestHomeOnlineChannels(final RequestHomeOnLineAllChannelsDataCallback listener) {
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_MODULE_CHANNEL_GROUP(),
                new Response.Listener<String>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseJsonObj = new JSONObject(response);
                            // getInt throws if code is missing or not numeric, and the catch below
                            // turns that into the error callback, as it does for malformed JSON.
                            int code = responseJsonObj.getInt("code");
                            if (code == 200) {
                                // The whole response text, not a sub-field, is mapped onto
                                // HomeOnLineChannelsBean, and the raw string is handed to the
                                // listener as well.
                                HomeOnLineChannelsBean datasBean = new Gson().fromJson(response, new TypeToken<HomeOnLineChannelsBean>() {
                                }.getType());
                                if (listener != null) {
                                    listener.onHomeOnLineAllChannelsDataRequsetSuccess(datasBean, response);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onHomeOnLineAllChannelsDataRequsetError();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onHomeOnLineAllChannelsDataRequsetError();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onHomeOnLineAllChannelsDataRequsetError();
                }
            }
        }, false);
        wtStringRequest.setParams(new HashMap<String, String>());
        wtStringRequest.setAuthInfos();

        // Nothing is sent until the request is added to the shared queue; the method returns at
        // once and the listener fires later.
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * Callback for requestHomeOnlineChannels: the success method gets the parsed bean plus the raw
     * response text, while the error method carries no detail about the cause.
     */
    public interface RequestHomeOnLineAllChannelsDataCallback {
        void onHomeOnLineAllChannelsDataRequsetError();

        void onHomeOnLineAllChannelsDataRequsetSuccess(HomeOnLineChannelsBean channelBean, String response);
    }
}
