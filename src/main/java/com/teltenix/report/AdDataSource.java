package com.teltenix.report;

import android.content.Context;
import android.text.TextUtils;

import com.teltenix.bid.ReportParams2;
import com.teltenix.model.AdItem;
import com.teltenix.model.VASTAd;
import com.teltenix.net.bean.AdLoadInfo;
import com.teltenix.net.bean.BootAdBean;
import com.teltenix.net.bean.BootDataItem;

import java.util.List;

/**
 * The reports of the players, click handlers and loaders, in the terms they use (a VAST click,
 * a boot click, a resource shown, an event at a position), turned into the tracker calls of
 * AdReporter, which fires the ad's own tracking URLs.
 */
public class AdDataSource {
    private final AdReporter<VASTAd> reporter;

    public AdDataSource(Context context) {
        reporter = new AdReporter<>(context);
    }

    /** A click on a VAST creative. */
    public void reportVast(VASTAd ad, ReportParams2 params) {
        reporter.reportClick(ad, params == null ? new ReportParams2() : params);
    }

    /** A click that came from the media file or the ad itself rather than the static creative. */
    public void reportVastSecondary(VASTAd ad, ReportParams2 params) {
        reporter.reportClickFromMedia(ad, params == null ? new ReportParams2() : params);
    }

    public void reportBoot(BootDataItem item, ReportParams2 params) {
        reporter.reportBootClick(item, params == null ? new ReportParams2() : params);
    }

    public void reportImpression(VASTAd ad, ReportParams2 params) {
        reporter.reportImpression(ad, params);
    }

    public void reportBootImpression(BootAdBean bean) {
        reporter.reportBootImpression(bean);
    }

    /** A static resource of the ad was shown: its "view" trackers fire once. */
    public void reportResource(VASTAd ad, String url, int index, int type) {
        if (ad != null && !TextUtils.isEmpty(url)) {
            reporter.reportUrlList(ad.getTrackingEventList(null, "view"));
        }
    }

    public void reportFirstQuartile(VASTAd ad, ReportParams2 params) {
        reporter.reportFirstQuartile(ad, params);
    }

    public void reportMidpoint(VASTAd ad, ReportParams2 params) {
        reporter.reportMidpoint(ad, params);
    }

    public void reportThirdQuartile(VASTAd ad, ReportParams2 params) {
        reporter.reportThirdQuartile(ad, params);
    }

    public void reportComplete(VASTAd ad) {
        reporter.reportComplete(ad, new ReportParams2());
    }

    /** The creative played to its end. */
    public void reportCreativeClick(VASTAd ad, ReportParams2 params) {
        reporter.reportComplete(ad, params);
    }

    /** The playback reached a second: the progress events due by then fire. */
    public void reportProgress(int position, VASTAd ad, ReportParams2 params) {
        reporter.reportProgressEvents(position, ad, params);
    }

    /** A player event of the ad at a position (its trackers of that event name fire). */
    public void reportEvent(VASTAd ad, String type, int position, int extra) {
        if (ad != null && !TextUtils.isEmpty(type)) {
            reporter.reportUrlList(ad.getTrackingEventList(null, type));
        }
    }

    /** A play error (event 6) or a close by the viewer (event 9). */
    public void reportError(VASTAd ad, int event, String message, int position, ReportParams2 params) {
        if (event == 9) {
            reporter.reportClose(ad, params);
        } else {
            reporter.reportErrors(ad, String.valueOf(206000), null, message);
        }
    }

    public void reportCreativeTrack(BootAdBean bean) {
        reporter.reportCreativeTrack(bean);
    }

    public void reportBootError(BootAdBean bean, ReportParams2 params) {
        String url = bean != null && bean.data != null ? bean.data.url : null;
        reporter.reportBootError(bean, "206000", "play error", url);
    }

    public void reportVolumeChange(VASTAd ad, int volume, int position, boolean mute) {
        if (ad != null) {
            reporter.reportUrlList(mute ? ad.getTrackingEventMute() : ad.getTrackingEventUnMute());
        }
    }

    /** A failed ad request. */
    public void reportLoadError(String url, int code, String message) {
        reporter.reportLoadError(null, url, code, 0);
    }

    public void reportResponse(AdLoadInfo info) {
        if (info != null && !info.isReported() && !TextUtils.isEmpty(info.getSourceUrl())) {
            info.setReported(true);
            reporter.reportUrl(info.getSourceUrl());
        }
    }

    public void reportResult(int result, AdItem item, ReportParams2 params) {
        reporter.reportTrackingGroup(result, item, params);
    }

    /** A boot ad that cannot play (no ad, bad answer): its error trackers fire with 700001. */
    public void report(BootAdBean bean) {
        if (bean != null && bean.data != null) {
            reporter.reportBootError(bean, "700001", "no ad", bean.data.url);
        }
    }

    public void report(String url) {
        reporter.reportUrl(url);
    }

    public void report(List<String> urls) {
        reporter.reportUrlList(urls);
    }

    public void sendUrl(String url) {
        reporter.reportUrl(url);
    }

    public void sendUrls(List<String> urls) {
        reporter.reportUrlList(urls);
    }

    public void sendReport(String url) {
        reporter.reportUrl(url);
    }

    public void sendReports(List<String> urls) {
        reporter.reportUrlList(urls);
    }

    public void sendTrackingEvents(List<String> urls) {
        reporter.reportUrlList(urls);
    }
}
