/*
 * Shows a full-width input dialog pinned to the bottom, with the soft keyboard raised and the
 * window resized around it. Each non-blank, trimmed message goes to the ISendMsg callback set
 * through setSendMsg. The dialog stays open after sending.
 */
package com.bellanor.iptv.plugflow.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.ToastUtil;

/**
 * The chat input at the bottom of a live room: a text box and a send button. The text goes to the
 * ISendMsg callback; the box is emptied after each send.
 */
public class SendMsgDialog extends Dialog {

    private final EditText editText;
    private ISendMsg sendMsg;

    public interface ISendMsg {
        void sendMsg(String message);
    }

    /**
     * Uses the CommonDialog style; the two-argument constructor lets a caller pass another theme.
     */
    public SendMsgDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public SendMsgDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_send_msg, null));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        editText = findViewById(R.id.send_msg_edit);
        findViewById(R.id.send_msg_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = editText.getText().toString().trim();
                // A message of only spaces trims to empty, so it shows a toast and leaves the box
                // and the callback untouched.
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.showMsg(getContext().getString(R.string.send_msg_empty));
                    return;
                }
                // The box is cleared before the callback runs, and it is cleared even when no
                // callback is set.
                editText.setText("");
                if (sendMsg != null) {
                    sendMsg.sendMsg(message);
                }
            }
        });
    }

    public SendMsgDialog setSendMsg(ISendMsg sendMsg) {
        this.sendMsg = sendMsg;
        return this;
    }
}
