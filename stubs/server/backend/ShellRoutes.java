package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The start's endpoints: theme, splash, the tab lists, sign-in page links, login by phone and SMS
 * code (key exchange, code, login, token refresh), box binding state, VIP products, orders and
 * state, the start report (the online tab's groups are {@link OnlineRoutes}'). Data kinds: theme (object), splash,
 * categories, guidance (object), extraMenu, products, vods (a title's vip flag for serviceAuth).
 */
final class ShellRoutes implements Routes {

    private static final String[] CYCLE_NAMES = {"", "一个月", "三个月", "六个月", "一年"};
    private static final String[] RENEW_NAMES = {"", "连续包月", "连续包季", "连续半年", "连续包年"};
    private static final int[] CYCLE_MONTHS = {0, 1, 3, 6, 12};

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        router.get("/v10/menu/client/theme", this::theme)
                .post("/v6/support/validSplash", this::splash)
                .post("/v10/category/getCategoryIndex", r -> categories(r.param("type") == null ? "rec" : r.param("type")))
                .post("/v5/category/categoryIndex", r -> categories(r.param("type")))
                .post("/v11/guidance/{page}", this::guidance)
                .post("/v11/radar", this::radar)
                .post("/v11/user/sendSmsCode", this::sendSmsCode)
                .post("/v1/user/sendSmsCode", this::sendSmsCodePlain)
                .post("/v1/user/loginIdentify", this::login)
                .post("/v1/user/refreshToken", this::refreshToken)
                .post("/v1/user/revoke", r -> Json.obj("code", 200, "revoked", server.store().revoke(r.param("access_token"))))
                .post("/v1/bind/bindedSTB", this::boundBoxes)
                .get("/v11/vas/auth/vipStatus", this::vipStatus)
                .get("/v11/vas/auth/serviceAuth", this::serviceAuth)
                .get("/v11/vas/product/list", r -> Json.obj("success", true, "data", server.data().list("products")))
                .post("/v11/vas/pay/aliPay", r -> pay(r, "alipay"))
                .post("/v11/vas/pay/wxPay", r -> pay(r, "wxpay"))
                .get("/v11/order/records/list", this::orderRecords)
                .post("/v1/user/behavior", this::launched);
    }

    /** Gray on the days of theme.grayDays ([{"from":"yyyy-MM-dd","to":"yyyy-MM-dd"}]). */
    private Object theme(Req r) {
        String today = Instant.ofEpochMilli(server.store().now()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        JsonArray days = server.data().object("theme").getAsJsonArray("grayDays");
        boolean gray = false;
        for (JsonElement e : days == null ? new JsonArray() : days) {
            JsonObject day = e.getAsJsonObject();
            gray |= today.compareTo(Json.str(day, "from", "")) >= 0 && today.compareTo(Json.str(day, "to", "")) <= 0;
        }
        return Json.obj("code", 200, "gray", gray);
    }

    /** The campaign of splash.json ({url, from, to (Unix seconds), duration, link}) running now. */
    private Object splash(Req r) {
        long now = server.store().now() / 1000;
        for (JsonElement e : server.data().list("splash")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("from").getAsLong() <= now && now <= s.get("to").getAsLong()) {
                return Json.obj("url", Json.str(s, "url", ""), "time_stamp", Json.str(s, "from", ""),
                        "end_time", Json.str(s, "to", ""), "duration", Json.str(s, "duration", "3"),
                        "bellaNorUrl", Json.str(s, "link", ""));
            }
        }
        return Json.obj("code", 200);
    }

    /** categories.json records of one type (rec, vip, ...): {type, categoryId, categoryName, contentId, posterType}. */
    private Object categories(String type) {
        List<JsonObject> list = type == null ? new ArrayList<>() : server.data().where("categories", "type", type);
        return Json.obj("code", 200, "data", Json.array(list));
    }

    /** Sign-in, points and mall page links of guidance.json, in the shape the app reads. */
    private Object guidance(Req r) {
        String url = Json.str(server.data().object("guidance"), r.param("page"), null);
        return url == null ? Json.obj("code", "404", "contents", new JsonArray())
                : Json.obj("code", "200", "contents", Json.array(List.of(Json.obj("urlStr", url))));
    }

    // ---- login by phone and SMS code ----

    private static String device(Req r) {
        return r.header("imei") == null ? "-" : r.header("imei");
    }

    /** Key exchange: a radar text made with the app's public key gets a fresh AES key for the device. */
    private Object radar(Req r) throws Exception {
        try {
            SmsCrypto.openRadar(r.param("data"));
        } catch (Exception e) {
            return Json.obj("code", "400", "message", "bad radar data", "data", "");
        }
        byte[] key = SmsCrypto.newAesKey();
        server.store().setSessionKey(device(r), key);
        return Json.obj("code", "200", "message", "ok", "data", SmsCrypto.sealKey(key));
    }

    private Object sendSmsCode(Req r) throws Exception {
        byte[] key = server.store().sessionKey(device(r));
        String phone;
        try {
            phone = Json.str(Router.GSON.fromJson(SmsCrypto.aesDecrypt(key, r.param("data")), JsonObject.class), "phone", "");
        } catch (Exception e) {
            return Json.obj("code", "400", "message", "请先获取验证码");
        }
        if (!phone.matches("1\\d{10}") || (r.param("phone") != null && !phone.equals(r.param("phone")))) {
            return Json.obj("code", "400", "message", "手机号错误");
        }
        int code = server.store().sendSms(phone);
        if (code != Store.OK) return Json.obj("code", String.valueOf(code), "message", smsMessage(code));
        String rId = server.store().lastSms(phone).rId;
        return Json.obj("code", "200", "message", "ok", "data", SmsCrypto.aesEncrypt(key, Json.obj("rId", rId).toString()));
    }

    /** The older plain send (phone, type): answers rId in the clear. */
    private Object sendSmsCodePlain(Req r) {
        String phone = r.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return Json.obj("code", "400", "message", "手机号错误");
        captcha(r, phone);
        int code = server.store().sendSms(phone);
        if (code != Store.OK) return Json.obj("code", String.valueOf(code), "message", smsMessage(code));
        return Json.obj("code", "200", "message", "ok", "rId", server.store().lastSms(phone).rId);
    }

    /** A send made after the slider check (validate=true) keeps what the check gave in "captchas": phone, sessionId, sig, token. */
    private void captcha(Req r, String phone) {
        if ("true".equals(r.param("validate"))) {
            server.store().add("captchas", Json.obj("phone", phone, "sessionId", r.param("sessionId"), "sig", r.param("sig"), "token", r.param("token")));
        }
    }

    private static String smsMessage(int code) {
        switch (code) {
            case Store.RESEND_TOO_SOON:
                return "1分钟内只能发送一次";
            case Store.HOURLY_LIMIT:
                return "1小时内发送次数已达上限";
            case Store.DAILY_LIMIT:
                return "今日发送次数已达上限";
            case Store.STALE:
                return "验证码已过期，请重新发送";
            case Store.LOCKED:
                return "错误次数过多，请稍后再试";
            default:
                return "手机号或验证码错误";
        }
    }

    /** Login without registration: phone, code (the SMS code) and rId; answers the TokenBean. */
    private Object login(Req r) {
        String phone = r.param("phone");
        int check = phone == null ? Store.WRONG : server.store().checkSms(phone, r.param("rId"), r.param("code"));
        if (check != Store.OK) return Json.obj("code", check, "message", smsMessage(check));
        Store.User user = server.store().user(phone);
        JsonObject token = token(server.store().issueToken(user));
        token.add("user", user.toJson());
        token.add("platforms", Json.obj("sina", 0, "qq", 0, "wx", 0));
        token.add("extra", Json.obj("menu", server.data().list("extraMenu"), "groups", new JsonArray()));
        synchronized (server.store()) {
            token.add("data", Json.array(server.store().bindings(user.id)));
        }
        return token;
    }

    private Object refreshToken(Req r) {
        Store.Token t = server.store().refresh(r.param("refresh_token"));
        return t == null ? Json.obj("code", 401, "message", "refresh_token invalid") : token(t);
    }

    /** TokenBean fields: expires (and overTime) is the end of the token in epoch ms. */
    private JsonObject token(Store.Token t) {
        return Json.obj("code", 200, "message", "ok", "access_token", t.accessToken, "refresh_token", t.refreshToken,
                "expires", String.valueOf(t.expiresAt), "overTime", String.valueOf(t.expiresAt));
    }

    /** EPGMobileInfo: code 1 with the user's bound boxes; 401 (the app signs out) for an unknown or expired token. */
    private Object boundBoxes(Req r) {
        Store.User user = server.store().userByToken(r.param("accessToken"));
        if (user == null) return Json.obj("code", 401, "message", "accessToken invalid", "data", new JsonArray());
        synchronized (server.store()) {
            return Json.obj("code", 1, "data", Json.array(server.store().bindings(user.id)));
        }
    }

    /** The start report (StatisticsManager.userLaunchApp): kept as a "launches" record with the user, if any. */
    private Object launched(Req r) {
        Store.User user = server.store().userByToken(r.param("access_token"));
        server.store().add("launches", Json.obj("userId", user == null ? "" : user.id, "device", device(r),
                "at", server.store().now()));
        return Json.obj("code", 200, "message", "ok");
    }

    // ---- VIP and orders ----

    /** The products.json item and fee a product id belongs to, or null. */
    private JsonObject[] product(String productId) {
        for (JsonElement e : server.data().list("products")) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement f : item.getAsJsonArray("fees")) {
                if (productId != null && productId.equals(Json.str(f.getAsJsonObject(), "productId", null))) {
                    return new JsonObject[]{item, f.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** Each paid VIP order (of a products.json product) with its tier (groupType) and end, extended in the order they were paid. */
    private List<Object[]> paidPeriods(String phone) {
        List<Store.Order> paid = new ArrayList<>();
        for (Store.Order o : server.store().orders(phone)) if (o.paidAt > 0 && product(o.productId) != null) paid.add(o);
        paid.sort((a, b) -> Long.compare(a.paidAt, b.paidAt));
        List<Object[]> periods = new ArrayList<>();
        long end = 0;
        for (Store.Order o : paid) {
            JsonObject[] p = product(o.productId);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Math.max(end, o.paidAt));
            c.add(Calendar.MONTH, CYCLE_MONTHS[Math.max(0, Math.min(4, o.cycleType))]);
            end = c.getTimeInMillis();
            periods.add(new Object[]{o, p == null ? 1 : p[0].get("groupType").getAsInt(), end, p});
        }
        return periods;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** ServiceUserType: vipType 0 none, 1 gold, 2 star (tier of the latest paid order while it runs). */
    private Object vipStatus(Req r) {
        List<Object[]> periods = paidPeriods(String.valueOf(r.param("phone")));
        if (periods.isEmpty()) return Json.obj("success", true, "data", Json.obj("vipType", 0, "expireTime", ""));
        Object[] last = periods.get(periods.size() - 1);
        boolean active = (long) last[2] >= server.store().now();
        return Json.obj("success", true, "data", Json.obj("vipType", active ? last[1] : 0, "expireTime", time((long) last[2])));
    }

    /**
     * ServiceAuth: auth 1 for a free title (contentId of vods.json without "vip": true), else 1
     * while a paid VIP period of the phone runs; expireTime is that period's end.
     */
    private Object serviceAuth(Req r) {
        List<Object[]> periods = paidPeriods(String.valueOf(r.param("phone")));
        long end = periods.isEmpty() ? 0 : (long) periods.get(periods.size() - 1)[2];
        JsonObject title = r.param("contentId") == null ? null : server.data().find("vods", "id", r.param("contentId"));
        boolean free = title != null && !(title.has("vip") && title.get("vip").getAsBoolean());
        return Json.obj("success", true, "data", Json.obj("auth", free || end >= server.store().now() ? 1 : 0,
                "expireTime", end == 0 ? "" : time(end)));
    }

    /** Creates an unpaid order; data is what the pay SDK gets (Alipay order text, or the WeChat request). */
    private Object pay(Req r, String channel) {
        String phone = r.param("phone");
        JsonObject[] p = product(r.param("productId"));
        if (phone == null || p == null) return Json.obj("success", false, "data", null);
        int cycle = Integer.parseInt(Json.str(p[1], "cycleType", "1"));
        int renew = r.param("continueType") == null ? 0 : Integer.parseInt(r.param("continueType"));
        Store.Order o = server.store().createOrder(phone, r.param("productId"), cycle, renew, channel);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (channel.equals("alipay")) {
            return Json.obj("success", true, "data", "out_trade_no=" + o.id + "&subject=" + Json.str(p[0], "productName", "")
                    + "&total_fee=" + Json.str(p[1], "fee", "0") + "&nonce=" + nonce);
        }
        return Json.obj("success", true, "data", Json.obj("appId", "YOUR_WECHAT_APP_ID", "partnerId", "stand-in",
                "prepayId", o.id, "nonceStr", nonce, "timeStamp", String.valueOf(o.createdAt / 1000),
                "sign", Integer.toHexString((o.id + nonce).hashCode())));
    }

    /** ServiceRecordPayVip of each paid order. */
    private Object orderRecords(Req r) {
        JsonArray data = new JsonArray();
        for (Object[] period : paidPeriods(String.valueOf(r.param("phone")))) {
            Store.Order o = (Store.Order) period[0];
            JsonObject[] p = (JsonObject[]) period[3];
            data.add(Json.obj("productName", p == null ? o.productId : Json.str(p[0], "productName", ""),
                    "typeName", (o.renewType == 1 ? RENEW_NAMES : CYCLE_NAMES)[Math.max(0, Math.min(4, o.cycleType))],
                    "expireTime", time((long) period[2]), "continueType", o.renewType, "cycleType", o.cycleType));
        }
        return Json.obj("success", true, "data", data);
    }
}
