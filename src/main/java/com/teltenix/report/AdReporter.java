/*
 * Turns ad lifecycle events (impressions, clicks, playback progress, close, ad loss, boot-screen
 * events, media cache and load results) into HTTP tracking requests. Most VAST methods follow one
 * path: read the ad's tracker URLs, fill placeholders with replaceMacros (which calls
 * replaceAuctionMacros when a bid result is present), and fire each URL through HttpRequestManager
 * with a mode-1 UrlAuthBuilder. A second URL list, keyed by ReportSender.getTag(), is signed with
 * UrlAuthBuilder.signUrl and handed to ReportSender instead. Many failed direct requests feed
 * reportErrors, which fills the ad's error templates with a dotted code such as "701.404".
 * Once-only behaviour is kept in flags on the ad or bean objects, and several ad types never get
 * the flag set, so they can report again.
 */
package com.teltenix.report;

import android.content.Context;
import android.text.TextUtils;

import com.renvivel.mgutil.AutoClickHelper;
import com.renvivel.mgutil.MacroUtils;
import com.renvivel.mgutil.PriceFormatter;
import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.mgutil.StringUtils2;
import com.renvivel.netlib.base.HttpCallback;
import com.renvivel.netlib.http.HttpRequestManager;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.ads.api.TrackingManager;
import com.teltenix.bid.BidResult;
import com.teltenix.bid.ConversionTracker;
import com.teltenix.bid.ReportParams2;
import com.teltenix.bid.ReportSender;
import com.teltenix.model.AdItem;
import com.teltenix.model.Clicks;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTMediaFile;
import com.teltenix.model.VASTStaticResource;
import com.teltenix.net.auth.UrlAuthBuilder;
import com.teltenix.net.bean.BootAdBean;
import com.teltenix.net.bean.BootDataItem;
import com.teltenix.net.bean.ResultStatus;
import com.teltenix.platform.AdConfigManager;
import com.teltenix.util.AdUrlBuilder;
import com.teltenix.util.AuthKeyProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ReportListener with no state of its own beyond the context and two fields. All
 * deduplication therefore depends on the flags stored on VASTAd, BootAdBean and AdItem, so one
 * AdReporter instance can serve many ads.
 */
public class AdReporter<T extends VASTAd> implements ReportListener {

    /**
     * Passed to every UrlAuthBuilder.applyAuth and signUrl call, so each outgoing request depends
     * on it being non-null and valid for the reporter's lifetime.
     */
    protected Context context;

    /**
     * Stamped with the wall-clock time just before a ReportSender batch starts in
     * reportImpression, reportClick and reportClickFromMedia. The other events do not update it.
     */
    private long lastTrackTime = 0;

    /**
     * Holds the last ad that passed the guard at the top of reportImpression. It is assigned
     * before any URL is sent.
     */
    VASTAd currentAd;

    public AdReporter(Context context) {
        this.context = context;
    }

    /**
     * Expands the standard placeholders in one tracker URL from the values in params, then applies
     * the auction placeholders when params carries a BidResult. A null URL gives null, and a null
     * params returns the URL unchanged without touching any placeholder. Callers rely on this
     * null-in, null-out rule to skip entries. It has a side effect: it clears the static
     * AutoClickHelper.clickAssist counter whenever it gets past the first check.
     */
    private String replaceMacros(String url, ReportParams2 params) {
        // Returning early here also skips the clickAssist reset below, so a call with null params
        // or a null URL leaves the counter for the next expansion.
        if (params == null || url == null)
            return url;
        // Each missing text value becomes "-1" rather than staying as a literal placeholder. For
        // example, a null status turns "s=[STATUS]" into "s=-1".
        if (null != params.getStatus()) {
            url = url.replace("[STATUS]", params.getStatus());
        } else {
            url = url.replace("[STATUS]", "-1");
        }
        if (null != params.getTime()) {
            url = url.replace("[TIME]", params.getTime());
        } else {
            url = url.replace("[TIME]", "-1");
        }
        if (null != params.getClickStatus()) {
            url = url.replace("[CLICK_STATUS]", params.getClickStatus());
        } else {
            url = url.replace("[CLICK_STATUS]", "-1");
        }

        if (null != params.getDplink()) {
            url = url.replace("[DPLINK]", params.getDplink());
        } else {
            url = url.replace("[DPLINK]", "-1");
        }
        // This is a regular expression, not a literal replace, and it runs only when tn is
        // non-null. It matches "tn=" plus exactly one digit at every occurrence. For example,
        // "a&tn=0&b" with tn "7" becomes "a&tn=7&b", while "tn=12" becomes "tn=72" because only
        // the first digit is matched.
        if (null != params.getTn()) {
            url = url.replaceAll("tn=\\d", "tn=" + params.getTn());
        }
        // The click-start (CS) and click-end (CE) placeholders are filled from the same area and
        // delta values, so both pairs always carry identical numbers. Every float is truncated by
        // the int cast. For example, an area X of 123.9 becomes "123" and -4.6 becomes "-4".
        if (null != params.getClickInfo()) {
            url = url.replace("[CS_A_X]",
                            String.valueOf((int)params.getClickInfo().getAreaX()))
                    .replace("[CS_A_Y]",
                            String.valueOf((int)params.getClickInfo().getAreaY()))
                    .replace("[CS_D_X]",
                            String.valueOf((int)params.getClickInfo().getDeltaX()))
                    .replace("[CS_D_Y]",
                            String.valueOf((int)params.getClickInfo().getDeltaY()))
                    .replace("[CE_A_X]",
                            String.valueOf((int)params.getClickInfo().getAreaX()))
                    .replace("[CE_A_Y]",
                            String.valueOf((int)params.getClickInfo().getAreaY()))
                    .replace("[CE_D_X]",
                            String.valueOf((int)params.getClickInfo().getDeltaX()))
                    .replace("[CE_D_Y]",
                            String.valueOf((int)params.getClickInfo().getDeltaY()));
            // -1 means there is no position. In that case [CLICK_POS] is left in the URL as
            // literal text, and it is not defaulted the way the CS and CE placeholders are.
            if (params.getClickInfo().getClickPosition() != -1) {
                url = url.replace("[CLICK_POS]", String.valueOf(params.getClickInfo().getClickPosition()));
            }
        } else {
            // Without click info, only the eight CS and CE placeholders get the "-999" default.
            // For example, "x=[CS_A_X]&p=[CLICK_POS]&w=__WIDTH__" becomes
            // "x=-999&p=[CLICK_POS]&w=__WIDTH__", with the last two left as written.
            url = url.replace("[CS_A_X]", "-999")
                    .replace("[CS_A_Y]", "-999").replace("[CS_D_X]", "-999")
                    .replace("[CS_D_Y]", "-999").replace("[CE_A_X]", "-999")
                    .replace("[CE_A_Y]", "-999").replace("[CE_D_X]", "-999")
                    .replace("[CE_D_Y]", "-999");
        }
        // The down and up coordinates both come from the area point, so __DOWN_X__ and __UP_X__
        // get the same value. These double-underscore placeholders are filled only when click info
        // exists.
        if (null != params.getClickInfo()) {
            url = url.replace("__WIDTH__", String.valueOf((int)params.getClickInfo().getWidth()))
                    .replace("__HEIGHT__",
                            String.valueOf((int)params.getClickInfo().getHeight()))
                    .replace("__DOWN_X__",
                            String.valueOf((int)params.getClickInfo().getAreaX()))
                    .replace("__DOWN_Y__",
                            String.valueOf((int)params.getClickInfo().getAreaY()))
                    .replace("__UP_X__",
                            String.valueOf((int)params.getClickInfo().getAreaX()))
                    .replace("__UP_Y__",
                            String.valueOf((int)params.getClickInfo().getAreaY()));
        }

        // clickAssist is a static counter owned by AutoClickHelper. Its value goes into the URL
        // only when click info is present and the placeholder actually appears.
        if(null != params.getClickInfo() && url.contains("[CLICK_ASSIS]")){
            url = url.replace("[CLICK_ASSIS]",String.valueOf(AutoClickHelper.clickAssist));
        }
        SourceKitLogger.d("clickdebug","AutoClickHelper.tkct"+AutoClickHelper.clickAssist);
        // The counter is cleared after every expansion whether or not it was used. When a loop
        // expands several URLs in a row, only the first one sees a non-zero value and the rest get
        // 0.
        AutoClickHelper.clickAssist = 0;

        // Auction placeholders are applied last. A URL that already passed through the click and
        // status substitutions still gets its price and seat fields filled here.
        BidResult bidResult = params.getBidResult();
        if (bidResult != null){
            url = replaceAuctionMacros(bidResult,url);
        }
        return url;

    }

