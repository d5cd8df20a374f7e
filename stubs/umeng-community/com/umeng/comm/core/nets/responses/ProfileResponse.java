/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): a user's profile with the user's fan and followed-user counts.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;

public class ProfileResponse extends AbsResponse<CommUser> {
    public int mFansCount;
    public int mFollowedUserCount;
}
