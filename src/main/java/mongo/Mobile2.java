package mongo;

import mongo.util.DESUtil;

/**
 * Encoding of the FDL play-URL protocol (used by utils/FDLUtil): the request body
 * ("channelId", "id|vod", "id|serial" or "channelId|start|end") is sent as wise4ParaBody
 * encrypted with 3DES (DESede/ECB/PKCS5Padding) under COMMON_DES_KEY as lowercase hex, and the
 * url of the answer comes back encrypted the same way.
 */
public class Mobile2 {

    /** 24-byte 3DES key shared with the FDL service. */
    public static final String COMMON_DES_KEY = DESUtil.encryptKey;

    private Mobile2() {
    }

    /**
     * Encrypts a request body for wise4ParaBody.
     */
    public static String getDesData(String text) {
        try {
            return DESUtil.encrypt_3des_ecb(COMMON_DES_KEY, text == null ? "" : text);
        } catch (Exception e) {
            throw new IllegalStateException("3DES encrypt failed", e);
        }
    }

    /**
     * Decrypts the url of a getWise4Url answer.
     *
     * @throws IllegalArgumentException when the text is not a url encrypted under the key
     */
    public static String extractUrl(String encryptedUrl, String key) {
        if (encryptedUrl == null || encryptedUrl.length() == 0 || encryptedUrl.length() % 2 != 0) {
            throw new IllegalArgumentException("not an encrypted url: " + encryptedUrl);
        }
        try {
            return DESUtil.decrypt_3des_ecb(key, encryptedUrl);
        } catch (Exception e) {
            throw new IllegalArgumentException("3DES decrypt failed", e);
        }
    }
}
