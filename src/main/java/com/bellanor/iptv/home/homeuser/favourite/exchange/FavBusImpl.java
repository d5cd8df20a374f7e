/*
 * Sends favourite requests over Volley as POST requests and turns each JSON reply into a success
 * flag for a FavCallback. All four methods follow one pattern. Each builds a WTStringRequest for
 * its operation's URL and parses the body with Gson in the success listener. Any parse exception
 * or network error is reported as false with null. Each then disables caching, attaches the
 * parameter map and auth infos, and enqueues the request on the app's request queue. Success means
 * the reply code equals FavCallback.SUCCESSCODE, ignoring case.
 */
package com.bellanor.iptv.home.homeuser.favourite.exchange;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavBusResponseQueryAllBean;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavBusResponseQueryByUser;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavResponseSaveAndDeleteBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

public class FavBusImpl implements FavExchange {

    /**
     * Tag for every log line written by the four request paths.
     */
    private static final String TAG = "FavBusImpl";

    public FavBusImpl() {
    }

    @Override
    public void add(final HashMap<String, String> paramsMap, final FavCallback callback) {

        WTStringRequest stringRequest
                = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST,
                NodeJSUrlApi.URL_FAV_ADD(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            W4Log.d(TAG, "add fav response : " + response);

                            Gson gson = new GsonBuilder().create();
                            // A reply without a code leaves getCode returning null, and the
                            // equalsIgnoreCase call then throws; the catch below turns that into a
                            // failure report.
                            FavResponseSaveAndDeleteBean respBean = gson.fromJson(response, FavResponseSaveAndDeleteBean.class);

                            // Add and delete pass null as the response, so callers learn only
                            // whether the server accepted the change.
                            callback.onResponse(respBean.getCode().equalsIgnoreCase(FavCallback.SUCCESSCODE) ? true : false, null);
                        } catch (Exception e) {
                            W4Log.d(TAG, "add fav exception : " + e.getMessage());

                            // Parse failures reach the caller in the same form as server
                            // rejections: false with no payload.
                            callback.onResponse(false, null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.d(TAG, "add fav network error : " + error.getMessage());

                // Network errors also report false with null, so a caller cannot tell a transport
                // failure from a rejected change.
                callback.onResponse(false, null);
            }
        });

        // Caching is turned off so a reply is never served from Volley's cache. These setters run
        // before the request is queued because the queue may dispatch it right away.
        stringRequest.setShouldCache(false);
        stringRequest.setParams(paramsMap);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void delete(final HashMap<String, String> paramsMap, final FavCallback callback) {

        WTStringRequest stringRequest
                = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST,
                NodeJSUrlApi.URL_FAV_DELETE(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            W4Log.d(TAG, "delete fav response : " + response);

                            Gson gson = new GsonBuilder().create();
                            FavResponseSaveAndDeleteBean resp = gson.fromJson(response, FavResponseSaveAndDeleteBean.class);
                            // Delete uses the same reply bean and success rule as add.
                            callback.onResponse(resp.getCode().equalsIgnoreCase(FavCallback.SUCCESSCODE) ? true : false, null);
                        } catch (Exception e) {
                            W4Log.d(TAG, "delete fav exception : " + e.getMessage());

                            callback.onResponse(false, null);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.d(TAG, "delete fav network error : " + error.getMessage());

                callback.onResponse(false, null);
            }
        });

        stringRequest.setShouldCache(false);
        stringRequest.setParams(paramsMap);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void queryByUser(final HashMap<String, String> paramsMap, final FavCallback callback) {

        WTStringRequest stringRequest
                = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST,
                NodeJSUrlApi.URL_FAV_QUERY_BY_USER(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            W4Log.d(TAG, "query by user fav response : " + response);

                            Gson gson = new GsonBuilder().create();
                            FavBusResponseQueryByUser busResponseQueryByUser = gson.fromJson(response, FavBusResponseQueryByUser.class);
                            // String.valueOf compares the code as text whatever its declared type.
                            // Success also needs flag equal to 1, and the content is passed on
                            // even when the result is false. For example, code 200 with flag 0
                            // gives false, still with the content.
                            callback.onResponse((String.valueOf(busResponseQueryByUser.getCode()).equalsIgnoreCase(FavCallback.SUCCESSCODE)
                            && busResponseQueryByUser.getFlag() == 1) ? true : false, busResponseQueryByUser.getContent());

                        } catch (Exception e) {
                            W4Log.d(TAG, "query by user fav exception : " + e.getMessage());

                            callback.onResponse(false, null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.d(TAG, "query by user fav network error : " + error.getMessage());
                callback.onResponse(false, null);
            }
        });
        stringRequest.setShouldCache(false);
        stringRequest.setParams(paramsMap);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void queryAll(final HashMap<String, String> paramsMap, final FavCallback callback) {

        WTStringRequest stringRequest
                = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST,
                NodeJSUrlApi.URL_FAV_QUERY_ALL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            W4Log.d(TAG, "query all fav response : " + response);

                            Gson gson = new GsonBuilder().create();
                            FavBusResponseQueryAllBean busResponseQueryAllBean = gson.fromJson(response, FavBusResponseQueryAllBean.class);
                            // The whole parsed bean, not just its items, goes to the callback, so
                            // callers extract the items from it themselves.
                            callback.onResponse(String.valueOf(busResponseQueryAllBean.getCode()).equalsIgnoreCase(FavCallback.SUCCESSCODE) ? true : false, busResponseQueryAllBean);

                        } catch (Exception e) {
                            W4Log.d(TAG, "query all fav exception : " + e.getMessage());
                            e.printStackTrace();
                            callback.onResponse(false, null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.d(TAG, "query all fav network error : " + error.getMessage());
                callback.onResponse(false, null);
            }
        });
        // Same request setup as the other three operations: no cache, form parameters, auth infos,
        // then the shared queue.
        stringRequest.setShouldCache(false);
        stringRequest.setParams(paramsMap);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

}
