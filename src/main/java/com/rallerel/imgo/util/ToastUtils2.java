/*
 * Shows a short toast with the app context BaseApplication holds, and does nothing when there is
 * no context or no text.
 */
package com.rallerel.imgo.util;

import android.content.Context;
import android.widget.Toast;

import com.rallerel.imgo.BaseApplication;

public final class ToastUtils2 {

    private ToastUtils2() {
    }

    public static void show(String text) {
        Context c = BaseApplication.getContext();
        if (c != null && text != null) Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
    }
}
