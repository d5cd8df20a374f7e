/*
 * Starts a BackendServer over a temporary data folder, routes the JVM's HTTP traffic to it, and
 * checks two things: that three HTTP stacks reach its category endpoint, and the SMS login rules.
 * The login test first does a key exchange. It RSA-encrypts the current clock reading with the
 * bundled public key and posts it to the radar endpoint, then RSA-decrypts the reply with the same
 * key to obtain an AES key. Every later sendSmsCode body is sealed with that AES key. The store's
 * clock is replaced by a mutable array so the test can move time forward across the repeat and
 * validity limits.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The backend stand-in is reached as the JVM's HTTP proxy; its SMS-code rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendServerTest {

    /**
     * Base of every URL in these tests; requests sent here are answered by the local server only
     * because start makes it the JVM's proxy.
     */
    private static final String API = "http://203.0.113.10:9681";
    /**
     * The single phone number that all sends, look-ups and logins use, so codes and rIds stay tied
     * to one SMS record in the store.
     */
    private static final String PHONE = "13912345678";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Created anew before each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        File data = tmp.newFolder();
        // Three categories, one per type, each with its own name, so the reply each client gets
        // shows which type it sent.
        Files.write(new File(data, "categories.json").toPath(), ("[{\"type\":\"rec\",\"categoryName\":\"精选\"},"
                + "{\"type\":\"vip\",\"categoryName\":\"热播\"},{\"type\":\"kids\",\"categoryName\":\"少儿\"}]")
                .getBytes(StandardCharsets.UTF_8));
        // useAsProxy must come before any call, or requests to API would not reach this server.
        server = new BackendServer().start(data).useAsProxy();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void httpUrlConnectionOkHttpAndVolleyReachTheServerThroughTheProxy() throws Exception {
        String url = API + "/v5/category/categoryIndex";
        String viaUrlConnection = call(url, "type=rec", Collections.emptyMap());
        String viaOkHttp = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url)
                .post(new FormBody.Builder().add("type", "vip").build()).build()).execute().body().string();
        // The listeners are null because HurlStack runs the request directly below, not through a
        // queue that would deliver results to them; the body comes from getParams.
        StringRequest volley = new StringRequest(Request.Method.POST, url, null, null) {
            @Override
            protected Map<String, String> getParams() {
                return Collections.singletonMap("type", "kids");
            }
        };
        // HurlStack opens an HttpURLConnection, so this request also goes through the JVM proxy;
        // the body is read raw, not through Volley's parsing.
        InputStream content = new HurlStack().executeRequest(volley, Collections.emptyMap()).getContent();
        String viaVolley = new String(content.readAllBytes(), StandardCharsets.UTF_8);

        assertEquals("精选", name(viaUrlConnection));
        assertEquals("热播", name(viaOkHttp));
        assertEquals("少儿", name(viaVolley));
        // The first three log entries must be these three POSTs in order, which shows every client
        // used POST on the same path; later entries do not matter.
        assertEquals(Collections.nCopies(3, "POST " + url),
                server.router().requestLog().subList(0, 3));
    }

    @Test
    public void smsCodesAreMadePerPhoneAndWrongOrStaleCodesAreRefused() throws Exception {
        // A one-element array so the clock lambda reads a value the test can move; from here the
        // store takes this as its current time.
        long[] now = {System.currentTimeMillis()};
        server.store().setClock(() -> now[0]);
        // the app's key exchange: a radar text under the public key, the AES key back under it
        Key pub = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(SmsCrypto.PUBLIC_KEY)));
        // The radar text is the current clock reading in decimal, RSA-encrypted with PKCS#1
        // padding and then Base64-encoded.
        String radar = Base64.getEncoder().encodeToString(crypt("RSA/ECB/PKCS1Padding", Cipher.ENCRYPT_MODE, pub,
                String.valueOf(now[0]).getBytes(StandardCharsets.UTF_8)));
        String sealed = json(post(API + "/v11/radar", "data=" + enc(radar))).get("data").getAsString();
        // Decrypting the sealed reply with the public key works only if the server encrypted it
        // with the matching private key; the plain bytes become the AES key.
        Key aes = new SecretKeySpec(Base64.getDecoder().decode(crypt("RSA/ECB/PKCS1Padding", Cipher.DECRYPT_MODE, pub,
                Base64.getDecoder().decode(sealed))), "AES");

        // The first send for the phone is expected to answer "200", with a data field that is
        // AES-encrypted JSON holding rId.
        JsonObject sent = sendCode(aes);
        assertEquals("200", sent.get("code").getAsString());
        // rId ties a later login to this particular send.
        String rId = json(new String(crypt("AES/ECB/PKCS5Padding", Cipher.DECRYPT_MODE, aes,
                Base64.getDecoder().decode(sent.get("data").getAsString())), StandardCharsets.UTF_8)).get("rId").getAsString();
        assertEquals("30002", sendCode(aes).get("code").getAsString()); // again within a minute
        // A test-only GET route reads back the code the server generated for PHONE.
        String code = json(call(API + "/__test/sms/" + PHONE, null, Collections.emptyMap())).get("code").getAsString();

        // Picks a six-digit code that surely differs from the real one: 000000, or 111111 when the
        // real code is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // A wrong code gets 400, and because the next login still succeeds, the wrong attempt does
        // not use up the code.
        assertEquals(400, login(wrong, rId).get("code").getAsInt());
        JsonObject token = login(code, rId);
        assertEquals(200, token.get("code").getAsInt());
        assertEquals(PHONE, token.getAsJsonObject("user").get("userName").getAsString());
        assertEquals(30001, login(code, rId).get("code").getAsInt()); // a code serves once

        // 61 seconds later, past the one-minute limit that produced 30002, so a new send is
        // accepted.
        now[0] += 61_000;
        sendCode(aes);
        Store.Sms fresh = server.store().lastSms(PHONE);
        // One millisecond past SMS_VALID_MS after the send, so the fresh code has expired before
        // its first use.
        now[0] += Store.SMS_VALID_MS + 1;
        assertEquals(30001, login(fresh.code, fresh.rId).get("code").getAsInt()); // stale
    }

    /**
     * The phone goes both as a plain form field and inside the JSON encrypted with the exchanged
     * AES key; post adds the imei header.
     */
    private JsonObject sendCode(Key aes) throws Exception {
        String data = Base64.getEncoder().encodeToString(crypt("AES/ECB/PKCS5Padding", Cipher.ENCRYPT_MODE, aes,
                ("{\"phone\":\"" + PHONE + "\"}").getBytes(StandardCharsets.UTF_8)));
        return json(post(API + "/v11/user/sendSmsCode", "phone=" + PHONE + "&data=" + enc(data)));
    }

    /**
     * The form fields are joined without URL-encoding.
     */
    private JsonObject login(String code, String rId) throws Exception {
        return json(post(API + "/v1/user/loginIdentify", "phone=" + PHONE + "&code=" + code + "&rId=" + rId));
    }

    /**
     * A new Cipher for each call, finished in one doFinal; the ECB and RSA modes used here need no
     * IV, so init takes only the mode and key.
     */
    private static byte[] crypt(String algorithm, int mode, Key key, byte[] input) throws Exception {
        Cipher c = Cipher.getInstance(algorithm);
        c.init(mode, key);
        return c.doFinal(input);
    }

    /**
     * App-style calls carry an imei header; the category and test-route calls go through call
     * without it.
     */
    private static String post(String url, String form) throws Exception {
        return call(url, form, Collections.singletonMap("imei", "device-1"));
    }

    /**
     * A null form makes this a GET; setDoOutput with a body makes HttpURLConnection send a POST.
     */
    private static String call(String url, String form, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(c::setRequestProperty);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so the 400 and 30001 answers the test
        // checks must come as codes inside a successful body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Base64 text can contain '+', '/' and '=', which must be percent-encoded in a form body.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static JsonObject json(String s) {
        return Router.GSON.fromJson(s, JsonObject.class);
    }

    /**
     * Reads categoryName from the first entry of a reply's data array.
     */
    private static String name(String answer) {
        return json(answer).getAsJsonArray("data").get(0).getAsJsonObject().get("categoryName").getAsString();
    }
}
