/*
 * Callback pair carrying the dialog's recognized text or error description.
 */
package com.bellanor.iptv.utils.voiceRecognize;

public interface VoiceRecognitionDialogListener {
    void onResult(String result);
    void onError(String err);
}
