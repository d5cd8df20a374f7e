/*
 * Builds a top-of-screen notice whose title and text are chosen from the type number passed in.
 * The constructor does all the work: it inflates the layout, spreads the window across the full
 * width at the top, then picks a pair of string resources by type and writes them into the two
 * text views. Nothing is kept after construction, so showing another type needs a new dialog.
 */
package com.module.basecommon.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.module.basecommon.R;

/**
 * Notice shown at the top of the screen while the system asks for a permission: says which
 * permission and what the app uses it for. The caller dismisses it once the request is answered.
 */
public class DialogMention extends Dialog {

    /**
     * These are the type numbers the constructor recognises; any other value shows the default
     * title and text.
     */
    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_STORAGE = 3;
    public static final int TYPE_HEAD_PHOTO = 4;
    public static final int TYPE_FILE_MANAGE = 5;
    public static final int TYPE_LOCATION = 6;

    public DialogMention(Context context, int type) {
        super(context, R.style.DialogMention);
        setContentView(R.layout.dialog_permission_mention);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // A window that is not focusable leaves input focus and key events with the window
            // beneath it while the notice shows.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(params);
        }
        int title;
        int content;
        // Every case sets both ids, which keeps the two locals definitely assigned. The default
        // branch covers unknown numbers; for example, type 7 or -1 shows the default pair.
        switch (type) {
            case TYPE_CAMERA:
                title = R.string.mention_camera_title;
                content = R.string.mention_camera_content;
                break;
            case TYPE_PHONE:
                title = R.string.mention_phone_title;
                content = R.string.mention_phone_content;
                break;
            case TYPE_VOICE:
                title = R.string.mention_voice_title;
                content = R.string.mention_voice_content;
                break;
            case TYPE_STORAGE:
                title = R.string.mention_storage_title;
                content = R.string.mention_storage_content;
                break;
            case TYPE_HEAD_PHOTO:
                title = R.string.mention_head_title;
                content = R.string.mention_head_content;
                break;
            case TYPE_FILE_MANAGE:
                title = R.string.mention_file_title;
                content = R.string.mention_file_content;
                break;
            case TYPE_LOCATION:
                title = R.string.mention_location_title;
                content = R.string.mention_location_content;
                break;
            default:
                title = R.string.mention_default_title;
                content = R.string.mention_default_content;
                break;
        }
        ((TextView) findViewById(R.id.mention_title)).setText(title);
        ((TextView) findViewById(R.id.mention_content)).setText(content);
    }
}
