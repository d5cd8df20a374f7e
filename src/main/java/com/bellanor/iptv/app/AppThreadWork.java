/*
 * Runs posted ITask objects on a background thread. postWorkTask and postWorkTaskDelay add tasks
 * to a shared list, and the thread started by startThreadWork polls that list about every
 * millisecond, taking out and running each task that is due. Access to the list is synchronized on
 * the instance, and removeAllSpecTask drops pending tasks of a given type before they run.
 */
package com.bellanor.iptv.app;

import java.util.ArrayList;

public class AppThreadWork {


    private static AppThreadWork instance;
    private ArrayList<ITask> mWorkList = new ArrayList<ITask>();
    private boolean exitWorkThread = false;

    public static AppThreadWork getInstance() {
        if (instance == null) {
            instance = new AppThreadWork();
        }
        return instance;
    }

    /**
     * Each call starts another polling thread over the same list; the loop keeps running while
     * exitWorkThread is false.
     */
    public void startThreadWork() {
        new Thread("Work Thread") {
            @Override
            public void run() {
                while (exitWorkThread != true) {
                    try {
                        // Due tasks are taken out under the lock and run after it, so a post from
                        // another thread never waits for a running task.
                        ArrayList<ITask> due = new ArrayList<ITask>();
                        synchronized (AppThreadWork.this) {
                        // Walking from the end keeps index-based removals from shifting entries
                        // that have not been visited yet. This pass takes the tasks whose
                        // targetTime is -1, which run on the next poll whatever their postTime.
                        for (int i = mWorkList.size() - 1; i >= 0; i--) {
                            ITask task = mWorkList.get(i);
                            if (task == null) {
                                mWorkList.remove(i);
                            } else {
                                if (task != null && task.targetTime == -1) {
                                    mWorkList.remove(i);
                                    due.add(task);
                                }
                            }
                        }
                        // A delayed task is due once the elapsed time reaches targetTime. For
                        // example, a task posted at 1000 with a delay of 500 is still waiting at
                        // 1499 and is taken at 1500.
                        for (int i = mWorkList.size() - 1; i >= 0; i--) {
                            ITask task = mWorkList.get(i);
                            long current = System.currentTimeMillis();
                            if (task == null) {
                                mWorkList.remove(i);
                            } else {
                                if (current - task.postTime >= task.targetTime) {
                                    mWorkList.remove(task);
                                    due.add(task);
                                } else if (task.targetTime == -1) {
                                    mWorkList.remove(task);
                                    due.add(task);
                                }
                            }
                        }
                        }
                        for (ITask task : due) {
                            try {
                                task.run();
                            } catch (Exception ex) {
                                // A failing task is only logged, so later tasks in the same batch
                                // still run.
                                ex.printStackTrace();
                            }
                        }
                        // The 1 ms sleep keeps the loop from spinning. Delays are therefore only
                        // as accurate as the polling interval plus the run time of earlier due
                        // tasks.
                        sleep(1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * The task keeps whatever postTime and targetTime it already holds, so when it runs depends on
     * those values.
     */
    public synchronized void postWorkTask(ITask task) {
        mWorkList.add(task);
    }

    public synchronized void postWorkTaskDelay(ITask task, long time) {
        task.postTime = System.currentTimeMillis();
        // targetTime is the delay in milliseconds measured from postTime, not an absolute time.
        task.targetTime = time;
        mWorkList.add(task);
    }
    
    /**
     * Removes only tasks not yet taken by the worker thread; a task already taken out for running
     * still runs.
     */
    public synchronized void removeAllSpecTask(int type) {
        for (int i = mWorkList.size() - 1; i >= 0; i--) {
            if (mWorkList.get(i).getType() == type) {
            	mWorkList.remove(i);
            }
        }
    }
}
