package com.midarel.beacon.kit;

/** CRC-8 (polynomial 0x07, initial 0) that beacon frames carry over the device id. */
final class CRC8 {

    private CRC8() {
    }

    static int compute(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return crc;
    }
}
