/*
 * Builds analytics report URLs for a fixed collection servlet and sends them over the app's Volley
 * request queue, covering VOD, series, live channel, time-shift, TVOD, login and page-access
 * events. Each public method appends the same shared query fields (process type, current time, app
 * version, box type, user id, box id), then an analysistype value and its own event fields, and
 * hands the string to sendRequest. The private helpers supply the shared values: time, version,
 * user id, MAC address, network type and SDK level. No state is kept between calls. Every public
 * method catches all exceptions, logs them and sends nothing for that event.
 */
package com.bellanor.iptv.utils.DataCollect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.file.FileUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataCollecter {
    private static final String TAG = "DataCollecter";
    /**
     * Base URL ending in "?", so PROCESS, which has no leading "&", must be the first parameter
     * appended after it; every other key below starts with "&".
     */
    private static final String COLLECTHOST = "http://collector.example:9080/EPGDataAnalysis/ReciveServlet?";//数据采集地址
    private static final String PROCESS = "processtype=";//请求类型
    private static final String TIME = "&time=";//当前系统时间
    private static final String VERSION_2= "&version=";//APP版本
    /**
     * Plain Chinese page labels; text like this passed as pageUrl or referPage to dataSendAccess
     * is GBK URL-encoded before it goes on the URL.
     */
    public static final String DC_SETTING = "设置页面";
	public static final String DC_LOGIN ="登陆页面";
	public static final String DC_FEEDBACK ="用户反馈页面";
	public static final String DC_CLEAR_DATA ="清除缓存";
	public static final String DC_ABOUT ="关于页面";
	public static final String DC_RIGHT_MENU ="右边栏";
    private static final String STB = "&stbtype=";//STB类型(默认为7)
    private static final String STBID = "&stbid=";//用户盒子ID
    private static final String STBVERSION = "&stbversion=";//安卓系统版本号
    private static final String MAC = "&mac=";//Mac地址
    private static final String USERID="&userid=";//用户号，未登录为空
    private static final String ANALYSIS = "&analysistype=";//获取数据类型,对应下面小类
    private static final String TIMES="&times=";//用户请求VOD结束时间与VOD开始时间出现时间差
    private static final String NUM = "&num=";//用户请求vod时所带的num参数

    private static final String CHANNELID = "&channelid=";//用户当前所看的频道ID
    private static final String COLID = "&colid=";//VOD所属的栏目ID
    private static final String TIMESHIFT = "&timeshift=";//时移时间
    /**
     * Unlike the other keys, this constant already carries its value ("osd"), so the end-event
     * methods append it on its own with nothing after it.
     */
    private static final String QUITETYPE = "&quittype=osd";//用于直播离开频道以及VOD结束时使用
    /**
     * The value always comes from getNetwork, which only yields "0", "1" or "2".
     */
    private static final String NETWORK = "&network=";//网络类型 0代表wifi，1代表移动网络，2未知网络
    private static final String VODID="&vodid=";//VODID点播的ID(VOD的唯一标识)
    private static final String VODNAME="&vodname=";//用于VOD开始时的VOD name
    private static final String TVODNAME="&tvodname=";//用于TVOD开始时的TVOD name
    private static final String TVODTIMES="&tvodtimes=";//TVOD结束时间与开始时间的时间差，以秒为单位
    private static final String TVODCHNO="&tvodchno=";//用于TVOD开始时的TVOD频道ID编码
    private static final String TVODBEGINTIME="&tvodbegintime=";//TVOD开始的时间
    private static final String REFER="&refer=";//有上级页面时为true
    private static final String REFERPAGE="&referpage=";//默认为空，返回上级目录名称信息

    private static final String PAGEURL="&url=";//获取页面名称信息，即访问页面的名称

    public static final String DC_QRCODE = "扫一扫页面";
    public static final String DC_SHAKE = "摇一摇页面";

    public static final String DC_HOME = "首页";
    public static final String DC_LEFT_MENU = "左边栏";
    public static final String DC_FAV = "我的收藏页面";
    public static final String DC_CARDBAG = "卡包页面";

    public static final String DC_HISTORY = "最近观看页面";
    public static final String DC_ENTERTAINMENT = "活动页面";
    public static final String DC_RADIO = "广播页面";

    public static final String DC_SEARCH = "搜索";
    public static final String DC_REGISTER = "注册页面";
    public static final String DC_SCHEDULE = "频道预订页面";

    public static final String DC_ONLINE_PLAY = "电视直播";
    public static final String DC_ONLINE_PROGRAM_LIST = "直播列表页面";
    public static final String DC_FRIENDS = "好友页面";
    public static final String DC_BUS_SEARCH = "公交查询";
    /**
     * 公交换乘
     */
    public static final String DC_BUS_CHANGE_STATION = "公交换乘";
    /**
     * 周边站点
     */
    public static final String DC_BUS_LINES = "周边站点";
    /**
     * 公交详情
     */
    public static final String DC_BUS_DETAIL = "公交详情";
    /**
     * 分类导航页面
     */
    public static final String DC_VODLIB = "分类导航页面";


    /**
     * vod开始维护数据
     * @param vodID VOD的ID,如果是TVOD传空
     * @param vodName VOD的名称，如果是TVOD传空(中文)
     * @param times 用户请求VOD结束时间与VOD开始时间出现时间差
     * @param colID VOD所属的栏目ID,如果是TVOD传空
     */
    public static void dataSendVodBegin(String vodID,String vodName,String times,String colID){
        // Only the name is GBK URL-encoded, since it may be Chinese; vodID, times and colID are
        // appended as given. A null argument is appended by StringBuffer as the text "null", so a
        // null vodID gives "&vodid=null".
        try {
            String vodNames= vodName;
            if(vodName!=null) {
                vodNames = URLEncoder.encode(vodName, "GBK");
            }
            StringBuffer sb = new StringBuffer(COLLECTHOST);
            sb.append(PROCESS).append("MapInfoProcess");//获取请求类型
            sb.append(TIME).append(getCurrentTime());//获取当前系统时间
            sb.append(VERSION_2).append(getAPPVersion());//获取APP版本信息
            sb.append(TIMES).append(times);
            // Box type is the constant 7 in every report this class sends.
            sb.append(STB).append("7");//盒子类型
            sb.append(USERID).append(getUserID());//用户号，未登录为空
            sb.append(STBID).append(GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));//STBID
            sb.append(ANALYSIS).append("vodbegin");//获取数据类型
            sb.append(VODID).append(vodID);//获取VODID
            sb.append(VODNAME).append(vodNames);//获取VOD的名称
            sb.append(COLID).append(colID);//获取VOD所属栏目ID
            W4Log.d(TAG, "dataSendVodBegin url = "+sb);
            sendRequest(sb.toString());
        }catch (Exception e){
            W4Log.e(TAG, "data collect error!");
            e.printStackTrace();
        }
    }

    /**
     * 上报VOD结束时间
     */
    public static void  dataSendVodEnd(){
        // Sends only the shared fields plus analysistype=vodend and quittype=osd; no VOD id or
        // name is included.
        try {
            StringBuffer sb = new StringBuffer(COLLECTHOST);
            sb.append(PROCESS).append("MapInfoProcess");//获取请求类型
            sb.append(TIME).append(getCurrentTime());//获取当前系统时间
            sb.append(VERSION_2).append(getAPPVersion());//获取APP版本信息
            sb.append(STB).append("7");
            sb.append(USERID).append(getUserID());//用户号，未登录为空
            sb.append(STBID).append(GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));//STBID
            sb.append(ANALYSIS).append("vodend");//获取数据类型
            sb.append(QUITETYPE);//退出类型
            W4Log.d(TAG, "dataSendVodEnd url = "+sb);
            sendRequest(sb.toString());
        }catch (Exception e){
            W4Log.e(TAG, "data collect error!");
            e.printStackTrace();
        }
    }

    /**
     * 上报VOD连续剧开始时间
     * @param vodID VOD的ID,如果是TVOD传空
     * @param vodName VOD的名称，如果是TVOD传空(中文)
     * @param vodNum 连续剧的第几集
     * @param times 用户请求VOD结束时间与VOD开始时间出现时间差
     * @param colID VOD所属的栏目ID,如果是TVOD传空
     */
    public static void dataSendVodSeriesBegin(String vodID,String vodName,String vodNum,String times,String colID){
        // Same as dataSendVodBegin, but with analysistype=vodseriesbegin and the episode number
        // sent as num. Only vodName is encoded, and a null vodNum is sent as "null".
        try {
            String vodNames = vodName;
            if(vodName!=null) {
                vodNames = URLEncoder.encode(vodName, "GBK");
            }
            StringBuffer sb = new StringBuffer(COLLECTHOST);
            sb.append(PROCESS).append("MapInfoProcess");//获取请求类型
            sb.append(TIME).append(getCurrentTime());//获取当前系统时间
            sb.append(VERSION_2).append(getAPPVersion());//获取APP版本信息
            sb.append(STB).append("7");//盒子类型
            sb.append(USERID).append(getUserID());//用户号，未登录为空
            sb.append(STBID).append(GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));//STBID
            sb.append(ANALYSIS).append("vodseriesbegin");//获取数据类型
            sb.append(VODID).append(vodID);//获取VOD的ID
            sb.append(VODNAME).append(vodNames);//获取VOD的名称
            sb.append(COLID).append(colID);//获取VOD所属的栏目ID
            sb.append(TIMES).append(times);//获取VOD时间差
            sb.append(NUM).append(vodNum);//获取VOD的集数
            W4Log.d(TAG, "dataSendVodSeriesBegin url = "+sb);
            sendRequest(sb.toString());
        }catch (Exception e){
            W4Log.e(TAG, "data collect error!");
            e.printStackTrace();
        }
    }

    /**
     * 上报直播请求时间
     */
    public static void dataSendChannelBegin(String channelID){
        // Uses analysistype=channelcontinuebegin, with channelID appended unencoded.
        try {

            StringBuffer sb = new StringBuffer(COLLECTHOST);
            sb.append(PROCESS).append("MapInfoProcess");//获取请求类型
            sb.append(TIME).append(getCurrentTime());//获取当前系统时间
            sb.append(VERSION_2).append(getAPPVersion());//获取APP版本信息
            sb.append(STB).append("7");//盒子类型
            sb.append(USERID).append(getUserID());//用户号，未登录为空
            sb.append(STBID).append(GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));//STBID
            sb.append(ANALYSIS).append("channelcontinuebegin");//获取数据类型
            sb.append(CHANNELID).append(channelID);//上报用户当前播放频道号
            W4Log.d(TAG, "dataSendChannelBegin url = "+sb);
            sendRequest(sb.toString());
        }catch (Exception e){
            W4Log.e(TAG, "data collect error!");
            e.printStackTrace();
        }

    }
    /**
     * 上报直播结束时间
     */
    public static void dataSendchannelEnd(){
        // Mirrors dataSendVodEnd with analysistype=channelend, and carries no channel id.
        try {
            StringBuffer sb = new StringBuffer(COLLECTHOST);
            sb.append(PROCESS).append("MapInfoProcess");//获取请求类型
            sb.append(TIME).append(getCurrentTime());//获取当前系统时间
            sb.append(VERSION_2).append(getAPPVersion());//获取APP版本信息
            sb.append(STB).append("7");//盒子类型
            sb.append(USERID).append(getUserID());//用户号，未登录为空
            sb.append(STBID).append(GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));//STBID
            sb.append(ANALYSIS).append("channelend");//获取数据类型
            sb.append(QUITETYPE);//退出类型
            W4Log.d(TAG, "dataSendchannelEnd url = "+sb);
            sendRequest(sb.toString());
        }catch (Exception e){
            W4Log.e(TAG, "data collect error!");
            e.printStackTrace();
        }
    }

    /**
     * 上报时移时间
     * @param channelID 代表哪个频道
     * @param timeShiftTime 代表时移时间
     */
    public static void dataSendTimeShift(String channelID,String timeShiftTime){
        // channelID and timeShiftTime are appended exactly as passed, with no encoding or
        // formatting.
        try{
            StringBuffer sb = new StringBuffer(COLLECTHOST);
            sb.append(PROCESS).append("MapInfoProcess");//获取请求类型
            sb.append(TIME).append(getCurrentTime());//获取当前系统时间
            sb.append(VERSION_2).append(getAPPVersion());//获取APP版本信息
            sb.append(STB).append("7");//盒子类型
            sb.append(USERID).append(getUserID());//用户号，未登录为空
            sb.append(STBID).append(GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));//STBID
            sb.append(ANALYSIS).append("timeshift");//获取数据类型
            sb.append(CHANNELID).append(channelID);//用户当前所看的频道ID
            sb.append(TIMESHIFT).append(timeShiftTime);//时移时间
            W4Log.d(TAG, "dataSendTimeShift url = "+sb);
            sendRequest(sb.toString());
        }catch (Exception e){
            W4Log.e(TAG, "data collect error!");
            e.printStackTrace();
        }
    }

    /**
     * 上报TVOD开始时间
     * @param tvodName TVOD的节目名称
     * @param tvodChNo TVOD的频道编号
     * @param tvodBeginTime TVOD节目开始时间，格式yyyy-MM-dd HH:mm:ss
     * @param tvodEndTime TVOD节目结束时间，格式yyyy-MM-dd HH:mm:ss
     */
    public static void dataSendTvodBegin(String tvodName,String tvodChNo,String tvodBeginTime,String tvodEndTime){
        // The two time strings must match "yyyy-MM-dd HH:mm:ss". tvodtimes is their difference in
        // seconds from getTimes, and tvodbegintime is the start time rewritten by formatDataTime.
        // If either step throws, the catch below drops the whole report.
        try{
            String tvodNames=tvodName;
            if(tvodNames!=null) {
                tvodNames = URLEncoder.encode(tvodName, "GBK");
            }
            StringBuffer sb = new StringBuffer(COLLECTHOST);
            sb.append(PROCESS).append("MapInfoProcess");//获取请求类型
            sb.append(TIME).append(getCurrentTime());//获取当前系统时间
            sb.append(VERSION_2).append(getAPPVersion());//获取APP版本信息
            sb.append(STB).append("7");//盒子类型
            sb.append(USERID).append(getUserID());//用户号，未登录为空
            sb.append(STBID).append(GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));//STBID
            sb.append(ANALYSIS).append("tvodbegin");//获取数据类型
            sb.append(TVODNAME).append(tvodNames);//TVOD的节目名称
            // For example, a start of 10:00:00 and an end of 10:30:00 on the same day give "1800".
            sb.append(TVODTIMES).append(getTimes(tvodBeginTime, tvodEndTime));//TVOD结束时间与开始时间的时间差，以秒为单位
            sb.append(TVODCHNO).append(tvodChNo);//TVOD的节目频道编号
            sb.append(TVODBEGINTIME).append(formatDataTime(tvodBeginTime));//TVOD开始的时间
            W4Log.d(TAG, "dataSendTvodBegin url = "+sb);
            sendRequest(sb.toString());
        }catch (Exception e){
            W4Log.e(TAG, "data collect error!");
            e.printStackTrace();
        }
    }
    
    

    /**
     * 上报用户登陆信息
     */
    public static void dataSendLogin(){
        // The only report that adds mac, network and stbversion; all three come from the helpers
        // below and are appended unencoded.
        try {
            
 
            StringBuffer sb = new StringBuffer(COLLECTHOST);
            sb.append(PROCESS).append("MapInfoProcess");//获取请求类型
            sb.append(TIME).append(getCurrentTime());//获取当前系统时间
            sb.append(VERSION_2).append(getAPPVersion());//获取APP版本信息
            sb.append(STB).append("7");//盒子类型
            sb.append(USERID).append(getUserID());//用户号，未登录为空
            sb.append(MAC).append(getMac());//Mac地址
            sb.append(STBID).append(GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));//STBID
            sb.append(ANALYSIS).append("login");//获取数据类型
            sb.append(NETWORK).append(getNetwork());//上报网络
            sb.append(STBVERSION).append(getAndroidSDKVersion());//获取安卓系统版本号
            W4Log.d(TAG, "dataSendLogin url = "+sb);
            sendRequest(sb.toString());
        }catch (Exception e){
            W4Log.e(TAG, "data collect error!");
            e.printStackTrace();
        }
    }

    /**
     * 上报用户页面访问信息
     * @param pageUrl 访问的页面
     * @param referPage  访问的页面的上级目录名称信息
     */
    public static void dataSendAccess(String pageUrl,String referPage){
        // pageUrl is GBK-encoded whenever it is non-null. referPage is optional.
        try{
            String pageUrlS=pageUrl;
            if(pageUrlS!=null) {
                pageUrlS = URLEncoder.encode(pageUrlS, "GBK");
            }
            StringBuffer sb = new StringBuffer(COLLECTHOST);
            sb.append(PROCESS).append("MapInfoProcess");//获取请求类型
            sb.append(TIME).append(getCurrentTime());//获取当前系统时间
            sb.append(VERSION_2).append(getAPPVersion());//获取APP版本信息
            sb.append(STB).append("7");//盒子类型
            sb.append(USERID).append(getUserID());//用户号，未登录为空
            sb.append(STBID).append(GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));//STBID
            sb.append(ANALYSIS).append("access");//获取数据类型
            // refer=true and referpage appear only when a referPage is given; with null, both keys
            // are left off rather than sent as "null".
            if(referPage!=null) {
                referPage= URLEncoder.encode(referPage, "GBK");
                sb.append(REFERPAGE).append(referPage);
                sb.append(REFER).append("true");
            }
            sb.append(PAGEURL).append(pageUrlS);//获取页面链接
            W4Log.d(TAG, "dataSendAccess url = "+sb);
            sendRequest(sb.toString());
        }catch (Exception e){
            W4Log.e(TAG, "data collect error!");
            e.printStackTrace();
        }
    }

    /**
     * The request goes on the application's shared queue. Both listeners are empty, so neither the
     * server's reply nor a network error reaches any caller.
     */
    private static void sendRequest(String url){
        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            });
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }
    /**
     * 获取当前系统时间
     * 时间格式：yyyyMMddHHmmss
     * @return
     */
    private static String getCurrentTime(){
        String uuid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
        // Formats the device's local time as 14 digits, year first down to seconds, with no
        // separators.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);

    }

    /**
     * Reads the MAC from the current Wi-Fi connection info whatever network is active, and returns
     * the string as the platform supplies it.
     */
    private static String getMac(){
        WifiManager wifi = (WifiManager) WiseTVClientApp.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Starts at "2" (unknown), so a missing or unavailable active network also reports "2".
     */
    private static String getNetwork(){
        String result = "2";
        ConnectivityManager connectManager = (ConnectivityManager)WiseTVClientApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectManager.getActiveNetworkInfo();
        // Only TYPE_WIFI maps to "0" and TYPE_MOBILE to "1"; any other transport, such as
        // Ethernet, stays "2".
        if (info != null && info.isAvailable()){
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI){
                result = "0";
            } else if (type == ConnectivityManager.TYPE_MOBILE){
                result = "1";
            } else {
                result = "2";
            }
        }
        return result;
    }

    /**
     * Joins the package versionName and FileUtil's build version with a dot.
     */
    private static String getAPPVersion(){
        String appVersion = null;
        try{
            appVersion = WiseTVClientApp.getInstance().getPackageManager().
                    getPackageInfo(WiseTVClientApp.getInstance().getPackageName(), 0).versionName ;
            String buildVersion = FileUtil.getBuildVersion();
            appVersion = appVersion + "." + buildVersion;
        }catch (Exception e){
            e.printStackTrace();
            appVersion = null;
        }
        return appVersion;
    }

    private static String getAndroidSDKVersion() {
        // Returns the platform API level as a decimal string, such as "28".
        try {
            return String.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return null;
    }
    //yyyy-MM-dd HH:mm:ss
    private static String formatDataTime(String date){
        // Converts "yyyy-MM-dd HH:mm:ss" into the same 14-digit form getCurrentTime uses; for
        // instance, a time part of 08:05:09 becomes "080509" at the end.
        Date transformDate=null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            transformDate= sdf.parse(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        sdf = new SimpleDateFormat("yyyyMMddHHmmss");//返回yyyyMMddHHmmss格式时间

        return sdf.format(transformDate);
    }

    /**
     * 取两个时间之差
     * @param startTime
     * @param endTime
     * @return 两时间的时间差以秒为单位
     */
    private static String getTimes(String startTime,String endTime){
        // Parses both strings with the same pattern and subtracts in milliseconds, then
        // integer-divides by 1000, so fractions of a second are dropped and an end before the
        // start gives a negative count.
        Date startDate=null,endDate=null;
        Date difference = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            startDate= sdf.parse(startTime);
            endDate= sdf.parse(endTime);
            difference=new Date((endDate.getTime()-startDate.getTime()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return String.valueOf(difference.getTime()/1000);
    }

    /**
     * Returns "" when there is no saved user info or the user is not logged in; otherwise returns
     * the stored user id. The user info is read from preferences through the main activity up to
     * three times per call.
     */
    private static String getUserID(){
        if(PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getMainActivity())==null
                || !PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getMainActivity()).isLogIn()){
            return "";
        }

		String userid=PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getMainActivity()).getId();

        return userid;//获取用户登陆ID
    }
}
