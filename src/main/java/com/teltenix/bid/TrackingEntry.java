package com.teltenix.bid;

import java.util.List;

/**
 * One download-conversion record of a clicked app ad, found again by its transaction id (the
 * download stages) or its package name (the install stages). ConversionTracker.addEntry hands
 * the lists over in its own parameter order: the click trackers, the ad server's download
 * start / download complete / install start / install complete trackers, the sender's click
 * trackers, then the sender's trackers of the same four stages. The setters below store them
 * under the stage they belong to.
 */
public class TrackingEntry {
    private final String transId;
    private String packageKey;
    private String pkgName;
    private String pkgNameValue;
    private long expireTime;

    private List<String> clickStatusUrls;
    private List<String> extClickStatusUrls;
    private List<String> downloadStartReportUrls;
    private List<String> downloadCompleteReportUrls;
    private List<String> startInstallReportUrls;
    private List<String> installCompleteReportUrls;
    private List<String> downloadStartMonitorUrls;
    private List<String> downloadCompleteMonitorUrls;
    private List<String> startInstallMonitorUrls;
    private List<String> installCompleteMonitorUrls;

    public TrackingEntry(String transId) {
        this.transId = transId;
    }

    public String getTransId() {
        return transId;
    }

    public String getPackageKey() {
        return packageKey;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    /** The installed package, matched by the install stages. */
    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgNameValue() {
        return pkgNameValue;
    }

    public void setPkgNameValue(String pkgNameValue) {
        this.pkgNameValue = pkgNameValue;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /** First list: the click trackers, sent again at every stage with its click status. */
    public void setDownloadStartUrls(List<String> urls) {
        clickStatusUrls = urls;
    }

    public void setDownloadStartExtUrls(List<String> urls) {
        downloadStartReportUrls = urls;
    }

    public void setDownloadCompleteUrls(List<String> urls) {
        downloadCompleteReportUrls = urls;
    }

    public void setDownloadCompleteExtUrls(List<String> urls) {
        startInstallReportUrls = urls;
    }

    public void setStartInstallUrls(List<String> urls) {
        installCompleteReportUrls = urls;
    }

    /** Sixth list: the sender's click trackers. */
    public void setEndInstallUrls(List<String> urls) {
        extClickStatusUrls = urls;
    }

    public void setStartInstallExtUrls(List<String> urls) {
        downloadStartMonitorUrls = urls;
    }

    public void setEndInstallExtUrls(List<String> urls) {
        downloadCompleteMonitorUrls = urls;
    }

    public void setCancelDlUrls(List<String> urls) {
        startInstallMonitorUrls = urls;
    }

    public void setPauseDlUrls(List<String> urls) {
        installCompleteMonitorUrls = urls;
    }

    public List<String> getClickStatusUrls() {
        return clickStatusUrls;
    }

    public List<String> getExtClickStatusUrls() {
        return extClickStatusUrls;
    }

    public List<String> getDownloadStartReportUrls() {
        return downloadStartReportUrls;
    }

    public List<String> getDownloadCompleteReportUrls() {
        return downloadCompleteReportUrls;
    }

    public List<String> getStartInstallReportUrls() {
        return startInstallReportUrls;
    }

    public List<String> getInstallCompleteReportUrls() {
        return installCompleteReportUrls;
    }

    public List<String> getDownloadStartMonitorUrls() {
        return downloadStartMonitorUrls;
    }

    public List<String> getDownloadCompleteMonitorUrls() {
        return downloadCompleteMonitorUrls;
    }

    public List<String> getStartInstallMonitorUrls() {
        return startInstallMonitorUrls;
    }

    public List<String> getInstallCompleteMonitorUrls() {
        return installCompleteMonitorUrls;
    }
}
