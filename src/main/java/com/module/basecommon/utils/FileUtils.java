package com.module.basecommon.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * File helpers of the common module.
 */
public class FileUtils {

    /**
     * Authority of the app's FileProvider (manifest provider, res/xml/file_paths).
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.bellanor.iptv.utils.MyProvider";

    /**
     * Uri under which another app (camera, installer, ...) may use the file: from Android 7 on a
     * FileProvider content uri, with read/write grants added to the intent; before that, or for a
     * path outside the provider's shared folders, a file uri. The same file always gives the same
     * uri, so it can also serve as a key for content observers.
     */
    public static Uri restrictedAccess(Context context, Intent intent, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                return uri;
            } catch (IllegalArgumentException e) {
                // not under a shared folder: plain file uri below
            }
        }
        return Uri.fromFile(file);
    }
}
