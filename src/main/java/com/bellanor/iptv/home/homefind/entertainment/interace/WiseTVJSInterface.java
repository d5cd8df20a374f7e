/*
 * Bridges script running in a WebView to native code: page script calls the @JavascriptInterface
 * methods, and most of them pass their arguments straight to the JsInterfaceListner given to the
 * constructor. Answers go back to the page by building a "javascript:callback(json)" URL and
 * loading it in a WebView through a Handler bound to the application's main looper, so every
 * loadUrl runs on the UI thread. HTTP calls requested by script are packed into Messages, handled
 * on that same Handler, queued on the app's Volley request queue, and answered to the named
 * callback with a success wrapper or a fixed error JSON. The constructor rejects a null listener
 * or WebView and creates the Handler that every reply and request path shares.
 */
package com.bellanor.iptv.home.homefind.entertainment.interace;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.nkzawa.global.GlobalLib;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.pay.PayHelper;
import com.bellanor.iptv.activity.pay.WebPayItem;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.downloadmedia.help.ILoad;
import com.bellanor.iptv.downloadmedia.help.MediaFileLoad;
import com.bellanor.iptv.downloadmedia.open.LoadProgressDialog;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.utils.Json2MapUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.Utility;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.umeng.comm.core.beans.Topic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 娱乐webview 回调给native 方法
 */

public class WiseTVJSInterface {
    public static final String INTERFACE_NAME = "WISETV.CBS";
    public static final String INTERFACE_NAME_WISETV = "WiseTV";
    /**
     * Scheme that URIs passed to openMedia and openChatRoomView must carry; a URI with any other
     * scheme is ignored without a reply.
     */
    public static final String SHARE_SCHEME = "wisetv";
    /**
     * Query key whose value picks the branch in openMedia and is passed on as the type in
     * openChatRoomView.
     */
    public static final String SHARE_URI_TYPE = "type";

    /**
     * Stream and pvod URIs both use the key "id"; the branch is chosen by type first, so the
     * shared key cannot clash.
     */
    public static final String SHARE_URI_STREAM_ID = "id";
    public static final String SHARE_URI_TYPE_STREAM = "stream";

    public static final String SHARE_URI_BROADCAST_ID = "broadcastId";
    public static final String SHARE_URI_PROGRAMID = "pid";
    public static final String SHARE_URI_PERCENT = "p";
    public static final String SHARE_URI_STARTTIME = "st";
    public static final String SHARE_URI_TYPE_BROADCAST = "broadcast";

    public static final String SHARE_URI_LIVE_ID = "liveId";
    public static final String SHARE_URI_TYPE_LIVE = "live";

    public static final String SHARE_URI_PVOD_ID = "id";
    public static final String SHARE_URI_TYPE_PVOD = "pvod";

    public static final String SHARE_URI_VOD_ID = "vodId";
    public static final String SHARE_URI_SERIES_NUM= "n";
    public static final String SHARE_URI_CLASSIFY= "classify";
    public static final String SHARE_URI_SERIAL_FLAG= "seriesFlag";
    public static final String SHARE_URI_SERIAL_SUBID= "subId";
    public static final String SHARE_URI_TYPE_VOD = "demand";
    private static final String CHAT_ROOM_ID = "chatRoomId";
    private static final String CHANNEL_ID = "channelId";
    private static final String CHANNEL_NAME = "channelName";

    public static final String USERPERMOSSION_LOGIN_EMAIL = "300"; //只能邮箱和微信登录
    public static final String USERPERMOSSION_LOGIN_THIRDPART = "200"; //只能第三方登录 微信，手机，邮箱
    public static final String USERPERMOSSION_LOGIN_PHONE = "400"; //只能手机登录
    public static final String USERPERMOSSION_UNLGIN = "100"; //不登录也可以显示页面

    public static final String LOGIN_LEVEL_NORMAL = "0";
    public static final String LOGIN_LEVEL_SENIOR = "1";


    /**
     * Set once in the constructor, which throws on null, so the forwarding methods can call it
     * without a check.
     */
    private JsInterfaceListner jsInterfaceListner;

    /**
     * Target for replies to doPostRequest, doGetRequest and activityStatistics; the other return
     * methods take the WebView to answer as a parameter.
     */
    private final WebView mWebView;

    /**
     * Created lazily by showLoadDialog on the first download progress event and reused for later
     * downloads.
     */
    private LoadProgressDialog loadProgressDialog;

    /**
     * Message codes handled by the constructor's Handler callback: 1001 sends a POST, 1002 a GET
     * and 1003 records an activity join.
     */
    private static final int MESSAGE_ACITVITY_JOIN = 1003;

