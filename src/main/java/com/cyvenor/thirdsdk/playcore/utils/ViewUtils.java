package com.cyvenor.thirdsdk.playcore.utils;

public class ViewUtils {
}
