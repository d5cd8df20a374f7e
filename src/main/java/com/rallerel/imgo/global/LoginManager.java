package com.rallerel.imgo.global;

import com.rallerel.imgo.util.DeviceUtil;

/** Whether the host app's user is signed in (the SDK holds their token). */
public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return DeviceUtil.isLoggedIn();
    }
}
