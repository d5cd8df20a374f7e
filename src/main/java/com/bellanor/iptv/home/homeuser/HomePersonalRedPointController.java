/*
 * Decides whether the personal tab of the home page shows red dots, one for new coupons and one
 * for feedback. A single shared instance keeps a list of observers. requestHomePersonalRedPoint
 * sends two independent Volley POST requests, and each success handler calls notifyUpdate with the
 * matching RedPointType. Nothing reaches observers when a request fails, when the reply cannot be
 * parsed, or when the check finds nothing new, so observers only hear about dots to show and never
 * about dots to clear. The coupon timestamp from the last reply with code 200 is kept so callers
 * can read it later.
 */
package com.bellanor.iptv.home.homeuser;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页-个人 显示红点的管理类
 */
public class HomePersonalRedPointController {
    private static String TAG = HomePersonalRedPointController.class.getSimpleName();

    /**
     * Created lazily by getInstance. The synchronized method keeps two threads from building
     * separate instances.
     */
    private static HomePersonalRedPointController instance;

    /**
     * Observers are held until unregister is called, so one that never unregisters stays reachable
     * from this singleton. Duplicates are allowed: registering the same observer twice notifies it
     * twice per update, and one unregister removes only one copy. notifyUpdate iterates the list
     * from the Volley response callbacks, so changes must come from that same thread to avoid a
     * ConcurrentModificationException.
     */
    private ArrayList<HomePersonalRedPointObserver> observerList;

    /**
     * Holds the timeStamp of the most recent reply with code 200, even an empty one. It stays
     * empty until such a reply arrives.
     */
    private String couponRedPointTimestamp = "";

    private HomePersonalRedPointController(){
        observerList = new ArrayList<>();
    }

    public static synchronized HomePersonalRedPointController getInstance(){
        if (instance == null){
            instance = new HomePersonalRedPointController();
        }
        return instance;
    }

    public enum RedPointType{
        /*意见反馈*/
        FEED_BACK,
        /*新会员卡券*/
        VIDEO_COUPON
    }

    public interface HomePersonalRedPointObserver{
        void redPointUpdate(RedPointType type);
    }

    /**
     * Both requests are in flight at once and finish in any order, so observers may get
     * VIDEO_COUPON and FEED_BACK in either order, only one of them, or neither.
     */
    public void requestHomePersonalRedPoint(){
        W4Log.d(TAG, "requestHomePersonalRedPoint");
        requestCouponRedPoint();
        requestFeedbackRedPoint();
    }

    public void register(HomePersonalRedPointObserver observer){
        // Null is ignored here and in unregister.
        if (observer != null) {
            observerList.add(observer);
        }
    }

    public void unregister(HomePersonalRedPointObserver observer){
        if (observer != null) {
            observerList.remove(observer);
        }
    }

    private void notifyUpdate(RedPointType type){
        for(HomePersonalRedPointObserver observer : observerList){
            observer.redPointUpdate(type);
        }
    }

    /**
     * The request is skipped silently without a phone login, or without saved screen-switch
     * binding info, because area and cp come from that binding.
     */
    private void requestCouponRedPoint() {
        //判断手机号是否登录
        boolean hasPermission = UserPermissionManager.getInstance().
                isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN);

        if (!hasPermission) {
            return;
        }

        final BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        if (null == bindResult) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("accessToken", TokenUtil.getToken().getAccess_token());
        map.put("area", bindResult.getArea());
        map.put("cp", bindResult.getCp());


        WTStringRequest request = new WTStringRequest(WiseTVClientApp
                .getInstance().getApplicationContext(), Request.Method.POST, "http://203.0.113.10:9681/v5/coupon/redPoint",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                String timeStamp = jsonObject.getString("timeStamp");
                                // Stored before the empty check, so an empty timestamp from the
                                // server also replaces the saved value.
                                couponRedPointTimestamp = timeStamp;
                                if ("".equals(timeStamp)) {
                                    return;
                                }

                                UserInfo userInfo = null;
                                String cachedCouponTimeStamp = null;
                                userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext());
                                //已登录
                                if (userInfo != null && (!StringUtils.isEmpty(userInfo.getId()))) {
                                    // The cached value is looked up by user id, so each account
                                    // keeps its own last-seen coupon time.
                                    cachedCouponTimeStamp = PreferencesUtils.getCouponRedPointTimestamp(WiseTVClientApp.getInstance().getApplicationContext(), userInfo.getId());
                                    //无缓存（第一次）
                                    if ("".equals(cachedCouponTimeStamp)) {
                                        notifyUpdate(RedPointType.VIDEO_COUPON);
                                    } else {
                                        //有缓存且有新券
                                      if(!StringUtils.isEmpty(cachedCouponTimeStamp)) {
                                          // Both strings are read with the pattern yyyy-MM-dd
                                          // HH:mm:ss. The dot shows only when TimeUtil reports the
                                          // cached time as before the server time, meaning a
                                          // coupon arrived after this user's stored time.
                                          if(TimeUtil.isATimeBeforeBtime(cachedCouponTimeStamp, timeStamp, "yyyy-MM-dd HH:mm:ss")) {
                                              notifyUpdate(RedPointType.VIDEO_COUPON);
                                          }
                                      }
                                    }
                                }
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            W4Log.d(TAG, "parse coupon red point error: " + e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.d(TAG, "coupon red point response error");
                    }
                }
        );


        // Params must be attached before the request is queued, because the queue can dispatch it
        // at once.
        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private void requestFeedbackRedPoint() {

        String udid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance().getApplicationContext());

        Map<String, String> params = new HashMap<>();
        // The ternary puts "" in place of any udid that StringUtils treats as empty.
        params.put("deviceId", StringUtils.isEmpty(udid)? "" : udid);

        WTStringRequest request = new WTStringRequest(WiseTVClientApp
                .getInstance().getApplicationContext(), Request.Method.POST, "",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The dot is reported only when code is 200 and isRead is true.
                            // getBoolean throws when isRead is missing, which lands in the catch
                            // and shows nothing.
                            if (jsonObject.getInt("code") == 200 && jsonObject.getBoolean("isRead")) {
                               notifyUpdate(RedPointType.FEED_BACK);
                            }
                        } catch (Exception e) {
                            W4Log.d(TAG, "parse feedback red point error: " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.d(TAG, "feedback red point response error");
                    }
                }
        );

        request.setParams(params);
        request.setAuthInfos();
        // Unlike the coupon request, this one uses the shared EPGUtils retry policy.
        request.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * This may be read before the asynchronous coupon request completes, and it is empty until a
     * coupon reply with code 200 has arrived.
     */
    public String getCouponRedPointTimestamp(){
        return couponRedPointTimestamp;
    }

}
