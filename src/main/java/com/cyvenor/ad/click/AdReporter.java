/*
 * Sends tracking reports for the ad most recently passed to setAdData. A VASTAd goes through the
 * NetClient data source, with ReportParams2 carrying the session id and click data. A BootAdBean
 * has its tracking URL lists merged with decrypted entries, and each URL is then signed and sent.
 * Where a method handles both kinds, the VAST branch is tried first. onProgress turns playback
 * positions into quartile reports once per whole second, and the trackAd wrappers map player
 * events onto these reports. Flags and URL lists keep boot milestones and static resources from
 * being reported twice.
 */
package com.cyvenor.ad.click;

import android.text.TextUtils;

import com.renvivel.mgutil.AdUtils;
import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.mgutil.StringUtils2;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.bid.BidResult;
import com.teltenix.bid.ReportParams2;
import com.teltenix.report.AdDataSource;
import com.teltenix.model.VASTAd;
import com.teltenix.net.NetClient;
import com.teltenix.net.auth.UrlAuthBuilder;
import com.teltenix.net.bean.BootAdBean;
import com.teltenix.net.bean.BootDataItem;
import com.teltenix.trace.BootAdTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * ad tracking reporter
 *
 */
public class AdReporter {
    /**
     * Set by markStartTime. reportImpression and reportFailure subtract it from the current time
     * to get the cost passed to reportBootTrack, so it should be marked first; left at 0, the cost
     * becomes the full epoch time.
     */
    protected long startTime;
    private String sessionId;
    private BootAdBean bootAd;
    private VASTAd vastAd;

    /**
     * These flags let each boot milestone list be sent at most once. VAST reports ignore them, and
     * setAdData does not reset them, so the limit holds for the life of this reporter.
     */
    private boolean sentThirdQuartile;
    private boolean sentFirstQuartile;
    private boolean sentMidpoint;
    private boolean sentComplete;


    /**
     * When true, each new second seen by onProgress is also sent through reportClick as a VAST
     * progress report.
     */
    private boolean reportProgress = false;

    /**
     * Last whole second handled by onProgress, which reportError also uses as the error position.
     * It starts at 0, so a first progress call at 0 to 999 ms does nothing.
     */
    private int lastSecond;

    /**
     * Re-armed by setAdData, so onExpose reports once per ad assignment.
     */
    private boolean pendingExpose = true;
    private boolean needsReport = true;

    /**
     * URLs already reported by reportResourceShow and by onExpose respectively. Neither list is
     * cleared by setAdData, so a URL is reported once per reporter.
     */
    private ArrayList<String> shownUrls = new ArrayList<String>();
    private ArrayList<String> exposedUrls = new ArrayList<String>();

    /**
     * Only the field matching the object's type is replaced; any other value, including null,
     * leaves both ads as they were but still re-arms exposure.
     */
    public void setAdData(Object adData) {
        if (adData instanceof VASTAd) {
            vastAd = (VASTAd) adData;
        } else if (adData instanceof BootAdBean) {
            bootAd = (BootAdBean) adData;
        }
        pendingExpose = true;
        needsReport = true;//每次更新该数据
    }

    public void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setReportProgress(boolean reportProgress) {
        this.reportProgress = reportProgress;
    }

    /**
     * pendingExpose is cleared before vastAd is checked. A call made while only a boot ad is set
     * therefore uses up the exposure without reporting anything until the next setAdData.
     */
    public void onExpose() {
        if (pendingExpose) {
            pendingExpose = false;
            if(vastAd != null) {
                SourceKitLogger.d("BBC", "base ad view onExpose onExposeVisibility" + vastAd.getVastAid());
                ReportParams2 params = buildParams(vastAd);
                if (vastAd != null) {
                    params.setBidResult(vastAd.getBidResult());
                }
                // The impression carries the bid result stored by reportBidResult. The static
                // resource URL is then reported with index 0 only if exposedUrls does not already
                // contain it.
                NetClient.getInstance().getDataSource().reportImpression(vastAd, params);
                //需要上报静态资源曝光监测
                if (vastAd != null && vastAd.getCurrentStaticResource() != null && vastAd.getCurrentStaticResource().getUrl() != null) {
                    String exposedUrl = vastAd.getCurrentStaticResource().getUrl();
                    if (exposedUrl != null && !exposedUrls.contains(exposedUrl)) {

                        AdDataSource dataSource = NetClient.getInstance().getDataSource();;
                        dataSource.reportResource(vastAd, vastAd.getCurrentStaticResource().getUrl(), 0, -1);

                        exposedUrls.add(exposedUrl);
                    }
                }
            }
        }
    }

