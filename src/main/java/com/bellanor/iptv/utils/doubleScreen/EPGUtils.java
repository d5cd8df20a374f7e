/*
 * Static helpers for the double-screen code. They strip the user-id prefix from push replies, hold
 * the shared Volley retry policy, check success codes and map channel numbers to category keys.
 * getProgramName turns a channel number into a key through the range checks, and getProgramStrName
 * or getCodeByKey turn that key into a label or a code.
 */
package com.bellanor.iptv.utils.doubleScreen;

import com.android.volley.DefaultRetryPolicy;
import com.bellanor.iptv.utils.StringUtils;

public class EPGUtils {

    /**
     * Removes every occurrence of the current user id followed by '*', e.g. user 12 and reply
     * 12*{...} give {...}; with no stored user the text "null*" is removed instead.
     */
    public static String getEPGPushResultJson(String result) {
        String userId = EPGRequestUtil.getWiseUserID() + "*";
        return result.replace(userId, "");
    }

    /**
     * Shared by every request in EPGRequestUtil: a 50000 ms timeout, up to 3 retries and a backoff
     * multiplier of 1.0, so each retry waits the same 50 s.
     */
    public static DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(50000,
            3, 1.0f);

    /**
     * Null or empty codes fail; only the exact string "1" succeeds, so " 1" or "01" fail.
     */
    public static boolean isSuccess(String code) {
        if (StringUtils.isEmpty(code)) return false;
        return code.equals("1");
    }

    /**
     * 检测x是否在min和max之间
     * 即：min<=x<=max
     *
     * @param x
     * @param min
     * @param max
     * @return
     */
    public static boolean rangeInDefined(int x, int min, int max) {
        // Inclusive check where the two clamps meet only inside the range, e.g. for 0..9: x=5
        // gives 5 and 5, true; x=12 gives 12 and 9, false; x=-1 gives 0 and -1, false.
        return Math.max(min, x) == Math.min(x, max);
    }

    /**
     * Unknown keys, including the "" returned by getProgramName, come back unchanged; a null name
     * throws NullPointerException because equals is called on it.
     */
    public static String getProgramStrName(String programName) {
        if (programName.equals("长春")) {//长春
            return "长春";
        } else if (programName.equals("吉林")) {
            return "天津";
        } else if (programName.equals("央视")) {//央视
            return "央视";
        } else if (programName.equals("地方")) {
            return "卫视";
        } else if (programName.equals("NUMBERTV")) {
            return "数字";
        } else if (programName.equals("高清")) {//高清
            return "高清";
        } else if (programName.equals("CAROUSELTV")) {
            return "轮播";
        } else if(programName.equals("天津")) {
            return "天津";
        }
        return programName;
    }

    /**
     * Codes do not follow the key order of getProgramName, since NUMBERTV is 5 and 高清 is 4.
     * Unknown keys fall back to 0, the same code as 长春, and null throws NullPointerException.
     */
    public static int getCodeByKey(String key) {
        if (key.equals("长春")) {//长春
            return 0;
        } else if (key.equals("吉林")) {
            return 1;
        } else if (key.equals("央视")) {//央视
            return 2;
        } else if (key.equals("地方")) {
            return 3;
        } else if (key.equals("NUMBERTV")) {
            return 5;
        } else if (key.equals("高清")) {
            return 4;
        } else if (key.equals("CAROUSELTV")) {
            return 6;
        }
        return 0;
    }

    /**
     * CTV0-9，jltv 10-99，cctv 200-299，stv 300-399，nptv 400-499，HDTV 500-599，CarouselTV
     * 600-699
     *
     * @param programNumber
     * @return
     */
    public static String getProgramName(int programNumber) {
        // Checks run in order over disjoint ranges, so 250 gives 央视, while 100-199, negatives and
        // numbers above 699 match none and give "".
        if (isCTV(programNumber)) {//长春
            return "长春";
        } else if (isJLTV(programNumber)) {
            return "吉林";
        } else if (isCCTV(programNumber)) {//央视
            return "央视";
        } else if (isSTARTV(programNumber)) {
            return "地方";
        } else if (isNumberTV(programNumber)) {
            return "NUMBERTV";
        } else if (isHDTV(programNumber)) {//高清
            return "高清";
        } else if (isCarouselTV(programNumber)) {
            return "CAROUSELTV";
        }
        return "";
    }

    public static boolean isCTV(int programNumber) {
        return rangeInDefined(programNumber, 0, 9);
    }

    public static boolean isJLTV(int programNumber) {
        return rangeInDefined(programNumber, 10, 99);
    }

    public static boolean isCCTV(int programNumber) {
        return rangeInDefined(programNumber, 200, 299);
    }

    public static boolean isSTARTV(int programNumber) {
        return rangeInDefined(programNumber, 300, 399);
    }

    public static boolean isNumberTV(int programNumber) {
        return rangeInDefined(programNumber, 400, 499);
    }

    public static boolean isHDTV(int programNumber) {
        return rangeInDefined(programNumber, 500, 599);
    }

    public static boolean isCarouselTV(int programNumber) {
        return rangeInDefined(programNumber, 600, 699);
    }

    /**
     * 判断EPGPlayinfo返回结果
     * 1:成功
     * 其他:失败
     *
     * @param code
     * @return
     */
    public static boolean isSuccess(int code) {
        // Integer form of isSuccess(String); only 1 counts as success.
        return code == 1;
    }
}
