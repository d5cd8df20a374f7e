/*
 * Groups app-wide constant types, such as the keys of the home screen red dots.
 */
package com.bellanor.iptv.utils;

public class Constants {

    public static class RedPointUtils {
        /**
         * 首页底部五个页签的红点
         */
        public enum HOME_RED_POINT_TYPE {
            home, vip, online, find, mine
        }
    }
}