    /**
     * Sends the impression trackers of a VAST ad once per ad, for most ad types. Direct URLs go
     * through HttpRequestManager with [CT_USE] set to "0", and a failure is reported as error
     * "700.<http code>". The ReportSender-tagged list is expanded, signed and sent through
     * ReportSender with the ad's mk flag. Both lists are processed before the once flag is
     * considered.
     */
    @Override
    public void reportImpression(final VASTAd ad, ReportParams2 params) {
        // An ad whose impression flag is already set is ignored entirely, including its
        // ReportSender list.
        if (ad == null || ad.hasFireImpressions()) {
            SourceKitLogger.d("ReporterBase", "reportImpression error-----------------");
            return;
        }
        currentAd = ad;
        List<String> impressionUrls = ad.getImpression();
        if (impressionUrls != null && impressionUrls.size() > 0) {
            for (String url : impressionUrls) {

                url = replaceMacros(url, params);
                if (url != null) {

                    // Only the direct path fixes [CT_USE] to "0". The replacement happens after
                    // replaceMacros, so the value is not affected by params.
                    final String finalUrl = url.replace("[CT_USE]", "0");

                    SourceKitLogger.d("impdebug", "onAdExpose-----url=" + url);

                    HttpRequestManager.execute(
                            new UrlAuthBuilder()
                                    .setUrl(finalUrl)
                                    .setMode(1)
                                    .applyAuth(context),
                            new HttpCallback() {
                                @Override
                                public void onSuccess(Object resultObject) {
                                    SourceKitLogger.d("ReporterBase", "reportImpression onSucess");
                                }

                                @Override
                                public void onFailure(int msgid, int code, String msg,
                                              Throwable err, String requesturl) {
                                    SourceKitLogger.d("ReporterBase", "reportImpression error="
                                            + code + "errDesc=" + err);
                                    // finalUrl is captured so the error report names the exact
                                    // expanded URL that failed, not the raw template. The "700."
                                    // prefix keeps impression failures apart from the other event
                                    // codes used in this class.
                                    reportErrors(ad, "700." + code, finalUrl, msg);
                                }

                                @Override
                                protected void handleResult(Object resultObject) {

                                }
                            });
                }
            }
        }


        // The tagged list is read even when the direct list was empty or null, so an ad can have
        // ReportSender impressions only.
        List<String> senderList = ad.getImpression(ReportSender.getTag());
        if (null != senderList && senderList.size() > 0) {
            Iterator<String> iterator = senderList.iterator();
            lastTrackTime = System.currentTimeMillis();
            while (iterator.hasNext()) {
                String sendUrl = iterator.next();
                sendUrl = replaceMacros(sendUrl, params);
                // The order here is expand, then sign, then replace [CT_USE]. The placeholder is
                // therefore still present when the URL is signed. The empty check keeps a null or
                // empty result away from replace, and the value is passed to sendReport as it is.
                sendUrl = UrlAuthBuilder.signUrl(sendUrl, context);
                if (!TextUtils.isEmpty(sendUrl)) {
                    sendUrl = sendUrl.replace("[CT_USE]", "0");
                }
                ReportSender.sendReport(sendUrl, ad.isMk());
            }
        }
        // The flag is set only for types outside banner, ai_implant, mid, focus-head, progress and
        // el, and never for paster or float style 13 (see the helpers below). For all of those,
        // every later call fires the impression trackers again.
        if (!"banner".equals(ad.getmAdtype()) && !"ai_implant".equals(ad.getmAdtype())
                && !"mid".equals(ad.getmAdtype()) && !"focus-head".equals(ad.getmAdtype())
                && !"progress".equals(ad.getmAdtype()) && !"el".equals(ad.getmAdtype())) {
            if (isNotPaster(ad) && isNotFloatAd(ad)) {
                ad.setHasFireImpressions(true);
            }
        }
    }

    /**
     * Only the exact lowercase "paster" counts as paster. A null ad type is treated as not paster.
     */
    private boolean isNotPaster(VASTAd ad) {
        return !"paster".equals(ad.getmAdtype());
    }

    /**
     * Only a float ad with style 13 counts. A float ad with any other style, such as 12, is not
     * excluded by this check.
     */
    private boolean isNotFloatAd(VASTAd ad) {
        return !("float".equals(ad.getmAdtype()) && ad.getAdStyle() == 13);
    }


    /**
     * Fires the click trackers for a click on the ad's static resource. The resource's own Clicks,
     * when present, take the place of the ad-level video click, and with neither the method does
     * nothing. The ConversionTracker entry is registered before any tracker is sent. Direct
     * failures are reported as "705.<code>".
     */
    @Override
    public void reportClick(final VASTAd ad, ReportParams2 params) {
        if (ad == null) {
            return;
        }
        Clicks click = ad.getVideoClick();
        // The static resource wins only when it exists and has its own Clicks. Otherwise the
        // ad-level video click from the line above is kept.
        VASTStaticResource sr = ad.getCurrentStaticResource();
        if (null != sr && null != sr.getVideoClick()) {
            click = sr.getVideoClick();
        }

        if (click == null) {
            return;
        }
        // The same list object is passed to ConversionTracker and then expanded below. Changes to
        // the loop's local URLs do not affect what was handed to the tracker, because each
        // expanded string is a new local value.
        List<String> ctrackList = click.getClickTracking();
        // add entry to dl cache
        ConversionTracker.getInstance().addEntry(
                com.teltenix.ads.api.AdGlobals.getAppContext(),
                click.getClickThrough(),
                params.getSource(),
                ctrackList,
                ad.getTrackingEventDlStart(),
                ad.getTrackingEventDlFinish(),
                ad.getTrackingEventDlInstall(),
                ad.getTrackingEventDlComplete(),
                click.getClickTracking(ReportSender.getTag()),
                ad.getTrackingEventDlStart(ReportSender.getTag()),
                ad.getTrackingEventDlFinish(ReportSender.getTag()),
                ad.getTrackingEventDlInstall(ReportSender.getTag()),
                ad.getTrackingEventDlComplete(ReportSender.getTag()));
        if (ctrackList != null && ctrackList.size() > 0) {
            final Iterator<String> iterator = ctrackList.iterator();
            while (iterator.hasNext()) {
                String url = iterator.next();
                url = replaceMacros(url, params);
                // The click-tracking macro and value configured on the ad are applied after the
                // standard placeholders, so the ad-specific macro can still match text that
                // replaceMacros left alone.
                url = MacroUtils.replaceMacro(url, ad.getClk_trac_macro(),
                        ad.getClk_trac_value());
                if (null != url) {
                    final String tempUrl = url;
                    HttpRequestManager.execute(
                            new UrlAuthBuilder()
                                    .setMode(1)
                                    .setUrl(url).applyAuth(context),
                            new HttpCallback() {
                                @Override
                                public void onFailure(int msgid, int code, String msg,
                                              Throwable err, String requesturl) {
                                    // Errors carry the expanded URL, including the ad-specific
                                    // macro substitution, so the error template records what was
                                    // actually requested.
                                    String errorNum = "705." + code;
                                    reportErrors(ad, errorNum, tempUrl, msg);
                                }

                                @Override
                                protected void handleResult(Object resultObject) {

                                }

                                @Override
                                public void onSuccess(Object resultObject) {
                                }
                            });
                }
            }
        }
        // Unlike the direct path, the tagged URLs are signed before the ad-specific macro is
        // applied. That macro's value is therefore substituted into an already signed URL.
        List<String> sendClick = click.getClickTracking(ReportSender.getTag());
        if (null != sendClick && sendClick.size() > 0) {
            Iterator<String> iterator = sendClick.iterator();
            lastTrackTime = System.currentTimeMillis();
            while (iterator.hasNext()) {
                String sendUrl = iterator.next();
                sendUrl = replaceMacros(sendUrl, params);
                sendUrl = UrlAuthBuilder.signUrl(sendUrl, context);

                // The result goes to ReportSender.sendClick, not sendReport, which keeps click
                // trackers apart from event reports on that channel.
                sendUrl = MacroUtils.replaceMacro(sendUrl,
                        ad.getClk_trac_macro(), ad.getClk_trac_value());
                ReportSender.sendClick(sendUrl, ad.isMk());
            }
        }

    }