    /**
     * Example with duration 20000 ms: the marks fall at seconds 5, 10 and 15. Each mark reports
     * when position first enters that second. A VAST ad has no once-only guard, so seeking away
     * from a mark second and back reports it again.
     */
    public void onProgress(int position, int duration) {
        int sec = position / 1000;
        if (sec != lastSecond) {
            lastSecond = sec;
            // Integer division happens before the widening, so 20999 ms also gives 20.0.
            double durationSec = duration / 1000;
            int pos50 = (int) (0.50 * durationSec);
            int pos25 = (int) (0.25 * durationSec);
            // Marks are checked from 75% down, so when they coincide on a short ad only the
            // highest one fires. For example, 2000 ms puts both 75% and 50% at second 1, and only
            // reportThirdQuartile runs.
            if (sec == (int) (0.75 * durationSec))// 75
            {

                reportThirdQuartile();
            } else if (sec == pos50) {// 50

                reportMidpoint();
            } else if (sec == pos25) {// 25

                reportFirstQuartile();
            }

            if (reportProgress) {
                reportClick(sec);
            }

        }
    }

    /**
     * Session id is set when present. Click-through, ad id (vastAid as a string) and cid are set
     * together, and only when the current static resource has a video click with a click-through.
     */
    private ReportParams2 buildParams(VASTAd vast) {
        ReportParams2 params = new ReportParams2();
        if (sessionId != null) {
            params.setSessionId(sessionId);
        }
        if (vast != null && vast.getCurrentStaticResource() != null && vast.getCurrentStaticResource().getVideoClick() != null
                && vast.getCurrentStaticResource().getVideoClick().getClickThrough() != null) {
            params.setClickThrough(vast.getCurrentStaticResource().getVideoClick().getClickThrough());
            String id = "" + vast.getVastAid();
            params.setAdId(id).setCid(vast.getCurrentStaticResource().getCid());
        }
        return params;
    }

    /**
     * A VAST ad reports on every call. A boot ad first has its decrypted enc list merged back into
     * data.thirdQuartile. Each URL is then signed with the app context and sent, and
     * sentThirdQuartile is set.
     */
    public void reportThirdQuartile() {

        if (vastAd != null) {
            ReportParams2 params = buildParams(vastAd);
            NetClient.getInstance().getDataSource().reportThirdQuartile(vastAd, params);
        } else if (bootAd != null) {
            if (bootAd != null && !sentThirdQuartile) {
                BootDataItem bdi = bootAd.data;
                if (bootAd.data != null && bootAd.data.enc != null) {
                    bootAd.data.thirdQuartile = mergeUrls(bootAd.data.thirdQuartile, bootAd.data.enc.thirdQuartile);
                }
                // bdi is the same object as bootAd.data, so it already sees the merged list
                // written just above.
                if (bdi.thirdQuartile != null && bdi.thirdQuartile.size() > 0) {
                    for (String url : bdi.thirdQuartile) {
                        url = UrlAuthBuilder.signUrl(url, AdGlobals.getAppContext());
                        NetClient.getInstance().getDataSource().sendUrl(url);
                    }
                }
                sentThirdQuartile = true;
            }
        }
    }

    /**
     * Same pattern as reportThirdQuartile, using the midpoint lists and sentMidpoint.
     */
    public void reportMidpoint() {

        if (vastAd != null) {
            ReportParams2 params = buildParams(vastAd);
            NetClient.getInstance().getDataSource().reportMidpoint(vastAd, params);
        } else if (bootAd != null) {
            if (bootAd != null && !sentMidpoint) {
                BootDataItem bdi = bootAd.data;
                if (bootAd.data != null && bootAd.data.enc != null) {
                    bootAd.data.midpoint = mergeUrls(bootAd.data.midpoint, bootAd.data.enc.midpoint);
                }
                if (bdi.midpoint != null && bdi.midpoint.size() > 0) {
                    for (String url : bdi.midpoint) {
                        url = UrlAuthBuilder.signUrl(url, AdGlobals.getAppContext());
                        NetClient.getInstance().getDataSource().sendUrl(url);

                    }
                }
                sentMidpoint = true;
            }
        }
    }

