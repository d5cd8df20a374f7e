package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bundled library's servers (lib-core): the downloader's first layer (POST
 * /union/video/downloadUrl, signed), its CDN dispatch (GET /dispatch/{videoId}/{definition}) and the
 * file itself (GET /media/{videoId}.mp4, with Range); the download statistics (GET /dl/report) and
 * the event-log upload of mgtv.receiver (POST /receiver/v1/upload). Data kind "downloads":
 * [{"videoId","name","image","clipId","size","tstatus"?}]; a file's bytes are computed from its
 * videoId and size, so no media file is needed. The sign salt is {@link #SIGN_SALT}.
 */
final class LibCoreRoutes implements Routes {

    static final String SIGN_SALT = "lib-core-test-salt";
    /** Where the dispatch sends the client for the file. */
    static final String MEDIA_HOST = "http://media-cdn.example";

    private BackendServer server;
    private final List<JsonArray> receiverRows = Collections.synchronizedList(new ArrayList<JsonArray>());
    private final List<String> statReports = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        router.post("/union/video/downloadUrl", this::downloadUrl)
                .get("/dispatch/{videoId}/{definition}", this::dispatch)
                .get("/media/{file}", this::media)
                .get("/dl/report", r -> {
                    statReports.add(r.param("stage") + ":" + r.param("code"));
                    return Json.obj("code", 200);
                })
                .post("/receiver/v1/upload", this::receiverUpload)
                .get("/__test/receiver/rows", r -> {
                    JsonArray all = new JsonArray();
                    synchronized (receiverRows) {
                        for (JsonArray rows : receiverRows) all.addAll(rows);
                    }
                    return all;
                })
                .get("/__test/dl/reports", r -> {
                    synchronized (statReports) {
                        return new ArrayList<String>(statReports);
                    }
                });
    }

    /** The bytes of a video's file: a pattern of its id, so any range can be checked. */
    static byte[] content(String videoId, int size) {
        byte[] b = new byte[size];
        int seed = videoId.hashCode();
        for (int i = 0; i < size; i++) b[i] = (byte) ((i * 31 + seed + (i >> 8)) & 0xFF);
        return b;
    }

    private static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder();
        for (byte x : d) sb.append(String.format("%02x", x & 0xFF));
        return sb.toString();
    }

    private static String digest(String algorithm, byte[] data) throws Exception {
        return hex(MessageDigest.getInstance(algorithm).digest(data));
    }

    private Object downloadUrl(Req r) throws Exception {
        String id = r.param("id");
        String definition = r.param("definition");
        JsonObject video = id == null ? null : server.data().find("downloads", "videoId", id);
        if (video == null) return Json.obj("code", 404, "msg", "no such video");
        // s = sha256(c + cxid + t + "sha256" + salt + id + definition)
        String expected = digest("SHA-256", (r.param("c") + r.param("cxid") + r.param("t") + "sha256" + SIGN_SALT + id
                + definition).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(r.param("s"))) return Json.obj("code", 403, "msg", "bad signature");
        int size = video.get("size").getAsInt();
        JsonObject user = Json.obj("tstatus", video.has("tstatus") ? video.get("tstatus").getAsInt() : 1);
        JsonObject url = Json.obj("url", "/dispatch/" + id + "/" + definition, "fileSize", String.valueOf(size),
                "md5", digest("MD5", content(id, size)));
        JsonObject data = Json.obj("name", str(video, "name"), "image", str(video, "image"), "clipId", str(video, "clipId"),
                "videoId", id, "user", user, "downloadUrl", url);
        return Json.obj("code", 200, "msg", "ok", "data", data);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private Object dispatch(Req r) {
        String id = r.param("videoId");
        if (server.data().find("downloads", "videoId", id) == null) {
            return Json.obj("status", "error", "code", 404, "info", "no such video");
        }
        return Json.obj("status", "ok", "code", 0, "idc", "loopback",
                "info", MEDIA_HOST + "/media/" + id + ".mp4?nid=n-" + id);
    }

    /** The whole file (200) or, for "Range: bytes=N-", the bytes from N (206). */
    private Object media(Req r) {
        String file = r.param("file");
        String id = file.endsWith(".mp4") ? file.substring(0, file.length() - 4) : file;
        JsonObject video = server.data().find("downloads", "videoId", id);
        if (video == null) return Router.Res.status(404, Json.obj("code", 404));
        byte[] all = content(id, video.get("size").getAsInt());
        String range = r.header("Range");
        if (range == null || !range.startsWith("bytes=")) return new Router.Res(200, "video/mp4", all);
        String spec = range.substring(6);
        int dash = spec.indexOf('-');
        // Only a start offset is read before the dash, so a suffix range such as bytes=-500 fails
        // to parse here, unlike servers following the HTTP range standard, which send the last 500
        // bytes; a list of several ranges also fails to parse.
        long from = Long.parseLong(spec.substring(0, dash).trim());
        long to = dash + 1 < spec.length() ? Long.parseLong(spec.substring(dash + 1).trim()) : all.length - 1;
        if (from >= all.length || to < from) return Router.Res.status(416, Json.obj("code", 416));
        to = Math.min(to, all.length - 1);
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(all, (int) from, part, 0, part.length);
        return new Router.Res(206, "video/mp4", part);
    }

    private Object receiverUpload(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        if (!body.has("appId") || body.get("appId").isJsonNull() || !body.has("rows")) {
            return Json.obj("code", 400, "msg", "appId and rows needed");
        }
        JsonArray rows = body.getAsJsonArray("rows");
        receiverRows.add(rows);
        return Json.obj("code", 200, "count", rows.size());
    }
}
