package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The socket.io peers, on netty-socketio (socket.io 1.x, long-polling, as the nkzawa 0.6.0 client
 * speaks it), reached through the proxy: {@link #forward} passes each /socket.io/ request of any
 * host to it.
 * <ul>
 * <li>"/" is the TV set-top box of utils/doubleScreen: "login" (bindId) joins the box; "order"
 * ("bindId*userId*BODY") is answered on "stb_order" as "userId*{json}" (code 1 when done; a
 * PLAYCTL_GET_PLAY_MESSAGE pull answers what was last pushed to that box); "u_ping" is answered
 * with its own text, which holds the bindId.</li>
 * <li>"/chat" relays chat rooms: "join"/"leave" (room), "message" ({room, ...}) goes to the
 * room's other clients; IM messages posted over HTTP are relayed to room convId too.</li>
 * </ul>
 */
public final class SocketPeers {

    private final Map<String, JsonObject> playing = new HashMap<>();
    private SocketIOServer io;
    private SocketIONamespace chat;
    private int port;

    SocketPeers start() throws IOException {
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setTransports(Transport.POLLING);
        io = new SocketIOServer(config);
        io.addEventListener("login", String.class, (client, bindId, ack) -> client.set("bindId", bindId));
        io.addEventListener("order", String.class, (client, order, ack) -> client.sendEvent("stb_order", answer(order)));
        io.addEventListener("u_ping", String.class, (client, ping, ack) -> client.sendEvent("u_ping", ping));
        chat = io.addNamespace("/chat");
        chat.addEventListener("join", String.class, (client, room, ack) -> client.joinRoom(room));
        chat.addEventListener("leave", String.class, (client, room, ack) -> client.leaveRoom(room));
        chat.addEventListener("message", Map.class, (client, message, ack) -> {
            Object room = message.get("room");
            for (SocketIOClient other : chat.getRoomOperations(String.valueOf(room)).getClients()) {
                if (!other.getSessionId().equals(client.getSessionId())) other.sendEvent("message", message);
            }
        });
        io.start();
        return this;
    }

    void stop() {
        if (io != null) io.stop();
    }

    /** The box's answer to one order: "userId*{json}". */
    private String answer(String order) {
        String[] f = order.split("\\*", 3);
        if (f.length < 3) return "*" + Json.obj("code", 0);
        String bindId = f[0];
        String body = f[2];
        String command = body.contains("@") ? body.substring(0, body.indexOf('@')) : body;
        JsonObject reply;
        synchronized (playing) {
            if (command.equals("PLAYCTL_GET_PLAY_MESSAGE")) {
                reply = playing.containsKey(bindId) ? playing.get(bindId).deepCopy() : Json.obj("code", 0);
                reply.addProperty("type", "pull");
            } else if (command.equals("PUSH_TO_TV") || command.equals("CHANNEL") || command.equals("PUSH_TVOD_TO_TV")) {
                playing.put(bindId, played(command, body.split("@", -1)));
                reply = Json.obj("code", 1, "type", command);
            } else if (command.equals("CTRL") || command.equals("REFRESH") || command.equals("PUSH_TO_ORDER")) {
                reply = Json.obj("code", 1, "type", command);
            } else {
                reply = Json.obj("code", 0, "type", command);
            }
        }
        return f[1] + "*" + reply;
    }

    /** What the box plays after a push, as a pull answers it (playVideoType 2 VOD, 0 live, 7 catch-up). */
    private JsonObject played(String command, String[] f) {
        if (command.equals("PUSH_TO_TV")) {
            // PUSH_TO_TV@assetId@cpId@url@mediaType (0 film, 2 series, 7 catch-up): the played media is
            // the cpId slot (the film, or the episode of series assetId); a numeric url slot is the
            // position to resume at, in seconds
            return Json.obj("code", 1, "playVideoType", f.length > 4 && f[4].equals("7") ? "7" : "2",
                    "mediaID", f.length > 2 ? f[2] : "", "seriesID", f[1], "isSeries", f.length > 4 && f[4].equals("2"),
                    "currentPlayTime", f.length > 3 && f[3].matches("\\d+") ? f[3] : "0");
        }
        // CHANNEL@channel[@second] or PUSH_TVOD_TO_TV@assetId@from@to
        return Json.obj("code", 1, "playVideoType", command.equals("CHANNEL") ? "0" : "7", "mediaID", f.length > 1 ? f[1] : "",
                "startTime", f.length > 2 ? f[2] : "", "currentPlayTime", "0");
    }

    /** Sends an IM message to the socket.io chat room of its conversation. */
    void relay(String room, JsonObject message) {
        chat.getRoomOperations(room).sendEvent("message", Router.GSON.fromJson(message, Map.class));
    }

    /** Passes one proxied /socket.io/ request to the socket.io server and its answer back. */
    void forward(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        URL target = new URL("http://127.0.0.1:" + port + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        HttpURLConnection c = (HttpURLConnection) target.openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(exchange.getRequestMethod());
        c.setConnectTimeout(5000);
        c.setReadTimeout(90000);
        for (String h : new String[]{"Content-Type", "Cookie"}) {
            String v = exchange.getRequestHeaders().getFirst(h);
            if (v != null) c.setRequestProperty(h, v);
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length > 0) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int status = c.getResponseCode();
        byte[] answer;
        try (InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
            answer = in == null ? new byte[0] : in.readAllBytes();
        }
        for (String h : new String[]{"Content-Type", "Set-Cookie"}) {
            if (c.getHeaderField(h) != null) exchange.getResponseHeaders().set(h, c.getHeaderField(h));
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
