/*
 * Sends search-related POST requests through the app's shared Volley request queue and hands the
 * reply, parsed with Gson into a bean, to a caller-supplied listener. Each method builds a
 * WTStringRequest with two callbacks. The success callback logs the body, parses it and calls
 * onResult. The error callback logs the error and forwards it to onError. The method then fills a
 * form-parameter map where needed, calls setAuthInfos and enqueues the request, so results arrive
 * later through the listener and never as a return value.
 */
package com.bellanor.iptv.home.homefind.search.tools;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.search.bean.HotSearchDataBean;
import com.bellanor.iptv.home.homefind.search.bean.OpenSearchBean;
import com.bellanor.iptv.home.homefind.search.bean.SuggestionDataBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OpenSearchNetTask {
    /**
     * Posts the text typed so far as the single "word" field to the suggestion endpoint.
     */
    public static void getSuggestionTask(String searchCnt, Context context, final openSearchResultListener<SuggestionDataBean> listener) {
        WTStringRequest request = new WTStringRequest(context, Request.Method.POST, NodeJSUrlApi.URL_OPEN_SUGGESTION_SEARCH(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.i("LICH", "suggestion:" + response);
                        // A body that Gson cannot map to the bean lands in this catch and is only
                        // printed, so the listener gets neither onResult nor onError. An exception
                        // thrown inside the listener's own onResult is swallowed here as well.
                        try {
                            Gson gson = new GsonBuilder().create();
                            SuggestionDataBean gsonBean = gson.fromJson(response, SuggestionDataBean.class);
                            listener.onResult(gsonBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.i("LICH", "error su:" + error);
                listener.onError(error);
            }
        });
        // Parameters and auth info are attached before the request is added to the queue, because
        // the queue may dispatch it on a worker thread as soon as it is added.
        HashMap<String, String> map = new HashMap<>();
        map.put("word", searchCnt);
        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Requests one page of search results: start is sent as a decimal string next to a fixed count
     * of "20". LiveSearchPageFragment passes 20, 40, 60 and so on for successive pages. A null
     * types list omits the "type" field.
     */
    public static void sendSearchTask(String word, int start, List<String> types, Context context, final openSearchResultListener<OpenSearchBean> listener) {
        WTStringRequest request = new WTStringRequest(context, Request.Method.POST, NodeJSUrlApi.URL_OPEN_SEARCH(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.i("LICH", "search:" + response);
                        try {
                            Gson gson = new GsonBuilder().create();
                            OpenSearchBean gsonBean = gson.fromJson(response, OpenSearchBean.class);
                            listener.onResult(gsonBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.i("LICH", "error se:" + error);
                listener.onError(error);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("word", word);
        map.put("start", start+"");
        map.put("count", "20");
        // Gson writes the list as JSON array text, for example ["program"], which is parsed into a
        // JSONArray and written back as the "type" field. If that parse fails, the empty JSONArray
        // created first is sent as "[]".
        if (types != null) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray = new JSONArray(new GsonBuilder().create().toJson(types, type));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("type", jsonArray.toString());
        }
        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    /**
     * Takes no search parameters; only the auth info set by setAuthInfos goes with the request.
     * Its log lines reuse the "search:" and "error se:" prefixes of sendSearchTask.
     */
    public static void getHotSearch(Context context,final openSearchResultListener<HotSearchDataBean> listener){
        WTStringRequest request = new WTStringRequest(context, Request.Method.POST, NodeJSUrlApi.URL_HOT_SEARCH(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.i("LICH", "search:" + response);
                        try {
                            Gson gson = new GsonBuilder().create();
                            HotSearchDataBean gsonBean = gson.fromJson(response, HotSearchDataBean.class);
                            listener.onResult(gsonBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.i("LICH", "error se:" + error);
                listener.onError(error);
            }
        });
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    /**
     * Same request shape as sendSearchTask, but posts to the IPTV search endpoint and adds "area"
     * and "cp" fields.
     */
    public static void sendEpgSearchTask(String word, int start, List<String> types, Context context, final openSearchResultListener<OpenSearchBean> listener) {
        WTStringRequest request = new WTStringRequest(context, Request.Method.POST, NodeJSUrlApi.URL_OPEN_SEARCH_IPTV(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.i("TTTT", "search:" + response);
                        try {
                            Gson gson = new GsonBuilder().create();
                            OpenSearchBean gsonBean = gson.fromJson(response, OpenSearchBean.class);
                            listener.onResult(gsonBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.i("TTTT", "error se:" + error);
                listener.onError(error);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("word", word);
        map.put("start", start+"");
        map.put("count", "20");
        // The area and cp values are read from stored preferences on every call, so a change to
        // the saved binding applies from the next page request on.
        BindResult screenSwitchInfo = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        map.put("area", screenSwitchInfo.getArea());
        map.put("cp",screenSwitchInfo.getCp());
        if (types != null) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray = new JSONArray(new GsonBuilder().create().toJson(types, type));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("type", jsonArray.toString());
        }
        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    /**
     * Callback for all four requests, typed by the bean each endpoint returns. One request leads
     * to at most one of the two methods, and to none when parsing or onResult throws.
     */
    public interface openSearchResultListener<T> {
        void onResult(T gsonResult);

        void onError(VolleyError error);
    }

}
