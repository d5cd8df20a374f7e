/*
 * Shows a long, vertically centred toast whose text sits in the score_toast_layout view, inflated
 * from the application instance so callers need no activity context.
 */
package com.bellanor.iptv.home.homeuser.score.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;

public class ScoreToast {
    public static void showScoreToast(String msg) {
        View layout = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.score_toast_layout, null);
        TextView text = layout.findViewById(R.id.score_layout_text);
        text.setText(msg);
        // A new Toast and a new view are made on every call, so nothing is reused between
        // messages.
        Toast toast = new Toast(WiseTVClientApp.getInstance());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
