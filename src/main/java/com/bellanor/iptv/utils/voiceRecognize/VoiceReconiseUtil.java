package com.bellanor.iptv.utils.voiceRecognize;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.bean.ContentResultInfo;
import com.bellanor.iptv.home.homefind.epg.bean.EPGSearchResultInfoBean;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodMediaDetailSeriesBean;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodMediaDetailSeriesInfoBean;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodMediaDetailVodInfoBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.doubleScreen.DoubleScreenOrderUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGOnlineChannelInfoUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 语音识别相关类
 * 百度语音能力：语音识别，语音合成
 * */
public class VoiceReconiseUtil {


    /**
     * The one shared instance. It is volatile so that a value written inside getInstance's lock is
     * visible to threads that read the field without taking the lock.
     */
    private volatile static VoiceReconiseUtil instance;
    // 百度语音 APP ID
    public static final String BAIDU_VOICE_APP_ID = "YOUR_BAIDU_VOICE_APP_ID";// 百度语音 APP ID
    public static final String BAIDU_VOICE_API_KEY = "YOUR_BAIDU_VOICE_API_KEY";
    public static final String BAIDU_VOICE_SECRET_KEY = "YOUR_BAIDU_VOICE_SECRET_KEY";


    /**
     * Creates the instance lazily on the first call. The lock is taken only while the field still
     * reads null, and later calls return the stored object.
     */
    public static VoiceReconiseUtil getInstance() {
        if (instance == null) {
            synchronized (VoiceReconiseUtil.class) {
                instance = new VoiceReconiseUtil();
            }
        }
        return instance;
    }

    /**
     * Target for keywords chosen by goToSearchResultView. It stays null until setListener is
     * called, and while it is null a recognized video request ends with no callback and no toast.
     */
    private SearchDataResultListener mlistener;

    /**
     * Overwrites any earlier listener. Because the instance is shared, only the caller that set
     * the listener last receives later video keywords.
     */
    public void setListener(SearchDataResultListener listener) {
        this.mlistener = listener;
    }

    /**
     * Callback that receives the title, actor or director name picked from a recognized video
     * request.
     */
    public interface SearchDataResultListener {

        /**
         * keyword is never empty when this is called: goToSearchResultView returns before the call
         * if name, actor and director are all empty.
         */
        void onResult(String keyword);
    }


    /**
     * description: 获取自定义语音识别类
     */
    public VoiceRecognitionDialog newRecognizerDialog(Context context, VoiceRecognitionDialogListener listener) {
        // Builds a new dialog on every call and does not cache it. The listener is attached before
        // the dialog is returned, so the caller only has to show it.
        VoiceRecognitionDialog voiceRecognitionDialog = new VoiceRecognitionDialog(context);
        voiceRecognitionDialog.setVoiceRecognitionDialogListener(listener);
        return voiceRecognitionDialog;
    }

    /**
     * 命令识别 意图识别的域
     */
    //视频
    private static final String VOICE_VIDEO_DOMAIM = "video";
    //电视直播
    private static final String VOICE_TV_DOMAIM = "tv_instruction";
    //语音指令
    private static final String VOICE_INSTRUCTION_DOMAIM = "instruction";
    //设置
    private static final String VOICE_SETTING_DOMAIM = "setting";
    //播放器-播放、暂停
    private static final String VOICE_PLAYER_DOMAIM = "player";
    // 放屏-视频
    private static final String VOICE_TVSHOW_DOMAIM = "tv_show";


    /**********
     * 百度语音识别的命令
     **********/
    //播放
    private static final String VOICE_PLAY_INTENT = "play";
    //音量上
    private static final String VOICE_VOLUME_UP_INTENT = "volume_up";
    //音量下
    private static final String VOICE_VOLUME_DOWN_INTENT = "volume_down";
    //切换频道
    private static final String VOICE_CHANNEL_INTENT = "change_channel";
    //切换频道
    private static final String VOICE_STATION_INTENT = "change_station";
    //设置
    private static final String VOICE_SET_INTENT = "set";
    //返回意图
    private static final String VOICE_RETURN_INTENT = "return";


