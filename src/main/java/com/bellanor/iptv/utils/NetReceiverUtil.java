/*
 * Ties a NetReceiver to a Lifecycle. The constructor registers the receiver for connectivity
 * changes and adds itself as an observer, and ON_DESTROY unregisters the receiver and removes the
 * observer, so one instance per lifecycle needs no manual cleanup.
 */
package com.bellanor.iptv.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 随生命周期注册网络广播：创建即注册，ON_DESTROY 时注销
 */
public class NetReceiverUtil implements LifecycleEventObserver {

    private final Context mContext;
    private NetReceiver mReceiver;

    public NetReceiverUtil(Context context, Lifecycle lifecycle, NetReceiver.NetEventHandle handle) {
        mContext = context;
        mReceiver = new NetReceiver(handle);
        // Registration happens immediately, before any lifecycle event, so creating the object
        // starts delivery to the handler.
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        lifecycle.addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (mReceiver != null) {
                try {
                    // IllegalArgumentException is thrown when the receiver is not registered; it
                    // is ignored so teardown continues.
                    mContext.unregisterReceiver(mReceiver);
                } catch (IllegalArgumentException ignored) {
                }
                // Cleared so a repeated ON_DESTROY does not try to unregister again.
                mReceiver = null;
            }
            source.getLifecycle().removeObserver(this);
        }
    }
}
