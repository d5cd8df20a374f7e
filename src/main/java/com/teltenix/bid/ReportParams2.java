/*
 * Fluent holder of one report's macro values and event identifiers: every setter stores its value
 * and returns this, so a report is built as one chained expression and then read back through the
 * getters. Two members are not plain reads or writes: getSource falls back to the uuid, and
 * setReportType also rewrites dplink. For those fields the order of the setter calls matters.
 */
package com.teltenix.bid;

import com.renvivel.mgutil.ClickInfo;

/**
 * Values a report fills into the tracking URLs' macros ([STATUS], [TIME], [CLICK_STATUS],
 * [DPLINK], tn=, the click coordinates, the auction prices) and the identifiers of the event
 * (source, mode, report type, uuid, tag, session, ad and creative ids).
 */
public class ReportParams2 {
    /**
     * Every field stays null until its setter runs, and getters return it unchanged except
     * getSource.
     */
    private String status;
    private String time;
    private String clickStatus;
    private String dplink;
    private String tn;
    /**
     * Set through setClickParam; getClickInfo reads it back.
     */
    private ClickInfo clickInfo;
    private BidResult bidResult;
    private String source;
    private String mode;
    private String reportType;
    private String uuid;
    private String sourceTag;
    private String tag;
    private String sessionId;
    private String clickThrough;
    private String clickUrl;
    private String adId;
    private String cid;

    public String getStatus() {
        return status;
    }

    /**
     * Setters take any value, null included, with no checks.
     */
    public ReportParams2 setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getTime() {
        return time;
    }

    public ReportParams2 setTime(String time) {
        this.time = time;
        return this;
    }

    public String getClickStatus() {
        return clickStatus;
    }

    public ReportParams2 setClickStatus(String clickStatus) {
        this.clickStatus = clickStatus;
        return this;
    }

    public String getDplink() {
        return dplink;
    }

    /**
     * A later setReportType replaces this value.
     */
    public ReportParams2 setDplink(String dplink) {
        this.dplink = dplink;
        return this;
    }

    public String getTn() {
        return tn;
    }

    public ReportParams2 setTn(String tn) {
        this.tn = tn;
        return this;
    }

    public ClickInfo getClickInfo() {
        return clickInfo;
    }

    /** The click (coordinates, position) the report is about. */
    public ReportParams2 setClickParam(ClickInfo clickInfo) {
        // Stores the reference as given, so later changes to the ClickInfo object show up in this
        // report.
        this.clickInfo = clickInfo;
        return this;
    }

    public BidResult getBidResult() {
        return bidResult;
    }

    public ReportParams2 setBidResult(BidResult bidResult) {
        // Keeps the BidResult reference as given.
        this.bidResult = bidResult;
        return this;
    }

    /** Where the event came from; the transaction id of a download conversion. */
    public String getSource() {
        // A null source yields the uuid instead: with source unset and uuid "u1" this returns
        // "u1". A source that was set wins even when a uuid is also set.
        return source != null ? source : uuid;
    }

    public ReportParams2 setSource(String source) {
        this.source = source;
        return this;
    }

    public String getMode() {
        return mode;
    }

    public ReportParams2 setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public String getReportType() {
        return reportType;
    }

    /** How the click was opened: "1" app, "2" web page, "3" nothing, "4" mini program. */
    public ReportParams2 setReportType(String reportType) {
        this.reportType = reportType;
        // dplink is overwritten with the report type, so a setDplink call made before this one is
        // lost; call setDplink afterwards to keep a different value.
        this.dplink = reportType;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public ReportParams2 setUuid(String uuid) {
        // Also the fallback returned by getSource while no source is set.
        this.uuid = uuid;
        return this;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public ReportParams2 setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public ReportParams2 setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ReportParams2 setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public ReportParams2 setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
        return this;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public ReportParams2 setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        return this;
    }

    public String getAdId() {
        return adId;
    }

    public ReportParams2 setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public String getCid() {
        return cid;
    }

    public ReportParams2 setCid(String cid) {
        // Like the other setters it returns this, so it may close a chain.
        this.cid = cid;
        return this;
    }
}
