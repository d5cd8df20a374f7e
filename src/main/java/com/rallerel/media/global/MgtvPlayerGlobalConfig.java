package com.rallerel.media.global;

/** Player-wide settings the host app hands over: the encrypted package grant and its token. */
public final class MgtvPlayerGlobalConfig {

    /** The decrypted package grant. */
    public static class PkgData {
        public String pkg;
    }

    private static String encryptData;
    private static String tokenA;

    private MgtvPlayerGlobalConfig() {
    }

    public static void setEncryptData(String data, String token) {
        encryptData = data;
        tokenA = token;
    }

    public static String getEncryptData() {
        return encryptData;
    }

    public static String getTokenA() {
        return tokenA;
    }
}
