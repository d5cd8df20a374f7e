package mgtv.receiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for scans and uploads, so they never overlap. */
final class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
