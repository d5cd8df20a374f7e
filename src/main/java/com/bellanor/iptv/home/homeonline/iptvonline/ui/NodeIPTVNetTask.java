/*
 * Fetches IPTV channel and programme data with Volley and hands the parsed beans to an
 * IPTVResultListener, tagged with one of two task ids. The two GET requests share one caching
 * scheme: code 200 parses the response and stores it in URLContentCacheUtil, while code 1000 makes
 * the callback rebuild the result from the cached copy instead. requestProgramList puts the cached
 * copy's timestamp into its URL. The POST request builds a week bean from the first channel of a
 * fastjson response. Parsed results are also kept in the instance fields programResultBean and
 * resultBean.
 */
package com.bellanor.iptv.home.homeonline.iptvonline.ui;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeModule.bean.CommonSimpleData;
import com.bellanor.iptv.home.homeonline.onllinechannels.request.TvChannelBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramDay;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramWeek;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.http.AbstractNetTask;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;
import java.util.Map;

public class NodeIPTVNetTask extends AbstractNetTask {

    /**
     * Overwritten by every getInstance call, so it holds the most recently created instance.
     */
    public static NodeIPTVNetTask nodeTVOnlineNetTask;

    public static final String CACHED_PROGRAM_LIST = "IPTV_PROGRAM_LIST";
    public static final String CACHED_TODAY_PROGRAM_LIST = "IPTV_TODAY_PROGRAM_LIST";
    /**
     * Cache key for the channel list, stored as a JSON object holding only data and timestamp.
     */
    public static final String CACHED_CHANNEL_LIST = "IPTV_CHANNEL_LIST";
    private OnlineProgramWeek programResultBean;
    private OnlineBaseBean resultBean;

    /**
     * Passed as taskId so a listener can tell the requests apart. requestProgramList and
     * requestChannelList both report 11.
     */
    public static final int PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST = 10;
    public static final int PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST = 11;

    /**
     * Returns a new instance on each call rather than a shared one.
     */
    public static NodeIPTVNetTask getInstance() {
        nodeTVOnlineNetTask = new NodeIPTVNetTask();
        return nodeTVOnlineNetTask;
    }

