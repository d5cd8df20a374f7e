/*
 * Gathers the endpoint strings for the headline service: video info, recommendations, reading and
 * setting a user's subscribed tags, videos by tag, and the video playback address.
 */
package com.bellanor.iptv.home.homefind.headline;

/**
 * 头条接口地址配置
 * */
public class UrlApi {
    /**
     * 获取视频信息
     * */
    public static String URL_HEADLINE_GET_VOD_INFO(){
        // Each method returns a fixed string on the same host and port, so moving the server means
        // editing every method.
        return "http://203.0.113.10:9681/v1/headline/getVodInfo";
    }
    /**
     * 推荐资源
     * */
    public static String URL_HEADLINE_RECOMMEND(){
        return "http://203.0.113.10:9681/v1/headline/loadMainRec";
    }
    /**
     * 获取个人订阅头条tag
     * */
    public static String URL_HEADLINE_GET_USER_TAGS(){
        return "http://203.0.113.10:9681/v1/headline/isUserHasTags";
    }
    /**
     * 设置个人订阅头条tag
     * */
    public static String URL_HEADLINE_SET_TAGS(){
        return "http://203.0.113.10:9681/v1/headline/setUserTags";
    }
    /**
     * 根据tag获取视频信息
     * */
    public static String URL_HEADLINE_GET_VOD_BY_TAG(){
        return "http://203.0.113.10:9681/v1/headline/getHomeRecMore";
    }
    /**
     *  获取视频地址
     * */
    public static String URL_HEADLINE_VIDEO_URL(){
        return "http://203.0.113.10:9681/v1/headline/getOssVodUrl";
    }
}
