package com.cyvenor.ssp.auth;

import com.cyvenor.ssp.bean.config.SspSdkConfig;
import com.cyvenor.ssp.bean.config.SspSpaceConfig;

/**
 * The SDK's authorization state, filled by {@link AuthHelper#init()}: the init state (0 done), the
 * host app's identity, the SDK config from the server and the current space's config.
 */
public class AuthManager {

    /** The host app's identity the SDK runs with. */
    public static class AuthInfo {
        public final String cxid;
        public final String channel;
        public final String deviceId;

        public AuthInfo(String cxid, String channel, String deviceId) {
            this.cxid = cxid;
            this.channel = channel;
            this.deviceId = deviceId;
        }
    }

    /** The session the feeds are requested in. */
    public static class SessionInfo {
        private final String cxid;

        public SessionInfo(String cxid) {
            this.cxid = cxid;
        }

        public String getCxid() {
            return cxid;
        }
    }

    private static final AuthManager INSTANCE = new AuthManager();

    /** -1 not started, 0 done, 1 no application context, 2 the host app set no cxid. */
    private volatile int initState = -1;
    private volatile AuthInfo authInfo;
    private volatile SspSdkConfig sdkConfig;
    private volatile SspSpaceConfig spaceConfig;

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public int getInitState() {
        return initState;
    }

    void setInitState(int initState) {
        this.initState = initState;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public SspSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public SspSdkConfig getConfig() {
        return sdkConfig;
    }

    void setSdkConfig(SspSdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public SspSpaceConfig getSpaceConfig() {
        return spaceConfig;
    }

    public void setSpaceConfig(SspSpaceConfig spaceConfig) {
        this.spaceConfig = spaceConfig;
    }

    /** 0 when the SDK is initialized, the host app known and the server let the channel in. */
    public int getAuthResult() {
        if (initState != 0) {
            return 100000 + Math.max(initState, 0);
        }
        if (authInfo == null || sdkConfig == null) {
            return 100000;
        }
        return sdkConfig.getStatus();
    }

    public int getAuthState() {
        return getAuthResult();
    }

    public boolean isAvailable() {
        return getAuthResult() == 0;
    }

    public SessionInfo getSessionInfo() {
        if (authInfo == null) {
            return null;
        }
        String cxid = sdkConfig != null && sdkConfig.getCxid() != null ? sdkConfig.getCxid() : authInfo.cxid;
        return new SessionInfo(cxid);
    }
}
