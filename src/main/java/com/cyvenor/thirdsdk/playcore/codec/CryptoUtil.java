package com.cyvenor.thirdsdk.playcore.codec;

public class CryptoUtil {
}
