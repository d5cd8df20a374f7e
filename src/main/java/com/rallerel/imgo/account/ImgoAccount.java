package com.rallerel.imgo.account;

import java.util.UUID;

/**
 * The play session state the SDK reports carry: ids of the current video and session. There is one
 * instance, shared with {@link com.rallerel.imgo.global.ImgoAccount} (the same object).
 */
public class ImgoAccount {

    public String videoId = "";
    public String contentVideoId = "";
    public String videoSession = "";
    public String suuid = UUID.randomUUID().toString().replace("-", "");
    public String sessionUuid = UUID.randomUUID().toString().replace("-", "");
    public int sessionIndex;
    public int errorCount;
    public String pageType = "";
    public String playType = "";

    protected ImgoAccount() {
    }

    public static ImgoAccount getInstance() {
        return com.rallerel.imgo.global.ImgoAccount.getInstance();
    }

    /** Starts a new play session: new ids, counters back to 0. */
    public void newSession() {
        suuid = UUID.randomUUID().toString().replace("-", "");
        sessionUuid = UUID.randomUUID().toString().replace("-", "");
        sessionIndex = 0;
        errorCount = 0;
    }
}
