/*
 * Checks the app's encodings against a backend server that is built again for each test from a
 * temporary data folder. Mobile2.getDesData encodes request bodies, and Mobile2.extractUrl decodes
 * the URLs the server answers with. SMSCodeHelp carries the SMS-code key exchange: it gets a
 * wrapped AES key from /v11/radar, unwraps it with the public key, and then encrypts the phone
 * parameter and decrypts the answer with it. Requests go through a small form POST helper and are
 * read as Gson objects.
 */
package mongo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import backend.BackendServer;

import com.bellanor.iptv.utils.smsCode.SMSCodeHelp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.SecretKey;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The protocol encodings of the app against the backend stand-in: the FDL play-URL body and answer
 * (mongo.Mobile2) and the SMS-code key exchange (utils/smsCode/SMSCodeHelp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayUrlAndSmsKeyExchangeTest {

    private static final String API = "http://203.0.113.10:9681";
    private static final String LIVE = "http://live.app.example/jl1/index.m3u8";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Each test writes one live channel (with a catch-up URL) and one VOD into a new temporary
        // folder, and the server serves only these.
        File data = tmp.newFolder();
        Files.write(new File(data, "channels.json").toPath(), ("[{\"id\":\"ch-jl1\",\"channelName\":\"吉林卫视\","
                + "\"playUrl\":\"" + LIVE + "\",\"backUrl\":\"http://live.app.example/jl1/back.m3u8\"}]")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(data, "vods.json").toPath(), ("[{\"id\":\"v7\",\"playUrl\":\"http://vod.app.example/v7.mp4\"}]")
                .getBytes(StandardCharsets.UTF_8));
        server = new BackendServer().start(data).useAsProxy();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void encodingRoundTripsAndRejectsForeignText() {
        String body = "ch-jl1|1700000000|1700003600";
        String hex = Mobile2.getDesData(body);
        // The encoded body must be lowercase hex, and decoding it with the common key must give
        // back the exact input.
        assertTrue(hex.matches("[0-9a-f]+"));
        assertEquals(body, Mobile2.extractUrl(hex, Mobile2.COMMON_DES_KEY));
        try {
            // Text that is not hex must be refused with IllegalArgumentException and not decoded.
            Mobile2.extractUrl("not-hex", Mobile2.COMMON_DES_KEY);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void liveCatchUpAndVodUrlsComeBackDecryptable() throws Exception {
        assertEquals(LIVE, playUrl("ch-jl1", ""));
        // A body of id|start|end asks for catch-up, and the answer is the back URL with the two
        // times added as starttime and endtime.
        assertEquals("http://live.app.example/jl1/back.m3u8?starttime=100&endtime=200", playUrl("ch-jl1|100|200", ""));
        // A body of id|vod, with mediaId as an extra form field, selects the VOD entry.
        assertEquals("http://vod.app.example/v7.mp4", playUrl("v7|vod", "&mediaId=v7"));

        JsonObject unknown = json(post(API + "/v3/fdl/crypt/getWise4Url",
                "wise4ParaBody=" + Mobile2.getDesData("nothing")));
        // An id the server does not know still gets a readable answer, but its status is something
        // other than "0".
        assertNotEquals("0", unknown.getAsJsonObject("data").get("status").getAsString());
    }

    @Test
    public void smsKeyExchangeGivesTheCodeRequestId() throws Exception {
        JsonObject radar = json(post(API + "/v11/radar", "data=" + enc(SMSCodeHelp.getRadarKey())));
        assertEquals("200", radar.get("code").getAsString());
        // The radar answer carries the AES key for this exchange, wrapped with the key pair; it is
        // unwrapped with the app's public key.
        SecretKey aes = SMSCodeHelp.decodeBase64ToAESKey(
                SMSCodeHelp.publicKeyDecode(SMSCodeHelp.getPublicKey(), radar.get("data").getAsString()));

        JsonObject sent = json(post(API + "/v11/user/sendSmsCode",
                "phone=13912345678&data=" + enc(SMSCodeHelp.encodeSmsParam("13912345678", aes))));
        assertEquals("200", sent.get("code").getAsString());
        // The encrypted answer decrypts to JSON whose rId must not be empty.
        String rId = new JSONObject(SMSCodeHelp.dealCodeRes(aes, sent.get("data").getAsString())).getString("rId");
        assertTrue(rId.length() > 0);

        // A Base64 value that was not produced by getRadarKey must be answered with code "400" in
        // the JSON body.
        JsonObject badRadar = json(post(API + "/v11/radar", "data=" + enc("bm90LXNlYWxlZA==")));
        assertEquals("400", badRadar.get("code").getAsString());
    }

    private String playUrl(String body, String extra) throws Exception {
        JsonObject answer = json(post(API + "/v3/fdl/crypt/getWise4Url",
                "wise4ParaBody=" + Mobile2.getDesData(body) + extra));
        // Code 200 and status "0" must both hold before the url field is decoded with the common
        // key.
        assertEquals(200, answer.get("code").getAsInt());
        JsonObject data = answer.getAsJsonObject("data");
        assertEquals("0", data.get("status").getAsString());
        return Mobile2.extractUrl(data.get("url").getAsString(), Mobile2.COMMON_DES_KEY);
    }

    private static String post(String url, String form) throws Exception {
        // getInputStream throws for HTTP error statuses, so refusals are expected as codes in the
        // JSON body with a normal HTTP status.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Every request carries an imei header.
        c.setRequestProperty("imei", "device-1");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String enc(String s) throws Exception {
        // Base64 output can contain + / =, so it is form-encoded before it goes into a field.
        return URLEncoder.encode(s, "UTF-8");
    }

    private static JsonObject json(String s) {
        return new Gson().fromJson(s, JsonObject.class);
    }
}
