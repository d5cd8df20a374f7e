/*
 * Builds the chat room user-management endpoint addresses by joining one of four root prefixes
 * with a fixed action name. Each root is the shared CHATROOM_USER_MANAGER_ROOT_URL plus a section
 * path, so all endpoints follow whatever that base holds when this class is first loaded. The
 * roots are public, non-final statics, so a reassignment changes what every later getter call
 * returns.
 */
package com.bellanor.iptv.home.widget.chatroom.usermanager;

import com.bellanor.iptv.app.ProductFeature;

public class Url {

    /**
     * Computed once during class initialisation, so a later change to the product base is not
     * picked up here unless these fields are reassigned.
     */
    public static String CHATROOM_ADMIN_ROOT_URL = ProductFeature.CHATROOM_USER_MANAGER_ROOT_URL + "streamManager/";
    public static String CHATROOM_FORBIDDEN_ROOT_URL = ProductFeature.CHATROOM_USER_MANAGER_ROOT_URL + "streamForbidden/";
    public static String CHATROOM_SHIELD_ROOT_URL = ProductFeature.CHATROOM_USER_MANAGER_ROOT_URL + "streamBlackList/";
    public static String CHATROOM_AUTH_ROOT_URL = ProductFeature.CHATROOM_USER_MANAGER_ROOT_URL + "chatRoom/";


    /**
     * Each call builds a new string from the field's current value, for example the auth root
     * followed by "chatRoomAuth".
     */
    public static String getAuthUrl() {
        return new StringBuffer(CHATROOM_AUTH_ROOT_URL).append("chatRoomAuth").toString();
    }


    public static String getStreamAuthUrl() {
        return new StringBuffer(CHATROOM_AUTH_ROOT_URL).append("streamChatRoomAuth").toString();
    }


    /**
     * The shield, forbidden and manager getters each pair with one root, giving add, delete and
     * query actions for that section.
     */
    public static String getAddShieldUrl() {
        return new StringBuffer(CHATROOM_SHIELD_ROOT_URL).append("addBlackList").toString();
    }


    public static String getDeleteShieldUrl() {
        return new StringBuffer(CHATROOM_SHIELD_ROOT_URL).append("deleteBlackList").toString();
    }


    public static String getQueryShieldUrl() {
        return new StringBuffer(CHATROOM_SHIELD_ROOT_URL).append("queryBlackList").toString();
    }


    public static String getAddForbiddenUrl() {
        return new StringBuffer(CHATROOM_FORBIDDEN_ROOT_URL).append("addForbidden").toString();
    }


    public static String getDeleteForbiddenUrl() {
        return new StringBuffer(CHATROOM_FORBIDDEN_ROOT_URL).append("deleteForbidden").toString();
    }


    public static String getQueryForbiddenUrl() {
        return new StringBuffer(CHATROOM_FORBIDDEN_ROOT_URL).append("queryForbidden").toString();
    }


    public static String getAddManagerUrl() {
        return new StringBuffer(CHATROOM_ADMIN_ROOT_URL).append("addManager").toString();
    }


    public static String getQueryManagerUrl() {
        return new StringBuffer(CHATROOM_ADMIN_ROOT_URL).append("queryManager").toString();
    }


    public static String getDeleteManagerUrl() {
        return new StringBuffer(CHATROOM_ADMIN_ROOT_URL).append("deleteManager").toString();
    }


    /**
     * Built on the auth root, not the manager root, despite sitting after the manager getters.
     */
    public static String getLiveStreamConferenceAuthUrl() {
        return new StringBuffer(CHATROOM_AUTH_ROOT_URL).append("getLiveStreamAuth").toString();
    }

}
