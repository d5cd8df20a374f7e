/*
 * Extra callbacks: the fetched member id list, a member reset, and granted or revoked admin,
 * forbidden and shield states.
 */
package com.bellanor.iptv.home.homepaike.firstscene.chatroom;

import java.util.List;

public interface FSWatchChatRoomInterface extends FSChatRoomInterface {
    void loadChatRoomMembers(List<String> others);
    void handleAdminPermission(boolean isAdd);
    void handleForbiddenPermission(boolean isAdd);
    void handleShieldPermission(boolean isAdd);
    void clearMember();
}
