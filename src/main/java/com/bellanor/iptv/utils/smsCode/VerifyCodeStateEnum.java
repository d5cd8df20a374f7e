/*
 * Verification states: not verified, verifying, then success or failure.
 */
package com.bellanor.iptv.utils.smsCode;

public enum VerifyCodeStateEnum {
    /**
     * 未验证/销毁->验证中->验证结束成功/失败
     */
    NO_VERIFY,
    VERFING,
    SUCCUESS,
    FAIL
}
