/*
 * Serves a test backend's personal-tab API from JSON records kept in the shared Store, using rules
 * read from server.data(). register must run first, because it stores the server that every
 * handler reads. Most handlers find the caller by the access_token or accessToken parameter and
 * answer a 401-style JSON when no user matches. Each record kind is a list in the Store, filtered
 * by its userId field, and the code synchronizes on the Store object around reads and writes. The
 * points balance is not stored: it is summed from scoreBills as gotPoint minus usedPoint. Task
 * progress is counted from scoreTaskEvents, and claims from the bills of the same bizType.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The personal tab's endpoints: account (password login, register, forgot / set password, bind a
 * phone or a QQ / WeChat account, profile, avatar upload, delete the account), the page's dynamic
 * menu, points (sign-in, tasks, claims, history), the card bag and the new-card check, video
 * coupons and the wallet. State lives in {@link Store} records (kinds below, each with a userId);
 * the rules come from the data folder:
 * <ul>
 * <li>scoreTasks (object): {"signIn": {"point": N}, "daily": [task], "new": [task]}, a task being
 * {bizType, bizName, pic, point, totalTimes, biko} or, for a staged watching task, {bizType, bizName,
 * pic, startMins, unit, stages: [{minutes, point}]}.</li>
 * <li>myMenu: [{name, url, icon}]; couponAreas: [{area, cp}]; couponRules (object): {title, content};
 * diamondPrices and diamondToScore: [{fromPoint, toPoint}].</li>
 * </ul>
 * Cards and coupons are handed out by the activities' own pages; a test does it with
 * POST /__test/users/{phone}/cards and /__test/users/{phone}/coupons.
 */
final class PersonalRoutes implements Routes {

    /** The avatar upload host (NodeJSUrlApi.updateUserIcon). */
    static final String UPLOAD_HOST = "203.0.113.20:8080";
    /** The API host, for the links this class hands out (sign-in page). */
    static final String API = "http://203.0.113.10:9681";

