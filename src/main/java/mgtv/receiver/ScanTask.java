package mgtv.receiver;

import android.content.Context;

/** A scan of the log folder that uploads what it finds (see {@link UploadTask#uploadAll}). */
final class ScanTask implements Runnable {

    private final TrackerScheduler scheduler;
    private final Context context;
    private volatile ResponseHolder result;

    ScanTask(TrackerScheduler scheduler, Context context) {
        this.scheduler = scheduler;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        result = UploadTask.uploadAll(context);
    }

    ResponseHolder getResult() {
        return result;
    }
}
