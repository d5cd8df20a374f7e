/*
 * Normalises server colour strings into lower-case # form. For example, "0xFF8800" becomes
 * "#ff8800", a value without the "0x" prefix is only lower-cased, and an empty value falls back to
 * white "#ffffff".
 */
package com.bellanor.iptv.home.widget.chatroom.messageeffect.util;

import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBeanDefault;
import com.bellanor.iptv.utils.StringUtils;

public class MessageColorTransUtil {
    /**
     * iOS色值转换为Android色值
     * @param iosColorValue iOS识别的色值，格式-->0x000000
     * @return Android识别的色值，格式--->#000000
     */
    public static String convertColorFromiOSToAndroid(String iosColorValue) {
        if (StringUtils.isEmpty(iosColorValue)) {
            return MessageColorBeanDefault.DEFAULT_COLOR_WHITE;
        }

        if (iosColorValue.startsWith("0x")) {
            String temp = iosColorValue.substring(2);
            String newValue = "#" + temp;

            return newValue.toLowerCase();
        }

        return iosColorValue.toLowerCase();
    }
}
