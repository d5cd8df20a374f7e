/*
 * Collects boot-time timing marks and, in reportBootAd, combines them with the ad's own track info
 * into one chain-cost report by filling placeholders in the ad's trace URL. The expected order is
 * markAppStart and markInitEnd during startup, markRequestAd with the ad's unique id, then
 * reportBootAd with a bean carrying that same id. Marks live in a process-wide singleton;
 * reportBootAd checks ids, duplicates and the derived durations, sends at most one report per bean
 * through the data source, and then resets the marks, except when the chosen ad cost is negative.
 */
package com.teltenix.trace;

import android.os.SystemClock;
import android.text.TextUtils;

import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.netlib.json.JsonUtil;
import com.teltenix.net.NetClient;
import com.teltenix.net.bean.BootAdBean;

/**
 * @Description: 开机链路时长上报数据逻辑
 */
public class BootAdTracker {
    /**
     * Set by markRequestAd; beans whose uniqueId differs, or any bean while this is empty, are not
     * reported or marked.
     */
    private volatile String pendingAdId;
    /**
     * Holds the launchCost passed to markAppStart, not a clock reading; 0 after reset, which
     * switches EV_V6 to fallbackLaunchCost.
     */
    private volatile long appStartTime;
    /**
     * SystemClock.elapsedRealtime sampled in markAppStart; the base for EV_V6 and EV_V7.
     */
    private volatile long requestStartTime;
    private volatile long initEndTime;
    /**
     * Never assigned anything but 0 in this class, so EV_V6 falls back to 0 when appStartTime is
     * 0.
     */
    private volatile long fallbackLaunchCost;

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final BootAdTracker instance = new BootAdTracker();
    }

    public static BootAdTracker getInstance() {
        return SingletonHolder.instance;
    }

    //开始标记init时间，0-appStart
    public void markAppStart(long launchCost) {
        this.appStartTime = launchCost;
        this.requestStartTime = SystemClock.elapsedRealtime();
        SourceKitLogger.i("lyzzzzzz", "startApplicationInitialize");
    }

    public void markInitEnd() {
        this.initEndTime = SystemClock.elapsedRealtime();
        SourceKitLogger.i("lyzzzzzz", "endInitialize");
    }

    public synchronized void markRequestAd(String adUniqueId) {
        this.pendingAdId = adUniqueId;
        SourceKitLogger.i("lyzzzzzz", "requestAd");
    }

    /**
     * Only logs; no state is recorded for the end of the ad request.
     */
    public synchronized void markRequestEnd() {
        SourceKitLogger.i("lyzzzzzz","endRequestAd");
    }

    private synchronized void clearState() {
        SourceKitLogger.i("lyzzzzzz","release");
        this.appStartTime = 0;
        this.fallbackLaunchCost = 0;
        this.requestStartTime = 0;
        this.initEndTime = 0;
        this.pendingAdId = "";
    }

    /**
     * globalLaunchTS must be a System.currentTimeMillis value, since it is subtracted from the
     * current wall-clock time.
     */
    public synchronized void logSelfLogicCost(long globalLaunchTS) {
        SourceKitLogger.i("lyzzzzzz","recordSelfLogic：" + (System.currentTimeMillis() - globalLaunchTS));
    }

    public synchronized void reset() {
        clearState();
    }

    public synchronized void markCreativeReported(BootAdBean bootAdBean) {
        if (!TextUtils.isEmpty(pendingAdId) && null != bootAdBean && null != bootAdBean.reportCreativeTrackInfo && TextUtils.equals(pendingAdId, bootAdBean.uniqueId)) {
            bootAdBean.reportCreativeTrackInfo.markCreative();
        }
    }
    public synchronized void reportBootAd(BootAdBean bootAdBean, boolean hasRequestAdLog) {
        SourceKitLogger.i("lyzzzzzz","report");
        // A missing bean or track info, a mismatched id or an already reported bean each reset the
        // marks and send nothing.
        if (null != bootAdBean && null != bootAdBean.reportCreativeTrackInfo) {
            //没调过requestAd或广告唯一id不一致，视为错误数据
            if(!TextUtils.isEmpty(pendingAdId) && !TextUtils.isEmpty(bootAdBean.uniqueId) &&
                    TextUtils.equals(pendingAdId,bootAdBean.uniqueId)) {
                //重复上报
                if (bootAdBean.reportCreativeTrackInfo.reported) {
                    SourceKitLogger.i("lyzzzzzz","重复上报");
                    reset();
                    return;
                }
                //每次report都配上
                markCreativeReported(bootAdBean);

                String trace = bootAdBean.trace;
                //素材来自第三方SDK
                final boolean isThirdPartySdk = !TextUtils.isEmpty(bootAdBean.reportCreativeTrackInfo.sourceUrl) &&
                        bootAdBean.reportCreativeTrackInfo.sourceUrl.contains("sdk://");
                long finalAdCost;
                if (isThirdPartySdk) {
                    finalAdCost = bootAdBean.reportCreativeTrackInfo.sdkCost;
                } else {
                    finalAdCost = bootAdBean.reportCreativeTrackInfo.getMaterialLoadCost();
                }
                // A negative cost returns before any reset, leaving the marks and pending id in
                // place for a later call.
                if(finalAdCost < 0) {
                    return;
                }
                final boolean isWarmBoot = bootAdBean.isWarmBoot;
                final long startReqAdTime = bootAdBean.reportCreativeTrackInfo.getStartReqAdTime();
                // Cold boots report the span from ad request start to end time, e.g. start 1000
                // and end 1900 give 900; warm boots report the chosen ad cost instead.
                final long reqToEndCost = bootAdBean.reportCreativeTrackInfo.getEndTime() - startReqAdTime;
                long realReportAdCost = reqToEndCost;
                if (isWarmBoot) {
                    realReportAdCost = finalAdCost;
                }
                // If any condition fails, no report is sent, but the method still reaches the
                // final reset.
                if (!TextUtils.isEmpty(trace) && isDataValid(bootAdBean) && realReportAdCost > 0 && startReqAdTime > 0) {
                    String newUrl = trace.replace("[EV_KEY]", "chain_cost_v2");
                    newUrl = newUrl.replace("[EV_V1]", String.valueOf(realReportAdCost));
                    SourceKitLogger.i("lyzzzzzz", "[EV_V1]开机流程总耗时（毫秒）解释：从广告请求开始，到广告首帧展示:" + realReportAdCost);
                    SourceKitLogger.i("lyzzzzzz", "（毫秒）endTime - startReqAdTime:" + reqToEndCost);
                    // Warm boots report 0 for the ad-interface cost.
                    long finalV2 = isWarmBoot ? 0 : bootAdBean.reportCreativeTrackInfo.adRequestCost;
                    newUrl = newUrl.replace("[EV_V2]", String.valueOf(finalV2));
                    SourceKitLogger.i("lyzzzzzz", "[EV_V2]Acme广告接口请求耗时（毫秒）:" + finalV2);
                    String info = isThirdPartySdk ? bootAdBean.reportCreativeTrackInfo.sourceUrl : "";
                    newUrl = newUrl.replace("[EV_V5]", info);
                    SourceKitLogger.i("lyzzzzzz", "[EV_V5]第三方SDK请求数据:" + info);
                    long finalV3 = isThirdPartySdk ? bootAdBean.reportCreativeTrackInfo.sdkCost : 0;
                    newUrl = newUrl.replace("[EV_V3]", String.valueOf(finalV3));
                    SourceKitLogger.i("lyzzzzzz", "[EV_V3]第三方SDK请求耗时（毫秒）无C2S广告上报0:" + finalV3);
                    // Carries the material cost only for non-SDK ads, and only when the caller
                    // says an ad request was logged.
                    long finalV4 = !isThirdPartySdk && hasRequestAdLog ? finalAdCost: 0;
                    newUrl = newUrl.replace("[EV_V4]", String.valueOf(finalV4));
                    SourceKitLogger.i("lyzzzzzz", "[EV_V4]素材加载耗时（毫秒）无开机&超级秀广告上报-1 C2S广告上报0:" + finalV4);

                    long finalV6;
                    // startReqAdTime is subtracted against requestStartTime, so it must come from
                    // the same elapsedRealtime clock: launch cost 300, init start 10000 and ad
                    // request start 10500 give 800.
                    if(appStartTime > 0) {
                        finalV6 = (appStartTime + startReqAdTime) - requestStartTime;
                    } else {
                        finalV6 = fallbackLaunchCost;
                    }
                    newUrl = newUrl.replace("[EV_V6]", String.valueOf(finalV6));
                    SourceKitLogger.i("lyzzzzzz", "[EV_V6]APP启动到开机广告请求开始之前的时间间隔（毫秒）:" + finalV6);
                    // Initialisation span; isDataValid has already rejected a negative value.
                    final long finalV7 = initEndTime - requestStartTime;
                    newUrl = newUrl.replace("[EV_V7]", String.valueOf(finalV7));
                    SourceKitLogger.i("lyzzzzzz", "[EV_V7]初始化函数耗时（毫秒）:" + finalV7);
                    ExtraJson ext = null;
                    // Only "online" (0) and "local" (1) material sources fill EV_V8; any other
                    // value leaves the placeholder in the URL.
                    if ("online".equalsIgnoreCase(bootAdBean.reportCreativeTrackInfo.materialSource)) {
                        ext = new ExtraJson();
                        ext.setIs_cache(0);
                    } else if ("local".equalsIgnoreCase(bootAdBean.reportCreativeTrackInfo.materialSource)) {
                        ext = new ExtraJson();
                        ext.setIs_cache(1);
                    }
                    if (null != ext) {
                        String extJson = JsonUtil.toJson(ext, null);
                        newUrl = newUrl.replace("[EV_V8]", extJson + "");
                    }
                    // Any negative field drops the whole report.
                    if (realReportAdCost < 0 || finalV2 < 0 || finalV3 < 0 || finalV4 < 0 || finalV6 < 0 || finalV7 < 0) {
                        //数据有误
                        SourceKitLogger.i("lyzzzzzz", "数据有误");
                        reset();
                        return;
                    }
                    //总耗时不能小于接口耗时与素材加载耗时之和
                    if (realReportAdCost < finalV2 + finalV4) {
                        SourceKitLogger.i("lyzzzzzz", "数据有误1");
                        reset();
                        return;
                    }
                    SourceKitLogger.i("lyzzzzzz", "bootAdBean:" + bootAdBean.reportCreativeTrackInfo.toString());
                    SourceKitLogger.i("lyzzzzzz", "url:" + newUrl);
                    NetClient.getInstance().getDataSource().sendReport(newUrl);
                    //上报后设置重复标识
                    bootAdBean.reportCreativeTrackInfo.reported = true;
                }
            } else {
                SourceKitLogger.i("lyzzzzzz","此次数据唯一id不一样视为错误数据");
                reset();
                return;
            }
        } else {
            SourceKitLogger.i("lyzzzzzz","非法数据");
            reset();
            return;
        }
        reset();
    }

    private boolean isDataValid(BootAdBean bootAdBean) {
        SourceKitLogger.i("lyzzzzzz", "checkData");
        // Fails when markInitEnd did not run after markAppStart (an initEndTime of 0 makes the
        // span negative) or when the ad request cost is not positive.
        long val = initEndTime - requestStartTime;
        if (val < 0 || bootAdBean == null || bootAdBean.reportCreativeTrackInfo == null || bootAdBean.reportCreativeTrackInfo.adRequestCost <= 0 ) {
            SourceKitLogger.i("lyzzzzzz", "checkData:false");
            return false;
        }
        SourceKitLogger.i("lyzzzzzz", "checkData:truebootAdBean:" + bootAdBean.reportCreativeTrackInfo.toString());
        return true;
    }
}
