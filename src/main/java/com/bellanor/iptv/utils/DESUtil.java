/*
 * Offers DES and 3DES (DESede) encryption in ECB and CBC modes, one 3DES ECB decryption, and RSA
 * public-key encryption with a key decoded from Base64 X.509 text. Keys, IVs and text become bytes
 * through the platform default charset. Every encrypt method returns lowercase hex built by
 * bytesToHexString, and decrypt_3des_ecb reads hex back through hexStringToByte, so the two
 * conversions must stay in step. Each method also prints a short trace to standard output.
 */
package com.bellanor.iptv.utils;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密算法
 */
public class DESUtil {

    /**
     * Tag string printed before most trace lines and used for the Log.e call in
     * publicEncryptOnline.
     */
    public static String TAG = "mobile";

    /**
     * Runs all four encryption variants on the same 16-byte text and keeps only their printed
     * output. PKCS5 padding adds a full 8-byte block to input that is already a multiple of 8, so
     * each result is 24 bytes, or 48 hex characters. Any exception is printed and then swallowed.
     */
    public static void test() {
        try {
            String key8 = "01234567";
            String iv8 = "12345678";
            String key24 = "0123456789abcd0123456789";
            String text = "1234567812345678";
            encrypt_des_cbc(key8, iv8, text);
            encrypt_des_ecb(key8, text);
            encrypt_3des_cbc(key24, iv8, text);
            encrypt_3des_ecb(key24, text);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 3DES密钥
     */
    public static String encryptKey = "0123456789abcd0123456789";

    /**
     * DES ECB加密
     */
    public static String encrypt_des_ecb(String key, String data)
            throws Exception {
        // A DES key must come to exactly 8 bytes after this conversion; otherwise cipher.init
        // throws. Non-ASCII characters can take several bytes each.
        byte[] byteKey = key.getBytes();
        byte[] byteData = data.getBytes();

        SecretKeySpec secretKey = new SecretKeySpec(byteKey, "DES");

        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

        // 用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        // 现在，获取数据并加密
        byte[] result = cipher.doFinal(byteData);

        // The ciphertext length is the input length rounded up to the next multiple of 8, always
        // adding at least one padding byte. For example, 5 bytes of input give 8 bytes of
        // ciphertext, or 16 hex characters.
        String str = bytesToHexString(result);
        System.out.println(TAG);
        System.out.println("encrypt_des_ecb: " + str);
        return str;
    }

    /**
     * DES CBC加密
     */
    public static String encrypt_des_cbc(String key, String iv, String data)
            throws Exception {
        byte[] byteKey = key.getBytes();
        byte[] byteData = data.getBytes();
        // The IV must be 8 bytes, the DES block size, or cipher.init throws. The decrypting side
        // has to use the same IV.
        IvParameterSpec IV = new IvParameterSpec(iv.getBytes());

        SecretKeySpec secretKey = new SecretKeySpec(byteKey, "DES");

        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        // 用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IV);

        // 现在，获取数据并加密
        byte[] result = cipher.doFinal(byteData);

        String str = bytesToHexString(result);
        System.out.println(TAG);
        System.out.println("encrypt_des_cbc: " + str);
        return str;
    }

    /**
     * 3DES CBC加密
     */
    public static String encrypt_3des_cbc(String key24, String iv8, String data)
            throws Exception {
        // DESede runs three DES passes; the callers in this class pass a 24-character key, one
        // 8-byte part per pass.
        String Algorithm = "DESede/CBC/PKCS5Padding"; // 定义加密算法

        byte[] keybyte = key24.getBytes();
        byte[] databyte = data.getBytes();
        IvParameterSpec IV = new IvParameterSpec(iv8.getBytes());
        SecretKeySpec secretKey = new SecretKeySpec(keybyte, "DESede");

        // cipher用于实际完成加密操作
        Cipher cipher = Cipher.getInstance(Algorithm);

        // 初始化
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IV);

        // 现在，获取数据并加密
        byte[] result = cipher.doFinal(databyte);

        String str = bytesToHexString(result);
        System.out.println("mobile");
        System.out.println("encrypt_3des_cbc: " + str);
        return str;
    }

    /**
     * 3DES ECB加密
     */
    public static String encrypt_3des_ecb(String key24, String data)
            throws Exception {
        String Algorithm = "DESede/ECB/PKCS5Padding"; // 定义加密算法

        byte[] keybyte = key24.getBytes();
        byte[] databyte = data.getBytes();
        SecretKeySpec secretKey = new SecretKeySpec(keybyte, "DESede");

        // cipher用于实际完成加密操作
        Cipher cipher = Cipher.getInstance(Algorithm);

        // 初始化
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        // 现在，获取数据并加密
        byte[] result = cipher.doFinal(databyte);

        String str = bytesToHexString(result);
        System.out.println(TAG);
        System.out.println("encrypt_3des_ecb: " + str);
        return str;
    }

    /**
     * 3DES ECB解密, 数据为十六进制字符串
     */
    public static String decrypt_3des_ecb(String key24, String data)
            throws Exception {
        String Algorithm = "DESede/ECB/PKCS5Padding"; // 定义加密算法

        byte[] keybyte = key24.getBytes();
        SecretKeySpec secretKey = new SecretKeySpec(keybyte, "DESede");

        // cipher用于实际完成解密操作
        Cipher cipher = Cipher.getInstance(Algorithm);

        // 初始化
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        // 现在，获取数据并解密
        byte[] result = cipher.doFinal(hexStringToByte(data));
        // The plaintext is rebuilt with the default charset, so it must match the charset used by
        // getBytes when the data was encrypted.
        String str = new String(result);
        System.out.println("mobile");
        // 不输出解密后的明文
        System.out.println("decrypt_3des_ecb: " + str.length());
        return str;
    }

    /**
     * BASE64字符串转为RSA公钥
     */
    public static PublicKey string2PublicKey(String str) throws Exception {
        byte[] keyBytes;
        keyBytes = base642Byte(str);

        // The decoded bytes must be a DER-encoded X.509 SubjectPublicKeyInfo; otherwise
        // generatePublic throws.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        System.out.println(TAG);
        System.out.println("string2PublicKey: " + publicKey.getFormat());
        return publicKey;
    }

    /**
     * RSA公钥加密(线上), 并记录所用算法
     */
    public static byte[] publicEncryptOnline(byte[] data, PublicKey publicKey)
            throws Exception {
        // With PKCS#1 v1.5 padding, the input can be at most the key's modulus size minus 11
        // bytes; for example, a 2048-bit key accepts 245 bytes. The output is always the full
        // modulus size, which is 256 bytes for that key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] ret = cipher.doFinal(data);
        System.out.println("mobile");
        // The ciphertext is binary, so converting it to a String prints arbitrary characters; only
        // the length in this line is readable.
        System.out.println("publicEncrypt: " + ret.length + " , " + new String(ret));

        // This extra Log.e line, naming the transformation, is the only difference from
        // publicEncrypt.
        Log.e(TAG, "mobile suanfa, " + "RSA/ECB/PKCS1Padding");
        return ret;
    }

    /**
     * RSA公钥加密
     */
    public static byte[] publicEncrypt(byte[] data, PublicKey publicKey)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] ret = cipher.doFinal(data);
        System.out.println("mobile");
        System.out.println("publicEncrypt: " + ret.length + " , " + new String(ret));

