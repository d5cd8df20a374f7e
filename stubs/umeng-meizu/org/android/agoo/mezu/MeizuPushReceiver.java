/*
 * Stand-in for Umeng's Meizu push channel (org.android.agoo.mezu; its artifact is not served):
 * Meizu push is not available here, so what it receives is ignored.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
