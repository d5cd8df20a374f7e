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
        return getRenderEndTime() - getRenderStartTime();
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
