/* Stand-in for the Yixia VCamera demo's FileUtils (not published; the project keeps its ZipUtils in the same
 * package): the app's cache, data and download folders, created when missing. */
package com.yixia.camera.demo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** A folder of the app's cache (external when mounted, else internal). */
    public static File getCacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return mkdirs(new File(base, name));
    }

    /** A folder of the app's files (external when mounted, else internal). */
    public static File getDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return mkdirs(new File(base, name));
    }

    /** The device's public download folder. */
    public static File getFileDownloadDir() {
        return mkdirs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    private static File mkdirs(File dir) {
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
