/*
 * Runs one speech-recognition session inside a dialog and animates a bar view while it runs.
 * showRecognitionDialog starts the bar animation and the recognizer with the parameters built in
 * initView, then shows the window. The button ends speech input early, and cancelling the dialog
 * cancels the recognizer. Recognizer callbacks arrive here through IRecogListener: begin, volume
 * and end drive the animation and the button's look, while the online NLU result or a finish error
 * is passed on to the registered VoiceRecognitionDialogListener. release frees the recognizer
 * separately from hiding the dialog.
 */
package com.bellanor.iptv.utils.voiceRecognize;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class VoiceRecognitionDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener,IRecogListener{

    private Context mContext;
    private TextView buttonView;
    private RecognitionProgressView recognitionProgressView;

    private Handler mHandler;
    /**
     * Session phase: SPEECHING after start, RECOGNITING after the button press or end of speech,
     * PENDING after cancel, result or error.
     */
    private State state;
    private MyRecognizer myRecognizer;
    private String TAG = "VoiceRecognitionDialog";

    /**
     * Start parameters, filled once in initView and passed unchanged to every start call;
     * LinkedHashMap keeps insertion order.
     */
    private Map<String, Object> params = new LinkedHashMap<>();

    /**
     * May stay null; both forwarding callbacks check for null before calling it.
     */
    private VoiceRecognitionDialogListener voiceRecognitionDialogListener;

    public VoiceRecognitionDialog(Context context) {
        super(context);
        this.mContext = context;
        this.mHandler = new Handler();
        initView();
    }

    public VoiceRecognitionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.mHandler = new Handler();
        initView();
    }

    protected VoiceRecognitionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        this.mHandler = new Handler();
        initView();
    }

    /**
     * Called from every constructor. requestWindowFeature must run before setContentView, or
     * Android throws, so the order here matters.
     */
    private void initView() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.voice_recognition_dialog);

        buttonView = findViewById(R.id.button_view);
        buttonView.setOnClickListener(this);

        setOnCancelListener(this);

        // Five identical colours, one per bar, matching the five maximum heights set on the
        // progress view below.
        int[] colors = new int[]{
                ContextCompat.getColor(mContext, R.color.epg_voice_recognition_dialog_animator),
                ContextCompat.getColor(mContext, R.color.epg_voice_recognition_dialog_animator),
                ContextCompat.getColor(mContext, R.color.epg_voice_recognition_dialog_animator),
                ContextCompat.getColor(mContext, R.color.epg_voice_recognition_dialog_animator),
                ContextCompat.getColor(mContext, R.color.epg_voice_recognition_dialog_animator),
        };

        // The dialog itself is the listener, so every recognizer event lands in the onAsr
        // callbacks below.
        myRecognizer = new MyRecognizer(mContext, VoiceRecognitionDialog.this);
        params.put("accept-audio-volume", true);
        params.put("vad.endpoint-timeout", 2000);
        params.put("pid", 15373);
        params.put("appid", "YOUR_APP_ID");
        params.put("key", "YOUR_API_KEY");
        params.put("secret", "YOUR_SECRET_KEY");

        recognitionProgressView = findViewById(R.id.recognition_view);
        recognitionProgressView.setColors(colors);
        // One height in dp per bar, so this array must have as many entries as the colours array.
        recognitionProgressView.setBarMaxHeightsInDp(new int[]{60, 76, 58, 80, 55});

    }

    @Override
    public void onClick(View v) {
        // Only the button is handled; clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.button_view:
                stopRecognition();
                break;
        }
    }

    /**
     * Runs on back-press or outside-touch cancel. Uses cancel rather than stop, so the session is
     * discarded, not finished. The animation is stopped here because dismissRecognitionDialog is
     * not used on this path.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        state = State.PENDING;
        myRecognizer.cancel();
        recognitionProgressView.stop();
    }

    /**
     * Not called by onCancel or dismissRecognitionDialog, so the owner must call it when the
     * dialog is no longer needed.
     */
    public void release(){
        myRecognizer.release();
    }

    /**
     * Animation first, then recognition, then show, so the bars are already running when the
     * window appears.
     */
    public void showRecognitionDialog(){
        recognitionProgressView.play();
        startRecognition();
        show();
    }

    /**
     * dismiss does not fire the cancel listener, so onCancel does not run on this path.
     */
    public void dismissRecognitionDialog(){
        recognitionProgressView.stop();
        dismiss();
    }

    /**
     * Resets the button to its speaking look on every start, because onAsrEnd switches it to the
     * recognizing colours.
     */
    private void startRecognition(){

        state = State.SPEECHING;
        buttonView.setText("说完了");
        buttonView.setTextColor(ContextCompat.getColor(mContext, com.cyvenor.ssp.R.color.white));
        buttonView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.epg_voice_recognition_dialog_animator));

        myRecognizer.start(params);
        Log.d("语音识别", "startRecognition");

    }

    /**
     * Unlike cancel in onCancel, stop ends audio capture but keeps the session, so a result or
     * error callback can still follow.
     */
    private void stopRecognition(){
        state = State.RECOGNITING;
        myRecognizer.stop();
        recognitionProgressView.onSpeechEnd();
        Log.d("语音识别", "stopRecognition");
    }

    public enum State {
        SPEECHING,
        RECOGNITING,
        PENDING
    }

    public void setVoiceRecognitionDialogListener(VoiceRecognitionDialogListener listener){
        voiceRecognitionDialogListener = listener;
    }

    @Override
    public void onAsrReady() {
        W4Log.d(TAG,"onAsrReady start");
    }

    @Override
    public void onAsrBegin() {
        W4Log.d(TAG,"onAsrBegin start");
        // Switches the bars from idle to the speech animation once the recognizer reports input
        // has begun.
        recognitionProgressView.onSpeechStart();
    }

    /**
     * Reached when speech ends on its own or after stop. Either way the button shows the
     * recognizing look, and onSpeechEnd may run again after stopRecognition already called it.
     */
    @Override
    public void onAsrEnd() {
        W4Log.d(TAG,"onAsrEnd end");
        state = State.RECOGNITING;
        buttonView.setText("识别中");
        buttonView.setTextColor(ContextCompat.getColor(mContext, R.color.epg_voice_recognition_dialog_btn_recog_text));
        buttonView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.epg_voice_recognition_dialog_btn_recog_bg));
        recognitionProgressView.onSpeechEnd();
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
        W4Log.d(TAG,"onAsrPartialResult start");

        Log.d("语音识别", "onAsrPartialResult: "+recogResult);
    }

    /**
     * The only path by which recognized text reaches the caller; the session is marked PENDING
     * first.
     */
    @Override
    public void onAsrOnlineNluResult(final String result) {
        W4Log.d(TAG,"onAsrOnlineNluResult start");
        state = State.PENDING;
        Log.d(TAG, "result:" + result);
        if(voiceRecognitionDialogListener != null){
            voiceRecognitionDialogListener.onResult(result);
        }
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        W4Log.d(TAG,"onAsrFinalResult start");

    }

    @Override
    public void onAsrFinish(RecogResult recogResult) {
        W4Log.d(TAG,"onAsrFinish start");

    }

    /**
     * Only the description is forwarded; both error codes appear only in the log.
     */
    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, final String descMessage, RecogResult recogResult) {
        W4Log.d(TAG,"onAsrFinishError start, errorCode:"+errorCode+",subErrorCode:"+subErrorCode+",descMessage:"+descMessage);
        state = State.PENDING;
        Log.d(TAG, "onError, " + descMessage);

        if(voiceRecognitionDialogListener != null){
            voiceRecognitionDialogListener.onError(descMessage);
        }
    }

    @Override
    public void onAsrLongFinish() {
        W4Log.d(TAG,"onAsrLongFinish start");
    }

    @Override
    public void onAsrVolume(int volumePercent, final int volume) {
        W4Log.d(TAG,"onAsrVolume start");
        // The percentage, not the raw volume, drives the bar heights.
        recognitionProgressView.onVolumeChange(volumePercent);
    }

    @Override
    public void onAsrAudio(byte[] data, int offset, int length) {
        W4Log.d(TAG,"onAsrAudio start");
    }

    @Override
    public void onAsrExit() {
        W4Log.d(TAG,"onAsrExit start");
    }

    @Override
    public void onOfflineLoaded() {
        W4Log.d(TAG,"onOfflineLoaded start");
    }

    @Override
    public void onOfflineUnLoaded() {
        W4Log.d(TAG,"onOfflineUnLoaded start");
    }
}
