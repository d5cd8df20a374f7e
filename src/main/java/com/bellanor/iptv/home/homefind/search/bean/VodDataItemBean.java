/*
 * Holds one VOD search result (names, description, links, series fields, three counters, picture,
 * topic flag and the actor, director and tag lists) and lets Android pass it between components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order and with the same types, because a Parcel is read back by position. CREATOR is the
 * hook the framework uses to reach that constructor. The three lists start empty and are stored
 * and returned as the same objects, so callers share them. getBeanType reports the fixed type
 * string "vod" from the OpenSearchBaseBean override.
 */
package com.bellanor.iptv.home.homefind.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * VOD搜索查询数据
 */
public class VodDataItemBean extends OpenSearchBaseBean implements Parcelable {
    /**类型*/
    private String seriesflag;
    /**描述*/
    private String description;
    /**vod名称*/
    private String vodname;
    /**vod id*/
    private String id;
    /**名称*/
    private String sername;
    /**链接*/
    private String url;
    private String seriesid;
    private String seriescontenturl;
    private int attitudeCount;
    private int joined;
    private int useTime;
    /**图片链接*/
    private String pics;
    /**栏目名称*/
    private String index_name;
    private String disid;
    private boolean supportTopic;
    /**话题id*/
    private String topicId;
    /**演员*/
    private List<String> actors = new ArrayList<String>();
    /**导演*/
    private List<String> directors = new ArrayList<String>();
    /**标签*/
    private List<String> tags = new ArrayList<String>();

    /**
     * Writes the fields in a fixed order that differs from the declaration order: the three string
     * lists come after the int counters and before pics. Adding, removing or reordering a write
     * here needs the same change in the Parcel constructor, or every later field is read from the
     * wrong position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seriesflag);
        dest.writeString(this.description);
        dest.writeString(this.vodname);
        dest.writeString(this.id);
        dest.writeString(this.sername);
        dest.writeString(this.url);
        dest.writeString(this.seriesid);
        dest.writeString(this.seriescontenturl);
        dest.writeInt(this.attitudeCount);
        dest.writeInt(this.joined);
        dest.writeInt(this.useTime);
        // A null list is written as a length marker, so createStringArrayList on the reading side
        // gives null back rather than an empty list.
        dest.writeStringList(this.actors);
        dest.writeStringList(this.directors);
        dest.writeStringList(this.tags);
        dest.writeString(this.pics);
        dest.writeString(this.index_name);
        dest.writeString(this.disid);
        // The flag travels as one byte, 1 for true and 0 for false; the constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.supportTopic ? (byte) 1 : (byte) 0);
        dest.writeString(this.topicId);
    }

    /**
     * Rebuilds an instance by reading the values back in the same order writeToParcel wrote them;
     * in this class only CREATOR calls it.
     */
    protected VodDataItemBean(Parcel in) {
        this.seriesflag = in.readString();
        this.description = in.readString();
        this.vodname = in.readString();
        this.id = in.readString();
        this.sername = in.readString();
        this.url = in.readString();
        this.seriesid = in.readString();
        this.seriescontenturl = in.readString();
        this.attitudeCount = in.readInt();
        this.joined = in.readInt();
        this.useTime = in.readInt();
        // These assignments replace the empty lists from the field initialisers, so after
        // unparcelling a list is null if it was null when written.
        this.actors = in.createStringArrayList();
        this.directors = in.createStringArrayList();
        this.tags = in.createStringArrayList();
        this.pics = in.readString();
        this.index_name = in.readString();
        this.disid = in.readString();
        this.supportTopic = in.readByte() != 0;
        this.topicId = in.readString();
    }

    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<VodDataItemBean> CREATOR = new Creator<VodDataItemBean>() {
        @Override
        public VodDataItemBean createFromParcel(Parcel source) {
            return new VodDataItemBean(source);
        }

        @Override
        public VodDataItemBean[] newArray(int size) {
            return new VodDataItemBean[size];
        }
    };

    public int getAttitudeCount() {
        return this.attitudeCount;
    }

    public void setAttitudeCount(int attitudeCount) {
        this.attitudeCount = attitudeCount;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisid() {
        return this.disid;
    }

    public void setDisid(String disid) {
        this.disid = disid;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndex_name() {
        return this.index_name;
    }

    public void setIndex_name(String index_name) {
        this.index_name = index_name;
    }

    public int getJoined() {
        return this.joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public String getPics() {
        return this.pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getSeriescontenturl() {
        return this.seriescontenturl;
    }

    public void setSeriescontenturl(String seriescontenturl) {
        this.seriescontenturl = seriescontenturl;
    }

    public String getSeriesflag() {
        return this.seriesflag;
    }

    public void setSeriesflag(String seriesflag) {
        this.seriesflag = seriesflag;
    }

    public String getSeriesid() {
        return this.seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getSername() {
        return this.sername;
    }

    public void setSername(String sername) {
        this.sername = sername;
    }

    public boolean isSupportTopic() {
        return this.supportTopic;
    }

    public void setSupportTopic(boolean supportTopic) {
        this.supportTopic = supportTopic;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUseTime() {
        return this.useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public String getVodname() {
        return this.vodname;
    }

    public void setVodname(String vodname) {
        this.vodname = vodname;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean and in
     * anything parcelled afterwards.
     */
    public List<String> getActors() {
        return this.actors;
    }

    /**
     * Replaces the list reference; a null passed here stays null through parcelling.
     */
    public void setActors(List<String> actors) {
        this.actors = actors;
    }

    public List<String> getDirectors() {
        return this.directors;
    }

    public void setDirectors(List<String> directors) {
        this.directors = directors;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Identifies this kind of result with the constant string "vod".
     */
    @Override
    public String getBeanType() {
        return "vod";
    }

}
