package com.cyvenor.ssp.auth;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallerel.imgo.BaseApplication;
import com.rallerel.imgo.net.ImgoHttpCallBack;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.PreferencesUtil;
import com.cyvenor.ssp.bean.config.ChannelConfig;
import com.cyvenor.ssp.bean.config.SspSdkConfig;
import com.cyvenor.ssp.net.RequestHelper;
import com.cyvenor.task.HttpRequest;

/**
 * Starts the SDK: needs the application context and the identity the host app configured
 * (DeviceUtil.configure). The SDK config last fetched (or, on a first run, one that lets the
 * channel in) is in force at once; a fresh one is requested from the server and kept for later.
 */
public class AuthHelper {

    private static final String KEY_SDK_CONFIG = "SSP_SDK_CONFIG";

    public static synchronized void init() {
        AuthManager manager = AuthManager.getInstance();
        Context context = BaseApplication.getContext();
        if (context == null) {
            manager.setInitState(1);
            return;
        }
        if (TextUtils.isEmpty(DeviceUtil.getCxid())) {
            manager.setInitState(2);
            return;
        }
        manager.setAuthInfo(new AuthManager.AuthInfo(DeviceUtil.getCxid(), ChannelConfig.getChannel(), DeviceUtil.getDeviceId()));
        if (manager.getSdkConfig() == null) {
            SspSdkConfig cached = null;
            String json = PreferencesUtil.getString(KEY_SDK_CONFIG, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    cached = new Gson().fromJson(json, SspSdkConfig.class);
                } catch (Exception e) {
                    cached = null;
                }
            }
            manager.setSdkConfig(cached != null ? cached : new SspSdkConfig());
        }
        manager.setInitState(0);
        new HttpRequest(context).setTimeout(10000).request(RequestHelper.getUrl(1), RequestHelper.createParams(),
                new ImgoHttpCallBack<SspSdkConfig>() {
                    @Override
                    public void onSuccess(SspSdkConfig config) {
                        AuthManager.getInstance().setSdkConfig(config);
                        PreferencesUtil.putString(KEY_SDK_CONFIG, new Gson().toJson(config));
                    }
                });
    }
}
