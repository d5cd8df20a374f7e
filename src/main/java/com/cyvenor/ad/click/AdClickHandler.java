/*
 * Handles one ad click for either a VAST ad or a boot ad item: it reports the click, then opens
 * the target as an installed app, an in-app web page or an external browser, and fires
 * click-through tracking. handleClick dispatches by whichever source the constructor stored. The
 * VAST path picks a click set, reports it through AdDataSource (after a random delay for float
 * ads), then either hands an event to the listener or tries tryOpenApp and then openClickTarget.
 * The boot path first runs resolveTargetUrl, which picks one URL out of a multi-URL field and sets
 * targetType and the mini program fields that the report then reads. A confirm dialog's choice is
 * forwarded to dialogListener.
 */
package com.cyvenor.ad.click;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.renvivel.brower.CustomWebActivity;
import com.renvivel.tracker.AdTracker;
import com.renvivel.mgutil.ClickInfo;
import com.renvivel.mgutil.IntentUtils;
import com.renvivel.mgutil.MacroReplacer;
import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.mgutil.StringUtils2;
import com.renvivel.mgutil.ThreadUtils;
import com.renvivel.mgutil.TrackUtils;
import com.renvivel.mgutil.UrlUtils;
import com.teltenix.R;
import com.teltenix.ViewGroup.dialog.LeaveDialog;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.ads.api.AdLogoHelper;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.AwayAppType;
import com.teltenix.ads.api.LeaveDialogListener;
import com.teltenix.ads.api.TrackingManager;
import com.teltenix.ads.api.render.AdWidgetInfo;
import com.teltenix.bid.ReportParams2;
import com.teltenix.bid.ReportSender;
import com.teltenix.config.AdSwitch;
import com.teltenix.model.Clicks;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTFloatAd;
import com.teltenix.net.NetClient;
import com.teltenix.net.bean.BootAdBean;
import com.teltenix.net.bean.BootDataItem;
import com.teltenix.net.bean.CustomBootAdBean;
import com.teltenix.report.AdDataSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

// Unified VAST/boot click handling for in-app browser, deep link and report pipeline
public class AdClickHandler {

    /**
     * Set only when the constructor gets a VASTAd; at most one of vastAd and bootData is non-null.
     */
    private VASTAd vastAd;
    private WeakReference<Context> contextRef;
    private String adId;
    private String sourceTag;
    /**
     * Fetched once at construction; when null, no click report is sent on either path.
     */
    private AdDataSource reporter;
    private BootDataItem bootData;
    // A new handler is built for each tap, so the raw page URL of a boot item is kept here, where
    // a later handler finds it after bootData.pageUrl was overwritten with the resolved URL.
    private static final Map<BootDataItem, String> rawPageUrls = new WeakHashMap<>();
    /**
     * Report type written by resolveTargetUrl: "4" mini program, "1" app, "2" web URL or other
     * link, "3" nothing usable; stays "0" until a non-empty URL is resolved.
     */
    private String targetType = "0";
    private boolean clickSent = false;
    private AdPlayerAdapter adListener;
    /**
     * Ends true only when the static resource supplied the click set; when false and show_type is
     * 1 to 5, the click goes to reportVastSecondary.
     */
    private boolean staticResourceClick = true;
    /**
     * Both mini program fields are cleared and refilled by each resolveTargetUrl call that gets a
     * non-empty URL.
     */
    private String miniProgramUserName = null;
    private String miniProgramPath = null;
    /**
     * Limits the boot click report to one per handler instance; it is set back to false when the
     * click is blocked, so a later unblocked click on the same handler can still report.
     */
    private boolean reported = false;
    /**
     * Receives the stay or leave choice from the confirm dialog shown by tryOpenApp, when set.
     */
    private LeaveDialogListener dialogListener;