    /**
     * Same pattern as reportThirdQuartile, using the firstQuartile lists and sentFirstQuartile.
     */
    public void reportFirstQuartile() {
        if (vastAd != null) {
            ReportParams2 params = buildParams(vastAd);
            NetClient.getInstance().getDataSource().reportFirstQuartile(vastAd, params);
        } else if (bootAd != null) {
            if (bootAd != null && !sentFirstQuartile) {
                BootDataItem bdi = bootAd.data;
                if (bootAd.data != null && bootAd.data.enc != null) {
                    bootAd.data.firstQuartile = mergeUrls(bootAd.data.firstQuartile, bootAd.data.enc.firstQuartile);
                }
                if (bdi.firstQuartile != null && bdi.firstQuartile.size() > 0) {
                    for (String url : bdi.firstQuartile) {
                        url = UrlAuthBuilder.signUrl(url, AdGlobals.getAppContext());
                        NetClient.getInstance().getDataSource().sendUrl(url);
                    }
                }
                sentFirstQuartile = true;
            }
        }

    }

    /**
     * Handles only VAST ads; nothing is sent for a boot ad.
     */
    public void reportVolumeChange(int volume, boolean mute) {
        if (vastAd != null) {
            NetClient.getInstance().getDataSource().reportVolumeChange(vastAd, volume, 0, mute);
        }
    }

    /**
     * Handles only boot ads; VAST impressions go out through onExpose. The decrypted impression
     * URLs are merged into the bean before the data source reads it. A successful creative track
     * is then sent with the time elapsed since markStartTime.
     */
    public void reportImpression() {
        if (bootAd != null) {

            if (bootAd.data != null && bootAd.data.enc != null) {
                bootAd.data.impression = mergeUrls(bootAd.data.impression, bootAd.data.enc.impression);
            }
            NetClient.getInstance().getDataSource().reportBootImpression(bootAd);
            long detal = System.currentTimeMillis() - startTime;
            reportBootTrack(bootAd, detal, true);
        }
    }


    /**
     * Sends a VAST progress report for the given second with only the session id set; a boot ad
     * gets nothing.
     */
    public void reportClick(int position) {
        if (vastAd != null) {
            ReportParams2 params = new ReportParams2();
            params.setSessionId(sessionId);
            NetClient.getInstance().getDataSource().reportProgress(position, vastAd, params);

        }
    }

    public void reportEvent(String type, int position) {
        if (vastAd != null) {
            NetClient.getInstance().getDataSource().reportEvent(vastAd, type, position, 0);
        }
    }

    // 同一静态资源只上报一次
    public void reportResourceShow(int index) {
        if (vastAd != null) {
            String url;
            if (vastAd.getCurrentStaticResource() == null) {
                url = "";
            } else {
                url = vastAd.getCurrentStaticResource().getUrl();
            }
            // The shownUrls check makes repeated calls with the same URL no-ops, whatever index
            // they pass.
            if (shownUrls.contains(url)) {
                needsReport = false;
            } else {
                shownUrls.add(url);
                needsReport = true;
            }
            if (needsReport) {
                NetClient.getInstance().getDataSource().reportResource(vastAd, url, index, -1);
                needsReport = false;
            }
        }
    }

    /**
     * A boot ad has no click report of its own; the call becomes reportComplete, which sends the
     * completion URLs at most once.
     */
    public void reportCreativeClick() {
        if (vastAd != null) {
            ReportParams2 params = new ReportParams2();
            params.setSessionId(sessionId);
            NetClient.getInstance().getDataSource().reportCreativeClick(vastAd, params);
        } else if (bootAd != null) {
            reportComplete();
        }
    }

    /**
     * VAST completion is reported on every call, while a boot ad is guarded by sentComplete.
     */
    public void reportComplete() {
        if (vastAd != null) {
            NetClient.getInstance().getDataSource().reportComplete(vastAd);
        } else if (bootAd != null) {
            if (bootAd != null && !sentComplete) {
                BootDataItem bdi = bootAd.data;
                if (bootAd.data != null && bootAd.data.enc != null) {
                    bootAd.data.complete = mergeUrls(bootAd.data.complete, bootAd.data.enc.complete);
                }
                if (bdi.complete != null && bdi.complete.size() > 0) {
                    for (String url : bdi.complete) {
                        url = UrlAuthBuilder.signUrl(url, AdGlobals.getAppContext());
                        NetClient.getInstance().getDataSource().sendUrl(url);
                    }
                }
                sentComplete = true;
            }
        }
    }

