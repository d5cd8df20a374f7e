/*
 * Singleton holding landing-page click and close tracking for the most recent ad, plus a
 * content-type string that defaults to "vod". updateTracking builds the LandTrackingInfo from a
 * VAST ad, adding a delay rand time for float ads. updateTrackingFromBoot builds it from a boot
 * data item. Each call replaces the previous tracking.
 */
package com.teltenix.ads.api;

import com.teltenix.bid.ReportSender;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTFloatAd;
import com.teltenix.net.bean.BootDataItem;
import com.teltenix.net.bean.LandTrackingInfo;

public class TrackingManager {

    private static volatile TrackingManager instance;
    private LandTrackingInfo trackingInfo;
    private String contentType = "vod";
    private VASTAd vastAd;

    private TrackingManager(){

    }

    public static TrackingManager getInstance() {
        if (instance == null) {
            synchronized (TrackingManager.class) {
                if (instance == null) {
                    instance = new TrackingManager();
                }
            }
        }
        return instance;
    }

    public void updateTracking(VASTAd vastAd) {
        this.vastAd = vastAd;
        // Float ads get the extra delay rand time. For every ad, each event list is read twice,
        // once with null and once with the ReportSender singleton, and both sets are stored.
        if (vastAd instanceof VASTFloatAd) {
            trackingInfo = new LandTrackingInfo(vastAd.getTrackingEventlandClick(null), vastAd.getTrackingEventLandclose(null)
                    , vastAd.getTrackingEventlandClick(ReportSender.getInstance()), vastAd.getTrackingEventLandclose(ReportSender.getInstance())
                    ,((VASTFloatAd)vastAd).getDelayRandTime());
        } else if (vastAd != null) {
            trackingInfo = new LandTrackingInfo(vastAd.getTrackingEventlandClick(null), vastAd.getTrackingEventLandclose(null)
                    , vastAd.getTrackingEventlandClick(ReportSender.getInstance()), vastAd.getTrackingEventLandclose(ReportSender.getInstance()));
        }
    }

    public void updateTrackingFromBoot(BootDataItem bootDataItem) {
        if (bootDataItem != null) {
            // Boot items supply only the land click and close fields; both ReportSender-based
            // slots are null.
            trackingInfo = new LandTrackingInfo(bootDataItem.landClick, bootDataItem.landClose, null, null);
        } else {
            trackingInfo = null;
        }
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
