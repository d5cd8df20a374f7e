/*
 * Decides whether a time-limited special theme is active and turns that answer into UI choices: a
 * theme color, a gray image flag and a gray switch thumb palette. init starts one asynchronous
 * HTTP fetch, and the data object in its JSON response is parsed into the shared volatile
 * ThemeClazz; until that arrives, every query reports normal mode. getUsefulTheme does the real
 * work: it matches the current time against the theme windows, then looks up the matching theme
 * detail by name. getThemeColor records the color it hands out in themeColor, and needToRefresh
 * compares that record with the current theme state to tell callers whether the applied color is
 * out of date.
 */
package com.bellanor.iptv.help;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * All state is static; the instance created by init only marks that the fetch has already been
 * started.
 */
public class ThemeColorHelp {

    /**
     * Color returned by the latest getThemeColor call, and empty until the first one.
     * needToRefresh compares the current theme state against this value.
     */
    private static String themeColor = "";
    /**
     * Pattern for the ThemeTime start and end strings; text in any other layout makes parsing
     * throw, and the whole lookup then reports no theme.
     */
    private final static String timeParse = "yyyy-MM-dd HH:mm:ss";//时间格式
    /**
     * Null until a response has been parsed. It is written from the OkHttp callback thread and
     * read from callers' threads, and volatile makes the new reference visible to them without
     * locking.
     */
    private static volatile ThemeClazz themeClazz = null;
    /**
     * Created once by init; once it exists, later init calls do not fetch again.
     */
    private static ThemeColorHelp themeColorHelp = null;

    /**
     * Call this before the theme queries. The first call starts the fetch and returns at once, so
     * results stay in normal mode until the response is parsed. Later calls just return the same
     * instance.
     */
    public static ThemeColorHelp init() {
        if (themeColorHelp == null) {
            themeColorHelp = new ThemeColorHelp();
            //下载新的
            getTheme();
        }
        return themeColorHelp;
    }

    //RGB转换为16进制
    private static String toHexEncoding(int color) {
        // Drops the alpha channel and builds a lowercase #rrggbb string, padding each channel to
        // two digits. For example, red 255, green 165 and blue 0 give ff, a5 and 0, which is
        // padded to 00, so the result is #ffa500.
        String R, G, B;
        StringBuilder sb = new StringBuilder();
        R = Integer.toHexString(Color.red(color));
        G = Integer.toHexString(Color.green(color));
        B = Integer.toHexString(Color.blue(color));
        R = R.length() == 1 ? ("0" + R) : R;
        G = G.length() == 1 ? ("0" + G) : G;
        B = B.length() == 1 ? ("0" + B) : B;
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return "#" + sb.toString();
    }

    /**
     * True exactly when the last color handed out disagrees with the current theme state: either
     * the recorded color is the special red but no theme is active now, or a theme is active but
     * the recorded color is something else. Because toHexEncoding emits lowercase hex, the normal
     * color can never equal the uppercase literal. Before any getThemeColor call themeColor is
     * empty, so this returns true only if a theme is already active.
     */
    public static boolean needToRefresh() {
        return (themeColor.equals("#FF0000") && !isUsefulTheme()) || (isUsefulTheme() && !themeColor.equals("#FF0000")); //用来判断主题包是否有变，避免加载同一主题
    }

    /**
     * Returns the special red while a theme is active, and otherwise the app's orange color
     * resource as #rrggbb. The result is stored in themeColor, so later needToRefresh calls
     * compare against the value last handed out; call this whenever the color is applied.
     */
    public static String getThemeColor() {

        if (getUsefulTheme() == null) {//普通模式
            themeColor = toHexEncoding(ContextCompat.getColor(WiseTVClientApp.getInstance().getApplicationContext(), R.color.orange));
        } else {
            themeColor = "#FF0000";
        }
        return themeColor;
    }

    //是否为特殊主题
    public static boolean isUsefulTheme() {
        // Each call repeats the full time and name lookup, so the answer can change between calls
        // as the clock crosses a window boundary or new data arrives.
        return getUsefulTheme() != null;
    }

    //是否出灰色模式
    public static boolean themeIsGray() {
        // Gray applies only when a theme is active and its imgDealRule, once trimmed, is exactly
        // gray. When a theme is active, imgDealRule has to be non-null.
        ThemeClazz.ThemeDetail themeDetail = getUsefulTheme();
        if (themeDetail == null) {
            return false;
        }
        return themeDetail.getImgDealRule().trim().equals("gray");
    }

