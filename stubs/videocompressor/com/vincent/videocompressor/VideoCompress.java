/* Stand-in for VideoCompressor (com.vincent.videocompressor, JitPack only): "compresses" a video by copying it
 * to the destination on a worker thread (nothing is re-encoded here), with onStart, onProgress, then onSuccess
 * or onFail on the main looper. */
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /**
     * Returns nothing in this stub, where the library returns the task that does the work.
     */
    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = copy(srcPath, destPath, main, listener);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "video-compress").start();
    }

    /**
     * Copies the bytes unchanged, so the output is as large as the source, unlike the library,
     * which re-encodes to a smaller, lower-quality video.
     */
    private static boolean copy(String srcPath, String destPath, Handler main, final CompressListener listener) {
        File src = new File(srcPath);
        long total = src.length();
        long done = 0;
        byte[] buf = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                final float percent = total > 0 ? done * 100f / total : 100f;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent);
                    }
                });
            }
            return true;
        } catch (IOException e) {
            new File(destPath).delete();
            return false;
        }
    }
}
