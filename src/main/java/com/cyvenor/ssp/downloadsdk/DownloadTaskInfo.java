package com.cyvenor.ssp.downloadsdk;

public class DownloadTaskInfo {
}
