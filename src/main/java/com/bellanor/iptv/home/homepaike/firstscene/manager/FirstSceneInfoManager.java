/*
 * Holds the current first scene's state in one instance shared across the process: the stream
 * info, room, chat room and chat room auth. Each setter returns the same instance so calls can be
 * chained, and each value stays until it is replaced.
 */
package com.bellanor.iptv.home.homepaike.firstscene.manager;

import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.chatroom.FSChatRoom;
import com.bellanor.iptv.home.homepaike.firstscene.chatroom.FSDefaultChatRoom;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomAuth;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;

public class FirstSceneInfoManager {
    private StreamInfoBean mStreamInfoBean;
    private Room mRoom;
    /**
     * Starts as an FSDefaultChatRoom, so getFSChatRoom returns a non-null room until setFSChatRoom
     * is given null.
     */
    private FSChatRoom mFSChatRoom = new FSDefaultChatRoom();
    private ChatroomAuth mChatroomAuth;

    private FirstSceneInfoManager() {
    }

    /**
     * Holder idiom: the JVM builds the instance the first time getInstance touches this class,
     * with no explicit locking.
     */
    private static class Holder {
        private static final FirstSceneInfoManager FIRST_SCENE_INFO_MANAGER = new FirstSceneInfoManager();
    }

    public static final FirstSceneInfoManager getInstance() {
        return Holder.FIRST_SCENE_INFO_MANAGER;
    }

    public StreamInfoBean getStreamInfoBean() {
        return mStreamInfoBean;
    }

    public FirstSceneInfoManager setStreamInfoBean(StreamInfoBean streamInfoBean) {
        this.mStreamInfoBean = streamInfoBean;
        return this;
    }

    public Room getRoom() {
        return mRoom;
    }

    public FirstSceneInfoManager setRoom(Room room) {
        this.mRoom = room;
        return this;
    }

    public FSChatRoom getFSChatRoom() {
        return mFSChatRoom;
    }

    public FirstSceneInfoManager setFSChatRoom(FSChatRoom room) {
        this.mFSChatRoom = room;
        return this;
    }

    public ChatroomAuth getChatroomAuth() {
        return mChatroomAuth;
    }

    public FirstSceneInfoManager setChatroomAuth(ChatroomAuth mChatroomAuth) {
        this.mChatroomAuth = mChatroomAuth;
        return this;
    }

    /**
     * setStreamInfoBean must have been given a non-null bean first. A null orientation counts as
     * not horizontal.
     */
    public boolean isLiveHorizontal() {
        return mStreamInfoBean.getOrientation() != null && mStreamInfoBean.getOrientation().equals("horizon");
    }
}
