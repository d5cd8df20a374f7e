package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The FDL play-URL service of utils/FDLUtil, with the encoding of mongo.Mobile2: the request body
 * wise4ParaBody and the answered url are 3DES (DESede/ECB/PKCS5Padding) under
 * Mobile2.COMMON_DES_KEY, as lowercase hex. Bodies: "channelId"
 * (live), "id|vod" or "id|serial" (with the episode in mediaId), "channelId|start|end" (catch-up).
 * URLs come from the playUrl of channels.json, radios.json and vods.json records (a series'
 * episodes: [{mediaId, playUrl}]); catch-up (asked by channel or programme id) adds starttime/endtime to backUrl (or playUrl). The answer's cdn
 * names the record's first line (lines: [{name, cdn}]), "auto" without lines.
 */
final class FdlRoutes implements Routes {

    /** mongo.Mobile2.COMMON_DES_KEY (same as mongo.util.DESUtil.encryptKey). */
    static final String COMMON_DES_KEY = "0123456789abcd0123456789";

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        // A new key each call: the app asks again when it gets the key it already holds.
        router.post("/v3/fdl/crypt/getWise4PK", r -> Json.obj("code", 200, "data", UUID.randomUUID().toString()));
        router.post("/v3/fdl/crypt/getWise4Url", this::playUrl);
    }

    private Object playUrl(Req r) throws Exception {
        String body;
        try {
            body = des(Cipher.DECRYPT_MODE, r.param("wise4ParaBody"));
        } catch (Exception e) {
            return Json.obj("code", 400, "message", "wise4ParaBody unreadable");
        }
        String[] parts = body.split("\\|");
        String url = null;
        JsonObject record;
        if (parts.length == 2) {
            JsonObject vod = find("vods", parts[0]);
            if (vod == null) vod = seriesOf(parts[0]);
            record = vod;
            url = Json.str(vod, "playUrl", null);
            JsonArray episodes = vod == null ? null : vod.getAsJsonArray("episodes");
            for (JsonElement e : episodes == null ? new JsonArray() : episodes) {
                String mediaId = Json.str(e.getAsJsonObject(), "mediaId", "");
                if (url == null || mediaId.equals(r.param("mediaId"))) url = Json.str(e.getAsJsonObject(), "playUrl", null);
            }
        } else {
            JsonObject channel = find("channels", parts[0]);
            if (channel == null) channel = find("radios", parts[0]);
            // catch-up of a TV programme asks by the programme's id: its channel's id and start (Data.programmes)
            if (channel == null && parts.length == 3) channel = find("channels", parts[0].replaceFirst("-\\d{12}$", ""));
            record = channel;
            url = Json.str(channel, parts.length == 3 ? "backUrl" : "playUrl", Json.str(channel, "playUrl", null));
            if (url != null && parts.length == 3) {
                url += (url.contains("?") ? "&" : "?") + "starttime=" + parts[1] + "&endtime=" + parts[2];
            }
        }
        JsonObject data = url == null ? Json.obj("status", "1", "url", "")
                : Json.obj("status", "0", "url", des(Cipher.ENCRYPT_MODE, url), "cdn", cdn(record));
        return Json.obj("code", 200, "data", data);
    }

    /** The line the address is given on: the record's first of lines [{name, cdn}], else FDLUtil.CDN_AUTO. */
    private static String cdn(JsonObject record) {
        JsonArray lines = record == null || !record.has("lines") ? null : record.getAsJsonArray("lines");
        return lines == null || lines.size() == 0 ? "auto" : Json.str(lines.get(0).getAsJsonObject(), "cdn", "auto");
    }

    /** The series one of whose episodes has this mediaId (an episode is asked for by its own id). */
    private JsonObject seriesOf(String mediaId) {
        for (JsonElement e : server.data().list("vods")) {
            JsonArray episodes = e.getAsJsonObject().getAsJsonArray("episodes");
            for (JsonElement ep : episodes == null ? new JsonArray() : episodes) {
                if (mediaId.equals(Json.str(ep.getAsJsonObject(), "mediaId", ""))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject find(String kind, String id) {
        return server.data().find(kind, "id", id);
    }

    /** Mobile2.getDesData (encrypt) and Mobile2.extractUrl (decrypt). */
    static String des(int mode, String text) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(COMMON_DES_KEY.getBytes(StandardCharsets.US_ASCII), "DESede"));
        if (mode == Cipher.ENCRYPT_MODE) {
            StringBuilder hex = new StringBuilder();
            for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        }
        byte[] in = new byte[text.length() / 2];
        for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return new String(c.doFinal(in), StandardCharsets.UTF_8);
    }
}
