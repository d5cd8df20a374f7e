/*
 * Android SQLite helper that owns the URL content cache database file and builds or upgrades it
 * from a list of registered table objects, each running its own create and migrate SQL.
 */
package com.bellanor.iptv.urlCache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.database.table.DataBaseInterface;

import java.util.LinkedList;
import java.util.List;

public class URLContentCacheDataBaseManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "BellaNor4URLContentCache.db";

    private static final int DATABASE_VERSION = 1;

    private static URLContentCacheDataBaseManager instance;

    /**
     * Only tables added here before the file is first created get their create call from onCreate.
     */
    private List<DataBaseInterface> tables = new LinkedList<>();

    public static URLContentCacheDataBaseManager getInstance() {
        if (instance == null) {
            instance = new URLContentCacheDataBaseManager();
        }
        return instance;
    }

    private URLContentCacheDataBaseManager() {
        super(WiseTVClientApp.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void addTable(DataBaseInterface table) {
        tables.add(table);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DataBaseInterface table : tables) {
            table.create(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On a version increase each table migrates from oldVersion, then onCreate reruns every
        // create so new tables appear, so create statements must tolerate tables that already
        // exist.
        if (newVersion > oldVersion) {
            for (DataBaseInterface table : tables) {
                table.migrate(db, oldVersion);
            }
            onCreate(db);
        }
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

}
