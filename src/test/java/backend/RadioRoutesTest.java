/*
 * Tests the radio routes of a BackendServer that is started on a temporary folder and answers for
 * the API host as proxy. start writes two stations and their daily programmes as JSON files.
 * Before that it moves the default zone so local time reads 10:30, and stop puts the zone back.
 * The tests check several answers: the station list and a station's range of days, both with their
 * timestamp rule answering code 1000. They also check the lines the getCDNList call returns and
 * the encrypted stream address getWise4Url returns. Both sides read local time in the moved zone,
 * so the dates the tests build with LocalDate.now() match the server's.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The radio's answers: the station list with today's programmes, a station's days, its lines, the 1000 rule, the line
 * a stream address names.
 */
public class RadioRoutesTest {

    private static final String API = "http://203.0.113.10:9681";
    /**
     * The layout of the startTime and endTime strings in the answers, used to parse a programme's
     * start back into a LocalDateTime.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;

    /** The zone before the test moved the local time to mid-morning, away from the programmes' ends. */
    private java.util.TimeZone zone;

    @Before
    public void start() throws Exception {
        // The test's own LocalDate.now() and LocalDateTime.now() read the moved zone too, so with
        // programmes changing at 00:00 and 12:00 the current programme is always the morning one
        // at index 0.
        zone = com.bellanor.iptv.AppRun.localTimeAt(10, 30);
        File data = tmp.newFolder();
        // r1 has two addresses and one line whose cdn is a; r2 has only a playUrl and no lines,
        // which the line and address tests rely on.
        write(data, "radios", "[{\"id\":\"r1\",\"channelName\":\"新闻\",\"pics\":\"http://pic/r1.png\",\"disId\":\"d1\","
                + "\"playUrl\":\"http://x/r1.m3u8\",\"backUrl\":\"http://x/r1b.m3u8\",\"lines\":[{\"name\":\"一\",\"cdn\":\"a\"}]},"
                + "{\"id\":\"r2\",\"channelName\":\"音乐\",\"playUrl\":\"http://x/r2.m3u8\"}]");
        // r1's programmes are written afternoon first; the list test expects them back ordered by
        // start time, and r2 has a single programme running 00:00 to 24:00.
        write(data, "radioSchedule", "[{\"channelId\":\"r1\",\"text\":\"下午\",\"start\":\"12:00\",\"end\":\"24:00\"},"
                + "{\"channelId\":\"r1\",\"text\":\"上午\",\"start\":\"00:00\",\"end\":\"12:00\"},"
                + "{\"channelId\":\"r2\",\"text\":\"全天\",\"start\":\"00:00\",\"end\":\"24:00\"}]");
        server = new BackendServer().start(data).useAsProxy();
    }

    @After
    public void stop() {
        server.stop();
        // The zone goes back only after the server has stopped, so later test classes start from
        // the original zone.
        java.util.TimeZone.setDefault(zone);
    }

    @Test
    public void stationListCarriesTodaysProgrammesInOrderAndNoStreamAddresses() throws Exception {
        // timestamp=0 stands for an app holding no copy, so the full list comes back.
        JsonObject answer = call("/v1/radio/list/show/timestamp=0", null);
        assertEquals(200, answer.get("code").getAsInt());
        JsonObject station = answer.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("r1", station.get("id").getAsString());
        assertEquals("d1", station.get("disId").getAsString());
        // The list drops each station's addresses and lines; the address is only handed out by
        // getWise4Url.
        assertFalse(station.has("playUrl") || station.has("backUrl") || station.has("lines"));
        JsonArray programmes = station.getAsJsonArray("programslist");
        assertEquals(2, programmes.size());
        JsonObject first = programmes.get(0).getAsJsonObject();
        assertEquals("上午", first.get("text").getAsString());
        // A programme's start is today's date plus its HH:mm with seconds added, so 00:00 becomes
        // today at 00:00:00.
        assertEquals(LocalDate.now() + " 00:00:00", first.get("startTime").getAsString());
        assertEquals(first.get("endTime"), programmes.get(1).getAsJsonObject().get("startTime"));
        // An end of 24:00 becomes midnight of the next day rather than an invalid time of today.
        assertEquals(LocalDate.now().plusDays(1) + " 00:00:00", programmes.get(1).getAsJsonObject().get("endTime").getAsString());
        LocalDateTime now = LocalDateTime.now();
        // Picks the programme that should be on now, the morning one before 12 and the afternoon
        // one after; its start must not be later than now.
        JsonObject onNow = programmes.get(now.getHour() < 12 ? 0 : 1).getAsJsonObject();
        assertTrue(!LocalDateTime.parse(onNow.get("startTime").getAsString(), TIME).isAfter(now));
    }

    @Test
    public void stationListAnswers1000WhileTheAppsCopyIsCurrent() throws Exception {
        long timestamp = call("/v1/radio/list/show/timestamp=0", null).get("timestamp").getAsLong();
        JsonObject again = call("/v1/radio/list/show/timestamp=" + timestamp, null);
        // Sending back the very timestamp the last answer gave yields code 1000 and no data.
        assertEquals(1000, again.get("code").getAsInt());
        assertFalse(again.has("data"));
        // A timestamp one less counts as stale and gets the full 200 answer again.
        assertEquals(200, call("/v1/radio/list/show/timestamp=" + (timestamp - 1), null).get("code").getAsInt());
    }

