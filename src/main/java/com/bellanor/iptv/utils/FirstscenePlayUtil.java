/*
 * Opens a stream chosen by id. It posts the id to the live-stream lookup, takes the first stream
 * in the reply, and either shows it as a replay fragment in the home drag-layout player or, when
 * it is live, opens WatchActivity. For a live stream, a logged-in user first gets chatroom auth.
 * That auth is passed along, or the open is refused when the auth reports a shield. The activity
 * launch is posted through a Handler, closes the drag-layout player first, and is skipped when
 * WatchActivity is already on top.
 */
package com.bellanor.iptv.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homepaike.firstscene.activity.WatchActivity;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.WatchPlayBackRelatedContentFragment;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomAuth;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequest;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequestAdapter;
import com.bellanor.iptv.home.widget.chatroom.usermanager.Url;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirstscenePlayUtil {

	public static void playLiveStream(final String spm) {

		// When anything other than HomeActivity is on top, the stack is trimmed with
		// clearAndFinishAllExceptMain before the request is queued, so this happens whether or not
		// the lookup later succeeds.
		if (!(ActivityStack.getInstance().getTop() instanceof HomeActivity)) {
			ActivityStack.getInstance().clearAndFinishAllExceptMain();
		}

		WTStringRequest req = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_GET_LIVESTREAM_BY_ID(), new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String Object) {
				W4Log.d("LICH", "getLiveStreamByIds, Object : " + Object);
				// A null body ends silently, with no toast.
				if (Object == null) {
					return;
				}

				try {
					JSONObject jsonObject = new JSONObject(Object);
					// Only code 200 goes on; any other code, or a missing code key (thrown and
					// caught below), shows the playback error toast.
					if (jsonObject.getInt("code") != 200) {
						ToastUtil.showMsg("直播播放异常");
						return;
					}

					JSONArray jArray = jsonObject.getJSONArray("streams");
					// An empty streams array is treated as a finished stream and reported with its
					// own toast rather than the error one.
					if (jArray.length() == 0) {
						ToastUtil.showMsg("直播已经结束");
						return;
					}
					// Only the first entry is read; the request sends exactly one id, so it is the
					// stream asked for.
					jsonObject = jArray.getJSONObject(0);
					Type streamInfoBeanType = new TypeToken<StreamInfoBean>() {
					}.getType();
					Gson gsonStreamInfoBean = new GsonBuilder().create();
					StreamInfoBean streamInfoBean = gsonStreamInfoBean.fromJson(jsonObject.toString(), streamInfoBeanType);
					// The nested user object is copied field by field onto a UserInfo. A missing
					// key throws, the catch below shows a playback-error toast, and nothing opens.
					JSONObject summaryObject = jsonObject.getJSONObject("user");
					UserInfo userInfo = new UserInfo();
					userInfo.setId(summaryObject.getString("userId"));
					userInfo.setNick(summaryObject.getString("nick"));
					userInfo.setThumbnailUrl(summaryObject.getString("thumbnailUrl"));
					streamInfoBean.setUser(userInfo);
					W4Log.e("LICH", "streamId:" + streamInfoBean.getStreamId());
					W4Log.e("LICH", "streamPlayUrl:" + streamInfoBean.getStreamPlayUrl());
					W4Log.e("LICH", "hlsPlayUrl:" + streamInfoBean.getHlsPlayUrl());
					W4Log.e("LICH", "thumbnailUrl:" + streamInfoBean.getThumbnailUrl());
					// isLive 0 means a replay shown inside the drag layout; any other value takes
					// the live path through chatroom auth.
					if (streamInfoBean.getIsLive() == 0) {
						// 回放
						WatchPlayBackRelatedContentFragment fragment = WatchPlayBackRelatedContentFragment.newInstance(streamInfoBean);
						// Only the exact string horizon picks the forced 16:9 size; any other
						// orientation gets 1:1, and a null orientation throws and lands in the
						// catch.
						if(streamInfoBean.getOrientation().equals("horizon") ){
							HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._16_9_forced, false, fragment);
						}else{
							HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._1_1, false, fragment);
						}

					} else {
						openWatchLivingStreamScreen(streamInfoBean);
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showMsg("直播播放异常");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or server errors show the timeout string resource instead of the
				// playback error text.
				W4Log.e("LICH", "getLiveStreamByIds error: " + error);
				ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.info_update_time_out));
			}
		});
		HashMap<String, String> params = new HashMap<>();
		// The id is wrapped as a one-element JSON array string, so an spm of abc is sent as ids =
		// ["abc"].
		params.put("ids", "[\"" + spm + "\"]");
		req.setParams(params);
		req.setAuthInfos();
		WiseTVClientApp.getInstance().getRequestQueue().add(req);
	}

	/**
	 * Without login permission the activity opens with null auth at once. Otherwise the access
	 * token and the stream's chat room id are sent for auth: a failure still opens with null auth,
	 * a success with a shield shows a toast and opens nothing, and any other success passes the
	 * auth on.
	 */
	private static void openWatchLivingStreamScreen(final StreamInfoBean bean) {

		if (!UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
			startWatchLivingStreamActivity(bean, null);
			return;
		}

		String accessToken = TokenUtil.getToken().getAccess_token();
		String url = Url.getStreamAuthUrl();
		ChatroomUserManagerRequest.requestAuth(accessToken, bean.getChatRoomId(), url, new ChatroomUserManagerRequestAdapter() {
			@Override
			public void onAuthFail(String message) {
				startWatchLivingStreamActivity(bean, null);
			}

			@Override
			public void onAuthSuccess(ChatroomAuth auth) {
				if (auth.isHasShield()) {
					ToastUtil.showMsg("您已经被屏蔽");
					return;
				}
				startWatchLivingStreamActivity(bean, auth);
			}
		});
	}

	private static void startWatchLivingStreamActivity(final StreamInfoBean streamInfoBean, final ChatroomAuth chatroomAuth) {
		// new Handler() binds to the Looper of the calling thread, so the launch runs on that
		// thread after the current callback returns.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// The drag-layout player is closed before the check below, so it is closed even
				// when no new activity starts.
				closeVideoPlayerBeforeStartWatchFirstScene();
				Activity runningActivity = ActivityStack.getInstance().getTop();
				// With WatchActivity already on top nothing is started, which keeps a second watch
				// screen off the stack.
				if (runningActivity instanceof WatchActivity) {
					return;
				}
				Intent intent = new Intent(runningActivity, WatchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("WATCH_STREAM_INFO_KEY", streamInfoBean);
				// chatroomAuth may be null here (no login or failed auth), so WatchActivity must
				// accept a missing auth entry.
				bundle.putParcelable("CHATROOM_AUTH_KEY", chatroomAuth);
				intent.putExtras(bundle);
				runningActivity.startActivity(intent);
			}
		});
	}

	private static void closeVideoPlayerBeforeStartWatchFirstScene() {
		// The null check covers the case where no drag layout has been set on HomeConfig.
		if (HomeConfig.getInstance().getmVideoPlayerDragLayout() != null) {
			HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
		}
	}

}
