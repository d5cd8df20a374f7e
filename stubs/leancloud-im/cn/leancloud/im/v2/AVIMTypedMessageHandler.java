/*
 * Stand-in for LeanCloud IM (cn.leancloud.im.v2; its realtime client needs LeanCloud's cloud, which
 * cannot be had here): chat-room messages travel through the backend stand-in over HTTP
 * (http://leancloud-im/im/..., reached through the JVM proxy setting).
 * Receives the messages of the conversations an open client has joined (on the main thread);
 * messages the client sent itself are not echoed back.
 */
package cn.leancloud.im.v2;

public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {
    static final int EVENT_MESSAGE = 0;
    static final int EVENT_RECEIPT = 1;

    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(T message, AVIMConversation conversation, AVIMClient client) {
    }

    /** Hands an event to onMessage (EVENT_MESSAGE) or onMessageReceipt (EVENT_RECEIPT). */
    @SuppressWarnings("unchecked")
    public void processEvent(int type, Object message, Object client, Object conversation) {
        if (type == EVENT_MESSAGE) {
            onMessage((T) message, (AVIMConversation) conversation, (AVIMClient) client);
        } else if (type == EVENT_RECEIPT) {
            onMessageReceipt((T) message, (AVIMConversation) conversation, (AVIMClient) client);
        }
    }
}
