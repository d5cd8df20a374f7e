/*
 * Parcelable with no fields: writeToParcel writes nothing and describeContents reports no special
 * contents.
 */
package com.bellanor.iptv.home.homeonline.tvonline.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineProgramBase implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
