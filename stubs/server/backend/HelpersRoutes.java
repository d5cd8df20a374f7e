package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The shell's and helpers' small endpoints: binding a scanned box, device heartbeats, red packets,
 * programme votes, likes, the VOD copyright check, the app update, stall reports, and the Changyan
 * comment service (host changyan.example), user-behaviour events. Data kinds: boxes [{bindId, id, company, area, cp}],
 * bonuses [{id, count, message, url}] (the first count phones win), votes [{id, activityId (a
 * programme id, or a channel id for all its programmes), items[{id, start, end ("HH:mm" today),
 * voteBtnUrl, votedBtnUrl, bonusId}]}], vods ("copyright": false refuses), appVersion (object:
 * {apkVersionName, apkVersionCode, apkUrl, updateInfo, forceBelow}), blockUpload (object: {period,
 * netDiagnosePercent}).
 */
final class HelpersRoutes implements Routes {

    static final String CYAN_HOST = "changyan.example";

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        router.post("/v1/bind/bind", this::bind)
                .post("/v1/device/heartbeat", this::heartbeat)
                .post("/v1/hongbao/fetchBonus", r -> bonus(r.param("bonus_id"), r.param("phone")))
                .post("/v1/vote/queryVote", this::queryVote)
                .post("/v1/vote/addUserVote", this::addVote)
                .post("/v6/vod/permission/check", this::copyright)
                .post("/v1/attitude/findAttitudeCountByBizIds", this::likeCounts)
                .post("/v1/attitude/addAttitude", this::like)
                .post("/v1/app/version", this::appVersion)
                .post("/block/add/block/", this::blocks)
                .post("/v1/userBhv/addVod", this::behaviour)
                .post("/block/add/getBlockUploadPeriod/", r -> {
                    JsonObject c = server.data().object("blockUpload");
                    return Json.obj("code", 200, "period", c.has("period") ? c.get("period") : 600000,
                            "netDiagnosePercent", c.has("netDiagnosePercent") ? c.get("netDiagnosePercent") : 0);
                });
        router.on("POST", CYAN_HOST, "/api/2/user/login", this::cyanLogin)
                .on("GET", CYAN_HOST, "/api/2/user/info", this::cyanUser)
                .on("GET", CYAN_HOST, "/api/2/topic/count", this::cyanCount)
                .on("GET", CYAN_HOST, "/api/2/topic/load", this::cyanLoad)
                .on("GET", CYAN_HOST, "/api/2/topic/comments", this::cyanComments)
                .on("POST", CYAN_HOST, "/api/2/comment/action", this::cyanUp)
                .on("POST", CYAN_HOST, "/api/2/comment/submit", this::cyanSubmit);
    }

    private Store.User user(Req r) {
        return server.store().userByToken(r.param("accessToken", "access_token"));
    }

    /** Binds the scanned box (known in boxes.json, same area and cp) to the user: code 1, else 0. */
    private Object bind(Req r) {
        Store.User user = user(r);
        if (user == null) return Json.obj("code", 401, "message", "accessToken invalid");
        JsonObject box = server.data().find("boxes", "bindId", String.valueOf(r.param("bindId")));
        if (box == null || !Json.str(box, "area", "").equals(r.param("area")) || !Json.str(box, "cp", "").equals(r.param("cp"))) {
            return Json.obj("code", 0, "message", "无效的机顶盒二维码");
        }
        synchronized (server.store()) {
            List<JsonObject> mine = server.store().bindings(user.id);
            mine.removeIf(b -> Json.str(b, "bindId", "").equals(Json.str(box, "bindId", "")));
            JsonObject binding = box.deepCopy();
            binding.addProperty("expire", LocalDate.ofInstant(Instant.ofEpochMilli(server.store().now()), ZoneId.systemDefault())
                    .plusYears(1).toString());
            mine.add(binding);
            return Json.obj("code", 1, "message", "ok", "data", binding);
        }
    }

    private Object heartbeat(Req r) {
        String device = r.param("deviceId");
        if (device == null) return Json.obj("code", 400, "message", "deviceId required");
        synchronized (server.store()) {
            server.store().records("heartbeats").removeIf(h -> device.equals(Json.str(h, "deviceId", "")));
            server.store().records("heartbeats").add(Json.obj("deviceId", device, "at", server.store().now()));
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /** PrizeInfo of a red packet for a phone: the first "count" phones win; asking again answers the same. */
    private JsonObject bonus(String bonusId, String phone) {
        JsonObject b = bonusId == null ? null : server.data().find("bonuses", "id", bonusId);
        if (b == null || phone == null || server.store().userByPhone(phone) == null) {
            return Json.obj("result", 0, "message", b == null ? "红包不存在" : "请先绑定手机号", "url", "");
        }
        synchronized (server.store()) {
            int winners = 0;
            for (JsonObject f : server.store().records("bonusFetches")) {
                if (!bonusId.equals(Json.str(f, "bonusId", ""))) continue;
                if (phone.equals(Json.str(f, "phone", ""))) return f.getAsJsonObject("prize");
                winners += f.getAsJsonObject("prize").get("result").getAsInt();
            }
            JsonObject prize = winners < Json.num(Json.str(b, "count", null), 0)
                    ? Json.obj("result", 1, "message", Json.str(b, "message", ""), "url", Json.str(b, "url", ""))
                    : Json.obj("result", 0, "message", "对不起，您没中奖", "url", "");
            server.store().records("bonusFetches").add(Json.obj("bonusId", bonusId, "phone", phone, "prize", prize));
            return prize;
        }
    }

    // ---- votes ----

    private JsonObject voteOf(String activityId) {
        for (JsonElement e : server.data().list("votes")) {
            String a = Json.str(e.getAsJsonObject(), "activityId", "");
            if (activityId != null && (activityId.equals(a) || activityId.startsWith(a + "-"))) return e.getAsJsonObject();
        }
        return null;
    }

    private String today() {
        return LocalDate.ofInstant(Instant.ofEpochMilli(server.store().now()), ZoneId.systemDefault()).toString();
    }

    private List<JsonObject> votesOf(String itemId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : server.store().records("votes")) if (itemId.equals(Json.str(v, "itemId", ""))) out.add(v);
        return out;
    }

    /** The vote of a programme (activityId), items in time order with today's times, counts and the user's flag. */
    private Object queryVote(Req r) {
        JsonObject vote = voteOf(r.param("activityId"));
        JsonArray out = new JsonArray();
        if (vote != null) {
            Store.User user = user(r);
            List<JsonObject> items = new ArrayList<>();
            synchronized (server.store()) {
                for (JsonElement e : vote.getAsJsonArray("items")) {
                    JsonObject i = e.getAsJsonObject();
                    boolean mine = false;
                    for (JsonObject v : votesOf(Json.str(i, "id", ""))) mine |= user != null && user.id.equals(Json.str(v, "userId", ""));
                    items.add(Json.obj("id", Json.str(i, "id", ""), "startTime", today() + " " + Json.str(i, "start", "00:00") + ":00",
                            "endTime", today() + " " + Json.str(i, "end", "23:59") + ":00", "count", String.valueOf(votesOf(Json.str(i, "id", "")).size()),
                            "flag", mine ? "1" : "0", "addition", Json.obj("voteBtnUrl", Json.str(i, "voteBtnUrl", ""),
                                    "votedBtnUrl", Json.str(i, "votedBtnUrl", ""))));
                }
            }
            items.sort((a, b) -> Json.str(a, "startTime", "").compareTo(Json.str(b, "startTime", "")));
            out.add(Json.obj("id", Json.str(vote, "id", ""), "voteItem", Json.array(items)));
        }
        return Json.obj("code", 200, "vote", out);
    }

    /** Votes once per item while it is open (200101 voted, 200102 closed); a bonus comes with an item's bonusId. */
    private Object addVote(Req r) {
        Store.User user = user(r);
        if (user == null) return Json.obj("code", 401, "message", "accessToken invalid");
        JsonObject vote = server.data().find("votes", "id", String.valueOf(r.param("voteId")));
        JsonArray asked;
        try {
            asked = JsonParser.parseString(String.valueOf(r.param("voteItemArray"))).getAsJsonArray();
        } catch (RuntimeException e) {
            asked = new JsonArray();
        }
        if (vote == null || asked.size() == 0) return Json.obj("code", 400, "message", "no such vote");
        String now = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(server.store().now()));
        JsonObject bonus = null;
        synchronized (server.store()) {
            for (JsonElement a : asked) {
                String itemId = Json.str(a.getAsJsonObject(), "voteItemId", "");
                JsonObject item = null;
                for (JsonElement e : vote.getAsJsonArray("items")) if (itemId.equals(Json.str(e.getAsJsonObject(), "id", ""))) item = e.getAsJsonObject();
                if (item == null || now.compareTo(Json.str(item, "start", "")) < 0 || now.compareTo(Json.str(item, "end", "")) > 0) {
                    return Json.obj("code", 200102, "message", "投票未开放");
                }
                for (JsonObject v : votesOf(itemId)) if (user.id.equals(Json.str(v, "userId", ""))) return Json.obj("code", 200101, "message", "已投票");
                server.store().records("votes").add(Json.obj("itemId", itemId, "userId", user.id));
                if (item.has("bonusId")) bonus = bonus(Json.str(item, "bonusId", ""), user.phone);
            }
        }
        JsonObject answer = Json.obj("code", 200, "message", "ok");
        if (bonus != null) answer.add("bonus", bonus);
        return answer;
    }

    /** LikeRequestResultBean of each id of bizIds (a JSON array): its like count and joined 1 when the user liked it. */
    private Object likeCounts(Req r) {
        Store.User user = user(r);
        JsonArray out = new JsonArray();
        JsonArray ids;
        try {
            ids = JsonParser.parseString(String.valueOf(r.param("bizIds"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return out;
        }
        synchronized (server.store()) {
            for (JsonElement id : ids) {
                int count = 0;
                boolean mine = false;
                for (JsonObject l : server.store().records("likes")) {
                    if (!id.getAsString().equals(Json.str(l, "bizId", ""))) continue;
                    count++;
                    mine |= user != null && user.id.equals(Json.str(l, "userId", ""));
                }
                out.add(Json.obj("bizId", id.getAsString(), "count", count, "joined", mine ? 1 : 0));
            }
        }
        return out;
    }

    /** Likes bizId once per user: 200, 200101 when liked already. */
    private Object like(Req r) {
        Store.User user = user(r);
        if (user == null) return Json.obj("code", 401, "message", "accessToken invalid");
        String bizId = r.param("bizId");
        if (bizId == null) return Json.obj("code", 400, "message", "bizId required");
        synchronized (server.store()) {
            for (JsonObject l : server.store().mine("likes", user.id)) {
                if (bizId.equals(Json.str(l, "bizId", ""))) return Json.obj("code", 200101, "message", "已赞过");
            }
            server.store().add("likes", Json.obj("userId", user.id, "bizId", bizId, "bizType", r.param("bizType")));
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /** data true when the VOD (a title or an episode of vods.json) may be played. */
    private Object copyright(Req r) {
        String id = String.valueOf(r.param("vodId"));
        for (JsonElement e : server.data().list("vods")) {
            JsonObject t = e.getAsJsonObject();
            boolean match = id.equals(Json.str(t, "id", ""));
            for (JsonElement ep : t.has("episodes") ? t.getAsJsonArray("episodes") : new JsonArray()) {
                match |= id.equals(Json.str(ep.getAsJsonObject(), "mediaId", ""));
            }
            if (match) return Json.obj("code", 200, "data", !t.has("copyright") || t.get("copyright").getAsBoolean());
        }
        return Json.obj("code", 200, "data", false);
    }

    /** The newest Android version; forceUpdate when the installed one is below forceBelow. */
    private Object appVersion(Req r) {
        JsonObject v = server.data().object("appVersion");
        if (!"android".equals(r.param("platform")) || !v.has("apkVersionCode")) return Json.obj("code", 404, "message", "no version");
        boolean force = Json.num(r.param("versionCode"), 0) < Json.num(Json.str(v, "forceBelow", null), 0);
        return Json.obj("code", 200, "data", Json.obj("apkVersionName", Json.str(v, "apkVersionName", ""),
                "apkVersionCode", Json.str(v, "apkVersionCode", ""), "apkUrl", Json.str(v, "apkUrl", ""),
                "updateInfo", Json.str(v, "updateInfo", ""), "forceUpdate", force));
    }

    /** Keeps a device's stall reports (blocks: a JSON array). */
    private Object blocks(Req r) {
        JsonElement blocks;
        try {
            blocks = JsonParser.parseString(String.valueOf(r.param("blocks")));
        } catch (RuntimeException e) {
            return Json.obj("code", 400, "message", "blocks unreadable");
        }
        if (r.param("deviceId") == null || !blocks.isJsonArray()) return Json.obj("code", 400, "message", "deviceId and blocks required");
        synchronized (server.store()) {
            server.store().add("blockReports", Json.obj("deviceId", r.param("deviceId"), "longitude", r.param("longitude"),
                    "latitude", r.param("latitude"), "time", r.param("time"), "blocks", blocks));
        }
        return Json.obj("code", 200, "message", "ok", "count", blocks.getAsJsonArray().size());
    }

    /** A user-behaviour event (watched share, favourite, search click, comment, share): a record "behaviours". */
    private Object behaviour(Req r) {
        if (r.param("userId") == null || r.param("vodId") == null || r.param("bhvType") == null) {
            return Json.obj("code", "400", "message", "userId, vodId and bhvType required");
        }
        JsonObject event = new JsonObject();
        r.form().forEach(event::addProperty);
        synchronized (server.store()) {
            server.store().add("behaviours", event);
        }
        return Json.obj("code", "200", "message", "ok");
    }

    // ---- Changyan comments: users by isv_refer_id, tokens, topics by source id, comments ----

    private static JsonObject cyanError(int code, String message) {
        return Json.obj("error_code", code, "error_msg", message);
    }

    private JsonObject find(String kind, String field, String value) {
        for (JsonObject o : server.store().records(kind)) if (value != null && value.equals(Json.str(o, field, null))) return o;
        return null;
    }

    /** The comment user of a token, or null. */
    private JsonObject cyanUserOf(Req r) {
        synchronized (server.store()) {
            JsonObject t = find("cyanTokens", "access_token", r.param("access_token"));
            return t == null ? null : find("cyanUsers", "user_id", Json.str(t, "user_id", ""));
        }
    }

    private Object cyanLogin(Req r) {
        String refer = r.param("isv_refer_id");
        if (r.param("client_id") == null || refer == null) return cyanError(10001, "client_id and isv_refer_id required");
        synchronized (server.store()) {
            JsonObject u = find("cyanUsers", "isv_refer_id", refer);
            if (u == null) u = server.store().add("cyanUsers", Json.obj("user_id", server.store().nextId("cyanUser"), "isv_refer_id", refer));
            u.addProperty("nickname", r.param("nickname") == null ? "" : r.param("nickname"));
            u.addProperty("img_url", r.param("img_url") == null ? "" : r.param("img_url"));
            String token = UUID.randomUUID().toString().replace("-", "");
            long expires = server.store().now() / 1000 + 30 * 24 * 3600;
            server.store().records("cyanTokens").add(Json.obj("access_token", token, "user_id", Json.str(u, "user_id", "")));
            return Json.obj("access_token", token, "expired_in", expires, "login", true);
        }
    }

    private Object cyanUser(Req r) {
        JsonObject u = cyanUserOf(r);
        return u == null ? cyanError(10207, "access_token invalid")
                : Json.obj("user_id", Long.parseLong(Json.str(u, "user_id", "0")), "nickname", Json.str(u, "nickname", ""),
                "img_url", Json.str(u, "img_url", ""));
    }

    private List<JsonObject> commentsOf(String topicId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : server.store().records("cyanComments")) if (topicId.equals(Json.str(c, "topic_id", ""))) out.add(c);
        return out;
    }

    /** A comment as the Comment bean reads it, with its replies in comments. */
    private JsonObject comment(JsonObject c, List<JsonObject> all) {
        JsonObject u = find("cyanUsers", "user_id", Json.str(c, "user_id", ""));
        JsonArray replies = new JsonArray();
        for (JsonObject o : all) if (Json.str(c, "comment_id", "").equals(Json.str(o, "reply_id", ""))) replies.add(comment(o, all));
        return Json.obj("comment_id", c.get("comment_id").getAsLong(), "content", Json.str(c, "content", ""),
                "create_time", c.get("create_time"), "reply_id", c.get("reply_id").getAsLong(),
                "support_count", c.getAsJsonArray("supporters").size(), "oppose_count", 0, "reply_count", replies.size(),
                "passport", Json.obj("user_id", Long.parseLong(Json.str(u, "user_id", "0")), "nickname", Json.str(u, "nickname", ""),
                        "img_url", Json.str(u, "img_url", ""), "isv_refer_id", Json.str(u, "isv_refer_id", "")),
                "comments", replies);
    }

    /** Top-level comments of a topic, newest first, one page, and the counts. */
    private JsonObject topicPage(String topicId, int pageSize, int pageNo) {
        List<JsonObject> all = commentsOf(topicId);
        List<JsonObject> top = new ArrayList<>();
        List<String> users = new ArrayList<>();
        for (JsonObject c : all) {
            if ("0".equals(Json.str(c, "reply_id", ""))) top.add(0, comment(c, all));
            if (!users.contains(Json.str(c, "user_id", ""))) users.add(Json.str(c, "user_id", ""));
        }
        int size = Math.max(1, pageSize);
        return Json.obj("topic_id", Long.parseLong(topicId), "cmt_sum", all.size(), "participation_sum", users.size(),
                "share_sum", 0, "total_page_no", (top.size() + size - 1) / size, "comments", Json.page(top, pageNo, size));
    }

    private Object cyanCount(Req r) {
        String sid = r.param("topic_source_id");
        synchronized (server.store()) {
            JsonObject t = find("cyanTopics", "topic_source_id", sid);
            if (t == null) t = find("cyanTopics", "topic_id", r.param("topic_id"));
            int count = t == null ? 0 : commentsOf(Json.str(t, "topic_id", "")).size();
            JsonObject result = new JsonObject();
            result.add(sid == null ? "" : sid, Json.obj("comments", count));
            return Json.obj("result", result);
        }
    }

    /** Finds or opens the topic of a source id (or url) and answers its first page. */
    private Object cyanLoad(Req r) {
        String sid = r.param("topic_source_id", "topic_url");
        if (sid == null) return cyanError(10002, "topic_source_id or topic_url required");
        synchronized (server.store()) {
            JsonObject t = find("cyanTopics", "topic_source_id", sid);
            if (t == null) {
                t = Json.obj("topic_id", server.store().nextId("cyanTopic"), "topic_source_id", sid,
                        "topic_title", r.param("topic_title") == null ? "" : r.param("topic_title"));
                server.store().records("cyanTopics").add(t);
            }
            return topicPage(Json.str(t, "topic_id", ""), Json.num(r.param("page_size"), 30), 1);
        }
    }

    private Object cyanComments(Req r) {
        synchronized (server.store()) {
            JsonObject t = find("cyanTopics", "topic_id", r.param("topic_id"));
            if (t == null) return cyanError(10303, "no such topic");
            JsonObject page = topicPage(Json.str(t, "topic_id", ""), Json.num(r.param("page_size"), 30), Json.num(r.param("page_no"), 1));
            return Json.obj("topic_id", page.get("topic_id"), "cmt_sum", page.get("cmt_sum"), "comments", page.get("comments"));
        }
    }

    /** Ups a comment once per user; count is its support count. */
    private Object cyanUp(Req r) {
        JsonObject u = cyanUserOf(r);
        if (u == null) return cyanError(10207, "access_token invalid");
        synchronized (server.store()) {
            JsonObject c = find("cyanComments", "comment_id", r.param("comment_id"));
            if (c == null || !Json.str(c, "topic_id", "").equals(r.param("topic_id"))) return cyanError(10304, "no such comment");
            JsonArray supporters = c.getAsJsonArray("supporters");
            if (!supporters.contains(u.get("user_id"))) supporters.add(u.get("user_id"));
            return Json.obj("count", supporters.size());
        }
    }

    private Object cyanSubmit(Req r) {
        JsonObject u = cyanUserOf(r);
        if (u == null) return cyanError(10207, "access_token invalid");
        String content = r.param("content");
        synchronized (server.store()) {
            JsonObject t = find("cyanTopics", "topic_id", r.param("topic_id"));
            String reply = r.param("reply_id") == null ? "0" : r.param("reply_id");
            if (t == null) return cyanError(10303, "no such topic");
            if (content == null || content.trim().isEmpty()) return cyanError(10305, "content required");
            if (!reply.equals("0") && find("cyanComments", "comment_id", reply) == null) return cyanError(10304, "no such comment");
            String id = server.store().nextId("cyanComment");
            server.store().records("cyanComments").add(Json.obj("comment_id", id, "topic_id", Json.str(t, "topic_id", ""),
                    "user_id", Json.str(u, "user_id", ""), "content", content, "reply_id", reply,
                    "create_time", server.store().now(), "supporters", new JsonArray()));
            return Json.obj("id", Long.parseLong(id));
        }
    }
}
