/*
 * Answers the app's bus-line, favourite, catalogue-search and shake requests from the server's
 * data files and store, and also answers requests for the map host api.map.baidu.com. Unlike the
 * public map service, which draws on its own map and transit data, the map answers here know only
 * the stations and lines of bus.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Find area's bus, search and shake endpoints, and the map web host the map SDK stand-in
 * (stubs/baidu-map) asks:
 * <ul>
 * <li>bus lines and stops (v2/bus/search, lineDetail, getLinesByStaName) from bus.json;</li>
 * <li>favourites of any kind (v1/favorite/*: bus lines by busId, VOD by contentId, serials by
 * serialId), kept per user in the store;</li>
 * <li>catalogue search with hot words and suggestions (v1/hotSearch/list/, v1/open/search,
 * v1/open/suggestion) over vods, channels and epgSchedule; searched words count as hot;</li>
 * <li>shake (v1/program/shakeUrl): the activities on today of the asked shake type;</li>
 * <li>on host api.map.baidu.com: places near a point or by name, reverse geocoding, transit plans
 * (direct or with one change) and a line's stops, all from bus.json.</li>
 * </ul>
 * bus.json (object): city; stations [{id, name, latitude, longitude}]; lines [{id, name,
 * unidirection "1" one-way, upFirstTime, upLastTime, downFirstTime, downLastTime ("HH:mm:ss"),
 * up [station ids], down [station ids], buses [{busId, direction "1"|"2", nextStationNo}]}]
 * (nextStationNo: the number, from 1, of the stop the bus drives to next). hotSearch.json: words.
 * activities: {activityUrl, thumbnailUrl, title, from, to, shakeType (default 200), channelId,
 * channelName, chatRoomId}.
 */
final class FindBusRoutes implements Routes {

