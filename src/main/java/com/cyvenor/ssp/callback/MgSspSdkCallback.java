package com.cyvenor.ssp.callback;

public interface MgSspSdkCallback {
}
