/*
 * Carries one activity as five string fields, with two ways to pack it: Java serialization and an
 * Android Parcel. writeToParcel writes id, title, thumbnailUrl, activityUrl and status in that
 * order. The Parcel constructor reads them back in the same order, and CREATOR is what Android
 * uses to rebuild the bean from a Parcel.
 */
package com.bellanor.iptv.home.homefind.entertainment.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One activity of v1/activity/queryActivity (activities[]): its page activityUrl, card picture
 * thumbnailUrl, title and status ("1" not started, "2" running, "3" finished). Put into arguments
 * as Serializable and read back as Parcelable too, so it is both.
 */
public class EntertainmentBean implements Serializable, Parcelable {

    /**
     * A fixed version id keeps serialized copies readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String thumbnailUrl;
    private String activityUrl;
    private String status;

    public EntertainmentBean() {
    }

    /**
     * Reads must follow the exact order of writeToParcel. Swapping two reads would, for example,
     * put the title into id.
     */
    protected EntertainmentBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumbnailUrl = in.readString();
        activityUrl = in.readString();
        status = in.readString();
    }

    /**
     * Android requires this public static CREATOR field to rebuild Parcelable objects. newArray
     * lets it build typed arrays of the bean.
     */
    public static final Creator<EntertainmentBean> CREATOR = new Creator<EntertainmentBean>() {
        @Override
        public EntertainmentBean createFromParcel(Parcel in) {
            return new EntertainmentBean(in);
        }

        @Override
        public EntertainmentBean[] newArray(int size) {
            return new EntertainmentBean[size];
        }
    };

    /**
     * Returns 0 because the bean holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field needs a write here and a matching read at the same position in the Parcel
        // constructor.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumbnailUrl);
        dest.writeString(activityUrl);
        dest.writeString(status);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
