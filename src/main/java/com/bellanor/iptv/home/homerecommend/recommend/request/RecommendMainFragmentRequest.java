/*
 * Builds authenticated POST requests for the recommend home screen, queues them on the app's
 * Volley queue, parses each JSON reply with Gson and reports the outcome to a caller-supplied
 * callback. The recommended list pages through the server's results using the shared page and
 * total fields. Each successful reply advances page and stores total, and the next request wraps
 * back to page 1 once all items are covered. The combined recommend-and-category request restarts
 * that paging at page 1. VOD refresh replies store the server's num, page and total. The
 * function-button and IPTV requests keep no state.
 */
package com.bellanor.iptv.home.homerecommend.recommend.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendFunctionBtnImgBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecVodsRefrushList;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class RecommendMainFragmentRequest {
    private static final String TAG = "RecommendMainFragmentRequest";
    /**
     * Page size sent as num for the recommended list, and the step the wrap check multiplies page
     * by.
     */
    private static final int NUM = 6;
    /**
     * Item count from the last successful recommend reply; while it is 0 the wrap check always
     * sends page 1.
     */
    private int total = 0;
    private String saveCategoryId;
    /**
     * Count of recommend pages already received; the next request asks for page + 1.
     */
    private int page = 0;
    /**
     * Paging values recorded from the last successful VOD refresh reply by setRequestPararm.
     */
    private int vodPage = 1;
    private String vodNum = "6";
    private int vodTotal = 0;

    /**
     * 请求推荐
     */
    public void requestRecommendHomeRec(final RequestRecommendCallback requestRecommendCallback) {

        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST,
                NodeJSUrlApi.URL_RECOMMEND_HOME_REC_LIST_FOR_FIFTH_EDITION_NEW(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "onResponse: " + response);
                try {
                    Type type = new TypeToken<RecommendHomeRecBean>() {}.getType();
                    Gson gson = new Gson();
                    RecommendHomeRecBean recommendHomeRecBean = gson.fromJson(response, type);
                    // Only code 200 advances page and stores the total. Because page moves here,
                    // when the reply arrives, two calls sent before it returns ask for the same
                    // page.
                    if (recommendHomeRecBean.getCode() == 200) {
                        page++;
                        setTotal(recommendHomeRecBean.getTotle());
                        if (null != requestRecommendCallback) {
                            // The raw JSON and the data list are passed on; no page number is
                            // reported.
                            requestRecommendCallback.onRequestRecommendSuccess(response, recommendHomeRecBean.getData());
                        }
                    } else {
                        if (null != requestRecommendCallback) {
                            requestRecommendCallback.onRequestRecommendError();
                        }
                    }
                } catch (Exception w) {
                    if (null != requestRecommendCallback) {
                        requestRecommendCallback.onRequestRecommendError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures report the same error as a bad reply, so callers cannot tell
                // them apart.
                W4Log.e(TAG, "onErrorResponse: " + error.getMessage());
                if (null != requestRecommendCallback) {
                    requestRecommendCallback.onRequestRecommendError();
                }
            }
        }, false);

        // TextUtils.isEmpty treats null and empty alike, so a missing user id is sent as an empty
        // string.
        String userId = TextUtils.isEmpty(PreferencesUtils.getUserInfo(WiseTVClientApp.
                getInstance().getApplicationContext()).getId()) ? "" :
                PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext()).getId();

        String udid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("device_id", udid);
        map.put("num", String.valueOf(NUM));

        // Wraps to the first page once the pages received cover total. Example with total 14: page
        // 0, 1 and 2 request pages 1, 2 and 3. At page 3, 18 >= 14, so page resets and page 1 is
        // asked again.
        if ((page * NUM) >= total) {
            page = 0;
        }
        map.put("page", String.valueOf(page + 1));

        wtStringRequest.setParams(map);
        wtStringRequest.setAuthInfos();
        // The method returns at once; page and total change only later, when the reply is parsed.
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    public void requestRecommendHomeRecAndCategory(final RequestRecommendCallback requestRecommendCallback) {

        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST,
                NodeJSUrlApi.URL_RECOMMEND_HOME_REC_AND_CATEGORY_LIST_FOR_FIFTH_EDITION(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "requestRecommendHomeRecAndCategory onResponse: " + response);
                try {
                    Type type = new TypeToken<RecommendHomeRecCategoryBean>() {
                    }.getType();
                    Gson gson = new Gson();
                    RecommendHomeRecCategoryBean recommendHomeRecCategoryBean = gson.fromJson(response,
                            type);
                    // Only code 200 reports success, and the whole bean goes to the callback so
                    // the caller gets both the recommend and category parts.
                    if (recommendHomeRecCategoryBean.getCode() == 200) {
                        // The total comes from the reply's recommend section, so later
                        // requestRecommendHomeRec calls page against it.
                        setTotal(recommendHomeRecCategoryBean.getRecommend().getTotle());
                        if (null != requestRecommendCallback) {
                            requestRecommendCallback.onRequestRecommendAndCategorySuccess(response, recommendHomeRecCategoryBean);
                        }
                    } else {
                        if (null != requestRecommendCallback) {
                            requestRecommendCallback.onRequestRecommendError();
                        }
                    }
                } catch (Exception w) {
                    if (null != requestRecommendCallback) {
                        requestRecommendCallback.onRequestRecommendError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "onErrorResponse: " + error.getMessage());
                if (null != requestRecommendCallback) {
                    requestRecommendCallback.onRequestRecommendError();
                }
            }
        }, false);

        String userId = TextUtils.isEmpty(PreferencesUtils.getUserInfo(WiseTVClientApp.
                getInstance().getApplicationContext()).getId()) ? "" :
                PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext()).getId();

        String udid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("device_id", udid);
        map.put("num", String.valueOf(NUM));

        // Always asks for page 1 and leaves page at 1, counting that page as loaded. A following
        // requestRecommendHomeRec then asks for page 2 unless NUM already covers total, e.g. with
        // total 14 it sends 2, and with total 6 it sends 1.
        page = 1;
        map.put("page", String.valueOf(page));

        wtStringRequest.setParams(map);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * 获取功能按钮图片地址
     *
     * @param requestFunctionBtnImgCallback
     */
    public void requestFunctionBtnImg(String categoryId, final RequestFunctionBtnImgCallback requestFunctionBtnImgCallback) {

        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST,
                NodeJSUrlApi.URL_RECOMMEND_ACTION_FOR_FOUR_FLAG(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "requestFunctionBtnImg onResponse: " + response);
                try {
                    Type type = new TypeToken<RecommendFunctionBtnImgBean>() {}.getType();
                    Gson gson = new Gson();
                    RecommendFunctionBtnImgBean recommendFunctionBtnImgBean = gson.fromJson(response, type);
                    // The response code is not checked; any body that parses reaches the success
                    // callback. Parse errors and an empty body are turned into the error callback.
                    if (null != requestFunctionBtnImgCallback) {
                        requestFunctionBtnImgCallback.onRequestFunctionBtnImgSuccess(response, recommendFunctionBtnImgBean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != requestFunctionBtnImgCallback) {
                        requestFunctionBtnImgCallback.onRequestFunctionBtnImgError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "onErrorResponse: " + error.getMessage());
                if (null != requestFunctionBtnImgCallback) {
                    requestFunctionBtnImgCallback.onRequestFunctionBtnImgError();
                }
            }
        }, false);

        // Only the category id is sent, with no user or device id.
        HashMap<String, String> map = new HashMap<>();
        map.put("categoryId", categoryId);
        wtStringRequest.setParams(map);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * Stores the server's paging values from a VOD refresh reply; num is kept as a string.
     */
    private void setRequestPararm(String num, int page, int total) {
        vodNum = num;
        vodPage = page;
        vodTotal = total;
    }

    /**
     * 设置总条数
     *
     * @param total
     */
    public void setTotal(int total) {
        // Overwrites the total used by the wrap check in requestRecommendHomeRec; a total of 0
        // makes the next request ask for page 1.
        this.total = total;
    }

    /**
     * 请求页面栏目下影视数据
     *
     * @param requestRecommendCallback
     * @param categoryId
     * @param total
     * @param page
     * @param num
     */
    public void requestRecommendMainFragmentVodRefrushData(final RequestRecommendCallback requestRecommendCallback,
                                                           final String categoryId,
                                                           final int total,
                                                           final int page,
                                                           final int num) {
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST,
                NodeJSUrlApi.URL_RECOMMEND_HOME_VOD_LIST_FOR_FIFTH_EDITION_NEW(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "onResponse: " + response);
                // A null body calls neither callback.
                if (null != response) {
                    try {
                        Gson gson = new Gson();
                        RecommendHomeRecVodsRefrushList recommendHomeRecVodsRefrushList = gson.fromJson(response,
                                RecommendHomeRecVodsRefrushList.class);
                        // On code 200 the server's paging is stored first. The caller then gets
                        // the items and the page number the server reports.
                        if (recommendHomeRecVodsRefrushList.getCode() == 200) {
                            setRequestPararm(recommendHomeRecVodsRefrushList.getData().getNum(), recommendHomeRecVodsRefrushList.getData().getPage(), recommendHomeRecVodsRefrushList.getData().getTotal());
                            if (null != requestRecommendCallback) {
                                requestRecommendCallback.onRequestRecommendMainFragemntCategoryForVodsRefrushSuccess(response,
                                        recommendHomeRecVodsRefrushList.getData().getData(), recommendHomeRecVodsRefrushList.getData().getPage());
                            }
                        } else {
                            if (null != requestRecommendCallback) {
                                requestRecommendCallback.onRequestRecommendMainFragemntCategoryForVodsRefrushError();
                            }
                        }
                    } catch (Exception w) {
                        // Parse failures, including a reply with no data section, report the
                        // refresh error.
                        if (null != requestRecommendCallback) {
                            requestRecommendCallback.onRequestRecommendMainFragemntCategoryForVodsRefrushError();
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "onErrorResponse: " + error.getMessage());
                if (null != requestRecommendCallback) {
                    requestRecommendCallback.onRequestRecommendMainFragemntCategoryForVodsRefrushError();
                }
            }
        }, false);

        HashMap<String, String> map = new HashMap<>();
        map.put("num", "" + num);
        // The caller's page counts pages already loaded, so page + 1 asks for the next one. For
        // example, 0 sends page 1. Total and categoryId are sent as given.
        map.put("page", String.valueOf(page + 1));
        map.put("categoryId", "" + categoryId);
        map.put("total", "" + total);

        wtStringRequest.setParams(map);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * 获取IPTV首页Category下设置的数据
     *
     * @param requestIptvMainDataCallback 获取IPTV的回调监听
     */
    public void getIptvMainData(final RequestIptvMainDataCallback requestIptvMainDataCallback) {
        String url = NodeJSUrlApi.URL_RECOMMMEND_HOME_IPTV_MAIN_DATA();
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body, a null parse result or an empty vods list returns without calling
                // either callback. Network errors, malformed JSON and a missing vods list reach
                // onRequestIptvDataFail.
                if (response.isEmpty()) {
                    return;
                }
                RecommendHomeRecCategoryBean recommendHomeRecCategoryBean;
                try {
                    recommendHomeRecCategoryBean = new Gson().fromJson(response,
                            RecommendHomeRecCategoryBean.class);
                    if(recommendHomeRecCategoryBean == null ||  recommendHomeRecCategoryBean.getVods().isEmpty()){
                        return;
                    }
                } catch (Exception e) {
                    if (null != requestIptvMainDataCallback)
                        requestIptvMainDataCallback.onRequestIptvDataFail();
                    return;
                }
                if(recommendHomeRecCategoryBean != null){
                    requestIptvMainDataCallback.onRequestIptvDataSuccess(recommendHomeRecCategoryBean,response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != requestIptvMainDataCallback)
                    requestIptvMainDataCallback.onRequestIptvDataFail();
            }
        });
        // No parameters are sent; setParams still receives an empty map.
        HashMap<String, String> map = new HashMap<>();
        wtStringRequest.setParams(map);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * 获取IPTV首页数据的回调
     */
    public interface RequestIptvMainDataCallback {
        /**
         * Receives both the parsed bean and the raw JSON reply, and is called only when the vods
         * list is non-empty.
         */
        void onRequestIptvDataSuccess(RecommendHomeRecCategoryBean bean,String response);

        void onRequestIptvDataFail();
    }

    /**
     * Callback for requestFunctionBtnImg; the raw JSON reply is passed alongside the parsed list.
     */
    public interface RequestFunctionBtnImgCallback {
        void onRequestFunctionBtnImgSuccess(String response, List<RecommendFunctionBtnImgBean.DataBean> data);

        void onRequestFunctionBtnImgError();
    }

    /**
     * Shared by requestRecommendHomeRec, requestRecommendHomeRecAndCategory and the VOD refresh.
     * Both recommend requests report failure through onRequestRecommendError, while the refresh
     * has its own error method.
     */
    public interface RequestRecommendCallback {

        void onRequestRecommendSuccess(String response, List<RecommendHomeRecBean.DataBean> data);

        void onRequestRecommendAndCategorySuccess(String response, RecommendHomeRecCategoryBean data);

        void onRequestRecommendError();

        /**
         * The page argument is the page number from the server's reply, not the one the caller
         * sent.
         */
        void onRequestRecommendMainFragemntCategoryForVodsRefrushSuccess(String response,
                                                                         List<RecommendHomeRecVodsRefrushList.DataBeanX.DataBean> data,
                                                                         int page);

        void onRequestRecommendMainFragemntCategoryForVodsRefrushError();
    }
}
