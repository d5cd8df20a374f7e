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

    public void startThreadWork() {
        new Thread("Work Thread") {
            @Override
            public void run() {
                while (exitWorkThread != true) {
                    try {
                        for (int i = mWorkList.size() - 1; i >= 0; i--) {
                            ITask task = mWorkList.get(i);
                            if (task == null) {
                                mWorkList.remove(i);
                            } else {
                                if (task != null && task.targetTime == -1) {
                                    mWorkList.remove(i);
                                    task.run();
                                }
                            }
                        }
                        for (int i = mWorkList.size() - 1; i >= 0; i--) {
                            ITask task = mWorkList.get(i);
                            long current = System.currentTimeMillis();
                            if (task == null) {
                                mWorkList.remove(i);
                            } else {
                                if (current - task.postTime >= task.targetTime) {
                                    mWorkList.remove(task);
                                    task.run();
                                }
                                if (task.targetTime == -1) {
                                    mWorkList.remove(task);
                                    task.run();
                                }
                            }
                        }
                        sleep(1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }.start();
    }

    public void postWorkTask(ITask task) {
        mWorkList.add(task);
    }

    public void postWorkTaskDelay(ITask task, long time) {
        task.postTime = System.currentTimeMillis();
        task.targetTime = time;
        mWorkList.add(task);
    }
    
    public void removeAllSpecTask(int type) {
        for (int i = mWorkList.size() - 1; i >= 0; i--) {
            if (mWorkList.get(i).getType() == type) {
            	mWorkList.remove(i);
            }
        }
    }
}
