/*
 * Fetches a video-on-demand play URL with a GET request through the inherited executeGetNetTask,
 * parses the JSON body with Gson into a VodMediaPlayUrlBaseBean, and reports the result to a
 * BaseResultListener. Each callback carries the caller's taskId, so one listener can handle
 * several requests. A single shared instance is reached through getInstance, and the serial
 * variant reuses the same request path.
 */
package com.bellanor.iptv.video.task;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.utils.http.AbstractNetTask;
import com.bellanor.iptv.utils.http.BaseResultListener;
import com.bellanor.iptv.video.bean.VodMediaPlayUrlBaseBean;

@Deprecated
public class VideoNetTask extends AbstractNetTask {
	
	public static final int VOD_PLAY_URL_TASK_ID = 0;
	
	private VideoNetTask() {
		
	}
	
	/**
	 * Created eagerly when the class loads; the constructor is private, so getInstance is the only
	 * way to reach it.
	 */
	private static VideoNetTask videoNetTask = new VideoNetTask();
	
	public static VideoNetTask getInstance() {
		return videoNetTask;
	}
	
	/**
	 * 点播获取播放地址 request
	 * @param taskId
	 * @param url
	 * @param baseResultListener
	 */
	public void executeVodPlayUrlRequestNet(Context context,final int taskId, String url, final BaseResultListener baseResultListener) {
		// A parse failure is caught and printed here, and the listener then gets a failure
		// callback.
		executeGetNetTask(context,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					GsonBuilder gsonBuilder = new GsonBuilder();
					Gson gson = gsonBuilder.create();
					VodMediaPlayUrlBaseBean vodMediaPlayUrlBaseBean = gson.fromJson(response, VodMediaPlayUrlBaseBean.class);
					// With a null listener the parsed bean and any error are dropped without
					// notice.
					if(baseResultListener != null) {
						baseResultListener.onResultSuccess(taskId, vodMediaPlayUrlBaseBean);
					}
				}catch (Exception e) {
					e.printStackTrace();
					if(baseResultListener != null) {
						baseResultListener.onResultFailed(taskId, new VolleyError(e));
					}
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(baseResultListener != null) {
					// Network-level errors from Volley go to the same onResultFailed callback as
					// parse errors, so the listener cannot tell them apart by method.
					baseResultListener.onResultFailed(taskId, error);
				}
			}
		},false);
	}
	
	/**
	 * 点播获取播放地址 request
	 * @param taskId
	 * @param url
	 * @param baseResultListener
	 */
	public void executSerialPlayUrlRequestNet(Context context,final int taskId, String url, final BaseResultListener baseResultListener) {
		// Serial play URLs use the same request and parsing, so the listener receives the same
		// bean type for both.
		executeVodPlayUrlRequestNet(context, taskId, url, baseResultListener);
	}

}
