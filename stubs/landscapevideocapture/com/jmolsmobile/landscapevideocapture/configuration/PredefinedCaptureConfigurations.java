/* Stand-in for landscapevideocapture (com.jmolsmobile, no registry serves it): preset resolutions and
 * qualities of a recording. */
package com.jmolsmobile.landscapevideocapture.configuration;

public class PredefinedCaptureConfigurations {

    public enum CaptureResolution {
        RES_1080P,
        RES_720P,
        RES_480P
    }

    public enum CaptureQuality {
        HIGH,
        MEDIUM,
        LOW
    }
}
