/*
 * Carries one page of subject index data (a category index id, a list of SubjectItemBean entries,
 * a count, a total and a version string) and lets it cross Android Parcel boundaries. The CREATOR
 * rebuilds instances through the protected Parcel constructor, and writeToParcel flattens them
 * again. SubjectHomeFragment reads the item list, total, version and category index id from it
 * after each successful page request.
 */
package com.bellanor.iptv.home.homerecommend.subject.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SubjectListDataBean implements Parcelable {
    public static final Creator<SubjectListDataBean> CREATOR = new Creator<SubjectListDataBean>() {
        @Override
        public SubjectListDataBean createFromParcel(Parcel in) {
            return new SubjectListDataBean(in);
        }

        @Override
        public SubjectListDataBean[] newArray(int size) {
            return new SubjectListDataBean[size];
        }
    };
    private String categoryIndexId = "";
    /**
     * The Parcel constructor fills this list in place with readList, so it relies on this
     * initializer having created the list before the constructor body runs.
     */
    private List<SubjectItemBean> categorySubIndexs = new ArrayList<>();
    private int count;
    private int total;
    private String version = "";

    /**
     * Fields are read in the same order writeToParcel writes them: categoryIndexId,
     * categorySubIndexs, count, total, version. Any change on one side must be matched on the other.
     */
    protected SubjectListDataBean(Parcel in) {
        categoryIndexId = in.readString();
        in.readList(categorySubIndexs, SubjectItemBean.class.getClassLoader());
        count = in.readInt();
        total = in.readInt();
        version = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryIndexId);
        // writeList writes each element by its own runtime type, so the SubjectItemBean elements
        // must be values a Parcel can write; readList then needs that class's loader to rebuild
        // them.
        dest.writeList(categorySubIndexs);
        dest.writeInt(count);
        dest.writeInt(total);
        dest.writeString(version);
    }

    public String getCategoryIndexId() {
        return categoryIndexId;
    }

    public void setCategoryIndexId(String categoryIndexId) {
        this.categoryIndexId = categoryIndexId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SubjectItemBean> getCategorySubIndexs() {
        return categorySubIndexs;
    }

    /**
     * The given list is stored as is, not copied, so later changes made by the caller show through
     * getCategorySubIndexs and are written by writeToParcel.
     */
    public void setCategorySubIndexs(List<SubjectItemBean> categorySubIndexs) {
        this.categorySubIndexs = categorySubIndexs;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
