/*
 * Describes one video-on-demand title for detail and download use, as a serializable bean. It
 * holds descriptive fields, a poster map, several related ids, a download state with a local path,
 * and charge data. Seven int constants, from 0 to 6, name the download states that downloadState
 * may hold. Most getters return the field exactly as stored, so they may return null. getCharges
 * and getMobileId return "" for an empty value, but they leave the field itself unchanged. The
 * full constructor sets only the descriptive fields; the ids, URLs, download data and charge data
 * must be set through their setters.
 */
package com.bellanor.iptv.home.homerecommend.vod.bean;

import com.bellanor.iptv.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class VodMediaVodDetailBean implements Serializable {

    /**下载状态:下载中*/
    public static final int DOWNLOADING_STATE = 0;
    /**下载状态:暂停*/
    public static final int DOWNLOADING_ONPAUSE_STATE = 1;
    /**下载状态:成功*/
    public static final int SUCCESS_STATE = 2;
    /**下载状态:失败*/
    public static final int FAIL_STATE = 3;
    /**下载状态:等待*/
    public static final int WAITING_STATE = 4;
    /**下载状态:未下载*/
    public static final int NOTDOWNLOAD_STATE = 5;
    /**下载状态:下载中，网络断开*/
    public static final int DOWNLOADING_NET_ONPAUSE_STATE = 6;

    private String mediaType;

    private String vodId;

    private String vodName;

    private String vodDescription;

    private String vodDirector;

    private String vodActor;

    private String vodTag;

    private String charges;

    /**
     * A string-to-string map that setVodPoster stores by reference and getVodPoster returns as
     * that same object. Changes made to the map through either side show up in the bean.
     */
    private HashMap<String,String> vodPoster;

    private String contentUrl;

    private String mobileId;

    private String categoryId;

    private String imgUrl;

    /**
     * An int that defaults to 0. That is the value of DOWNLOADING_STATE, so a bean that is never
     * given a state reads as downloading.
     */
    private int downloadState;

    private String localPath;

    private boolean supportTopic;

    private String topicId;

    private String disId;

    private String disName;

    private String groupId;

    private String iptvId;

    /**
     * Kept apart from iptvId. Setting one never updates the other.
     */
    private String[] iptvIds;

    private String count;

    /**
     * An int here, while count stays a String.
     */
    private int useTime;

    private String vodDuration;

    /**
     * Set only through setIsCharge. It is not derived from the charges string, and the charges
     * string is not derived from it.
     */
    private boolean isCharge;

    public VodMediaVodDetailBean(){

    }

    /**
     * Sets 13 fields, from mediaType to useTime. contentUrl, mobileId, categoryId, imgUrl,
     * downloadState, localPath, disId, disName, groupId, iptvId, iptvIds, charges and isCharge
     * keep their defaults (null, 0 or false) until a setter runs.
     */
    public VodMediaVodDetailBean(String mediaType, String vodId, String vodName, String vodDescription, String vodDirector, String vodActor, String vodTag, HashMap<String, String> vodPoster, boolean supportTopic, String topicId, String vodDuration, String count, int useTime) {
        this.mediaType = mediaType;
        this.vodId = vodId;
        this.vodName = vodName;
        this.vodDescription = vodDescription;
        this.vodDirector = vodDirector;
        this.vodActor = vodActor;
        this.vodTag = vodTag;
        this.vodPoster = vodPoster;
        this.supportTopic = supportTopic;
        this.topicId = topicId;
        this.vodDuration = vodDuration;
        this.count = count;
        this.useTime = useTime;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public String getVodName() {
        return vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public String getVodDescription() {
        return vodDescription;
    }

    public void setVodDescription(String vodDescription) {
        this.vodDescription = vodDescription;
    }

    public String getVodDirector() {
        return vodDirector;
    }

    public void setVodDirector(String vodDirector) {
        this.vodDirector = vodDirector;
    }

    public String getVodActor() {
        return vodActor;
    }

    public void setVodActor(String vodActor) {
        this.vodActor = vodActor;
    }

    public String getVodTag() {
        return vodTag;
    }

    public void setVodTag(String vodTag) {
        this.vodTag = vodTag;
    }

    public HashMap<String, String> getVodPoster() {
        return vodPoster;
    }

    public void setVodPoster(HashMap<String, String> vodPoster) {
        this.vodPoster = vodPoster;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     *
     * 方法说明：获取此点播内容的下载状态<br>
     *
     * @return
     */
    public int getDownloadState() {
        // Returns the raw int. setDownloadState accepts any value, so a result outside 0 to 6 is
        // possible.
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /**
     *
     * 方法说明：获取此点播内容已下载的本地路径<br>
     *
     * @return
     */
    public String getLocalPath() {
        // Null until setLocalPath is called. Unlike getCharges, it has no "" fallback.
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isSupportTopic() {
        return supportTopic;
    }

    public void setSupportTopic(boolean supportTopic) {
        this.supportTopic = supportTopic;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIptvId() {
        return iptvId;
    }

    public void setIptvId(String iptvId) {
        this.iptvId = iptvId;
    }

    public String[] getIptvIds() {
        return iptvIds;
    }

    public void setIptvIds(String[] iptvIds) {
        this.iptvIds = iptvIds;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public String getVodDuration() {
        return vodDuration;
    }

    public void setVodDuration(String vodDuration) {
        this.vodDuration = vodDuration;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getCharges() {
        // Returns "" when StringUtils.isEmpty reports the field as empty. Unlike the other beans,
        // it does not write the "" back into the field.
        if (StringUtils.isEmpty(charges))
            return "";
        return charges;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getMobileId() {
        // Same fallback as getCharges: it returns "" and leaves the stored field untouched.
        if (StringUtils.isEmpty(mobileId))
            return "";
        return mobileId;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setIsCharge(boolean isCharge) {
        this.isCharge = isCharge;
    }
}
