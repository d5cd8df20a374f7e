/*
 * Singleton that builds in-memory channel lookup maps from two server endpoints and their cached
 * responses. initEPGChannelInfo fills channelInfo, a map from channel name to number, using the V2
 * live channel call. getChannelList fills channelIdInfo, from number to id, and
 * channelGroupNameInfo, from id to group name, using the V4 list call. Each reads its last cached
 * response and sends that response's timestamp when present. On its success code, 1 for V2 and 200
 * for V4, it merges the data into the maps and overwrites the cache. The maps are only added to,
 * never cleared, so entries from older responses remain until a key is overwritten.
 */
package com.bellanor.iptv.utils.doubleScreen;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGChannelInfo;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGChannelInfoOldBase;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class EPGOnlineChannelInfoUtil
{
	public static final String TAG = "EPGOnlineChannelInfoUtil";
	private static final String CACHED_FILE = "OnlineChannel";
	/**
	 * Channel name to channel number as text. A repeated name keeps the number from the last entry
	 * processed.
	 */
	HashMap<String, String> channelInfo = new HashMap<String, String>();
    /**
     * Replaced after every V2 response with a map parsed from the epg_voice_channels string
     * resource.
     */
    private HashMap<String, String> localChannelInfo = new HashMap<>();
	HashMap<String, String> channelIdInfo = new HashMap<String, String>();
    HashMap<String, String> channelGroupNameInfo = new HashMap<String, String>();
	private static final String EPG_CACHED_FILE = "EPGOnlineChannel";
	/**
	 * volatile so that the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile EPGOnlineChannelInfoUtil instance;

	public static EPGOnlineChannelInfoUtil getInstance() {
		if(instance==null){
			synchronized(EPGOnlineChannelInfoUtil.class){
				if(instance==null){
					instance = new EPGOnlineChannelInfoUtil();
				}
			}
		}
		return instance;

	}

	public  void loadCachedEPGChannelInfo(Activity activity){
		// Preloading from the cache is skipped entirely unless HomeConfig.ALLOW_FAKE_CACHE is set.
		if (!HomeConfig.ALLOW_FAKE_CACHE) {
			return;
		}

		// The activity is only tested for null and is not otherwise used.
		if(activity!=null){
			//活动不为空
			try{
				String json = URLContentCacheUtil.getInstance().get(EPG_CACHED_FILE);
				if (StringUtils.isEmpty(json)) {
					return;
				}
				// If the cached text is not a JSON object, the cast throws and the catch leaves
				// the maps unchanged.
				JsonObject jsonJO = (JsonObject) (new JsonParser()).parse(json);

				updateEPGChannelInfo(jsonJO);
			}catch(Exception e){
				e.printStackTrace();
			}

		}

	}

	private void loadCachedChannelList() {
		if (!HomeConfig.ALLOW_FAKE_CACHE) {
			return;
		}

		try {
			String json = URLContentCacheUtil.getInstance().get(CACHED_FILE);
			if (StringUtils.isEmpty(json)) {
				return;
			}
			JsonObject jsonObject = (JsonObject) new JsonParser().parse(json);
			updateChannelList(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void initEPGChannelInfo(){

		// Stays null when there is no cache or the cached JSON lacks a "timestamp" field. In that
		// case the failure is logged and the request goes out without a timestamp.
		Long timestamp = null;
		String json = URLContentCacheUtil.getInstance().get(EPG_CACHED_FILE);
		if (json != null && !json.equals("")) {
			try {
				JsonObject jsonJO = (JsonObject) (new JsonParser()).parse(json);
				timestamp = jsonJO.get("timestamp").getAsLong();
			} catch (Exception e) {
				W4Log.d(TAG, "exception:", e);
				W4Log.e(TAG, "json: " + json);
			}
		}

		final String url = NodeJSUrlApi.URL_EPG_GET_LIVE_CHANNEL_V2();
		WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				// The parse and the "code" lookup are not guarded, so a malformed response throws
				// inside the Volley callback.
				JsonObject jsonObject = (JsonObject) (new JsonParser()).parse(response);
				if(jsonObject.get("code").getAsInt()==1) {
					updateEPGChannelInfo(jsonObject);
					// The cache is written only on code 1, and it stores the whole response,
					// including its timestamp, for the next call.
					URLContentCacheUtil.getInstance().put(EPG_CACHED_FILE,response);

				}



                // Runs for every response, whatever its code.
                localChannelInfo = new GsonBuilder().create().fromJson(WiseTVClientApp.getInstance().getResources().getString(R.string.epg_voice_channels), HashMap.class);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("", "" + error.getMessage());
			}
		});
		Map<String, String> params = new HashMap<String, String>();

		BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
		// Without a stored binding this returns before queueing, so the request that was built
		// above is never sent.
		if (bindResult == null)
			return;
		params.put("area", bindResult.getArea());
		params.put("cp", bindResult.getCp());

		if (timestamp != null) {
			params.put("timestamp", timestamp + "");
		}

		request.setParams(params);
		request.setAuthInfos();
		WiseTVClientApp.getInstance().getRequestQueue().add(request);

	}

	/**
	 * For each entry, the name maps to the number as text. For example, name "A" with number 5
	 * adds "A" → "5".
	 */
	private void updateEPGChannelInfo(JsonElement jsonJO){
		Type type = new TypeToken<EPGChannelInfoOldBase>(){}.getType();
		EPGChannelInfoOldBase base = new GsonBuilder().create().fromJson(jsonJO, type);
		if(base!=null){
			for(EPGChannelInfo epgChannelInfo: base.getData()){
				channelInfo.put(epgChannelInfo.getChannelName(), String.valueOf(epgChannelInfo.getChannelNumber()));
			}
		}
	}
	private void updateChannelList(JsonElement jsonJO){
		Type type = new TypeToken<EPGChannelInfoOldBase>(){}.getType();
		EPGChannelInfoOldBase base = new GsonBuilder().create().fromJson(jsonJO, type);
		if(base!=null){
			for(EPGChannelInfo epgChannelInfo: base.getData()){

				// For example, number 5 with id "c1" and group "g" adds "5" → "c1" to
				// channelIdInfo and "c1" → "g" to channelGroupNameInfo.
				channelIdInfo.put(String.valueOf(epgChannelInfo.getChannelNumber()),epgChannelInfo.getChannelId());
				channelGroupNameInfo.put(epgChannelInfo.getChannelId(), epgChannelInfo.getGroupName());
			}
		}
	}

	public void getChannelList(){
		// Cached data fills the maps first, so lookups work before the network reply arrives or if
		// it fails.
		loadCachedChannelList();

		Long timestamp = null;
		String json = URLContentCacheUtil.getInstance().get(CACHED_FILE);
		if (json != null && !json.equals("")) {
			try {
				JsonObject jsonJO = (JsonObject) (new JsonParser()).parse(json);
				timestamp = jsonJO.get("timestamp").getAsLong();
			} catch (Exception e){
				W4Log.d(TAG, "exception:", e);
				W4Log.e(TAG, "json: " + json);
			}
		}

		final String url = NodeJSUrlApi.URL_EPG_GET_LIVE_CHANNEL_LIST_V4();
		WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				JsonObject jsonObject = (JsonObject) (new JsonParser()).parse(response);
				// This endpoint treats 200 as success, unlike the 1 checked in initEPGChannelInfo.
				if(jsonObject.get("code").getAsInt()==200) {
					updateChannelList(jsonObject);
					URLContentCacheUtil.getInstance().put(CACHED_FILE,response);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("", "" + error.getMessage());
			}
		});
		// Unlike initEPGChannelInfo, this request needs no binding and sends no area or cp.
		Map<String, String> params = new HashMap<String, String>();

		if (timestamp != null) {
			params.put("timestamp", timestamp + "");
		}

		request.setParams(params);
		request.setAuthInfos();
		WiseTVClientApp.getInstance().getRequestQueue().add(request);
	}


	/**
	 * Each getter returns the live map itself, so callers see later merges, and any changes a
	 * caller makes alter the singleton's state.
	 */
	public HashMap<String, String> getChannelInfo() {
		return channelInfo;
	}

    public HashMap<String, String> getLocalChannelInfo() {
        return localChannelInfo;
    }

    public HashMap<String, String> getChannelIdInfo() {
		return channelIdInfo;
	}

	public  HashMap<String, String>  getChannelGroupNameInfo() {
		return channelGroupNameInfo;
	}
}