    /**
     * Fires progress trackers whose threshold has been reached. Each ResultStatus holds a
     * threshold in getCode, the URL in getMessage, and uses isSuccess as its still-pending flag.
     * The direct list comes from getTrackingEventList(null) and the tagged list from
     * getTrackingEventList with the ReportSender tag. Direct failures are only logged, with no
     * error report.
     */
    @Override
    public void reportProgressEvents(final int key, final VASTAd ad, ReportParams2 params) {
        List<ResultStatus> startlist = ad.getTrackingEventList(null);
        if (null != startlist && startlist.size() > 0) {
            for (ResultStatus status : startlist) {
                if ( status == null) {
                    continue;
                }
                // A status fires when key has reached its code and it is still pending, and it is
                // marked done before sending. For example, with codes 5, 10 and 20 and key 12, the
                // first two fire. A later call with key 25 then fires only the 20 entry.
                if (key >= status.getCode() && status.isSuccess()) {
                    status.setSuccess(false);
                    String message = status.getMessage();
                    message = replaceMacros(message, params);
                    if (null != message) {
                        HttpRequestManager.execute(
                                new UrlAuthBuilder()
                                        .setMode(1)
                                        .setUrl(message).applyAuth(context),
                                new HttpCallback() {
                                    @Override
                                    public void onSuccess(Object resultObject) {
                                        SourceKitLogger.d("ReporterBase",
                                                "onSucess");
                                    }

                                    @Override
                                    public void onFailure(int msgid, int code, String msg,
                                                  Throwable err, String requesturl) {
                                        // Progress failures are logged only and are not passed to
                                        // reportErrors.
                                        SourceKitLogger
                                                .d("ReporterBase",
                                                        "reportImpression error="
                                                                + code
                                                                + "errDesc="
                                                                + msg);
                                    }
                                });
                    }
                }
            }
        }

        // This tagged path expands the URL but does not call UrlAuthBuilder.signUrl, unlike the
        // quartile, impression and click paths. Null entries and null expansions are skipped.
        List<ResultStatus> sendReportList = ad.getTrackingEventList(ReportSender.getTag());
        if (null != sendReportList && !sendReportList.isEmpty()) {
            for (ResultStatus status : sendReportList) {
                if ( status == null) {
                    continue;
                }
                if (key >= status.getCode() && status.isSuccess()) {
                    status.setSuccess(false);
                    String url = status.getMessage();
                    url = replaceMacros(url, params);
                    if (url == null) {
                        continue;
                    }
                    ReportSender.sendReport(url, ad.isMk());
                }
            }
        }
    }

