/*
 * Moves one shake hit between screens through a Parcel. It carries the page URL, thumbnail,
 * description, the entryChatRoom flag, and the channel and chat-room fields that go with that
 * flag. ShakeHomeFragment gets a list of these from the shake answer and hands one or several to
 * EntertainmentMainFragment. A scanned TV code returns one as the "Capture-Activity-Tv" extra of
 * an Intent.
 */
package com.bellanor.iptv.home.homefind.shake.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One TV activity found by a shake (or a scanned TV code): its page, picture and text, and the
 * chat room of the channel when the page should open with it.
 */
public class ShakeResultBean implements Parcelable {
    private String url;
    private String thumbnailUrl;
    private String description;
    /**
     * Stored in the Parcel as a single byte: 1 for true, 0 for false.
     */
    private boolean entryChatRoom;
    private String channelId;
    private String channelName;
    private String chatRoomId;

    public ShakeResultBean() {
    }

    /**
     * Reads in the order writeToParcel writes: three strings, the flag byte, then three more
     * strings. Because the byte sits between description and channelId, a new field must be added
     * at the same position in both methods. Otherwise the byte and the strings are read out of
     * step.
     */
    protected ShakeResultBean(Parcel in) {
        this.url = in.readString();
        this.thumbnailUrl = in.readString();
        this.description = in.readString();
        // Any non-zero byte reads as true, so the 1 written by writeToParcel comes back as true.
        this.entryChatRoom = in.readByte() != 0;
        this.channelId = in.readString();
        this.channelName = in.readString();
        this.chatRoomId = in.readString();
    }

    public static final Creator<ShakeResultBean> CREATOR = new Creator<ShakeResultBean>() {
        @Override
        public ShakeResultBean createFromParcel(Parcel in) {
            return new ShakeResultBean(in);
        }

        @Override
        public ShakeResultBean[] newArray(int size) {
            return new ShakeResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.description);
        // Parcel has no boolean writer for a single value here, so the flag is encoded as byte 1
        // or 0, matching the readByte check in the constructor.
        dest.writeByte(this.entryChatRoom ? (byte) 1 : (byte) 0);
        dest.writeString(this.channelId);
        dest.writeString(this.channelName);
        dest.writeString(this.chatRoomId);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEntryChatRoom() {
        return entryChatRoom;
    }

    public void setEntryChatRoom(boolean entryChatRoom) {
        this.entryChatRoom = entryChatRoom;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }
}
