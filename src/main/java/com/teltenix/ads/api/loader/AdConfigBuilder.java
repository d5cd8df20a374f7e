package com.teltenix.ads.api.loader;

import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.manager.AdManager;
import com.teltenix.platform.view.AdEntry;

/**
 * Builds the request config of an ad point: its ad type, the manager (and with it the request
 * parameters of the content) and the point itself (position and kind go into the request).
 */
public class AdConfigBuilder {
    private String type;
    private AdManager manager;

    public AdConfigBuilder withType(String type) {
        this.type = type;
        return this;
    }

    public AdConfigBuilder withManager(AdManager manager) {
        this.manager = manager;
        return this;
    }

    /** Same as withManager: the manager whose content the point belongs to. */
    public AdConfigBuilder withSource(AdManager manager) {
        return withManager(manager);
    }

    public AdConfig build(AdEntry entry) {
        AdConfig config = new EntryConfig(type, manager, entry);
        if (manager != null) {
            config.setAdResult(manager.getAdResult());
        }
        if (entry != null) {
            config.getParams().put("entry_type", String.valueOf(entry.getEntryType()));
            config.getParams().put("ad_type", String.valueOf(entry.getAdType()));
            config.getParams().put("ad_id", String.valueOf(entry.getAdId()));
            config.getParams().put("pos", String.valueOf((int) entry.getTriggerTime()));
        }
        return config;
    }

    private static final class EntryConfig extends AdConfig {
        EntryConfig(String type, AdManager manager, AdEntry entry) {
            this.adType = type;
            this.manager = manager;
            this.entry = entry;
        }
    }
}
