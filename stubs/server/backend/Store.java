package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.LongSupplier;

/**
 * The state that calls create and later calls read back, in memory for one run: users by phone,
 * SMS codes, tokens, device key sessions, orders, box bindings, chat members, and plain records per kind
 * (favourites, comments, likes, follows, uploads, cards, points...) for the other areas.
 * Every method is synchronized on the store; iterate a {@link #records} list inside
 * {@code synchronized (store)}.
 */
public final class Store {

    public static final long SMS_VALID_MS = 2 * 60 * 1000L;
    public static final long SMS_RESEND_MS = 60 * 1000L;
    public static final int SMS_PER_HOUR = 5;
    public static final int SMS_PER_DAY = 10;
    public static final int SMS_WRONG_LOCK = 5;
    public static final long TOKEN_LIFETIME_MS = 7 * 24 * 60 * 60 * 1000L;

    /** Answer codes of the SMS rules, as the app's login dialog maps them. */
    public static final int OK = 200, WRONG = 400, STALE = 30001, RESEND_TOO_SOON = 30002,
            HOURLY_LIMIT = 30003, DAILY_LIMIT = 30004, LOCKED = 30010;

    public static final class User {
        public final String id;
        public final String phone;
        public String nick;
        public Integer gender;
        public String sign = "";
        public String thumbnailUrl = "";
        public String bigPicUrl = "";

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
            this.nick = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }

