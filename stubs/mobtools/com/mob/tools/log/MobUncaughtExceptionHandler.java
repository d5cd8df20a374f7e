/*
 * Stand-in for MobTech MobTools (com.mob.tools, shipped only with ShareSDK's Gradle plugin): its
 * crash reporter, which is never installed here.
 */
package com.mob.tools.log;

public class MobUncaughtExceptionHandler {

    public static void disable() {
    }
}
