package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The radio's endpoints: the station list (each station with today's programmes), a station's
 * programmes per day, and a station's stream lines. Stream addresses (live and listen-back) are
 * {@link FdlRoutes}' (radios' playUrl / backUrl). Data kinds: radios ([{id, channelName, pics,
 * disId, playUrl, backUrl, lines: [{name, cdn}]}]), radioSchedule (the daily schedule: [{channelId,
 * text, start, end}] in "HH:mm", "24:00" for midnight), laid on each asked day. Programmes are
 * RadioChannelProgramBean {id, text, startTime, endTime}. Answers with a timestamp answer code 1000
 * when the app's cached timestamp is still current.
 */
final class RadioRoutes implements Routes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ID_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        router.get("/v1/radio/list/show/{timestamp}", this::stations)
                .get("/v1/radio/programs/show/{start}/{end}/{channelId}/{timestamp}", this::days)
                .post("/v5/fdl/crypt/getCDNList", this::lines);
    }

    private LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(server.store().now()), ZoneId.systemDefault());
    }

    private static String timestamp(Req r) {
        String t = r.param("timestamp");
        return t == null ? "" : t.startsWith("timestamp=") ? t.substring("timestamp=".length()) : t;
    }

    /** A station's programmes on a day, from the daily schedule. */
    private JsonArray programmes(String channelId, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : server.data().where("radioSchedule", "channelId", channelId)) {
            LocalDateTime start = at(day, Json.str(p, "start", "00:00"));
            out.add(Json.obj("id", channelId + "-" + start.format(ID_TIME), "text", Json.str(p, "text", ""),
                    "startTime", start.format(TIME), "endTime", at(day, Json.str(p, "end", "24:00")).format(TIME)));
        }
        out.sort((a, b) -> Json.str(a, "startTime", "").compareTo(Json.str(b, "startTime", "")));
        return Json.array(out);
    }

    private static LocalDateTime at(LocalDate day, String hhmm) {
        return hhmm.equals("24:00") ? day.plusDays(1).atStartOfDay()
                : day.atTime(Integer.parseInt(hhmm.substring(0, 2)), Integer.parseInt(hhmm.substring(3, 5)));
    }

    /**
     * RadioChannelDataBean: every station of radios.json without its stream addresses, with today's
     * programmes. The list changes when the data files do and at midnight (today's programmes), so
     * its timestamp is the latest of those; 1000 while the app's copy is that one.
     */
    private Object stations(Req r) {
        LocalDateTime now = now();
        long midnight = now.toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long version = Math.max(server.data().version("radios", "radioSchedule"), midnight);
        if (timestamp(r).equals(String.valueOf(version))) return Json.obj("code", 1000, "timestamp", version);
        JsonArray data = new JsonArray();
        for (JsonElement e : server.data().list("radios")) {
            JsonObject station = e.getAsJsonObject().deepCopy();
            station.remove("playUrl");
            station.remove("backUrl");
            station.remove("lines");
            station.add("programslist", programmes(Json.str(station, "id", ""), now.toLocalDate()));
            data.add(station);
        }
        return Json.obj("code", 200, "message", "OK", "timestamp", version, "data", data);
    }

    /**
     * RadioChannelProgramWeekBean of a station from start to end ("yyyy-MM-dd", both included, at
     * most 14 days); 1000 when the app's copy is this one (the version differs per station and
     * dates, as the app keeps several stations' answers under one cache key).
     */
    private Object days(Req r) {
        String channelId = r.param("channelId");
        if (server.data().find("radios", "id", channelId) == null) return Json.obj("code", 404, "message", "no such station");
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(r.param("start"), DAY);
            to = LocalDate.parse(r.param("end"), DAY);
        } catch (Exception e) {
            return Json.obj("code", 400, "message", "start and end dates required");
        }
        long version = Math.abs((long) Objects.hash(server.data().version("radioSchedule"), channelId, from, to));
        if (timestamp(r).equals(String.valueOf(version))) return Json.obj("code", 1000, "timestamp", version);
        JsonArray days = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to) && days.size() < 14; d = d.plusDays(1)) {
            days.add(Json.obj("systemDate", d.format(DAY), "programs", programmes(channelId, d)));
        }
        return Json.obj("code", 200, "timestamp", version, "programslist", Json.obj("channelId", channelId, "data", days));
    }

    /** CdnLineListResponseBean of a station (its lines); other channels' lines are left to other routes. */
    private Object lines(Req r) {
        JsonObject station = server.data().find("radios", "id", r.param("channelId"));
        if (station == null) return null;
        JsonArray lines = station.has("lines") ? station.getAsJsonArray("lines") : new JsonArray();
        return Json.obj("code", 200, "data", lines);
    }
}
