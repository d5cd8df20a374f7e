package com.cyvenor.thirdsdk.playcore.callback;

public interface MgtvPlayerListener {
}
