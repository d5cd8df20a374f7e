/*
 * Shows short toasts from any thread. show re-posts itself to the main looper when called
 * elsewhere, then cancels the current toast and shows a new one, so only the latest message is
 * visible. Empty or null messages are ignored.
 */
package com.bellanor.iptv.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;

/**
 * 全局 Toast：任何线程都可调用，新消息替换正在显示的消息
 */
public class ToastUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Only read or written on the main thread, because show always switches there before touching
     * it.
     */
    private static Toast sToast;

    public static void showMsg(final String msg) {
        show(msg, Gravity.NO_GRAVITY);
    }

    public static void showNoNetToast() {
        showMsg(WiseTVClientApp.getInstance().getString(R.string.network_state_disconnect));
    }

    /**
     * 语音识别结果提示，显示在屏幕中间
     */
    public static void showVoiceRecognizeToast(String msg) {
        show(msg, Gravity.CENTER);
    }

    private static void show(final String msg, final int gravity) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        // Called off the main thread, show re-runs itself on the main thread through the handler,
        // so the null check is repeated there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(msg, gravity);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(WiseTVClientApp.getInstance(), msg, Toast.LENGTH_SHORT);
        // Only the centered variant sets a gravity; NO_GRAVITY leaves the system position.
        if (gravity != Gravity.NO_GRAVITY) {
            sToast.setGravity(gravity, 0, 0);
        }
        sToast.show();
    }
}