        return ret;
    }

    /**
     * BASE64字符串转byte
     */
    public static byte[] base642Byte(String s) {
        byte[] bytes = Base64.decode(s, Base64.DEFAULT);
        System.out.println("mobile");
        // The decoded bytes are also printed as text, which shows the raw key material in the
        // trace.
        System.out.println("base642Byte: " + bytes.length + " , " + new String(bytes));
        return bytes;
    }

    /**
     * byte转BASE64字符串
     */
    public static String byte2Base64(byte[] b) {
        // Base64.DEFAULT wraps the output at 76 characters and ends it with a newline, so the
        // result can contain line breaks.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null rather than "". The encrypt methods never hit this
        // case, because padding always gives at least 8 bytes.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF stops sign extension: the byte -1 becomes 255 and prints as "ff"
            // instead of "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // This pads single-digit values to two characters; for example, 0x0a gives "a", which
            // becomes "0a". That keeps every byte at exactly two hex characters, which
            // hexStringToByte relies on.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Convert hex string to byte[]
     *
     * @param hex the hex string
     * @return byte[]
     */
    public static byte[] hexStringToByte(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }

        // The lookup table in charToByte holds only uppercase letters, so this lets the lowercase
        // hex from bytesToHexString decode.
        hex = hex.toUpperCase();

        // An odd-length string loses its last character here, because of integer division.
        int length = hex.length() / 2;
        char[] hexChars = hex.toCharArray();
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first character of each pair supplies the high four bits. For example, "3F"
            // gives 3 << 4 | 15 = 63. A character that is not hex makes indexOf return -1, which
            // produces a wrong byte rather than an exception.
            b[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return b;
    }

    /**
     * Convert char to byte
     *
     * @param c char
     * @return byte
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
