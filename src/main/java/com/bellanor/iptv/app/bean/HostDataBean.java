/*
 * Groups two HostInfo records, one for mobile and one for IPTV, with two plain host strings, and
 * passes them through Android Parcels. CREATOR and writeToParcel handle the four fields in one
 * fixed order: mobile, iptv, epghost, remoteCtrlHost. A Parcel carries no field names, so
 * reordering or adding a field on only one side shifts every later read.
 */
package com.bellanor.iptv.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HostDataBean implements Parcelable{

    private HostInfo mobile;
    private HostInfo iptv;
    private String epghost;//产品版本介绍的epg url，非服务的地址
    private String remoteCtrlHost;//机顶盒远程控制HOST

    public static final Creator<HostDataBean> CREATOR = new Creator<HostDataBean>() {
        @Override
        public HostDataBean createFromParcel(Parcel source) {
            HostDataBean bean = new HostDataBean();

            // Both nested objects are read with HostInfo's class loader; a null written for either
            // comes back as null.
            bean.mobile = source.readParcelable(HostInfo.class.getClassLoader());
            bean.iptv = source.readParcelable(HostInfo.class.getClassLoader());
            bean.epghost = source.readString();
            bean.remoteCtrlHost = source.readString();
            return bean;
        }

        @Override
        public HostDataBean[] newArray(int size) {
            return new HostDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mobile, flags);
        dest.writeParcelable(iptv, flags);
        // The strings follow the two parcelables; writeString accepts null and readString returns
        // it unchanged.
        dest.writeString(epghost);
        dest.writeString(remoteCtrlHost);
    }

    public HostInfo getMobile() {
        return mobile;
    }

    public void setMobile(HostInfo mobile) {
        this.mobile = mobile;
    }

    public HostInfo getIptv() {
        return iptv;
    }

    public void setIptv(HostInfo iptv) {
        this.iptv = iptv;
    }

    public String getEpghost() {
        return epghost;
    }

    public void setEpghost(String epghost) {
        this.epghost = epghost;
    }

    public String getRemoteCtrlHost() {
        return remoteCtrlHost;
    }

    public void setRemoteCtrlHost(String remoteCtrlHost) {
        this.remoteCtrlHost = remoteCtrlHost;
    }

    /**
     * The two strings are quoted, while the nested HostInfo objects are printed through their own
     * toString.
     */
    @Override
    public String toString() {
        return "HostDataBean{" +
                "mobile=" + mobile +
                ", iptv=" + iptv +
                ", epghost='" + epghost + '\'' +
                ", remoteCtrlHost='" + remoteCtrlHost + '\'' +
                '}';
    }
}
