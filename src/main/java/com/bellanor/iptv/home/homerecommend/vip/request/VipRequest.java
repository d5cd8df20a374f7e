/*
 * Fetches VIP catalogue data from the server with Volley POST requests and hands the results to
 * listeners supplied by the caller. Each public method builds a WTStringRequest, attaches form
 * params and auth info, and queues it on the application's shared request queue, so the listener
 * runs later from the response or error callback, not during the call. Responses are JSON with a
 * numeric code: 200 yields parsed beans and a cache write through URLContentCacheUtil, and 1000
 * yields a success with a null result. Any other code, or any parse error, yields a failure
 * message. The category list and the first detail page are cached under separate keys.
 */
package com.bellanor.iptv.home.homerecommend.vip.request;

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
import com.bellanor.iptv.home.homerecommend.vip.bean.VipCategoryDetailBean;
import com.bellanor.iptv.home.homerecommend.vip.bean.VipCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.vod.request.VodRequest;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipRequest {

    /**
     * Page size sent as the count param and also built into the detail-page cache key, so changing
     * it changes every cache key written afterwards.
     */
    public static final int VOD_PAGE_COUNT = 39 ;

    /**
     * Generic result callback: success carries the parsed value, which can be null (for example on
     * code 1000), and failure carries a message string.
     */
    public interface VipResultListener<T> {
        public void onResultSuccess(T t);

        public void onResultFailed(String str);
    }

    /**
     * Requests the VIP sub-category list. The timestamp argument is sent to the server, but the
     * timestamp the server returns is the one stored in the cache.
     */
    public void getVipCategoryData(final Context context, long timestamp, final VipResultListener<List<VipCategoryItemBean>> listener) {
        final Long currentTimeStamp = timestamp;
        WTStringRequest request = new WTStringRequest(context,
                Request.Method.POST,
                NodeJSUrlApi.URL_CATEGORY_SUB_CATEGORY(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject obj = (JsonObject) parser.parse(s);
                            // A body that is not a JSON object, or one with no code field, throws
                            // here and is reported as a failure by the catch below.
                            int code = obj.get("code").getAsInt();
                            if (code == 200) {
                                //请求成功
                                JsonObject jsonObject = obj.get("data").getAsJsonObject();
                                // This server timestamp shadows the method parameter and is the
                                // value written to the cache.
                                long timestamp = obj.get("timestamp").getAsLong();

                                JsonArray subCateArray = jsonObject.get("subCategorys").getAsJsonArray();
                                Type listType = new TypeToken<List<VipCategoryItemBean>>() {
                                }.getType();
                                GsonBuilder builder = new GsonBuilder();
                                Gson gson = builder.create();
                                // A missing subCategorys field throws before the listener runs, so
                                // a failure is reported and no partial success.
                                List<VipCategoryItemBean> dataList = gson.fromJson(subCateArray, listType);
                                // Success is reported before the cache write, and this call has no
                                // null check. If the listener throws, the catch reports
                                // onResultFailed to the same listener and the cache is not
                                // updated.
                                listener.onResultSuccess(dataList);
                                //保存缓存到本地
                                Gson gsondata = new Gson();
                                // The cached form is {"data": the raw subCategorys array,
                                // "timestamp": the server timestamp as a string}, for example
                                // {"data":[...],"timestamp":"123"}.
                                JsonObject o = new JsonObject();
                                o.add("data", subCateArray);
                                o.addProperty("timestamp", "" + timestamp);
                                URLContentCacheUtil.getInstance().put("vipCategoryIndex", gsondata.toJson(o));
                            } else if (code == 1000) {
                                // Code 1000 is passed on as a success with a null list, so
                                // listeners must accept null.
                                if (listener != null) {
                                    listener.onResultSuccess(null);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onResultFailed("code error");
                                }
                            }
                        } catch (Exception e) {
                            // Every exception from parsing, deserializing or the listener ends up
                            // here. getMessage can be null.
                            e.printStackTrace();
                            if(listener != null){
                                listener.onResultFailed(e.getMessage());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (listener != null) {
                            // Network and HTTP errors come from Volley here, and their message can
                            // also be null.
                            listener.onResultFailed(volleyError.getMessage());
                        }
                    }
                });
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "" + "vip");
        params.put("timestamp", "" + currentTimeStamp);
        request.setParams(params);
        request.setAuthInfos();
        // Nothing is sent before this line; the request goes out only once it has been added to
        // the shared queue.
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    /**
     * Fetches one page of a VIP category's detail and delivers it through VodRequest's listener
     * type. Page 1 sends timeStamp and ignores version. Every other page sends version and ignores
     * timeStamp.
     */
    public void getVodSubItems(final Context context,
                               final String categoryId,
                               final String categoryType,
                               final int page,
                               long timeStamp,
                               String version,
                               final VodRequest.VodResultListener<VipCategoryDetailBean> listener) {
        // Example: categoryId "12" with page 1 gives "vipCategoryPage_12_1_39". The key is
        // computed for every page but is written only for page 1.
        final String cacheKey = "vipCategoryPage" + "_" + categoryId + "_" + page + "_" + VOD_PAGE_COUNT;
        WTStringRequest request = new WTStringRequest(context,
                Request.Method.POST,
                NodeJSUrlApi.URL_VOD_CATEGORY_PAGE(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                        JsonParser parser = new JsonParser();
                        JsonObject obj = (JsonObject) parser.parse(s);
                        int code = obj.get("code").getAsInt();
                        if (code == 200) {
                            //请求成功
                            JsonElement dataJson = obj.get("data");
                            long timestamp = obj.get("timestamp").getAsLong();
                            // data must be a JSON array. An object, or a missing field, throws and
                            // becomes a failure.
                            JsonArray dataJsonArray = dataJson.getAsJsonArray();
                            // An empty array is reported as a success with null, the same as code
                            // 1000.
                            if(dataJsonArray.size() == 0 ){
                                //返回结果为空的话
                                if(listener != null){
                                    listener.onResultSuccess(null);
                                }
                            }else{
                                Type listType = new TypeToken<VipCategoryDetailBean>() {
                                }.getType();
                                GsonBuilder builder = new GsonBuilder();
                                Gson gson = builder.create();
                                // Only the first array element is deserialized; any further
                                // elements are ignored.
                                VipCategoryDetailBean dataList = gson.fromJson(dataJsonArray.get(0), listType);
                                if (listener != null) {
                                    listener.onResultSuccess(dataList);
                                }
                                //只缓存第一页
                                if(page == 1){
                                    Gson dataGson = new Gson();
                                    JsonObject o = new JsonObject();
                                    o.add("data", dataJson);
                                    o.addProperty("timestamp", "" + timestamp);
                                    o.addProperty("version", "" + dataList.getVersion());
                                    o.addProperty("total",""+dataList.getTotal());
                                    URLContentCacheUtil.getInstance().put(cacheKey, dataGson.toJson(o));
                                }
                            }
                        } else if (code == 1000) {
                            if (listener != null) {
                                listener.onResultSuccess(null);
                            }
                        } else {
                            if (listener != null) {
                                listener.onResultFailed("code error");
                            }
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(listener != null){
                                listener.onResultFailed(e.getMessage());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (listener != null) {
                            listener.onResultFailed(volleyError.getMessage());
                        }
                    }
                },false);
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", "" + categoryId);
        params.put("categoryType", "" + categoryType);
        params.put("page", "" + page);
        params.put("count", "" + VOD_PAGE_COUNT);
        // For example, page 2 sends version and no timestamp, while page 1 sends timestamp and no
        // version.
        if (page != 1) {
            params.put("version", "" + version);
        } else {
            params.put("timestamp", "" + timeStamp);
        }
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

}
