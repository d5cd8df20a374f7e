/*
 * Builds greenDAO sessions over the download schema at version 2. The constructor registers
 * DownloadInfoDao's configuration in daoConfigMap, each createSession hands that map to a new
 * DownloadDaoSession, and the nested helper creates the tables when a database file has no schema
 * yet.
 */
package com.cyvenor.downloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DownloadDaoMaster extends AbstractDaoMaster {

    /**
     * Subclasses get table creation here, and SQLiteOpenHelper compares the file's stored version
     * against SCHEMA_VERSION when the database is opened.
     */
    public static abstract class DownloadOpenHelper extends DatabaseOpenHelper {
        public DownloadOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a database with no stored version yet, so no existing tables
            // need skipping.
            createAllTables(db, false);
        }
    }

    /**
     * Raising this makes SQLiteOpenHelper run the upgrade path for files still at the old version.
     */
    public static final int SCHEMA_VERSION = 2;

    public DownloadDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DownloadDaoSession looks this config up by DownloadInfoDao.class, so without this
        // registration the session constructor would fail on a null config.
        registerDaoClass(DownloadInfoDao.class);
    }

    public DownloadDaoSession createSession() {
        return new DownloadDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DownloadDaoSession createSession(IdentityScopeType type) {
        return new DownloadDaoSession(db, type, daoConfigMap);
    }

    /**
     * DownloadInfoDao's table is the only one in this schema.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadInfoDao.createTable(db, ifNotExists);
    }

    @Override
    public AbstractDaoSession newSession() {
        // Both overrides forward to the typed factories, so generic AbstractDaoMaster callers
        // still receive a DownloadDaoSession.
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }
}