    /**
     * Code 600000 maps to event 9, and every other code, including 206000, maps to 6. The error is
     * reported at lastSecond. A boot ad ignores the code and message and sends only its boot error
     * with the session id.
     */
    public void reportError(int errorCode, String errMsg) {
        int position = lastSecond;
        int event = 6;
        switch (errorCode) {
            case 206000:
                event = 6;
                break;
            case 600000:
                event = 9;
                break;
        }

        if (vastAd != null) {
            ReportParams2 params = new ReportParams2();
            params.setSessionId(sessionId);
            NetClient.getInstance().getDataSource().reportError(vastAd, event, errMsg, position, params);
        } else if (bootAd != null) {
            ReportParams2 params = new ReportParams2();
            params.setSessionId(sessionId);
            NetClient.getInstance().getDataSource().reportBootError(bootAd, params);
        }
    }

    /**
     * Picks the mute or unmute tracking list and sends it in one sendUrls call; a null or empty
     * list sends nothing.
     */
    public void reportMute(boolean mute) {

        if (vastAd == null) {
            return;
        }

        List<String> urls;
        if (mute) {
            urls = vastAd.getTrackingEventMute();
        } else {
            urls = vastAd.getTrackingEventUnMute();
        }

        if (urls != null && urls.size() > 0) {
            NetClient.getInstance().getDataSource().sendUrls(urls);
        }
    }


    /**
     * The error URL goes out first, followed by a failed creative track. Because success is false,
     * logTrack does not forward it to BootAdTracker.
     */
    public void reportFailure(String requestUrl, int errorCode, String errMsg) {

        reportErrorUrls(requestUrl, errorCode, errMsg);

        long detal = System.currentTimeMillis() - startTime;
        reportBootTrack(bootAd, detal, false);
    }

