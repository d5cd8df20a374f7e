/* Stand-in for the Aliyun little-video demo module (not published): the demo's signed-in user. The demo server
 * that signs users in does not exist here, so the user has no token. */
package com.aliyun.apsara.alivclittlevideo.view.mine;

import android.content.Context;

public class AlivcLittleUserManager {

    private static final AlivcLittleUserManager INSTANCE = new AlivcLittleUserManager();

    public static class UserInfo {
        private String token = "";

        public String getToken() {
            return token;
        }
    }

    private final UserInfo userInfo = new UserInfo();

    public static AlivcLittleUserManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(Context context) {
        return userInfo;
    }
}
