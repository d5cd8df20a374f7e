package com.rallerel.imgo.global;

/** The one play session state (see {@link com.rallerel.imgo.account.ImgoAccount}). */
public class ImgoAccount extends com.rallerel.imgo.account.ImgoAccount {

    private static final ImgoAccount INSTANCE = new ImgoAccount();

    private ImgoAccount() {
    }

    public static ImgoAccount getInstance() {
        return INSTANCE;
    }
}
