/*
 * Holds one search response, a code plus separate result groups for vod, program, pvod and spider,
 * and carries it across a Parcel. Each group is written as a nested Parcelable and read back with
 * its own class's loader.
 */
package com.bellanor.iptv.home.homefind.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenSearchBean implements Parcelable {
    private int code;
    /**
     * The vod group is stored under the name content.
     */
    private VodDataBean content;
    private ProgramDataBean program;
    private PvodDataBean pvod;
    private SpiderDataBean spider;

    /**
     * Reads in the same order writeToParcel writes: code, program, content, pvod, spider. Changing
     * the order on one side only would hand fields the wrong data.
     */
    protected OpenSearchBean(Parcel in) {
        code = in.readInt();
        program = in.readParcelable(ProgramDataBean.class.getClassLoader());
        content = in.readParcelable(VodDataBean.class.getClassLoader());
        pvod = in.readParcelable(PvodDataBean.class.getClassLoader());
        spider = in.readParcelable(SpiderDataBean.class.getClassLoader());
    }

    public static final Creator<OpenSearchBean> CREATOR = new Creator<OpenSearchBean>() {
        @Override
        public OpenSearchBean createFromParcel(Parcel in) {
            return new OpenSearchBean(in);
        }

        @Override
        public OpenSearchBean[] newArray(int size) {
            return new OpenSearchBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must keep the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeParcelable(program, flags);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(pvod, flags);
        dest.writeParcelable(spider, flags);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public VodDataBean getContent() {
        return content;
    }

    public void setContent(VodDataBean content) {
        this.content = content;
    }

    public ProgramDataBean getProgram() {
        return program;
    }

    public void setProgram(ProgramDataBean program) {
        this.program = program;
    }

    public PvodDataBean getPvod() {
        return pvod;
    }

    public void setPvod(PvodDataBean pvod) {
        this.pvod = pvod;
    }

    public SpiderDataBean getSpider() { return spider; }

    public void setSpider(SpiderDataBean spider) { this.spider = spider; }
}
