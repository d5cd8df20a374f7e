package com.teltenix.ads.api;

/**
 * Where a corner (float) ad sits: a fixed bottom corner or the common position of its ad.
 */
public enum CornerType {
    COMMON,
    FIX_LEFT_BOTTOM,
    FIX_RIGHT_BOTTOM
}