    /**********
     * 百度语音识别的Object 的参数集合
     **********/
    //：object中的演员
    private static final String VOICE_OBJECT_ACTOR = "actor";
    //系统设置
    private static final String VOICE_OBJECT_SETTINGTYPE = "settingtype";
    //音量上
    private static final String VOICE_OBJECT_SETTINGTYPE_VOLUMNUP = "volume_up";
    //音量下
    private static final String VOICE_OBJECT_SETTINGTYPE_VOLUMNDOWN = "volume_down";
    //导演
    private static final String VOICE_OBJECT_DIRECTOR = "director";
    //视频名称
    private static final String VOICE_OBJECT_NAME = "name";
    //集数
    private static final String VOICE_OBJECT_EPISODE = "episode";
    //下一频道
    private static final String VOICE_OBJECT_CHANNEL_NEXT1 = "+1";
    //下一频道
    private static final String VOICE_OBJECT_CHANNEL_NEXT2 = "+";
    //上一频道
    private static final String VOICE_OBJECT_CHANNEL_PREVIOOUS = "-1";
    //频道名称
    private static final String VOICE_OBJECT_CHANNEL = "channel";
    //电台名称，如富豪经典
    private static final String VOICE_OBJECT_STATION = "station";
    //播放模式：播放、暂停
    private static final String VOICE_OBJECT_ACTIONTYPE = "action_type";
    /**
     * Values of action_type that recognizePlayerDomain compares. Both values lead to the same
     * controller code there.
     */
    private static final String VOICE_OBJECT_ACTIONTYPE_PLAY = "play";
    private static final String VOICE_OBJECT_ACTIONTYPE_PAUSE = "pause";

    /**
     * description: 解析语音识别后遮天显示的结果
     */
    public RecognizeResultBean parseCommand(String result) {

        Log.d("语音识别", ": parseCommand  转化为bean的识别结果 " + result);
        // Stays null when result is empty or not a JSON object, or when merged_res, semantic_form
        // or results is missing. The method then returns an empty bean, so sendSocketOrder finds a
        // null domain and shows the error toast.
        JSONArray array = null;
        if (!StringUtils.isEmpty(result)) {
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                JSONObject meregerObject = object.optJSONObject("merged_res");
                if (meregerObject != null) {
                    JSONObject semanticObject = meregerObject.optJSONObject("semantic_form");
                    if (semanticObject != null) {
                        array = semanticObject.optJSONArray("results");
                    }
                }

            } catch (JSONException e) {
                // A parse failure is only printed. Execution continues, and the method still
                // returns a bean rather than throwing.
                e.printStackTrace();
            }

        }

