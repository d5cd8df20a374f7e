package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Server side of the LeanCloud IM stand-in (host leancloud-im): conversation members and
 * messages, kept in the store (records "im:<convId>"). A posted message is also relayed to the
 * socket.io chat room of the conversation ({@link SocketPeers#relay}).
 */
final class ImRoutes implements Routes {

    static final String HOST = "leancloud-im";

    @Override
    public void register(Router router, BackendServer server) {
        Store store = server.store();
        router.on("POST", HOST, "/im/conversations/{convId}/join", r -> {
            synchronized (store) {
                store.members(r.param("convId")).add(clientId(r));
                return Json.obj("members", store.members(r.param("convId")).size());
            }
        });
        router.on("POST", HOST, "/im/conversations/{convId}/quit", r -> {
            synchronized (store) {
                store.members(r.param("convId")).remove(clientId(r));
                return Json.obj("members", store.members(r.param("convId")).size());
            }
        });
        router.on("GET", HOST, "/im/conversations/{convId}/members/count", r -> {
            synchronized (store) {
                return Json.obj("members", store.members(r.param("convId")).size());
            }
        });
        router.on("POST", HOST, "/im/conversations/{convId}/messages", r -> {
            JsonObject in = r.json().getAsJsonObject();
            JsonObject message;
            synchronized (store) {
                List<JsonObject> messages = store.records("im:" + r.param("convId"));
                long last = messages.isEmpty() ? 0 : messages.get(messages.size() - 1).get("timestamp").getAsLong();
                message = Json.obj("id", store.nextId("im"), "timestamp", Math.max(store.now(), last + 1),
                        "from", in.get("from"), "type", in.get("type"), "text", in.get("text"),
                        "attrs", in.has("attrs") ? in.get("attrs") : new JsonObject());
                messages.add(message);
            }
            server.socketPeers().relay(r.param("convId"), message);
            return message;
        });
        router.on("GET", HOST, "/im/conversations/{convId}/messages", r -> {
            long since = r.param("since") == null ? 0 : Long.parseLong(r.param("since"));
            int limit = r.param("limit") == null ? 100 : Integer.parseInt(r.param("limit"));
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonObject m : store.records("im:" + r.param("convId"))) {
                    if (m.get("timestamp").getAsLong() > since && out.size() < limit) out.add(m);
                }
            }
            return out;
        });
    }

    private static String clientId(Req r) {
        JsonElement body = r.json();
        return body.isJsonObject() ? Json.str(body.getAsJsonObject(), "clientId", "") : "";
    }
}
