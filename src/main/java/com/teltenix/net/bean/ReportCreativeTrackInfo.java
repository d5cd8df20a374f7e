package com.teltenix.net.bean;

import android.os.SystemClock;

/**
 * 广告创意不展示信息
 */
public class ReportCreativeTrackInfo {

    public boolean hasReport;
    public long reqDuration;
    public long renderDuration;
    public String adType;
    public String recUrl;
    public String recType;
    public String pageStatus;
    public String adStatus;
    public boolean hasReportTrace;
    /** image, video, H5 or c2s. */
    public String creativeType;
    public String creativeUrl;
    /** Where the creative came from: "online" or "local". */
    public String materialSource;
    /** Creative address; "sdk://..." for a third-party SDK creative. */
    public String sourceUrl;
    public String adUrl;
    /** Milliseconds of the ad request, of the third-party SDK, and of the whole show. */
    public long costTime;
    public long adRequestCost;
    public long sdkCost;
    public long reqMs;
    public long cmsMs;
    /** The boot trace and the creative track were reported. */
    public boolean reported;
    public boolean sent;
    private String requestInfo;
    private String responseInfo;
    private long creativeTime;

    private long requestStartTime;
    private long requestEndTime;

    private long renderStartTime;
    private long renderEndTime;
    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public void setRequestEndTime(long requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    public void setRequestInfo(Object info) {
        this.requestInfo = info == null ? null : String.valueOf(info);
    }

    public void setResponseInfo(Object info) {
        this.responseInfo = info == null ? null : String.valueOf(info);
    }

    public String getRequestInfo() {
        return requestInfo;
    }

    public String getResponseInfo() {
        return responseInfo;
    }

    /** The creative has loaded. */
    public void markCreative() {
        this.creativeTime = SystemClock.elapsedRealtime();
    }

    /** Milliseconds from the request's end to the loaded creative. */
    public long getMaterialLoadCost() {
        return creativeTime > 0 && requestEndTime > 0 ? creativeTime - requestEndTime : 0;
    }

    public long getStartReqAdTime() {
        return requestStartTime;
    }

    /** When the creative loaded, or else when the render ended. */
    public long getEndTime() {
        return creativeTime > 0 ? creativeTime : renderEndTime;
    }

    public long getRenderStartTime() {
        return renderStartTime;
    }

    public long getRenderEndTime() {
        return renderEndTime;
    }

    public void markRenderEnd() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and ignores
        // wall-clock changes. Any start time compared with this must use the same clock.
        this.renderEndTime = SystemClock.elapsedRealtime();
    }

    /**
     * Computed from the private timestamps. The public renderDuration field is separate, and that
     * field is what toString prints.
     */
    public long getRenderDuration() {
        return renderStartTime > 0 && renderEndTime > 0 ? renderEndTime - renderStartTime : 0;
    }

    @Override
    public String toString() {
        return "ReportCreativeTrackInfo{" +
                "hasReport=" + hasReport +
                ", reqDaration=" + reqDuration +
                ", renderDuration=" + renderDuration +
                ", adType='" + adType + '\'' +
                ", adStatus='" + adStatus + '\'' +
                ", recUrl='" + recUrl + '\'' +
                ", recType='" + recType + '\'' +
                ", pageStatus='" + pageStatus + '\'' +
                ", hasReportTrace=" + hasReportTrace +
                '}';
    }
}
