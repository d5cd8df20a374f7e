package com.midarel.beacon.kit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Helpers of the beacon frame format: hex text, setting tables and the frame cipher. */
final class BeaconUtils {

    /** Transmit power in dBm by the 4-bit power index of the frame. */
    private static final int[] TX_POWER = {-30, -20, -16, -12, -8, -4, 0, 4};
    /** Advertising interval in ms by the 4-bit interval index of the frame. */
    private static final int[] INTERVAL = {100, 200, 300, 400, 500, 600, 700, 800, 900, 1000};

    private BeaconUtils() {
    }

    static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    static int toTransmitPower(int index) {
        return index >= 0 && index < TX_POWER.length ? TX_POWER[index] : 0;
    }

    static int toAdvertisingInterval(int index) {
        return index >= 0 && index < INTERVAL.length ? INTERVAL[index] : 0;
    }

    /** AES-128 (ECB, no padding) of one 16-byte block; null when it cannot be decrypted. */
    static byte[] decrypt(byte[] ciphertext, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(ciphertext);
        } catch (Exception e) {
            return null;
        }
    }
}
