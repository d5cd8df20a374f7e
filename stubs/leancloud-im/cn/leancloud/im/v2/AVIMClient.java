/*
 * Stand-in for LeanCloud IM (cn.leancloud.im.v2; its realtime client needs LeanCloud's cloud, which
 * cannot be had here): chat-room messages travel through the backend stand-in over HTTP
 * (http://leancloud-im/im/..., reached through the JVM proxy setting).
 * One chat client per client id. While open it polls the backend every second for new messages
 * of the rooms it joined and hands them to the registered handlers.
 */
package cn.leancloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.leancloud.im.v2.callback.AVIMClientCallback;

public class AVIMClient {
    private static final long POLL_MS = 1000;
    private static final Map<String, AVIMClient> CLIENTS = new HashMap<String, AVIMClient>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<String, AVIMConversation>();
    private Thread poller;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = CLIENTS.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            CLIENTS.put(clientId, client);
        }
        return client;
    }

    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    /** Opens the client: from now on messages of the joined rooms are received. */
    public void open(final AVIMClientCallback callback) {
        synchronized (this) {
            if (poller == null) {
                poller = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pollLoop();
                    }
                }, "leancloud-im-poll-" + clientId);
                poller.setDaemon(true);
                poller.start();
            }
        }
        answer(callback);
    }

    public void close(final AVIMClientCallback callback) {
        synchronized (this) {
            if (poller != null) {
                poller.interrupt();
                poller = null;
            }
        }
        answer(callback);
    }

    private void answer(final AVIMClientCallback callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, null);
            }
        });
    }

    private void pollLoop() {
        while (true) {
            List<AVIMConversation> joined;
            synchronized (this) {
                if (poller != Thread.currentThread()) {
                    return;
                }
                joined = new ArrayList<AVIMConversation>(conversations.values());
            }
            for (AVIMConversation conversation : joined) {
                try {
                    conversation.poll();
                } catch (AVIMException e) {
                    // the backend is unreachable for now: try again on the next round
                }
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
