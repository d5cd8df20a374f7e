package com.cyvenor.ssp.utils;

public class SdkUtils {
}