    static final String MAP_HOST = "api.map.baidu.com";
    private static final int STOP_KEYWORD_RADIUS = 1000;
    private static final double WALK_MPS = 1.2;
    private static final double BUS_MPS = 8.0;

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        router.post("/v2/bus/search", this::busSearch)
                .post("/v2/bus/lineDetail", this::lineDetail)
                .post("/v2/bus/getLinesByStaName", this::linesAtStop)
                .post("/v1/favorite/saveFavorite", this::saveFavorite)
                .post("/v1/favorite/deleteFavorite", this::deleteFavorite)
                .post("/v1/favorite/queryFavoriteByUser", this::favoriteByUser)
                .post("/v1/favorite/queryFavorite", this::favorites)
                .post("/v1/hotSearch/list", this::hotWords)
                .post("/v1/open/search", this::search)
                .post("/v1/open/suggestion", this::suggestions)
                .post("/v1/program/shakeUrl", this::shake)
                .on("GET", MAP_HOST, "/place/v2/search", this::places)
                .on("GET", MAP_HOST, "/reverse_geocoding/v3", this::reverseGeocode)
                .on("GET", MAP_HOST, "/direction/v2/transit", this::transit)
                .on("GET", MAP_HOST, "/busline", this::busLine);
    }

    // ---- bus data ----

    private static final class Stop {
        final String id;
        final String name;
        final double lat;
        final double lng;

        Stop(JsonObject o) {
            id = Json.str(o, "id", "");
            name = Json.str(o, "name", "");
            lat = o.get("latitude").getAsDouble();
            lng = o.get("longitude").getAsDouble();
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Stop && ((Stop) other).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    private static final class Line {
        final JsonObject o;
        final String id;
        final String name;
        final List<Stop> up = new ArrayList<>();
        final List<Stop> down = new ArrayList<>();

        Line(JsonObject o, Map<String, Stop> stops) {
            this.o = o;
            id = Json.str(o, "id", "");
            name = Json.str(o, "name", "");
            for (String dir : new String[]{"up", "down"}) {
                if (!o.has(dir)) continue;
                for (JsonElement e : o.getAsJsonArray(dir)) {
                    Stop s = stops.get(e.getAsString());
                    if (s != null) stops(dir.equals("up") ? "1" : "2").add(s);
                }
            }
        }

        List<Stop> stops(String direction) {
            return "1".equals(direction) ? up : down;
        }

        boolean oneWay() {
            return "1".equals(Json.str(o, "unidirection", "0"));
        }

        /** Directions with stops: "1", and "2" unless one-way. */
        List<String> directions() {
            List<String> out = new ArrayList<>();
            if (!up.isEmpty()) out.add("1");
            if (!down.isEmpty() && !oneWay()) out.add("2");
            return out;
        }

        List<JsonObject> buses(String direction) {
            List<JsonObject> out = new ArrayList<>();
            if (!o.has("buses")) return out;
            for (JsonElement e : o.getAsJsonArray("buses")) {
                if (direction.equals(Json.str(e.getAsJsonObject(), "direction", ""))) out.add(e.getAsJsonObject());
            }
            return out;
        }
    }

    private JsonObject bus() {
        return server.data().object("bus");
    }

    private Map<String, Stop> stops() {
        Map<String, Stop> out = new LinkedHashMap<>();
        JsonArray a = bus().getAsJsonArray("stations");
        if (a != null) for (JsonElement e : a) {
            Stop s = new Stop(e.getAsJsonObject());
            out.put(s.id, s);
        }
        return out;
    }

    private List<Line> lines() {
        Map<String, Stop> stops = stops();
        List<Line> out = new ArrayList<>();
        JsonArray a = bus().getAsJsonArray("lines");
        if (a != null) for (JsonElement e : a) out.add(new Line(e.getAsJsonObject(), stops));
        return out;
    }

    private Line line(String id) {
        for (Line l : lines()) if (l.id.equals(id)) return l;
        return null;
    }

    /** The app URL-encodes names before putting them in the form, so they come decoded once. */
    private static String twiceEncoded(Req r, String name) {
        String v = r.param(name);
        if (v == null) return null;
        try {
            return URLDecoder.decode(v, "UTF-8").trim();
        } catch (Exception e) {
            return v.trim();
        }
    }

    private static int intParam(Req r, String name, int fallback) {
        try {
            return r.param(name) == null ? fallback : Integer.parseInt(r.param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject stationJson(Stop s, Line l, String direction, int no) {
        return Json.obj("id", s.id, "name", s.name, "latitude", String.valueOf(s.lat), "longitude", String.valueOf(s.lng),
                "stationNo", String.valueOf(no), "lineId", l.id, "direction", direction);
    }

    /** A line record of one direction (the app's LineDetailBean / LineInfoBean), without stops and buses. */
    private static JsonObject lineRecord(Line l, String direction) {
        return Json.obj("id", l.id, "name", l.name, "direction", direction, "unidirection", l.oneWay() ? "1" : "0",
                "upFirstTime", Json.str(l.o, "upFirstTime", ""), "upLastTime", Json.str(l.o, "upLastTime", ""),
                "downFirstTime", Json.str(l.o, "downFirstTime", ""), "downLastTime", Json.str(l.o, "downLastTime", ""),
                "upTotalCount", String.valueOf(l.up.size()), "downTotalCount", String.valueOf(l.down.size()));
    }

    /** Lines (type 1) and stops (type 2) whose name holds the query, at most max. */
    private Object busSearch(Req r) {
        String query = twiceEncoded(r, "query");
        int max = Math.max(1, intParam(r, "max", 20));
        JsonArray results = new JsonArray();
        if (query != null && !query.isEmpty()) {
            for (Line l : lines()) {
                if (results.size() < max && l.name.contains(query)) {
                    results.add(Json.obj("id", l.id, "content", l.name, "type", 1, "keyword", query));
                }
            }
            for (Stop s : stops().values()) {
                if (results.size() < max && s.name.contains(query)) {
                    results.add(Json.obj("id", s.id, "content", s.name, "type", 2, "keyword", query));
                }
            }
        }
        return Json.obj("code", "200", "message", "ok", "search_results", results);
    }

    /** Both direction records of a line with all their stops and the buses on them. */
    private Object lineDetail(Req r) {
        Line l = line(twiceEncoded(r, "lineId"));
        JsonArray records = new JsonArray();
        if (l != null) for (String dir : l.directions()) {
            JsonObject rec = lineRecord(l, dir);
            JsonArray stations = new JsonArray();
            List<Stop> stops = l.stops(dir);
            for (int i = 0; i < stops.size(); i++) stations.add(stationJson(stops.get(i), l, dir, i + 1));
            JsonArray buses = new JsonArray();
            for (JsonObject b : l.buses(dir)) buses.add(b);
            rec.add("stations", stations);
            rec.add("bus_information", buses);
            records.add(rec);
        }
        return Json.obj("code", l == null ? "404" : "200", "message", l == null ? "no such line" : "ok",
                "line_information", records);
    }

    /**
     * Per line and direction that stops at the named stop: the first and last stop of that
     * direction, and the buses still coming to the stop, with nextStationNo as the stops they
     * still are away (0 = arriving).
     */
    private Object linesAtStop(Req r) {
        String name = twiceEncoded(r, "stationName");
        JsonArray records = new JsonArray();
        for (Line l : lines()) {
            for (String dir : l.directions()) {
                List<Stop> stops = l.stops(dir);
                int at = -1;
                for (int i = 0; i < stops.size(); i++) if (stops.get(i).name.equals(name)) at = i + 1;
                if (at < 0) continue;
                JsonObject rec = lineRecord(l, dir);
                JsonArray ends = new JsonArray();
                ends.add(stationJson(stops.get(0), l, dir, 1));
                ends.add(stationJson(stops.get(stops.size() - 1), l, dir, stops.size()));
                JsonArray coming = new JsonArray();
                for (JsonObject b : l.buses(dir)) {
                    int next = Integer.parseInt(Json.str(b, "nextStationNo", "0"));
                    if (next > 0 && next <= at) {
                        coming.add(Json.obj("busId", Json.str(b, "busId", ""), "direction", dir,
                                "nextStationNo", String.valueOf(at - next)));
                    }
                }
                rec.add("stations", ends);
                rec.add("bus_information", coming);
                records.add(rec);
            }
        }
        return Json.obj("code", "200", "message", "ok", "line_information", records);
    }

    // ---- favourites ----

    private static final String FAVORITES = "favorites";

    /** The favourite's key within its kind: busId (bus, 108), contentId (VOD, 101), serialId (serial, 102). */
    private static String favoriteKey(int bizType, JsonObject content) {
        String field = bizType == 108 ? "busId" : bizType == 102 ? "serialId" : "contentId";
        return Json.str(content, field, Json.str(content, "id", null));
    }

    private Object saveFavorite(Req r) {
        Store.User user = server.store().userByToken(r.param("accessToken"));
        if (user == null) return Json.obj("code", "401", "message", "accessToken invalid");
        int bizType = intParam(r, "bizType", 0);
        JsonObject content;
        try {
            content = JsonParser.parseString(r.param("content")).getAsJsonObject();
        } catch (Exception e) {
            return Json.obj("code", "400", "message", "content required");
        }
        String key = favoriteKey(bizType, content);
        if (key == null) return Json.obj("code", "400", "message", "content has no id");
        synchronized (server.store()) {
            List<JsonObject> all = server.store().records(FAVORITES);
            all.removeIf(f -> user.id.equals(Json.str(f, "userId", "")) && bizType == f.get("bizType").getAsInt()
                    && key.equals(Json.str(f, "favoriteId", "")));
            all.add(Json.obj("id", server.store().nextId(FAVORITES), "userId", user.id, "bizType", bizType,
                    "favoriteId", key, "content", content, "createdAt", server.store().now()));
        }
        return Json.obj("code", "200", "message", "ok");
    }

    private Object deleteFavorite(Req r) {
        Store.User user = server.store().userByToken(r.param("accessToken"));
        if (user == null) return Json.obj("code", "401", "message", "accessToken invalid");
        JsonArray del;
        try {
            del = JsonParser.parseString(r.param("delArray")).getAsJsonArray();
        } catch (Exception e) {
            return Json.obj("code", "400", "message", "delArray required");
        }
        synchronized (server.store()) {
            for (JsonElement e : del) {
                JsonObject d = e.getAsJsonObject();
                server.store().records(FAVORITES).removeIf(f -> user.id.equals(Json.str(f, "userId", ""))
                        && Json.str(d, "bizType", "").equals(Json.str(f, "bizType", ""))
                        && Json.str(d, "favoriteId", "").equals(Json.str(f, "favoriteId", "")));
            }
        }
        return Json.obj("code", "200", "message", "ok");
    }

    /** flag 1 with the saved content when the user has this one, else flag 0. */
    private Object favoriteByUser(Req r) {
        Store.User user = server.store().userByToken(r.param("accessToken"));
        if (user == null) return Json.obj("code", 401, "message", "accessToken invalid", "flag", 0);
        String bizType = r.param("bizType");
        String key = r.param("busId", "contentId", "serialId");
        synchronized (server.store()) {
            for (JsonObject f : server.store().records(FAVORITES)) {
                if (user.id.equals(Json.str(f, "userId", "")) && Json.str(f, "bizType", "").equals(bizType)
                        && Json.str(f, "favoriteId", "").equals(key)) {
                    return Json.obj("code", 200, "message", "ok", "flag", 1, "id", Json.str(f, "id", ""),
                            "content", f.get("content"));
                }
            }
        }
        return Json.obj("code", 200, "message", "ok", "flag", 0);
    }

    /**
     * The user's favourites of the asked kinds, newest first, count a page: older than createdAt
     * when it is given (ms), else page (from 1). createdAt of the answer is that of its last item;
     * totalPage counts all the pages of the asked kinds (the app compares its page number with it).
     */
    private Object favorites(Req r) {
        Store.User user = server.store().userByToken(r.param("accessToken"));
        if (user == null) return Json.obj("code", 401, "message", "accessToken invalid", "favoriteItem", new JsonArray());
        List<String> kinds = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.param("bizTypes")).getAsJsonArray()) kinds.add(e.getAsString());
        } catch (Exception e) {
            return Json.obj("code", 400, "message", "bizTypes required", "favoriteItem", new JsonArray());
        }
        long before = r.param("createdAt") == null ? 0 : Long.parseLong(r.param("createdAt"));
        int page = Math.max(1, intParam(r, "page", 1));
        int count = Math.max(1, intParam(r, "count", 20));
        List<JsonObject> mine = new ArrayList<>();
        int all = 0;
        synchronized (server.store()) {
            for (JsonObject f : server.store().records(FAVORITES)) {
                if (!user.id.equals(Json.str(f, "userId", "")) || !kinds.contains(Json.str(f, "bizType", ""))) continue;
                all++;
                if (before <= 0 || f.get("createdAt").getAsLong() < before) mine.add(f.deepCopy());
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject f) -> f.get("createdAt").getAsLong()).reversed());
        int from = before > 0 ? 0 : (page - 1) * count;
        JsonArray items = new JsonArray();
        long last = 0;
        for (int i = from; i < Math.min(mine.size(), from + count); i++) {
            JsonObject f = mine.get(i);
            f.remove("userId");
            items.add(f);
            last = f.get("createdAt").getAsLong();
        }
        return Json.obj("code", 200, "message", "ok", "createdAt", last, "totalPage", (all + count - 1) / count,
                "favoriteItem", items);
    }

    // ---- catalogue search ----

    private static boolean holds(String word, String... texts) {
        if (word == null || word.isEmpty()) return false;
        for (String t : texts) if (t != null && t.contains(word)) return true;
        return false;
    }

    /** The most searched words first, then the data's hot words, at most 10. */
    private Object hotWords(Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        synchronized (server.store()) {
            for (JsonObject s : server.store().records("searchWords")) counts.merge(Json.str(s, "word", ""), 1, Integer::sum);
        }
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort((a, b) -> counts.get(b) - counts.get(a));
        for (JsonElement e : server.data().list("hotSearch")) if (!words.contains(e.getAsString())) words.add(e.getAsString());
        JsonArray out = new JsonArray();
        for (String w : words.subList(0, Math.min(10, words.size()))) out.add(w);
        return Json.obj("code", "200", "searchItem", out);
    }

    /** Titles and channel names holding the word, at most 10. */
    private Object suggestions(Req r) {
        String word = r.param("word");
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.data().list("vods")) {
            String name = Json.str(e.getAsJsonObject(), "name", "");
            if (holds(word, name) && !out.contains(name)) out.add(name);
        }
        for (JsonElement e : server.data().list("channels")) {
            String name = Json.str(e.getAsJsonObject(), "channelName", "");
            if (holds(word, name) && !out.contains(name)) out.add(name);
        }
        JsonArray suggestions = new JsonArray();
        for (String s : out.subList(0, Math.min(10, out.size()))) suggestions.add(s);
        return Json.obj("code", 200, "suggestions", suggestions);
    }

    /**
     * Videos (name, actor, director or tag holds the word; paged by start/count) and programmes of
     * yesterday and today whose title holds it; type (a JSON array of "vod", "program") limits the
     * sections.
     */
    private Object search(Req r) {
        String word = r.param("word");
        if (word == null || word.trim().isEmpty()) return Json.obj("code", 400, "message", "word required");
        word = word.trim();
        synchronized (server.store()) {
            server.store().records("searchWords").add(Json.obj("word", word));
        }
        String types = r.param("type");
        int start = Math.max(0, intParam(r, "start", 0));
        int count = Math.max(1, intParam(r, "count", 20));
        JsonArray vodItems = new JsonArray();
        if (types == null || types.contains("vod")) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : server.data().list("vods")) {
                JsonObject v = e.getAsJsonObject();
                if (!holds(word, Json.str(v, "name", null), Json.str(v, "actor", null), Json.str(v, "director", null),
                        Json.str(v, "tag", null))) continue;
                JsonArray actors = new JsonArray();
                for (String a : Json.str(v, "actor", "").split(" ")) if (!a.isEmpty()) actors.add(a);
                JsonArray directors = new JsonArray();
                if (!Json.str(v, "director", "").isEmpty()) directors.add(Json.str(v, "director", ""));
                JsonArray tags = new JsonArray();
                if (!Json.str(v, "tag", "").isEmpty()) tags.add(Json.str(v, "tag", ""));
                boolean serial = "serial".equals(Json.str(v, "mediaType", "vod"));
                hits.add(Json.obj("id", Json.str(v, "id", ""), "vodname", Json.str(v, "name", ""),
                        "seriesflag", serial ? "2" : "0", "description", Json.str(v, "description", ""),
                        "pics", Json.str(v, "poster", ""), "url", Json.str(v, "playUrl", ""), "disid", "mobile",
                        "index_name", "vod", "actors", actors, "directors", directors, "tags", tags));
            }
            for (int i = start; i < Math.min(hits.size(), start + count); i++) vodItems.add(hits.get(i));
        }
        JsonArray programs = new JsonArray();
        if (types == null || types.contains("program")) {
            LocalDate today = LocalDateTime.ofInstant(Instant.ofEpochMilli(server.store().now()), ZoneId.systemDefault()).toLocalDate();
            DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : server.data().list("channels")) {
                JsonObject ch = e.getAsJsonObject();
                for (JsonObject p : server.data().where("epgSchedule", "channelId", Json.str(ch, "id", ""))) {
                    if (!holds(word, Json.str(p, "text", null))) continue;
                    for (LocalDate day : new LocalDate[]{today.minusDays(1), today}) {
                        LocalDateTime from = at(day, Json.str(p, "start", "00:00"));
                        LocalDateTime to = at(day, Json.str(p, "end", "24:00"));
                        hits.add(Json.obj("id", Json.str(ch, "id", "") + "-" + from.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")),
                                "text", Json.str(p, "text", ""), "starttime", from.format(time), "endtime", to.format(time),
                                "channelid", Json.str(ch, "id", ""), "channelnum", Json.str(ch, "channelNumber", ""),
                                "sername", Json.str(ch, "channelName", ""), "groupname", Json.str(ch, "group", ""),
                                "disid", Json.str(ch, "disId", ""), "type", "channel", "index_name", "program"));
                    }
                }
            }
            for (int i = start; i < Math.min(hits.size(), start + count); i++) programs.add(hits.get(i));
        }
        return Json.obj("code", 200, "content", Json.obj("items", vodItems), "program", Json.obj("items", programs),
                "pvod", Json.obj("items", new JsonArray()), "spider", Json.obj("items", new JsonArray()));
    }

    private static LocalDateTime at(LocalDate day, String hhmm) {
        return hhmm.equals("24:00") ? day.plusDays(1).atStartOfDay()
                : day.atTime(Integer.parseInt(hhmm.substring(0, 2)), Integer.parseInt(hhmm.substring(3, 5)));
    }

    // ---- shake ----

    /** The activities of the asked shake type (default 200) that run today. */
    private Object shake(Req r) {
        String type = r.param("type") == null ? "200" : r.param("type");
        LocalDate today = LocalDateTime.ofInstant(Instant.ofEpochMilli(server.store().now()), ZoneId.systemDefault()).toLocalDate();
        JsonArray result = new JsonArray();
        for (JsonElement e : server.data().list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (!type.equals(Json.str(a, "shakeType", "200"))) continue;
            if (today.isBefore(LocalDate.parse(Json.str(a, "from", "2000-01-01")))
                    || today.isAfter(LocalDate.parse(Json.str(a, "to", "2999-12-31")))) continue;
            result.add(Json.obj("url", Json.str(a, "activityUrl", ""), "thumbnailUrl", Json.str(a, "thumbnailUrl", ""),
                    "description", Json.str(a, "title", ""), "entryChatRoom", a.has("chatRoomId"),
                    "channelId", Json.str(a, "channelId", null), "channelName", Json.str(a, "channelName", null),
                    "chatRoomId", Json.str(a, "chatRoomId", null)));
        }
        return Json.obj("code", "200", "type", type, "message", result.size() == 0 ? "nothing on now" : "ok", "result", result);
    }

    // ---- the map web host ----

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double[] latLng(String text) {
        if (text == null) return null;
        String[] p = text.split(",");
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject location(double lat, double lng) {
        return Json.obj("lat", lat, "lng", lng);
    }

    /** The names of the lines stopping at a stop, as its address ("12路,5路"). */
    private String linesOf(Stop s, List<Line> lines) {
        StringBuilder sb = new StringBuilder();
        for (Line l : lines) {
            if (l.up.contains(s) || l.down.contains(s)) sb.append(sb.length() == 0 ? "" : ",").append(l.name).append("路");
        }
        return sb.toString();
    }

    private JsonObject stopPlace(Stop s, List<Line> lines) {
        return Json.obj("name", s.name, "uid", s.id, "address", linesOf(s, lines), "type", "BUS_STATION",
                "location", location(s.lat, s.lng));
    }

    /**
     * Stops (the stop keyword, or a name that overlaps the query) within radius of location,
     * nearest first; or, by region, stops and line directions (uid lineId_direction) whose names
     * overlap the query.
     */
    private Object places(Req r) {
        String query = r.param("query") == null ? "" : r.param("query").trim();
        String keyword = Json.str(bus(), "stopKeyword", "公交站");
        double[] at = latLng(r.param("location"));
        int radius = intParam(r, "radius", STOP_KEYWORD_RADIUS);
        List<Line> lines = lines();
        List<Stop> stops = new ArrayList<>(stops().values());
        JsonArray results = new JsonArray();
        if (at != null) {
            stops.removeIf(s -> metres(at[0], at[1], s.lat, s.lng) > radius
                    || !(query.contains(keyword) || holds(query, s.name) || holds(s.name, query)));
            stops.sort(Comparator.comparingDouble(s -> metres(at[0], at[1], s.lat, s.lng)));
            for (Stop s : stops) results.add(stopPlace(s, lines));
        } else if (!query.isEmpty()) {
            for (Line l : lines) {
                String title = l.name + "路";
                if (!(holds(query, title) || holds(title, query))) continue;
                for (String dir : l.directions()) {
                    List<Stop> st = l.stops(dir);
                    results.add(Json.obj("name", title, "uid", l.id + "_" + dir, "address",
                            st.get(0).name + "-" + st.get(st.size() - 1).name, "type", "BUS_LINE",
                            "location", location(st.get(0).lat, st.get(0).lng)));
                }
            }
            for (Stop s : stops) if (holds(query, s.name) || holds(s.name, query)) results.add(stopPlace(s, lines));
        }
        return Json.obj("error", results.size() == 0 ? "RESULT_NOT_FOUND" : "NO_ERROR", "results", results);
    }

    /** The nearest stop within 2 km names the point ("<stop>附近"). */
    private Object reverseGeocode(Req r) {
        // The public reverse-geocoding service gives a street address for any point. Here a point
        // is only ever named after the nearest stop within 2 km, and a point farther from every
        // stop answers RESULT_NOT_FOUND.
        double[] at = latLng(r.param("location"));
        Stop best = null;
        if (at != null) for (Stop s : stops().values()) {
            if (metres(at[0], at[1], s.lat, s.lng) <= 2000
                    && (best == null || metres(at[0], at[1], s.lat, s.lng) < metres(at[0], at[1], best.lat, best.lng))) best = s;
        }
        if (best == null) return Json.obj("error", "RESULT_NOT_FOUND");
        return Json.obj("error", "NO_ERROR", "address", best.name + "附近", "location", location(at[0], at[1]));
    }

    /** A route end: a stop, and the walk to it from the asked point (0 for a stop asked by name). */
    private static final class End {
        final Stop stop;
        final int walk;

        End(Stop stop, int walk) {
            this.stop = stop;
            this.walk = walk;
        }
    }

    /**
     * Resolves one end; returns null and fills suggestions (places whose names overlap) when a
     * name matches no stop exactly.
     */
    private End end(String point, String name, Map<String, Stop> stops, List<Line> lines, JsonArray suggestions) {
        double[] at = latLng(point);
        if (at != null) {
            Stop best = null;
            for (Stop s : stops.values()) {
                if (best == null || metres(at[0], at[1], s.lat, s.lng) < metres(at[0], at[1], best.lat, best.lng)) best = s;
            }
            // A point more than 1500 m from every stop ends the plan with no result. Route ends
            // are always stops of bus.json, never the asked point itself.
            if (best == null || metres(at[0], at[1], best.lat, best.lng) > 1500) return null;
            return new End(best, (int) Math.round(metres(at[0], at[1], best.lat, best.lng)));
        }
        if (name == null) return null;
        for (Stop s : stops.values()) if (s.name.equals(name.trim())) return new End(s, 0);
        for (Stop s : stops.values()) if (holds(name.trim(), s.name) || holds(s.name, name.trim())) suggestions.add(stopPlace(s, lines));
        return null;
    }

    private static JsonObject walk(int metres, String to) {
        // Walks here are straight-line distances from the asked point to the stop, timed at a
        // fixed 1.2 m/s. The public service instead measures walking routes along streets.
        return Json.obj("type", "WAKLING", "distance", metres, "duration", (int) Math.round(metres / WALK_MPS),
                "instructions", "步行" + metres + "米,到达" + to);
    }

    /** The ride on a line direction from stop index a to b (a < b). */
    private static JsonObject ride(Line l, String dir, int a, int b) {
        List<Stop> st = l.stops(dir);
        double m = 0;
        for (int i = a; i < b; i++) m += metres(st.get(i).lat, st.get(i).lng, st.get(i + 1).lat, st.get(i + 1).lng);
        int metres = (int) Math.round(m);
        // The fare is fixed at 2 for every ride. Duration is the summed straight-line distance
        // between stops at 8 m/s, plus 60 s per stop passed. For example, 4 stops over 3200 m give
        // 400 + 240 = 640 s. The public service reports each line's own fare and times instead.
        return Json.obj("type", "BUSLINE", "distance", metres, "duration", (int) Math.round(metres / BUS_MPS) + 60 * (b - a),
                "instructions", "乘坐" + l.name + "路,经过" + (b - a) + "站,到达" + st.get(b).name + "站",
                "vehicle", Json.obj("uid", l.id + "_" + dir, "title", l.name + "路", "pass_station_num", b - a,
                        "total_price", 2, "zone_price", 2));
    }

    private static JsonObject route(List<JsonObject> steps) {
        JsonArray a = new JsonArray();
        int distance = 0, duration = 0;
        for (JsonObject s : steps) {
            a.add(s);
            distance += s.get("distance").getAsInt();
            duration += s.get("duration").getAsInt();
        }
        return Json.obj("distance", distance, "duration", duration, "steps", a);
    }

    /**
     * Transit plans between two points or stop names: every line direction that runs from the
     * start stop to the end stop, and every pair that does so with one change at a shared stop.
     * Ambiguous names answer AMBIGUOUS_ROURE_ADDR with suggestions, ends at one stop or closer
     * than 300 m ST_EN_TOO_NEAR, no stop or no plan RESULT_NOT_FOUND.
     */
    private Object transit(Req r) {
        Map<String, Stop> stops = stops();
        List<Line> lines = lines();
        JsonArray startSuggest = new JsonArray();
        JsonArray endSuggest = new JsonArray();
        End from = end(r.param("origin"), r.param("origin_name"), stops, lines, startSuggest);
        End to = end(r.param("destination"), r.param("destination_name"), stops, lines, endSuggest);
        if ((from == null && startSuggest.size() > 0) || (to == null && endSuggest.size() > 0)) {
            return Json.obj("error", "AMBIGUOUS_ROURE_ADDR", "suggest", Json.obj(
                    "origin", from == null && startSuggest.size() > 0 ? startSuggest : null,
                    "destination", to == null && endSuggest.size() > 0 ? endSuggest : null));
        }
        if (from == null || to == null) return Json.obj("error", "RESULT_NOT_FOUND");
        double apart = metres(from.stop.lat, from.stop.lng, to.stop.lat, to.stop.lng);
        if (from.stop.equals(to.stop) || apart < 300) return Json.obj("error", "ST_EN_TOO_NEAR");
        JsonArray routes = new JsonArray();
        for (Line l : lines) {
            for (String dir : l.directions()) {
                List<Stop> st = l.stops(dir);
                int a = st.indexOf(from.stop), b = st.indexOf(to.stop);
                if (a >= 0 && b > a) {
                    List<JsonObject> steps = new ArrayList<>();
                    steps.add(walk(from.walk, from.stop.name + "站"));
                    steps.add(ride(l, dir, a, b));
                    steps.add(walk(to.walk, "终点"));
                    routes.add(route(steps));
                }
            }
        }
        // Plans here are direct rides or, only when no direct ride exists, one change at a shared
        // stop. Each line-direction pair gives at most one such plan, at the first shared stop, so
        // nothing with two or more changes is ever offered.
        if (routes.size() == 0) {
            for (Line l1 : lines) for (String d1 : l1.directions()) for (Line l2 : lines) for (String d2 : l2.directions()) {
                if (l1 == l2) continue;
                List<Stop> s1 = l1.stops(d1), s2 = l2.stops(d2);
                int a = s1.indexOf(from.stop), b = s2.indexOf(to.stop);
                if (a < 0 || b < 0) continue;
                for (int x = a + 1; x < s1.size(); x++) {
                    int y = s2.indexOf(s1.get(x));
                    if (y >= 0 && y < b) {
                        List<JsonObject> steps = new ArrayList<>();
                        steps.add(walk(from.walk, from.stop.name + "站"));
                        steps.add(ride(l1, d1, a, x));
                        steps.add(ride(l2, d2, y, b));
                        steps.add(walk(to.walk, "终点"));
                        routes.add(route(steps));
                        break;
                    }
                }
            }
        }
        if (routes.size() == 0) return Json.obj("error", "RESULT_NOT_FOUND");
        // The taxi price is a fixed formula over the straight-line distance between the two stops:
        // 8 plus 2 per km beyond 3 km, rounded to one decimal. For example, 5.5 km gives 8 + 2.5 ×
        // 2 = 13.0. The public service supplies its own taxi figure instead.
        float taxi = (float) (8 + Math.max(0, apart / 1000.0 - 3) * 2);
        return Json.obj("error", "NO_ERROR", "taxi", Json.obj("total_price", Math.round(taxi * 10) / 10f), "routes", routes);
    }

    /** A line direction (uid lineId_direction): its name "N路(first-last)" and stops in riding order. */
    private Object busLine(Req r) {
        String uid = r.param("uid");
        int cut = uid == null ? -1 : uid.lastIndexOf('_');
        Line l = cut < 0 ? null : line(uid.substring(0, cut));
        String dir = cut < 0 ? "" : uid.substring(cut + 1);
        if (l == null || !l.directions().contains(dir)) return Json.obj("error", "RESULT_NOT_FOUND");
        List<Stop> st = l.stops(dir);
        JsonArray stations = new JsonArray();
        for (Stop s : st) stations.add(Json.obj("name", s.name, "location", location(s.lat, s.lng)));
        return Json.obj("error", "NO_ERROR", "uid", uid,
                "name", l.name + "路(" + st.get(0).name + "-" + st.get(st.size() - 1).name + ")", "stations", stations);
    }
}