        RecognizeResultBean bean = new RecognizeResultBean();
        try {
            if (array != null && array.length() > 0) {
                // Only the first entry of results is read, and any later entries are ignored.
                JSONObject data = array.getJSONObject(0);
                if (data.has("domain")) {
                    bean.setDomain(data.getString("domain"));
                }
                if (data.has("intent")) {
                    bean.setIntent(data.getString("intent"));
                }
                if (data.has("score")) {
                    // getString also turns a numeric score into text, so the bean keeps every
                    // field as a String.
                    bean.setScore(data.getString("score"));
                }
                if (data.has("demand")) {
                    bean.setDemand(data.getString("demand"));
                }
                if (data.has("object")) {
                    // getJSONObject throws if object is not a JSON object. The outer catch then
                    // returns a bean with domain and intent already set but with no object map.
                    JSONObject jsonObject = data.getJSONObject("object");
                    HashMap<String, String> objects = new HashMap<>();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // actor may arrive as an array or as a single value. For an array only the
                        // first name is kept, e.g. {"actor":["A","B"]} stores "A". An empty array
                        // throws at getString(0), so the map is never attached to the bean.
                        if (VOICE_OBJECT_ACTOR.equals(key)) {
                            JSONArray actor = jsonObject.optJSONArray(VOICE_OBJECT_ACTOR);
                            if (actor != null) {
                                objects.put(VOICE_OBJECT_ACTOR, actor.getString(0));
                            } else {
                                objects.put(VOICE_OBJECT_ACTOR, jsonObject.optString(VOICE_OBJECT_ACTOR));

                            }
                        } else if (VOICE_OBJECT_DIRECTOR.equals(key)) {
                            // director follows the same array-or-single-value rule as actor.
                            JSONArray director = jsonObject.optJSONArray(VOICE_OBJECT_DIRECTOR);
                            if (director != null) {
                                objects.put(VOICE_OBJECT_DIRECTOR, director.getString(0));
                            } else {
                                objects.put(VOICE_OBJECT_DIRECTOR, jsonObject.optString(VOICE_OBJECT_DIRECTOR));
                            }
                        } else {
                            // Every other key is stored as text. For example, an episode number 3
                            // becomes "3", which getSeriesDetailInfo later parses back with
                            // Integer.parseInt.
                            objects.put(key, jsonObject.getString(key));
                        }
                    }
                    // The map is attached only after every key has been copied. An exception part
                    // way through leaves getObject() null, and each handler treats null as an
                    // error or as no channel.
                    bean.setObject(objects);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public void sendSocketOrder(Context context, SocketConnectUtil util, RecognizeResultBean bean) {
        // The bind record supplies the bind id that every order carries. If no record exists, the
        // method returns silently before the bean is checked, so no toast is shown.
        BindResult result = PreferencesUtils.getScreenSwitchInfo(context);
        Log.d("语音识别", "sendSocketOrder: 匹配进行发送sockect命令之 绑定的结果 " + result);
        if (result == null) {
            return;
        }
        if (bean == null) {
            ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
            return;
        }
        W4Log.e("TTTT", "VoiceReconiseUtil sendSocketOrder " + bean);
        // Domain matching is exact and case-sensitive. video and tv_show share one handler. A
        // domain matching none of the constants falls through every branch, and nothing is sent or
        // shown.
        if (bean.getDomain() == null) {
            ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
        } else if (bean.getDomain().equals(VOICE_TV_DOMAIM)) {
            recognizeTVDomain(context, util, bean, result);
        } else if (bean.getDomain().equals(VOICE_INSTRUCTION_DOMAIM)) {
            recognizeInstructionDomain(context, util, bean, result);
        } else if (bean.getDomain().equals(VOICE_SETTING_DOMAIM)) {
            recognizeSettingDomain(context, util, bean, result);
        } else if (bean.getDomain().equals(VOICE_PLAYER_DOMAIM)) {
            recognizePlayerDomain(context, util, bean, result);
        } else if (bean.getDomain().equals(VOICE_VIDEO_DOMAIM) || bean.getDomain().equals(VOICE_TVSHOW_DOMAIM)) {
            recognizeVideoDomain(context, util, bean, result);
        }
    }

    /**
     * description:
     * 识别电视直播的音量、频道，点播操作
     */
    private void recognizeTVDomain(Context context, SocketConnectUtil util, RecognizeResultBean bean,
                                   BindResult result) {
        // change_channel and change_station are handled alike. Inside that branch a station value
        // takes precedence over a channel value when both are present.
        if (bean.getIntent().equals(VOICE_CHANNEL_INTENT) || bean.getIntent().equals(VOICE_STATION_INTENT)) {
            HashMap<String, String> objectMap = bean.getObject();
            if (objectMap != null) {
                String station = objectMap.get(VOICE_OBJECT_STATION);
                String channelName = objectMap.get(VOICE_OBJECT_CHANNEL);
                if (station != null) {
                    // The spoken station is first looked up in the local channel table. If it is
                    // absent there, it is used unchanged only when it is already a key of the
                    // online channel map, e.g. station "X" missing locally but present online
                    // gives name "X". Otherwise the user sees the no-channel toast and the method
                    // stops.
                    String name = EPGOnlineChannelInfoUtil.getInstance().getLocalChannelInfo().get(station);
                    if (name == null) {
                        if (EPGOnlineChannelInfoUtil.getInstance().getChannelInfo().containsKey(station)) {
                            name = station;
                        } else {
                            name = "";
                        }
                        // FIXME: 语音识别，识别列表中的的频道通道，如果这个频道在本地的数据文件中没有，就不往下走了，就没法点播
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.showVoiceRecognizeToast(
                                    WiseTVClientApp.getInstance().getString(R.string.voice_recognize_no_channel));
                            return;
                        }
                    }
                    // The online map yields the channel code placed in the play order. A name
                    // found in the local table but absent online also ends here with the
                    // no-channel toast.
                    String code = EPGOnlineChannelInfoUtil.getInstance().getChannelInfo().get(name);
                    Log.d("语音识别", "recognizeTVDomain: xml获取的station" + name +" 获取的channelNum " + code);
                    if (code == null) {
                        ToastUtil.showVoiceRecognizeToast(
                                WiseTVClientApp.getInstance().getString(R.string.voice_recognize_no_channel));
                        return;
                    }
                    ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance()
                            .getString(R.string.voice_recognizing_hint));
                    String data = DoubleScreenOrderUtil.getSendOnlinePlayData(result.getBindId(),
                            EPGRequestUtil.getWiseUserID(), code);
                    util.setmSendData(data);
                    util.todo(context);
                } else if (channelName != null) {
                    // "+1" and "+" are both treated as next channel, and "-1" as previous channel.
                    // Any other value, such as "+2" or a channel name, shows the error toast and
                    // sends nothing.
                    if (channelName.equals(VOICE_OBJECT_CHANNEL_NEXT1) || channelName.equals(VOICE_OBJECT_CHANNEL_NEXT2)) {
                        ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance()
                                .getString(R.string.voice_recognizing_hint));
                        // 遥控器：下一频道
                        String data = DoubleScreenOrderUtil.getSendControllerData(result.getBindId(),
                                EPGRequestUtil.getWiseUserID(), "38");
                        util.setmSendData(data);
                        util.todo(context);
                    } else if (channelName.equals(VOICE_OBJECT_CHANNEL_PREVIOOUS)) {
                        ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance()
                                .getString(R.string.voice_recognizing_hint));
                        // 遥控器：上一频道
                        String data = DoubleScreenOrderUtil.getSendControllerData(result.getBindId(),
                                EPGRequestUtil.getWiseUserID(), "40");
                        util.setmSendData(data);
                        util.todo(context);
                    } else {
                        ToastUtil.showVoiceRecognizeToast(
                                WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
                    }
                }
            } else {
                ToastUtil.showVoiceRecognizeToast(
                        WiseTVClientApp.getInstance().getString(R.string.voice_recognize_no_channel));
            }

        } else if (bean.getIntent().equals(VOICE_SET_INTENT)) {
            // Volume changes arrive in the tv domain as intent set with a settingtype object. The
            // key is read as a literal equal to VOICE_OBJECT_SETTINGTYPE.
            HashMap<String, String> objectMap = bean.getObject();
            if (objectMap != null) {
                String volume = objectMap.get("settingtype");
                if (volume == null) {
                    ToastUtil.showVoiceRecognizeToast(
                            WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
                    return;
                }
                // Only volume_up and volume_down send anything. Any other settingtype value
                // reaches neither branch, and the method returns with no toast.
                if (volume.equals(VOICE_OBJECT_SETTINGTYPE_VOLUMNUP)) {
                    ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance()
                            .getString(R.string.voice_recognizing_hint));
                    // 遥控器：音量+
                    String data = DoubleScreenOrderUtil.getSendControllerData(result.getBindId(),
                            EPGRequestUtil.getWiseUserID(), "259");
                    util.setmSendData(data);
                    util.todo(context);
                } else if (volume.equals(VOICE_OBJECT_SETTINGTYPE_VOLUMNDOWN)) {
                    ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance()
                            .getString(R.string.voice_recognizing_hint));
                    // 遥控器：音量-
                    String data = DoubleScreenOrderUtil.getSendControllerData(result.getBindId(),
                            EPGRequestUtil.getWiseUserID(), "260");
                    util.setmSendData(data);
                    util.todo(context);
                }
            } else {
                ToastUtil.showVoiceRecognizeToast(
                        WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
            }
        }

    }

    /**
     * description:
     * 识别电视操作
     */
    private void recognizeInstructionDomain(Context context, SocketConnectUtil util, RecognizeResultBean bean,
                                            BindResult result) {
        // The return, volume_up and volume_down intents each send one controller code. The volume
        // codes match those sent by the tv domain's set branch, so both phrasings have the same
        // effect. Other intents do nothing.
        if (bean.getIntent().equals(VOICE_RETURN_INTENT)) {
            ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_recognizing_hint));
            // 遥控器：返回
            String data = DoubleScreenOrderUtil.getSendControllerData(result.getBindId(),
                    EPGRequestUtil.getWiseUserID(), "8");
            util.setmSendData(data);
            util.todo(context);
        } else if (bean.getIntent().equals(VOICE_VOLUME_UP_INTENT)) {
            ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_recognizing_hint));
            String data = DoubleScreenOrderUtil.getSendControllerData(result.getBindId(),
                    EPGRequestUtil.getWiseUserID(), "259");
            util.setmSendData(data);
            util.todo(context);
        } else if (bean.getIntent().equals(VOICE_VOLUME_DOWN_INTENT)) {
            ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_recognizing_hint));
            String data = DoubleScreenOrderUtil.getSendControllerData(result.getBindId(),
                    EPGRequestUtil.getWiseUserID(), "260");
            util.setmSendData(data);
            util.todo(context);
        }

    }

    /**
     * description:
     * 识别 设置页
     */
    private void recognizeSettingDomain(Context context, SocketConnectUtil util, RecognizeResultBean bean,
                                        BindResult result) {
        // Any set intent in the setting domain sends the same controller code as the return
        // intent. The object map is not consulted.
        if (bean.getIntent().equals(VOICE_SET_INTENT)) {
            ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_recognizing_hint));
            String data = DoubleScreenOrderUtil.getSendControllerData(result.getBindId(),
                    EPGRequestUtil.getWiseUserID(), "8");
            util.setmSendData(data);
            util.todo(context);
        }
    }

    /**
     * description:
     * 识别 播放器控制页
     */
    private void recognizePlayerDomain(Context context, SocketConnectUtil util, RecognizeResultBean bean,
                                       BindResult result) {
        // Only intent set is handled. Its action_type chooses the branch, and any other intent in
        // this domain is ignored with no toast.
        if (bean.getIntent().equals(VOICE_SET_INTENT)) {
            HashMap<String, String> objectMap = bean.getObject();
            if (objectMap != null) {
                String action = objectMap.get(VOICE_OBJECT_ACTIONTYPE);
                if (action == null) {
                    ToastUtil.showVoiceRecognizeToast(
                            WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
                    return;
                }
                // play and pause send the identical code, so both phrases trigger the same remote
                // action on the bound screen.
                if (action.equals(VOICE_OBJECT_ACTIONTYPE_PLAY)) {
                    ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance()
                            .getString(R.string.voice_recognizing_hint));
                    // 遥控器：播放/暂停
                    String data = DoubleScreenOrderUtil.getSendControllerData(result.getBindId(),
                            EPGRequestUtil.getWiseUserID(), "263");
                    util.setmSendData(data);
                    util.todo(context);
                } else if (action.equals(VOICE_OBJECT_ACTIONTYPE_PAUSE)) {
                    ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance()
                            .getString(R.string.voice_recognizing_hint));
                    String data = DoubleScreenOrderUtil.getSendControllerData(result.getBindId(),
                            EPGRequestUtil.getWiseUserID(), "263");
                    util.setmSendData(data);
                    util.todo(context);
                }
            } else {
                ToastUtil.showVoiceRecognizeToast(
                        WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
            }

        }

    }

    /**
     * 识别视频点播
     */
    private void recognizeVideoDomain(Context context, SocketConnectUtil util, RecognizeResultBean bean,
                                      BindResult result) {
        // Only the play intent with an object map reaches the keyword step. Any other intent, or a
        // missing map, shows the error toast.
        if (bean.getIntent().equals(VOICE_PLAY_INTENT)) {
            HashMap<String, String> objectMap = bean.getObject();
            if (objectMap != null) {
                goToSearchResultView(objectMap);
            } else {
                ToastUtil.showVoiceRecognizeToast(
                        WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
            }
        } else {
            ToastUtil.showVoiceRecognizeToast(
                    WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
        }

    }

    /**
     * 取片名、演员或导演作为关键字回调给搜索页
     */
    private void goToSearchResultView(HashMap<String, String> objectMap) {
        // Keyword priority is name, then actor, then director, skipping values StringUtils.isEmpty
        // rejects. For example, {actor:"A", director:"D"} with no name yields "A". If all three
        // are empty, the no-result toast is shown.
        String name = objectMap.get("name");
        String actor = objectMap.get("actor");
        String doctor = objectMap.get("director");
        if (StringUtils.isEmpty(name)) {
            if (!StringUtils.isEmpty(actor)) {
                name = actor;
            } else if (!StringUtils.isEmpty(doctor)) {
                name = doctor;
            } else {
                ToastUtil.showVoiceRecognizeToast(
                        WiseTVClientApp.getInstance().getString(R.string.voice_recognize_no_result));
                return;
            }
        }
        // With no listener registered the chosen keyword is discarded and the user gets no
        // feedback.
        if (mlistener != null) {
            mlistener.onResult(name);
        }
    }

    /**
     * description:
     * 调取搜索接口进行搜索数据
     */
    private void searchVedio(final Context context, final HashMap<String, String> objectMap,
                             final SocketConnectUtil util, final BindResult result) {
        // Picks the search keyword with the same name, actor, director priority as
        // goToSearchResultView.
        String name = objectMap.get("name");
        String actor = objectMap.get("actor");
        String doctor = objectMap.get("director");
        if (StringUtils.isEmpty(name)) {
            if (!StringUtils.isEmpty(actor)) {
                name = actor;
            } else if (!StringUtils.isEmpty(doctor)) {
                name = doctor;
            } else {
                ToastUtil.showVoiceRecognizeToast(
                        WiseTVClientApp.getInstance().getString(R.string.voice_recognize_no_result));
                return;
            }
        }
        // The toast places the keyword between two string resources, e.g. the searching prefix,
        // the name, then the closing mark.
        ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_searching) + name
                + WiseTVClientApp.getInstance().getString(R.string.apostrophe));
        // POST to the EPG search endpoint. The anonymous listeners capture context, objectMap,
        // util and result, which are final for that reason, and run only when Volley delivers the
        // response.
        WTStringRequest request = new WTStringRequest(context, Request.Method.POST,
                NodeJSUrlApi.URL_EPG_SEARCH(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.e("TTTT", "URL_EPG_SEARCH   " + response);
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                ContentResultInfo bean = gson.fromJson(response, ContentResultInfo.class);
                // A null bean, null data or an empty hit list all lead to the no-result toast.
                // Otherwise only the first hit is used.
                if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
                    EPGSearchResultInfoBean searchResultInfoBean = new EPGSearchResultInfoBean(bean.getData().get(0));
                    String type = searchResultInfoBean.getMediaType();
                    String id = searchResultInfoBean.getContentId();
                    W4Log.e("TTTT", "URL_EPG_SEARCH  mediaType " + type);
                    // A vod hit is played directly with a null series id. A serial hit needs a
                    // second request to resolve the episode. Any other media type sends nothing
                    // and shows no toast.
                    if (type.equals("vod")) {
                        ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_recognizing_hint));
                        String data = DoubleScreenOrderUtil.getSendVideoPlayData(result.getBindId(),
                                EPGRequestUtil.getWiseUserID(), null, id, "0", type, false);
                        util.setmSendData(data);
                        util.todo(context);

                    } else if (type.equals("serial")) {

                        ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_recognizing_hint));
                        // If no episode was recognized, the search defaults to "1", the first item
                        // of the series' sub-vod list.
                        String episode = objectMap.get("episode");
                        if (StringUtils.isEmpty(episode)) {
                            episode = "1";
                        }

                        String contentId = searchResultInfoBean.getContentId();
                        W4Log.e("TTTT", "URL_EPG_SEARCH  contentId " + contentId);
                        getSeriesDetailInfo(context, episode, contentId, util, result);
                    }
                } else {
                    ToastUtil.showVoiceRecognizeToast(
                            WiseTVClientApp.getInstance().getString(R.string.voice_recognize_no_result));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showVoiceRecognizeToast(
                        WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
            }
        });
        // Parameters are set before the request is queued: content is the keyword, and area and cp
        // come from the bind record passed in.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", name);
        params.put("area", result.getArea());
        params.put("cp", result.getCp());
        request.setParams(params);
        request.setAuthInfos();
        // Queuing starts the request, and its callbacks fire later, so this method returns before
        // any order is sent.
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * description:
     * 点播系列的电视剧
     */
    private void getSeriesDetailInfo(final Context context, final String episode, String contentId,
                                     final SocketConnectUtil util, final BindResult result) {
        // The response is parsed as series detail, and the episode string chooses which sub-vod id
        // goes into the play order.
        final String mUrl = NodeJSUrlApi.URL_EPG_GET_VOD_DETAIL();
        final WTStringRequest mStringRequest = new WTStringRequest(context, Request.Method.POST, mUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.e("TTTT", "getSeriesDetailInfo " + response);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        EPGVodMediaDetailSeriesBean bean = gson.fromJson(response,
                                EPGVodMediaDetailSeriesBean.class);
                        if (bean != null) {
                            EPGVodMediaDetailSeriesInfoBean serialInfoBean = bean.getSerialInfo();
                            // seriesNum counts the sub-vods. A count of zero shows the data-error
                            // toast instead of picking an episode.
                            int seriesNum = serialInfoBean.getSubvods().size();
                            if (seriesNum > 0) {
                                // A positive n selects index n-1, e.g. 3 of 10 gives index 2. A
                                // negative n counts from the end, e.g. -1 of 10 gives index 9. 0
                                // matches neither branch, so nothing is sent or shown. A value
                                // beyond the count, e.g. 12 of 10, shows the no-seriesNum toast.
                                int episodeInt = Integer.parseInt(episode);
                                String id = "";
                                Log.e("episodeInt", episodeInt + "");
                                if (episodeInt > 0) {
                                    if (episodeInt <= seriesNum) {
                                        List<EPGVodMediaDetailVodInfoBean> subvods = serialInfoBean.getSubvods();
                                        id = subvods.get(episodeInt - 1).getVodId();
                                        // Unlike the vod path, this order carries the serial id,
                                        // the chosen sub-vod id, and the media type and subject
                                        // flag taken from the series info.
                                        String data = DoubleScreenOrderUtil.getSendVideoPlayData(result.getBindId(),
                                                EPGRequestUtil.getWiseUserID(), serialInfoBean.getSerialId(), id,
                                                "0", serialInfoBean.getMediaType(), serialInfoBean.isSubject());
                                        util.setmSendData(data);
                                        util.todo(context);
                                    } else {
                                        ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance()
                                                .getString(R.string.voice_recognize_no_seriesNum));
                                    }
                                } else if (episodeInt < 0) {
                                    // 负数集数表示倒数第几集
                                    if (-episodeInt <= seriesNum) {
                                        List<EPGVodMediaDetailVodInfoBean> subvods = serialInfoBean.getSubvods();
                                        // Adding a negative episode to the count converts it to a
                                        // zero-based index: -2 with 10 episodes reads index 8.
                                        id = subvods.get(episodeInt + seriesNum).getVodId();
                                        String data = DoubleScreenOrderUtil.getSendVideoPlayData(result.getBindId(),
                                                EPGRequestUtil.getWiseUserID(), serialInfoBean.getSerialId(), id,
                                                "0", serialInfoBean.getMediaType(), serialInfoBean.isSubject());
                                        util.setmSendData(data);
                                        util.todo(context);
                                    } else {
                                        ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance()
                                                .getString(R.string.voice_recognize_no_seriesNum));
                                    }
                                }

                            } else {
                                ToastUtil.showVoiceRecognizeToast(
                                        WiseTVClientApp.getInstance().getString(R.string.voice_recognize_data_error));
                            }

                        } else {
                            ToastUtil.showVoiceRecognizeToast(
                                    WiseTVClientApp.getInstance().getString(R.string.voice_recognize_no_result));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures are logged with the Volley message and shown to the user as no
                // result, not as an error.
                W4Log.e("TTTT", "getSeriesDetailInfo  error " + error.getMessage());
                ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_recognize_no_result));
            }
        }, true);
        //省分编码和运营商编码放在请求参数中
        HashMap<String, String> params = new HashMap<String, String>();
        // area and cp are read again from preferences here rather than from the result parameter,
        // so they reflect the bind record stored when the request is built.
        BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(context);
        params.put("area", bindResult.getArea());
        params.put("cp", bindResult.getCp());
        params.put("contentId", contentId);
        mStringRequest.setParams(params);
        mStringRequest.setAuthInfos();
        // Queuing on the app-wide request queue sends the request, and the play order is produced
        // only inside the response listener.
        RequestQueue requestQueue = WiseTVClientApp.getInstance().getRequestQueue();
        requestQueue.add(mStringRequest);
    }


}