        /** The app's UserInfo fields; userName is the phone number (the VIP calls send it as phone). */
        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("userName", phone);
            o.addProperty("nick", nick);
            o.addProperty("gender", gender);
            o.addProperty("sign", sign);
            o.addProperty("thumbnailUrl", thumbnailUrl);
            o.addProperty("bigPicUrl", bigPicUrl);
            return o;
        }
    }

    public static final class Token {
        public final String accessToken = UUID.randomUUID().toString().replace("-", "");
        public final String refreshToken = UUID.randomUUID().toString().replace("-", "");
        public final String userId;
        public final long expiresAt;

        Token(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    public static final class Sms {
        public final String phone;
        public final String code;
        public final String rId = UUID.randomUUID().toString();
        public final long sentAt;
        int wrong;
        boolean used;

        Sms(String phone, String code, long sentAt) {
            this.phone = phone;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    public static final class Order {
        public final String id;
        public final String phone;
        public final String productId;
        public final int cycleType;
        public final int renewType;
        public final String channel;
        public final long createdAt;
        public long paidAt;

        Order(String id, String phone, String productId, int cycleType, int renewType, String channel, long createdAt) {
            this.id = id;
            this.phone = phone;
            this.productId = productId;
            this.cycleType = cycleType;
            this.renewType = renewType;
            this.channel = channel;
            this.createdAt = createdAt;
        }
    }

    private LongSupplier clock = System::currentTimeMillis;
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, Token> tokensByAccess = new HashMap<>();
    private final Map<String, Token> tokensByRefresh = new HashMap<>();
    private final Map<String, List<Sms>> smsByPhone = new HashMap<>();
    private final Map<String, byte[]> sessionKeys = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, List<JsonObject>> bindings = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();

    /** Lets a test move time on (stale codes, expired tokens). */
    public synchronized void setClock(LongSupplier clock) {
        this.clock = clock;
    }

    public synchronized long now() {
        return clock.getAsLong();
    }

    // ---- users and tokens ----

    /** The user of a phone number, made on first sign-in. */
    public synchronized User user(String phone) {
        User u = usersByPhone.get(phone);
        if (u == null) {
            u = new User(nextId("user"), phone);
            usersByPhone.put(phone, u);
            usersById.put(u.id, u);
        }
        return u;
    }

    public synchronized User userById(String id) {
        return usersById.get(id);
    }

    public synchronized User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized Token issueToken(User user) {
        Token t = new Token(user.id, now() + TOKEN_LIFETIME_MS);
        tokensByAccess.put(t.accessToken, t);
        tokensByRefresh.put(t.refreshToken, t);
        return t;
    }

    /** The user of a valid access token, or null (unknown or expired). */
    public synchronized User userByToken(String accessToken) {
        Token t = accessToken == null ? null : tokensByAccess.get(accessToken);
        return t == null || t.expiresAt < now() ? null : usersById.get(t.userId);
    }

    /** Ends an access token (logout); false when it was unknown. */
    public synchronized boolean revoke(String accessToken) {
        Token t = accessToken == null ? null : tokensByAccess.remove(accessToken);
        if (t != null) tokensByRefresh.remove(t.refreshToken);
        return t != null;
    }

    /**
     * A new token pair for a known refresh token, or null. The old refresh token stops working; the old access
     * token stays valid until its end (the app refreshes on resume while other requests carry it).
     */
    public synchronized Token refresh(String refreshToken) {
        Token old = refreshToken == null ? null : tokensByRefresh.remove(refreshToken);
        if (old == null) return null;
        return issueToken(usersById.get(old.userId));
    }

    // ---- SMS codes ----

    /** Makes, keeps and logs a new code for the phone, or answers the rate-limit code that refuses it. */
    public synchronized int sendSms(String phone) {
        long now = now();
        List<Sms> sent = smsByPhone.computeIfAbsent(phone, p -> new ArrayList<>());
        int lastHour = 0;
        int lastDay = 0;
        for (Sms s : sent) {
            if (now - s.sentAt < 60 * 60 * 1000L) lastHour++;
            if (now - s.sentAt < 24 * 60 * 60 * 1000L) lastDay++;
        }
        if (!sent.isEmpty() && now - sent.get(sent.size() - 1).sentAt < SMS_RESEND_MS) return RESEND_TOO_SOON;
        if (lastDay >= SMS_PER_DAY) return DAILY_LIMIT;
        if (lastHour >= SMS_PER_HOUR) return HOURLY_LIMIT;
        Sms sms = new Sms(phone, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)), now);
        sent.add(sms);
        System.out.println("SMS " + phone + " " + sms.code);
        return OK;
    }

    /** The latest code sent to the phone, or null. */
    public synchronized Sms lastSms(String phone) {
        List<Sms> sent = smsByPhone.get(phone);
        return sent == null || sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /**
     * Checks a code against the latest one sent to the phone under that request id: OK once,
     * STALE when older than two minutes or already used or superseded, LOCKED after five wrong
     * tries, WRONG otherwise.
     */
    public synchronized int checkSms(String phone, String rId, String code) {
        Sms sms = lastSms(phone);
        if (sms == null || rId == null || !sms.rId.equals(rId)) return sms == null ? WRONG : STALE;
        if (sms.wrong >= SMS_WRONG_LOCK) return LOCKED;
        if (sms.used || now() - sms.sentAt > SMS_VALID_MS) return STALE;
        if (!sms.code.equals(code)) return ++sms.wrong >= SMS_WRONG_LOCK ? LOCKED : WRONG;
        sms.used = true;
        return OK;
    }

    // ---- device key sessions (the SMS key exchange) ----

    public synchronized void setSessionKey(String device, byte[] key) {
        sessionKeys.put(device, key);
    }

    public synchronized byte[] sessionKey(String device) {
        return sessionKeys.get(device);
    }

    // ---- orders ----

    public synchronized Order createOrder(String phone, String productId, int cycleType, int renewType, String channel) {
        Order o = new Order("O" + nextId("order"), phone, productId, cycleType, renewType, channel, now());
        orders.put(o.id, o);
        return o;
    }

    /** Marks an order paid (test-only call); null when there is no such order. */
    public synchronized Order markPaid(String id) {
        Order o = orders.get(id);
        if (o != null && o.paidAt == 0) o.paidAt = now();
        return o;
    }

    public synchronized List<Order> orders(String phone) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.phone.equals(phone)) out.add(o);
        out.sort((a, b) -> Long.compare(a.createdAt, b.createdAt));
        return out;
    }

    // ---- box bindings and plain records ----

    /** The boxes bound to a user (EPGBindInfo records: bindId, id, company, area, cp), live list. */
    public synchronized List<JsonObject> bindings(String userId) {
        return bindings.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** The live list of one kind of record (favourites, comments, ...). */
    public synchronized List<JsonObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The client ids in a chat conversation, live set. */
    public synchronized Set<String> members(String conversationId) {
        return members.computeIfAbsent(conversationId, k -> new LinkedHashSet<>());
    }

    /** The records of a kind whose userId is the user's (a copy, in store order). */
    public synchronized List<JsonObject> mine(String kind, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records(kind)) if (userId.equals(o.has("userId") ? o.get("userId").getAsString() : null)) out.add(o);
        return out;
    }

    /** Keeps a record of a kind under a new id ("id"). */
    public synchronized JsonObject add(String kind, JsonObject record) {
        record.addProperty("id", nextId(kind));
        records(kind).add(record);
        return record;
    }

    /** A user's points: got minus used over their score bills (records "scoreBills"). */
    public synchronized int points(String userId) {
        int total = 0;
        for (JsonObject bill : mine("scoreBills", userId)) total += bill.get("gotPoint").getAsInt() - bill.get("usedPoint").getAsInt();
        return total;
    }

    /** A score bill in the shape the points history reads (BillInfoBean). */
    public synchronized void scoreBill(User user, String bizType, String bizName, int got, int used) {
        long now = now();
        add("scoreBills", Json.obj("userId", user.id, "nick", user.nick, "bizType", bizType, "bizName", bizName,
                "gotPoint", got, "usedPoint", used, "day", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now)),
                "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now))));
    }

    /** 1, 2, 3... per kind. */
    public synchronized String nextId(String kind) {
        int next = ids.getOrDefault(kind, 0) + 1;
        ids.put(kind, next);
        return String.valueOf(next);
    }
}
