/*
 * Starts a BackendServer over five small JSON data files and checks answers it derives from that
 * data and from earlier calls. start shifts the default time zone so local time reads 10:30, and
 * stop restores the zone it saved. The channel test expects the configured group names first, then
 * the channel's own group with the programme on now and the one after. The auth test expects a VIP
 * title to be authorised for a phone only after that phone's order is marked paid. The catch-up
 * test sends a DES-encrypted body built with FdlRoutes.des and decrypts the URL it gets back with
 * the same helper.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Answers computed from the data and the calls: channel groups with now/next, serviceAuth per title and order. */
public class OnlineRecommendRoutesTest {

    private static final String API = "http://203.0.113.10:9681";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;

    /** The zone before the test moved the local time to mid-morning, away from the programmes' ends. */
    private java.util.TimeZone zone;

    @Before
    public void start() throws Exception {
        // At 10:30 the morning programme is on now, well clear of its 12:00 end.
        zone = com.bellanor.iptv.AppRun.localTimeAt(10, 30);
        File data = tmp.newFolder();
        // The two configured groups come first; the single channel's own group is expected as the
        // third entry.
        write(data, "channelGroups", "[\"IPTV\", \"推荐\"]");
        write(data, "channels", "[{\"group\":\"吉林\",\"id\":\"c1\",\"channelName\":\"一套\",\"playUrl\":\"http://x/1.m3u8\"}]");
        // Two programmes cover the whole day, so one is always on now and the other follows it.
        write(data, "epgSchedule", "[{\"channelId\":\"c1\",\"text\":\"上午\",\"start\":\"00:00\",\"end\":\"12:00\"},"
                + "{\"channelId\":\"c1\",\"text\":\"下午\",\"start\":\"12:00\",\"end\":\"24:00\"}]");
        // "free" has no vip flag and "paid" has vip true; the auth test relies on exactly this
        // difference.
        write(data, "vods", "[{\"id\":\"free\",\"name\":\"A\"},{\"id\":\"paid\",\"name\":\"B\",\"vip\":true}]");
        // The product fee with productId "gold" is what the aliPay call orders.
        write(data, "products", "[{\"productName\":\"黄金会员\",\"groupType\":1,\"fees\":[{\"productId\":\"gold\",\"cycleType\":1,\"fee\":\"1500\"}]}]");
        server = new BackendServer().start(data).useAsProxy();
    }

    @After
    public void stop() {
        server.stop();
        // The zone saved in start is put back after the server stops.
        java.util.TimeZone.setDefault(zone);
    }

    @Test
    public void channelGroupsCarryTheProgrammeOnNowAndTheNextOne() throws Exception {
        JsonArray groups = call("/v10/channel/group", "").getAsJsonArray("data");
        assertEquals("IPTV", groups.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("推荐", groups.get(1).getAsJsonObject().get("name").getAsString());
        JsonObject channel = groups.get(2).getAsJsonObject().getAsJsonArray("channelLives").get(0).getAsJsonObject();
        // The channel list must not expose playUrl.
        assertTrue(!channel.has("playUrl"));
        JsonArray programmes = channel.getAsJsonArray("programslist");
        assertEquals(2, programmes.size());
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Read after the call; with local time near 10:30, no programme boundary falls between the
        // server's reading and this one.
        LocalDateTime now = LocalDateTime.now();
        JsonObject onNow = programmes.get(0).getAsJsonObject();
        assertTrue(!LocalDateTime.parse(onNow.get("starttime").getAsString(), f).isAfter(now));
        assertTrue(LocalDateTime.parse(onNow.get("endtime").getAsString(), f).isAfter(now));
        // Compares by half of the day, so the check holds whichever programme is on.
        assertEquals(now.getHour() < 12 ? "上午" : "下午", onNow.get("text").getAsString());
        assertEquals(now.getHour() < 12 ? "下午" : "上午", programmes.get(1).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void serviceAuthFollowsTheTitleAndThePaidOrder() throws Exception {
        String phone = "13912345678";
        // The free title is authorised with no order; the VIP title is not.
        assertEquals(1, auth(phone, "free"));
        assertEquals(0, auth(phone, "paid"));
        String alipay = call("/v11/vas/pay/aliPay", "phone=" + phone + "&productId=gold").get("data").getAsString();
        // The order number is the out_trade_no value, which the test expects as the first field of
        // the returned string.
        String order = alipay.substring("out_trade_no=".length(), alipay.indexOf('&'));
        assertEquals(0, auth(phone, "paid")); // created, not paid
        // A test-only route marks the order paid.
        call("/__test/orders/" + order + "/paid", "");
        assertEquals(1, auth(phone, "paid"));
        // Another phone stays unauthorised, since the paid order belongs to the first phone.
        assertEquals(0, auth("13900000000", "paid"));
    }

    /**
     * A GET with the query in the URL; the answer is data.auth as an int.
     */
    private int auth(String phone, String contentId) throws Exception {
        return call("/v11/vas/auth/serviceAuth?phone=" + phone + "&chargesType=1&contentId=" + contentId, null)
                .getAsJsonObject("data").get("auth").getAsInt();
    }

    @Test
    public void catchUpAskedByAProgrammesIdPlaysItsChannel() throws Exception {
        // The body is DES of channel id, start and end joined by '|'; the channelId field carries
        // the same id with its suffix.
        String body = FdlRoutes.des(javax.crypto.Cipher.ENCRYPT_MODE, "c1-202601011200|20260101120000|20260101180000");
        JsonObject data = call("/v3/fdl/crypt/getWise4Url", "channelId=c1-202601011200&wise4ParaBody=" + body).getAsJsonObject("data");
        assertEquals("0", data.get("status").getAsString());
        // For a known channel, the decrypted url is its playUrl with the body's start and end
        // appended as query parameters.
        assertEquals("http://x/1.m3u8?starttime=20260101120000&endtime=20260101180000",
                FdlRoutes.des(javax.crypto.Cipher.DECRYPT_MODE, data.get("url").getAsString()));
        // c9 is no channel in the data, so status "1" is expected; this request also leaves out
        // the channelId field.
        String unknown = FdlRoutes.des(javax.crypto.Cipher.ENCRYPT_MODE, "c9-202601011200|20260101120000|20260101180000");
        assertEquals("1", call("/v3/fdl/crypt/getWise4Url", "wise4ParaBody=" + unknown).getAsJsonObject("data").get("status").getAsString());
    }

    /**
     * Each kind of data goes into <kind>.json in the folder that start passes to the server.
     */
    private static void write(File dir, String kind, String json) throws Exception {
        Files.write(new File(dir, kind + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** A GET (form null) or a form POST through the proxy. */
    private static JsonObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so every call expects a JSON body from a
        // successful reply.
        try (InputStream in = c.getInputStream()) {
            return Router.GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }
}
