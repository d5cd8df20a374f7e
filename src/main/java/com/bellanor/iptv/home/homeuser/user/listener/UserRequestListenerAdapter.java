/*
 * Implements every UserRequestListener method as an empty body, so a caller can subclass it and
 * override only the callbacks it cares about.
 */
package com.bellanor.iptv.home.homeuser.user.listener;

import com.bellanor.iptv.home.homeuser.user.bean.TokenBean;

/**
 * Any method added to UserRequestListener needs an empty body here too, or this class will not
 * compile.
 */
public class UserRequestListenerAdapter implements UserRequestListener {
    /**
     * 登录
     */
    @Override
    public void onPhoneLoginFail() {

    }

    @Override
    public void onPhoneLoginSuccess(TokenBean tokenBean) {

    }

    /**
     * 请求异常
     *
     * @param errorMsg
     */
    @Override
    public void onRequestError(String errorMsg) {

    }

    /**
     * 检测昵称
     *
     * @param isExist
     */
    @Override
    public void onCheckNickNameComplete(boolean isExist) {

    }

    /**
     * Swallows nickname-check errors unless a subclass overrides this.
     */
    @Override
    public void onCheckNickNameError(String errorMsg) {

    }

    /**
     * 检测手机号码
     *
     * @param isExist
     */
    @Override
    public void onCheckPhoneComplete(boolean isExist) {

    }

    /**
     * Empty, so a subclass that does not override it never learns the phone check failed.
     */
    @Override
    public void onCheckPhoneFail(String errorMsg) {

    }

    /**
     * 检测用户名
     *
     * @param isExist
     */
    @Override
    public void onCheckUsernameComplete(boolean isExist) {

    }

    /**
     * 注册
     */
    @Override
    public void onRegisterSuccess() {

    }

    /**
     * 已注册手机，绑定手机号码
     *
     * @param tokenBean
     */
    @Override
    public void onBindPhoneSuccess(TokenBean tokenBean) {

    }

    /**
     * Binding has two failure paths: this one carries the error text.
     */
    @Override
    public void onBindPhoneFail(String errorMsg) {

    }

    /**
     * This one carries no text, so a subclass must override both binding failures to catch every
     * failure.
     */
    @Override
    public void onBindPhoneError() {

    }

    /**
     * 第三方登录
     *
     * @param errorMsg
     */
    @Override
    public void onThirdPartLogInError(String errorMsg) {

    }

    /**
     * Success passes only a message string, not a TokenBean.
     */
    @Override
    public void onThirdPartLogInSuccess(String msg) {

    }

    /**
     * Separate from onThirdPartLogInError, so a subclass wanting all third-party login failures
     * must override both.
     */
    @Override
    public void onThirdPartLogInFail(String errorMsg) {

    }

    /**
     * 绑定第三方
     */
    @Override
    public void onThirdPartBindSuccess() {

    }

    /**
     * Same split for binding: this method and onThirdPartBindError are separate.
     */
    @Override
    public void onThirdPartBindFail(String errorMsg) {

    }

    /**
     * Does nothing by default, like every method in this class.
     */
    @Override
    public void onThirdPartBindError(String errorMsg) {

    }

    /**
     * 免注册登录回调
     *
     * @param tokenBean
     */
    @Override
    public void onNoRegisterLoginSuccess(TokenBean tokenBean) {

    }

    /**
     * Drops both the code and the message. A subclass that needs to branch on epgCode must
     * override this.
     */
    @Override
    public void onNoRegisterLoginFail(int epgCode, String errorMsg) {

    }

    /**
     * 通过账号注册
     *
     * @param tokenBean
     */
    @Override
    public void onRegisterByPasswordSuccess(TokenBean tokenBean) {

    }

    /**
     * Registration failure text is dropped unless overridden.
     */
    @Override
    public void onRegisterByPasswordFailed(String errorMsg) {

    }

    /**
     * 通过账号设置密码
     */
    @Override
    public void onSettingPasswordSuccess() {

    }

    /**
     * No message is passed, so an override can only react to the fact of failure.
     */
    @Override
    public void onSettingPasswordFail() {

    }

    /**
     * 忘记密码
     *
     * @param tokenBean
     */
    @Override
    public void onForgetPasswordSuccess(TokenBean tokenBean) {

    }

    /**
     * Empty. A successful reset's TokenBean arrives through onForgetPasswordSuccess instead.
     */
    @Override
    public void onForgetPasswordFailed(String errorMsg) {

    }

    /**
     * 修改密码回调
     */
    @Override
    public void onPasswordModifyComplete() {

    }

    /**
     * Error text is lost unless a subclass overrides this.
     */
    @Override
    public void onPasswordModifyFail(String errorMsg) {

    }

    /**
     * 修改用户信息
     */
    @Override
    public void onUpdateUserInfoComplete() {

    }

    /**
     * Profile update failures are silent by default.
     */
    @Override
    public void onUpdateUserInfoFail(String errorMsg) {

    }

    /**
     * 修改用户头像
     */
    @Override
    public void onUpdateUserHeaderSuccess() {

    }

    /**
     * Avatar update failures are silent by default.
     */
    @Override
    public void onUpdateUserHeaderFail(String errorMsg) {

    }
}