    /**
     * Fills the macros in data.err: [ERRORCODE] gets the decimal code (404 becomes "404"), and
     * [ERRORMSG] gets the encoded message or the text null. [ERRORURL] is filled only when
     * requestUrl is given and otherwise stays in place. The result is signed and sent, and any
     * throwable is swallowed so reportFailure always continues.
     */
    private void reportErrorUrls(String requestUrl, int errorCode, String errMsg) {
        try {
            if (bootAd != null && bootAd.data != null && !TextUtils.isEmpty(bootAd.data.err)) {
                String errUrl = bootAd.data.err;
                errUrl = errUrl.replace("[ERRORCODE]", String.valueOf(errorCode));
                errUrl = errUrl.replace("[ERRORMSG]", errMsg == null ? "null" : StringUtils2.encode(errMsg));
                if (requestUrl != null) {
                    errUrl = errUrl.replace("[ERRORURL]", StringUtils2.encode(requestUrl));
                }
                errUrl = UrlAuthBuilder.signUrl(errUrl, AdGlobals.getAppContext());
                NetClient.getInstance().getDataSource().sendUrl(errUrl);

            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Writes creativeType and costTime into the bean's track info before handing the bean to
     * reportCreativeTrack, which reads them from the bean.
     */
    public void reportBootTrack(BootAdBean adBean, long duration, boolean success) {
        if (adBean != null && adBean.reportCreativeTrackInfo != null) {
            adBean.reportCreativeTrackInfo.creativeType = getCreativeType(adBean);
            adBean.reportCreativeTrackInfo.costTime = duration;
            NetClient.getInstance().getDataSource().reportCreativeTrack(adBean);

            logTrack(adBean, duration, success);
        }
    }

    /**
     * Forwards only successful tracks to BootAdTracker, and skips type "4" ads whose interact_tpid
     * is positive.
     */
    protected void logTrack(BootAdBean adBean, long duration, boolean success) {
        SourceKitLogger.i("trkzzzzzz","reportTrack");

        if (adBean != null && adBean.reportCreativeTrackInfo != null && success) {

            if(!TextUtils.isEmpty(adBean.data.type) && adBean.data.type.equals("4") && adBean.data.interact_tpid > 0) {

            }else {
                BootAdTracker.getInstance().reportBootAd(adBean, true);
            }
        }
    }

    /**
     * Maps data.type "2" to video, "4" to H5 and "3" to c2s; any other value, including null, maps
     * to image. Returns "none" when the bean, its track info or its data is missing, or when an
     * exception occurs. The label is also written into the track info.
     */
    private String getCreativeType(BootAdBean adBean) {
        try {
            if (adBean != null && adBean.reportCreativeTrackInfo != null && adBean.data != null) {
                if ("2".equals(adBean.data.type)) {
                    adBean.reportCreativeTrackInfo.creativeType = "video";
                    return "video";
                } else if ("4".equals(adBean.data.type)) {
                    adBean.reportCreativeTrackInfo.creativeType = "H5";
                    return "H5";
                } else if ("3".equals(adBean.data.type)) {
                    adBean.reportCreativeTrackInfo.creativeType = "c2s";
                    return "c2s";
                } else {
                    adBean.reportCreativeTrackInfo.creativeType = "image";
                    return "image";
                }
            }
        } catch (Throwable e) {
        }

        return "none";
    }

    /** A resource of the ad was shown (index of the resource). */
    public void reportShow(int index) {
        reportResourceShow(index);
    }

    /** The slot shows this ad: later reports are about it. */
    public void trackAdShow(Object ad) {
        setAdData(ad);
    }

    /** The ad started: its exposure (VAST) or impression (boot) is reported. */
    public void trackAdStart() {
        onExpose();
        reportImpression();
    }

    /** The boot ad ended. */
    public void trackAdEnd() {
        reportComplete();
    }

    /** The slot played its whole sequence. */
    public void trackAdFinish() {
        reportComplete();
    }

    /** One ad of the sequence ended; mode 8 is an ad the viewer skipped. */
    public void trackPlayEnd(int playMode, boolean skipped) {
        // Exposure is attempted at every end, but completion is reported only when the ad was not
        // skipped.
        onExpose();
        if (!skipped) {
            reportComplete();
        }
    }

    /**
     * Stores bidResult on the bean before sending the win or loss notice URLs.
     */
    public void reportBidResult(boolean winner, BootAdBean adBean, BidResult bidResult) {
        if (adBean != null && adBean.data != null) {
            List<String> noticesUrls = null;
            if (winner) {
                noticesUrls = adBean.data.win_notice;
            } else {
                noticesUrls = adBean.data.loss_notice;
            }
            adBean.bidResult = bidResult;
            sendNotices(noticesUrls, bidResult);
        }
    }


    public void reportBidResult(boolean winner, VASTAd vastAd, BidResult bidResult) {
        if (vastAd != null) {
            List<String> noticesUrls = null;
            if (winner) {
                noticesUrls = vastAd.getWinNotices();
            } else {
                noticesUrls = vastAd.getLossNotices();
            }
            // onExpose later reads this bid result back from vastAd and attaches it to the
            // impression.
            vastAd.setBidResult(bidResult);
            sendNotices(noticesUrls, bidResult);
        }
    }


    /**
     * With bidResult null, URLs are sent unchanged. Otherwise [AUCTION_LOSS] gets getResult (1
     * becomes "1"), and [AUCTION_SEAT_ID] gets the winner when it is non-empty. The two price
     * macros are replaced only when formatPrice returns a non-empty value; otherwise they stay in
     * the URL.
     */
    private void sendNotices(List<String> noticesUrls, BidResult bidResult) {
        if (noticesUrls != null && noticesUrls.size() > 0) {
            for (String url : noticesUrls) {
                if (bidResult != null) {
                    url = url.replace("[AUCTION_LOSS]", "" + bidResult.getResult());
                    String winPrice = bidResult.getWinECPM();
                    if (!TextUtils.isEmpty(winPrice)) {
                        winPrice = AdUtils.formatPrice(winPrice);
                        if (!TextUtils.isEmpty(winPrice)) {
                            url = url.replace("[AUCTION_PRICE]", winPrice);
                        }
                    }
                    String secondPrice = bidResult.getSecondECPM();
                    if (!TextUtils.isEmpty(secondPrice)) {
                        String lossPrice = AdUtils.formatPrice(secondPrice);
                        if (!TextUtils.isEmpty(lossPrice)) {
                            url = url.replace("[HIGHEST_LOSS_PRICE]", lossPrice);
                        }
                    }
                    String bidwinner = bidResult.getBidWinner();
                    if (!TextUtils.isEmpty(bidwinner)) {
                        url = url.replace("[AUCTION_SEAT_ID]", bidwinner);
                    }
                }

                NetClient.getInstance().getDataSource().sendUrl(url);
            }
        }
    }

    /**
     * Returns a new list: every entry of list1, then each non-empty entry of list2 after
     * AdUtils.decryptUrl, dropping any that come out empty. Null inputs count as empty, and
     * neither input list is changed.
     */
    public List<String> mergeUrls(List<String> list1, List<String> list2) {
        List<String> list = new ArrayList<String>();
        if (list1 != null && list1.size() > 0) {
            list.addAll(list1);
        }
        if (list2 != null) {
            int size = list2.size();
            for (int i = 0; i < size; i++) {
                String url = list2.get(i);
                if (!TextUtils.isEmpty(url)) {
                    url = AdUtils.decryptUrl(url);
                    if (!TextUtils.isEmpty(url)) {
                        list.add(url);
                    }
                }
            }
        }


        return list;
    }

}
