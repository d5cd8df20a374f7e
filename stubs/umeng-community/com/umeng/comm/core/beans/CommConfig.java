/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): process-wide
 * settings and the logged-in community user. loginedUser is an empty user (id null) until
 * CommunitySDK.loginToUmengServer succeeds, and again after logout.
 */
package com.umeng.comm.core.beans;

public class CommConfig {
    private static final CommConfig INSTANCE = new CommConfig();

    public CommUser loginedUser = new CommUser();
    /** Longest comment the community accepts, in characters. */
    public int mCommentLen = 300;

    public static CommConfig getConfig() {
        return INSTANCE;
    }
}
