/*
 * Stores app settings, the signed-in user's profile and small cached values in Android
 * SharedPreferences through static helpers, so callers never handle editors themselves. Most
 * helpers open the main file named by PREFERENCE_NAME. Profile, VIP, extra-menu, platform-binding
 * and both screen-bind groups live in a separate user file, and a few features each open their own
 * file named by a constant. Readers fall back to fixed defaults, or build beans field by field and
 * return null when required keys are absent or reading throws. The send-message limiter links
 * saveSendMsg, needToastSendMsg and initSendState through shared keys and the static yyyyMMdd
 * formatter.
 */
package com.bellanor.iptv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.ExtraMenu.bean.IconUrl;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.cyan.bean.AccessTokenResp;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeSettingBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SharedPreferences工具类
 */
public class PreferencesUtils {

    /**
     * Name of the main preferences file. Every method that passes PREFERENCE_NAME reads it at call
     * time, so the generic put/get helpers and the typed helpers that use it all share one key
     * space.
     */
    public static String PREFERENCE_NAME = "com.wisetv.iptv";

    // 首次进入应用用到的字段
    public static String PREFERENCE_KEY_FIRSTLAUNCH = "key_first_launch";

    // 新用户引导相关字段
    public static String PREFERENCE_KEY_USER_GUIDE_CLICK = "key_user_guide_click";
    public static String PREFERENCE_KEY_USER_GUIDE_LEFT_DRAG = "key_user_guide_left_drag";
    public static String PREFERENCE_KEY_USER_GUIDE_DOWN_DRAG = "key_user_guide_down_drag";

    // 判断3G网络API接口是否能用
    public static String PREFERENCE_KEY_IS_MOBILENET_AVAILABLE = "isAvailable";

    /**
     * Key for the public key, stored as Base64 text because SharedPreferences has no byte-array
     * type.
     */
    private static final String PUBLIC_KEY = "PUBLIC_KEY";
    private static final String KEY_VOD_PAGE_STYLE = "KEY_VOD_PAGE_STYLE";

    private static final String RADIO_CLOCK_ALARM_EVENT_FTT_LAUNCH = "RADIO_CLOCK_ALARM_EVENT_FTT_LAUNCH";
    private static final String RADIO_CLOCK_PROMPT_SHOWN = "RADIO_CLOCK_PROMPT_SHOWN";
    /**
     * Key read by getDeviceUUID and written by saveDeviceUUID in the main file. The reader returns
     * "" until a value is saved.
     */
    private static final String RANDOM_DEVICE_UUID = "RANDOM_DEVICE_UUID";

    /**
     * The user keys from here through the VIP and screen-bind keys live in the
     * "com.bellanor.iptv.activity" file, not in PREFERENCE_NAME. They are cleared together by
     * saveUserInfo(null).
     */
    public static final String KEY_USER_INFO_USERNAME = "KEY_USER_INFO_USERNAME";
    /**
     * getUserInfo reads this key, and saveUserInfo and clearUserInfo remove it. No method in this
     * class writes it.
     */
    public static final String KEY_USER_INFO_PASSWORD = "KEY_USER_INFO_PASSWORD";
    public static final String KEY_USER_INFO_NICKNAME = "KEY_USER_INFO_NICKNAME";
    public static final String KEY_USER_INFO_GENDER = "KEY_USER_INFO_GENDER";
    public static final String KEY_USER_INFO_SIGN = "KEY_USER_INFO_SIGN";
    public static final String KEY_USER_LOGIN_STATE = "KEY_USER_LOGIN_STATE";
    public static final String KEY_USER_INFO_SMALL_ICON = "KEY_USER_INFO_SMALL_ICON";
    public static final String KEY_USER_INFO_BIG_ICON = "KEY_USER_INFO_BIG_ICON";
    public static final String KEY_USER_LOGIN_USERID = "KEY_USER_LOGIN_USERID";

    /**
     * The three platform-binding flags are written together by savePlatformBind. Each reader
     * returns false when its flag is missing.
     */
    public static final String KEY_USER_PLATFORM_BIND_SINA = "KEY_USER_PLATFORM_BIND_SINA";
    public static final String KEY_USER_PLATFORM_BIND_QQ = "KEY_USER_PLATFORM_BIND_QQ";
    public static final String KEY_USER_PLATFORM_BIND_WECHAT = "KEY_USER_PLATFORM_BIND_WECHAT";

    /**
     * Holds the extra-menu entry count. The four keys below are prefixes with the entry index
     * appended, so the URL of entry 2 is stored under KEY_USER_LOGIN_EXTRA_MENU_URL2.
     */
    public static final String KEY_USER_LOGIN_EXTRA_MENU_NUM = "KEY_USER_LOGIN_EXTRA_MENU_NUM";
    public static final String KEY_USER_LOGIN_EXTRA_MENU_ITEM_NAME = "KEY_USER_LOGIN_EXTRA_MENU_ITEM_NAME";
    public static final String KEY_USER_LOGIN_EXTRA_MENU_IMAGE_URL = "KEY_USER_LOGIN_EXTRA_MENU_IMAGE_URL";
    public static final String KEY_USER_LOGIN_EXTRA_MENU_URL = "KEY_USER_LOGIN_EXTRA_MENU_URL";
    public static final String KEY_USER_LOGIN_EXTRA_MENU_ORDER = "KEY_USER_LOGIN_EXTRA_MENU_ORDER";

    /**
     * VIP state and expiry are read back with defaults 0 and "". saveUserInfo(null) clears them
     * but clearUserInfo does not.
     */
    public static final String KEY_USER_VIP_STATE = "KEY_USER_VIP_STATE";
    public static final String KEY_USER_VIP_EXPIRE_TIME = "KEY_USER_VIP_EXPIRE_TIME";

    /**
     * CDN strategy key in the main file. getCurrentCdnType returns "cdn-type-default" when it is
     * unset.
     */
    private static final String CURRENT_CDN_TYPE = "current-cdn-type";
    /**
     * Passed as the name to Utility.addObject and Utility.findObject rather than to a
     * SharedPreferences file opened here.
     */
    public static final String KEY_CYAN_USER_INFO = "KEY_CYAN_USER_INFO";
    /**
     * Flag read by getVideoPlayerOninfoTimer, which returns true when the flag is unset.
     */
    private static final String VOIDE_PLAYER_ONINFO_TIMER = "VOIDE_PLAYER_ONINFO_TIMER";

    /**
     * Shake style and music flags. getShakeSetting reads both with default true.
     */
    private static final String SHAKE_SETTING_STYLE = "SHAKE_SETTING_STYLE";//摇一摇设置中的样式
    private static final String SHAKE_SETTING_MUSIC = "SHAKE_SETTING_MUSIC";//摇一摇设置中的音乐

    /**
     * Written by setScreenSwitchInfo from a BindResult and read by getScreenSwitchInfo, which
     * needs only the id key to be non-empty.
     */
    public static final String KEY_SCREEN_BIND_ID = "KEY_SCREEN_BIND_ID";
    public static final String KEY_SCREEN_BIND_BINDID = "KEY_SCREEN_BIND_BINDID";
    public static final String KEY_SCREEN_BIND_COMPANY = "KEY_SCREEN_BIND_COMPANY";
    public static final String KEY_SCREEN_BIND_AREA = "KEY_SCREEN_BIND_AREA";
    public static final String KEY_SCREEN_BIND_CP = "KEY_SCREEN_BIND_CP";

