/*
 * Stand-in for LeanCloud IM (cn.leancloud.im.v2; its realtime client needs LeanCloud's cloud, which
 * cannot be had here): chat-room messages travel through the backend stand-in over HTTP
 * (http://leancloud-im/im/..., reached through the JVM proxy setting).
 * Member events of conversations. The backend keeps only a member count for chat rooms, so no
 * member event is reported.
 */
package cn.leancloud.im.v2;

import java.util.List;

public abstract class AVIMConversationEventHandler {
    public abstract void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy);

    public abstract void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy);

    public abstract void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy);

    public abstract void onInvited(AVIMClient client, AVIMConversation conversation, String invitedBy);
}
