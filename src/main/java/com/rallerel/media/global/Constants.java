package com.rallerel.media.global;

public final class Constants {

    /** True in builds for TV boxes (OTT); this is the phone build. */
    public static final boolean FOR_OTT = false;

    private Constants() {
    }
}
