/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb, discontinued, no registry serves it): its
 * feedback screen and server are not available here, so nothing is sent and no screen opens.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.util.Log;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void openAudioFeedback() {
    }

    public void openFeedbackPush() {
    }

    /** Nothing to send the user's details to: false. */
    public boolean updateUserInfo() {
        return false;
    }

    public void startFeedbackActivity() {
        Log.e("FeedbackAgent", "feedback screen not available");
    }
}
