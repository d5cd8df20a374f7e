package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The personal lists' endpoints (favourites themselves are {@link FindBusRoutes}' v1/favorite/*):
 * <ul>
 * <li>POST /v1/friendShip/queryUserProfile (userId, page, count; accessToken optional): another
 * user's page, {code, message, profile: {user: {userId, nick, thumbnailUrl}, video: {items:
 * [{pvodItem, liveStream}], page, total, createdAt}}}. The user is an app user of the store or one
 * that the data's paikeVideos / fsStreams name (user {id, nick, thumbnailUrl}); the items are that
 * user's published short videos (paikeVideos, then reviewed paikeUploads) as PaikeVodBean and
 * their live or kept streams (fsStreams, then fsStreamsCreated) as StreamInfoBean, the unused
 * slot of each item being {}.</li>
 * <li>offline downloads: a GET with a Range header ("bytes=from-" or "bytes=from-to") for a file
 * of the data folder's files/ answers 206 with those bytes (416 past the end), so a paused
 * download resumes where it stopped; a GET without Range falls through to the whole file.</li>
 * </ul>
 */
final class PersonalListsRoutes implements Routes {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        router.post("/v1/friendShip/queryUserProfile", this::userProfile);
        String path = "";
        for (int depth = 1; depth <= 6; depth++) {
            path += "/{p" + depth + "}";
            router.get(path, this::rangedFile);
        }
    }

    // ---- another user's page ----

    private Object userProfile(Req r) {
        String userId = r.param("userId");
        if (userId == null) return Json.obj("code", "400", "message", "userId required");
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : server.data().list("paikeVideos")) videos.add(e.getAsJsonObject());
        synchronized (server.store()) {
            List<JsonObject> uploads = server.store().records("paikeUploads");
            for (int i = uploads.size() - 1; i >= 0; i--) videos.add(uploads.get(i).deepCopy());
        }
        List<JsonObject> streams = new ArrayList<>();
        synchronized (server.store()) {
            List<JsonObject> created = server.store().records("fsStreamsCreated");
            for (int i = created.size() - 1; i >= 0; i--) streams.add(created.get(i).deepCopy());
        }
        for (JsonElement e : server.data().list("fsStreams")) streams.add(e.getAsJsonObject());

        JsonObject user = user(userId, videos, streams);
        if (user == null) return Json.obj("code", "404", "message", "no such user");

        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : videos) {
            if (userId.equals(ownerId(v)) && "success".equals(Json.str(v, "censorStatus", "success"))) {
                items.add(Json.obj("pvodItem", pvod(v, user), "liveStream", new JsonObject()));
            }
        }
        for (JsonObject s : streams) {
            int isLive = s.has("isLive") ? s.get("isLive").getAsInt() : 2;
            if (userId.equals(ownerId(s)) && isLive != 2) {
                JsonObject stream = s.deepCopy();
                stream.remove("userId");
                stream.add("user", user);
                items.add(Json.obj("pvodItem", new JsonObject(), "liveStream", stream));
            }
        }
        int page = Math.max(1, Json.num(r.param("page"), 1));
        int count = Math.max(1, Json.num(r.param("count"), 10));
        long createdAt = server.store().now();
        try {
            if (r.param("createdAt") != null && Long.parseLong(r.param("createdAt")) > 0) createdAt = Long.parseLong(r.param("createdAt"));
        } catch (NumberFormatException e) {
            // a cursor that is no number starts a new listing
        }
        JsonObject video = Json.obj("items", Json.page(items, page, count), "page", String.valueOf(page),
                "total", String.valueOf(items.size()), "createdAt", String.valueOf(createdAt));
        return Json.obj("code", "200", "message", "ok", "profile", Json.obj("user", user, "video", video));
    }

    /** The owner of a video or stream: its userId, or the id of its own user. */
    private static String ownerId(JsonObject o) {
        String id = Json.str(o, "userId", null);
        if (id == null && o.has("user") && o.get("user").isJsonObject()) {
            JsonObject u = o.getAsJsonObject("user");
            id = Json.str(u, "id", Json.str(u, "userId", null));
        }
        return id;
    }

    /** {userId, nick, thumbnailUrl} of an app user, else of a user the data names, else null. */
    private JsonObject user(String userId, List<JsonObject> videos, List<JsonObject> streams) {
        Store.User u = server.store().userById(userId);
        if (u != null) {
            synchronized (server.store()) {
                return Json.obj("userId", u.id, "nick", u.nick, "thumbnailUrl", u.thumbnailUrl);
            }
        }
        List<JsonObject> all = new ArrayList<>(videos);
        all.addAll(streams);
        for (JsonObject o : all) {
            if (userId.equals(ownerId(o)) && o.has("user") && o.get("user").isJsonObject()) {
                JsonObject own = o.getAsJsonObject("user");
                return Json.obj("userId", userId, "nick", Json.str(own, "nick", ""),
                        "thumbnailUrl", Json.str(own, "thumbnailUrl", ""));
            }
        }
        return null;
    }

    /** A short video as PaikeVodBean reads it. */
    private static JsonObject pvod(JsonObject v, JsonObject user) {
        String cover = Json.str(v, "coverUrl", "");
        List<JsonElement> pics = new ArrayList<>();
        if (!cover.isEmpty()) pics.add(Json.obj("thumbnailUrl", cover, "imageAve", "0x808080"));
        return Json.obj("id", Json.str(v, "id", ""), "pvodId", Json.str(v, "videoId", ""),
                "title", Json.str(v, "title", ""), "description", Json.str(v, "description", ""),
                "createTime", Json.str(v, "creationTime", ""),
                "useTime", String.valueOf(v.has("plays") ? v.get("plays").getAsInt() : 0),
                "user", user, "picItem", Json.array(pics),
                "mediaItem", Json.obj("id", Json.str(v, "videoId", ""), "url", Json.str(v, "playUrl", ""),
                        "size", v.has("square") && v.get("square").getAsBoolean() ? "1" : "0",
                        "thumbnailUrl", cover));
    }

    // ---- offline downloads ----

    private Object rangedFile(Req r) throws Exception {
        String range = r.header("Range");
        if (range == null) return null;
        File f = server.data().file("files" + r.path);
        if (f == null || !f.isFile()) return null;
        Matcher m = RANGE.matcher(range.trim());
        if (!m.matches()) return null;
        byte[] all = Files.readAllBytes(f.toPath());
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? all.length - 1 : Math.min(Long.parseLong(m.group(2)), all.length - 1);
        if (from >= all.length || from > to) {
            return Router.Res.status(416, Json.obj("code", 416, "message", "range not satisfiable"));
        }
        String type = Files.probeContentType(f.toPath());
        return new Router.Res(206, type == null ? "application/octet-stream" : type,
                Arrays.copyOfRange(all, (int) from, (int) to + 1));
    }
}
