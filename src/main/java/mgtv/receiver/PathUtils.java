package mgtv.receiver;

import android.content.Context;

import java.io.File;

/** Where the event logs are kept: files/mgtv_receiver of the app. */
final class PathUtils {

    private PathUtils() {
    }

    static String getLogDir(Context context) {
        File dir = new File(context.getFilesDir(), "mgtv_receiver");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
