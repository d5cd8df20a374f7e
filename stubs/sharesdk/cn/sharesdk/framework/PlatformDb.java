/*
 * Stand-in for MobTech ShareSDK (cn.sharesdk, shipped only through its own Gradle plugin): sign-in and
 * sharing to outside platforms are not available here, so nothing is ever done; listeners hear
 * an error or cancel, never success.
 * What a platform stored after sign-in: nothing, as sign-in never succeeds.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    /** The stored data as JSON: empty. */
    public String exportData() {
        return "{}";
    }
}
