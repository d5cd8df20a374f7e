/*
 * Shows related content for a single stream on top of the shared VOD related-content screen. The
 * stream bean comes from the fragment arguments, and the base fields are switched to stream mode
 * with topics turned off. Once the view exists, the bean is wrapped as the content of the main TV
 * player and a play count is added. getVideoInfo POSTs the stream id, with the optional device and
 * user ids, and gives the parsed reply, with its user details merged in, to the base adapter.
 * shareVideo builds a share link from the stream and chat room ids.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoRelatedBean;
import com.bellanor.iptv.home.homerecommend.player.fragment.VodRelatedContentFragment;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.VodPlayCountUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观众直播界面相关推荐内容Fragment
 */
public class WatchPlayBackRelatedContentFragment extends VodRelatedContentFragment {
    /**
     * Key under which newInstance stores the stream bean in the fragment arguments.
     */
    public static final String KEY_STREAM_BEAN = "StreamInfoBean";

    private StreamInfoBean mStreamInfoBean;

    private StreamInfoRelatedBean mStreamRelatedBean;

    /**
     * The bean goes into the arguments, so it is kept when the fragment is recreated.
     */
    public static WatchPlayBackRelatedContentFragment newInstance(StreamInfoBean streamBean) {
        WatchPlayBackRelatedContentFragment fragment = new WatchPlayBackRelatedContentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_STREAM_BEAN, streamBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        mStreamInfoBean = (StreamInfoBean) getArguments().getSerializable(KEY_STREAM_BEAN);
        // Set after the base view is built, switching the shared screen to stream content with
        // topics turned off.
        mediaType = "stream";
        isSupportTopic = false;
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playVideo();
    }

    @Override
    protected void getVideoInfo() {

        // userId stays null when no user is stored; it is then left out of the request.
        UserInfo userInfo = PreferencesUtils.getUserInfo(getContext());

        String userId = null;
        if(userInfo != null){
            userId = userInfo.getId();
        }

        String deviceId = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());

        requestDetailInfoWithRec(userId, deviceId);
    }

    private void playVideo() {
        // Without a bean, nothing is given to the player and no play count is added.
        if (mStreamInfoBean == null) {
            return;
        }
        VideoContentProvider provider = new VideoContentProvider(mStreamInfoBean);
        HomeConfig.getInstance().getTvMain().setContent(provider);
        // Both callbacks are empty, so a failure to add the count is ignored.
        VodPlayCountUtil.addPlayCount("pvod", mStreamInfoBean.getStreamId(), new VodPlayCountUtil.VodPlayCountListener() {
            @Override
            public void onAddPlayCountSuccess() {
            }

            @Override
            public void onAddPlayCountFail() {
            }
        });
    }

    @Override
    public void shareVideo() {
        if (mStreamInfoBean != null) {
            String shareUrl = URLParseApi.getPaikeGroundLivingShareUrl(mStreamInfoBean.getStreamId(),
                    mStreamInfoBean.getChatRoomId());
            // With no share URL nothing is shown; without a thumbnail, null is passed along with
            // the true flag.
            if (shareUrl != null) {
                if (mStreamInfoBean.getThumbnailUrl() != null) {
                    URLParseSdkUtil.showShareUI(getContext(), mStreamInfoBean.getStreamTitle(), "",
                            shareUrl, mStreamInfoBean.getThumbnailUrl(), false);
                } else {//没有缩略图时
                    URLParseSdkUtil.showShareUI(getContext(), mStreamInfoBean.getStreamTitle(), "",
                            shareUrl, null, true);
                }
            }
        }
    }

    private void requestDetailInfoWithRec(String userId, String deviceId) {
        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_GET_LIVE_STREAM_WITH_REC(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.e("LICH", "requestDetailInfoWithRec: " + response);

                // A null body is ignored, and so is any reply whose code is not "200", which
                // leaves the adapter unchanged.
                if (response == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.getString("code").equals("200")) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        // Gson maps the whole reply first; the user object is then replaced by one
                        // built from info.user.
                        mStreamRelatedBean = gson.fromJson(response, StreamInfoRelatedBean.class);
                        //加入user名称、头像
                        JSONObject infoObject = object.getJSONObject("info");
                        // A missing info or user object throws JSONException, which the catch
                        // below logs, so the adapter is not updated.
                        JSONObject userObject = infoObject.getJSONObject("user");
                        UserInfo userInfo = new UserInfo();
                        // Only the fields that are present are copied; absent ones stay unset on
                        // the new UserInfo.
                        if (userObject.has("userId")) {
                            userInfo.setId(userObject.getString("userId"));
                        }
                        if (userObject.has("nick")) {
                            userInfo.setNick(userObject.getString("nick"));
                        }
                        if (userObject.has("thumbnailUrl")) {
                            userInfo.setThumbnailUrl(userObject.getString("thumbnailUrl"));
                        }
                        mStreamRelatedBean.getInfo().setUser(userInfo);

                        // The adapter gets the bean only after the user has been merged in.
                        mContentAdapter.setData(mStreamRelatedBean, getContext());
                    }

                } catch (JSONException e) {
                    W4Log.e("LICH", "requestDetailInfoWithRec error: " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e("LICH", "requestDetailInfoWithRec error: " + error);
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        // id is always sent and reads the bean without a null check, unlike playVideo; deviceId
        // and userIdRec are added only when non-null.
        params.put("id", mStreamInfoBean.getStreamId());
        if(deviceId != null){
            params.put("deviceId", deviceId);
        }
        if(userId != null){
            params.put("userIdRec", userId);
        }
        stringRequest.setParams(params);
        Log .d("paiekcanshu","id==>"+params.get("id")+"  deviceId==> "+params.get("deviceId")+" userIdRec===> "+params.get("userIdRec"));
        // Called after the params are set and before the request is queued.
        stringRequest.setAuthInfos();
        // Sent through the app's shared Volley queue, which delivers the listener callbacks on the
        // main thread.
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }


}