    /**
     * Sends the third-quartile trackers once per ad, for the types that get the flag. Direct
     * failures are reported as "703.<code>".
     */
    @Override
    public void reportThirdQuartile(final VASTAd ad, ReportParams2 params) {
        if (ad != null && !ad.hasSendThirdQuartileTrackings()) {

            List<String> thirdQuartileEventList = ad.getTrackingEventThird();
            // If the direct list is null, the method returns here. The tagged ReportSender list is
            // then not sent and the flag stays unset, so a later call tries again. An empty but
            // non-null list does not return and goes on to the tagged list.
            if (ad.getTrackingEventThird() == null) {
                SourceKitLogger.d("mgmisdkreport",
                        "reportThirdQuartileTracking error no url-----------------");
                return;
            } else {
                if (null != thirdQuartileEventList
                        && thirdQuartileEventList.size() > 0) {
                    Iterator<String> iterator = thirdQuartileEventList
                            .iterator();
                    while (iterator.hasNext()) {
                        String url = iterator.next();
                        url = replaceMacros(url, params);
                        if (url != null) {
                            final String finalUrl = url;
                            HttpRequestManager.execute(
                                    new UrlAuthBuilder()
                                            .setMode(1)
                                            .setUrl(finalUrl).applyAuth(context),
                                    new HttpCallback() {

                                        @Override
                                        public void onSuccess(
                                                Object resultObject) {
                                        }

                                        @Override
                                        public void onFailure(int msgid,
                                                      int code, String msg,
                                                      Throwable err, String requesturl) {
                                            String errorNum = "703."
                                                    + code;
                                            reportErrors(ad, errorNum,
                                                    finalUrl, msg);
                                        }

                                        @Override
                                        protected void handleResult(Object resultObject) {

                                        }
                                    });
                        }
                    }
                }
            }
            // The tagged list is read even when the direct list was empty, and each URL is
            // expanded, signed and sent with the ad's mk flag.
            List<String> senderList = ad.getTrackingEventThird(ReportSender
                    .getTag());
            if (null != senderList && senderList.size() > 0) {
                Iterator<String> iterator = senderList.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next();
                    url = replaceMacros(url, params);
                    url = UrlAuthBuilder.signUrl(url, context);
                    ReportSender.sendReport(url, ad.isMk());
                }
            }
            // mid, focus-head, banner and paster ads never get this flag, so each call for them
            // resends the third-quartile trackers. The same rule applies to the start, first
            // quartile, midpoint and complete flags.
            if (!"mid".equals(ad.getmAdtype())
                    && !"focus-head".equals(ad.getmAdtype())
                    && !"banner".equals(ad.getmAdtype())
                    && isNotPaster(ad)) {
                ad.setHasSendThirdQuartileTrackings(true);
            }
        }
    }

    /**
     * Sends midpoint trackers once per ad, for flagged types. It follows the same
     * direct-then-tagged pattern as reportStart. There is no early return on a null direct list,
     * so the tagged list is always considered.
     */
    @Override
    public void reportMidpoint(final VASTAd ad, ReportParams2 params) {
        if (ad != null && !ad.hasSendMidpointTrackings()) {

            List<String> mediaEventList = ad.getTrackingEventMid();
            if (null != mediaEventList && mediaEventList.size() > 0) {
                Iterator<String> iterator = mediaEventList.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next();
                    url = replaceMacros(url, params);
                    if (url != null) {
                        final String finalUrl = url;
                        HttpRequestManager.execute(
                                new UrlAuthBuilder().setMode(1)
                                        .setUrl(finalUrl).applyAuth(context),
                                new HttpCallback() {

                                    @Override
                                    public void onSuccess(Object resultObject) {
                                    }

                                    @Override
                                    public void onFailure(int msgid, int code,
                                                  String msg, Throwable err, String requesturl) {
                                        // "702." marks midpoint failures. It sits between start or
                                        // first quartile ("701.") and third quartile ("703.").
                                        String errorNum = "702." + code;
                                        reportErrors(ad, errorNum, finalUrl,msg);
                                    }

                                    @Override
                                    protected void handleResult(Object resultObject) {

                                    }
                                });
                    }
                }
            }

            List<String> senderList = ad.getTrackingEventMid(ReportSender
                    .getTag());
            if (null != senderList && senderList.size() > 0) {
                Iterator<String> iterator = senderList.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next();
                    url = replaceMacros(url, params);
                    url = UrlAuthBuilder.signUrl(url, context);
                    ReportSender.sendReport(url, ad.isMk());
                }
            }
            // As with the other quartile events, mid, focus-head, banner and paster ads stay
            // unflagged and can resend.
            if (!"mid".equals(ad.getmAdtype())
                    && !"focus-head".equals(ad.getmAdtype())
                    && !"banner".equals(ad.getmAdtype())
                    && isNotPaster(ad)) {
                ad.setHasSendMidpointTrackings(true);
            }
        }
    }

    /**
     * Sends start trackers once per ad for flagged types. Direct failures are reported as
     * "701.<code>".
     */
    @Override
    public void reportStart(final VASTAd ad, ReportParams2 params) {
        if (ad != null && !ad.hasSendStartTrackings()) {
            List<String> startList = ad.getTrackingEventStart();
            if (null != startList && startList.size() > 0) {
                Iterator<String> iterator = startList.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next();
                    url = replaceMacros(url, params);
                    if (url != null) {
                        final String finalUrl = url;
                        HttpRequestManager.execute(
                                new UrlAuthBuilder().setMode(1)
                                        .setUrl(finalUrl).applyAuth(context),
                                new HttpCallback() {

                                    @Override
                                    public void onSuccess(Object resultObject) {
                                    }

                                    @Override
                                    public void onFailure(int msgid, int code,
                                                  String msg, Throwable err, String requesturl) {
                                        // Start failures share the "701." prefix with
                                        // first-quartile failures, so the error code alone does
                                        // not tell the two apart.
                                        String errorNum = "701." + code;
                                        reportErrors(ad, errorNum, finalUrl,msg);
                                    }

                                    @Override
                                    protected void handleResult(Object resultObject) {

                                    }
                                });
                    }
                }
            }

            List<String> senderList = ad
                    .getTrackingEventStart(ReportSender.getTag());
            if (null != senderList && senderList.size() > 0) {
                Iterator<String> iterator = senderList.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next();
                    url = replaceMacros(url, params);
                    url = UrlAuthBuilder.signUrl(url, context);
                    ReportSender.sendReport(url, ad.isMk());
                }
            }
            // The flag is set after both lists are sent, even if some direct requests later fail,
            // because the requests are asynchronous.
            if (!"mid".equals(ad.getmAdtype())
                    && !"focus-head".equals(ad.getmAdtype())
                    && !"banner".equals(ad.getmAdtype())
                    && isNotPaster(ad)) {
                ad.setHasSendStartTrackings(true);
            }
        }
    }

    /**
     * Sends first-quartile trackers once per ad for flagged types, using the same pattern as
     * reportStart.
     */
    @Override
    public void reportFirstQuartile(final VASTAd ad, ReportParams2 params) {
        if (ad != null && !ad.hasSendFirstQuartileTrackings()) {
            List<String> firstQuartileList = ad.getTrackingEventFirst();
            if (null != firstQuartileList && firstQuartileList.size() > 0) {
                Iterator<String> iterator = firstQuartileList.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next();
                    url = replaceMacros(url, params);
                    if (url != null) {
                        final String finalUrl = url;
                        HttpRequestManager.execute(
                                new UrlAuthBuilder()
                                        .setMode(1)
                                        .setUrl(finalUrl).applyAuth(context),
                                new HttpCallback() {

                                    @Override
                                    public void onSuccess(Object resultObject) {
                                    }

                                    @Override
                                    public void onFailure(int msgid, int code,
                                                  String msg, Throwable err, String requesturl) {
                                        // This uses the same "701." prefix as reportStart.
                                        String errorNum = "701." + code;
                                        reportErrors(ad, errorNum, finalUrl,msg);
                                    }

                                    @Override
                                    protected void handleResult(Object resultObject) {

                                    }
                                });
                    }
                }
            }

            List<String> senderList = ad.getTrackingEventFirst(ReportSender
                    .getTag());
            if (null != senderList && senderList.size() > 0) {
                Iterator<String> iterator = senderList.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next();
                    url = replaceMacros(url, params);
                    url = UrlAuthBuilder.signUrl(url, context);
                    ReportSender.sendReport(url, ad.isMk());
                }
            }
            if (!"mid".equals(ad.getmAdtype())
                    && !"focus-head".equals(ad.getmAdtype())
                    && !"banner".equals(ad.getmAdtype())
                    && isNotPaster(ad)) {
                // Sets the first-quartile flag through setHasSendfirstQuartileTrackings, which
                // pairs with the hasSendFirstQuartileTrackings check at the top of this method.
                ad.setHasSendfirstQuartileTrackings(true);
            }
        }

    }

    /**
     * Same flow as reportClick, except the override comes from the current media file instead of
     * the static resource. It is meant for clicks on the playing video. Its ConversionTracker
     * entry, macros, "705.<code>" failure code and sendClick path are the same.
     */
    @Override
    public void reportClickFromMedia(final VASTAd ad, ReportParams2 params) {
        if (ad == null) {
            return;
        }
        Clicks click = ad.getVideoClick();
        // The media file replaces the ad-level click only when it exists and carries its own
        // Clicks.
        VASTMediaFile mf = ad.getCurrentMediaFile();
        if (null != mf && null != mf.getVideoClick()) {
            click = mf.getVideoClick();
        }

        if (click == null) {
            return;
        }
        List<String> clickTrackingList = click.getClickTracking();
        // add entry to dl cache
        ConversionTracker.getInstance().addEntry(
                com.teltenix.ads.api.AdGlobals.getAppContext(),
                click.getClickThrough(),
                params.getSource(),
                clickTrackingList,
                ad.getTrackingEventDlStart(),
                ad.getTrackingEventDlFinish(),
                ad.getTrackingEventDlInstall(),
                ad.getTrackingEventDlComplete(),
                click.getClickTracking(ReportSender.getTag()),
                ad.getTrackingEventDlStart(ReportSender.getTag()),
                ad.getTrackingEventDlFinish(ReportSender.getTag()),
                ad.getTrackingEventDlInstall(ReportSender.getTag()),
                ad.getTrackingEventDlComplete(ReportSender.getTag()));
        if (clickTrackingList != null && clickTrackingList.size() > 0) {
            Iterator<String> iterator = clickTrackingList.iterator();
            // Called once before the direct loop, and only when there is at least one click
            // tracker. reportClick has no matching call.
            StringUtils2.prepare();
            while (iterator.hasNext()) {
                String url = iterator.next();
                url = replaceMacros(url, params);
                url = MacroUtils.replaceMacro(url, ad.getClk_trac_macro(),
                        ad.getClk_trac_value());
                if (null != url) {
                    final String finalUrl = url;
                    HttpRequestManager.execute(
                            new UrlAuthBuilder()
                                    .setMode(1)
                                    .setUrl(finalUrl).applyAuth(context),
                            new HttpCallback() {

                                @Override
                                public void onSuccess(Object resultObject) {
                                }

                                @Override
                                public void onFailure(int msgid, int code,
                                              String msg, Throwable err, String requesturl) {
                                    // The expanded URL, with the ad-specific macro already
                                    // applied, is what reportErrors records on failure.
                                    String errorNum = "705." + code;
                                    reportErrors(ad, errorNum, finalUrl,msg);
                                }

                                @Override
                                protected void handleResult(Object resultObject) {

                                }
                            });
                }

            }
        }
        List<String> sendClickList = click.getClickTracking(ReportSender
                .getTag());
        if (null != sendClickList && sendClickList.size() > 0) {
            Iterator<String> iterator = sendClickList.iterator();
            lastTrackTime = System.currentTimeMillis();
            while (iterator.hasNext()) {
                String sendUrl = iterator.next();
                sendUrl = replaceMacros(sendUrl, params);
                sendUrl = UrlAuthBuilder.signUrl(sendUrl, context);

                sendUrl = MacroUtils.replaceMacro(sendUrl,
                        ad.getClk_trac_macro(), ad.getClk_trac_value());
                ReportSender.sendClick(sendUrl, ad.isMk());
            }
        }
    }

    /**
     * Sends completion trackers once per ad for flagged types. Direct failures are reported as
     * "707.<code>".
     */
    @Override
    public void reportComplete(final VASTAd ad, ReportParams2 params) {
        if (ad != null && !ad.hasSendCompleteTrackings()) {

            List<String> completeEventList = ad.getTrackingEventComplete();
            if (null != completeEventList && completeEventList.size() > 0) {
                Iterator<String> iterator = completeEventList.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next();
                    url = replaceMacros(url, params);
                    if (url != null) {
                        final String finalUrl = url;
                        HttpRequestManager.execute(
                                new UrlAuthBuilder()
                                        .setMode(1)
                                        .setUrl(finalUrl).applyAuth(context),
                                new HttpCallback() {

                                    @Override
                                    public void onSuccess(Object resultObject) {
                                    }

                                    @Override
                                    public void onFailure(int msgid, int code,
                                                  String msg, Throwable err, String requesturl) {
                                        // "707." marks completion failures, next to "706." for
                                        // close in reportClose.
                                        String errorNum = "707." + code;
                                        reportErrors(ad, errorNum, finalUrl,msg);
                                    }

                                    @Override
                                    protected void handleResult(Object resultObject) {

                                    }
                                });
                    }

                }
            }

            List<String> senderList = ad.getTrackingEventComplete(ReportSender
                    .getTag());
            if (null != senderList && senderList.size() > 0) {
                Iterator<String> iterator = senderList.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next();
                    url = replaceMacros(url, params);
                    url = UrlAuthBuilder.signUrl(url, context);
                    ReportSender.sendReport(url, ad.isMk());
                }
            }
            // mid, focus-head, banner and paster ads keep resending completion trackers, just like
            // the earlier quartile events.
            if (!"mid".equals(ad.getmAdtype())
                    && !"focus-head".equals(ad.getmAdtype())
                    && !"banner".equals(ad.getmAdtype())
                    && isNotPaster(ad)) {
                ad.setHasSendCompleteTrackings(true);
            }
        }
    }

    /**
     * Fires the click trackers of a boot-screen item together with those of its qualifying child
     * items. It registers a ConversionTracker entry with no ReportSender lists, then sends each
     * URL directly. Failures are silent. This method has no once flag and no ReportSender path.
     */
    @Override
    public void reportBootClick(BootDataItem item, ReportParams2 params) {
        if (item == null) {
            return;
        }
        List<String> clickList = item.click;
        // collectBootClicks never returns null, so this list is at worst empty.
        List<String> clickListX = collectBootClicks(item);
        if (clickListX != null && clickListX.size() > 0) {
            // Child URLs are appended to a copy, so item.click keeps only its own URLs.
            clickList = clickList == null ? new ArrayList<String>() : new ArrayList<String>(clickList);
            clickList.addAll(clickListX);
        }
        // The entry uses the merged list, so child click URLs are also known to ConversionTracker.
        // The last five arguments are null because boot items carry no ReportSender-tagged lists
        // here.
        ConversionTracker.getInstance().addEntry(
                com.teltenix.ads.api.AdGlobals.getAppContext(), item.pageUrl,
                params.getSource(), clickList, item.dlSt, item.dlFin,
                item.insSt, item.insFin, null, null, null, null, null);
        final boolean needPkgName;
        int tkctype = item.tkct;

        // tkct 1 or 2 turn on the package-name option for the macro step. Any other value,
        // including 0 or an unset field, turns it off.
        switch (tkctype) {
            case 1:
            case 2:
                needPkgName = true;
                break;
            default:
                needPkgName = false;
                break;
        }
        if (clickList != null && clickList.size() > 0) {
            Iterator<String> iterator = clickList.iterator();

            while (iterator.hasNext()) {
                String url = iterator.next();


                url = replaceMacros(url, params);
                // The fourth argument is true only when the tkct type asks for a package name and
                // the item was built from a CA click. Otherwise the item's macro and value are
                // substituted without that option.
                url = MacroUtils.replaceMacro(url,
                        item.clk_trac_macro,
                        item.clk_trac_value,
                        needPkgName && item.isFromCAClick);
                if (null != url) {
                    final String finalUrl = url;


                    HttpRequestManager.execute(
                            new UrlAuthBuilder()
                                    .setMode(1)
                                    .setUrl(finalUrl).applyAuth(context),
                            new HttpCallback() {

                                @Override
                                public void onSuccess(Object resultObject) {
                                }

                                // Boot click failures are dropped with no error report.
                                @Override
                                public void onFailure(int msgid, int code,
                                              String msg, Throwable err, String requesturl) {
                                }

                                @Override
                                protected void handleResult(Object resultObject) {

                                }
                            });

                }

            }
        }

    }

    /**
     * Gathers click URLs from the item's ad_list children. A child qualifies when it is non-null,
     * its ad_type equals "boot" ignoring case, its type is not "3", and it has a click list. The
     * parent's own clicks are never included. An absent ad_list gives an empty list, never null.
     */
    private List<String> collectBootClicks(BootDataItem item){
        List<String> clickList = new ArrayList<String>();
        if (item != null && item.ad_list != null) {
            final List<BootDataItem> ad_list = item.ad_list;
            for (int i=0,

                     size=ad_list.size();i<size;

                 i++) {
                final BootDataItem entry = ad_list.get(i);
                // equalsIgnoreCase on the constant is null-safe, so a child with no ad_type is
                // simply skipped.
                if (entry != null
                        && "boot".equalsIgnoreCase(entry.ad_type)
                        && !"3".equals(entry.type)
                        && entry.click != null) {
                    clickList.addAll(entry.click);
                }
            }
        }
        return clickList;
    }


    /**
     * Sends the ad's single ad-lost URL with the loss reason, a free-form string and a time filled
     * in, then the standard placeholders. The request is fire-and-forget with no error report, and
     * nothing stops repeated calls.
     */
    @Override
    public void reportAdLost(final VASTAd ad, int reason, String str, long postTime, ReportParams2 params) {
        if (ad == null || ad.getAdlosturl() == null
                || TextUtils.isEmpty(ad.getAdlosturl())) {
            SourceKitLogger.d("mgmi", "report adlost but error");
            return;
        }
        // A null string becomes empty so [TPN] is removed rather than filled with "null".
        String tpn = str == null ? "" : str;
        // For example, reason 2, str null and postTime 1500 turn "l=[LOSTID]&t=[TPN]&m=[LOSTTIME]"
        // into "l=2&t=&m=1500".
        String url = ad.getAdlosturl().replace("[LOSTID]", String.valueOf(reason)).replace("[TPN]", tpn).replace("[LOSTTIME]", String.valueOf(postTime));
        // replaceMacros runs after the loss placeholders, so status, click and auction
        // placeholders in the loss URL are filled too.
        url = replaceMacros(url,params);
        if (url == null) {
            return;
        }
        HttpRequestManager.execute(new UrlAuthBuilder().setMode(1).setUrl(url)
                .applyAuth(context), new HttpCallback() {
            @Override
            public void onFailure(int msgid, int code, String msg, Throwable err, String requesturl) {

            }

            @Override
            protected void handleResult(Object resultObject) {

            }

            @Override
            public void onSuccess(Object resultObject) {

            }
        });

    }

    /**
     * Sends boot-screen impressions once per bean, covering the item's own URLs plus those of
     * qualifying children. sdk 3 and sdk 1 are handled the same way: auction macros, decorateUrl,
     * then ReportSender with mk == 1 as the flag. Any other sdk value fires direct requests with
     * [CT_USE] filled and failures passed to reportBootError.
     */
    @Override
    public void reportBootImpression(BootAdBean bootAdBean) {
        // hasExposed on the data item is the once flag. A bean with no data is also ignored.
        if (bootAdBean == null
                || bootAdBean.data == null
                || bootAdBean.data.hasExposed) {
            SourceKitLogger.d("ReporterBase", "reportImpression error-----------------");
            return;
        }


        List<String> impression = bootAdBean.data.impression;
        List<String> impressionExt = collectBootImpressions(bootAdBean.data);

        // Child impressions are appended to a copy, not to data.impression in place.
        if (impressionExt!=null && impressionExt.size()>0) {
            impression = impression == null ? new ArrayList<String>() : new ArrayList<String>(impression);
            impression.addAll(impressionExt);
        }


        // These boot paths use replaceAuctionMacros only, not replaceMacros, so [STATUS], click
        // placeholders and [CT_USE] are left as written.
        if (bootAdBean.data.sdk == 3) {
            BidResult result = bootAdBean.bidResult;
            if (impression != null && impression.size() > 0) {
                for (String url1 : impression) {
                    if (null == url1) {
                        continue;
                    }
                    if (result != null)
                    {
                        url1 = replaceAuctionMacros(result, url1);
                    }

                    // decorateUrl is applied to every URL sent through ReportSender here, where
                    // the VAST methods use UrlAuthBuilder.signUrl for that channel.
                    url1 = HttpRequestManager.decorateUrl(url1, context);

                    ReportSender.sendReport(url1,
                            bootAdBean.data.mk == 1);
                }
            }
        } else if (bootAdBean.data.sdk == 1) {
            // This branch does the same work as the sdk 3 branch: same macros, same decoration,
            // same ReportSender call.
            BidResult result = bootAdBean.bidResult;
            if (impression != null && impression.size() > 0) {
                for (String url1 : impression) {
                    if (null == url1) {
                        continue;
                    }
                    if (result != null)
                    {
                        url1 = replaceAuctionMacros(result, url1);
                    }

                    url1 = HttpRequestManager.decorateUrl(url1, context);

                    ReportSender.sendReport(url1,
                            bootAdBean.data.mk == 1);
                }
            }
        } else {
            BidResult result = bootAdBean.bidResult;
            if (impression != null && impression.size() > 0) {
                for (String url1 : impression) {
                    if (null == url1) {
                        continue;
                    }
                    // A backup boot ad reports [CT_USE] as "1" and a normal one as "0". This
                    // replacement happens before the auction macros.
                    if (bootAdBean.data.isBackUp) {
                        url1 = url1.replace("[CT_USE]", "1");
                    } else {
                        url1 = url1.replace("[CT_USE]", "0");
                    }


                    if (result != null)
                    {
                        url1 = replaceAuctionMacros(result, url1);
                    }

                    final String url2 = url1;
                    HttpRequestManager.execute(
                            new UrlAuthBuilder().setMode(1)
                                    .setUrl(url1).applyAuth(context),
                            new HttpCallback() {

                                @Override
                                public void onSuccess(Object resultObject) {
                                    SourceKitLogger.d("ReporterBase",
                                            "onSucess");
                                }

                                @Override
                                public void onFailure(int msgid, int code, String msg,
                                              Throwable err, String requesturl) {
                                    SourceKitLogger.d("ReporterBase",
                                            "reportImpression"
                                                    + " error=" + code
                                                    + "errDesc=" + msg);
                                    // Failures go to the bean's own error template through
                                    // reportBootError, not reportErrors, because a BootAdBean has
                                    // no VASTAd error list.
                                    reportBootError(bootAdBean, "700." + code, msg, url2);
                                }

                                @Override
                                protected void handleResult(Object resultObject) {

                                }
                            });
                }
            }
        }
        // The flag is set after any branch, even when no URL was sent because the merged list was
        // empty. A later call then does nothing.
        bootAdBean.data.hasExposed = true;
    }

    /**
     * Fills the auction placeholders from a bid result. [AUCTION_LOSS] is always replaced with the
     * string form of getResult. The price and seat placeholders are replaced only when the source
     * value, and for prices the formatted value, is non-empty. Otherwise they stay literal. A null
     * result or URL returns the URL unchanged.
     */
    private String replaceAuctionMacros(BidResult result, String tmpUrl){
        if (result != null
                && tmpUrl != null) {

            // Concatenating with "" turns whatever getResult returns into text, so a null object
            // becomes "null" rather than an exception.
            tmpUrl = tmpUrl.replace("[AUCTION_LOSS]",result.getResult()+"");

            if (!TextUtils.isEmpty(result.getWinECPM()))
            {
                // Prices go through PriceFormatter before insertion. If formatting yields empty
                // text, [AUCTION_PRICE] is left as written.
                String winPrice = PriceFormatter.formatPrice(result.getWinECPM());
                if (!TextUtils.isEmpty(winPrice))
                {
                    tmpUrl = tmpUrl.replace("[AUCTION_PRICE]",winPrice);
                }
            }
            if (!TextUtils.isEmpty(result.getSecondECPM()))
            {
                String price = PriceFormatter.formatPrice(result.getSecondECPM());
                if (!TextUtils.isEmpty(price))
                {
                    tmpUrl = tmpUrl.replace("[HIGHEST_LOSS_PRICE]",price);
                }

            }

            // The winner is inserted unformatted. An empty or null winner leaves [AUCTION_SEAT_ID]
            // in place.
            if (!TextUtils.isEmpty(result.getBidWinner()))
            {
                tmpUrl = tmpUrl.replace("[AUCTION_SEAT_ID]",result.getBidWinner());
            }

        }
        return tmpUrl;
    }


    /**
     * Same child filter as collectBootClicks, applied to impression lists. It returns an empty
     * list, never null, when there is no ad_list or no child qualifies.
     */
    private List<String> collectBootImpressions(BootDataItem item){
        List<String> impressionList = new ArrayList<String>();

        if (item != null && item.ad_list != null) {
            final List<BootDataItem> ad_list = item.ad_list;
            for (int i=0,

                 size=ad_list.size();i<size;i++) {
                final BootDataItem itemx = ad_list.get(i);
                if (itemx != null
                        && "boot".equalsIgnoreCase(itemx.ad_type)
                        && !"3".equals(itemx.type)
                        && itemx.impression != null) {
                    impressionList.addAll(itemx.impression);
                }
            }
        }
        return impressionList;
    }

    /**
     * Fires close trackers each time it is called. There is no once flag. Direct failures are
     * reported as "706.<code>", and tagged URLs are expanded, signed and sent through
     * ReportSender.
     */
    @Override
    public void reportClose(final VASTAd ad, ReportParams2 params) {
        if (ad == null) {
            return;
        }

        // Passing null selects the untagged close list. The tagged list below uses the
        // ReportSender tag.
        List<String> closeEventList = ad.getTrackingEventClose(null);
        if (null != closeEventList && closeEventList.size() > 0) {
            Iterator<String> iterator = closeEventList.iterator();
            while (iterator.hasNext()) {
                String url = iterator.next();
                url = replaceMacros(url, params);
                if (url != null) {
                    final String finalUrl = url;
                    HttpRequestManager.execute(
                            new UrlAuthBuilder()
                                    .setMode(1)
                                    .setUrl(finalUrl).applyAuth(context),
                            new HttpCallback() {

                                @Override
                                public void onSuccess(Object resultObject) {
                                }

                                @Override
                                public void onFailure(int msgid, int code,
                                              String msg, Throwable err, String requesturl) {
                                    // "706." marks close failures. The URL in the report is the
                                    // expanded one.
                                    String errorNum = "706." + code;
                                    reportErrors(ad, errorNum, finalUrl,msg);
                                }

                                @Override
                                protected void handleResult(Object resultObject) {

                                }
                            });
                }

            }
        }

        // The tagged list is read even if the direct list was empty or missing.
        List<String> senderList = ad.getTrackingEventClose(ReportSender
                .getTag());
        if (null != senderList && senderList.size() > 0) {
            Iterator<String> iterator = senderList.iterator();
            while (iterator.hasNext()) {
                String url = iterator.next();
                url = replaceMacros(url, params);
                url = UrlAuthBuilder.signUrl(url, context);
                ReportSender.sendReport(url, ad.isMk());
            }
        }

    }

    @Override
    public void reportFileCache(VASTAd ad, String tag, int source, int type) {
        VASTMediaFile mf = null;
        // The loop stops at the first non-null entry. If every entry is null, mf ends up null and
        // the method returns below.
        Iterator<VASTMediaFile> iter = ad.getMediaFiles().iterator();
        while (iter.hasNext()) {
            mf = iter.next();
            if (null != mf) {
                break;
            }
        }
        // Without a usable media URL nothing is sent, neither the upload request nor the ad's
        // error trackers.
        if (mf == null || mf.getValue() == null
                || TextUtils.isEmpty(mf.getValue())) {
            return;
        }

        final StringBuilder builder = new StringBuilder();
        // Every file-level report in this class starts from the crash upload URL, with fields
        // appended by AdUrlBuilder and then the shared suuid, z, from and vid parameters.
        builder.append(AdConfigManager.getCrashUploadUrl());
        String errorNum = "302000";
        // The numeric arguments are passed to AdUrlBuilder as given. This call is the only one of
        // the three without the extra split-part argument.
        if (type == 0) {
            AdUrlBuilder.appendParams(builder, 300000,
                    -1, mf.getValue(),
                    3, source, tag, context);
            reportErrors(ad, errorNum, mf.getValue(), tag);
        } else if (type == 2) {
            AdUrlBuilder.appendParams(builder, 300000,
                    -1, "127.0.0.1",
                    3, source, tag, context);
            reportErrors(ad, errorNum, "127.0.0.1", tag);
        } else if (type == 3) {
            // splitParts divides the media value. The second part is passed on when there are at
            // least two parts, and empty text is used otherwise, so a one-part value cannot go out
            // of bounds.
            final String[] vals = StringUtils2.splitParts(mf.getValue());
            AdUrlBuilder.appendParams(builder, 300000,
                    -1, "local_file",
                    (vals.length >= 2 ? vals[1] : ""), 3,
                    source, tag, context);
            reportErrors(ad, errorNum, "local_file", tag);
        }
        // These four parameters are appended in the same order by reportFileCache,
        // reportLoadError, reportFileResult and reportFileFinished.
        builder.append("&suuid=").append(AuthKeyProvider.getSuuid());
        builder.append("&z=").append("1");
        builder.append("&from=").append(TrackingManager.getInstance().getContentType());
        builder.append("&vid=").append(AuthKeyProvider.getVid());
        // adinfo is appended only when the ad has resource info, so the parameter is absent rather
        // than empty in that case.
        if (ad != null && !TextUtils.isEmpty(ad.getResInfo())) {
            builder.append("&adinfo=").append(ad.getResInfo());
        }

        String url = builder.toString();

        HttpRequestManager.execute(new UrlAuthBuilder().setMode(1)
                .setUrl(url).applyAuth(context), new HttpCallback() {

            @Override
            public void onFailure(int msgid, int code, String msg, Throwable err, String requesturl) {
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            protected void handleResult(Object resultObject) {

            }
        });
    }

    /**
     * Reports a load outcome for a URL to the crash upload endpoint. A VASTAd request also sends
     * the ad's error trackers for real errors. errorType 0 is passed with 0 as the second number
     * and any other type with -1. The source is fixed at 4. contentLength -1 means no cache size
     * to report.
     */
    @Override
    public void reportLoadError(Object requestEntity, String url, int errorType, int contentLength) {
        StringBuilder builder = new StringBuilder();
        builder.append(AdConfigManager.getCrashUploadUrl());
        String tempUrl = url;
        // A null URL is replaced with the literal "unkown url", and that text is used both in the
        // upload request and in the error report.
        if (url == null) {
            tempUrl = "unkown url";
        }
        // For example, errorType 0 sends the numbers 0 and 0, while errorType 404 sends 404 and
        // -1. The URL and the other arguments are the same in both cases.
        if (errorType == 0) {
            AdUrlBuilder.appendParams(builder, 0, 0, tempUrl,
                    3 ,
                    4, null, context);

        } else {
            AdUrlBuilder.appendParams(builder, errorType, -1, tempUrl,
                    3 ,
                    4, null, context);
        }
        builder.append("&suuid=").append(AuthKeyProvider.getSuuid());
        builder.append("&z=").append("1");
        builder.append("&from=").append(TrackingManager.getInstance().getContentType());
        builder.append("&vid=").append(AuthKeyProvider.getVid());

        // A VASTAd always gets an adinfo parameter, empty when it has no resource info. A
        // BootAdBean gets one only when its data has resInfo. Any other request type, or null,
        // gets none.
        if (requestEntity != null && requestEntity instanceof VASTAd) {
            VASTAd ad = (VASTAd) requestEntity;
            if (!TextUtils.isEmpty(ad.getResInfo())) {
                builder.append("&adinfo=").append(ad.getResInfo());
            } else {
                builder.append("&adinfo=").append("");
            }
        } else if (requestEntity != null && requestEntity instanceof BootAdBean) {
            BootAdBean bootAdBean = (BootAdBean) requestEntity;
            if (bootAdBean.data != null && bootAdBean.data.resInfo != null) {
                builder.append("&adinfo=").append(bootAdBean.data.resInfo);
            }
        }

        // For example, contentLength 2048 appends "&cache=2048", and -1 appends nothing.
        if (contentLength != -1) {
            builder.append("&cache=").append(contentLength);
        }

        String requestUrl = builder.toString();

        HttpRequestManager.execute(new UrlAuthBuilder().setMode(1)
                .setUrl(requestUrl).applyAuth(context), new HttpCallback() {

            @Override
            public void onFailure(int msgid, int code, String msg, Throwable err, String requesturl) {
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            protected void handleResult(Object resultObject) {

            }
        });

        String errorNum = String.valueOf(errorType);
        // The ad's own error trackers are sent only for a VASTAd and only when errorType is
        // neither 0 nor 302001. The code is the plain number, for example "404", with no event
        // prefix.
        if (errorType != 0 && 302001 != errorType && requestEntity != null && requestEntity instanceof VASTAd) {
            VASTAd ad = (VASTAd) requestEntity;
            reportErrors(ad, errorNum, tempUrl, "");
        }
    }

    @Override
    public void reportFileResult(VASTAd ad, int source, int type, boolean hasCache) {
        VASTMediaFile mf = null;
        Iterator<VASTMediaFile> iter = ad.getMediaFiles().iterator();
        while (iter.hasNext()) {
            mf = iter.next();
            if (null != mf) {
                break;
            }
        }
        if (mf == null || mf.getValue() == null
                || TextUtils.isEmpty(mf.getValue())) {
            return;
        }

        final StringBuilder builder = new StringBuilder();
        builder.append(AdConfigManager.getCrashUploadUrl());
        // Unlike reportFileCache, type 2 here also passes the second split part of the media
        // value, the same way type 3 does.
        if (type == 0) {
            AdUrlBuilder.appendParams(builder, 0,
                    0, mf.getValue(),
                    3, source, null, context);
        } else if (type == 2) {
            final String[] vals = StringUtils2.splitParts(mf.getValue());
            AdUrlBuilder.appendParams(builder, 0,
                    0, "127.0.0.1",
                    (vals.length >= 2 ? vals[1] : ""), 3,
                    source, null, context);
        } else if (type == 3) {
            final String[] vals = StringUtils2.splitParts(mf.getValue());
            AdUrlBuilder.appendParams(builder, 0,
                    0, "local_file",
                    (vals.length >= 2 ? vals[1] : ""), 3,
                    source, null, context);
        }
        // "&type=3" is appended only for a front ad, or a paster ad with show_type 1, when source
        // is 4 and no cache was found. For example, a front ad with source 4 and hasCache false
        // gets it, and the same ad with hasCache true does not.
        if (("front".equals(ad.getmAdtype()) || ("paster"
                .equals(ad.getmAdtype()) && ad.getShow_type() == 1))
                && source == 4 && !hasCache) {
            builder.append("&type=").append("3");
        }
        builder.append("&suuid=").append(AuthKeyProvider.getSuuid());
        builder.append("&z=").append("1");
        builder.append("&from=").append(TrackingManager.getInstance().getContentType());
        builder.append("&vid=").append(AuthKeyProvider.getVid());
        if (ad != null && !TextUtils.isEmpty(ad.getResInfo())) {
            builder.append("&adinfo=").append(ad.getResInfo());
        }

        String url = builder.toString();

        HttpRequestManager.execute(new UrlAuthBuilder().setMode(1)
                .setUrl(url).applyAuth(context), new HttpCallback() {

            @Override
            public void onFailure(int msgid, int code, String msg, Throwable err, String requesturl) {
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            protected void handleResult(Object resultObject) {

            }
        });
    }

    /**
     * Reports that the ad's first non-null media file has finished, using the real media URL,
     * fixed source 4 and "&type=4". Nothing is sent if there is no usable media URL.
     */
    @Override
    public void reportFileFinished(VASTAd ad) {
        VASTMediaFile mf = null;
        Iterator<VASTMediaFile> iter = ad.getMediaFiles().iterator();
        while (iter.hasNext()) {
            mf = iter.next();
            if (null != mf) {
                break;
            }
        }
        if (mf == null || mf.getValue() == null
                || TextUtils.isEmpty(mf.getValue())) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(AdConfigManager.getCrashUploadUrl());
        // The zero arguments and source 4 are fixed here rather than taken from the caller, so
        // every finished report looks the same apart from the URL and the shared suffix.
        AdUrlBuilder.appendParams(builder, 0,
                0, mf.getValue(),
                3, 4, null, context);
        builder.append("&type=").append("4");
        builder.append("&suuid=").append(AuthKeyProvider.getSuuid());
        builder.append("&z=").append("1");
        builder.append("&from=").append(TrackingManager.getInstance().getContentType());
        builder.append("&vid=").append(AuthKeyProvider.getVid());
        if (ad != null && !TextUtils.isEmpty(ad.getResInfo())) {
            builder.append("&adinfo=").append(ad.getResInfo());
        }
        String url = builder.toString();

        HttpRequestManager.execute(new UrlAuthBuilder().setMode(1)
                .setUrl(url).applyAuth(context), new HttpCallback() {

            @Override
            public void onFailure(int msgid, int code, String msg, Throwable err, String requesturl) {
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            protected void handleResult(Object resultObject) {

            }
        });
    }


    /**
     * 错误上报统计
     */
    public void reportErrors(VASTAd ad, String errorNumberStr, String errorUrl, String message) {
        // Fills each of the ad's error URL templates and sends them directly. The callbacks ignore
        // failures, so an error report can never trigger another one. A null ad or an empty error
        // list sends nothing.
        if (ad == null) {
            return;
        }

        if (ad.getErrors() != null && ad.getErrors().size() > 0) {
            List<String> errlist = ad.getErrors();

            List<String> urlList = new ArrayList<String>();
            for (String template : errlist) {
                SourceKitLogger.d("mgmi", "reportErrors url=" + template);

                // A null code becomes the literal text "null", so [ERRORCODE] is always replaced.
                String errorCode = errorNumberStr == null ? "null" : errorNumberStr;

                String tempUrl = template.replace("[ERRORCODE]", errorCode);

                // The message is URL-encoded before insertion, while the code is not. For example,
                // a message "time out" is encoded before it replaces [ERRORMSG].
                String errorMsg = message == null ? "null" : StringUtils2.encodeUrl(message);

                tempUrl = tempUrl.replace("[ERRORMSG]", errorMsg);

                // The failing URL is encoded so its own query characters cannot break the
                // template's query string. A null URL becomes "null".
                String encodedUrl = errorUrl != null ? StringUtils2.encodeUrl(errorUrl) : "null";
                tempUrl = tempUrl.replace("[ERRORURL]", encodedUrl);

                // [CT_INDEX] is filled only when the ad's error report type is non-zero. With 0
                // the placeholder stays in the URL.
                int createType = ad.getErrorReportType();
                if (createType != 0) {
                    tempUrl = tempUrl.replace("[CT_INDEX]", "" + createType);
                }
                urlList.add(tempUrl);
            }
            // All templates are built first and then sent. A template count of three produces
            // three separate requests.
            if (urlList.size() > 0) {
                for (String url : urlList) {
                    if (null != url) {
                        HttpRequestManager.execute(
                                new UrlAuthBuilder()
                                        .setMode(1)
                                        .setUrl(url).applyAuth(context),
                                new HttpCallback() {
                                    @Override
                                    public void onFailure(int msgid, int code, String msg, Throwable err, String requesturl) {

                                    }

                                    @Override
                                    protected void handleResult(Object resultObject) {

                                    }

                                    @Override
                                    public void onSuccess(Object resultObject) {

                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * 统一错误上报
     */
    public void reportBootError(BootAdBean bootAdBean, String errorNumberStr, String errorMsg, String errorUrl) {
        // Fills the boot item's single error template and sends it once. Code, message and URL are
        // handled the same way as in reportErrors, except there is no [CT_INDEX]. Everything sits
        // inside a catch of Throwable, so any exception, including a null errorNumberStr reaching
        // replace, is discarded and nothing is sent.
        try {
            if (bootAdBean != null && bootAdBean.data != null && !TextUtils.isEmpty(bootAdBean.data.err)) {

                String tempUrl = bootAdBean.data.err;
                // errorNumberStr is not replaced with "null" here as it is in reportErrors. A null
                // value throws inside replace and is swallowed by the catch below.
                tempUrl = tempUrl.replace("[ERRORCODE]", errorNumberStr);
                if (errorMsg == null) {
                    errorMsg = "null";
                } else {
                    errorMsg = StringUtils2.encodeUrl(errorMsg);
                }
                tempUrl = tempUrl.replace("[ERRORMSG]", errorMsg);
                String encodedUrl = errorUrl != null ? StringUtils2.encodeUrl(errorUrl) : "null";
                tempUrl = tempUrl.replace("[ERRORURL]", encodedUrl);

                // The template is signed with the application context from AdGlobals, while
                // applyAuth below uses this reporter's context.
                tempUrl = UrlAuthBuilder.signUrl(tempUrl, AdGlobals.getAppContext());
                if (!TextUtils.isEmpty(tempUrl)) {
                    HttpRequestManager.execute(
                            new UrlAuthBuilder()
                                    .setMode(1)
                                    .setUrl(tempUrl).applyAuth(context),
                            new HttpCallback() {
                                @Override
                                public void onFailure(int msgid, int code, String msg, Throwable err, String requesturl) {

                                }

                                @Override
                                protected void handleResult(Object resultObject) {

                                }

                                @Override
                                public void onSuccess(Object resultObject) {

                                }
                            });
                }
            }
        } catch (Throwable ex) {
        }
    }


    /**
     * Fires the boot item's close URLs and those of its qualifying children, each expanded by
     * replaceMacros. Failures are ignored and there is no ReportSender path.
     */
    @Override
    public void reportBootClose(BootAdBean bean, ReportParams2 params) {
        if (bean != null && bean.data != null) {
            List<String> closeList = bean.data.close;

            List<String> closeListX = collectBootCloses(bean.data);

            if (closeListX != null && closeListX.size() > 0) {
                // Child close URLs are appended to a copy of bean.data.close. There is no once
                // flag, so every call fires them again.
                closeList = closeList == null ? new ArrayList<String>() : new ArrayList<String>(closeList);
                closeList.addAll(closeListX);
            }

            if (closeList != null && closeList.size() > 0) {

                Iterator<String> iterator = closeList.iterator();

                while (iterator.hasNext()) {
                    String url = iterator.next();

                    // replaceMacros resets the clickAssist counter on each URL, so boot close URLs
                    // also consume any pending value.
                    url = replaceMacros(url, params);
                    if (url != null) {
                        final String finalUrl = url;
                        HttpRequestManager.execute(
                                new UrlAuthBuilder()
                                        .setMode(1)
                                        .setUrl(finalUrl).applyAuth(context),
                                new HttpCallback() {

                                    @Override
                                    public void onSuccess(Object resultObject) {
                                    }

                                    @Override
                                    public void onFailure(int msgid, int code,
                                                  String msg, Throwable err, String requesturl) {
                                    }

                                    @Override
                                    protected void handleResult(Object resultObject) {

                                    }
                                });
                    }
                }
            }
        }

    }

    /**
     * Same child filter as collectBootClicks and collectBootImpressions, applied to close lists.
     * The result is never null.
     */
    private List<String> collectBootCloses(BootDataItem item){
        List<String> closeList = new ArrayList<String>();

        if (item != null && item.ad_list != null) {
            final List<BootDataItem> ad_list = item.ad_list;
            for (int i=0,

                 size=ad_list.size();

                 i<size; i++) {
                final BootDataItem itemx = ad_list.get(i);
                if (itemx != null
                        && "boot".equalsIgnoreCase(itemx.ad_type)
                        && !"3".equals(itemx.type)
                        && itemx.close != null) {
                    closeList.addAll(itemx.close);
                }
            }
        }
        return closeList;
    }


    /**
     * Sends one of three URL groups from an AdItem. type 0 sends the primary URLs once per item,
     * while type 1 and type 2 send the secondary and tertiary URLs on every call. Any other type
     * sends nothing. The URLs are passed to reportUrlList without macro expansion.
     */
    @Override
    public void reportTrackingGroup(int type, AdItem adItem, ReportParams2 params) {

        if (adItem == null) {
            return;
        }

        // Only the primary group is guarded by isSent. Secondary and tertiary groups can repeat.
        if (type== 0 &&adItem.isSent()) {
            return;
        }

        List<String> urlList = null;
         if (type == 0) {
            urlList = adItem.getPrimaryUrls();
             // The item is marked sent before the URLs go out, even if the primary list is null or
             // empty, so a later type 0 call is ignored.
             adItem.setSent(true);

        } else if (type == 1) {
            urlList = adItem.getSecondaryUrls();
        }  else if (type == 2) {
             urlList = adItem.getTertiaryUrls();
        }

        // A null list from an unknown type or a missing group is handled by reportUrlList, which
        // does nothing in that case.
        reportUrlList(urlList);


    }

    /**
     * Fires each non-null URL as given, with no placeholder expansion and no error report. Empty
     * strings are not filtered here.
     */
    @Override
    public void reportUrlList(List<String> urlList) {
        if (urlList != null && urlList.size() > 0) {
            for (String url : urlList) {
                if (null != url) {
                    HttpRequestManager.execute(
                            new UrlAuthBuilder()
                                    .setMode(1)
                                    .setUrl(url).applyAuth(context),
                            new HttpCallback() {

                                @Override
                                public void onSuccess(Object resultObject) {

                                }

                                @Override
                                public void onFailure(int msgid, int code,
                                              String msg, Throwable err, String requesturl) {
                                }

                                @Override
                                protected void handleResult(Object resultObject) {

                                }
                            });

                }

            }
        }
    }

    /**
     * Fires a single URL as given. Null and empty strings are skipped.
     */
    @Override
    public void reportUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            HttpRequestManager.execute(
                    new UrlAuthBuilder()
                            .setMode(1)
                            .setUrl(url).applyAuth(context),
                    new HttpCallback() {

                        @Override
                        public void onSuccess(Object resultObject) {

                        }

                        @Override
                        public void onFailure(int msgid, int code,
                                      String msg, Throwable err, String requesturl) {
                        }

                        @Override
                        protected void handleResult(Object resultObject) {

                        }
                    });

        }
    }

    /**
     * Sends the bean's creative-track URLs once, with timing and status values filled in. It needs
     * tracking info that is not yet sent, a non-empty creativeTrack list, and non-negative request
     * and CMS times. Otherwise nothing is sent and the sent flag is left unchanged.
     */
    @Override
    public void reportCreativeTrack(BootAdBean adBean) {
        if(adBean == null || adBean.reportCreativeTrackInfo == null || adBean.reportCreativeTrackInfo.sent) {
            return;
        }

        if(adBean.data == null || adBean.data.creativeTrack == null || adBean.data.creativeTrack.size() <= 0) {
            return;
        }

        long reqMs = adBean.reportCreativeTrackInfo.reqMs;
        long cmsMs = adBean.reportCreativeTrackInfo.cmsMs;
        // A negative time, for example -1, stops the report before the sent flag is set, so a
        // later call with valid times can still send it.
        if(reqMs < 0 || cmsMs <0) {
            return;
        }
        // For example, reqMs 120 and cmsMs 80 give [AD_TOTAL_MS] "200", with [CMS] "80" and
        // [AD_REQ_MS] "120".
        String totalMS = String.valueOf(reqMs + cmsMs);
        // The flag is set before any request is made, so failed requests are not retried by a
        // later call.
        adBean.reportCreativeTrackInfo.sent = true;
        String pageStatus = adBean.reportCreativeTrackInfo.pageStatus;
        String adType =  adBean.reportCreativeTrackInfo.adType;
        String adStatus = adBean.reportCreativeTrackInfo.adStatus;
        String recType = adBean.reportCreativeTrackInfo.recType;
        String adUrl = adBean.reportCreativeTrackInfo.adUrl;

        for(String url : adBean.data.creativeTrack) {
            if(!TextUtils.isEmpty(url)) {
                url = url.replace("[CMS]", String.valueOf(cmsMs));
                url = url.replace("[AD_REQ_MS]", String.valueOf(reqMs));
                url = url.replace("[AD_TOTAL_MS]", totalMS);

                // Each optional value is substituted only when non-empty. A missing adType leaves
                // [AD_TYPE] as literal text in the sent URL, and the same holds for the other four
                // placeholders.
                if(!TextUtils.isEmpty(adType)) {
                    url = url.replace("[AD_TYPE]", adType);
                }

                if(!TextUtils.isEmpty(adUrl)) {
                    url = url.replace("[AD_URL]", adUrl);
                }

                if(!TextUtils.isEmpty(adStatus)) {
                    url = url.replace("[AD_STATUS]", adStatus);
                }

                if(!TextUtils.isEmpty(recType)) {
                    url = url.replace("[REC_TYPE]", recType);
                }

                if(!TextUtils.isEmpty(pageStatus)) {
                    url = url.replace("[PAGE_STATUS]", pageStatus);
                }

                UrlAuthBuilder builder =
                        new UrlAuthBuilder()
                                .setMode(1)
                                .setUrl(url)
                                .applyAuth(context);
                SourceKitLogger.d("ReporterBasereportCreativeTrack", "url:" + url);
                HttpRequestManager.execute(builder,
                        new HttpCallback() {
                            @Override
                            public void onFailure(int msgid, int code, String msg, Throwable err, String requesturl) {

                            }

                            @Override
                            protected void handleResult(Object resultObject) {

                            }

                            @Override
                            public void onSuccess(Object resultObject) {

                            }
                        });
            }

        }



    }

}
