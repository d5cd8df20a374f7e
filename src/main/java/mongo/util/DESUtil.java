/*
 * Encrypts strings with DES or triple DES in ECB or CBC mode with PKCS5 padding and returns
 * lowercase hex, and decrypts such hex back for triple DES ECB. It also builds an RSA public key
 * from a Base64 X.509 string and encrypts bytes with it using PKCS1 padding. Keys, IVs and text
 * become bytes through the platform default charset, and each cipher method prints its result to
 * standard output. The hex and Base64 helpers are the encoding steps these methods share.
 */
package mongo.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil {

    public static String TAG = "mobile";
    /**
     * These 24 characters become the 24 bytes of a three-key DESede key under an ASCII-compatible
     * charset.
     */
    public static String encryptKey = "0123456789abcd0123456789";

    /**
     * Runs the four encryptions with an 8-byte DES key, a 24-byte triple DES key and an 8-byte IV.
     * The 16-byte text is a whole number of blocks, so PKCS5 adds a full block and each result is
     * 24 bytes, printed as 48 hex characters.
     */
    public static void test(){
        try {
            String key = "01234567";
            String key3 = "0123456789abcd0123456789";
            String iv = "12345678";
            String text = "1234567812345678";

            // 加密
            encrypt_des_cbc(key, iv, text);
            encrypt_des_ecb(key, text);

            encrypt_3des_cbc(key3, iv, text);
            encrypt_3des_ecb(key3, text);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ECB encrypts each 8-byte block on its own, so equal plaintext blocks give equal ciphertext
     * blocks. decrypt_3des_ecb reverses this with the same key.
     */
    public static String encrypt_3des_ecb(String key, String text) throws Exception {
        byte[] dataKey = key.getBytes();
        byte[] src = text.getBytes();
        String algorithm = "DESede/ECB/PKCS5Padding";
        SecretKeySpec desKey = new SecretKeySpec(dataKey, "DESede");
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, desKey);

        byte[] bytes = cipher.doFinal(src);

        String hex = bytesToHexString(bytes);
        System.out.println(TAG);
        System.out.println("encrypt_3des_ecb: " + hex);

        return hex;
    }

    public static PublicKey string2PublicKey(String pubStr) throws Exception{
        byte[] keyBytes = base642Byte(pubStr);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        // 打印
        System.out.println(TAG);
        System.out.println("string2PublicKey: " + publicKey.getFormat());
        return publicKey;
    }

    public static byte[] publicEncrypt(byte[] content, PublicKey publicKey) throws Exception{
        // PKCS1 padding limits content to the modulus length minus 11 bytes, for example 245 bytes
        // for a 2048-bit key, and the result is 256 bytes there. doFinal throws beyond that limit.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] b = cipher.doFinal(content);
        // 打印
        System.out.println("mobile");
        System.out.println("publicEncrypt: " + b.length + " , " + new String(b));
        return b;
    }

    public static byte[] base642Byte(String base64Key){
        byte[] decode = Base64.decode(base64Key, Base64.DEFAULT);
        // 打印
        System.out.println("mobile");
        System.out.println("base642Byte: " + decode.length + " , " + new String(decode));

        return decode;
    }

    public static String byte2Base64(byte[] encryptedData){
        // Base64.DEFAULT wraps lines every 76 characters and adds a final newline, and
        // base642Byte, which also uses DEFAULT, reads that output.
        return Base64.encodeToString(encryptedData, Base64.DEFAULT);
    }

    public static String decrypt_3des_ecb(String key, String text) throws Exception {
        byte[] dataKey = key.getBytes();
        String algorithm = "DESede/ECB/PKCS5Padding";
        SecretKeySpec desKey = new SecretKeySpec(dataKey, "DESede");
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, desKey);
        // The text must be hex such as bytesToHexString makes. hexStringToByte upper-cases it
        // first, so either case works.
        byte[] bytes = cipher.doFinal(hexStringToByte(text));
        String data = new String(bytes);

        System.out.println("mobile");
        System.out.println("decrypt_3des_ecb: " + data);

        return data;
    }

    public static String encrypt_3des_cbc(String key, String iv, String text) throws Exception {
        byte[] dataKey = key.getBytes();
        byte[] src = text.getBytes();
        String algorithm = "DESede/CBC/PKCS5Padding";
        // The IV must be 8 bytes, the DES block size, and the same IV is needed to decrypt.
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKeySpec desKey = new SecretKeySpec(dataKey, "DESede");
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, desKey, ivSpec);

        byte[] bytes = cipher.doFinal(src);

        String hex = bytesToHexString(bytes);
        System.out.println("mobile");
        System.out.println("encrypt_3des_cbc: " + hex);

        return hex;
    }

    public static String encrypt_des_ecb(String key, String text) throws Exception {
        byte[] dataKey = key.getBytes();
        byte[] src = text.getBytes();
        String algorithm = "DES/ECB/PKCS5Padding";
        SecretKeySpec desKey = new SecretKeySpec(dataKey, "DES");
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, desKey);

        byte[] bytes = cipher.doFinal(src);

        String hex = bytesToHexString(bytes);
        System.out.println(TAG);
        System.out.println("encrypt_des_ecb: " + hex);

        return hex;
    }

    public static String encrypt_des_cbc(String key, String iv, String text) throws Exception {
        byte[] dataKey = key.getBytes();
        byte[] src = text.getBytes();
        String algorithm = "DES/CBC/PKCS5Padding";
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKeySpec desKey = new SecretKeySpec(dataKey, "DES");

        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, desKey, ivSpec);

        byte[] bytes = cipher.doFinal(src);

        String hex = bytesToHexString(bytes);
        System.out.println(TAG);
        System.out.println("encrypt_des_cbc: " + hex);

        return hex;
    }

    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // The mask undoes sign extension, so byte -1 becomes 255 and prints as "ff". Values
            // below 16 get a leading 0, so 10 prints "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static byte[] hexStringToByte(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.toUpperCase();
        // An odd trailing character is dropped, so "abc" yields one byte.
        int len = (hex.length() / 2);
        char[] chars = hex.toCharArray();
        byte[] b = new byte[len];
        byte high;
        byte low;

        int pos;
        for (int i = 0; i < len; i++) {
            pos = i * 2;
            int h = charToByte(chars[pos]);
            int j = charToByte(chars[pos + 1]);
            high = (byte) (h << 4);
            //noinspection UnnecessaryLocalVariable
            low = (byte) j;
            // For "FF", high = (byte)(15 << 4) = 0xF0 and low = 0x0F, so the byte is 0xFF, which
            // is -1.
            b[i] = (byte) (high | low);
        }
        return b;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

}
