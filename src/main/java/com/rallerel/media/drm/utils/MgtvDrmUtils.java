package com.rallerel.media.drm.utils;

import java.util.UUID;

public final class MgtvDrmUtils {

    /** A protection system header of a stream: system id and its data. */
    public static class PSSH {
        public final UUID systemId;
        public final byte[] data;

        public PSSH(UUID systemId, byte[] data) {
            this.systemId = systemId;
            this.data = data;
        }
    }

    private MgtvDrmUtils() {
    }
}
