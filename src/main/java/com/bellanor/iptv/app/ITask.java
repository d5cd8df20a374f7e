package com.bellanor.iptv.app;

/**
 * A unit of work for {@link AppThreadWork}. The type groups tasks so that
 * {@link AppThreadWork#removeAllSpecTask(int)} can drop every pending task of one kind.
 * targetTime stays -1 for a task posted with postWorkTask (run at once); postWorkTaskDelay sets
 * postTime and the delay in milliseconds.
 */
public abstract class ITask implements Runnable {

    private final int type;
    public long postTime = 0;
    public long targetTime = -1;

    public ITask(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public abstract void run();
}
