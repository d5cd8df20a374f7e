/* Stand-in for the Baidu speech SDK's demo core module (not published): a recognizer with no microphone or
 * recognition service. start() reports ready. stop() ends the speech: with nothing heard, "no match" (error 7),
 * as the SDK reports it; with the words a test gave to say(), the SDK's callbacks for them (results, the online
 * understanding (nlu_result) of a few command forms, finish). cancel() ends without a result. Callbacks run on
 * the main looper. */
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class MyRecognizer {

    /** The SDK's "no recognition result matched" error and its sub-code. */
    public static final int ERROR_NO_MATCH = 7;
    public static final int ERROR_NO_MATCH_SUB = 7001;

    /** The words the user speaks in the next session (the microphone's input); null: nothing heard. */
    private static String heard;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRecogListener listener;
    private boolean running;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    /** Tests only: what the user says into the microphone in the next session (null: silence). */
    public static void say(String words) {
        heard = words;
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
        final String words = heard;
        heard = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (words == null || words.trim().isEmpty()) {
                    listener.onAsrEnd();
                    String desc = "No recognition result match";
                    listener.onAsrFinishError(ERROR_NO_MATCH, ERROR_NO_MATCH_SUB, desc,
                            new RecogResult(new String[0], null, ERROR_NO_MATCH, ERROR_NO_MATCH_SUB, desc));
                    listener.onAsrExit();
                    return;
                }
                String[] results = new String[]{words};
                listener.onAsrBegin();
                listener.onAsrPartialResult(results, new RecogResult(results, "partial_result", 0, 0, null));
                listener.onAsrEnd();
                listener.onAsrFinalResult(results, new RecogResult(results, "final_result", 0, 0, null));
                listener.onAsrOnlineNluResult(understand(words));
                listener.onAsrFinish(new RecogResult(results, "final_result", 0, 0, "Speech Recognize success."));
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

    /** The online understanding of the words, as the SDK's nlu_result: no result for words not understood. */
    private static String understand(String words) {
        try {
            JSONArray results = new JSONArray();
            JSONObject meaning = meaning(words.trim());
            if (meaning != null) {
                results.put(meaning);
            }
            JSONObject form = new JSONObject().put("err_no", 0).put("raw_text", words).put("parsed_text", words)
                    .put("results", results);
            return new JSONObject().put("err_no", 0).put("raw_text", words)
                    .put("merged_res", new JSONObject().put("semantic_form", form)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The forms understood: volume up/down, next/previous channel, back, pause/play, "我想看/我要看/播放 + title". */
    private static JSONObject meaning(String w) throws JSONException {
        if (w.contains("音量") || w.contains("声音")) {
            if (w.contains("大") || w.contains("高") || w.contains("加")) {
                return result("instruction", "volume_up", null);
            }
            if (w.contains("小") || w.contains("低") || w.contains("减")) {
                return result("instruction", "volume_down", null);
            }
            return null;
        }
        if (w.contains("台") || w.contains("频道")) {
            if (w.contains("下一")) {
                return result("tv_instruction", "change_channel", new JSONObject().put("channel", "+1"));
            }
            if (w.contains("上一")) {
                return result("tv_instruction", "change_channel", new JSONObject().put("channel", "-1"));
            }
        }
        if (w.startsWith("返回")) {
            return result("instruction", "return", null);
        }
        if (w.equals("暂停") || w.equals("继续播放")) {
            return result("player", "set", new JSONObject().put("action_type", w.equals("暂停") ? "pause" : "play"));
        }
        for (String verb : new String[]{"我想看", "我要看", "播放"}) {
            if (w.startsWith(verb) && w.length() > verb.length()) {
                return result("video", "play", new JSONObject().put("name", w.substring(verb.length())));
            }
        }
        return null;
    }

    private static JSONObject result(String domain, String intent, JSONObject object) throws JSONException {
        JSONObject result = new JSONObject().put("domain", domain).put("intent", intent).put("score", 1);
        return object == null ? result : result.put("object", object);
    }
}
