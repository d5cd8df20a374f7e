/* Stand-in for the Aliyun short-video demo module "editor" (not published): the message that the user's VIP
 * state changed. */
package com.aliyun.svideo.editor.msg.body;

public class VipStateChange {
}
