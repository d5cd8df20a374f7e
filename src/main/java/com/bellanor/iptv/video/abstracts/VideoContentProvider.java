/*
 * Carries what the player UI needs for one piece of content: an int type code from the constants
 * below, content beans (each constructor sets at most one), a live-or-replay flag, and current and
 * total durations. Bean constructors take the type from the bean's class, from the caller, or, for
 * EPGShakeBean, from the bean's own fields; most of them chain to the int constructor first. Most
 * parts have a getter and a setter, and deepClone copies the whole object through Java
 * serialization.
 */
package com.bellanor.iptv.video.abstracts;

import com.bellanor.iptv.home.homefind.epg.bean.EPGShakeBean;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineVideoBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 决定播放器ui组件的内容，容器
 * 尽量减少耦合度
 */

public class VideoContentProvider implements Serializable {
    /**
     * deepClone copies through serialization, so every field, beans included, must be serializable
     * or the copy fails and returns null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 第一，二级界面用到,第三级界面不用管
     **/
    public static final int FULL_SCREEN_TOP_ID = 0;
    public static final int FULL_SCREEN_BOTTOM_ID = 1;
    public static final int FULL_SCREEN_CENTER_ID = 2;
    public static final int FULL_SCREEN_RIGHT_ID = 3;
    /**
     * Values are not in declaration order: this id is 6, after the small-screen ids 4 and 5, so
     * choose new ids by value, not by position.
     */
    public static final int FULL_SCREEN_SELECT_CHANNEL_ID = 6;
    public static final int SMALL_SCREEN_BOTTOM_ID = 4;
    public static final int SMALL_SCREEN_TOP_ID = 5;

    /**
     * Starts empty and this class never changes it, so its contents are whatever callers add.
     */
    public List<Integer> notRefershIdList = new ArrayList<Integer>();

    /**
     * Type codes 0 to 12 are plain ints, and nothing checks that a stored type is one of them.
     */
    public static final int VOD = 0;//视频点播，从点播列表进入 半全屏
    public static final int SERIAL = 1;//视频点播，从剧集列表进入 半全屏
    public static final int ONLINE = 2;//电视在线，从电视列表进入 半全屏
    public static final int ONLINE_BACK = 3;//电视回看，从电视列表进入 半全屏
    public static final int ONLINE_SEEK = 4;//电视回看，从电视seek进入 半全屏
    public static final int PAIKE_VOD = 5;//排播列表 三屏
    public static final int PAIKE_ONLINE = 6;//排播直播 三屏
    public static final int PAIKE_GROUND_PLAYBACK = 7;//排播回看 半全屏
    public static final int HEADLINE = 8;//头条视列表,头条视频
    public static final int SHAKE_ONLINE = 9;//摇一摇,摇一摇
    public static final int SHAKE_ONLINE_BACK = 10;//摇一摇,摇一摇
    public static final int SHAKE_VOD = 11;//摇一摇,摇一摇
    public static final int SHAKE_SERIAL = 12;//摇一摇,摇一摇

    /**
     * Set by the constructors and freely replaced by setVideoType, which does not touch the stored
     * beans, so the type and the bean can disagree.
     */
    private int videoType;
    /**
     * False means live and true means replay, and every instance starts as false.
     */
    private boolean onlineBack = false;

    public VodMediaVodDetailBean getVodMediaVodDetailBean() {
        return vodMediaVodDetailBean;
    }

    public void setVodMediaVodDetailBean(
            VodMediaVodDetailBean vodMediaVodDetailBean) {
        this.vodMediaVodDetailBean = vodMediaVodDetailBean;
    }

    public VodMediaSeriesDetailBean getVodMediaSeriesDetailBean() {
        return vodMediaSeriesDetailBean;
    }

    public void setVodMediaSeriesDetailBean(
            VodMediaSeriesDetailBean vodMediaSeriesDetailBean) {
        this.vodMediaSeriesDetailBean = vodMediaSeriesDetailBean;
    }

    private VodMediaVodDetailBean vodMediaVodDetailBean;
    private VodMediaSeriesDetailBean vodMediaSeriesDetailBean;
    private OnlineData onlineData;
    private OnlineBaseBean onlineBaseBean;
    private PaikeVodBean paikeVodBean;
    private StreamInfoBean streamInfoBean;
    private HeadlineVideoBean headlineVideoBean;
    private EPGShakeBean ePGShakeBean;

    public VideoContentProvider(int videoType) {
        if (videoType == ONLINE) {
            onlineBack = false;
        }
        this.videoType = videoType;
    }

    public VideoContentProvider(EPGShakeBean ePGShakeBean) {
        // The string values are checked first, so "0" or "1" wins over isSeries. For example, a
        // play type of "2" with isSeries true gives SHAKE_SERIAL (12), and with isSeries false
        // gives SHAKE_VOD (11). A null bean or a null play type throws before anything is stored.
        if (ePGShakeBean.getPlayVideoType().equals("0")) {
            videoType = SHAKE_ONLINE;
        } else if (ePGShakeBean.getPlayVideoType().equals("1")) {
            videoType = SHAKE_ONLINE_BACK;
        } else if (ePGShakeBean.getIsSeries()) {
            videoType = SHAKE_SERIAL;
        } else {
            videoType = SHAKE_VOD;
        }

        this.ePGShakeBean = ePGShakeBean;
    }

