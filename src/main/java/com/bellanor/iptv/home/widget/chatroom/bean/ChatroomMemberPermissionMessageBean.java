package com.bellanor.iptv.home.widget.chatroom.bean;

/**
 * A change of one member's rights in the room, pushed by the server: major names the right
 * (admin, forbidden = muted, blacklist = shielded), minor whether it was given or taken away. The
 * member is the message's user.
 */
public class ChatroomMemberPermissionMessageBean extends Message {
    public static final String MAJOR_ADMIN = "admin";
    public static final String MAJOR_FORBIDDEN = "forbidden";
    public static final String MAJOR_BLACKLIST = "blacklist";
    public static final String MINOR_ADD = "add";
    public static final String MINOR_DELETE = "delete";

    private String major;
    private String minor;

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }
}
