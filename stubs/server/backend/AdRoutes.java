package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bundled ad library's servers (lib-ads), answered from the data kind "ads" (an object file,
 * ads.json):
 * <ul>
 * <li>the ad host (any host: the SDK's fixed *.ads.example names or the host the app sets):
 * GET /sdk/config answers {"code":200,"data": ads.sdkConfig}; GET /vast answers the slot of the
 * request's "type" (ADS_ONLINE_VIDEO, ADS_BANNER, ...): ads.vast[type] (else ads.vast.default) with
 * "code":200, or {"code":200,"ads":[]} (no ad); GET /boot answers ads.boot (the splash ad: {"err_code":0,
 * "data":{...}}), else err_code 1; GET /track takes a tracking or report URL (impressions,
 * quartiles, clicks, errors) and answers {"code":200};</li>
 * <li>the SSP content API on {@link #SSP_HOST}: /api/sdkConfig (ads.ssp.sdkConfig, default
 * status 0), /api/spaceConfig (ads.ssp.space, default autoPlay 1), /api/feed/card,
 * /api/feed/immersion and /api/content/list (pages of ads.ssp.videos by pageNum/pageSize as
 * {"items":[{"type":1,"video":v}],"page":{"restSize"}}), /api/video/detail (the video of "vcode"
 * with the space config), /api/report (recorded). The SDK's answer beans (SpaceBean,
 * ContentListEntity, VideoDetailInfoEntity) carry their own code and data, so those answers are
 * {"code":200,"data":{"code":200,"data":...}}.</li>
 * </ul>
 * Tests read what arrived with GET /__test/ads/tracks (every /track and /api/report URI).
 */
final class AdRoutes implements Routes {

    static final String SSP_HOST = "sdk-api.example";

    private BackendServer server;
    private final List<String> tracks = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        router.on("*", null, "/sdk/config", r -> Json.obj("code", 200, "data", section("sdkConfig")))
                .on("*", null, "/vast", this::vast)
                .on("*", null, "/boot", this::boot)
                .on("*", null, "/track", this::track)
                .get("/__test/ads/tracks", r -> {
                    synchronized (tracks) {
                        return new ArrayList<String>(tracks);
                    }
                })
                .on("*", SSP_HOST, "/api/sdkConfig", r -> Json.obj("code", 200, "data", sspSection("sdkConfig", Json.obj("status", 0))))
                .on("*", SSP_HOST, "/api/spaceConfig", r -> wrapped(sspSection("space", Json.obj("autoPlay", 1))))
                .on("*", SSP_HOST, "/api/feed/card", this::videoPage)
                .on("*", SSP_HOST, "/api/feed/immersion", this::videoPage)
                .on("*", SSP_HOST, "/api/content/list", this::videoPage)
                .on("*", SSP_HOST, "/api/video/detail", this::videoDetail)
                .on("*", SSP_HOST, "/api/report", this::track);
    }

    private JsonObject ads() {
        return server.data().object("ads");
    }

    private JsonObject section(String name) {
        JsonElement e = ads().get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private JsonObject sspSection(String name, JsonObject fallback) {
        JsonObject ssp = section("ssp");
        JsonElement e = ssp.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : fallback;
    }

    private static JsonObject wrapped(JsonElement data) {
        return Json.obj("code", 200, "data", Json.obj("code", 200, "data", data));
    }

    private Object vast(Req r) {
        JsonObject slots = section("vast");
        String type = r.param("type");
        JsonElement slot = type != null ? slots.get(type) : null;
        if (slot == null) slot = slots.get("default");
        if (slot == null || !slot.isJsonObject()) return Json.obj("code", 200, "ads", new JsonArray());
        JsonObject answer = slot.getAsJsonObject().deepCopy();
        answer.addProperty("code", 200);
        return answer;
    }

    private Object boot(Req r) {
        JsonObject boot = section("boot");
        if (boot.size() == 0) return Json.obj("err_code", 1, "err_msg", "no ad");
        return boot;
    }

    private Object track(Req r) {
        String query = r.query.isEmpty() ? "" : "?" + queryText(r);
        tracks.add(r.host + r.path + query);
        return Json.obj("code", 200);
    }

    private static String queryText(Req r) {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : r.query.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private List<JsonObject> videos() {
        JsonObject ssp = section("ssp");
        List<JsonObject> out = new ArrayList<>();
        JsonElement list = ssp.get("videos");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject()) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A page of the videos as feed items; restSize is how many follow it. */
    private Object videoPage(Req r) {
        List<JsonObject> all = videos();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : all) items.add(Json.obj("type", 1, "video", v));
        int page = Json.num(r.param("pageNum"), 1);
        int size = Json.num(r.param("pageSize"), 10);
        JsonArray slice = Json.page(items, page, size);
        int rest = Math.max(0, items.size() - Math.max(1, page) * Math.max(1, size));
        return wrapped(Json.obj("items", slice, "page", Json.obj("restSize", rest)));
    }

    private Object videoDetail(Req r) {
        String vcode = r.param("vcode");
        JsonObject video = null;
        for (JsonObject v : videos()) {
            if (vcode != null && (vcode.equals(Json.str(v, "vcode", null)) || vcode.equals(Json.str(v, "previewVcode", null)))) {
                video = v;
                break;
            }
        }
        if (video == null) return Json.obj("code", 404, "msg", "no such video");
        return wrapped(Json.obj("video", video, "spaceCfg", sspSection("space", Json.obj("autoPlay", 1))));
    }
}