    /**
     * A VASTAd gives adId as its vast aid in text form; a BootAdBean gives its data item and an
     * empty adId. Any other type leaves both sources null, so handleClick then does nothing. The
     * context is held weakly, so getContext can return null later.
     */
    public AdClickHandler(WeakReference<Context> contextRef, Object dataSource, String sourceTag) {
        if (dataSource instanceof VASTAd) {
            vastAd = (VASTAd) dataSource;
            adId = String.valueOf(vastAd.getVastAid());
        } else if (dataSource instanceof BootAdBean) {
            BootAdBean bootAdBean = (BootAdBean) dataSource;
            bootData = bootAdBean.data;
            adId = "";
        }
        this.contextRef = contextRef;
        this.sourceTag = sourceTag;
        reporter = NetClient.getInstance().getDataSource();
    }

    public void setAdListener(AdPlayerAdapter adListener) {
        this.adListener = adListener;
    }

    /**
     * Null when no reference was passed or its context has been collected; every open and launch
     * call below depends on this value.
     */
    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * Neither branch runs when the constructor got an unsupported data source.
     */
    public void handleClick(View view, final ClickInfo clickParam) {
        if (vastAd != null) {
            handleVastClick(view, clickParam);
        } else if (bootData != null) {
            handleBootClick(view, clickParam);
        }
    }


