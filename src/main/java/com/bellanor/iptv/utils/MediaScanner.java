/*
 * Chooses a MIME type for a file from its name's extension through Android's MimeTypeMap, and
 * falls back to image/jpeg when the file is null or the extension is missing or unknown.
 */
package com.bellanor.iptv.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 媒体文件类型判断（写入媒体库时用）
 */
public class MediaScanner {

    private static MediaScanner instance;

    public static synchronized MediaScanner getInstance() {
        if (instance == null) {
            instance = new MediaScanner();
        }
        return instance;
    }

    private MediaScanner() {
    }

    /**
     * 按扩展名给出 MIME 类型，未知时为 image/jpeg（下载的图片多数无扩展名）
     */
    public String getFileType(File file) {
        if (file == null) {
            return "image/jpeg";
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Skips names without a dot and names ending in one, such as "photo."; "a.PNG" gives
        // "png", then image/png.
        if (dot >= 0 && dot < name.length() - 1) {
            // Locale.US keeps the lowercase conversion independent of the device language.
            String ext = name.substring(dot + 1).toLowerCase(Locale.US);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type != null) {
                return type;
            }
        }
        return "image/jpeg";
    }
}
