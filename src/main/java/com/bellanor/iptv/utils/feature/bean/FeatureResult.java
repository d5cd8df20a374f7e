/*
 * The server reply that FeatureController parses with Gson: a status code and a list of
 * FeatureItem entries, also written to and read from a Parcel.
 */
package com.bellanor.iptv.utils.feature.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FeatureResult implements Parcelable {
    private int code;
    /**
     * Starts as an empty list when the object is built in code; a parcel or setFeatures can
     * replace it.
     */
    private ArrayList<FeatureItem> features = new ArrayList<>();

    protected FeatureResult(Parcel in) {
        code = in.readInt();
        // Reads the code first and then the list, matching the order writeToParcel uses, and
        // rebuilds each item through FeatureItem.CREATOR.
        features = in.createTypedArrayList(FeatureItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeTypedList(features);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeatureResult> CREATOR = new Creator<FeatureResult>() {
        @Override
        public FeatureResult createFromParcel(Parcel in) {
            return new FeatureResult(in);
        }

        @Override
        public FeatureResult[] newArray(int size) {
            return new FeatureResult[size];
        }
    };

    public ArrayList<FeatureItem> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<FeatureItem> features) {
        this.features = features;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
