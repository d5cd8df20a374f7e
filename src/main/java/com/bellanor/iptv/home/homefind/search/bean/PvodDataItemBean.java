/*
 * Carries one PVOD search hit (id, title, description and picture URL) between Android components
 * through a Parcel. getBeanType returns TYPE_PVOD, so code holding an OpenSearchBaseBean can tell
 * this kind of hit from the others. The Parcel constructor rebuilds the fields that writeToParcel
 * wrote.
 */
package com.bellanor.iptv.home.homefind.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One PVOD (user-uploaded video) item of the search results.
 */
public class PvodDataItemBean extends OpenSearchBaseBean implements Parcelable {
    private String id;
    private String title;
    private String description;
    private String picurl;

    public PvodDataItemBean() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them: id, title,
     * description, picurl. Adding or reordering a field means changing both methods, or every
     * later field comes back shifted.
     */
    protected PvodDataItemBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.picurl = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     * newArray only allocates an array whose slots are null.
     */
    public static final Creator<PvodDataItemBean> CREATOR = new Creator<PvodDataItemBean>() {
        @Override
        public PvodDataItemBean createFromParcel(Parcel in) {
            return new PvodDataItemBean(in);
        }

        @Override
        public PvodDataItemBean[] newArray(int size) {
            return new PvodDataItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.picurl);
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    @Override
    public String getBeanType() {
        return OpenSearchBaseBean.TYPE_PVOD;
    }
}
