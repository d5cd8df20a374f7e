/*
 * Holds the download database for the whole process. getInstance lazily builds a single instance,
 * whose constructor opens a fixed-name file through DownloadDbHelper with write-ahead logging and
 * creates a default session. getDownloadInfoDao hands out that session's DAO.
 */
package com.cyvenor.downloader.database;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.greendao.database.Database;

public class DownloadDatabase {

    private static DownloadDatabase instance;

    private DownloadDaoSession session;
    private Database database;

    private DownloadDbHelper helper;
    private AtomicInteger openCount = new AtomicInteger();

    public DownloadDatabase(Context context) {
        openDatabase(context);
    }

    public static DownloadDatabase getInstance(Context context) {
        // The whole body runs under the class lock, so the first caller's Context builds the
        // instance and later contexts are ignored.
        synchronized (DownloadDatabase.class) {
            if (instance == null) {
                synchronized (DownloadDatabase.class) {
                    if (instance == null) {
                        instance = new DownloadDatabase(context);
                    }
                }
            }
            return instance;
        }
    }

    private void openDatabase(Context context) {
        helper = new DownloadDbHelper(context, "MGTV_DOWNLOAD.db", null);
        // This must be set before getReadableDb opens the file for the journal mode to apply to
        // that connection.
        helper.setWriteAheadLoggingEnabled(true);
        // openCount starts at zero for each instance and only the constructor calls this method,
        // so the branch runs once per instance.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getReadableDb();
            session = new DownloadDaoMaster(database).createSession();
        }
    }

    public DownloadInfoDao getDownloadInfoDao() {
        return session.getDownloadInfoDao();
    }

}
