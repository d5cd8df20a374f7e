package com.cyvenor.ssp;

import com.cyvenor.ssp.authbase.AccountInfo;

/** Told how a login the SDK asked the host app for ended: status 0 logged in, with the account. */
public interface MgSspLoginStatusReceiver {
    void result(int status, AccountInfo accountInfo);
}
