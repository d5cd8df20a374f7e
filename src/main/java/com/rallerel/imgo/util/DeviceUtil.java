/*
 * Process-wide static store of the identity and switches that SDK requests read. Values come from
 * setters and configure, and most string setters turn null into "" so getters need no null checks.
 * The device id is worked out once and cached, and content ids are also written to PreferencesUtil
 * so they outlive the process. Per-module values live in four maps keyed by module name, where an
 * unknown module reads as "" or false.
 */
package com.rallerel.imgo.util;

import android.content.Context;
import android.provider.Settings;

import com.rallerel.imgo.BaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Device and session identity the SDK requests carry: a stable device id, the user's uuid, token,
 * open id and VIP state, the signing keys the host app configures, and per-module settings
 * (space ids, play sources, last content ids, file-source switches).
 */
public final class DeviceUtil {

    /**
     * Null until getDeviceId first runs, then cached for the life of the process.
     */
    private static String deviceId;
    private static String uuid = "";
    private static String token = "";
    private static String openId = "";
    private static String channelToken = "";
    private static String cxid = "";
    private static String signKey = "";
    private static String signSecret = "";
    private static String mid = "";
    private static String rtype = "";
    private static String paySupport = "";
    private static boolean adConfig;
    private static String version = "";
    /**
     * A fresh 32-hex-char id each time the class loads, so it changes on every process start.
     */
    private static String sessionId = UUID.randomUUID().toString().replace("-", "");
    private static int vip;
    private static int vipStatus;
    private static boolean enabled = true;
    private static boolean allowRc = true;
    private static boolean recommendAllowed = true;
    private static boolean intelChannel;
    /**
     * Kept as text; both setFileSourceType overloads write here.
     */
    private static String fileSourceType = "0";
    /**
     * Keyed by module name; a missing key reads back as "".
     */
    private static final Map<String, String> spaceIds = new HashMap<String, String>();
    private static final Map<String, String> playSources = new HashMap<String, String>();
    private static final Map<String, String> contentIds = new HashMap<String, String>();
    /**
     * Keyed by module name; a missing key reads as off.
     */
    private static final Map<String, Boolean> fileSourceEnabled = new HashMap<String, Boolean>();

    private DeviceUtil() {
    }

