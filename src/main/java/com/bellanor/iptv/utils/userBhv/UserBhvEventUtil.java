/*
 * Reports what a user does with a video (watching, favouriting and unfavouriting, clicking a
 * search result, commenting, sharing) by posting a form to a behaviour-logging endpoint. Each
 * public add or cancel method logs and calls uploadUserBehavior with its fixed type string. Only
 * watching supplies its own amount and media type; the others send "0" and no media type.
 * uploadUserBehavior first resolves a location, then hands off to sendRequest, which builds the
 * parameters, attaches auth info and queues the POST on the app's shared Volley queue. Server
 * answers and network errors are only logged, and nothing is returned or retried.
 */
package com.bellanor.iptv.utils.userBhv;

import android.location.Location;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.location.LocationEngine;
import com.bellanor.iptv.utils.GetPhoneInfoUtils;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONObject;

public class UserBhvEventUtil {
    private static String Tag = "UserBhvEventUtil";

    /**
     * These strings are sent verbatim as the bhvType parameter, one per kind of action.
     */
    public static String BHV_TYPE_WATCH_VIDEO = "consume";
    public static String BHV_TYPE_FAV = "collect";
    public static String BHV_TYPE_UNFAV = "uncollect";
    public static String BHV_TYPE_CLICK_SEARCH = "search_click";
    public static String BHV_TYPE_COMMENT = "comment";
    public static String BHV_TYPE_SHARE = "share";

    /**
     * bhvAmt is passed through unchanged as the amount watched, and vodType becomes mediaType.
     */
    public static void addVod(String vodId, String bhvAmt, String vodType) {
        W4Log.i(Tag, "vodId : " + vodId + " bhvAmt : " + bhvAmt);
        uploadUserBehavior(vodId, BHV_TYPE_WATCH_VIDEO, bhvAmt, vodType);
    }


    public static void addFavorite(String vodId) {
        W4Log.i(Tag, "addFavorite : " + vodId);
        // A null vodType is turned into an empty mediaType in sendRequest, so these events carry
        // no media type.
        uploadUserBehavior(vodId, BHV_TYPE_FAV, "0", null);
    }

    public static void cancelFavorite(String vodId) {
        W4Log.i(Tag, "cancelFavorite : " + vodId);
        uploadUserBehavior(vodId, BHV_TYPE_UNFAV, "0", null);
    }

    public static void addSearchItemClick(String vodId) {
        W4Log.i(Tag, "addSearchItemClick : " + vodId);
        uploadUserBehavior(vodId, BHV_TYPE_CLICK_SEARCH, "0", null);
    }

    public static void addComment(String vodId) {
        W4Log.i(Tag, "addComment : " + vodId);
        uploadUserBehavior(vodId, BHV_TYPE_COMMENT, "0", null);
    }

    public static void addShare(String vodId) {
        W4Log.i(Tag, "addShare : " + vodId);
        uploadUserBehavior(vodId, BHV_TYPE_SHARE, "0", null);
    }

    // 定位失败时经纬度的取值（Double.MIN_VALUE）
    private static final String errorLoc = 4.9E-324 + "";

