/*
 * Sends a scanned or tapped URI to exactly one OnURLParseOpenListener callback, or to none. An
 * http or https URI goes straight to the web callback as a whole string. Any other scheme except
 * JilinTV, compared ignoring case, is dropped. For JilinTV URIs the type query parameter selects a
 * branch, which reads its own query keys (the same keys URLParseApi writes) and passes them on; an
 * unknown type does nothing. Any exception, including one from a missing type, is printed and
 * swallowed.
 */
package com.bellanor.iptv.utils.urlParseUtils;

import android.net.Uri;
import android.util.Log;

public class URLParseFilter {
    private static final String SHARE_URI_TYPE = "type";
    private static final String SHARE_URI_TYPE_BROADCAST = "broadcast";
    private static final String SHARE_URI_TYPE_CHANNEL = "channel";
    private static final String SHARE_URI_BROADCAST_ID = "broadcastId";
    private static final String SHARE_URI_LIVE_ID = "liveId";
    private static final String SHARE_URI_VOD_ID = "vodId";
    private static final String SHARE_URI_ONLINE_TYPE = "otype";
    private static final String SHARE_URI_SERIAL_FLAG = "seriesFlag";
    private static final String SHARE_URI_CLASSIFY="classify";
    private static final String SHARE_URI_TOPIC="topic";
    private static final String SHARE_URI_SERIES_NUM = "n";
    private static final String SHARE_URI_PROGRAMID = "pid";
    private static final String SHARE_URI_STARTTIME = "st";
    private static final String SHARE_URI_SERIAL_SUBID = "subId";
    private static final String SHARE_URI_PERCENT = "p";
    private static final String SHARE_URI_TITLE = "contentName";

    private static final String SHARE_URI_TYPE_LIVE = "live";
    private static final String SHARE_URI_TYPE_VOD = "demand";
    private static final String SHARE_URI_PVOD_ID  = "id";
    private static final String SHARE_URI_PAIKE_VOD_ID  = "id";
    private static final String SHARE_URI_TYPE_PVOD = "pvod";
    private static final String SHARE_URI_TYPE_PAIKE_VOD = "pvod";
    private static final String SHARE_URI_TYPE_LIVE_STREAM = "stream";
    private static final String SHARE_URI_LIVE_STREAM_ID = "id";
    private static final String SHARE_URI_LIVE_STREAM_CATROOM_ID = "chatRoomId";
    private static final String SHARE_URI_TYPE_HEADLINE_RECOMMEND = "recommend";
    private static final String SHARE_URI_HEADLINE_RECOMMEND_ID = "id";
    private static final String SHARE_URI_TYPE_CHANGE_VIDEO = "changeVideo";

    public static final String SHARE_URI_TYPE_LIST = "category";
    public static final String SHARE_URI_TYPE_LIST_ID = "categoryId";    //分类id
    public static final String SHARE_URI_TYPE_LIST_NAME = "categoryName";//分类名字
    public static final String SHARE_URI_TYPE_LIST_TYPE = "categoryType";//分类类别
    private static final String URI_TYPE_WEB="web";
    private static final String CARD_URI_URL="url";
    private static final String URI_TYPE_CARD = "card";
    private static final String URI_TYPE_OPEN_CARDVIEW = "openCardView";
    static String TAG= "URLParseFilter";
    /**
     * Matched with equalsIgnoreCase, so jilintv and JILINTV schemes are accepted too.
     */
    private static final java.lang.String SHARE_SCHEME = "JilinTV";

