/*
 * A process-wide singleton that keeps one download task per URL. Each task writes to apk/<hex of
 * the URL's hashCode>.apk under the app's external files directory, or under internal files when
 * that is unavailable, and shows a progress notification. startTask builds the task and its
 * notification on the caller's thread, then queues the transfer on one background thread, so
 * downloads run one after another. Progress and completion updates are posted back to the main
 * thread. A download that fails without being canceled loses its notification and its map entry.
 * installApk rebuilds the file path from the URL alone, so it needs no task.
 */
package com.renvivel.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.module.basecommon.utils.FileUtils;
import com.renvivel.mgutil.TrackUtils;
import com.renvivel.viewgroup.dynamicview.DownloadNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the APKs that download ads offer, one task per URL, with a progress notification whose
 * delete and click actions come back through the notification receiver (remove the task; report the
 * click and install the finished file).
 */
public final class ApkDownloadManager {

    /**
     * Created lazily by getInstance; later calls ignore the context they pass.
     */
    private static ApkDownloadManager instance;
    /**
     * A single worker thread, so a second startTask waits until the earlier download ends.
     */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();
    /**
     * The application context, so the singleton holds no activity.
     */
    private final Context context;
    /**
     * Keyed by URL and synchronized, because the worker thread removes entries while other threads
     * read and add them.
     */
    private final Map<String, Task> tasks = Collections.synchronizedMap(new HashMap<String, Task>());

    private ApkDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ApkDownloadManager getInstance(Context context) {
        if (instance == null) instance = new ApkDownloadManager(context);
        return instance;
    }

    /** One APK download: where it goes, how far it is, and the ad's click reports for its notification. */
    public final class Task {
        final String url;
        final String uuid;
        final File file;
        final List<String> clickTracking;
        final DownloadNotifier notifier;
        /**
         * Written by the worker thread and read by removeTask on another thread. The value 100
         * marks a finished file.
         */
        volatile int percent;
        /**
         * Set by removeTask. The read loop checks it before each read, so a cancel takes effect
         * within one buffer.
         */
        volatile boolean canceled;

        Task(String url, String uuid, String title, List<String> clickTracking) {
            this.url = url;
            this.uuid = uuid;
            this.clickTracking = clickTracking;
            // The same directory rule appears in installApk, and the two must stay identical or
            // installs find no file.
            File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "apk");
            dir.mkdirs();
            // The file is named by the hex of url.hashCode(), so a hash of 255 gives "ff.apk".
            file = new File(dir, Integer.toHexString(url.hashCode()) + ".apk");
            // The notification id and the request code both use url.hashCode(), giving one
            // notification per URL.
            notifier = new DownloadNotifier(context, url.hashCode());
            notifier.requestCode = url.hashCode();
            notifier.showCachingNotification();
            notifier.configureBehavior(false, true);
            // Shows 0% straight away, before the queued download starts.
            notifier.showProgress(uuid, url, title, null, 0);
        }

        /** Sends the ad's click reports for a tap on the finished download. */
        public void reportClick() {
            TrackUtils.trackClick(url, clickTracking);
        }
    }

    /** Starts downloading url (once per URL) and returns its task. */
    public Task startTask(String url, String uuid, final String title, List<String> clickTracking) {
        // A URL already in the map returns its existing task without downloading again. This holds
        // even for a finished task until removeTask drops it.
        Task existing = tasks.get(url);
        if (existing != null) return existing;
        final Task task = new Task(url, uuid, title, clickTracking);
        tasks.put(url, task);
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(task, main, title);
                // Canceled downloads are skipped here because removeTask has already removed the
                // entry and canceled the notification.
                if (!ok && !task.canceled) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            task.notifier.cancelNotification();
                        }
                    });
                    // Removing the entry lets a later startTask retry this URL.
                    tasks.remove(task.url);
                }
            }
        });
        return task;
    }

    private boolean download(final Task task, Handler main, final String title) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(task.url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            // Any status other than 200 counts as a failed download.
            if (c.getResponseCode() != 200) return false;
            // This is -1 when the server sends no length, and then progress stays at 0 until the
            // completion step.
            long total = c.getContentLength();
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(task.file);
            try {
                byte[] b = new byte[8192];
                long done = 0;
                int n;
                // Stops on cancel or at the end of the stream.
                while (!task.canceled && (n = in.read(b)) > 0) {
                    out.write(b, 0, n);
                    done += n;
                    // For example, 4,096,000 of 8,192,000 bytes gives 50.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the whole percent changes, so there are at most about 100
                    // posts. 100 is left to the completion step, so the finished state is shown
                    // only once the file is complete.
                    if (percent != task.percent && percent < 100) {
                        task.percent = percent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                task.notifier.showProgress(task.uuid, task.url, title, null, percent);
                            }
                        });
                    }
                }
            } finally {
                // Closes the streams on cancel or on a read error too; any partial file stays on
                // disk.
                out.close();
                in.close();
            }
            // A canceled download reports failure, and startTask then skips its cleanup.
            if (task.canceled) return false;
            // Set before the post, so a removeTask that comes afterwards leaves canceled false and
            // keeps the file.
            task.percent = 100;
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Switches the notifier from the (false, true) behaviour used while
                    // downloading to (true, false).
                    task.notifier.configureBehavior(true, false);
                    task.notifier.showProgress(task.uuid, task.url, title, null, 100);
                }
            });
            return true;
        } catch (Exception e) {
            // A bad URL, a network error or a file error all end as failure.
            return false;
        } finally {
            if (c != null) c.disconnect();
        }
    }

    public Task getTask(String url) {
        return url == null ? null : tasks.get(url);
    }

    /** Stops the download (if running) and drops its notification; the finished file stays for installing. */
    public void removeTask(String url) {
        Task task = url == null ? null : tasks.remove(url);
        if (task == null) return;
        // Only an unfinished download is canceled. A finished one just loses its notification.
        task.canceled = task.percent < 100;
        task.notifier.cancelNotification();
    }

    /** Opens the system installer for the downloaded file of url. */
    public void installApk(String url) {
        if (url == null) return;
        // Must match the directory and name built in the Task constructor.
        File file = new File(new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "apk"),
                Integer.toHexString(url.hashCode()) + ".apk");
        // Returns silently when nothing exists at that path.
        if (!file.isFile()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.restrictedAccess(context, intent, file), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context is the application context, not an activity. The
        // read grant lets the installer open the file's URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