    /**
     * Written by setCaptureResult from an EPGBindInfo and read by getCaptureResult, which needs
     * both the id and bindid keys to be non-empty.
     */
    public static final String KEY_SCREEN_SWITCH_ID = "KEY_SCREEN_SWITCH_ID";
    public static final String KEY_SCREEN_SWITCH_BINDID = "KEY_SCREEN_SWITCH_BINDID";
    public static final String KEY_SCREEN_SWITCH_COMPANY = "KEY_SCREEN_SWITCH_COMPANY";
    public static final String KEY_SCREEN_SWITCH_AREA = "KEY_SCREEN_SWITCH_AREA";
    public static final String KEY_SCREEN_SWITCH_CP = "KEY_SCREEN_SWITCH_CP";
    public static final String KEY_SCREEN_SWITCH_EXPIRE = "KEY_SCREEN_SWITCH_EXPIRE";

    /**
     * Shared formatter for needResetData and setAllToast. An eight-digit yyyyMMdd value parsed as
     * an int orders days correctly because the year, month and day fields run from most to least
     * significant.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);//定义时间日期格式化对象

    /**
     * Splash keys live in the main file, and every splash getter takes its default from the
     * caller.
     */
    public static String KEY_SPLASH_URL = "key_splash_url";                        // 闪屏界面点击中间图片跳转URL
    public static String KEY_SPLASH_END_TIME = "key_splash_end_time";    // 闪屏界面过期时间
    private static final String KEY_SPLASH_TIME_STAMP = "KEY_SPLASH_TIME_STAMP";    // 闪屏界面图片的时间戳
    private static final String KEY_SPLASH_DURATION = "KEY_SPLASH_DURATION";    // 闪屏界面图片持续时间


    /**
     * Key for the score database info string. getScoreDBInfo returns the caller's default when it
     * is unset.
     */
    public static String KEY_SCORE_DB_INFO = "key_score_db_info";

    // 优惠券红点存储
    public static String KEY_COUPON_RED_POINT_TIMESTAMP = "key_coupon_red_point_timestamp";

    /**
     * Remembered login phone and password sit in the main file, so saveUserInfo(null) and
     * clearUserInfo, which only touch the user file, leave them in place.
     */
    public static String KEY_USER_LOGIN_INFO_PHONE_NUMBER = "key_user_login_info_phone_number";    // 用户登录的号码

    public static String KEY_USER_LOGIN_INFO_PASSWORD = "key_user_login_info_password";                 // 用户登录密码

    public static String KEY_CHAT_ROOM_ACCOUNT = "KEY_CHAT_ROOM_ACCOUNT";                                    // 和聊天室建立链接的账号

    /**
     * Both saveAppVersionCode and saveLastAppVersionCode write this one key, so the two getters
     * always return the same value.
     */
    private static final String APP_VERSION_CODE = "APP_VERSION_CODE";    // 版本号

    public static final String APP_PRIVACY_AGREE = "APP_PRIVACY_AGREE";    // 本地是否同意《隐私政策》

    /**
     * Once-per-day toast flag. setAllToast sets it and resetSendTime clears it.
     */
    public static final String APP_SEND_MSG_TOAST = "APP_SEND_MSG_TOAST";   // 本地当日是否已弹出发送消息的toast
    /**
     * Holds the yyyyMMdd day on which the flag was set, or "" after a reset.
     */
    public static final String APP_SEND_MSG_TOAST_TIME = "APP_SEND_MSG_TOAST_TIME";   // 本地弹出toast用户发送消息的时间

    /**
     * Comma-separated list of send times in epoch milliseconds, appended by saveSendMsg.
     */
    public static final String APP_SEND_MSG_TIME = "APP_SEND_MSG_TIME";   // 用户发送评论的时间

    /**
     * The first constant names a separate preferences file, and the next three are keys inside
     * that file.
     */
    private static final String RECOMMEND_MAIN_FRAGMENT_CACHE = "RECOMMEND_MAIN_FRAGMENT_CACHE";
    private static final String RECOMMEND_MAIN_FRAGMENT_HOME_REC = "RECOMMEND_MAIN_FRAGMENT_HOME_REC";
    private static final String RECOMMEND_MAIN_FRAGMENT_FUNCTION_BTN_IMG = "RECOMMEND_MAIN_FRAGMENT_FUNCTION_BTN_IMG";
    private static final String RECOMMEND_MAIN_FRAGMENT_HEADER_POSTER = "RECOMMEND_MAIN_FRAGMENT_HEADER_POSTER";

    /**
     * The first constant names the file and the second names the key used by saveActivityId and
     * getActivityId.
     */
    private static final String RECOMMEND_MAIN_ACTIVITY_ID_NAME = "RECOMMEND_MAIN_ID_NAME";
    private static final String RECOMMEND_MAIN_ACTIVITY_ID = "RECOMMEND_MAIN_ID";

    /**
     * The first constant names the file and the second names the key for saveIsVIPForUser and
     * getIsVIPForUser.
     */
    private static final String HOMEACTIVITY_ISVIP_FOR_UERR = "HOMEACTIVITY_ISVIP_FOR_USER";
    private static final String HOMEACTIVITY_ISVIP = "HOMEACTIVITY_ISVIP";

    /**
     * getRadioGuideIsShown returns false until saveRadioGuideIsShown stores a value.
     */
    private static final String RADIO_GUIDE_V2_IS_SHOWN = "RADIO_GUIDE_V2_IS_SHOWN";//是否显示版本2.0的广播引导页

    /**
     * Each pair below is a file name followed by the one key stored in that file.
     */
    private static final String CARDBAO_CALLBACK_NAME = "CARDBAO_CALLBACK_NAME";
    private static final String CARDBAO_CALLBACK = "CARDBAO_CALLBACK";
    private static final String CARBAOLIST_FLAG_FOR_LIST = "CARBAOLIST_FLAG_FOR_LIST";
    private static final String CARBAOLIST_FLAG = "CARBAOLIST_FLAG";

    /**
     * The first constant is the file name and the second is the key for the dialog flag.
     */
    private static final String LBS_DIALOG_SHOW = "LSB_DIALOG_SHOW";
    private static final String LBS_DIALOG_SHOW_GET = "LBA_DIALOG_GET";

    /**
     * The first constant is the file name and the second is the key for the location-consent flag.
     */
    private static final String USER_ACCEPT_CORESE_LOCATION = "USER_ACCEPT_CORESE_LOCATION";
    private static final String USER_ACCEPT_CORESE_LOCATION_GET = "USER_ACCEPT_CORESE_LOCATION_GET";

    /**
     * The first constant is the file name and the second is the key holding the score-mall URL.
     */
    private static final String SCORE_MALL_URL = "SCORE_MALL_URL";
    private static final String SCORE_MALL_URL_NAME = "SCORE_MALL_URL_NAME";

