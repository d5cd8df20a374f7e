/*
 * Parcelable record of one radio clock item: channel id, name and image url, a timer string, int
 * date, voice and id, a createDate string and an enable flag. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order. Any new field
 * therefore goes at the same position in both. toString renders most fields as one line of text.
 */
package com.bellanor.iptv.home.homeonline.radio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RadioClockItemBean implements Parcelable {
    String channelId;
    String imageUrl;
     String timer;
    int date;
    boolean enable;
    String channelName;
    int voice;
    int id;
    String createDate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(date);
        dest.writeInt(voice);
        dest.writeString(channelId);
        dest.writeString(imageUrl);
        dest.writeString(timer);
        dest.writeString(channelName);
        dest.writeString(createDate);
        // The flag goes out as a one-element boolean array, so the reader has to supply an array
        // of length 1.
        dest.writeBooleanArray(new boolean[]{enable});
    }
    /**
     * Android finds this public static final CREATOR field by name to rebuild items from a Parcel,
     * such as one carried in an Intent or Bundle.
     */
    public static final Parcelable.Creator<RadioClockItemBean> CREATOR = new Parcelable.Creator<RadioClockItemBean>() {
        @Override
        public RadioClockItemBean createFromParcel(Parcel source) {
            RadioClockItemBean radioClockItemBean = new RadioClockItemBean();
            radioClockItemBean.id = source.readInt();
            radioClockItemBean.date = source.readInt();
            radioClockItemBean.voice = source.readInt();
            radioClockItemBean.channelId = source.readString();
            radioClockItemBean.imageUrl = source.readString();
            radioClockItemBean.timer = source.readString();
            radioClockItemBean.channelName = source.readString();
            radioClockItemBean.createDate = source.readString();
            // Parcel.readBooleanArray fills a caller-supplied array and throws if its length
            // differs from the written length, which is 1 here.
            boolean[] b = new boolean[1];
            source.readBooleanArray(b);
            radioClockItemBean.enable = b[0];
            return radioClockItemBean;
        }

        @Override
        public RadioClockItemBean[] newArray(int size) {
            return new RadioClockItemBean[size];
        }
    };

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * imageUrl is the only field left out of this text.
     */
    public String toString(){
        return "id:"+id+",date:"+date+",voice:"+voice+",channelId:"+channelId+",timer:"+timer+",channelName:"+channelName+",createdate:"+createDate+",enable:"+enable;
    }
}
