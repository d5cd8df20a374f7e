/*
 * Declares the callbacks for each user-account request, such as login, registration, checks,
 * binding, password changes and profile edits.
 */
package com.bellanor.iptv.home.homeuser.user.listener;

import com.bellanor.iptv.home.homeuser.user.bean.TokenBean;

/**
 * Most operations have separate success and failure methods. A failure usually carries the error
 * text, but onPhoneLoginFail, onBindPhoneError and onSettingPasswordFail carry none.
 */
public interface UserRequestListener {
    /**
     * 登录
     */
    void onPhoneLoginFail();
    /**
     * Successful logins and bindings hand over the new TokenBean.
     */
    void onPhoneLoginSuccess(TokenBean tokenBean);

    /**
     * 请求异常
     * @param errorMsg
     */
    void onRequestError(String errorMsg);

    /**
     * 检测昵称
     * @param isExist
     */
    void onCheckNickNameComplete(boolean isExist);
    void onCheckNickNameError(String errorMsg);

    /**
     * 检测手机号码
     * @param isExist
     */
    void onCheckPhoneComplete(boolean isExist);
    void onCheckPhoneFail(String errorMsg);

    /**
     * 检测用户名
     * @param isExist
     */
    void onCheckUsernameComplete(boolean isExist);

    /**
     * 注册
     */
    void onRegisterSuccess();

    /**
     *  已注册手机，绑定手机号码
     */
    void onBindPhoneSuccess(TokenBean tokenBean);
    void onBindPhoneFail(String errorMsg);
    void onBindPhoneError();

    /**
     *  第三方登录
     * @param errorMsg
     */
    void onThirdPartLogInError(String errorMsg);
    void onThirdPartLogInSuccess(String msg);
    void onThirdPartLogInFail(String errorMsg);

    /**
     * 绑定第三方
     */
    void onThirdPartBindSuccess();
    void onThirdPartBindFail(String errorMsg);
    void onThirdPartBindError(String errorMsg);

    /**
     * 免注册登录回调
     * @param tokenBean
     */
    void onNoRegisterLoginSuccess(TokenBean tokenBean);
    /**
     * The only failure that also carries an integer code, which callers can use to branch.
     */
    void onNoRegisterLoginFail(int epgCode, String errorMsg);

    /**
     * 通过账号注册
     * @param tokenBean
     */
    void onRegisterByPasswordSuccess(TokenBean tokenBean);
    void onRegisterByPasswordFailed(String errorMsg);

    /**
     * 通过账号设置密码
     */
    void onSettingPasswordSuccess();
    void onSettingPasswordFail();

    /**
     * 忘记密码
     * @param tokenBean
     */
    void onForgetPasswordSuccess(TokenBean tokenBean);
    void onForgetPasswordFailed(String errorMsg);

    /**
     * 修改密码回调
     */
    void onPasswordModifyComplete();
    void onPasswordModifyFail(String errorMsg);

    /**
     * 	修改用户信息
     */
    void onUpdateUserInfoComplete();
    void onUpdateUserInfoFail(String errorMsg);

    /**
     * 	修改用户头像
     */
    void onUpdateUserHeaderSuccess();

    void onUpdateUserHeaderFail(String errorMsg);
}