    /** ANDROID_ID, else a random id kept in the SDK settings. */
    public static synchronized String getDeviceId() {
        // Synchronized so that concurrent first calls settle on a single id.
        if (deviceId == null) {
            Context c = BaseApplication.getContext();
            String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An ANDROID_ID that is null or empty falls back to the stored id.
            if (id == null || id.isEmpty()) {
                id = PreferencesUtil.getString("imgo_device_id", null);
                // The first run with no stored id makes a random 32-hex id and saves it, so later
                // launches reuse it.
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    // With no context set, PreferencesUtil drops this write, and the id then lasts
                    // only for this process.
                    PreferencesUtil.putString("imgo_device_id", id);
                }
            }
            deviceId = id;
        }
        return deviceId;
    }

    /** Sets the SDK identity the host app was given. */
    public static void configure(String cxidValue, String signKeyValue, String signSecretValue, String channelTokenValue) {
        // configure is the only writer of these four values, and null arguments become "".
        cxid = nn(cxidValue);
        signKey = nn(signKeyValue);
        signSecret = nn(signSecretValue);
        channelToken = nn(channelTokenValue);
    }

    private static String nn(String s) {
        // Maps null to "", which keeps every field it guards non-null.
        return s == null ? "" : s;
    }

    public static String getUuid() { return uuid; }
    public static void setUuid(String value) { uuid = nn(value); }
    public static String getToken() { return token; }
    public static void setToken(String value) { token = nn(value); }
    public static String getOpenId() { return openId; }
    public static void setOpenId(String value) { openId = nn(value); }
    public static String getChannelToken() { return channelToken; }
    public static String getCxid() { return cxid; }
    public static String getSignKey() { return signKey; }
    public static String getSignSecret() { return signSecret; }
    public static String getMid() { return mid; }
    public static void setMid(String value) { mid = nn(value); }
    public static String getRtype() { return rtype; }
    /**
     * Returns the same value as getRtype.
     */
    public static String getRType() { return rtype; }
    public static void setRtype(String value) { rtype = nn(value); }
    public static String getPaySupport() { return paySupport; }
    public static void setPaySupport(String value) { paySupport = nn(value); }
    public static boolean getAdConfig() { return adConfig; }
    public static void setAdConfig(boolean value) { adConfig = value; }
    public static String getVersion() { return version; }
    public static void setVersion(String value) { version = nn(value); }
    public static String getSessionId() { return sessionId; }
    public static int getVip() { return vip; }
    public static void setVip(int value) { vip = value; }
    public static int getVipStatus() { return vipStatus; }
    public static void setVipStatus(int value) { vipStatus = value; }
    public static boolean isEnabled() { return enabled; }
    public static void setEnabled(boolean value) { enabled = value; }
    public static boolean isAllowRc() { return allowRc; }
    public static void setAllowRc(boolean value) { allowRc = value; }
    public static boolean isRecommendAllowed() { return recommendAllowed; }
    public static void setRecommendAllowed(boolean value) { recommendAllowed = value; }
    public static boolean isIntelChannel() { return intelChannel; }
    public static void setIntelChannel(boolean value) { intelChannel = value; }

    /** Logged in when a token is held. */
    public static boolean isLoggedIn() {
        // token starts as "" and setToken maps null to "", so this never throws; any non-empty
        // token counts as logged in.
        return !token.isEmpty();
    }

    /** The network id ("nid") of this device, or def when none was assigned. */
    public static String getNid(String def) {
        String nid = PreferencesUtil.getString("imgo_nid", null);
        // A nid is only read here, under key "imgo_nid"; with no stored value or no context, def
        // is returned.
        return nid == null ? def : nid;
    }

    public static String getSpaceId(String module) {
        String id = spaceIds.get(module);
        return id == null ? "" : id;
    }

    public static void setSpaceId(String module, String id) {
        // A null id may be stored, and getSpaceId then reads it as "".
        spaceIds.put(module, id);
    }

    public static String getPlaySource(String module) {
        String s = playSources.get(module);
        return s == null ? "" : s;
    }

    public static void setPlaySource(String module, String source) {
        playSources.put(module, source);
    }

    /** Remembers the last content id shown in a module. */
    public static void putContentId(String contentId, String module) {
        // Later calls for the same module replace the earlier id; a null id is held as "".
        contentIds.put(module, nn(contentId));
    }

    /** Like putContentId, and kept across restarts. */
    public static void saveContentId(String contentId, String module) {
        putContentId(contentId, module);
        // Persisted under "imgo_content_" plus the module name, e.g. module "vod" gives key
        // "imgo_content_vod".
        PreferencesUtil.putString("imgo_content_" + module, nn(contentId));
    }

    public static String getContentId(String module) {
        String id = contentIds.get(module);
        // The in-memory value wins; the stored value is only read when this process has not set
        // one, and "" when neither exists.
        return id != null ? id : PreferencesUtil.getString("imgo_content_" + module, "");
    }

    public static void setFileSourceType(int type) {
        // For example, type 2 is held as "2".
        fileSourceType = String.valueOf(type);
    }

    public static void setFileSourceType(String type) {
        fileSourceType = nn(type);
    }

    public static String getFileSourceType() {
        return fileSourceType;
    }

    public static void setFileSourceEnabled(String module, boolean on) {
        fileSourceEnabled.put(module, on);
    }

    private static boolean fileSource(String module) {
        Boolean b = fileSourceEnabled.get(module);
        // A module never set, or one set to false, reads as off.
        return b != null && b;
    }

    /**
     * Each module reads its own key: "card", "detail", "immersion", "vod".
     */
    public static boolean isCardFileSourceEnabled() { return fileSource("card"); }
    public static boolean isDetailFileSourceEnabled() { return fileSource("detail"); }
    public static boolean isImmersionFileSourceEnabled() { return fileSource("immersion"); }
    public static boolean isVodFileSourceEnabled() { return fileSource("vod"); }
}
