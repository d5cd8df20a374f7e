package com.cyvenor.ssp.authbase;

import com.cyvenor.ssp.MgSspLoginStatusReceiver;

/** Result of an account step (code 0 done) and a request to log the user in. */
public interface MgSspAccountCallback {
    void onResult(int code, String msg);

    void gotoLogin(MgSspLoginStatusReceiver receiver);
}
