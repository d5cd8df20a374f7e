/* Stand-in for landscapevideocapture (com.jmolsmobile, no registry serves it): the settings of a recording,
 * passed to VideoCaptureActivity in its intent. */
package com.jmolsmobile.landscapevideocapture.configuration;

import android.os.Parcel;
import android.os.Parcelable;

public class CaptureConfiguration implements Parcelable {

    private final PredefinedCaptureConfigurations.CaptureResolution resolution;
    private final PredefinedCaptureConfigurations.CaptureQuality quality;
    /** Seconds; -1: no limit. */
    private final int maxDurationSecs;
    /** -1: the screen's orientation. */
    private final int requestedOrientation;

    public CaptureConfiguration(PredefinedCaptureConfigurations.CaptureResolution resolution,
                                PredefinedCaptureConfigurations.CaptureQuality quality,
                                int maxDurationSecs, int requestedOrientation) {
        this.resolution = resolution;
        this.quality = quality;
        this.maxDurationSecs = maxDurationSecs;
        this.requestedOrientation = requestedOrientation;
    }

    private CaptureConfiguration(Parcel in) {
        this(PredefinedCaptureConfigurations.CaptureResolution.values()[in.readInt()],
                PredefinedCaptureConfigurations.CaptureQuality.values()[in.readInt()], in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resolution.ordinal());
        dest.writeInt(quality.ordinal());
        dest.writeInt(maxDurationSecs);
        dest.writeInt(requestedOrientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CaptureConfiguration> CREATOR = new Creator<CaptureConfiguration>() {
        @Override
        public CaptureConfiguration createFromParcel(Parcel in) {
            return new CaptureConfiguration(in);
        }

        @Override
        public CaptureConfiguration[] newArray(int size) {
            return new CaptureConfiguration[size];
        }
    };
}
