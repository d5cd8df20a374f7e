package com.teltenix.ads.api.render;

/**
 * A running render of an ad that can be torn down.
 */
public interface RenderHandle {
    void release();
}
