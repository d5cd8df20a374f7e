package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The recommend and VIP tabs' endpoints: a page's modules and their "change" rotation, a
 * category's sub-categories and pages of titles, a title's detail with related titles, more
 * episodes of a series, the box VIP state and order, and the home pop-up. Data kinds:
 * <ul>
 * <li>vods: titles {id, name, mediaType vod|serial, vip, categoryIds[], poster, description,
 * director, actor, tag, playUrl, episodes[{mediaId, name, playUrl}], topicId (a community topic: the title's
 * page shows its posts)} (FdlRoutes plays them).</li>
 * <li>modules: [{guidanceId (a category's contentId), contentId, name, contentType, show, items[vod ids]}];
 * a module shows "show" items, each change the next ones in turn.</li>
 * <li>subCategories: [{parentId, categoryId, categoryName, categoryType}] (first: the recommended
 * title, second: the hot list, then tags).</li>
 * <li>the featured page: every title as its recommendations; a block per recommend category with modules;
 * the IPTV page: a block per VIP category, its banner the VIP titles.</li>
 * <li>boxVip (object): {productId, chargeId, categoryId, months}; popups: [{name, width, length,
 * pic, url, sort, from, to ("yyyy-MM-dd")}].</li>
 * </ul>
 */
final class RecommendRoutes implements Routes {

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        router.post("/v10/category/getCategoriesContents", this::modules)
                .post("/v10/category/change", this::change)
                .post("/v5/category/subCategory", this::subCategories)
                .post("/v5/category/vodPageList", this::vodPage)
                .post("/v11/vodDetail/withRec", this::detail)
                .post("/v2/vodDetail/getMore", this::moreEpisodes)
                .post("/v5/product/status", this::boxVipStatus)
                .post("/v5/product/orders/preCreate", this::boxVipOrder)
                .post("/v10/pop/screen/info", this::popups)
                .post("/v8/category/homeRecList", this::homeRec)
                .post("/v8/category/homeCategoryVods", this::homeRecAndCategories)
                .post("/v8/category/getIptvMain", this::iptvMain)
                .post("/v8/category/getIptvBanner", this::iptvBanner);
    }

    private JsonObject title(String id) {
        return id == null ? null : server.data().find("vods", "id", id);
    }

    private static boolean vip(JsonObject t) {
        return t.has("vip") && t.get("vip").getAsBoolean();
    }

    private static JsonObject poster(JsonObject t) {
        String url = Json.str(t, "poster", "");
        return Json.obj("0", url, "1", url, "2", url, "3", url);
    }

    /** IPTVModule.ContentChild of a title; auth is the title's VIP flag. */
    private static JsonObject child(JsonObject t) {
        return Json.obj("contentId", Json.str(t, "id", ""), "contentName", Json.str(t, "name", ""),
                "mediaType", Json.str(t, "mediaType", "vod"), "auth", vip(t), "contentDescription", Json.str(t, "description", ""),
                "contentUrl", "", "contentPoster", poster(t));
    }

    private List<JsonObject> titles(JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject t = title(id.getAsString());
            if (t != null) out.add(child(t));
        }
        return out;
    }

    /** The modules of a page (guidanceId), each with its first "show" titles. */
    private Object modules(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject m : server.data().where("modules", "guidanceId", String.valueOf(r.param("guidanceId")))) {
            List<JsonObject> items = titles(m.getAsJsonArray("items"));
            data.add(Json.obj("contentId", Json.str(m, "contentId", ""), "name", Json.str(m, "name", ""),
                    "contentType", Json.str(m, "contentType", "5"), "contentDescription", Json.str(m, "contentDescription", ""),
                    "contents", Json.array(items.subList(0, Math.min(items.size(), Json.num(Json.str(m, "show", null), 6))))));
        }
        return Json.obj("code", 200, "msg", "ok", "data", data);
    }

    /** The module's next "show" titles, going round its list one change after another. */
    private Object change(Req r) {
        JsonObject m = server.data().find("modules", "contentId", r.param("guidanceId"));
        if (m == null) return Json.obj("code", 404, "msg", "no such module", "data", new JsonArray());
        List<JsonObject> items = titles(m.getAsJsonArray("items"));
        int show = Math.min(items.size(), Json.num(Json.str(m, "show", null), 6));
        int turn = Integer.parseInt(server.store().nextId("change:" + Json.str(m, "contentId", "")));
        List<JsonObject> next = new ArrayList<>();
        for (int i = 0; i < show; i++) next.add(items.get((turn * show + i) % items.size()));
        return Json.obj("code", 200, "msg", "ok", "data", Json.array(next));
    }

    private Object subCategories(Req r) {
        String id = r.param("categoryId");
        JsonObject category = server.data().find("categories", "categoryId", id);
        JsonArray subs = new JsonArray();
        for (JsonObject s : server.data().where("subCategories", "parentId", String.valueOf(id))) {
            subs.add(Json.obj("categoryId", Json.str(s, "categoryId", ""), "categoryName", Json.str(s, "categoryName", ""),
                    "categoryType", Json.str(s, "categoryType", "1")));
        }
        if (category == null && subs.size() == 0) return Json.obj("code", 404, "message", "no such category");
        return Json.obj("code", 200, "message", "ok", "data", Json.obj("categoryName", Json.str(category, "categoryName", ""),
                "subCategorys", subs));
    }

    /** One page of the titles of a (sub-)category: data[0] = {total, version, categorySubIndexs}. */
    private Object vodPage(Req r) {
        String id = String.valueOf(r.param("categoryId"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : server.data().list("vods")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray in = t.getAsJsonArray("categoryIds");
            if (in == null || !in.contains(new JsonPrimitive(id))) continue;
            JsonObject item = child(t);
            item.addProperty("id", Json.str(t, "id", ""));
            item.addProperty("name", Json.str(t, "name", ""));
            item.addProperty("contentPoster", Json.str(t, "poster", ""));
            item.add("newContentPoster", poster(t));
            item.addProperty("supportTopic", false);
            items.add(item);
        }
        JsonArray page = Json.page(items, Json.num(r.param("page"), 1), Json.num(r.param("count"), 20));
        JsonArray data = new JsonArray();
        data.add(Json.obj("categoryIndexId", id, "count", page.size(), "total", items.size(),
                "version", String.valueOf(server.data().version("vods")), "categorySubIndexs", page));
        return Json.obj("code", 200, "message", "ok", "timestamp", server.store().now(), "data", data);
    }

    private static JsonObject episode(JsonObject ep) {
        String id = Json.str(ep, "mediaId", "");
        return Json.obj("vodId", id, "vodName", Json.str(ep, "name", ""), "mediaId", id, "ccid", id, "mediaType", "serial");
    }

    /** Up to six other titles, those sharing a category first. */
    private JsonArray related(JsonObject t) {
        List<JsonObject> near = new ArrayList<>();
        List<JsonObject> far = new ArrayList<>();
        JsonArray mine = t.has("categoryIds") ? t.getAsJsonArray("categoryIds") : new JsonArray();
        for (JsonElement e : server.data().list("vods")) {
            JsonObject o = e.getAsJsonObject();
            if (Json.str(o, "id", "").equals(Json.str(t, "id", ""))) continue;
            boolean shares = false;
            JsonArray theirs = o.has("categoryIds") ? o.getAsJsonArray("categoryIds") : new JsonArray();
            for (JsonElement c : theirs) shares |= mine.contains(c);
            (shares ? near : far).add(Json.obj("id", Json.str(o, "id", ""), "name", Json.str(o, "name", ""),
                    "picUrl", Json.str(o, "poster", ""), "mediaType", Json.str(o, "mediaType", "vod"),
                    "categoryId", theirs.size() > 0 ? theirs.get(0).getAsString() : "", "auth", vip(o),
                    "supportTopic", o.has("topicId"), "topicId", Json.str(o, "topicId", ""), "url", ""));
        }
        near.addAll(far);
        return Json.array(near.subList(0, Math.min(6, near.size())));
    }

    /** A film's vodinfo or a series' serialInfo (isVip from the title), with related titles; code 100 when unknown. */
    private Object detail(Req r) {
        JsonObject t = title(r.param("contentId"));
        if (t == null) return Json.obj("code", 100, "message", "no such content");
        String id = Json.str(t, "id", "");
        String category = r.param("categoryId") == null ? "" : r.param("categoryId");
        if (!"serial".equals(Json.str(t, "mediaType", "vod"))) {
            return Json.obj("code", 200, "cuccId", id, "vodinfo", Json.obj("vodId", id, "vodName", Json.str(t, "name", ""),
                    "vodDescription", Json.str(t, "description", ""), "vodDirector", Json.str(t, "director", ""),
                    "vodActor", Json.str(t, "actor", ""), "vodTag", Json.str(t, "tag", ""), "vodPoster", poster(t),
                    "mediaId", id, "mediaType", "vod", "ccid", id, "categoryId", category, "isVip", vip(t), "supportTopic", t.has("topicId"),
                    "topicId", Json.str(t, "topicId", "")),
                    "recommend", related(t));
        }
        JsonArray episodes = t.has("episodes") ? t.getAsJsonArray("episodes") : new JsonArray();
        JsonArray subvods = new JsonArray();
        for (JsonElement ep : episodes) subvods.add(episode(ep.getAsJsonObject()));
        return Json.obj("code", 200, "cuccId", id, "version", String.valueOf(server.data().version("vods")),
                "serialInfo", Json.obj("serialId", id, "serialName", Json.str(t, "name", ""), "seriesTag", Json.str(t, "tag", ""),
                        "serialDescription", Json.str(t, "description", ""), "serialDirector", Json.str(t, "director", ""),
                        "serialActor", Json.str(t, "actor", ""), "sceneNum", String.valueOf(episodes.size()),
                        "sceneTotalNum", String.valueOf(episodes.size()), "serialPoster", poster(t), "subject", false,
                        "mediaType", "serial", "categoryId", category, "isVip", vip(t), "supportTopic", false, "subvods", subvods),
                "recommend", related(t));
    }

    /** One page (page, count) of a series' episodes. */
    private Object moreEpisodes(Req r) {
        JsonObject t = title(r.param("contentId"));
        if (t == null || !t.has("episodes")) return Json.obj("code", 404, "message", "no such series");
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonElement ep : t.getAsJsonArray("episodes")) episodes.add(episode(ep.getAsJsonObject()));
        return Json.obj("code", 200, "version", String.valueOf(server.data().version("vods")),
                "serialInfo", Json.obj("serialId", Json.str(t, "id", ""), "sceneNum", String.valueOf(episodes.size()),
                        "subvods", Json.page(episodes, Json.num(r.param("page"), 1), Json.num(r.param("count"), 40))));
    }

    // ---- the featured (精选) page ----

    /** One page (page, num) of every title as the featured page's recommendations: {code, totle, data[]}. */
    private Object homeRec(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : server.data().list("vods")) {
            JsonObject t = e.getAsJsonObject();
            all.add(Json.obj("id", Json.str(t, "id", ""), "name", Json.str(t, "name", ""), "mediaType", Json.str(t, "mediaType", "vod"),
                    "contentPoster", Json.str(t, "poster", ""), "contentUrl", "", "auth", vip(t)));
        }
        return Json.obj("code", 200, "totle", all.size(),
                "data", Json.page(all, Json.num(r.param("page"), 1), Json.num(r.param("num"), 6)));
    }

    /**
     * The featured page's first load: its recommendations (page 1) and a block per recommend category
     * with modules of its own (the first num titles of its modules, no banner).
     */
    private Object homeRecAndCategories(Req r) {
        int num = Json.num(r.param("num"), 6);
        JsonArray vods = new JsonArray();
        for (JsonElement e : server.data().list("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!"rec".equals(Json.str(c, "type", "")) || "精选".equals(Json.str(c, "categoryName", ""))) continue;
            List<JsonObject> items = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject m : server.data().where("modules", "guidanceId", Json.str(c, "contentId", ""))) {
                for (JsonObject t : titles(m.getAsJsonArray("items"))) {
                    if (!seen.contains(Json.str(t, "contentId", ""))) {
                        seen.add(Json.str(t, "contentId", ""));
                        t.addProperty("contentPoster", Json.str(t.getAsJsonObject("contentPoster"), "0", ""));
                        t.addProperty("supportTopic", false);
                        items.add(t);
                    }
                }
            }
            if (items.isEmpty()) continue;
            vods.add(Json.obj("categoryName", Json.str(c, "categoryName", ""), "categoryId", Json.str(c, "categoryId", ""),
                    "skipCategoryId", Json.str(c, "categoryId", ""), "parentCategoryId", "", "num", num, "page", 1,
                    "total", items.size(), "posterType", 3, "banner", new JsonArray(),
                    "data", Json.array(items.subList(0, Math.min(num, items.size())))));
        }
        return Json.obj("code", 200, "recommend", homeRec(r), "vods", vods);
    }

    /** The IPTV page: a block per VIP category with its titles (the same shape as the featured page's blocks). */
    private Object iptvMain(Req r) {
        JsonArray vods = new JsonArray();
        for (JsonElement e : server.data().list("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!"vip".equals(Json.str(c, "type", ""))) continue;
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement v : server.data().list("vods")) {
                JsonObject t = v.getAsJsonObject();
                if (!t.has("categoryIds") || !t.getAsJsonArray("categoryIds").contains(new JsonPrimitive(Json.str(c, "categoryId", "")))) continue;
                JsonObject item = child(t);
                item.addProperty("contentPoster", Json.str(t, "poster", ""));
                item.addProperty("supportTopic", false);
                items.add(item);
            }
            vods.add(Json.obj("categoryName", Json.str(c, "categoryName", ""), "categoryId", Json.str(c, "categoryId", ""),
                    "skipCategoryId", Json.str(c, "categoryId", ""), "parentCategoryId", "", "num", 6, "page", 1,
                    "total", items.size(), "posterType", 3, "banner", new JsonArray(),
                    "data", Json.array(items.subList(0, Math.min(6, items.size())))));
        }
        return Json.obj("code", 200, "vods", vods);
    }

    /** The IPTV page's banner: the VIP titles as category list items. */
    private Object iptvBanner(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : server.data().list("vods")) {
            JsonObject t = e.getAsJsonObject();
            if (!vip(t)) continue;
            JsonObject item = child(t);
            item.addProperty("id", Json.str(t, "id", ""));
            item.addProperty("name", Json.str(t, "name", ""));
            item.addProperty("contentPoster", Json.str(t, "poster", ""));
            item.add("newContentPoster", poster(t));
            item.addProperty("supportTopic", false);
            items.add(item);
        }
        JsonArray data = new JsonArray();
        data.add(Json.obj("data", Json.array(items)));
        return Json.obj("code", 200, "message", "ok", "data", data);
    }

    // ---- box VIP and the pop-up ----

    /** Code 200 while a paid box VIP order of a user bound to the box (stbId) runs; else 201 with what the box pays. */
    private Object boxVipStatus(Req r) {
        JsonObject product = server.data().object("boxVip");
        String stbId = r.param("stbId");
        long now = server.store().now();
        synchronized (server.store()) {
            for (JsonObject o : server.store().records("boxVipOrders")) {
                Store.User user = server.store().userById(Json.str(o, "userId", ""));
                boolean bound = false;
                for (JsonObject b : server.store().bindings(user.id)) bound |= Json.str(b, "id", "").equals(stbId);
                for (Store.Order order : server.store().orders(user.phone)) {
                    if (!bound || !order.id.equals(Json.str(o, "orderNo", "")) || order.paidAt == 0) continue;
                    Calendar end = Calendar.getInstance();
                    end.setTimeInMillis(order.paidAt);
                    end.add(Calendar.MONTH, Json.num(Json.str(product, "months", null), 1));
                    if (end.getTimeInMillis() >= now) return Json.obj("code", 200, "message", "已订购");
                }
            }
        }
        return Json.obj("code", 201, "message", "未订购", "chargeId", Json.str(product, "chargeId", ""),
                "categoryId", Json.str(product, "categoryId", ""));
    }

    /** An unpaid box VIP order of the user (paid only by /__test/orders/{id}/paid). */
    private Object boxVipOrder(Req r) {
        Store.User user = r.param("userId") == null ? null : server.store().userById(r.param("userId"));
        if (user == null) return Json.obj("code", 404, "message", "no such user");
        if (!Json.str(server.data().object("boxVip"), "productId", "").equals(r.param("productId"))) {
            return Json.obj("code", 400, "message", "no such product");
        }
        Store.Order o = server.store().createOrder(user.phone, r.param("productId"), 0, 0, "box");
        synchronized (server.store()) {
            server.store().records("boxVipOrders").add(Json.obj("orderNo", o.id, "userId", user.id));
        }
        return Json.obj("code", 200, "message", "ok", "orderNo", o.id);
    }

    /** The pop-ups running today. */
    private Object popups(Req r) {
        String today = LocalDate.ofInstant(Instant.ofEpochMilli(server.store().now()), ZoneId.systemDefault()).toString();
        JsonArray data = new JsonArray();
        for (JsonElement e : server.data().list("popups")) {
            JsonObject p = e.getAsJsonObject();
            if (today.compareTo(Json.str(p, "from", "")) < 0 || today.compareTo(Json.str(p, "to", "9999")) > 0) continue;
            data.add(Json.obj("name", Json.str(p, "name", ""), "width", p.get("width"), "length", p.get("length"),
                    "pic", Json.str(p, "pic", ""), "url", Json.str(p, "url", ""), "sort", p.get("sort")));
        }
        return Json.obj("code", 200, "data", data);
    }
}
