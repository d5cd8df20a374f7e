package com.renvivel.mgutil;

/** Tokens of the ad requests, encrypted as {@link CryptoUtil} does. */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static String encrypt(String text, String key) {
        return CryptoUtil.encrypt(text, key);
    }
}
