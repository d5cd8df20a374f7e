/*
 * Declares the reporting calls: each names the ad it concerns (a VASTAd, a BootAdBean or
 * BootDataItem, or an AdItem), except reportLoadError and the two URL calls, and most of them also
 * take ReportParams2. reportUrlList and reportUrl take bare tracking URLs.
 */
package com.teltenix.report;

import com.teltenix.bid.ReportParams2;
import com.teltenix.model.AdItem;
import com.teltenix.model.VASTAd;
import com.teltenix.net.bean.BootAdBean;
import com.teltenix.net.bean.BootDataItem;

import java.util.List;

/**
 * Every ad event the SDK reports to the ad server and the trackers: exposure, click, playback
 * progress, close, file and load results, errors, boot ad events and plain tracking URLs.
 */
public interface ReportListener {
    void reportImpression(VASTAd ad, ReportParams2 params);

    void reportClick(VASTAd ad, ReportParams2 params);

    /**
     * AdDataSource.reportProgress passes its playback position as the key of a call of this name.
     */
    void reportProgressEvents(int key, VASTAd ad, ReportParams2 params);

    void reportThirdQuartile(VASTAd ad, ReportParams2 params);

    void reportMidpoint(VASTAd ad, ReportParams2 params);

    void reportStart(VASTAd ad, ReportParams2 params);

    void reportFirstQuartile(VASTAd ad, ReportParams2 params);

    void reportClickFromMedia(VASTAd ad, ReportParams2 params);

    /**
     * AdDataSource makes a call of this name both for reportComplete, with empty params, and for
     * reportCreativeClick.
     */
    void reportComplete(VASTAd ad, ReportParams2 params);

    void reportBootClick(BootDataItem item, ReportParams2 params);

    void reportAdLost(VASTAd ad, int reason, String str, long postTime, ReportParams2 params);

    void reportBootImpression(BootAdBean bootAdBean);

    void reportClose(VASTAd ad, ReportParams2 params);

    void reportFileCache(VASTAd ad, String tag, int source, int type);

    /**
     * AdDataSource.reportLoadError calls this name with a null request entity and a content length
     * of 0, and passes the code as errorType.
     */
    void reportLoadError(Object requestEntity, String url, int errorType, int contentLength);

    void reportFileResult(VASTAd ad, int source, int type, boolean hasCache);

    void reportFileFinished(VASTAd ad);

    void reportBootClose(BootAdBean bean, ReportParams2 params);

    void reportTrackingGroup(int type, AdItem adItem, ReportParams2 params);

    void reportUrlList(List<String> urlList);

    void reportUrl(String url);

    void reportCreativeTrack(BootAdBean adBean);
}