    static final int CARD_UNUSED = 0, CARD_USED = 1, CARD_OVER_TIME = 2;

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        // account
        router.post("/v1/user/login", this::passwordLogin)
                .post("/v1/user/registerPhone", r -> setPasswordBySms(r, true))
                .post("/v1/user/forgetPassword", r -> setPasswordBySms(r, false))
                .post("/v1/user/setPassword", this::setPassword)
                .post("/__test/users/{phone}/password", this::givePassword)
                .post("/v1/user/bindPhoneNumber", this::bindPhone)
                .post("/v1/user/bindThird", this::bindThird)
                .post("/v1/user/fastUpdate", this::updateProfile)
                .post("/v1/user/cancelAccount", this::cancelAccount)
                .on("POST", UPLOAD_HOST, "/user/upload", this::uploadAvatar)
                .on("GET", UPLOAD_HOST, "/avatars/{file}", this::avatar)
                .post("/v10/menu/my/dynamicMenuList", this::myMenu);
        // points
        router.post("/v1/creditPoint/getSignInfo", this::signInfo)
                .on("*", null, "/v1/creditPoint/signIn", this::signIn)
                .post("/v1/creditPoint/getTaskList", this::taskList)
                .post("/v1/creditPoint/addScore", this::claimScore)
                .post("/v1/creditPoint/doTask", this::doTask)
                .post("/v1/creditPoint/autoLogin", this::mallLogin)
                .on("GET", null, "/v1/creditPoint/mall", this::mallPage)
                .post("/v1/score/bills", this::bills);
        // card bag
        router.post("/v7/shareActivity/getPriceList", this::cards)
                .post("/v7/shareActivity/deletePrice", this::deleteCards)
                .post("/v7/shareActivity/getMessage", this::newCardMessage)
                .post("/v1/card/saveShareExpiredAt", this::shareCard)
                .post("/v1/card/transferCard", this::transferCard)
                .post("/__test/users/{phone}/cards", this::grantCard);
        // video coupons
        router.post("/v5/coupon/isSupportCoupon/", this::supportCoupon)
                .post("/v5/coupon/findUserCoupon", this::userCoupons)
                .post("/v5/coupon/findExchangeRecord", this::exchangeRecords)
                .post("/v5/coupon/findUseIntroduce", this::couponRules)
                .post("/v5/coupon/redPoint", this::couponRedPoint)
                .post("/__test/users/{phone}/coupons", this::grantCoupon);
        // wallet
        router.post("/v1/support/money", this::wallet);
    }

    // ---- helpers ----

    private Store store() {
        return server.store();
    }

    private Store.User user(Req r) {
        return store().userByToken(r.param("access_token", "accessToken"));
    }

    private static JsonObject unauthorized() {
        return Json.obj("code", 401, "message", "access_token invalid");
    }

    private String today() {
        return day(store().now());
    }

    private static String day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static int num(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int num(JsonObject o, String field) {
        return num(Json.str(o, field, null), 0);
    }

    /** The records of a kind belonging to a user (a copy, in store order). */
    private List<JsonObject> mine(String kind, String userId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store()) {
            for (JsonObject o : store().records(kind)) {
                if (userId.equals(Json.str(o, "userId", ""))) out.add(o);
            }
        }
        return out;
    }

    private JsonObject find(String kind, String id) {
        synchronized (store()) {
            for (JsonObject o : store().records(kind)) {
                if (id != null && id.equals(Json.str(o, "id", null))) return o;
            }
        }
        return null;
    }

    private JsonObject add(String kind, JsonObject record) {
        synchronized (store()) {
            record.addProperty("id", store().nextId(kind));
            store().records(kind).add(record);
        }
        return record;
    }

    /** One page (1-based) of a list. */
    private static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (Math.max(1, page) - 1) * Math.max(1, size));
        for (int i = from; i < all.size() && i < from + Math.max(1, size); i++) out.add(all.get(i));
        return out;
    }

    // ---- account ----

    private static String hash(String phone, String password) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((phone + ":" + password).getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (byte x : d) b.append(String.format("%02x", x));
        return b.toString();
    }

    private JsonObject passwordOf(String phone) {
        synchronized (store()) {
            for (JsonObject o : store().records("passwords")) {
                if (phone.equals(Json.str(o, "phone", ""))) return o;
            }
        }
        return null;
    }

    private void savePassword(String phone, String password) throws Exception {
        synchronized (store()) {
            JsonObject o = passwordOf(phone);
            if (o == null) {
                o = Json.obj("phone", phone);
                store().records("passwords").add(o);
            }
            o.addProperty("hash", hash(phone, password));
        }
    }

    private static String passwordProblem(String password) {
        if (password == null || password.isEmpty()) return "密码不能为空";
        if (password.length() < 6 || password.length() > 16) return "密码长度应为6-16位";
        return null;
    }

    private JsonObject platforms(String userId) {
        Set<String> bound = new HashSet<>();
        for (JsonObject o : mine("platformBinds", userId)) bound.add(Json.str(o, "platform", ""));
        return Json.obj("sina", bound.contains("sina") ? 1 : 0, "qq", bound.contains("qq") ? 1 : 0,
                "wx", bound.contains("wx") ? 1 : 0);
    }

    /** A TokenBean for a new token of the user: tokens, user, platforms, extra.menu, bound boxes. */
    private JsonObject loginAnswer(Store.User user) {
        Store.Token t = store().issueToken(user);
        JsonObject o = Json.obj("code", 200, "message", "ok", "access_token", t.accessToken, "refresh_token", t.refreshToken,
                "expires", String.valueOf(t.expiresAt), "overTime", String.valueOf(t.expiresAt));
        o.add("user", user.toJson());
        o.add("platforms", platforms(user.id));
        o.add("extra", Json.obj("menu", server.data().list("extraMenu"), "groups", new JsonArray()));
        synchronized (store()) {
            o.add("data", Json.array(store().bindings(user.id)));
        }
        return o;
    }

    private Object passwordLogin(Req r) throws Exception {
        String phone = r.param("phone");
        JsonObject saved = phone == null ? null : passwordOf(phone);
        if (saved == null || !Json.str(saved, "hash", "").equals(hash(phone, String.valueOf(r.param("password"))))) {
            return Json.obj("code", 400, "message", "手机号或密码错误");
        }
        return loginAnswer(store().user(phone));
    }

    private static JsonObject smsRefused(int check) {
        return Json.obj("code", check, "message", check == Store.STALE ? "验证码已过期，请重新发送"
                : check == Store.LOCKED ? "错误次数过多，请稍后再试" : "验证码错误");
    }

    /** Register (the phone must have no password yet) or reset a forgotten password (it must have one). */
    private Object setPasswordBySms(Req r, boolean register) throws Exception {
        String phone = r.param("phone");
        String password = r.param("password");
        if (phone == null || !phone.matches("1\\d{10}")) return Json.obj("code", 400, "message", "手机号错误");
        String problem = passwordProblem(password);
        if (problem != null) return Json.obj("code", 400, "message", problem);
        boolean registered = passwordOf(phone) != null;
        if (register && registered) return Json.obj("code", 400, "message", "该手机号已注册，请直接登录");
        if (!register && !registered) return Json.obj("code", 400, "message", "该手机号尚未注册");
        int check = store().checkSms(phone, r.param("rId"), r.param("code"));
        if (check != Store.OK) return smsRefused(check);
        savePassword(phone, password);
        return loginAnswer(store().user(phone));
    }

    /** Test call: the phone's account with this password (registered earlier). */
    private Object givePassword(Req r) throws Exception {
        store().user(r.param("phone"));
        savePassword(r.param("phone"), r.param("password"));
        return Json.obj("code", 200, "message", "ok");
    }

    /** A password for the logged-in user's own phone, proved by an SMS code. */
    private Object setPassword(Req r) throws Exception {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        String problem = passwordProblem(r.param("password"));
        if (problem != null) return Json.obj("code", 400, "message", problem);
        if (r.param("phone") != null && !user.phone.equals(r.param("phone"))) {
            return Json.obj("code", 400, "message", "手机号与账号不符");
        }
        int check = store().checkSms(user.phone, r.param("rId"), r.param("code"));
        if (check != Store.OK) return smsRefused(check);
        savePassword(user.phone, r.param("password"));
        return Json.obj("code", 200, "message", "ok");
    }

    /** Binds the SMS-proved phone to the logged-in account; an account keeps the phone it was made with. */
    private Object bindPhone(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        String phone = r.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return Json.obj("code", 400, "message", "手机号错误");
        if (!phone.equals(user.phone)) {
            return Json.obj("code", 400, "message", store().userByPhone(phone) != null ? "该手机号已绑定其他账号" : "该账号已绑定其他手机号");
        }
        int check = store().checkSms(phone, r.param("rId"), r.param("code"));
        if (check != Store.OK) return smsRefused(check);
        return loginAnswer(user);
    }

    private Object bindThird(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        String platform = r.param("platform");
        if (platform == null || !(platform.equals("sina") || platform.equals("qq") || platform.equals("wx"))) {
            return Json.obj("code", 400, "message", "不支持的平台");
        }
        if (r.param("token") == null) return Json.obj("code", 400, "message", "授权失败");
        for (JsonObject o : mine("platformBinds", user.id)) {
            if (platform.equals(Json.str(o, "platform", ""))) return Json.obj("code", 400, "message", "已绑定");
        }
        add("platformBinds", Json.obj("userId", user.id, "platform", platform, "token", r.param("token")));
        return Json.obj("code", 200, "message", "ok");
    }

    /** One profile field per call: nick (not empty), gender (0 secret, 1 man, 2 woman) or sign. */
    private Object updateProfile(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        String nick = r.form().get("nick");
        String gender = r.form().get("gender");
        String sign = r.form().get("sign");
        if (nick == null && gender == null && sign == null) return Json.obj("code", 400, "message", "没有要修改的内容");
        if (nick != null && nick.trim().isEmpty()) return Json.obj("code", 400, "message", "昵称不能为空");
        if (nick != null && nick.length() > 20) return Json.obj("code", 400, "message", "昵称太长");
        int g = gender == null ? -1 : num(gender, -1);
        if (gender != null && (g < 0 || g > 2)) return Json.obj("code", 400, "message", "性别错误");
        synchronized (store()) {
            if (nick != null) user.nick = nick.trim();
            if (gender != null) user.gender = g;
            if (sign != null) user.sign = sign;
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /** Applies to delete the account: the token ends at once; the account is cleared 15 days later. */
    private Object cancelAccount(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        add("accountDeletions", Json.obj("userId", user.id, "phone", user.phone, "at", store().now()));
        store().revoke(r.param("access_token", "accessToken"));
        return Json.obj("code", 200, "message", "注销申请已提交");
    }

    /** Multipart avatar (part "pic"); the token comes in the query and as a field. */
    private Object uploadAvatar(Req r) {
        String token = r.query.get("access_token");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        if (token == null) token = multipartText(r, body, "access_token");
        Store.User user = store().userByToken(token);
        if (user == null) return unauthorized();
        byte[] pic = multipartBytes(r, body, "pic");
        if (pic == null || pic.length == 0) return Json.obj("code", 400, "message", "没有图片");
        JsonObject record = add("avatars", Json.obj("userId", user.id, "data", Base64.getEncoder().encodeToString(pic)));
        String url = "http://" + UPLOAD_HOST + "/avatars/" + Json.str(record, "id", "") + ".png";
        synchronized (store()) {
            user.thumbnailUrl = url;
            user.bigPicUrl = url;
        }
        return Json.obj("code", 200, "message", "ok", "thumbnailUrl", url, "bigPicUrl", url);
    }

    private Object avatar(Req r) {
        String file = r.param("file");
        JsonObject record = find("avatars", file == null ? null : file.replace(".png", ""));
        if (record == null) return null;
        return new Router.Res(200, "image/png", Base64.getDecoder().decode(Json.str(record, "data", "")));
    }

    /** The bytes of a multipart part of this name, or null. */
    private static byte[] multipartBytes(Req r, String body, String name) {
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"" + name + "\"")) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static String multipartText(Req r, String body, String name) {
        byte[] bytes = multipartBytes(r, body, name);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The personal page's server-configured entries (the first is "my coupon"). */
    private Object myMenu(Req r) {
        if (user(r) == null) return unauthorized();
        return Json.obj("code", 200, "data", server.data().list("myMenu"));
    }

    // ---- points ----

    private JsonObject scoreRules() {
        return server.data().object("scoreTasks");
    }

    private int signInPoint() {
        JsonObject signIn = scoreRules().getAsJsonObject("signIn");
        return signIn == null ? 0 : num(signIn, "point");
    }

    private int total(String userId) {
        int total = 0;
        for (JsonObject bill : mine("scoreBills", userId)) total += num(bill, "gotPoint") - num(bill, "usedPoint");
        return total;
    }

    private void credit(Store.User user, String bizType, String bizName, int points) {
        long now = store().now();
        add("scoreBills", Json.obj("userId", user.id, "nick", user.nick, "bizType", bizType, "bizName", bizName,
                "gotPoint", points, "usedPoint", 0, "day", day(now), "createTime", time(now)));
    }

    private Set<String> signedDays(String userId) {
        Set<String> days = new HashSet<>();
        for (JsonObject o : mine("scoreSignIns", userId)) days.add(Json.str(o, "day", ""));
        return days;
    }

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    private int continueDays(String userId) {
        Set<String> days = signedDays(userId);
        LocalDate d = LocalDate.parse(today());
        if (!days.contains(d.toString())) d = d.minusDays(1);
        int n = 0;
        while (days.contains(d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private String signUrl(Req r) {
        return API + "/v1/creditPoint/signIn?access_token=" + r.param("access_token", "accessToken");
    }

    /** ScoreSignInBean. */
    private Object signInfo(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        boolean signed = signedDays(user.id).contains(today());
        return Json.obj("code", "200", "message", "ok", "creditsTotal", total(user.id),
                "creditsToday", signInPoint(), "creditsTomorrow", signInPoint(), "continueDay", continueDays(user.id),
                "todaySigned", signed ? "1" : "0", "url", signUrl(r));
    }

    /** The sign-in page of ScoreSignInBean.url: opening it signs in today (once) and says so. */
    private Object signIn(Req r) {
        Store.User user = user(r);
        if (user == null) return Router.Res.status(401, unauthorized());
        String message;
        synchronized (store()) {
            if (signedDays(user.id).contains(today())) {
                message = "今日已签到";
            } else {
                store().records("scoreSignIns").add(Json.obj("userId", user.id, "day", today()));
                if (signInPoint() > 0) credit(user, "SIGN", "签到", signInPoint());
                message = "签到成功 +" + signInPoint();
            }
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>签到</title></head><body><h1>" + message
                + "</h1><p>已连续签到" + continueDays(user.id) + "天，积分" + total(user.id) + "</p></body></html>";
        return new Router.Res(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The points mall's address for the user (ScoreMallRequest: code 200, url), logged in by its token. */
    private Object mallLogin(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        return Json.obj("code", 200, "message", "ok", "url", API + "/v1/creditPoint/mall?access_token=" + r.param("access_token"));
    }

    /** The mall's page: the user's points to spend. */
    private Object mallPage(Req r) {
        Store.User user = user(r);
        if (user == null) return Router.Res.status(401, unauthorized());
        String html = "<html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body><h1>积分商城</h1><p>可用积分"
                + total(user.id) + "</p></body></html>";
        return new Router.Res(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private int doneSeconds(String userId, String taskCode, String day) {
        int seconds = 0;
        for (JsonObject e : mine("scoreTaskEvents", userId)) {
            if (taskCode.equals(Json.str(e, "taskCode", "")) && (day == null || day.equals(Json.str(e, "day", "")))) {
                seconds += Math.max(0, num(e, "seconds"));
            }
        }
        return seconds;
    }

    private int doneTimes(String userId, String taskCode, String day) {
        int n = 0;
        for (JsonObject e : mine("scoreTaskEvents", userId)) {
            if (taskCode.equals(Json.str(e, "taskCode", "")) && (day == null || day.equals(Json.str(e, "day", "")))) n++;
        }
        return n;
    }

    private List<JsonObject> claims(String userId, String bizType, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bill : mine("scoreBills", userId)) {
            if (bizType.equals(Json.str(bill, "bizType", "")) && (day == null || day.equals(Json.str(bill, "day", "")))) {
                out.add(bill);
            }
        }
        return out;
    }

    /** A task's state for the user: a PointMissionListBean (daily) or PointMissionListBeanX (new). */
    private JsonObject mission(String userId, JsonObject task, boolean daily) {
        String bizType = Json.str(task, "bizType", "");
        String day = daily ? today() : null;
        JsonObject m = Json.obj("bizType", bizType, "bizName", Json.str(task, "bizName", ""), "pic", Json.str(task, "pic", ""),
                "biko", Json.str(task, "biko", ""), "isShow", "1");
        JsonArray stages = task.getAsJsonArray("stages");
        int claimed = claims(userId, bizType, day).size();
        if (stages != null) {
            int minutes = doneSeconds(userId, bizType, day) / 60;
            JsonArray status = new JsonArray();
            int previous = 0;
            int reached = 0;
            int total = 0;
            for (int i = 0; i < stages.size(); i++) {
                JsonObject s = stages.get(i).getAsJsonObject();
                int until = num(s, "minutes");
                int point = num(s, "point");
                total += point;
                if (minutes >= until) reached++;
                status.add(Json.obj("minutes", until, "point", point, "stage", until - previous,
                        "finishStage", Math.max(0, Math.min(until - previous, minutes - previous)),
                        "status", i < claimed ? "2" : minutes >= until ? "1" : "0"));
                previous = until;
            }
            m.addProperty("point", total);
            m.addProperty("totalTimes", stages.size());
            m.addProperty("finishedTimes", reached);
            m.addProperty("toReceiveTimes", Math.max(0, reached - claimed));
            m.addProperty("buttonStatus", reached > claimed ? "1" : claimed >= stages.size() ? "2" : "0");
            m.addProperty("startMins", Json.str(task, "startMins", "0"));
            m.addProperty("unit", Json.str(task, "unit", "min"));
            m.add("finishStatus", status);
            return m;
        }
        int times = Math.max(1, num(task, "totalTimes"));
        int done = Math.min(times, doneTimes(userId, bizType, day));
        m.addProperty("point", num(task, "point"));
        m.addProperty("totalTimes", times);
        m.addProperty("finishedTimes", done);
        m.addProperty("toReceiveTimes", Math.max(0, done - claimed));
        m.addProperty("buttonStatus", done > claimed ? "1" : claimed >= times ? "2" : "0");
        return m;
    }

    private static List<JsonObject> tasks(JsonObject rules, String kind) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray list = rules.getAsJsonArray(kind);
        for (JsonElement e : list == null ? new JsonArray() : list) out.add(e.getAsJsonObject());
        return out;
    }

    /** ScoreTaskInfoBean. */
    private Object taskList(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        JsonObject rules = scoreRules();
        JsonArray daily = new JsonArray();
        int dailyTotal = 0;
        for (JsonObject task : tasks(rules, "daily")) {
            JsonObject m = mission(user.id, task, true);
            daily.add(m);
            dailyTotal += task.has("stages") ? num(m, "point") : num(m, "point") * num(m, "totalTimes");
        }
        JsonArray fresh = new JsonArray();
        for (JsonObject task : tasks(rules, "new")) fresh.add(mission(user.id, task, false));
        int gotToday = 0;
        for (JsonObject bill : mine("scoreBills", user.id)) {
            if (today().equals(Json.str(bill, "day", "")) && !"SIGN".equals(Json.str(bill, "bizType", ""))) {
                gotToday += num(bill, "gotPoint");
            }
        }
        boolean signed = signedDays(user.id).contains(today());
        return Json.obj("code", 200, "signUrl", signUrl(r), "isSignIn", signed ? "1" : "0",
                "signInDays", continueDays(user.id), "creditPoint", signInPoint(), "creditPointMorn", signInPoint(),
                "dailyTask", Json.obj("myPoint", total(user.id), "gotPoint", gotToday, "totalPoint", dailyTotal,
                        "pointMissionList", daily),
                "newTask", Json.obj("pointMissionList", fresh));
    }

    /** Claims everything a task has ready to claim; answers the points got (gotPoint). */
    private Object claimScore(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        String bizType = r.param("bizType");
        JsonObject rules = scoreRules();
        for (String kind : new String[]{"daily", "new"}) {
            for (JsonObject task : tasks(rules, kind)) {
                if (!Json.str(task, "bizType", "").equals(bizType)) continue;
                int got = 0;
                synchronized (store()) {
                    JsonObject m = mission(user.id, task, kind.equals("daily"));
                    JsonArray stages = m.getAsJsonArray("finishStatus");
                    if (stages != null) {
                        for (JsonElement e : stages) {
                            JsonObject s = e.getAsJsonObject();
                            if ("1".equals(Json.str(s, "status", ""))) {
                                credit(user, bizType, Json.str(task, "bizName", ""), num(s, "point"));
                                got += num(s, "point");
                            }
                        }
                    } else {
                        for (int i = 0; i < num(m, "toReceiveTimes"); i++) {
                            credit(user, bizType, Json.str(task, "bizName", ""), num(task, "point"));
                            got += num(task, "point");
                        }
                    }
                }
                if (got == 0) return Json.obj("code", "400", "message", "没有可领取的积分", "gotPoint", "0");
                return Json.obj("code", "200", "message", "ok", "gotPoint", String.valueOf(got));
            }
        }
        return Json.obj("code", "404", "message", "没有这个任务");
    }

    /** One done task (taskCode; seconds for watching). */
    private Object doTask(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        String taskCode = r.param("taskCode");
        if (taskCode == null) return Json.obj("code", 400, "message", "taskCode missing");
        add("scoreTaskEvents", Json.obj("userId", user.id, "taskCode", taskCode, "day", today(),
                "seconds", num(r.param("seconds"), 0)));
        return Json.obj("code", 200, "message", "ok");
    }

    /** BillInfoBean, newest first. */
    private Object bills(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        List<JsonObject> all = mine("scoreBills", user.id);
        java.util.Collections.reverse(all);
        JsonArray items = page(all, num(r.param("page"), 1), num(r.param("count"), 40));
        return Json.obj("code", 200, "message", "ok", "total", all.size(), "billInfos", items);
    }

    // ---- card bag ----

    private JsonObject cardView(JsonObject card) {
        long expiresAt = card.has("expiresAt") ? card.get("expiresAt").getAsLong() : 0;
        int status = num(card, "status");
        if (status == CARD_UNUSED && expiresAt > 0 && expiresAt < store().now()) status = CARD_OVER_TIME;
        return Json.obj("id", Json.str(card, "id", ""), "title", Json.str(card, "title", ""), "url", Json.str(card, "url", ""),
                "icon", Json.str(card, "icon", ""), "activityPriceName", Json.str(card, "activityPriceName", ""), "status", status);
    }

    /** CardBaoListBeanInfo (code 0), newest first; the cards listed count as seen. */
    private Object cards(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        List<JsonObject> all = mine("cards", user.id);
        java.util.Collections.reverse(all);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement e : page(all, num(r.param("pageNum"), 1), num(r.param("pageSize"), 12))) {
            JsonObject card = e.getAsJsonObject();
            synchronized (store()) {
                card.addProperty("seen", true);
            }
            shown.add(cardView(card));
        }
        return Json.obj("code", 0, "message", "ok", "data", Json.obj("records", Json.array(shown)));
    }

    private Object deleteCards(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        JsonArray ids;
        try {
            ids = JsonParser.parseString(String.valueOf(r.param("priceIds"))).getAsJsonArray();
        } catch (Exception e) {
            return Json.obj("code", 400, "message", "priceIds invalid");
        }
        synchronized (store()) {
            for (JsonElement id : ids) {
                JsonObject card = find("cards", id.getAsString());
                if (card != null && user.id.equals(Json.str(card, "userId", ""))) {
                    store().records("cards").remove(card);
                }
            }
        }
        return Json.obj("code", 0, "message", "ok");
    }

    /** HomeShowVipCardMessage: status 1 while the user has a card not listed yet. */
    private Object newCardMessage(Req r) {
        String token = r.param("accessToken", "access_token");
        if (token == null) return Json.obj("code", 200, "data", Json.obj("status", 0));
        Store.User user = store().userByToken(token);
        if (user == null) return Json.obj("code", 401, "message", "access_token invalid", "data", Json.obj("status", 0));
        int fresh = 0;
        for (JsonObject card : mine("cards", user.id)) {
            if (!card.has("seen") || !card.get("seen").getAsBoolean()) fresh++;
        }
        return Json.obj("code", 200, "data", Json.obj("status", fresh > 0 ? 1 : 0));
    }

    private JsonObject myUnusedCard(Store.User user, String cardCode) {
        JsonObject card = find("cards", cardCode);
        if (card == null || !user.id.equals(Json.str(card, "userId", ""))) return null;
        return num(cardView(card), "status") == CARD_UNUSED ? card : null;
    }

    /** A share of an unused card, valid a day: its id goes into the give-away link. */
    private Object shareCard(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        JsonObject card = myUnusedCard(user, r.param("cardCode"));
        if (card == null) return Json.obj("code", 400, "message", "卡券不可转赠");
        JsonObject share = add("cardShares", Json.obj("userId", user.id, "cardId", Json.str(card, "id", ""),
                "expiresAt", store().now() + 24 * 60 * 60 * 1000L));
        return Json.obj("code", 200, "message", "ok", "id", Json.str(share, "id", ""));
    }

    /** Gives an unused card to another user (by user id); it is new to them. */
    private Object transferCard(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        Store.User to = store().userById(r.param("toUserId"));
        if (to == null) return Json.obj("code", 400, "message", "用户不存在");
        if (to.id.equals(user.id)) return Json.obj("code", 400, "message", "不能赠送给自己");
        synchronized (store()) {
            JsonObject card = myUnusedCard(user, r.param("cardCode"));
            if (card == null) return Json.obj("code", 400, "message", "卡券不可转赠");
            card.addProperty("userId", to.id);
            card.addProperty("seen", false);
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /** Test call: a card for a phone's user (title, url, icon, activityPriceName, expiresAt epoch ms). */
    private Object grantCard(Req r) {
        Store.User user = store().user(r.param("phone"));
        JsonObject card = Json.obj("userId", user.id, "title", r.param("title"), "url", r.param("url"), "icon", r.param("icon"),
                "activityPriceName", r.param("activityPriceName"), "status", num(r.param("status"), CARD_UNUSED), "seen", false);
        if (r.param("expiresAt") != null) card.addProperty("expiresAt", Long.parseLong(r.param("expiresAt")));
        return add("cards", card);
    }

    // ---- video coupons ----

    private Object supportCoupon(Req r) {
        String area = r.param("area");
        String cp = r.param("cp");
        for (JsonElement e : server.data().list("couponAreas")) {
            JsonObject o = e.getAsJsonObject();
            if (Json.str(o, "area", "").equals(area) && Json.str(o, "cp", "").equals(cp)) {
                return Json.obj("code", 200, "isSupportCoupon", true, "message", "ok");
            }
        }
        return Json.obj("code", 200, "isSupportCoupon", false, "message", "您所在的地区暂不支持观影券");
    }

    private JsonObject couponView(JsonObject c) {
        String expired = Json.str(c, "expiredTime", "");
        int isExpired = !expired.isEmpty() && expired.compareTo(time(store().now())) < 0 ? 1 : 0;
        JsonObject v = c.deepCopy();
        v.remove("userId");
        v.addProperty("isExpired", isExpired);
        return v;
    }

    /** FindUserCouponResponseBean: the user's coupons, newest first. */
    private Object userCoupons(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : mine("coupons", user.id)) all.add(0, couponView(c));
        return Json.obj("code", 200, "total", all.size(), "conpous", page(all, num(r.param("page"), 1), num(r.param("num"), 12)));
    }

    /** FindCouponExchangeRecordResponseBean: what the user's used coupons were exchanged for. */
    private Object exchangeRecords(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : mine("coupons", user.id)) {
            if (num(c, "status") == 1) all.add(0, couponView(c));
        }
        return Json.obj("code", 200, "total", all.size(), "records", page(all, num(r.param("page"), 1), num(r.param("num"), 12)));
    }

    private Object couponRules(Req r) {
        JsonObject rules = server.data().object("couponRules");
        if (!rules.has("title")) return Json.obj("code", 404, "message", "no rules");
        return Json.obj("code", 200, "title", Json.str(rules, "title", ""), "content", Json.str(rules, "content", ""));
    }

    /** The time of the user's latest coupon ("" when none): newer than the stored one shows the dot. */
    private Object couponRedPoint(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        String latest = "";
        for (JsonObject c : mine("coupons", user.id)) {
            String t = Json.str(c, "receiveTime", "");
            if (t.compareTo(latest) > 0) latest = t;
        }
        return Json.obj("code", 200, "timeStamp", latest);
    }

    /** Test call: a coupon for a phone's user (CouponBean fields; status 1 plus content* fields for a used one). */
    private Object grantCoupon(Req r) {
        Store.User user = store().user(r.param("phone"));
        JsonObject c = Json.obj("userId", user.id, "receiveTime", time(store().now()));
        for (String f : new String[]{"name", "picUrl", "description", "couponTypeId", "categoryId", "expiredTime",
                "thumbnailUrl", "userBoundStatus", "usedTime", "contentId", "contentTitle", "type", "pic", "mobileVodId", "disId"}) {
            if (r.param(f) != null) c.addProperty(f, r.param(f));
        }
        c.addProperty("status", num(r.param("status"), 0));
        return add("coupons", c);
    }

    // ---- wallet ----

    private int diamonds(String userId) {
        int n = 0;
        for (JsonObject t : mine("trades", userId)) n += num(t, "diamond");
        return n;
    }

    private Object wallet(Req r) {
        Store.User user = user(r);
        if (user == null) return unauthorized();
        String type = String.valueOf(r.param("type"));
        switch (type) {
            case "accountInfo":
                return Json.obj("code", 200, "diamond", diamonds(user.id));
            case "diamondCharge":
                return Json.obj("code", 200, "data", server.data().list("diamondPrices"), "totalDiamond", diamonds(user.id));
            case "diamondToscore":
                return Json.obj("code", 200, "data", server.data().list("diamondToScore"), "totalDiamond", diamonds(user.id),
                        "totalScore", total(user.id));
            case "tradeDetail": // 20 a page: the app asks by page alone
                List<JsonObject> trades = mine("trades", user.id);
                return Json.obj("code", 200, "data", page(trades, num(r.param("page"), 1), 20), "total", trades.size());
            default:
                return Json.obj("code", 400, "message", "unknown type " + type);
        }
    }
}
