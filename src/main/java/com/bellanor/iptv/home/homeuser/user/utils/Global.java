package com.bellanor.iptv.home.homeuser.user.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * File helpers of the photo pickers: whether a chosen file is a picture, and writing bytes to a file.
 */
public class Global {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp"};

    /** True when the file name ends with a picture suffix (any case). */
    public static boolean isImageFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        String name = fileName.toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** Replaces the file's content with the bytes. */
    public static void SaveFile(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
    }
}
