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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The online tab's endpoints: channel groups with each channel's programme on now and next, a
 * channel's programmes per day (live TV and IPTV), the IPTV channel list, the TV guide (programmes
 * picked by topic). Programmes come from the daily schedule
 * ({@link Data#programmes}) laid on the asked dates. Data kinds: channels ({group, id, channelName,
 * ...}), channelGroups (the group order: ["IPTV直播", "推荐", ...]), epgSchedule, tvGuide
 * ([{programProductId, programProductName, programProductPicUrl, programProductPageUrl, keywords[]}]).
 * Answers with a timestamp answer code 1000 when the app's cached timestamp is still current.
 */
final class OnlineRoutes implements Routes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter GUIDE_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        router.post("/v10/channel/group", r -> Json.obj("code", 200, "data", groups()))
                .post("/v10/program/tv", this::twoDays)
                .get("/v1/channel/programs/show/{timestamp}", this::iptvChannels)
                .get("/v1/channel/programs/show/{start}/{end}/{channelId}/{timestamp}", this::days)
                .get("/v1/sixty/programs/show/{start}/{end}/{channelId}/{timestamp}", this::days)
                .post("/v1/channel/recommand", this::guide)
                .post("/v1/channel/oneGuidance", this::guideOfTopic);
    }

    private LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(server.store().now()), ZoneId.systemDefault());
    }

    /** The programme on now and the one after it (today's and tomorrow's schedule). */
    private JsonArray nowAndNext(String channelId) {
        LocalDateTime now = now();
        List<JsonObject> all = server.data().programmes(channelId, now.toLocalDate());
        all.addAll(server.data().programmes(channelId, now.toLocalDate().plusDays(1)));
        JsonArray out = new JsonArray();
        for (JsonObject p : all) {
            if (out.size() < 2 && LocalDateTime.parse(Json.str(p, "endtime", ""), TIME).isAfter(now)) out.add(p);
        }
        return out;
    }

    /** A channel as OnlineData: its fields without the play addresses, with programslist [now, next]. */
    private JsonObject channel(JsonObject record) {
        JsonObject c = record.deepCopy();
        c.remove("group");
        c.remove("playUrl");
        c.remove("backUrl");
        c.add("programslist", nowAndNext(Json.str(record, "id", "")));
        return c;
    }

    /** channels.json by group: the groups of channelGroups.json first, in that order, then the others. */
    private JsonArray groups() {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement name : server.data().list("channelGroups")) groups.put(name.getAsString(), new JsonArray());
        for (JsonElement e : server.data().list("channels")) {
            JsonObject record = e.getAsJsonObject();
            groups.computeIfAbsent(Json.str(record, "group", ""), g -> new JsonArray()).add(channel(record));
        }
        JsonArray data = new JsonArray();
        groups.forEach((name, channels) -> data.add(Json.obj("name", name, "channelLives", channels)));
        return data;
    }

    private static String timestamp(Req r) {
        String t = r.param("timestamp");
        return t == null ? "" : t.startsWith("timestamp=") ? t.substring("timestamp=".length()) : t;
    }

    /** The IPTV group's channels with now/next; 1000 while no programme started since the app's timestamp. */
    private Object iptvChannels(Req r) {
        long version = server.data().version("channels", "epgSchedule");
        JsonArray data = new JsonArray();
        for (JsonObject record : server.data().where("channels", "group", "IPTV直播")) {
            JsonObject c = channel(record);
            data.add(c);
            JsonArray now = c.getAsJsonArray("programslist");
            if (now.size() > 0) {
                LocalDateTime start = LocalDateTime.parse(Json.str(now.get(0).getAsJsonObject(), "starttime", ""), TIME);
                version = Math.max(version, start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
        }
        if (timestamp(r).equals(String.valueOf(version))) return Json.obj("code", 1000, "timestamp", version);
        return Json.obj("code", 200, "timestamp", version, "data", data);
    }

    private JsonArray daysOf(String channelId, LocalDate from, LocalDate to) {
        JsonArray days = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to) && days.size() < 14; d = d.plusDays(1)) {
            days.add(Json.obj("systemDate", d.format(DAY), "programs", Json.array(server.data().programmes(channelId, d))));
        }
        return days;
    }

    /** OnlineProgramWeek of a channel from start to end ("yyyy-MM-dd"); 1000 when the app's copy is this one. */
    private Object days(Req r) {
        String channelId = r.param("channelId");
        if (server.data().find("channels", "id", channelId) == null) return Json.obj("code", 404, "message", "no such channel");
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(r.param("start"), DAY);
            to = LocalDate.parse(r.param("end"), DAY);
        } catch (Exception e) {
            return Json.obj("code", 400, "message", "start and end dates required");
        }
        long version = Math.abs((long) Objects.hash(server.data().version("epgSchedule"), channelId, from, to));
        if (timestamp(r).equals(String.valueOf(version))) return Json.obj("code", 1000, "timestamp", version);
        return Json.obj("code", 200, "timestamp", version,
                "programslist", Json.obj("channelId", channelId, "data", daysOf(channelId, from, to)));
    }

    /** TvChannelBean: today's and tomorrow's programmes of one channel. */
    private Object twoDays(Req r) {
        String channelId = r.param("channelId");
        if (server.data().find("channels", "id", channelId) == null) return Json.obj("code", 404, "msg", "no such channel");
        LocalDate today = now().toLocalDate();
        JsonArray channels = new JsonArray();
        channels.add(Json.obj("channelId", channelId, "data", daysOf(channelId, today, today.plusDays(1))));
        return Json.obj("code", 200, "msg", "ok", "data", Json.obj("channels", channels));
    }

    // ---- TV guide ----

    /** Programmes not yet ended today and tomorrow whose title holds one of the topic's keywords. */
    private List<JsonObject> guideRows(JsonObject topic) {
        LocalDateTime now = now();
        List<JsonObject> rows = new ArrayList<>();
        JsonArray keywords = topic.has("keywords") ? topic.getAsJsonArray("keywords") : new JsonArray();
        for (JsonElement e : server.data().list("channels")) {
            JsonObject ch = e.getAsJsonObject();
            String id = Json.str(ch, "id", "");
            for (int d = 0; d < 2; d++) {
                for (JsonObject p : server.data().programmes(id, now.toLocalDate().plusDays(d))) {
                    LocalDateTime start = LocalDateTime.parse(Json.str(p, "starttime", ""), TIME);
                    LocalDateTime end = LocalDateTime.parse(Json.str(p, "endtime", ""), TIME);
                    boolean match = false;
                    for (JsonElement k : keywords) match |= Json.str(p, "text", "").contains(k.getAsString());
                    if (!match || !end.isAfter(now)) continue;
                    rows.add(Json.obj("programStarttime", start.format(GUIDE_TIME), "programEndtime", end.format(GUIDE_TIME),
                            "channelId", id, "programName", Json.str(p, "text", ""), "programId", Json.str(p, "id", ""),
                            "programProductPicUrl", Json.str(topic, "programProductPicUrl", ""), "disId", Json.str(ch, "disId", "")));
                }
            }
        }
        rows.sort((a, b) -> Json.str(a, "programStarttime", "").compareTo(Json.str(b, "programStarttime", "")));
        return rows;
    }

    private static JsonObject topicOf(JsonObject t) {
        return Json.obj("programProductId", Json.str(t, "programProductId", ""), "programProductName", Json.str(t, "programProductName", ""),
                "programProductPageUrl", Json.str(t, "programProductPageUrl", ""), "programProductPicUrl", Json.str(t, "programProductPicUrl", ""));
    }

    /** The guide's topics and, for each, its next two programmes (all in time order). */
    private Object guide(Req r) {
        JsonArray products = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data().list("tvGuide")) {
            products.add(topicOf(e.getAsJsonObject()));
            List<JsonObject> mine = guideRows(e.getAsJsonObject());
            rows.addAll(mine.subList(0, Math.min(2, mine.size())));
        }
        rows.sort((a, b) -> Json.str(a, "programStarttime", "").compareTo(Json.str(b, "programStarttime", "")));
        return Json.obj("code", "200", "timestamp", String.valueOf(server.store().now()),
                "data", Json.obj("products", products, "guidance", Json.array(rows)));
    }

    /** One page (page, count) of one topic's programmes. */
    private Object guideOfTopic(Req r) {
        JsonObject topic = server.data().find("tvGuide", "programProductId", r.param("programProductId"));
        if (topic == null) return Json.obj("code", "404", "message", "no such topic");
        return Json.obj("code", "200", "timestamp", String.valueOf(server.store().now()), "data",
                Json.page(guideRows(topic), Json.num(r.param("page"), 1), Json.num(r.param("count"), 20)));
    }
}
