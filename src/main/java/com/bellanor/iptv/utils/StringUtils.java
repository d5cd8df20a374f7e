/*
 * Static string checks shared across the app: null-safe emptiness tests, phone and
 * special-character matching with precompiled patterns, and number extraction and parsing that
 * return 0 or false instead of throwing.
 */
package com.bellanor.iptv.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Example: "13812345678" matches; "12812345678" fails on the second digit, and any length
     * other than 11 digits fails.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Covers ASCII punctuation, '-', any whitespace and common full-width punctuation.
     */
    private static final Pattern SPECIAL_CHAR_PATTERN = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\\\\\[\\].<>/?\"\\-\\s！￥…（）—【】‘；：”“’。，、？]");

    private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 服务器数据是否为空：null、空白或者文本 "null"
     */
    public static boolean isEmptyData(String str) {
        if (str == null) {
            return true;
        }
        String s = str.trim();
        // Example: "  NULL " counts as empty after trimming, compared ignoring case.
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    public static String null2blank(String str) {
        return str == null ? "" : str;
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneNum(String phone) {
        if (isEmpty(phone)) {
            return false;
        }
        return PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * 是否包含特殊字符（标点、符号、空白）
     */
    public static boolean hasSpeChar(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // find, not matches, so one such character anywhere, such as the space in "a b", makes it
        // true.
        return SPECIAL_CHAR_PATTERN.matcher(str).find();
    }

    /**
     * 字符串中第一段数字的整数值，例如 "12路" 为 12；没有数字或超出 int 范围时为 0
     */
    public static int getNumIntInString(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        Matcher matcher = DIGITS_PATTERN.matcher(str);
        if (!matcher.find()) {
            return 0;
        }
        try {
            // Digit runs too long for an int, such as "99999999999", fail here and give 0.
            return Integer.parseInt(matcher.group());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 卡顿占比（0 到 1 之间的分钟数文本）大于 0 且小于 1 时为 true
     */
    public static boolean isFloatLessThan(String str) {
        if (isEmptyData(str)) {
            return false;
        }
        try {
            // A comma decimal is accepted: "0,5" becomes 0.5 and gives true, while "0" and "1"
            // give false.
            float value = Float.parseFloat(str.trim().replace(',', '.'));
            return value > 0f && value < 1f;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 整理服务器返回的 JSON 文本：去掉 BOM、首尾空白、JSONP 包裹以及整体加引号转义的情况
     */
    public static String formatOnlineProgramJson(String json) {
        if (json == null) {
            return "";
        }
        String s = json.trim();
        // A leading byte-order mark is dropped before the first-character checks below.
        if (s.startsWith("\uFEFF")) {
            s = s.substring(1).trim();
        }
        // Text that does not start with { or [ is treated as wrapped: everything between the first
        // '(' and the last ')' is kept, so cb({"a":1}) gives {"a":1}.
        if (!s.startsWith("{") && !s.startsWith("[")) {
            int start = s.indexOf('(');
            int end = s.lastIndexOf(')');
            if (start >= 0 && end > start) {
                s = s.substring(start + 1, end).trim();
            }
        }
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            // A whole value in double quotes is unquoted, and escaped quotes and backslashes are
            // restored; quotes are unescaped before backslashes.
            s = s.substring(1, s.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\").trim();
        }
        return s;
    }
}