    public VideoContentProvider(VodMediaVodDetailBean vodMediaVodDetailBean) { //视频点播，从点播列表进入 半全屏
        // Chaining to the int constructor sets the type first; the bean is stored afterwards, and
        // all other beans stay null.
        this(VOD);
        this.vodMediaVodDetailBean = vodMediaVodDetailBean;
    }

    public VideoContentProvider(VodMediaSeriesDetailBean vodMediaSeriesDetailBean) {//视频点播，从剧集列表进入 半全屏
        this(SERIAL);
        this.vodMediaSeriesDetailBean = vodMediaSeriesDetailBean;
    }

    public VideoContentProvider(OnlineData onlineData) { // 电视在线，从电视列表进入 半全屏
        this(ONLINE);
        this.onlineData = onlineData;
    }

    public VideoContentProvider(OnlineBaseBean onlineBaseBean) { // 电视在线 半全屏
        this(ONLINE);
        this.onlineBaseBean = onlineBaseBean;
    }

    /**
     * Unlike the other bean constructors, this one takes the type from the caller and does not
     * check it against the bean.
     */
    public VideoContentProvider(int videoType, OnlineBaseBean onlineBaseBean) { // 电视回看，从电视seek进入 半全屏、电视回看，从电视列表进入 半全屏
        this(videoType);
        this.onlineBaseBean = onlineBaseBean;
    }

    public VideoContentProvider(PaikeVodBean paikeVodBean) { // 排播列表 三屏
        this(PAIKE_VOD);
        this.paikeVodBean = paikeVodBean;
    }

    public VideoContentProvider(StreamInfoBean streamInfoBean) {// 排播回看 半全屏
        this(PAIKE_GROUND_PLAYBACK);
        this.streamInfoBean = streamInfoBean;
    }

    public VideoContentProvider(HeadlineVideoBean headlineVideoBean) {// 头条视频
        this(HEADLINE);
        this.headlineVideoBean = headlineVideoBean;
    }
    /**
     * 视频类型
     */
    public int getVideoType() {
        return videoType;
    }

    /**
     * 视频类型
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Online状态(true:为回看状态)
     */
    public void setOnlineBack(boolean onlineBack) {
        this.onlineBack = onlineBack;
    }

    /**
     * Online状态 true:为回看状态 , false:为直播状态
     */
    public boolean getOnlineBack() {
        return onlineBack;
    }

    public HeadlineVideoBean getHeadlineVideoBean() {
        return headlineVideoBean;
    }

    public void setHeadlineVideoBean(HeadlineVideoBean headlineVideoBean) {
        this.headlineVideoBean = headlineVideoBean;
    }

    public OnlineData getOnlineData() {
        return onlineData;
    }

    public void setOnlineData(OnlineData onlineData) {
        this.onlineData = onlineData;
    }

    public OnlineBaseBean getOnlineBaseBean() {
        return onlineBaseBean;
    }

    public void setOnlineBaseBean(OnlineBaseBean onlineBaseBean) {
        this.onlineBaseBean = onlineBaseBean;
    }

    public PaikeVodBean getPaikeVodBean() {
        return paikeVodBean;
    }

    public void setPaikeVodBean(PaikeVodBean paikeVodBean) {
        this.paikeVodBean = paikeVodBean;
    }

    /**
     * This bean has no setter, so only the StreamInfoBean constructor or deepClone gives it a
     * value.
     */
    public StreamInfoBean getStreamInfoBean() {
        return streamInfoBean;
    }

    /**
     * Both default to 0 and are only stored and returned here, with no unit or bound enforced.
     */
    private long videoCurrentDuration;
    private long videoContentDuration;

    /**
     * 视频的当前时长
     */
    public long getVideoCurrentDuration() {
        return this.videoCurrentDuration;
    }

    /**
     * 视频的当前时长
     */
    public void setVideoCurrentDuration(long videoCurrentDuration) {
        this.videoCurrentDuration = videoCurrentDuration;
    }

    /**
     * 视频的总时长
     */
    public long getVideoContentDuration() {
        return this.videoContentDuration;
    }

    /**
     * 视频的总时长
     */
    public void setVideoContentDuration(long videoContentDuration) {
        this.videoContentDuration = videoContentDuration;
    }

    /**
     * Writes this object to an in-memory byte array with ObjectOutputStream and reads it back, so
     * the copy holds new instances of its list and beans instead of shared references. The result
     * is typed Object, so callers must cast it. Any failure, such as a bean that cannot be
     * serialized, prints the stack trace and returns null.
     */
    public Object deepClone() {

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();   //实现对象的深拷贝
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return ois.readObject();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Set only by the EPGShakeBean constructor; the other constructors leave it null.
     */
    public EPGShakeBean getEPGShakeBean() {
        return this.ePGShakeBean;
    }
}