    @JavascriptInterface
    public void getUserInfo(String callback){
        Log.d("js", "getUserInfo: ");
        // Passes the callback name to the listener; this class sends nothing back itself, so the
        // reply depends on the listener.
        jsInterfaceListner.getUserLoginInfo(callback);
    }
    @JavascriptInterface
    public void gotoOrder(){
        jsInterfaceListner.gotoOrder();
    }
    @JavascriptInterface
    public void orderPay(String orderInfo){
        // Gson maps the orderInfo JSON onto WebPayItem fields by name; malformed JSON makes
        // fromJson throw before the payment dialog is shown.
        PayHelper payHelper = new PayHelper();
        Gson gson = new GsonBuilder().create();
        WebPayItem item = gson.fromJson(orderInfo,WebPayItem.class);
        payHelper.showDialog(item);
    }
    @JavascriptInterface
    public void downloadImg(String url){
        String mimeType = ".jpg";
        // The local name is the MediaFileLoad full name for the URL with ".jpg" appended, whatever
        // the real image type is.
        String fileName = MediaFileLoad.getInstance().getFileFullName(url)+mimeType;
        MediaFileLoad.getInstance().loadFileByOkHttp(fileName, url, new ILoad() {
            @Override
            public void success() {
                // Success and failure both show a toast and close the progress dialog if a
                // progress event ever created it.
                ToastUtil.showMsg("下载成功");
                if(loadProgressDialog!=null){
                    loadProgressDialog.dismiss();
                }
            }

            @Override
            public void fail() {
                ToastUtil.showMsg("下载失败");
                if(loadProgressDialog!=null){
                    loadProgressDialog.dismiss();
                }
            }

            @Override
            public void progress(float progress) {
                // Must come before setStatusProgress, because showLoadDialog is what creates the
                // dialog on the first progress event.
                showLoadDialog();
                loadProgressDialog.setStatusProgress(progress);
            }
        });
    }

    private void showLoadDialog(){
        if(loadProgressDialog==null){
            // The dialog uses the app's main activity as its context, not the WebView's context.
            loadProgressDialog = new LoadProgressDialog(WiseTVClientApp.getInstance().getMainActivity());
        }
        loadProgressDialog.show();
    }
    /**
     * js调用安卓方法后 通过安卓返回登录信息到js
     */
    @JavascriptInterface
    public void returnUserLoginInfoToJS(WebView webView,String level, String accesstoken,String value) {
        // Example: level "0", token "abc", value "onLogin" gives
        // javascript:onLogin({"access_token":"abc","level":"0"}); the data is passed as a
        // JavaScript object literal, not as a string.
        String data = getData(level,accesstoken);
        String jsUrl = getJSUrl(value,data);
        Log.d("js", "returnUserLoginInfoToJS " +
                " jsUrl:==> " + jsUrl +
                " data===> " +  data
                + "callback===>" + value
        );
        webViewLoadUrl(webView,jsUrl);
    }

    @JavascriptInterface
    public void requestLogin(String level,String callback) {
        Log.d("js调用端上方法 ", "requestLogin: level " + level + "\n callback" + callback);
        // Forwards the login level (see LOGIN_LEVEL_NORMAL and LOGIN_LEVEL_SENIOR) and the
        // callback name to the listener.
        jsInterfaceListner.requestLogin(level, callback);
    }

    /**
     * js调用端上 再由端上调用js回调信息
     * @param webView
     * @param level
     * @param accesstoken
     * @param value
     */
    @JavascriptInterface
    public void returnUserInfoToJS(WebView webView,String level, String accesstoken, String value) {
        // Replies only while the main activity reports a login; otherwise the page gets no
        // callback, and a toast plus the login popup are shown.
        if (WiseTVClientApp.getInstance().getMainActivity().isLogin()) {
            String data  = getData(level,accesstoken);
            // Unlike returnUserLoginInfoToJS, level goes in as a bare first argument: level "1"
            // and callback "cb" give javascript:cb(1,{...}).
            String jsUrl = getJSUrl(value,level,data);
            webViewLoadUrl(webView, jsUrl);
        } else {
            ToastUtil.showMsg("请重新登录后再次进入");
            WiseTVClientApp.getInstance().getMainActivity().startNewXpopupLoginActivity();
        }
    }


    /**
     * 获取应用信息
     */
    @JavascriptInterface
    public void getAppInfo(String value) {
        jsInterfaceListner.getAppInfo(value);
    }

