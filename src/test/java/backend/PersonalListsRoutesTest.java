/*
 * Tests the routes PersonalListsRoutes adds to a BackendServer: a user's profile page, and the
 * ranged download of a file from the offline folder. Each test gets a fresh temporary data folder.
 * start writes the videos and streams to JSON files in it, together with a 5000-byte file. It then
 * starts the server on that folder, calls useAsProxy and registers the routes on the server's
 * router. The requests go to the API host and are answered by that server; stop shuts it down
 * after each test.
 */
package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Another user's page (uploads and streams) and the ranged offline download. */
public class PersonalListsRoutesTest {

    /**
     * Every request targets this host; the tests expect the BackendServer set up with useAsProxy
     * to answer for it.
     */
    private static final String API = "http://203.0.113.10:9681";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;
    /**
     * The exact bytes written to files/offline/v.mp4, kept so each ranged answer can be compared
     * with a slice of them.
     */
    private byte[] video;

    @Before
    public void start() throws Exception {
        File data = tmp.newFolder();
        // Three videos: pv1 by u9 with a full user object, pv2 by u8 named only by userId, and pv3
        // by u9 whose censorStatus is check; the profile test expects only pv1 of these to count
        // for u9.
        write(data, "paikeVideos", "[{\"id\":\"1\",\"videoId\":\"pv1\",\"title\":\"猫\",\"coverUrl\":\"http://pic/1.png\","
                + "\"playUrl\":\"http://x/pv1.mp4\",\"user\":{\"id\":\"u9\",\"nick\":\"阿九\",\"thumbnailUrl\":\"http://pic/u9.png\"}},"
                + "{\"id\":\"2\",\"videoId\":\"pv2\",\"title\":\"狗\",\"userId\":\"u8\"},"
                + "{\"id\":\"3\",\"videoId\":\"pv3\",\"title\":\"审核中\",\"censorStatus\":\"check\",\"user\":{\"id\":\"u9\"}}]");
        // Two streams of u9, s1 with isLive 1 and s2 with isLive 2; only s1 joins pv1 in the total
        // of 2 the profile test expects, so s2 and pv3 must be left out.
        write(data, "fsStreams", "[{\"streamId\":\"s1\",\"streamTitle\":\"直播\",\"isLive\":1,\"user\":{\"id\":\"u9\"}},"
                + "{\"streamId\":\"s2\",\"streamTitle\":\"已结束\",\"isLive\":2,\"user\":{\"id\":\"u9\"}}]");
        video = new byte[5000];
        // Since 31 is odd, i*31 takes all 256 byte values in every run of 256 positions, so a
        // slice read from an offset up to 255 off differs; position 10, for example, holds (byte)
        // 310 = 54.
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31);
        new File(data, "files/offline").mkdirs();
        Files.write(new File(data, "files/offline/v.mp4").toPath(), video);
        server = new BackendServer().start(data).useAsProxy();
        // The routes go on the router of the server already started, and the server itself is
        // handed over too.
        new PersonalListsRoutes().register(server.router(), server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void userPageListsPublishedVideosAndLiveStreamsOfThatUserInPages() throws Exception {
        // count=1 makes each page one item, so page 1 holds pv1 alone while the total still counts
        // both of u9's items.
        JsonObject answer = post("/v1/friendShip/queryUserProfile", "userId=u9&page=1&count=1&createdAt=0");
        assertEquals("200", answer.get("code").getAsString());
        JsonObject profile = answer.getAsJsonObject("profile");
        assertEquals("阿九", profile.getAsJsonObject("user").get("nick").getAsString());
        assertEquals("http://pic/u9.png", profile.getAsJsonObject("user").get("thumbnailUrl").getAsString());
        JsonObject videoPage = profile.getAsJsonObject("video");
        assertEquals("2", videoPage.get("total").getAsString());
        JsonArray items = videoPage.getAsJsonArray("items");
        assertEquals(1, items.size());
        JsonObject pvod = items.get(0).getAsJsonObject().getAsJsonObject("pvodItem");
        assertEquals("pv1", pvod.get("pvodId").getAsString());
        assertEquals("http://x/pv1.mp4", pvod.getAsJsonObject("mediaItem").get("url").getAsString());
        // An item holding a video carries an empty liveStream object rather than leaving the field
        // out.
        assertEquals(0, items.get(0).getAsJsonObject().getAsJsonObject("liveStream").size());

        String createdAt = videoPage.get("createdAt").getAsString();
        // The createdAt from page 1 is sent back with page 2, and the test expects page 2 to echo
        // it unchanged.
        JsonObject next = post("/v1/friendShip/queryUserProfile", "userId=u9&page=2&count=1&createdAt=" + createdAt);
        JsonObject live = next.getAsJsonObject("profile").getAsJsonObject("video").getAsJsonArray("items")
                .get(0).getAsJsonObject().getAsJsonObject("liveStream");
        assertEquals("s1", live.get("streamId").getAsString());
        assertEquals("2", next.getAsJsonObject("profile").getAsJsonObject("video").get("page").getAsString());
        assertEquals(createdAt, next.getAsJsonObject("profile").getAsJsonObject("video").get("createdAt").getAsString());
    }

    @Test
    public void unknownUserIsRefused() throws Exception {
        // post reads the body through getInputStream, which HttpURLConnection fails for HTTP
        // statuses of 400 and up, so these refusals must come with a success status and 404 or 400
        // in the body's code.
        assertEquals("404", post("/v1/friendShip/queryUserProfile", "userId=nobody&page=1&count=5").get("code").getAsString());
        assertEquals("400", post("/v1/friendShip/queryUserProfile", "page=1&count=5").get("code").getAsString());
    }

    @Test
    public void rangedGetResumesTheFileAndWholeGetStillServesIt() throws Exception {
        HttpURLConnection whole = (HttpURLConnection) new URL(API + "/offline/v.mp4").openConnection();
        assertEquals(200, whole.getResponseCode());
        assertEquals(video.length, whole.getContentLength());

        HttpURLConnection tail = (HttpURLConnection) new URL(API + "/offline/v.mp4").openConnection();
        // An open-ended range from 1200 asks for bytes 1200 to 4999, 3800 bytes, answered 206
        // Partial Content.
        tail.setRequestProperty("Range", "bytes=1200-");
        assertEquals(206, tail.getResponseCode());
        assertArrayEquals(Arrays.copyOfRange(video, 1200, video.length), read(tail));

        HttpURLConnection middle = (HttpURLConnection) new URL(API + "/offline/v.mp4").openConnection();
        // Range ends are inclusive: 10-19 is ten bytes, the same as copyOfRange(10, 20) with its
        // exclusive end.
        middle.setRequestProperty("Range", "bytes=10-19");
        assertArrayEquals(Arrays.copyOfRange(video, 10, 20), read(middle));

        HttpURLConnection past = (HttpURLConnection) new URL(API + "/offline/v.mp4").openConnection();
        // Byte 5000 is one past the last index, 4999, so the range is unsatisfiable; the body
        // isn't read because getInputStream would throw on 416.
        past.setRequestProperty("Range", "bytes=5000-");
        assertEquals(416, past.getResponseCode());
    }

    /**
     * Used only for successful responses, since getInputStream throws on error statuses.
     */
    private static byte[] read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static void write(File dir, String kind, String json) throws Exception {
        // One data file per kind, KIND.json in UTF-8, in the folder the server is started on.
        Files.write(new File(dir, kind + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        // setDoOutput turns the request into a POST whose body is FORM; the answer is parsed with
        // the router's own Gson.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return Router.GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }
}
