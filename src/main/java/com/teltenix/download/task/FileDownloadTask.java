package com.teltenix.download.task;

public class FileDownloadTask {
}
