/*
 * Sends three kinds of POST requests for the subject (topic) pages: the paged category list, the
 * function buttons, and the paged items of one category. Each method builds a WTStringRequest,
 * sets form parameters and auth info, and adds it to the app-wide Volley queue. The response
 * callback reads a JSON envelope with "code", "data" and "timestamp" and reports the outcome
 * through SubjectRequestListener, where success may carry null. Page 1 of the category list and of
 * category items is also written to URLContentCacheUtil. Later pages send the "version" taken from
 * an earlier response instead of a timestamp.
 */
package com.bellanor.iptv.home.homerecommend.subject.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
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
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectCategoryDetailBean;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectFunctionBtnBean;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectListDataBean;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SubjectRequest {
    /**
     * Sent as "count" by both paged calls and also part of the item cache key; for example, page 2
     * of category 7 gives the key "subjectCategoryPage_7_2_39".
     */
    public static final int VOD_PAGE_COUNT = 39;
    /**
     * 获取专题页面分类列表
     * */
    public void getSubjectData(Context context, Long time, int page, String version, SubjectRequestListener<SubjectListDataBean> subjectListDataBeanSubjectRequestListener){
        WTStringRequest request = new WTStringRequest(context, Request.Method.POST, NodeJSUrlApi.URL_CATEGORY_VOD_PAGE_LIST(),
                response -> {
                    W4Log.i("LICH","Subject onResponse "+response);
                    try {
                    // A body that is not a JSON object fails the cast, and a missing "code" gives
                    // a NullPointerException; both are caught below and reported as
                    // onRequestFailed.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    int resCode = jsonObject.get("code").getAsInt();
                    if (resCode == 200){
                        JsonArray dataArray = jsonObject.get("data").getAsJsonArray();
                        // The timestamp is read before the empty check, so a 200 response without
                        // "timestamp" fails even when "data" is empty.
                        long resTime = jsonObject.get("timestamp").getAsLong();
                        // An empty data array is reported as success with null and nothing is
                        // cached, so listeners must accept a null page.
                        if (dataArray.size() == 0){
                            if (subjectListDataBeanSubjectRequestListener != null){
                                subjectListDataBeanSubjectRequestListener.onRequestSuccess(null);
                            }
                            return;
                        }
                        // Only the first element of the data array is parsed; any further elements
                        // are ignored.
                        JsonObject data = dataArray.get(0).getAsJsonObject();
                        Type type = new TypeToken<SubjectListDataBean>(){}.getType();
                        SubjectListDataBean resPage = new GsonBuilder().create().fromJson(data.toString(),type);
                        // Only page 1 is cached, always under the fixed key
                        // "subjectCategoryIndex". The cached object keeps only the
                        // "categorySubIndexs" array as "data", plus timestamp, version and total.
                        // The cache is written before the listener is called, and if
                        // "categorySubIndexs" is absent this step throws, so the listener gets
                        // onRequestFailed instead of the parsed page.
                        if (page == 1){
                            Gson gson = new Gson();
                            JsonObject obj = new JsonObject();
                            obj.add("data", data.get("categorySubIndexs").getAsJsonArray());
                            obj.addProperty("timestamp", "" + resTime);
                            obj.addProperty("version", resPage.getVersion());
                            obj.addProperty("total", resPage.getTotal());
                            URLContentCacheUtil.getInstance().put("subjectCategoryIndex", gson.toJson(obj));
                        }
                        if (subjectListDataBeanSubjectRequestListener != null){
                            subjectListDataBeanSubjectRequestListener.onRequestSuccess(resPage);
                        }
                    }else if (resCode == 1000){
                        if (subjectListDataBeanSubjectRequestListener != null){
                            subjectListDataBeanSubjectRequestListener.onRequestSuccess(null);
                        }
                    }else{
                        if (subjectListDataBeanSubjectRequestListener != null){
                            subjectListDataBeanSubjectRequestListener.onRequestFailed();
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (subjectListDataBeanSubjectRequestListener != null){
                            subjectListDataBeanSubjectRequestListener.onRequestFailed();
                        }
                    }


                },
                error -> {
                    if (subjectListDataBeanSubjectRequestListener != null){
                        subjectListDataBeanSubjectRequestListener.onRequestFailed();
                    }
                }, false);
        HashMap<String,String> params = new HashMap<String,String>();
        // Page 1 sends "timestamp" (omitted when time is null), and later pages send "version". A
        // null version is sent as the text "null" because of the string concatenation.
        if (page != 1){
            params.put("version", version + "");
        } else {
            if (time != null)
                params.put("timestamp", "" + time);
        }
        params.put("type","topic");
        params.put("page", "" + page);
        params.put("count", VOD_PAGE_COUNT + "");
        request.setParams(params);
        request.setAuthInfos();
        // The policy is given a timeout of 0 ms and 0 retries, so a single failed attempt goes
        // straight to the error callback.
        request.setRetryPolicy(new DefaultRetryPolicy(
                0, 0, 1.0F));
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    /**
     * 获取专题页面功能按钮
     * */
    public void getFunctionButtonImage(Context context, SubjectRequestListener<List<SubjectFunctionBtnBean>> listSubjectRequestListener){
        // Apart from a network error or a malformed body, every response ends in onRequestSuccess:
        // code 200 yields the parsed list and any other code yields null. Nothing is cached.
        WTStringRequest request = new WTStringRequest(context, Request.Method.POST, NodeJSUrlApi.URL_CATEGORY_ACTION(),
                response -> {
                    W4Log.i("LICH","Subject Btn onResponse "+response);
                    try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    int resCode = jsonObject.get("code").getAsInt();
                    if (resCode == 200){
                        JsonArray dataArray = jsonObject.get("data").getAsJsonArray();
                        Type type = new TypeToken<List<SubjectFunctionBtnBean>>(){}.getType();
                        // The array is handed to Gson directly as a JsonElement; a 200 response
                        // without "data" throws and ends in onRequestFailed.
                        List<SubjectFunctionBtnBean> resPage = new GsonBuilder().create().fromJson(dataArray,type);
                        if (listSubjectRequestListener != null){
                            listSubjectRequestListener.onRequestSuccess(resPage);
                        }
                    }else{
                        if (listSubjectRequestListener != null){
                            listSubjectRequestListener.onRequestSuccess(null);
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listSubjectRequestListener != null){
                            listSubjectRequestListener.onRequestFailed();
                        }
                    }
                },
                error -> {
                    if (listSubjectRequestListener != null){
                        listSubjectRequestListener.onRequestFailed();
                    }
                }, false);
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("type","topic");
        request.setParams(params);
        request.setAuthInfos();
        request.setRetryPolicy(new DefaultRetryPolicy(
                0, 0, 1.0F));
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }



    public void getSubjectSubItems(Context context, String categoryId, String categoryType, int page,
                                   long timeStamp, String version, SubjectRequestListener<SubjectCategoryDetailBean> subjectCategoryDetailBeanSubjectRequestListener){
        // The key is built before sending so the response callback can reuse it; it matches the
        // per-page parameters categoryId, page and count.
        String resCacheKey = "subjectCategoryPage_" +  categoryId + "_" + page + "_" + VOD_PAGE_COUNT;
        WTStringRequest request = new WTStringRequest(context, Request.Method.POST, NodeJSUrlApi.URL_VOD_CATEGORY_PAGE(),
                response -> {
                    try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    int resCode = jsonObject.get("code").getAsInt();
                    if (resCode == 200){
                        JsonArray dataArray = jsonObject.get("data").getAsJsonArray();
                        // As in getSubjectData, a missing timestamp fails the whole 200 response
                        // before the empty-data check.
                        long resTime = jsonObject.get("timestamp").getAsLong();
                        if (dataArray.size() == 0){
                            if (subjectCategoryDetailBeanSubjectRequestListener != null){
                                subjectCategoryDetailBeanSubjectRequestListener.onRequestSuccess(null);
                            }
                        } else {
                            Type type = new TypeToken<SubjectCategoryDetailBean>(){}.getType();
                            SubjectCategoryDetailBean resVideos = new GsonBuilder().create().fromJson(dataArray.get(0), type);
                            // Here the listener is notified before the cache write, the reverse of
                            // getSubjectData. An exception during caching therefore produces
                            // onRequestFailed after a success has already been delivered.
                            if (subjectCategoryDetailBeanSubjectRequestListener != null){
                                subjectCategoryDetailBeanSubjectRequestListener.onRequestSuccess(resVideos);
                            }
                            if (page == 1){
                                Gson gson = new Gson();
                                JsonObject obj = new JsonObject();
                                // Unlike the category list, the whole data array is cached, and
                                // version and total are stored as strings.
                                obj.add("data", dataArray);
                                obj.addProperty("timestamp", "" + resTime);
                                obj.addProperty("version", "" + resVideos.getVersion());
                                obj.addProperty("total", "" + resVideos.getTotal());
                                URLContentCacheUtil.getInstance().put(resCacheKey, gson.toJson(obj));
                            }
                        }
                    }  else if (resCode == 1000){
                        if (subjectCategoryDetailBeanSubjectRequestListener != null){
                            subjectCategoryDetailBeanSubjectRequestListener.onRequestSuccess(null);
                        }
                    }else{
                        if (subjectCategoryDetailBeanSubjectRequestListener != null){
                            subjectCategoryDetailBeanSubjectRequestListener.onRequestFailed();
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (subjectCategoryDetailBeanSubjectRequestListener != null){
                            subjectCategoryDetailBeanSubjectRequestListener.onRequestFailed();
                        }
                    }
                },
                error -> {
                    if (subjectCategoryDetailBeanSubjectRequestListener != null){
                        subjectCategoryDetailBeanSubjectRequestListener.onRequestFailed();
                    }
                }, false);
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("categoryId", categoryId + "");
        params.put("categoryType", categoryType + "");
        params.put("page", page + "");
        params.put("count", VOD_PAGE_COUNT + "");
        // Page 1 always sends "timestamp"; a primitive long cannot be null, so it has no null
        // check here.
        if (page != 1){
            params.put("version", version + "");
        } else {
            params.put("timestamp", timeStamp + "");
        }
        request.setParams(params);
        request.setAuthInfos();
        // No retry policy is set here, unlike the two methods above, so this request keeps the
        // policy that WTStringRequest or Volley gives it by default.
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Exactly one of the two callbacks is expected per request, except in the listener-exception
     * cases noted above. T may arrive as null on success.
     */
    public interface SubjectRequestListener<T>{

        public void onRequestFailed();

        public void onRequestSuccess(T videos);
    }
}
