/*
 * Stand-in for LeanCloud IM (cn.leancloud.im.v2; its realtime client needs LeanCloud's cloud, which
 * cannot be had here): chat-room messages travel through the backend stand-in over HTTP
 * (http://leancloud-im/im/..., reached through the JVM proxy setting).
 * A message; id, time (ms) and sender are set once the backend has stored it.
 */
package cn.leancloud.im.v2;

public class AVIMMessage {
    String messageId;
    long timestamp;
    String from;
    String conversationId;

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getFrom() {
        return from;
    }
}
