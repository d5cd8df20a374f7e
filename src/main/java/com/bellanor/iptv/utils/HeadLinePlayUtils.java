/*
 * Plays a headline video in two steps. playVideo posts the video id with the account id and device
 * id, and on code 200 parses the info object into a HeadlineVideoBean and passes it to
 * getHeadlinePlayUrl. That method resolves a playable URL, through FDLUtil for CMS-sourced
 * non-series items or through a second POST otherwise. It stores the URL on the bean and shows
 * HeadlineRelatedContentFragment at 16:9 in the home drag-layout player. Most failures end
 * quietly, with toasts only for a non-200 info reply and a failed FDL request.
 */
package com.bellanor.iptv.utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.headline.UrlApi;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineVideoBean;
import com.bellanor.iptv.home.homefind.headline.fragment.HeadlineRelatedContentFragment;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.fdl.bean.UrlResponseBean;
import com.bellanor.iptv.utils.http.WTStringRequest;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class HeadLinePlayUtils {
	public static void playVideo(String id) {
		final String userid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
		String accountid = "";
		// The account id is sent only with phone or regular login permission; otherwise userId
		// goes out as an empty string, while deviceId is always the UDID.
		if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN)
				|| UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
			// This assumes stored user info exists whenever a login permission is held; a null
			// here would throw before any request is queued.
			accountid = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId();
		}
		String finalAccountid = accountid;
		WTStringRequest req = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
				UrlApi.URL_HEADLINE_GET_VOD_INFO(), new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String Object) {
				if (Object == null) return;

				try {
					JSONObject jsonObject = new JSONObject(Object);
					// A non-200 code shows a toast; a missing info object or bad JSON throws into
					// the catch, which only prints the trace.
					if (jsonObject.getInt("code") == 200) {
						jsonObject = jsonObject.getJSONObject("info");

						Type bean = new TypeToken<HeadlineVideoBean>() {
						}.getType();
						Gson gson = new GsonBuilder().create();
						HeadlineVideoBean iptvVodBean = gson.fromJson(
								jsonObject.toString(), bean);
						// getHeadlinePlayUrl runs inside this try, so an exception thrown by it is
						// caught here too.
						getHeadlinePlayUrl(iptvVodBean);

					} else {
						ToastUtil.showMsg("推荐播放异常");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			// Network errors are ignored, so the user sees nothing.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		HashMap<String, String> params = new HashMap<>();
	    params.put("id", id);
		params.put("userId", finalAccountid);
		params.put("deviceId", userid);
		req.setParams(params);
		req.setAuthInfos();
		WiseTVClientApp.getInstance().getRequestQueue().add(req);
	}

	public static void getHeadlinePlayUrl(final HeadlineVideoBean bean) {
		final String userid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
		String accountid = "";
		if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN)
				|| UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
			accountid = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId();
		}
		String finalAccountid = accountid;

		// A null source takes the else branch, the same as any non-CMS source.
		if (bean.getSource() != null && bean.getSource().equals(HeadlineVideoBean.SOURCE_CMS)) {
			// CMS源
			if (!bean.getSeriesFlag().equals("0")){
				W4Log.e("LICH", "Not support series!!!");
				return;
			}
			// The bean id and media id are sent with type vod; the URL arrives asynchronously in
			// one of the two callbacks.
			FDLUtil.getInstance().requestVodSerialUrl(bean.getId(), bean.getMediaId(), "vod", new FDLUtil.FDLListener(){
				@Override
				public void onRequestUrlSuccess(UrlResponseBean urlResponse){
					// Url信息处理
					bean.setUrl(urlResponse.getUrl());

					// 播放
					HeadlineRelatedContentFragment fragment = HeadlineRelatedContentFragment.getInstance(bean);
					HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._16_9, false, fragment);

				}

				@Override
				public void onRequestError(){
					W4Log.e("LICH", "fdl url request fail");
					ToastUtil.showMsg("URL请求失败");
				}
			});

		} else {
			WTStringRequest req = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
					UrlApi.URL_HEADLINE_VIDEO_URL(), new com.android.volley.Response.Listener<String>() {
				@Override
				public void onResponse(String Object) {
					if (Object == null) {
						return;
					}

					try {
						JSONObject jsonObject = new JSONObject(Object);
						int resultCode = jsonObject.getInt("code");
						// Any code other than 200 and any parse error are dropped without a
						// message.
						if (resultCode == 200) {
							String url = jsonObject.getString("url");
							W4Log.d("LICH","url:"+url);
							bean.setUrl(url);
							HeadlineRelatedContentFragment fragment = HeadlineRelatedContentFragment.getInstance(bean);
							HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._16_9, false, fragment);
						}
					} catch (Exception e) {

					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					return;
				}
			});
			HashMap<String, String> params = new HashMap<>();
			// Concatenating with an empty string turns the id into its string form whatever its
			// type.
			params.put("id", bean.getId() + "");
			params.put("userId", finalAccountid);
			params.put("deviceId", userid);
			req.setParams(params);
			req.setAuthInfos();
			WiseTVClientApp.getInstance().getRequestQueue().add(req);
		}
	}
}