    /**
     * Writes one string to the main file and returns the result of commit, which is true only once
     * the change has been written. This blocks the calling thread until the write finishes.
     */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Returns null when the key is missing, because the default passed through is null.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * Same synchronous commit pattern as putString, returning the write result.
     */
    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * The default -1 cannot be told apart from a stored -1, so callers that may store negative
     * numbers should pass their own default.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    /**
     * Synchronous commit, like the other generic putters.
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Falls back to -1, so a stored -1 reads the same as a missing key.
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    /**
     * Synchronous commit, returning whether the float was written.
     */
    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * Falls back to -1f, so a stored -1f reads the same as a missing key.
     */
    public static float getFloat(Context context, String key) {
        return getFloat(context, key, -1f);
    }

    public static float getFloat(Context context, String key,
                                 float defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    /**
     * Synchronous commit, returning whether the flag was written.
     */
    public static boolean putBoolean(Context context, String key,
                                     boolean value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Falls back to false, so an unset key reads the same as a stored false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 保存公钥
     *
     * @param key
     */
    public static void savePublicKey(Context context,
                                     byte[] key) {
        // A null key returns early and leaves any previously saved key untouched.
        if (key == null)
            return;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        // Base64.DEFAULT is used here and in getPublicKey, so encoding and decoding stay
        // symmetric. apply writes in the background.
        ed.putString(PUBLIC_KEY, Base64.encodeToString(key, Base64.DEFAULT));
        ed.apply();
    }

    public static byte[] getPublicKey(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // When nothing was saved, the empty default string is what gets decoded.
        return Base64.decode(pref.getString(PUBLIC_KEY, ""), Base64.DEFAULT);
    }

    /**
     * Writes the profile fields through one editor into the user file, under the same keys
     * getUserInfo reads.
     */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        // A null UserInfo clears the whole "com.bellanor.iptv.activity" file, not just the user
        // keys. VIP state and expiry, the extra menu, platform bindings and both screen-bind
        // groups are wiped with it.
        if (userInfo == null) {
            ed.clear();
            ed.apply();
            return;
        }
        ed.putString(KEY_USER_INFO_USERNAME, userInfo.getUserName());
        // The password is not kept with the user: nothing reads it back, and the login page's
        // remember box keeps its own copy when checked. Removing it also drops one an earlier save
        // left.
        ed.remove(KEY_USER_INFO_PASSWORD);
        ed.putString(KEY_USER_INFO_NICKNAME, userInfo.getNick());
        // A null gender is stored as UserInfo.SECRET, the same value getUserInfo uses as its
        // default, so a read-back cannot tell "unset" from "secret".
        ed.putInt(KEY_USER_INFO_GENDER, userInfo.getGender() == null ? UserInfo.SECRET : userInfo.getGender());
        ed.putString(KEY_USER_INFO_SIGN, userInfo.getSign());
        ed.putBoolean(KEY_USER_LOGIN_STATE, userInfo.isLogIn());
        ed.putString(KEY_USER_INFO_SMALL_ICON, userInfo.getThumbnailUrl());
        ed.putString(KEY_USER_INFO_BIG_ICON, userInfo.getBigPicUrl());
        ed.putBoolean(KEY_USER_LOGIN_STATE, userInfo.isLogIn());
        ed.putString(KEY_USER_LOGIN_USERID, userInfo.getId());
        // commit writes synchronously, so the profile is on disk before this method returns.
        ed.commit();
    }

    /**
     * Stores the VIP state in the user file using apply.
     */
    public static void updateVIPState(Context context, int state) {
        SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt(KEY_USER_VIP_STATE, state);
        ed.apply();
    }

    /**
     * Returns 0 when the state was never set or after saveUserInfo(null) cleared the file.
     */
    public static int getVIPState(Context context) {
        SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                Context.MODE_PRIVATE);
        return pref.getInt(KEY_USER_VIP_STATE, 0);
    }

    /**
     * Stores the expiry string in the user file. A null expiry removes the key.
     */
    public static void updateVIPExpire(Context context, String expire) {
        SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(KEY_USER_VIP_EXPIRE_TIME, expire);
        ed.apply();
    }

