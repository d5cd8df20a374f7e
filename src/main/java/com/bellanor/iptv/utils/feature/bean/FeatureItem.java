/*
 * One feature entry from the server reply, holding a name and a support flag, which can be written
 * to a Parcel and rebuilt from one.
 */
package com.bellanor.iptv.utils.feature.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeatureItem implements Parcelable {
    public static final Parcelable.Creator<FeatureItem> CREATOR = new Parcelable.Creator<FeatureItem>() {
        @Override
        public FeatureItem createFromParcel(Parcel in) {
            return new FeatureItem(in);
        }

        @Override
        public FeatureItem[] newArray(int size) {
            return new FeatureItem[size];
        }
    };
    private String featureName;
    private boolean isSupport;

    /**
     * Reads the fields in the same order that writeToParcel writes them, so changing one side
     * alone breaks the round trip.
     */
    protected FeatureItem(Parcel in) {
        featureName = in.readString();
        // Any nonzero byte counts as supported, while writeToParcel writes only 1 or 0.
        isSupport = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(featureName);
        dest.writeByte((byte) (isSupport ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }
}
