/*
 * Holds the playback switches as static fields, all starting off, zero or "". set is the only
 * writer and maps a server config name to one field. Boolean switches take "1" or "true", int
 * switches are parsed with 0 on failure, and the getters just return the current values.
 */
package com.rallerel.media.config;

/** Playback switches delivered by the server config; all off until set. */
public final class NetPlayConfig {

    private static int playCheckVsrVulkan;
    private static boolean enableSWOpengl;
    private static boolean ctxModifyErrEnable;
    private static boolean aacExAudioEnable;
    private static boolean wanosAudioInnerEnable;
    private static boolean spatializerEnable;
    private static int wanosV2Enable;
    private static String wanosVersion = "";
    private static int configAIQEDef;

    private NetPlayConfig() {
    }

    /** Applies one config value by name (as the server config names it). */
    public static void set(String name, String value) {
        // Only "1" or "true" in any case turn a switch on; "0", "yes", "false" and null all give
        // off.
        boolean on = "1".equals(value) || "true".equalsIgnoreCase(value);
        // Names must match exactly, case included; an unknown name changes nothing. Some names
        // differ from their fields, e.g. "ctxModifyErr" sets ctxModifyErrEnable and "wanosV2" sets
        // wanosV2Enable.
        if ("playCheckVsrVulkan".equals(name)) playCheckVsrVulkan = parse(value);
        else if ("enableSWOpengl".equals(name)) enableSWOpengl = on;
        else if ("ctxModifyErr".equals(name)) ctxModifyErrEnable = on;
        else if ("aacExAudio".equals(name)) aacExAudioEnable = on;
        else if ("wanosAudioInner".equals(name)) wanosAudioInnerEnable = on;
        else if ("spatializer".equals(name)) spatializerEnable = on;
        else if ("wanosV2".equals(name)) wanosV2Enable = parse(value);
        else if ("wanosVersion".equals(name)) wanosVersion = value == null ? "" : value;
        else if ("aiqeDef".equals(name)) configAIQEDef = parse(value);
    }

    private static int parse(String v) {
        try {
            // Parses a plain decimal int, so "true" for an int switch reads as 0.
            return Integer.parseInt(v);
        } catch (Exception e) {
            // Null, empty, non-numeric or out-of-int-range text gives 0.
            return 0;
        }
    }

    public static int getPlayCheckVsrVulkan() {
        // An int rather than an on/off flag, so values above 1 are kept as given.
        return playCheckVsrVulkan;
    }

    public static boolean isEnableSWOpengl() {
        return enableSWOpengl;
    }

    public static boolean isCtxModifyErrEnable() {
        return ctxModifyErrEnable;
    }

    public static boolean isAACExAudioEnable() {
        return aacExAudioEnable;
    }

    public static boolean isWanosAudioInnerEnable() {
        return wanosAudioInnerEnable;
    }

    public static boolean isSpatializerEnable() {
        return spatializerEnable;
    }

    public static int getConfigWanosV2Enable() {
        return wanosV2Enable;
    }

    public static String getConfigWanosVersion() {
        // Empty until the "wanosVersion" value arrives, and a null value also gives "".
        return wanosVersion;
    }

    public static int getConfigAIQEDef() {
        // Set from the "aiqeDef" name and 0 until then.
        return configAIQEDef;
    }
}
