/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the private
 * conversation of the logged-in user with one other user. Its id is that user's id, which is also
 * what fetchChatList / sendChatMessage take.
 */
package com.umeng.comm.core.beans;

public class MessageSession {
    public String id;
    public CommUser user;
    public MessageChat lastChat;
    /** Number of unread messages, as text. */
    public String unReadConut;
    /** Milliseconds since the epoch of the last message, as text. */
    public String updateTime;
}