    @Test
    public void aStationsDaysRunFromStartToEndWithDistinctProgrammeIds() throws Exception {
        LocalDate from = LocalDate.now().minusDays(5);
        LocalDate to = LocalDate.now().plusDays(2);
        // The path carries the first and last date, the station id and the app's timestamp.
        JsonObject answer = call("/v1/radio/programs/show/" + from + "/" + to + "/r1/timestamp=0", null);
        assertEquals(200, answer.get("code").getAsInt());
        JsonArray days = answer.getAsJsonObject("programslist").getAsJsonArray("data");
        // From five days back to two days ahead, both ends included, is 8 days.
        assertEquals(8, days.size());
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < days.size(); i++) {
            JsonObject day = days.get(i).getAsJsonObject();
            // Days come in order, day i dated from plus i days, and each programme's startTime
            // starts with its own day's date.
            assertEquals(from.plusDays(i).toString(), day.get("systemDate").getAsString());
            for (JsonElement p : day.getAsJsonArray("programs")) {
                assertTrue(p.getAsJsonObject().get("startTime").getAsString().startsWith(day.get("systemDate").getAsString()));
                ids.add(p.getAsJsonObject().get("id").getAsString());
            }
        }
        // Two programmes a day over 8 days give 16 ids, and all 16 must differ, so an id names the
        // day as well as the programme.
        assertEquals(16, ids.size());
    }

    @Test
    public void aStationsDaysAnswer1000OnlyForTheSameStationAndDates() throws Exception {
        String dates = "/" + LocalDate.now().minusDays(5) + "/" + LocalDate.now().plusDays(2) + "/";
        long timestamp = call("/v1/radio/programs/show" + dates + "r1/timestamp=0", null).get("timestamp").getAsLong();
        assertEquals(1000, call("/v1/radio/programs/show" + dates + "r1/timestamp=" + timestamp, null).get("code").getAsInt());
        // the app keeps every station's answer under one cache key: another station's copy is never current
        JsonObject other = call("/v1/radio/programs/show" + dates + "r2/timestamp=" + timestamp, null);
        // r2 asked with r1's timestamp is answered in full, and its first day holds r2's single
        // all-day programme.
        assertEquals(200, other.get("code").getAsInt());
        assertEquals("全天", other.getAsJsonObject("programslist").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("programs").get(0).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void unknownStationAndBadDatesAreRefused() throws Exception {
        String dates = "/" + LocalDate.now() + "/" + LocalDate.now() + "/";
        // An unknown station gets 404 in the body's code; call reads through getInputStream, which
        // would throw on an HTTP error status.
        assertEquals(404, call("/v1/radio/programs/show" + dates + "nope/timestamp=0", null).get("code").getAsInt());
        // Path segments that don't parse as dates are refused with 400.
        assertEquals(400, call("/v1/radio/programs/show/today/tomorrow/r1/timestamp=0", null).get("code").getAsInt());
    }

    @Test
    public void aStationsLinesAndNoneForAStationWithout() throws Exception {
        JsonArray lines = call("/v5/fdl/crypt/getCDNList", "type=live&channelId=r1").getAsJsonArray("data");
        assertEquals(1, lines.size());
        assertEquals("a", lines.get(0).getAsJsonObject().get("cdn").getAsString());
        JsonObject none = call("/v5/fdl/crypt/getCDNList", "type=live&channelId=r2");
        assertEquals(200, none.get("code").getAsInt());
        // A station without lines still gets code 200, with an empty data array rather than an
        // error.
        assertEquals(0, none.getAsJsonArray("data").size());
    }

    @Test
    public void anAddressAnswerNamesItsLineOrAutoWithoutLines() throws Exception {
        // wise4ParaBody carries the channel id encrypted with FdlRoutes.des; the url comes back
        // encrypted the same way and is decrypted to compare.
        JsonObject withLines = call("/v3/fdl/crypt/getWise4Url", "channelId=r1&wise4ParaBody="
                + FdlRoutes.des(javax.crypto.Cipher.ENCRYPT_MODE, "r1")).getAsJsonObject("data");
        assertEquals("0", withLines.get("status").getAsString());
        assertEquals("http://x/r1.m3u8", FdlRoutes.des(javax.crypto.Cipher.DECRYPT_MODE, withLines.get("url").getAsString()));
        // With lines, the answer's cdn is the one of r1's single line, a.
        assertEquals("a", withLines.get("cdn").getAsString());
        JsonObject without = call("/v3/fdl/crypt/getWise4Url", "channelId=r2&wise4ParaBody="
                + FdlRoutes.des(javax.crypto.Cipher.ENCRYPT_MODE, "r2|20260101000000|20260101010000")).getAsJsonObject("data");
        assertEquals("http://x/r2.m3u8?starttime=20260101000000&endtime=20260101010000",
                FdlRoutes.des(javax.crypto.Cipher.DECRYPT_MODE, without.get("url").getAsString()));
        // Without lines, cdn is auto.
        assertEquals("auto", without.get("cdn").getAsString());
    }

    private static void write(File dir, String kind, String json) throws Exception {
        Files.write(new File(dir, kind + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** A GET (form null) or a form POST through the proxy. */
    private static JsonObject call(String path, String form) throws Exception {
        // With form null the request stays a GET; otherwise setDoOutput makes it a POST with FORM
        // as its urlencoded body.
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return Router.GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }
}
