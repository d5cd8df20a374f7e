/*
 * Turns connectivity broadcasts into a NetState for one handler. onReceive filters for the
 * connectivity action and calls getNetState, which first checks whether any network is available
 * and then maps NetworkHelper's type text to an enum value.
 */
package com.bellanor.iptv.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络变化广播：把当前网络类型交给 NetEventHandle
 */
public class NetReceiver extends BroadcastReceiver {

    public enum NetState {
        NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
    }

    public interface NetEventHandle {
        void netState(NetState netCode);
    }

    private final NetEventHandle mHandle;

    public NetReceiver(NetEventHandle handle) {
        mHandle = handle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and a receiver built without a handler, are ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || mHandle == null) {
            return;
        }
        mHandle.netState(getNetState(context));
    }

    /**
     * Also usable on its own to read the current state. The comparisons are exact and
     * case-sensitive, so any other type text becomes NET_UNKNOWN, while no network at all becomes
     * NET_NO.
     */
    public static NetState getNetState(Context context) {
        if (!NetworkHelper.isNetworkAvailable(context)) {
            return NetState.NET_NO;
        }
        String type = NetworkHelper.getNetWorkType(context);
        if ("WIFI".equals(type)) {
            return NetState.NET_WIFI;
        } else if ("2G".equals(type)) {
            return NetState.NET_2G;
        } else if ("3G".equals(type)) {
            return NetState.NET_3G;
        } else if ("4G".equals(type)) {
            return NetState.NET_4G;
        }
        return NetState.NET_UNKNOWN;
    }
}
