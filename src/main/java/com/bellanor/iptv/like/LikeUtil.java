/*
 * Sends like-related POST requests through the app's Volley request queue and reports the outcome
 * later to a LikeListener. The count queries attach the access token only when the user has
 * phone-login permission. They send the ids as a JSON array string and parse a JSON list of
 * LikeRequestResultBean with Gson. like first asks UserPermissionManager for phone-login
 * permission and posts the like only when it is granted; the result code then picks the success,
 * already-liked or fail callback. Every public call returns as soon as the request is queued.
 */
package com.bellanor.iptv.like;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.score.api.ScoreController;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager.UserPermission;
import com.bellanor.iptv.utils.ArrayUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeUtil {

    public static String TAG = "LikeUtil";

    public static final String RECOMMEND = "recommend";//like类型为首页推荐

    public static final int VIDEO_ONLINE = 101;
    public static final int VIDEO_VOD = 102;
    public static final int RADIO_ONLINE = 201;
    public static final int RADIO_VOD = 202;
    public final static int ACTIVITY = 301;

    /**
     * like passes this to getUserPermission as the request code, so a result handler can tell that
     * the permission flow started from a like.
     */
    public static final int LIKE_BIND_REQUEST_CODE = 5201;

    /**
     * 根据bizId批量查询点赞数
     */
    public static void findLikeCountByIds(String[] bizIds,final LikeListener listener) {
        // Without phone-login permission the token stays null and the accessToken parameter is
        // left out, so counts are fetched without a user.
        String token = null;
        if (UserPermissionManager.getInstance().isHasPermission(UserPermission.PERMISSION_PHONE_LOGIN)) {
            token = TokenUtil.getToken().getAccess_token();
        }

        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST, NodeJSUrlApi.URL_FIND_LIKE_COUNT_BY_IDS(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.d(TAG, "findAttitudeCountByBizIds, Object : " + response);
                        // A null body is reported as a failure, not as an empty result.
                        if (null == response) {
                            listener.onFindLikeCountByIdsFail();//请求失败
                            return;
                        }

                        try {
                            Type type = new TypeToken<List<LikeRequestResultBean>>() {
                            }.getType();
                            Gson gson = new GsonBuilder().create();
                            List<LikeRequestResultBean> data = gson
                                    .fromJson(response, type);

                            // An empty list and a body that parses to null both report success
                            // with a null list, so listeners must null-check the argument. For
                            // example, the body [] gives an empty list, which leads to
                            // onFindLikeCountByIdsSuccess(null).
                            if (data != null && data.size() > 0) {
                                listener.onFindLikeCountByIdsSuccess(data);//请求成功
                            } else {
                                listener.onFindLikeCountByIdsSuccess(null);//接口返回null
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "findAttitudeCountByBizIds error: " + e);
                            listener.onFindLikeCountByIdsFail();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "findAttitudeCountByBizIds error: " + error);
                        listener.onFindLikeCountByIdsFail();
                    }
                });

        Map<String, String> map = new HashMap<String, String>();
        if (null != token) {
            map.put("accessToken", token);
        }
        // All ids travel in one form field that holds the JSON string ArrayUtils.getJSONString
        // builds from the array.
        map.put("bizIds", ArrayUtils.getJSONString(bizIds));
        wtStringRequest.setParams(map);
        wtStringRequest.setAuthInfos();

        // Adding the request to the queue starts it, and the method returns before any callback
        // runs.
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);

    }

    /**
     * 根据bizId查询点赞数
     *
     * @param bizId 视频APP的ID
     */
    public static void findLikeCountById(String bizId,final LikeListener listener) {
        String token = null;
        if (UserPermissionManager.getInstance().isHasPermission(UserPermission.PERMISSION_PHONE_LOGIN)) {
            token = TokenUtil.getToken().getAccess_token();
        }

        // This uses the batch endpoint with a one-element array.
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST, NodeJSUrlApi.URL_FIND_LIKE_COUNT_BY_IDS(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.d(TAG, "findAttitudeCountByBizIds, Object : " + response);
                        // Null body means failure. An empty list reports success with null. Parse
                        // or network errors are logged and reported as failure.
                        if (null == response) {
                            listener.onFindLikeCountByIdFail();//请求失败
                            return;
                        }
                        try {
                            Type type = new TypeToken<List<LikeRequestResultBean>>() {
                            }.getType();
                            Gson gson = new GsonBuilder().create();
                            List<LikeRequestResultBean> data = gson
                                    .fromJson(response, type);

                            if (data != null && data.size() > 0) {
                                // Only element 0 is passed on, and any further entries in the
                                // reply are dropped.
                                listener.onFindLikeCountByIdSuccess(data.get(0));//请求成功
                            } else {
                                listener.onFindLikeCountByIdSuccess(null);//接口返回Null
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "findAttitudeCountByBizIds error: " + e);
                            listener.onFindLikeCountByIdFail();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "findAttitudeCountByBizIds error: " + error);
                        listener.onFindLikeCountByIdFail();
                    }
                });

        Map<String, String> map = new HashMap<String, String>();
        if (null != token) {
            map.put("accessToken", token);
        }
        // The JSON array is built by hand, so bizId abc becomes ["abc"] and a null bizId becomes
        // ["null"].
        map.put("bizIds", "[" + "\"" + bizId + "\"" + "]");
        wtStringRequest.setParams(map);
        wtStringRequest.setAuthInfos();

        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    public static boolean like(final String bizId, final String bizType,final LikeListener listener) {

        final String[] accessToken = new String[1];
        // If this returns false, nothing is sent and no listener callback runs; like returns
        // false, so the caller knows that no request is pending.
        boolean isLogin = UserPermissionManager.getInstance().getUserPermission(
                WiseTVClientApp.getInstance().getMainActivity(),
                UserPermission.PERMISSION_PHONE_LOGIN,
                LIKE_BIND_REQUEST_CODE
        );
        if (isLogin) {
            accessToken[0] = TokenUtil.getToken().getAccess_token();

            // The like is posted only after permission is confirmed, and like reports true as soon
            // as the request is queued, before its result is known.
            sendLikeRequest(accessToken[0], bizId, bizType,listener);
            return true;
        }
        return false;

    }

    private static void sendLikeRequest(String accessToken, String bizId, String bizType,LikeListener listener) {
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST, NodeJSUrlApi.URL_ADD_LIKE_COUNT(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.d(TAG, "addAttitude, Object : " + response);
                        if (null == response) {
                            listener.onLikeFail();//请求失败
                            return;
                        }

                        try {
                            Type type = new TypeToken<LikeRquestResult>() {
                            }.getType();
                            Gson gson = new GsonBuilder().create();
                            // A body that parses to null, such as an empty string, makes
                            // data.getCode() throw a NullPointerException, which the catch turns
                            // into onLikeFail.
                            LikeRquestResult data = gson
                                    .fromJson(response, type);
                            // Code 200 triggers onLikeSuccess, then the praise-click analytics
                            // event, then the likeVideo score with toast. Code 200101 means
                            // already liked; any other code is a refusal.
                            if (data.getCode() == 200) {
                                listener.onLikeSuccess();//请求成功
                                //点赞点击统计
                                WiseTv4AnalyticsUtils.getInstance().praiseClickEvent();
                                //加分
                                ScoreController.addScoreWithToast("likeVideo",null);
                            }else if(data.getCode() == 200101){
                                listener.onLiked();//已赞过
                            }else{
                                listener.onLikeFail();
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "addAttitude error: " + e);
                            listener.onLikeFail();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "addAttitude error: " + error);
                        listener.onLikeFail();
                    }
                });

        Map<String, String> map = new HashMap<String, String>();
        // accessToken is put on every like request, unlike the count queries, because this method
        // runs only after like has confirmed phone-login permission.
        map.put("accessToken", accessToken);
        map.put("bizId", bizId);
        map.put("bizType", bizType);
        wtStringRequest.setParams(map);
        wtStringRequest.setAuthInfos();

        // The result arrives later through the listeners above, and the score and analytics calls
        // run only when the code is 200.
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);

    }

}