    /**
     * 回看：获取在线正在播放的节目
     */
    public void requestChannelListWithProgram(Context context, String channelIds, final IPTVResultListener listener) {
        // channelIds is appended to the base URL with no separator, so the caller supplies the
        // exact path suffix.
        String URL = NodeJSUrlApi.URL_TVONLINE_PROGRAM_LIST() + channelIds;
        long startTime = System.currentTimeMillis();
        executeGetNetTask(context, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        long enTime = System.currentTimeMillis();
                        try {
                            // Any parse failure, a missing code or timestamp, or a code other
                            // than 200 and 1000 is reported to the listener as a failure.
                            JsonObject respObj = (JsonObject) new JsonParser().parse(response);
                            int code = respObj.get("code").getAsInt();
                            if (code == 200) {
                                JsonElement element = respObj.get("data");
                                long timestamp = respObj.get("timestamp").getAsLong();
                                GsonBuilder builder = new GsonBuilder();
                                Gson gson = builder.create();
                                // The whole response is parsed into the bean, but only data and
                                // timestamp are cached, and the timestamp is stored as a string.
                                // For example, 42 is stored as "42".
                                resultBean = gson.fromJson(response, OnlineBaseBean.class);

                                Gson gson1 = new Gson();
                                JsonObject restoreObj = new JsonObject();
                                restoreObj.add("data", element);
                                restoreObj.addProperty("timestamp", timestamp + "");
                                URLContentCacheUtil cacheUtil = URLContentCacheUtil.getInstance();
                                cacheUtil.put(CACHED_CHANNEL_LIST, gson1.toJson(restoreObj));
                                if (listener != null) {
                                    listener.onResultSuccess(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, resultBean);
                                }

                            } else if (code == 1000) {
                                // The cache is read only when a listener exists. With nothing
                                // cached, Gson returns null, and the listener receives null as a
                                // success.
                                if (listener != null) {
                                    URLContentCacheUtil cacheUtil = URLContentCacheUtil.getInstance();
                                    String resContent = cacheUtil.get(CACHED_CHANNEL_LIST);

                                    GsonBuilder builder = new GsonBuilder();
                                    Gson gson = builder.create();

                                    resultBean = gson.fromJson(resContent, OnlineBaseBean.class);

                                    listener.onResultSuccess(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, resultBean);
                                }
                            } else if (listener != null) {
                                listener.onResultFailed(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, new Exception("Get data failed."));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onResultFailed(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, e);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport and HTTP errors reach the listener as the VolleyError itself.
                        error.printStackTrace();
                        if (null != listener) {
                            listener.onResultFailed(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, error);
                        }
                    }

                });
    }
    /**
     * cacheKey both supplies the timestamp sent to the server and receives the new response, so
     * each caller keeps its own programme cache.
     */
    public void requestProgramList(Context context, String channelIds,final String cacheKey, String providerId,String channelAlias,
                                   final IPTVResultListener listener) {
        // Stays "0" when nothing is cached or the cached timestamp can't be read. Parse errors are
        // swallowed, so the request is still sent.
        String timestamp = "0";
        URLContentCacheUtil cacheUtil = URLContentCacheUtil.getInstance();
        String resContent = cacheUtil.get(cacheKey);
        if(resContent!=null&&!resContent.equals("")){
            try{
                JsonParser parser = new JsonParser();
                JsonObject jsonData = (JsonObject) parser.parse(resContent);
                timestamp = String.valueOf(jsonData.get("timestamp").getAsLong());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Example: providerId "p", channelAlias "a", channelIds "7" and a cached timestamp 42 give
        // the base URL followed by "p/a/7/timestamp=42".
        String URL = NodeJSUrlApi.URL_IPTV_PROGRAM_LIST() + providerId + "/" + channelAlias + "/" + channelIds + "/timestamp="+timestamp;
        executeGetNetTask(context, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                        JsonParser parser = new JsonParser();
                        // Malformed JSON or a missing code is reported to the listener as a
                        // failure.
                        JsonObject respObj = (JsonObject) parser.parse(response);
                        int code = respObj.get("code").getAsInt();
                        if(code == 200){
                            GsonBuilder builder = new GsonBuilder();
                            Gson gson = builder.create();
                            programResultBean = gson.fromJson(response, OnlineProgramWeek.class);

                            URLContentCacheUtil cacheUtil = URLContentCacheUtil.getInstance();
                            // The raw response is cached whole, unlike the channel list. Its
                            // top-level timestamp is therefore what the next call reads at the top
                            // of this method.
                            cacheUtil.put(cacheKey, response);
                            if (listener != null) {
                                listener.onResultSuccess(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, programResultBean);
                            }
                        }else if(code == 1000){
                            if (listener != null) {
                                URLContentCacheUtil cacheUtil = URLContentCacheUtil.getInstance();
                                // The cache is read again when the response arrives, not reused
                                // from before the request.
                                String resContent = cacheUtil.get(cacheKey);

                                GsonBuilder builder = new GsonBuilder();
                                Gson gson = builder.create();
                                programResultBean = gson.fromJson(resContent, OnlineProgramWeek.class);

                                listener.onResultSuccess(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, programResultBean);
                            }
                        }else if (listener != null) {
                            listener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, new Exception("Get data failed."));
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, e);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null != listener) {
                            listener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, error);
                        }
                    }

                });
    }
    /**
     * Sends channelIds as a POST form parameter. Only the first returned channel is reported, as a
     * one-day programme week.
     */
    public void requestChannelList(final String channelIds, final IPTVResultListener<OnlineProgramWeek> listener) {
        // The map is filled after the request is built but before it is queued, so setParams still
        // takes effect.
        Map<String, String> params = new HashMap<String, String>();
        String URL = NodeJSUrlApi.URL_TV_CHANNEL_PROGRAM();

        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.
                getInstance().getApplicationContext(), Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // TvChannelBean.class is passed so that fastjson can resolve the
                            // generic data type of CommonSimpleData.
                            CommonSimpleData<TvChannelBean> simpleData = JSON.parseObject(response, new TypeReference<CommonSimpleData<TvChannelBean>>(TvChannelBean.class) {
                            });
                            // A null body, null data, or a null or empty channel list is reported
                            // as a failure.
                            if (null != simpleData && null != simpleData.getData() && null != simpleData.getData().getChannels()
                                    && !simpleData.getData().getChannels().isEmpty()) {
                                programResultBean = new OnlineProgramWeek();
                                // The first channel must be an OnlineProgramDay. Otherwise the
                                // cast throws and the listener is told of the failure.
                                programResultBean.setProgramslist(simpleData.getData().getChannels().get(0));
                                if (null != listener) {
                                    listener.onResultSuccess(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, programResultBean);
                                }
                            } else {
                                if (null != listener) {
                                    listener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, new Exception("Get data failed."));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != listener) {
                                listener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, e);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (null != listener) {
                            listener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, error);
                        }
                    }
                });

        params.put("channelId", channelIds + "");
        wtStringRequest.setParams(params);
        // Auth information is attached before queueing. The request is sent only once it is added
        // to the application's request queue.
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }


}
