/*
 * Contract for a download display, driven through init, progress updates, completion and teardown.
 */
package com.bellanor.iptv.versionupdate.apkupdate.impl;

public interface DownloadUi {

    void init();

    void setProgress(long max, long progress);

    void completed();

    void destroy();

}
