/*
 * Stand-in for LeanCloud IM (cn.leancloud.im.v2; its realtime client needs LeanCloud's cloud, which
 * cannot be had here): chat-room messages travel through the backend stand-in over HTTP
 * (http://leancloud-im/im/..., reached through the JVM proxy setting).
 * A chat room. Backend calls: POST conversations/{id}/join and /quit with {"clientId"} (answer
 * {"members":N}), GET conversations/{id}/members/count ({"members":N}), POST
 * conversations/{id}/messages with {"from","type","text","attrs"} (answer: the stored message
 * {"id","timestamp","from","type","text","attrs"}), GET conversations/{id}/messages?since=ms&limit=n
 * (stored messages after that time, oldest first). Calls run on a background thread and answer on
 * the main thread; a failed call answers an AVIMException.
 */
package cn.leancloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.im.v2.callback.AVIMConversationMemberCountCallback;
import cn.leancloud.im.v2.callback.AVIMMessagesQueryCallback;

public class AVIMConversation {
    private static final String BASE = "http://leancloud-im/im/conversations/";
    private static final int BATCH = 500;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "leancloud-im-io");
            t.setDaemon(true);
            return t;
        }
    });

    private final AVIMClient client;
    private final String conversationId;
    private volatile boolean joined;
    /** Time of the newest message seen, and the ids seen, so each message is delivered once. */
    private long lastTimestamp;
    private final Set<String> seenIds = new HashSet<String>();

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    private interface Work {
        void run() throws AVIMException;
    }

    /** Runs the work in the background, then answers on the main thread (e null on success). */
    private static void background(final Work work, final AVIMConversationCallback callback) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                AVIMException error = null;
                try {
                    work.run();
                } catch (AVIMException e) {
                    error = e;
                }
                final AVIMException result = error;
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.done(result);
                        }
                    });
                }
            }
        });
    }

    private JSONObject clientBody() throws AVIMException {
        try {
            return new JSONObject().put("clientId", client.clientId);
        } catch (JSONException e) {
            throw new AVIMException(-1, e.toString());
        }
    }

    /** Joins the room; from then on (while the client is open) its new messages are received. */
    public void join(AVIMConversationCallback callback) {
        background(new Work() {
            @Override
            public void run() throws AVIMException {
                http("POST", "/join", clientBody());
                synchronized (AVIMConversation.this) {
                    lastTimestamp = Math.max(lastTimestamp, System.currentTimeMillis());
                }
                joined = true;
            }
        }, callback);
    }

    public void quit(AVIMConversationCallback callback) {
        background(new Work() {
            @Override
            public void run() throws AVIMException {
                http("POST", "/quit", clientBody());
                joined = false;
            }
        }, callback);
    }

    public void getMemberCount(final AVIMConversationMemberCountCallback callback) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                Integer count = null;
                AVIMException error = null;
                try {
                    count = ((JSONObject) http("GET", "/members/count", null)).optInt("members");
                } catch (AVIMException e) {
                    error = e;
                } catch (ClassCastException e) {
                    error = new AVIMException(-1, "unexpected answer");
                }
                final Integer result = count;
                final AVIMException failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(result, failure);
                    }
                });
            }
        });
    }

    /** Refreshes the room from the backend (it answers whether the room can be reached). */
    public void fetchInfoInBackground(AVIMConversationCallback callback) {
        background(new Work() {
            @Override
            public void run() throws AVIMException {
                http("GET", "/members/count", null);
            }
        }, callback);
    }

    /** Chat rooms keep no member list (only a count, see getMemberCount): always empty. */
    public List<String> getMembers() {
        return new ArrayList<String>();
    }

    /** Sends the message; once stored it carries its id, time and sender. */
    public void sendMessage(final AVIMMessage message, AVIMConversationCallback callback) {
        background(new Work() {
            @Override
            public void run() throws AVIMException {
                if (!(message instanceof AVIMTypedMessage)) {
                    throw new AVIMException(-1, "only typed messages can be sent");
                }
                AVIMTypedMessage typed = (AVIMTypedMessage) message;
                try {
                    JSONObject stored = (JSONObject) http("POST", "/messages", typed.toJson(client.clientId));
                    typed.fillFrom(stored, conversationId);
                } catch (JSONException | IllegalAccessException | ClassCastException e) {
                    throw new AVIMException(-1, e.toString());
                }
                synchronized (AVIMConversation.this) {
                    if (typed.messageId != null) {
                        seenIds.add(typed.messageId);
                    }
                }
            }
        }, callback);
    }

    /**
     * Up to limit stored messages older than timestamp (msgId names the message at that time and
     * is left out), oldest first.
     */
    public void queryMessages(final String msgId, final long timestamp, final int limit, final AVIMMessagesQueryCallback callback) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                List<AVIMMessage> result = null;
                AVIMException error = null;
                try {
                    List<AVIMTypedMessage> all = fetchSince(0, Integer.MAX_VALUE);
                    List<AVIMMessage> older = new ArrayList<AVIMMessage>();
                    for (AVIMTypedMessage m : all) {
                        if (m.timestamp < timestamp && (msgId == null || !msgId.equals(m.messageId))) {
                            older.add(m);
                        }
                    }
                    result = new ArrayList<AVIMMessage>(older.subList(Math.max(0, older.size() - limit), older.size()));
                } catch (AVIMException e) {
                    error = e;
                }
                final List<AVIMMessage> messages = result;
                final AVIMException failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(messages, failure);
                    }
                });
            }
        });
    }

    /** Stored messages after the time (up to max of them), oldest first, fetched in batches. */
    private List<AVIMTypedMessage> fetchSince(long since, int max) throws AVIMException {
        List<AVIMTypedMessage> all = new ArrayList<AVIMTypedMessage>();
        Set<String> ids = new HashSet<String>();
        long from = since;
        while (all.size() < max) {
            Object answer = http("GET", "/messages?since=" + from + "&limit=" + Math.min(BATCH, max - all.size()), null);
            if (!(answer instanceof JSONArray)) {
                throw new AVIMException(-1, "unexpected answer");
            }
            JSONArray array = (JSONArray) answer;
            int added = 0;
            long newest = from;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                AVIMTypedMessage m = AVIMMessageManager.parse(json, conversationId);
                newest = Math.max(newest, m.timestamp);
                if (m.messageId != null && ids.add(m.messageId)) {
                    all.add(m);
                    added++;
                }
            }
            if (array.length() < BATCH || added == 0) {
                break;
            }
            // Ask again from just before the newest time: messages of the same millisecond come
            // again and are dropped by id.
            from = newest - 1;
        }
        return all;
    }

    /** One poll (from the open client's thread): new messages of others go to the handlers. */
    void poll() throws AVIMException {
        if (!joined) {
            return;
        }
        long since;
        synchronized (this) {
            since = lastTimestamp - 1;
        }
        for (AVIMTypedMessage m : fetchSince(since, 100)) {
            synchronized (this) {
                if (!seenIds.add(m.messageId)) {
                    continue;
                }
                lastTimestamp = Math.max(lastTimestamp, m.timestamp);
            }
            if (!client.clientId.equals(m.from)) {
                AVIMMessageManager.dispatch(m, this, client);
            }
        }
    }

    private Object http(String method, String path, JSONObject body) throws AVIMException {
        HttpURLConnection connection = null;
        try {
            String url = BASE + URLEncoder.encode(conversationId, "UTF-8").replace("+", "%20") + path;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                byte[] bytes = body.toString().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = connection.getResponseCode();
            String text = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream()).trim();
            if (status < 200 || status >= 300) {
                throw new AVIMException(status, text.isEmpty() ? "HTTP " + status : text);
            }
            return text.isEmpty() ? new JSONObject() : new JSONTokener(text).nextValue();
        } catch (IOException | JSONException e) {
            throw new AVIMException(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
