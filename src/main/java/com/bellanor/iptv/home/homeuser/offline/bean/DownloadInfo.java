/*
 * Serializable record of one download thread's byte range and progress. threadId, the range and
 * url are fixed at construction; only compeleteSize and reConnectNum change. The next byte to
 * fetch is startPos + compeleteSize. For example, startPos 500, endPos 999 and compeleteSize 120
 * resume at byte 620, and the range is done when compeleteSize reaches 999 − 500 + 1 = 500.
 */
package com.bellanor.iptv.home.homeuser.offline.bean;

import java.io.Serializable;

/**
 * 一个下载线程负责的字节区间：[startPos, endPos]（含两端），compeleteSize 为该区间已写入的字节数，
 * 随 OfflineBean 一起存入缓存文件，再次 ready() 时据此续传。reConnectNum 为连续断线重连的次数。
 */
public class DownloadInfo implements Serializable {

    private int threadId;
    private long startPos;
    private long endPos;
    private long compeleteSize;
    private String url;
    /**
     * Not set by the constructor, so it starts at 0 for every new range.
     */
    private int reConnectNum;

    public DownloadInfo(int threadId, long startPos, long endPos, long compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public long getCompeleteSize() {
        return compeleteSize;
    }

    public void setCompeleteSize(long compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public String getUrl() {
        return url;
    }

    public int getReConnectNum() {
        return reConnectNum;
    }

    public void setReConnectNum(int reConnectNum) {
        this.reConnectNum = reConnectNum;
    }
}
