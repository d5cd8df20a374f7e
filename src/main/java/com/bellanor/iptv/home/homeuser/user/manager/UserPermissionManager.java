/*
 * Decides whether the current user may use a feature, based on the saved UserInfo and the stored
 * token. getUserLoginMode reads preferences on each call and sorts the user into no login,
 * third-party login or phone login. isHasPermission compares that mode with the required
 * UserPermission, records on denial which page the user would need, and returns the result. Both
 * getUserPermission overloads wrap that check and, on denial, show the login dialog of the main
 * activity.
 */
package com.bellanor.iptv.home.homeuser.user.manager;

import android.app.Activity;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TokenUtil;

/**
 * 用户权限管理
 */
public class UserPermissionManager {
    /**
     * 默认状态
     */
    public static final int REQUEST_TYPE_DEFAULT = -1;

    /**
     * 进入登录页面
     */
    public static final int REQUEST_TYPE_LOGIN = 0;

    /**
     * 前往账号绑定页面
     */
    public static final int REQUEST_TYPE_BIND_PHONE = 1;

    /**
     * 前往填写用户名密码页面
     */
    public static final int REQUEST_TYPE_BIND_WITHOUT_THIRD_LOGIN = 2;

    /**
     * 权限请求标记
     */
    public static final String REQUEST_PERMISSION_TYPE = "REQUESTION_PERMISSION_TYPE";

    /**
     * Created lazily by the first getInstance call and then shared by every caller.
     */
    private static UserPermissionManager mInstance;

    /**
     * Written only when a check is denied and never reset in this class, so it keeps the reason
     * from the most recent denial.
     */
    private int requestUserPermission = REQUEST_TYPE_DEFAULT;

    /**
     * Shared result field that each isHasPermission call overwrites before returning it.
     */
    private boolean isHaveUserPermission = false;

    private UserLoginMode mCurrentLoginMode = UserLoginMode.NONE;

    private enum UserLoginMode {

        /**
         * 默认登录状态
         */
        NONE,

        /**
         * 三方登录
         */
        THIRD_LOGIN,

        /**
         * 手机号登录
         */
        PHONE_LOGIN
    }

    /**
     * 权限等级
     */
    public enum UserPermission {
        /**
         * 无需登录
         */
        PERMISSION_NONE,

        /**
         * 需登录
         */
        PERMISSION_LOGIN,

        /**
         * 需手机号登录
         */
        PERMISSION_PHONE_LOGIN
    }

    public static UserPermissionManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserPermissionManager();
        }
        return mInstance;
    }

    private UserLoginMode getUserLoginMode() {
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext());
        // A true result from checkTokenTime is treated the same as a missing or logged-out user,
        // giving NONE.
        if (userInfo == null || !userInfo.isLogIn() || TokenUtil.checkTokenTime(TokenUtil.getToken())) {
            mCurrentLoginMode = UserLoginMode.NONE;
        } else {
            // A logged-in user with no user name counts as third-party login; one with a user name
            // counts as phone login.
            if (userInfo.isLogIn() && userInfo.getUserName() == null) {
                mCurrentLoginMode = UserLoginMode.THIRD_LOGIN;
            } else if (userInfo.isLogIn() && userInfo.getUserName() != null) {
                mCurrentLoginMode = UserLoginMode.PHONE_LOGIN;
            }
        }
        return mCurrentLoginMode;
    }

    /**
     * 根据权限标记判断是否有此权限
     *
     * @param permission
     * @return
     */
    public boolean isHasPermission(UserPermission permission) {
        // Example: PERMISSION_PHONE_LOGIN for a logged-in user whose name is null gives
        // THIRD_LOGIN, sets REQUEST_TYPE_BIND_PHONE and returns false.
        switch (permission) {
            case PERMISSION_NONE:
                isHaveUserPermission = true;
                break;
            case PERMISSION_LOGIN:
                if (getUserLoginMode() == UserLoginMode.NONE) {
                    requestUserPermission = REQUEST_TYPE_LOGIN;
                    isHaveUserPermission = false;
                } else {
                    isHaveUserPermission = true;
                }
                break;
            case PERMISSION_PHONE_LOGIN:
                // Each comparison calls getUserLoginMode again, so preferences are re-read up to
                // three times in this case.
                if (getUserLoginMode() == UserLoginMode.NONE) {
                    requestUserPermission = REQUEST_TYPE_BIND_WITHOUT_THIRD_LOGIN;
                    isHaveUserPermission = false;

                } else if (getUserLoginMode() == UserLoginMode.THIRD_LOGIN) {
                    requestUserPermission = REQUEST_TYPE_BIND_PHONE;
                    isHaveUserPermission = false;

                } else if (getUserLoginMode() == UserLoginMode.PHONE_LOGIN) {
                    isHaveUserPermission = true;
                }
                break;
        }
        return isHaveUserPermission;
    }

    /**
     * 获取权限
     * 没有权限时弹出登录窗口
     *
     * @param activity
     * @param permission
     * @param requestCode
     * @return
     */
    public boolean getUserPermission(Activity activity, UserPermission permission, int requestCode) {
        // On denial the dialog opens the same way whichever permission failed.
        if (isHasPermission(permission)) {
            return true;
        } else {
            WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
            return false;
        }
    }

    /**
     * 在需要验证权限的地方调用 <br>
     * 如果用户拥有权限，返回值为true<br>
     * 反之返回值为false，同时会弹出用户验证窗口,<br>
     * 并会根据<Code>loginMessage<Code/>的值,修改弹窗的提示信息<br>
     *
     * @param permission
     *            权限类型
     * @param loginMessage
     *            申请登录权限时弹窗提示信息
     * @return
     */
    public boolean getUserPermission(Activity activity, UserPermission permission, String positivBtnMessage, String loginMessage) {
        // Same check as the overload above, but the button text and prompt text are passed on to
        // the login dialog.
        if (isHasPermission(permission)) {
            return true;
        } else {
            WiseTVClientApp.getInstance().getMainActivity()
                    .showLoginDialog(positivBtnMessage, loginMessage);
            return false;
        }
    }
}
