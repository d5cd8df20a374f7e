/*
 * Copies a SurfaceView's pixels into a new bitmap with PixelCopy, taking the result on a
 * short-lived handler thread and waiting up to two seconds for it.
 */
package com.rallerel.media.player.utils;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.SurfaceView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Snapshots of a SurfaceView through PixelCopy (API 24+). */
public final class SurfaceViewUtil {

    private SurfaceViewUtil() {
    }

    public static boolean isSnapshotSupport() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * width and height must be positive, since Bitmap.createBitmap rejects zero or negative sizes.
     */
    public static Bitmap getSnapshot(SurfaceView view, int width, int height) throws InterruptedException {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Starts at -1 so that a timeout, where the callback never ran, returns null rather than
        // the blank bitmap.
        final int[] result = {-1};
        final CountDownLatch latch = new CountDownLatch(1);
        HandlerThread thread = new HandlerThread("snapshot");
        thread.start();
        try {
            PixelCopy.request(view, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    result[0] = copyResult;
                    latch.countDown();
                }
            }, new Handler(thread.getLooper()));
            latch.await(2, TimeUnit.SECONDS);
        } finally {
            // Runs in finally, so the thread is stopped even if the request or the wait throws.
            thread.quit();
        }
        return result[0] == PixelCopy.SUCCESS ? bitmap : null;
    }
}
