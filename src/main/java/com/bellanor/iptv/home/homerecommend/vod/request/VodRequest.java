/*
 * Builds authenticated POST requests for VOD category data, queues them on the app's shared Volley
 * queue, and turns the JSON replies into beans handed to a VodResultListener. Both methods read
 * the response code. Code 200 parses and delivers the data, then writes a copy to the URL content
 * cache. Code 1000 delivers null as a success. Any other code, or any parse error, reports
 * failure. Each cache entry is a JSON object holding the raw data array and the server's
 * timestamp, stored under a key built from the request.
 */
package com.bellanor.iptv.home.homerecommend.vod.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodCategoryDetailBean;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodCategoryItemBean;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VodRequest {
    /**
     * Page size sent as the count parameter and also built into the page cache key, so changing it
     * gives page entries a different key.
     */
    public static final int VOD_PAGE_COUNT = 39;
    /**
     * onResultSuccess can receive null (code 1000, or an empty data array for pages).
     * onResultFailed may receive a null message, because it passes getMessage() from an exception
     * or a VolleyError.
     */
    public static interface VodResultListener<T>{
        public void onResultSuccess(T result);
        public void onResultFailed(String msg);
    }

    public VodRequest(){}
    /**
     * Fetches the VOD subcategory list. The timestamp argument is sent to the server as a decimal
     * string; for example, 0 becomes "0".
     */
    public void getVodCategoryData(final Context context, long timestamp, final VodResultListener<List<VodCategoryItemBean>> iVodResultListener){
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(data);

                    int code = jsonObject.get("code").getAsInt();

                    if (code == 200) {
                        // Expects data to be an object whose subCategorys field is an array; any
                        // other shape throws and is reported through the catch below.
                        JsonObject jsonData = jsonObject.get("data").getAsJsonObject();
                        // This local variable shadows the timestamp parameter, so the cached value
                        // is the server's timestamp, not the one that was sent.
                        long timestamp = jsonObject.get("timestamp").getAsLong();
                        JsonArray jsonCategories = jsonData.get("subCategorys").getAsJsonArray();
                        Type listType = new TypeToken<List<VodCategoryItemBean>>() {
                        }.getType();
                        List<VodCategoryItemBean> subCategories = new GsonBuilder().create()
                                .fromJson(jsonCategories, listType);

                        // The listener runs before the cache write, so a listener that throws
                        // skips the write, and its exception is reported through onResultFailed.
                        if(iVodResultListener != null) {
                            iVodResultListener.onResultSuccess(subCategories);
                        }
                        Gson gson = new Gson();
                        JsonObject jo = new JsonObject();
                        jo.add("data", jsonCategories);
                        // The timestamp is stored as a string property, giving a value such as
                        // {"data":[...],"timestamp":"1700"}.
                        jo.addProperty("timestamp", "" + timestamp);
                        URLContentCacheUtil.getInstance().put("vodCategoryIndex", gson.toJson(jo));

                    } else if (code == 1000) {
                        if (iVodResultListener != null) {
                            iVodResultListener.onResultSuccess(null);
                        }
                    } else {
                        if (iVodResultListener != null) {
                            iVodResultListener.onResultFailed("code error");
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    if(iVodResultListener != null){
                        iVodResultListener.onResultFailed(ex.getMessage());
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(iVodResultListener != null){
                    iVodResultListener.onResultFailed(volleyError.getMessage());
                }
            }
        };
        // Boxed only to build the parameter string; the value is not changed.
        Long timestampL = new Long(timestamp);
        WTStringRequest wtStringRequest = new WTStringRequest(context, Request.Method.POST, NodeJSUrlApi.URL_CATEGORY_SUB_CATEGORY(), listener, errorListener);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", "vod");
        parameters.put("timestamp", "" + timestampL);
        wtStringRequest.setParams(parameters);
        // Parameters and auth details are both set before the request is queued, because Volley
        // may send the request as soon as it is added.
        wtStringRequest.setAuthInfos();

        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }
    /**
     * Fetches one page of a category's items and hands back the first bean in the reply's data
     * array.
     */
    public void getVodSubItems(final Context context, String categoryId, String categoryType, final int page, long timestamp, String version, final VodResultListener<VodCategoryDetailBean> iVodResultListener){
        // Example: category "12", page 2 gives the key vodCategoryPage_12_2_39. The key is built
        // before the request so the callback can use it.
        final String cacheUrl = "vodCategoryPage_" + categoryId + "_" + page + "_" + VOD_PAGE_COUNT;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                W4Log.d("LICH", "vod page:" + data);
                // A malformed body or missing field throws here and is reported through
                // onResultFailed.
                try {
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(data);

                int code = jsonObject.get("code").getAsInt();

                if(code == 200){
                    JsonElement jsonData = jsonObject.get("data");
                    long timestamp = jsonObject.get("timestamp").getAsLong();
                    // Here data must be an array, unlike the object that the category call
                    // expects.
                    JsonArray jsonMember = jsonData.getAsJsonArray();
                    if(jsonMember.size() == 0){//Data is empty
                        if(iVodResultListener != null) {
                            iVodResultListener.onResultSuccess(null);
                        }
                    }else {
                        // Only the first array element is parsed; the total and version used for
                        // the cache come from that single bean.
                        Type singleType = new TypeToken<VodCategoryDetailBean>() {
                        }.getType();
                        VodCategoryDetailBean vodMember = new GsonBuilder().create()
                                .fromJson(jsonMember.get(0), singleType);

                        if (iVodResultListener != null) {
                            iVodResultListener.onResultSuccess(vodMember);
                        }
                        // Only page 1 is cached. The entry stores the whole data array, with
                        // timestamp, total and version as strings; for example, a total of 120 is
                        // stored as "120".
                        if (page == 1) {//Cache
                            Gson gson = new Gson();
                            JsonObject jo = new JsonObject();
                            jo.add("data", jsonMember);
                            jo.addProperty("timestamp", "" + timestamp);
                            jo.addProperty("total", "" + vodMember.getTotal());
                            jo.addProperty("version", "" + vodMember.getVersion());
                            URLContentCacheUtil.getInstance().put(cacheUrl, gson.toJson(jo));

                        }
                    }
                }else if(code == 1000){
                    if(iVodResultListener != null) {
                        iVodResultListener.onResultSuccess(null);
                    }
                }else{
                    if(iVodResultListener != null){
                        iVodResultListener.onResultFailed("code error");
                    }
                }
                }catch (Exception ex){
                    ex.printStackTrace();
                    if(iVodResultListener != null){
                        iVodResultListener.onResultFailed(ex.getMessage());
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(iVodResultListener != null){
                    iVodResultListener.onResultFailed(volleyError.getMessage());
                }
            }
        };
        WTStringRequest wtStringRequest = new WTStringRequest(context, Request.Method.POST, NodeJSUrlApi.URL_VOD_CATEGORY_PAGE(), listener, errorListener, false);
        HashMap<String, String> parameters = new HashMap<>();
        // String concatenation turns a null categoryId or categoryType into the text "null"
        // instead of throwing.
        parameters.put("categoryId", "" + categoryId);
        parameters.put("categoryType", "" + categoryType);
        parameters.put("page", "" + page);
        parameters.put("count", "" + VOD_PAGE_COUNT);
        // Page 1 sends timestamp and no version; later pages send version and no timestamp. For
        // example, page 3 with version "5" sends version=5, and a null version is sent as "null".
        if(page != 1) {
            parameters.put("version", "" + version);
        }else{
            parameters.put("timestamp", "" + timestamp);
        }
        wtStringRequest.setParams(parameters);
        wtStringRequest.setAuthInfos();

        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

}
