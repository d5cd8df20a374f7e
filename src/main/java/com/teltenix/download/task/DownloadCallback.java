package com.teltenix.download.task;

public interface DownloadCallback {
}
