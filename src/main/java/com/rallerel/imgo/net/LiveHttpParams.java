package com.rallerel.imgo.net;

/** Parameters of a live-source request: the device's too, sent as a query. */
public class LiveHttpParams extends ImgoHttpParams {

    public LiveHttpParams() {
        super(true);
        setMethod("GET");
    }
}
