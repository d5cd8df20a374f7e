package com.rallerel.imgo.util;

/** The facts of the current play that ad-start reports carry. */
public final class ReportParams {

    /** When the current play was asked for (ms). */
    public static long startTime;
    public static String videoId = "";
    public static String uuid = "";
    public static String userToken = "";

    private ReportParams() {
    }
}
