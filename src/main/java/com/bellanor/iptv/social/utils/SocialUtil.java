/*
 * Holds string constants that social screens use to pass data by key. The SOCIAL_TYPE_* values
 * name a social view or action, such as nearby, topic, message, location, feed or reply. The KEY_*
 * and PARAM_* names label values for feeds, comments, reply targets, topics, ordering, location
 * and day. Nothing here has logic, so the only rule is that whoever stores a value and whoever
 * reads it must use the same constant. Changing any string breaks that lookup silently, with no
 * compile error.
 */
package com.bellanor.iptv.social.utils;

public class SocialUtil {
	public static final String SOCIAL_TYPE_KEY = "social-type-key" ; //跳转类型
	public static final String SOCIAL_IS_COMMENT_KEY = "social-is-comment-key" ; //是否是回复
	
	public static final String SOCIAL_TYPE_NEARBY = "social-type-nearby" ; //附近
	public static final String SOCIAL_TYPE_TOPIC = "social-type-topic" ;
	public static final String SOCIAL_TYPE_MESSAGE = "social-type-message" ;
	public static final String SOCIAL_TYPE_LOCATION = "social-type-location" ; //圈子定位
	public static final String SOCIAL_TYPE_RELATIVE_USER = "social-type-relative-user" ; //和当前兴趣有相关的人
	public static final String SOCIAL_TYPE_TOPIC_DETAIL = "social-type-topic-detail" ; //话题详情
	public static final String SOCIAL_TYPE_VOD_TOPIC = "social-type-vod-topic" ; //点播话题
	public static final String SOCIAL_TYPE_FEED_ITEM = "social-type-feed-item" ; // Feed
	public static final String SOCIAL_FEED_ITEM_KEY = "social-feed-item-key" ; // Feed
	
	public static final String SOCIAL_TYPE_VOD_FEED = "social-type-vod-feed" ; // vod Feed
	public static final String SOCIAL_TYPE_VOD_SEND_COMMENT = "social-type-vod-send-comment" ; // vod发送评论
	
	
	public static final String SOCIAL_TYPE_REPLY_COMMENT = "social-type-reply-comment" ; // 回复评论
			
	public static final String PARAM_SOCIAL_PARCELABLE_ITEMS = "param-social-parcelable-items"; //发送评论页面
	public static final String PARAM_SOCIAL_PARCELABLE_ITEM = "param-social-parcelable-item"; //发送评论页面
	
	public static final String KEY_FEED_ITEM = "key-feed-item"; // 回复Feed
	public static final String KEY_COMMENT_CHAT_USER = "key-comment-chat-user"; //和他聊一聊
	public static final String KEY_COMMENT_REPLY_COMMENT_ID = "key-comment-reply-id"; // 回复评论id
	public static final String KEY_COMMENT_REPLY_FEED = "key-comment-reply-feed"; // 回复Feed
	public static final String KEY_COMMENT_REPLY_USER = "key-comment-reply-user"; // 回复人
	public static final String KEY_TOPIC_ID = "key-topic-id"; //话题Id
	public static final String KEY_TOPIC = "key-topic";//话题
	
	/**
	 * These three keys mix case ("key-Order", "key-Location", "key-Day"), and string matching is
	 * exact, so a lower-case spelling would not find them.
	 */
	public static final String KEY_ORDER = "key-Order";
	public static final String KEY_LOCATION = "key-Location";
	public static final String KEY_DAY = "key-Day";
	
}