    /**
     * 返回应用信息到JS
     */
    @JavascriptInterface
    public void returnAppInfoToJS(WebView webView, String value) {
        // The version name is sent as "major" and the version code as "minor", with "android" as
        // the platform.
        String major = Utility.getAppVersionName();
        String minor = Utility.getAppVersionCode();
        try {
            String data = getData("android",major,minor);
            String jsUrl = getJSUrl(value,data);
            webViewLoadUrl(webView,jsUrl);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 打开广播，点播
     * type=stream&id=xxxxxx&chatRoomId=xxx
     * type=broadcast&broadcastId=xxx&pid=xxx
     * type=demand&vodId=01&n=04        (没有集数就不要n这个参数）、
     * type=pvod&id=xxx
     * type=live&liveId=xxx&pid=xxx
     */
    @JavascriptInterface
    public void openMedia(String sUrl) {
        try {
            // Any exception while reading the URI, such as a missing scheme or type parameter,
            // lands in the catch below and is only printed, so bad input does nothing.
            Uri uri = Uri.parse(sUrl);
            if (uri == null) {
                return;
            }

            if (!uri.getScheme().equals(SHARE_SCHEME)) {
                return;
            }

            String type = uri.getQueryParameter(SHARE_URI_TYPE);

            // Broadcast and live URIs both read pid, p and st; a query parameter that is missing
            // reaches the listener as null.
            if (type.equals(SHARE_URI_TYPE_BROADCAST)) {
                String broadcastId = uri.getQueryParameter(SHARE_URI_BROADCAST_ID);
                String programId = uri.getQueryParameter(SHARE_URI_PROGRAMID);
                String percent = uri.getQueryParameter(SHARE_URI_PERCENT);
                String startTime = uri.getQueryParameter(SHARE_URI_STARTTIME);

                jsInterfaceListner.onJSOpenRadio(broadcastId, programId, percent, startTime);
                return;
            } else if (type.equals(SHARE_URI_TYPE_LIVE)) {
                String liveId = uri.getQueryParameter(SHARE_URI_LIVE_ID);
                String programId = uri.getQueryParameter(SHARE_URI_PROGRAMID);
                String percent = uri.getQueryParameter(SHARE_URI_PERCENT);
                String startTime = uri.getQueryParameter(SHARE_URI_STARTTIME);

                // Live opens always pass an empty string as the final argument.
                jsInterfaceListner.onJSOpenLive(liveId, programId, percent, startTime,"");
                return;
            } else if (type.equals(SHARE_URI_TYPE_VOD)) {
                String videoId = uri.getQueryParameter(SHARE_URI_VOD_ID);
                // The n parameter is left out when there is no episode number, so num is null in
                // that case.
                String num = uri.getQueryParameter(SHARE_URI_SERIES_NUM);
                String percent = uri.getQueryParameter(SHARE_URI_PERCENT);
                String classify = uri.getQueryParameter(SHARE_URI_CLASSIFY);
                String seriesFlag = uri.getQueryParameter(SHARE_URI_SERIAL_FLAG);
                String subId = uri.getQueryParameter(SHARE_URI_SERIAL_SUBID);
                jsInterfaceListner.onJSOpenVod(videoId, num, percent,classify,seriesFlag,subId);
                return;
            } else if (type.equals(SHARE_URI_TYPE_PVOD)) {
                String videoId = uri.getQueryParameter(SHARE_URI_PVOD_ID);
                // Pvod needs only the id; other query parameters are ignored.
                jsInterfaceListner.onJSOpenPVod(videoId);
                return;
            } else if (type.equals(SHARE_URI_TYPE_STREAM)) {
                String streamId = uri.getQueryParameter(SHARE_URI_STREAM_ID);
                String chatRoomId = uri.getQueryParameter(CHAT_ROOM_ID);

                // Stream URIs carry the chat room id along with the stream id, e.g.
                // type=stream&id=xxxxxx&chatRoomId=xxx.
                jsInterfaceListner.onJSOpenStream(streamId, chatRoomId);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击内容运营
     *
     * @param content_id
     * @param type
     * @param url
     */

    @JavascriptInterface
    public void clickIntroduce(String content_id, String type, String url) {
        // Forwards the content id, type and URL unchanged; interpreting them is up to the
        // listener.
        jsInterfaceListner.clickContentIntroduce(content_id, type, url);
    }

    /**
     * 点击打赏按钮
     * @param type 打赏对象 0用户 1节目
     * @param typeId 如果为用户，则传递用户id，如果是节目，则传递节目id
     * @param roomId 主播id
     * @param shopId 商品id
     * @param ext1 自定义字段
     * @param ext2 自定义字段
     */
    @JavascriptInterface
    public void payGift(String type,String typeId,String roomId, String shopId,String ext1,String ext2,String gift) {
        // All seven arguments, including gift, which the javadoc does not list, are forwarded in
        // the same order.
        jsInterfaceListner.payGift(type,typeId,roomId,shopId,ext1,ext2,gift);
    }

    /**
     * 用于JS向客户端发送Toast提示
     * @param code 1: 通行证登录成功，requestLogin 回调;
     *               2: 通行证未登录不允许观看 ,requestLogin 回调;
     *               3: 通行证登录userInfo不合法 ,requestLogin 回调;
     *               4: 高级版通行证未登录不允许操作 ,requestLogin 回调;
     *               5: 高级版通行证未登录不允许观看 ,requestLogin 回调;
     *               6: IPTV未登录不允许观看 ,requestLogin 回调;
     *               7: IPTV未登录不允许操作 ,requestLogin 回调;
     *               8: IPTV登录成功 ,requestLogin 回调;
     *               9: IPTV未登录不允许观看 ,requestLogin 回调
     * @param msg 提示信息
     */
    @JavascriptInterface
    public void popupMsg(String code,String msg) {
        // The code values listed above are forwarded as strings; choosing the toast text is left
        // to the listener.
        jsInterfaceListner.popupMsg(code,msg);
    }



    /**
     * 封装VIP状态数据
     * @param vip 是否VIP
     * @return
     */
    private String getData(String vip) {
        // Produces {"vip":vip}; with org.json, put with a null value removes the key, so a null
        // vip yields {}.
        JSONObject jb = new JSONObject();
        try {
            jb.put("vip", vip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb.toString();
    }
    /**
     * 封装登录所需的数据
     * @param level 登录的级别 0:普通用户，1:高级用户
     * @param accessToken 通行证access_token
     * @return
     */
    private String getData(String level,String accessToken) {
        // A null accessToken drops the key: getData("1", null) gives {"level":"1"}.
        JSONObject jb = new JSONObject();
        try {
            jb.put("access_token", accessToken);
            jb.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb.toString();
    }

    private String getData(String system,String major,String minor) {
        // Example: ("android","2.1","21") gives {"platform":"android","major":"2.1","minor":"21"};
        // key order in the output follows the JSONObject's own map.
        JSONObject jb = new JSONObject();
        try {
            jb.put("platform",system);
            jb.put("major",major);
            jb.put("minor",minor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb.toString();
    }

    /**
     * 拼接完整格式的url串
     * @param value JS的方法名
     * @param data 需要回传的数据
     * @return
     */
    private String getJSUrl(String value, String data) {
        // The function name and data are inserted as they are: value "cb" and data {"a":1} give
        // javascript:cb({"a":1}); empty data gives javascript:cb(), a call with no arguments.
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:")
                .append(value)
                .append("(")
                .append(data)
                .append(")");
        return sb.toString();
    }


    private String getJSUrl(String value,String level, String data) {
        // Same as the two-argument form but with level inserted unquoted as the first argument, so
        // a numeric level arrives in JavaScript as a number.
        StringBuffer sb = new StringBuffer();
        sb.append("javascript:")
                .append(value)
                .append("(")
                .append(level)
                .append(",")
                .append(data)
                .append(")");
        return sb.toString();
    }

    public WiseTVJSInterface(JsInterfaceListner jsInterfaceListner,WebView webView) {
        if (jsInterfaceListner == null) {
            throw new RuntimeException("JsInterfaceListner is null");
        }
        if(webView==null){
            throw new RuntimeException("webView is null");
        }
        this.jsInterfaceListner = jsInterfaceListner;
        mWebView = webView;
        // Bound to the application's main looper, so queued requests and the runnables posted by
        // webViewLoadUrl run on the UI thread, whatever thread the bridge call came from.
        handler = new Handler(WiseTVClientApp.getInstance().getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_POST_REQUEST:
                        sendPostRequest(msg);
                        break;
                    case MESSAGE_GET_REQUEST:
                        sendGetRequest(msg);
                        break;
                    case MESSAGE_ACITVITY_JOIN:
                        webActivityJoin(msg);
                        break;
                    default:
                        break;
                }
                // Returning false lets Handler.handleMessage run as well, and for a plain Handler
                // that does nothing more.
                return false;
            }
        });
    }
    /**
     * 手动保存cookie
     */
    @JavascriptInterface
    public void setCookie(String key, String value,String callback){
        // Stores the pair in preferences, where returnCookieToJS reads it back by key; no reply is
        // sent to the page.
        PreferencesUtils.saveJSCookie(WiseTVClientApp.getInstance(),key,value);
    }

    /**
     *
     * 获取cookie值
     * @param key cookie的key
     * @param callback 返回的cookie值
     */
    @JavascriptInterface
    public void getCookie(String key,String callback){
        // The listener is expected to answer through returnCookieToJS with the same key and
        // callback.
        jsInterfaceListner.getCookie(key,callback);
    }

    public void returnCookieToJS(String key,WebView webView, String callback) {
        JSONObject jb = new JSONObject();
        try {
            // A key that was never stored gives a null value, which org.json treats as removing
            // the key, so the page receives {}.
            jb.put("value",PreferencesUtils.getJSCookie(WiseTVClientApp.getInstance(), key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webViewLoadUrl(webView,getJSUrl(callback,jb.toString()));
    }

    /**
     * 打开分享界面
     * @param videoId 视频ID：点播给予，直播给空
     * @param userName 分享用户的姓名：不允许出现空的情况（手机号或邮箱）
     * @param title 分享标题
     * @param imgLinks 分享图片的链接
     * @param jumpDetailLinks 点击之后跳转详情页面的链接
     */
    @JavascriptInterface
    public void openShare(String videoId, String userName, String title, String imgLinks, String jumpDetailLinks) {
        jsInterfaceListner.openShare(videoId, userName, title, imgLinks, jumpDetailLinks);
    }

    /*
        json:
        {
                "code":"200",
                "message":"操作成功"
        }
     */
    public void returnOperationResultToJS(int result,WebView webView,String callback){
        String code = null;
        String message = null;
        // Only 1 counts as success: 1 gives code "200"; 0, 2 or -1 give code "100". The codes here
        // are JSON strings, while SUCCESS_JSON uses a number.
        if(result ==1) {
            code = "200";
            message = "操作成功";
        } else {
            code = "100";
            message = "操作失败";
        }
        JSONObject jb = new JSONObject();
        try {
            jb.put("code",code);
            jb.put("message",message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webViewLoadUrl(webView,getJSUrl(callback,jb.toString()));
    }

    private void webViewLoadUrl(final WebView webView,final String jsUrl){
        // Posting instead of calling loadUrl directly moves the call onto the main thread;
        // JavascriptInterface methods are invoked on a WebView background thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(jsUrl);
                Log.d("webview", "run: mJsUrl "+ jsUrl );
            }
        });
    }

    /**
     *
     * @param uri type=chatroom,chatRoomId=xxxxx,channelId=xxx,channelName=xxxxx
     */
    @JavascriptInterface
    public void openChatRoomView(String uri) {
        // Expects a wisetv URI with type, chatRoomId, channelId and channelName query parameters;
        // any that are missing reach openChatRoom as null.
        Uri mUri = Uri.parse(uri);
        if (null == mUri) {
            return;
        }
        if (!SHARE_SCHEME.equals(mUri.getScheme())) {
            return;
        }

        String type = mUri.getQueryParameter(SHARE_URI_TYPE);
        String chatRoomId = mUri.getQueryParameter(CHAT_ROOM_ID);
        String channelId = mUri.getQueryParameter(CHANNEL_ID);
        String channelName = mUri.getQueryParameter(CHANNEL_NAME);

        jsInterfaceListner.openChatRoom(type, chatRoomId, channelId, channelName);
    }

    /**
     * JS 调用 上传数据到点播服务器
     * method 地址
     * params 参数
     * callback 回调方法
     */
    @JavascriptInterface
    public void doPostRequest(String method,String params,String callback){
        Log.d("js", "doPostRequest: method ==> "+ method+
                " paramsJson===> " +  params
                +"  callback==> " + callback
        );
        // Status 1 makes doRequest tag the message as a POST.
        doRequest(method,params,callback,1);
    }

    @JavascriptInterface
    public void doGetRequest(String method,String params,String callback){
            // Status 0 makes doRequest tag the message as a GET.
            doRequest(method,params,callback,0);
    }

    @JavascriptInterface
    public void activityStatistics(String platform,String activityId,String callback){
            Message message = new Message();
            Bundle bundle = new Bundle();
            // platform is stored under "activityId" and activityId under "objectId";
            // webActivityJoin reads them back with the same pairing, so both arrive at the
            // analytics call in their original order.
            bundle.putString("activityId",platform);
            bundle.putString("objectId",activityId);
            bundle.putString("callback",callback);
            message.setData(bundle);
            message.what = MESSAGE_ACITVITY_JOIN;
            // Handled on the main thread by webActivityJoin, which always answers the callback
            // with SUCCESS_JSON.
            handler.sendMessage(message);
    }

    private void doRequest(String method,String paramsJson,String callback,int status) {
        // The method arrives URL-encoded and is decoded before being appended to the fixed base
        // host: "v1%2Fvote%2FqueryVote" becomes base + "v1/vote/queryVote".
        String url = "http://203.0.113.10:9681/" + GlobalLib.decodeURIComponent(method);
        // The params string is URL-decoded, then parsed as JSON into a string map; each value
        // reaches the request as a string.
        HashMap<String,String> params = Json2MapUtils.json2StrMap(GlobalLib.decodeURIComponent(paramsJson));
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            // HashMap is Serializable, which lets it travel in the Bundle; the send methods cast
            // it back.
            bundle.putSerializable("params", params);
            bundle.putString("callback",callback);
            message.setData(bundle);
            // Only 0 and 1 set a message code; any other status leaves what at 0, which the
            // Handler's default case ignores.
            switch (status){
                case 0:
                    message.what = MESSAGE_GET_REQUEST;
                    break;
                case 1:
                    message.what = MESSAGE_POST_REQUEST;
                    break;
            }

            handler.sendMessage(message);
    }

    /**
     * Base object that buildSuccessJson adds "value" to, and the reply that webActivityJoin sends
     * as it is.
     */
    private static final String SUCCESS_JSON = "{\"code\":200,\"message\":\"success\"}";
    /**
     * Sent when a request fails, or when a successful response body cannot be wrapped.
     */
    private static final String ERROR_JSON = "{\"code\":100,\"message\":\"request error\"}";
    /*
        json:
        {
                "code":"200",
                "message":"success",
                value:"{}"
        }
     */
    private static final int MESSAGE_POST_REQUEST = 1001;

    private static final int MESSAGE_GET_REQUEST = 1002;
    private final Handler handler;

    private String buildSuccessJson(String response) {
        try {
            JSONObject jb = new JSONObject(SUCCESS_JSON);
            // JSONTokener turns the body into a typed value, so {"a":1} is nested as an object,
            // giving {"code":200,"message":"success","value":{"a":1}}; a body that is empty or not
            // JSON makes nextValue throw, and ERROR_JSON is returned.
            jb.put("value", new JSONTokener(response).nextValue());
            return jb.toString().replace("%", "\\u0025");
        } catch (Exception e) {
            return ERROR_JSON;
        }
    }
    /**
     * Runs on the main thread from the Handler; the Volley listeners below also reply through
     * webViewLoadUrl to mWebView, using the callback carried in the message.
     */
    private void sendPostRequest(Message message){
        final Bundle bundle = message.getData();
        final String url = bundle.getString("url");
        final String calllback = bundle.getString("callback");
        Log.d("url地址", "sendPostRequest: "+url);
        final HashMap<String,String> params = (HashMap<String, String>) bundle.getSerializable("params");
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String json = buildSuccessJson(response);
                Log.e("js", "sendPostRequest 获取到数据 :==> " +
                         " callback " +  calllback
                        + json
                );
                webViewLoadUrl(mWebView,getJSUrl(calllback,json));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("js", "onErrorResponse: "+error );
                webViewLoadUrl(mWebView,getJSUrl(calllback,ERROR_JSON));
            }
        });
        // Parameters are attached only when the map is not empty, so a request with no parameters
        // also never gets the vip flag.
        if(params.size()>0){
            if(url.equals("http://203.0.113.10:9681/v1/vote/queryVote")|url.equals("http://203.0.113.10:9681/v1/vote/addUserVote")){
                // For the two vote endpoints only, the user's stored VIP status is added as "1" or
                // "0" before the params are set on the request.
                params.put("vip", PreferencesUtils.getIsVIPForUser(mWebView.getContext()) ? "1" : "0");
            }
            StringBuffer sb = new StringBuffer();
            sb.append("url "+url+ " sendPostRequest:参数==> ");
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                sb.append(key.toString()+":"+value+"   ");
            }
            Log.d("js", "sendPostRequest: " + sb.toString());
            request.setParams(params);
        }
        // Auth information is applied to every request, with or without parameters, before it
        // joins the shared queue.
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private void sendGetRequest(Message message){
        final Bundle bundle = message.getData();
        final String url = bundle.getString("url");
        HashMap<String,String> params = (HashMap<String, String>) bundle.getSerializable("params");
        final String calllback = bundle.getString("callback");
        // GET parameters go into the URL query string rather than the request body.
        String paramsUrl = getGetUrlParams(params);
        StringBuffer sb = new StringBuffer();
        sb.append(url).append(paramsUrl);
        String sendUrl = sb.toString();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.GET, sendUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String json = buildSuccessJson(response);
                W4Log.e("webjs","sendGetRequest:"+json);
                webViewLoadUrl(mWebView,getJSUrl(calllback,json));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                webViewLoadUrl(mWebView,getJSUrl(calllback,ERROR_JSON));
            }
        });
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private String getGetUrlParams(HashMap<String,String>params){
        StringBuffer sb = new StringBuffer();
        // No parameters gives an empty string, so the URL is used unchanged.
        if(params.size()==0){
            return sb.toString();
        }else{
            sb.append("?");
            for (Map.Entry<String, String> newParams : params.entrySet()) {
                // Only values are encoded by Uri.encode; keys are added raw. {a:"x y", b:"1"}
                // gives "?a=x%20y&b=1", in HashMap iteration order rather than JSON order.
                sb.append(newParams.getKey() + "=" + Uri.encode(newParams.getValue()));
                sb.append("&");
            }
            // Removes the trailing "&" left by the last entry.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private void webActivityJoin(Message message){
        Bundle bundle = message.getData();
        String platform = bundle.getString("activityId");
        String activityId = bundle.getString("objectId");
        String callback = bundle.getString("callback");
        // The analytics event is recorded before the page gets its success reply; the reply does
        // not depend on the analytics call.
        WiseTv4AnalyticsUtils.getInstance().webActivityJoin(platform,activityId);
        webViewLoadUrl(mWebView,getJSUrl(callback,SUCCESS_JSON));
    }
    /**
     * 跳转至playerview  回调至JS peopleId 人物ID  videoId:视频ID
     */
    @JavascriptInterface
    public void openPaiKeView(String value) {
        jsInterfaceListner.openPaiKeView(value);
    }

    @JavascriptInterface
    public void openVideoUpload(String value) {
        jsInterfaceListner.openVideoUploadView(value);
    }

    @JavascriptInterface
    public void openCardBagView(String value) {
        jsInterfaceListner.openCardView(value);
    }

    @JavascriptInterface
    public void openBusSearchView(String value) {
            jsInterfaceListner.openBusSearchView(value);
    }
    @JavascriptInterface
    public void openCaptureScreenView(String captureScreenInfo,String value) {
        jsInterfaceListner.openCaptureScreen(captureScreenInfo,value);
    }
    @JavascriptInterface
    public void openShakeView(String shakeInfo, String callback){
        jsInterfaceListner.openShakeView(shakeInfo,callback);
    }

    @JavascriptInterface
    public void openActivityListView(String callback){
        jsInterfaceListner.openActivityListView(callback);
    }


    /**
     *
     * @param itemString
     * @param callback
     */
    @JavascriptInterface
    public void openActivityView(String type,String itemString,String callback){
        // The listener's argument order differs from the bridge's: type moves to the second
        // position.
        jsInterfaceListner.openActivityView(itemString,type,callback);
    }

    @JavascriptInterface
    public void openRemoteControl(String value) {
        jsInterfaceListner.openRemoteControl(value);
    }

    @JavascriptInterface
    public void requestLogout(String value) {
        // The local token logout happens before the listener is told, so the listener already sees
        // a logged-out state.
        TokenUtil.logoutUser();
        jsInterfaceListner.requestLogout(value);
    }

    @JavascriptInterface
    public void openListingView(String seriseVodID,String classify,String subID,String seriesFlag,String status){
        jsInterfaceListner.openListingView(seriseVodID,classify,subID,seriesFlag,status);
    }

    /**
     * 宝藏页跳转到普通PVOD界面
     */
    @JavascriptInterface
    public void openTagPVODView(String defaultPlaySetId,String tagId,String callBackUrl){
        // Only defaultPlaySetId is forwarded; tagId and callBackUrl are not passed on.
        jsInterfaceListner.openTagPVODView(defaultPlaySetId);
    }

    /**
     * 跳转到上传标签界面
     */
    @JavascriptInterface
    public void openUploadByTagView(String tagId,String callBackUrl){
        // Only tagId is forwarded; callBackUrl is not passed on.
        jsInterfaceListner.openUploadByTagView(tagId);
    }

    /**
     * 跳转话题详情界面
     * @param topicId
     */
    @JavascriptInterface
    public void openTopicView(String topicId,String callBackUrl){
        // Two independent paths: an async topic lookup that opens the social topic fragment only
        // when it succeeds, and an immediate forward to the listener below that does not wait for
        // the lookup.
        UmengDataApi.getInstance().getTopicById(topicId, new UmengDataApi.OnFetchResultListener<Topic>() {
            @Override
            public void onResultSuccess(ResponseBean<Topic> topicResponseBean) {
                WiseTVClientApp.getInstance().getMainActivity().showSocialTopicFragment("social-type-topic-detail", topicResponseBean.getData());
            }

            @Override
            public void onResultFailed() {

            }
        });
        jsInterfaceListner.openTopicView(topicId);
    }
    /**
     * 控制板点击跳转房间列表界面
     * @param value
     */
    @JavascriptInterface
    public void openLiveStreamView(String value) {
        jsInterfaceListner.openLiveStreamView(value);
    }

    @JavascriptInterface
    public void hideTransferCard(String value) {
        jsInterfaceListner.hideTransferCard(value);
    }

    @JavascriptInterface
    public void returnHideTransferCardInfoToJS(WebView webView, String value) {
        // Empty data gives javascript:value(), calling the page function with no arguments.
        webViewLoadUrl(webView, getJSUrl(value, ""));
    }

    /**
     * 获取是否时VIP 的接口
     */
    @JavascriptInterface
    public void getIsVipForJS(String value) {
        jsInterfaceListner.getIsVipForJS(value);
        Log.d("js调用", "getIsVipForJS: ");
    }

    @JavascriptInterface
    public void getUserPhoneNumberForJS(String value) {
        jsInterfaceListner.getUserPhoneNumberForJS(value);
    }

    /**
     * 获取当前登录用户的基本信息 callback JS 回调
     */
    @JavascriptInterface
    public void getUserMainInfo(String value) {
        Log.d("js调用", "GetUserMainInfo: ");
        jsInterfaceListner.getUserMainInfo(value);
    }

    /**
     * 回调用户VIP状态
     *
     * @param webView
     * @param isVip
     * @param value
     */
    @JavascriptInterface
    public void returnIsVipForUserToJS(WebView webView, String isVip, String value) {
        // The VIP flag goes out as given, for example "1" gives {"vip":"1"}.
        String data = getData(isVip);
        String jsUrl = getJSUrl(value, data);
        Log.d("js", "returnIsVipForUserToJS: "+data+"   "+jsUrl);
        webViewLoadUrl(webView, jsUrl);
    }

    /**
     * 回调用户手机号
     *
     * @param webView
     * @param phoneNumber
     * @param callBackUrl 回调url
     */
    @JavascriptInterface
    public void returnUserPhoneNumberToJS(WebView webView, String phoneNumber, String callBackUrl) {
        String data;
        JSONObject jsonObject = new JSONObject();
        try {
            // A null phone number removes the key, and the callback receives {}.
            jsonObject.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data = jsonObject.toString();
        String jsUrl = getJSUrl(callBackUrl, data);
        Log.d("js", "returnUserPhoneNumberToJS: "+jsonObject.toString()+"   "+jsUrl);
        webViewLoadUrl(webView, jsUrl);
    }

    /**
     * 回调给JS当前登录用户的基本信息
     *
     * @param webView
     * @param mUserInfo
     * @param callBackUrl
     */
    @JavascriptInterface
    public void returnUserMainInfoToJS(WebView webView, UserInfo mUserInfo, String callBackUrl) {
        // mUserInfo must not be null; the "userPhone" field is filled from getUserName(), not from
        // a separate phone field.
        String data;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userImageUrl", mUserInfo.getThumbnailUrl());
            jsonObject.put("userPhone", mUserInfo.getUserName());
            jsonObject.put("userId", mUserInfo.getId());
            jsonObject.put("userNickName", mUserInfo.getNick());
            jsonObject.put("userGender", mUserInfo.getGender());
            jsonObject.put("userSignature", mUserInfo.getSign());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data = jsonObject.toString();
        String jsUrl = getJSUrl(callBackUrl, data);
        Log.d("js", "returnUserMainInfoToJS: "+jsonObject.toString()+"   "+jsUrl);
        webViewLoadUrl(webView, jsUrl);

    }


    /**
     * JS调用Native跳转EPG绑定页面
     */
    @JavascriptInterface
    public void getShowEpgBindFragemntView(String value){
        Log.d("js调用", "getShowEpgBindFragemntView: ");
        // Forwards the callback name so the listener can show the EPG binding screen and reply.
        jsInterfaceListner.getShowEpgBindFragemntView(value);
    }
    /**
     * EPG绑定页面返回
     * @param webView
     * @param mUserInfo
     * @param callBackUrl
     */
    @JavascriptInterface
    public void returnShowEpgBindFragemntViewToJS(WebView webView, UserInfo mUserInfo,String callBackUrl){

    }

}
