package com.cyvenor.thirdsdk.datareport;

public class VideoSDKReport {
}
