/*
 * Opens the Umeng feedback screen for a context. It builds a FeedbackAgent, turns on audio
 * feedback and reply push, updates user info on a separate thread, starts the feedback activity,
 * then records a user-feedback event.
 */
package com.bellanor.iptv.utils.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

/**
 * des:友盟反馈
 */
public class UmengFeedBackUtil {

    public static final String WISETV_FEEDBACK_EVENTID = "w3x_User feedback event";

    public static void startFeedBackActivity(final Context context){
        try {
            final FeedbackAgent agent = new FeedbackAgent(context);
            //打开语音反馈功能
            agent.openAudioFeedback();
            //开启反馈回复功能
            agent.openFeedbackPush();

            // 更新app feedback
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This runs on its own thread, so the feedback activity below is started
                    // without waiting for it.
                    agent.updateUserInfo();
                }
            }).start();

            // 开启反馈界面
            agent.startFeedbackActivity();

            //用户反馈事件
            MobclickAgent.onEvent(context,WISETV_FEEDBACK_EVENTID);
        }catch (Exception e){
            // An exception in any step ends up here and is only printed. If starting the activity
            // fails, the event is not recorded.
            e.printStackTrace();
        }

    }
}
