package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Find area's endpoints: the TV box companion (control host, online state, unbind, the box's
 * on-demand catalogue, live channels by group with their programmes, the box's favourites and
 * history, catalogue search and suggestions, voice search), the headline video feed and tags, and
 * the activities (list, share callback, gift orders that stay unpaid until a test marks them paid
 * through /__test/orders/{id}/paid).
 * Data kinds: epgConfig (object: picHost, ctrlHost, bindPoster), epgVodChannels, epgContents,
 * epgSchedule (daily programmes per channel, "HH:mm" times), epgRecords (kind fav|his), channels,
 * headlines, headlineTags, activities (from/to "yyyy-MM-dd").
 */
final class FindRoutes implements Routes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        router.post("/v1/program/baseHost", this::baseHost)
                .post("/v1/bind/onlineStatus", this::onlineStatus)
                .post("/v1/bind/unbind", this::unbind)
                .post("/v10/guidance/getRemoteControlPoster", this::bindPoster)
                .post("/v3/program/vodChannel", this::vodChannels)
                .post("/v1/program/vodChannelDetail", this::vodChannelDetail)
                .post("/v1/program/vodMediaDetail", this::vodMediaDetail)
                .post("/v3/program/vodDetailMore", this::vodDetailMore)
                .post("/v10/channel/controlGroup", this::controlGroups)
                .post("/v10/program/control", this::channelDays)
                .post("/v2/program/liveChannel", this::liveChannelNames)
                .post("/v4/channel/list", this::liveChannelIds)
                .post("/v1/doubleScreen/favourite/list", r -> records(r, "fav"))
                .post("/v1/doubleScreen/history/list", r -> records(r, "his"))
                .post("/v1/doubleScreen/search", this::voiceSearch)
                .post("/v1/open/iptv/search", this::catalogueSearch)
                .post("/v1/open/iptv/suggestion", this::suggestions)
                .post("/v1/headline/isUserHasTags", this::userHasTags)
                .post("/v1/headline/setUserTags", this::setUserTags)
                .post("/v1/headline/loadMainRec", this::headlineFeed)
                .post("/v1/headline/getHomeRecMore", this::headlinesByCategory)
                .post("/v1/headline/getOssVodUrl", this::headlineUrl)
                .post("/v1/headline/getVodInfo", this::headlineInfo)
                .post("/v1/headline/vodInfoWithRec", this::headlineWithRelated)
                .post("/v1/activity/queryActivity", this::activities)
                .post("/v7/shareActivity/shareCallback", this::shareCallback)
                .post("/v10/order/create", this::createGiftOrder)
                .post("/v10/order/query", this::queryGiftOrder);
    }

    private LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(server.store().now()), ZoneId.systemDefault());
    }

    private static boolean bound(Req r) {
        return r.param("area") != null && r.param("cp") != null;
    }

    private static int intParam(Req r, String name, int fallback) {
        try {
            return r.param(name) == null ? fallback : Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- TV box: host, state, binding ----

    /** Picture host and the box's socket.io host, for the box's area and cp. */
    private Object baseHost(Req r) {
        if (!bound(r)) return Json.obj("code", 0, "message", "area and cp required");
        JsonObject config = server.data().object("epgConfig");
        return Json.obj("code", 1, "picHost", Json.str(config, "picHost", ""), "ctrlHost", Json.str(config, "ctrlHost", ""));
    }

    /** Whether the phone's companion is connected to its box (status 1) or not (0). */
    private Object onlineStatus(Req r) {
        Store.User user = server.store().userByToken(r.param("accessToken"));
        if (user == null) return Json.obj("code", 401, "message", "accessToken invalid");
        String status = "1".equals(r.param("status")) ? "1" : "0";
        synchronized (server.store()) {
            List<JsonObject> states = server.store().records("epgOnline");
            states.removeIf(s -> user.id.equals(Json.str(s, "userId", null)));
            states.add(Json.obj("userId", user.id, "area", r.param("area"), "cp", r.param("cp"), "status", status,
                    "at", server.store().now()));
        }
        return Json.obj("code", 1, "status", status);
    }

    /** Ends the binding of bindId for the token's user: code 1 done, 0 no such binding, 401 bad token. */
    private Object unbind(Req r) {
        Store.User user = server.store().userByToken(r.param("accessToken"));
        if (user == null) return Json.obj("code", 401, "message", "accessToken invalid");
        String bindId = r.param("bindId");
        boolean removed;
        synchronized (server.store()) {
            removed = server.store().bindings(user.id).removeIf(b -> bindId != null && bindId.equals(Json.str(b, "bindId", null)));
        }
        return removed ? Json.obj("code", 1, "message", "ok") : Json.obj("code", 0, "message", "not bound");
    }

    /** The poster the unbound companion shows (CommonPoster of ContentChild, contentPoster "0"). */
    private Object bindPoster(Req r) {
        String poster = Json.str(server.data().object("epgConfig"), "bindPoster", "");
        JsonArray contents = new JsonArray();
        if (!poster.isEmpty()) {
            contents.add(Json.obj("contentId", "bind-guide", "contentName", "绑定机顶盒", "contentPoster", Json.obj("0", poster)));
        }
        return Json.obj("code", 200, "msg", "ok", "contents", contents);
    }

    // ---- the box's on-demand catalogue ----

    private Object vodChannels(Req r) {
        if (!bound(r)) return Json.obj("code", 400, "message", "area and cp required");
        return Json.obj("code", 200, "timestamp", server.store().now(), "data", server.data().list("epgVodChannels"));
    }

    private List<JsonObject> contentsOf(String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data().list("epgContents")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray categories = c.getAsJsonArray("categoryIds");
            if (categoryId == null || (categories != null && categories.contains(new JsonPrimitive(categoryId)))) out.add(c);
        }
        return out;
    }

    private JsonObject content(String contentId) {
        return contentId == null ? null : server.data().find("epgContents", "contentId", contentId);
    }

    /** A catalogue item as the lists show it (VodClildItemBean). */
    private static JsonObject childItem(JsonObject c) {
        return Json.obj("contentId", Json.str(c, "contentId", ""), "contentName", Json.str(c, "contentName", ""),
                "mediaType", Json.str(c, "mediaType", "vod"), "contentPoster", Json.str(c, "poster", ""),
                "contentDescription", Json.str(c, "description", ""),
                "auth", c.has("auth") && c.get("auth").getAsBoolean());
    }

    /** One page (page, count) of a sub-category: data[0] = {total, version, categorySubIndexs}. */
    private Object vodChannelDetail(Req r) {
        List<JsonObject> items = contentsOf(r.param("categoryId"));
        int page = Math.max(1, intParam(r, "page", 1));
        int count = Math.max(1, intParam(r, "count", 20));
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(items.size(), page * count); i++) pageItems.add(childItem(items.get(i)));
        JsonArray data = new JsonArray();
        data.add(Json.obj("total", items.size(), "version", "1", "categorySubIndexs", pageItems));
        return Json.obj("code", 200, "timestamp", server.store().now(), "data", data);
    }

    private static JsonObject vodInfo(String id, String name, JsonObject c) {
        return Json.obj("mediaType", "vod", "vodId", id, "vodName", name, "vodDescription", Json.str(c, "description", ""),
                "vodDirector", Json.str(c, "director", ""), "vodActor", Json.str(c, "actor", ""), "vodTag", Json.str(c, "tag", ""),
                "vodPoster", Json.obj("0", Json.str(c, "poster", "")));
    }

    /** A film's vodinfo, or a series' serialInfo with its episodes in subvods; 404 for an unknown id. */
    private Object vodMediaDetail(Req r) {
        JsonObject c = content(r.param("contentId"));
        if (c == null) return Json.obj("code", 404, "message", "no such content");
        String id = Json.str(c, "contentId", "");
        if (!"serial".equals(Json.str(c, "mediaType", "vod"))) {
            return Json.obj("code", 200, "vodinfo", vodInfo(id, Json.str(c, "contentName", ""), c));
        }
        JsonArray subvods = new JsonArray();
        JsonArray episodes = c.getAsJsonArray("episodes");
        for (JsonElement e : episodes == null ? new JsonArray() : episodes) {
            JsonObject ep = e.getAsJsonObject();
            subvods.add(vodInfo(Json.str(ep, "vodId", ""), Json.str(ep, "vodName", ""), c));
        }
        return Json.obj("code", 200, "serialInfo", Json.obj("mediaType", "serial", "serialId", id,
                "serialName", Json.str(c, "contentName", ""), "seriesTag", Json.str(c, "tag", ""),
                "serialDescription", Json.str(c, "description", ""), "serialDirector", Json.str(c, "director", ""),
                "serialActor", Json.str(c, "actor", ""), "sceneTotalNum", String.valueOf(subvods.size()),
                "sceneNum", String.valueOf(subvods.size()), "serialPoster", Json.obj("0", Json.str(c, "poster", "")),
                "subvods", subvods, "subject", false));
    }

    /** Other items sharing a category with the content (the given categoryId first). */
    private Object vodDetailMore(Req r) {
        JsonObject c = content(r.param("contentId"));
        if (c == null) return Json.obj("code", 404, "message", "no such content", "data", new JsonArray());
        Map<String, JsonObject> related = new LinkedHashMap<>();
        List<String> categories = new ArrayList<>();
        if (r.param("categoryId") != null) categories.add(r.param("categoryId"));
        for (JsonElement e : c.getAsJsonArray("categoryIds")) categories.add(e.getAsString());
        for (String category : categories) {
            for (JsonObject other : contentsOf(category)) {
                String id = Json.str(other, "contentId", "");
                if (!id.equals(Json.str(c, "contentId", ""))) related.putIfAbsent(id, childItem(other));
            }
        }
        return Json.obj("code", 200, "data", Json.array(related.values()));
    }

    // ---- live channels and programmes ----

    /** The programmes of a channel on a day, from the daily schedule. */
    private List<JsonObject> programmes(String channelId, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : server.data().where("epgSchedule", "channelId", channelId)) {
            LocalDateTime start = at(day, Json.str(p, "start", "00:00"));
            LocalDateTime end = at(day, Json.str(p, "end", "24:00"));
            out.add(Json.obj("id", channelId + "-" + start.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")),
                    "text", Json.str(p, "text", ""), "startTime", start.format(TIME), "endTime", end.format(TIME)));
        }
        return out;
    }

    private static LocalDateTime at(LocalDate day, String hhmm) {
        return hhmm.equals("24:00") ? day.plusDays(1).atStartOfDay() : day.atTime(Integer.parseInt(hhmm.substring(0, 2)),
                Integer.parseInt(hhmm.substring(3, 5)));
    }

    /** The programme on now and the one after it (today's schedule). */
    private JsonArray nowAndNext(String channelId) {
        LocalDateTime now = now();
        JsonArray out = new JsonArray();
        List<JsonObject> today = programmes(channelId, now.toLocalDate());
        today.addAll(programmes(channelId, now.toLocalDate().plusDays(1)));
        for (JsonObject p : today) {
            if (out.size() < 2 && LocalDateTime.parse(Json.str(p, "endTime", ""), TIME).isAfter(now)) out.add(p);
        }
        return out;
    }

    /** channels.json grouped by "group" (CommonDataBean of EPGBindGroup), each channel with its now/next programmes. */
    private Object controlGroups(Req r) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : server.data().list("channels")) {
            JsonObject ch = e.getAsJsonObject();
            String group = Json.str(ch, "group", "");
            String id = Json.str(ch, "id", "");
            groups.computeIfAbsent(group, g -> new JsonArray()).add(Json.obj("channelId", id, "id", id,
                    "channelName", Json.str(ch, "channelName", ""), "channelNumber", Json.str(ch, "channelNumber", ""),
                    "pics", Json.str(ch, "pics", ""), "groupName", group, "programslist", nowAndNext(id)));
        }
        JsonArray data = new JsonArray();
        int index = 0;
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            data.add(Json.obj("name", g.getKey(), "index", String.valueOf(index++), "channelLives", g.getValue()));
        }
        return Json.obj("code", 200, "msg", "ok", "data", data);
    }

    /** A channel's programmes per day from startTime to endTime ("yyyy-MM-dd"). */
    private Object channelDays(Req r) {
        String channelId = r.param("channelId");
        if (channelId == null || server.data().find("channels", "id", channelId) == null) {
            return Json.obj("code", 404, "msg", "no such channel");
        }
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(r.param("startTime"), DAY);
            to = LocalDate.parse(r.param("endTime"), DAY);
        } catch (Exception e) {
            return Json.obj("code", 400, "msg", "startTime and endTime required");
        }
        JsonArray days = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to) && days.size() < 14; d = d.plusDays(1)) {
            days.add(Json.obj("systemDate", d.format(DAY), "channelId", channelId, "programs", Json.array(programmes(channelId, d))));
        }
        JsonArray channels = new JsonArray();
        channels.add(Json.obj("channelId", channelId, "data", days));
        return Json.obj("code", 200, "msg", "ok", "data", Json.obj("channels", channels));
    }

    /** Channel names and numbers the box knows (code 1), for voice commands. */
    private Object liveChannelNames(Req r) {
        if (!bound(r)) return Json.obj("code", 0, "message", "area and cp required");
        JsonArray data = new JsonArray();
        for (JsonElement e : server.data().list("channels")) {
            JsonObject ch = e.getAsJsonObject();
            data.add(Json.obj("channelName", Json.str(ch, "channelName", ""), "channelNumber", Json.str(ch, "channelNumber", "")));
        }
        return Json.obj("code", 1, "timestamp", server.store().now(), "data", data);
    }

    /** Channel number to id and group (code 200), to play on the phone what the box plays. */
    private Object liveChannelIds(Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : server.data().list("channels")) {
            JsonObject ch = e.getAsJsonObject();
            data.add(Json.obj("channelId", Json.str(ch, "id", ""), "channelNumber", Json.str(ch, "channelNumber", ""),
                    "channelName", Json.str(ch, "channelName", ""), "groupName", Json.str(ch, "group", "")));
        }
        return Json.obj("code", 200, "timestamp", server.store().now(), "data", data);
    }

    // ---- the box's favourites and history ----

    /** EPGRecordBaseBean: the box's records of a kind; a record with a tvBoxId belongs to that box only. */
    private Object records(Req r, String kind) {
        String box = r.param("tvBoxId");
        if (box == null || !bound(r)) return Json.obj("code", 0, "message", "tvBoxId, area and cp required", "data", new JsonArray());
        JsonArray data = new JsonArray();
        for (JsonObject rec : server.data().where("epgRecords", "kind", kind)) {
            if (rec.has("tvBoxId") && !box.equals(Json.str(rec, "tvBoxId", ""))) continue;
            JsonObject out = rec.deepCopy();
            out.remove("kind");
            out.remove("tvBoxId");
            data.add(out);
        }
        return Json.obj("code", 1, "data", data);
    }

    // ---- search ----

    private static boolean matches(String word, String... texts) {
        if (word == null || word.isEmpty()) return false;
        for (String t : texts) if (t != null && t.contains(word)) return true;
        return false;
    }

    /** Voice search (ContentResultInfo): hits as {id, vodName, seriesFlag, url, pics}. */
    private Object voiceSearch(Req r) {
        String word = r.param("content");
        JsonArray data = new JsonArray();
        for (JsonElement e : server.data().list("epgContents")) {
            JsonObject c = e.getAsJsonObject();
            if (!matches(word, Json.str(c, "contentName", null), Json.str(c, "actor", null), Json.str(c, "director", null))) continue;
            JsonArray pics = new JsonArray();
            pics.add(Json.obj("type", "0", "url", Json.str(c, "poster", "")));
            data.add(Json.obj("id", Json.str(c, "contentId", ""), "vodName", Json.str(c, "contentName", ""),
                    "seriesFlag", "serial".equals(Json.str(c, "mediaType", "vod")) ? "1" : "0",
                    "url", "/" + Json.str(c, "contentId", ""), "pics", pics));
        }
        return Json.obj("code", 1, "data", data);
    }

    /**
     * OpenSearchBean over the box's catalogue: content.items (films and series) and program.items
     * (programmes of yesterday and today whose title holds the word); start/count page the films.
     */
    private Object catalogueSearch(Req r) {
        String word = r.param("word");
        if (word == null) return Json.obj("code", 400, "message", "word required");
        int start = Math.max(0, intParam(r, "start", 0));
        int count = Math.max(1, intParam(r, "count", 20));
        List<JsonObject> vods = new ArrayList<>();
        for (JsonElement e : server.data().list("epgContents")) {
            JsonObject c = e.getAsJsonObject();
            if (!matches(word, Json.str(c, "contentName", null), Json.str(c, "actor", null), Json.str(c, "director", null))) continue;
            JsonArray actors = new JsonArray();
            for (String a : Json.str(c, "actor", "").split(" ")) if (!a.isEmpty()) actors.add(a);
            JsonArray directors = new JsonArray();
            if (!Json.str(c, "director", "").isEmpty()) directors.add(Json.str(c, "director", ""));
            JsonArray tags = new JsonArray();
            if (!Json.str(c, "tag", "").isEmpty()) tags.add(Json.str(c, "tag", ""));
            vods.add(Json.obj("id", Json.str(c, "contentId", ""), "vodname", Json.str(c, "contentName", ""),
                    "seriesflag", "serial".equals(Json.str(c, "mediaType", "vod")) ? "1" : "0",
                    "description", Json.str(c, "description", ""), "pics", Json.str(c, "poster", ""),
                    "actors", actors, "directors", directors, "tags", tags, "index_name", "vod", "disid", "IPTV"));
        }
        JsonArray vodItems = new JsonArray();
        for (int i = start; i < Math.min(vods.size(), start + count); i++) vodItems.add(vods.get(i));
        JsonArray programs = new JsonArray();
        LocalDate today = now().toLocalDate();
        for (JsonElement e : server.data().list("channels")) {
            JsonObject ch = e.getAsJsonObject();
            for (LocalDate day : new LocalDate[]{today.minusDays(1), today}) {
                for (JsonObject p : programmes(Json.str(ch, "id", ""), day)) {
                    if (!matches(word, Json.str(p, "text", null))) continue;
                    programs.add(Json.obj("id", Json.str(p, "id", ""), "text", Json.str(p, "text", ""),
                            "starttime", Json.str(p, "startTime", ""), "endtime", Json.str(p, "endTime", ""),
                            "channelid", Json.str(ch, "id", ""), "channelnum", Json.str(ch, "channelNumber", ""),
                            "sername", Json.str(ch, "channelName", ""), "groupname", Json.str(ch, "group", ""),
                            "type", "program", "index_name", "program"));
                }
            }
        }
        return Json.obj("code", 200, "content", Json.obj("items", vodItems), "program", Json.obj("items", programs),
                "pvod", Json.obj("items", new JsonArray()), "spider", Json.obj("items", new JsonArray()));
    }

    /** Catalogue titles and channel names that start with or hold the word (at most 10). */
    private Object suggestions(Req r) {
        String word = r.param("word");
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.data().list("epgContents")) {
            String name = Json.str(e.getAsJsonObject(), "contentName", "");
            if (matches(word, name) && !out.contains(name)) out.add(name);
        }
        for (JsonElement e : server.data().list("channels")) {
            String name = Json.str(e.getAsJsonObject(), "channelName", "");
            if (matches(word, name) && !out.contains(name)) out.add(name);
        }
        JsonArray suggestions = new JsonArray();
        for (String s : out.subList(0, Math.min(10, out.size()))) suggestions.add(s);
        return Json.obj("code", 200, "suggestions", suggestions);
    }

    // ---- headline videos ----

    /** The user's (or, signed out, the device's) chosen tags, or null. */
    private JsonObject savedTags(Req r) {
        String owner = r.param("userId", "deviceId");
        if (owner == null) return null;
        synchronized (server.store()) {
            for (JsonObject t : server.store().records("headlineTags")) {
                if (owner.equals(Json.str(t, "owner", null))) return t;
            }
        }
        return null;
    }

    /** result true once tags were chosen; otherwise the tags to choose from. */
    private Object userHasTags(Req r) {
        boolean has = savedTags(r) != null;
        return Json.obj("code", 200, "result", has, "tags", has ? new JsonArray() : server.data().list("headlineTags"));
    }

    /** tags: a JSON array of tag names, kept for userId (or deviceId). */
    private Object setUserTags(Req r) {
        String owner = r.param("userId", "deviceId");
        JsonArray tags;
        try {
            tags = Router.GSON.fromJson(r.param("tags"), JsonArray.class);
        } catch (Exception e) {
            tags = null;
        }
        if (owner == null || tags == null) return Json.obj("code", 400, "message", "tags and userId or deviceId required");
        synchronized (server.store()) {
            List<JsonObject> all = server.store().records("headlineTags");
            all.removeIf(t -> owner.equals(Json.str(t, "owner", null)));
            all.add(Json.obj("owner", owner, "tags", tags));
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /** A headline as the feed carries it (HeadlineVideoBean; the play url comes from getOssVodUrl). */
    private static JsonObject headline(JsonObject h) {
        JsonObject out = h.deepCopy();
        out.remove("url");
        out.remove("category");
        return out;
    }

    /** The feed (offset, num): items in the chosen tags first; offset -1 (pull to refresh) gives the first page. */
    private Object headlineFeed(Req r) {
        JsonObject saved = savedTags(r);
        JsonArray tags = saved == null ? new JsonArray() : saved.getAsJsonArray("tags");
        List<JsonObject> liked = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement e : server.data().list("headlines")) {
            JsonObject h = e.getAsJsonObject();
            (tags.contains(h.get("category")) ? liked : others).add(h);
        }
        liked.addAll(others);
        int num = Math.max(1, intParam(r, "num", 10));
        int offset = Math.max(0, intParam(r, "offset", 0));
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(liked.size(), offset + num); i++) data.add(headline(liked.get(i)));
        return Json.obj("code", 200, "data", data);
    }

    /** One page (page from 1, num) of a category. */
    private Object headlinesByCategory(Req r) {
        List<JsonObject> items = server.data().where("headlines", "category", String.valueOf(r.param("category")));
        int num = Math.max(1, intParam(r, "num", 10));
        int page = Math.max(1, intParam(r, "page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * num; i < Math.min(items.size(), page * num); i++) data.add(headline(items.get(i)));
        return Json.obj("code", 200, "timestamp", server.store().now(), "data", data);
    }

    private Object headlineUrl(Req r) {
        JsonObject h = r.param("id") == null ? null : server.data().find("headlines", "id", r.param("id"));
        return h == null ? Json.obj("code", 404, "message", "no such video") : Json.obj("code", 200, "url", Json.str(h, "url", ""));
    }

    private Object headlineInfo(Req r) {
        JsonObject h = r.param("id") == null ? null : server.data().find("headlines", "id", r.param("id"));
        return h == null ? Json.obj("code", 404, "message", "no such video") : Json.obj("code", 200, "info", headline(h));
    }

    /** HeadlineRelatedBean: the video and the others of its category as RelatedVideoBean. */
    private Object headlineWithRelated(Req r) {
        JsonObject h = r.param("contentId") == null ? null : server.data().find("headlines", "id", r.param("contentId"));
        if (h == null) return Json.obj("code", 404, "message", "no such video");
        JsonArray recommend = new JsonArray();
        for (JsonObject o : server.data().where("headlines", "category", Json.str(h, "category", ""))) {
            if (Json.str(o, "id", "").equals(Json.str(h, "id", ""))) continue;
            recommend.add(Json.obj("id", Json.str(o, "id", ""), "name", Json.str(o, "name", ""),
                    "picUrl", Json.str(o, "imageUrl", ""), "mediaType", "headline", "url", Json.str(o, "url", "")));
        }
        return Json.obj("code", 200, "message", "ok", "info", headline(h), "recommend", recommend);
    }

    // ---- activities ----

    /** Activities with status 1 not started, 2 running, 3 finished (by from/to and today). */
    private Object activities(Req r) {
        LocalDate today = now().toLocalDate();
        JsonArray out = new JsonArray();
        for (JsonElement e : server.data().list("activities")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            LocalDate from = LocalDate.parse(Json.str(a, "from", "2000-01-01"), DAY);
            LocalDate to = LocalDate.parse(Json.str(a, "to", "2999-12-31"), DAY);
            a.addProperty("status", today.isBefore(from) ? "1" : today.isAfter(to) ? "3" : "2");
            a.remove("from");
            a.remove("to");
            out.add(a);
        }
        return Json.obj("code", "200", "activities", out);
    }

    /** Counts a share of an activity page by a signed-in user. */
    private Object shareCallback(Req r) {
        Store.User user = server.store().userByToken(r.param("accessToken"));
        if (user == null) return Json.obj("code", 401, "message", "accessToken invalid");
        synchronized (server.store()) {
            server.store().records("activityShares").add(Json.obj("userId", user.id, "at", server.store().now()));
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /**
     * A gift order of an activity vote (JSON body: accessToken, payMethod wx_app|zfb_app,
     * orderType buy_gift, goodsList[{giftId, amount}]): an unpaid order, with what the pay SDK
     * needs. It is paid only when a test marks it so.
     */
    private Object createGiftOrder(Req r) {
        JsonObject body;
        try {
            body = r.json().getAsJsonObject();
        } catch (Exception e) {
            return Json.obj("code", 400, "msg", "JSON body required");
        }
        Store.User user = server.store().userByToken(Json.str(body, "accessToken", null));
        if (user == null) return Json.obj("code", 401, "msg", "请先登录");
        JsonArray goods = body.has("goodsList") && body.get("goodsList").isJsonArray() ? body.getAsJsonArray("goodsList") : new JsonArray();
        if (!"buy_gift".equals(Json.str(body, "orderType", "")) || goods.size() == 0) return Json.obj("code", 400, "msg", "订单信息不完整");
        boolean wx = "wx_app".equals(Json.str(body, "payMethod", ""));
        JsonObject first = goods.get(0).getAsJsonObject();
        Store.Order o = server.store().createOrder(user.phone, "gift:" + Json.str(first, "giftId", ""), 0, 0, wx ? "wxpay" : "alipay");
        synchronized (server.store()) {
            server.store().records("giftOrders").add(Json.obj("orderNo", o.id, "activityId", Json.str(body, "activityId", ""),
                    "voteId", Json.str(body, "voteId", ""), "goodsList", goods));
        }
        String nonce = Integer.toHexString((o.id + o.createdAt).hashCode());
        // The WeChat branch sends a prepay_id equal to the order id and a sign equal to noncestr,
        // and the Alipay orderInfo has no sign field. A real server gets prepay_id from WeChat Pay
        // and signs these fields with the merchant key. So the phone's pay SDK cannot complete a
        // payment with what this stub returns.
        JsonObject data = wx
                ? Json.obj("orderNo", o.id, "appid", "YOUR_WECHAT_APP_ID", "partnerid", "stand-in", "prepay_id", o.id,
                "noncestr", nonce, "timestamp", String.valueOf(o.createdAt / 1000), "sign", nonce)
                : Json.obj("orderNo", o.id, "orderInfo", "out_trade_no=" + o.id + "&subject=gift&nonce=" + nonce);
        return Json.obj("code", 200, "msg", "ok", "data", data);
    }

    /** The gift order once paid (data[0].goodsList); an empty data list while it is unpaid. */
    private Object queryGiftOrder(Req r) {
        Store.User user = server.store().userByToken(r.param("accessToken"));
        if (user == null) return Json.obj("code", 401, "msg", "accessToken invalid", "data", new JsonArray());
        String orderNo = r.param("orderNo");
        JsonArray data = new JsonArray();
        synchronized (server.store()) {
            boolean paid = false;
            for (Store.Order o : server.store().orders(user.phone)) paid |= o.id.equals(orderNo) && o.paidAt > 0;
            for (JsonObject g : server.store().records("giftOrders")) {
                if (paid && Json.str(g, "orderNo", "").equals(orderNo)) data.add(Json.obj("orderNo", orderNo, "goodsList", g.get("goodsList")));
            }
        }
        return Json.obj("code", 200, "msg", "ok", "data", data);
    }
}
