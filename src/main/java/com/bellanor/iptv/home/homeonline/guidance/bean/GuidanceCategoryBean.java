/*
 * Carries one guide category (an id, a display name and two URL strings) between Android
 * components by implementing Parcelable. writeToParcel writes the four strings, and CREATOR reads
 * them back into a fresh instance in the same order, so the round trip restores every field.
 */
package com.bellanor.iptv.home.homeonline.guidance.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuidanceCategoryBean implements Parcelable {

    private String programProductId;
    private String programProductName;
    private String programProductPageUrl;
    private String programProductPicUrl;

    public String getProgramProductId() {
        return programProductId;
    }

    public void setProgramProductId(String programProductId) {
        this.programProductId = programProductId;
    }

    public String getProgramProductName() {
        return programProductName;
    }

    public void setProgramProductName(String programProductName) {
        this.programProductName = programProductName;
    }

    public String getProgramProductPageUrl() {
        return programProductPageUrl;
    }

    public void setProgramProductPageUrl(String programProductPageUrl) {
        this.programProductPageUrl = programProductPageUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel strings are read back by position, not by name: this write order (id, name, page
        // URL, picture URL) must match the reads in createFromParcel, and a new field must be
        // added at the same place in both.
        parcel.writeString(programProductId);
        parcel.writeString(programProductName);
        parcel.writeString(programProductPageUrl);
        parcel.writeString(programProductPicUrl);
    }

    public String getProgramProductPicUrl() {
        return programProductPicUrl;
    }

    public void setProgramProductPicUrl(String programProductPicUrl) {
        this.programProductPicUrl = programProductPicUrl;
    }

    public static final Creator<GuidanceCategoryBean> CREATOR = new Creator<GuidanceCategoryBean>() {
        @Override
        public GuidanceCategoryBean createFromParcel(Parcel parcel) {

            // Built with the no-argument constructor and filled field by field, since the class
            // declares no other constructor.
            GuidanceCategoryBean bean = new GuidanceCategoryBean();

            bean.programProductId = parcel.readString();
            bean.programProductName = parcel.readString();
            bean.programProductPageUrl = parcel.readString();
            bean.programProductPicUrl = parcel.readString();
            return bean;
        }

        @Override
        public GuidanceCategoryBean[] newArray(int i) {
            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // requires.
            return new GuidanceCategoryBean[i];
        }
    };
}
