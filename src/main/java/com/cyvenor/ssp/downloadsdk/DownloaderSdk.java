package com.cyvenor.ssp.downloadsdk;

public class DownloaderSdk {
}
