/*
 * Registers the player's POST handlers on the router and answers them from the server's static
 * data and its Store records. Chat-room rights are worked out on each request from the room's
 * owners and its role records. Bets are settled, and winnings credited, only when the user asks
 * for the game through userGame.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The player's endpoints: a channel's chat room and the user's rights in it (owners, managers,
 * muted and shielded users), coloured danmaku paid with points, the live games (team support
 * votes and point bets), buying race resources and the list of bought ones, and play-wait logs.
 * State lives in {@link Store} records; data kinds:
 * <ul>
 * <li>chatRoom (object): {"owners": [phone]} - owners of every room; channels and radios name the rooms.</li>
 * <li>danmuColors: [{id, cost, description, value "0xrrggbb"}].</li>
 * <li>games: [{gameId, channelId, status, surveyStatus, teams[{teamId, teamName, teamImg, score}],
 * surveys[{videoSurveyId, videoSurveyTitle, values[], answer (item id, once known),
 * items[{videoSurveyItemId, videoSurveyItemTitle}]}]}]; a right bet wins twice its cost.</li>
 * <li>resources: [{contentId, contentName, contentUrl, fee, poster}].</li>
 * </ul>
 * The chat room calls go to ProductFeature.CHATROOM_USER_MANAGER_ROOT_URL, answered here with or
 * without one leading path segment (e.g. /v1/chatRoom/chatRoomAuth).
 */
final class PlayerRoutes implements Routes {

