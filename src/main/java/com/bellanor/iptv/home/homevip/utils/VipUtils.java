/*
 * Sends VIP status and VIP order requests to the server and refreshes the action bar's VIP status.
 * getVipState and getVipOrder each build a POST request with form parameters and auth info, add it
 * to the app's shared request queue, and report through a VipUtilCallback after Gson parses the
 * response. refreshVipStatus hands the query to the application object and turns its result into
 * the code passed to HomeActionBarManager. The single instance holds no request state of its own.
 */
package com.bellanor.iptv.home.homevip.utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.app.bean.ServiceUserType;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homevip.bean.VipOrderBean;
import com.bellanor.iptv.home.homevip.bean.VipStatusBean;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

public class VipUtils {
    /**
     * volatile makes the fully built instance visible to other threads once the double-checked
     * lock below publishes it.
     */
    private static volatile VipUtils instance;

    /**
     * Creates one shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static VipUtils getInstance() {
        if (instance == null) {
            synchronized (VipUtils.class) {
                if (instance == null) {
                    instance = new VipUtils();
                }
            }
        }
        return instance;
    }

    /**
     * A null listener is allowed; the request is still sent, but nobody is told the outcome.
     */
    public void getVipState(String stbId, final VipUtilCallback<VipStatusBean> listener) {
        WTStringRequest vipStatusRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_VIP_STATUS(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The try also wraps onResultSuccess, so an exception thrown by the
                        // listener is caught and followed by onResultFailed.
                        try {
                            final VipStatusBean vipStatusBean = new Gson().fromJson(response, VipStatusBean.class);
                            if (listener != null) {
                                listener.onResultSuccess(vipStatusBean);
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onResultFailed();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onResultFailed();
                }
            }
        }, false);
        // cp comes from the stored screen-switch binding; if no binding is saved, cp is sent as an
        // empty string rather than left out.
        BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        HashMap<String, String> params = new HashMap<>();
        params.put("stbId", stbId);
        params.put("cp", bindResult == null ? "" : bindResult.getCp());
        vipStatusRequest.setParams(params);
        vipStatusRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(vipStatusRequest);
    }

    /**
     * Maps the vip type from queryVipStatus to an action bar code: 0 gives 1, 1 gives 2 and 2
     * gives 20. Any other type leaves the action bar unchanged, and a failed query sets 3.
     */
    public void refreshVipStatus() {
        WiseTVClientApp.getInstance().queryVipStatus(new WiseTVClientApp.VipListener<ServiceUserType>() {
            @Override
            public void success(ServiceUserType vipResult) {
                // 更新会员信息
                switch (vipResult.getVipType()) {
                    case 0:
                        HomeActionBarManager.getInstance().updateVipStatus(1);
                        break;
                    case 1:
                        HomeActionBarManager.getInstance().updateVipStatus(2);
                        break;
                    case 2:
                        HomeActionBarManager.getInstance().updateVipStatus(20);
                        break;
                }
            }

            @Override
            public void fail() {
                HomeActionBarManager.getInstance().updateVipStatus(3);
            }
        });
    }


    /**
     * Follows the same flow as getVipState, but the only parameters are userId and productId and
     * it does not look up the screen binding.
     */
    public void getVipOrder(String userId, String productId, final VipUtilCallback<VipOrderBean> listener) {
        WTStringRequest vipOrderRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_VIP_ORDER(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final VipOrderBean vipOrderBean = new Gson().fromJson(response, VipOrderBean.class);
                            if (listener != null) {
                                listener.onResultSuccess(vipOrderBean);
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onResultFailed();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onResultFailed();
                }
            }
        }, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("productId", productId);
        vipOrderRequest.setParams(params);
        vipOrderRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(vipOrderRequest);
    }

    /**
     * Callers receive onResultSuccess with the parsed bean, or onResultFailed on a network error
     * or a parse exception. Both can fire for one request when the success handler throws.
     */
    public interface VipUtilCallback<T> {
        void onResultSuccess(T result);

        void onResultFailed();
    }
}
