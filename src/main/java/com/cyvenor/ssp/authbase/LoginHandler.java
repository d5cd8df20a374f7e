package com.cyvenor.ssp.authbase;

import com.cyvenor.ssp.MgSspLoginStatusReceiver;

/** Asks the host app to log the user in; the receiver gets the outcome. */
public interface LoginHandler {
    void requestLogin(MgSspLoginStatusReceiver receiver);
}
