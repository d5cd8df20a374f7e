package com.cyvenor.downloader.util;

import java.io.File;

/** The folder downloads go to when the app names one. */
public final class FileUtil {

    private static String rootDir = "";

    private FileUtil() {
    }

    public static void setRootDir(String dir) {
        rootDir = dir == null ? "" : dir;
        if (!rootDir.isEmpty()) new File(rootDir).mkdirs();
    }

    public static String getRootDir() {
        return rootDir;
    }
}
