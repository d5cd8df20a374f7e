/*
 * Stand-in for MobTech ShareSDK (cn.sharesdk, shipped only through its own Gradle plugin): sign-in and
 * sharing to outside platforms are not available here, so nothing is ever done; listeners hear
 * an error or cancel, never success.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