    //定义滑块颜色
    public static ColorStateList colorThumbGray() {
        // ColorStateList uses the first state set that matches, so the checked entry must stay
        // before the empty set, which matches every state. Checked views get light gray and all
        // others get gray; this palette does not depend on the theme data.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}  // default
        };
        int[] colors = new int[]{
                Color.LTGRAY, // checked
                Color.GRAY // default
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Finds the first theme window that contains the current time, then the first theme detail
     * with the same trimmed name. Returns null when no data has arrived or no detail matches. It
     * also returns null, after printing the stack trace, when anything throws, such as a malformed
     * time string, a null list or a null name.
     */
    private static ThemeClazz.ThemeDetail getUsefulTheme() {
        ThemeClazz clazz_ = getThemeClazz();
        if (clazz_ == null) {
            return null;
        }

        // Created on each call, so concurrent callers never share one SimpleDateFormat, which is
        // not thread-safe. Parsing uses the device's default time zone; the locale does not set
        // the zone.
        SimpleDateFormat sdf = new SimpleDateFormat(timeParse, Locale.CHINA);
        long nowDate = System.currentTimeMillis();
        try {

            // Stays empty when no window matches, and the name search below then accepts only a
            // detail whose trimmed name is empty.
            String useDate = "";

            List<ThemeClazz.ThemeTime> themeList = getThemeClazz().getThemeList();
            // Both bounds are inclusive and the first matching entry wins, so overlapping windows
            // resolve in list order. For example, a current time exactly at one window's end and
            // the next window's start selects the earlier window.
            for (ThemeClazz.ThemeTime theme : themeList) {
                String startTime_ = theme.getStartTime();
                String endTime_ = theme.getEndTime();

                // If either time in a window fails to parse, the exception leaves the loop, later
                // windows are never checked, and the method returns null.
                long start = sdf.parse(startTime_).getTime();
                long end = sdf.parse(endTime_).getTime();

                if (nowDate >= start && nowDate <= end) {
                    useDate = theme.getThemeName();
                    break;
                }

            }

            // Reads the shared field again instead of using clazz_. A null stayDownload list
            // throws here, and the method ends by returning null.
            List<ThemeClazz.ThemeDetail> stayDownload = getThemeClazz().getStayDownload();
            for (ThemeClazz.ThemeDetail detail : stayDownload) {
                if (detail.getThemeName().trim().equals(useDate.trim())) {
                    return detail;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static ThemeClazz getThemeClazz() {
        return themeClazz;
    }

    private static void testData() {
        try {
            String LocalTestJson1 =
                    "{\n" +
                            "\t\"code\": 1,\n" +
                            "\t\"result\": {\n" +
                            "\t\t\"msg\": \"\",\n" +
                            "\t\t\"sysTime\": 1590558563401,\n" +
                            "\t\t\"data\": {\n" +
                            "\t\t\t\"defTheme\": \"\",\n" +
                            "\t\t\t\"themeList\": [{\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 13:00:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 13:10:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 13:10:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 13:20:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 13:20:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 13:30:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 13:30:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 13:40:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 13:40:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 13:50:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 13:50:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 14:00:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 14:00:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 14:10:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 14:10:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 14:20:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 14:20:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 14:30:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 14:30:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 14:40:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 14:40:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 14:50:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 14:50:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 15:00:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 15:00:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 15:10:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 15:10:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 15:20:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 15:20:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 15:30:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 15:30:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 15:40:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 15:40:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 15:50:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 15:50:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 16:00:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 16:00:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 16:10:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 16:10:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 16:20:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 16:20:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 16:30:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 16:30:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 16:40:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 16:40:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 16:50:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 16:50:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 17:00:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 17:00:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 17:10:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 17:10:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 17:20:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 17:20:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 17:30:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 17:30:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 17:40:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 17:40:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 17:50:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 17:50:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 18:00:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 18:00:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 18:10:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 18:10:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 18:20:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 18:20:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 18:30:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 18:30:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 18:40:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 18:40:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 18:50:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 18:50:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 19:00:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 19:00:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 19:10:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 19:10:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 19:20:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 19:20:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 19:30:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 19:30:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 19:40:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 19:40:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 19:50:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 19:50:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 20:00:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 20:00:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 20:10:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 20:10:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 20:20:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 20:20:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 20:30:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 20:30:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 20:40:00\",\n" +
                            "\t\t\t\t\"themeName\": \"xi\"\n" +
                            "\t\t\t}, {\n" +
                            "\t\t\t\t\"startTime\": \"2020-07-30 20:40:00\",\n" +
                            "\t\t\t\t\"endTime\": \"2020-07-30 20:50:00\",\n" +
                            "\t\t\t\t\"themeName\": \"sang\"\n" +
                            "\t\t\t}],\n" +
                            "\t\t\t\"stayDownload\": [{\n" +
                            "\t\t\t\t\t\"themeName\": \"sang\",\n" +
                            "\t\t\t\t\t\"androidRes\": \"http://xxxx.apk\",\n" +
                            "\t\t\t\t\t\"iosRes\": \"http://xxxx.zip\",\n" +
                            "\t\t\t\t\t\"version\": 1,\n" +
                            "\t\t\t\t\t\"imgDealRule\": \"gray\"\n" +
                            "\t\t\t\t},\n" +
                            "\t\t\t\t{\n" +
                            "\t\t\t\t\t\"themeName\": \"xi\",\n" +
                            "\t\t\t\t\t\"androidRes\": \"http://xxxx.apk\",\n" +
                            "\t\t\t\t\t\"iosRes\": \"http://xxxx.zip\",\n" +
                            "\t\t\t\t\t\"version\": 1,\n" +
                            "\t\t\t\t\t\"imgDealRule\": \"none\"\n" +
                            "\t\t\t\t}\n" +
                            "\t\t\t]\n" +
                            "\t\t}\n" +
                            "\t}\n" +
                            "}";

            JSONObject jsonObject = new JSONObject(LocalTestJson1);//使用使用jsonlib解析
            JSONObject result = jsonObject.getJSONObject("result");//取得JSONObject("result")对象
            JSONObject data = result.getJSONObject("data");
            themeClazz = com.alibaba.fastjson.JSON.parseObject(data.toString(), ThemeClazz.class);//最后对String 做指定类型的处理化。

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    //Connect
    private static void getTheme() {

        // HttpUrl.parse returns null for a malformed URL, and in that case nothing is fetched and
        // themeClazz stays null.
        HttpUrl parse = HttpUrl.parse("http://www.app.example/cms_mob/cms_oth/theme.json");
        if (parse == null) {
            return;
        }

        // The builder adds no query parameters, and Request.Builder defaults to GET, so this is a
        // plain GET of the fixed address.
        HttpUrl.Builder builder = parse.newBuilder();
        Request requestGetAcc = new Request.Builder()
                .url(builder.build()).build();

        try {
            // enqueue hands the call to OkHttp's background threads and returns at once; a new
            // client is built just for this one request.
            new OkHttpClient().newCall(requestGetAcc).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Runs on a background thread. The body must be JSON with a result object that
                    // contains a data object. A missing key, malformed JSON or a fastjson failure
                    // is caught here and leaves themeClazz as it was.
                    try {

                        ResponseBody body = response.body();
                        if (body == null) {
                            return;
                        }
                        // string() reads the whole body into memory and closes it, so the body can
                        // be read only once.
                        String json = body.string();

                        JSONObject jsonObject = new JSONObject(json);//使用使用jsonlib解析
                        JSONObject result = jsonObject.getJSONObject("result");//取得JSONObject("result")对象
                        JSONObject data = result.getJSONObject("data");
                        // Replaces the shared reference in a single volatile write after the new
                        // object is fully built, so readers see either the old configuration or
                        // the complete new one, never a mix.
                        themeClazz = JSON.parseObject(data.toString(), ThemeClazz.class);//最后对String 做指定类型的处理化。

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures raised while building the client or enqueueing the call.
            e.printStackTrace();
        }

    }

    //控制刷新用的EventBus
    public static class NeedToRefresh {

        /**
         * Event object carrying one flag that is fixed at construction and read back with isBool.
         */
        public NeedToRefresh(boolean needToRefresh) {
            this.needToRefresh = needToRefresh;
        }

        private boolean needToRefresh = false;

        public boolean isBool() {
            return needToRefresh;
        }
    }

    //是否需要EventBus
    public interface INeedEventBus {
        /**
         * Implemented by callers that receive a single boolean through isNeedEvent.
         */
        void isNeedEvent(boolean isUsed);
    }

}
