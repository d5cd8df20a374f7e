/*
 * Holds one extra-menu entry (icon URLs, title, link URL and sort order) and lets it travel
 * between Android components as a Parcelable or through Java serialization. writeToParcel and
 * CREATOR must handle the four fields in the same order.
 */
package com.bellanor.iptv.ExtraMenu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ExtraMenuBean implements Parcelable, Serializable {

    /**
     * Fields start non-null, so a bean built with the no-arg constructor returns an empty IconUrl
     * and empty strings until a setter or a parcel read replaces them.
     */
    private IconUrl iconUrl = new IconUrl();
    private String title = "";
    private String url = "";
    private int order;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested IconUrl is written by its own writeToParcel and read back with IconUrl's
        // class loader, so any new field needs its read added at the matching position in CREATOR.
        dest.writeParcelable(this.iconUrl, flags);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeInt(this.order);
    }

    public static final Creator<ExtraMenuBean> CREATOR = new Creator<ExtraMenuBean>() {
        @Override
        public ExtraMenuBean createFromParcel(Parcel in) {
            // Builds a default bean and then overwrites every field, so a null title or url that
            // was written comes back as null rather than the empty default.
            ExtraMenuBean bean = new ExtraMenuBean();
            bean.iconUrl = in.readParcelable(IconUrl.class.getClassLoader());
            bean.title = in.readString();
            bean.url = in.readString();
            bean.order = in.readInt();
            return bean;
        }

        @Override
        public ExtraMenuBean[] newArray(int size) {
            return new ExtraMenuBean[size];
        }
    };

    public IconUrl getImageUrl() {
        return iconUrl;
    }

    public void setImageUrl(IconUrl iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getItemName() {
        return title;
    }

    public void setItemName(String itemName) {
        this.title = itemName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }


}
