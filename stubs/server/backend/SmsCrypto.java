package backend;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * Server side of the SMS key exchange of utils/smsCode (utils.smsCode.SMSCodeHelp): the app
 * holds the RSA public key, the server its private key.
 * <ul>
 * <li>/v11/radar: data = Base64(RSA/ECB/PKCS1Padding with the public key (any text, the app sends
 * the time)); the answer's data = Base64(RSA with the private key (Base64 of a fresh 16-byte AES
 * key)), which the app opens with the public key.</li>
 * <li>/v11/user/sendSmsCode: data = Base64(AES/ECB/PKCS5Padding({"phone":...})); the answer's data =
 * Base64(AES({"rId":...})).</li>
 * </ul>
 * Base64 is read leniently (line breaks allowed) and written without line breaks.
 */
final class SmsCrypto {

    /** The public key the app holds (X.509, Base64). */
    static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+6lB+Bfhi6WyBsGClLIC8FWrb6HtlCvWCakOilSYayLh5jkIh9q1orE+S5tQ9"
            + "Nf2XRDpWAOGvpWXSV5UaR389Q+jLOeFjHNMGFYNlSRXg/zH+besTs0ofXnXhbZFyPiQiK0wmShARlfUfaw+bDy2Cz8rd5WAkNF8Z"
            + "XRoAjMsZIQIDAQAB";

    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAL7qUH4F+GLpbIGwYKUsgLwVatvoe2UK9YJqQ6KVJhrIuHmOQiH2"
            + "rWisT5Lm1D01/ZdEOlYA4a+lZdJXlRpHfz1D6Ms54WMc0wYVg2VJFeD/Mf5t6xOzSh9edeFtkXI+JCIrTCZKEBGV9R9rD5sPLYLP"
            + "yt3lYCQ0XxldGgCMyxkhAgMBAAECgYARM6mXAVC1ENUvBkZe+5iJ2eAr+lGL9CXU32BCuO+bADTm9vNsff537PaqhNPgxAmaZJJh"
            + "B2lOWzfGcQ/FM2X6ZjvVTvn6gHURWZCmYSHAaCDrY3dfgecyr6STiK2Y1NCzKlRjthDB47ps1enQBK/Kcf6GbcJkE0DM9CXmEZhi"
            + "hQJBAMypX3evxNEZWuhjgPD9wCaW65HeuzvHtYfO7hNwpMUc3DAqOBDOxrFGAUrrkfr6BQ+Ddej8mRciH3h2XYwRbV8CQQDuzjPX"
            + "YYvO+UaoB9VaeRX4PUdM0egggzYrIs1+aLQMy8s0KUFmBLrwosfsyFi9gNPQ+J2Dvrjd/c093cOKIol/AkEAh6cwJxWy/+GtduEV"
            + "Qyb+KNXZ2HroYYxSz2yiMvJz1E73x1kEhmd4HWJIUw9nWBJGLm01RzO+iS3N7DuQb9nRQwJALOGKMrd9jCejVN8sBPXu4Bm8Nb7Z"
            + "joq6en7u+gv5ktIWXbZHOUI4VBNz2ZeJvgvhQ0wGZoVIv0f889yi7GozRwJBAMkRGupj/onDC/0OEg2fnFZaogDiLRuvmsBpPLjF"
            + "YDPhU/0WOdjR2RF3Xlz9FbqbBj/GPAZM3uiczZx7h8/uIcI=";

    private SmsCrypto() {
    }

    /** Opens the app's radar text; throws when it was not made with the public key. */
    static String openRadar(String data) throws Exception {
        return new String(rsa(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    static byte[] newAesKey() throws Exception {
        KeyGenerator g = KeyGenerator.getInstance("AES");
        g.init(128);
        return g.generateKey().getEncoded();
    }

    /** The radar answer: the AES key, Base64, sealed with the private key. */
    static String sealKey(byte[] aesKey) throws Exception {
        byte[] text = Base64.getEncoder().encodeToString(aesKey).getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, text));
    }

    static String aesDecrypt(byte[] key, String data) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    static String aesEncrypt(byte[] key, String text) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] rsa(int mode, byte[] input) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(mode, key);
        return c.doFinal(input);
    }

    private static byte[] aes(int mode, byte[] key, byte[] input) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c.doFinal(input);
    }
}
