package com.cyvenor.ssp.downloadsdk;

public interface OnCreateTaskCallback {
}
