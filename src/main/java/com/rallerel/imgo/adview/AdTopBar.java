/*
 * A frame layout holding one text view pinned to its top end corner, which shows the countdown.
 * The caller pushes each new value through setSecondsLeft, and getText reads back what is shown.
 */
package com.rallerel.imgo.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The bar over a playing ad: the seconds left. */
public class AdTopBar extends FrameLayout {

    private final TextView countdown;

    public AdTopBar(Context context) {
        super(context);
        countdown = new TextView(context);
        countdown.setTextColor(Color.WHITE);
        countdown.setBackgroundColor(0x99000000);
        countdown.setPadding(16, 8, 16, 8);
        addView(countdown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public void setSecondsLeft(int seconds) {
        // For example, 5 shows "5s"; nothing clamps the value, so -1 shows "-1s".
        countdown.setText(seconds + "s");
    }

    public CharSequence getText() {
        return countdown.getText();
    }
}