    public void handleVastClick(View view, final ClickInfo clickParam) {
        // Tracking state is refreshed from the ad before the click set is chosen and reported.
        TrackingManager.getInstance().updateTracking(vastAd);
        //获取这次跳转
        Clicks clicks = null;
        // Fallback order: the current static resource's clicks, then the current media file's
        // clicks, then the ad-level clicks.
        if (vastAd != null) {
            if (vastAd.getCurrentStaticResource() != null) {
                clicks = vastAd.getCurrentStaticResource().getVideoClick();
                staticResourceClick = true;
            }
            if (clicks == null && vastAd.getCurrentMediaFile() != null) {
                staticResourceClick = false;
                clicks = vastAd.getCurrentMediaFile().getVideoClick();
            }
            if (clicks == null) {
                staticResourceClick = false;
                clicks = vastAd.getVideoClick();
            }
        }
        // Without a click-through the open flow is skipped and only a type "3" report is sent, in
        // the else branch below.
        if (clicks != null && clicks.getClickThrough() != null) {
            // Called before the click URL is read; its return value is not used here.
            clicks.getDeepLink(getContext());
            String finalUrl = clicks.getClickUrl();
            // Macros in the click URL are filled from the click details only when the ad's
            // clk_macro flag is "1".
            if (vastAd != null && "1".equalsIgnoreCase(vastAd.getClk_macro())) {
                finalUrl = MacroReplacer.replaceMacro(clickParam, finalUrl);
            }
            String externalFlag = clicks.getExternal();
            // One id per click; it tags the report when the click details carry no click id, and
            // it is set on the widget for the web page.
            final String uuid = StringUtils2.generateUuid();

            // A canceled click is still reported, but the return below stops anything from
            // opening.
            boolean isCanceledClick = false;
            if (clickParam != null) {
                isCanceledClick = clickParam.isCanceled();
            }
            if (reporter != null) {

                boolean isdelay = false;
                int delay = 0;
                // Only a VASTFloatAd with a positive random delay time defers the report; every
                // other ad reports at once.
                if (vastAd instanceof VASTFloatAd) {
                    delay = ((VASTFloatAd) vastAd).getDelayRandTime();
                    if (delay > 0) {
                        isdelay = true;
                    }
                }
                if (isdelay) {
                    final Clicks clicksCopy = clicks;
                    final boolean staticClick = staticResourceClick;
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ReportParams2 params2 = new ReportParams2().setMode("0");
                            params2.setClickParam(clickParam);
                            params2.setSourceTag(sourceTag);
                            if (clickParam != null) {
                                // The click id from the click details is preferred as the report
                                // uuid; the generated uuid is used only when it is null.
                                params2.setReportType(clicksCopy.getDeepLinkReport()).setUuid(clickParam.getClickId() != null ? clickParam.getClickId() : uuid);
                            } else {
                                params2.setReportType(clicksCopy.getDeepLinkReport()).setUuid(uuid);
                            }
                            // Blocked clicks are never reported. The click source is copied when
                            // the click is made, so a click made during the delay does not
                            // change which report is sent.
                            if (clickParam == null || !clickParam.isBlocked()) {
                                // For example, a media-file click on an ad with show_type 3 goes
                                // to reportVastSecondary, while a static-resource click or
                                // show_type 0 goes to reportVast.
                                if (!staticClick && vastAd.getShow_type() > 0 && vastAd.getShow_type() <= 5) {
                                    reporter.reportVastSecondary(vastAd, params2);
                                } else {
                                    reporter.reportVast(vastAd, params2);
                                }

                            }
                        }
                    }, delay);
                } else {
                    // Same report as the delayed branch, built and sent at once and reading the
                    // field value directly.
                    ReportParams2 params2 = new ReportParams2().setMode("0");
                    params2.setClickParam(clickParam);
                    params2.setSourceTag(sourceTag);
                    if (clickParam != null) {
                        params2.setReportType(clicks.getDeepLinkReport()).setUuid(clickParam.getClickId() != null ? clickParam.getClickId() : uuid);
                    } else {
                        params2.setReportType(clicks.getDeepLinkReport()).setUuid(uuid);
                    }


                    if (clickParam == null || !clickParam.isBlocked()) {
                        if (!staticResourceClick && vastAd.getShow_type() > 0 && vastAd.getShow_type() <= 5) {
                            reporter.reportVastSecondary(vastAd, params2);
                        } else {
                            reporter.reportVast(vastAd, params2);
                        }

                    }
                }
            }
            // Reached after reporting, so canceled clicks and empty URLs are counted but never
            // opened.
            if (isCanceledClick || TextUtils.isEmpty(finalUrl)) {
                return;
            }

            // With the in-app browser switch off, nothing is launched here; the listener gets an
            // event with the widget and tracking fires.
            if (AdSwitch.isInAppBrowserEnabled() == false) {
                AdWidgetInfo adWidget = new AdWidgetInfo("ADS_VIDEO_WIDGET").setClickUrl(finalUrl).setUuid(uuid);
                if (vastAd != null)
                    AdLogoHelper.applyLogoText(adWidget, vastAd.isShowLandAdLog(), vastAd.getAdOrigin());
                // A scheme notice confirm value of 1 marks the widget as leaving the app; any
                // other value marks it as staying.
                if (clicks.getSchemeNoticeConfirm() == 1) {
                    adWidget.setAwayAppType(AwayAppType.AWAY_APP_TYPE_YES);
                } else {
                    adWidget.setAwayAppType(AwayAppType.AWAY_APP_TYPE_NO);
                }
                AdPlayerAdapter.AdEvent event;

                // External flag "2" picks a half-screen event: LOAD_HARFSCREEN_SCHEMA when the
                // listener is full screen, JUMP_SHOWTIME_HARFSCREEN_SCHEMA for ad style 5,
                // otherwise JUMP_HARFSCREEN_SCHEMA. Flag "3" also gives JUMP_HARFSCREEN_SCHEMA,
                // and any other flag, null included, gives JUMP_SCHEMA.
                if ("2".equals(externalFlag)) {
                    if (adListener != null && adListener.isFullScreen()) {
                        event = AdPlayerAdapter.AdEvent.LOAD_HARFSCREEN_SCHEMA;
                    } else if (vastAd != null && vastAd.getAdStyle() == 5) {
                        event = AdPlayerAdapter.AdEvent.JUMP_SHOWTIME_HARFSCREEN_SCHEMA;
                    } else {
                        event = AdPlayerAdapter.AdEvent.JUMP_HARFSCREEN_SCHEMA;
                    }
                } else if ("3".equals(externalFlag)) {
                    event = AdPlayerAdapter.AdEvent.JUMP_HARFSCREEN_SCHEMA;
                } else {
                    event = AdPlayerAdapter.AdEvent.JUMP_SCHEMA;
                }
                if (adListener != null) {
                    adListener.onAdListener(event, adWidget);
                }
                // Click-through tracking fires even when there is no listener to receive the
                // event.
                TrackUtils.trackClick(clicks.getClickThrough(), vastAd.getTraceCheck());
                return;
            }

            SourceKitLogger.d("fz", "onclick url=" + finalUrl);
            AdWidgetInfo adWidget = new AdWidgetInfo("ADS_VIDEO_WIDGET").setClickUrl(finalUrl).setUuid(uuid);
            if (vastAd != null)
                AdLogoHelper.applyLogoText(adWidget, vastAd.isShowLandAdLog(), vastAd.getAdOrigin());
            if (clicks.getSchemeNoticeConfirm() == 1) {
                adWidget.setAwayAppType(AwayAppType.AWAY_APP_TYPE_YES);
            } else {
                adWidget.setAwayAppType(AwayAppType.AWAY_APP_TYPE_NO);
            }
            // The app route is tried first; with confirm value 1 a dialog may appear, and its
            // choice is passed on to dialogListener.
            boolean result = tryOpenApp(finalUrl, clicks.getSchemeNoticeConfirm() == 1, new LeaveDialogListener() {


                @Override
                public void onStay() {
                    if (dialogListener != null) {
                        dialogListener.onStay();
                    }
                }

                @Override
                public void onLeave() {
                    if (dialogListener != null) {
                        dialogListener.onLeave();
                    }
                }
            });
            // True means an app was launched or the confirm dialog was shown, so tracking fires
            // and the web route is skipped.
            if (result) {
                TrackUtils.trackClick(clicks.getClickThrough(), vastAd.getTraceCheck());
                return;
            }
            // Only links that did not open as an app get here.
            openClickTarget(externalFlag, finalUrl, clicks, adWidget, clickParam);
        } else if (vastAd != null) {
            try {
                if (clickParam == null || !clickParam.isBlocked()) {
                    if (reporter != null) {
                        if (vastAd instanceof VASTFloatAd) {
                            int delay = ((VASTFloatAd) vastAd).getDelayRandTime();
                            if (delay > 0) {
                                ThreadUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ReportParams2 params2 = new ReportParams2();
                                        params2.setClickParam(clickParam);
                                        params2.setSourceTag(sourceTag);
                                        params2.setReportType("3");
                                        reporter.reportVast(vastAd, params2);
                                    }
                                }, delay);
                                // Returning here keeps the immediate report below from also being
                                // sent.
                                return;
                            }
                        }
                        ReportParams2 params2 = new ReportParams2();
                        params2.setClickParam(clickParam);
                        params2.setSourceTag(sourceTag);
                        params2.setReportType("3");
                        reporter.reportVast(vastAd, params2);
                    }
                }
            } catch (Throwable e) {
            }
        }
    }


    /**
     * A jump kind that is non-empty and not "0" runs the full open flow; otherwise, when a
     * reporter exists, only a type "3" report is sent.
     */
    public void handleBootClick(View view, final ClickInfo clickParam) {
        if (bootData != null && bootData.jumpKind != null && !TextUtils.isEmpty(bootData.jumpKind) && !bootData.jumpKind.equals("0")) {

            ReportParams2 params2 = new ReportParams2();
            TrackingManager.getInstance().updateTrackingFromBoot(bootData);

            params2.setSourceTag(sourceTag);
            params2.setClickParam(clickParam);
            params2.setMode("0");
            // The raw page URL is kept for click tracking and is resolved again on every click.
            if (!rawPageUrls.containsKey(bootData)) {
                rawPageUrls.put(bootData, bootData.pageUrl);
            }
            String tmpTurl = rawPageUrls.get(bootData);
            // Must run before setReportType on the next line, because resolving is what updates
            // targetType; for example, a raw value holding a resolvable app scheme and a web URL
            // yields the app URL and type "1".
            bootData.pageUrl = resolveTargetUrl(tmpTurl);
            params2.setReportType(targetType);

            CustomBootAdBean adWidget = new CustomBootAdBean();
            AdLogoHelper.applyLogoText(adWidget, bootData.landAdLog != 0, bootData.advertiser);

            adWidget.setChildId(bootData.childId);
            adWidget.setJump_type(bootData.jump_type);
            adWidget.setJumpid(bootData.jumpId);
            adWidget.setJumpkind(bootData.jumpKind);
            // A separate webview click URL is preferred over the resolved page URL.
            String webviewClickUrl;
            if (!TextUtils.isEmpty(bootData.webviewClickUrl)) {
                webviewClickUrl = bootData.webviewClickUrl;
            } else {
                webviewClickUrl = bootData.pageUrl;
            }
            if (bootData != null && bootData != null && "1".equalsIgnoreCase(bootData.clk_macro)) {
                webviewClickUrl = MacroReplacer.replaceMacro(clickParam, webviewClickUrl);
            }
            adWidget.setPageUrl(webviewClickUrl);
            adWidget.setJump_val(bootData.jump_val);
            adWidget.setTransfer(bootData.transfer);
            String uuid = null;
            // A uuid is made only for web page URLs; otherwise it stays null when passed to
            // openBootTarget.
            if (StringUtils2.isWebUrl(adWidget.getPageUrl())) {
                uuid = StringUtils2.generateUuid();
                params2.setUuid(uuid);
            }
            if (!reported && reporter != null) {
                reported = true;
                if (clickParam == null || !clickParam.isBlocked()) {
                    // When encrypted trackers exist, the merged list replaces bootData.click
                    // before the report is sent.
                    if (bootData != null && bootData.enc != null) {
                        List<String> list = mergeClickTrackers(bootData.click, bootData.enc.click);
                        bootData.click = list;
                    }
                    reporter.reportBoot(bootData, params2);
                } else {
                    reported = false;
                }
            }
            // The app route uses the page URL after macro replacement; a confirm value of 1 asks
            // before leaving.
            boolean result = tryOpenApp(adWidget.getPageUrl(), bootData.confirm == 1, new LeaveDialogListener() {


                @Override
                public void onStay() {
                    if (dialogListener != null) {
                        dialogListener.onStay();
                    }
                }

                @Override
                public void onLeave() {
                    if (dialogListener != null) {
                        dialogListener.onLeave();
                    }
                }
            });
            // App route taken: tracking uses the raw URL kept in the map, and the listener gets
            // JUMP_SCHEMA with a new empty bean.
            if (result) {
                TrackUtils.trackClick(tmpTurl, bootData.trace);
                AdPlayerAdapter.AdEvent event = AdPlayerAdapter.AdEvent.JUMP_SCHEMA;
                if (adListener != null) {
                    adListener.onAdListener(event, new CustomBootAdBean());
                }
                return;
            }

            // The away-app type is set only on the web route, after the app attempt has failed.
            if (bootData.confirm == 1) {
                adWidget.setAwayAppType(AwayAppType.AWAY_APP_TYPE_YES);
            } else {
                adWidget.setAwayAppType(AwayAppType.AWAY_APP_TYPE_NO);
            }


            // The raw URL goes in only for tracking; the target itself comes from the widget.
            openBootTarget(tmpTurl, uuid, adWidget);
            AdPlayerAdapter.AdEvent event = AdPlayerAdapter.AdEvent.JUMP_SCHEMA;
            if (adListener != null) {
                adListener.onAdListener(event, adWidget);
            }
        } else if (reporter != null && bootData != null) {
            ReportParams2 params2 = new ReportParams2();
            params2.setSourceTag(sourceTag);
            params2.setClickParam(clickParam);
            TrackingManager.getInstance().updateTrackingFromBoot(bootData);
            bootData.pageUrl = resolveTargetUrl(bootData.pageUrl);
            params2.setReportType("3");
            reporter.reportBoot(bootData, params2);
        }
    }


    /**
     * Returns early when the flag, URL or widget is null, so no tracking fires in that case.
     */
    private void openClickTarget(String externalFlag, String finalUrl, Clicks clicks, AdWidgetInfo adWidgetInfo, ClickInfo clickParam) {
        if (externalFlag == null || finalUrl == null || adWidgetInfo == null) {
            return;
        }
        //如果配置中没有禁用
        if (AdSwitch.isInAppBrowserEnabled()) {
            //尝试先使用scheme打开
            if (StringUtils2.isWebUrl(finalUrl)) {
                String uuid = adWidgetInfo.getUuid();
                if (tryOpenScheme(uuid, finalUrl)) {
                    //打开之后要上报点击事件
                    if (clicks != null) {
                        TrackUtils.trackClick(clicks.getClickThrough(), vastAd.getTraceCheck());
                    }
                    return;
                }
            }

            // External flag "1" opens the system browser; any other flag opens the in-app web
            // activity with the widget's URL, uuid and away-app type.
            if ("1".equals(externalFlag)) {
                try {
                    IntentUtils.openBrowser(getContext(), finalUrl);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    CustomWebActivity.start(getContext(), adWidgetInfo.getClickUrl(), adWidgetInfo.getUuid(), adWidgetInfo.getAwayAppType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Tracking fires after any attempt, even when the in-app browser switch is off or opening
        // threw.
        if (clicks != null) {
            TrackUtils.trackClick(clicks.getClickThrough(), vastAd.getTraceCheck());
        }
    }

    /**
     * pageUrl is the raw boot URL and serves only for tracking; the target URL and jump type come
     * from the bean.
     */
    private void openBootTarget(String pageUrl, String uuid, CustomBootAdBean adBean) {
        if (adBean == null) {
            return;
        }
        String url = adBean.getPageUrl();
        String jumpType = adBean.getJump_type();//"browser"
        // The boot browser switch gates all opening; with it off only tracking fires.
        if (AdSwitch.isBootBrowserEnabled()) {
            //尝试先使用scheme打开
            if (StringUtils2.isWebUrl(url) && tryOpenScheme(uuid, url)) {
                TrackUtils.trackClick(pageUrl, bootData.trace);
                return;
            }
            // A jump type of "browser" opens the system browser; any other value opens the in-app
            // web activity.
            if ("browser".equals(jumpType)) {
                try {
                    IntentUtils.openBrowser(getContext(), url);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    CustomWebActivity.start(getContext(), adBean.getClickUrl(), adBean.getUuid(), adBean.getAwayAppType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Fires whether or not a page opened.
        TrackUtils.trackClick(pageUrl, bootData.trace);
    }


    /**
     * Splits the raw value into candidates, sorts each into one kind (a later candidate of the
     * same kind replaces an earlier one), then picks by priority: mini program, resolvable app
     * link, web URL, other link. It also sets targetType. An empty input returns null before the
     * mini program fields or targetType are touched.
     */
    public String resolveTargetUrl(String rawUrl){
        if(TextUtils.isEmpty(rawUrl)){
            return null;
        }
        String retUrl = null;
        miniProgramUserName = null;
        miniProgramPath = null;
        String[] urls = StringUtils2.splitUrls(rawUrl);
        String miniProgramUrl = null;
        String webUrl = null;
        String appUrl = null;
        String appUniversalLink = null;
        if (urls != null && urls.length > 0) {
            String schemeUrl = null;

            for (int i = 0; i < urls.length; i++) {
                String url = urls[i];
                // Checks run in this order, so a URL that matches an earlier test never reaches a
                // later one; scheme URLs are kept only while schemes are enabled.
                if (StringUtils2.isMiniProgramUrl(url)) {
                    miniProgramUrl = url;
                } else if (StringUtils2.isWebUrl(url)) {
                    webUrl = url;
                } else if (StringUtils2.isSchemeUrl(url)) {
                    if (StringUtils2.isSchemeEnabled()) {
                        schemeUrl = url;
                    }
                } else if (StringUtils2.isAppScheme(url)) {
                    appUrl = url;
                } else {
                    appUniversalLink = url;
                }
            }
            if (miniProgramUrl != null) {
                String app = StringUtils2.extractBetween(miniProgramUrl,"MiniProgram://","?username");
                if(app == null){
                    miniProgramUrl = null;
                    miniProgramUserName = null;
                    miniProgramPath = null;
                }else{
                    String scheme = app+"://";
                    // The mini program is used only when some app resolves the host app's scheme.
                    if (IntentUtils.resolveIntent(AdGlobals.getAppContext(), scheme) != null) {
                        // With a path present, the user name ends at the next "&"; without one, it
                        // runs to the end of the URL.
                        if(miniProgramUrl.contains("path=")){
                            miniProgramUserName = StringUtils2.extractBetween(miniProgramUrl,"username=","&");
                        }else{
                            miniProgramUserName = StringUtils2.extractAfter(miniProgramUrl,"username=");
                        }

                        if(miniProgramUrl.contains("path=")){
                            miniProgramPath = StringUtils2.extractAfter(miniProgramUrl,"path=");
                        }

                    } else {
                        miniProgramUserName = null;
                        miniProgramPath = null;
                        miniProgramUrl = null;
                    }
                }
            }
            // An app link that nothing resolves falls back to the scheme URL when that one
            // resolves, and otherwise becomes null. With no app link, a scheme URL is used only
            // when it resolves.
            if (appUrl != null) {
                if (IntentUtils.resolveIntent(AdGlobals.getAppContext(), appUrl) == null) {
                    if (!TextUtils.isEmpty(schemeUrl)) {
                        if (IntentUtils.resolveIntent(AdGlobals.getAppContext(), schemeUrl) == null) {
                            schemeUrl = null;
                        }
                        appUrl = schemeUrl;
                    } else {
                        appUrl = null;
                    }
                }
            } else if (schemeUrl != null) {
                if (IntentUtils.resolveIntent(AdGlobals.getAppContext(), schemeUrl) != null) {
                    appUrl = schemeUrl;
                }
            }
        }

        // A mini program wins only when its user name was found; web URLs and other links both
        // report type "2", with web URLs first.
        if (!TextUtils.isEmpty(miniProgramUrl) && miniProgramUserName != null) {
            retUrl = miniProgramUrl;
            targetType = "4";
        } else if (!TextUtils.isEmpty(appUrl)) {
            retUrl = appUrl;
            targetType = "1";
        } else if (!TextUtils.isEmpty(webUrl)) {
            retUrl = webUrl;
            targetType = "2";
        } else if (!TextUtils.isEmpty(appUniversalLink)) {
            retUrl = appUniversalLink;
            targetType = "2";
        } else {
            retUrl = null;
            targetType = "3";
        }
        return retUrl;
    }

    /**
     * Only the source tag is set unless the current static resource has a click-through; in that
     * case the click URL, adId and cid are added.
     */
    protected ReportParams2 buildReport(VASTAd vastAd) {
        ReportParams2 params2 = new ReportParams2();
        params2.setSourceTag(sourceTag);
        if (vastAd != null && vastAd.getCurrentStaticResource() != null && vastAd.getCurrentStaticResource().getVideoClick() != null
                && vastAd.getCurrentStaticResource().getVideoClick().getClickThrough() != null) {
            params2.setClickUrl(vastAd.getCurrentStaticResource().getVideoClick().getClickThrough());
            params2.setAdId(adId).setCid(vastAd.getCurrentStaticResource().getCid());
        }
        return params2;
    }


    /**
     * Returns false for non-app links, links nothing resolves, or no context. With an Activity, it
     * asks first when confirm is set, unless the URL is direct-open-only. With only a plain
     * context, it launches without asking. True means a launch or a dialog happened.
     */
    protected boolean tryOpenApp(String url, boolean confirm, LeaveDialogListener listener) {
        if (!StringUtils2.isAppLink(url)) {
            return false;
        }
        Activity activity = IntentUtils.getActivity(getContext());

        if (activity != null) {
            if (IntentUtils.resolveIntent(activity, url) == null) {
                return false;
            }
            if (!confirm || StringUtils2.isDirectOpenOnly(url)) {
                IntentUtils.launchApp(activity, url);
            } else {
                showLeaveDialog(activity, url, listener);
            }
            return true;
        } else {
            Context ctx = getContext();
            if (ctx != null) {
                if (IntentUtils.resolveIntent(ctx, url) == null) {
                    return false;
                }
                IntentUtils.launchApp(ctx, url);
                return true;
            }
        }
        return false;
    }

    /**
     * Cancel dismisses and reports stay; confirm dismisses, reports leave, then launches. If
     * building or showing the dialog throws, the app is launched without asking and the listener
     * is not called.
     */
    private void showLeaveDialog(final Context ctx, final String url, final LeaveDialogListener listener) {
        try {
            final LeaveDialog ld = new LeaveDialog(ctx);
            ld.setMessage(R.string.mgmi_confim_leave)
                    .setNegativeText(R.string.mgmi_common_cancel)
                    .setPositiveText(R.string.mgmi_common_confim)
                    .setActionListener(new LeaveDialog.ActionListener(ld) {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                            ld.dismiss();
                            if (listener != null) {
                                listener.onStay();
                            }
                        }

                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            ld.dismiss();
                            if (listener != null) {
                                listener.onLeave();
                            }
                            IntentUtils.launchApp(ctx, url);
                        }
                    }).show();
        } catch (Exception e) {
            IntentUtils.launchApp(ctx, url);
        }
    }


    /**
     * Returns true whenever sendTrack does not throw, whatever the tracker does with the URL.
     */
    private boolean tryOpenScheme(String uuid, String finalUrl) {
        try {
            AdTracker.getInstance(getContext()).sendTrack(uuid, finalUrl);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Full-screen tracking events are sent through both the data source and ReportSender, the
     * latter with its send mode and the ad's isMk flag.
     */
    public void trackFullScreen() {
        if (vastAd != null) {
            AdDataSource dataSource = NetClient.getInstance().getDataSource();
            if (dataSource != null) {
                dataSource.sendTrackingEvents(vastAd.getTrackingEventFullScreen());
            }
            ReportSender.sendTrackers(vastAd.getTrackingEventFullScreen(ReportSender.getSendMode()), vastAd.isMk());
        }
    }

    // 上报曝光，浮层广告按随机延迟上报
    public void reportImpression() {
        // Any ad that is not a float ad, or has no positive delay, reports at once; a null vastAd
        // reports nothing.
        boolean isdelay = false;
        int delay = 0;
        final VASTFloatAd floatAd;
        if (vastAd instanceof VASTFloatAd) {
            delay = ((VASTFloatAd) vastAd).getDelayRandTime();
            if (delay > 0) {
                isdelay = true;
            }
        }
        if (isdelay) {
            floatAd = (VASTFloatAd) vastAd;
            // The report parameters are built when the delayed task runs, from the ad's current
            // static resource.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdDataSource dataSource = NetClient.getInstance().getDataSource();
                    if (dataSource != null) {
                        dataSource.reportImpression(floatAd, buildReport(floatAd));
                    }
                }
            }, delay);
        }
        if (vastAd != null && !isdelay) {
            AdDataSource dataSource = NetClient.getInstance().getDataSource();
            if (dataSource != null) {
                dataSource.reportImpression(vastAd, buildReport(vastAd));
            }
        }

    }

    /**
     * Always returns a new list: the plain URLs in order, then each encrypted entry after
     * normalizing, skipping entries that are empty before or after. Null lists count as empty, so
     * ["a"] and ["", "x"] give "a" followed by the normalized "x".
     */
    public List<String> mergeClickTrackers(List<String> urlList, List<String> enc_urlList) {

        List<String> urls = new ArrayList<>();

        if (urlList != null && urlList.size() > 0) {
            urls.addAll(urlList);
        }

        if (enc_urlList != null) {

            final int size = enc_urlList.size();
            for (int i = 0; i < size; i++) {
                String url = enc_urlList.get(i);
                if (!TextUtils.isEmpty(url)) {
                    url = UrlUtils.normalizeUrl(url);
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }
            }
        }
        return urls;
    }
}
