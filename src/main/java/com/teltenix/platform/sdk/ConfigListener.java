package com.teltenix.platform.sdk;

public interface ConfigListener {
}
