package com.bellanor.iptv.authentication;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homefind.epg.bean.EPGMobileInfo;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;
import java.util.Map;

public class CheckCopRightUtil implements BindTipsFragment.OnClickBindingBtnListener {
    public static CheckCopRightUtil mCheckCopRightUtil;
    private CheckCopRightBean mCheckCopRightBean;
    private OnGetCheckCopRightLisntener mOnGetCheckCopRightLisntener;
    private OnGetPlayVideoBindStatueListener mOnGetPlayVideoBindStatueListener;

    boolean isCopyRight = false;

    public interface OnGetCheckCopRightLisntener{
        void getCheckCopRightSuccess(boolean hasRight);

        void getCheckCopRightFailed();
    }

    public interface OnGetPlayVideoBindStatueListener {
        /**
         * 获取权限成功
         */
        void getPlayVideoBindStatueSuccess();

        /**
         * 获取权限失败
         */
        void getPlayVideoBindStatueFailed();
    }

    /**
     * Created on the first call and kept in the public static field.
     */
    public static CheckCopRightUtil getInstance() {

        if (mCheckCopRightUtil == null) {
            mCheckCopRightUtil = new CheckCopRightUtil();
        }
        return mCheckCopRightUtil;
    }



    /**
     * 点播版权校验
     */
    public boolean checkVodPermission(final String vodId, final OnGetCheckCopRightLisntener onGetCheckCopRightLisntener) {
        // Replacing the listener means a response still pending for an earlier vodId reports to
        // this caller.
        this.mOnGetCheckCopRightLisntener = onGetCheckCopRightLisntener;
        String url = NodeJSUrlApi.URL_EPG_GET_CHECK_COPYRIGHT();
        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("版权保护返回", url + " ==> onResponse: " + response + " contentId==> "+ vodId);
                mCheckCopRightBean = new Gson().fromJson(response, CheckCopRightBean.class);
                // A code other than 200 returns without calling the listener, so the caller hears
                // nothing. Otherwise the listener gets the data flag, whether true or false. Parse
                // exceptions are not caught here.
                if (mCheckCopRightBean.getCode() != 200){
                    return;
                }
                mOnGetCheckCopRightLisntener.getCheckCopRightSuccess(mCheckCopRightBean.isData());
                if (mCheckCopRightBean.isData()){
                    isCopyRight = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The flag is reset so an earlier true answer does not carry over past a failed
                // request.
                isCopyRight = false;
                //如果是网络版权查询失败，都当做播放权限，正常播放,不提示无版权信息
                mOnGetCheckCopRightLisntener.getCheckCopRightSuccess(true);
            }
        });
        Map<String, String> params = new HashMap<>();
        // vodId is posted as a request parameter through setParams.
        params.put("vodId", vodId );
        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
        Log.d("版权保护==>", "checkVodPermission: "+isCopyRight);
        // The request runs asynchronously through the Volley queue, so the returned value is the
        // flag left by earlier responses at call time. This request's own result reaches the
        // caller only through the listener.
        return isCopyRight;

    }

    public void queryBindingState(OnGetPlayVideoBindStatueListener onGetPlayVideoBindStatueListener) {
        // With no network, a toast is shown, no callback fires and the previous listener stays in
        // place.
        if (!NetworkHelper.isOpenNetwork(WiseTVClientApp.getInstance())) {
            Toast.makeText(WiseTVClientApp.getInstance(), "当前网络不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        mOnGetPlayVideoBindStatueListener = onGetPlayVideoBindStatueListener;

        //获取已绑定的手机或电视
        String url = NodeJSUrlApi.URL_EPG_GET_BINDED_STB();
        WTStringRequest enabledUserByUserIdRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                W4Log.i("TTTT", "getMobileInfoByUserIdUrl response " + s);
                try {
                    EPGMobileInfo epgMobileInfos = new GsonBuilder().create().fromJson(s, EPGMobileInfo.class);

                    // Unbound means the reply failed to parse, had a code other than 1, or had no
                    // entries; in each case failure is reported.
                    if (epgMobileInfos == null || epgMobileInfos.getCode() != 1
                            || epgMobileInfos.getData().size() == 0) {
                        //已解绑
                        mOnGetPlayVideoBindStatueListener.getPlayVideoBindStatueFailed();
                        return;
                    }

                    // Only the first entry is used. It is written to preferences before success is
                    // reported, so success handlers read the new binding.
                    final EPGBindInfo epgBindInfo = epgMobileInfos.getData().get(0);
                    W4Log.i("TTTT", "getMobileInfoByUserIdUrl " + epgBindInfo.getBindId() + ",id " + epgBindInfo.getId() + ",com  " + epgBindInfo.getCompany() + ",area  " + epgBindInfo.getArea() + ",cp  " + epgBindInfo.getCp());

                    PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), EPGRequestUtil.getBindResult(epgBindInfo));
                    PreferencesUtils.setCaptureResult(WiseTVClientApp.getInstance(), epgBindInfo);

                    mOnGetPlayVideoBindStatueListener.getPlayVideoBindStatueSuccess();
                } catch (Exception e) {
                    // A parse exception is only printed, so the listener gets neither callback.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e("TTTT", "getMobileInfoByUserIdUrl error " + volleyError.getMessage());
                volleyError.printStackTrace();

                // The listener may be null when the error arrives.
                if (mOnGetPlayVideoBindStatueListener != null) {
                    mOnGetPlayVideoBindStatueListener.getPlayVideoBindStatueFailed();
                }
            }
        });

        Map<String, String> params = new HashMap<>();
        // TokenUtil.getToken() must return a token, and its access token is posted under the name
        // accessToken.
        params.put("accessToken", TokenUtil.getToken().getAccess_token());
        enabledUserByUserIdRequest.setParams(params);
        enabledUserByUserIdRequest.setAuthInfos();
        enabledUserByUserIdRequest.setRetryPolicy(EPGUtils.retryPolicy);

        WiseTVClientApp.getInstance().getRequestQueue().add(enabledUserByUserIdRequest);


    }

    /**
     * 处理扫描后的结果
     */
    public void handleScanResult() {
        // After a scan, success is reported without asking the server again, then the tips
        // fragment is popped.
        if (null != mOnGetPlayVideoBindStatueListener) {
            mOnGetPlayVideoBindStatueListener.getPlayVideoBindStatueSuccess();
        }
        WiseTVClientApp.getInstance().getMainActivity().popBindTipsFragment();
    }


    @Override
    public void OnClickBindingBtn() {
        // Same as in AuthenticationManager: opens the capture screen with request code 75.
        WiseTVClientApp.getInstance().getMainActivity().switchToCaptureScreen(75);
    }
}
