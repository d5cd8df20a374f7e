package com.cyvenor.ssp.callback;

import com.cyvenor.ssp.MgSspLoginStatusReceiver;

/**
 * The host app's callback for a space: the view or fragment to show (onStarted), a failure (code,
 * message), and a request to log the user in.
 */
public interface MgSspSdkCallback {
    void onStarted(Object view);

    void onFail(int code, String msg);

    void gotoLogin(MgSspLoginStatusReceiver receiver);
}
