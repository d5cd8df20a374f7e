/* Stand-in for the Aliyun little-video demo module (not published): a dialog offering "edit" and "record". */
package com.aliyun.apsara.alivclittlevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MenuDialog extends Dialog {

    public interface OnMenuItemClickListener {
        void onEditroClick();

        void onRecorderClick();
    }

    private OnMenuItemClickListener listener;

    public MenuDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button(context, "Edit", true));
        layout.addView(button(context, "Record", false));
        setContentView(layout);
    }

    private Button button(Context context, String text, final boolean editor) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener == null) {
                    return;
                }
                if (editor) {
                    listener.onEditroClick();
                } else {
                    listener.onRecorderClick();
                }
            }
        });
        return button;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }
}
