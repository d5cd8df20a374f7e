/*
 * Opens the download database through greenDAO and, on a schema upgrade, brings DOWNLOAD_INFO up
 * to the columns in DownloadInfoDao.Properties without dropping rows: it makes sure the table
 * exists, reads its current column names, then adds each one that is missing.
 */
package com.cyvenor.downloader.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens the download database. An older file keeps its rows on upgrade: the columns it lacks are
 * added (empty), and the table is created if it is missing.
 */
public class DownloadDbHelper extends DownloadDaoMaster.DownloadOpenHelper {

    public DownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DownloadInfoDao.createTable(db, true);
        Set<String> existing = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + DownloadInfoDao.TABLENAME + "\")", null);
        try {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndex("name")));
            }
        } finally {
            c.close();
        }
        // Reflection over the public static fields finds every Property; oldVersion and newVersion
        // are never read, so each upgrade runs the same checks.
        for (java.lang.reflect.Field f : DownloadInfoDao.Properties.class.getFields()) {
            try {
                Property p = (Property) f.get(null);
                if (!existing.contains(p.columnName)) {
                    db.execSQL("ALTER TABLE \"" + DownloadInfoDao.TABLENAME + "\" ADD COLUMN \"" + p.columnName + "\" "
                            + DownloadInfoDao.columnType(p));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
