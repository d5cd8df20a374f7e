/*
 * Builds a licence request by appending the data of every PSSH entry in the map, in iteration
 * order, and hands the bytes to the inherited requestLicense.
 */
package com.rallerel.media.drm.cenc;

import com.rallerel.media.drm.BaseDrmSession;
import com.rallerel.media.drm.IDrmManager;
import com.rallerel.media.drm.utils.MgtvDrmUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;

/** CENC (Widevine-style) session: provisions from the stream's PSSH boxes. */
public class CencDrmSession extends BaseDrmSession {

    public CencDrmSession(IDrmManager.SessionConfig config) {
        super(config);
    }

    public void realProvision(Map<UUID, MgtvDrmUtils.PSSH> psshMap) {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        if (psshMap != null) {
            for (MgtvDrmUtils.PSSH p : psshMap.values()) {
                // Entries that are null or carry no data add nothing; a null map gives an empty
                // byte array, which is still passed on.
                if (p != null && p.data != null) request.write(p.data, 0, p.data.length);
            }
        }
        requestLicense(request.toByteArray());
    }
}
