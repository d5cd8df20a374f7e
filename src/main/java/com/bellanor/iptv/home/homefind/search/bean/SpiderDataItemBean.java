/*
 * Carries one crawled-content search hit (id, name, description and pics) between Android
 * components through a Parcel. getBeanType returns TYPE_SPIDER, so code holding an
 * OpenSearchBaseBean can tell it apart from PVOD and other hits. Its fields differ from the PVOD
 * bean: name instead of title, pics instead of picurl.
 */
package com.bellanor.iptv.home.homefind.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of the search results that comes from crawled (spider) content.
 */
public class SpiderDataItemBean extends OpenSearchBaseBean implements Parcelable {
    private String id;
    private String name;
    private String description;
    private String pics;

    public SpiderDataItemBean() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them: id, name, description,
     * pics. Any added field must go in at the same place in both methods, or later fields are read
     * into the wrong members.
     */
    protected SpiderDataItemBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.pics = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling. SpiderDataBean also
     * passes it to createTypedArrayList to rebuild its item list.
     */
    public static final Creator<SpiderDataItemBean> CREATOR = new Creator<SpiderDataItemBean>() {
        @Override
        public SpiderDataItemBean createFromParcel(Parcel in) {
            return new SpiderDataItemBean(in);
        }

        @Override
        public SpiderDataItemBean[] newArray(int size) {
            return new SpiderDataItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.pics);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    /**
     * Fixed for every instance, whatever its field values; it is the tag that marks this object as
     * a spider hit.
     */
    @Override
    public String getBeanType() {
        return OpenSearchBaseBean.TYPE_SPIDER;
    }
}