    /**
     * Uses the last known location when there is one and sends at once. Otherwise it asks for a
     * single fix without showing a dialog and sends from that callback, so the upload can happen
     * after this method returns. Each path shown ends in sendRequest, passing null when no usable
     * location exists so the event is still reported without a position.
     */
    public static void uploadUserBehavior(final String vodId, final String bhvType, final String bhvAmt, final String vodType) {

        final Location t = LocationEngine.getInstance(WiseTVClientApp.getInstance()).getLastKnownLocation();
        if (t == null) {

            LocationEngine.getInstance(WiseTVClientApp.getInstance()).requestSingleFixWithoutShowDialog(new LocationEngine.LocationListener() {
                @Override
                public void onLocationUpdate(Location location) {
                    // A fix is treated as failed if either coordinate, as text, equals the
                    // Double.MIN_VALUE marker. Such an event is then sent with no position.
                    if (!String.valueOf(location.getLongitude()).equals(errorLoc)
                            && !String.valueOf(location.getLatitude()).equals(errorLoc))
                    {
                        sendRequest(vodId, bhvType, bhvAmt, vodType,location);
                        W4Log.i(Tag, "onLocationUpdate:" + location.getLongitude() + " " + location.getLatitude());

                    } else {
                        W4Log.i(Tag, "location error");
                        sendRequest(vodId, bhvType, bhvAmt, vodType,null);
                    }
                }

                @Override
                public void onLocationFail() {
                    W4Log.i(Tag, "onLocationFail():");
                    sendRequest(vodId, bhvType, bhvAmt, vodType,null);

                }
            });

        } else {
            sendRequest(vodId, bhvType, bhvAmt, vodType,t);
        }
    }

    /**
     * Builds and queues one POST with the event fields. t may be null, in which case posType and
     * position are sent empty.
     */
    public static void sendRequest(final String vodId, final String bhvType, final String bhvAmt, final String vodType,Location t){
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_USER_BHV_ADD_VOD(),
                new Response.Listener<String>() {
                    @Override

                    public void onResponse(String jsonStr) {
                        W4Log.i(Tag, "userBhv request onResponse:" + jsonStr);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonStr);
                            // A body that is not JSON or has no code field throws here and is
                            // caught below, so it is only printed. Any code other than the string
                            // "200" is logged as a failure with the server's message.
                            String status = jsonObject.getString("code");
                            if (status.equals("200")) {
                                W4Log.i(Tag, "userBhv uploadData success");
                            } else {

                                W4Log.i(Tag, "userBhv uploadData failed：" + jsonObject.getString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                W4Log.i(Tag, "userBhv uploadData request onError:" + error.getMessage());
                W4Log.i(Tag, "userBhv uploadData request onErrorResponse:" + error.toString());
            }
        });

        HashMap<String, String> map = new HashMap<String, String>();
        // Guests and users with no stored info are identified by "dev_" plus the device UDID;
        // logged-in users are identified by their account id.
        if (PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()) == null || !PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).isLogIn()) {
            map.put("userId", "dev_" + GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
        } else {
            map.put("userId", PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId());

        }
        map.put("vodId", vodId);

        map.put("bhvType", bhvType);

        map.put("bhvAmt", bhvAmt);

        // Each call reports a single occurrence of the action.
        map.put("bhvCnt", "1");

        map.put("bhvDatetime", TimeUtil.getCurrentTime());
        W4Log.e(Tag, TimeUtil.getCurrentTime());

        map.put("content", "");
        if (vodType != null) {
            map.put("mediaType", vodType);
        } else {
            map.put("mediaType", "");
        }

        if (t != null) {
            map.put("posType", "ll");
            // Longitude comes first, separated by a colon: longitude 116.4 and latitude 39.9 give
            // "[116.4:39.9]", with posType "ll".
            String position = "[" + t.getLongitude() + ":" + t.getLatitude() + "]";
            map.put("position", position);
        } else {
            map.put("posType", "");
            map.put("position", "");
        }

        /**
         env的一般格式例子：

         {"IP":"<本机IP>","network":"WIFI","device":"Google Pixel XL"}
         */

        String env = "{\"IP\":\"" + GetPhoneInfoUtils.getLocalIpAddress()
                + "\",\"network\":\"" + GetPhoneInfoUtils.getAccessNet()
                + "\",\"device\":\"" + GetPhoneInfoUtils.getPhoneModel() + "\"}";

        // The server receives env as one string parameter holding JSON text, not as nested form
        // fields.
        map.put("env", env);
        W4Log.e(Tag, map.get("env").toString());
        map.put("traceId", "NULL");

        request.setParams(map);

        // Params and auth info are set before the request is added, since the queue can start
        // sending it once it is added.
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);

    }
}
