/*
 * Storage helpers that pick cache and files directories with a fallback to internal storage,
 * measure and format folder sizes, and turn an image resource or a web image into a file.
 * getFileFromURL downloads on a new thread into a share_image folder under the cache directory. It
 * writes through a temporary file and posts the result to the main thread.
 */
package com.bellanor.iptv.utils.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bellanor.iptv.activity.BuildConfig;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.Log.W4Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 文件与目录工具
 */
public class FileUtil {

    private static final String TAG = "FileUtil";
    private static final String IMAGE_DOWNLOAD_DIR = "share_image";

    /**
     * Both callbacks are posted to the main thread; success hands over a non-empty file on disk.
     */
    public interface DownLoadImageLinstener {
        void onDownLoadSuccess(File file);

        void onDownLoadFail();
    }

    /**
     * 构建号，与 versionName 拼成 "版本 v4.9.7.20241118"
     */
    public static String getBuildVersion() {
        // Returns the version code from BuildConfig as text.
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getExternalCacheDir(Context context) {
        // getExternalCacheDir gives null when shared storage is not available, so the internal
        // cache directory is used then.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * Same fallback as for the cache directory: internal files storage when the external directory
     * is null.
     */
    public static File getExternalFilesDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * parent 下名为 name 的目录，不存在时创建
     */
    public static File getDirectory(File parent, String name) {
        // mkdirs also creates any missing parent folders.
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Recurses into sub folders and adds up file lengths. A null or missing file gives 0, and a
     * folder whose listing returns null adds 0.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转为 B / KB / MB / GB 文本
     */
    public static String FormetFileSize(long size) {
        // Example: 1536 bytes is below 1024*1024, so 1536/1024 = 1.5 is formatted as "1.50KB".
        // Sizes below 1024 print without decimals, e.g. "512B", and zero or negative sizes give "0
        // Byte".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size <= 0) {
            return "0 Byte";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        } else {
            return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 把图片资源写成 JPEG 文件（已存在则直接返回）
     */
    public static File getFileFromRes(int resId, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // An existing non-empty file is returned without decoding again, so a changed resource
        // under the same file name is not rewritten.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(WiseTVClientApp.getInstance().getResources(), resId);
        // When the resource cannot be decoded, the file is returned unwritten, so callers should
        // check that it exists.
        if (bitmap == null) {
            return file;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Writes JPEG at quality 100; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            W4Log.e(TAG, "getFileFromRes: " + e);
        } finally {
            close(out);
        }
        return file;
    }

    /**
     * 在后台线程把网络图片下载到缓存目录，结果在主线程回调
     */
    public static void getFileFromURL(final String url, Context context, final DownLoadImageLinstener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Invalid input still reports failure through the main-thread handler, so the listener is
        // never called before this method returns.
        if (url == null || url.length() == 0 || context == null) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownLoadFail();
                    }
                });
            }
            return;
        }
        final File dir = getDirectory(getCacheDir(context), IMAGE_DOWNLOAD_DIR);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name is the url's hashCode in hex, so the same url always maps to the same
                // cached file.
                final File file = new File(dir, Integer.toHexString(url.hashCode()) + ".jpg");
                // && binds before ||, so an existing non-empty file counts as success without any
                // download.
                boolean ok = file.exists() && file.length() > 0 || download(url, file);
                // Without a listener the download still runs and fills the cache.
                if (listener == null) {
                    return;
                }
                if (ok) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownLoadSuccess(file);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownLoadFail();
                        }
                    });
                }
            }
        }).start();
    }

    private static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        // Writing to a side file and renaming only after the whole body has arrived keeps a
        // partial download from being taken as a cached image.
        File temp = new File(file.getPath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status other than 200 fails, including redirects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closing before the rename flushes all bytes to disk; setting out to null keeps the
            // finally block from closing it a second time.
            out.close();
            out = null;
            return temp.renameTo(file);
        } catch (Exception e) {
            W4Log.e(TAG, "download " + url + " failed: " + e);
            return false;
        } finally {
            close(in);
            close(out);
            // After a successful rename the temp path no longer exists, so this only removes what
            // is left of a failed download.
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Errors on close are ignored.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