    private static final int RECEIVE = 300001, SEND = 300002, ADMIN = 300003, SHIELD = 300004, GRANT = 300005;

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        router.post("/v1/chatroom/queryChatRoomIdByChanelId", this::chatRoom);
        for (String root : new String[]{"", "/{root}"}) {
            router.post(root + "/chatRoom/chatRoomAuth", this::chatRoomAuth);
            for (String[] list : new String[][]{{"streamForbidden", "Forbidden", "forbidden"},
                    {"streamManager", "Manager", "managers"}, {"streamBlackList", "BlackList", "blackList"}}) {
                router.post(root + "/" + list[0] + "/add" + list[1], r -> setRole(r, list[2], true))
                        .post(root + "/" + list[0] + "/delete" + list[1], r -> setRole(r, list[2], false))
                        .post(root + "/" + list[0] + "/query" + list[1], r -> roleList(r, list[2]));
            }
        }
        router.post("/v1/score/query", r -> Json.obj("code", 200, "colors", server.data().list("danmuColors")))
                .post("/v1/score/spend", this::spend)
                .post("/v3/gameShow/queryGameByChannelId", this::game)
                .post("/v3/gameShow/queryUserGameInfo", this::userGame)
                .post("/v3/gameShow/addUserVoteInfo", this::support)
                .post("/v3/gameShow/queryvideoSurveyItemValues", this::betValues)
                .post("/v3/gameShow/addUserSurveyInfo", this::bet)
                .post("/v10/order/create", this::resourceOrder)
                .post("/v10/order/getPurchasedResourceList", this::boughtResources)
                .post("/v1/log/playWait", r -> {
                    synchronized (server.store()) {
                        server.store().add("playWaitLogs", Json.obj("at", server.store().now(), "form", Router.GSON.toJsonTree(r.form())));
                    }
                    return Json.obj("code", 200, "message", "ok");
                });
    }

    private Store.User user(Req r) {
        return server.store().userByToken(r.param("access_token", "accessToken"));
    }

    // ---- chat rooms ----

    /** The chat room of a live channel or radio (isLive 1), or of its catch-up (named "… 回看"). */
    private Object chatRoom(Req r) {
        String id = r.param("chanelId");
        JsonObject ch = server.data().find("channels", "id", id);
        if (ch == null) ch = server.data().find("radios", "id", id);
        if (ch == null) return Json.obj("code", 404, "message", "no chat room for " + id);
        boolean live = "1".equals(r.param("isLive"));
        return Json.obj("code", 200, "chatRoom", Json.obj("id", (live ? "live-" : "back-") + id,
                "name", Json.str(ch, "channelName", id) + (live ? "" : " 回看")));
    }

    /** An owner of every room, or the anchor of the first-scene stream whose chat room this is. */
    private boolean owner(Store.User u, String room) {
        JsonArray owners = server.data().object("chatRoom").getAsJsonArray("owners");
        if (owners != null && owners.contains(new com.google.gson.JsonPrimitive(u.phone))) return true;
        List<JsonObject> streams = new ArrayList<>();
        for (JsonElement e : server.data().list("fsStreams")) streams.add(e.getAsJsonObject());
        synchronized (server.store()) {
            streams.addAll(server.store().records("fsStreamsCreated"));
            for (JsonObject s : streams) {
                String anchor = s.has("user") ? Json.str(s.getAsJsonObject("user"), "id", "") : Json.str(s, "userId", "");
                if (room.equals(Json.str(s, "chatRoomId", "")) && u.id.equals(anchor)) return true;
            }
        }
        return false;
    }

    private boolean hasRole(String room, String userId, String role) {
        synchronized (server.store()) {
            for (JsonObject o : server.store().records("chatRoomRoles")) {
                if (room.equals(Json.str(o, "room", "")) && userId.equals(Json.str(o, "userId", "")) && role.equals(Json.str(o, "role", ""))) return true;
            }
        }
        return false;
    }

    private List<Integer> rights(Store.User u, String room) {
        List<Integer> auth = new ArrayList<>();
        if (hasRole(room, u.id, "blackList")) return auth;
        auth.add(RECEIVE);
        if (!hasRole(room, u.id, "forbidden")) auth.add(SEND);
        if (owner(u, room) || hasRole(room, u.id, "managers")) {
            auth.add(ADMIN);
            auth.add(SHIELD);
        }
        if (owner(u, room)) auth.add(GRANT);
        return auth;
    }

    private Object chatRoomAuth(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        return Json.obj("code", 200, "auth", Router.GSON.toJsonTree(rights(u, String.valueOf(r.param("chatRoomId")))));
    }

    /** Adds or removes userId on a room's list: managers by owners only, the others by managers too. */
    private Object setRole(Req r, String role, boolean add) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        String room = String.valueOf(r.param("chatRoomId"));
        Store.User target = server.store().userById(String.valueOf(r.param("userId")));
        if (target == null) return Json.obj("code", 404, "message", "no such user");
        if (!rights(u, room).contains(role.equals("managers") ? GRANT : ADMIN) || owner(target, room)) {
            return Json.obj("code", 403, "message", "no right");
        }
        synchronized (server.store()) {
            server.store().records("chatRoomRoles").removeIf(o -> room.equals(Json.str(o, "room", ""))
                    && target.id.equals(Json.str(o, "userId", "")) && role.equals(Json.str(o, "role", "")));
            if (add) server.store().records("chatRoomRoles").add(Json.obj("room", room, "userId", target.id, "role", role));
        }
        return Json.obj("code", 200, "message", "ok");
    }

    private Object roleList(Req r, String role) {
        if (user(r) == null) return Json.obj("code", 401, "message", "access_token invalid");
        String room = String.valueOf(r.param("chatRoomId"));
        JsonArray list = new JsonArray();
        synchronized (server.store()) {
            for (JsonObject o : server.store().records("chatRoomRoles")) {
                if (!room.equals(Json.str(o, "room", "")) || !role.equals(Json.str(o, "role", ""))) continue;
                Store.User t = server.store().userById(Json.str(o, "userId", ""));
                list.add(Json.obj("user", Json.obj("userId", t.id, "nick", t.nick, "thumbnailUrl", t.thumbnailUrl)));
            }
        }
        return Json.obj("code", 200, role, list);
    }

    /** Pays the colours (effectIds) of a danmaku with points: code 100 when they are not enough. */
    private Object spend(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "accessToken invalid");
        int cost = 0;
        for (String id : String.valueOf(r.param("effectIds")).split(",")) {
            JsonObject color = server.data().find("danmuColors", "id", id);
            if (color == null) return Json.obj("code", 400, "message", "no such effect " + id);
            cost += Json.num(Json.str(color, "cost", null), 0);
        }
        synchronized (server.store()) {
            if (server.store().points(u.id) < cost) return Json.obj("code", 100, "message", "积分不足");
            server.store().scoreBill(u, "DANMU", "彩色弹幕", 0, cost);
        }
        return Json.obj("code", 200, "messageId", r.param("messageId"));
    }

    // ---- live games ----

    private JsonObject gameOf(String field, String value) {
        return value == null ? null : server.data().find("games", field, value);
    }

    private List<JsonObject> mine(String kind, String gameId, Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server.store()) {
            for (JsonObject o : server.store().records(kind)) {
                if (Json.str(o, "gameId", "").equals(gameId) && (u == null || Json.str(o, "userId", "").equals(u.id))) out.add(o);
            }
        }
        return out;
    }

    /** GameStatusBean: the game's teams with their support counts and the user's supported team. */
    private JsonObject gameInfo(JsonObject g, Store.User u) {
        String gameId = Json.str(g, "gameId", "");
        JsonArray info = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonObject v : mine("gameVotes", gameId, null)) if (Json.str(v, "teamId", "").equals(Json.str(t, "teamId", ""))) count++;
            t.addProperty("supportCount", count);
            info.add(t);
        }
        List<JsonObject> voted = u == null ? new ArrayList<>() : mine("gameVotes", gameId, u);
        return Json.obj("code", "200", "message", "ok", "status", Json.str(g, "status", "0"), "gameId", gameId,
                "channelId", Json.str(g, "channelId", ""), "supportTeamId", voted.isEmpty() ? "" : Json.str(voted.get(0), "teamId", ""),
                "info", info);
    }

    private Object game(Req r) {
        JsonObject g = gameOf("channelId", r.param("channelId"));
        if (g == null) return Json.obj("code", "200", "status", "0", "gameId", "", "info", new JsonArray());
        return gameInfo(g, user(r));
    }

    /** Settles the user's bets of answered surveys once (a right bet credits twice its cost). */
    private void settle(JsonObject g, Store.User u) {
        synchronized (server.store()) {
            for (JsonObject bet : mine("gameBets", Json.str(g, "gameId", ""), u)) {
                JsonObject s = survey(g, Json.str(bet, "videoSurveyId", ""));
                String answer = Json.str(s, "answer", "");
                if (bet.has("result") || answer.isEmpty()) continue;
                boolean right = answer.equals(Json.str(bet, "itemId", ""));
                int got = right ? 2 * bet.get("cost").getAsInt() : 0;
                bet.addProperty("result", right ? "1" : "0");
                bet.addProperty("gotPoint", got);
                if (got > 0) server.store().scoreBill(u, "GUESS", "竞猜获胜", got, 0);
            }
        }
    }

    private static JsonObject survey(JsonObject g, String id) {
        for (JsonElement e : g.getAsJsonArray("surveys")) {
            if (Json.str(e.getAsJsonObject(), "videoSurveyId", "").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject item(JsonObject s, String id) {
        for (JsonElement e : s.getAsJsonArray("items")) {
            if (Json.str(e.getAsJsonObject(), "videoSurveyItemId", "").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** GameBean: the game card, the user's record over all games, and the surveys with the user's bets. */
    private Object userGame(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", "401", "message", "accessToken invalid");
        JsonObject g = gameOf("gameId", r.param("gameId"));
        if (g == null) return Json.obj("code", "404", "message", "no such game");
        settle(g, u);
        int count = 0, wins = 0, got = 0;
        synchronized (server.store()) {
            for (JsonObject bet : server.store().mine("gameBets", u.id)) {
                count++;
                wins += "1".equals(Json.str(bet, "result", "")) ? 1 : 0;
                got += Json.num(Json.str(bet, "gotPoint", null), 0);
            }
        }
        int points = server.store().points(u.id);
        JsonArray surveys = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("surveys")) {
            JsonObject s = e.getAsJsonObject();
            String sid = Json.str(s, "videoSurveyId", "");
            JsonObject mineBet = null;
            int joined = 0;
            for (JsonObject bet : mine("gameBets", Json.str(g, "gameId", ""), null)) {
                if (!sid.equals(Json.str(bet, "videoSurveyId", ""))) continue;
                joined++;
                if (u.id.equals(Json.str(bet, "userId", ""))) mineBet = bet;
            }
            surveys.add(Json.obj("videoSurveyId", sid, "videoSurveyTitle", Json.str(s, "videoSurveyTitle", ""),
                    "videoSurveyItem", s.get("items"), "isUserChoose", mineBet == null ? "0" : "1",
                    "userChoice", mineBet == null ? "" : Json.str(item(s, Json.str(mineBet, "itemId", "")), "videoSurveyItemTitle", ""),
                    "userChoiceId", Json.str(mineBet, "itemId", ""), "userCost", Json.str(mineBet, "cost", "0"),
                    "joinCount", String.valueOf(joined), "nick", u.nick, "costPoint", String.valueOf(points),
                    "result", Json.str(mineBet, "result", ""), "count", String.valueOf(joined), "gotPoint", Json.str(mineBet, "gotPoint", "0")));
        }
        return Json.obj("code", "200", "message", "ok", "gameInfo", gameInfo(g, u),
                "guessInfo", Json.obj("guessingCount", String.valueOf(count), "winCount", String.valueOf(wins), "totalGotPoint", String.valueOf(got)),
                "surveyInfo", Json.obj("status", Json.str(g, "surveyStatus", "0"), "videoSurvey", surveys));
    }

    /** Supports a team once per game while the game runs (10010 otherwise, 10040 when done already). */
    private Object support(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", "401", "message", "accessToken invalid");
        JsonObject g = gameOf("gameId", r.param("gameId"));
        boolean team = false;
        for (JsonElement e : g == null ? new JsonArray() : g.getAsJsonArray("teams")) {
            team |= Json.str(e.getAsJsonObject(), "teamId", "").equals(r.param("supportTeamId"));
        }
        if (!team || !"1".equals(Json.str(g, "status", ""))) return Json.obj("code", "10010", "message", "当前不支持");
        synchronized (server.store()) {
            if (!mine("gameVotes", Json.str(g, "gameId", ""), u).isEmpty()) return Json.obj("code", "10040", "message", "已经点赞");
            server.store().add("gameVotes", Json.obj("gameId", Json.str(g, "gameId", ""), "userId", u.id, "teamId", r.param("supportTeamId")));
        }
        return Json.obj("code", "200", "message", "ok");
    }

    /** GameBetBean: the stakes of a survey the user's points cover, and the points. */
    private Object betValues(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", "401", "message", "accessToken invalid");
        JsonObject g = gameOf("gameId", r.param("gameId"));
        JsonObject s = g == null ? null : survey(g, String.valueOf(r.param("videoSurveyId")));
        if (s == null) return Json.obj("code", "404", "message", "no such survey");
        int points = server.store().points(u.id);
        JsonArray values = new JsonArray();
        for (JsonElement v : s.getAsJsonArray("values")) if (v.getAsInt() <= points) values.add(v);
        return Json.obj("code", "200", "videoSurveyItemValues", values, "userPoint", String.valueOf(points));
    }

    /** Bets points on an item of an open survey, once: 10010 closed, 10020 points short. */
    private Object bet(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", "401", "message", "accessToken invalid");
        JsonObject g = gameOf("gameId", r.param("gameId"));
        JsonObject s = g == null ? null : survey(g, String.valueOf(r.param("videoSurveyId")));
        int cost = Json.num(r.param("videoSurveyItemValue"), 0);
        if (s == null || item(s, String.valueOf(r.param("videoSurveyItemId"))) == null || cost <= 0
                || !"1".equals(Json.str(g, "surveyStatus", ""))) {
            return Json.obj("code", "10010", "message", "当前不能竞猜");
        }
        String gameId = Json.str(g, "gameId", "");
        synchronized (server.store()) {
            for (JsonObject bet : mine("gameBets", gameId, u)) {
                if (Json.str(bet, "videoSurveyId", "").equals(Json.str(s, "videoSurveyId", ""))) return Json.obj("code", "10030", "message", "已竞猜");
            }
            if (server.store().points(u.id) < cost) return Json.obj("code", "10020", "message", "积分不足");
            server.store().scoreBill(u, "GUESS", "竞猜投注", 0, cost);
            server.store().add("gameBets", Json.obj("gameId", gameId, "userId", u.id, "videoSurveyId", Json.str(s, "videoSurveyId", ""),
                    "itemId", r.param("videoSurveyItemId"), "cost", cost));
        }
        return Json.obj("code", "200", "message", "ok");
    }

    // ---- race resources ----

    /**
     * A resource order (JSON body: accessToken, payMethod wx_app|zfb_app, orderType buy_resource,
     * guidanceId1, guidanceId2, goodsList - the page's JSON list of contentIds or {contentId}
     * items; guidanceId2 alone when it has none): unpaid until a test marks it paid. Other order
     * types go on to the gift orders of FindRoutes.
     */
    private Object resourceOrder(Req r) {
        JsonObject body;
        try {
            body = r.json().getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!"buy_resource".equals(Json.str(body, "orderType", ""))) return null;
        Store.User u = server.store().userByToken(Json.str(body, "accessToken", null));
        if (u == null) return Json.obj("code", 401, "msg", "请先登录");
        JsonArray ids = new JsonArray();
        try {
            JsonElement goods = body.get("goodsList");
            goods = goods != null && goods.isJsonPrimitive() ? JsonParser.parseString(goods.getAsString()) : goods;
            for (JsonElement e : goods != null && goods.isJsonArray() ? goods.getAsJsonArray() : new JsonArray()) {
                ids.add(e.isJsonObject() ? Json.str(e.getAsJsonObject(), "contentId", Json.str(e.getAsJsonObject(), "id", "")) : e.getAsString());
            }
        } catch (RuntimeException e) {
            return Json.obj("code", 400, "msg", "goodsList unreadable");
        }
        if (ids.size() == 0 && body.has("guidanceId2")) ids.add(Json.str(body, "guidanceId2", ""));
        int fee = 0;
        for (JsonElement id : ids) {
            JsonObject res = server.data().find("resources", "contentId", id.getAsString());
            if (res == null) return Json.obj("code", 400, "msg", "资源不存在");
            fee += Json.num(Json.str(res, "fee", null), 0);
        }
        if (ids.size() == 0) return Json.obj("code", 400, "msg", "请先选择需要购买的资源");
        boolean wx = "wx_app".equals(Json.str(body, "payMethod", ""));
        Store.Order o = server.store().createOrder(u.phone, "resource:" + ids.get(0).getAsString(), 0, 0, wx ? "wxpay" : "alipay");
        synchronized (server.store()) {
            server.store().records("resourceOrders").add(Json.obj("orderNo", o.id, "userId", u.id, "contentIds", ids));
        }
        String nonce = Integer.toHexString((o.id + o.createdAt).hashCode());
        // Neither payment SDK produced this data. The WeChat fields use a fixed appid and
        // partnerid, leave out the package field, and set sign to the nonce instead of a signature
        // over the fields as WeChat Pay requires. The Alipay orderInfo string carries no sign, so
        // a real client SDK would reject either one.
        JsonObject data = wx
                ? Json.obj("orderNo", o.id, "appid", "YOUR_WECHAT_APP_ID", "partnerid", "stand-in", "prepay_id", o.id,
                "noncestr", nonce, "timestamp", String.valueOf(o.createdAt / 1000), "sign", nonce)
                : Json.obj("orderNo", o.id, "orderInfo", "out_trade_no=" + o.id + "&subject=resource&total_fee=" + fee + "&nonce=" + nonce);
        return Json.obj("code", 200, "msg", "ok", "data", data);
    }

    /** The resources of the user's paid orders, newest first, one page (page, count). */
    private Object boughtResources(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "msg", "accessToken invalid");
        List<JsonObject> bought = new ArrayList<>();
        synchronized (server.store()) {
            for (Store.Order o : server.store().orders(u.phone)) {
                if (o.paidAt == 0) continue;
                for (JsonObject ro : server.store().mine("resourceOrders", u.id)) {
                    if (!o.id.equals(Json.str(ro, "orderNo", ""))) continue;
                    for (JsonElement id : ro.getAsJsonArray("contentIds")) {
                        JsonObject res = server.data().find("resources", "contentId", id.getAsString());
                        if (res == null) continue;
                        bought.add(0, Json.obj("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.paidAt)),
                                "contentBody", Json.obj("contentId", Json.str(res, "contentId", ""), "contentName", Json.str(res, "contentName", ""),
                                        "contentUrl", Json.str(res, "contentUrl", ""), "fee", Json.num(Json.str(res, "fee", null), 0),
                                        "mediaType", "vod", "contentPoster", Json.obj("1", Json.str(res, "poster", "")))));
                    }
                }
            }
        }
        return Json.obj("code", 200, "msg", "ok", "data", Json.obj("contentList",
                Json.page(bought, Json.num(r.param("page"), 1), Json.num(r.param("count"), 20))));
    }
}
