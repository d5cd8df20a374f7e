/*
 * Keeps the ad SDK's runtime configuration in a singleton: default hosts, switches restored from
 * preferences, and a server config fetched from the ad host's /sdk/config endpoint. fetchSdkConfig
 * allows one request at a time. On success, applyConfigAndIpdx stores the result in the static
 * config, copies its switches into fields and preferences, and starts an IPDX request when
 * enabled; an optional follow-up then posts an encrypted device identifier. Host getters prefer an
 * AdAuthHolder override, then the config's schema and host, then built-in defaults. The blacklist
 * and whitelist checks read the same static config.
 */
package com.teltenix.platform;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.mgutil.PreferenceUtil;
import com.renvivel.mgutil.TaskExecutor;
import com.renvivel.mgutil.CryptoUtil;
import com.renvivel.mgutil.DeviceIdUtil;
import com.renvivel.mgutil.ScreenUtil2;
import com.renvivel.mgutil.HashUtil;
import com.renvivel.mgutil.NetworkUtil;
import com.renvivel.netlib.base.HttpCallback;
import com.renvivel.netlib.base.RequestParam;
import com.renvivel.netlib.request.HttpExecutor;
import com.renvivel.netlib.request.HttpRequest;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.model.AdResult;
import com.teltenix.request.AdAuthHolder;
import com.teltenix.util.AdUrlBuilder;
import com.teltenix.util.AuthKeyProvider;
import com.teltenix.net.bean.SdkConfigData;
import com.teltenix.platform.sdk.ConfigListener;
import com.teltenix.thirdparty.IpdxManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdConfigManager {
    private static volatile AdConfigManager instance;
    /**
     * Static and shared by all callers; null until the first successful fetch, and every reader
     * below falls back to defaults while it is null.
     */
    public static SdkConfigData config;
    public static String sdkTag = "";
    public static String configSource = "";
    public static String extraParam = "";
    private IpdxManager ipdxManager;
    private boolean useAdCache = false;
    private boolean autoRefresh = true;
    private boolean engineStarted;
    private boolean adsSwitch = true;
    public int ipdxMode = 1;
    public boolean preloadEnabled = false;
    public boolean debugMode = false;
    public boolean testMode = false;
    public boolean logEnabled = false;
    public boolean offlineMode = false;
    private boolean skipInit = false;
    public boolean newFeatureEnabled = true;
    public boolean imaEnabled = false;
    public boolean blackListed = false;
    /**
     * Starts at 1, but loadSwitches overwrites it with the saved value or -1, and only 1 lets
     * checkPackageAllowed pass without a whitelist.
     */
    public int packageValue = 1;
    public int retryStatus = 1;
    public List<String> hosts;
    public List<String> schemes;
    public String defaultHost ;
    public int poolSize = 4;
    public int retryCount = 3;
    public long timeoutMillis = 30000;
    private int c2sPreloadCache = -1,c2sPreloadTag = 0;
    private int requestCount = 0;
    /**
     * Set while a config request is in flight and cleared in both callbacks, so overlapping
     * fetches are dropped.
     */
    private boolean configRequesting = false;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    private AdConfigManager() {
        initDefaults();
    }

    /**
     * Seeds the host and scheme lists and the default host; the config fetch below does not change
     * these fields.
     */
    private void initDefaults() {
        this.hosts = new ArrayList<>();
        hosts.add("mobile2.ads.example");
        this.schemes = new ArrayList<>();
        schemes.add("https");
        defaultHost = "mobile.ads.example";
    }

    private void applySwitches(Context context, SdkConfigData configData) {

        // The blacklist flag is also persisted so loadSwitches can restore it on the next start.
        if (configData.lm_mid_bl == 1) {
            blackListed = true;
            PreferenceUtil.putBoolean(context, "mgmi_ssp_black", true);
        } else {
            blackListed = false;
            PreferenceUtil.putBoolean(context, "mgmi_ssp_black", false);
        }

        if (configData.is_use_ad_cache == 1) {
            useAdCache = true;
        } else {
            useAdCache = false;
        }

        // Only the preference is written here; the newFeatureEnabled field picks it up on the next
        // loadSwitches call.
        if (configData.is_new_feature == 1) {
            PreferenceUtil.putBoolean(context, "mgmi_switch_newfeature", true);
        } else {
            PreferenceUtil.putBoolean(context, "mgmi_switch_newfeature", false);
        }

        // Only 1 is kept; any other server value, for example 2 or -1, becomes 0.
        if (configData.retry_status == 1) {
            retryStatus = configData.retry_status;
        } else {
            retryStatus = 0;
        }

        // Copied unchanged; isIpdxEnabled treats only 1 as enabled.
        ipdxMode = configData.is_use_ipdx;
    }

    public boolean isNotBlacklisted() {
        return !blackListed;
    }

    /**
     * With no config or no pid blacklist every id is allowed; otherwise an id is allowed only when
     * it is absent from the list.
     */
    public boolean isPidAllowed(String id) {
        if (config != null && config.lm_pid_bl != null) {
            return !config.lm_pid_bl.contains(id);
        }
        return true;
    }

    /**
     * When the config carries a whitelist, the package must be in a non-empty list: a hit saves 1
     * and starts the engine, and a miss saves 0 and denies. Without a whitelist the stored
     * packageValue decides, and only 1 allows. Example: after loadSwitches with nothing saved,
     * packageValue is -1, so the call returns false until a whitelist arrives.
     */
    public boolean checkPackageAllowed(Context context, String pkg) {
        if (config != null && config.lm_pkg_wl != null) {
            if (config.lm_pkg_wl.size() > 0 && config.lm_pkg_wl.contains(pkg)) {
                savePackageValue(context, 1);
                startEngine();
                SourceKitLogger.d("mgadlog", "111111 true ");
                return true;
            } else {
                SourceKitLogger.d("mgadlog", "22222 true ");
                savePackageValue(context, 0);
                return false;
            }
        } else if (packageValue == 1) {
            startEngine();
            SourceKitLogger.d("mgadlog", "33333 true ");
            return true;
        } else {
            SourceKitLogger.d("mgadlog", "44444 false ");
            return false;
        }
    }

    /**
     * Writes the preference only when the value changes, so repeated checks with the same result
     * cost no disk write.
     */
    private void savePackageValue(Context context, int value) {
        if (packageValue != value) {
            packageValue = value;
            PreferenceUtil.putInt(context, "mgmi_ssp_package_value", value);
        }
    }

    /**
     * One-shot: DeviceInfo.reset runs at most once for this singleton.
     */
    private void startEngine() {
        if (!engineStarted) {
            engineStarted = true;
            DeviceInfo.reset();
        }
    }

    public boolean isIpdxEnabled() {
        return ipdxMode == 1;
    }

    public String getAdHost() {
        String proxy = AdAuthHolder.get();
        if (!TextUtils.isEmpty(proxy)) {
            return Uri.decode(proxy);
        }
        return config != null && config.host != null && !TextUtils.isEmpty(config.host) && config.schema != null && !TextUtils.isEmpty(config.schema) ? config.schema + "://" + config.host :
                       AuthKeyProvider.getHostMode() == 1 ? "https://oxnet.ads.example" : "https://xnet.ads.example";
    }

    /**
     * Same precedence as getAdHost, using live_schema and live_host; host mode 1 yields the same
     * default as getAdHost.
     */
    public String getLiveHost() {
        String proxy = AdAuthHolder.get();
        if (!TextUtils.isEmpty(proxy)) {
            return Uri.decode(proxy);
        }
        return config != null && config.live_host != null && !TextUtils.isEmpty(config.live_host) && config.live_schema != null && !TextUtils.isEmpty(config.live_schema) ? config.live_schema + "://" + config
                       .live_host : AuthKeyProvider.getHostMode() == 1 ? "https://oxnet.ads.example" : "https://adlive.ads.example";
    }

    /**
     * Falls back to the fixed URL when there is no config or cdn_dest is empty.
     */
    public static String getCrashUploadUrl() {
        return config != null && !TextUtils.isEmpty(config.cdn_dest) ? config.cdn_dest : "http://d.ads.example/d/crash";
    }

    /**
     * Returns at once while a request is pending. Offline it does nothing and leaves the guard
     * unset. A non-null requestType is tagged on the request parameters and remembered in
     * configSource.
     */
    public void fetchSdkConfig(Context context, String requestType) {
        if (configRequesting) {
            return;
        }
        AdResult emptyResult = new AdResult();
        if (requestType != null) {
            emptyResult.setRequestType(requestType);
            configSource = requestType;
        }

        // Built from getAdHost, so an override or a previously fetched host takes effect for the
        // next fetch.
        String configUrl = getAdHost() + "/sdk/config";
        if (NetworkUtil.isNetworkAvailable(context)) {
            configRequesting = true;
            // Parameters come from an empty AdResult that carries only the request type.
            Map<String, String> extra = AdUrlBuilder.buildParams(context, emptyResult, null, false);
            HttpExecutor.execute(null, new HttpRequest(configUrl).addParams(extra), new HttpCallback() {

                @Override
                public void onSuccess(Object o) {
                    // The guard is cleared before handling, so a later fetch is possible even if
                    // handling throws.
                    configRequesting = false;
                    // The cast relies on the executor delivering the response parsed as
                    // SdkConfigData.
                    handleConfig((SdkConfigData) o);
                }

                public void handleConfig(SdkConfigData config) {
                    AdConfigManager.this.applyConfigAndIpdx(config, context, null);
                    // A whitelist hit here only saves 1; unlike checkPackageAllowed, it never
                    // saves 0 and never starts the engine.
                    if (AdConfigManager.config != null && AdConfigManager.config.lm_pkg_wl != null) {
                        String pkg = context.getPackageName();
                        if (AdConfigManager.config.lm_pkg_wl.size() > 0 && AdConfigManager.config.lm_pkg_wl.contains(pkg)) {
                            AdConfigManager.this.savePackageValue(context, 1);
                        }
                    }
                    // With ins_switch set to 1, the identifier upload runs as a TaskExecutor task.
                    if (AdConfigManager.config != null && AdConfigManager.config.ins_switch == 1) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {

                                String deviceId = null;
                                // ScreenUtil2 decides whether the alternate or the primary device
                                // id is used.
                                if (ScreenUtil2.isAltIdPreferred(context)) {
                                    deviceId = DeviceIdUtil.getAltDeviceId(context);
                                } else {
                                    deviceId = DeviceIdUtil.getDeviceId(context);
                                }
                                // Skips the upload when there is no id or no target URL; config is
                                // re-read because a later fetch may have replaced it.
                                if (!TextUtils.isEmpty(deviceId) && AdConfigManager.config != null && !TextUtils.isEmpty(AdConfigManager.config.ins_info_desc)) {
                                    String value = null;
                                    try {
                                        // The plaintext is the id and the current epoch seconds
                                        // joined by a caret; an encryption failure leaves value
                                        // null, which cancels the upload.
                                        value = CryptoUtil.encrypt(deviceId + "^" + String
                                                                  .valueOf(System.currentTimeMillis() / 1000), "INS_KEY_PLACEHOLDER");
                                    } catch (Exception e) {
                                    }
                                    if (value != null) {
                                        // Failed puts are ignored, so the body is sent even if
                                        // some fields are missing.
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("info", value);
                                            jsonObject.put("muid", DeviceInfo.getMuid(context));
                                            jsonObject.put("lmac", DeviceInfo.getLmac(context));
                                            jsonObject.put("ladid", DeviceInfo.getLadid(context));
                                        } catch (Exception e) {
                                        }
                                        final String deviceIdFinal = deviceId;
                                        HttpExecutor.execute(context, new HttpRequest(AdConfigManager.config.ins_info_desc).addParam("Insinfo", jsonObject
                                                                                                            .toString(), RequestParam.Type.BODY), new HttpCallback<String>() {
                                            @Override
                                            public void onSuccess(String data) {
                                                // Success stores a hash of the device id under
                                                // mgmi_app_store_cache; failure is silent and leaves
                                                // that preference unchanged.
                                                PreferenceUtil.putString(context, "mgmi_app_store_cache", HashUtil.hash(deviceIdFinal));
                                            }

                                            @Override
                                            public void onFailure(int requestId, int statusCode, String message, Throwable error, String do_cid) {
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                }


                @Override
                public void onFailure(int requestId, int statusCode, String message, Throwable error, String do_cid) {
                    // Failure only clears the guard; config keeps whatever value it had before.
                    configRequesting = false;
                }
            });
        }
    }

    /**
     * A null config is ignored and the previous one kept. A non-null config is stored even without
     * a context, but the switches and IPDX need one.
     */
    private void applyConfigAndIpdx(SdkConfigData configData, Context context, ConfigListener listener) {
        if (configData == null) {
            return;
        } else {
            config = configData;
        }

        if (context == null) {
            return;
        }

        applySwitches(context, config);

        if (config.is_use_ipdx == 1) {
            // The IpdxManager is obtained once and reused for every later config.
            if (ipdxManager == null) {
                ipdxManager = IpdxManager.getInstance(context);
            }
            ipdxManager.saveConfig(config.ipdx_url, config.ipdx_err_url, config.ipdx_advance_time);
            ipdxManager.requestIpdx();
        }
    }


    public boolean isNewFeatureEnabled() {
        return newFeatureEnabled;
    }

    /**
     * Values outside 3 to 8 fall back to 4; for example 2 gives 4, 9 gives 4 and 6 gives 6.
     */
    public int getPoolSize() {
        if (poolSize < 3) {
            return 4;
        } else if (poolSize > 8) {
            return 4;
        } else {
            return poolSize;
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Restores persisted switches with defaults of true for IMA, false for the blacklist, true for
     * new features and -1 for the package value when nothing was saved, then logs how long the
     * reads took.
     */
    public void loadSwitches(Context context) {
        long prevTime = System.currentTimeMillis();
        imaEnabled = PreferenceUtil.getBoolean(context, "mgmi_switch_ima", true);
        blackListed = PreferenceUtil.getBoolean(context, "mgmi_ssp_black", false);
        newFeatureEnabled = PreferenceUtil.getBoolean(context, "mgmi_switch_newfeature", true);
        SourceKitLogger.d("mgadlog", "initSwitch");
        packageValue = PreferenceUtil.getInt(context, "mgmi_ssp_package_value", -1);
        long currtTime = System.currentTimeMillis();
        SourceKitLogger.d("mgmi", "time duration=" + (currtTime - prevTime));
    }

    /**
     * The first call returns the in-memory cache, initially -1, and bumps the tag; every later
     * call reads C2SPRELOAD from preferences, with -1 when it is unset.
     */
    public int getC2sPreload() {
        if (c2sPreloadTag == 0) {
            c2sPreloadTag++;
            SourceKitLogger.d("BootAdsloader", "c2sPreloadTag = 0 use cache c2sPreload =" + c2sPreloadCache);
            return c2sPreloadCache;
        } else {
            int c2sPreload = PreferenceUtil.getInt(AdGlobals.getAppContext(), "C2SPRELOAD", -1);
            SourceKitLogger.d("BootAdsloader", "c2sPreloadTag = 1 use net c2sPreload =" + c2sPreload);
            return c2sPreload;
        }
    }

    public String getPlaceholder() {
        return null;
    }

    public static void warmUp(Context context) {
    }
}
