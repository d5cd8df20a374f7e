/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): one private
 * message.
 */
package com.umeng.comm.core.beans;

public class MessageChat {
    public String id;
    public String content;
    public CommUser creator;
    /** Milliseconds since the epoch, as text. */
    public String createTime;

    /** True when the logged-in user wrote this message. */
    public boolean isCurrentUser() {
        CommUser me = CommConfig.getConfig().loginedUser;
        return creator != null && me != null && creator.id != null && creator.id.equals(me.id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageChat && id != null && id.equals(((MessageChat) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
