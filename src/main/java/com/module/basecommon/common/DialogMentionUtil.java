package com.module.basecommon.common;

import android.app.Activity;
import android.content.Context;

/**
 * Shows the permission notices (DialogMention types 0 camera .. 6 location).
 */
public class DialogMentionUtil {
    private static DialogMentionUtil instance;

    public static synchronized DialogMentionUtil getInstance() {
        if (instance == null) {
            instance = new DialogMentionUtil();
        }
        return instance;
    }

    /**
     * Shows the notice of this type and returns it, so the caller can dismiss it; it is not shown
     * on a finishing activity.
     */
    public DialogMention showDialogMention(Context context, int type) {
        DialogMention dialog = new DialogMention(context, type);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
