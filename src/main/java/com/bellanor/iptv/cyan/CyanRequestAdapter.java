/*
 * Every method has an empty body, so a subclass overrides only the callbacks it cares about, and
 * the others silently drop their result.
 */
package com.bellanor.iptv.cyan;

import com.android.volley.VolleyError;
import com.bellanor.iptv.cyan.bean.AccessTokenResp;
import com.bellanor.iptv.cyan.bean.CommentActionResp;
import com.bellanor.iptv.cyan.bean.SubmitResp;
import com.bellanor.iptv.cyan.bean.TopicCommentsResp;
import com.bellanor.iptv.cyan.bean.TopicCountResp;
import com.bellanor.iptv.cyan.bean.TopicLoadResp;
import com.bellanor.iptv.cyan.bean.UserInfoResp;

/**
 * Callbacks of CyanRequest. Each call reports its own success method or onRequestFail; callers
 * override the ones they need.
 */
public class CyanRequestAdapter {

    public void onLoginSuccess(AccessTokenResp resp) {
    }

    public void onGetUserInfo(UserInfoResp resp) {
    }

    public void onGetCommentCountSuccess(TopicCountResp resp) {
    }

    public void onLoadTopicSuccess(TopicLoadResp resp) {
    }

    public void onGetTopicComment(TopicCommentsResp resp) {
    }

    public void onCommentActionSuccess(CommentActionResp resp) {
    }

    public void onCommentSubmitSuccess(SubmitResp resp) {
    }

    /**
     * Receives network errors, parse failures and replies carrying error_code alike, all as
     * VolleyError; for an error_code reply the message is error_msg or the raw reply.
     */
    public void onRequestFail(VolleyError error) {
    }
}
