/*
 * Runs image jobs on a shared three-thread pool and hands results to the main thread through one
 * Handler. loadUri and loadFileOnly go through fetch, which turns a URI into a local file. loadUri
 * and loadFile decode and shape the bitmap, then end in deliver, which fills the target or view
 * and calls the callback. loadFileOnly skips decoding and reports the file instead.
 */
package com.renvivel.Imagework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread (http(s), file and content URIs), shapes them as the options
 * say (circle, rounded corners) and sets them on the view on the main thread. Files are kept in
 * the cache folder by URL hash.
 */
public final class ImageUtil {

    /**
     * At most three jobs run at once; further calls wait in the queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageUtil() {
    }

    public static void loadUri(final ImageView view, final Uri uri, final ImageLoadOptions options, final ImageLoadCallback callback) {
        // A null view or uri fails at once, on the calling thread, without using the pool.
        if (view == null || uri == null) {
            if (callback != null) callback.onError();
            return;
        }
        final Context context = view.getContext().getApplicationContext();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // One attempt plus loadRetries, with negatives counted as 0: loadRetries 2 gives 3
                // attempts, and -1 gives 1.
                int tries = 1 + (options == null ? 0 : Math.max(0, options.loadRetries));
                for (int i = 0; i < tries && bitmap == null; i++) {
                    File f = fetch(context, uri);
                    if (f != null) {
                        bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        String s = uri.getScheme();
                        // A downloaded or copied file that does not decode is deleted, otherwise
                        // the next attempt would find it in the cache and fail the same way. Local
                        // files are never deleted.
                        if (bitmap == null && s != null && !"file".equals(s)) f.delete();
                    }
                }
                // Shaping runs on the pool thread; only handing over the result happens on the
                // main thread.
                deliver(view, shape(bitmap, options), options, callback);
            }
        });
    }

    public static void loadFile(final ImageView view, final File file, final ImageLoadOptions options, final ImageLoadCallback callback) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                // A null file, or one that does not decode, ends in onError.
                Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
                deliver(view, shape(bitmap, options), options, callback);
            }
        });
    }

    /** Downloads the image to the cache without showing it. */
    public static void loadFileOnly(final Context context, final String url, final ImageFileCallback callback) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final File f = url == null ? null : fetch(context.getApplicationContext(), Uri.parse(url));
                // Without a callback the file is still downloaded into the cache.
                if (callback == null) return;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (f != null) callback.onFileReady(f);
                        else callback.onFailed();
                    }
                });
            }
        });
    }

    private static void deliver(final ImageView view, final Bitmap bitmap, final ImageLoadOptions options,
                                final ImageLoadCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A target takes precedence over the view. A null bitmap, or a bitmap with neither
                // target nor view, ends in onError.
                if (bitmap != null && options != null && options.target != null) {
                    options.target.onResourceReady(bitmap, null);
                    if (callback != null) callback.onSuccess();
                } else if (bitmap != null && view != null) {
                    view.setImageBitmap(bitmap);
                    if (callback != null) callback.onSuccess();
                } else if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private static Bitmap shape(Bitmap src, ImageLoadOptions options) {
        // Without circle or roundCorner the decoded bitmap is returned as is; circle wins when
        // both are set.
        if (src == null || options == null || (!options.circle && !options.roundCorner)) return src;
        // The new bitmap has the source size and starts transparent, so everything outside the
        // drawn shape stays transparent.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
        if (options.circle) {
            // The circle fits the shorter side at the center: a 200x100 image gives radius 50
            // centered at (100, 50).
            float r = Math.min(src.getWidth(), src.getHeight()) / 2f;
            canvas.drawCircle(src.getWidth() / 2f, src.getHeight() / 2f, r, paint);
        } else {
            // cornerRadius serves as both the x and y radius; 0 gives square corners.
            canvas.drawRoundRect(rect, options.cornerRadius, options.cornerRadius, paint);
        }
        return out;
    }

    /** The image as a local file: itself for file URIs, else downloaded (or cached) by URL hash. */
    static File fetch(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A URI without a scheme is read as a plain path. A missing or non-regular file gives
        // null.
        if (scheme == null || "file".equals(scheme)) {
            File f = new File(uri.getPath() == null ? "" : uri.getPath());
            return f.isFile() ? f : null;
        }
        File dir = new File(context.getCacheDir(), "renvivel_images");
        if (!dir.exists()) dir.mkdirs();
        File target = new File(dir, Integer.toHexString(uri.toString().hashCode()));
        // A non-empty cached file is reused without any network or resolver access.
        if (target.isFile() && target.length() > 0) return target;
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection c = null;
        File tmp = null;
        try {
            if ("content".equals(scheme)) {
                in = context.getContentResolver().openInputStream(uri);
            } else {
                // Other schemes go through URL.openConnection. If that connection is not an
                // HttpURLConnection, the cast throws and the catch returns null.
                c = (HttpURLConnection) new URL(uri.toString()).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                // A non-200 response returns null, and finally still disconnects.
                if (c.getResponseCode() != 200) return null;
                in = c.getInputStream();
            }
            // Data goes to a temp file in the same folder and is then renamed into place, so the
            // target name never holds a partial download that the cache check would reuse.
            tmp = File.createTempFile("img" + target.getName(), ".tmp", dir);
            out = new FileOutputStream(tmp);
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) out.write(b, 0, n);
            out.close();
            // Set to null after closing so finally does not close it again.
            out = null;
            if (!tmp.renameTo(target)) {
                tmp.delete();
                // When the rename fails, the target may already exist from a concurrent download;
                // it is returned if present.
                return target.isFile() ? target : null;
            }
            return target;
        } catch (Exception e) {
            // A partial temp file is removed on any failure.
            if (tmp != null) tmp.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (c != null) c.disconnect();
        }
    }
}
