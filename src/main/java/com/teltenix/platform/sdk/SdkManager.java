package com.teltenix.platform.sdk;

public class SdkManager {
}
