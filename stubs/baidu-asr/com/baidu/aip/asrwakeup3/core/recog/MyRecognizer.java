/* Stand-in for the Baidu speech SDK's demo core module (not published): a recognizer with no microphone or
 * recognition service. start() reports ready; stop() ends the (silent) speech and reports that nothing was
 * recognized, as the SDK does for a session without a match (error 7, "no match"); cancel() ends the session
 * without a result. Callbacks run on the main looper. */
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

import java.util.Map;

public class MyRecognizer {

    /** The SDK's "no recognition result matched" error and its sub-code. */
    public static final int ERROR_NO_MATCH = 7;
    public static final int ERROR_NO_MATCH_SUB = 7001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRecogListener listener;
    private boolean running;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        running = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAsrReady();
            }
        });
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAsrEnd();
                String desc = "No recognition result match";
                listener.onAsrFinishError(ERROR_NO_MATCH, ERROR_NO_MATCH_SUB, desc,
                        new RecogResult(new String[0], ERROR_NO_MATCH, ERROR_NO_MATCH_SUB, desc));
                listener.onAsrExit();
            }
        });
    }

    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAsrExit();
            }
        });
    }

    public void release() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }
}
