/*
 * Fetches online-TV channel lists and per-channel program schedules from the server, and falls
 * back to or feeds a local URL content cache. Results go to a TVOnlineResultListener tagged with a
 * task id: 10 for channel lists, 11 for both program requests. The channel-list request caches a
 * wrapper holding the raw body and the server timestamp. requestProgramList caches the raw body
 * and sends its timestamp back on the next call, while the channelId overload caches a serialized
 * OnlineProgramWeek. Parsed results are also kept in instance fields that each response
 * overwrites.
 */
package com.bellanor.iptv.home.homeonline.tvonline.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeModule.bean.CommonSimpleData;
import com.bellanor.iptv.home.homeonline.onllinechannels.request.TvChannelBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramDay;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramWeek;
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVOnlineResultListener;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.http.AbstractNetTask;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线点播及电视直播 点播列表 节目列表 网络和缓存
 *
 */
public class NodeTVOnlineNetTask extends AbstractNetTask {
    public final static String CACHED_TODAY_PROGRAM_LIST = "TV_TODAY_PROGRAM_LIST";
    /**
     * Cache key prefix; the channel-list request appends its type, so type "1" uses key
     * TV_CHANNEL_LIST1.
     */
    public final static String CACHED_CHANNEL_LIST = "TV_CHANNEL_LIST";
    public final static String CACHED_PROGRAM_LIST = "TV_PROGRAM_LIST";

    /**
     * Points to the instance made by the most recent getInstance call.
     */
    public static NodeTVOnlineNetTask nodeTVOnlineNetTask;
    public final static int PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST = 10;
    /**
     * Shared by both program requests, so listeners cannot tell them apart by task id alone.
     */
    public final static int PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST = 11;
    /**
     * Last parsed channel list, replaced by every channel-list response on this instance.
     */
    private OnlineBaseBean resultBean;
    /**
     * Last program week, written by both program requests.
     */
    private OnlineProgramWeek programResultBean;

    /**
     * Each call builds a new instance and replaces the static reference, so callers do not share
     * result fields.
     */
    public static NodeTVOnlineNetTask getInstance() {
        nodeTVOnlineNetTask = new NodeTVOnlineNetTask();
        return nodeTVOnlineNetTask;
    }

    /**
     * 请求在线视频主栏目列表
     * @param context
     * @param type
     * @param timeStamp
     * @param resultListener
     */

