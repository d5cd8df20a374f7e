/*
 * Runs the wrapped task once, after sleeping for delayMillis on the calling thread.
 */
package mgtv.receiver;

final class DelayedRunnable implements Runnable {

    private Runnable task;
    private long delayMillis;

    DelayedRunnable(long delayMillis, Runnable task) {
        this.delayMillis = delayMillis;
        this.task = task;
    }

    @Override
    public final void run() {
        // An interrupt during the sleep skips the task; any exception is printed and swallowed.
        try {
            Thread.sleep(delayMillis);
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
