package com.cyvenor.thirdsdk.playcore.crypto;

public class CryptoUtil {
}
