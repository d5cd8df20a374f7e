/*
 * Sends the home-screen catalogue requests through a Volley request queue and hands the parsed
 * results to callbacks supplied by the caller. Each public method builds one WTStringRequest for a
 * POST endpoint taken from NodeJSUrlApi, fills its form parameters, calls setAuthInfos and adds
 * the request to the application-wide queue, so results come back later and only through the
 * callback. Response bodies are parsed with Gson into SubCategoryBean, VodPageListBean or
 * IptvBannerNewBean and passed on together with the raw JSON text. Network errors and unusable
 * bodies go to the matching error or fail method. The class keeps no per-call state, so calls are
 * independent and may overlap.
 */
package com.bellanor.iptv.home.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.request.bean.SubCategoryBean;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CategoryRequest {
    /**
     * Prefixes W4Log output. Only requestSubCategory and requestVodPageList log anything; the two
     * banner methods are silent.
     */
    private static final String TAG = "CategoryRequest";

    /**
     * 获取IPTV 首页推荐分类数据 - 第五版本
     * @param categoryId 推荐分类ID
     * @param requestSubCategoryCallback
     */
    public void requestSubCategory(String categoryId, final RequestSubCategoryCallback requestSubCategoryCallback) {
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_RECOMMEND_SUB_CATEGORY_FOR_FIFTH_EDITION(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                W4Log.d(TAG, "onResponse: "+s);
                try {
                    // The body is read twice: first with org.json only to check the status, then
                    // with Gson into the bean. A missing or non-integer "code" makes getInt throw,
                    // which lands in the catch below and reports an error, so only an explicit
                    // code of 200 reaches success.
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200){
                        // Gson maps the whole response, including code and message, not just the
                        // data object.
                        SubCategoryBean subCategoryBean = new Gson().fromJson(s, new TypeToken<SubCategoryBean>() {}.getType());
                        if (requestSubCategoryCallback != null){
                            requestSubCategoryCallback.onSubCategoryRequestSuccess(subCategoryBean, s);
                        }
                    }else {
                        // Any other code, for example 401 or 500, goes to the error callback
                        // without detail; the body's message is not passed on.
                        if (requestSubCategoryCallback != null){
                            requestSubCategoryCallback.onSubCategoryRequestError();
                        }
                    }
                } catch (Exception e) {
                    // Catches any exception from parsing, for example a body that is not a JSON
                    // object, and reports it exactly like a non-200 code.
                    W4Log.e(TAG, "onErrorResponse: "+e.getMessage(), e);
                    e.printStackTrace();
                    if (requestSubCategoryCallback != null){
                        requestSubCategoryCallback.onSubCategoryRequestError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Timeouts, connection failures and HTTP error statuses all end here; the callback
                // gets only the signal, not the cause.
                W4Log.e(TAG, "onErrorResponse: "+volleyError.getMessage(), volleyError);
                if (requestSubCategoryCallback != null){
                    requestSubCategoryCallback.onSubCategoryRequestError();
                }
            }
        }, false);

        // Parameters and auth info are attached before the request is added, because once queued
        // Volley may dispatch it at any time.
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        wtStringRequest.setParams(params);
        // In all four methods setAuthInfos follows setParams and comes before the request is
        // queued.
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * 获取IPTV 首页影视推荐 - 第五版本
     * @param categoryId 推荐分类ID
     * @param page 页码
     * @param count 分页数
     * @param version 版本号
     * @param timestamp 时间戳
     * @param requestVodPageListCallback
     */
    public void requestVodPageList(String categoryId, int page, String count, String version, String timestamp, final RequestVodPageListCallback requestVodPageListCallback) {
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_RECOMMEND_VOD_PAGE_LIST_FOR_FIFTH_EDITION(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                W4Log.d(TAG, "onResponse: "+s);
                try {
                    // Unlike requestSubCategory there is no status check here. Any body Gson can
                    // parse reaches success, including one with a non-200 code, so callers must
                    // inspect getCode(). An empty body parses to null and is passed on as a null
                    // bean, e.g. "" gives onVodPageListRequestSuccess(null, "").
                    VodPageListBean vodPageListBean = new Gson().fromJson(s, new TypeToken<VodPageListBean>() {}.getType());
                    if (requestVodPageListCallback != null){
                        requestVodPageListCallback.onVodPageListRequestSuccess(vodPageListBean, s);
                    }
                } catch (JsonSyntaxException e) {
                    // Only JsonSyntaxException is caught, for example a body such as "[1,2]" that
                    // does not fit the object shape, and it becomes an error callback.
                    e.printStackTrace();
                    if (requestVodPageListCallback != null){
                        requestVodPageListCallback.onVodPageListRequestError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e(TAG, "onErrorResponse: "+volleyError.getMessage());
                if (requestVodPageListCallback != null){
                    requestVodPageListCallback.onVodPageListRequestError();
                }
            }
        }, false);

        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        // page is the only int parameter and is sent as decimal text, e.g. 2 becomes "2". count,
        // version and timestamp are passed through as the caller's strings, unchanged.
        params.put("page", String.valueOf(page));
        params.put("count", count);
        params.put("version", version);
        params.put("timestamp", timestamp);
        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    // iptv海报栏目
    public void getIptvPosterBanner(final RequestIptvPosterBannerCallback callback){
        String url = NodeJSUrlApi.URL_RECOMMMEND_HOME_IPTV_POSTER_BANNER();
        // Uses the WTStringRequest overload without the trailing boolean that the two methods
        // above pass.
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Declared outside the try so the catch can fall back to null and still reach the
                // single failure check below.
                VodPageListBean vodPageListBean;
                try {
                    // The class literal is used instead of a TypeToken, which is equivalent for a
                    // non-generic type.
                    vodPageListBean = new Gson().fromJson(s, VodPageListBean.class);
                } catch (JsonSyntaxException e) {
                    vodPageListBean = null;
                }
                // An empty body (Gson gives null for it) or an unreadable one is reported through the
                // fail callback, and so is a code other than 200 with an empty list. A 200 with empty
                // data, or non-empty data with another code, still reaches success. getData() itself
                // never returns null.
                if (vodPageListBean == null || (vodPageListBean.getCode()!=200)&&(vodPageListBean.getData().size()<=0)) {
                    if (callback != null){
                        callback.onRequestIptvPosterBannerFail();
                    }
                    return;
                }
                if (callback != null){
                    callback.onRequestIptvPosterBannerSuccess(vodPageListBean, s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Any network or HTTP error maps to the same no-argument fail call, so callers
                // cannot tell it apart from an unusable body.
                if (callback != null){
                    callback.onRequestIptvPosterBannerFail();
                }
            }
        });

        // An empty map is set, so the POST carries no fields from the caller.
        Map<String,String> params = new HashMap<String, String>();
        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * 获取IPTV 首页海报栏目数据（新版数据结构）
     * @param requestIptvPosterBannerNewCallBack
     */
    public void getIptvPosterBannerNew(final RequestIptvPosterBannerNewCallBack requestIptvPosterBannerNewCallBack) {
        // This uses the same endpoint and flow as getIptvPosterBanner, but parses the body into
        // IptvBannerNewBean. The failure rules are identical.
        String url = NodeJSUrlApi.URL_RECOMMMEND_HOME_IPTV_POSTER_BANNER();
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                IptvBannerNewBean iptvBannerNewBean;
                try {
                    iptvBannerNewBean = new Gson().fromJson(s, IptvBannerNewBean.class);
                } catch (JsonSyntaxException e) {
                    iptvBannerNewBean = null;
                }
                if (iptvBannerNewBean == null || (iptvBannerNewBean.getCode()!=200)&&(iptvBannerNewBean.getData().size()<=0)) {
                    if (requestIptvPosterBannerNewCallBack != null){
                        requestIptvPosterBannerNewCallBack.onRequestIptvPosterBannerNewFail();
                    }
                    return;
                }
                if (requestIptvPosterBannerNewCallBack != null){
                    // As in the other success paths, the raw response text s goes along with the
                    // parsed bean.
                    requestIptvPosterBannerNewCallBack.onRequestIptvPosterBannerNewSuccess(iptvBannerNewBean, s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (requestIptvPosterBannerNewCallBack != null){
                    requestIptvPosterBannerNewCallBack.onRequestIptvPosterBannerNewFail();
                }
            }
        });

        Map<String,String> params = new HashMap<String, String>();
        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * Success carries the parsed IptvBannerNewBean and the raw response text; fail carries
     * nothing.
     */
    public interface RequestIptvPosterBannerNewCallBack{
        void onRequestIptvPosterBannerNewSuccess(IptvBannerNewBean bannerNewBean, String jsonData);
        void onRequestIptvPosterBannerNewFail();
    }

    /**
     * Success receives a bean that has already passed the null and code/data check in
     * getIptvPosterBanner, plus the raw JSON string.
     */
    public interface RequestIptvPosterBannerCallback{
        void onRequestIptvPosterBannerSuccess(VodPageListBean subCategoryBean, String jsonData);
        void onRequestIptvPosterBannerFail();
    }

    /**
     * The error method carries no reason, so a non-200 code, an unparseable body and a network
     * failure all look the same to the caller.
     */
    public interface RequestSubCategoryCallback{
        void onSubCategoryRequestSuccess(SubCategoryBean subCategoryBean, String jsonData);
        void onSubCategoryRequestError();
    }
    /**
     * Success may receive a null bean for an empty body, or a bean whose code is not 200, because
     * requestVodPageList does no status check.
     */
    public interface RequestVodPageListCallback{
        void onVodPageListRequestSuccess(VodPageListBean vodPageListBean, String jsonData);
        void onVodPageListRequestError();
    }
}
