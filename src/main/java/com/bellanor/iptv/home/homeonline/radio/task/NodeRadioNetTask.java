/*
 * Fetches the radio channel list and one channel's program list over HTTP through
 * executeGetNetTask, and parses each body with Gson into a bean handed to a RadioResultListener.
 * Before each request, the cached JSON under the given key is read for its "timestamp" member,
 * which is appended to the URL ("0" when absent). A response with code 200 is stored in
 * URLContentCacheUtil and delivered; code 1000 delivers the body stored earlier instead.
 * Unreadable bodies and Volley errors reach onResultFailed with error code -1.
 */
package com.bellanor.iptv.home.homeonline.radio.task;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramWeekBean;
import com.bellanor.iptv.home.homeonline.radio.listener.RadioResultListener;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.http.AbstractNetTask;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

public class NodeRadioNetTask extends AbstractNetTask {
	
	/**
	 * Cache keys in URLContentCacheUtil; callers store program lists under CACHED_PROGRAM_LIST
	 * followed by the channel id.
	 */
	public static final String CACHED_CHANNEL_LIST = "RADIO_CHANNEL_LIST";
	public static final String CACHED_PROGRAM_LIST = "RADIO_PROGRAM_LIST";
	public static final String CACHED_TODAY_PROGRAM_LIST = "CACHED_TODAY_PROGRAM_LIST";
	
	/**
	 * Task ids passed back as the first argument of each listener call, so one listener can tell
	 * the two requests apart.
	 */
	public static final int PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST = 10;
	public static final int PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST = 11;
	
	public static NodeRadioNetTask nodeTVOnlineNetTask;
	
	private RadioChannelDataBean resultBean;
	private RadioChannelProgramWeekBean programResultBean;
	
	/**
	 * Builds a fresh instance on every call and stores it in the static field, so resultBean and
	 * programResultBean belong to a single request.
	 */
	public static NodeRadioNetTask getInstance() {
		nodeTVOnlineNetTask = new NodeRadioNetTask();
		return nodeTVOnlineNetTask;
	}
	
	public void requestChannelListWithProgram(Context context,
											  String CACHED_JSON,
											  final RadioResultListener resultListener){
		String cachedJson =  URLContentCacheUtil.getInstance().get(CACHED_JSON);
		String timestamp = "0";
		// A cached body that is not a JSON object, or lacks a numeric "timestamp", is caught here
		// and leaves timestamp at "0"; a cache of {"timestamp":42} makes the URL end in 42.
		try {
			if(cachedJson != null){
				if(!cachedJson.equals("")){
					JsonParser jsonParser = new JsonParser();
					JsonObject object = (JsonObject)jsonParser.parse(cachedJson);
					long lastTime = object.get("timestamp").getAsLong();
					timestamp = String.valueOf(lastTime);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		executeGetNetTask(context, NodeJSUrlApi.URL_RADIO_CHANNEL_LIST() + timestamp, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
		        // A body that cannot be parsed, or has no code, is reported as a failure. A code
		        // other than 200 or 1000 calls neither listener method.
		        Integer code = readCode(response, PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, resultListener);
		        if (code == null) {
		        	return;
		        }
		        if(code == 200){
		        	Gson gs = new GsonBuilder().create();
			        resultBean = gs.fromJson(response, RadioChannelDataBean.class);
				    // Stored under CACHED_CHANNEL_LIST whatever key was passed as CACHED_JSON, and
				    // the code 1000 branch reads that same key.
				    URLContentCacheUtil.getInstance().put(CACHED_CHANNEL_LIST, response);
				    if(resultListener != null){
						resultListener.onResultSuccess(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, resultBean);
					}
		        }else if(code == 1000){
		        	if(resultListener != null){
		        		String oldCachedJson =  URLContentCacheUtil.getInstance().get(CACHED_CHANNEL_LIST);
		        		Gson gs = new GsonBuilder().create();
				        // With nothing cached, Gson returns null for a null string, so the
				        // listener receives a null bean.
				        resultBean = gs.fromJson(oldCachedJson, RadioChannelDataBean.class);
		        		resultListener.onResultSuccess(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, resultBean);
		        	}
		        }
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				if(resultListener != null){
					resultListener.onResultFailed(PUBLIC_TASK_ID_CHANNEL_LIST_REQUEST, -1, error);
				}
			}
		});
	}
	
	public void requestProgramList(final Context context,final String from,
								   final String to,
								   final String channelid,
								   final String CACHED_JSON,
								   final RadioResultListener resultListener){
		String cachedJson =  URLContentCacheUtil.getInstance().get(CACHED_JSON);

		String timestamp = "0";
		try {
			if(cachedJson != null){
				if(!cachedJson.equals("")){
					JsonParser jsonParser = new JsonParser();
					JsonObject object = (JsonObject)jsonParser.parse(cachedJson);
					long lastTime = object.get("timestamp").getAsLong();
					timestamp = String.valueOf(lastTime);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Segments are joined with "/": from "a", to "b", channel "7" and no cache give
		// a/b/7/timestamp=0 after URL_RADIO_PROGRAM_LIST().
		executeGetNetTask(context,
				NodeJSUrlApi.URL_RADIO_PROGRAM_LIST() + from + "/" + to+ "/" + channelid + "/" + "timestamp=" + timestamp,
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
		        Integer code = readCode(response, PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, resultListener);
		        if (code == null) {
		        	return;
		        }
         if(code == 200){
		        	Gson gs = new GsonBuilder().create();
				    programResultBean = gs.fromJson(response, RadioChannelProgramWeekBean.class);
					// Unlike the channel list, the body is cached under the caller's key, so each
					// channel keeps its own program list.
					URLContentCacheUtil.getInstance().put(CACHED_JSON, response);
				    if(resultListener != null){
						resultListener.onResultSuccess(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, programResultBean);
					}
		        }else if(code == 1000){
		        	if(resultListener != null){
		        		String oldCachedJson =  URLContentCacheUtil.getInstance().get(CACHED_JSON);
		        		Gson gs = new GsonBuilder().create();
					    programResultBean = gs.fromJson(oldCachedJson, RadioChannelProgramWeekBean.class);
		        		resultListener.onResultSuccess(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, programResultBean);
		        	}
		        }
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(resultListener != null){
					resultListener.onResultFailed(PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, -1, error);
				}
			}
		});
	}

	/**
	 * The response's code, or null once a body that cannot be parsed, or has no code, is reported
	 * as a failure.
	 */
	private static Integer readCode(String response, int taskId, RadioResultListener resultListener) {
		try {
			// A body that is not a JSON object throws ClassCastException, and a missing "code"
			// gives null from get and so a NullPointerException; both end in the catch below.
			return ((JsonObject) new JsonParser().parse(response)).get("code").getAsInt();
		} catch (Exception e) {
			e.printStackTrace();
			if(resultListener != null){
				resultListener.onResultFailed(taskId, -1, new VolleyError(e));
			}
			return null;
		}
	}
}
