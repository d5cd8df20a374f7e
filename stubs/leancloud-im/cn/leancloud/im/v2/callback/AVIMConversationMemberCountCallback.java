/*
 * Stand-in for LeanCloud IM (cn.leancloud.im.v2; its realtime client needs LeanCloud's cloud, which
 * cannot be had here): chat-room messages travel through the backend stand-in over HTTP
 * (http://leancloud-im/im/..., reached through the JVM proxy setting).
 * Answer of AVIMConversation.getMemberCount (on the main thread).
 */
package cn.leancloud.im.v2.callback;

import cn.leancloud.im.v2.AVIMException;

public abstract class AVIMConversationMemberCountCallback {
    public abstract void done(Integer memberCount, AVIMException e);
}