    public void requestChannelList(final Context context, final String type , final String timeStamp, final TVOnlineResultListener resultListener) {
        // POSTs type and timeStamp; on code 200 the body is parsed, tagged with the type, cached
        // and delivered, otherwise the cached copy for that type is delivered instead.
        final WTStringRequest request = new WTStringRequest(context, Request.Method.POST, NodeJSUrlApi.URL_TVONLINE_CHANNEL_LIST(), new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                W4Log.d("LICH","channel list:"+string);
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject json = (JsonObject) parser.parse(string);
                    if (json.get("code").getAsInt() == 200) {
                        // This is the server's timestamp from the body, shadowing the parameter;
                        // it is stored as a string next to the raw body under originString.
                        long timeStamp = json.get("timestamp").getAsLong();
                        resultBean = new GsonBuilder().create().fromJson(string, OnlineBaseBean.class);
                        resultBean.setChannelType(type);
                        Gson gson = new Gson();
                        JsonObject dataStorage = new JsonObject();
                        dataStorage.addProperty("originString", string);
                        dataStorage.addProperty("timestamp", timeStamp + "");
                        URLContentCacheUtil.getInstance().put(CACHED_CHANNEL_LIST+type, gson.toJson(dataStorage));
                        // The cache is written before the callback, so it is updated even when
                        // there is no listener.
                        if (resultListener != null) {
                            resultListener.onResultSuccess(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, resultBean);
                        }
                    } else {
                        // Without a listener a non-200 reply does nothing; with one, an empty
                        // cache yields a failure with an empty exception, otherwise the cached
                        // body is reparsed from its originString field.
                        if (resultListener != null) {
                            String cachedJson = URLContentCacheUtil.getInstance().get(CACHED_CHANNEL_LIST+type);
                            if (StringUtils.isEmpty(cachedJson)) {
                                resultListener.onResultFailed(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, new Exception());
                                return;
                            }
                            JsonParser parser2 = new JsonParser();
                            JsonObject jsonObject = (JsonObject) parser2.parse(cachedJson);
                            String cachedString = jsonObject.get("originString").getAsString();
                            resultBean = new GsonBuilder().create().fromJson(cachedString, OnlineBaseBean.class);
                            resultBean.setChannelType(type);
                            resultListener.onResultSuccess(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, resultBean);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, a missing code or timestamp field, and exceptions thrown by
                    // the listener's own success callback all end here as a failure.
                    if (resultListener != null) {
                        resultListener.onResultFailed(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, e);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.d("LICH","URL_TVONLINE_CHANNEL_LIST error:"+volleyError);
                try {
                    if (resultListener != null) {
                        // Network errors follow the same cache fallback as a non-200 reply.
                        String cachedJson = URLContentCacheUtil.getInstance().get(CACHED_CHANNEL_LIST+type);
                        if (StringUtils.isEmpty(cachedJson)) {
                            resultListener.onResultFailed(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, new Exception());
                            return;
                        }
                        JsonParser parser2 = new JsonParser();
                        JsonObject jsonObject = (JsonObject) parser2.parse(cachedJson);
                        String cachedString = jsonObject.get("originString").getAsString();
                        resultBean = new GsonBuilder().create().fromJson(cachedString, OnlineBaseBean.class);
                        resultBean.setChannelType(type);
                        resultListener.onResultSuccess(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, resultBean);
                    }
                } catch (Exception e) {
                    if (resultListener != null) {
                        resultListener.onResultFailed(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, e);
                    }
                }

            }
        });
        Map<String, String> params = new HashMap<>();
        // The caller's timeStamp is sent as given; the "" + concatenation turns a null into the
        // text null.
        params.put("timeStamp", "" + timeStamp);
        params.put("type", "" + type);
        request.setParams(params);
        // 3000 ms timeout, no retries and backoff multiplier 1, so a slow server falls back to the
        // cache after one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
        request.setAuthInfos(); // 添加验证帐号密码
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches one channel's programs by POSTing channelId; there is no cache fallback, so a
     * network error or an empty or missing channel list goes straight to onResultFailed.
     */
    public void requestChannelList(String channelId, final String cacheKey, final TVOnlineResultListener<OnlineProgramWeek> resultListener) {
        Map<String, String> params = new HashMap<>();
        String bussEnum = NodeJSUrlApi.URL_TV_CHANNEL_PROGRAM();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, bussEnum
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonSimpleData<TvChannelBean> tvChannelBeanCommonSimpleData = JSON.parseObject(response, new TypeReference<CommonSimpleData<TvChannelBean>>(TvChannelBean.class) {
                    });
                    // Each link of the chain is null-checked, so a partial body becomes a failure
                    // rather than an exception.
                    if (tvChannelBeanCommonSimpleData != null && tvChannelBeanCommonSimpleData.getData() != null && tvChannelBeanCommonSimpleData.getData().getChannels() != null && !tvChannelBeanCommonSimpleData.getData().getChannels().isEmpty()){
                        programResultBean  = new OnlineProgramWeek();
                        // The first channel is cast to OnlineProgramDay. Any exception in this
                        // block is printed and reported to the listener as a failure.
                        programResultBean.setProgramslist(tvChannelBeanCommonSimpleData.getData().getChannels().get(0));
                        if (resultListener != null){
                            resultListener.onResultSuccess(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, programResultBean);
                        }
                        // The cache is written only after the listener returns, so a throwing
                        // listener leaves it unwritten and also receives onResultFailed from the
                        // catch.
                        String dataJsonStr = JSON.toJSONString(programResultBean);
                        URLContentCacheUtil.getInstance().put(cacheKey, dataJsonStr);
                    }else {
                        if (resultListener != null){
                            resultListener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, new Exception("Get data failed."));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultListener != null) {
                        resultListener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, e);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (resultListener != null) {
                    resultListener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, volleyError);
                }
            }
        });

        params.put("channelId", "" + channelId);
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Asks for a channel's program week, sending the timestamp found in the body cached under
     * cacheKey. With nothing cached, channelType "1" and channelId "5", the path ends in
     * 1/<date>/5/timestamp=0.
     */
    public void requestProgramList(final Context context,final String channelId, final String cacheKey, final String channelType, final String date , final TVOnlineResultListener resultListener) {
        String cachedJson = URLContentCacheUtil.getInstance().get(cacheKey);
        String timeStamp = "0";
        // An unparsable cached body, or one without a timestamp, is only logged, leaving timeStamp
        // at "0".
        try {
            JsonParser parser = new JsonParser();
            if (cachedJson!=null && !cachedJson.equals("")){
                JsonObject json = (JsonObject) parser.parse(cachedJson);
                timeStamp = json.get("timestamp").getAsLong()+"";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL is passed with the callbacks to the inherited executeGetNetTask.
        executeGetNetTask(context, NodeJSUrlApi.URL_TVONLINE_PROGRAM_LIST()
                + channelType + "/"+ date + "/" + channelId + "/timestamp=" + timeStamp, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                try {
                JsonParser parser = new JsonParser();
                // A non-JSON body or missing "code" throws, and the catch below reports it as a
                // failure.
                JsonObject json = (JsonObject) parser.parse(string);

                int code = json.get("code").getAsInt();
                if (code == 200) {
                    programResultBean = new GsonBuilder().create().fromJson(string, OnlineProgramWeek.class);
                    // The raw body is cached so that its timestamp is sent on the next call and
                    // code 1000 replies can be answered from it.
                    URLContentCacheUtil.getInstance().put(cacheKey, string);
                    //调用此方法时，会将调用方法的final对象存入，在此回调时赋值，则需要在调用的类中保留此对象的强引用
                    if (resultListener != null) {
                        resultListener.onResultSuccess(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, programResultBean);
                    }
                } else {
                    // Code 1000 is answered from the cache, and the bean is null if nothing is
                    // cached. Any other code is reported as a failure.
                    if (code == 1000) {
                        if (resultListener != null) {
                            String cachedString = URLContentCacheUtil.getInstance().get(cacheKey);
                            programResultBean = new GsonBuilder().create().fromJson(cachedString, OnlineProgramWeek.class);
                            resultListener.onResultSuccess(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, programResultBean);
                        }
                    } else if (resultListener != null) {
                        resultListener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, new Exception("Get data failed."));
                    }
                }
                } catch (Exception e) {
                    if (resultListener != null) {
                        resultListener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, e);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are reported with the VolleyError itself, and the cache is not
                // consulted.
                if (resultListener != null) {
                    resultListener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, error);
                }
            }
        });

    }



}
