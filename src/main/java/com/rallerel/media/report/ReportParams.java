/*
 * Holds the values of one playback that report code reads: two enums classify the stream and the
 * proxy, and the rest are plain ints and strings. Each field starts with a default (VOD, NO_PROXY,
 * "0" for istry, empty strings, zeros), so a fresh object can be read before any setter runs.
 * Every setter overwrites one field and returns the same object, so calls chain on one instance.
 * Nothing is validated, so a null passed to a setter comes back from its getter.
 */
package com.rallerel.media.report;

/** The facts of one playback that its reports carry. Setters return this for chaining. */
public class ReportParams {

    public enum VideoType {
        VOD, LIVE, LOCAL, AD_PRE
    }

    public enum ProxyType {
        NO_PROXY, LOCAL_PROXY
    }

    /**
     * These two defaults hold until a setter replaces them.
     */
    private VideoType videoType = VideoType.VOD;
    private ProxyType proxyType = ProxyType.NO_PROXY;
    /**
     * Starts at 0, the "none" state described on getP2ps.
     */
    private int p2ps;
    /**
     * Kept as a string, not a number, and starts as "0"; the other strings start empty rather than
     * null, so their getters return "" until set.
     */
    private String istry = "0";
    private String def = "";
    private String ap = "";
    /**
     * This int and lastErrorCodeExtra start at 0, and their setters take any value, negative ones
     * included.
     */
    private int retryIndex;
    private String plid = "";
    private String vid = "";
    private String cid = "";
    private String bsid = "";
    private String cdnip = "";
    private String videoSession = "";
    private String downloadSDKVersion = "";
    private String caseType = "";
    private int lastErrorCodeExtra;

    public VideoType getVideoType() {
        return videoType;
    }

    public ReportParams setVideoType(VideoType videoType) {
        this.videoType = videoType;
        return this;
    }

    public ProxyType getProxyType() {
        return proxyType;
    }

    public ReportParams setProxyType(ProxyType proxyType) {
        this.proxyType = proxyType;
        return this;
    }

    /** P2P state: 0 none, 1 P2P direct, 2 proxy, 3 P2P fell back to plain. */
    public int getP2ps() {
        return p2ps;
    }

    public ReportParams setP2ps(int p2ps) {
        this.p2ps = p2ps;
        return this;
    }

    public String getIstry() {
        return istry;
    }

    /**
     * The value is stored as given; no check limits it to "0" or any other string.
     */
    public ReportParams setIstry(String istry) {
        this.istry = istry;
        return this;
    }

    public String getDef() {
        return def;
    }

    public ReportParams setDef(String def) {
        this.def = def;
        return this;
    }

    public String getAp() {
        return ap;
    }

    public ReportParams setAp(String ap) {
        this.ap = ap;
        return this;
    }

    public int getRetryIndex() {
        return retryIndex;
    }

    public ReportParams setRetryIndex(int retryIndex) {
        this.retryIndex = retryIndex;
        return this;
    }

    public String getPlid() {
        return plid;
    }

    public ReportParams setPlid(String plid) {
        this.plid = plid;
        return this;
    }

    public String getVid() {
        return vid;
    }

    public ReportParams setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public String getCid() {
        return cid;
    }

    public ReportParams setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public String getBsid() {
        return bsid;
    }

    public ReportParams setBsid(String bsid) {
        this.bsid = bsid;
        return this;
    }

    public String getCdnip() {
        return cdnip;
    }

    public ReportParams setCdnip(String cdnip) {
        this.cdnip = cdnip;
        return this;
    }

    public String getVideoSession() {
        return videoSession;
    }

    public ReportParams setVideoSession(String videoSession) {
        this.videoSession = videoSession;
        return this;
    }

    public String getDownloadSDKVersion() {
        return downloadSDKVersion;
    }

    public ReportParams setDownloadSDKVersion(String version) {
        this.downloadSDKVersion = version;
        return this;
    }

    public String getCaseType() {
        return caseType;
    }

    public ReportParams setCaseType(String caseType) {
        this.caseType = caseType;
        return this;
    }

    public int getLastErrorCodeExtra() {
        return lastErrorCodeExtra;
    }

    public ReportParams setLastErrorCodeExtra(int extra) {
        this.lastErrorCodeExtra = extra;
        return this;
    }
}
