package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The short-video (paike) and live-room endpoints: the video feed, a user's uploads and their
 * deletion, the upload tags and the upload address and auth (which keeps the uploaded video's
 * record), the pvod views of a video (share link, detail with recommendations, tags, videos of a
 * tag), the feed header card; the push rooms (permission, create, live list, view counts), the
 * room cover upload, the goods page address and the red packets of a room (paid in points); the
 * first-scene live streams (broadcaster permission and ID photo, create / start / end / delete a
 * stream, keep its replay, the live and replay list, viewers, reports, gifts paid in points and
 * the anchor's charm, the on-mic rooms).
 * <p>
 * Data kinds: paikeVideos (videos already published: {id (numeric), videoId, title, description,
 * tags ("a,b"), cateId, cateName, coverUrl, firstFrameUrl, playUrl, duration, size, square (1:1),
 * creationTime, censorStatus (default "success"), userId or user {id, nick, thumbnailUrl}}),
 * paikeTags ([{id, title}]), paikeSetting (object: the feed header {title, picUrl, webUrl}),
 * live (object: {anchors: [phone], shopUrl}), liveRooms (rooms already live, in the pull list's
 * fields), fsStreams (streams already live or kept as replays, in StreamInfoBean's fields with
 * userId or user), liveGifts ([{id, title, point, picUrl}]), liveReportTypes ([{reportName,
 * reportType}]).
 * <p>
 * State: paikeUploads (one record per upload address asked for; it starts in review, "check",
 * until a test moves it on with /__test/paike/videos/{videoId}/censor), liveRoomsCreated,
 * liveCovers, redPackets, fsVerify (ID photo reviews; a test decides them with
 * /__test/live/verify/{phone}), fsStreamsCreated, fsReports, fsGifts, rtcRooms; points are spent
 * and won as scoreBills (the personal area's point records).
 */
final class PaikeRoutes implements Routes {

    /** The room cover upload host (NodeJSUrlApi.UpdatePlugCoverIcon). */
    static final String COVER_HOST = "203.0.113.40:8091";
    /** The API host, for the links this class hands out. */
    static final String API = "http://203.0.113.10:9681";
    static final String SHARE = "http://share.example:30000/share/share.html";

    /** The ID photo upload host (NodeJSUrlApi.requestPaikePermission). */
    static final String VERIFY_HOST = "203.0.113.20:8080";

    /** Broadcaster roles: none, refused, under review, allowed. */
    static final int ROLE_NONE = 0, ROLE_REFUSED = 1, ROLE_REVIEW = 2, ROLE_ALLOWED = 3;
    /** Stream states (isLive): replay, live, ended (or not started). */
    static final int REPLAY = 0, LIVE = 1, ENDED = 2;

    static final String CENSOR_SUCCESS = "success";
    static final String CENSOR_WAIT = "check";

    private BackendServer server;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        // short videos
        router.post("/v9/videoManage/getVideoByPage", this::feed)
                .post("/v9/videoManage/getVideosByUserId", this::userVideos)
                .post("/v9/videoManage/deleteVideoByIds", this::deleteVideos)
                .get("/v9/videoManage/getTags", r -> Json.obj("code", "200", "data", Json.obj("tagList", server.data().list("paikeTags"))))
                .post("/v9/videoManage/createUploadVideo", this::createUpload)
                .post("/v1/support/paiKeQuanSetting", this::setting)
                .post("/v1/upload/queryPVOD", this::queryPvod)
                .post("/v2/upload/queryPvodWithRec", this::pvodWithRec)
                .post("/v1/tag/queryTagByRelationIds", this::tagsOf)
                .post("/v1/tag/queryContentByTag", this::contentOfTag)
                .post("/__test/paike/videos/{videoId}/censor", this::censor);
        // push / pull rooms
        router.post("/v9/live/permissionCheck", this::livePermission)
                .post("/v9/live/push", this::createRoom)
                .post("/v9/live/pull", r -> Json.obj("code", 200, "data", Json.array(rooms(true))))
                .post("/v9/live/count", this::roomCount)
                .post("/v9/live/play", this::roomPlay)
                .post("/v1/creditPoint/redirect", this::redirect)
                .post("/v9/live/getWinner", this::sendRedPacket)
                .post("/v9/live/activeRedPacket", this::grabRedPacket)
                .on("POST", COVER_HOST, "/upload", this::uploadCover)
                .on("GET", COVER_HOST, "/covers/{file}", this::cover);
        // first-scene live streams
        router.post("/v1/liveStream/queryVerifyByUserId", this::verifyState)
                .on("POST", VERIFY_HOST, "/live/verifyLiveStreamPic", this::verifyPicture)
                .post("/__test/live/verify/{phone}", this::setVerify)
                .post("/v1/liveStream/addLiveStream", this::addStream)
                .post("/v1/liveStream/updateLiveStreamById", this::startStream)
                .post("/v1/liveStream/deleteLiveStream", this::deleteStream)
                .post("/v1/liveStream/addLiveStreamBack", this::endStream)
                .post("/v1/liveStream/updateLiveStreamPlayBack", this::keepReplay)
                .post("/v1/liveStream/syncLiveStreamAddition", this::syncStream)
                .post("/v1/liveStream/queryLiveStreamSpot", this::streamSpot)
                .post("/v1/liveStream/getLiveStreamByIds", this::streamsByIds)
                .post("/v1/liveStream/queryLiveStreamDetailed", this::streamDetailed)
                .post("/v2/liveStream/getLiveStreamByIdWithRec", this::streamWithRec)
                .post("/v1/chatRoom/streamChatRoomAuth", this::streamChatAuth)
                .post("/v1/chatRoom/getLiveStreamAuth", this::connectAuth)
                .post("/v1/simpleUser/querySimpleUserByIds", this::simpleUsers)
                .post("/v1/liveStream/queryReportTypes", r -> Json.obj("code", 200, "reportTypes", server.data().list("liveReportTypes")))
                .post("/v1/liveStream/addReport", this::addReport)
                .post("/v1/gift/giftList", r -> Json.obj("code", "200", "gifts", server.data().list("liveGifts")))
                .post("/v1/gift/bestowal", this::sendGift)
                .post("/v1/charm/charmList", this::charmList)
                .post("/v1/charm/charmValue", this::charmValue)
                .post("/v1/rtcStream/getRoom", this::rtcRoom)
                .post("/v1/rtcStream/getRoomToken", this::rtcRoomToken)
                .post("/v1/rtcStream/deleteRoom", this::rtcDeleteRoom);
    }

    private Store store() {
        return server.store();
    }

    private Store.User user(Req r) {
        return store().userByToken(r.param("access_token", "accessToken"));
    }

    private static int num(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(store().now()));
    }

    private static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (Math.max(1, page) - 1) * Math.max(1, size));
        for (int i = from; i < all.size() && i < from + Math.max(1, size); i++) out.add(all.get(i));
        return out;
    }

    // ---- short videos ----

    /** Every video: the published ones of the data folder, then the uploads, newest first. */
    private List<JsonObject> videos() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data().list("paikeVideos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            if (!v.has("censorStatus")) v.addProperty("censorStatus", CENSOR_SUCCESS);
            out.add(v);
        }
        synchronized (store()) {
            List<JsonObject> uploads = store().records("paikeUploads");
            for (int i = uploads.size() - 1; i >= 0; i--) out.add(uploads.get(i).deepCopy());
        }
        return out;
    }

    private List<JsonObject> published() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : videos()) if (CENSOR_SUCCESS.equals(Json.str(v, "censorStatus", ""))) out.add(v);
        return out;
    }

    /** A video by its videoId (the pvod id) or its numeric id. */
    private JsonObject video(List<JsonObject> from, String id) {
        if (id == null) return null;
        for (JsonObject v : from) {
            if (id.equals(Json.str(v, "videoId", null)) || id.equals(Json.str(v, "id", null))) return v;
        }
        return null;
    }

    /** The uploader: the user of userId, or the record's own user. */
    private JsonObject uploader(JsonObject v) {
        String userId = Json.str(v, "userId", null);
        Store.User u = userId == null ? null : store().userById(userId);
        if (u != null) {
            synchronized (store()) {
                return Json.obj("id", u.id, "nick", u.nick, "thumbnailUrl", u.thumbnailUrl);
            }
        }
        JsonObject own = v.has("user") && v.get("user").isJsonObject() ? v.getAsJsonObject("user") : new JsonObject();
        return Json.obj("id", Json.str(own, "id", userId == null ? "" : userId), "nick", Json.str(own, "nick", ""),
                "thumbnailUrl", Json.str(own, "thumbnailUrl", ""));
    }

    /** A video as the v9 lists give it (PaikeListBean.VideoListBean). */
    private JsonObject listItem(JsonObject v) {
        JsonObject u = uploader(v);
        String videoId = Json.str(v, "videoId", "");
        return Json.obj("id", Json.str(v, "id", ""), "videoId", videoId, "title", Json.str(v, "title", ""),
                "description", Json.str(v, "description", ""), "tags", Json.str(v, "tags", ""),
                "censorStatus", Json.str(v, "censorStatus", ""), "status", Json.str(v, "status", "Normal"),
                "duration", Json.str(v, "duration", ""), "size", Json.str(v, "size", ""),
                "narrowTranscodeStatus", Json.str(v, "narrowTranscodeStatus", ""),
                "snapshotStatus", Json.str(v, "snapshotStatus", ""), "transcodeStatus", Json.str(v, "transcodeStatus", ""),
                "cateId", Json.str(v, "cateId", ""), "cateName", Json.str(v, "cateName", ""),
                "coverUrl", Json.str(v, "coverUrl", ""), "firstFrameUrl", Json.str(v, "firstFrameUrl", ""),
                "creationTime", Json.str(v, "creationTime", ""),
                "shareUrl", SHARE + "?type=pvod&id=" + videoId,
                "iptvUser", Json.obj("id", Json.str(u, "id", ""), "nick", Json.str(u, "nick", ""),
                        "thumbnailurl", Json.str(u, "thumbnailUrl", "")));
    }

    /** A video as the pvod calls give it (PaikeVodBean). */
    private JsonObject pvod(JsonObject v) {
        JsonObject u = uploader(v);
        String cover = Json.str(v, "coverUrl", "");
        JsonArray pics = new JsonArray();
        if (!cover.isEmpty()) pics.add(Json.obj("thumbnailUrl", cover, "imageAve", "0x808080"));
        boolean square = v.has("square") && v.get("square").getAsBoolean();
        return Json.obj("id", Json.str(v, "id", ""), "pvodId", Json.str(v, "videoId", ""),
                "title", Json.str(v, "title", ""), "description", Json.str(v, "description", ""),
                "createTime", Json.str(v, "creationTime", ""), "categoryId", Json.str(v, "cateId", ""),
                "useTime", String.valueOf(v.has("plays") ? v.get("plays").getAsInt() : 0), "hasAttitude", "0",
                "user", Json.obj("userId", Json.str(u, "id", ""), "nick", Json.str(u, "nick", ""),
                        "thumbnailUrl", Json.str(u, "thumbnailUrl", "")),
                "picItem", pics,
                "mediaItem", Json.obj("id", Json.str(v, "videoId", ""), "url", Json.str(v, "playUrl", ""),
                        "size", square ? "1" : "0", "thumbnailUrl", cover));
    }

    private JsonObject listPage(List<JsonObject> all, int page, int limit) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : page(all, page, limit)) items.add(listItem(e.getAsJsonObject()));
        return Json.obj("code", "200", "data", Json.obj("total", all.size(), "videoList", Json.array(items)));
    }

    /** The public feed: published videos only. */
    private Object feed(Req r) {
        return listPage(published(), num(r.param("page"), 1), num(r.param("limit"), 10));
    }

    /** One user's videos in every review state. */
    private Object userVideos(Req r) {
        String userId = r.param("userId");
        if (userId == null) return Json.obj("code", "400", "message", "userId missing");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject v : videos()) {
            if (userId.equals(Json.str(v, "userId", null)) || userId.equals(Json.str(uploader(v), "id", null))) mine.add(v);
        }
        return listPage(mine, num(r.param("page"), 1), num(r.param("limit"), 40));
    }

    /** Deletes the user's own uploads among videoIds (comma-separated); published data videos stay. */
    private Object deleteVideos(Req r) {
        String ids = r.param("videoIds");
        String userId = r.param("userId");
        if (ids == null || userId == null) return Json.obj("code", 400, "message", "videoIds and userId required");
        int removed = 0;
        synchronized (store()) {
            List<JsonObject> uploads = store().records("paikeUploads");
            for (String id : ids.split(",")) {
                for (int i = uploads.size() - 1; i >= 0; i--) {
                    JsonObject v = uploads.get(i);
                    if (id.trim().equals(Json.str(v, "videoId", "")) && userId.equals(Json.str(v, "userId", ""))) {
                        uploads.remove(i);
                        removed++;
                    }
                }
            }
        }
        return removed > 0 ? Json.obj("code", 200, "message", "ok", "deleted", removed)
                : Json.obj("code", 404, "message", "no such video of this user");
    }

    /**
     * The address and auth to upload one file, for a known user with a title: keeps the video's
     * record (in review) and answers them as the VOD service encodes them (Base64 JSON).
     */
    private Object createUpload(Req r) {
        String userId = r.param("userId");
        String title = r.param("title");
        String fileName = r.param("fileName");
        if (userId == null || store().userById(userId) == null) return Json.obj("code", "401", "message", "unknown user");
        if (title == null || fileName == null) return Json.obj("code", "400", "message", "title and fileName required");
        String videoId = UUID.randomUUID().toString().replace("-", "");
        JsonObject v;
        synchronized (store()) {
            v = Json.obj("id", String.valueOf(10000 + Integer.parseInt(store().nextId("paikeUpload"))), "videoId", videoId,
                    "title", title, "description", r.param("description") == null ? "" : r.param("description"),
                    "tags", r.param("tags") == null ? "" : r.param("tags"), "fileName", fileName,
                    "fileType", r.param("fileType") == null ? "" : r.param("fileType"), "userId", userId,
                    "censorStatus", CENSOR_WAIT, "status", "Uploading", "creationTime", now(),
                    "playUrl", API + "/paike/" + videoId + "." + (r.param("fileType") == null ? "mp4" : r.param("fileType")),
                    "coverUrl", "", "firstFrameUrl", "", "plays", 0);
            store().records("paikeUploads").add(v);
        }
        String address = Json.obj("Endpoint", "https://oss.example", "Bucket", "paike",
                "FileName", "sv/" + videoId + "/" + fileName).toString();
        String auth = Json.obj("AccessKeyId", "STS." + videoId.substring(0, 12), "VideoId", videoId,
                "Expiration", "3600").toString();
        Base64.Encoder b64 = Base64.getEncoder();
        return Json.obj("code", "200", "message", "ok", "data", Json.obj("videoId", videoId,
                "uploadAddress", b64.encodeToString(address.getBytes(StandardCharsets.UTF_8)),
                "uploadAuth", b64.encodeToString(auth.getBytes(StandardCharsets.UTF_8))));
    }

    /** Test only: sets the review state of an upload (success publishes it). */
    private Object censor(Req r) {
        String status = r.param("status") == null ? CENSOR_SUCCESS : r.param("status");
        synchronized (store()) {
            for (JsonObject v : store().records("paikeUploads")) {
                if (Json.str(v, "videoId", "").equals(r.param("videoId"))) {
                    v.addProperty("censorStatus", status);
                    v.addProperty("status", "Normal");
                    return Json.obj("code", 200, "videoId", r.param("videoId"), "censorStatus", status);
                }
            }
        }
        return Router.Res.status(404, Json.obj("code", 404, "message", "no such upload"));
    }

    /** The feed's header card (PaikeSettingBean): empty when the data folder sets none. */
    private Object setting(Req r) {
        JsonObject s = server.data().object("paikeSetting");
        JsonObject cache = new JsonObject();
        if (s.has("title") || s.has("picUrl") || s.has("webUrl")) {
            cache.add("PVOD_ACTIVITY", Json.obj("title", Json.str(s, "title", ""), "picUrl", Json.str(s, "picUrl", ""),
                    "webUrl", Json.str(s, "webUrl", "")));
        }
        return Json.obj("code", "200", "message", "ok", "cacheData", cache);
    }

    /** A shared video by pvod id (UploadedBaseBean): published videos only. */
    private Object queryPvod(Req r) {
        JsonObject v = video(published(), r.param("pvodId"));
        JsonArray items = new JsonArray();
        if (v != null) items.add(pvod(v));
        return Json.obj("code", "200", "pvodItem", items);
    }

    /** A video with up to six recommendations, those of its category first (RelatedPaikeBean). */
    private Object pvodWithRec(Req r) {
        List<JsonObject> all = published();
        JsonObject v = video(all, r.param("pvodId"));
        if (v == null) return Json.obj("code", 404, "message", "no such video");
        String cate = Json.str(v, "cateId", "");
        List<JsonObject> ordered = new ArrayList<>();
        for (JsonObject o : all) if (o != v && !cate.isEmpty() && cate.equals(Json.str(o, "cateId", ""))) ordered.add(o);
        for (JsonObject o : all) if (o != v && !ordered.contains(o)) ordered.add(o);
        JsonArray rec = new JsonArray();
        for (int i = 0; i < ordered.size() && i < 6; i++) {
            JsonObject o = ordered.get(i);
            rec.add(Json.obj("id", Json.str(o, "videoId", ""), "name", Json.str(o, "title", ""),
                    "picUrl", Json.str(o, "coverUrl", ""), "mediaType", "paike", "categoryId", Json.str(o, "cateId", ""),
                    "auth", false, "supportTopic", false, "topicId", "", "url", ""));
        }
        return Json.obj("code", 200, "message", "ok", "info", pvod(v), "recommend", rec);
    }

    private List<String> tagTitles(JsonObject v) {
        List<String> out = new ArrayList<>();
        for (String t : Json.str(v, "tags", "").split(",")) if (!t.trim().isEmpty()) out.add(t.trim());
        return out;
    }

    /** The tags of the first relation id (a video's pvod id), with the tag ids of paikeTags. */
    private Object tagsOf(Req r) {
        String relation = null;
        try {
            JsonArray ids = JsonParser.parseString(String.valueOf(r.param("tagRelationIds"))).getAsJsonArray();
            if (ids.size() > 0) relation = ids.get(0).getAsString();
        } catch (RuntimeException e) {
            return Json.obj("code", "400", "message", "tagRelationIds must be a JSON array");
        }
        JsonObject v = video(videos(), relation);
        JsonArray tags = new JsonArray();
        if (v != null) {
            for (String title : tagTitles(v)) {
                JsonObject known = server.data().find("paikeTags", "title", title);
                tags.add(Json.obj("tagName", title, "tagId", known == null ? title : Json.str(known, "id", title)));
            }
        }
        JsonArray tag = new JsonArray();
        tag.add(Json.obj("relationId", relation, "tags", tags));
        return Json.obj("code", "200", "tag", tag);
    }

    /** The published videos filed under a tag title (types asks for "pvod"). */
    private Object contentOfTag(Req r) {
        String title = r.param("title");
        JsonArray pvods = new JsonArray();
        if (title != null && String.valueOf(r.param("types")).contains("pvod")) {
            for (JsonObject v : published()) if (tagTitles(v).contains(title)) pvods.add(pvod(v));
        }
        return Json.obj("code", "200", "tagInfo", Json.obj("pvod", pvods));
    }

    // ---- push / pull rooms ----

    private JsonObject liveConfig() {
        return server.data().object("live");
    }

    private boolean isAnchor(Store.User u) {
        JsonArray anchors = liveConfig().getAsJsonArray("anchors");
        if (anchors == null) return false;
        for (JsonElement e : anchors) if (e.getAsString().equals(u.phone)) return true;
        return false;
    }

    /** Code "100" with whether the user may open a live room; "401" for a bad token. */
    private Object livePermission(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", "401", "message", "access_token invalid");
        return Json.obj("code", "100", "message", "ok", "data", isAnchor(u));
    }

    /** The rooms: the data folder's, then the created ones still live (newest first). */
    private List<JsonObject> rooms(boolean liveOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data().list("liveRooms")) out.add(e.getAsJsonObject());
        synchronized (store()) {
            List<JsonObject> created = store().records("liveRoomsCreated");
            for (int i = created.size() - 1; i >= 0; i--) {
                JsonObject room = created.get(i);
                if (!liveOnly || room.get("live").getAsBoolean()) {
                    out.add(Json.obj("id", Json.str(room, "id", ""), "url", Json.str(room, "playUrl", ""),
                            "name", Json.str(room, "name", ""), "pic", Json.str(room, "pic", ""),
                            "count", room.get("count").getAsInt(), "chatRoomId", Json.str(room, "chatRoomId", ""),
                            "shopUrl", Json.str(room, "shopUrl", ""), "streamName", Json.str(room, "streamName", ""),
                            "appName", Json.str(room, "appName", "")));
                }
            }
        }
        return out;
    }

    /** A created room by id (live state), or null. */
    private JsonObject createdRoom(String id) {
        synchronized (store()) {
            for (JsonObject room : store().records("liveRoomsCreated")) {
                if (Json.str(room, "id", "").equals(id)) return room;
            }
        }
        return null;
    }

    /**
     * Opens a room for an anchor (name and cover): the push address, the room id, its chat room
     * and goods page. The anchor's earlier room ends.
     */
    private Object createRoom(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        if (!isAnchor(u)) return Json.obj("code", 403, "message", "没有直播权限");
        String name = r.param("name");
        if (name == null) return Json.obj("code", 400, "message", "房间名称不能为空");
        JsonObject room;
        synchronized (store()) {
            for (JsonObject old : store().records("liveRoomsCreated")) {
                if (u.id.equals(Json.str(old, "userId", ""))) old.addProperty("live", false);
            }
            String id = "L" + store().nextId("liveRoom");
            String stream = "room" + id;
            room = Json.obj("id", id, "userId", u.id, "name", name, "pic", r.param("pic") == null ? "" : r.param("pic"),
                    "streamName", stream, "appName", "live",
                    "pushUrl", "rtmp://push.example/live/" + stream, "playUrl", "rtmp://pull.example/live/" + stream,
                    "chatRoomId", "live-" + id, "shopUrl", Json.str(liveConfig(), "shopUrl", ""),
                    "count", 0, "live", true, "createdAt", now());
            store().records("liveRoomsCreated").add(room);
        }
        return Json.obj("code", 200, "message", "ok", "data", Json.obj("url", Json.str(room, "pushUrl", ""),
                "liveId", Json.str(room, "id", ""), "shopUrl", Json.str(room, "shopUrl", ""),
                "chatRoomId", Json.str(room, "chatRoomId", "")));
    }

    private Object roomCount(Req r) {
        String id = r.param("liveId");
        for (JsonObject room : rooms(false)) {
            if (Json.str(room, "id", "").equals(id)) return Json.obj("code", 200, "data", room.get("count").getAsInt());
        }
        return Json.obj("code", 404, "message", "no such room");
    }

    /** A viewer started playing the room: its count goes up by one. */
    private Object roomPlay(Req r) {
        JsonObject room = createdRoom(r.param("liveId"));
        if (room == null) {
            for (JsonObject data : rooms(false)) {
                if (Json.str(data, "id", "").equals(r.param("liveId"))) return Json.obj("code", 200, "data", Json.obj("count", data.get("count").getAsInt()));
            }
            return Json.obj("code", 404, "message", "no such room");
        }
        synchronized (store()) {
            room.addProperty("count", room.get("count").getAsInt() + 1);
            return Json.obj("code", 200, "data", Json.obj("count", room.get("count").getAsInt()));
        }
    }

    /** The shop page address signed for the user (the shop logs the user in from it). */
    private Object redirect(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        String url = r.param("url");
        if (url == null) return Json.obj("code", 400, "message", "url required");
        return Json.obj("code", 200, "url", url + (url.contains("?") ? "&" : "?") + "uid=" + u.id);
    }

    /** The anchor sends a red packet of credit of their points, split among count grabbers. */
    private Object sendRedPacket(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        int count = num(r.param("count"), 0);
        int credit = num(r.param("credit"), 0);
        if (count <= 0 || credit < count) return Json.obj("code", 400, "message", "红包个数或积分不正确");
        if (points(u) < credit) return Json.obj("code", 300101, "message", "积分不足");
        bill(u, "redPacket", "直播间红包", 0, credit);
        JsonObject set;
        synchronized (store()) {
            set = Json.obj("id", "RP" + store().nextId("redPacket"), "lid", r.param("lid"), "from", u.id,
                    "count", count, "credit", credit, "leftCount", count, "leftCredit", credit, "grabbers", new JsonArray());
            store().records("redPackets").add(set);
        }
        return Json.obj("code", 200, "data", Json.obj("redPacketSet", Json.str(set, "id", "")));
    }

    /**
     * A viewer grabs from a red packet once and gets the points: an even share of what is left (the
     * last one takes the rest); an empty credit when it is gone or already grabbed by this user.
     */
    private Object grabRedPacket(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        synchronized (store()) {
            for (JsonObject set : store().records("redPackets")) {
                if (!Json.str(set, "id", "").equals(r.param("redPacketSet"))) continue;
                JsonArray grabbers = set.getAsJsonArray("grabbers");
                int leftCount = set.get("leftCount").getAsInt();
                int leftCredit = set.get("leftCredit").getAsInt();
                for (JsonElement g : grabbers) {
                    if (g.getAsString().equals(u.id)) return Json.obj("code", 200, "data", Json.obj("credit", ""));
                }
                if (leftCount <= 0) return Json.obj("code", 200, "data", Json.obj("credit", ""));
                int share = leftCount == 1 ? leftCredit : leftCredit / leftCount;
                set.addProperty("leftCount", leftCount - 1);
                set.addProperty("leftCredit", leftCredit - share);
                grabbers.add(u.id);
                bill(u, "redPacket", "抢红包", share, 0);
                return Json.obj("code", 200, "data", Json.obj("credit", String.valueOf(share)));
            }
        }
        return Json.obj("code", 404, "message", "no such red packet");
    }

    /** The room cover picture (multipart "pic"): code 200 with its address in data. */
    private Object uploadCover(Req r) {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        byte[] pic = multipartBytes(r, body, "pic");
        if (pic == null || pic.length == 0) return Json.obj("code", 400, "message", "没有图片");
        String id;
        synchronized (store()) {
            id = store().nextId("liveCover");
            store().records("liveCovers").add(Json.obj("id", id, "data", Base64.getEncoder().encodeToString(pic)));
        }
        return Json.obj("code", 200, "message", "ok", "data", "http://" + COVER_HOST + "/covers/" + id + ".png");
    }

    private Object cover(Req r) {
        String id = r.param("file") == null ? "" : r.param("file").replace(".png", "");
        synchronized (store()) {
            for (JsonObject o : store().records("liveCovers")) {
                if (id.equals(Json.str(o, "id", null))) {
                    return new Router.Res(200, "image/png", Base64.getDecoder().decode(Json.str(o, "data", "")));
                }
            }
        }
        return null;
    }

    // ---- points (the personal area's scoreBills) ----

    private int points(Store.User u) {
        int total = 0;
        synchronized (store()) {
            for (JsonObject b : store().records("scoreBills")) {
                if (u.id.equals(Json.str(b, "userId", ""))) {
                    total += (b.has("gotPoint") ? b.get("gotPoint").getAsInt() : 0) - (b.has("usedPoint") ? b.get("usedPoint").getAsInt() : 0);
                }
            }
        }
        return total;
    }

    private void bill(Store.User u, String bizType, String bizName, int got, int used) {
        long now = store().now();
        synchronized (store()) {
            store().records("scoreBills").add(Json.obj("id", store().nextId("scoreBills"), "userId", u.id, "nick", u.nick,
                    "bizType", bizType, "bizName", bizName, "gotPoint", got, "usedPoint", used,
                    "day", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)), "createTime", now()));
        }
    }

    // ---- first-scene live streams ----

    private int role(Store.User u) {
        if (isAnchor(u)) return ROLE_ALLOWED;
        synchronized (store()) {
            List<JsonObject> all = store().records("fsVerify");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (u.id.equals(Json.str(all.get(i), "userId", ""))) return all.get(i).get("role").getAsInt();
            }
        }
        return ROLE_NONE;
    }

    private String roleMessage(Store.User u) {
        synchronized (store()) {
            List<JsonObject> all = store().records("fsVerify");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (u.id.equals(Json.str(all.get(i), "userId", ""))) return Json.str(all.get(i), "message", "");
            }
        }
        return "";
    }

    /** The user's broadcaster role (RequestPermissionBean); 401 for a bad token. */
    private Object verifyState(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        return Json.obj("code", 200, "role", role(u), "message", roleMessage(u));
    }

    /** The ID photo (multipart "pic", token in the query): the request goes under review. */
    private Object verifyPicture(Req r) {
        Store.User u = store().userByToken(r.query.get("access_token"));
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        byte[] pic = multipartBytes(r, new String(r.body, StandardCharsets.ISO_8859_1), "pic");
        if (pic == null || pic.length == 0) return Json.obj("code", 400, "message", "没有图片");
        synchronized (store()) {
            store().records("fsVerify").add(Json.obj("userId", u.id, "role", ROLE_REVIEW, "message", "", "size", pic.length));
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /** Test only: the review's outcome for a phone (role, message as the refusal reason). */
    private Object setVerify(Req r) {
        Store.User u = store().userByPhone(r.param("phone"));
        if (u == null) return Router.Res.status(404, Json.obj("code", 404, "message", "no such user"));
        synchronized (store()) {
            store().records("fsVerify").add(Json.obj("userId", u.id, "role", num(r.param("role"), ROLE_ALLOWED),
                    "message", r.param("message") == null ? "" : r.param("message")));
        }
        return Json.obj("code", 200, "role", num(r.param("role"), ROLE_ALLOWED));
    }

    /** Every stream: the data folder's, then the created ones (newest first). Live copies. */
    private List<JsonObject> streams() {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store()) {
            List<JsonObject> created = store().records("fsStreamsCreated");
            for (int i = created.size() - 1; i >= 0; i--) out.add(created.get(i));
        }
        for (JsonElement e : server.data().list("fsStreams")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject stream(String id) {
        for (JsonObject s : streams()) if (Json.str(s, "streamId", "").equals(id)) return s;
        return null;
    }

    /** A stream as StreamInfoBean reads it, with user {userId, nick, thumbnailUrl}. */
    private JsonObject streamJson(JsonObject s) {
        JsonObject u = uploader(s);
        JsonObject out;
        synchronized (store()) {
            out = s.deepCopy();
        }
        out.remove("userId");
        out.remove("display");
        out.add("user", Json.obj("userId", Json.str(u, "id", ""), "nick", Json.str(u, "nick", ""),
                "thumbnailUrl", Json.str(u, "thumbnailUrl", "")));
        return out;
    }

    /** Created streams belong to their anchor: the stream of id if the token's user owns it. */
    private JsonObject ownStream(Req r, Store.User u) {
        JsonObject s = stream(r.param("id", "streamId"));
        return s == null || u == null || !u.id.equals(Json.str(s, "userId", null)) ? null : s;
    }

    /** A new stream for an allowed broadcaster: its fields at the top level beside the code. */
    private Object addStream(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        if (role(u) != ROLE_ALLOWED) return Json.obj("code", 403, "message", "没有直播权限");
        JsonObject s;
        synchronized (store()) {
            String id = "S" + store().nextId("fsStream");
            s = Json.obj("streamId", id, "streamTitle", "", "publishKey", UUID.randomUUID().toString().replace("-", ""),
                    "publishSecurity", "static", "chatRoomId", "fs-" + id, "disabled", false,
                    "streamPlayUrl", "rtmp://pull.example/fs/" + id, "hlsPlayUrl", "http://pull.example/fs/" + id + ".m3u8",
                    "thumbnailUrl", u.thumbnailUrl, "attitudeCount", 0, "joinCount", 0, "createdAt", store().now(),
                    "status", "connected", "isLive", ENDED, "orientation", "vertical", "userId", u.id, "display", "block");
            store().records("fsStreamsCreated").add(s);
        }
        JsonObject out = streamJson(s);
        out.addProperty("code", 200);
        out.addProperty("message", "ok");
        return out;
    }

    /** The anchor starts the stream with a title and orientation: it is live from now on. */
    private Object startStream(Req r) {
        Store.User u = user(r);
        JsonObject s = ownStream(r, u);
        if (s == null) return Json.obj("code", u == null ? 401 : 404, "message", "no such stream of this user");
        synchronized (store()) {
            if (r.param("title") != null) s.addProperty("streamTitle", r.param("title"));
            if (r.param("orientation") != null) s.addProperty("orientation", r.param("orientation"));
            s.addProperty("isLive", LIVE);
            s.addProperty("createdAt", store().now());
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /** The anchor leaves before starting: the stream goes away. */
    private Object deleteStream(Req r) {
        Store.User u = user(r);
        JsonObject s = ownStream(r, u);
        if (s == null) return Json.obj("code", u == null ? 401 : 404, "message", "no such stream of this user");
        synchronized (store()) {
            store().records("fsStreamsCreated").remove(s);
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /** The broadcast ended with its final counts; the replay is hidden until the anchor keeps it. */
    private Object endStream(Req r) {
        Store.User u = user(r);
        JsonObject s = ownStream(r, u);
        if (s == null) return Json.obj("code", u == null ? 401 : 404, "message", "no such stream of this user");
        synchronized (store()) {
            s.addProperty("attitudeCount", num(r.param("attitudeCount"), s.get("attitudeCount").getAsInt()));
            s.addProperty("joinCount", num(r.param("joinCount"), s.get("joinCount").getAsInt()));
            s.addProperty("isLive", REPLAY);
            s.addProperty("display", "none");
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /** display "block" keeps the replay listed; anything else ends the stream without replay. */
    private Object keepReplay(Req r) {
        JsonObject s = stream(r.param("streamId"));
        if (s == null || !Json.str(s, "chatRoomId", "").equals(r.param("chatRoomId"))) {
            return Json.obj("code", 404, "message", "no such stream");
        }
        boolean keep = "block".equals(r.param("display"));
        synchronized (store()) {
            s.addProperty("display", keep ? "block" : "none");
            s.addProperty("isLive", keep ? REPLAY : ENDED);
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /** The live counts: addition [{type:100 (praise) | 200 (viewers), value}]. */
    private Object syncStream(Req r) {
        Store.User u = user(r);
        JsonObject s = ownStream(r, u);
        if (s == null) return Json.obj("code", u == null ? 401 : 404, "message", "no such stream of this user");
        try {
            for (JsonElement e : JsonParser.parseString(String.valueOf(r.param("addition"))).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                int type = a.get("type").getAsInt();
                synchronized (store()) {
                    if (type == 100) s.addProperty("attitudeCount", a.get("value").getAsInt());
                    if (type == 200) s.addProperty("joinCount", Math.max(s.get("joinCount").getAsInt(), a.get("value").getAsInt()));
                }
            }
        } catch (RuntimeException e) {
            return Json.obj("code", 400, "message", "bad addition");
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /** One page of the list: live streams and kept replays, newest first. */
    private Object streamSpot(Req r) {
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject s : streams()) {
            int live = s.get("isLive").getAsInt();
            if (live == LIVE || (live == REPLAY && !"none".equals(Json.str(s, "display", "block")))) listed.add(s);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : page(listed, num(r.param("page"), 1), num(r.param("count"), 10))) items.add(streamJson(e.getAsJsonObject()));
        return Json.obj("code", 200, "total", listed.size(), "streams", Json.array(items));
    }

    private Object streamsByIds(Req r) {
        List<JsonObject> items = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(String.valueOf(r.param("ids"))).getAsJsonArray()) {
                JsonObject s = stream(e.getAsString());
                if (s != null) items.add(streamJson(s));
            }
        } catch (RuntimeException e) {
            return Json.obj("code", 400, "message", "ids must be a JSON array");
        }
        return Json.obj("code", 200, "streams", Json.array(items));
    }

    private boolean hasRoomRole(String room, String userId, String role) {
        synchronized (store()) {
            for (JsonObject o : store().records("chatRoomRoles")) {
                if (room.equals(Json.str(o, "room", "")) && userId.equals(Json.str(o, "userId", ""))
                        && role.equals(Json.str(o, "role", ""))) return true;
            }
        }
        return false;
    }

    /**
     * A viewer's rights in a stream's chat room (ChatroomAuth's codes): a blacklisted viewer is shielded (300004);
     * others receive (300001) and send (300002) unless forbidden; the anchor and the room's managers administer
     * (300003).
     */
    private Object streamChatAuth(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        String room = String.valueOf(r.param("chatRoomId"));
        JsonArray auth = new JsonArray();
        if (hasRoomRole(room, u.id, "blackList")) {
            auth.add(300004);
            return Json.obj("code", 200, "auth", auth);
        }
        auth.add(300001);
        if (!hasRoomRole(room, u.id, "forbidden")) auth.add(300002);
        JsonObject s = null;
        for (JsonObject o : streams()) if (room.equals(Json.str(o, "chatRoomId", ""))) s = o;
        boolean anchor = s != null && u.id.equals(Json.str(uploader(s), "id", null));
        if (anchor || hasRoomRole(room, u.id, "managers")) auth.add(300003);
        return Json.obj("code", 200, "auth", auth);
    }

    /**
     * Whether a viewer may ask the anchor (anchorUserId) to connect on mic: auth 1 while the anchor is live and the
     * viewer is signed in, is not the anchor and is not on the room's blacklist; 0 otherwise.
     */
    private Object connectAuth(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        String anchor = String.valueOf(r.param("anchorUserId"));
        int auth = 0;
        for (JsonObject s : streams()) {
            if (anchor.equals(Json.str(uploader(s), "id", null)) && s.get("isLive").getAsInt() == LIVE
                    && !anchor.equals(u.id) && !hasRoomRole(Json.str(s, "chatRoomId", ""), u.id, "blackList")) {
                auth = 1;
            }
        }
        return Json.obj("code", 200, "auth", auth);
    }

    /** A shared stream (streamId, chatRoomId). */
    private Object streamDetailed(Req r) {
        JsonObject s = stream(r.param("streamId"));
        if (s == null) return Json.obj("code", 404, "message", "no such stream", "streams", new JsonArray());
        JsonArray streams = new JsonArray();
        streams.add(streamJson(s));
        return Json.obj("code", 200, "streams", streams);
    }

    /** A replay with short videos to watch next (StreamInfoRelatedBean). */
    private Object streamWithRec(Req r) {
        JsonObject s = stream(r.param("id"));
        if (s == null) return Json.obj("code", 404, "message", "no such stream");
        JsonArray rec = new JsonArray();
        List<JsonObject> all = published();
        for (int i = 0; i < all.size() && i < 6; i++) {
            JsonObject o = all.get(i);
            rec.add(Json.obj("id", Json.str(o, "videoId", ""), "name", Json.str(o, "title", ""),
                    "picUrl", Json.str(o, "coverUrl", ""), "mediaType", "paike", "categoryId", Json.str(o, "cateId", ""),
                    "auth", false, "supportTopic", false, "topicId", "", "url", ""));
        }
        return Json.obj("code", "200", "message", "ok", "info", streamJson(s), "recommend", rec);
    }

    /** Nick and picture of users by id (userIds: JSON array). */
    private Object simpleUsers(Req r) {
        JsonArray out = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(String.valueOf(r.param("userIds"))).getAsJsonArray()) {
                Store.User u = store().userById(e.getAsString());
                if (u != null) {
                    synchronized (store()) {
                        out.add(Json.obj("userId", u.id, "nick", u.nick, "thumbnailUrl", u.thumbnailUrl));
                    }
                }
            }
        } catch (RuntimeException e) {
            return Json.obj("code", 400, "message", "userIds must be a JSON array");
        }
        return Json.obj("code", 200, "simpleUsers", out);
    }

    private Object addReport(Req r) {
        if (r.param("reportType") == null || r.param("contentId") == null) return Json.obj("code", 400, "message", "请选择举报类型");
        synchronized (store()) {
            store().records("fsReports").add(Json.obj("id", store().nextId("fsReport"), "reportUserId", r.param("reportUserId"),
                    "reportType", r.param("reportType"), "reportDetail", r.param("reportDetail"), "contentId", r.param("contentId"),
                    "createTime", now()));
        }
        return Json.obj("code", 200, "message", "ok");
    }

    /**
     * A gift to the anchor, paid in points: code "300101" when the points don't cover it; the
     * anchor's charm grows by its price.
     */
    private Object sendGift(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", "401", "message", "access_token invalid");
        JsonObject gift = server.data().find("liveGifts", "id", String.valueOf(r.param("giftId")));
        if (gift == null) return Json.obj("code", "100", "message", "礼物不存在");
        int price = num(Json.str(gift, "point", "0"), 0) * Math.max(1, num(r.param("sendNumber"), 1));
        if (points(u) < price) return Json.obj("code", "300101", "message", "积分不足");
        bill(u, "gift", "赠送" + Json.str(gift, "title", ""), 0, price);
        synchronized (store()) {
            store().records("fsGifts").add(Json.obj("from", u.id, "to", r.param("giftTo"), "giftId", r.param("giftId"),
                    "chatRoomId", r.param("chatRoomId"), "charm", price, "createTime", now()));
        }
        return Json.obj("code", "200", "message", "ok", "charmValue", String.valueOf(charm(r.param("giftTo"))));
    }

    private int charm(String anchorId) {
        int sum = 0;
        synchronized (store()) {
            for (JsonObject g : store().records("fsGifts")) if (Json.str(g, "to", "").equals(anchorId)) sum += g.get("charm").getAsInt();
        }
        return sum;
    }

    /** Who gave the anchor (userId) the most, most first. */
    private Object charmList(Req r) {
        String anchor = String.valueOf(r.param("userId"));
        java.util.Map<String, Integer> byGiver = new java.util.LinkedHashMap<>();
        synchronized (store()) {
            for (JsonObject g : store().records("fsGifts")) {
                if (Json.str(g, "to", "").equals(anchor)) byGiver.merge(Json.str(g, "from", ""), g.get("charm").getAsInt(), Integer::sum);
            }
        }
        List<java.util.Map.Entry<String, Integer>> sorted = new ArrayList<>(byGiver.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, Integer> e : sorted) {
            Store.User g = store().userById(e.getKey());
            if (g == null) continue;
            synchronized (store()) {
                list.add(Json.obj("id", g.id, "nick", g.nick, "thumbnailUrl", g.thumbnailUrl, "bigPicUrl", g.bigPicUrl,
                        "charmValue", String.valueOf(e.getValue())));
            }
        }
        return Json.obj("code", "200", "charmList", list);
    }

    private Object charmValue(Req r) {
        return Json.obj("code", "200", "charmValueSum", String.valueOf(charm(String.valueOf(r.param("userId")))));
    }

    /** The on-mic room of a stream: made on first ask, owned by the asking anchor. */
    private Object rtcRoom(Req r) {
        String name = r.param("roomName");
        if (name == null) return Json.obj("code", 400, "message", "roomName required");
        synchronized (store()) {
            for (JsonObject room : store().records("rtcRooms")) {
                if (name.equals(Json.str(room, "roomName", ""))) return Json.obj("code", 200, "room", room.deepCopy());
            }
            Store.User u = user(r);
            JsonObject room = Json.obj("roomName", name, "userId", u == null ? "" : u.id, "roomStatus", 0);
            store().records("rtcRooms").add(room);
            return Json.obj("code", 200, "room", room.deepCopy());
        }
    }

    /** A token to join an on-mic room (perm "admin" or "user") for a signed-in user. */
    private Object rtcRoomToken(Req r) {
        Store.User u = user(r);
        if (u == null) return Json.obj("code", 401, "message", "access_token invalid");
        String name = r.param("roomName");
        if (name == null) return Json.obj("code", 400, "message", "roomName required");
        String token = Base64.getEncoder().encodeToString(Json.obj("room", name, "user", u.id,
                "perm", r.param("perm") == null ? "user" : r.param("perm")).toString().getBytes(StandardCharsets.UTF_8));
        return Json.obj("code", 200, "roomToken", token);
    }

    private Object rtcDeleteRoom(Req r) {
        String name = r.param("roomName");
        synchronized (store()) {
            store().records("rtcRooms").removeIf(room -> Json.str(room, "roomName", "").equals(name));
        }
        return Json.obj("code", 200, "message", "ok");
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
}
