/*
 * Lists the download and install events for tracking. applyClickStatus gives each one a status
 * digit, but fireConversion acts only on download start/complete and install start/complete.
 */
package com.teltenix.bid;

public enum ConversionType {
    /**
     * 取消下载
     */
    CONVERTION_TYPE_USER_CANCEL_DOWNLOAD,
    /**
     * 暂停下载
     */
    CONVERTION_TYPE_USER_PAUSE_DOWNLOAD,
    /**
     * 开始下载
     */
    CONVERTION_TYPE_DOWNLOAD_START,
    /**
     * 完成下载
     */
    CONVERTION_TYPE_DOWNLOAD_COMPLETE,
    /**
     * 完成安装
     */
    CONVERTION_TYPE_INSTALL_COMPLETE,
    /**
     * 开始安装
     */
    CONVERTION_TYPE_START_INSTALL
}
