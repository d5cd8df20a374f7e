/* Stand-in for the Aliyun short-video demo module "editor" (not published): the message that a trial playback
 * has reached its limit. */
package com.aliyun.svideo.editor.msg.body;

public class TrialStop {
}
