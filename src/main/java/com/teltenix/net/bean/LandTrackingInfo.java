package com.teltenix.net.bean;

import java.util.List;

/**
 * Trackers of the landing page of the last clicked ad: page opened and page closed, each with
 * its sender-specific list, and the random delay of float ads.
 */
public class LandTrackingInfo {
    public final List<String> landClick;
    public final List<String> landClose;
    public final List<String> senderLandClick;
    public final List<String> senderLandClose;
    public final int delayRandTime;

    public LandTrackingInfo(List<String> landClick, List<String> landClose, List<String> senderLandClick,
                            List<String> senderLandClose) {
        this(landClick, landClose, senderLandClick, senderLandClose, 0);
    }

    public LandTrackingInfo(List<String> landClick, List<String> landClose, List<String> senderLandClick,
                            List<String> senderLandClose, int delayRandTime) {
        this.landClick = landClick;
        this.landClose = landClose;
        this.senderLandClick = senderLandClick;
        this.senderLandClose = senderLandClose;
        this.delayRandTime = delayRandTime;
    }
}