    /**
     * Returns "" when no expiry is stored.
     */
    public static String getVIPExpire(Context context) {
        SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                Context.MODE_PRIVATE);
        return pref.getString(KEY_USER_VIP_EXPIRE_TIME, "");
    }

    /**
     * With nothing stored this still returns a UserInfo: strings are null, gender is SECRET and
     * logIn is false. It returns null only if a read throws, for example a ClassCastException when
     * a key holds a value of another type.
     */
    public static UserInfo getUserInfo(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                    Context.MODE_PRIVATE);
            String name = pref.getString(KEY_USER_INFO_USERNAME, null);
            String password = pref.getString(KEY_USER_INFO_PASSWORD, null);
            String nick = pref.getString(KEY_USER_INFO_NICKNAME, null);
            // getInt returns a primitive, which is boxed to match the Integer type of setGender.
            Integer gender = pref.getInt(KEY_USER_INFO_GENDER, UserInfo.SECRET);
            String sign = pref.getString(KEY_USER_INFO_SIGN, null);
            boolean logIn = pref.getBoolean(KEY_USER_LOGIN_STATE, false);
            String smallIcon = pref.getString(KEY_USER_INFO_SMALL_ICON, null);
            String bigIcon = pref.getString(KEY_USER_INFO_BIG_ICON, null);
            String userId = pref.getString(KEY_USER_LOGIN_USERID, null);
            UserInfo info = new UserInfo();
            info.setUserName(name);
            info.setPassword(password);
            info.setNick(nick);
            info.setGender(gender);
            info.setSign(sign);
            info.setLogIn(logIn);
            info.setThumbnailUrl(smallIcon);
            info.setBigPicUrl(bigIcon);
            info.setId(userId);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SharedPreferences保存额外的登录菜单
     *
     * @param menuArry
     */
    public static void setExtraMenu(Context context, ExtraMenuBean[] menuArry) {
        SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        Arrays.sort(menuArry, new Comparator<ExtraMenuBean>() {
            @Override
            public int compare(ExtraMenuBean lhs, ExtraMenuBean rhs) {
                // Collapses the difference into -1, 0 or 1. Entries with equal order keep their
                // relative position, because Arrays.sort on objects is stable.
                int val = lhs.getOrder() - rhs.getOrder();
                if (val < 0)
                    return -1;
                else if (val == 0)
                    return 0;
                else
                    return 1;
            }
        });
        // Only the count bounds what getExtraMenu reads. If four entries were saved earlier and
        // two are saved now, keys 2 and 3 stay in the file but are never read.
        ed.putInt(KEY_USER_LOGIN_EXTRA_MENU_NUM, menuArry.length);
        for (int i = 0; i < menuArry.length; i++) {
            ed.putString(KEY_USER_LOGIN_EXTRA_MENU_ITEM_NAME + String.valueOf(i), menuArry[i].getItemName());
            // Only the Android URL of each icon is kept. getExtraMenu rebuilds an IconUrl holding
            // just that value.
            ed.putString(KEY_USER_LOGIN_EXTRA_MENU_IMAGE_URL + String.valueOf(i), menuArry[i].getImageUrl().getAndroid());
            ed.putString(KEY_USER_LOGIN_EXTRA_MENU_URL + String.valueOf(i), menuArry[i].getUrl());
            ed.putInt(KEY_USER_LOGIN_EXTRA_MENU_ORDER + String.valueOf(i), menuArry[i].getOrder());
        }
        // All fields go out in a single apply, so readers in this process see either the old menu
        // or the new one, never a mix.
        ed.apply();
    }

    /**
     * Returns null when the stored count is 0 (no menu saved, or an empty array was saved) or when
     * a read throws.
     */
    public static ExtraMenuBean[] getExtraMenu(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                    Context.MODE_PRIVATE);
            int menuLenth = pref.getInt(KEY_USER_LOGIN_EXTRA_MENU_NUM, 0);
            if (menuLenth == 0)
                return null;
            // Missing per-index strings come back as null fields. They do not stop the array from
            // being built.
            ExtraMenuBean[] bean = new ExtraMenuBean[menuLenth];
            for (int i = 0; i < menuLenth; i++) {
                ExtraMenuBean menuBean = new ExtraMenuBean();
                menuBean.setItemName(pref.getString(KEY_USER_LOGIN_EXTRA_MENU_ITEM_NAME + String.valueOf(i), null));
                IconUrl iconUrl = new IconUrl();
                iconUrl.setAndroid(pref.getString(KEY_USER_LOGIN_EXTRA_MENU_IMAGE_URL + String.valueOf(i), null));
                menuBean.setImageUrl(iconUrl);
                menuBean.setUrl(pref.getString(KEY_USER_LOGIN_EXTRA_MENU_URL + String.valueOf(i), null));
                // A missing order falls back to the index itself, so entry 3 gets order 3.
                menuBean.setOrder(pref.getInt(KEY_USER_LOGIN_EXTRA_MENU_ORDER + String.valueOf(i), i));
                bean[i] = menuBean;
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes no Context and uses the application instance instead. It removes the profile keys, the
     * three platform flags and every indexed extra-menu key, but unlike saveUserInfo(null) it
     * keeps the VIP and screen-bind keys.
     */
    public static void clearUserInfo() {
        Context context = WiseTVClientApp.getInstance();
        SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.remove(PreferencesUtils.KEY_USER_INFO_USERNAME);
        ed.remove(PreferencesUtils.KEY_USER_INFO_PASSWORD);
        ed.remove(PreferencesUtils.KEY_USER_INFO_NICKNAME);
        ed.remove(PreferencesUtils.KEY_USER_INFO_GENDER);
        ed.remove(PreferencesUtils.KEY_USER_INFO_SIGN);
        ed.remove(PreferencesUtils.KEY_USER_LOGIN_STATE);
        ed.remove(PreferencesUtils.KEY_USER_INFO_SMALL_ICON);
        ed.remove(PreferencesUtils.KEY_USER_INFO_BIG_ICON);
        ed.remove(PreferencesUtils.KEY_USER_LOGIN_USERID);
        ed.remove(PreferencesUtils.KEY_USER_PLATFORM_BIND_SINA);
        ed.remove(PreferencesUtils.KEY_USER_PLATFORM_BIND_QQ);
        ed.remove(PreferencesUtils.KEY_USER_PLATFORM_BIND_WECHAT);
        // The count has to be read before its key is removed, because it decides which indexed
        // keys to delete. A count of 3 removes suffixes 0 to 2 for each of the four prefixes, then
        // the count itself. A count of 0 applies the earlier removals and returns.
        int menuLenth = pref.getInt(KEY_USER_LOGIN_EXTRA_MENU_NUM, 0);
        if (menuLenth == 0) {
            ed.apply();
            return;
        }
        for (int i = 0; i < menuLenth; i++) {
            ed.remove(KEY_USER_LOGIN_EXTRA_MENU_ITEM_NAME + String.valueOf(i));
            ed.remove(KEY_USER_LOGIN_EXTRA_MENU_IMAGE_URL + String.valueOf(i));
            ed.remove(KEY_USER_LOGIN_EXTRA_MENU_URL + String.valueOf(i));
            ed.remove(KEY_USER_LOGIN_EXTRA_MENU_ORDER + String.valueOf(i));
        }
        ed.remove(PreferencesUtils.KEY_USER_LOGIN_EXTRA_MENU_NUM);
        // This path commits synchronously, while the early-return path above uses apply.
        ed.commit();
    }

    /**
     * Overwrites all three binding flags in one apply. There is no way to update just one of them.
     */
    public static void savePlatformBind(Context context, boolean sina, boolean qq, boolean wechat) {
        SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(KEY_USER_PLATFORM_BIND_SINA, sina);
        ed.putBoolean(KEY_USER_PLATFORM_BIND_QQ, qq);
        ed.putBoolean(KEY_USER_PLATFORM_BIND_WECHAT, wechat);
        ed.apply();
    }

    /**
     * Returns false when the flag is missing and also when the read throws, so a failure looks the
     * same as "not bound".
     */
    public static boolean isBindSina(Context context) {
        boolean isBind = false;
        try {
            SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                    Context.MODE_PRIVATE);
            isBind = pref.getBoolean(KEY_USER_PLATFORM_BIND_SINA, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBind;
    }

    /**
     * Same pattern as isBindSina, for the second platform flag.
     */
    public static boolean isBindQQ(Context context) {
        boolean isBind = false;
        try {
            SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                    Context.MODE_PRIVATE);
            isBind = pref.getBoolean(KEY_USER_PLATFORM_BIND_QQ, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBind;
    }

    /**
     * Same pattern as isBindSina, for the third platform flag.
     */
    public static boolean isBindWechat(Context context) {
        boolean isBind = false;
        try {
            SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                    Context.MODE_PRIVATE);
            isBind = pref.getBoolean(KEY_USER_PLATFORM_BIND_WECHAT, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBind;
    }

    /**
     * 保存点播页面的展示样式
     *
     * @param context
     * @param style
     */
    public static void setVodPageStye(Context context, boolean style) {
        // Stores the VOD page style flag in the main file using apply.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(KEY_VOD_PAGE_STYLE, style);
        ed.apply();
    }

    /**
     * 获取点播页面的展示样式
     *
     * @param context
     * @return 默认true
     */
    public static boolean getVodPageStyle(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Defaults to true when the style was never saved.
        return pref.getBoolean(KEY_VOD_PAGE_STYLE, true);
    }

    /**
     * 保存闹钟事件是否已接收
     *
     * @param context
     * @param alarmEvent
     */
    public static void setRadioClockAlarmEventLaunch(Context context, boolean alarmEvent) {
        // Stored with apply. getRadioClockAlarmEventLaunch defaults to false.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(RADIO_CLOCK_ALARM_EVENT_FTT_LAUNCH, alarmEvent);
        ed.apply();
    }

    /**
     * 获取是否闹钟事件已否接收
     *
     * @param context
     * @return 默认false
     */
    public static boolean getRadioClockAlarmEventLaunch(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getBoolean(RADIO_CLOCK_ALARM_EVENT_FTT_LAUNCH, false);
    }


    /**
     * 保存广播闹钟预约亮屏提示是否已经显示
     *
     * @param context
     * @param shown
     */
    public static void setRadioClockPromptShown(Context context, boolean shown) {
        // Stored with apply. getRadioClockPromptShown defaults to false.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(RADIO_CLOCK_PROMPT_SHOWN, shown);
        ed.apply();
    }

    /**
     * 获取广播闹钟预约亮屏提示是否已经显示
     *
     * @param context
     * @return 默认false
     */
    public static boolean getRadioClockPromptShown(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getBoolean(RADIO_CLOCK_PROMPT_SHOWN, false);
    }

    /**
     * 返回cyan平台的免登录的令牌
     *
     * @return
     */
    public static AccessTokenResp getCyanToken() {
        // Casts whatever object Utility.findObject returns for KEY_CYAN_USER_INFO. A null result
        // is passed straight through to the caller.
        AccessTokenResp accessTokenResp = (AccessTokenResp) Utility.findObject(WiseTVClientApp.getInstance(),
                KEY_CYAN_USER_INFO);
        if (accessTokenResp == null) {
            return null;
        }
        return accessTokenResp;
    }

    /**
     * 保存cyan平台的免登录的令牌
     */
    public static void saveCyanToken(AccessTokenResp accessTokenResp) {
        // Stored through Utility rather than SharedPreferences, under the same name that
        // getCyanToken looks up.
        Utility.addObject(WiseTVClientApp.getInstance(), KEY_CYAN_USER_INFO, accessTokenResp);
    }

    /**
     * 清除cyan平台的免登录的令牌
     */
    public static void clearCyanToken() {
        // Clears the token by storing null under the name getCyanToken reads.
        Utility.addObject(WiseTVClientApp.getInstance(), KEY_CYAN_USER_INFO, null);
    }

    /**
     * 保存当前设置的CDN策略
     *
     * @param context
     * @param type
     */
    public static void saveCurrentCdnType(Context context, String type) {
        // Stores the current CDN type in the main file using apply.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(CURRENT_CDN_TYPE, type);
        ed.apply();
    }

    public static String getCurrentCdnType(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(CURRENT_CDN_TYPE, "cdn-type-default");
    }

    /**
     * 设置是否用onIno来监听播放状态
     *
     * @param context
     * @param isUsed
     */
    public static void saveVideoPlayerOninfoTimer(Context context, boolean isUsed) {
        // Stores the player timer flag in the main file using apply.
        SharedPreferences pref = context.getSharedPreferences(PreferencesUtils.PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(VOIDE_PLAYER_ONINFO_TIMER, isUsed);
        ed.apply();
    }

    /**
     * 获取是否用onIno来监听播放状态
     * @param context
     * @return
     */
    public static boolean getVideoPlayerOninfoTimer(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PreferencesUtils.PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getBoolean(VOIDE_PLAYER_ONINFO_TIMER, true);
    }

    /**
     * 保存摇一摇设置条目
     *
     * @param context
     * @param shakeSettingBean
     */
    public static void saveShakeSetting(Context context, ShakeSettingBean shakeSettingBean) {
        // A null bean is ignored, which keeps both stored shake flags as they were.
        if (shakeSettingBean == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(SHAKE_SETTING_STYLE, shakeSettingBean.isStyle());
        ed.putBoolean(SHAKE_SETTING_MUSIC, shakeSettingBean.isMusic());
        ed.apply();
    }

    /**
     * 获取摇一摇设置的条目
     *
     * @param context
     * @return
     */
    public static ShakeSettingBean getShakeSetting(Context context) {
        // Always returns a new bean. Each field is true unless a false was saved.
        ShakeSettingBean bean = new ShakeSettingBean();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        bean.setStyle(pref.getBoolean(SHAKE_SETTING_STYLE, true));
        bean.setMusic(pref.getBoolean((SHAKE_SETTING_MUSIC), true));
        return bean;
    }

    /**
     * 保存js端设置的cookie
     *
     * @param context
     */
    public static void saveJSCookie(Context context, String xyz, String value) {
        // The caller supplies the key, and it shares the main file with this class's own
        // constants, so a cookie name equal to one of them would overwrite that setting.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(xyz, value);
        ed.apply();
    }

    /**
     * 获取js端设置的cookie
     *
     * @param context
     */
    public static String getJSCookie(Context context, String xyz) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns "" when the cookie was never set.
        return pref.getString(xyz, "");
    }

    /**
     * Putting null for a key makes SharedPreferences remove it, so a null BindResult deletes all
     * five KEY_SCREEN_BIND_* entries.
     */
    public static void setScreenSwitchInfo(Context context, BindResult bindResult) {
        SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        if (bindResult == null) {
            ed.putString(KEY_SCREEN_BIND_ID, null);
            ed.putString(KEY_SCREEN_BIND_BINDID, null);
            ed.putString(KEY_SCREEN_BIND_COMPANY, null);
            ed.putString(KEY_SCREEN_BIND_AREA, null);
            ed.putString(KEY_SCREEN_BIND_CP, null);
        } else {
            ed.putString(KEY_SCREEN_BIND_ID, bindResult.getUserId());
            ed.putString(KEY_SCREEN_BIND_BINDID, bindResult.getBindId());
            ed.putString(KEY_SCREEN_BIND_COMPANY, bindResult.getCompany());
            ed.putString(KEY_SCREEN_BIND_AREA, bindResult.getArea());
            ed.putString(KEY_SCREEN_BIND_CP, bindResult.getCp());
        }
        ed.apply();
    }

    public static BindResult getScreenSwitchInfo(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                    Context.MODE_PRIVATE);
            String id = pref.getString(KEY_SCREEN_BIND_ID, null);
            String bindid = pref.getString(KEY_SCREEN_BIND_BINDID, null);
            String company = pref.getString(KEY_SCREEN_BIND_COMPANY, null);
            String area = pref.getString(KEY_SCREEN_BIND_AREA, null);
            String cp = pref.getString(KEY_SCREEN_BIND_CP, null);
            // Only the id decides validity. Bindid, company, area and cp may each come back as
            // null.
            if (!StringUtils.isEmpty(id)) {
                BindResult bindResult = new BindResult();
                bindResult.setUserId(id);
                bindResult.setBindId(bindid);
                bindResult.setCompany(company);
                bindResult.setArea(area);
                bindResult.setCp(cp);
                return bindResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null EPGBindInfo removes all six KEY_SCREEN_SWITCH_* entries, because putString with null
     * removes the key.
     */
    public static void setCaptureResult(Context context, EPGBindInfo epgBindInfo) {
        SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        if (epgBindInfo == null) {
            ed.putString(KEY_SCREEN_SWITCH_ID, null);
            ed.putString(KEY_SCREEN_SWITCH_BINDID, null);
            ed.putString(KEY_SCREEN_SWITCH_COMPANY, null);
            ed.putString(KEY_SCREEN_SWITCH_AREA, null);
            ed.putString(KEY_SCREEN_SWITCH_CP, null);
            ed.putString(KEY_SCREEN_SWITCH_EXPIRE, null);
        } else {
            ed.putString(KEY_SCREEN_SWITCH_ID, epgBindInfo.getId());
            ed.putString(KEY_SCREEN_SWITCH_BINDID, epgBindInfo.getBindId());
            ed.putString(KEY_SCREEN_SWITCH_COMPANY, epgBindInfo.getCompany());
            ed.putString(KEY_SCREEN_SWITCH_AREA, epgBindInfo.getArea());
            ed.putString(KEY_SCREEN_SWITCH_CP, epgBindInfo.getCp());
            ed.putString(KEY_SCREEN_SWITCH_EXPIRE, epgBindInfo.getExpire());
        }
        ed.apply();
    }

    public static EPGBindInfo getCaptureResult(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("com.bellanor.iptv.activity",
                    Context.MODE_PRIVATE);
            String id = pref.getString(KEY_SCREEN_SWITCH_ID, null);
            String bindid = pref.getString(KEY_SCREEN_SWITCH_BINDID, null);
            String company = pref.getString(KEY_SCREEN_SWITCH_COMPANY, null);
            String area = pref.getString(KEY_SCREEN_SWITCH_AREA, null);
            String cp = pref.getString(KEY_SCREEN_SWITCH_CP, null);
            String expire = pref.getString(KEY_SCREEN_SWITCH_EXPIRE, null);

            // Both id and bindid must be non-empty. Otherwise the method falls through to return
            // null.
            if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(bindid)) {
                EPGBindInfo epgBindInfo = new EPGBindInfo();
                epgBindInfo.setId(id);
                epgBindInfo.setBindId(bindid);
                epgBindInfo.setCompany(company);
                epgBindInfo.setArea(area);
                epgBindInfo.setCp(cp);
                epgBindInfo.setExpire(expire);
                return epgBindInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 保存登录账号
     *
     * @param context
     * @param phoneNumber
     */
    public static void saveLoginInfoPhone(Context context, String phoneNumber) {
        // Stored in the main file with apply, so it survives both saveUserInfo(null) and
        // clearUserInfo.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(KEY_USER_LOGIN_INFO_PHONE_NUMBER, phoneNumber);
        ed.apply();
    }

    /**
     * 保存登录密码
     *
     * @param context
     * @param password
     */
    public static void saveLoginInfoPassword(Context context, String password) {
        // Stored as plain text in the main file, alongside the phone number. Neither user-clearing
        // method touches it.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(KEY_USER_LOGIN_INFO_PASSWORD, password);
        ed.apply();
    }


    /**
     * 获得登录账号，没有则为null
     *
     * @param context
     * @return
     */
    public static String getLoginInfoPhone(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns null when no phone number has been saved.
        return pref.getString(KEY_USER_LOGIN_INFO_PHONE_NUMBER, null);
    }

    /**
     * 获得登录密码，没有则为null
     *
     * @param context
     * @return
     */
    public static String getLoginInfoPassword(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns null when no password has been saved.
        return pref.getString(KEY_USER_LOGIN_INFO_PASSWORD, null);
    }

    /**
     * 保存Splash界面的URL
     *
     * @param context
     * @param url
     */
    public static void saveSplashWiseTvUrl(Context context, String url) {
        // Stores the splash target URL in the main file using apply.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(KEY_SPLASH_URL, url);
        ed.apply();
    }

    /**
     * 获取Splash界面的URL
     *
     * @param context
     * @param defaultUrl
     * @return
     */
    public static String getSplashWiseTvUrl(Context context, String defaultUrl) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_SPLASH_URL, defaultUrl);
    }

    /**
     * 保存Splash界面背景图片的结束时间
     *
     * @param context
     * @param time
     */
    public static void saveSplashImageEndTime(Context context, String time) {
        // The end time is kept as a string. Callers parse it themselves.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(KEY_SPLASH_END_TIME, time);
        ed.apply();
    }

    /**
     * 获取Splash界面背景图片的结束时间
     *
     * @param context
     * @param defuatTime
     * @return
     */
    public static String getSplashImageEndTime(Context context, String defuatTime) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_SPLASH_END_TIME, defuatTime);
    }

    /**
     * 保存Splash界面背景图片的持续时间
     *
     * @param context
     * @param time
     */
    public static void saveSplashImageDuration(Context context, String time) {
        // The duration is kept as a string, like the end time.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(KEY_SPLASH_DURATION, time);
        ed.apply();
    }

    /**
     * 获取Splash界面背景图片的持续时间
     *
     * @param context
     * @param defuatTime
     * @return
     */
    public static String getSplashImageDuration(Context context, String defuatTime) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_SPLASH_DURATION, defuatTime);
    }

    /**
     * 保存Splash界面背景图时间戳
     *
     * @param context
     * @param time
     */
    public static void saveSplashImageTimeStamp(Context context, String time) {
        // The timestamp is kept as a string, like the other splash values.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(KEY_SPLASH_TIME_STAMP, time);
        ed.apply();
    }

    /**
     * 获取Splash界面背景图时间戳
     *
     * @param context
     * @param defaultTime
     * @return
     */
    public static String getSplashImageTimeStamp(Context context, String defaultTime) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_SPLASH_TIME_STAMP, defaultTime);
    }


    /**
     * 保存积分数据库信息
     *
     * @param context
     * @param info
     */
    public static void saveScoreDBInfo(Context context, String info) {
        // Stores the score database info string in the main file using apply.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(KEY_SCORE_DB_INFO, info);
        ed.apply();
    }

    /**
     * 获取积分数据库信息
     *
     * @param context
     * @param defaultInfo
     * @return
     */
    public static String getScoreDBInfo(Context context, String defaultInfo) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_SCORE_DB_INFO, defaultInfo);
    }


    /**
     * 保存应用版本号
     *
     * @param context
     * @param versionCode
     */
    public static void saveAppVersionCode(Context context, int versionCode) {
        // Writes APP_VERSION_CODE, the same key that saveLastAppVersionCode writes.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt(APP_VERSION_CODE, versionCode);
        ed.apply();
    }

    /**
     * 获取应用版本号
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns 0 when no version code has been saved.
        return pref.getInt(APP_VERSION_CODE, 0);
    }

    /**
     * The key is built as versionName + "." + versionCode, so name N and code C look up "N.C".
     * Returns false until an ignore flag is saved for that exact pair.
     */
    public static boolean checkIgnoreAppUpdateVersion(Context context, String versionName, String versionCode) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getBoolean(versionName + "." + versionCode, false);
    }

    /**
     * Builds the same composite key as checkIgnoreAppUpdateVersion, so saving true here makes that
     * check return true for this pair.
     */
    public static void saveIgnoreAppUpdateVersion(Context context, String versionName, String versionCode, boolean ignore) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(versionName + "." + versionCode, ignore);
        ed.apply();
    }

    /**
     * 保存最后应用版本号
     *
     * @param context
     * @param versionCode
     */
    public static void saveLastAppVersionCode(Context context, int versionCode) {
        // Writes the same key as saveAppVersionCode. Whichever of the two runs last wins.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt(APP_VERSION_CODE, versionCode);
        ed.apply();
    }


    /**
     * 获取最后应用版本号
     *
     * @param context
     * @return
     */
    public static int getLastAppVersionCode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Reads the same value as getAppVersionCode.
        return pref.getInt(APP_VERSION_CODE, 0);
    }

    /**
     * 保存消息发送的时间
     */
    public static void saveSendMsg(Context context) {
        // Appends the current time to the stored list. With nothing stored the list becomes just
        // the current time, otherwise "old,current". The stored string is never pruned; old
        // entries are only filtered out when the list is read.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        String current = "" + System.currentTimeMillis();
        String old = getMsgTime(context);
        String result = old.isEmpty() ? current : old + "," + current;
        ed.putString(APP_SEND_MSG_TIME, result);
        ed.apply();
    }

    /**
     * 判断是否需要弹出发送消息过多的Toast
     */
    public static boolean needToastSendMsg(Context context) {
        // Counts only sends from the last five minutes, so three or more recent sends trip the
        // limit.
        boolean isLimit = getSendMsg(context).size() >= 3;
        boolean isTimeLimit = dayToast(context);
        boolean result = false;
        // Returns true if either the limit is hit now or the toast was already shown today. Once
        // the daily flag is set, every call returns true until initSendState resets it.
        if (isLimit || isTimeLimit) {
            result = true;
        }
        // Records today's date and sets the flag only on the first trip. Later calls on the same
        // day find dayToast true and skip this write.
        if (isLimit && !isTimeLimit) {
            setAllToast(context);
        }
        return result;
    }

    /**
     * 获取当日是否已经弹出过弹出框
     *
     * @param context
     * @return
     */
    public static boolean dayToast(Context context) {
        // Returns false when the flag was never set or after resetSendTime cleared it.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getBoolean(APP_SEND_MSG_TOAST, false);
    }

    public static String getMsgTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns the raw comma-separated list, or "" when nothing has been sent. saveSendMsg
        // relies on that "" to avoid a leading comma.
        return pref.getString(APP_SEND_MSG_TIME, "");
    }

    private static List<String> getSendMsg(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String msg = pref.getString(APP_SEND_MSG_TIME, "");
        // An empty stored string would otherwise split into one empty element and fail in
        // Long.parseLong.
        if (msg.isEmpty()) {
            return new ArrayList<>();
        }
        // Arrays.asList returns a fixed-size view, and refreshList builds a new list rather than
        // changing it.
        return refreshList(Arrays.asList(msg.split(",")));
    }

    // 只保留最近5分钟内的发送时间
    private static List<String> refreshList(List<String> times) {
        // Keeps entries less than 300000 ms (5 × 60 × 1000) old. At now = 1000000, an entry of
        // 800000 is 200000 old and kept, while 600000 is 400000 old and dropped. An entry that is
        // not a number throws NumberFormatException.
        List<String> result = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (String msg : times) {
            Long sendTime = Long.parseLong(msg);
            if (time - sendTime < 5 * 60 * 1000) {
                result.add(msg);
            }
        }
        return result;
    }

    /**
     * 跨天时重置发送提示状态
     *
     * @param context
     */
    public static void initSendState(Context context) {
        // Should run before needToastSendMsg. The daily flag is cleared only here, once the stored
        // day is earlier than today.
        if (needResetData(context)) {
            resetSendTime(context);
        }
    }

    /**
     * Also resets when no day is stored. Otherwise it compares the two yyyyMMdd values as ints, so
     * any later day parses to a larger number.
     */
    private static boolean needResetData(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String time = pref.getString(APP_SEND_MSG_TOAST_TIME, "");
        String current = sdf.format(new Date(System.currentTimeMillis()));
        return time.isEmpty() || Integer.parseInt(current) > Integer.parseInt(time);
    }

    /**
     * Stamps today's yyyyMMdd and sets the daily flag together, so needResetData can tell later
     * which day the flag belongs to.
     */
    private static void setAllToast(Context context) {
        long current = System.currentTimeMillis();
        String timeParam = sdf.format(new Date(current));
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(APP_SEND_MSG_TOAST_TIME, timeParam);
        ed.putBoolean(APP_SEND_MSG_TOAST, true);
        ed.apply();
    }

    /**
     * 重置
     *
     * @param context
     */
    private static void resetSendTime(Context context) {
        // Clears only the flag and its day. The send-time list stays, and getSendMsg filters it by
        // age on each read.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(APP_SEND_MSG_TOAST, false);
        ed.putString(APP_SEND_MSG_TOAST_TIME, "");
        ed.apply();
    }

    /**
     * 获取主页推荐页面
     *
     * @param context
     * @return
     */
    public static String getHomeRec(Context context) {
        // Reads from its own cache file rather than the main file, returning "" when nothing is
        // cached.
        SharedPreferences pref = context.getSharedPreferences(RECOMMEND_MAIN_FRAGMENT_CACHE,
                Context.MODE_PRIVATE);
        return pref.getString(RECOMMEND_MAIN_FRAGMENT_HOME_REC, "");
    }

    /**
     * 保存主页推荐页面
     *
     * @param context
     * @param url
     */
    public static void saveHomeRec(Context context, String url) {
        // Writes into the same cache file that getHomeRec reads.
        SharedPreferences pref = context.getSharedPreferences(RECOMMEND_MAIN_FRAGMENT_CACHE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(RECOMMEND_MAIN_FRAGMENT_HOME_REC, url);
        ed.apply();
    }

    /**
     * 获取功能按钮图
     *
     * @param context
     * @return
     */
    public static String getFunctionBtnImg(Context context) {
        // Same cache file as getHomeRec. Returns "" when nothing is cached.
        SharedPreferences pref = context.getSharedPreferences(RECOMMEND_MAIN_FRAGMENT_CACHE,
                Context.MODE_PRIVATE);
        return pref.getString(RECOMMEND_MAIN_FRAGMENT_FUNCTION_BTN_IMG, "");
    }

    /**
     * 保存功能按钮图
     *
     * @param context
     * @param url
     */
    public static void saveFunctionBtnImg(Context context, String url) {
        SharedPreferences pref = context.getSharedPreferences(PreferencesUtils.RECOMMEND_MAIN_FRAGMENT_CACHE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(RECOMMEND_MAIN_FRAGMENT_FUNCTION_BTN_IMG, url);
        ed.apply();
    }

    /**
     * 获取顶部海报
     *
     * @param context
     * @return
     */
    public static String getHeaderPoster(Context context) {
        // Same cache file as getHomeRec. Returns "" when nothing is cached.
        SharedPreferences pref = context.getSharedPreferences(RECOMMEND_MAIN_FRAGMENT_CACHE,
                Context.MODE_PRIVATE);
        return pref.getString(RECOMMEND_MAIN_FRAGMENT_HEADER_POSTER, "");
    }

    /**
     * 保存顶部海报
     *
     * @param context
     * @param url
     */
    public static void saveHeaderPoster(Context context, String url) {
        SharedPreferences pref = context.getSharedPreferences(RECOMMEND_MAIN_FRAGMENT_CACHE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(RECOMMEND_MAIN_FRAGMENT_HEADER_POSTER, url);
        ed.apply();
    }

    /**
     * 保存主页推荐对应的活动id
     */
    public static void saveActivityId(Context context, String id) {
        // Stores the activity id in its own file, read back by getActivityId with default "".
        SharedPreferences pref = context.getSharedPreferences(RECOMMEND_MAIN_ACTIVITY_ID_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(RECOMMEND_MAIN_ACTIVITY_ID, id);
        ed.apply();
    }

    /**
     * 获取主页推荐对应的活动id
     *
     * @param context
     * @return
     */
    public static String getActivityId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(RECOMMEND_MAIN_ACTIVITY_ID_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(RECOMMEND_MAIN_ACTIVITY_ID, "");
    }

    /**
     * 保存当前Home上的活动页面是否为VIP
     *
     * @param context
     */
    public static void saveIsVIPForUser(Context context, boolean isVIP) {
        // Stores the flag in its own file. getIsVIPForUser returns false when it is unset.
        SharedPreferences pref = context.getSharedPreferences(HOMEACTIVITY_ISVIP_FOR_UERR,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(HOMEACTIVITY_ISVIP, isVIP);
        ed.apply();
    }

    /**
     * 获取当前Home上的活动页面是否为VIP
     *
     * @param context
     * @return
     */
    public static boolean getIsVIPForUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences(HOMEACTIVITY_ISVIP_FOR_UERR,
                Context.MODE_PRIVATE);
        return pref.getBoolean(HOMEACTIVITY_ISVIP, false);
    }

    /**
     * 保存优惠券的红点
     */
    public static void saveCouponRedPointTimestamp(Context context, String userid, String id) {
        // The key is suffixed with the user id, so each user keeps a separate value: user u1 maps
        // to "key_coupon_red_point_timestamp_u1".
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(KEY_COUPON_RED_POINT_TIMESTAMP + "_" + userid, id);
        ed.apply();
    }

    /**
     * 获取优惠券红点的时间戳
     *
     * @param context
     * @param userid
     * @return
     */
    public static String getCouponRedPointTimestamp(Context context, String userid) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns "" when this user has no stored value.
        return pref.getString(KEY_COUPON_RED_POINT_TIMESTAMP + "_" + userid, "");
    }

    /**
     * 保存是否显示版本号为2.0的广播引导页面
     *
     * @param context
     * @param isShow
     */
    public static void saveRadioGuideIsShown(Context context, boolean isShow) {
        // Stored with apply in the main file.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(RADIO_GUIDE_V2_IS_SHOWN, isShow);
        ed.apply();
    }

    /**
     * 获取是否显示版本号为2.0的广播引导页面
     *
     * @param context
     * @return
     */
    public static boolean getRadioGuideIsShown(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return pref.getBoolean(RADIO_GUIDE_V2_IS_SHOWN, false);
    }

    /**
     * The key is channelId + "_" + cdn, so channel 7 with cdn x is stored under "7_x" in the main
     * file, alongside every other key there.
     */
    public static void saveChannelCdn(Context context, String channelId, String cdn, String type) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(channelId + "_" + cdn, type);
        ed.apply();
    }

    public static String getChannelCdn(Context context, String channelId, String cdn) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns "" when this channel and CDN pair has no stored type.
        return pref.getString(channelId + "_" + cdn, "");
    }

    /**
     * 保存卡包回调
     */
    public static void saveCallBack(Context context, String callBack) {
        // Stores the callback string in its own file.
        SharedPreferences pref = context.getSharedPreferences(CARDBAO_CALLBACK_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(CARDBAO_CALLBACK, callBack);
        ed.apply();
    }

    /**
     * 获取卡包回调
     */
    public static String getCallBack(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CARDBAO_CALLBACK_NAME,
                Context.MODE_PRIVATE);
        return pref.getString(CARDBAO_CALLBACK, "");
    }

    /**
     * 保存卡包列表标志
     */
    public static void saveIsFlagForList(Context context, boolean isShow) {
        // Stores the list flag in its own file. getIsFlagForList returns false when it is unset.
        SharedPreferences pref = context.getSharedPreferences(CARBAOLIST_FLAG_FOR_LIST,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(CARBAOLIST_FLAG, isShow);
        ed.apply();
    }

    /**
     * 获取卡包列表标志
     */
    public static boolean getIsFlagForList(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CARBAOLIST_FLAG_FOR_LIST,
                Context.MODE_PRIVATE);
        return pref.getBoolean(CARBAOLIST_FLAG, false);
    }

    /**
     * show_lbs_dialog获取是否需要显示同意定位对话框
     *
     * @param context
     * @return
     */
    public static boolean getShowLbsDialog(Context context) {
        // Returns false until saveShowLbsDialog stores a value.
        SharedPreferences pref = context.getSharedPreferences(LBS_DIALOG_SHOW,
                Context.MODE_PRIVATE);
        return pref.getBoolean(LBS_DIALOG_SHOW_GET, false);
    }

    /**
     * 保存用户是否同意获取核心位置
     *
     * @param context
     * @param boo
     */
    public static void saveAcceptCoreseLOACTION(Context context, boolean boo) {
        // Stored in its own file. getUserAcceptCoreseLoaction returns false when it is unset.
        SharedPreferences pref = context.getSharedPreferences(USER_ACCEPT_CORESE_LOCATION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(USER_ACCEPT_CORESE_LOCATION_GET, boo);
        ed.apply();
    }

    /**
     * 获取用户是否同意获取核心位置
     * @param context
     * @return
     */
    public static boolean getUserAcceptCoreseLoaction(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_ACCEPT_CORESE_LOCATION,
                Context.MODE_PRIVATE);
        return pref.getBoolean(USER_ACCEPT_CORESE_LOCATION_GET, false);
    }

    /**
     * 保存是否需要显示同意定位的对话框
     *
     * @param context
     * @param show
     */
    public static void saveShowLbsDialog(Context context, boolean show) {
        // Writes the key and file that getShowLbsDialog reads.
        SharedPreferences pref = context.getSharedPreferences(LBS_DIALOG_SHOW,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(LBS_DIALOG_SHOW_GET, show);
        ed.apply();
    }

    /**
     * 保存积分商城URL
     *
     * @param context
     */
    public static void saveScoreMalUrl(Context context, String url) {
        // Stored in its own file. getScoreMalUrl returns "" when it is unset.
        SharedPreferences pref = context.getSharedPreferences(SCORE_MALL_URL,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(SCORE_MALL_URL_NAME, url);
        ed.apply();
    }

    /**
     * 获取积分商城的URL
     *
     * @param context
     */
    public static String getScoreMalUrl(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SCORE_MALL_URL,
                Context.MODE_PRIVATE);
        return pref.getString(SCORE_MALL_URL_NAME, "");
    }

    public static String getDeviceUUID(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns "" until saveDeviceUUID has stored a value.
        return pref.getString(RANDOM_DEVICE_UUID, "");
    }

    public static void saveDeviceUUID(Context context, String uuid) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Chains edit, put and apply in one expression, the same as the step-by-step editors
        // above.
        pref.edit().putString(RANDOM_DEVICE_UUID, uuid).apply();
    }
}
