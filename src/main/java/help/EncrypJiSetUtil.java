/*
 * Builds and unpacks scrambled strings. encoderString moves the first two characters to the end,
 * and strDescrypt moves the last two back to the front, so each undoes the other. encrypt formats
 * a seed, encrypts it with the public key stored in preferences, Base64-encodes it, passes it
 * through DESUtil.encrypt_3des_ecb, rotates the result and copies its bytes into the caller's
 * buffer. extractUrl reverses the rotation, runs DESUtil.decrypt_3des_ecb and then desDecrypt with
 * the caller's key. Both catch every exception and return an empty string or zero.
 */
package help;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.DESUtil;
import com.bellanor.iptv.utils.PreferencesUtils;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncrypJiSetUtil {

    /**
     * encrypt replaces %s with the seed.
     */
    static String PARAM_TEMPLATE="example.player.app|%s";
    /**
     * Each character is drawn independently from the 62-symbol alphabet; a length of 0 gives "".
     */
    public static String generateRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; i++) {
            sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return sb.toString();
    }

    public static String encoderString(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        char[] preStrs = new char[input.length()];

        // Strings of two characters or fewer are returned unchanged; otherwise "abcdef" becomes
        // "cdefab".
        if (input.length() <= 2) {
            return input;
        }
        for(int i = 2; i < input.length(); i++)
        {
            preStrs[i-2] = input.charAt(i);
        }
        for(int j = 0; j < 2; j++)
        {
            preStrs[input.length()-2 + j] = input.charAt(j);
        }
        return new String(preStrs);
    }


    /**
     * 读取公钥
     */
    public static String getPublicPEM(String publicKey) {
        // 删除头部和尾部信息，并删除所有空白字符
        return publicKey
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s", "");
    }

    public static String strDescrypt(String preStr) {
        if (preStr == null || preStr.equals("")) {
            return "";
        }
        char[] ctx = preStr.toCharArray();
        char[] preStrs = new char[ctx.length];
        if (ctx.length <= 2) {
            return preStr;
        }
        // For "cdefab", 'a' and 'b' go to indexes 0 and 1, then arraycopy places "cdef" from index
        // 2, giving "abcdef".
        for(int i = ctx.length-2; i < ctx.length; i++)
        {
            preStrs[2-(ctx.length-i)] = ctx[i];
        }
        System.arraycopy(ctx,0,preStrs,2,ctx.length-2);
        return new String(preStrs);
    }


    /**
     * The key text is turned into UTF-8 bytes for the key, and the ciphertext is hex text
     * converted by DESUtil.hexStringToByte.
     */
    public static String desDecrypt(String key, String encryptedTxt) throws Exception {
        byte[] bs = key.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec se = new SecretKeySpec(bs, "DES");
        // /工作模式/填充模式
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // 解密模式
        c.init(Cipher.DECRYPT_MODE, se);
        // 执行解密操作
        byte[] doFinal = c.doFinal(DESUtil.hexStringToByte(encryptedTxt));
        return new String(doFinal, StandardCharsets.UTF_8);
    }


    public static String extractUrl(String encryptedUrl , String priKey) {
        try {
            // The rotation is undone first; the output of the first decryption is then passed to
            // desDecrypt as hex text.
            String mkey = DESUtil.decrypt_3des_ecb("YOUR_3DES_KEY_PLACEHOLDER",strDescrypt(encryptedUrl));
            return desDecrypt(priKey, mkey);
        } catch (Exception e) {
             return "";
        }
    }


    public static int encrypt(String seed, byte[] data) {
        try {
            // The key is read from preferences as bytes, and its PEM header, footer and whitespace
            // are stripped before parsing.
            PublicKey publicKey = DESUtil.string2PublicKey(getPublicPEM(new String(PreferencesUtils.getPublicKey(WiseTVClientApp.getInstance()))));
            byte[] encryptedBytes = DESUtil.publicEncrypt(String.format(PARAM_TEMPLATE, seed).getBytes(StandardCharsets.UTF_8), publicKey);
            String base64encrypedText = DESUtil.byte2Base64(encryptedBytes);
            String finaltxt = encoderString(DESUtil.encrypt_3des_ecb("YOUR_3DES_KEY_PLACEHOLDER",base64encrypedText));
            byte[] finalBytes = finaltxt.getBytes();
            // data must hold at least finalBytes.length bytes. The returned character count equals
            // the number of bytes copied only when the text is single-byte.
            System.arraycopy(finalBytes, 0, data, 0, finalBytes.length);
            return finaltxt.length();
        } catch (Exception e) {
            // Any failure, including a buffer that is too short, returns 0.
            return 0;
        }
    }
}
