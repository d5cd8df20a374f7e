/*
 * Holds the two CDN type keys that TransferDialog offers and stores.
 */
package com.bellanor.iptv.utils.cdntest;

public class CdnUtils {
    public static final String CDN_TYPE_DEFAULT = "cdn-type-default";
    public static final String CDN_TYPE_LETV = "cdn-type-letv";
}
