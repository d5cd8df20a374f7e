/*
 * Sends the watch screen's server requests: looking up brief user profiles, loading report
 * reasons, submitting a report, loading the gift list and sending a gift. Each method builds a
 * POST WTStringRequest, attaches form params and auth info, and adds it to the app's Volley
 * RequestQueue. Results come back through the nested callback interfaces or, for gifts sent, as
 * toasts. The constructor snapshots the current StreamInfoBean from FirstSceneInfoManager, and
 * sendGiftRequest reads the chat room and recipient from that snapshot. So the manager must
 * already hold the stream when this object is created.
 */
package com.bellanor.iptv.home.homepaike.firstscene.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.GiftBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.ArrayUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.elasticSearchUtils.BlockEventUploadUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FSWatchMainFragmentRequest {
    private static final String TAG = "FSWatchMainFragmentRequest";
    /**
     * Read once in the constructor. If the manager later swaps in another bean, this instance does
     * not see it.
     */
    private StreamInfoBean mStreamInfoBean;

    public FSWatchMainFragmentRequest(){
        mStreamInfoBean = FirstSceneInfoManager.getInstance().getStreamInfoBean();
    }

    public interface RequestMemberInfo {
        void callback(UserInfo tempUserInfo);
    }

    /**
     * 查询指定直播间的相关用户用户信息
     */
    public void requestUserInfo(final List<String> userIds, RequestMemberInfo requestMemberInfo) {
        // A null or empty list returns at once, with no request and no callback.
        if (null == userIds || 0 == userIds.size()) {
            W4Log.d(TAG, "no user...");
            return;
        }
        // The ids are copied into an array because they are used twice: serialized as the userIds
        // param and checked again against each returned entry.
        final String[] userIdList = new String[userIds.size()];
        for (int index = 0; index < userIds.size(); ++index) {
            userIdList[index] = userIds.get(index);
        }
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_QUERY_SIMPLE_USER(), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                W4Log.d(TAG, "querySimpleUserByIds, Object : " + response);
                if (null == response) {
                    return;
                }
                // Parsing and the callback run on BlockEventUploadUtil.handler's thread rather
                // than on Volley's delivery thread. Callers that touch views must switch threads
                // themselves.
                BlockEventUploadUtil.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                final JSONArray jsonArray = jsonObject.getJSONArray("simpleUsers");
                                // The callback fires once per returned user, each time with a
                                // fresh UserInfo.
                                for (int index = 0; index < jsonArray.length(); ++index) {
                                    JSONObject eachJsonObject = jsonArray.getJSONObject(index);
                                    UserInfo tempUserInfo = new UserInfo();
                                    //遍历请求的简略用户信息的id，确认是否有误
                                    boolean correctReturn = false;
                                    // The check is a text containment test on the string built
                                    // from the requested ids, not an equality test per element.
                                    if (ArrayUtils.getJSONString(userIdList).contains(eachJsonObject.getString("userId"))) {
                                        correctReturn = true;
                                    }
                                    // This return leaves run() entirely: an unmatched entry drops
                                    // itself and every later entry, while earlier users have
                                    // already been delivered.
                                    if (!correctReturn) {
                                        return;
                                    }
                                    tempUserInfo.setId(eachJsonObject.getString("userId"));
                                    // thumbnailUrl and nick are optional, and absent fields leave
                                    // the new UserInfo's defaults in place.
                                    if (eachJsonObject.has("thumbnailUrl")) {
                                        tempUserInfo.setThumbnailUrl(eachJsonObject.getString("thumbnailUrl"));
                                    }
                                    if (eachJsonObject.has("nick")) {
                                        tempUserInfo.setNick(eachJsonObject.getString("nick"));

                                    }
                                    requestMemberInfo.callback(tempUserInfo);
                                }
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "querySimpleUserByIds exception: " + e);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "querySimpleUserByIds error: " + error);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("userIds", ArrayUtils.getJSONString(userIdList));
        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    public interface RequestReport {
        void callback(String[] reportArray, String[] reportTypeCodes);
    }

    /**
     * 请求举报
     */
    public void requestTipOff(RequestReport requestReport) {
        // No form params are sent, only auth info.
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST, NodeJSUrlApi.URL_GET_REPORT_TYPES(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        W4Log.d(TAG, "getReportTypes, result : " + response);
                        if (null == response) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resultCode = jsonObject.getInt("code");
                            if (resultCode == 200) {
                                W4Log.d(TAG, "getReportTypes success.");
                                JSONArray reportTypeJsonArray = jsonObject.getJSONArray("reportTypes");
                                int lengthOfArray = reportTypeJsonArray.length();
                                // An empty reportTypes array ends without any callback. A failed
                                // code, an exception or a network error instead calls back with
                                // two nulls, so callers must handle both cases.
                                if (lengthOfArray > 0) {
                                    String[] reportNames = new String[lengthOfArray];    //举报原因的列表
                                    String[] reportTypeCodes = new String[lengthOfArray];
                                    // The two arrays are parallel: reportNames[i] is the label for
                                    // reportTypeCodes[i].
                                    for (int index = 0; index < lengthOfArray; ++index) {
                                        JSONObject jsonObject1 = reportTypeJsonArray.getJSONObject(index);
                                        reportNames[index] = jsonObject1.getString("reportName");
                                        reportTypeCodes[index] = jsonObject1.getString("reportType");
                                    }
                                    requestReport.callback(reportNames, reportTypeCodes);
                                }
                            } else {
                                W4Log.e(TAG, "getReportTypes fail.");
                                requestReport.callback(null, null);
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "exception: " + e);
                            requestReport.callback(null, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        W4Log.i(TAG, "getReportTypes error:" + arg0.getMessage());
                        requestReport.callback(null, null);
                    }
                });

        request.setAuthInfos();

        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 提交举报
     *
     * @param reportUserId   被举报人
     * @param reportTypeCode 举报原因
     */
    public void addReport(final String contentId, final String reportUserId, final String reportTypeCode, final String reportDetail) {
        // Fire-and-forget: the outcome is only logged, and the caller gets no success or failure
        // signal.
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST, NodeJSUrlApi.URL_ADD_REPORT(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.d(TAG, "addReport, result : " + response);
                        if (null == response) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resultCode = jsonObject.getInt("code");
                            if (resultCode == 200) {
                                W4Log.d(TAG, "addReport success.");
                            } else {
                                W4Log.d(TAG, "addReport fail.");
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "exception: " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        W4Log.e(TAG, "addReport error:" + arg0.getMessage());
                    }
                });

        // Arguments go into the map as given, and there is no check for null or empty values.
        HashMap<String, String> map = new HashMap<>();
        map.put("reportUserId", reportUserId);
        map.put("reportType", reportTypeCode);
        map.put("reportDetail", reportDetail);
        map.put("contentId", contentId);
        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    public interface RequestGift {
        void callback(List<GiftBean> list);
    }

    /**
     * 请求礼物列表
     */
    public void requestGift(final RequestGift requestGift) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.getGiftListUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    W4Log.e("queryGiftList", "onResponse:" + response);
                    // Only code "200" delivers a list. Other codes, JSON errors and network errors
                    // all leave requestGift uncalled.
                    if (json.getString("code").equals("200")) {
                        JSONArray array = json.getJSONArray("gifts");
                        Gson gson = new GsonBuilder().create();
                        // A TypeToken is needed so Gson keeps the generic List<GiftBean> type;
                        // without it, elements would not come back as GiftBean.
                        Type listType = new TypeToken<List<GiftBean>>() {
                        }.getType();
                        // Gson fills GiftBean by field name. A malformed array throws
                        // JsonSyntaxException, which is not a JSONException and so escapes the
                        // catch below.
                        List<GiftBean> list = (List<GiftBean>) gson.fromJson(array.toString(), listType);
                        requestGift.callback(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "queryGiftList error: " + error);
            }
        });
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);

    }

    /**
     * 赠送礼物
     */
    public void sendGiftRequest(final GiftBean giftBean) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.getGiftBestowalUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "sendGiftRequest:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Code 200 is silent, and 100 shows the server's own message. Code 300101
                    // shows the score_enough string, while any other code, parse failure or
                    // network error shows send_gift_failed.
                    if (json.getString("code").equals("200")) {

                    } else if (json.getString("code").equals("100")) {
                        ToastUtil.showMsg(json.getString("message"));
                    } else if (json.getString("code").equals("300101")) {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.score_enough));
                    } else {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.send_gift_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.send_gift_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "queryGiftList error: " + error);
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.send_gift_failed));
            }
        });
        // The token, the stored user info, mStreamInfoBean and its user must all be non-null.
        // Otherwise a NullPointerException reaches the caller before the request is queued.
        HashMap<String, String> map = new HashMap<>();
        map.put("accessToken", TokenUtil.getToken().getAccess_token());
        map.put("fromUserName", PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext()).getNick());
        map.put("giftId", giftBean.getId());
        map.put("chatRoomId", mStreamInfoBean.getChatRoomId());
        map.put("giftTo", mStreamInfoBean.getUser().getId());
        map.put("giftToName", mStreamInfoBean.getUser().getNick());
        map.put("sendNumber", "1");//送的份数，目前都是1
        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }
}
