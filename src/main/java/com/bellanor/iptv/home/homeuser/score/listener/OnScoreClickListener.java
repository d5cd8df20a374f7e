/*
 * Callbacks for taps on the score screen's banner, sign-in and hot-exchange posters, the more
 * link, the sign-in button and a task status button, which also gets the task id, action id and
 * URL.
 */
package com.bellanor.iptv.home.homeuser.score.listener;

import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.home.homeuser.score.bean.ScoreTaskInfoBean;

public interface OnScoreClickListener {
    void onBannerPosterClick(ScoreTaskInfoBean.BannerPosterBean.ContentsBean contentsBean);
    void onSignInPosterClick(ScoreTaskInfoBean.SignInPosterBean signInPosterBean);
    void onHotExchangePosterClick(ScoreTaskInfoBean.HotExchangePosterBean hotExchangePosterBean);
    void onHotExchangePosterMoreClick();
    void onSignInBtnClick(TextView textView, ImageView imageView);
    void onStatusBtnClick(TextView textView, ImageView imageView, String taskId, String taskActionId, String taskUrl);
}
