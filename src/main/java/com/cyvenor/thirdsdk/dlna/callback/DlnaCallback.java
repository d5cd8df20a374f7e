package com.cyvenor.thirdsdk.dlna.callback;

public interface DlnaCallback {
}
