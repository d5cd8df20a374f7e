/*
 * Builds share links as query strings on fixed share-page URLs, with one static builder per kind
 * of content: radio live and replay, video live and replay, on-demand and series video, pvod,
 * ground live stream, headline recommend, plus a card-gift link on its own page. Each builder
 * starts a fresh StringBuffer at the base URL, appends "?type=" with a kind name, then appends
 * fixed "&key=value" pairs in a set order. Values go in as given, with no escaping, so a null
 * value appears as the text null. The only exception is the live title, which passes through
 * encodeParam. The keys are the ones URLParseFilter reads back.
 */
package com.bellanor.iptv.utils.urlParseUtils;

import com.bellanor.iptv.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLParseApi {
    /**
     * Every share URL begins its query with this, so it must be appended first; all the other keys
     * start with '&'.
     */
    private static final String SHARE_URI_TYPE = "?type=";
    private static final String SHARE_URI_TYPE_BROADCAST = "broadcast";
    private static final String SHARE_URI_BROADCAST_ID = "&broadcastId=";
    private static final String SHARE_URI_LIVE_ID = "&liveId=";
    private static final String SHARE_URI_VOD_ID = "&vodId=";
    private static final String SHARE_URI_SERIAL_FLAG = "&seriesFlag=";
    private static final String SHARE_URI_ONLINE_TYPE = "&otype=";
    private static final String SHARE_URI_CLASSIFY="&classify=";
    private static final String SHARE_URI_EXTRA_TOPIC="&topic=";
    private static final String SHARE_URI_EXTRA_VOD_SERIES_NUM = "&n=";
    private static final String SHARE_URI_EXTRA_RPOGRAMID = "&pid=";
    private static final String SHARE_URI_EXTRA_STARTTIME = "&st=";
    private static final String SHARE_URI_SERIAL_SUBID = "&subId=";
    /**
     * Radio and live links carry a percent under p, while the on-demand builders put the start
     * time under this same key.
     */
    private static final String SHARE_URI_EXTRA_PERCENT = "&p=";
    private static final String SHARE_URI_PAIKE_GROUND_STREAM_ID = "&id=";
    private static final String SHARE_URI_PAIKE_GROUND_STREAM_CHATROOM_ID = "&chatRoomId=";

    private static final String SHARE_URI_TYPE_LIVE = "live";
    private static final String SHARE_URI_TYPE_VOD = "demand";
    private static final String SHARE_URI_TYPE_PAIKE_VOD = "pvod";
    private static final String SHARE_URI_TYPE_PAIKE_GROUND_LIVING = "stream";
    private static final String SHARE_URI_TYPE_HEADLINE_RECOMMEND = "recommend";
    /**
     * The pvod, stream and recommend links all use the same id key, and only the type value tells
     * them apart.
     */
    private static final String SHARE_URI_PAIKE_VOD_ID = "&id=";
    private static final String SHARE_URI_HEADLINE_RECOMMEND_ID = "&id=";

    /**
     * Radio live link with percent fixed at 0. For example, channelId 12, programId 34 and
     * startTime 1000 give ...?type=broadcast&broadcastId=12&pid=34&p=0&st=1000.
     */
    public static String getRadioLiveShareUrl(String channelId,String programId,String startTime){
        StringBuffer mUri = new StringBuffer("http://share.example:30000/share/share.html");
        mUri.append(SHARE_URI_TYPE).append(SHARE_URI_TYPE_BROADCAST);
        mUri.append(SHARE_URI_BROADCAST_ID).append(channelId);
        mUri.append(SHARE_URI_EXTRA_RPOGRAMID).append(programId);
        mUri.append(SHARE_URI_EXTRA_PERCENT).append("0");
        mUri.append(SHARE_URI_EXTRA_STARTTIME).append(startTime);
        return mUri.toString();

    }

    /**
     * Same layout as the radio live link, but with the caller's percent instead of 0.
     */
    public static String getRadioVodShareUrl(String channelId,String programId,String percent,String startTime) {
        StringBuffer mUri = new StringBuffer("http://share.example:30000/share/share.html");
        mUri.append(SHARE_URI_TYPE).append(SHARE_URI_TYPE_BROADCAST);
        mUri.append(SHARE_URI_BROADCAST_ID).append(channelId);
        mUri.append(SHARE_URI_EXTRA_RPOGRAMID).append(programId);
        mUri.append(SHARE_URI_EXTRA_PERCENT).append(percent);
        mUri.append(SHARE_URI_EXTRA_STARTTIME).append(startTime);
        return mUri.toString();
    }

    /**
     * Video live link. The title is URL-encoded and stored under otype. A null title makes
     * encodeParam return null, which StringBuffer appends as the text null.
     */
    public static String getVideoLiveShareUrl(String channelId,String programId,String startTime,String title){
        StringBuffer mUri = new StringBuffer("http://share.example:30000/share/share.html");
        mUri.append(SHARE_URI_TYPE).append(SHARE_URI_TYPE_LIVE);
        mUri.append(SHARE_URI_LIVE_ID).append(channelId);
        mUri.append(SHARE_URI_EXTRA_RPOGRAMID).append(programId);
        mUri.append(SHARE_URI_EXTRA_PERCENT).append("0");
        mUri.append(SHARE_URI_EXTRA_STARTTIME).append(startTime);
        mUri.append(SHARE_URI_ONLINE_TYPE).append(encodeParam(title));
        return mUri.toString();
    }

    /**
     * Replay form of the video live link, with a caller-supplied percent.
     */
    public static String getVideoLiveVodShareUrl(String channelId,String programId,String percent,String startTime,String title) {
        StringBuffer mUri = new StringBuffer("http://share.example:30000/share/share.html");
        mUri.append(SHARE_URI_TYPE).append(SHARE_URI_TYPE_LIVE);
        mUri.append(SHARE_URI_LIVE_ID).append(channelId);
        mUri.append(SHARE_URI_EXTRA_RPOGRAMID).append(programId);
        mUri.append(SHARE_URI_EXTRA_PERCENT).append(percent);
        mUri.append(SHARE_URI_EXTRA_STARTTIME).append(startTime);
        mUri.append(SHARE_URI_ONLINE_TYPE).append(encodeParam(title));
        return mUri.toString();
    }

    //获得URI
    public static String getVideoVodShareUrl(String vodId,String title,String startTime,String topId,String organize) {
        // Single on-demand title. classify is fixed to zrzt and the episode key n to 0, and
        // startTime is written under p.
        StringBuffer mUri = new StringBuffer("http://share.example:30000/share/share.html");
        mUri.append(SHARE_URI_TYPE).append(SHARE_URI_TYPE_VOD);
        mUri.append(SHARE_URI_VOD_ID).append(vodId);
        mUri.append(SHARE_URI_CLASSIFY).append("zrzt");
        mUri.append(SHARE_URI_EXTRA_VOD_SERIES_NUM).append("0");
        mUri.append(SHARE_URI_EXTRA_PERCENT).append(startTime);
        // topic is added only for a non-empty topId. Without it the key is absent and
        // URLParseFilter reads topic as null.
        if(!StringUtils.isEmpty(topId)){
            mUri.append(SHARE_URI_EXTRA_TOPIC).append(topId);
        }
        // organize is always written under seriesFlag, so a null or empty value gives
        // seriesFlag=null or seriesFlag= respectively.
        mUri.append(SHARE_URI_SERIAL_FLAG).append(organize);

        return mUri.toString();
    }

    /**
     *
     * @param vodId  v4vodid
     * @param title  节目标题
     * @param startTime  偏移时间
     * @param vodSeriesNum  集号
     * @param topId  最新推荐topid
     * @param organize 剧集号
     * @param subID subID
     * @return
     */
    public static String getVideoSeriesShareUrl(String vodId,String title,String startTime,String vodSeriesNum,String topId,String organize,String subID) {
        // Series form: the caller's episode number replaces the fixed 0, and subId is added only
        // when non-empty. For example, vodSeriesNum 3, startTime 120, empty topId, organize 1 and
        // subID 9 end in ...&classify=zrzt&n=3&p=120&seriesFlag=1&subId=9.
        StringBuffer mUri = new StringBuffer("http://share.example:30000/share/share.html");
        mUri.append(SHARE_URI_TYPE).append(SHARE_URI_TYPE_VOD);
        mUri.append(SHARE_URI_VOD_ID).append(vodId);
        mUri.append(SHARE_URI_CLASSIFY).append("zrzt");
        mUri.append(SHARE_URI_EXTRA_VOD_SERIES_NUM).append(vodSeriesNum);
        mUri.append(SHARE_URI_EXTRA_PERCENT).append(startTime);
        if(!StringUtils.isEmpty(topId)){
            mUri.append(SHARE_URI_EXTRA_TOPIC).append(topId);
        }
        mUri.append(SHARE_URI_SERIAL_FLAG).append(organize);
        if(!StringUtils.isEmpty(subID)){
            mUri.append(SHARE_URI_SERIAL_SUBID).append(subID);
        }

        return mUri.toString();
    }

    /**
     * The pvod link carries only its type and an id.
     */
    public static String getVideoPaikeShareUrl(String id){
        StringBuffer mUri = new StringBuffer("http://share.example:30000/share/share.html");
        mUri.append(SHARE_URI_TYPE).append(SHARE_URI_TYPE_PAIKE_VOD);
        mUri.append(SHARE_URI_PAIKE_VOD_ID).append(id);
        return mUri.toString();
    }

    /**
     * Ground live stream link with the stream id followed by its chat room id.
     */
    public static String getPaikeGroundLivingShareUrl(String id,String chatRoomId){
        StringBuffer mUri = new StringBuffer("http://share.example:30000/share/share.html");
        mUri.append(SHARE_URI_TYPE).append(SHARE_URI_TYPE_PAIKE_GROUND_LIVING);
        mUri.append(SHARE_URI_PAIKE_GROUND_STREAM_ID).append(id);
        mUri.append(SHARE_URI_PAIKE_GROUND_STREAM_CHATROOM_ID).append(chatRoomId);
        return mUri.toString();
    }

    /**
     * Headline recommend link carrying only the id.
     */
    public static String getHeadlineRecommendShareUrl(String id){
        StringBuffer mUri = new StringBuffer("http://share.example:30000/share/share.html");
        mUri.append(SHARE_URI_TYPE).append(SHARE_URI_TYPE_HEADLINE_RECOMMEND);
        mUri.append(SHARE_URI_HEADLINE_RECOMMEND_ID).append(id);
        return mUri.toString();
    }

    /**
     * nick is the first parameter of the card-gift page, which is why this constant holds the '?'.
     */
    private static final String CARD_BESTOW_URI_TYPE = "?nick=";
    private static final String CARD_BESTOW_URI_ID = "&id=";
    /**
     * Card-gift link on a separate base URL. nick and id are appended unescaped, so a nick
     * containing & or spaces enters the URL exactly as typed.
     */
    public static String getCardBestowUrl(String nick,String id) {
        StringBuffer mUri = new StringBuffer("http://card.example:15005/static/donateCard/index.html");
        mUri.append(CARD_BESTOW_URI_TYPE).append(nick);
        mUri.append(CARD_BESTOW_URI_ID).append(id);
        return mUri.toString();
    }

    /**
     * Encodes the value as UTF-8 and turns the form-style '+' for a space into %20, so 'a b&c'
     * becomes 'a%20b%26c'. A null value returns null, and if UTF-8 encoding throws, the raw value
     * is returned.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
