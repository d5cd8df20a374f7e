/*
 * Empty class with no members, holding no state.
 */
package com.bellanor.iptv.utils.umeng;

public class UmengUpdateAgentUtil {
}
