package com.cyvenor.ad.callback;

public abstract class PlayerEventCallback {
}
