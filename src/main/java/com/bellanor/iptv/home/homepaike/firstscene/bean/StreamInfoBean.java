/*
 * Describes one live stream and can be passed between components either through an Android Parcel
 * or through Java serialization. Plain getters and setters expose the fields. writeToParcel and
 * CREATOR.createFromParcel must handle the same sixteen fields in the same order, because parceled
 * data carries no field names. Adding a field therefore means adding it at the same position in
 * both methods.
 */
package com.bellanor.iptv.home.homepaike.firstscene.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;

import java.io.Serializable;

/**
 * 功能描述：信息流中直播
 */
public class StreamInfoBean implements Parcelable, Serializable {

    /**
     * Values of isLive; setIsLive accepts any int, so nothing here limits the field to 0, 1 or 2.
     */
    public static final int ISLIVE_TYPE_BACK = 0;//直播回看

    public static final int ISLIVE_TYPE_ONLINE = 1;//直播中

    public static final int ISLIVE_TYPE_FINISH = 2;//直播结束

    /**
     * Expected values of orientation; the field is a free String and is not checked against them.
     */
    public static final String HORIZON="horizon";

    public static final String VERTICAL="vertical";
    /**
     * 直播id
     */
    String streamId;

    /**
     * 直播标题
     */
    String streamTitle;

    //流名,生成直播链接的时候需要
    String publishKey;

    String publishSecurity;

    /**
     * 消息推送id(环信)
     */
    String chatRoomId;

    /**
     * Parceled as a one-element boolean array rather than as a single value; see writeToParcel.
     */
    boolean disabled;

    //未知字段
    String streamPlayUrl;


    /**
     * 缩略图url
     */
    String thumbnailUrl;


    int attitudeCount;

    int joinCount;

    /**
     * Travels as a long through writeLong and readLong.
     */
    long createdAt;


    String status;

    /**
     * 用户信息
     */
    UserInfo user;

    /**
     * 是否正在直播
     */
    int isLive;//0-直播回看 1-正在直播 2-直播结束

    String hlsPlayUrl;

    String orientation;//直播的横竖屏，horizon：横屏，vertical： 竖屏

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamTitle() {
        return streamTitle;
    }

    public void setStreamTitle(String streamTitle) {
        this.streamTitle = streamTitle;
    }

    public String getPublishKey() {
        return publishKey;
    }

    public void setPublishKey(String publishKey) {
        this.publishKey = publishKey;
    }

    public String getPublishSecurity() {
        return publishSecurity;
    }

    public void setPublishSecurity(String publishSecurity) {
        this.publishSecurity = publishSecurity;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getStreamPlayUrl() {
        return streamPlayUrl;
    }

    public void setStreamPlayUrl(String streamPlayUrl) {
        this.streamPlayUrl = streamPlayUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getAttitudeCount() {
        return attitudeCount;
    }

    public void setAttitudeCount(int attitudeCount) {
        this.attitudeCount = attitudeCount;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public String getHlsPlayUrl() {
        return hlsPlayUrl;
    }

    public void setHlsPlayUrl(String hlsPlayUrl) {
        this.hlsPlayUrl = hlsPlayUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the format: createFromParcel reads the same sixteen values in
        // exactly this order, so reordering or inserting here without the matching change there
        // shifts every later field.
        parcel.writeString(streamId);
        parcel.writeString(streamTitle);
        parcel.writeString(publishKey);
        parcel.writeString(publishSecurity);
        parcel.writeString(chatRoomId);
        // Wrapped in a one-element array; the reader must supply an array of the same length,
        // which createFromParcel does with new boolean[1].
        parcel.writeBooleanArray(new boolean[]{disabled});
        parcel.writeString(streamPlayUrl);
        parcel.writeString(thumbnailUrl);
        parcel.writeInt(attitudeCount);
        parcel.writeInt(joinCount);
        parcel.writeLong(createdAt);
        parcel.writeString(status);
        // UserInfo must itself be Parcelable; a null user is written as null and read back as
        // null.
        parcel.writeParcelable(user, i);
        parcel.writeInt(isLive);
        parcel.writeString(hlsPlayUrl);
        parcel.writeString(orientation);
    }


    /**
     * Parcelable requires this public static field named CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<StreamInfoBean> CREATOR = new Parcelable.Creator<StreamInfoBean>() {

        @Override
        public StreamInfoBean createFromParcel(Parcel parcel) {
            // Uses the implicit no-argument constructor and assigns the package-private fields
            // directly, bypassing the setters.
            StreamInfoBean info =new StreamInfoBean();
            info.streamId = parcel.readString();
            info.streamTitle= parcel.readString();
            info.publishKey= parcel.readString();
            info.publishSecurity= parcel.readString();
            info.chatRoomId= parcel.readString();
            boolean[] isDisabled=new boolean[1];
            parcel.readBooleanArray(isDisabled);
            info.disabled=isDisabled[0];
            info.streamPlayUrl= parcel.readString();
            info.thumbnailUrl= parcel.readString();
            info.attitudeCount=parcel.readInt();
            info.joinCount=parcel.readInt();
            info.createdAt=parcel.readLong();
            info.status= parcel.readString();
            // UserInfo's class loader is needed so the nested Parcelable's class can be found when
            // unmarshalling.
            info.user=parcel.readParcelable(UserInfo.class.getClassLoader());
            info.isLive=parcel.readInt();
            info.hlsPlayUrl=parcel.readString();
            info.orientation=parcel.readString();
            return info;
        }

        @Override
        public StreamInfoBean[] newArray(int i) {
            // Returns an array of i nulls, as Parcelable.Creator expects.
            return new StreamInfoBean[i];
        }
    };
}
