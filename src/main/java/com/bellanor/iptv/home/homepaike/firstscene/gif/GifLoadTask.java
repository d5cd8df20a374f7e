/*
 * Downloads the body at url when run. It opens an HTTP connection with 10-second connect and read
 * timeouts, reads the whole body into memory, copies it into a direct ByteBuffer and passes that
 * to onGifDownloaded. Any exception is wrapped in an ExecutionException and passed to
 * onDownloadFailed. Both callbacks run on whatever thread runs the task.
 */
package com.bellanor.iptv.home.homepaike.firstscene.gif;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;

/**
 * Downloads a GIF on an executor thread and hands its bytes back in a direct buffer (the form
 * GifDrawable reads), or the failure.
 */
public class GifLoadTask implements Runnable {

    private final OnGifDownloadListener listener;
    private final String url;

    public GifLoadTask(OnGifDownloadListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked between reads; on interrupt the task returns with no callback at
                    // all, so a caller that cancels gets no notice.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                }
            }
            byte[] bytes = out.toByteArray();
            ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
            buffer.put(bytes);
            // put leaves the position at the end, so rewinding is needed for the reader to start
            // at byte 0.
            buffer.rewind();
            listener.onGifDownloaded(buffer);
        } catch (Exception e) {
            // The original exception is kept as the cause.
            listener.onDownloadFailed(new ExecutionException(e));
        } finally {
            if (connection != null) {
                // Disconnects on every exit, including the early return on interrupt.
                connection.disconnect();
            }
        }
    }

    public interface OnGifDownloadListener {
        void onGifDownloaded(ByteBuffer bytes);

        void onDownloadFailed(ExecutionException e);
    }
}
