/*
 * Keeps a chat room user's permissions as a bit mask in one byte, filled from server permission
 * codes and read back one bit at a time. setAuthPermission maps each known server code (300001 to
 * 300005) to one local bit and ORs it in, so bits only build up and unknown codes are ignored. The
 * byte is the only state written to a Parcel, so CREATOR rebuilds an equal object from that single
 * byte.
 */
package com.bellanor.iptv.home.widget.chatroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatroomAuth implements Parcelable {
    /**
     * Server-side permission codes accepted by setAuthPermission; each one maps to exactly one
     * local bit below.
     */
    private static final int SERVER_AUTH_TYPE_RECEIVE = 300001;//接收弹幕
    private static final int SERVER_AUTH_TYPE_SEND = 300002;//发送弹幕
    private static final int SERVER_AUTH_TYPE_ADMIN = 300003;//管理员
    private static final int SERVER_AUTH_TYPE_SHIELD = 300004;//屏蔽
    private static final int SERVER_AUTH_TYPE_GRANT = 300005;//转让房主

    public static final Parcelable.Creator<ChatroomAuth> CREATOR = new Creator<ChatroomAuth>() {

        @Override
        public ChatroomAuth[] newArray(int size) {
            return new ChatroomAuth[size];
        }

        @Override
        public ChatroomAuth createFromParcel(Parcel source) {
            ChatroomAuth auth = new ChatroomAuth();
            // Reads exactly the one byte that writeToParcel writes; the two must stay in the same
            // order and count.
            auth.chatRoomAuth = source.readByte();
            return auth;
        }
    };
    /**
     * Local bits are receive 1, send 2, admin 4, shield 8 and grant 16; they are public and not
     * final, so reassigning one changes both setAuthPermission and the isHas checks.
     */
    public static byte AUTH_TYPE_RECEIVE = 1 << 0;//接收弹幕
    public static byte AUTH_TYPE_SEND = 1 << 1;//发送弹幕
    public static byte AUTH_TYPE_ADMIN = 1 << 2;//设为管理员/禁言/踢出房间
    public static byte AUTH_TYPE_SHIELD = 1 << 3;//屏蔽
    public static byte AUTH_TYPE_GRANT = 1 << 4;//转让房主

    /**
     * Bit mask of granted permissions; 0 means none.
     */
    public byte chatRoomAuth = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.chatRoomAuth);
    }

    /**
     * Each check masks out its bit and compares; e.g. mask 3 (receive plus send) gives true for
     * send and false for grant.
     */
    public boolean isHasGrant() {
        return (chatRoomAuth & AUTH_TYPE_GRANT) == AUTH_TYPE_GRANT;
    }

    public boolean isHasShield() {
        return (chatRoomAuth & AUTH_TYPE_SHIELD) == AUTH_TYPE_SHIELD;
    }

    public boolean isHasAdmin() {
        return (chatRoomAuth & AUTH_TYPE_ADMIN) == AUTH_TYPE_ADMIN;
    }

    public boolean isHasSend() {
        return (chatRoomAuth & AUTH_TYPE_SEND) == AUTH_TYPE_SEND;
    }

    public boolean isHasReceive() {
        return (chatRoomAuth & AUTH_TYPE_RECEIVE) == AUTH_TYPE_RECEIVE;
    }

    /**
     * Example: {300001, 300003, 999} on a fresh object gives mask 1|4 = 5, and 999 matches no
     * case. Repeated calls only add bits, and a null array fails at length.
     */
    public void setAuthPermission(int[] authPermissions) {
        for (int i = 0; i < authPermissions.length; i++) {
            switch (authPermissions[i]) {
                case SERVER_AUTH_TYPE_RECEIVE:
                    chatRoomAuth |= AUTH_TYPE_RECEIVE;
                    break;
                case SERVER_AUTH_TYPE_SEND:
                    chatRoomAuth |= AUTH_TYPE_SEND;
                    break;
                case SERVER_AUTH_TYPE_ADMIN:
                    chatRoomAuth |= AUTH_TYPE_ADMIN;
                    break;
                case SERVER_AUTH_TYPE_SHIELD:
                    chatRoomAuth |= AUTH_TYPE_SHIELD;
                    break;
                case SERVER_AUTH_TYPE_GRANT:
                    chatRoomAuth |= AUTH_TYPE_GRANT;
                    break;
            }
        }
    }

    public byte getChatRoomAuth() {
        return chatRoomAuth;
    }

    /**
     * Replaces the whole mask, whereas setAuthPermission can only add bits.
     */
    public void setChatRoomAuth(byte chatRoomAuth) {
        this.chatRoomAuth = chatRoomAuth;
    }
}
