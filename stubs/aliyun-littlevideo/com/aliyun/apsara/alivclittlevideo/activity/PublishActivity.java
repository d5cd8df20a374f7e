/* Stand-in for the Aliyun little-video demo module (not published): the publish screen of an edited video. The
 * app only registers for its "publish" button; with no editor here nothing opens this screen. */
package com.aliyun.apsara.alivclittlevideo.activity;

import android.app.Activity;

public class PublishActivity extends Activity {

    public interface OnPushButtonClickListener {
        void pushButtonClick(String title, String description, String pushVideoConfigPath, String thumbnailPath);
    }

    private static OnPushButtonClickListener onPushButtonClickListener;

    public static void setOnPushButtonClickListener(OnPushButtonClickListener listener) {
        onPushButtonClickListener = listener;
    }
}