    /**
     *
     * @param uri 协议解析uri
     * @param title 标题
     * @param onURLParseOpenListener 解析打开
     */
    public static void filterShareUri(Uri uri,String title,OnURLParseOpenListener onURLParseOpenListener) {
        // A null uri or a null listener returns at once, with no callback and no log.
        if (uri == null) {
            return;
        }
        if(onURLParseOpenListener == null){
            return;
        }
        try {
            // Web links skip all type parsing; the caller's title is passed along with the full
            // URI string.
            if("https".equalsIgnoreCase(uri.getScheme())){
                onURLParseOpenListener.onShareOpenWeb(uri.toString(),title);
                return;
            }

            if("http".equalsIgnoreCase(uri.getScheme())){
                onURLParseOpenListener.onShareOpenWeb(uri.toString(), title);
                Log.d("扫一扫跳url", "filterShareUri: "+ uri.toString() +" tittle "+ title);
                return;
            }

            // Any other non-JilinTV scheme is ignored without a log.
            if (!SHARE_SCHEME.equalsIgnoreCase(uri.getScheme())) {
                return;
            }
            // type has no null check. A JilinTV URI without type throws on the first equals below,
            // lands in the catch, and opens nothing.
            String type = uri.getQueryParameter(SHARE_URI_TYPE);
            Log.d("", "video start time");
            // 左侧分类列表
            if(type.equals(SHARE_URI_TYPE_LIST)){
                // The category test is a separate if, outside the else-if chain, but 'category'
                // matches none of the later types, so only this one callback fires.
                String categoryId = uri.getQueryParameter(SHARE_URI_TYPE_LIST_ID);
                String categoryType = uri.getQueryParameter(SHARE_URI_TYPE_LIST_TYPE);
                String categoryName = uri.getQueryParameter(SHARE_URI_TYPE_LIST_NAME);
                onURLParseOpenListener.openCategoryList(categoryId,categoryName,categoryType);
            }

            //广播
            if (type.equals(SHARE_URI_TYPE_BROADCAST)) {
                // Each value is null when its key is absent; all four are passed on as read, with
                // no defaults.
                String broadcastId = uri.getQueryParameter(SHARE_URI_BROADCAST_ID);
                String programID = uri.getQueryParameter(SHARE_URI_PROGRAMID);
                String percent = uri.getQueryParameter(SHARE_URI_PERCENT);
                String startTime = uri.getQueryParameter(SHARE_URI_STARTTIME);
                onURLParseOpenListener.onShareOpenRadio(broadcastId,programID, percent, startTime);
            } else if (type.equals(SHARE_URI_TYPE_LIVE)) {
                //直播
                String liveId = uri.getQueryParameter(SHARE_URI_LIVE_ID);
                String programId = uri.getQueryParameter(SHARE_URI_PROGRAMID);
                String percent = uri.getQueryParameter(SHARE_URI_PERCENT);
                String startTime = uri.getQueryParameter(SHARE_URI_STARTTIME);
                String title_str = uri.getQueryParameter(SHARE_URI_ONLINE_TYPE);
                // Without st, the start becomes the current Unix time in seconds minus 32. For
                // example, a clock of 1,000,000 ms gives 1000 - 32 = 968, passed on as the string
                // 968.
                if (startTime == null) {
                    // 未指定起始时间时取当前时间前32秒
                    long timeLong = System.currentTimeMillis() / 1000 - 32;
                    startTime = timeLong + "";
                }
                // otype holds the live title. getQueryParameter undoes the escapes encodeParam
                // added, and a missing title falls back to a fixed default label.
                if (title_str == null) {
                    title_str = "活动";
                }
                Log.d(TAG, "filterShareUri: 配置url跳转直播  channelId "+ liveId+" programId "+ programId+" percent "+ percent+" startTime "
                +startTime +" otype "+ title_str);
                onURLParseOpenListener.onShareOpenLive(liveId,programId, percent, startTime, title_str);
            } else if (type.equals(SHARE_URI_TYPE_VOD)) {
                //点播，通用url协议解析
                String programId = uri.getQueryParameter(SHARE_URI_VOD_ID);
                // On-demand keys are read into different roles: n becomes organize, p becomes
                // startTime, and classify fills the listener's onlineType slot. Any of them may be
                // null.
                String organize = uri.getQueryParameter(SHARE_URI_SERIES_NUM);
                String startTime = uri.getQueryParameter(SHARE_URI_PERCENT);
                String title_str = uri.getQueryParameter(SHARE_URI_CLASSIFY);
                String topId=uri.getQueryParameter(SHARE_URI_TOPIC);
                String seriesFlag = uri.getQueryParameter(SHARE_URI_SERIAL_FLAG);
                String subId = uri.getQueryParameter(SHARE_URI_SERIAL_SUBID);
                Log.d(TAG,"programId:"+programId+" seriesNum:"+organize+" percent:"+startTime+" classify:"+title_str+" topId:"+topId+" seriesFlag:"+seriesFlag+" subId:"+subId);
                onURLParseOpenListener.onShareOpenVod(programId,organize,seriesFlag,subId,startTime,title_str,topId);
            }else if (type.equals(SHARE_URI_TYPE_PVOD)) {
                //拍客点播
                String vodId = uri.getQueryParameter(SHARE_URI_PVOD_ID);
                // pvod reads the generic id key that getVideoPaikeShareUrl writes.
                onURLParseOpenListener.onShareOpenPaikeVod(vodId);
            }else if(type.equals(SHARE_URI_TYPE_CHANGE_VIDEO)){
                //进行播放器切换
                onURLParseOpenListener.onShareChangeVideo();
            }else if(type.equals(SHARE_URI_TYPE_LIVE_STREAM)){
                //拍客地面直播流
                String liveId = uri.getQueryParameter(SHARE_URI_LIVE_STREAM_ID);
                // Stream links carry the stream id and its chat room id, and either may be null.
                String chatroomId = uri.getQueryParameter(SHARE_URI_LIVE_STREAM_CATROOM_ID);
                onURLParseOpenListener.onShareOpenPaikeGroundLiveStream(liveId,chatroomId);
            }else if(type.equals(SHARE_URI_TYPE_HEADLINE_RECOMMEND)){
                //头条推荐
                String id = uri.getQueryParameter(SHARE_URI_HEADLINE_RECOMMEND_ID);
                onURLParseOpenListener.onShareOpenHeadlineRecommend(id);
            }else if (type.equals(URI_TYPE_CARD)){
                // Card links read their target page from url and are always opened with a fixed
                // card-consumption title.
                String url=uri.getQueryParameter(CARD_URI_URL);
                onURLParseOpenListener.onOpenBusinessConsumeCardWeb(url,"卡包消费");
            }else if(type.equals(URI_TYPE_WEB)){
                // Web type reads the same url key as card. Its title comes from contentName, not
                // from the caller's title argument.
                String url=uri.getQueryParameter(CARD_URI_URL);
                String webTitle = uri.getQueryParameter(SHARE_URI_TITLE);
                onURLParseOpenListener.onShareOpenWeb(url, webTitle);

                Log.d("扫一扫跳url", "filterShareUri: "+ webTitle +" url "+ url);
           }else if(type.equals(URI_TYPE_OPEN_CARDVIEW)){
                onURLParseOpenListener.onCardListView();
            }else if(type.equals(SHARE_URI_TYPE_CHANNEL)){
                // Channel switching reads the literal keys channelId and channelName; both may be
                // null.
                String channelId = uri.getQueryParameter("channelId");
                String channelName = uri.getQueryParameter("channelName");
                onURLParseOpenListener.changeChannel(channelId,channelName);
            }
        }catch (Exception e){
            // A throwing listener also ends here, and no further callback runs for that URI.
            e.printStackTrace();
        }

    }
}
