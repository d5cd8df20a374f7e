/*
 * Application subclass that starts the app. On creation it stores itself as the shared instance,
 * starts the worker frameworks and sends requests that prefetch the theme and the home page
 * channel lists. It then hands database setup, extra dex loading and the sign-page URL lookups to
 * a background task. The requests built here go through one lazily created Volley queue held in
 * this class. The VIP, payment and binding calls parse the JSON reply with Gson and report through
 * VipListener, using the stored user info and the stored screen binding (BindResult) to build
 * their query strings and form fields. It also keeps shared UI state: a single wait dialog, the
 * current HomeActivity and the sign-page URLs.
 */
package com.bellanor.iptv.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.aliyun.svideo.editor.msg.Dispatcher;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.pay.ConstantCache;
import com.bellanor.iptv.activity.pay.bean.WeixinPayBean;
import com.bellanor.iptv.app.bean.BaseResponse;
import com.bellanor.iptv.app.bean.ServiceAuth;
import com.bellanor.iptv.app.bean.ServiceRecordPayVip;
import com.bellanor.iptv.app.bean.ServiceUserType;
import com.bellanor.iptv.app.bean.ServiceVipItem;
import com.bellanor.iptv.database.BusDataBaseManager;
import com.bellanor.iptv.database.DataBaseManager;
import com.bellanor.iptv.database.EPGDataBaseManager;
import com.bellanor.iptv.database.FavDataBaseManager;
import com.bellanor.iptv.database.HisRecordDataBaseManager;
import com.bellanor.iptv.database.RadioClockDataBaseManager;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.bus.dao.FavoriteBusDBManager;
import com.bellanor.iptv.home.homefind.bus.dao.RecentBusDBManager;
import com.bellanor.iptv.home.homefind.bus.dao.TransferLineStepDBManager;
import com.bellanor.iptv.home.homefind.bus.dao.TransferRouteLineDBManager;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homefind.epg.bean.EPGMobileInfo;
import com.bellanor.iptv.home.homefind.search.db.EPGSearchTableUtils;
import com.bellanor.iptv.home.homefind.search.db.SearchTableUtils;
import com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request.HomeOnLineChannelsBean;
import com.bellanor.iptv.home.homeonline.onllinechannels.request.HomeOnLineAllChannelsDataRequset;
import com.bellanor.iptv.home.homeonline.radio.dao.RadioClockTableUtil;
import com.bellanor.iptv.home.homerecommend.HomeRecommendChannelInfoBean;
import com.bellanor.iptv.home.homeuser.favourite.database.FavoriteTableUtils;
import com.bellanor.iptv.home.homeuser.record.database.RecordTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homevip.bean.HomeVipMoudleChannelsBean;
import com.bellanor.iptv.reflectdelegate.ReflectDelegation;
import com.bellanor.iptv.splashscreen.bean.ThemeBean;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.urlCache.URLContentCacheDataBaseManager;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.urlCache.URLContentCacheTableUtil;
import com.bellanor.iptv.utils.AkSkUtils;
import com.bellanor.iptv.utils.FDLUtil;
import com.bellanor.iptv.utils.HomeOnlineChannelInfoBeanUtils;
import com.bellanor.iptv.utils.HomeRecommendChannelInfoBeanUtils;
import com.bellanor.iptv.utils.HomeVipMoudleChannelInfoBeanUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.http.CAVerify;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.smsCode.SMSCodeUtils;
import com.module.basecommon.dialog.CustomProgressDialog;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WiseTVClientApp extends MultiDexApplication {

    /**
     * Set in onCreate before any other startup step, so getInstance() returns null only until
     * onCreate has run.
     */
    private static WiseTVClientApp instance;
    private boolean locateSuccess = false;
    /**
     * Held until a caller replaces it through setMainActivity; nothing in this class clears it.
     */
    private HomeActivity mainActivity = null;

    /**
     * The sign-page, sign-detail and mall URLs start as empty strings and are replaced only when
     * the matching lookup in getSignPage reports success. They are volatile so that a value
     * written by the lookup callback is visible to readers on other threads.
     */
    private volatile String configUrlSign = "";
    private volatile String configUrlSignDetail = "";
    private volatile String configUrlMall = "";

    public String getConfigUrlSign() {
        return configUrlSign;
    }

    public void setConfigUrlSign(String configUrlSign) {
        this.configUrlSign = configUrlSign;
    }

    public String getConfigUrlMall() {
        return configUrlMall;
    }

    public void setConfigUrlMall(String configUrlMall) {
        this.configUrlMall = configUrlMall;
    }

    public String getConfigUrlSignDetail() {
        return configUrlSignDetail;
    }

    public void setConfigUrlSignDetail(String configUrlSignDetail) {
        this.configUrlSignDetail = configUrlSignDetail;
    }

    public boolean isLocateSuccess() {
        return locateSuccess;
    }

    public void setLocateSuccess(boolean locateSuccess) {
        this.locateSuccess = locateSuccess;
    }

    /**
     * Stays null until initClassDex finishes on the InitTask thread, and also stays null if
     * copying or loading the dex files fails, so callers must check it before use.
     */
    public DexClassLoader mDexClassLoader;
    /**
     * These managers are filled in by initDataBase on the background thread; if one step there
     * throws, the fields after it stay null.
     */
    private DataBaseManager dataBaseManager;
    private EPGDataBaseManager epgDataBaseManager;
    private BusDataBaseManager busDataBaseManager;
    private URLContentCacheDataBaseManager urlCacheDataBaseManager;
    private RadioClockDataBaseManager radioClockDataBaseManager;
    private FavDataBaseManager favDataBaseManager;
    private HisRecordDataBaseManager hisRecordDataBaseManager;

    public static WiseTVClientApp getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Bound to the main looper in onCreate, so runnables posted through getHandler() run on the UI
     * thread; it is null before onCreate.
     */
    private Handler mHandler;
    private NotificationManager mNotificationManager;

    /**
     * Package whose first signing certificate getSingInfo reads.
     */
    public static final String PACKAGE_NAME = "com.bellanor.iptv.activity";
    public static final String ENCODING = "UTF-8";

    /**
     * Built by parseSignature as the public-key text followed by the certificate serial number;
     * stays null if the package lookup or the certificate parsing fails.
     */
    private String appSigniture;
    private String pubKey;
    private String signNumber;
    /**
     * Created on first use by getRequestQueue() and replaced by resetRequestQueue(); every request
     * sent from this class is added to it.
     */
    private RequestQueue requestQueue;

    /**
     * Only one wait dialog is tracked; showDialog reuses it while it is showing and disMissDialog
     * hides it.
     */
    private CustomProgressDialog dialogWait = null;

    /**
     * Double-brace initialised list with a single entry; getLocates returns this same list object,
     * so a change made by one caller is seen by every other caller.
     */
    private List<String> locates = new ArrayList<String>() {{
        add("吉林省");
    }};

    public List<String> getLocates() {
        return locates;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as the base context is attached, before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mHandler = new Handler(Looper.getMainLooper());

        // Must come before the request builders below, since they reach the app through
        // getInstance().
        instance = this;
        // The helper is always created, but its init() runs only once the stored APP_PRIVACY_AGREE
        // preference is true, so on a launch before agreement it stays uninitialised.
        ConfigInitHelper.getInstance(this);
        if (PreferencesUtils.getBoolean(instance, "APP_PRIVACY_AGREE")) {
            ConfigInitHelper.getInstance(this).init();
        }

        FrameWorkManager.getInstance().startThreadFrameWork();

        AppThreadWork.getInstance().startThreadWork();

        // Reads the package signature on the main thread, so getSignature() has its value, or null
        // on failure, before any activity starts.
        appInit();

        // These requests go through getRequestQueue(), which creates a queue on the main thread
        // here. InitTask then reuses that same queue.
        splashThemeRequest();

        getRecommendIndexInApp();

        getHomeOnlineChannelsData();

        getHomeVipMoudleChannelsData();

        // Database setup, dex loading and config URL lookup run off the main thread and may still
        // be in progress when the first activity opens, so their fields can be null early on.
        new InitTask().execute(WiseTVClientApp.this);
    }

    /**
     * Prefetches the VIP-module categories by posting type=vip with the current time. The parsed
     * bean is saved only when its data list has at least one entry, so an empty or failed reply
     * keeps whatever was saved before; errors are ignored.
     */
    private void getHomeVipMoudleChannelsData() {
        HashMap<String, String> params = new HashMap<>();
        String url = NodeJSUrlApi.URL_GET_HOEMPAGE_VIP_MOUDLE_CATEGORY_INDEX();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.this, Request.Method.POST, url, response -> {
            Log.d(TAG, "onResponse: ");
            // Gson returns null for an empty body, which the checks below turn into a no-op.
            HomeVipMoudleChannelsBean homeVipMoudleChannelsBean = new Gson().fromJson(response, HomeVipMoudleChannelsBean.class);
            if (homeVipMoudleChannelsBean != null) {
                if (homeVipMoudleChannelsBean.getData() != null) {
                    if (homeVipMoudleChannelsBean.getData().size() > 0) {
                        HomeVipMoudleChannelInfoBeanUtils.saveHomeVipMoudleChannelsBean(homeVipMoudleChannelsBean);
                    }
                }
            }
        }, error -> {
        });
        // Current epoch milliseconds sent as a decimal string, so each request body differs.
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("type", "vip");
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Follows the same pattern as the VIP prefetch but sends type=rec, and saves the
     * recommended-channel bean only when its data list is non-empty.
     */
    private void getRecommendIndexInApp() {
        HashMap<String, String> params = new HashMap<>();
        String url = NodeJSUrlApi.URL_MODULE_CHANNEL();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.this, Request.Method.POST, url, response -> {
            HomeRecommendChannelInfoBean homeRecommendChannelInfoBean = new Gson().fromJson(response, HomeRecommendChannelInfoBean.class);
            if (homeRecommendChannelInfoBean != null && homeRecommendChannelInfoBean.getData() != null
                    && homeRecommendChannelInfoBean.getData().size() > 0)
                HomeRecommendChannelInfoBeanUtils.saveHomePageChannelInfoBean(homeRecommendChannelInfoBean);
        }, error -> {
        });
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("type", "rec");
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches the theme with GET. A parsed ThemeBean first sets ConfigInitHelper's gray flag and
     * is then posted through Dispatcher, so the flag is already set when the message goes out. Any
     * parse failure, including a null bean that fails on isGray(), is caught and only printed.
     */
    private void splashThemeRequest() {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.GET, NodeJSUrlApi.URL_THEME_GET(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "validSplash, Object : " + response);
                if (response == null) return;
                try {
                    Type type = new TypeToken<ThemeBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    ThemeBean messageEvent = gson.fromJson(response, type);
                    ConfigInitHelper.getInstance(getInstance()).setGray(messageEvent.isGray());
                    Dispatcher.getInstance().postMsg(messageEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "validSplash error: " + error);
            }
        });
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Delegates to HomeOnLineAllChannelsDataRequset and saves the result only when its data list
     * is non-empty; the error callback does nothing, leaving any channels saved earlier in place.
     */
    private void getHomeOnlineChannelsData() {
        HomeOnLineAllChannelsDataRequset requset = new HomeOnLineAllChannelsDataRequset();
        requset.requestHomeOnlineChannels(new HomeOnLineAllChannelsDataRequset.RequestHomeOnLineAllChannelsDataCallback() {
            @Override
            public void onHomeOnLineAllChannelsDataRequsetSuccess(HomeOnLineChannelsBean homeOnLineChannelsBean, String error) {
                if (homeOnLineChannelsBean != null) {
                    if (homeOnLineChannelsBean.getData() != null) {
                        if (homeOnLineChannelsBean.getData().size() > 0)
                            HomeOnlineChannelInfoBeanUtils.saveHomeOnlineChannelInfoBean(homeOnLineChannelsBean);
                    }
                }
            }

            @Override
            public void onHomeOnLineAllChannelsDataRequsetError() {

            }
        });
    }

    /**
     * Calls the auth endpoint with GET, building the query from the stored user name (empty when
     * no user is saved) and chargesType 1; for user abc it sends ?phone=abc&chargesType=1. The
     * listener must be non-null. It gets success(data) when isSuccess() is true, and fail() when
     * it is false or the reply cannot be parsed. A null body returns without calling either, and a
     * Volley error is only logged.
     */
    public void auth(String phone, VipListener<ServiceAuth> listener) {
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext());
        String uName = userInfo != null ? userInfo.getUserName() : "";
        String param = "?phone=" + uName + "&" + "chargesType=" + 1;
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.GET, NodeJSUrlApi.URL_AUTH() + param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "validSplash, Object : " + response);
                if (response == null) return;
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson fills
                    // BaseResponse's data as a ServiceAuth rather than a generic map.
                    Type type = new TypeToken<BaseResponse<ServiceAuth>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    BaseResponse<ServiceAuth> messageEvent = gson.fromJson(response, type);
                    if (messageEvent.isSuccess()) {
                        listener.success(messageEvent.getData());
                    } else {
                        listener.fail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.fail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "validSplash error: " + error);
            }
        });
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Queries the user's VIP type with GET ?phone=<stored user name>. On success the result is
     * cached in ConstantCache and posted on the default EventBus before the listener is called, so
     * EventBus subscribers and later cache readers see the same value the listener gets.
     */
    public void queryVipStatus(VipListener<ServiceUserType> listener) {
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext());
        String uName = userInfo != null ? userInfo.getUserName() : "";
        String param = "?phone=" + uName;
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.GET, NodeJSUrlApi.URL_USER_AUTH() + param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "validSplash, Object : " + response);
                if (response == null) return;
                try {
                    Type type = new TypeToken<BaseResponse<ServiceUserType>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    BaseResponse<ServiceUserType> messageEvent = gson.fromJson(response, type);
                    if (messageEvent.isSuccess()) {
                        ConstantCache.getInstance().setServiceUserType(messageEvent.getData());
                        EventBus.getDefault().post(messageEvent.getData());
                        listener.success(messageEvent.getData());
                    } else {
                        if (listener != null)
                            listener.fail();
                    }
                } catch (Exception e) {
                    if (listener != null)
                        listener.fail();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "validSplash error: " + error);
            }
        });
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Creates a payAli order by POST. The form always carries phone (the stored user name, or
     * empty), chargesType 1, productId, continueType and cycleType; bindBox and platform are added
     * only when a screen binding is stored. On success the listener receives the data string from
     * BaseResponse.
     */
    public void payAli(String pId, int cycleType, int continueType, VipListener<String> listener) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_PAY_ALI(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "validSplash, Object : " + response);
                if (response == null) return;
                try {
                    Type type = new TypeToken<BaseResponse<String>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    BaseResponse<String> messageEvent = gson.fromJson(response, type);
                    if (messageEvent.isSuccess()) {
                        listener.success(messageEvent.getData());
                    } else {
                        listener.fail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.fail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "validSplash error: " + error);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext());
        String uName = userInfo != null ? userInfo.getUserName() : "";
        params.put("phone", uName);
        params.put("chargesType", "" + 1);
        params.put("productId", pId);
        params.put("continueType", "" + continueType);
        params.put("cycleType", "" + cycleType);
        // bindBox is the bound user id and platform comes from getBindPlat; for example, cp "003"
        // gives platform=3.
        BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        if (bindResult != null) {
            String cp = bindResult.getCp();
            params.put("bindBox", "" + bindResult.getUserId());
            params.put("platform", "" + getBindPlat(cp));
        }

        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches the VIP payment records with GET ?phone=<stored user name>. The data list is passed
     * to the listener as it is, so it is null when the reply has no data field.
     */
    public void getPayVipList(VipListener<List<ServiceRecordPayVip>> listener) {
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext());
        String uName = userInfo != null ? userInfo.getUserName() : "";
        String param = "?phone=" + uName;
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.GET, NodeJSUrlApi.URL_PAY_VIP_RECORD() + param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "validSplash, Object : " + response);
                if (response == null) return;
                try {
                    Type type = new TypeToken<BaseResponse<List<ServiceRecordPayVip>>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    BaseResponse<List<ServiceRecordPayVip>> messageEvent = gson.fromJson(response, type);
                    if (messageEvent.isSuccess()) {
                        listener.success(messageEvent.getData());
                    } else {
                        listener.fail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.fail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "validSplash error: " + error);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * True whenever any BindResult is stored, whatever its contents; queryBindingState is the call
     * here that stores one.
     */
    public boolean isBind() {
        BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        if (bindResult != null) {
            return true;
        }
        return false;
    }

    /**
     * Maps the binding's cp code to a platform number: "004" or "4" give 1, "003" or "3" give 3,
     * and "002" or "2" give 2. Anything else, including null or "1", falls back to 1, so an
     * unknown code sends the same value as 004.
     */
    private int getBindPlat(String cp) {
        int platform = 1;
        if ("004".equals(cp) || "4".equals(cp)) {
            platform = 1;
        } else if ("003".equals(cp) || "3".equals(cp)) {
            platform = 3;
        } else if ("002".equals(cp) || "2".equals(cp)) {
            platform = 2;
        }
        return platform;
    }

    /**
     * Sends the same form as payAli, but to the payWeixin endpoint, and parses the reply's data as
     * a WeixinPayBean for the listener.
     */
    public void payWeixin(String pId, int cycleType, int continueType, VipListener<WeixinPayBean> listener) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_PAY_WEIXIN(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "validSplash, Object : " + response);
                if (response == null) return;
                try {
                    Type type = new TypeToken<BaseResponse<WeixinPayBean>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    BaseResponse<WeixinPayBean> messageEvent = gson.fromJson(response, type);
                    if (messageEvent.isSuccess()) {
                        listener.success(messageEvent.getData());
                    } else {
                        listener.fail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.fail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "validSplash error: " + error);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext());
        String uName = userInfo != null ? userInfo.getUserName() : "";
        params.put("phone", uName);
        params.put("chargesType", "" + 1);
        params.put("productId", pId);
        params.put("continueType", "" + continueType);
        params.put("cycleType", "" + cycleType);
        BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        if (bindResult != null) {
            String cp = bindResult.getCp();
            params.put("bindBox", "" + bindResult.getUserId());
            params.put("platform", "" + getBindPlat(cp));
        }
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Asks by POST, with the current access token, which set-top box this account is bound to. A
     * reply with code 1 and at least one entry stores the first entry both as the screen-switch
     * BindResult and as the capture result. After that isBind() returns true and the pay calls add
     * bindBox and platform. Any other reply, or a parse error, calls fail().
     */
    public void queryBindingState(VipListener<Boolean> listener) {
        String uUrl = NodeJSUrlApi.URL_EPG_GET_BINDED_STB();

        WTStringRequest uRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, uUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.i("TTTT", "getMobileInfoByUserIdUrl response " + response);
                        try {
                            Gson gson = new GsonBuilder().create();
                            EPGMobileInfo getMobileUserInfo = gson.fromJson(response, EPGMobileInfo.class);
                            // getData() is read after the code check, so a code-1 reply without a
                            // data list throws and reaches fail() through the catch.
                            if (getMobileUserInfo != null && getMobileUserInfo.getCode() == 1 && getMobileUserInfo.getData().size() != 0) {
                                EPGBindInfo epgBindInfo = getMobileUserInfo.getData().get(0);
                                W4Log.i("TTTT", "getMobileInfoByUserIdUrl " + epgBindInfo.getBindId() + ",id " + epgBindInfo.getId() + ",com  " + epgBindInfo.getCompany() + ",area  " + epgBindInfo.getArea() + ",cp  " + epgBindInfo.getCp());
                                PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), EPGRequestUtil.getBindResult(epgBindInfo));
                                PreferencesUtils.setCaptureResult(WiseTVClientApp.getInstance(), epgBindInfo);
                                listener.success(true);
                            } else {
                                listener.fail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.fail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e("TTTT", "getMobileInfoByUserIdUrl error " + error.getMessage());
                error.printStackTrace();
            }
        });

        HashMap<String, String> params = new HashMap<>();
        // The token is read on the caller's thread when the request is built, not when Volley
        // sends it.
        String userToken = TokenUtil.getToken().getAccess_token();
        params.put("accessToken", userToken);
        uRequest.setParams(params);
        uRequest.setAuthInfos();
        // Uses EPGUtils.retryPolicy for timeout and retry counts instead of Volley's default
        // policy.
        uRequest.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue().add(uRequest);
    }

    /**
     * Lists the VIP products with GET. The platform value is 0 when no binding is stored and
     * getBindPlat(cp) otherwise; for example, user abc bound with cp "2" gives
     * ?phone=abc&platform=2. With no stored user the query string is empty, so platform is not
     * sent either.
     */
    public void queryProductList(VipListener<List<ServiceVipItem>> listener) {
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext());
        BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        String platform = "";
        if (bindResult != null) {
            int pf = getBindPlat(bindResult.getCp());
            platform = "&platform=" + pf;
        } else {
            platform = "&platform=" + 0;
        }
        String param = "";
        if (userInfo != null) {
            String uName = userInfo != null ? userInfo.getUserName() : "";
            param = "?phone=" + uName + platform;
        }
        String url = NodeJSUrlApi.URL_PRODUCT_PACKET() + param;
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "validSplash, Object : " + response);
                if (response == null) return;
                try {
                    Type type = new TypeToken<BaseResponse<List<ServiceVipItem>>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    BaseResponse<List<ServiceVipItem>> messageEvent = gson.fromJson(response, type);
                    if (messageEvent.isSuccess()) {
                        listener.success(messageEvent.getData());
                    } else {
                        listener.fail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.fail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "validSplash error: " + error);
            }
        });
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Background startup work. getRequestQueue() keeps any queue that was created lazily before
     * this ran.
     */
    class InitTask extends AsyncTask<Context, Void, Void> {
        /**
         * Runs on an AsyncTask worker thread, and the steps run in sequence, so the getSignPage
         * lookups start only after the databases and the dex loading are done.
         */
        @Override
        protected Void doInBackground(Context... contexts) {
            Context context = contexts[0];
            getRequestQueue();

            FDLUtil.getInstance().initFDL();

            initDataBase();

            initClassDex();

            getSignPage();
            return null;
        }
    }

    /**
     * Starts three config lookups; each writes its URL into the matching volatile field only when
     * it reports success, otherwise leaving the previous value, which is initially empty.
     */
    private void getSignPage() {

        SMSCodeUtils.getInstance().getSignPageConfig((url, isOk) -> {
            if (isOk) {
                WiseTVClientApp.getInstance().setConfigUrlSign(url);
            }
        });

        SMSCodeUtils.getInstance().getSignDetailConfig((url, isOk) -> {
            if (isOk) {
                WiseTVClientApp.getInstance().setConfigUrlSignDetail(url);
            }
        });

        SMSCodeUtils.getInstance().getMailConfig((url, isOk) -> {
            if (isOk) {
                WiseTVClientApp.getInstance().setConfigUrlMall(url);
            }
        });
    }

    /**
     * Registers each table helper with its database manager. One try covers every step, so an
     * exception stops the remaining registrations and leaves the later manager fields null; the
     * exception is only printed.
     */
    private void initDataBase() {
        try {

            dataBaseManager = DataBaseManager.getInstance();
            dataBaseManager.addTable(OnlineScheduleTableUtils.getInstance());
            dataBaseManager.addTable(SearchTableUtils.getInstance());

            epgDataBaseManager = EPGDataBaseManager.getInstance();
            epgDataBaseManager.addTable(EPGSearchTableUtils.getInstance());

            busDataBaseManager = BusDataBaseManager.getInstance();
            // 最近搜索
            busDataBaseManager.addTable(RecentBusDBManager.getInstance());
            // 收藏
            busDataBaseManager.addTable(FavoriteBusDBManager.getInstance());
            // 站点
            busDataBaseManager.addTable(TransferLineStepDBManager.getInstance());
            // 线路
            busDataBaseManager.addTable(TransferRouteLineDBManager.getInstance());


            urlCacheDataBaseManager = URLContentCacheDataBaseManager.getInstance();
            urlCacheDataBaseManager.addTable(URLContentCacheTableUtil.getInstance());
            // Runs only after the cache table has been registered with its manager, and clears the
            // entries that URLContentCacheUtil treats as expired.
            URLContentCacheUtil.getInstance().clearOverTimeCache();

            radioClockDataBaseManager = RadioClockDataBaseManager.getInstance();
            radioClockDataBaseManager.addTable(RadioClockTableUtil.getInstance());

            favDataBaseManager = FavDataBaseManager.getInstance();
            favDataBaseManager.addTable(FavoriteTableUtils.getInstance());

            hisRecordDataBaseManager = HisRecordDataBaseManager.getInstance();
            hisRecordDataBaseManager.addTable(RecordTableUtils.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copies the bundled dex files from assets into the cache directory and loads them into
    // mDexClassLoader (the map SDK that the bus and geo-coding pages reach by reflection)
    private void initClassDex() {
        // Files already present in cache/dex are reused without being compared to the asset, so
        // only missing files are copied. The path joins every file with the path separator; a.dex
        // and b.dex give <cache>/dex/a.dex:<cache>/dex/b.dex. Any failure is logged and leaves
        // mDexClassLoader unchanged.
        try {

            File cacheDir = this.getCacheDir();
            File dexDir = new File(cacheDir, "dex");

            if (dexDir.exists() == false) {
                dexDir.mkdir();
            }

            String[] dexs = getAssets().list("dex");
            StringBuilder dexPath = new StringBuilder();
            for (int j = 0; j < dexs.length; j++) {
                File temp = new File(dexDir, dexs[j]);
                dexPath.append(j == 0 ? "" : File.pathSeparator).append(temp.getAbsolutePath());

                if (temp.exists() == false) {
                    W4Log.d(TAG, "write file:" + dexs[j]);
                    InputStream in = getAssets().open("dex/" + dexs[j]);
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        pipeStreams(in, out);
                    } catch (IOException e) {
                        // A partly written file is deleted, so the next start copies it again
                        // instead of loading a truncated dex; the exception is rethrown to the
                        // outer catch.
                        temp.delete();
                        throw e;
                    } finally {
                        out.close();
                        in.close();
                    }
                }
            }
            mDexClassLoader = ReflectDelegation.getDexClassLoader(this, dexPath.toString(), null, dexDir.getAbsolutePath());

        } catch (Exception ex) {
            W4Log.e(TAG, "Error:", ex);
        }
    }

    /**
     * Copies in 1 KB chunks until read() returns 0 or -1. Errors go to the caller, and neither
     * stream is closed here; the caller owns both.
     */
    public void pipeStreams(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read = 0;

        while ((read = in.read(buffer)) > 0)
            out.write(buffer, 0, read);
    }

    /**
     * Reads the first signing certificate of the package named by PACKAGE_NAME; any failure,
     * including a missing package, is printed and leaves the signature fields null.
     */
    private void getSingInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            parseSignature(packageInfo.signatures[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSignature() {
        return appSigniture;
    }

    /**
     * Parses the encoded certificate bytes as X.509 and joins the public key's toString() with the
     * decimal serial number; on a CertificateException nothing is assigned.
     */
    private void parseSignature(byte[] signature) {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            pubKey = cert.getPublicKey().toString();
            signNumber = cert.getSerialNumber().toString();
            appSigniture = pubKey + signNumber;
        } catch (CertificateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, so it is set when the class is initialised even though it is declared after the
     * methods that use it.
     */
    private static String TAG = WiseTVClientApp.class.getSimpleName();

    /**
     * Runs on the main thread during onCreate, before any request is created.
     */
    private void appInit() {
        AkSkUtils.init("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");
        getSingInfo();
    }

    /**
     * Synchronized so that the main thread's early requests and InitTask cannot each create a
     * queue. The first caller builds it with the HurlStack from CAVerify, and later callers get
     * the same object.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this, CAVerify.getInstance().getHurlStack());
        }
        return requestQueue;
    }

    /**
     * Stops the current queue and builds a new one. Requests still waiting in the stopped queue
     * are not moved across, and anyone holding the old reference keeps the stopped queue.
     */
    public void resetRequestQueue() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
            System.gc();
        }
        requestQueue = Volley.newRequestQueue(this, CAVerify.getInstance().getHurlStack());
    }


    public HomeActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(HomeActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Looks only at the single most recent task. Returns true when its top activity belongs to
     * this package, and false otherwise or when the list is empty.
     */
    public boolean isForeGround() {
        boolean isForeGround = false;
        String currentPackName = getPackageName();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks.size() > 0) {
            W4Log.i("Leon", "-------------栈顶包名-----------" + runningTasks.get(0).topActivity.getPackageName());
            W4Log.i("Leon", "-------------当前包名-----------" + currentPackName);
            if (currentPackName.equals(runningTasks.get(0).topActivity.getPackageName())) {
                isForeGround = true;
            } else {
                isForeGround = false;
            }
        }
        return isForeGround;
    }

    /**
     * With versionCode true the result is versionName, a dot and versionCode; for example, 2.1 and
     * 35 give "2.1.35". Otherwise it returns just versionName. Returns null if the package lookup
     * fails.
     */
    public String getAppVersion(boolean versionCode) {
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        String version = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            if (versionCode)
                version = pi.versionName + "." + pi.versionCode;
            else
                version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getAppVersion: " + version);
        return version;
    }

    /**
     * The context must be an Activity, since it is cast to check isFinishing(). If the tracked
     * dialog is already showing, only a non-empty message replaces its text and no second dialog
     * is created. Otherwise a new dialog replaces the field and is shown unless the activity is
     * finishing.
     */
    public void showDialog(Context context, String message) {

        if (dialogWait != null && dialogWait.isShowing()) {
            if (!TextUtils.isEmpty(message)) {
                dialogWait.setMessage(message);
            }
            return;
        }

        dialogWait = CustomProgressDialog.createDialog(context);
        dialogWait.setMessage(message);
        dialogWait.setCanceledOnTouchOutside(false);//除对话框不消失
        dialogWait.setCancelable(true);//返回键消失
        if (!((Activity) context).isFinishing()) {
            dialogWait.show();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden; the field still refers to
     * the dismissed dialog afterwards.
     */
    public void disMissDialog() {
        if (dialogWait != null && dialogWait.isShowing()) {
            dialogWait.dismiss();
        }
    }

    /**
     * Callback for the VIP, payment and binding calls: success receives the parsed data, which may
     * be null if the reply had none, and fail covers a reply that is unsuccessful or cannot be
     * parsed.
     */
    public interface VipListener<T> {
        void success(T result);

        void fail();
    }

}
