/*
 * Stores serializable objects with Java serialization, as files named after a key in an "objects"
 * folder under the app's private files directory, and reads them back. Writing null under a key
 * deletes its file. Store and read are both synchronized on the class, so within the process a
 * read never sees a half-done write. Also exposes the build's version name and code.
 */
package com.bellanor.iptv.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bellanor.iptv.activity.BuildConfig;
import com.bellanor.iptv.utils.Log.W4Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象存储：以名称为文件名，把可序列化对象写在应用私有目录里；名称下存 null 即删除。
 */
public class Utility {

    private static final String TAG = "Utility";
    private static final String OBJECT_DIR = "objects";

    /**
     * Creates the folder on first use; the name becomes the file name exactly as given.
     */
    private static File objectFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), OBJECT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    public static synchronized void addObject(Context context, String name, Object object) {
        File file = objectFile(context, name);
        if (object == null) {
            // Deleting a missing file just returns false, so storing null under an unknown key
            // does nothing.
            file.delete();
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
        } catch (Exception e) {
            W4Log.e(TAG, "addObject " + name + " failed: " + e);
            // A failed write removes the partial file, so a later findObject finds no object
            // rather than a broken one.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static synchronized Object findObject(Context context, String name) {
        File file = objectFile(context, name);
        // Returns null both when nothing is stored and when reading fails, so callers cannot tell
        // the two apart.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            W4Log.e(TAG, "findObject " + name + " failed: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getAppVersionCode() {
        // BuildConfig holds the code as an int; it is returned here as text.
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    /**
     * @param alpha 0 到 255
     */
    public static void setImageViewAlpha(ImageView imageView, int alpha) {
        if (imageView != null) {
            imageView.setImageAlpha(alpha);
        }
    }
}
