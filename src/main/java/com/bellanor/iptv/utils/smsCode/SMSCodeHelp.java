package com.bellanor.iptv.utils.smsCode;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key exchange of the SMS-code request. The app holds the service's RSA public key.
 * <ul>
 * <li>/v11/radar: data = Base64(RSA/ECB/PKCS1Padding with the public key (the current time)); the
 * answer's data is the Base64 text of a 16-byte AES key, RSA-sealed with the service's private key
 * and opened here with the public key.</li>
 * <li>/v11/user/sendSmsCode: data = Base64(AES/ECB/PKCS5Padding({"phone": ...})); the answer's data
 * is Base64(AES({"rId": ...})).</li>
 * </ul>
 */
public class SMSCodeHelp {

    /** The service's public key (X.509, Base64). */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+6lB+Bfhi6WyBsGClLIC8FWrb6HtlCvWCakOilSYayLh5jkIh9q1orE+S5tQ9"
            + "Nf2XRDpWAOGvpWXSV5UaR389Q+jLOeFjHNMGFYNlSRXg/zH+besTs0ofXnXhbZFyPiQiK0wmShARlfUfaw+bDy2Cz8rd5WAkNF8Z"
            + "XRoAjMsZIQIDAQAB";

    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String AES = "AES/ECB/PKCS5Padding";

    public static PublicKey getPublicKey() throws Exception {
        byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * The radar request text; "" when the key cannot be used (the service then refuses).
     */
    public static String getRadarKey() {
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            byte[] sealed = cipher.doFinal(String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens a text the service sealed with its private key.
     */
    public static String publicKeyDecode(PublicKey publicKey, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }

    public static SecretKey decodeBase64ToAESKey(String base64Key) {
        return new SecretKeySpec(Base64.decode(base64Key.trim(), Base64.DEFAULT), "AES");
    }

    public static String encodeSmsParam(String phone, SecretKey aesKey) throws Exception {
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, aesKey);
        byte[] sealed = cipher.doFinal(json.toString().getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    /**
     * Opens the answer of sendSmsCode: the JSON text {"rId": ...}.
     */
    public static String dealCodeRes(SecretKey aesKey, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, aesKey);
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
