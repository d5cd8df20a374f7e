/*
 * Stand-in for LeanCloud IM (cn.leancloud.im.v2; its realtime client needs LeanCloud's cloud, which
 * cannot be had here): chat-room messages travel through the backend stand-in over HTTP
 * (http://leancloud-im/im/..., reached through the JVM proxy setting).
 * Answer of AVIMConversation.queryMessages (on the main thread), oldest message first.
 */
package cn.leancloud.im.v2.callback;

import java.util.List;

import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.AVIMMessage;

public abstract class AVIMMessagesQueryCallback {
    public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
