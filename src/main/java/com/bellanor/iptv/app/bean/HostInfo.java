/*
 * Holds seven string settings describing a host entry and carries them across Android Parcels.
 * writeToParcel writes all seven in declaration order, and CREATOR reads them back in that same
 * order. The two lists must stay aligned, since a Parcel is read purely by position. Getters and
 * setters cover six of the fields, while picUrl is set only by unparcelling.
 */
package com.bellanor.iptv.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HostInfo implements Parcelable{
    private String indexUrl;

    private String distNodeId;

    private String mediaMatId;

    private String stbName;

    private String rootCategory;

    private String iptvReserveHost;

    private String picUrl;

    /**
     * CREATOR builds an empty instance with the no-argument constructor and fills its private
     * fields directly.
     */
    public static final Creator<HostInfo> CREATOR = new Creator<HostInfo>() {
        @Override
        public HostInfo createFromParcel(Parcel source) {
            HostInfo info = new HostInfo();

            // Reads run in the exact order of writeToParcel; because all seven fields are strings,
            // swapping two lines would silently put one field's value into another.
            info.indexUrl = source.readString();

            info.distNodeId = source.readString();

            info.mediaMatId = source.readString();

            info.stbName = source.readString();

            info.rootCategory = source.readString();

            info.iptvReserveHost = source.readString();

            info.picUrl = source.readString();

            return info;
        }

        @Override
        public HostInfo[] newArray(int size) {
            return new HostInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(indexUrl);
        dest.writeString(distNodeId);
        dest.writeString(mediaMatId);
        dest.writeString(stbName);
        dest.writeString(rootCategory);
        dest.writeString(iptvReserveHost);
        // picUrl is written last, matching the last read in CREATOR.
        dest.writeString(picUrl);
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    public String getDistNodeId() {
        return distNodeId;
    }

    public void setDistNodeId(String distNodeId) {
        this.distNodeId = distNodeId;
    }

    public String getMediaMatId() {
        return mediaMatId;
    }

    public void setMediaMatId(String mediaMatId) {
        this.mediaMatId = mediaMatId;
    }

    public String getStbName() {
        return stbName;
    }

    public void setStbName(String stbName) {
        this.stbName = stbName;
    }

    public String getRootCategory() {
        return rootCategory;
    }

    public void setRootCategory(String rootCategory) {
        this.rootCategory = rootCategory;
    }

    public String getIptvReserveHost() {
        return iptvReserveHost;
    }

    public void setIptvReserveHost(String iptvReserveHost) {
        this.iptvReserveHost = iptvReserveHost;
    }

    /**
     * Lists six fields; picUrl is not included in the output.
     */
    @Override
    public String toString() {
        return "HostInfo{" +
                "indexUrl='" + indexUrl + '\'' +
                ", distNodeId='" + distNodeId + '\'' +
                ", mediaMatId='" + mediaMatId + '\'' +
                ", stbName='" + stbName + '\'' +
                ", rootCategory='" + rootCategory + '\'' +
                ", iptvReserveHost='" + iptvReserveHost + '\'' +
                '}';
    }
}
