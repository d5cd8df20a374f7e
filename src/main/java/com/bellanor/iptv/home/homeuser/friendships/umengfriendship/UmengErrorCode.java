/*
 * Gathers integer result codes for the community SDK responses. UmengSDKRequest treats an errCode
 * of 0 as success and checks some of these codes to pick toasts or to reject a response. The three
 * negative codes are the ones isNetworkErr groups as network failures.
 */
package com.bellanor.iptv.home.homeuser.friendships.umengfriendship;

/**
 * Umeng社交圈部分错误码说明
 */
public final class UmengErrorCode {
    /** 请求成功*/
    public static final int SUCCESS = 200;

    /** 未知错误*/
    public static final int UNKNOW_ERROR = -1;

    /** 没有错误*/
    public static final int NO_ERROR = 0;


    /** 无效的Token*/
    public static final int ERROR_INVALID_TOKEN = 50003;

    /** 评论已点赞*/
    public static final int ERROR_COMMENT_LIKED =     20003;

    /** 已经关注该用户*/
    public static final int ERROR_USER_FOCUSED =      10007;
    /**
     * These five codes have no description; only their names explain them.
     */
    public static final int ERROR_TOPIC_FOCUSED =     30001;
    public static final int ERROR_COMMENT_DELETE = 	 20014;
    public static final int ERROR_COMMENT_LIKE_CANCELED = 20012;
    /**
     * cancelFollowUser compares against this value to show a "not followed" message.
     */
    public static final int ERROR_USER_NOT_FOCUSED = 110000;
    public static final int ERROR_TOPIC_NOT_FOCUSED = 30005;

    /** 没网*/
    public static final int NO_NETWORK = -103;
    /** 超时*/
    public static final int TIMEOUT_ERR_CODE = -102;
    /** 网络连接相关的错误*/
    public static final int CONNECTION_ERR_CODE = -101;

    /** 敏感内容*/
    public static final int SENSITIVE_ERR_CODE = 10012;

    /** 用户被禁用*/
    public static final int USER_FORBIDDEN_ERR_CODE		=	10011;

    /**  用户已删除*/
    public static final int ERR_CODE_USER_DELETED = 10002;

    /**  用户名长度不合法*/
    public static final int ERR_CODE_USER_NAME_LENGTH_ERROR = 10010;
    /**  用户名重复*/
    public static final int ERR_CODE_USER_NAME_DUPLICATE = 10013;

    /**  用户名包含非法字符*/
    public static final int ERR_CODE_USER_NAME_ILLEGAL_CHAR = 10016;

    /**  设备列入黑名单*/
    public static final int ERR_CODE_DEVICE_FORBIDDEN = 10017;
    /**  超过用户最大收藏数*/
    public static final int ERR_CODE_FAVOURITED_OVER_FLOW = 10018;
    /**  已经被收藏*/
    public static final int ERR_CODE_FEED_FAVOURITED = 10019;
    /**  未收藏feed*/
    public static final int ERR_CODE_FEED_NOT_FAVOURITED = 10020;


    /**  不可用Feed id*/
    public static final int ERR_CODE_FEED_UNAVAILABLE = 20001;

    /**
     * Same value as ERROR_COMMENT_LIKED, so both names match the same errCode.
     */
    public static final int LIKED_CODE = 20003;

    /** spammer*/
    public static final int SPAMMERED_CODE = 40002;

    /**
     * Has no description; only its name explains it.
     */
    public static final int CANCAL_CODE = 40000;

    /** topic已删除*/
    public static final int ORIGIN_TOPIC_DELETE_ERR_CODE = 30002;


    /** 动态已删除*/
    public static final int ORIGIN_FEED_DELETE_ERR_CODE = 20005;

    /** 关闭用户社区*/
    public static final int ERROR_CLOSE_COMMUNITY = 70017;

    /**
     * 要请求的feed_ids过多错误码  20011
     */
    public final static int TOO_MANY_FEED_IDS_ERR_CODE = 20011;
}
