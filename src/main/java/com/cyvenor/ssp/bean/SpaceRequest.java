package com.cyvenor.ssp.bean;

import com.cyvenor.ssp.auth.EntranceInfo;
import com.cyvenor.ssp.callback.MgSspSdkCallback;

/** A space the host app asks for: type 2 the feed card list, 3 the immersion list. */
public class SpaceRequest {
    public int type;
    public EntranceInfo info;
    public MgSspSdkCallback callback;

    public SpaceRequest() {
    }

    public SpaceRequest(int type, EntranceInfo info, MgSspSdkCallback callback) {
        this.type = type;
        this.info = info;
        this.callback = callback;
    }
}
